/*
 * Volley success callback. It passes result code 100 and the reply's JSON text to
 * StartActivity.getResult, with 0 as the last argument.
 */
package com.calmeno.mobile.ui.activity;

import com.android.volley.Response;

import org.json.JSONObject;

/**
 * Hands the notice reply to StartActivity as result 100.
 */
class UrlResponseListener implements Response.Listener<JSONObject> {
    private final StartActivity activity;

    UrlResponseListener(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {
        // The JSON is turned back into a string, so getResult gets text just as it does on the
        // error path.
        activity.getResult(100, response.toString(), 0);
    }
}
