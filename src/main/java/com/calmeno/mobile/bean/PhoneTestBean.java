/*
 * Holds a reply's fields with getters only. Unlike ChatErrorBean it has no boolean helper, so the
 * caller compares getStatus() with 1 itself. is_password is an int while is_nickname is a String,
 * so the two flags are compared in different ways.
 */
package com.calmeno.mobile.bean;

/**
 * A plain reply: status 1 for success, message and data texts.
 */
public class PhoneTestBean {
    private int status;
    private String message;
    private String data;
    private String mp_openid;
    private int is_password;
    private String is_nickname;
    private String uid;
    private String username;
    private String nickname;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getData() {
        return data;
    }

    public String getMp_openid() {
        return mp_openid;
    }

    public int getIs_password() {
        return is_password;
    }

    public String getIs_nickname() {
        return is_nickname;
    }

    public String getUid() {
        return uid;
    }

    public String getUsername() {
        return username;
    }

    public String getNickname() {
        return nickname;
    }
}
