package com.calmeno.mobile.bean;

import com.calmeno.mobile.base.BaseBean;

/**
 * 推流信息 (stream/getStream): data is the stream JSON as a string, handed to the streaming screen.
 */
public class PushStreamBean extends BaseBean {
    private String data;

    public String getData() {
        return data;
    }

    public String getMessage() {
        return getMsg();
    }
}
