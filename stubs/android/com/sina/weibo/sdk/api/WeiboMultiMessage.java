// Stand-in for the Weibo SDK's share message (here one media object).
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {

    public BaseMediaObject mediaObject;
}
