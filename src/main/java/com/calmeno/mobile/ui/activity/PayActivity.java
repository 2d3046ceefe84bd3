/*
 * Runs the coin recharge screen: the user picks one of five preset amounts or types a custom one,
 * chooses WeChat Pay or Alipay, and pays the amount shown in tv_price_pay. For Alipay, the pay
 * button posts the amount through CommonDao with callback code 1. getResult then runs the Alipay
 * SDK on a worker thread, mPayHandler forwards the SDK result to the server with code 2, and
 * getResult shows the server's reply. For WeChat, weixinPay fetches a signed order with Volley,
 * saves its order id and amount in SpUtil, and hands a PayReq to the WeChat app. When the saved
 * recharge status is "0" at creation, MyTask polls the order-query endpoint from that saved order
 * every three seconds until it succeeds or recLen runs out. onResume reloads the user's balances
 * each time the screen returns.
 */
package com.calmeno.mobile.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.NumberKeyListener;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.calmeno.mobile.R;
import com.calmeno.mobile.app.MainApplication;
import com.calmeno.mobile.base.BaseActivity;
import com.calmeno.mobile.bean.QueryData;
import com.calmeno.mobile.bean.UserInfoBean;
import com.calmeno.mobile.bean.WXPayData;
import com.calmeno.mobile.dao.CommonDao;
import com.calmeno.mobile.http.URLHelper;
import com.calmeno.mobile.ui.weight.CircleImageView;
import com.calmeno.mobile.utils.DialogUtils;
import com.calmeno.mobile.utils.JsonUtil;
import com.calmeno.mobile.utils.Utils;
import com.calmeno.mobile.wxapi.PayResult;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付
 */
public class PayActivity extends BaseActivity {
    /**
     * Volley queue created and started in onCreate and stopped in onDestroy; weixinPay,
     * getUserInfo and getQuery all send their GET requests through it.
     */
    private RequestQueue mQueue;
    private RadioButton weixin_pay, ali_pay;
    private RadioGroup zhifu_ll;
    private ImageView back_iv;
    /**
     * Points at the live screen so other classes can reach it; onCreate sets it and onDestroy
     * clears it only if it still refers to this instance.
     */
    public static PayActivity instance = null;
    private TextView exchange_tv,name_tv_pay;
    /**
     * tv_price_pay mirrors the chosen amount, and its text, not the money field, is what both
     * payment requests send as the amount.
     */
    private TextView tv_1_pay, tv_2_pay, tv_3_pay, tv_4_pay, tv_5_pay, tv_price_pay;
    /**
     * Free-entry amount field; the key listener set in initListener limits it to the digits 0 to
     * 9.
     */
    private EditText tv_6_pay;
    private LinearLayout ll_6_pay;
    private TextView cat_money, cat_bean,count_cat_bean;
    private CircleImageView user_logo_iv_pay;
    private Button pay_btn;
    /**
     * Currently chosen amount as text; "0" means nothing usable is chosen, and the pay button
     * refuses to start a payment in that case.
     */
    private String money;
    private InputMethodManager imm;
    private WXPayData WXPD;
    private IWXAPI api;
    /**
     * Shared query-parameter map; the pay button, weixinPay and MyTask each replace it with a
     * fresh TreeMap before filling it, so no stale keys carry over.
     */
    private TreeMap<String, String> map;
    private UserInfoBean userInfo;
    private PayReq req;
    private StringBuffer sb;
    private QueryData queryData;
    private ScrollView scrollView;

    private Timer timer;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Value read from the launching intent and saved with SpUtil.setNumber; bund later reads the
     * saved copy and only returns to a player when it equals 1.
     */
    private int number = 0;
    private String intGid, intCid, mobile;
    private String order_id;

    /**
     * Main-thread handler used only to delay the scroll to the bottom after the custom field is
     * tapped.
     */
    private Handler mHandler = new Handler();


    private int payStatue;
    /**
     * Stays 0 until getQuery sees a successful order status; MyTask then stops sending queries and
     * cancels the timer on its next tick.
     */
    private int isFirst = 0;

    private static final int SDK_PAY_FLAG = 1;
    /**
     * Selected payment channel, either "weixin" or "ali", set by the radio group listener; the pay
     * button branches on it.
     */
    private String payment = "weixin";

    /**
     * Created with the no-argument Handler constructor while the activity is constructed, so it is
     * bound to the main looper and handleMessage runs on the UI thread even though the Alipay
     * result is produced on a worker thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler mPayHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // msg.obj is the raw result string returned by PayTask.pay in the worker
                    // started from getResult.
                    PayResult payResult = new PayResult((String) msg.obj);
                    // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                    String resultInfo = payResult.getResult();

                    // The SDK's result string is posted unchanged as the "result" field so the
                    // server can evaluate it.
                    RequestParams params = new RequestParams();
                    params.add("result",resultInfo);

                    // Local map, separate from the map field, carrying the uid and its open id as
                    // URL query parameters.
                    Map<String, String> map = new TreeMap<>();
                    map.put("uid", MainApplication.getInstance().getUid());
                    map.put("mp_openid", URLHelper.getInstance().getOpenId(MainApplication.getInstance().getUid()));
                    // Callback code 2 routes the server's reply to the second branch of getResult,
                    // which only shows the reply's message.
                    CommonDao.getInstance()
                            .setIResultCallBack(PayActivity.this, 2)
                            .setParams(params)
                            .setUrl(URLHelper.getInstance().getUrlNew("memberpay", "returnAlipay",map)).postRequest();
                    break;
                }


                default:
                    break;
            }
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
        // Published before any other setup so other classes can find this screen as soon as it
        // exists.
        instance = this;

        // The queue must be ready before onResume, which immediately sends the user-info request
        // through it.
        mQueue = Volley.newRequestQueue(this);
        mQueue.start();

        Log.e("支付状态", MainApplication.getInstance().getSpUtil().getRechargeStatue());

        // Status "0" starts order polling once and then moves the status to "1" so a later
        // creation does not poll again; "-1" and "-2" are also reset to "1", and any other value
        // is left as it is.
        if (MainApplication.getInstance().getSpUtil().getRechargeStatue().equals("0")) {
            MyTask task = new MyTask();
            timer = new Timer();
            // First run is immediate and each later run comes 3000 ms after the previous one; the
            // timer thread only hands work to the UI thread.
            timer.schedule(task, 0, 3000);
            MainApplication.getInstance().getSpUtil().setRechargeStatue("1");
        } else if (MainApplication.getInstance().getSpUtil().getRechargeStatue().equals("-2")) {
            MainApplication.getInstance().getSpUtil().setRechargeStatue("1");
        } else if (MainApplication.getInstance().getSpUtil().getRechargeStatue().equals("-1")) {
            MainApplication.getInstance().getSpUtil().setRechargeStatue("1");
        }

        // Registers the app with WeChat before any payment request is sent; api is also used for
        // the install check in weixinPay.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);

        api.registerApp("YOUR_WECHAT_APP_ID");

        // Any exception thrown during view setup is printed and swallowed, and initData and
        // initListener still run afterwards.
        try {
            initView();
        } catch (Exception e) {
            e.printStackTrace();
        }
        initData();
        initListener();
    }

    /**
     * Returns to the player the user came from, but only when the saved number is 1. It rebuilds
     * the player's extras from the gid and cid saved in initView and picks the player class from
     * the app-wide activity number: 0 or 1 opens PlayerActivity and stores 0, 2 opens
     * IosVerticalPlayerActivity1, and 3 opens IosVerticalPlayerActivity. For any other activity
     * number no player starts, but the screen still finishes.
     */
    private void bund() {
        if (MainApplication.getInstance().getSpUtil().getNumber() == 1) {
            MainApplication.getInstance().getSpUtil().setIntentNum(0);
            Bundle bundle = new Bundle();
            bundle.putString("gid", MainApplication.getInstance().getSpUtil().getGid());
            bundle.putString("cid", MainApplication.getInstance().getSpUtil().getCid());
            if (MainApplication.getInstance().getActivityNum() == 0) {
                MainApplication.getInstance().setActivityNum(0);
                Utils.startActivity(PayActivity.this, PlayerActivity.class, bundle);
            } else if (MainApplication.getInstance().getActivityNum() == 1) {
                MainApplication.getInstance().setActivityNum(0);
                Utils.startActivity(PayActivity.this, PlayerActivity.class, bundle);
            } else if (MainApplication.getInstance().getActivityNum() == 2) {
                MainApplication.getInstance().setActivityNum(2);
                Utils.startActivity(PayActivity.this, IosVerticalPlayerActivity1.class, bundle);
            } else if (MainApplication.getInstance().getActivityNum() == 3) {
                MainApplication.getInstance().setActivityNum(3);
                Utils.startActivity(PayActivity.this, IosVerticalPlayerActivity.class, bundle);
            }
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            bund();
            finish();
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    public void initView() {
        // An intent-number flag of 1 means this screen was opened with fresh extras. They are
        // copied into SpUtil and the flag is cleared, so bund can still read gid and cid later and
        // a later creation will not read extras again.
        if (MainApplication.getInstance().getSpUtil().getIntentNum() == 1) {
            Bundle bundle = new Bundle();
            bundle = getIntent().getExtras();

            number  = bundle.getInt("number");
            intGid = bundle.getString("intGid");
            intCid = bundle.getString("intCid");


            MainApplication.getInstance().getSpUtil().setNumber(number);

            MainApplication.getInstance().getSpUtil().setGid(intGid);
            MainApplication.getInstance().getSpUtil().setCid(intCid);
            MainApplication.getInstance().getSpUtil().setIntentNum(0);
        }

        req = new PayReq();

        scrollView = (ScrollView) this.findViewById(R.id.scrollView);
        back_iv = (ImageView) this.findViewById(R.id.back_iv);
        exchange_tv = (TextView) this.findViewById(R.id.exchange_tv);

        tv_1_pay = (TextView) this.findViewById(R.id.tv_1_pay);
        tv_2_pay = (TextView) this.findViewById(R.id.tv_2_pay);
        tv_3_pay = (TextView) this.findViewById(R.id.tv_3_pay);
        tv_4_pay = (TextView) this.findViewById(R.id.tv_4_pay);
        tv_5_pay = (TextView) this.findViewById(R.id.tv_5_pay);

        name_tv_pay = (TextView) this.findViewById(R.id.name_tv_pay);

        ll_6_pay = (LinearLayout) this.findViewById(R.id.ll_6_pay);
        tv_6_pay = (EditText) this.findViewById(R.id.tv_6_pay);
        weixin_pay = (RadioButton) this.findViewById(R.id.weixin_pay_btn);
        ali_pay = (RadioButton) this.findViewById(R.id.zhifubao_btn);
        zhifu_ll = (RadioGroup) this.findViewById(R.id.zhifu_ll);

        // Phone input type brings up the numeric keypad for the custom amount.
        tv_6_pay.setInputType(InputType.TYPE_CLASS_PHONE);


        tv_price_pay = (TextView) this.findViewById(R.id.tv_price_pay);
        // Prefers the app-level user name and falls back to the name in the stored user info; if
        // either lookup throws, the label keeps its layout text.
        try {
            if (!TextUtils.isEmpty(MainApplication.getInstance().getUserName())) {
                name_tv_pay.setText(MainApplication.getInstance().getUserName());
            }else {
                name_tv_pay.setText(MainApplication.getInstance().getUserInfo().getData().getUsername());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        cat_money = (TextView) this.findViewById(R.id.cat_money);
        cat_bean = (TextView) this.findViewById(R.id.cat_bean);
        count_cat_bean = (TextView) this.findViewById(R.id.count_cat_bean);
        count_cat_bean.setText("猫币");

        user_logo_iv_pay = (CircleImageView) this.findViewById(R.id.user_logo_iv_pay);
        imageLoader.displayImage(MainApplication.getInstance().getUserInfo().getData().getAvatar(), user_logo_iv_pay, Utils.getOptionNoLoadingImage());
        pay_btn = (Button) this.findViewById(R.id.pay_btn);
        // Default amount is the first character of the first preset label, so that label must be
        // at least one character long and start with the amount digit.
        money = tv_1_pay.getText().toString().substring(0, 1);
        tv_price_pay.setText(money);

        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        // Starts with the cursor hidden and the keyboard closed; isShouldHideInput shows the
        // cursor again when the field is touched.
        tv_6_pay.setCursorVisible(false);
        imm.hideSoftInputFromWindow(tv_6_pay.getWindowToken(), 0); //隐藏键盘

        // The first preset starts highlighted, matching the amount just taken from its label.
        tv_1_pay.setBackgroundResource(R.drawable.exchange_true);
        tv_2_pay.setBackgroundResource(R.drawable.exchange_false);
        tv_3_pay.setBackgroundResource(R.drawable.exchange_false);
        tv_4_pay.setBackgroundResource(R.drawable.exchange_false);
        tv_5_pay.setBackgroundResource(R.drawable.exchange_false);
        ll_6_pay.setBackgroundResource(R.drawable.exchange_false);
        pay_btn.setClickable(true);


    }

    @Override
    public void initListener() {
        // Routes the back, exchange, five preset and pay clicks to this activity's onClick.
        back_iv.setOnClickListener(this);
        exchange_tv.setOnClickListener(this);

        tv_1_pay.setOnClickListener(this);
        tv_2_pay.setOnClickListener(this);
        tv_3_pay.setOnClickListener(this);
        tv_4_pay.setOnClickListener(this);
        tv_5_pay.setOnClickListener(this);
        pay_btn.setOnClickListener(this);

        tv_6_pay.setOnClickListener(this);
        // 固定可输入的字符
        tv_6_pay.setKeyListener(new NumberKeyListener() {
            @Override
            protected char[] getAcceptedChars() {
                char[] numberChars = {'1', '2', '3', '4', '5', '6', '7', '8', '9', '0'};
                return numberChars;
            }

            @Override
            public int getInputType() {
                return InputType.TYPE_CLASS_PHONE;
            }
        });
        // A view keeps only one click listener, so this one replaces the activity set just above;
        // tapping the field scrolls to the bottom after 100 ms, which gives the keyboard time to
        // open, and onClick never sees this field.
        tv_6_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                    }
                }, 100);
            }
        });
        // Keeps money and the price label in step with every edit of the custom field.
        tv_6_pay.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.e("onTextChanged-start", start + "");
                Log.e("onTextChanged-before", before + "");
                Log.e("onTextChanged-count", count + "");
                try {
                    // An empty field is stored as "0" so the pay button treats it as no amount
                    // chosen; for example, typing "50" shows 50, and deleting both digits shows 0.
                    money = tv_6_pay.getText().toString();
                    if (money.equals("")) {
                        money = "0";
                        tv_price_pay.setText(money);
                    } else {
                        tv_price_pay.setText(money);
                    }
                } catch (Exception e) {
                }

            }
        });
        // Restyles the two payment buttons so the checked one is white on the selected shape, and
        // records the channel in payment.
        zhifu_ll.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.weixin_pay_btn) {
                    weixin_pay.setBackgroundResource(R.drawable.dingyue_false_shape_corners);
                    weixin_pay.setTextColor(Color.WHITE);
                    ali_pay.setTextColor(Color.parseColor("#5C5C5C"));
                    ali_pay.setBackgroundResource(R.drawable.pay_selector);
                    payment = "weixin";
                } else if (checkedId == R.id.zhifubao_btn) {
                    ali_pay.setBackgroundResource(R.drawable.dingyue_false_shape_corners);
                    ali_pay.setTextColor(Color.WHITE);
                    weixin_pay.setTextColor(Color.parseColor("#5C5C5C"));
                    weixin_pay.setBackgroundResource(R.drawable.pay_selector);
                    payment = "ali";
                }
            }
        });
    }

    @Override
    public void initData() {
        // Starts with an empty order holder; weixinPay replaces it with the parsed server
        // response.
        WXPD = new WXPayData();
        String money = MainApplication.getInstance().getUserInfo().getData().getMoney_one();
        String money_bean = MainApplication.getInstance().getUserInfo().getData().getMoney_two();
        if (money != null) {
            cat_money.setText(money);
        } else {
            cat_money.setText("0");
        }

        if (money_bean != null) {
            cat_bean.setText(money_bean);
        } else {
            cat_bean.setText("0");
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.back_iv:
                bund();

                finish();
                break;
            case R.id.exchange_tv:
                Utils.startActivity(PayActivity.this, ChangeDouActivity.class);
                break;
            case R.id.tv_1_pay:
                tv_1_pay.setBackgroundResource(R.drawable.exchange_true);
                tv_2_pay.setBackgroundResource(R.drawable.exchange_false);
                tv_3_pay.setBackgroundResource(R.drawable.exchange_false);
                tv_4_pay.setBackgroundResource(R.drawable.exchange_false);
                tv_5_pay.setBackgroundResource(R.drawable.exchange_false);
                ll_6_pay.setBackgroundResource(R.drawable.exchange_false);

                // Takes only the leading digit; a label starting "6 ..." gives money "6".
                money = tv_1_pay.getText().toString().substring(0, 1);
                tv_price_pay.setText(money);
                imm.hideSoftInputFromWindow(tv_6_pay.getWindowToken(), 0); //隐藏键盘

                break;
            case R.id.tv_2_pay:
                tv_1_pay.setBackgroundResource(R.drawable.exchange_false);
                tv_2_pay.setBackgroundResource(R.drawable.exchange_true);
                tv_3_pay.setBackgroundResource(R.drawable.exchange_false);
                tv_4_pay.setBackgroundResource(R.drawable.exchange_false);
                tv_5_pay.setBackgroundResource(R.drawable.exchange_false);
                ll_6_pay.setBackgroundResource(R.drawable.exchange_false);

                // The second and third presets use their first two characters, so a label starting
                // "30 ..." gives "30" and must be at least two characters long.
                money = tv_2_pay.getText().toString().substring(0, 2);
                tv_price_pay.setText(money);
                imm.hideSoftInputFromWindow(tv_6_pay.getWindowToken(), 0); //隐藏键盘

                break;
            case R.id.tv_3_pay:
                tv_1_pay.setBackgroundResource(R.drawable.exchange_false);
                tv_2_pay.setBackgroundResource(R.drawable.exchange_false);
                tv_3_pay.setBackgroundResource(R.drawable.exchange_true);
                tv_4_pay.setBackgroundResource(R.drawable.exchange_false);
                tv_5_pay.setBackgroundResource(R.drawable.exchange_false);
                ll_6_pay.setBackgroundResource(R.drawable.exchange_false);

                money = tv_3_pay.getText().toString().substring(0, 2);

                imm.hideSoftInputFromWindow(tv_6_pay.getWindowToken(), 0); //隐藏键盘

                tv_price_pay.setText(money);
                break;
            case R.id.tv_4_pay:
                tv_1_pay.setBackgroundResource(R.drawable.exchange_false);
                tv_2_pay.setBackgroundResource(R.drawable.exchange_false);
                tv_3_pay.setBackgroundResource(R.drawable.exchange_false);
                tv_4_pay.setBackgroundResource(R.drawable.exchange_true);
                tv_5_pay.setBackgroundResource(R.drawable.exchange_false);
                ll_6_pay.setBackgroundResource(R.drawable.exchange_false);

                // The fourth and fifth presets use their first three characters, so a label
                // starting "128 ..." gives "128".
                money = tv_4_pay.getText().toString().substring(0, 3);
                tv_price_pay.setText(money);

                imm.hideSoftInputFromWindow(tv_6_pay.getWindowToken(), 0); //隐藏键盘

                break;
            case R.id.tv_5_pay:
                tv_1_pay.setBackgroundResource(R.drawable.exchange_false);
                tv_2_pay.setBackgroundResource(R.drawable.exchange_false);
                tv_3_pay.setBackgroundResource(R.drawable.exchange_false);
                tv_4_pay.setBackgroundResource(R.drawable.exchange_false);
                tv_5_pay.setBackgroundResource(R.drawable.exchange_true);
                ll_6_pay.setBackgroundResource(R.drawable.exchange_false);

                money = tv_5_pay.getText().toString().substring(0, 3);
                tv_price_pay.setText(money);

                imm.hideSoftInputFromWindow(tv_6_pay.getWindowToken(), 0); //隐藏键盘
                break;
            // Paying needs a bound mobile number and an amount other than "0"; without a mobile
            // number the bind dialog is shown instead of a payment.
            case R.id.pay_btn:
                synchronized (this) {

                    if (!TextUtils.isEmpty(MainApplication.getInstance().getUserInfo().getData().getMobile())) {
                        if (payment.equals("weixin")) {
                            if (!money.equals("0")) {
                                weixinPay();
                            } else {
                                Utils.showToast(PayActivity.this, "请选择猫币充值数量!");
                            }
                        } else if (payment.equals("ali")) {
                            if (!money.equals("0")) {
                                // Alipay order request: the amount goes in the POST body and the
                                // uid and open id in the URL; callback code 1 sends the reply to
                                // the first branch of getResult.
                                RequestParams params = new RequestParams();
                                params.add("money",tv_price_pay.getText().toString());
                                map = new TreeMap<>();
                                map.put("uid", MainApplication.getInstance().getUid());
                                map.put("mp_openid", URLHelper.getInstance().getOpenId(MainApplication.getInstance().getUid()));
                                CommonDao.getInstance()
                                        .setIResultCallBack(PayActivity.this, 1)
                                        .setParams(params)
                                        .setUrl(URLHelper.getInstance().getUrlNew("memberpay", "alipay", map)).postRequest();

                            } else {
                                Utils.showToast(PayActivity.this, "请选择猫币充值数量!");
                            }
                        }
                    } else {
                        //绑定手机号
                        bindDialog();
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void getResult(int code, String result, int executecode) {
        super.getResult(code, result, executecode);
        switch (executecode) {
            case 1:
                switch (code) {
                    case 100:
                        JSONObject json = null;
                        try {
                            json = new JSONObject(result);
                            // Status 1 means data holds the signed order string for the SDK; any
                            // other status shows the server's message.
                            if(json.getInt("status")==1){
                                final String payInfo = json.getString("data");

                                // PayTask.pay blocks until the Alipay flow ends, so it runs on a
                                // new thread, and its result comes back through mPayHandler on the
                                // main thread.
                                Runnable payRunnable = new Runnable() {

                                    @Override
                                    public void run() {
                                        PayTask alipay = new PayTask(PayActivity.this);
                                        // 调用支付接口，获取支付结果
                                        String result = alipay.pay(payInfo, true);
                                        Message msg = new Message();
                                        msg.what = SDK_PAY_FLAG;
                                        msg.obj = result;
                                        mPayHandler.sendMessage(msg);
                                    }
                                };

                                Thread payThread = new Thread(payRunnable);
                                payThread.start();
                            }else{
                                // A JSON error or a missing field ends in the catch below and only
                                // prints the stack trace.
                                Utils.showToast(this,json.getString("message"));
                            }



                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case 101:
                        System.out.println(" FAILD : " + result);
                        break;
                    default:
                        break;
                }
                break;
            case 2:
                switch (code) {
                    case 100:
                        JSONObject json = null;
                        try {
                            json = new JSONObject(result);
                            // Shows the server's verdict on the reported Alipay result; nothing
                            // else on the screen changes.
                            Utils.showToast(context, json.getString("message").toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case 101:
                        System.out.println(" FAILD : " + result);
                        break;
                    default:
                        break;
                }
                break;
        }
    }

    /**
     * Requests a signed WeChat order for the amount in tv_price_pay and passes it to the WeChat
     * app; the Volley reply is delivered on the main thread.
     */
    private void weixinPay() {


        Toast.makeText(this, "获取订单中...", Toast.LENGTH_SHORT).show();
        map = new TreeMap<>();
        map.put("uid", MainApplication.getInstance().getUid());
        map.put("money", tv_price_pay.getText().toString());
        map.put("mp_openid", URLHelper.getInstance().getOpenId(MainApplication.getInstance().getUid()));
        // The uid, amount and open id are carried as query parameters of a GET request.
        final String payUrl = URLHelper.getInstance().getUrlNew("memberpay", "generateWxOrder", map);
        mQueue.add(new JsonObjectRequest(Request.Method.GET, payUrl, (JSONObject) null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // A missing WeChat app, or one too old for the payment API, stops here
                            // with a toast before the response is parsed.
                            if (null != api) {
                                if (isWXAppInstalledAndSupported()) {
                                    // Status 1 in the parsed body means its data part carries
                                    // every field the payment request needs.
                                    WXPD = JsonUtil.newInstance().fromJson(response.toString(), WXPayData.class);
                                    Log.e("订单信息", response.toString());
                                    if (WXPD.getStatus() == 1) {
                                        PayReq req = new PayReq();
                                        req.appId = WXPD.getData().getAppid();
                                        req.partnerId = WXPD.getData().getPartnerid();
                                        req.prepayId = WXPD.getData().getPrepayid();
                                        req.nonceStr = WXPD.getData().getNoncestr();
                                        req.timeStamp = String.valueOf(WXPD.getData().getTimestamp());
                                        // WeChat app payments use this fixed package value; the
                                        // remaining fields come signed from the server.
                                        req.packageValue = "Sign=WXPay";
                                        req.sign = WXPD.getData().getSign();
                                        req.extData = "app data"; // optional

                                        // The order id and the amount are saved so MyTask can
                                        // later query this order as out_trade_no and total_fee,
                                        // even from a later instance of this screen.
                                        MainApplication.getInstance().getSpUtil().setOrder(WXPD.getOrder_id());

                                        Log.e("orderid------", WXPD.getOrder_id());
                                        // Saved before the request goes out, so the stored pair
                                        // always matches the order being paid.
                                        MainApplication.getInstance().getSpUtil().setMoney(tv_price_pay.getText().toString());

                                        // 在支付之前，如果应用没有注册到微信，应该先调用IWXMsg.registerApp将应用注册到微信
                                        api.sendReq(req);
                                    } else {
                                        Toast.makeText(PayActivity.this, "获取订单失败", Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    Toast.makeText(PayActivity.this, "您的手机还未安装微信", Toast.LENGTH_SHORT).show();
                                }
                            }
                        } catch (Exception e) {
                            Toast.makeText(PayActivity.this, "获取订单失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network or HTTP failures are only logged; the user sees no message beyond the
                // earlier toast.
                Log.e("TAG", error.getMessage(), error);
            }
        }));

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (isShouldHideInput(tv_6_pay, ev)) {
                if (imm != null) {
                    imm.hideSoftInputFromWindow(tv_6_pay.getWindowToken(), 0); //隐藏键盘
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        // Reached when the window's views did not consume a non-down event.
        return onTouchEvent(ev);
    }

    /**
     * Beyond answering whether the keyboard should close, this changes state. A touch inside the
     * custom field selects it as the amount source, copies its text, or "0" when empty, into money
     * and the price label, and shows the cursor; a touch outside hides the cursor and returns
     * true. For anything other than an EditText it returns false and changes nothing.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        boolean r = false;
        if (v != null && (v instanceof EditText)) {
            // Filled with the field's top-left corner in window coordinates, which is compared
            // with the touch point below.
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            // Strict comparisons, so a touch exactly on the field's edge counts as outside.
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                r = false;
                // Touching the field makes it the selected option, so every preset highlight is
                // cleared.
                tv_1_pay.setBackgroundResource(R.drawable.exchange_false);
                tv_2_pay.setBackgroundResource(R.drawable.exchange_false);
                tv_3_pay.setBackgroundResource(R.drawable.exchange_false);
                tv_4_pay.setBackgroundResource(R.drawable.exchange_false);
                tv_5_pay.setBackgroundResource(R.drawable.exchange_false);
                ll_6_pay.setBackgroundResource(R.drawable.exchange_true);

                try {
                    money = tv_6_pay.getText().toString();
                    if (money.equals("")) {
                        money = "0";
                        tv_price_pay.setText(money);
                    } else {
                        tv_price_pay.setText(money);
                    }
                } catch (Exception e) {
                }


                tv_6_pay.setCursorVisible(true);

            } else {
                tv_6_pay.setCursorVisible(false);
                r = true;
            }
        }
        return r;
    }

    public boolean isWXAppInstalledAndSupported() {
        // Both checks must pass: the app must be installed and must support the payment API.
        boolean sIsWXAppInstalledAndSupported = api.isWXAppInstalled() && api.isWXAppSupportAPI();
        return sIsWXAppInstalledAndSupported;
    }

    private void bindDialog() {
        // Offers to leave for the profile editor; confirming resets the bind status to 0, opens
        // the editor and closes this screen, while cancelling keeps the screen open.
        DialogUtils.showSelectDialog(context, "先绑定手机再充值哦~", new DialogUtils.DialogClickListener() {
            @Override
            public void confirm() {
                MainApplication.getInstance().getSpUtil().setBindStatue(0);
                Utils.startActivity(PayActivity.this.context, UserInfoEditActivity.class);
                finish();
            }

            @Override
            public void cancel() {
            }
        }, "取消", "去绑定");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, including right after onCreate, so balances
        // refresh after an exchange or a payment elsewhere.
        Map<String, String> map = new TreeMap<>();
        map.put("uid", "" + MainApplication.getInstance().getUid());
        map.put("mp_openid", URLHelper.getInstance().getOpenId(MainApplication.getInstance().getUid()));
        getUserInfo(URLHelper.getInstance().getUrlNew("user", "getUserInfo", map));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any polling and the request queue; instance is cleared only if it still refers to
        // this screen, so a newer screen's reference survives.
        if (timer != null) {
            timer.cancel();
        }
        mQueue.stop();
        if (instance == this) {
            instance = null;
        }
    }

    private void getUserInfo(String url) {
        // Fetches the user info, stores it app-wide and refreshes both balance labels, with "0"
        // for a null balance; a parse error leaves the old values and nothing is shown.
        mQueue.add(new JsonObjectRequest(Request.Method.GET, url, (JSONObject) null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            UserInfoBean userInfo = JsonUtil.newInstance().fromJson(response.toString(), UserInfoBean.class);
                            // Replacing the app-wide user info also updates what the pay button
                            // checks for a bound mobile number.
                            MainApplication.getInstance().setUserInfo(userInfo);
                            //加载金币和猫币
                            String money = MainApplication.getInstance().getUserInfo().getData().getMoney_one();
                            String money_bean = MainApplication.getInstance().getUserInfo().getData().getMoney_two();
                            if (money != null) {
                                cat_money.setText(money);
                            } else {
                                cat_money.setText("0");
                            }

                            if (money_bean != null) {
                                cat_bean.setText(money_bean);
                            } else {
                                cat_bean.setText("0");
                            }
                        } catch (Exception e) {
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("TAG", error.getMessage(), error);
            }
        }));
    }

    private void getQuery(String url) {
        // Checks the saved WeChat order once. Status 1 stops the polling timer, sets isFirst and
        // shows the server's message; any other status is only logged. Both this reply and
        // MyTask's body run on the main thread, so they never touch timer at the same moment.
        mQueue.add(new JsonObjectRequest(Request.Method.GET, url, (JSONObject) null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            queryData = new QueryData();
                            queryData = JsonUtil.newInstance().fromJson(response.toString(), QueryData.class);
                            if (queryData != null) {
                                if (queryData.getStatus() == 1) {
                                    // Cancel and purge stop future ticks and drop the queued task;
                                    // nulling the field tells MyTask that polling has ended.
                                    timer.cancel();
                                    timer.purge();
                                    timer = null;
                                    isFirst = 1;
                                    Toast.makeText(PayActivity.this, queryData.getMessage(), Toast.LENGTH_SHORT).show();
                                } else {
                                    Log.e("payStatue!=1", queryData.getStatus()+"");
                                }
                            }

                        } catch (Exception e) {
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("TAG", error.getMessage(), error);
            }
        }));
    }

    /**
     * Timer task that moves each tick onto the UI thread, counts recLen down and asks getQuery for
     * the order's state while time remains. It also stops the timer once a success has been seen
     * or the countdown reaches zero.
     */
    class MyTask extends TimerTask {

        @Override
        public void run() {
            runOnUiThread(new Runnable() {
                public void run() {
                    // Each tick takes 5 from recLen while ticks come 3 s apart. Starting from 120,
                    // ticks 1 to 23 leave 115 down to 5 and may query (at 0 s to 66 s); tick 24
                    // leaves 0 and stops the timer at 69 s.
                    recLen = recLen - 5;
                    if (recLen > 0) {
                        map = new TreeMap<>();
                        // No query is sent while no order id has been saved, but the countdown
                        // still advances.
                        if (!MainApplication.getInstance().getSpUtil().getOrder().equals("")) {
                            map.put("out_trade_no", MainApplication.getInstance().getSpUtil().getOrder());
                            map.put("total_fee", MainApplication.getInstance().getSpUtil().getMoney());
                            map.put("uid", MainApplication.getInstance().getUid());
                            map.put("mp_openid", URLHelper.getInstance().getOpenId(MainApplication.getInstance().getUid()));
                            String url = URLHelper.getInstance().getUrlNew("memberpay", "wx_order_query", map);
                            // After a success has been seen, the next tick cancels the timer
                            // instead of querying again.
                            if (isFirst == 0) {
                                getQuery(url);
                            } else if (timer != null) {
                                timer.cancel();
                                timer.purge();
                                timer = null;
                            }
                        }
                    } else if (timer != null) {
                        timer.cancel();
                        timer.purge();
                        timer = null;
                    }
                }
            });
        }
    }

    /**
     * Countdown budget shared with MyTask; it is never reset, so one screen instance gets only one
     * polling window.
     */
    private int recLen = 120;   //倒计时120秒调支付结果
}
