/*
 * Verifies a phone number by SMS code before registration or a password reset. Tapping the code
 * label validates the number and checks it with the server (flag 1). On success it asks the server
 * to send a code (flag 2), which starts a one-second countdown that blocks resending. The next
 * button checks the entered code (flag 3), and on success opens RegistActivity with the phone, the
 * mode string and the title. The number passed to setIResultCallBack arrives as getResult's flag
 * argument and selects the branch.
 */
package com.calmeno.mobile.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.calmeno.mobile.R;
import com.calmeno.mobile.http.URLHelper;
import com.calmeno.mobile.base.BaseActivity;
import com.calmeno.mobile.base.BaseDao;
import com.calmeno.mobile.bean.PhoneTestBean;
import com.calmeno.mobile.utils.Utils;
import com.calmeno.mobile.utils.JsonUtil;
import com.calmeno.mobile.utils.QQLoginUtils;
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
    /**
     * Captured when a code is requested, and reused by the next button, so edits to the field
     * afterward are not what gets verified.
     */
    private String phone;
    /**
     * Mode string from the intent. It is sent as type in the existence check and forwarded to
     * RegistActivity.
     */
    private String flag;
    private String code;
    private String titleName;
    private ImageView backIcon;
    private ImageView qqLoginIcon;
    TextView codeText;
    /**
     * False from a successful send until the countdown ends; while false, taps on the code label
     * do nothing.
     */
    boolean canSendCode = true;
    Timer timer = null;
    /**
     * One more than the seconds shown. The first tick drops it to 60, so the label counts from 60
     * down to 1, and the following tick resets it.
     */
    int countdown = 61;

    public void initView() {
        phoneInput = (EditText) findViewById(R.id.phone_input_et);
        titleText = (TextView) findViewById(R.id.title_name);
        // Needs titleName, which is why onCreate runs initData before initView.
        titleText.setText(titleName);
        backIcon = (ImageView) findViewById(R.id.back_iv);
        nextButton = (Button) findViewById(R.id.next_btn);
        qqLoginIcon = (ImageView) findViewById(R.id.qq_login_iv);
        codeText = (TextView) findViewById(R.id.code_tv);
        codeInput = (EditText) findViewById(R.id.code_et);
    }

    /**
     * The parameter flag shadows the mode field, so that field is reached below as this.flag. The
     * progress dialog is dismissed first, whatever the response.
     */
    @Override
    public void getResult(int code, String result, int flag) {
        super.getResult(code, result, flag);
        Utils.dismissProgressDialog();
        switch (flag) {
            case 1:
                switch (code) {
                    case 100:
                        PhoneTestBean bean = JsonUtil.newInstance().fromJson(result, PhoneTestBean.class);
                        // Only status 1 triggers the code send; the server's data text is toasted
                        // in either case.
                        if (bean.getStatus() == 1) {
                            Map<String, String> requestParams = new TreeMap<>();
                            requestParams.put("mobile", phone);
                            new BaseDao().setUrl(URLHelper.getInstance().getUrl("send_authcode", requestParams)).setIResultCallBack(this, 2).getRequest();
                        }
                        Utils.showToast(this, bean.getData());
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
                        PhoneTestBean bean = JsonUtil.newInstance().fromJson(result, PhoneTestBean.class);
                        // The countdown starts after a one-second delay and repeats every second,
                        // and only after a successful send. Codes other than 100 in this branch
                        // are ignored.
                        if (bean.getStatus() == 1) {
                            canSendCode = false;
                            CountdownTask countdownTask = new CountdownTask();
                            timer = new Timer();
                            timer.schedule(countdownTask, 1000, 1000);
                        } else {
                            Utils.showToast(this, "发送验证码失败 ");
                        }
                        break;
                }
                break;
            case 3:
                Utils.dismissProgressDialog();
                switch (code) {
                    case 100:
                        PhoneTestBean bean = JsonUtil.newInstance().fromJson(result, PhoneTestBean.class);
                        if (bean.getStatus() == 1) {
                            Bundle extras = new Bundle();
                            extras.putString("phone", phone);
                            // this.flag is the mode string, not the int branch number received by
                            // this method.
                            extras.putString("flag", this.flag);
                            extras.putString("tilte_name", titleName);
                            Utils.startActivity(this, RegistActivity.class, extras);
                        } else {
                            Utils.showToast(this, bean.getData());
                        }
                        break;
                    case 101:
                        System.out.println(" FAILD result : " + result);
                        break;
                }
                break;
        }
    }

    public void initListener() {
        nextButton.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        qqLoginIcon.setOnClickListener(this);
        codeText.setOnClickListener(this);
    }

    public void initData() {
        // The key includes a leading space and must match the sender exactly; MyActivity puts it
        // with the same spelling.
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
                new QQLoginUtils(this);
                break;
            case R.id.code_tv:
                if (canSendCode) {
                    phone = phoneInput.getText().toString().trim();
                    // trim makes input made only of whitespace count as empty.
                    if (phone.equals("") || phone == null) {
                        Utils.showToast(this, "手机号码不能为空");
                    } else {
                        if (Utils.isPhoneNoRight(this, phone, "大陆")) {
                            Map<String, String> requestParams = new TreeMap<>();
                            requestParams.put("mobile", phone);
                            requestParams.put("type", flag);
                            new BaseDao().setUrl(URLHelper.getInstance().getUrl("check_username_exist", requestParams)).setIResultCallBack(this, 1).getRequest();
                            // Dismissed by getResult in whichever branch the response lands.
                            Utils.showProgressDialog(this, "获取验证码中...", null);
                        } else {
                            Utils.showToast(this, "手机号码格式不对");
                        }
                    }
                }
                break;
            case R.id.next_btn:
                code = codeInput.getText().toString().trim();
                if (code == null || code.equals("")) {
                    Utils.showToast(this, "验证码不能为空");
                } else {
                    TreeMap<String, String> requestParams = new TreeMap<>();
                    // phone is not re-read from the input here; it is the value captured by the
                    // last code request.
                    requestParams.put("mobile", phone);
                    requestParams.put("code", code);
                    String url = URLHelper.getInstance().getUrl("check_authcode", requestParams);
                    new BaseDao().setUrl(url).setIResultCallBack(this, 3).getRequest();
                    Utils.showProgressDialog(this, "验证验证码中", null);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_test);
        initData();
        initView();
        initListener();
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops pending ticks, so the task cannot post label updates once the screen is
        // destroyed.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onDestroy();
    }

    /**
     * Runs on the Timer's background thread and posts each tick to the UI thread, so countdown,
     * canSendCode and the label are changed only on the main thread.
     */
    class CountdownTask extends TimerTask {

        @Override
        public void run() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    countdown--;
                    // At zero the label and canSendCode are restored, the timer is cancelled, and
                    // the counter goes back to 61 for the next send.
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
