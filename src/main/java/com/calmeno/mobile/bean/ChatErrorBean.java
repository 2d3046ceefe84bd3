package com.calmeno.mobile.bean;

/**
 * A reply read as success (status 1) or failure with its message.
 */
public class ChatErrorBean {
    private int status;
    private String message;

    public boolean isStatus() {
        return status == 1;
    }

    public String getMessage() {
        return message;
    }
}
