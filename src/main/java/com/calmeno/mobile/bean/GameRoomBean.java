/*
 * Groups one category's rooms under its gid. Each LiveRoomBean in data also has its own gid, and
 * this class does not check that the two agree.
 */
package com.calmeno.mobile.bean;

import java.util.List;

/**
 * 首页的一个游戏分类: its icon and name, and its rooms.
 */
public class GameRoomBean {
    private String gid;
    private String cname;
    private String icon;
    private List<LiveRoomBean> data;

    public String getGid() {
        return gid;
    }

    public String getCname() {
        return cname;
    }

    public String getIcon() {
        return icon;
    }

    public List<LiveRoomBean> getData() {
        return data;
    }
}
