/*
 * Reports APK update progress as three ints: progress, total and which.
 */
package com.calmeno.mobile.callback;


public interface IUpdateCallBack {
    void updateApk(int progress, int total, int which);
}
