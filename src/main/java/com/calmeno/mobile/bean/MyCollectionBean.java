package com.calmeno.mobile.bean;

import com.calmeno.mobile.base.BaseBean;

import java.util.List;

/**
 * 最近观看 (get_recent_watch): the rooms the user watched, latest first.
 */
public class MyCollectionBean extends BaseBean {
    private List<AnchorInfoBean> data;

    public List<AnchorInfoBean> getData() {
        return data;
    }
}
