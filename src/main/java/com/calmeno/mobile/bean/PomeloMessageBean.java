package com.calmeno.mobile.bean;

/**
 * 聊天室推送的一条消息: msg_type "msg" / "gift" / "beans", content in msg_content.
 */
public class PomeloMessageBean {
    private String msg_type;
    private ContentBean msg_content;

    public String getMsg_type() {
        return msg_type;
    }

    public ContentBean getMsg_content() {
        return msg_content;
    }
}
