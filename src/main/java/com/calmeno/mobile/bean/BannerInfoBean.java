package com.calmeno.mobile.bean;

/**
 * One banner: its picture and title; is_channel 1 opens the room img_url (a cid) in the player of
 * its screenType, 0 opens the news page img_url. live_id / ad_url are the older API's names.
 */
public class BannerInfoBean {
    private String image;
    private String img_title;
    private String img_url;
    private int is_channel;
    private int screenType;
    private String live_id;
    private String ad_url;

    public String getImage() {
        return image;
    }

    public String getImg_title() {
        return img_title;
    }

    public String getImg_url() {
        return img_url;
    }

    public int getIs_channel() {
        return is_channel;
    }

    public int getScreenType() {
        return screenType;
    }

    public String getLive_id() {
        return live_id;
    }

    public String getAd_url() {
        return ad_url;
    }
}
