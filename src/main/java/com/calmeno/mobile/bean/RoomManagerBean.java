/*
 * Reply envelope that holds the room's managers as a list of RoomManageDataBean entries.
 */
package com.calmeno.mobile.bean;

import com.calmeno.mobile.base.BaseBean;

import java.util.List;

/**
 * 房管列表 (get_masters).
 */
public class RoomManagerBean extends BaseBean {
    private List<RoomManageDataBean> data;

    public List<RoomManageDataBean> getData() {
        return data;
    }
}
