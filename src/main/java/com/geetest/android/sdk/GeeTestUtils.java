/*
 * Runs a Geetest captcha check and reports whether the server accepted it. The constructor stores
 * a new time-based cookie id and builds a Geetest client with two endpoint URLs, one for fetching
 * the challenge and one for submitting the answer. executeGeeTest shows a progress dialog, checks
 * the server in a background task and, if the check succeeds, opens the captcha dialog through
 * openGtTest. The user's answer is posted back, and the outcome goes to the IValidate registered
 * with setValidate, which must be set before the dialog returns a result.
 */
package com.geetest.android.sdk;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.widget.Toast;

import com.calmeno.mobile.app.MainApplication;
import com.calmeno.mobile.http.URLHelper;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

public class GeeTestUtils {

    private Context context;
    private   IValidate callback;
    /**
     * Background server check, kept so that cancelling the progress dialog or a read timeout can
     * stop it.
     */
    private GtAppDlgTask mGtAppDlgTask;
    /**
     * Spinner shown from executeGeeTest until the captcha dialog reports ready, the user cancels,
     * or reading times out.
     */
    private ProgressDialog progressDialog;

    /**
     * TreeMap keeps these parameters in key order. captcha is built in the constructor, once both
     * maps hold the cookie id.
     */
    private Map<String, String> validate_one = new TreeMap<>();
    private Map<String, String> validate_two = new TreeMap<>();

    public Geetest captcha;

    public GeeTestUtils(Context context){
        this.context = context;

        // The current time in milliseconds serves as the cookie id. It is saved through getSpUtil
        // and read back, so both URL parameter maps carry the stored value.
        String hmCookieId = "" + System.currentTimeMillis();
        MainApplication.getInstance().getSpUtil().setHmCookieId(hmCookieId);
        validate_one.put("hmCookieId", MainApplication.getInstance().getSpUtil().getHmCookieId());
        validate_two.put("hmCookieId", MainApplication.getInstance().getSpUtil().getHmCookieId());
        captcha = new Geetest(
                URLHelper.getInstance().getUrlNew("channels", "geet_response_str", validate_one),
                URLHelper.getInstance().getUrlNew("channels", "geet_success_validate", validate_two));
    }

    public void executeGeeTest(Activity activity) throws NullPointerException {

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Any earlier spinner is closed first so repeated calls leave only one dialog. The
                // new dialog is cancelable, and cancelling it stops both the task and the pending
                // read.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                    progressDialog.cancel();
                }
                progressDialog = ProgressDialog.show(context, null, "加载中...", true, true);
                progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                    @Override
                    public void onCancel(DialogInterface dialog) {
                        mGtAppDlgTask.cancel(true);
                        captcha.cancelReadConnection();
                    }
                });
                mGtAppDlgTask = new GtAppDlgTask();
                mGtAppDlgTask.execute();
            }
        });

        // The timeout is five seconds, given in milliseconds.
        captcha.setTimeout(5 * 1000);

        captcha.setGeetestListener(new Geetest.GeetestListener() {
            @Override
            public void readContentTimeout() {
                // On a read timeout the server check is cancelled and the spinner closed, so
                // onPostExecute does not run and the captcha never opens.
                mGtAppDlgTask.cancel(true);
                progressDialog.dismiss();
            }

            @Override
            public void submitPostDataTimeout() {
                toastMsg("二次验证超时，请重试！");
            }
        });
    }

    private void toastMsg(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public class GtAppDlgTask extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected Boolean doInBackground(Void... params) {
            boolean serverAvailable = captcha.checkServer();
            return serverAvailable;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // The gt id, challenge and success flag are handed to the dialog only when the server
            // check succeeded; otherwise a connection error toast is shown.
            if (result) {
                openGtTest(context, captcha.getGt(), captcha.getChallenge(), captcha.getSuccess());
            } else {
                Toast.makeText(context, "服务器连接异常", Toast.LENGTH_LONG).show();
            }
        }
    }

    public void openGtTest(Context ctx, String id, String challenge, boolean success) {
        GtDialog gtDialog = new GtDialog(ctx, id, challenge, success);
        gtDialog.setDebug(true);
        gtDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                toastMsg("取消验证");
            }
        });
        gtDialog.setGtListener(new GtDialog.GtListener() {
            @Override
            public void gtResult(boolean success, String result) {
                // A failed dialog result does nothing and never calls the callback.
                if (success) {
                    try {
                        // The dialog result is JSON whose three geetest fields are copied into the
                        // POST body. A missing field throws and is caught below, so the callback
                        // is not called.
                        JSONObject res_json = new JSONObject(result);
                        Map<String, String> validateMap = new HashMap<>();
                        validateMap.put("geetest_challenge", res_json.getString("geetest_challenge"));
                        validateMap.put("geetest_validate", res_json.getString("geetest_validate"));
                        validateMap.put("geetest_seccode", res_json.getString("geetest_seccode"));
                        String response = captcha.submitPostData(validateMap, "utf-8");
                        JSONObject response_json = new JSONObject(response);
                        // Only a status of "1" counts as passed; any other status reports false.
                        if ("1".equals(response_json.getString("status"))) {
                            callback.getValidateState(true);
                        } else {
                            callback.getValidateState(false);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void gtCallClose() {
            }

            @Override
            public void gtCallReady(Boolean status) {
                // The spinner stays up until the captcha page reports ready.
                progressDialog.dismiss();
            }
        });

    }


    public void setValidate(IValidate callback) {
        this.callback = callback;
    }

    public interface IValidate {
        void getValidateState(boolean validateState);
    }
}
