package com.calmeno.mobile.bean;

/**
 * One game: id, name and its picture.
 */
public class GameBean {
    private String gid;
    private String cname;
    private String images;

    public String getGid() {
        return gid;
    }

    public String getCname() {
        return cname;
    }

    public String getImages() {
        return images;
    }
}
