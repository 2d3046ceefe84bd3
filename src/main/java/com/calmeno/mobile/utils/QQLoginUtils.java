/*
 * Runs QQ third-party login and then signs the user in to the app's own backend. Construction
 * starts the QQ login UI at once. BaseUiListener keeps the returned openid in qqBean, asks QQ for
 * the profile, and sends nickname and openid to the qqconnectCallback endpoint, with this object
 * as the result callback. getResult then routes by the backend reply: a user with a password is
 * stored and sent back to the player screen (when number is 1) or to the main screen, while a user
 * without one goes to nickname setup. The context must be an Activity, because the login call
 * casts it.
 */
package com.calmeno.mobile.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.calmeno.mobile.app.MainApplication;
import com.calmeno.mobile.base.BaseDao;
import com.calmeno.mobile.bean.PhoneTestBean;
import com.calmeno.mobile.bean.QQBean;
import com.calmeno.mobile.bean.QQUserInfoBean;
import com.calmeno.mobile.bean.UserInfoBean;
import com.calmeno.mobile.callback.IResultCallBack;
import com.calmeno.mobile.http.URLHelper;
import com.calmeno.mobile.ui.MainActivity;
import com.calmeno.mobile.ui.activity.IosVerticalPlayerActivity;
import com.calmeno.mobile.ui.activity.IosVerticalPlayerActivity1;
import com.calmeno.mobile.ui.activity.LoginActivity;
import com.calmeno.mobile.ui.activity.PlayerActivity;
import com.calmeno.mobile.ui.activity.PlayerActivity.PlayerActivity1;
import com.calmeno.mobile.ui.activity.SettingNickNameActivity;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.tencent.connect.UserInfo;
import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * 说明：腾讯QQ第三方登录工具类
 */
public class QQLoginUtils implements IResultCallBack {

    /**
     * Tencent实例
     */
    private Tencent mTencent = null;
    /**
     * Must be an Activity; it is used for login, toasts, dialogs and starting screens.
     */
    private Context context;
    IUiListener loginListener = new BaseUiListener();

    /**
     * Holds the login result; its openid is read later, in the profile callback.
     */
    private QQBean qqBean;
    /**
     * cid and gid are only forwarded in the bundle that reopens the player.
     */
    private String cid;
    private String gid;
    /**
     * A value of 1 means the login started from a player screen and returns there; the
     * single-argument constructor leaves it at 0, which leads to the main screen.
     */
    private int number;
    /**
     * Created in getResult only when number is 1, and stopped once the user-info request ends.
     */
    private RequestQueue mQueue;


    public QQLoginUtils(Context context, String cid, String gid, int number) {
        this.context = context;
        this.cid = cid;
        this.gid = gid;
        this.number = number;
        initQQLogin();
    }

    public QQLoginUtils(Context context) {
        this.context = context;
        initQQLogin();
    }

    /**
     * Creates the Tencent instance if needed and starts login; a still valid session is logged out
     * first, so every construction shows a fresh login.
     */
    private void initQQLogin() {
        if (mTencent == null) {
            mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", context);
        }
        if (!mTencent.isSessionValid()) {
            mTencent.login((Activity) context, "all", loginListener);
        } else {
            // 注销登录
            mTencent.logout(context);
            mTencent.login((Activity) context, "all", loginListener);
        }
    }

    /**
     * 自定义监听器,实现登录获取信息回调接口
     */
    private class BaseUiListener implements IUiListener {
        @Override
        public void onComplete(Object response) {
            if (null == response) {
                return;
            }
            try {
                // The login response is parsed only for its openid; the profile request uses the
                // token held by mTencent.
                qqBean = JsonUtil.newInstance().fromJson(response.toString(), QQBean.class);
                QQToken qqToken = mTencent.getQQToken();
                UserInfo info = new UserInfo(context.getApplicationContext(), qqToken);
                info.getUserInfo(new IUiListener() {

                    @Override
                    public void onComplete(Object response) {
                        if (null == response) {
                            return;
                        }
                        try {
                            QQUserInfoBean qqUserInfo = JsonUtil.newInstance().fromJson(response.toString(), QQUserInfoBean.class);
                            Map<String, String> map = new TreeMap<>();
                            map.put("nickName", qqUserInfo.getNickname());
                            map.put("qq_openid", qqBean.getOpenid());
                            // The dialog stays up until getResult or the catch below dismisses it.
                            Utils.showProgressDialog(context, "QQ登录中", null);
                            String url = URLHelper.getInstance().getUrlNew("userlogin", "qqconnectCallback", map);
                            BaseDao baseDao = new BaseDao();
                            // The backend reply arrives in getResult of this class.
                            baseDao.setUrl(url).setIResultCallBack(QQLoginUtils.this).getRequest();

                        } catch (Exception e) {
                            e.printStackTrace();
                            Utils.dismissProgressDialog();
                            Utils.showToast(context, "登录失败，请重试");
                        }
                    }

                    @Override
                    public void onError(UiError uiError) {
                        // Profile errors only show a toast; the progress dialog has not been
                        // opened at this point.
                        Utils.showToast(context, uiError.errorDetail);
                    }

                    @Override
                    public void onCancel() {

                    }
                });

            } catch (Exception e) {

                // Failures while parsing the login response or starting the profile request are
                // only logged, and no message is shown.
                e.printStackTrace();
            }
        }

        @Override
        public void onError(UiError e) {
            Utils.showToast(context, e.errorDetail);
        }

        @Override
        public void onCancel() {
            System.out.println(" onCancel : ");
        }

    }

    /**
     * Code 100 is a backend reply parsed into PhoneTestBean, and code 101 is treated as failure.
     * The three checks below are separate ifs, so is_nickname is still tested after either
     * is_password branch.
     */
    @Override
    public void getResult(int code, String result, int executecode) {
        switch (code) {
            case 100:
                PhoneTestBean ptb = JsonUtil.newInstance().fromJson(result, PhoneTestBean.class);
                Log.e("qq登录", result);
                Bundle bundle;
                if (ptb.getIs_password() == 1) {
                    Utils.showToast(context, "登录成功");
                    // The returned uid is persisted and the cached profile cleared, so user data
                    // is reloaded under the new id.
                    MainApplication.getInstance().getSpUtil().setUid("" + ptb.getUid());
                    MainApplication.getInstance().setUserInfo(null);
                    bundle = new Bundle();
                    bundle.putInt("flag", 3);
                    if (number == 1) {
                        // A fresh Volley queue serves the single profile request; both of
                        // getUserInfo's listeners stop it.
                        mQueue = Volley.newRequestQueue(context);
                        mQueue.start();
                        Map<String, String> map = new TreeMap<>();
                        String uid = "" + MainApplication.getInstance().getUid();
                        map.put("uid", uid);
                        String openId = URLHelper.getInstance().getOpenId(MainApplication.getInstance().getUid());
                        map.put("mp_openid", openId);
                        final String userInfoUrl = URLHelper.getInstance().getUrlNew("user", "getUserInfo", map);
                        getUserInfo(userInfoUrl);
                        bundle.putString("gid", gid);
                        bundle.putString("cid", cid);

                        // The player screen currently open, selected by activityNum, is finished
                        // first through its static instance: 0 PlayerActivity, 1 PlayerActivity1,
                        // 2 IosVerticalPlayerActivity1, 3 IosVerticalPlayerActivity. For any other
                        // value no screen is finished or opened.
                        if (MainApplication.getInstance().getActivityNum() == 0) {
                            PlayerActivity.instance.finish();
                        } else if (MainApplication.getInstance().getActivityNum() == 1) {
                            PlayerActivity1.instance.finish();
                        } else if (MainApplication.getInstance().getActivityNum() == 2) {
                            IosVerticalPlayerActivity1.instance.finish();
                        } else if (MainApplication.getInstance().getActivityNum() == 3) {
                            IosVerticalPlayerActivity.instance.finish();
                        }

                        // A player is then restarted with the bundle: 0 and 1 both open
                        // PlayerActivity and set activityNum to 0, while 2 and 3 reopen their
                        // vertical screen and keep their number.
                        if (MainApplication.getInstance().getActivityNum() == 0) {
                            MainApplication.getInstance().setActivityNum(0);
                            Utils.startActivity(context, PlayerActivity.class, bundle);
                        } else if (MainApplication.getInstance().getActivityNum() == 1) {
                            MainApplication.getInstance().setActivityNum(0);
                            Utils.startActivity(context, PlayerActivity.class, bundle);
                        } else if (MainApplication.getInstance().getActivityNum() == 2) {
                            MainApplication.getInstance().setActivityNum(2);
                            Utils.startActivity(context, IosVerticalPlayerActivity1.class, bundle);
                        } else if (MainApplication.getInstance().getActivityNum() == 3) {
                            MainApplication.getInstance().setActivityNum(3);
                            Utils.startActivity(context, IosVerticalPlayerActivity.class, bundle);
                        }
                        Utils.dismissProgressDialog();
                        // The login screen is finished explicitly only on this return-to-player
                        // path.
                        LoginActivity.instance.finish();
                    } else {
                        // When number is not 1, the main screen is opened through
                        // Utils.startClearAllActivity with flag 3.
                        Utils.startClearAllActivity(context, MainActivity.class, bundle);

                        Utils.dismissProgressDialog();
                    }

                }

                // is_password 0 means the user still has to set a nickname; uid, username and
                // nickname are passed on, with "0" in place of a missing name.
                if (ptb.getIs_password() == 0) {
                    Utils.dismissProgressDialog();
                    bundle = new Bundle();
                    bundle.putString("uid", "" + ptb.getUid());
                    if (ptb.getUsername() != null) {
                        bundle.putString("username", ptb.getUsername());
                    } else {
                        bundle.putString("username", "0");
                    }
                    if (ptb.getNickname() != null) {
                        bundle.putString("nickname", ptb.getNickname());
                    } else {
                        bundle.putString("nickname", "0");
                    }
                    Utils.startActivity(context, SettingNickNameActivity.class, bundle);
                    // The stored intent count is reset to 0 after the nickname screen is started.
                    MainApplication.getInstance().getSpUtil().setIntentNum(0);
                }
                // An is_nickname of "9" closes the dialog and shows a failure toast.
                if (ptb.getIs_nickname().equals("9")) {
                    Utils.dismissProgressDialog();
                    Utils.showToast(context, "登录失败，请重试");
                }
                break;
            // Code 101 closes the dialog and only prints the reply.
            case 101:
                Utils.dismissProgressDialog();
                System.out.println(" FAILD : " + result);
                break;
        }
    }

    /**
     * Requires mQueue to have been created by getResult. With a null body, Volley's
     * JsonObjectRequest issues a GET. The reply is turned into a string through the NBS
     * instrumentation helper, parsed into UserInfoBean and stored in MainApplication, and parse
     * errors are ignored.
     */
    private void getUserInfo(String userInfoUrl) {
        Log.e("userInfoUrl>>>>>>>>", userInfoUrl);
        JsonObjectRequest jsonArrayRequest = new JsonObjectRequest(userInfoUrl, (JSONObject) null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                try {
                    JSONObject mJSONObject = jsonObject;
                    UserInfoBean userInfoBean = JsonUtil.newInstance().fromJson(!(mJSONObject instanceof JSONObject) ? mJSONObject.toString() : NBSJSONObjectInstrumentation.toString(mJSONObject), UserInfoBean.class);
                    MainApplication.getInstance().setUserInfo(userInfoBean);
                } catch (Exception e) {

                }
                // Stopping here ends the queue after its single request, whether parsing succeeded
                // or not.
                mQueue.stop();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.e("TAG", volleyError.getMessage(), volleyError);
                mQueue.stop();
            }
        });
        mQueue.add(jsonArrayRequest);
    }
}
