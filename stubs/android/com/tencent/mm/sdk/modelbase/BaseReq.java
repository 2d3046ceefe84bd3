// Stand-in for the WeChat open SDK's request base type.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {

    public String transaction;

    /** Whether the request carries what WeChat needs to act on it. */
    public abstract boolean checkArgs();
}
