/*
 * Reply envelope for the task list; each task is a TaskInfoBean in data.
 */
package com.calmeno.mobile.bean;

import com.calmeno.mobile.base.BaseBean;

import java.util.List;

/**
 * The task list.
 */
public class TaskBean extends BaseBean {
    private List<TaskInfoBean> data;

    public List<TaskInfoBean> getData() {
        return data;
    }
}
