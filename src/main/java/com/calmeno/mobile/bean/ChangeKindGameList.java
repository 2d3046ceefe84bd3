package com.calmeno.mobile.bean;

/**
 * One kind of the full grid of ChangeKindBean.
 */
public class ChangeKindGameList {
    private String gid;
    private String cname;

    public String getGid() {
        return gid;
    }

    public String getCname() {
        return cname;
    }
}
