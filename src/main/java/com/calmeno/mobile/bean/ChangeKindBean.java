package com.calmeno.mobile.bean;

import com.calmeno.mobile.base.BaseBean;

import java.util.List;

/**
 * 直播分类 (user/gamekinds): rec holds the recommended kinds (six buttons), gamesList all kinds.
 */
public class ChangeKindBean extends BaseBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private List<ChangeKindRecInfo> rec;
        private List<ChangeKindGameList> gamesList;

        public List<ChangeKindRecInfo> getRec() {
            return rec;
        }

        public List<ChangeKindGameList> getGamesList() {
            return gamesList;
        }
    }
}
