package com.calmeno.mobile.bean;

/**
 * A top-up record in the day-grouped list: coins, price and updatets (seconds).
 */
public class RechargeDataBean {
    private String acount;
    private String pay_money;
    private String updatets;

    public String getAcount() { return acount; }
    public String getPay_money() { return pay_money; }
    public String getUpdatets() { return updatets; }
}
