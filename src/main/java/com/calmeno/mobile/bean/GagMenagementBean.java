package com.calmeno.mobile.bean;

import com.calmeno.mobile.base.BaseBean;

import java.util.List;

/**
 * 禁言管理 (get_forbiden_user): per room, the users I banned from its chat.
 */
public class GagMenagementBean extends BaseBean {
    private List<GagMenagementDataBean> data;

    public List<GagMenagementDataBean> getData() {
        return data;
    }
}
