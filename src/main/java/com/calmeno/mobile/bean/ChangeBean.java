package com.calmeno.mobile.bean;

/**
 * The exchange reply: status 1 when the coins were exchanged, otherwise message says why.
 */
public class ChangeBean {
    private int status;
    private String message;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
