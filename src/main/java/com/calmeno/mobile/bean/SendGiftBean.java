/*
 * Reply to a gift send, with a status flag, a message for the user and the sender's two balances.
 */
package com.calmeno.mobile.bean;

/**
 * sendGift: success (status 1), message and the sender's balances after the gift.
 */
public class SendGiftBean {
    private int status;
    private String message;
    private Money money;

    /**
     * Only status 1 counts as success; any other value, including an absent status read as 0,
     * gives false.
     */
    public boolean isStatus() {
        return status == 1;
    }

    public String getMessage() {
        return message;
    }

    public Money getMoney() {
        return money;
    }

    /**
     * Both balances arrive as strings and must be parsed before any arithmetic.
     */
    public static class Money {
        private String money_one_get;
        private String money_two_get;

        public String getMoney_one_get() { return money_one_get; }
        public String getMoney_two_get() { return money_two_get; }
    }
}
