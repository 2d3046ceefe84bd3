/*
 * Holds one room of a room list, read through getters only; it is Serializable, so whole entries
 * can be put into a Bundle or Intent.
 */
package com.calmeno.mobile.bean;

import java.io.Serializable;

/**
 * A room in a room list: the anchor's name, views, title, cover; is_live 1 is live.
 */
public class AnchorInfoBean implements Serializable {
    /**
     * A fixed serial version, so stored entries stay readable as long as the fields keep their
     * shape.
     */
    private static final long serialVersionUID = 1L;
    private String gid;
    private String cid;
    private String username;
    private String views;
    private String channel;
    private String image;
    /**
     * An int here, while ChannelInfoBean keeps is_live as a String.
     */
    private int is_live;
    private int screenType;

    public String getGid() {
        return gid;
    }

    public String getCid() {
        return cid;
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

    public String getImage() {
        return image;
    }

    public int getIs_live() {
        return is_live;
    }

    public int getScreenType() {
        return screenType;
    }
}
