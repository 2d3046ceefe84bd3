package com.calmeno.mobile.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.calmeno.mobile.R;
import com.calmeno.mobile.api.UrlBuilder;
import com.calmeno.mobile.base.BaseActivity;
import com.calmeno.mobile.base.RequestTask;
import com.calmeno.mobile.bean.PhoneTestBean;
import com.calmeno.mobile.net.HttpRequest;
import com.calmeno.mobile.utils.CommonUtils;
import com.calmeno.mobile.utils.JsonParser;
import com.calmeno.mobile.utils.QqLoginHelper;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;

public class PhoneTestActivity extends BaseActivity {

    private EditText phoneInput;
    private EditText codeInput;
    private TextView titleText;
    private Button nextButton;
    private String phone;
    private String flag;
    private String code;
    private String titleName;
    private ImageView backIcon;
    private ImageView qqLoginIcon;
    TextView codeText;
    boolean canSendCode = true;
    Timer timer = null;
    int countdown = 61;

    public void initViews() {
        phoneInput = (EditText) findViewById(R.id.phone_input_et);
        titleText = (TextView) findViewById(R.id.title_name);
        titleText.setText(titleName);
        backIcon = (ImageView) findViewById(R.id.back_iv);
        nextButton = (Button) findViewById(R.id.next_btn);
        qqLoginIcon = (ImageView) findViewById(R.id.qq_login_iv);
        codeText = (TextView) findViewById(R.id.code_tv);
        codeInput = (EditText) findViewById(R.id.code_et);
    }

    @Override
    public void onDataResult(int code, String result, int flag) {
        super.onDataResult(code, result, flag);
        CommonUtils.dismissProgressDialog();
        switch (flag) {
            case 1:
                switch (code) {
                    case 100:
                        PhoneTestBean bean = (PhoneTestBean) JsonParser.getInstance().fromJson(result, PhoneTestBean.class);
                        if (bean.getStatus() == 1) {
                            Map<String, String> requestParams = new TreeMap<>();
                            requestParams.put("mobile", phone);
                            new RequestTask().url(UrlBuilder.getInstance().build("send_authcode", requestParams)).listener(this, 2).execute();
                        }
                        CommonUtils.showToast(this, bean.getData());
                        break;
                    case 101:
                        System.out.println(" FAILD : " + result);
                        break;
                }
                break;
            case 2:
                // 发送验证码
                switch (code) {
                    case 100:
                        PhoneTestBean bean = (PhoneTestBean) JsonParser.getInstance().fromJson(result, PhoneTestBean.class);
                        if (bean.getStatus() == 1) {
                            canSendCode = false;
                            CountdownTask countdownTask = new CountdownTask();
                            timer = new Timer();
                            timer.schedule(countdownTask, 1000, 1000);
                        } else {
                            CommonUtils.showToast(this, "发送验证码失败 ");
                        }
                        break;
                }
                break;
            case 3:
                CommonUtils.dismissProgressDialog();
                switch (code) {
                    case 100:
                        PhoneTestBean bean = (PhoneTestBean) JsonParser.getInstance().fromJson(result, PhoneTestBean.class);
                        if (bean.getStatus() == 1) {
                            Bundle extras = new Bundle();
                            extras.putString("phone", phone);
                            extras.putString("flag", this.flag);
                            extras.putString("tilte_name", titleName);
                            CommonUtils.startActivityWithExtras(this, RegistActivity.class, extras);
                        } else {
                            CommonUtils.showToast(this, bean.getData());
                        }
                        break;
                    case 101:
                        System.out.println(" FAILD result : " + result);
                        break;
                }
                break;
        }
    }

    public void bindListeners() {
        nextButton.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        qqLoginIcon.setOnClickListener(this);
        codeText.setOnClickListener(this);
    }

    public void readIntentExtras() {
        titleName = getIntent().getExtras().getString(" bundle_title_name");
        flag = getIntent().getExtras().getString("bundle_phone_test");
    }

    @Override
    public void onClick(View view) {
        NBSEventTrace.onClickEvent(view);
        super.onClick(view);
        switch (view.getId()) {
            case R.id.back_iv:
                finish();
                break;
            case R.id.qq_login_iv:
                new QqLoginHelper(this);
                break;
            case R.id.code_tv:
                if (canSendCode) {
                    phone = phoneInput.getText().toString().trim();
                    if (phone.equals("") || phone == null) {
                        CommonUtils.showToast(this, "手机号码不能为空");
                    } else {
                        if (CommonUtils.isPhoneNumber(phone)) {
                            Map<String, String> requestParams = new TreeMap<>();
                            requestParams.put("mobile", phone);
                            requestParams.put("type", flag);
                            HttpRequest.create().url(UrlBuilder.getInstance().build("check_username_exist", requestParams)).listener(this, 1).execute();
                            CommonUtils.showProgressDialog(this, "获取验证码中...", null);
                        } else {
                            CommonUtils.showToast(this, "手机号码格式不对");
                        }
                    }
                }
                break;
            case R.id.next_btn:
                code = codeInput.getText().toString().trim();
                if (code == null || code.equals("")) {
                    CommonUtils.showToast(this, "验证码不能为空");
                } else {
                    TreeMap<String, String> requestParams = new TreeMap<>();
                    requestParams.put("mobile", phone);
                    requestParams.put("code", code);
                    String url = UrlBuilder.getInstance().build("check_authcode", requestParams);
                    new RequestTask().url(url).listener(this, 3).execute();
                    CommonUtils.showProgressDialog(this, "验证验证码中", null);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_test);
        readIntentExtras();
        initViews();
        bindListeners();
    }

    class CountdownTask extends TimerTask {

        @Override
        public void run() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    countdown--;
                    if (countdown == 0) {
                        canSendCode = true;
                        codeText.setText("获取验证码");
                        if (timer != null) {
                            timer.cancel();
                        }
                        countdown = 61;
                    } else {
                        codeText.setText(countdown + "s秒后重新获取");
                    }
                }
            });
        }

    }
}
