package com.calmeno.mobile.bean;

import java.util.List;

/**
 * One page of spending records of a month: time, count, room number and what was bought.
 */
public class ConsumeBean {
    private int total_page;
    private List<DataBean> data;

    public int getTotal_page() {
        return total_page;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String time;
        private String item_acount;
        private String room_number;
        private String memberpay_type_act;

        public String getTime() { return time; }
        public String getItem_acount() { return item_acount; }
        public String getRoom_number() { return room_number; }
        public String getMemberpay_type_act() { return memberpay_type_act; }
    }

    /** A spending record in the day-grouped list (addtime in seconds). */
    public static class DataConsume {
        private String addtime;
        private String item_acount;
        private String channelid;
        private String memberpay_type_act;

        public String getAddtime() { return addtime; }
        public String getItem_acount() { return item_acount; }
        public String getChannelid() { return channelid; }
        public String getMemberpay_type_act() { return memberpay_type_act; }
    }
}
