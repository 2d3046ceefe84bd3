package com.calmeno.mobile.bean;

/**
 * The start notice: type 0 enter at once, 1 show and enter, 2 show and stop.
 */
public class NoticeInfoBean {
    private int type;
    private String content;

    public int getType() {
        return type;
    }

    public String getContent() {
        return content;
    }
}
