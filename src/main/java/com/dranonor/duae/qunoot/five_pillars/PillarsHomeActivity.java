/*
 * Shows the five pillars as a spaced vertical list built from a fixed in-code table. Tapping one
 * opens the chapter screen for that pillar and shows an interstitial ad. summaries is filled in
 * setupAds and indexed by adapter position on click, so both must use the same list.
 */
package com.dranonor.duae.qunoot.five_pillars;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dranonor.duae.qunoot.R;
import com.dranonor.duae.qunoot.adapter.PillarsMainAdapter;
import com.dranonor.duae.qunoot.base.ToolbarActivity;
import com.dranonor.duae.qunoot.f.PillarItem;
import com.dranonor.duae.qunoot.view.SpacingItemDecoration;

import java.util.ArrayList;

public class PillarsHomeActivity extends ToolbarActivity implements PillarsMainAdapter.OnPillarClickListener {

    private RecyclerView recyclerView;
    private ArrayList<PillarItem> summaries = new ArrayList<>();

    /**
     * The ids 1 to 5 choose the asset file in PillarsChapterActivity, and the order here is the
     * order shown.
     */
    private ArrayList<PillarItem> buildSummaries() {
        ArrayList<PillarItem> items = new ArrayList<>();
        items.add(new PillarItem(1, R.drawable.icons_pillar_1, "Shahada", "الشَهادة", "Witness of Faith"));
        items.add(new PillarItem(2, R.drawable.icons_pillar_2, "Salah", "الصلاة", "Prayer"));
        items.add(new PillarItem(3, R.drawable.icons_pillar_3, "Sawm", "الصوم", "Fasting"));
        items.add(new PillarItem(4, R.drawable.icons_pillar_4, "Zakah", "الزكاة ", "Obligatory Charity"));
        items.add(new PillarItem(5, R.drawable.icons_pillar_5, "Hajj", "الحج", "Pilgrimage"));
        return items;
    }

    @Override
    protected int getTitleResId() {
        return R.string.lbl_pillars_title;
    }

    @Override
    public void onItemClick(View view, int position) {
        Intent intent = new Intent(this, PillarsChapterActivity.class);
        // Sent under the key that PillarsChapterActivity reads its summary from.
        intent.putExtra("pillar_home_object", summaries.get(position));
        startActivity( intent );
        // Shown after the next screen is started, so the ad appears over the chapter screen's
        // launch.
        showInterstitialAd();
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();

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
    public void setupAds() {
        // Set before super.setupAds() so that the flag is already true while the base setup runs.
        interstitialEnabled = true;

        super.setupAds();

        summaries = buildSummaries();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);

        PillarsMainAdapter adapter = new PillarsMainAdapter(summaries, this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        int margin = getResources().getDimensionPixelSize(R.dimen.margin_ten);
        // Adds spacing of margin_ten pixels around the rows.
        recyclerView.addItemDecoration(new SpacingItemDecoration(1, margin, true));
    }
}
