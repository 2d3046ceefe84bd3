/*
 * Renders room cells and opens rooms. convert fills each cell through the static bind and adds a
 * touch listener that dims the picture on press and calls open on release. open asks for
 * confirmation when not on Wi-Fi, then start picks the player from the room's screen type and
 * stores a matching activity number in MainApplication. bind and open are static so
 * LabelSelectActivity can reuse them for its grid.
 */
package com.calmeno.mobile.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calmeno.mobile.R;
import com.calmeno.mobile.app.MainApplication;
import com.calmeno.mobile.bean.AnchorInfoBean;
import com.calmeno.mobile.ui.holder.ViewHolder;
import com.calmeno.mobile.utils.DialogUtils;
import com.calmeno.mobile.utils.NetWorkUtils;
import com.calmeno.mobile.utils.Utils;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Room cells of AllGameRoomActivity, two per row (width and height are those of a whole row). A
 * touch dims the picture through the host's applyBrightness; the release opens the room.
 */
class RoomAdapter extends QuickAdapter<AnchorInfoBean> {
    private final AllGameRoomActivity host;
    /**
     * Size of a whole row of two cells; bind halves both numbers for each picture.
     */
    private final float width, height;

    RoomAdapter(Context context, AllGameRoomActivity host, int layout, float width, float height) {
        super(context, layout);
        this.host = host;
        this.width = width;
        this.height = height;
    }

    @Override
    protected void convert(BaseAdapterHelper helper, final AnchorInfoBean item) {
        bind(helper.getView(), item, width, height);
        helper.getView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ImageView image = (ImageView) v.findViewById(R.id.room_picture_iv);
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // Press dims the picture by passing -80 to the host's applyBrightness; release
                    // or cancel passes 0 to restore it.
                    host.applyBrightness(image, -80);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    host.applyBrightness(image, 0);
                    open(context, item);
                } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    host.applyBrightness(image, 0);
                }
                // Returning true keeps the rest of the gesture coming to this listener, so the
                // ACTION_UP branch is what opens the room.
                return true;
            }
        });
    }

    /** Fills a layout_room_item cell; an offline room gets the overlay over its picture. */
    static void bind(View view, AnchorInfoBean item, float width, float height) {
        ((TextView) ViewHolder.get(view, R.id.anchor_name_tv)).setText(item.getUsername());
        ((TextView) ViewHolder.get(view, R.id.views_tv)).setText(item.getViews() + "");
        ((TextView) ViewHolder.get(view, R.id.channel_tv)).setText(item.getChannel());
        ImageView picture = ViewHolder.get(view, R.id.room_picture_iv);
        // The float is cast to int before the integer division by 2. Example: width 1068 and
        // height 551.8 give a 534 × 275 picture.
        picture.setLayoutParams(new RelativeLayout.LayoutParams((int) width / 2, (int) height / 2));
        ImageLoader.getInstance().displayImage(item.getImage(), picture, Utils.getLiveOption());
        TextView isLive = ViewHolder.get(view, R.id.is_live_tv);
        // The overlay shows for any is_live other than 1. It gets the picture's size so it covers
        // the picture exactly.
        isLive.setVisibility(item.getIs_live() != 1 ? View.VISIBLE : View.GONE);
        isLive.setLayoutParams(new RelativeLayout.LayoutParams((int) width / 2, (int) height / 2));
    }

    /** Opens the room in the player of its screen type, after a confirmation when not on Wi-Fi. */
    static void open(final Context context, final AnchorInfoBean item) {
        // Off Wi-Fi, the room opens only if the dialog is confirmed; cancel leaves the user on the
        // list.
        if (!NetWorkUtils.isWifi(context)) {
            DialogUtils.showSelectDialog(context, "您当前不在wifi网络下，直播将耗费大量流量，是否继续。", new DialogUtils.DialogClickListener() {
                @Override
                public void confirm() {
                    start(context, item);
                }

                @Override
                public void cancel() {
                }
            });
        } else {
            start(context, item);
        }
    }

    private static void start(Context context, AnchorInfoBean item) {
        Bundle bundle = new Bundle();
        bundle.putString("gid", item.getGid() + "");
        bundle.putString("cid", item.getCid() + "");
        // Each screen type sets its activity number before the player starts. Type 0 uses
        // PlayerActivity with 0, 1 uses IosVerticalPlayerActivity with 3, and 2 uses
        // IosVerticalPlayerActivity1 with 2. Any other type opens nothing.
        if (item.getScreenType() == 0) {
            MainApplication.getInstance().setActivityNum(0);
            Utils.startActivity(context, PlayerActivity.class, bundle);
        } else if (item.getScreenType() == 1) {
            MainApplication.getInstance().setActivityNum(3);
            Utils.startActivity(context, IosVerticalPlayerActivity.class, bundle);
        } else if (item.getScreenType() == 2) {
            MainApplication.getInstance().setActivityNum(2);
            Utils.startActivity(context, IosVerticalPlayerActivity1.class, bundle);
        }
    }
}
