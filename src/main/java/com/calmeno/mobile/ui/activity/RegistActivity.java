package com.calmeno.mobile.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.calmeno.mobile.R;
import com.calmeno.mobile.http.URLHelper;
import com.calmeno.mobile.app.MainApplication;
import com.calmeno.mobile.base.BaseActivity;
import com.calmeno.mobile.base.BaseDao;
import com.calmeno.mobile.bean.PhoneTestBean;
import com.calmeno.mobile.ui.MainActivity;
import com.calmeno.mobile.utils.Utils;
import com.calmeno.mobile.utils.JsonUtil;
import com.calmeno.mobile.utils.RandomUtils;
import com.loopj.android.http.RequestParams;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.Map;
import java.util.TreeMap;

public class RegistActivity extends BaseActivity {

    private EditText passwordInput;
    private Button finishButton;
    private ImageView backIcon;
    private TextView titleText;
    private String password;
    private String phone;
    private String flag;
    private String titleName;

    private void sendRequest(String url, RequestParams params, int executeCode) {
        new BaseDao().setUrl(url).setParams(params).setIResultCallBack(this, executeCode).postRequest();
    }

    public void initView() {
        passwordInput = (EditText) findViewById(R.id.password_et);
        finishButton = (Button) findViewById(R.id.finish_btn);
        backIcon = (ImageView) findViewById(R.id.back_iv);
        titleText = (TextView) findViewById(R.id.title_tv);
        titleText.setText(titleName);
    }

    @Override
    public void getResult(int code, String result, int flag) {
        super.getResult(code, result, flag);
        switch (flag) {
            case 1:
                switch (code) {
                    case 100:
                        PhoneTestBean bean = JsonUtil.newInstance().fromJson(result, PhoneTestBean.class);
                        if (bean.getStatus() == 1) {
                            MainApplication.getInstance().getSpUtil().setUid(bean.getData());
                            MainApplication.getInstance().getSpUtil().setOpenid(bean.getMp_openid());
                            Bundle bundle = new Bundle();
                            bundle.putInt("flag", 3);
                            Utils.startClearAllActivity(this, MainActivity.class, bundle);
                        }
                        Utils.showToast(this, bean.getStatus() == 1 ? "注册成功" : bean.getData());
                        Utils.dismissProgressDialog();
                        break;
                    case 101:
                        System.out.println(" FAILD : " + result);
                        Utils.dismissProgressDialog();
                        break;
                }
                break;
            case 2:
                switch (code) {
                    case 100:
                        PhoneTestBean bean = JsonUtil.newInstance().fromJson(result, PhoneTestBean.class);
                        if (bean.getStatus() == 1) {
                            Bundle bundle = new Bundle();
                            bundle.putString("flag", "请输入手机号码");
                            Utils.startActivity(this, LoginActivity.class, bundle);
                        }
                        if (bean.getStatus() == 0) {
                            Utils.showToast(this, bean.getData());
                        }
                        Utils.dismissProgressDialog();
                        break;
                    default:
                        Utils.dismissProgressDialog();
                        break;
                }
                break;
        }
    }

    public void initListener() {
        backIcon.setOnClickListener(this);
        finishButton.setOnClickListener(this);
    }

    public void initData() {

        phone = getIntent().getExtras().getString("phone");
        flag = getIntent().getExtras().getString("flag");
        titleName = getIntent().getExtras().getString("tilte_name");
    }

    @Override
    public void onClick(View view) {
        NBSEventTrace.onClickEvent(view);
        super.onClick(view);
        switch (view.getId()) {
            case R.id.back_iv:
                finish();
                break;
            case R.id.finish_btn:
                password = passwordInput.getText().toString().trim();
                if (Utils.isNetworkAvailable(this)) {
                    if (password == null || password.equals("")) {
                        Utils.showToast(this, "密码不能为空");
                    } else {
                        if (flag.equals("reg")) {
                            Map<String, String> requestParams = new TreeMap<>();
                            requestParams.put("username", RandomUtils.randomString(11));
                            RequestParams params = new RequestParams();
                            params.add("password", password);
                            requestParams.put("sex", "1");
                            requestParams.put("mobile", phone);
                            sendRequest(URLHelper.getInstance().getUrl("user_simple_reg", requestParams), params, 1);
                            Utils.showProgressDialog(this, "加载中...", null);
                        } else if (flag.equals("pwd")) {
                            Map<String, String> requestParams = new TreeMap<>();
                            requestParams.put("mobile", phone);
                            RequestParams params = new RequestParams();
                            params.add("pwd", password);
                            sendRequest(URLHelper.getInstance().getUrl("reset_simple_passwd", requestParams), params, 2);
                            MainApplication.getInstance().setUserInfo(null);
                            Utils.showProgressDialog(this, "加载中...", null);
                        }
                    }
                } else {
                    Utils.showToast(this, R.string.net_not_connect);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regist);
        initData();
        initView();
        initListener();
    }
}
