/*
 * A Serializable record of a room's cid and channel plus its ban list. The fields are public and
 * also exposed through accessors.
 */
package com.calmeno.mobile.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 设置禁言管理数据Bean
 *
 */
public class GagMenagementDataBean implements Serializable {

    private static final long serialVersionUID = 1L;
    //禁言管理对应的直播间cid
    public int cid;
    //禁言管理对应的直播间channel
    public String channel;
    //禁言列表
    public List<BansBean> bans;

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public int getCid() {
        return cid;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public List<BansBean> getBans() {
        // The list is created lazily, so getBans never returns null, even after setBans(null).
        // Callers receive the stored list itself, so adding to it changes this bean.
        if (bans == null) {
            bans = new ArrayList<BansBean>();
        }
        return bans;
    }

    public void setBans(List<BansBean> bans) {
        this.bans = bans;
    }

}
