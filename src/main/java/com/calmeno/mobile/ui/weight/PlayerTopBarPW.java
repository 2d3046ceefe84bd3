/*
 * Builds the top bar popup of the player screen and routes its taps. The constructor inflates the
 * bar and reads the current orientation to choose how the share icon behaves and which controls
 * show. It then wires the remaining buttons to onClick. Most taps are forwarded to the
 * IPopupWindowEventCallBack supplied by the host. The subscribe label instead toggles the local
 * isdesrc state and sends a subscribe request through BaseDao, or offers a login dialog when no
 * user is logged in. The context is cast to Activity and to IResultCallBack, so the host must be
 * both.
 */
package com.calmeno.mobile.ui.weight;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calmeno.mobile.R;
import com.calmeno.mobile.app.MainApplication;
import com.calmeno.mobile.base.BaseDao;
import com.calmeno.mobile.bean.LiveBean;
import com.calmeno.mobile.callback.IPopupWindowEventCallBack;
import com.calmeno.mobile.callback.IResultCallBack;
import com.calmeno.mobile.http.URLHelper;
import com.calmeno.mobile.ui.activity.LoginActivity;
import com.calmeno.mobile.ui.activity.PlayerActivity;
import com.calmeno.mobile.ui.activity.PlayerActivity.PlayerActivity1;
import com.calmeno.mobile.utils.DialogUtils;
import com.calmeno.mobile.utils.ShareUtil;
import com.calmeno.mobile.utils.Utils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.Map;
import java.util.TreeMap;

@SuppressLint("InflateParams")
public class PlayerTopBarPW extends PopupWindow implements View.OnClickListener {

    private ImageView back_iv, police_iv, share_iv,more_iv;
    private TextView channel_tv, anchor_name_tv, Dingyue_tv, roomRecommend_tv;
    private TextView Qingxidu_tv;
    private IPopupWindowEventCallBack iPopupWindowEventCallBack;

    private LinearLayout Qingxidu_ll;
    private Context context;
    /**
     * Stays null until setLiveBean receives a non-null bean, and while it is null the portrait
     * share tap does nothing.
     */
    private ShareUtil shareUtils = null;
    private LiveBean lb;
    /**
     * Subscription state for the current anchor, where 1 means subscribed and 0 not. initView uses
     * it for the label, and subscribe2 flips it and mirrors it into MainApplication.
     */
    private int isdesrc;
    private String cid;
    private PlayerActivity playerActivity;
    private PlayerActivity1 playerActivity1;
    /**
     * Extra views made visible only in landscape; in portrait they keep the visibility set by the
     * layout.
     */
    private View view1, view2, view3, view4, view5;

    /**
     * Only builds the share helper from the given bean, bound to the application's current
     * activity. The lb field used for labels and subscribing keeps the bean passed to the
     * constructor.
     */
    public void setLiveBean(LiveBean lb) {
        if (lb != null) {
            shareUtils = new ShareUtil(MainApplication.getInstance().getActivity(), lb);
        }
    }

    /**
     * initView must run before initListener, because the listeners attach to views that initView
     * looks up.
     */
    public PlayerTopBarPW(Context context,
                          IPopupWindowEventCallBack iPopupWindowEventCallBack, LiveBean lb, int isdesrc, String cid) {

        this.iPopupWindowEventCallBack = iPopupWindowEventCallBack;
        this.lb = lb;
        this.context = context;
        this.isdesrc = isdesrc;
        this.cid = cid;
        initView();
        initListener();
    }



    private void initView() {

        View view = LayoutInflater.from(context).inflate(
                R.layout.layout_player_top_bar, null);
        RelativeLayout top_content_rl = (RelativeLayout) view
                .findViewById(R.id.top_content_rl);
        back_iv = (ImageView) view.findViewById(R.id.back_iv);
        share_iv = (ImageView) view.findViewById(R.id.share_iv);
        channel_tv = (TextView) view.findViewById(R.id.channel_tv);
        anchor_name_tv = (TextView) view.findViewById(R.id.anchor_name_tv);
        Qingxidu_tv = (TextView) view.findViewById(R.id.Qingxidu_tv);
        Qingxidu_ll = (LinearLayout) view.findViewById(R.id.Qingxidu_ll);
        Dingyue_tv = (TextView) view.findViewById(R.id.Dingyue_tv);
        police_iv = (ImageView) view.findViewById(R.id.police_iv);
        roomRecommend_tv = (TextView) view.findViewById(R.id.roomRecommend);
        view1 = view.findViewById(R.id.view1);
        view2 = view.findViewById(R.id.view2);
        view3 = view.findViewById(R.id.view3);
        view4 = view.findViewById(R.id.view4);
        view5 = view.findViewById(R.id.view5);
        Log.e("清晰度",""+MainApplication.getInstance().getSpUtil().isHd());
        // Orientation is read once at construction, so a later rotation does not change the icon
        // or listener share_iv was given here.
        if(context.getResources().
                getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){

            // In landscape the share icon becomes a more button that asks the host for the
            // settings panel instead of sharing.
            share_iv.setBackgroundResource(R.drawable.icon_more);
            view1.setVisibility(View.VISIBLE);
            view2.setVisibility(View.VISIBLE);
            view3.setVisibility(View.VISIBLE);
            view4.setVisibility(View.VISIBLE);
            view5.setVisibility(View.VISIBLE);

            share_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    iPopupWindowEventCallBack.showSetting();
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        }else if(context.getResources().
                getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            share_iv.setBackgroundResource(R.drawable.fenxiang);

            share_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    if (shareUtils != null) {
                        shareUtils.share();
                    }
                    NBSEventTraceEngine.onClickEventExit();
                }
            });

        }
        // The quality label comes from the stored preference, not from the stream being played.
        if (MainApplication.getInstance().getSpUtil().isHd()){
            Qingxidu_tv.setText("超清");
        }else {
            Qingxidu_tv.setText("高清");
        }

        // Labels are filled only when a bean was given. With a null bean the landscape-only
        // controls also keep their layout visibility.
        if (lb != null) {
            channel_tv.setText(lb.getData().getChannel());
            anchor_name_tv.setText(lb.getData().getUsername());
            if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                police_iv.setVisibility(View.VISIBLE);
                Qingxidu_ll.setVisibility(View.VISIBLE);
                Dingyue_tv.setVisibility(View.VISIBLE);
                roomRecommend_tv.setVisibility(View.VISIBLE);
                // Any value other than 1 shows the unsubscribed label.
                if (isdesrc == 1){
                    Dingyue_tv.setText("已订阅");
                }else {
                    Dingyue_tv.setText("未订阅");
                }
            }

        }

        // A top margin equal to the status bar height pushes the content below the status bar; the
        // cast here requires an Activity context.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, Utils.getStatusBarHeight((Activity) context), 0, 0);
        top_content_rl.setLayoutParams(params);
        setContentView(view);

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // The popup height is fixed at 42dp, whatever height the content has.
        setHeight(Utils.dp2Px(context, 42));
        setAnimationStyle(R.style.player_top_bar_anim_style);
        setBackgroundDrawable(new BitmapDrawable());
        setTouchable(true);
    }

    /**
     * share_iv is not registered here because initView already gave it an orientation-specific
     * listener.
     */
    private void initListener() {
        back_iv.setOnClickListener(this);
        Qingxidu_ll.setOnClickListener(this);
        police_iv.setOnClickListener(this);
        Dingyue_tv.setOnClickListener(this);
        roomRecommend_tv.setOnClickListener(this);
    }

    /**
     * Every tap is wrapped in the trace engine's enter and exit calls. Each id maps to one host
     * callback, except the subscribe label, which is handled locally.
     */
    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.back_iv:
                iPopupWindowEventCallBack.onBack();
                break;
            case R.id.police_iv:
                iPopupWindowEventCallBack.showPolice();
                break;
            case R.id.roomRecommend:
                iPopupWindowEventCallBack.showRoomRecommadPW();
                break;
            case R.id.Qingxidu_ll:
                iPopupWindowEventCallBack.showQingXiDu();
                break;

            case R.id.Dingyue_tv:
                subscribe2();
                break;
            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * 切换当前用户对该主播的订阅状态
     */
    private void subscribe2() {
        try {
            // Needs both a logged-in user and a bean; otherwise the login prompt is shown instead.
            if (MainApplication.getInstance().getUid() != null && lb != null) {
                // The anchor uid is turned into a string before the comparison. A match means the
                // user owns this room, which gets a toast instead of a request.
                if (!MainApplication.getInstance().getUid().equals(lb.getData().getUid() + "")) {
                    // The request goes out first, then the label and isdesrc change at once,
                    // without waiting for the response delivered to the host. For example, isdesrc
                    // 1 becomes 0 with the unsubscribed label. A value outside 0 and 1 still sends
                    // the request but changes nothing locally.
                    followAuthor();
                    if (isdesrc == 1) {
                        //取消订阅
                        Dingyue_tv.setText("未订阅");
                        isdesrc = 0;
                        MainApplication.getInstance().setIsdesrc(isdesrc);
                    } else if (isdesrc == 0) {
                        Dingyue_tv.setText("已订阅");
                        isdesrc = 1;
                        MainApplication.getInstance().setIsdesrc(isdesrc);
                    }
                } else {
                    Utils.showToast(context, "不能订阅自己的直播间");
                }
            } else {

                loginDialog();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 关注作者
     */
    private void followAuthor() {
        // The same doSubscribe request is built for both directions and carries no flag telling
        // subscribe from unsubscribe.
        if (MainApplication.getInstance().getUid() != null) {
            if (lb != null) {
                // TreeMap keeps the parameters in key order: channel_id, channel_uid, mp_openid,
                // uid.
                Map<String, String> map = new TreeMap<String, String>();
                map.put("channel_id", cid);
                map.put("uid", MainApplication.getInstance().getUid());
                map.put("channel_uid", lb.getData().getUid() + "");
                map.put("mp_openid", URLHelper.getInstance().
                        getOpenId(MainApplication.getInstance().getUid()));
                BaseDao baseDao = new BaseDao();
                // The result goes to the host context cast to IResultCallBack with the tag 2, so
                // the host must implement it and can tell this call apart by that tag.
                baseDao.setUrl(URLHelper.getInstance().getUrlNew("user",
                        "doSubscribe", map))
                        .setIResultCallBack((IResultCallBack) context, 2)
                        .getRequest();
            }
        } else {
            loginDialog();

        }
    }


    /**
     * 提示登录后才能订阅
     */
    private void loginDialog() {
        DialogUtils.showSelectDialog(context,
                "登录后才能订阅主播,是否去登录",
                new DialogUtils.DialogClickListener() {

                    @Override
                    public void confirm() {
                        MainApplication.getInstance().getSpUtil().setIntentNum(1);
                        Bundle bundle = new Bundle();
                        bundle.putString("intCid", cid);
                        bundle.putString("intGid", MainApplication.getInstance().getGid());
                        bundle.putInt("number", 1);
                        Utils.startActivity(context, LoginActivity.class, bundle);

                    }

                    // Declining closes the dialog with no further action.
                    @Override
                    public void cancel() {

                    }
                }, "否", "是");
    }


    /**
     * Only toggles whether police_iv reacts to taps; its visibility is unchanged.
     */
    public void cannotClick() {
        police_iv.setClickable(false);
    }

    public void canClick() {
        police_iv.setClickable(true);
    }
}
