/*
 * Renders live-room cards from the inherited list of LiveRoomBean items and opens a player screen
 * when a card is touched. The constructor derives a card size once from the screen width. getView
 * fills the nickname, view count, channel, cover and a not-live label, then installs a touch
 * listener. That listener dims the cover on press through changeLight and restores it on release
 * or cancel. On release it chooses the player by screen type, asking first when the device is not
 * on Wi-Fi.
 */
package com.calmeno.mobile.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calmeno.mobile.R;
import com.calmeno.mobile.app.MainApplication;
import com.calmeno.mobile.base.BaseMyAdapter;
import com.calmeno.mobile.bean.LiveRoomBean;
import com.calmeno.mobile.ui.activity.IosVerticalPlayerActivity;
import com.calmeno.mobile.ui.activity.IosVerticalPlayerActivity1;
import com.calmeno.mobile.ui.activity.PlayerActivity;
import com.calmeno.mobile.ui.holder.ViewHolder;
import com.calmeno.mobile.utils.DialogUtils;
import com.calmeno.mobile.utils.NetWorkUtils;
import com.calmeno.mobile.utils.Utils;

@SuppressLint("InflateParams")
public class LiveItemAdapter extends BaseMyAdapter {

    /**
     * Card width and height in pixels, in a 240:135 ratio. getView lays out the cover and the
     * not-live label at half of each.
     */
    private final float width;
    private final float height;

    public LiveItemAdapter(Context context) {
        this.context = context;
        inflater = Utils.getInflater(context);
        float screenWidth = Utils.getScreenWidth(context);
        // The division binds before the subtraction, so only half of the 15dp margin in pixels is
        // removed: a 1080px screen with a 44px margin gives 1080 - 22 = 1058.
        final float other_width = screenWidth - Utils.dp2Px(context, 15) / 2;

        // Scaling 240 by other_width / 240 gives width back as other_width, while height becomes
        // 135/240 of it: 1058 gives 595.125.
        final float scaleWidth = other_width / 240.0f;

        height = 135.0f * scaleWidth;
        width = 240.0f * scaleWidth;

    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View getView(int position, View convertView, ViewGroup arg2) {
        super.getView(position, convertView, arg2);

        final LiveRoomBean item = (LiveRoomBean) list.get(position);

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.layout_room_item, null);
        }

        TextView anchor_name_tv = ViewHolder.get(convertView, R.id.anchor_name_tv);
        TextView views_tv = ViewHolder.get(convertView, R.id.views_tv);
        TextView channel_tv = ViewHolder.get(convertView, R.id.channel_tv);
        TextView is_live_tv = ViewHolder.get(convertView, R.id.is_live_tv);

        anchor_name_tv.setText(item.getNick_name());
        views_tv.setText("" + item.getViews());
        channel_tv.setText(item.getChannel());

        final ImageView room_picture_iv = ViewHolder.get(convertView, R.id.room_picture_iv);
        // The int cast applies before halving: a width of 1058 gives 529, and a height of 595.125
        // gives 595 / 2 = 297.
        room_picture_iv.setLayoutParams(new RelativeLayout.LayoutParams((int) width / 2, (int) height / 2));

        imageLoader.displayImage(item.getImage(), room_picture_iv, Utils.getLiveOption());
        // Any is_live other than "1" shows the label at the cover's size. "1" hides it, which also
        // clears a label left visible on a recycled row.
        if (!item.getIs_live().equals("1")) {
            is_live_tv.setVisibility(View.VISIBLE);
            is_live_tv.setLayoutParams(new RelativeLayout.LayoutParams((int) width / 2, (int) height / 2));
        } else {
            is_live_tv.setVisibility(View.GONE);
        }

        // A new listener is set on every bind and replaces the one a recycled row had, so item
        // always refers to the room now shown.
        convertView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                ImageView image = (ImageView) v.findViewById(R.id.room_picture_iv);
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        changeLight(image, -80);
                        break;
                    case MotionEvent.ACTION_UP:
                        changeLight(image, 0);
                        // Opening happens on ACTION_UP. Returning true at the end keeps this view
                        // receiving the rest of the gesture after ACTION_DOWN.
                        if (NetWorkUtils.isWifi(context)) {
                            Bundle bundle = new Bundle();
                            bundle.putString("gid", "" + item.getGid());
                            bundle.putString("cid", "" + item.getCid());
                            // Screen type 0 opens PlayerActivity with activity number 0, 1 opens
                            // IosVerticalPlayerActivity with 3, and 2 opens
                            // IosVerticalPlayerActivity1 with 2. Any other value opens nothing.
                            // gid and cid go into the bundle as strings.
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
                        } else {
                            // The message warns that live streaming off Wi-Fi uses a lot of data
                            // and asks whether to go on. Confirm runs the same screen-type
                            // dispatch, and cancel does nothing.
                            DialogUtils.showSelectDialog(context, "您当前不在wifi网络下，直播将耗费大量流量，是否继续。", new DialogUtils.DialogClickListener() {
                                @Override
                                public void confirm() {
                                    MainApplication.getInstance().setActivityNum(0);
                                    Bundle bundle = new Bundle();
                                    bundle.putString("gid", "" + item.getGid());
                                    bundle.putString("cid", "" + item.getCid());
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

                                @Override
                                public void cancel() {

                                }
                            });
                        }
                        break;
                    // A cancelled gesture, such as one the list takes over for scrolling, only
                    // restores brightness and opens nothing.
                    case MotionEvent.ACTION_CANCEL:
                        changeLight(image, 0);
                        break;
                }
                return true;
            }
        });

        return convertView;
    }

    /**
     * 改变亮度
     */
    private void changeLight(ImageView imageview, int brightness) {
        // A 4x5 color matrix whose fifth column adds brightness to red, green and blue and leaves
        // alpha alone. With -80, a red of 200 becomes 120. With 0 it is the identity, which
        // restores the original colors.
        ColorMatrix matrix = new ColorMatrix();
        matrix.set(new float[]{1, 0, 0, 0, brightness, 0, 1, 0, 0, brightness, 0, 0, 1, 0,
                brightness, 0, 0, 0, 1, 0});
        imageview.setColorFilter(new ColorMatrixColorFilter(matrix));
    }

}
