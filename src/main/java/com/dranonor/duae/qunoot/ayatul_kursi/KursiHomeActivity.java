/*
 * Shows a fixed menu of six cards, each with an icon, a title and a detail text from string
 * resources, and routes a tap to the matching screen. Positions 0 to 2 open the verse list,
 * tajweed and tafsir screens. Positions 3 to 5 all open BenefitsActivity, with file number 1, 2 or
 * 3. Each launched screen receives the tapped card's title as its title extra, and
 * showInterstitialAd is called after every launch.
 */
package com.dranonor.duae.qunoot.ayatul_kursi;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dranonor.duae.qunoot.R;
import com.dranonor.duae.qunoot.adapter.KursiMainAdapter;
import com.dranonor.duae.qunoot.base.ToolbarActivity;
import com.dranonor.duae.qunoot.f.KursiItem;
import com.dranonor.duae.qunoot.view.SpacingItemDecoration;

import java.util.ArrayList;

public class KursiHomeActivity extends ToolbarActivity implements KursiMainAdapter.OnKursiClickListener {

    private ArrayList<KursiItem> items = new ArrayList<>();

    private RecyclerView recyclerView;

    private KursiMainAdapter adapter;

    @Override
    protected int getTitleResId() {
        return R.string.lbl_kursi_title;
    }

    @Override
    public void onItemClick(View view, int position) {
        Intent intent;
        // The branches follow the insertion order in loadItems. Reordering either one sends taps
        // to other screens.
        if (position == 0) {
            intent = new Intent(this, KursiListActivity.class);
        } else if (position == 1) {
            intent = new Intent(this, TajweedActivity.class);
        } else if (position == 2) {
            intent = new Intent(this, TafsirActivity.class);
        } else if (position == 3) {
            intent = new Intent(this, BenefitsActivity.class);
            intent.putExtra("kursi_common_file", 1);
        } else if (position == 4) {
            intent = new Intent(this, BenefitsActivity.class);
            intent.putExtra("kursi_common_file", 2);
        } else {
            intent = new Intent(this, BenefitsActivity.class);
            intent.putExtra("kursi_common_file", 3);
        }

        // The title is read from the same list, so the position must stay below its size.
        intent.putExtra("kursi_surah_activity", items.get(position).getTitle());
        startActivity(intent);

        // Runs after startActivity, so the ad call follows the launch of the next screen.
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
        // Set before super.setupAds so the flag already holds when the base setup runs.
        interstitialEnabled = true;
        super.setupAds();

        RecyclerView.LayoutManager mLayoutManager;

        mLayoutManager = new LinearLayoutManager(this);

        recyclerView.setLayoutManager(mLayoutManager);

        // The adapter is built on the still-empty list, and loadItems fills it at the end of
        // setup.
        adapter = new KursiMainAdapter(items, this);
        recyclerView.setAdapter(adapter);

        int spacingInPixels = getResources().getDimensionPixelSize(R.dimen.margin_ten);
        // Spacing comes from the margin_ten dimension, converted to pixels.
        recyclerView.addItemDecoration(new SpacingItemDecoration(1, spacingInPixels, true));

        loadItems();
    }

    private void loadItems() {
        // Clearing first keeps repeated calls from doubling the six entries.
        items.clear();

        items.add(new KursiItem(R.drawable.icons_kursi_1, getString(R.string.text_1),
                getString(R.string.detail_1)));
        items.add(new KursiItem(R.drawable.icons_kursi_2, getString(R.string.text_2),
                getString(R.string.detail_2)));
        items.add(new KursiItem(R.drawable.icons_kursi_3, getString(R.string.text_3),
                getString(R.string.detail_3)));

        items.add(new KursiItem(R.drawable.icons_kursi_4, getString(R.string.text_4),
                getString(R.string.detail_4)));
        items.add(new KursiItem(R.drawable.icons_kursi_5, getString(R.string.text_5),
                getString(R.string.detail_5)));
        items.add(new KursiItem(R.drawable.icons_kursi_6, getString(R.string.text_6),
                getString(R.string.detail_6)));

        // Hands the filled list to the adapter, so the card order on screen is this insertion
        // order.
        adapter.setItems(items);
    }
}
