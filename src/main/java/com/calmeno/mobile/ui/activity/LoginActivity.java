package com.calmeno.mobile.ui.activity;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calmeno.mobile.R;
import com.calmeno.mobile.http.URLHelper;
import com.calmeno.mobile.app.MainApplication;
import com.calmeno.mobile.base.BaseActivity;
import com.calmeno.mobile.bean.PhoneTestBean;
import com.calmeno.mobile.bean.UserInfoBean;
import com.calmeno.mobile.base.BaseDao;
import com.calmeno.mobile.ui.MainActivity;
import com.calmeno.mobile.utils.Utils;
import com.calmeno.mobile.utils.JsonUtil;
import com.calmeno.mobile.utils.QQLoginUtils;
import com.loopj.android.http.RequestParams;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.Map;
import java.util.TreeMap;

public class LoginActivity extends BaseActivity implements View.OnFocusChangeListener {

    public static LoginActivity instance;

    private EditText accountEdit, passwordEdit;
    private LinearLayout userLayout, passwordLayout;
    private ImageView backImage, loginLineImage, userIconImage,
            passwordIconImage, qqLoginImage;
    private Button loginButton;
    private TextView registText, forgetPasswordText;
    private String account, password;

    private void login() {
        if (Utils.isNetworkAvailable(this)) {
            Map<String, String> pairs = new TreeMap<String, String>();
            pairs.put("username", account);
            RequestParams params = new RequestParams();
            params.add("password", password);
            new BaseDao()
                    .setUrl(URLHelper.getInstance().getUrl("user_login",
                            pairs)).setParams(params)
                    .setIResultCallBack(this).postRequest();
            Utils.showProgressDialog((Context) this, "登录中", (AsyncTask) null);
            return;
        }
        Utils.showToast(this, R.string.net_not_connect);
    }

    public void initView() {
        accountEdit = (EditText) findViewById(R.id.account_et);
        passwordEdit = (EditText) findViewById(R.id.password_et);
        backImage = (ImageView) findViewById(R.id.back_iv);
        loginLineImage = (ImageView) findViewById(R.id.login_line_iv);
        userLayout = (LinearLayout) findViewById(R.id.icon_user_ll);
        passwordLayout = (LinearLayout) findViewById(R.id.icon_pw_ll);
        loginLineImage = (ImageView) findViewById(R.id.login_line_iv);
        userIconImage = (ImageView) findViewById(R.id.icon_user_iv);
        passwordIconImage = (ImageView) findViewById(R.id.icon_pw_iv);
        loginButton = (Button) findViewById(R.id.login_btn);
        registText = (TextView) findViewById(R.id.regist_tv);
        forgetPasswordText = (TextView) findViewById(R.id.forge_pw_tv);
        qqLoginImage = (ImageView) findViewById(R.id.qq_login_iv);

    }

    @Override
    public void getResult(int statusCode, String content, int requestType) {
        super.getResult(statusCode, content, requestType);
        switch (statusCode) {
            case 100:
                PhoneTestBean data = JsonUtil.newInstance().fromJson(content,
                        PhoneTestBean.class);
                if (data.getStatus() == 1) {
                    Utils.showToast((Context) this, "登录成功");
                    MainApplication.getInstance().getSpUtil().setUid(data.getData());
                    MainApplication.getInstance().getSpUtil().setOpenid(data.getMp_openid());
                    MainApplication.getInstance().setUserInfo((UserInfoBean) null);
                    Bundle bundle = new Bundle();
                    bundle.putInt("flag", 3);
                    Utils.startClearAllActivity(this, MainActivity.class, bundle);
                    finish();
                }
                if (data.getStatus() == 0) {
                    Utils.showToast((Context) this, data.getData());
                }
                Utils.dismissProgressDialog();
                break;
            case 101:
                Utils.dismissProgressDialog();
                break;
        }
    }

    public void initData() {
    }

    public void initListener() {
        accountEdit.setOnFocusChangeListener(this);
        passwordEdit.setOnFocusChangeListener(this);
        backImage.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        registText.setOnClickListener(this);
        forgetPasswordText.setOnClickListener(this);
        qqLoginImage.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        NBSEventTrace.onClickEvent(view);
        super.onClick(view);
        Bundle bundle;
        switch (view.getId()) {
            case R.id.back_iv:
                finish();
                break;
            case R.id.regist_tv:
                if (MainApplication.getInstance().getUid() == null) {
                    bundle = new Bundle();
                    bundle.putString("bundle_phone_test", "reg");
                    bundle.putString(" bundle_title_name", "新用户注册");
                    Utils.startActivity(this,
                            PhoneTestActivity.class, bundle);
                } else {
                    Utils.showToast(this, R.string.net_not_connect);
                }
                break;
            case R.id.forge_pw_tv:
                bundle = new Bundle();
                bundle.putString("bundle_phone_test", "pwd");
                bundle.putString(" bundle_title_name", "忘记密码");
                Utils.startActivity(this,
                        PhoneTestActivity.class, bundle);
                break;
            case R.id.login_btn:
                account = accountEdit.getText().toString().trim();
                password = passwordEdit.getText().toString().trim();
                if (account == null || account.equals("") || password == null
                        || "".equals(password)) {
                    Utils.showToast((Context) this, "账户和密码不能为空");
                } else {
                    login();
                }
                break;
            case R.id.qq_login_iv:
                new QQLoginUtils(this);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        setContentView(R.layout.activity_login2);
        initView();
        initListener();
    }

    @Override
    protected void onDestroy() {
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        switch (view.getId()) {
            case R.id.account_et:
                if (hasFocus) {
                    userLayout.setBackgroundResource(R.drawable.icon_login_top_down);
                    passwordLayout
                            .setBackgroundResource(R.drawable.icon_login_bottom);
                    userIconImage.setBackgroundResource(R.drawable.icon_user_down);
                    passwordIconImage.setBackgroundResource(R.drawable.icon_pw);
                } else {
                    userLayout.setBackgroundResource(R.drawable.icon_login_top);
                    passwordLayout
                            .setBackgroundResource(R.drawable.icon_login_bottom_down);
                    userIconImage.setBackgroundResource(R.drawable.icon_user);
                    passwordIconImage.setBackgroundResource(R.drawable.icon_pw_down);
                }
                loginLineImage.setBackgroundResource(R.drawable.icon_login_line_down);
                break;
            case R.id.password_et:
                if (hasFocus) {
                    userLayout.setBackgroundResource(R.drawable.icon_login_top);
                    passwordLayout
                            .setBackgroundResource(R.drawable.icon_login_bottom_down);
                    userIconImage.setBackgroundResource(R.drawable.icon_user);
                    passwordIconImage.setBackgroundResource(R.drawable.icon_pw_down);
                } else {
                    userLayout.setBackgroundResource(R.drawable.icon_login_top_down);
                    passwordLayout.setBackgroundResource(R.drawable.icon_login_bottom);
                    userIconImage.setBackgroundResource(R.drawable.icon_user_down);
                    passwordIconImage.setBackgroundResource(R.drawable.icon_pw);
                }
                loginLineImage.setBackgroundResource(R.drawable.icon_login_line_down);
                break;
        }
    }

}
