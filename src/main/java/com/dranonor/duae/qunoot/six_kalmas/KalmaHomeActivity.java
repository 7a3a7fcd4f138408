/*
 * Lists kalmas parsed from the bundled asset data/kalmas/kalmas.json in a vertical RecyclerView. A
 * tap opens KalmaDetailActivity with the whole list and the tapped position as the "kalma_list"
 * and "kalma_index" extras, which the detail screen reads back. An interstitial ad is flagged on
 * before super.setupAds() and shown right after the detail screen is started.
 */
package com.dranonor.duae.qunoot.six_kalmas;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dranonor.duae.qunoot.R;
import com.dranonor.duae.qunoot.adapter.KalmaHomeAdapter;
import com.dranonor.duae.qunoot.base.ToolbarActivity;
import com.dranonor.duae.qunoot.data.AppUtils;
import com.dranonor.duae.qunoot.data.JsonParser;
import com.dranonor.duae.qunoot.f.Kalma;
import com.dranonor.duae.qunoot.view.SpacingItemDecoration;

import java.util.ArrayList;

public class KalmaHomeActivity extends ToolbarActivity implements KalmaHomeAdapter.OnKalmaClickListener {

    private RecyclerView recyclerView;
    private KalmaHomeAdapter adapter;
    private ArrayList<Kalma> kalmas = new ArrayList<>();

    @Override
    protected void setupListeners() {
        super.setupListeners();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_recycler_view;
    }

    @Override
    protected int getTitleResId() {
        return R.string.lbl_kalma_title;
    }

    @Override
    protected void findViews() {
        super.findViews();
        recyclerView = findViewById(R.id.recyclerView);
    }

    @Override
    public void setupAds() {
        interstitialEnabled = true;
        super.setupAds();
        //setup adapter
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts on the empty list, and loadKalmas later hands it the parsed list.
        adapter = new KalmaHomeAdapter(kalmas, this);
        recyclerView.setAdapter(adapter);
        //add decoration
        int margin = getResources().getDimensionPixelSize(R.dimen.margin_ten);
        recyclerView.addItemDecoration(new SpacingItemDecoration(1, margin, true));
        loadKalmas();
    }

    @Override
    public void onItemClick(View view, int position) {
        Intent intent = new Intent(this, KalmaDetailActivity.class);
        // Passing the whole list lets the detail screen page through every kalma, not only the
        // tapped one.
        intent.putParcelableArrayListExtra("kalma_list", kalmas);
        intent.putExtra("kalma_index", position);
        startActivity(intent);
        showInterstitialAd();
    }

    private void loadKalmas() {
        kalmas.clear();
        String json = AppUtils.readAssetText(this, "data/kalmas/kalmas.json");
        if(!TextUtils.isEmpty(json)) {
            // parseKalmas supplies a new list, so the field is reassigned and that same list goes
            // to the adapter and later to the detail intent. Empty asset text leaves both empty.
            kalmas = JsonParser.parseKalmas(json);
            adapter.setItems(kalmas);
        }
    }
}
