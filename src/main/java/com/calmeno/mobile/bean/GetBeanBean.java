package com.calmeno.mobile.bean;

import com.calmeno.mobile.base.BaseBean;

/**
 * get_min_task: the claimed free beans; next_times = seconds to the next claim, ye = my beans.
 */
public class GetBeanBean extends BaseBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private int next_times;
        private int ye;

        public int getNext_times() { return next_times; }
        public int getYe() { return ye; }
    }
}
