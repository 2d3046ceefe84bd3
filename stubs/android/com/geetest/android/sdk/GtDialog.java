// Stand-in for the Geetest captcha SDK's captcha dialog (2.x API). There is no captcha web page:
// once made, the dialog shows itself on the main thread, reports gtCallReady(true), and then a
// passed captcha through gtResult(true, json) with geetest_challenge (the challenge it was given),
// geetest_validate (MD5 hex of that challenge) and geetest_seccode (validate + "|jordan"), and
// closes. Cancelling it before that reports gtCallClose().
package com.geetest.android.sdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class GtDialog extends Dialog {

    public interface GtListener {
        void gtResult(boolean success, String result);

        void gtCallClose();

        void gtCallReady(Boolean status);
    }

    private final String challenge;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private GtListener listener;
    private boolean debug;
    private boolean reported;

    public GtDialog(Context context, String gt, String challenge, boolean success) {
        super(context);
        this.challenge = challenge;
        TextView text = new TextView(context);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        text.setPadding(pad, pad, pad, pad);
        text.setText("安全验证中…");
        setContentView(text);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (context instanceof Activity && ((Activity) context).isFinishing()) {
                    return;
                }
                show();
                if (listener != null) {
                    listener.gtCallReady(true);
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        reportPassed();
                    }
                });
            }
        });
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public void setGtListener(GtListener listener) {
        this.listener = listener;
    }

    @Override
    public void cancel() {
        boolean open = !reported;
        reported = true;
        super.cancel();
        if (open && listener != null) {
            listener.gtCallClose();
        }
    }

    private void reportPassed() {
        if (reported || !isShowing()) {
            return;
        }
        reported = true;
        String validate = md5Hex(challenge == null ? "" : challenge);
        JSONObject result = new JSONObject();
        try {
            result.put("geetest_challenge", challenge);
            result.put("geetest_validate", validate);
            result.put("geetest_seccode", validate + "|jordan");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        dismiss();
        if (listener != null) {
            listener.gtResult(true, result.toString());
        }
    }

    private static String md5Hex(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5")
                    .digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
