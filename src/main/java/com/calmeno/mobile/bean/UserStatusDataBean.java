/*
 * A Serializable holder of four int status values: is_room, is_master, temp_ban and priv. Each is
 * a public field mirrored by a getter and setter.
 */
package com.calmeno.mobile.bean;

import java.io.Serializable;

/**
 * 用户身份状态信息
 *
 */
public class UserStatusDataBean implements Serializable {

    private static final long serialVersionUID = -1137309593623358690L;


    /**
     * All four are plain ints, so each reads 0 when never set, and this class gives no meaning to
     * any value.
     */
    public  int is_room;
    public  int is_master;
    public  int temp_ban;
    public  int priv;

    public int getIs_room() {
        return is_room;
    }

    public void setIs_room(int is_room) {
        this.is_room = is_room;
    }

    public int getIs_master() {
        return is_master;
    }

    public void setIs_master(int is_master) {
        this.is_master = is_master;
    }

    public int getTemp_ban() {
        return temp_ban;
    }

    public void setTemp_ban(int temp_ban) {
        this.temp_ban = temp_ban;
    }

    public int getPriv() {
        return priv;
    }

    public void setPriv(int priv) {
        this.priv = priv;
    }

}
