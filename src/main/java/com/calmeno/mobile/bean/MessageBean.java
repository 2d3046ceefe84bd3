/*
 * Nests the page count and the message list inside Data. A caller reads both through getData(),
 * which is null if data was never set.
 */
package com.calmeno.mobile.bean;

import com.calmeno.mobile.base.BaseBean;

import java.util.List;

/**
 * One page of messages with the number of pages.
 */
public class MessageBean extends BaseBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private int total_page;
        private List<MessageInfoBean> list;

        public int getTotal_page() { return total_page; }
        public List<MessageInfoBean> getList() { return list; }
    }
}
