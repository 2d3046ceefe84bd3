/*
 * Splits the reply into the minimum stakes at the top level and the themes and discount inside
 * Data. None of these fields has a setter.
 */
package com.calmeno.mobile.bean;

import java.util.List;

/**
 * 竞猜: the room's three themes, the smallest stakes and the house cut (discount).
 */
public class GuessBean {
    /**
     * The minimum stakes are Strings while discount is a float, so each needs its own parsing or
     * formatting.
     */
    private String minFreeBean;
    private String minCatBean;
    private Data data;

    public String getMinFreeBean() { return minFreeBean; }
    public String getMinCatBean() { return minCatBean; }
    public Data getData() { return data; }

    public static class Data {
        /**
         * title is an int here, while GuessInfoBean holds each theme's title as a String.
         */
        private int title;
        private float discount;
        private List<GuessInfoBean> guessInfo;
    
        public int getTitle() { return title; }
        public float getDiscount() { return discount; }
        public List<GuessInfoBean> getGuessInfo() { return guessInfo; }
    }
}
