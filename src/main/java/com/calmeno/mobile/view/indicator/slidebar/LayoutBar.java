/*
 * Inflates a layout resource once into a fixed tab indicator view and sizes it from the layout's
 * declared width and height. Layout sizes that are not positive fall back to the tab's size. The
 * bar has no scroll animation because onPageScrolled is empty.
 */
package com.calmeno.mobile.view.indicator.slidebar;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

public class LayoutBar implements ScrollBar {
    protected Context context;
    protected View view;
    protected Gravity gravity;
    protected int width,height;

    protected int layoutId;



    public LayoutBar(Context context, @LayoutRes int layoutId) {
        this(context, layoutId, Gravity.BOTTOM);
    }
    public LayoutBar(Context context, @LayoutRes int layoutId, Gravity gravity) {
        this.context = context;
        this.layoutId=layoutId;
        // Inflating against a throwaway LinearLayout with attachToRoot false gives the view layout
        // params, so the reads of its height and width below have params to read.
        view = LayoutInflater.from(context).inflate(layoutId, new LinearLayout(context), false);
        height = view.getLayoutParams().height;
        width = view.getLayoutParams().width;
        this.gravity = gravity;
    }

    @Override
    public int getHeight(int tabHeight) {
        // A layout height of 6px returns 6. match_parent (-1) and wrap_content (-2) are not
        // positive, so both return tabHeight.
        return height>0 ? height:tabHeight;
    }

    @Override
    public int getWidth(int tabWidth) {
        return width>0 ? width:tabWidth;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }
    @Override
    public View getSlideView() {
        return view;
    }
    @Override
    public Gravity getGravity() {
        return gravity;
    }
}
