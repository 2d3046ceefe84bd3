/*
 * Keeps a tab strip and a pager in step both ways: a tab tap pages the pager, and each page change
 * selects the matching tab. setAdapter builds one tab per page and must follow construction, which
 * only installs the listeners; the scrollable flag is shared with the pager's touch listener.
 */
package com.calmeno.mobile.view.indicator;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Joins a tab indicator to a pager of fragments: the adapter gives both the pages and the tabs.
 */
public class IndicatorViewPager {
    private final Indicator indicator;
    private final ViewPager viewPager;
    /** false while the chat asks that a drag scrolls its list, not the pages */
    private boolean scrollable = true;

    public IndicatorViewPager(Indicator indicator, ViewPager viewPager) {
        this.indicator = indicator;
        this.viewPager = viewPager;
        viewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes the touch, so while scrollable is false the pager's own
                // touch handling does not run; the flag is read per event, so setScrollable takes
                // effect at the next touch.
                return !scrollable;
            }
        });
        // Only page changes reach this listener, so tapping the tab already shown selects nothing
        // new.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                IndicatorViewPager.this.indicator.setCurrentItem(position);
            }
        });
    }

    public void setAdapter(IndicatorPagerAdapter adapter) {
        viewPager.setAdapter(adapter);
        List<View> tabs = new ArrayList<View>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // The indicator is cast to ViewGroup as the tabs' parent, so it must be a ViewGroup;
            // no old view is offered for reuse.
            tabs.add(adapter.getTabView(i, null, (ViewGroup) indicator));
        }
        indicator.setTabs(tabs, new Indicator.OnItemSelectListener() {
            @Override
            public void onItemSelected(int position) {
                // Tab taps move the pager only; the tab itself is then selected through the page
                // listener above.
                viewPager.setCurrentItem(position);
            }
        });
        // Selects the tab of the page the pager already shows, which no page change announces.
        indicator.setCurrentItem(viewPager.getCurrentItem());
    }

    public void setCurrentItem(int item, boolean smoothScroll) {
        viewPager.setCurrentItem(item, smoothScroll);
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    /** Pages are fragments; each page also gives its tab view. */
    public static abstract class IndicatorPagerAdapter extends FragmentPagerAdapter {

        public IndicatorPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        public abstract View getTabView(int position, View convertView, ViewGroup container);
    }
}
