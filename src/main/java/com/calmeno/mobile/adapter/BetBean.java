package com.calmeno.mobile.adapter;

/**
 * 下注/坐庄/撤庄的结果: my 猫豆 (catbean) and 仙豆 (freebean) afterwards.
 */
public class BetBean {
    private int status;
    private String message;
    private String catbean;
    private long freebean;

    public int getStatus() { return status; }
    public String getMessage() { return message; }
    public String getCatbean() { return catbean; }
    public long getFreebean() { return freebean; }
}
