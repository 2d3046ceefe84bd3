/*
 * Shows banner images in pages, creating a new ImageView for each page, which ImageLoader fills
 * from the URL at position modulo the list size. With loop on, the count is Integer.MAX_VALUE, so
 * the pager can keep moving forward while each position wraps back onto the list.
 */
package com.calmeno.mobile.autoscroll;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.calmeno.mobile.utils.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * LiveActivity's banner pages (the older API's banner, without a screen type): the pictures, in a
 * loop when set.
 */
public class BannerPagerAdapter extends PagerAdapter {
    private final Context context;
    private final List<String> images;
    private boolean loop;

    public BannerPagerAdapter(Context context, List<String> images, ArrayList<String> links) {
        this.context = context;
        this.images = images;
    }

    public BannerPagerAdapter setLoop(boolean loop) {
        this.loop = loop;
        return this;
    }

    @Override
    public int getCount() {
        return loop ? Integer.MAX_VALUE : images.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // With 4 images, position 9 shows image 9 % 4 = 1; an empty list would divide by zero
        // here, so images must be non-empty whenever a page is built.
        ImageLoader.getInstance().displayImage(images.get(position % images.size()), imageView, Utils.getLiveOption());
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
