package com.calmeno.mobile.bean;

/**
 * One room manager of RoomManagerBean: the manager's uid and nickname.
 */
public class RoomManageDataBean {
    private int uid;
    private String nickname;

    public int getUid() {
        return uid;
    }

    public String getNickname() {
        return nickname;
    }
}
