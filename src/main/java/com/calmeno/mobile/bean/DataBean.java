/*
 * Carries one session's usage statistics as a mutable record. Each field has a getter and a
 * setter, so the values can be filled in one at a time before the object is submitted. Times and
 * device details are Strings, and the counters are ints that start at 0. This class does no
 * parsing, arithmetic or checking of its own.
 */
package com.calmeno.mobile.bean;

/**
 * The usage statistics of one app session, submitted when the user leaves the main screen.
 */
public class DataBean {
    private String uid;
    /**
     * startTime and endTime are kept as Strings, so any length of session must be worked out by
     * the caller after parsing both.
     */
    private String startTime;
    private String endTime;
    private String systemVersion;
    private String appVersion;
    private String phoneFirm;
    private String phoneResolution;
    private String netWork;
    private String ip;
    private String macAddress;
    /**
     * The two play times are Strings, unlike the int counters below, so they cannot be summed
     * without parsing them first.
     */
    private String horizontalPlayTime;
    private String portraitPlayTime;
    /**
     * Counters start at 0 and change only through their setters, since there is no increment
     * method. A caller adds by reading, adding and setting: setShareCount(getShareCount() + 1)
     * turns 2 into 3.
     */
    private int toDayEventCount;
    private int senBeanCount;
    /**
     * Its accessors are getGetBeanCount and setGetBeanCount because the field name itself begins
     * with get.
     */
    public int getBeanCount;
    private int shareCount;
    private int danmuStatusCount;
    private int horizontalCount;
    private int horizontalSpeakCount;
    private int portraitSpeakCount;

    public String getUid() { return uid; }
    public void setUid(String uid) { this.uid = uid; }
    public String getStartTime() { return startTime; }
    public void setStartTime(String startTime) { this.startTime = startTime; }
    public String getEndTime() { return endTime; }
    public void setEndTime(String endTime) { this.endTime = endTime; }
    public String getSystemVersion() { return systemVersion; }
    public void setSystemVersion(String systemVersion) { this.systemVersion = systemVersion; }
    public String getAppVersion() { return appVersion; }
    public void setAppVersion(String appVersion) { this.appVersion = appVersion; }
    public String getPhoneFirm() { return phoneFirm; }
    public void setPhoneFirm(String phoneFirm) { this.phoneFirm = phoneFirm; }
    public String getPhoneResolution() { return phoneResolution; }
    public void setPhoneResolution(String phoneResolution) { this.phoneResolution = phoneResolution; }
    public String getNetWork() { return netWork; }
    public void setNetWork(String netWork) { this.netWork = netWork; }
    public String getIp() { return ip; }
    public void setIp(String ip) { this.ip = ip; }
    public String getMacAddress() { return macAddress; }
    public void setMacAddress(String macAddress) { this.macAddress = macAddress; }
    public String getHorizontalPlayTime() { return horizontalPlayTime; }
    public void setHorizontalPlayTime(String horizontalPlayTime) { this.horizontalPlayTime = horizontalPlayTime; }
    public String getPortraitPlayTime() { return portraitPlayTime; }
    public void setPortraitPlayTime(String portraitPlayTime) { this.portraitPlayTime = portraitPlayTime; }
    public int getToDayEventCount() { return toDayEventCount; }
    public void setToDayEventCount(int toDayEventCount) { this.toDayEventCount = toDayEventCount; }
    public int getSenBeanCount() { return senBeanCount; }
    public void setSenBeanCount(int senBeanCount) { this.senBeanCount = senBeanCount; }
    public int getGetBeanCount() { return getBeanCount; }
    public void setGetBeanCount(int getBeanCount) { this.getBeanCount = getBeanCount; }
    public int getShareCount() { return shareCount; }
    public void setShareCount(int shareCount) { this.shareCount = shareCount; }
    public int getDanmuStatusCount() { return danmuStatusCount; }
    public void setDanmuStatusCount(int danmuStatusCount) { this.danmuStatusCount = danmuStatusCount; }
    public int getHorizontalCount() { return horizontalCount; }
    public void setHorizontalCount(int horizontalCount) { this.horizontalCount = horizontalCount; }
    public int getHorizontalSpeakCount() { return horizontalSpeakCount; }
    public void setHorizontalSpeakCount(int horizontalSpeakCount) { this.horizontalSpeakCount = horizontalSpeakCount; }
    public int getPortraitSpeakCount() { return portraitSpeakCount; }
    public void setPortraitSpeakCount(int portraitSpeakCount) { this.portraitSpeakCount = portraitSpeakCount; }
}
