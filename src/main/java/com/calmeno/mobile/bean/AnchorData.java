/*
 * A plain holder for one anchor's room ID, game, uid, name, icon and an is_send value. Unlike most
 * beans here it is not Serializable.
 */
package com.calmeno.mobile.bean;

public class AnchorData {

    /**
     * roomID is a String here but an int in PushInfoBean, so moving a room ID between the two
     * needs a conversion.
     */
    private String roomID;
    /**
     * is_send is an int that this class stores without interpreting, and it defaults to 0 when
     * unset.
     */
    private int is_send;
    private String game;
    private String uid;
    private String anchorName;
    private String icon;

    public String getRoomID() {
        return roomID;
    }

    public void setRoomID(String roomID) {
        this.roomID = roomID;
    }

    public int getIs_send() {
        return is_send;
    }

    public void setIs_send(int is_send) {
        this.is_send = is_send;
    }

    public String getGame() {
        return game;
    }

    public void setGame(String game) {
        this.game = game;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getAnchorName() {
        return anchorName;
    }

    public void setAnchorName(String anchorName) {
        this.anchorName = anchorName;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

}
