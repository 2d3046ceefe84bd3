package com.calmeno.mobile.ui.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.geetest.android.sdk.GeeTestUtils;
import com.calmeno.mobile.R;
import com.calmeno.mobile.adapter.SpinerAdapter;
import com.calmeno.mobile.base.BaseActivity;
import com.calmeno.mobile.base.BaseDao;
import com.calmeno.mobile.dao.CommonDao;
import com.calmeno.mobile.http.URLHelper;
import com.calmeno.mobile.ui.MainActivity;
import com.calmeno.mobile.ui.weight.SpinerPopWindow;
import com.calmeno.mobile.utils.Utils;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PhoneForgetActivity extends BaseActivity implements View.OnClickListener, SpinerAdapter.IOnItemSelectListener {
    private ImageView forgetBackIv;
    private TextView findByphone;
    private TextView findByemail;
    private LinearLayout phoneAreaLl;
    private Button getCode;
    private Button nextBtn;
    private TextView tvValue;
    private SpinerPopWindow mSpinerPopWindow;
    private SpinerAdapter mAdapter;
    private List<String> mListType = new ArrayList<>();
    private RelativeLayout phoneGetCode;
    private boolean isCanClick = true;
    private boolean isNextBtnCanClick = true;
    private String input_phone;
    private Timer timer = null;
    private int state = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_forgot_activity);
        initView();
        initData();
        initListener();
    }

    @Override
    public void initView() {
        forgetBackIv = (ImageView) findViewById(R.id.forget_back_iv);
        findByphone = (TextView) findViewById(R.id.find_byphone);
        findByemail = (TextView) findViewById(R.id.find_byemail);
        phoneAreaLl = (LinearLayout) findViewById(R.id.phone_area__ll);
        tvValue = (TextView) findViewById(R.id.tv_value);
        getCode = (Button) findViewById(R.id.get_code_btn);
        nextBtn = (Button) findViewById(R.id.forget_next_btn);
        phoneGetCode = (RelativeLayout) findViewById(R.id.phone_get_code);
    }

    @Override
    public void initListener() {
        findByphone.setOnClickListener(this);
        findByemail.setOnClickListener(this);
        forgetBackIv.setOnClickListener(this);
        getCode.setOnClickListener(this);
        nextBtn.setOnClickListener(this);
        findViewById(R.id.phone_area_dropdown_ll).setOnClickListener(this);
    }

    @Override
    public void initData() {
        String[] names = getResources().getStringArray(R.array.area);
        mListType = Arrays.asList(names);
        mAdapter = new SpinerAdapter(this, mListType);
        mAdapter.refreshData(mListType, 0);
        tvValue.setText(names[0]);
        mSpinerPopWindow = new SpinerPopWindow(this);
        mSpinerPopWindow.setAdatper(mAdapter);
        mSpinerPopWindow.setItemListener(this);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (tvValue.getText().toString().trim().equals("大陆")) {
                    getPhoneEdit().setHint("请填写大陆手机号");
                }
            }
        });
    }

    private EditText getPhoneEdit() {
        return (EditText) findViewById(R.id.phone_edit);
    }

    private EditText getPhoneCodeValidate() {
        return (EditText) findViewById(R.id.phone_code_validate);
    }

    private EditText getEmilRegisterEdit() {
        return (EditText) findViewById(R.id.emil_register_edit);
    }

    private EditText getPhoneNewPassword() {
        return (EditText) findViewById(R.id.phone_new_password);
    }

    private EditText getPhoneConfigNewPassword() {
        return (EditText) findViewById(R.id.phone_config_new_password);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.forget_back_iv:
                finish();
                break;
            case R.id.find_byphone:
                state = 0;
                findByphone.setBackgroundResource(R.drawable.password_phone_pressed);
                findByemail.setBackgroundResource(R.drawable.password_email);
                findByphone.setTextColor(Color.parseColor("#FFFFFF"));
                findByemail.setTextColor(Color.parseColor("#FF0000"));
                getEmilRegisterEdit().setVisibility(View.GONE);
                getPhoneConfigNewPassword().setVisibility(View.VISIBLE);
                getPhoneNewPassword().setVisibility(View.VISIBLE);
                phoneAreaLl.setVisibility(View.VISIBLE);
                phoneGetCode.setVisibility(View.VISIBLE);
                break;
            case R.id.find_byemail:
                state = 1;
                findByphone.setBackgroundResource(R.drawable.password_phone);
                findByemail.setBackgroundResource(R.drawable.password_email_pressed);
                findByphone.setTextColor(Color.parseColor("#FF0000"));
                findByemail.setTextColor(Color.parseColor("#FFFFFF"));
                getEmilRegisterEdit().setVisibility(View.VISIBLE);
                getPhoneConfigNewPassword().setVisibility(View.GONE);
                getPhoneNewPassword().setVisibility(View.GONE);
                phoneAreaLl.setVisibility(View.GONE);
                phoneGetCode.setVisibility(View.GONE);
                break;
            case R.id.phone_area_dropdown_ll:
                mSpinerPopWindow.showSpinWindow(mSpinerPopWindow, tvValue);
                break;
            case R.id.get_code_btn:
                if (isCanClick) {
                    input_phone = getPhoneEdit().getText().toString().trim();
                    String area = tvValue.getText().toString().trim();
                    geeTestSendCode(area);
                }
                break;
            case R.id.forget_next_btn:
                if (state == 1 && isNextBtnCanClick) {
                    String emailStr = getEmilRegisterEdit().getText().toString().trim();
                    pwdFindByEmail(emailStr);
                } else if (state == 0 && isNextBtnCanClick) {
                    input_phone = getPhoneEdit().getText().toString().trim();
                    String code = getPhoneCodeValidate().getText().toString().trim();
                    String newPassword = getPhoneNewPassword().getText().toString().trim();
                    String configNewPassword = getPhoneConfigNewPassword().getText().toString().trim();
                    String area = tvValue.getText().toString().trim();
                    pwdFindByPhone(this, area, code, newPassword, configNewPassword);
                }
                break;
        }
    }

    private void pwdFindByEmail(String emailStr) {
        if (!TextUtils.isEmpty(emailStr)) {
            boolean isCanSend = Utils.checkEmail(emailStr);
            if (!isCanSend) {
                Utils.showToast(PhoneForgetActivity.this, "请输入正确的邮箱");
            } else {
                Utils.showProgressDialog(PhoneForgetActivity.this, "验证邮箱中...", null);
                Map<String, String> map = new TreeMap<>();
                map.put("act", "send_email");
                map.put("email", emailStr);
                CommonDao.getInstance().setIResultCallBack(PhoneForgetActivity.this, 3)
                        .setUrl(URLHelper.getInstance().getUrlNew("userlogin", "findPwd", map))
                        .getRequest();
            }
        } else {
            Utils.showToast(PhoneForgetActivity.this, "邮箱账号不能为空");
        }
    }

    private void geeTestSendCode(final String area) {
        if (context == null) {
            return;
        }
        try {
            boolean isCanSend = Utils.isPhoneNoRight(context, input_phone, area);
            if (isCanSend) {
                GeeTestUtils geeTestUtils = new GeeTestUtils(context);
                geeTestUtils.executeGeeTest(PhoneForgetActivity.this);
                geeTestUtils.setValidate(new GeeTestUtils.IValidate() {
                    @Override
                    public void getValidateState(boolean bol) {
                        if (bol) {
                            Utils.showProgressDialog(PhoneForgetActivity.this, "获取验证码中...", null);
                            Map<String, String> map = new TreeMap<>();
                            map.put("mobile", input_phone);
                            map.put("act", "send_mobile");
                            map.put("areacode", Utils.areaToCode(area));
                            map.put("type", "pwd");
                            BaseDao baseDao = new BaseDao();
                            baseDao.setUrl(URLHelper.getInstance().getUrlNew("userlogin", "findPwd", map))
                                    .setIResultCallBack(PhoneForgetActivity.this, 2).getRequest();
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("geeTest", String.valueOf(e.getMessage()));
        }
    }

    @Override
    public void getResult(int code, String result, int executecode) {
        super.getResult(code, result, executecode);
        Utils.dismissProgressDialog();
        switch (executecode) {
            case 2:  // 发送验证码
                switch (code) {
                    case 100:
                        try {
                            JSONObject obj = new JSONObject(result);
                            boolean status = obj.getBoolean("status");
                            Utils.showToast(PhoneForgetActivity.this, obj.get("message").toString());
                            if (status) {
                                isCanClick = false;
                                timer = new Timer();
                                MyTask task = new MyTask();
                                timer.schedule(task, 1000, 1000);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                }
                break;
            case 3: // 重置密码
                switch (code) {
                    case 100:
                        try {
                            JSONObject saveMobileObj = new JSONObject(result);
                            boolean status = saveMobileObj.getBoolean("status");
                            Utils.showToast(PhoneForgetActivity.this, saveMobileObj.get("message").toString());
                            if (status) {
                                if (state == 1) {
                                    Utils.startActivity(PhoneForgetActivity.this, EmailForgotActivity.class);
                                } else {
                                    Bundle bundle = new Bundle();
                                    bundle.putInt("flag", 4);
                                    Utils.startClearAllActivity(PhoneForgetActivity.this, MainActivity.class, bundle);
                                }
                                isNextBtnCanClick = false;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case 101:
                        System.out.println(" FAILD result : " + result);
                        break;
                }
                break;
        }
    }

    @Override
    public void onItemClick(int pos) {
        if (pos >= 0 && pos < mListType.size()) {
            String value = mListType.get(pos);
            tvValue.setText(value.toString());
            mSpinerPopWindow.setAreaPhoneHint(this, tvValue, getPhoneEdit());
        }
    }

    private void pwdFindByPhone(Context context, String area, String code, String newPassword, String configNewPassword) {
        boolean isCanSend = Utils.isPhoneNoRight(context, input_phone, area);
        if (isCanSend) {
            if (TextUtils.isEmpty(code)) {
                Utils.showToast(context, "验证码不能为空");
            } else if (TextUtils.isEmpty(newPassword) || TextUtils.isEmpty(configNewPassword)) {
                Utils.showToast(context, "密码不能为空");
            } else if (!newPassword.equals(configNewPassword)) {
                Utils.showToast(context, "两次输入的密码必须一致");
            } else if (newPassword.length() <= 7 || newPassword.length() >= 15 || configNewPassword.length() <= 7 || configNewPassword.length() >= 15
                    || Utils.isJustNum(configNewPassword)) {
                Utils.showToast(context, "密码必须在8-14位之间,且不能为纯数字");
            } else {
                Utils.showProgressDialog(context, "验证发送中...", null);
                Map<String, String> map = new TreeMap<>();
                map.put("act", "save_mobile");
                map.put("mobile_yzm", code);
                RequestParams params = new RequestParams();
                params.add("tel_pwd", newPassword);
                params.add("tel_pwd2", configNewPassword);
                map.put("mobile", input_phone);
                map.put("areacode", Utils.areaToCode(area));
                new BaseDao().setIResultCallBack(PhoneForgetActivity.this, 3).setUrl(URLHelper.getInstance().getUrlNew("userlogin", "findPwd", map)).setParams(params).postRequest();
            }
        }
    }

    @Override
    protected void onDestroy() {
        if (timer != null) {
            timer.cancel();
            timer.purge();
        }
        super.onDestroy();
    }

    public class MyTask extends TimerTask {
        private int recLen = 61;

        @Override
        public void run() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    recLen--;
                    getCode.setText(recLen + "秒后重新发送");
                    getCode.setBackgroundResource(R.drawable.shape_coners_code);
                    getCode.setTextColor(getResources().getColor(R.color.white));
                    if (recLen < 0) {
                        isCanClick = true;
                        timer.cancel();
                        timer.purge();
                        timer = null;
                        getCode.setText("获取验证码");
                        getCode.setBackgroundResource(R.drawable.shape_corners);
                        recLen = 61;
                    }
                }
            });

        }
    }
}
