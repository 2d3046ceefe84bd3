/*
 * Feeds MainFragment's channel fragments to a ViewPager, taking each title from the static
 * MainFragment.gameTitles at the same position, so that list must be at least as long as the
 * fragments list.
 */
package com.calmeno.mobile.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.calmeno.mobile.ui.fragment.MainFragment;

import java.util.List;

/**
 * MainFragment's channel pages; the tab titles are MainFragment.gameTitles. After the list of
 * fragments changes, notifyDataSetChanged builds every page again.
 */
public class TabAdapter extends FragmentStatePagerAdapter {
    private final List<Fragment> fragments;

    public TabAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE for every page makes the pager treat all current pages as
        // removed whenever the data changes.
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return MainFragment.gameTitles.get(position);
    }
}
