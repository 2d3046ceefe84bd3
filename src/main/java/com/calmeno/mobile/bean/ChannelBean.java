/*
 * The channel page reply: BaseBean's status and msg plus data, whose list holds the page's
 * ChannelInfoBean rooms.
 */
package com.calmeno.mobile.bean;

import com.calmeno.mobile.base.BaseBean;

import java.util.List;

/**
 * 频道直播列表 (channels/channelpage): one page of rooms.
 */
public class ChannelBean extends BaseBean {
    private ChannelData data;

    public ChannelData getData() {
        return data;
    }

    public static class ChannelData {
        private List<ChannelInfoBean> list;

        public List<ChannelInfoBean> getList() {
            return list;
        }
    }
}
