/*
 * Completes an account by setting a password and, where missing, a username and a nickname.
 * initData reads the "nickname" and "username" extras: "0" marks a field as missing and editable,
 * and any other value is shown locked with its have-flag set to 1. When the two password fields
 * match, onClick chooses between a password-only update, a username-plus-password binding, or a
 * nickname check (tag 1) whose success chains into that binding. Both final requests use tag 3; a
 * status-1 reply saves the uid and opens MainActivity with flag 3. A static instance field exposes
 * the live activity until onDestroy.
 */
package com.calmeno.mobile.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.calmeno.mobile.R;
import com.calmeno.mobile.app.MainApplication;
import com.calmeno.mobile.base.BaseActivity;
import com.calmeno.mobile.base.BaseDao;
import com.calmeno.mobile.bean.PhoneTestBean;
import com.calmeno.mobile.bean.UserInfoBean;
import com.calmeno.mobile.http.URLHelper;
import com.calmeno.mobile.ui.MainActivity;
import com.calmeno.mobile.utils.JsonUtil;
import com.calmeno.mobile.utils.Utils;
import com.loopj.android.http.RequestParams;

import java.util.Map;
import java.util.TreeMap;

/**
 * @function 设置昵称
 */
public class SettingNickNameActivity extends BaseActivity {
    private EditText nickName_et;
    private EditText username_et;
    private EditText password_et;
    private EditText password_et_two;
    private Button finish_btn;
    private String phone;
    private String nickname;
    private String flag;
    private String tilte_name;
    /**
     * 0 means the value was missing ("0" extra) and must be typed, 1 means it was supplied and
     * locked; onClick picks its request from these two flags.
     */
    private int haveNickname;
    private int haveUsername;
    private ImageView back_iv;
    /**
     * Set in onCreate and cleared in onDestroy only while it still points at this object, so an
     * older instance's destruction cannot null out a newer one.
     */
    public static SettingNickNameActivity instance = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_setting_nickname);
        instance = this;
        // initView must run before initData here, because initData writes into the edit texts.
        initView();
        initData();
        initListener();

    }

    @Override
    public void initView() {
        nickName_et = (EditText) findViewById(R.id.nickName_et);
        username_et = (EditText) findViewById(R.id.username_et);
        password_et = (EditText) findViewById(R.id.password_et);
        password_et_two = (EditText) findViewById(R.id.password_et_two);
        finish_btn = (Button) findViewById(R.id.finish_btn);
        back_iv = (ImageView) findViewById(R.id.back_iv);
    }

    @Override
    public void initListener() {
        back_iv.setOnClickListener(this);
        finish_btn.setOnClickListener(this);
    }

    @Override
    public void initData() {
        //"0" 表示没有昵称/用户名，可以填写；否则显示已有的值并禁止修改
        if (getIntent().getExtras().getString("nickname").equals("0")) {
            haveNickname = 0;
        } else {
            String nickNameGet = "" + getIntent().getExtras().getString("nickname");
            nickName_et.setText(nickNameGet);
            nickName_et.setTextColor(Color.parseColor("#d7d7d7"));
            // Making the field non-focusable stops the user from editing a value the intent
            // already supplied.
            nickName_et.setFocusable(false);
            haveNickname = 1;
        }

        if (getIntent().getExtras().getString("username").equals("0")) {
            haveUsername = 0;
        } else {
            String usernameGet = "" + getIntent().getExtras().getString("username");
            username_et.setText(usernameGet);
            username_et.setTextColor(Color.parseColor("#d7d7d7"));
            username_et.setFocusable(false);
            haveUsername = 1;
        }


    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {

            case R.id.back_iv:
                SettingNickNameActivity.this.finish();
                break;
            case R.id.finish_btn:
                //判断昵称是否可用，通过url地址
                //判断密码和确认密码是否一致
                //更改个人信息
                if (!TextUtils.isEmpty(password_et.getText().toString().trim()) && !TextUtils.isEmpty(password_et_two.getText().toString().trim())) {
                    if (password_et.getText().toString().trim().equals(password_et_two.getText().toString().trim())) {
                        if (haveNickname == 1) {//有指定昵称
                            // With both nickname and username already known, only the password is
                            // updated, through updateUserpwd.
                            if (haveUsername == 1) {//有指定昵称和用户名
                                Utils.showProgressDialog(this, "正在保存修改...", null);
                                RequestParams params = new RequestParams();
                                params.add("user_pwd", password_et.getText().toString().trim());
                                params.add("confirm_pwd", password_et.getText().toString().trim());
                                Map<String, String> map = new TreeMap<>();
                                map.put("uid", getIntent().getExtras().getString("uid"));
                                // The uid comes from the intent extras rather than
                                // MainApplication, and mp_openid is derived from that same uid by
                                // URLHelper.getOpenId.
                                map.put("mp_openid", URLHelper.getInstance().getOpenId(getIntent().getExtras().getString("uid")));
                                BaseDao basedao = new BaseDao();
                                basedao.setUrl(URLHelper.getInstance().getUrlNew("userlogin", "updateUserpwd", map)).setParams(params).setIResultCallBack(this, 3).postRequest();
                            } else if (TextUtils.isEmpty(username_et.getText().toString().trim())) {
                                Utils.showToast(this, "用户名不能为空");
                            } else {//有指定昵称，无用户名,指定用户名和密码
                                Utils.showProgressDialog(this, "正在保存修改...", null);
                                RequestParams params = new RequestParams();
                                params.add("username", username_et.getText().toString().trim());
                                params.add("user_pwd", password_et.getText().toString().trim());
                                params.add("confirm_pwd", password_et.getText().toString().trim());
                                Map<String, String> map = new TreeMap<>();
                                map.put("uid", getIntent().getExtras().getString("uid"));
                                map.put("mp_openid", URLHelper.getInstance().getOpenId(getIntent().getExtras().getString("uid")));
                                BaseDao basedao = new BaseDao();
                                basedao.setUrl(URLHelper.getInstance().getUrlNew("userlogin", "bindUserNameAndPwd", map)).setParams(params).setIResultCallBack(this, 3).postRequest();
                            }
                        } else {//无昵称,指定昵称和密码,再指定用户名和密码
                            // Both fields are required here, because a successful nickname check
                            // goes straight on to binding the typed username.
                            if (!TextUtils.isEmpty(nickName_et.getText().toString().trim()) && !TextUtils.isEmpty(username_et.getText().toString().trim())) {
                                    Utils.showProgressDialog(this, "正在保存修改...", null);
                                    RequestParams params = new RequestParams();
                                    params.add("nick_name", nickName_et.getText().toString().trim());
                                    Map<String, String> map = new TreeMap<>();
                                    map.put("uid", getIntent().getExtras().getString("uid"));
                                    map.put("mp_openid", URLHelper.getInstance().getOpenId(getIntent().getExtras().getString("uid")));
                                    BaseDao basedao = new BaseDao();
                                    // Only the nickname is sent for checking; the username and
                                    // password are read from the fields again when the tag 1 reply
                                    // arrives.
                                    basedao.setUrl(URLHelper.getInstance().getUrlNew("user", "checknickname", map)).setParams(params).setIResultCallBack(this, 1).postRequest();

                            } else {
                                Utils.showToast(this, "昵称或用户名不能为空");

                            }
                        }
                    } else {
                        Utils.showToast(this, "两次输入的密码需要一致");
                    }
                } else {
                    Utils.showToast(this, "密码不能为空");
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (instance == this) {
            instance = null;
        }
    }

    /**
     * Sends a GET to the given url and routes the reply to getResult under the given executecode.
     */
    private void regist(String url, int executecode) {
        BaseDao baseDao = new BaseDao();
        baseDao.setUrl(url).setIResultCallBack(this, executecode).getRequest();
    }

    @Override
    public void getResult(int code, String result, int executecode) {
        super.getResult(code, result, executecode);
        switch (executecode) {
            case 1:
                switch (code) {
                    case 100:
                        // The progress dialog stays open on status 1 because the chained binding
                        // request continues; the tag 3 reply dismisses it.
                        PhoneTestBean phb = JsonUtil.newInstance().fromJson(result, PhoneTestBean.class);
                        Log.e("修改信息", result);
                        if (phb.getStatus() == 1) {

                            // Marking the nickname as set means that, if the binding then fails,
                            // pressing finish again skips the nickname check and posts
                            // bindUserNameAndPwd directly.
                            haveNickname = 1;
                            //昵称可用，接着绑定用户名和密码
                            RequestParams params = new RequestParams();
                            params.add("username", "" + username_et.getText().toString().trim());
                            params.add("user_pwd", password_et.getText().toString().trim());
                            params.add("confirm_pwd", password_et.getText().toString().trim());
                            Map<String, String> map = new TreeMap<>();
                            map.put("uid", getIntent().getExtras().getString("uid"));
                            map.put("mp_openid", URLHelper.getInstance().getOpenId(getIntent().getExtras().getString("uid")));
                            BaseDao basedao = new BaseDao();
                            basedao.setUrl(URLHelper.getInstance().getUrlNew("userlogin", "bindUserNameAndPwd", map)).setParams(params).setIResultCallBack(this, 3).postRequest();


                        } else {
                            Utils.dismissProgressDialog();
                            Utils.showToast(this, phb.getMessage());
                        }
                        break;
                    case 101:
                        Utils.dismissProgressDialog();
                        System.out.println(" FAILD " + result);
                        break;
                }
                break;
            // On status 1 the parsed UserInfoBean is stored in MainApplication and the screen
            // closes; a 101 reply is ignored.
            case 2://获取个人信息

                switch (code) {
                    case 100:
                        UserInfoBean userInfo = JsonUtil.newInstance().fromJson(result, UserInfoBean.class);
                        Log.e("个人信息", result);
                        if (userInfo.getStatus() == 1) {
                            Log.e("个人信息", "" + userInfo);
                            MainApplication.getInstance().setUserInfo(userInfo);
                            SettingNickNameActivity.this.finish();
                        }
                        break;
                    case 101:
                        break;
                }
                break;
            case 3:
                // Both final requests (updateUserpwd and bindUserNameAndPwd) end here with the
                // same handling.
                PhoneTestBean phb = JsonUtil.newInstance().fromJson(result, PhoneTestBean.class);
                switch (code) {

                    case 100:
                        if (phb.getStatus() == 1) {
                            Utils.dismissProgressDialog();
                            Utils.showToast(this, phb.getMessage());
                            // The "" + concatenation turns a missing uid extra into the text
                            // "null" instead of passing null.
                            MainApplication.getInstance().getSpUtil().setUid("" + getIntent().getExtras().getString("uid"));
                            Bundle bundle = new Bundle();
                            bundle.putInt("flag", 3);
                            // Utils.startClearAllActivity opens MainActivity with an int "flag" of
                            // 3 in the bundle.
                            Utils.startClearAllActivity(context, MainActivity.class, bundle);
                        } else {
                            Utils.dismissProgressDialog();
                            Utils.showToast(this, phb.getMessage());
                        }
                        break;
                    case 101:
                        // A 101 reply only closes the dialog and shows no message.
                        Utils.dismissProgressDialog();
                        break;
                }

                break;

        }
    }
}
