/*
 * A Serializable holder for one banned user, with a getter and setter for every field, so entries
 * can be built in code as well as parsed.
 */
package com.calmeno.mobile.bean;

import java.io.Serializable;

/**
 * One user banned from a room's chat: uid, username, acount (times banned) and level.
 */
public class BansBean implements Serializable {
    /**
     * A fixed serial version, so stored instances stay readable after the code is rebuilt.
     */
    private static final long serialVersionUID = 1L;
    private int uid;
    private String username;
    private int acount;
    private int level;

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public int getAcount() {
        return acount;
    }

    public void setAcount(int acount) {
        this.acount = acount;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }
}
