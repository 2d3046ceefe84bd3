/*
 * Binds a mobile number to the current account in three network steps. Tapping the code button
 * reads the number and the area label and checks the number's format. It then runs a GeeTest
 * challenge and, once that passes, asks the server to check the number (request 1). A positive
 * answer triggers the SMS request (request 2), whose success starts a countdown that blocks
 * further taps. The next button sends number, code and user identifiers to the update endpoint
 * (request 3). All replies arrive in getResult, told apart by the execute code given at each
 * callback registration, and they share input_phone and the area label.
 */
package com.calmeno.mobile.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.geetest.android.sdk.GeeTestUtils;
import com.calmeno.mobile.R;
import com.calmeno.mobile.adapter.SpinerAdapter;
import com.calmeno.mobile.app.MainApplication;
import com.calmeno.mobile.base.BaseActivity;
import com.calmeno.mobile.base.BaseDao;
import com.calmeno.mobile.bean.PhoneCodeBean;
import com.calmeno.mobile.bean.PhoneTestBean;
import com.calmeno.mobile.dao.CommonDao;
import com.calmeno.mobile.http.URLHelper;
import com.calmeno.mobile.ui.weight.SpinerPopWindow;
import com.calmeno.mobile.utils.JsonUtil;
import com.calmeno.mobile.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the spinner's item listener so the area popup reports picks back through onItemClick.
 */
public class PhoneTestActivity1 extends BaseActivity implements SpinerAdapter.IOnItemSelectListener{
    private ImageView back_iv;
    private EditText phone_test_edit,phone_code_edit;
    /**
     * Re-read from the field on each button press and reused when later replies arrive, so the SMS
     * and bind requests send whatever was typed at the last press.
     */
    private String input_phone;
    private Button get_code_btn,next_btn;
    private RequestQueue mQueue;
    private String url;
    private PhoneCodeBean codeBean;
    /**
     * False while the resend countdown runs; get_code_btn taps are ignored until MyTask sets it
     * back.
     */
    private boolean isCanClick=true;
    /**
     * Holds the running countdown, or null when none runs, so onDestroy and a new send can cancel
     * it.
     */
    private Timer timer=null;
    private TextView bindTvValue;
    /**
     * Replaced in initData by the fixed-size list that Arrays.asList builds over the area array.
     */
    private List<String> mListType=new ArrayList<String>();
    private SpinerAdapter mAdapter;
    private SpinerPopWindow mSpinerPopWindow;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_test_activity1);
        initView();
        initData();
        initListener();
    }

    @Override
    public void initView() {
        back_iv= (ImageView) findViewById(R.id.back_iv);
        phone_test_edit= (EditText) findViewById(R.id.phone_bind_edit);
        phone_code_edit= (EditText) findViewById(R.id.phone_code_edit);
        get_code_btn= (Button) findViewById(R.id.get_code_btn);
        next_btn= (Button) findViewById(R.id.next_btn);
        bindTvValue = (TextView) findViewById(R.id.bind_tv_value);
        // One request queue per activity; onDestroy stops it.
        mQueue= Volley.newRequestQueue(this);
        mQueue.start();
    }

    @Override
    public void initListener() {
        back_iv.setOnClickListener(this);
        get_code_btn.setOnClickListener(this);
        next_btn.setOnClickListener(this);
        findViewById(R.id.regist_area_dropdown_ll).setOnClickListener(this);

    }

    @Override
    public void initData() {
        // The first area entry is the default: index 0 is marked in the adapter and its text goes
        // into the label.
        String[] names = getResources().getStringArray(R.array.area);
        mListType= Arrays.asList(names);
        mAdapter = new SpinerAdapter(this,mListType);
        mAdapter.refreshData(mListType, 0);
        bindTvValue.setText(names[0]);

        mSpinerPopWindow = new SpinerPopWindow(this);
        mSpinerPopWindow.setAdatper(mAdapter);
        mSpinerPopWindow.setItemListener(this);

        // initData runs on the UI thread from onCreate, so runOnUiThread executes this at once.
        // Only the mainland default gets its hint here; later picks get theirs from
        // setAreaPhoneHint.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(bindTvValue.getText().toString().trim().equals("大陆")){
                    getPhoneBindEdit().setHint("请填写大陆手机号");
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the queue and cancels any countdown, so no timer ticks keep posting view updates
        // after the screen is gone.
        if (mQueue != null) {
            mQueue.stop();
        }
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * Looks up the same view that phone_test_edit already holds.
     */
    private EditText getPhoneBindEdit(){
        return   (EditText) findViewById(
                R.id.phone_bind_edit);
    }

    private EditText getValidateConfirmPwd(){
        return   (EditText) findViewById(
                R.id.validate_confirm_pwd);
    }
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.back_iv:
                finish();
                break;
            case R.id.get_code_btn:
                if(isCanClick){
                    input_phone = phone_test_edit.getText().toString().trim();
                    String area =bindTvValue.getText().toString().trim();
                    // The area label text is passed as shown; Utils.areaToCode turns it into a
                    // code only when a request is built.
                    geeTestSendCode(area);
                }
                break;
            case R.id.regist_area_dropdown_ll:
                mSpinerPopWindow.showSpinWindow(mSpinerPopWindow,bindTvValue);
                break;
            case R.id.next_btn:
                // Only the bind step checks connectivity first; the code step goes straight to
                // validation.
                if (Utils.isNetworkAvailable(this)) {
                    input_phone = phone_test_edit.getText().toString().trim();
                    String vcode = phone_code_edit.getText().toString().trim();
                    String area = bindTvValue.getText().toString().trim();
                    // The password is fixed at "1", so the empty-password branch in bindPhone is
                    // not reached from this path.
                    String pwd = "1";
                    bindPhone(area, vcode, pwd);
                }else{
                    Utils.showToast(this, "网络连接出错，请检查您的网络设置~");
                }
                break;
        }
    }

    /**
     * Checks the number against the area, then the code, and sends nothing unless both checks
     * pass.
     */
    private void bindPhone(String area ,String vcode,String pwd){

        if (Utils.isPhoneNoRight(context, input_phone,area)) {
            if (TextUtils.isEmpty(vcode)) {
                Utils.showToast(context, "验证码不能为空");
            } else if (TextUtils.isEmpty(pwd)) {
                Utils.showToast(context, "请填入登录密码");
            } else {
                // TreeMap keeps the parameters sorted by key.
                Map<String, String> map = new TreeMap<>();
                map.put("mobile_code",vcode);
                map.put("mobile",input_phone);
                map.put("passwd",pwd);
                map.put("uid", MainApplication.getInstance().getUid());
                map.put("mp_openid", URLHelper.getInstance().getOpenId(MainApplication.getInstance().getUid()));
                // Execute code 3 marks this reply for the bind branch of getResult.
                CommonDao.getInstance().setIResultCallBack(this,3).setUrl(URLHelper.getInstance().getUrlNew("user","updateMobile",map)).getRequest();

                // The dialog opens after the request is issued; getResult closes it on any reply
                // tagged 3.
                Utils.showProgressDialog(this,"验证验证码中",null);
            }
        }

    }

    /**
     * The number check gates the challenge, and the check request goes out only from the pass
     * callback. Any exception while setting this up is printed and swallowed, leaving isCanClick
     * true so the user can tap again.
     */
    private void geeTestSendCode(final String area){
        if (context != null) {
            try {
                    if (Utils.isPhoneNoRight(context, input_phone,area)) {
                        GeeTestUtils geeUtils = new GeeTestUtils(context);
                        geeUtils.executeGeeTest(this);
                        geeUtils.setValidate(new GeeTestUtils.IValidate() {
                            @Override
                            public void getValidateState(boolean ifValidatePassed) {
                                if (ifValidatePassed) {
                                    // check the number first; the SMS is requested once the check passes
                                    Map<String, String> map = new TreeMap<>();
                                    map.put("ac","mobile");
                                    map.put("mobile",input_phone);
                                    map.put("functype","bind_mobile");
                                    map.put("areacode",Utils.areaToCode(area));
                                    // Execute code 1 routes the check reply to the first branch of
                                    // getResult, which issues the SMS request.
                                    CommonDao.getInstance().setIResultCallBack(PhoneTestActivity1.this, 1).setUrl(URLHelper.getInstance().getUrlNew("userlogin", "checkSingleField", map)).getRequest();
                                }
                            }
                        });
                    }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    private void geeTestSendCode2(final String area){
        if (context != null) {
            try {
                if (Utils.isPhoneNoRight(context, input_phone,area)) {
                    GeeTestUtils geeTestUtils = new GeeTestUtils(context);
                    geeTestUtils.executeGeeTest(this);
                    geeTestUtils.setValidate(new GeeTestUtils.IValidate() {
                        @Override
                        public void getValidateState(boolean ifValidatePassed) {
                            if (ifValidatePassed) {
                                Map<String, String> map = new TreeMap<>();
                                map.put("mobile", input_phone);
                                map.put("uid", MainApplication.getInstance().getUid());
                                map.put("mp_openid", URLHelper.getInstance().getOpenId(MainApplication.getInstance().getUid()));
                                map.put("type", "bindmobile");
                                map.put("areacode", Utils.areaToCode(area));
                                BaseDao baseDao = new BaseDao();
                                baseDao.setUrl(URLHelper.getInstance().getUrlNew("userlogin","mobilePostApi",map)).setIResultCallBack(PhoneTestActivity1.this,2).getRequest();

                            }
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    @Override
    public void onItemClick(int pos) {
        // Guards against an index outside the area list before updating the label and the phone
        // hint for the new area.
        if (pos >= 0 && pos < mListType.size()) {
            String value = mListType.get(pos);
            bindTvValue.setText(value.toString());
            mSpinerPopWindow.setAreaPhoneHint(this,bindTvValue,getPhoneBindEdit());
        }
    }

    @Override
    public void getResult(int code, String result, int executecode) {
        super.getResult(code, result, executecode);
        // Request 1 (number check). A true status leads straight to the SMS request, with the area
        // code taken again from the current label.
        if(executecode==1){
            switch (code) {
                case 100:
                    try {
                        JSONObject json = new JSONObject(result);
                        boolean status = json.getBoolean("status");
                        if(status) {
                            Map<String, String> map = new TreeMap<>();
                            map.put("mobile", input_phone);
                            map.put("uid", MainApplication.getInstance().getUid());
                            map.put("mp_openid", URLHelper.getInstance().getOpenId(MainApplication.getInstance().getUid()));
                            map.put("type", "bindmobile");
                            map.put("areacode", Utils.areaToCode(bindTvValue.getText().toString().trim()));

                            BaseDao baseDao = new BaseDao();
                            baseDao.setUrl(URLHelper.getInstance().getUrlNew("userlogin", "mobilePostApi", map)).setIResultCallBack(this, 2).getRequest();
                        }else{
                            // On a false status the server's message is shown and no SMS is
                            // requested.
                            Utils.showToast(this,json.getString("message"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 101:
                    // A 101 reply is only logged, with no message to the user.
                    System.out.println(" FAILD : " + result);
                    break;
                default:
                    break;
            }

        }else if(executecode==2){
            switch(code){
                case 100 :  {
                    try {
                        JSONObject json = new JSONObject(result);
                        boolean status = json.getBoolean("status");
                        if(status) {
                            // The button is locked before the countdown is scheduled. Any previous
                            // timer is cancelled so two countdowns never tick on the same button.
                            isCanClick=false;
                            if(timer!=null){
                                timer.cancel();
                            }
                            timer=new Timer();
                            MyTask task=new MyTask();
                            // The first tick comes one second after scheduling, then one every
                            // second.
                            timer.schedule(task,1000,1000);
                            Utils.showToast(this,"短信验证码已发送");
                        }else{
                            Utils.showToast(this,json.getString("message"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    PhoneTestBean bean= JsonUtil.newInstance().fromJson(result, PhoneTestBean.class);
                }
                break;
                default:
                    break;
            }
        }else if(executecode==3){
            // The progress dialog from bindPhone is dismissed first, whatever the reply code.
            Utils.dismissProgressDialog();
            switch(code){
                case 100 :  {
                    try {
                        JSONObject json = new JSONObject(result);
                        boolean status = json.getBoolean("status");
                        if(status) {
                            // The cached user info gets the new number before the edit screen
                            // opens, and this screen then closes.
                            MainApplication.getInstance().getUserInfo().getData().setMobile(input_phone);
                            Utils.startActivity(this, UserInfoEditActivity.class);
                            finish();
                        }
                        // The server message is shown whether the bind succeeded or not.
                        Utils.showToast(this,json.getString("message"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
                case 101: {
                    System.out.println(" FAILD result : " + result);
                }
                break;

            }
        }
    }
    /** Counts the resend button down once a second, then re-enables it. */
    public class MyTask extends TimerTask{
        /**
         * Each tick decrements before display, so the button shows 60 down to 0 over 61 ticks. The
         * 62nd tick reaches -1 and resets the button, about 62 seconds after the SMS was sent.
         */
        private int recLen=61;
        @Override
        public void run() {
            // TimerTask runs on the Timer's own thread, so the counter and view changes are posted
            // to the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    recLen--;
                    get_code_btn.setText(recLen+"秒后重新发送");
                    get_code_btn.setBackgroundResource(R.drawable.shape_coners_code);
                    get_code_btn.setTextColor(getResources().getColor(R.color.white));
                    // Cancelling and nulling the timer lets the next successful send create a
                    // fresh one. Resetting recLen returns the counter to its starting value.
                    if(recLen<0){
                        isCanClick=true;
                        timer.cancel();
                        timer.purge();
                        timer=null;
                        get_code_btn.setText("获取验证码");
                        get_code_btn.setBackgroundResource(R.drawable.shape_corners);
                        recLen=61;
                    }
                }
            });
        }
    }

}
