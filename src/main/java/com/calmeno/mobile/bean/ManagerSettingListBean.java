package com.calmeno.mobile.bean;

import com.calmeno.mobile.base.BaseBean;

import java.util.List;

/**
 * 管理员列表 (channels/getAdminUsers): the admins and the most a room may have.
 */
public class ManagerSettingListBean extends BaseBean {
    private int maxCount;
    private List<DataBean> data;

    public int getMaxCount() {
        return maxCount;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String nickname;
        /** When the admin was set, in seconds since 1970. */
        private String times;

        public String getNickname() {
            return nickname;
        }

        public String getTimes() {
            return times;
        }
    }
}
