/*
 * A BaseBean response whose data holds a list of PushInfoBean.
 */
package com.calmeno.mobile.bean;

import com.calmeno.mobile.base.BaseBean;

import java.util.List;

public class PushBean extends BaseBean {
    /**
     * data has package access, not private, so code in the same package can read or replace it
     * without the accessors.
     */
    List<PushInfoBean> data;

    public List<PushInfoBean> getData() {
        return data;
    }

    public void setData(List<PushInfoBean> data) {
        this.data = data;
    }


}
