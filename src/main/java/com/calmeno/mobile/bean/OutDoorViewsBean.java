/*
 * Reaches the avatars through two levels, getData().getUser(), a list of UserBean that each hold
 * only head_img. Either level is null when not set, so a caller checks both before reading.
 */
package com.calmeno.mobile.bean;

import com.calmeno.mobile.base.BaseBean;

import java.util.List;

/**
 * The viewers of a portrait room: their avatars.
 */
public class OutDoorViewsBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<UserBean> user;

        public List<UserBean> getUser() {
            return user;
        }
    }

    public static class UserBean {
        private String head_img;

        public String getHead_img() {
            return head_img;
        }
    }
}
