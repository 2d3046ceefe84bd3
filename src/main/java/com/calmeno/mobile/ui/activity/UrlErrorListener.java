/*
 * Volley error callback. It passes result code 101 and the error's message to
 * StartActivity.getResult, with 0 as the last argument.
 */
package com.calmeno.mobile.ui.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Hands a failed notice request to StartActivity as result 101.
 */
class UrlErrorListener implements Response.ErrorListener {
    private final StartActivity activity;

    UrlErrorListener(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // String.valueOf turns a null message into the text "null", so getResult never receives a
        // null string.
        activity.getResult(101, String.valueOf(error.getMessage()), 0);
    }
}
