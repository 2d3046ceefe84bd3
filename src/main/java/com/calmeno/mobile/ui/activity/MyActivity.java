/*
 * Shows the account screen. On each resume it chooses between a user panel and a login/register
 * panel, depending on whether MainApplication holds a uid. It then fills the user panel from the
 * cached UserInfoBean, or requests that info when none is cached. A fetched result reaches
 * getResult, which hands it to setUserInfo, the same holder updateUserInfo reads through
 * getUserInfo. Clicks lead to settings, login or phone registration, and, for signed-in users
 * only, to subscription and recent-watch lists whose request URL is built here from the uid.
 */
package com.calmeno.mobile.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calmeno.mobile.R;
import com.calmeno.mobile.app.MainApplication;
import com.calmeno.mobile.base.BaseActivity;
import com.calmeno.mobile.base.BaseDao;
import com.calmeno.mobile.bean.UserInfoBean;
import com.calmeno.mobile.http.URLHelper;
import com.calmeno.mobile.utils.JsonUtil;
import com.calmeno.mobile.utils.Utils;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.Map;
import java.util.TreeMap;

public class MyActivity extends BaseActivity {
    private ImageView registIcon;
    private ImageView loginView;
    private RelativeLayout myCollectionLayout;
    private RelativeLayout recentlyWatchedLayout;
    private ImageView settingIcon;
    private RelativeLayout userInfoLayout;
    private LinearLayout loginRegistLayout;
    private ImageView userLogo;
    private TextView accountText;
    private TextView userNameText;
    private ImageView levelIcon;
    /**
     * Shared by every navigation click, but a fresh Bundle is created before each use, so no
     * extras carry over between targets.
     */
    private Bundle extras;
    /**
     * Holds the uid query for the most recently opened list screen and is rebuilt on every click
     * that uses it.
     */
    private Map<String, String> requestParams;

    /**
     * Binds every widget field; it must run before initListener and onResume, which dereference
     * these views.
     */
    public void initView() {
        registIcon = (ImageView) findViewById(R.id.regist_iv);
        loginView = (ImageView) findViewById(R.id.login_tv);
        myCollectionLayout = (RelativeLayout) findViewById(R.id.my_collection_rl);
        recentlyWatchedLayout = (RelativeLayout) findViewById(R.id.recently_watched_rl);
        settingIcon = (ImageView) findViewById(R.id.setting_iv);
        userInfoLayout = (RelativeLayout) findViewById(R.id.user_info_rl);
        loginRegistLayout = (LinearLayout) findViewById(R.id.login_regist_ll);
        userLogo = (ImageView) findViewById(R.id.user_logo_iv);
        accountText = (TextView) findViewById(R.id.account_tv);
        levelIcon = (ImageView) findViewById(R.id.level_iv);
        userNameText = (TextView) findViewById(R.id.user_name_tv);
    }

    /**
     * Receives the get_userinfo response sent from updateUserInfo. Code 100 parses the body,
     * stores the bean app-wide and fills the account, name, avatar and level image. Code 101 only
     * logs the body, so the panel keeps whatever onResume set.
     */
    @Override
    public void getResult(int code, String result, int flag) {
        super.getResult(code, result, flag);
        switch (code) {
            case 100:
                UserInfoBean bean = JsonUtil.newInstance().fromJson(result, UserInfoBean.class);
                // Stored before drawing, so the next updateUserInfo finds it through getUserInfo
                // and takes its else branch without a request.
                MainApplication.getInstance().setUserInfo(bean);
                accountText.setText(bean.getData().getAccount());
                // Replaces the guest logo that onResume may have set, before the avatar load is
                // requested.
                userLogo.setImageResource(R.drawable.calmeno_user_logo);
                userNameText.setText(bean.getData().getUsername());
                imageLoader.displayImage(bean.getData().getAvatar(), userLogo, Utils.getOptionNoLoadingImage());
                imageLoader.displayImage(bean.getData().getAvatar(), userLogo, Utils.getOptionNoLoadingImage());
                imageLoader.displayImage(bean.getData().getImg(), levelIcon, Utils.getOptionNoLoadingImage());
                break;
            case 101:
                System.out.println(" FAILD result : " + result);
                break;
        }
    }

    /**
     * Empty, and onCreate does not call it.
     */
    public void initData() {
    }

    public void initListener() {
        registIcon.setOnClickListener(this);
        loginView.setOnClickListener(this);
        myCollectionLayout.setOnClickListener(this);
        recentlyWatchedLayout.setOnClickListener(this);
        settingIcon.setOnClickListener(this);
    }

    /**
     * Acts only when a uid exists. With no cached info it sends get_userinfo and returns, and
     * drawing happens later in getResult. With cached info it draws at once, using the same steps
     * as getResult.
     */
    public void updateUserInfo() {
        if (MainApplication.getInstance().getUid() != null) {
            if (MainApplication.getInstance().getUserInfo() == null) {
                // This local map shadows the requestParams field, so the field is left unchanged
                // here.
                Map<String, String> requestParams = new TreeMap<>();
                requestParams.put("uid", MainApplication.getInstance().getUid());
                new BaseDao().setUrl(URLHelper.getInstance().getUrl("get_userinfo", requestParams)).setIResultCallBack(this).getRequest();
            } else {
                UserInfoBean bean = MainApplication.getInstance().getUserInfo();
                accountText.setText(bean.getData().getAccount());
                userLogo.setImageResource(R.drawable.calmeno_user_logo);
                userNameText.setText(bean.getData().getUsername());
                imageLoader.displayImage(bean.getData().getAvatar(), userLogo, Utils.getOptionNoLoadingImage());
                imageLoader.displayImage(bean.getData().getAvatar(), userLogo, Utils.getOptionNoLoadingImage());
                imageLoader.displayImage(bean.getData().getImg(), levelIcon, Utils.getOptionNoLoadingImage());
            }
        }
    }

    @Override
    public void onClick(View view) {
        NBSEventTrace.onClickEvent(view);
        super.onClick(view);
        switch (view.getId()) {
            case R.id.setting_iv:// 设置
                Utils.startActivity(this, SettingActivity.class);
                break;
            case R.id.regist_iv:// 注册
                // The phone-test screen reads both keys verbatim, including the leading space in
                // the title key. The reg value is later forwarded to RegistActivity, where it
                // selects registration.
                extras = new Bundle();
                extras.putString("bundle_phone_test", "reg");
                extras.putString(" bundle_title_name", "新用户注册");
                Utils.startActivity(this, PhoneTestActivity.class, extras);
                break;
            case R.id.login_tv://登录
                Utils.startActivity(this, LoginActivity.class);
                break;
            case R.id.my_collection_rl: //我的订阅
                // Guests get only a toast. Signed-in users get a list screen whose request URL is
                // built here from the uid and passed in the url extra.
                if (MainApplication.getInstance().getUid() != null) {
                    requestParams = new TreeMap<>();
                    requestParams.put("uid", MainApplication.getInstance().getUid());
                    extras = new Bundle();
                    extras.putString("game_name", "我的订阅");
                    extras.putString("url", URLHelper.getInstance().getUrl("user_desrc", requestParams));
                    // The flag extra differs between the two list screens (bundle_game here,
                    // bundle_collection below).
                    extras.putString("flag", "bundle_game");
                    Utils.startActivity(this, SubscribeActivity.class, extras);
                } else {
                    Utils.showToast(this, "请先登录");
                }
                break;
            case R.id.recently_watched_rl: // 最近观看
                if (MainApplication.getInstance().getUid() != null) {
                    requestParams = new TreeMap<>();
                    requestParams.put("uid", MainApplication.getInstance().getUid());
                    extras = new Bundle();
                    extras.putString("game_name", "最近观看");
                    extras.putString("url", URLHelper.getInstance().getUrl("get_recent_watch", requestParams));
                    extras.putString("flag", "bundle_collection");
                    Utils.startActivity(this, AllGameRoomActivity.class, extras);
                } else {
                    Utils.showToast(this, "请先登录");
                }
                break;
        }
    }

    /**
     * initView runs before initListener because the listeners attach to the bound views; initData
     * is not called.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my);
        initView();
        initListener();
    }

    /**
     * Runs on every return to this screen, so a login or logout done elsewhere is reflected here.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // 判断网络
        if (Utils.isNetworkAvailable(this)) {
            // Online with a uid shows the user panel. Online without a uid shows login/register
            // and resets the logo to the guest image.
            if (MainApplication.getInstance().getUid() != null) {
                userInfoLayout.setVisibility(View.VISIBLE);
                loginRegistLayout.setVisibility(View.GONE);
            } else {
                userInfoLayout.setVisibility(View.GONE);
                loginRegistLayout.setVisibility(View.VISIBLE);
                userLogo.setImageResource(R.drawable.user_logo);
            }
        } else {
            // Offline, the login/register panel is shown with a toast, even when a uid is present.
            userInfoLayout.setVisibility(View.GONE);
            loginRegistLayout.setVisibility(View.VISIBLE);
            Utils.showToast(this, R.string.net_not_connect);
        }

        // Called after whichever branch ran above, so with a uid and no cached info a request is
        // sent even while offline.
        updateUserInfo();
    }
}
