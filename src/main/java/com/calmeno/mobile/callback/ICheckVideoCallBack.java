package com.calmeno.mobile.callback;

public interface ICheckVideoCallBack {
    /**
     * The series id and its url are passed together as strings.
     */
    void checkVideo(String seiresId, String url);
}
