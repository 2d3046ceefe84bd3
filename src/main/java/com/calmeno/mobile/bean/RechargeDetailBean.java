package com.calmeno.mobile.bean;

import java.util.List;

/**
 * One page of top-up records of a month: coins (acount), price paid and time.
 */
public class RechargeDetailBean {
    private int total_page;
    private List<DataBean> data;

    public int getTotal_page() {
        return total_page;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String acount;
        private String pay_money;
        private String time;

        public String getAcount() { return acount; }
        public String getPay_money() { return pay_money; }
        public String getTime() { return time; }
    }
}
