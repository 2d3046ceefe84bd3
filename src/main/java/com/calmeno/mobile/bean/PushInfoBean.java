/*
 * A Serializable entry for one pushed item. It holds a gid, an icon, an int room ID, an anchor
 * name and a subscribe count, each with plain accessors.
 */
package com.calmeno.mobile.bean;

import java.io.Serializable;

public class PushInfoBean implements Serializable {


    private static final long serialVersionUID = -7897095851712230260L;
    private String gid;
    private String icon;
    /**
     * roomID is an int here but a String in AnchorData.
     */
    private int roomID;
    private String anchorName;
    /**
     * subscribeCount is an int and stays 0 when the source omits it.
     */
    private int subscribeCount;

    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getRoomID() {
        return roomID;
    }

    public void setRoomID(int roomID) {
        this.roomID = roomID;
    }

    public String getAnchorName() {
        return anchorName;
    }

    public void setAnchorName(String anchorName) {
        this.anchorName = anchorName;
    }

    public int getSubscribeCount() {
        return subscribeCount;
    }

    public void setSubscribeCount(int subscribeCount) {
        this.subscribeCount = subscribeCount;
    }

}
