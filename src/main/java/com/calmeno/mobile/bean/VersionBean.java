package com.calmeno.mobile.bean;

import com.calmeno.mobile.base.BaseBean;

/**
 * The get_update reply: the newest version's code, message and download address.
 */
public class VersionBean extends BaseBean {
    private VersionInfoBean data;

    public VersionInfoBean getData() {
        return data;
    }
}
