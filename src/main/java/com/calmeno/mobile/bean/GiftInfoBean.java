/*
 * Carries the gift list and the balances as two separate parts, data and money. Only Money has
 * setters, so the two balances can be changed in place while the gift list stays as received.
 */
package com.calmeno.mobile.bean;

import java.util.List;

/**
 * get_giftinfo: the gifts on offer and the viewer's balances (money_one 猫币, money_two 猫豆).
 */
public class GiftInfoBean {
    private List<Data> data;
    /**
     * Both balances are Strings, so they must be parsed before any comparison with a price.
     */
    private Money money;

    public List<Data> getData() {
        return data;
    }

    public Money getMoney() {
        return money;
    }

    public static class Data {
        private int id;
        private int pos;
        private String img;
        private String name;
        /**
         * The three prices are Strings as well, so a caller parses them before comparing or
         * adding.
         */
        private String price1;
        private String price2;
        private String price3;

        public int getId() { return id; }
        public int getPos() { return pos; }
        public String getImg() { return img; }
        public String getName() { return name; }
        public String getPrice1() { return price1; }
        public String getPrice2() { return price2; }
        public String getPrice3() { return price3; }
    }

    public static class Money {
        private String money_one;
        private String money_two;

        public String getMoney_one() { return money_one; }
        public void setMoney_one(String money_one) { this.money_one = money_one; }
        public String getMoney_two() { return money_two; }
        public void setMoney_two(String money_two) { this.money_two = money_two; }
    }
}
