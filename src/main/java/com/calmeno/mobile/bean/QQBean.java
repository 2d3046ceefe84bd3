/*
 * Authorization data from a QQ login; only the openid is read.
 */
package com.calmeno.mobile.bean;

/**
 * QQ登录返回的授权信息
 */
public class QQBean {
    private String openid;

    public String getOpenid() {
        return openid;
    }
}
