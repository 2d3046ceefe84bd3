/*
 * Shows a live room's anchor details in a fragment hosted by one of two player activities, and
 * lets the viewer share the room or subscribe to its anchor. Room info is requested through AllDao
 * with execute code 1 when the fragment is created or when reLoadData switches rooms. getResult
 * parses it into lb, fills the views and seeds the subscription state. A subscribe tap calls
 * followAuthor, which sends a request with execute code 2, then flips isdesrc and desrcs on
 * screen; a 101 result flips them back. subscribe2 and the rollback store isdesrc in
 * MainApplication, and setUserVisibleHint re-reads it when the page becomes visible.
 */
package com.calmeno.mobile.ui.fragment;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calmeno.mobile.R;
import com.calmeno.mobile.app.MainApplication;
import com.calmeno.mobile.base.BaseDao;
import com.calmeno.mobile.base.BaseFragment2;
import com.calmeno.mobile.bean.LiveBean;
import com.calmeno.mobile.bean.PhoneTestBean;
import com.calmeno.mobile.dao.AllDao;
import com.calmeno.mobile.http.URLHelper;
import com.calmeno.mobile.ui.activity.LoginActivity;
import com.calmeno.mobile.ui.activity.PlayerActivity;
import com.calmeno.mobile.ui.activity.PlayerActivity.PlayerActivity1;
import com.calmeno.mobile.utils.DialogUtils;
import com.calmeno.mobile.utils.JsonUtil;
import com.calmeno.mobile.utils.ShareUtil;
import com.calmeno.mobile.utils.Utils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.Map;
import java.util.TreeMap;

/**
 * 房间信息
 */
public class RoomInfoFragment extends BaseFragment2 {

    /**
     * Set from each room-info response in getResult; subscribe, subscribe2 and followAuthor treat
     * null as room info not yet loaded.
     */
    private LiveBean lb;
    //用户头像
    private ImageView user_logo_iv;
    //订阅按钮
    private LinearLayout subscribe_ll;
    private TextView subscribe_text_tv;
    /**
     * Second subscribe toggle, handled by subscribe2; its selected state and text mirror isdesrc.
     */
    private TextView iv_Dingyue;
    //订阅人数
    private TextView subscribe_count_tv;
    //分享按钮
    private Button share_btn;
    //用户昵称
    private TextView anchor_name_tv;
    //仙能
    private TextView beans_people_count_tv;
    //在看人数
    private TextView count_text;
    //正在直播的分类
    private TextView room_name_tv;
    //房间介绍
    private TextView room_introduce_tv;
    /**
     * Room identifiers come from the fragment arguments or reLoadData; cid is sent as channel_id,
     * and both go into the login bundle.
     */
    private String gid;
    private String cid;

    /**
     * Moved by one on each toggle and reset from desrc_count on each room load.
     */
    private int desrcs; //订阅人数
    /**
     * Only 0 and 1 count as states; the toggles and the 101 rollback ignore any other value.
     */
    private int isdesrc; //订阅状态
    /**
     * Only one of these two is set, chosen by MainApplication's activity number.
     */
    private PlayerActivity playerActivity;
    private PlayerActivity1 playerActivity1;
    private ImageView count_image;

    /**
     * Created once room info loads; a share tap before that does nothing.
     */
    private ShareUtil shareUtils = null;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the view exists, so the room request goes out as soon as the fragment is
        // created.
        initData();
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        super.onCreateView(savedInstanceState);
        setContentView(R.layout.fragment_roominfo);
        // The host is cast by activity number: 0 means PlayerActivity and anything else
        // PlayerActivity1, so hosting in the other type throws ClassCastException. A logged-in
        // user triggers TrueBaoxiang; otherwise cancleBaoxiang is called.
        if (MainApplication.getInstance().getUid() != null) {
            if (MainApplication.getInstance().getActivityNum() == 0) {
                playerActivity = (PlayerActivity) getActivity();
                playerActivity.TrueBaoxiang();
            } else {
                playerActivity1 = (PlayerActivity1) getActivity();
                playerActivity1.TrueBaoxiang();
            }
        } else {
            if (MainApplication.getInstance().getActivityNum() == 0) {
                playerActivity = (PlayerActivity) getActivity();
                playerActivity.cancleBaoxiang();
            } else {
                playerActivity1 = (PlayerActivity1) getActivity();
                playerActivity1.cancleBaoxiang();
            }
        }
        // Views must be found before listeners are attached, since initListener uses the fields
        // that initView fills.
        initView();
        initListener();
    }

    public void reLoadData(String gid, String cid) {
        this.gid = gid;
        this.cid = cid;
        // The result comes back through getResult with execute code 1; later subscribe requests
        // and the login bundle use the new room.
        new AllDao(this, 1).getLive(gid, cid);
    }

    private void initData() {
        // The arguments must exist; if getArguments returns null, this throws
        // NullPointerException.
        gid = getArguments().getString("gid");
        cid = getArguments().getString("cid");
        new AllDao(this, 1).getLive(gid, cid);

        // Seeds the state from the shared value until the room response replaces it.
        isdesrc = MainApplication.getInstance().getIsdesrc();
    }

    public void setLiveBean(LiveBean lb) {
        // A null bean leaves any earlier ShareUtil in place.
        if (lb != null) {
            shareUtils = new ShareUtil(getActivity(), lb);
        }
    }

    private void initView() {
        user_logo_iv = (ImageView) findViewById(R.id.user_logo_iv);
        share_btn = (Button) findViewById(R.id.share_btn);

        subscribe_ll = (LinearLayout) findViewById(R.id.subscribe_ll);
        subscribe_text_tv = (TextView) findViewById(R.id.subscribe_text_tv);
        subscribe_count_tv = (TextView) findViewById(R.id.subscribe_count_tv);
        anchor_name_tv = (TextView) findViewById(R.id.anchor_name_tv);
        beans_people_count_tv = (TextView) findViewById(R.id.beans_people_count_tv);
        count_text = (TextView) findViewById(R.id.count_text);

        room_name_tv = (TextView) findViewById(R.id.room_name_tv);
        room_introduce_tv = (TextView) findViewById(R.id.room_introduce_tv);

        iv_Dingyue = (TextView) findViewById(R.id.iv_Dingyue);

        count_image = (ImageView) findViewById(R.id.count_image);
    }


    private void initListener() {
        // The fragment itself handles all three clicks in onClick.
        share_btn.setOnClickListener(this);
        subscribe_ll.setOnClickListener(this);
        iv_Dingyue.setOnClickListener(this);
    }

    @Override
    public void getResult(int code, String result, int executecode) {
        super.getResult(code, result, executecode);
        // Execute code 1 is the room info loaded by AllDao. Code 2 is the subscribe request sent
        // by followAuthor. Result code 100 updates the view; 101 for code 2 undoes the subscribe toggle.
        switch (executecode) {
            case 1:
                switch (code) {
                    case 100:
                        // lb is replaced even when status is not 1; only status 1 updates the
                        // views.
                        lb = JsonUtil.newInstance().fromJson(result, LiveBean.class);
                        if (lb.getStatus() == 1) {
                            imageLoader.
                                    displayImage(
                                            lb.getData().getHeadimg(),
                                            user_logo_iv,
                                            Utils.getOptionNoLoadingImage()

                                    );
                            anchor_name_tv.setText(lb.getData().getUsername());
                            String str = "<font color=#5e5e5e>正在直播: </font><font color=#ff371b>"
                                    + lb.getData().getGname() + "</font>";
                            room_name_tv.setText(Html.fromHtml(str));

                            // Credits below 10000 print as they are, so 9999 shows as 9999. From
                            // 10000 up, the value goes through Utils.decimalFormat and gets the 万
                            // suffix. The viewer line is the same in both branches.
                            if (lb.getData().getCredits_2_get_vip() < 10000) {
                                String creditsHtml = "仙能  : <font color=#ff371b>" + lb.getData().getCredits_2_get_vip() + " </font>";
                                beans_people_count_tv.setText(Html.fromHtml(creditsHtml));
                                String viewersHtml = "<font color=#ff371b>" + lb.getData().getViews() + "</font><font color=#5e5e5e> 人在观看</font>";
                                count_image.setImageResource(R.drawable.people_conut1);
                                count_text.setText(Html.fromHtml(viewersHtml));
                            } else {
                                String creditsHtml = "仙能  : <font color=#ff371b>" + Utils.decimalFormat(lb.getData().getCredits_2_get_vip()) + " </font>万";
                                beans_people_count_tv.setText(Html.fromHtml(creditsHtml));
                                String viewersHtml = "<font color=#ff371b>" + lb.getData().getViews() + "</font><font color=#5e5e5e> 人在观看</font>";
                                count_image.setImageResource(R.drawable.people_conut1);
                                count_text.setText(Html.fromHtml(viewersHtml));
                            }
                            room_introduce_tv.setText(lb.getData().getContent());

                            setLiveBean(lb);
                            // The room response resets both subscription fields, discarding any
                            // local toggle made earlier.
                            isdesrc = lb.getData().getIsdesrc();
                            desrcs = lb.getData().getDesrc_count();
                            // Here the count is written without a suffix; the toggles later write
                            // it as N人订阅.
                            subscribe_count_tv.setText(lb.getData().getDesrc_count() + "");

                            if (isdesrc == 1) {
                                iv_Dingyue.setSelected(true);
                                iv_Dingyue.setText("已订阅");
                            } else {
                                iv_Dingyue.setSelected(false);
                                iv_Dingyue.setText("订阅");
                            }

                        }
                        break;
                }
                break;
            case 2:
                switch (code) {
                    case 100:
                        PhoneTestBean ptb = 
                                JsonUtil.newInstance().fromJson(result, PhoneTestBean.class);
                        // A status other than 1 shows nothing.
                        if (ptb.getStatus() == 1) {
                            Utils.showToast(getActivity(), ptb.getMessage());
                        }
                        break;
                    case 101:
                        System.out.println(" EXECUTE_CODE_TWO FAILD " + result);
                        // Reverses the optimistic toggle. If a subscribe took isdesrc from 0 to 1
                        // and desrcs from 5 to 6, a 101 sets desrcs back to 5 and isdesrc to 0. It
                        // then saves the state to MainApplication and updates both subscribe
                        // widgets.
                        if (isdesrc == 1 || isdesrc == 0) {
                            desrcs += isdesrc == 1 ? -1 : 1;
                            isdesrc = 1 - isdesrc;
                            MainApplication.getInstance().setIsdesrc(isdesrc);
                            iv_Dingyue.setSelected(isdesrc == 1);
                            iv_Dingyue.setText(isdesrc == 1 ? "已订阅" : "订阅");
                            subscribe_ll.setSelected(isdesrc == 1);
                            subscribe_text_tv.setText(isdesrc == 1 ? "取消订阅" : "订阅");
                            subscribe_count_tv.setText(desrcs + "人订阅");
                        }
                        break;
                }
                break;
        }
    }

    private void subscribe() {
        try {
            // Requires a logged-in user and loaded room info; otherwise it only shows a toast,
            // whereas subscribe2 offers the login dialog.
            if (MainApplication.getInstance().getUid() == null || lb == null) {
                Utils.showToast(getActivity(), "登录后才能订阅主播");
            } else {
                // The logged-in uid string is compared with the anchor uid turned into a string,
                // so uid "42" against anchor 42 blocks subscribing to one's own room.
                if (!MainApplication.getInstance().getUid().equals(lb.getData().getUid() + "")) {
                    // The request is sent before the local toggle, and its result arrives later in
                    // getResult with execute code 2.
                    followAuthor();
                    if (isdesrc == 1) {
                        subscribe_ll.setSelected(false);
                        subscribe_text_tv.setText("订阅");
                        desrcs--;
                        isdesrc = 0;
                    } else if (isdesrc == 0) {
                        subscribe_ll.setSelected(true);
                        subscribe_text_tv.setText("取消订阅");
                        desrcs++;
                        isdesrc = 1;
                    }
                    // Rewritten even when isdesrc was neither 0 nor 1.
                    subscribe_count_tv.setText(desrcs + "人订阅");
                } else {
                    Utils.showToast(getActivity(), "不能订阅自己的直播间");
                }
            }
        } catch (Exception e) {
            // Any exception, such as a missing data object in lb, is printed and the tap is
            // dropped.
            e.printStackTrace();
        }
    }

    private void subscribe2() {
        try {
            if (MainApplication.getInstance().getUid() == null || lb == null) {
                //弹出登陆对话框
                loginDialog();
            } else {
                if (!MainApplication.getInstance().getUid().equals(lb.getData().getUid() + "")) {
                    // Unlike subscribe, this path stores the new state in MainApplication so
                    // setUserVisibleHint can restore it, and it leaves the count text untouched.
                    followAuthor();
                    if (isdesrc == 1) {
                        iv_Dingyue.setSelected(false);
                        iv_Dingyue.setText("订阅");
                        desrcs--;
                        isdesrc = 0;
                        MainApplication.getInstance().setIsdesrc(isdesrc);
                    } else if (isdesrc == 0) {
                        iv_Dingyue.setSelected(true);
                        iv_Dingyue.setText("已订阅");
                        desrcs++;
                        isdesrc = 1;
                        MainApplication.getInstance().setIsdesrc(isdesrc);
                    }
                } else {
                    Utils.showToast(getActivity(), "不能订阅自己的直播间");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 关注主播
     */
    private void followAuthor() {
        // A logged-out user gets the login dialog; with lb still null, nothing is sent.
        if (MainApplication.getInstance().getUid() != null) {
            if (lb != null) {
                // The TreeMap hands the parameters to getUrlNew in key order.
                Map<String, String> map = new TreeMap<>();
                map.put("channel_id", cid);
                map.put("uid", MainApplication.getInstance().getUid());
                map.put("channel_uid", lb.getData().getUid() + "");
                map.put("mp_openid", URLHelper.getInstance().getOpenId(MainApplication.getInstance().getUid()));
                BaseDao baseDao = new BaseDao();
                // Execute code 2 routes the reply to the subscribe branch of getResult.
                baseDao.setUrl(URLHelper.getInstance().getUrlNew("user", "doSubscribe", map)).setIResultCallBack(this, 2).getRequest();
            }
        } else {
            loginDialog();
        }
    }

    @Override
    public void onClick(View view) {
        // The trace enter and exit calls bracket the whole click handling.
        NBSEventTraceEngine.onClickEventEnter(view, this);
        super.onClick(view);
        switch (view.getId()) {
            case R.id.share_btn:
                if (shareUtils != null) {
                    shareUtils.share();
                }
                break;
            case R.id.subscribe_ll:
                subscribe();
                break;
            case R.id.iv_Dingyue:
                subscribe2();
                break;
        }
        NBSEventTraceEngine.onClickEventExit();

    }

    private void loginDialog() {
        // The buttons are passed as 否 then 是; cancel does nothing.
        DialogUtils.showSelectDialog(getActivity(), "登录后才能订阅主播,是否去登录", new DialogUtils.DialogClickListener() {
            @Override
            public void cancel() {
            }

            @Override
            public void confirm() {
                try {
                    // Intent number 1 and a bundle with intCid, intGid and number 1 go to
                    // LoginActivity, so the login carries the current room.
                    MainApplication.getInstance().getSpUtil().setIntentNum(1);
                    Bundle bundle = new Bundle();
                    bundle.putString("intCid", cid);
                    bundle.putString("intGid", gid);
                    bundle.putInt("number", 1);
                    Utils.startActivity(getActivity(), LoginActivity.class, bundle);
                } catch (Exception e) {

                }
            }
        }, "否", "是");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        try {
            // Only becoming visible acts; hiding leaves everything as it is.
            if (isVisibleToUser) {
                // Same activity-number cast as onCreateView, but cancleBaoxiang is called here
                // whether or not a user is logged in.
                if (MainApplication.getInstance().getActivityNum() == 0) {
                    playerActivity = (PlayerActivity) getActivity();
                    playerActivity.cancleBaoxiang();
                } else {
                    playerActivity1 = (PlayerActivity1) getActivity();
                    playerActivity1.cancleBaoxiang();
                }
                // Re-reads the shared state, so iv_Dingyue reflects a change stored by subscribe2
                // or the 101 rollback.
                isdesrc = MainApplication.getInstance().getIsdesrc();
                if (isdesrc == 1) {
                    iv_Dingyue.setSelected(true);
                    iv_Dingyue.setText("已订阅");
                } else {
                    iv_Dingyue.setSelected(false);
                    iv_Dingyue.setText("订阅");
                }
            }
        } catch (Exception e) {
            // This can run before the fragment is attached or its views exist; the resulting
            // exception is printed and ignored.
            e.printStackTrace();
        }
    }
}
