// Stand-in for the ViewPagerIndicator library's TitlePageIndicator (served only as an apklib for the
// old support-library ViewPager): a text view that shows the current page's title and follows page
// changes.
package com.viewpagerindicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class TitlePageIndicator extends AppCompatTextView {
    private ViewPager viewPager;

    public TitlePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    /**
     * Accepts a pager without an adapter, which the library's indicator rejects with an
     * IllegalStateException.
     */
    public void setViewPager(ViewPager pager) {
        viewPager = pager;
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showTitle(position);
            }
        });
        showTitle(pager.getCurrentItem());
    }

    private void showTitle(int position) {
        PagerAdapter adapter = viewPager.getAdapter();
        if (adapter != null && position < adapter.getCount()) {
            setText(adapter.getPageTitle(position));
        }
    }
}
