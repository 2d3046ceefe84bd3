/*
 * Contract for a tab indicator bar: it supplies the indicator view, its size derived from the
 * tab's size, its placement relative to the titles and a page-scroll hook.
 */
package com.calmeno.mobile.view.indicator.slidebar;

import android.view.View;

/**
 * Note: 实现一个ScrollBar对象
 */

public interface ScrollBar {

    enum Gravity {TOP, TOP_FLOAT,  BOTTOM, BOTTOM_FLOAT, CENTENT,CENTENT_BACKGROUND}

    /**@return ScrollBar高度*/
    int getHeight(int tabHeight);
    /**@return ScrollBar宽度*/
    int getWidth(int tabWidth);

    Gravity getGravity();//指示条相对于标题的位置，详见ScrollBar.Gravity

    View getSlideView();//实现一个ScrollBar的View对象

    //ViewPager 位置回调，实现自定义动画用
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);
}
