/*
 * Shows one of three benefit lists read from JSON assets and opens a detail pager on the tapped
 * row. The screen is set up in setupAds after the base setup runs. It reads the title and file
 * number from the intent extras, attaches the adapter to the shared recycler layout, and then
 * loads the list. A tap sends the current list, the title and the tapped position to
 * BenefitsDetailActivity.
 */
package com.dranonor.duae.qunoot.ayatul_kursi;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dranonor.duae.qunoot.R;
import com.dranonor.duae.qunoot.adapter.BenefitsAdapter;
import com.dranonor.duae.qunoot.base.ToolbarActivity;
import com.dranonor.duae.qunoot.data.AppUtils;
import com.dranonor.duae.qunoot.data.JsonParser;
import com.dranonor.duae.qunoot.f.NamedItem;
import com.dranonor.duae.qunoot.listener.OnItemClickListener;

import java.util.ArrayList;

public class BenefitsActivity extends ToolbarActivity implements OnItemClickListener {

    private ArrayList<NamedItem> benefits = new ArrayList<>();

    private BenefitsAdapter adapter;
    /**
     * Selects the asset to load. It stays 1 when the extra is absent, and any value other than 1
     * or 2 falls through to the third file.
     */
    private int fileIndex = 1;
    private String surahName;

    @Override
    protected int getTitleResId() {
        return R.string.tajweed;
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_recycler_view;
    }

    @Override
    protected void setupAds() {
        super.setupAds();

        Bundle arguments = getIntent().getExtras();
        if (arguments != null) {
            surahName = arguments.getString("kursi_surah_activity");
            fileIndex = arguments.getInt("kursi_common_file", 1);
            setTitle(surahName);
        }

        RecyclerView recyclerView = findViewById(R.id.recyclerView);

        RecyclerView.LayoutManager mLayoutManager;

        mLayoutManager = new LinearLayoutManager(this);
        // The adapter starts on the empty list. loadBenefits later replaces the field with the
        // parsed list and passes that list in through setItems.
        adapter = new BenefitsAdapter(benefits, this);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        recyclerView.setLayoutManager(mLayoutManager);

        loadBenefits();
    }

    private void loadBenefits() {
        benefits.clear();
        String fileName;
        // Example: the home screen sends 2 for its fifth card, which selects the hadiths file.
        if (fileIndex == 1) {
            fileName = "data/ayatul_kursi/benefits_reciting.json";
        } else if (fileIndex == 2) {
            fileName = "data/ayatul_kursi/benefits_hadiths.json";
        } else {
            fileName = "data/ayatul_kursi/benefits_important.json";
        }
        String jsonText = AppUtils.readAssetText(this, fileName);
        // If the asset text is empty or unreadable, the list stays cleared and nothing new reaches
        // the adapter.
        if (!TextUtils.isEmpty(jsonText)) {
            benefits = JsonParser.parseBenefits(jsonText);
            adapter.setItems(benefits);
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        Intent intent = new Intent(this, BenefitsDetailActivity.class);
        // Sends the parsed list itself, so page positions in the detail screen match the rows
        // here.
        intent.putParcelableArrayListExtra("kursi_benefits_list", benefits);
        intent.putExtra("kursi_surah_activity", surahName);
        intent.putExtra("kursi_benefits_current", position);
        startActivity(intent);
    }
}
