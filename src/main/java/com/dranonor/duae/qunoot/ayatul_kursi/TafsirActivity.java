/*
 * Shows the entries of a bundled tafsir JSON asset as swipeable pages with a title indicator above
 * them. setupAds binds the pager adapter and indicator to the entry list, and loadTafsir then
 * fills the list from the asset. onRestart repeats that load. When the list is replaced, the
 * adapter keeps its existing page fragments and asks each one to refresh instead of rebuilding it.
 */
package com.dranonor.duae.qunoot.ayatul_kursi;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dranonor.duae.qunoot.R;
import com.dranonor.duae.qunoot.base.ToolbarActivity;
import com.dranonor.duae.qunoot.data.AppUtils;
import com.dranonor.duae.qunoot.data.JsonParser;
import com.dranonor.duae.qunoot.detail.TafsirDetailFragment;
import com.dranonor.duae.qunoot.listener.OnItemClickListener;
import com.dranonor.duae.qunoot.f.AyahTafsir;
import com.viewpagerindicator.TitlePageIndicator;

import java.util.ArrayList;
import java.util.Collections;

public class TafsirActivity extends ToolbarActivity implements OnItemClickListener {

    /*Widgets*/
    private TitlePageIndicator indicator;
    private ViewPager viewPager;

    /*Objects*/
    private ArrayList<AyahTafsir> items = new ArrayList<>();

    /*Variables*/
    private TafsirPagerAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_kursi_tafsir;
    }

    @Override
    protected int getTitleResId() {
        return R.string.tajweed;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        loadTafsir();
    }


    @Override
    protected void setupListeners() {
        super.setupListeners();
    }

    @Override
    protected void findViews() {
        super.findViews();
        viewPager = findViewById(R.id.viewPager);
        indicator = findViewById(R.id.indicator);
    }

    @Override
    protected void setupAds() {
        super.setupAds();

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            setTitle(bundle.getString("kursi_surah_activity"));
        }

        // Setup view pager
        adapter = new TafsirPagerAdapter(getSupportFragmentManager(), items);
        viewPager.setAdapter(adapter);
        indicator.setViewPager(viewPager);

        loadTafsir();
    }

    private class TafsirPagerAdapter extends FragmentStatePagerAdapter {

        private ArrayList<AyahTafsir> items;

        TafsirPagerAdapter(FragmentManager fm, ArrayList<AyahTafsir> items) {
            super(fm);
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles show the entry's id minus one, so an entry with id 3 reads "Index # 2".
            return "Index # " + (items.get(position).getId() - 1);
        }

        @Override
        public Fragment getItem(int position) {
            return TafsirDetailFragment.newInstance(items.get(position));
        }

        /**
         * notifyDataSetChanged makes the ViewPager call getItemPosition for each page it currently
         * holds, which is where live fragments get refreshed.
         */
        void setItems(ArrayList<AyahTafsir> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        @Override
        public int getItemPosition(Object object) {
            // Live fragments update in place. The default PagerAdapter result keeps each page
            // where it is, so the pager does not recreate it.
            if (object instanceof TafsirDetailFragment) {
                ((TafsirDetailFragment) object).refresh();
            }
            return super.getItemPosition(object);
        }
    }

    /**
     * Parses the asset, drops its first entry and reverses the rest, then opens on the last page.
     * Example: parsed ids 1 to 5 lose id 1, become 5, 4, 3, 2, and the pager opens on id 2, titled
     * "Index # 1". Empty asset text skips parsing.
     */
    private void loadTafsir() {
        items.clear();
        String response = AppUtils.readAssetText(this, "data/ayatul_kursi/ayatul_kursi.json");
        if (!TextUtils.isEmpty(response)) {
            items = JsonParser.parseTafsir(response);
            // Guards remove(0), which would throw on an empty list, and the setCurrentItem(-1)
            // that an empty list would produce.
            if (items.size() > 0) {
                items.remove(0);
                Collections.reverse(items);
                adapter.setItems(items);
                viewPager.setCurrentItem(items.size() - 1);
            }
        }
    }

    @Override
    public void onItemClick(View view, int position) {

    }
}
