/*
 * Callback that reports an int progress with a finish flag, and a boolean decode check.
 */
package com.calmeno.mobile.callback;

public interface IChangeStreamCallBack {

    void changeStream(int progress, boolean isFinish);

    void onCheckDecode(boolean isHard);
}
