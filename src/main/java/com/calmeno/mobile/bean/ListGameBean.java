/*
 * Wraps the full game list as one List of GameBean under data, added to whatever BaseBean holds.
 */
package com.calmeno.mobile.bean;

import com.calmeno.mobile.base.BaseBean;

import java.util.List;

/**
 * 全部游戏 (get_gamelists).
 */
public class ListGameBean extends BaseBean {
    private List<GameBean> data;

    public List<GameBean> getData() {
        return data;
    }
}
