package com.calmeno.mobile.bean;

import com.calmeno.mobile.base.BaseBean;

/**
 * 订阅/退订 (user/doSubscribe): data is "订阅成功！" or "退订成功！".
 */
public class SubscribeBean1 extends BaseBean {
    private String data;

    public String getData() {
        return data;
    }
}
