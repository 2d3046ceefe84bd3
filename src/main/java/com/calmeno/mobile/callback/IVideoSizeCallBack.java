/*
 * Callback that receives a video's width and height as floats.
 */
package com.calmeno.mobile.callback;

public interface IVideoSizeCallBack {
    void onSize(float videoW,float videoH);
}
