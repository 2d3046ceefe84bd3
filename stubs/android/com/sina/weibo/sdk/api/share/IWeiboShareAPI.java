// Stand-in for the Weibo SDK's share API handle.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

public interface IWeiboShareAPI {

    boolean registerApp();

    boolean isWeiboAppInstalled();

    /** Shares through the Weibo client. */
    boolean sendRequest(Activity activity, BaseRequest request);

    /** Shares through the web page, signing in first when token is empty. */
    boolean sendRequest(Activity activity, BaseRequest request, AuthInfo authInfo, String token,
            WeiboAuthListener listener);

    boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response response);
}
