/*
 * Reply envelope for the recommended rooms: the base fields from BaseBean plus a list of room
 * entries in data.
 */
package com.calmeno.mobile.bean;

import com.calmeno.mobile.base.BaseBean;

import java.util.List;

/**
 * 热门直播 (channels/getRecmmend): the most watched rooms.
 */
public class RecommendBean extends BaseBean {
    /**
     * Null when the reply has no data array, so callers must check before iterating.
     */
    private List<RecommendData> data;

    public List<RecommendData> getData() {
        return data;
    }

    /**
     * One recommended room, identified by its gid and cid, with its title, cover image and an
     * integer screenType.
     */
    public static class RecommendData {
        private String gid;
        private String cid;
        private int screenType;
        private String channel;
        private String image;

        public String getGid() {
            return gid;
        }

        public String getCid() {
            return cid;
        }

        public int getScreenType() {
            return screenType;
        }

        public String getChannel() {
            return channel;
        }

        public String getImage() {
            return image;
        }
    }
}
