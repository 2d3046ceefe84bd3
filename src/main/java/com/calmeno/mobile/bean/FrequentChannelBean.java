/*
 * Wraps the reply in a DataBean that splits the games into two lists, isSub and disSub. Both lists
 * hold the same SubBean type, so one object can be moved from one list to the other without
 * conversion. SubBean is the only type here with setters, so a game's name, id and picture can be
 * changed after reading.
 */
package com.calmeno.mobile.bean;

import com.calmeno.mobile.base.BaseBean;

import java.util.List;

/**
 * 常用频道 (User/get_games): the user's channels (isSub, in order) and the other games (disSub).
 */
public class FrequentChannelBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * A list that was never set is null, because the class adds no empty default.
     */
    public static class DataBean {
        private List<SubBean> isSub;
        private List<SubBean> disSub;

        public List<SubBean> getIsSub() {
            return isSub;
        }

        public List<SubBean> getDisSub() {
            return disSub;
        }

        /** A game as a channel: name, id and picture. */
        public static class SubBean {
            private String cname;
            private String gid;
            private String images;

            public String getCname() {
                return cname;
            }

            public void setCname(String cname) {
                this.cname = cname;
            }

            public String getGid() {
                return gid;
            }

            public void setGid(String gid) {
                this.gid = gid;
            }

            public String getImages() {
                return images;
            }

            public void setImages(String images) {
                this.images = images;
            }
        }
    }
}
