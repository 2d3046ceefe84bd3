/*
 * Pages through a fixed list of prebuilt face-grid views: instantiateItem attaches the view for
 * the position and returns that view as the page key, which isViewFromObject matches by identity
 * and destroyItem detaches.
 */
package com.calmeno.mobile.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.calmeno.mobile.ui.weight.JazzyViewPager;

import java.util.List;

/**
 * 表情翻页: one page per face grid.
 */
public class FacePageAdeapter extends PagerAdapter {
    private final List<View> views;

    public FacePageAdeapter(List<View> views, JazzyViewPager pager) {
        this.views = views;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A view can have only one parent, so destroyItem must remove it before the pager
        // instantiates it again.
        container.addView(views.get(position));
        return views.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
