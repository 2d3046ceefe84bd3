package com.calmeno.mobile.bean;

import com.calmeno.mobile.base.BaseBean;

import java.util.List;

/**
 * 关注的主播 (user/getGuanzhu) with each one's go-live reminder flag.
 */
public class AndAnchorInfoBean extends BaseBean {
    private List<AnchorData> data;

    public List<AnchorData> getData() {
        return data;
    }
}
