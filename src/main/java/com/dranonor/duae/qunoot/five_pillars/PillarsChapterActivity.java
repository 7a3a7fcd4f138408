/*
 * Lists the sections and items of one pillar, loaded from a bundled text asset chosen by the
 * pillar's id. loadChapterContent parses the asset into headers with child chapters and flattens
 * them into one list. Each header becomes a title-only DuaItem, and each child becomes an item
 * with a running id. sectionList records the index of every header row for the adapter. Tapping a
 * row starts FivePillarsDetailActivity with the tapped item, the whole flat list and the toolbar
 * title.
 */
package com.dranonor.duae.qunoot.five_pillars;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dranonor.duae.qunoot.R;
import com.dranonor.duae.qunoot.adapter.PillarsAdapter;
import com.dranonor.duae.qunoot.base.ToolbarActivity;
import com.dranonor.duae.qunoot.data.AppUtils;
import com.dranonor.duae.qunoot.data.JsonParser;
import com.dranonor.duae.qunoot.f.Chapter;
import com.dranonor.duae.qunoot.f.DuaHeader;
import com.dranonor.duae.qunoot.f.DuaItem;
import com.dranonor.duae.qunoot.f.PillarItem;

import java.util.ArrayList;

public class PillarsChapterActivity extends ToolbarActivity implements PillarsAdapter.OnSectionClickListener {

    private RecyclerView recyclerView;
    private PillarItem summary;
    private ArrayList<DuaItem> chapterItems = new ArrayList<>();

    /**
     * Filled in loadChapterContent and passed on to the detail screen; stays empty when no summary
     * arrived.
     */
    private String title = "";

    @Override
    protected int getTitleResId() {
        return R.string.five_pillars;
    }

    /**
     * The position indexes chapterItems directly, because that same list is handed to the adapter.
     * The whole list goes out with its header rows included, and the detail screen filters them
     * itself.
     */
    @Override
    public void onItemClick(View view, int position) {
        Intent intent = new Intent(this, FivePillarsDetailActivity.class);
        intent.putExtra("pillar_data_object", chapterItems.get(position));
        intent.putParcelableArrayListExtra("pillar_data_object_list", chapterItems);
        intent.putExtra("pillar_toolbar_title", title);

        startActivity( intent );
    }

    @Override
    protected void findViews() {
        super.findViews();

        recyclerView = findViewById(R.id.recyclerView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_recycler_view;
    }

    @Override
    protected void setupAds() {
        super.setupAds();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // When the extra is absent, summary stays null and loadChapterContent shows nothing.
            summary = extras.getParcelable("pillar_home_object");
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);

        recyclerView.setLayoutManager(layoutManager);

        loadChapterContent();
    }

    /**
     * Header rows hold only a title; the detail screen tells them apart from content rows by that
     * title.
     */
    private void addSectionHeader(String title, ArrayList<DuaItem> items) {
        DuaItem object = new DuaItem();
        object.setTitle(title);
        items.add(object);
    }

    private void loadChapterContent() {
        if (summary != null) {
            // For example, pillar 2 gives the title "Salah - Prayer".
            title = summary.getNameEn() + " - " + summary.getMeaning();
            setTitle(title);

            // Ids outside 1 to 5 fall through the switch and load the first pillar's file.
            String assetFile = "data/five_pillars/1.txt";
            switch (summary.getId()) {
                case 1:
                    assetFile = "data/five_pillars/1.txt";
                    break;
                case 2:
                    assetFile = "data/five_pillars/2.txt";
                    break;
                case 3:
                    assetFile = "data/five_pillars/3.txt";
                    break;
                case 4:
                    assetFile = "data/five_pillars/4.txt";
                    break;
                case 5:
                    assetFile = "data/five_pillars/5.txt";
                    break;
            }

            String jsonData = AppUtils.readAssetText(this, assetFile);
            // An empty read leaves the list with no adapter and no rows.
            if (!TextUtils.isEmpty(jsonData)) {
                ArrayList<DuaHeader> chapters = JsonParser.parseChapters(jsonData);
                ArrayList<Integer> sectionList = new ArrayList<>();
                // Fresh list, so that loading again cannot append to earlier rows.
                chapterItems = new ArrayList<>();
                // One counter runs across all headers, so the first item gets 1 and ids never
                // repeat within the pillar; header rows get no id from here.
                int id = 0;

                for (DuaHeader chapter : chapters) {
                    String chapterTitle = chapter.getChapterName();
                    // The header's index is recorded before it is added. A header with two
                    // children followed by another header gives sectionList [0, 3].
                    sectionList.add(chapterItems.size());
                    addSectionHeader(chapterTitle, chapterItems);

                    for (Chapter content : chapter.getChapters()) {
                        id++;
                        DuaItem item = new DuaItem();
                        item.setId(id);
                        item.setArabicText(content.getChapterName());
                        item.setTranslation(content.getSubChapterName());
                        item.setReference(content.getDescription());
                        chapterItems.add(item);
                    }
                }

                PillarsAdapter adapter = new PillarsAdapter(chapterItems, sectionList, this);
                recyclerView.setAdapter(adapter);
            }
        }
    }
}
