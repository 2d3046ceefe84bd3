/*
 * The banner reply: BaseBean's status and msg plus a list of BannerInfoBean entries in data.
 */
package com.calmeno.mobile.bean;

import com.calmeno.mobile.base.BaseBean;

import java.util.List;

/**
 * 首页轮播图 (get_banner).
 */
public class BannerBean extends BaseBean {
    private List<BannerInfoBean> data;

    public List<BannerInfoBean> getData() {
        return data;
    }
}
