// Stand-in for the Tencent QQ open SDK (com.tencent.tauth.Tencent): QQ sign-in and QQ / Qzone
// share without the QQ client or network. Sign-in shows an authorization dialog in which the
// person enters the QQ nickname to sign in with; the openid is derived from that name, so the same
// name always gives the same openid. Share shows a confirmation dialog; "发送" reports success,
// "取消" or back reports cancel. Results go straight to the listener from the dialog.
package com.tencent.tauth;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.tencent.connect.auth.QQToken;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public class Tencent {

    /** Lifetime of an access token handed out by the sign-in dialog: 90 days. */
    private static final long TOKEN_LIFETIME_SECONDS = 90L * 24 * 60 * 60;

    private static final Map<String, Tencent> INSTANCES = new HashMap<>();

    private final String appId;
    private QQToken token;

    private Tencent(String appId) {
        this.appId = appId;
        this.token = new QQToken(appId, null, null, 0, null);
    }

    /** One instance per app id, so a sign-in lasts for the process. */
    public static synchronized Tencent createInstance(String appId, Context context) {
        Tencent tencent = INSTANCES.get(appId);
        if (tencent == null) {
            tencent = new Tencent(appId);
            INSTANCES.put(appId, tencent);
        }
        return tencent;
    }

    public boolean isSessionValid() {
        return token.isSessionValid();
    }

    public QQToken getQQToken() {
        return token;
    }

    public void logout(Context context) {
        token = new QQToken(appId, null, null, 0, null);
    }

    /** Shows the authorization dialog; reports the login JSON (openid, access_token, expires_in). */
    public int login(Activity activity, final String scope, final IUiListener listener) {
        final EditText nameInput = new EditText(activity);
        nameInput.setSingleLine(true);
        nameInput.setHint("QQ昵称");
        new AlertDialog.Builder(activity)
                .setTitle("QQ授权登录")
                .setView(nameInput)
                .setPositiveButton("授权并登录", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String name = nameInput.getText().toString().trim();
                        if (name.isEmpty()) {
                            listener.onError(new UiError(-1, "请输入QQ昵称", "empty account"));
                            return;
                        }
                        String openId = UUID.nameUUIDFromBytes(
                                ("qq:" + name).getBytes(StandardCharsets.UTF_8))
                                .toString().replace("-", "").toUpperCase(Locale.US);
                        String accessToken = UUID.randomUUID().toString().replace("-", "")
                                .toUpperCase(Locale.US);
                        token = new QQToken(appId, openId, accessToken,
                                System.currentTimeMillis() + TOKEN_LIFETIME_SECONDS * 1000, name);
                        JSONObject response = new JSONObject();
                        try {
                            response.put("ret", 0);
                            response.put("openid", openId);
                            response.put("access_token", accessToken);
                            response.put("expires_in", TOKEN_LIFETIME_SECONDS);
                            response.put("scope", scope);
                        } catch (JSONException e) {
                            throw new IllegalStateException(e);
                        }
                        listener.onComplete(response);
                    }
                })
                .setNegativeButton("取消", cancelClick(listener))
                .setOnCancelListener(cancel(listener))
                .show();
        return 0;
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        share(activity, "分享到QQ", params, listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        share(activity, "分享到QQ空间", params, listener);
    }

    /** Results are delivered by the dialogs themselves, so no activity result is pending. */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    private static void share(Activity activity, String target, Bundle params,
            final IUiListener listener) {
        String title = params.getString("title");
        String targetUrl = params.getString("targetUrl");
        if (title == null || targetUrl == null) {
            listener.onError(new UiError(-6, "分享参数有误", "title and targetUrl are required"));
            return;
        }
        String summary = params.getString("summary");
        new AlertDialog.Builder(activity)
                .setTitle(target)
                .setMessage(title + (summary != null ? "\n" + summary : "") + "\n" + targetUrl)
                .setPositiveButton("发送", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        JSONObject response = new JSONObject();
                        try {
                            response.put("ret", 0);
                        } catch (JSONException e) {
                            throw new IllegalStateException(e);
                        }
                        listener.onComplete(response);
                    }
                })
                .setNegativeButton("取消", cancelClick(listener))
                .setOnCancelListener(cancel(listener))
                .show();
    }

    private static DialogInterface.OnClickListener cancelClick(final IUiListener listener) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onCancel();
            }
        };
    }

    private static DialogInterface.OnCancelListener cancel(final IUiListener listener) {
        return new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                listener.onCancel();
            }
        };
    }
}
