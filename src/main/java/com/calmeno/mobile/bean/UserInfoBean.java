/*
 * Reply envelope for get_userinfo. The data object carries the account, profile, balances, stream
 * addresses and room figures as parsed from the reply. A few setters let screens overwrite values
 * in the held object without loading it again.
 */
package com.calmeno.mobile.bean;

import com.calmeno.mobile.base.BaseBean;

/**
 * The logged-in user's profile and balances (get_userinfo).
 */
public class UserInfoBean extends BaseBean {
    private Data data;

    public Data getData() {
        return data;
    }

    /**
     * Most numeric values (balances, subscriber count, experience) are strings and must be parsed
     * before use. Only ye and master_count are ints.
     */
    public static class Data {
        private String id;
        private String account;
        private String username;
        private String avatar;
        private String img;
        private String channel;
        private String mobile;
        private String money_one;
        private String money_two;
        private int ye;
        private String stream_url;
        private String stream_url_cn;
        private String room_number;
        private String subscriber_count;
        private String anchor_experience;
        private String fansName;
        private String cid;
        private int master_count;

        public String getId() { return id; }
        public String getAccount() { return account; }
        public String getUsername() { return username; }
        public String getAvatar() { return avatar; }
        public String getImg() { return img; }
        public String getChannel() { return channel; }
        /**
         * Channel, mobile, money_two and ye are the only fields with setters. Every other field
         * keeps the value read from the reply until the user info is loaded again.
         */
        public void setChannel(String channel) { this.channel = channel; }
        public String getMobile() { return mobile; }
        public void setMobile(String mobile) { this.mobile = mobile; }
        public String getMoney_one() { return money_one; }
        public String getMoney_two() { return money_two; }
        /**
         * Stays a string, so a caller that changes the balance locally must format the new value
         * itself.
         */
        public void setMoney_two(String money_two) { this.money_two = money_two; }
        public int getYe() { return ye; }
        /**
         * ye is an int here, unlike the other balances.
         */
        public void setYe(int ye) { this.ye = ye; }
        /**
         * Two stream addresses are kept, stream_url and stream_url_cn. Callers choose between
         * them.
         */
        public String getStream_url() { return stream_url; }
        public String getStream_url_cn() { return stream_url_cn; }
        public String getRoom_number() { return room_number; }
        public String getSubscriber_count() { return subscriber_count; }
        public String getAnchor_experience() { return anchor_experience; }
        public String getFansName() { return fansName; }
        /** The anchor's own room. */
        public String getCid() { return cid; }
        /** The number of rooms the user is an admin of. */
        public int getMaster_count() { return master_count; }
    }
}
