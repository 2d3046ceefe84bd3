package com.calmeno.mobile.bean;

/**
 * 订阅/退订 (user/doSubscribe): data is "订阅成功！" or "退订成功！".
 */
public class SubscribeBean1 {
    private int status;
    private String data;

    public int getStatus() {
        return status;
    }

    public String getData() {
        return data;
    }
}
