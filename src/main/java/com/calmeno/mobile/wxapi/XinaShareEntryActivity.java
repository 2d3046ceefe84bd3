/*
 * Shares a live-room webpage to Sina Weibo. onCreate reads the streamer's image URL, name and room
 * id from the intent extras, starts downloading the image on a background thread, sets up the
 * Weibo share API and SSO handler, and calls shareToSina. With a valid saved token it sends the
 * share at once; otherwise it runs client or web authorization, and AuthListener saves the new
 * token and then sends the share. The Weibo result comes back through onNewIntent, or through
 * onCreate after re-creation, and onResponse shows a toast and finishes the activity.
 */
package com.calmeno.mobile.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.Toast;

import com.calmeno.mobile.R;
import com.calmeno.mobile.app.MainApplication;
import com.calmeno.mobile.utils.NetWorkUtils;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.constant.WBConstants;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.utils.Utility;

/**
 * 直播分享到新浪微博
 */
public class XinaShareEntryActivity extends Activity implements IWeiboHandler.Response {
    public final static String REDIRECT_URL = "http://www.livestream.example/";
    private Context context;
    public final static String SINA_APP_KEY = "YOUR_SINA_APP_KEY";
    /**
     * 微博分享的接口实例
     */
    public static IWeiboShareAPI mWeiboShareAPI = null;
    /**
     * Static like the share API; onActivityResult forwards authorization results to it.
     */
    public static SsoHandler mSsoHandler;
    private Oauth2AccessToken mAccessToken;
    private AuthInfo mAuthInfo;
    private String userImg;
    private String userName;
    private String roomId;
    private Bitmap userImgBitmap;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xina_empty);
        // initData runs before context is set and does not use it; it only reads extras and starts
        // the image download.
        initData();
        context = this;
        // 创建微博 SDK 接口实例
        mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(context, SINA_APP_KEY);
        // registerApp is called again in registerShareToSina before each send.
        mWeiboShareAPI.registerApp();
        mAuthInfo = new AuthInfo(context, SINA_APP_KEY, REDIRECT_URL, "");
        mSsoHandler = new SsoHandler(XinaShareEntryActivity.this, mAuthInfo);

        // On a re-created activity the Weibo result may arrive in the launch intent, so it is
        // handled here instead of starting another share.
        if (savedInstanceState != null) {
            mWeiboShareAPI.handleWeiboResponse(getIntent(), this);
        } else {
            shareToSina();
        }
    }

    private void initData() {
        Bundle bundle = getIntent().getExtras();
        try {
            if (bundle != null) {
                // Missing keys leave the fields null, and string concatenation in getWebpageObj
                // then writes the text "null" into the description.
                userImg = bundle.getString("userImg");
                userName = bundle.getString("userName");
                roomId = bundle.getString("roomId");
            }
            if (userImg != null) {
                // The bitmap is written on this thread and read later by getWebpageObj without
                // waiting; if the download has not finished by then, the fallback drawable is used
                // as the thumbnail.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        userImgBitmap = NetWorkUtils.returnBitmap(userImg);
                    }
                }).start();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The Weibo client returns the share result as a new intent, which the SDK parses and
        // passes to onResponse.
        mWeiboShareAPI.handleWeiboResponse(intent, this);
    }

    /**
     * 处理微博客户端返回的分享结果，提示后关闭页面。
     *
     * @param baseResp 微博返回数据对象
     */
    @Override
    public void onResponse(BaseResponse baseResp) {
        // Error codes other than these three show no toast, but the activity still finishes.
        switch (baseResp.errCode) {
            case WBConstants.ErrorCode.ERR_OK:
                Toast.makeText(XinaShareEntryActivity.this, "分享成功！", Toast.LENGTH_LONG).show();
                break;
            case WBConstants.ErrorCode.ERR_CANCEL:
                Toast.makeText(XinaShareEntryActivity.this, "取消分享", Toast.LENGTH_LONG).show();
                break;
            case WBConstants.ErrorCode.ERR_FAIL:
                Toast.makeText(XinaShareEntryActivity.this, "错误", Toast.LENGTH_LONG).show();
                break;
        }
        finish();
    }

    public void shareToSina() {
        try {
            Oauth2AccessToken accessToken = MainApplication.getInstance().getSpUtil().getSinaToken();
            // Any exception while reading or checking the token is caught below; in that case
            // neither a share nor an authorization starts, and the activity stays open.
            if (accessToken.isSessionValid()) {
                registerShareToSina();
            } else {
                // With the client installed, authorization goes through it and returns via
                // onActivityResult; otherwise a web authorization page is shown.
                if (mWeiboShareAPI.isWeiboAppInstalled()) {
                    mSsoHandler.authorizeClientSso(new AuthListener());
                } else {
                    mSsoHandler.authorizeWeb(new AuthListener());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void registerShareToSina() {

        // 1. 初始化微博的分享消息
        mWeiboShareAPI.registerApp();
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();

        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
        // 用transaction唯一标识一个请求
        request.transaction = String.valueOf(System.currentTimeMillis());

        weiboMessage.mediaObject = getWebpageObj();


        request.multiMessage = weiboMessage;

        // Without the Weibo client the request goes through the SDK's web path with the saved
        // token, or an empty string when none is stored; any token returned in onComplete is saved
        // for later shares.
        if (mWeiboShareAPI.isWeiboAppInstalled()) {
            mWeiboShareAPI.sendRequest(this, request);
        } else {
            AuthInfo authInfo = new AuthInfo(context, SINA_APP_KEY, REDIRECT_URL, "");
            Oauth2AccessToken accessToken = MainApplication.getInstance().getSpUtil().getSinaToken();
            String token = "";
            if (accessToken != null) {
                token = accessToken.getToken();
            }
            mWeiboShareAPI.sendRequest(this, request, authInfo, token, new WeiboAuthListener() {

                @Override
                public void onWeiboException(WeiboException arg0) {
                }

                @Override
                public void onComplete(Bundle bundle) {
                    Oauth2AccessToken newToken = Oauth2AccessToken.parseAccessToken(bundle);
                    MainApplication.getInstance().getSpUtil().setSinaToken(newToken);
                }

                @Override
                public void onCancel() {
                }
            });
        }
    }


    private WebpageObject getWebpageObj() {
        WebpageObject mediaObject = new WebpageObject();
        // A fresh GUID identifies each media object.
        mediaObject.identify = Utility.generateGUID();
        mediaObject.title = "我要开播了！";
        mediaObject.description = userName + "正在直播间" + roomId + "开播啦~";
        if (userImgBitmap != null) {
            // The downloaded bitmap goes through Util.bmpToByteArray and is decoded back into a
            // new Bitmap, which becomes the thumbnail.
            byte[] bis = Util.bmpToByteArray(userImgBitmap, false);
            Bitmap userImgBitmapSina = BitmapFactory.decodeByteArray(bis, 0, bis.length);
            mediaObject.setThumbImage(userImgBitmapSina);
        } else {
            Bitmap bitmapGg = BitmapFactory.decodeResource(context.getResources(), R.drawable.live_loading_bg);
            mediaObject.setThumbImage(bitmapGg);
        }
        // The room id is appended to the base address to form the page link.
        mediaObject.actionUrl = "http://www.livestream.example/" + roomId;
        mediaObject.defaultText = "星河直播！";
        return mediaObject;
    }


    /**
     * 创建与微博客户端通信的请求对象,用来标识应用本次分享请求
     */
    private String buildTransaction(final String type) {
        // With a null type the id is just the current time in milliseconds; otherwise it is the
        // type followed by those digits.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding lets client SSO deliver its result to the AuthListener passed in shareToSina.
        if (mSsoHandler != null) {
            mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }


    class AuthListener implements WeiboAuthListener {

        @Override
        public void onComplete(Bundle values) {
            // 从 Bundle 中解析 Token
            mAccessToken = Oauth2AccessToken.parseAccessToken(values);
            mAccessToken.getPhoneNum();
            // An invalid token stops here with no toast and no share, leaving the activity open.
            if (mAccessToken.isSessionValid()) {
                MainApplication.getInstance().getSpUtil().setSinaToken(mAccessToken);
                // The share request is sent before the success toast appears.
                registerShareToSina();
                Toast.makeText(context, "授权成功", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onCancel() {
            // Cancelling shows a failure toast but does not finish the activity.
            Toast.makeText(context, "失败", Toast.LENGTH_LONG).show();


        }


        @Override
        public void onWeiboException(WeiboException e) {
            Toast.makeText(context, "Auth exception : " + e.getMessage(), Toast.LENGTH_LONG).show();

        }
    }

}
