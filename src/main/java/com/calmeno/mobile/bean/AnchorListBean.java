/*
 * A Serializable wrapper for one page's AnchorInfoBean list, so the page can be passed whole.
 */
package com.calmeno.mobile.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One page of rooms (AnchorBean.data).
 */
public class AnchorListBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private List<AnchorInfoBean> list;

    public List<AnchorInfoBean> getList() {
        return list;
    }
}
