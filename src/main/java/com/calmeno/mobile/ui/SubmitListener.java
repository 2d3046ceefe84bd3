package com.calmeno.mobile.ui;

import com.calmeno.mobile.callback.IResultCallBack;

/**
 * The reply to the statistics upload; nothing waits for it.
 */
class SubmitListener implements IResultCallBack {
    private final MainActivity activity;

    SubmitListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void getResult(int code, String result, int requestCode) {
        System.out.println(" submit_data : " + code + " " + result);
    }
}
