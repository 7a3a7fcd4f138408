/*
 * Lists the duas parsed from the bundled asset data/rabbana/rabbanas.json and opens
 * RabbanaDetailActivity for the tapped row. The Dua travels under the "rabbana_object" key that
 * the detail screen reads. Loading happens in `setupAds`, after interstitials are switched on and
 * the base setup has run.
 */
package com.dranonor.duae.qunoot.rabbanas;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.DividerItemDecoration;

import com.dranonor.duae.qunoot.R;
import com.dranonor.duae.qunoot.adapter.RabbanaAdapter;
import com.dranonor.duae.qunoot.base.ToolbarActivity;
import com.dranonor.duae.qunoot.data.AppUtils;
import com.dranonor.duae.qunoot.data.JsonParser;
import com.dranonor.duae.qunoot.f.Dua;

import java.util.ArrayList;

public class RabbanaMainActivity extends ToolbarActivity implements RabbanaAdapter.OnRabbanaClickListener {
    private ArrayList<Dua> rabbanaList;
    private RecyclerView recyclerView;

    @Override
    protected int getTitleResId() {
        return R.string.lbl_rabbana_title;
    }

    @Override
    public void onRabbanaClick(View view, int position) {
        // The position indexes `rabbanaList` directly, so the adapter must show this same list in
        // the same order.
        Dua Dua = rabbanaList.get(position);
        Intent intent = new Intent(this, RabbanaDetailActivity.class);
        intent.putExtra("rabbana_object", Dua);
        startActivity(intent);
        // The interstitial is requested after the detail screen is started.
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
    protected void setupAds() {
        // Set before `super.setupAds`, so the flag is already true while the base setup runs.
        interstitialEnabled = true;
        super.setupAds();
        String text = AppUtils.readAssetText(this, "data/rabbana/rabbanas.json");
        // An empty asset text leaves `rabbanaList` null, and the adapter is then built with that
        // null.
        if (!TextUtils.isEmpty(text)) {
            rabbanaList = JsonParser.parseDuaDetails(text);
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        RabbanaAdapter rabbanaAdapter = new RabbanaAdapter(rabbanaList, this);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        recyclerView.setAdapter(rabbanaAdapter);
        recyclerView.setLayoutManager(layoutManager);
    }
}
