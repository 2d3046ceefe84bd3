/*
 * Polls a push-subscription endpoint for the signed-in user every 6 seconds while the activity
 * lives, and shows one live-room suggestion as a popup. The constructor builds the request DAO in
 * getPushInfo and schedules pushRunnable on handler, which fires the request and re-posts itself.
 * Each successful response runs through the callback: it drops the current room, prefers rooms
 * already stored locally via getList, and hands the first pick to initView through the pib field.
 * Nothing is requested or scheduled when the user id or openid is missing.
 */
package com.calmeno.mobile.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calmeno.mobile.R;
import com.calmeno.mobile.app.MainApplication;
import com.calmeno.mobile.base.BaseDao;
import com.calmeno.mobile.bean.LiveBean;
import com.calmeno.mobile.bean.PushBean;
import com.calmeno.mobile.bean.PushInfoBean;
import com.calmeno.mobile.callback.IResultCallBack;
import com.calmeno.mobile.db.DBHandler;
import com.calmeno.mobile.http.URLHelper;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 管理推送消息
 */
public class PushUtil {

    private Activity activity;
    /**
     * Built once in getPushInfo and reused by every poll of pushRunnable.
     */
    private BaseDao pushDao;
    private PushBean pb;
    /**
     * The room chosen from the latest response; initView reads it, so it must be set before
     * initView runs.
     */
    private PushInfoBean pib;
    private LiveBean lb;
    /**
     * Used only in portrait, to place the popup vertically.
     */
    private float height;
    /**
     * At most one popup is kept; initView dismisses a showing one before replacing it.
     */
    private PopupWindow pw;
    public ImageLoader imageLoader = ImageLoader.getInstance();

    public PushUtil(LiveBean lb, Activity activity, float height) {
        this.activity = activity;
        this.lb = lb;
        this.height = height;
        // Both ids go into the request, so without them neither the DAO nor the polling is set up.
        if (MainApplication.getInstance().getUid() == null || MainApplication.getInstance().getSpUtil().getOpenid() == null) {
            return;
        }
        getPushInfo();
        initData();
    }

    private void initData() {
        // The first request goes out only after this 6 s delay, because getPushInfo merely
        // configures the DAO.
        handler.postDelayed(pushRunnable, 6 * 1000);
    }


    private void getPushInfo() {
        // A TreeMap hands the parameters to URLHelper in sorted key order.
        Map<String, String> map = new TreeMap<>();
        map.put("uid", MainApplication.getInstance().getUid());
        map.put("mp_openid", MainApplication.getInstance().getSpUtil().getOpenid());
        pushDao = new BaseDao();
        pushDao.setUrl(URLHelper.getInstance().getUrl("get_push_sub", map))
                .setIResultCallBack(new IResultCallBack() {
                    @Override
                    public void getResult(int code, String result, int executecode) {
                        // Only code 100 is handled; other codes leave the current popup as it is.
                        switch (code) {
                            case 100:
                                pb = JsonUtil.newInstance().fromJson(result, PushBean.class);
                                if (pb.getStatus() == 1) {
                                    List<PushInfoBean> pbList = new ArrayList<PushInfoBean>();
                                    pbList.addAll(pb.getData());
                                    if (pbList.size() > 0) {
                                        // Local records are looked up by the first entry of the
                                        // server data, before the current room is removed.
                                        List<PushInfoBean> list = new DBHandler().findPushInfoByRoomId(pb.getData().get(0), activity);

                                        for (int i = 0; i < pbList.size(); i++) {
                                            // Entries for the room being watched are dropped, so
                                            // that room is not suggested to itself.
                                            if (lb.getData().getId() == pbList.get(i).getRoomID()) {
                                                pbList.remove(i);
                                            }
                                        }
                                        List<PushInfoBean> resultList = getList(pbList, list);
                                        // An empty result shows nothing and keeps the previous
                                        // pib.
                                        if (resultList.size() > 0) {
                                            pib = resultList.get(0);
                                            initView();
                                        }
                                    }
                                }
                                break;
                        }
                    }
                });
    }

    /**
     * Returns the server entries whose room id also appears in the local list, keeping server
     * order; if none match, the whole server list is returned. For example, server rooms [5, 7, 9]
     * with local [9, 2] give [9], while local [2] gives [5, 7, 9]. A server entry that matches two
     * local rows is added twice.
     */
    private List<PushInfoBean> getList(List<PushInfoBean> pbList, List<PushInfoBean> list) {
        List<PushInfoBean> result = new ArrayList<PushInfoBean>();

        for (int i = 0; i < pbList.size(); i++) {
            for (int j = 0; j < list.size(); j++) {
                if (pbList.get(i).getRoomID() == list.get(j).getRoomID()) {
                    result.add(pbList.get(i));
                }
            }

        }
        if (result.size() == 0) {
            return pbList;
        } else {
            return result;
        }
    }


    private void initView() {

        View view = Utils.inflater(activity, R.layout.layout_push_view_h);
        TextView anchor_name_tv = (TextView) view.findViewById(R.id.anchor_name_tv);
        anchor_name_tv.setText(pib.getAnchorName());
        ImageView user_logo_iv = (ImageView) view.findViewById(R.id.user_logo_iv);
        imageLoader.displayImage(pib.getIcon(), user_logo_iv);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        // The view is built before this check, but no popup is created for a finishing activity.
        if (activity.isFinishing()) {
            return;
        }
        if (pw != null && pw.isShowing()) {
            pw.dismiss();
        }
        pw = new PopupWindow(activity);
        pw.setContentView(view);
        pw.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        pw.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        pw.setAnimationStyle(R.style.player_left_bar_anim_style);
        pw.setBackgroundDrawable(new BitmapDrawable());
        pw.setTouchable(true);
        // Landscape pins the popup to the right edge, vertically centred; an orientation that is
        // neither landscape nor portrait shows nothing.
        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //横屏
            pw.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER_VERTICAL | Gravity.RIGHT, 0, 0);
        } else if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            //竖屏
            int resId = R.drawable.player_fullscreen_icon;
            // Half the fullscreen icon's height is subtracted from the offset, and height is cast
            // to int before halving. A status bar of 24, height 401.7 and icon 60 px give 24 +
            // 401/2 - 60/2 = 24 + 200 - 30 = 194 px from the top.
            Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), resId);
            int size = bitmap.getHeight() / 2;
            pw.showAtLocation(activity.getWindow().getDecorView(), Gravity.TOP | Gravity.RIGHT, 0, (Utils.getStatusBarHeight(activity) + (int) height / 2) - size);
        }
    }

    /**
     * Each run fires the request and re-posts itself, so polling continues every 6 s until the
     * activity is finishing; an exception skips the re-post and ends the chain.
     */
    Runnable pushRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                if (activity.isFinishing()) {
                    return;
                }
                if (pushDao != null) {
                    pushDao.getRequest();
                }
                handler.postDelayed(this, 6 * 1000);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    };
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        }
    };
}
