/*
 * User profile from QQ get_user_info; only the nickname is read.
 */
package com.calmeno.mobile.bean;

/**
 * QQ get_user_info 返回的用户资料
 */
public class QQUserInfoBean {
    private String nickname;

    public String getNickname() {
        return nickname;
    }
}
