/*
 * Wraps the room reply in one Data object that mixes room, anchor, stream and viewer details. Most
 * fields have only getters. views, poor and ye also have setters, so the viewer count, the amount
 * the anchor still needs and the viewer's beans can be updated on the same object without fetching
 * the room again.
 */
package com.calmeno.mobile.bean;

import com.calmeno.mobile.base.BaseBean;

import java.util.List;

/**
 * 直播间信息 (get_live): the room, its anchor, its streams per line and the viewer's beans.
 */
public class LiveBean extends BaseBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        /**
         * id and uid are ints here, while channel_uid and room_number are Strings, so comparing
         * them across types needs a conversion.
         */
        private int id;// 房间cid
        private int uid;// 主播uid
        private String channel_uid;
        private String stream_key;
        private List<CDNStreamBean> streamList;// 各线路的超清/高清地址
        /**
         * cdn_key is kept apart from streamList, and this class never looks it up. A caller that
         * uses it to pick an entry must check that the entry exists.
         */
        private int cdn_key;// 默认线路
        /**
         * views is a long, so counts above the int range still fit.
         */
        private long views;
        private String username;
        private String headimg;
        private String gname;
        private String channel;
        private String room_number;
        private long credits_2_get_vip;// 仙能
        private String content;
        private int desrc_count;// 订阅数
        private String activity_url;
        private String activity_img;
        private int is_activity;
        private int isBeginGuess;
        /**
         * poor can be set in place. A caller that knows 100 more were given can lower it, for
         * example from 500 to 400, without a new request.
         */
        private int poor;// 主播升级还需的仙豆
        private int ye;// 我的仙豆
        /**
         * next_times has no setter, unlike ye, so it keeps the value from the reply until the room
         * data is read again.
         */
        private int next_times;// 今天还能领豆的次数(0 = 今天已领完)
        private String cur_group;
        private int isdesrc;// 当前用户是否已订阅

        public int getId() {
            return id;
        }

        public int getUid() {
            return uid;
        }

        public String getChannel_uid() {
            return channel_uid;
        }

        public String getStream_key() {
            return stream_key;
        }

        public List<CDNStreamBean> getStreamList() {
            return streamList;
        }

        public int getCdn_key() {
            return cdn_key;
        }

        public long getViews() {
            return views;
        }

        public void setViews(long views) {
            this.views = views;
        }

        public String getUsername() {
            return username;
        }

        public String getHeadimg() {
            return headimg;
        }

        public String getGname() {
            return gname;
        }

        public String getChannel() {
            return channel;
        }

        public String getRoom_number() {
            return room_number;
        }

        public long getCredits_2_get_vip() {
            return credits_2_get_vip;
        }

        public String getContent() {
            return content;
        }

        public int getDesrc_count() {
            return desrc_count;
        }

        public String getActivity_url() {
            return activity_url;
        }

        public String getActivity_img() {
            return activity_img;
        }

        public int getIs_activity() {
            return is_activity;
        }

        public int getIsBeginGuess() {
            return isBeginGuess;
        }

        public int getPoor() {
            return poor;
        }

        public void setPoor(int poor) {
            this.poor = poor;
        }

        public int getYe() {
            return ye;
        }

        public void setYe(int ye) {
            this.ye = ye;
        }

        public int getNext_times() {
            return next_times;
        }

        public String getCur_group() {
            return cur_group;
        }

        public int getIsdesrc() {
            return isdesrc;
        }
    }
}
