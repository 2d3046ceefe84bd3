/*
 * A BaseBean response carrying one NoticeInfoBean in data, which is null until setData is called.
 */
package com.calmeno.mobile.bean;

import com.calmeno.mobile.base.BaseBean;

public class NoticeBean extends BaseBean {

    private NoticeInfoBean data;

    public NoticeInfoBean getData() {
        return data;
    }

    public void setData(NoticeInfoBean data) {
        this.data = data;
    }

}
