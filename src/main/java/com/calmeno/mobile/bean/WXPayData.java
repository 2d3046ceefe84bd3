/*
 * WeChat Pay order made and signed by the server. It carries an order id, plus a data object whose
 * appid, partnerid, prepayid, noncestr, timestamp and sign fill the client's pay request.
 */
package com.calmeno.mobile.bean;

import com.calmeno.mobile.base.BaseBean;

/**
 * A WeChat Pay order made and signed by the server: order_id and the PayReq fields in data.
 */
public class WXPayData extends BaseBean {
    /**
     * Sits outside data, beside the envelope fields, rather than among the pay request values.
     */
    private String order_id;
    private Data data;

    public String getOrder_id() {
        return order_id;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private String appid;
        private String partnerid;
        private String prepayid;
        private String noncestr;
        /**
         * Parsed as a number, unlike the other pay fields, so a caller needing text has to convert
         * it.
         */
        private long timestamp;
        private String sign;

        public String getAppid() { return appid; }
        public String getPartnerid() { return partnerid; }
        public String getPrepayid() { return prepayid; }
        public String getNoncestr() { return noncestr; }
        public long getTimestamp() { return timestamp; }
        public String getSign() { return sign; }
    }
}
