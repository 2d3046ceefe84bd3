package com.calmeno.mobile.bean;

import com.calmeno.mobile.base.BaseBean;

import java.util.List;

/**
 * One page of the user's subscribed rooms.
 */
public class SubscribeBean extends BaseBean {
    private List<SubscribeInfoBean> data;

    public List<SubscribeInfoBean> getData() {
        return data;
    }
}
