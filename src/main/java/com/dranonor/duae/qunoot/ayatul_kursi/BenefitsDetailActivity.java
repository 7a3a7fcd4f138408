/*
 * Pages through a list of benefits passed in the intent, with one fragment per entry, a title
 * strip and a share button. setupAds reads the list, the start position and the title from the
 * extras. It then builds the pager adapter over that list, links the indicator and moves to the
 * start page. The view fields are filled in findViews and are used by setupListeners, setupAds and
 * onClick. Sharing and the page titles read entries from the same list by page index.
 */
package com.dranonor.duae.qunoot.ayatul_kursi;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dranonor.duae.qunoot.R;
import com.dranonor.duae.qunoot.base.ToolbarActivity;
import com.dranonor.duae.qunoot.data.AppUtils;
import com.dranonor.duae.qunoot.detail.BenefitDetailFragment;
import com.dranonor.duae.qunoot.f.NamedItem;
import com.viewpagerindicator.TitlePageIndicator;

import java.util.ArrayList;

public class BenefitsDetailActivity extends ToolbarActivity {

    private ArrayList<NamedItem> benefits = new ArrayList<>();

    private ViewPager viewPager;
    private TitlePageIndicator indicator;
    private LinearLayoutCompat shareButton;
    private BenefitPagerAdapter pagerAdapter;
    private String surahName;
    /**
     * Page to open first. It stays 0 when no extras arrive.
     */
    private int currentIndex = 0;

    @Override
    protected int getTitleResId() {
        return R.string.app_name;
    }

    @Override
    public void onClick(View view) {
        if (view == shareButton) {
            NamedItem item = null;
            int currentFragmentPosition = viewPager.getCurrentItem();
            // The pager's current item indexes the same list the adapter pages through, so the
            // shared text matches the visible page.
            item = benefits.get(currentFragmentPosition);

            if (item != null) {
                String subject = surahName;
                // Example: a title T and an item with id 3 and name N give T, a blank line, then
                // "Benefit # 3" and N on separate lines.
                String mainText = "Benefit # " + item.getId() + "\n" + item.getName();
                String shareText = subject + "\n\n" + mainText;
                AppUtils.shareText(shareText);
            }

        } else {
            super.onClick(view);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Makes the pager call getItemPosition for each live fragment, which refreshes it in place
        // when the user returns to this screen.
        pagerAdapter.notifyDataSetChanged();
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
        shareButton.setOnClickListener(this);
    }

    @Override
    protected void findViews() {
        super.findViews();
        viewPager = findViewById(R.id.viewPager);
        indicator = findViewById(R.id.indicator);
        shareButton = findViewById(R.id.llShare);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_kursi_benefits_detail;
    }

    @Override
    public void setupAds() {
        super.setupAds();

        Bundle arguments = getIntent().getExtras();
        if (arguments != null) {
            benefits = arguments.getParcelableArrayList("kursi_benefits_list");
            currentIndex = arguments.getInt("kursi_benefits_current");
            surahName = arguments.getString("kursi_surah_activity");
            setTitle(surahName);
        }

        pagerAdapter = new BenefitPagerAdapter(getSupportFragmentManager(), benefits);
        viewPager.setAdapter(pagerAdapter);
        indicator.setViewPager(viewPager);
        // Opens at the position of the row tapped on the list screen.
        viewPager.setCurrentItem(currentIndex);
    }

    /**
     * FragmentStatePagerAdapter keeps only nearby fragments and rebuilds the others through
     * getItem, so each fragment is created from a single list entry.
     */
    private class BenefitPagerAdapter extends FragmentStatePagerAdapter {
        private ArrayList<NamedItem> benefits;

        BenefitPagerAdapter(FragmentManager fm, ArrayList<NamedItem> benefits) {
            super(fm);
            this.benefits = benefits;
        }

        @Override
        public int getCount() {
            return benefits.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // Refreshes the fragment and then returns the base result, which for PagerAdapter is
            // POSITION_UNCHANGED. As a result no page is removed or rebuilt on
            // notifyDataSetChanged.
            if (object instanceof BenefitDetailFragment) {
                BenefitDetailFragment fragment = (BenefitDetailFragment) object;
                fragment.refresh();
            }
            return super.getItemPosition(object);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Strip title built from the entry's id, for example "Benefit # 4".
            return "Benefit # " + benefits.get(position).getId();
        }

        @Override
        public Fragment getItem(int position) {
            // Called with each position below getCount, so every list entry gets its own page.
            return BenefitDetailFragment.newInstance(benefits.get(position));
        }
    }
}
