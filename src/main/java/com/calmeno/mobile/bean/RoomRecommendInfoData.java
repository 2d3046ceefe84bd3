/*
 * One recommended room: its gid and cid, title, anchor username, cover and view count.
 */
package com.calmeno.mobile.bean;

import java.io.Serializable;

/**
 * 推荐房间: one room of channels/getRecmmend.
 */
public class RoomRecommendInfoData implements Serializable {
    private static final long serialVersionUID = 1L;
    private String gid;
    private String cid;
    private String channel;
    private String username;
    private String image;
    /**
     * Views are read as a long, so large counts do not overflow an int.
     */
    private long views;

    public String getGid() {
        return gid;
    }

    public String getCid() {
        return cid;
    }

    public String getChannel() {
        return channel;
    }

    public String getUsername() {
        return username;
    }

    public String getImage() {
        return image;
    }

    public long getViews() {
        return views;
    }
}
