package com.calmeno.mobile.bean;

/**
 * The WeChat order query reply: status 1 once the order is paid, message for the user.
 */
public class QueryData {
    private int status;
    private String message;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
