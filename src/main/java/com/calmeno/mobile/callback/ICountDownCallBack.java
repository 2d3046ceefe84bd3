/*
 * Countdown listener that gets a formatted time string on each change, then a finish call.
 */
package com.calmeno.mobile.callback;

public interface ICountDownCallBack {

    void onTimeChange(String hhmmss);

    void onCountdownFinish();

}
