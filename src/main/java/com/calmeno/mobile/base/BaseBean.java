package com.calmeno.mobile.base;

/**
 * The reply envelope every bean shares: status 1 is success, msg the server's message.
 */
public class BaseBean {
    private int status;
    private String msg;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
