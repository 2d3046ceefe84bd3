/*
 * Popup window for the vertical player that shows the channel host's details from a LiveBean, plus
 * a subscribe button. Construction fills the views from the bean and from the application-wide
 * subscription flag, then routes all clicks to onClick. A click on the subscribe image checks
 * login and self-subscription, builds a doSubscribe URL through URLHelper and sends it on a Volley
 * queue shared by every instance. The response switches the image, updates the application-wide
 * flag and notifies the callback. The other buttons dismiss the window, and the police button also
 * calls showPolice on the callback.
 */
package com.calmeno.mobile.ui.weight;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.calmeno.mobile.R;
import com.calmeno.mobile.app.MainApplication;
import com.calmeno.mobile.base.BaseDao;
import com.calmeno.mobile.bean.LiveBean;
import com.calmeno.mobile.bean.SubscribeBean1;
import com.calmeno.mobile.callback.IPopupWindowEventCallBack;
import com.calmeno.mobile.callback.IResultCallBack;
import com.calmeno.mobile.http.URLHelper;
import com.calmeno.mobile.ui.activity.IosVerticalPlayerActivity;
import com.calmeno.mobile.ui.activity.IosVerticalPlayerActivity1;
import com.calmeno.mobile.ui.activity.LoginActivity;
import com.calmeno.mobile.utils.DialogUtils;
import com.calmeno.mobile.utils.ShareUtil;
import com.calmeno.mobile.utils.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * 播放器左侧弹出PopupWindow
 */
@SuppressLint("InflateParams")
public class IosVerticalDingYuePW extends PopupWindow implements View.OnClickListener {
    /**
     * Used for inflating and toasts, and cast to IResultCallBack in followAuthor, so it must
     * implement that interface whenever followAuthor runs.
     */
    private Context context;
    /**
     * May be null; then the header is left unfilled and any subscribe attempt opens the login
     * dialog instead.
     */
    private LiveBean lb;
    /**
     * Channel id, sent as channel_id in the subscribe request and passed to the login screen as
     * intCid.
     */
    private String cid;
    private ImageView ios_vertical_police, ios_vertical_dingyue_close,
            ios_vertical_dingyue_long_img;
    private IosVerticalPlayerActivity1 iosVerticalPlayerActivity1;
    private CircleImageView ios_vertical_dingyue_headicom;
    private TextView ios_vertical_RoomName, ios_vertical_name,
            ios_vertical_RoomNum, ios_vertical_DingyueNum, ios_vertical_XianNeng;
    /**
     * Only subscribe2 reads and flips this value; the image shown on the button comes from the
     * application-wide flag instead.
     */
    private int isdesrc;//0未订阅  1订阅了
    /**
     * Holds the most recently parsed subscribe response.
     */
    private SubscribeBean1 subscribeBean1;
    private long count;
    // 分享
    private ShareUtil shareUtils = null;
    private RequestQueue mQueue;
    /**
     * Static so that all popups share one queue; it is built from the application context, so the
     * shared queue does not keep an activity alive.
     */
    private static RequestQueue sQueue;

    public ImageLoader imageLoader = ImageLoader.getInstance();

    private IPopupWindowEventCallBack iPopupWindowEventCallBack;

    /**
     * Context, lb and isdesrc must be assigned before initView, which reads them. The shared request
     * queue is obtained afterwards and is only used once a click sends a request.
     */
    public IosVerticalDingYuePW(Context context, int isdesrc, String cid, LiveBean lb, IPopupWindowEventCallBack iPopupWindowEventCallBack) {
        this.count = count;
        this.iPopupWindowEventCallBack = iPopupWindowEventCallBack;
        this.context = context;
        this.lb = lb;
        this.isdesrc = isdesrc;
        this.cid = cid;
        initView();
        initListener();
        // The first instance creates and starts the queue, and later instances reuse it.
        if (sQueue == null) {
            sQueue = Volley.newRequestQueue(context.getApplicationContext());

            sQueue.start();
        }
        mQueue = sQueue;
    }

    /**
     * Only builds a ShareUtil for the current activity; it neither replaces lb nor refreshes the
     * views. A null bean is ignored and leaves any earlier ShareUtil in place.
     */
    public void setLiveBean(LiveBean lb) {
        if (lb != null) {

            shareUtils = new ShareUtil(MainApplication.getInstance().getActivity(), lb);
        }
    }

    @SuppressLint("NewApi")
    private void initView() {
        View v = LayoutInflater.from(context).inflate(
                R.layout.ios_vertical_dingyue_popwindow, null);
        ios_vertical_police = (ImageView) v
                .findViewById(R.id.ios_vertical_police);
        ios_vertical_dingyue_close = (ImageView) v
                .findViewById(R.id.ios_vertical_dingyue_close);
        ios_vertical_dingyue_headicom = (CircleImageView) v
                .findViewById(R.id.ios_vertical_dingyue_headicom);
        ios_vertical_dingyue_long_img = (ImageView) v
                .findViewById(R.id.ios_vertical_dingyue_long_img);
        ios_vertical_RoomName = (TextView) v
                .findViewById(R.id.ios_vertical_RoomName);
        ios_vertical_name = (TextView) v
                .findViewById(R.id.ios_vertical_name);
        ios_vertical_RoomNum = (TextView) v
                .findViewById(R.id.ios_vertical_RoomNum);
        ios_vertical_DingyueNum = (TextView) v
                .findViewById(R.id.ios_vertical_DingyueNum);
        ios_vertical_XianNeng = (TextView) v
                .findViewById(R.id.ios_vertical_XianNeng);
        // The header fields are filled only when a bean was given; with null they keep the
        // layout's defaults.
        if (lb != null) {
            ios_vertical_RoomName.setText(lb.getData().getChannel());
            ios_vertical_name.setText(lb.getData().getUsername());
            ios_vertical_RoomNum.setText("房间号：" + lb.getData().getId());
            ios_vertical_DingyueNum.setText(lb.getData().getDesrc_count() + "");
            imageLoader.displayImage(lb.getData().getHeadimg(), ios_vertical_dingyue_headicom, Utils.getOptionNoLoadingImage());
            // Counts below 10000 show as the raw number with a trailing space, so 9500 shows as
            // "9500 ". Larger counts go through Utils.decimalFormat and get the 万 suffix.
            if (lb.getData().getCredits_2_get_vip() < 10000) {
                String xiannengd = lb.getData().getCredits_2_get_vip() + " ";
                ios_vertical_XianNeng.setText(xiannengd);
            } else {
                String xiannengw = Utils.decimalFormat(lb.getData().getCredits_2_get_vip()) + " 万";
                ios_vertical_XianNeng.setText(xiannengw);
            }
        }
        // Reads the activity's static instance when the popup is built; subscribe2 calls methods
        // on this reference, so that instance must already exist.
        iosVerticalPlayerActivity1 = IosVerticalPlayerActivity1.instance;
        // The starting image follows the application-wide flag, not the isdesrc argument passed to
        // the constructor.
        if (MainApplication.getInstance().getIsdesrc() == 1) {
            ios_vertical_dingyue_long_img.setImageResource(R.drawable.ios_vertical_dingyue_true);
        } else {
            ios_vertical_dingyue_long_img.setImageResource(R.drawable.ios_vertical_dingyue_false);
        }
        setContentView(v);
        // 设置弹出窗口的宽 高
        this.setWidth(LayoutParams.WRAP_CONTENT);
        this.setHeight(LayoutParams.WRAP_CONTENT);
        // 设置动画效果
        this.setAnimationStyle(R.style.player_left_bar_anim_style);
        // 点击其他地方消失
        this.setBackgroundDrawable(new BitmapDrawable());
    }

    private void initListener() {
        // All views route to onClick, which dispatches on the view id.
        ios_vertical_dingyue_long_img.setOnClickListener(this);
        ios_vertical_police.setOnClickListener(this);
        ios_vertical_dingyue_long_img.setOnClickListener(this);
        ios_vertical_dingyue_close.setOnClickListener(this);
    }

    /**
     * @param url 订阅
     */
    public void subscribe(String url) {
        // A GET with no body. Volley delivers both listeners on the main thread, so they can
        // update views directly.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, (JSONObject) null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.e("TAG", response.toString());
                        Gson gson = new Gson();
                        subscribeBean1 = gson.fromJson(response.toString(), SubscribeBean1.class);
                        // Only status 1 is handled. The new state is chosen by an exact match on
                        // the server's message text, so any other message with status 1 leaves the
                        // image and the flag unchanged but still calls SubscribeSuccess.
                        if (subscribeBean1.getStatus() == 1) {
                            if (subscribeBean1.getData().equals("订阅成功！")) {
                                ios_vertical_dingyue_long_img
                                        .setImageResource(R.drawable.ios_vertical_dingyue_true);
                                MainApplication.getInstance().setIsdesrc(1);
                                Utils.showToast(context, subscribeBean1.getData());
                            } else if (subscribeBean1.getData().equals("退订成功！")) {
                                ios_vertical_dingyue_long_img
                                        .setImageResource(R.drawable.ios_vertical_dingyue_false);
                                MainApplication.getInstance().setIsdesrc(0);
                                Utils.showToast(context, subscribeBean1.getData());
                            }
                            iPopupWindowEventCallBack.SubscribeSuccess();
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Failures are only logged; the image and the application-wide flag keep their
                // previous values.
                Log.e("ERRORTAG", error.getMessage(), error);
            }
        });
        mQueue.add(jsonObjectRequest);
    }

    /**
     * 订阅
     */
    private void subscribe2() {
        try {
            // The login check must come first, because the self-subscription check below
            // dereferences both the uid and lb.
            if (MainApplication.getInstance().getUid() == null || lb == null) {
                loginDialog();

                return;
            }
            if (MainApplication.getInstance().getUid().equals(lb.getData().getUid() + "")) {
                Utils.showToast(context, "不能订阅自己的直播间");

                return;
            }
            // The request goes out before the image flips, and the flip does not wait for the
            // result. It changes the local and application-wide state whatever the server answers.
            followAuthor();
            if (isdesrc == 1) {
                //已订阅，变为未订阅状态
                ios_vertical_dingyue_long_img
                        .setImageResource(R.drawable.ios_vertical_dingyue_false);
                iosVerticalPlayerActivity1.showDingYueTrue();
                isdesrc = 0;
                MainApplication.getInstance().setIsdesrc(isdesrc);
            } else if (isdesrc == 0) {
                //已未订阅，变为订阅状态
                ios_vertical_dingyue_long_img
                        .setImageResource(R.drawable.ios_vertical_dingyue_true);
                iosVerticalPlayerActivity1.showDingYueFalse();
                isdesrc = 1;
                MainApplication.getInstance().setIsdesrc(isdesrc);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 订阅主播
     */
    private void followAuthor() {
        if (MainApplication.getInstance().getUid() == null) {
            loginDialog();

            return;
        }
        if (lb == null) {

            return;
        }
        // TreeMap hands the parameters to getUrlNew sorted by key: channel_id, channel_uid,
        // mp_openid, uid.
        Map<String, String> map = new TreeMap<String, String>();
        map.put("channel_id", cid);
        map.put("uid", MainApplication.getInstance().getUid());
        map.put("channel_uid", lb.getData().getUid() + "");
        map.put("mp_openid", URLHelper.getInstance().getOpenId(MainApplication.getInstance().getUid()));
        String url = URLHelper.getInstance().getUrlNew("user", "doSubscribe", map);
        BaseDao baseDao = new BaseDao();
        // The result goes to the context's IResultCallBack with the value 2 passed alongside; a
        // context that does not implement the interface throws ClassCastException here.
        baseDao.setUrl(url).setIResultCallBack((IResultCallBack) context, 2).getRequest();
    }

    /**
     * 提示登录dialog
     */
    private void loginDialog() {
        // The last two arguments label the buttons; only confirm acts, and cancel just closes the
        // dialog.
        DialogUtils.showSelectDialog(context, "登录后才能订阅主播,是否去登录", new DialogUtils.DialogClickListener() {
            @Override
            public void confirm() {
                // Stores intent number 1, then passes the channel, gid and number 1 to the login
                // screen so it has them once login finishes.
                MainApplication.getInstance().getSpUtil().setIntentNum(1);
                Bundle bundle = new Bundle();
                bundle.putString("intCid", cid);
                bundle.putString("intGid", MainApplication.getInstance().getGid());
                bundle.putInt("number", 1);
                Utils.startActivity(context, LoginActivity.class, bundle);
                // Finishes whichever player is open: activity number 2 means
                // IosVerticalPlayerActivity1, and any other value means IosVerticalPlayerActivity.
                if (MainApplication.getInstance().getActivityNum() == 2) {
                    IosVerticalPlayerActivity1.instance.finish();
                } else {
                    IosVerticalPlayerActivity.instance.finish();
                }
            }

            @Override
            public void cancel() {

            }
        }, "否", "是");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ios_vertical_police:
                // The popup is dismissed before the callback shows the police view, so the two
                // never overlap.
                dismiss();
                iPopupWindowEventCallBack.showPolice();
                break;
            case R.id.ios_vertical_dingyue_close:
                dismiss();
                break;
            case R.id.ios_vertical_dingyue_long_img:
                // Applies the same login and self checks as subscribe2. If they pass, it builds
                // the same parameters as followAuthor but sends them through subscribe, so the
                // image changes only after a successful response.
                if (MainApplication.getInstance().getUid() == null || lb == null) {
                    loginDialog();
                    return;
                } else if (MainApplication.getInstance().getUid().equals(lb.getData().getUid() + "")) {
                    Utils.showToast(context, "不能订阅自己的直播间");
                    return;
                } else {

                    Map<String, String> map = new TreeMap<String, String>();
                    map.put("channel_id", cid);
                    map.put("uid", MainApplication.getInstance().getUid());
                    map.put("channel_uid", lb.getData().getUid() + "");
                    map.put("mp_openid", URLHelper.getInstance().getOpenId(MainApplication.getInstance().getUid()));
                    String url = URLHelper.getInstance().getUrlNew("user", "doSubscribe", map);
                    subscribe(url);

                }

                break;
            default:
                break;
        }
    }


}
