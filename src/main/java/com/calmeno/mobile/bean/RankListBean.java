/*
 * Holds a ranking response with a status code, a fan string and a list of Data rows. Each row
 * carries a nickname, fan name, rank text, count, head image, fan level and its own status. Data
 * is a non-static inner class, so each row belongs to an enclosing RankListBean instance. toString
 * prints the outer fields and the list, while rows themselves use Object's default text.
 */
package com.calmeno.mobile.bean;

import java.util.List;

public class RankListBean {


    /**
     * A non-static inner class, so each instance holds a reference to its enclosing RankListBean
     * and cannot be created without one.
     */
    public class Data {
        private int status;
        private String nickname;
        private String fanname;
        /**
         * paiming and num are Strings, so this class applies no numeric ordering or arithmetic to
         * rank or count.
         */
        private String paiming;
        private String num;
        private String headimg;
        private int fan_lv;

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getFanname() {
            return fanname;
        }

        public void setFanname(String fanname) {
            this.fanname = fanname;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getPaiming() {
            return paiming;
        }

        public void setPaiming(String paiming) {
            this.paiming = paiming;
        }

        /**
         * headimg has a getter but no setter, so it stays null unless something fills the field
         * directly, such as reflection-based deserialization.
         */
        public String getHeadimg() {
            return headimg;
        }

        public String getNum() {
            return num;
        }

        public void setNum(String num) {
            this.num = num;
        }

        public int getFan_lv() {
            return fan_lv;
        }

        public void setFan_lv(int fan_lv) {
            this.fan_lv = fan_lv;
        }
    }

    private int status;
    private List<Data> data;
    private String fan;

    public String getFan() {
        return fan;
    }

    public void setFan(String fan) {
        this.fan = fan;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public List<Data> getData() {
        return data;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // Each Data entry prints as its class name and hash, because Data does not override
        // toString.
        return "RankListBean [status=" + status + ", data=" + data + ", fan=" + fan + "]";
    }

}
