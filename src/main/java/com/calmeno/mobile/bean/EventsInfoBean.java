package com.calmeno.mobile.bean;

/**
 * 一场赛事: picture, name, the two teams, status 0 not started / 1 live / 2 ended with its text,
 * and the room (cid) that shows it.
 */
public class EventsInfoBean {
    private String image;
    private String event_name;
    private String home_team;
    private String visiting_team;
    private String status_str;
    private int status;
    private String cid;
    private String event_id;

    public String getImage() {
        return image;
    }

    public String getEvent_name() {
        return event_name;
    }

    public String getHome_team() {
        return home_team;
    }

    public String getVisiting_team() {
        return visiting_team;
    }

    public String getStatus_str() {
        return status_str;
    }

    public int getStatus() {
        return status;
    }

    public String getCid() {
        return cid;
    }

    public String getEvent_id() {
        return event_id;
    }
}
