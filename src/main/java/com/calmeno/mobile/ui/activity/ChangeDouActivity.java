/*
 * Lets the signed-in user pick or type a bean amount and submit an exchange request for that
 * amount divided by 1000. onCreate builds the views, fills the profile header from the
 * application's cached user info, then wires the listeners. Five preset TextViews and a digit-only
 * EditText all write the shared money field, and tv_money shows money divided by 1000.
 * dispatchTouchEvent screens each touch through isShouldHideInput, which also switches the
 * selection to the custom field when that field is touched. btn_change checks money, builds the
 * URL through URLHelper, and getChange sends it on a Volley queue that lives from initView to
 * onDestroy.
 */
package com.calmeno.mobile.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.NumberKeyListener;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.calmeno.mobile.R;
import com.calmeno.mobile.app.MainApplication;
import com.calmeno.mobile.base.BaseActivity;
import com.calmeno.mobile.bean.ChangeBean;
import com.calmeno.mobile.bean.UserInfoBean;
import com.calmeno.mobile.http.URLHelper;
import com.calmeno.mobile.ui.weight.CircleImageView;
import com.calmeno.mobile.utils.JsonUtil;
import com.calmeno.mobile.utils.Utils;

import java.math.BigDecimal;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * @category 猫豆兑换界面
 * @url uid 用户id money 猫币 mp_openid mp_openid字段
 */
@SuppressLint("ResourceAsColor")
public class ChangeDouActivity extends BaseActivity implements View.OnClickListener{
    private ImageView back_iv;
    private TextView name_tv_change;
    private TextView cat_bean;
    private TextView tv_1_bean;
    private TextView tv_2_bean;
    private TextView tv_3_bean;
    private TextView tv_4_bean;
    private TextView tv_5_bean;
    private TextView cat_money;
    /**
     * Custom-amount input; its text becomes money whenever it changes or is touched.
     */
    private EditText tv_6_count;
    private TextView tv_money;
    /**
     * Currently selected bean amount as a digit string, and the only value btn_change submits; "0"
     * means nothing is selected.
     */
    private String money;
    /**
     * money / 1000 with integer division, so 2500 gives 2; only used for display.
     */
    private int cat_money1;
    private Button btn_change;
    private InputMethodManager imm;
    private LinearLayout ll_6_pay;
    private ScrollView scrollView;
    private CircleImageView user_logo_iv_change;
    /**
     * Posts the delayed scroll on the main thread after the custom field is tapped.
     */
    private Handler mHandler = new Handler();
    private RequestQueue mQueue;
    private String url;
    /**
     * Query parameters for the exchange URL, reused across submits; the same three keys are
     * overwritten each time, and TreeMap keeps them in key order.
     */
    private TreeMap<String, String> map;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_dou);
        // initView must run first: initData and initListener use the views it looks up, and it
        // also creates mQueue and map.
        initView();
        initData();
        initListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the queue started in initView so its dispatchers don't outlive the activity.
        mQueue.stop();
    }

    @Override
    public void initView() {
        back_iv = (ImageView) findViewById(R.id.back_iv);
        tv_1_bean = (TextView) findViewById(R.id.tv_1_bean);
        tv_2_bean = (TextView) findViewById(R.id.tv_2_bean);
        tv_3_bean = (TextView) findViewById(R.id.tv_3_bean);
        tv_4_bean = (TextView) findViewById(R.id.tv_4_bean);
        tv_5_bean = (TextView) findViewById(R.id.tv_5_bean);
        tv_money = (TextView) findViewById(R.id.tv_money);
        name_tv_change = (TextView) findViewById(R.id.name_tv_change);
        cat_bean = (TextView) findViewById(R.id.cat_bean);
        cat_money = (TextView) findViewById(R.id.cat_money);
        tv_6_count = (EditText) findViewById(R.id.tv_6_count);
        btn_change = (Button) findViewById(R.id.btn_change);
        ll_6_pay = (LinearLayout) findViewById(R.id.ll_6_pay);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        user_logo_iv_change = (CircleImageView) findViewById(R.id.user_logo_iv_change);
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        tv_6_count.setCursorVisible(false);
        // Phone input type brings up a numeric keyboard; the key listener set in initListener
        // further limits typing to digits.
        tv_6_count.setInputType(InputType.TYPE_CLASS_PHONE);
        // The first preset starts selected, so money is filled below before any click and
        // btn_change has a value to submit.
        tv_1_bean.setBackgroundDrawable(getResources().getDrawable(R.drawable.exchange_true));
        tv_2_bean.setBackgroundDrawable(getResources().getDrawable(R.drawable.exchange_false));
        tv_3_bean.setBackgroundDrawable(getResources().getDrawable(R.drawable.exchange_false));
        tv_4_bean.setBackgroundDrawable(getResources().getDrawable(R.drawable.exchange_false));
        tv_5_bean.setBackgroundDrawable(getResources().getDrawable(R.drawable.exchange_false));
        ll_6_pay.setBackgroundDrawable(getResources().getDrawable(R.drawable.exchange_false));
        // Takes the first four characters of the preset label as the amount: a label starting
        // "2000" gives money "2000" and tv_money 2. Parsing throws if those characters are not
        // digits.
        money = tv_1_bean.getText().toString().substring(0,4);
        cat_money1 = Integer.parseInt(money) / 1000;
        tv_money.setText(cat_money1 + "");
        mQueue = Volley.newRequestQueue(this);
        mQueue.start();
        map = new TreeMap<>();
    }

    @Override
    public void initListener() {
        back_iv.setOnClickListener(this);
        tv_1_bean.setOnClickListener(this);
        tv_2_bean.setOnClickListener(this);
        tv_3_bean.setOnClickListener(this);
        tv_4_bean.setOnClickListener(this);
        tv_5_bean.setOnClickListener(this);
        btn_change.setOnClickListener(this);
        // Accepts only 0 to 9, so no sign, space or separator can reach the Integer.parseInt calls
        // below.
        tv_6_count.setKeyListener(new NumberKeyListener() {
            @Override
            protected char[] getAcceptedChars() {
                return new char[] {
                        '1', '2', '3', '4', '5', '6', '7', '8', '9', '0'
                };
            }

            @Override
            public int getInputType() {
                return InputType.TYPE_CLASS_PHONE;
            }
        });
        tv_6_count.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delaying by 100 ms lets layout passes queued by the tap run before fullScroll
                // moves to the bottom of the ScrollView.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                         scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                    }
                }, 100);
            }
        });
        tv_6_count.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A parse failure resets money to "0" and tv_money shows it, so nothing unseen is
                // submitted. This block mirrors the
                // custom-amount branch of isShouldHideInput, so keep the two in step.
                try {
                    money = tv_6_count.getText().toString();
                    // Empty text counts as "no amount", so btn_change will ask the user to choose
                    // one.
                    if (money.equals("")) {
                        money = "0";
                        tv_money.setText(money);
                    } else {
                        if (tv_6_count.getText().toString().equals("0")) {
                            money = "0";
                            tv_money.setText(money);
                        } else if (tv_6_count.getText().toString().substring(0, 1).equals("0")){
                            money = tv_6_count.getText().toString().substring(1);
                            int i = Integer.parseInt(money);
                            cat_money1 = i / 1000;
                            tv_money.setText(cat_money1 + "");
                        } else {
                            // Only tv_money is updated here and cat_money1 keeps its old value;
                            // submission relies on money alone. Text above Integer.MAX_VALUE
                            // throws and lands in the catch.
                            int i = Integer.parseInt(money);
                            tv_money.setText(i / 1000 + "");
                        }
                    }
                } catch (Exception e) {
                    money = "0";
                    tv_money.setText(money);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void initData() {
        UserInfoBean userInfo = MainApplication.getInstance().getUserInfo();
        // This local money shadows the field, so loading the profile does not change the selected
        // amount.
        String money = userInfo.getData().getMoney_one();
        String money_bean = userInfo.getData().getMoney_two();
        imageLoader.displayImage(userInfo.getData().getAvatar(), user_logo_iv_change, Utils.getOptionNoLoadingImage());
        name_tv_change.setText(userInfo.getData().getUsername());
        // A missing balance is shown as "0" rather than left blank.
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
                finish();
                finish();
                break;
            case R.id.tv_1_bean:
                // Each preset case marks itself selected and the others, including the custom row,
                // unselected. It then takes its amount from the label, hides the cursor and
                // keyboard of the custom field, and leaves that field's text alone.
                tv_1_bean.setBackgroundDrawable(getResources().getDrawable(R.drawable.exchange_true));
                tv_2_bean.setBackgroundDrawable(getResources().getDrawable(R.drawable.exchange_false));
                tv_3_bean.setBackgroundDrawable(getResources().getDrawable(R.drawable.exchange_false));
                tv_4_bean.setBackgroundDrawable(getResources().getDrawable(R.drawable.exchange_false));
                tv_5_bean.setBackgroundDrawable(getResources().getDrawable(R.drawable.exchange_false));
                ll_6_pay.setBackgroundDrawable(getResources().getDrawable(R.drawable.exchange_false));
                money = tv_1_bean.getText().toString().substring(0,4);
                cat_money1 = Integer.parseInt(money) / 1000;
                tv_money.setText(cat_money1 + "");
                tv_6_count.setCursorVisible(false);
                imm.hideSoftInputFromWindow(tv_6_count.getWindowToken(), 0);
                break;
            case R.id.tv_2_bean:
                tv_1_bean.setBackgroundDrawable(getResources().getDrawable(R.drawable.exchange_false));
                tv_2_bean.setBackgroundDrawable(getResources().getDrawable(R.drawable.exchange_true));
                tv_3_bean.setBackgroundDrawable(getResources().getDrawable(R.drawable.exchange_false));
                tv_4_bean.setBackgroundDrawable(getResources().getDrawable(R.drawable.exchange_false));
                tv_5_bean.setBackgroundDrawable(getResources().getDrawable(R.drawable.exchange_false));
                ll_6_pay.setBackgroundDrawable(getResources().getDrawable(R.drawable.exchange_false));
                money = tv_2_bean.getText().toString().substring(0,4);
                cat_money1 = Integer.parseInt(money) / 1000;
                tv_money.setText(cat_money1 + "");
                tv_6_count.setCursorVisible(false);
                imm.hideSoftInputFromWindow(tv_6_count.getWindowToken(), 0);
                break;
            case R.id.tv_3_bean:
                tv_1_bean.setBackgroundDrawable(getResources().getDrawable(R.drawable.exchange_false));
                tv_2_bean.setBackgroundDrawable(getResources().getDrawable(R.drawable.exchange_false));
                tv_3_bean.setBackgroundDrawable(getResources().getDrawable(R.drawable.exchange_true));
                tv_4_bean.setBackgroundDrawable(getResources().getDrawable(R.drawable.exchange_false));
                tv_5_bean.setBackgroundDrawable(getResources().getDrawable(R.drawable.exchange_false));
                ll_6_pay.setBackgroundDrawable(getResources().getDrawable(R.drawable.exchange_false));
                money = tv_3_bean.getText().toString().substring(0,4);
                cat_money1 = Integer.parseInt(money) / 1000;
                tv_money.setText(cat_money1 + "");
                tv_6_count.setCursorVisible(false);
                imm.hideSoftInputFromWindow(tv_6_count.getWindowToken(), 0);
                break;
            case R.id.tv_4_bean:
                tv_1_bean.setBackgroundDrawable(getResources().getDrawable(R.drawable.exchange_false));
                tv_2_bean.setBackgroundDrawable(getResources().getDrawable(R.drawable.exchange_false));
                tv_3_bean.setBackgroundDrawable(getResources().getDrawable(R.drawable.exchange_false));
                tv_4_bean.setBackgroundDrawable(getResources().getDrawable(R.drawable.exchange_true));
                tv_5_bean.setBackgroundDrawable(getResources().getDrawable(R.drawable.exchange_false));
                ll_6_pay.setBackgroundDrawable(getResources().getDrawable(R.drawable.exchange_false));
                // The fourth preset reads five characters, so a label starting "10000" gives money
                // "10000" and tv_money 10.
                money = tv_4_bean.getText().toString().substring(0,5);
                cat_money1 = Integer.parseInt(money) / 1000;
                tv_money.setText(cat_money1 + "");
                tv_6_count.setCursorVisible(false);
                imm.hideSoftInputFromWindow(tv_6_count.getWindowToken(), 0);
                break;
            case R.id.tv_5_bean:
                tv_1_bean.setBackgroundDrawable(getResources().getDrawable(R.drawable.exchange_false));
                tv_2_bean.setBackgroundDrawable(getResources().getDrawable(R.drawable.exchange_false));
                tv_3_bean.setBackgroundDrawable(getResources().getDrawable(R.drawable.exchange_false));
                tv_4_bean.setBackgroundDrawable(getResources().getDrawable(R.drawable.exchange_false));
                tv_5_bean.setBackgroundDrawable(getResources().getDrawable(R.drawable.exchange_true));
                ll_6_pay.setBackgroundDrawable(getResources().getDrawable(R.drawable.exchange_false));
                // The fifth preset reads six characters, for example "100000" giving tv_money 100.
                money = tv_5_bean.getText().toString().substring(0,6);
                cat_money1 = Integer.parseInt(money) / 1000;
                tv_money.setText(cat_money1 + "");
                tv_6_count.setCursorVisible(false);
                imm.hideSoftInputFromWindow(tv_6_count.getWindowToken(), 0);
                break;
            case  R.id.btn_change:
                // A string compare, so only the exact text "0" is treated as no selection.
                if (!money.equals("0")) {
                    // Exact BigDecimal division: "3000" gives "3", while "2500" gives "2.5".
                    // Division by 1000 always terminates, so divide does not throw here.
                    String i = new BigDecimal(money).divide(new BigDecimal("1000")).toString();
                    // matches needs the whole string to be digits, so any fractional result such
                    // as "2.5" is rejected with the multiple-of-1000 toast.
                    boolean result = i.matches("[0-9]+$");
                    if (result) {
                        map.put("uid", MainApplication.getInstance().getUid());
                        map.put("money", i);
                        // The openid is looked up from the same uid that is sent as the "uid"
                        // parameter.
                        map.put("mp_openid", URLHelper.getInstance().getOpenId(MainApplication.getInstance().getUid()));
                        String changeUrl = URLHelper.getInstance().getUrlNew("user", "exchangePay", map);
                        getChange(changeUrl);
                    } else {
                        Utils.showToast(this, "猫豆金额是1000的整倍数哦!");
                    }
                } else {
                    Utils.showToast(this, "请选择猫豆兑换数量");
                }
                break;
            default:
                break;
        }
    }


    private void changeDouDialog() {
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is screened. The keyboard is hidden when the focused EditText is not
        // the view being touched, and the event is still passed on normally.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    /**
     * Returns true only when an EditText has focus and the touch falls outside it. A touch inside
     * it also selects the custom amount as a side effect.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = { 0, 0 };
            v.getLocationInWindow(leftTop);
            // Builds the view's bounds from its window position; comparing them with the event's x
            // and y assumes both use window coordinates.
            int left = leftTop[0], top = leftTop[1], bottom = top + v.getHeight(), right = left + v.getWidth();
            // The comparisons are strict, so a touch exactly on an edge counts as outside and
            // hides the keyboard.
            if (event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom) {
                try {
                    tv_1_bean.setBackgroundDrawable(getResources().getDrawable(R.drawable.exchange_false));
                    tv_2_bean.setBackgroundDrawable(getResources().getDrawable(R.drawable.exchange_false));
                    tv_3_bean.setBackgroundDrawable(getResources().getDrawable(R.drawable.exchange_false));
                    tv_4_bean.setBackgroundDrawable(getResources().getDrawable(R.drawable.exchange_false));
                    tv_5_bean.setBackgroundDrawable(getResources().getDrawable(R.drawable.exchange_false));
                    // Touching the custom field selects the custom row. The lines below then
                    // recompute money from its current text, the same way onTextChanged does.
                    ll_6_pay.setBackgroundDrawable(getResources().getDrawable(R.drawable.exchange_true));
                    money = tv_6_count.getText().toString();
                    if (money.equals("")) {
                        money = "0";
                        tv_money.setText(money);
                    } else {
                        if (tv_6_count.getText().toString().equals("0")) {
                            money = "0";
                            tv_money.setText(money);
                        } else if (tv_6_count.getText().toString().substring(0, 1).equals("0")){
                            money = tv_6_count.getText().toString().substring(1);
                            int i = Integer.parseInt(money);
                            cat_money1 = i / 1000;
                            tv_money.setText(cat_money1 + "");
                        } else {
                            int i = Integer.parseInt(money);
                            tv_money.setText(i / 1000 + "");
                        }
                    }
                } catch (Exception e) {
                    money = "0";
                    tv_money.setText(money);
                }

                // Showing the cursor here pairs with the preset clicks that hide it.
                tv_6_count.setCursorVisible(true);
                // 点击EditText的事件，忽略它。
                return false;
            } else {
                // Touching anywhere else only hides the cursor; the selected amount and the row
                // backgrounds stay as they are.
                tv_6_count.setCursorVisible(false);
                return true;
            }
        }
        // 如果焦点不是EditText则忽略，这个发生在视图刚绘制完，第一个焦点不在EditView上，和用户用轨迹球选择其他的焦点
        return false;
    }

    private void getChange (final String url) {
        // GET with a null body, so all data travels in the URL query built from map; the listeners
        // run on the main thread.
        mQueue.add(new JsonObjectRequest(Request.Method.GET, url, (JSONObject) null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // The progress dialog is dismissed before parsing, so it closes even if
                    // parsing then throws.
                    Utils.dismissProgressDialog();
                    ChangeBean cb = JsonUtil.newInstance().fromJson(response.toString(), ChangeBean.class);
                    // Status 1 is treated as success; any other status shows the server's message
                    // text.
                    if (cb.getStatus() == 1) {
                        Utils.showToast(ChangeDouActivity.this, "兑换成功");
                    } else {
                        Utils.showToast(ChangeDouActivity.this, cb.getMessage());
                    }
                } catch (Exception e) {

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and HTTP errors show a generic failure toast, and money keeps its value
                // so the user can retry.
                Utils.dismissProgressDialog();
                Utils.showToast(ChangeDouActivity.this, "兑换失败，请稍后重试");
            }
        }));
    }
}
