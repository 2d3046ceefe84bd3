package com.calmeno.mobile.bean;

/**
 * A task of the day: status 0 to do, 1 reward to claim, 2 claimed; type "sign" is the sign-in.
 */
public class TaskInfoBean {
    private String id;
    private String name;
    private int reward;
    private String type;
    private int status;

    public String getId() { return id; }
    public String getName() { return name; }
    public int getReward() { return reward; }
    public String getType() { return type; }
    public int getStatus() { return status; }
}
