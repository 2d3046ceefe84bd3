package com.calmeno.mobile.bean;

import com.calmeno.mobile.base.BaseBean;

import java.util.List;

/**
 * 娱乐头部轮播图 (get_banner, as HeadView reads it).
 */
public class Entertain_topData extends BaseBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One banner: is_channel 1 opens the room img_url (a cid), type 1 in the player, type 2 in the
     * portrait player of its screenType; is_channel 0 opens the news page img_url.
     */
    public static class DataBean {
        private String image;
        private String img_url;
        private String img_title;
        private int is_channel;
        private int type;
        private int screenType;

        public String getImage() {
            return image;
        }

        public String getImg_url() {
            return img_url;
        }

        public String getImg_title() {
            return img_title;
        }

        public int getIs_channel() {
            return is_channel;
        }

        public int getType() {
            return type;
        }

        public int getScreenType() {
            return screenType;
        }
    }
}
