package com.calmeno.mobile.bean;

/**
 * A subscribed room: id (the room cid), uid (its anchor), title, anchor nickname, views, cover, live flag.
 */
public class SubscribeInfoBean {
    private int id;
    private String uid;
    private String channel;
    private String nickname;
    private int views;
    private String image;
    private int is_live;

    public int getId() { return id; }
    public String getUid() { return uid; }
    public String getChannel() { return channel; }
    public String getNickname() { return nickname; }
    public int getViews() { return views; }
    public String getImage() { return image; }
    public int getIs_live() { return is_live; }
}
