// Stand-in for the Weibo SDK's sign-in handler, without the Weibo client or network. Every
// sign-in path shows one authorization dialog in which the person enters the Weibo account to
// sign in with: "授权" reports a new token Bundle (access_token, expires_in, uid derived from the
// account, phone_num), "取消" or back reports cancel, an empty account reports a WeiboException.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class SsoHandler {

    /** Lifetime of a token handed out by the sign-in dialog: 30 days. */
    private static final long TOKEN_LIFETIME_SECONDS = 30L * 24 * 60 * 60;

    private final Activity activity;
    private final AuthInfo authInfo;

    public SsoHandler(Activity activity, AuthInfo authInfo) {
        this.activity = activity;
        this.authInfo = authInfo;
    }

    /** No Weibo client is installed, so this is the web sign-in. */
    public void authorize(WeiboAuthListener listener) {
        authorizeWeb(listener);
    }

    public void authorizeClientSso(WeiboAuthListener listener) {
        showAuthDialog(listener);
    }

    public void authorizeWeb(WeiboAuthListener listener) {
        showAuthDialog(listener);
    }

    /** The dialog answers its listener itself, so no activity result is pending. */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }

    private void showAuthDialog(final WeiboAuthListener listener) {
        final EditText accountInput = new EditText(activity);
        accountInput.setSingleLine(true);
        accountInput.setHint("微博账号");
        new AlertDialog.Builder(activity)
                .setTitle("微博登录授权")
                .setView(accountInput)
                .setPositiveButton("授权", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String account = accountInput.getText().toString().trim();
                        if (account.isEmpty()) {
                            listener.onWeiboException(new WeiboException("请输入微博账号"));
                            return;
                        }
                        long uid = UUID.nameUUIDFromBytes(
                                ("weibo:" + account).getBytes(StandardCharsets.UTF_8))
                                .getMostSignificantBits() & 0x7fffffffffL;
                        Bundle values = new Bundle();
                        values.putString("access_token",
                                UUID.randomUUID().toString().replace("-", ""));
                        values.putString("expires_in", String.valueOf(TOKEN_LIFETIME_SECONDS));
                        values.putString("uid", String.valueOf(uid));
                        values.putString("userName", account);
                        values.putString("phone_num", "");
                        listener.onComplete(values);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onCancel();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        listener.onCancel();
                    }
                })
                .show();
    }
}
