// Stand-in for the Tencent QQ open SDK's get_user_info call: answers, on the main thread, with the
// signed-in account's nickname (the name given at the stand-in authorization dialog), or an error
// when the token is not a valid session.
package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {

    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    public void getUserInfo(final IUiListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (token == null || !token.isSessionValid()) {
                    listener.onError(new UiError(100030, "用户未登录", "token is not valid"));
                    return;
                }
                JSONObject response = new JSONObject();
                try {
                    response.put("ret", 0);
                    response.put("msg", "");
                    response.put("nickname", token.getAccountName());
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
                listener.onComplete(response);
            }
        });
    }
}
