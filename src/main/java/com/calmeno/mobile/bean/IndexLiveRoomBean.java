/*
 * Holds a list of GameRoomBean entries in data. Unlike the other response beans here, it does not
 * extend BaseBean.
 */
package com.calmeno.mobile.bean;

import java.util.List;

/**
 * 获取设置直播间的信息
 *
 */
public class IndexLiveRoomBean {

    private List<GameRoomBean> data;

    public List<GameRoomBean> getData() {
        return data;
    }

    public void setData(List<GameRoomBean> data) {
        this.data = data;
    }


}
