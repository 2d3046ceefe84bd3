/*
 * One recommended kind: gid and cname, the same pair that ChangeKindGameList holds.
 */
package com.calmeno.mobile.bean;

/**
 * One recommended kind of ChangeKindBean.
 */
public class ChangeKindRecInfo {
    private String gid;
    private String cname;

    public String getGid() {
        return gid;
    }

    public String getCname() {
        return cname;
    }
}
