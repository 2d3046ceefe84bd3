package com.calmeno.mobile.bean;

import com.calmeno.mobile.base.BaseBean;

import java.util.List;

/**
 * 我和主播 (user/anchor, setFanMedal, delFanMedal): my fan level per anchor; open 1 = a medal is worn.
 */
public class HostBean extends BaseBean {
    private int open;
    private List<HostDataBean> data;

    public int getOpen() {
        return open;
    }

    public List<HostDataBean> getData() {
        return data;
    }

    public String getMessage() {
        return getMsg();
    }

    public static class HostDataBean {
        private String anchorNickName;
        private int lv;
        private String note;
        private String is_sel;
        private String cid;

        public String getAnchorNickName() {
            return anchorNickName;
        }

        public int getLv() {
            return lv;
        }

        public String getNote() {
            return note;
        }

        /** "1" when this anchor's medal is worn, else "0". */
        public String getIs_sel() {
            return is_sel;
        }

        public String getCid() {
            return cid;
        }
    }
}
