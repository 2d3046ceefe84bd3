package com.calmeno.mobile.view.indicator.slidebar;

import android.content.Context;
import android.view.View;

/**
 * A bar of one colour and a fixed height (px) under the selected tab, as wide as the tab.
 */
public class ScrollBarFactory implements ScrollBar {
    private final View view;
    private final int height;

    public ScrollBarFactory(Context context, int color, int height) {
        view = new View(context);
        view.setBackgroundColor(color);
        this.height = height;
    }

    @Override
    public int getHeight(int tabHeight) {
        return height;
    }

    @Override
    public int getWidth(int tabWidth) {
        return tabWidth;
    }

    @Override
    public Gravity getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    public View getSlideView() {
        return view;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }
}
