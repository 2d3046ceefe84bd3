/*
 * Builds banner pages from four parallel lists indexed alike: images, isChannel flags, screen
 * types and target URLs. instantiateItem maps the pager position to a banner index, loads that
 * image and wires its click to open. open reads the other three lists at the same index and starts
 * a player or the news page, passing the URL as cid, so those lists must be at least as long as
 * images.
 */
package com.calmeno.mobile.autoscroll;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.calmeno.mobile.app.MainApplication;
import com.calmeno.mobile.ui.activity.IosVerticalPlayerActivity;
import com.calmeno.mobile.ui.activity.IosVerticalPlayerActivity1;
import com.calmeno.mobile.ui.activity.NewsActivity;
import com.calmeno.mobile.ui.activity.PlayerActivity;
import com.calmeno.mobile.utils.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Banner pages. With an infinite loop, page position maps to banner position % size. A tap on a
 * room banner (isChannel "1") opens the room imgUrl in the player of its screen type; on another
 * banner with a link it opens the news page of that id.
 */
public class ImagePagerAdapter extends PagerAdapter {
    private final Context context;
    private final List<String> images;
    private final ArrayList<String> isChannel, screenTypes, imgUrls;
    private boolean isInfiniteLoop;

    public ImagePagerAdapter(Context context, List<String> images, ArrayList<String> isChannel,
                             ArrayList<String> screenTypes, ArrayList<String> imgUrls) {
        this.context = context;
        this.images = images;
        this.isChannel = isChannel;
        this.screenTypes = screenTypes;
        this.imgUrls = imgUrls;
    }

    public ImagePagerAdapter setInfiniteLoop(boolean isInfiniteLoop) {
        this.isInfiniteLoop = isInfiniteLoop;
        return this;
    }

    private int getPosition(int position) {
        // In loop mode, position 13 with 5 images is banner 3; without the loop the position is
        // used as is, since getCount then equals the list size.
        return isInfiniteLoop ? position % images.size() : position;
    }

    @Override
    public int getCount() {
        return isInfiniteLoop ? Integer.MAX_VALUE : images.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The index is computed once and captured, so the click opens the banner this page was
        // built for.
        final int i = getPosition(position);
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        ImageLoader.getInstance().displayImage(images.get(i), imageView, Utils.getLiveOption());
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open(i);
            }
        });
        container.addView(imageView);
        return imageView;
    }

    private void open(int i) {
        String url = imgUrls.get(i);
        Bundle bundle = new Bundle();
        // gid is sent as null; cid carries the banner's URL for the players and the news page
        // alike.
        bundle.putString("gid", null);
        bundle.putString("cid", url);
        // A room banner whose screen type is not 0, 1 or 2 opens nothing.
        if ("1".equals(isChannel.get(i))) {
            if ("0".equals(screenTypes.get(i))) {
                // Before starting, each branch sets the application's activity number: 0 for
                // screen type 0, 3 for type 1, 2 for type 2.
                MainApplication.getInstance().setActivityNum(0);
                Utils.startActivity(context, PlayerActivity.class, bundle);
            } else if ("1".equals(screenTypes.get(i))) {
                MainApplication.getInstance().setActivityNum(3);
                Utils.startActivity(context, IosVerticalPlayerActivity.class, bundle);
            } else if ("2".equals(screenTypes.get(i))) {
                MainApplication.getInstance().setActivityNum(2);
                Utils.startActivity(context, IosVerticalPlayerActivity1.class, bundle);
            }
        } else if (url != null && url.length() > 0) {
            Utils.startActivity(context, NewsActivity.class, bundle);
        }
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
