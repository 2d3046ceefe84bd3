package com.calmeno.mobile.bean;

/**
 * A room of a channel list. type 0/1 opens the landscape player; 2-4 pick the player by
 * screenType. is_live "1" is live.
 */
public class ChannelInfoBean {
    private String gid;
    private String cid;
    private int type;
    private int screenType;
    private String username;
    private String views;
    private String channel;
    private String img;
    private String is_live;

    public String getGid() {
        return gid;
    }

    public String getCid() {
        return cid;
    }

    public int getType() {
        return type;
    }

    public int getScreenType() {
        return screenType;
    }

    public String getUsername() {
        return username;
    }

    public String getViews() {
        return views;
    }

    public String getChannel() {
        return channel;
    }

    public String getImg() {
        return img;
    }

    public String getIs_live() {
        return is_live;
    }
}
