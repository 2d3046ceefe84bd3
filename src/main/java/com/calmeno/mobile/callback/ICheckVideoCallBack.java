package com.calmeno.mobile.callback;

public interface ICheckVideoCallBack {
    /**
     * The room's cid and the event id are passed together as strings.
     */
    void checkVideo(String cid, String eventId);
}
