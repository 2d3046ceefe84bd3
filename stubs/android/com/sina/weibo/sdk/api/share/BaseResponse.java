// Stand-in for the Weibo SDK's share result (errCode is one of WBConstants.ErrorCode).
package com.sina.weibo.sdk.api.share;

public class BaseResponse {

    public int errCode;
    public String errMsg;
    public String transaction;

    BaseResponse(int errCode, String errMsg, String transaction) {
        this.errCode = errCode;
        this.errMsg = errMsg;
        this.transaction = transaction;
    }
}
