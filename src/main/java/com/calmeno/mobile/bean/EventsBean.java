/*
 * A BaseBean response whose data is a list of EventsInfoBean. The class itself is not
 * Serializable, and data is null until set.
 */
package com.calmeno.mobile.bean;

import com.calmeno.mobile.base.BaseBean;

import java.util.List;

/**
 * 活动列表
 *
 */
public class EventsBean extends BaseBean {

    private List<EventsInfoBean> data;

    public List<EventsInfoBean> getData() {
        return data;
    }

    public void setData(List<EventsInfoBean> data) {
        this.data = data;
    }

}
