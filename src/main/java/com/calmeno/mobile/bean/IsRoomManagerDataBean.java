/*
 * A Serializable pair of a room's cid and an int room value, exposed both as public fields and
 * through accessors.
 */
package com.calmeno.mobile.bean;

import java.io.Serializable;

/**
 * 是否能显示房间管理数据Bean
 *
 */
public class IsRoomManagerDataBean implements Serializable {

    private static final long serialVersionUID = 1L;

    //房间管理对应的直播间cid
    public int cid;

    //是否能显示房间管理
    public int room;

    public int getCid() {
        return cid;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public int getRoom() {
        return room;
    }

    public void setRoom(int room) {
        this.room = room;
    }

}
