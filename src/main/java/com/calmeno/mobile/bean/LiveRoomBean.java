/*
 * Holds one room card with getters only. views and is_live are Strings, so is_live must be
 * compared as text with "1", and views must be parsed before any arithmetic.
 */
package com.calmeno.mobile.bean;

/**
 * 首页分类下的一个直播间. is_live "1" is live; screenType 0 landscape, 1 and 2 portrait players.
 */
public class LiveRoomBean {
    private String gid;
    private String cid;
    private String nick_name;
    private String views;
    private String channel;
    private String image;
    private String is_live;
    /**
     * screenType is an int, unlike is_live, and this class does not limit it to the values named
     * in the class comment.
     */
    private int screenType;

    public String getGid() {
        return gid;
    }

    public String getCid() {
        return cid;
    }

    public String getNick_name() {
        return nick_name;
    }

    public String getViews() {
        return views;
    }

    public String getChannel() {
        return channel;
    }

    public String getImage() {
        return image;
    }

    public String getIs_live() {
        return is_live;
    }

    public int getScreenType() {
        return screenType;
    }
}
