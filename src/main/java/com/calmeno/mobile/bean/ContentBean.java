/*
 * Holds one chat message as plain fields with getters. content is the only field with a setter, so
 * code holding the object can rewrite the shown text while the sender and gift fields stay as
 * received. An int field that was never set reads as 0 and a String as null, so a missing is_zb,
 * is_fg or is_vip reads the same as the flag being off.
 */
package com.calmeno.mobile.bean;

/**
 * 聊天消息内容: the sender's profile, the text (uid "sys" = system message with push_type) and
 * the gift fields of a gift message.
 */
public class ContentBean {
    private String uid;
    private String username;
    private int lid;// 用户等级
    private int fan_lv;
    private String fan_name;
    /**
     * medal is a boolean, so its getter is isMedal, not getMedal.
     */
    private boolean medal;
    private int medal_lv;
    private int lv;
    private String note;// 勋章名
    private int is_zb;// 1 主播
    private int is_fg;// 1 房管
    private int is_vip;// 1 紫色, 2 金色
    private String content;
    private String push_type;
    private String nickname;
    private String level;
    private String gift;
    private String gift_name;
    private String gift_url;
    private int amount;
    private String head_img;
    private int send_gift_bef_num;
    private int send_gift_now_num;

    public String getUid() { return uid; }
    public String getUsername() { return username; }
    public int getLid() { return lid; }
    public int getFan_lv() { return fan_lv; }
    public String getFan_name() { return fan_name; }
    public boolean isMedal() { return medal; }
    public int getMedal_lv() { return medal_lv; }
    public int getLv() { return lv; }
    public String getNote() { return note; }
    public int getIs_zb() { return is_zb; }
    public int getIs_fg() { return is_fg; }
    public int getIs_vip() { return is_vip; }
    public String getContent() { return content; }
    /**
     * This replaces the text on this same object, so every holder of the object sees the new
     * content.
     */
    public void setContent(String content) { this.content = content; }
    public String getPush_type() { return push_type; }
    public String getNickname() { return nickname; }
    public String getLevel() { return level; }
    public String getGift() { return gift; }
    public String getGift_name() { return gift_name; }
    public String getGift_url() { return gift_url; }
    public int getAmount() { return amount; }
    public String getHead_img() { return head_img; }
    public int getSend_gift_bef_num() { return send_gift_bef_num; }
    public int getSend_gift_now_num() { return send_gift_now_num; }
}
