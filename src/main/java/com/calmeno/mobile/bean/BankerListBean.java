/*
 * Carries the banker-seat reply as a status and message plus one Data entry per open seat; amounts
 * are longs, while odds stays text as sent.
 */
package com.calmeno.mobile.bean;

import java.util.List;

/**
 * 我的坐庄: my open banker seats.
 */
public class BankerListBean {
    /**
     * Uses the field name message, not BaseBean's msg, and this class does not extend BaseBean.
     */
    private int status;
    private String message;
    private List<Data> data;

    public int getStatus() { return status; }
    public String getMessage() { return message; }
    public List<Data> getData() { return data; }

    public static class Data {
        private String choice;
        private int pos;
        private String order_id;
        private String money_type;
        private String choice_title;
        private long money;
        /**
         * Kept as text, so any arithmetic on the odds must parse them first.
         */
        private String odds;
        private long banker_money;
        private long bet_money;
    
        public String getChoice() { return choice; }
        public int getPos() { return pos; }
        public String getOrder_id() { return order_id; }
        public String getMoney_type() { return money_type; }
        public String getChoice_title() { return choice_title; }
        public long getMoney() { return money; }
        public String getOdds() { return odds; }
        public long getBanker_money() { return banker_money; }
        public long getBet_money() { return bet_money; }
    }
}
