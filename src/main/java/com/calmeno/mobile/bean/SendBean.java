package com.calmeno.mobile.bean;

/**
 * sendFreeBean: my free beans left and the beans the anchor still needs for the next level.
 */
public class SendBean {
    private int status;
    private String message;
    private Data data;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private int userLeftFreeBean;
        private int nextLVExp;

        public int getUserLeftFreeBean() { return userLeftFreeBean; }
        public int getNextLVExp() { return nextLVExp; }
    }
}
