package com.calmeno.mobile.bean;

/**
 * get_ban_info: the target user's state in the room and the caller's rights (priv).
 */
public class UserStatusBean {
    public int status;
    private UserStatusDataBean data;

    public UserStatusDataBean getData() {
        return data;
    }
}
