/*
 * Shows a swipeable pager of one pillar's content items and opens it at the item tapped on the
 * previous screen. setupAds reads three extras: the full flat list, the selected item and the
 * toolbar title. setupPager then keeps only the untitled items, finds the selected one by id and
 * installs a fragment-state adapter. Both the first setup and the page-change listener from
 * setupListeners call updateTitles, which copies the current page's Arabic text and translation
 * into the two header views. The pager must be found in findViews before setupListeners or
 * setupPager use it.
 */
package com.dranonor.duae.qunoot.five_pillars;

import android.os.Bundle;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dranonor.duae.qunoot.R;
import com.dranonor.duae.qunoot.base.ToolbarActivity;
import com.dranonor.duae.qunoot.detail.PillarDetailFragment;
import com.dranonor.duae.qunoot.f.DuaItem;

import java.util.ArrayList;

public class FivePillarsDetailActivity extends ToolbarActivity {

    private AppCompatTextView titleText;
    private AppCompatTextView subtitleText;

    private DuaItem pillar;
    /**
     * Replaced by the list from the extras; the empty default only stays when no extras arrive.
     */
    private ArrayList<DuaItem> pillarList = new ArrayList<>();
    /**
     * Pages actually shown, filled once in setupPager and shared by reference with the adapter.
     */
    private ArrayList<DuaItem> sections = new ArrayList<>();
    private ViewPager pager;
    /**
     * Stays 0 when no page has the selected item's id, so the pager then opens on the first page.
     */
    private int currentIndex = 0;

    @Override
    protected int getTitleResId() {
        return R.string.app_name;
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int position) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                updateTitles();
            }
        });
    }

    @Override
    protected void findViews() {
        super.findViews();

        pager = findViewById(R.id.viewPager);
        titleText = findViewById(R.id.tvChapterName);
        subtitleText = findViewById(R.id.tvSubChapterName);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pillar_detail;
    }

    @Override
    protected void setupAds() {
        super.setupAds();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {

            pillarList = extras.getParcelableArrayList("pillar_data_object_list");
            pillar = extras.getParcelable("pillar_data_object");
            setTitle(extras.getString("pillar_toolbar_title"));
        }
        setupPager();
    }

    private void setupPager() {

        // Without both a list and a selected item the pager gets no adapter and the titles are
        // left unset.
        if (pillarList.size() > 0 && pillar != null) {

            // Only items without a section title are shown as pages
            for (DuaItem object : pillarList) {
                // Header rows carry a title and content rows don't, so only content rows become
                // pages; for example [header, a, b, header, c] gives the pages [a, b, c].
                if (object.getTitle().length() == 0) {
                    sections.add(object);
                }
            }

            // Matches by id rather than position, because positions shift once the headers are
            // removed; ids come from the running counter in PillarsChapterActivity, so they are
            // unique within one pillar.
            for (int i = 0; i < sections.size(); i++) {
                if (sections.get(i).getId() == pillar.getId()) {
                    currentIndex = i;
                    break;
                }
            }

            PillarPagerAdapter adapter = new PillarPagerAdapter(getSupportFragmentManager(), sections);
            pager.setAdapter(adapter);
            // Must come before updateTitles, which reads the pager's current item to choose the
            // titles.
            pager.setCurrentItem(currentIndex);

            updateTitles();
        }

    }

    private void updateTitles() {

        // Called only after the adapter is set, so the current item is an index into sections.
        DuaItem object = sections.get(pager.getCurrentItem());
        if (object != null) {
            titleText.setText(object.getArabicText());
            subtitleText.setText(object.getTranslation());
        }
    }

    /**
     * Builds a new PillarDetailFragment for each position; the state-saving base adapter can drop
     * fragments that go off screen and build them again on demand.
     */
    private class PillarPagerAdapter extends FragmentStatePagerAdapter {

        private ArrayList<DuaItem> pillars;

        PillarPagerAdapter(FragmentManager fm, ArrayList<DuaItem> pillars) {
            super(fm);
            this.pillars = pillars;
        }

        @Override
        public int getCount() {
            return pillars.size();
        }

        @Override
        public Fragment getItem(int position) {
            return PillarDetailFragment.newInstance(pillars.get(position));
        }
    }
}
