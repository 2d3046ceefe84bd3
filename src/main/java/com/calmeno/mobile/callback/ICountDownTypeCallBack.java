/*
 * Callback that passes an int type together with a message string.
 */
package com.calmeno.mobile.callback;

public interface ICountDownTypeCallBack {
    void onType(int type,String msg);
}
