// Stand-in for the Alipay SDK's payment task, without the Alipay client or network. No payment
// can be made, so pay() answers at once, in Alipay's result format
// (resultStatus={..};memo={..};result={..}), that the order was not paid: 6001 (the payment was
// left) for an order string, 4001 (bad order data) for an empty one.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    public PayTask(Activity activity) {
    }

    /** Blocking in the real SDK, so callers run it off the main thread. */
    public String pay(String orderInfo, boolean showPayLoading) {
        if (orderInfo == null || orderInfo.trim().isEmpty()) {
            return "resultStatus={4001};memo={订单参数错误};result={}";
        }
        return "resultStatus={6001};memo={用户中途取消};result={}";
    }
}
