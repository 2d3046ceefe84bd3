// Stand-in for the WeChat open SDK's response base type: what WeChat answers a request with.
package com.tencent.mm.sdk.modelbase;

public class BaseResp {

    /** 0 done, -1 failed, -2 cancelled by the user. */
    public int errCode;
}
