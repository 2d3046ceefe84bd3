/*
 * Shares a live room announcement to QQ, Qzone, WeChat chat or Moments, or Sina Weibo. The
 * two-argument constructor copies the host avatar URL, channel name and room number from the
 * LiveBean and starts loading the avatar bitmap in the background. share() then registers with
 * each platform SDK through initShare() and shows a five-item dialog whose choice calls one share
 * method. Each method builds the same title, summary and room link from those fields. The Weibo
 * path uses a stored token if its session is valid, otherwise authorizes first and shares from
 * AuthListener. Results arrive as toasts through the listener classes and onResponse.
 */
package com.calmeno.mobile.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.Toast;

import com.calmeno.mobile.R;
import com.calmeno.mobile.app.MainApplication;
import com.calmeno.mobile.bean.LiveBean;
import com.calmeno.mobile.wxapi.Util;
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
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.utils.Utility;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;

/**
 * Implementing IWeiboHandler.Response lets onResponse turn Weibo client results into toasts.
 */
public class ShareUtil implements IWeiboHandler.Response{

	private Activity context;
	private String roomId;
	private String userImg;
	/**
	 * Written by the background thread started in the constructor and read when a share runs, so
	 * it stays null until that download assigns it.
	 */
	private Bitmap userImgBitmap;
	private String userName;
	private LiveBean lb;

	private static final String WX_APP_ID = "YOUR_WX_APP_ID";
	private static final String QQ_APP_ID = "YOUR_QQ_APP_ID";

	private IWXAPI api;

	/**
	 * Static, so every initShare call replaces the instance for all ShareUtil objects; the same
	 * holds for mWeiboShareAPI and mSsoHandler.
	 */
	public static Tencent mTencent;
	public static final String KEY_SHARE_TYPE = "key_share_type";

	public static final String SINA_APP_KEY = "YOUR_SINA_APP_KEY";
	public static final String REDIRECT_URL = "http://www.live-share.example/";
	public static final String SCOPE = "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog";

	/** 微博微博分享接口实例 */
	public static IWeiboShareAPI mWeiboShareAPI = null;

	private AuthInfo mAuthInfo;

	public static SsoHandler mSsoHandler;

	/**
	 * 微博授权 Token
	 */
	private Oauth2AccessToken mAccessToken;

	/**
	 * Leaves context, lb and the share text fields null, so initShare and the share methods depend
	 * on the two-argument constructor.
	 */
	public ShareUtil(){

	}

	public ShareUtil(Context context, LiveBean lb){
		// The cast throws ClassCastException unless the caller passes an Activity, which the SDK
		// share calls take.
		this.context = (Activity) context;
		// With a null LiveBean the text fields stay null and string concatenation prints them as
		// "null", e.g. the summary becomes "null正在直播间null开播啦~".
		if(lb!=null){
			this.lb = lb;
			userImg = lb.getData().getHeadimg();
			userName=lb.getData().getChannel();
			roomId=lb.getData().getRoom_number();
			// The avatar downloads on a background thread. While the bitmap is null the WeChat and
			// Weibo shares use live_loading_bg as the thumbnail instead.
			new Thread(new Runnable() {
				@Override
				public void run() {
					userImgBitmap = NetWorkUtils.returnBitmap(userImg);
				}
			}).start();
		}

	}

	/**
	 * Creates api, mTencent, mWeiboShareAPI and mSsoHandler, so it must run before any share
	 * method; share() calls it each time, and direct callers of shareToQQ and the others must call
	 * it themselves.
	 */
	public void initShare(){
		//qq
		mTencent = Tencent.createInstance(QQ_APP_ID, context);

		//wx
		api = WXAPIFactory.createWXAPI(context, WX_APP_ID);
		api.registerApp(WX_APP_ID);

		//sina
		mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(context, SINA_APP_KEY);
		mWeiboShareAPI.registerApp();	// 将应用注册到微博客户端
		mAuthInfo = new AuthInfo(context, SINA_APP_KEY, REDIRECT_URL, "");
		mSsoHandler = new SsoHandler(context, mAuthInfo);
	}

	/**
	 * 分享面板：QQ、QQ空间、微信好友、微信朋友圈、新浪微博
	 */
	public void share(){
		initShare();
		// Item index picks the platform: 0 QQ, 1 Qzone, 2 WeChat chat, 3 Moments, and the default
		// branch handles index 4, Weibo.
		new AlertDialog.Builder(context).setTitle("分享到")
				.setItems(new String[]{"QQ", "QQ空间", "微信好友", "微信朋友圈", "新浪微博"}, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
							case 0: shareToQQ(); break;
							case 1: shareToQzone(); break;
							case 2: shareToWechat("wechat"); break;
							case 3: shareToWechat("moments"); break;
							default: shareToSina(); break;
						}
					}
				}).show();
	}

	public void shareToQQ(){
		try {
			Bundle params = new Bundle();
			params.putInt("req_type", 1);
			params.putString("title", "我要开播啦！");
			params.putString("summary", userName+"正在直播间"+roomId+"开播啦~");
			params.putString("targetUrl", "http://www.live-share.example/" + roomId);
			// QQ takes the avatar URL itself, so this share does not depend on the background
			// bitmap download.
			params.putString("imageUrl", userImg);
			params.putString("appName", context.getString(R.string.app_name));



			mTencent.shareToQQ(context, params, new BaseUiListener());
		} catch (Exception e ){
			e.printStackTrace();
		}

	}

	public void shareToQzone(){

		try {
			Bundle params = new Bundle();
			params.putInt("req_type", 1);
			params.putString("title", "我要开播啦！");
			params.putString("summary", userName+"正在直播间"+roomId+"开播啦~");
			params.putString("targetUrl", "http://www.live-share.example/" + roomId);
			// Qzone expects a list of image URLs under "imageUrl"; here it holds just the one
			// avatar URL.
			ArrayList<String> imageUrls = new ArrayList<String>();
			imageUrls.add(userImg);
			params.putStringArrayList("imageUrl", imageUrls);
			mTencent.shareToQzone(context,params,new BaseUiListener());
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void shareToWechat(String type){

		try {
			WXWebpageObject webpage = new WXWebpageObject();
			webpage.webpageUrl = "http://www.live-share.example/" + roomId;
			WXMediaMessage msg = new WXMediaMessage(webpage);
			msg.title = "我要开播了！";
			msg.description = userName+"正在直播间"+roomId+"开播啦~";
			//得到一个Bitmap
			if(userImgBitmap!=null){
				msg.thumbData = Util.bmpToByteArray(userImgBitmap, false);
			}else{
				msg.thumbData = Util.bmpToByteArray(BitmapFactory.decodeResource(context.getResources(), R.drawable.live_loading_bg), true);
			}

			SendMessageToWX.Req req = new SendMessageToWX.Req();
			// Produces "webpage" followed by the current milliseconds, giving each request its own
			// transaction tag.
			req.transaction = buildTransaction("webpage");
			req.message = msg;
			// Any type other than "wechat" selects the Moments timeline, including the "moments"
			// value sent by the dialog.
			if(type.equals("wechat")){
				req.scene = SendMessageToWX.Req.WXSceneSession;
			}else{
				req.scene = SendMessageToWX.Req.WXSceneTimeline;
			}

			api.sendReq(req);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void shareToSina(){
		try {
			//微博
			Oauth2AccessToken accessToken = MainApplication.getInstance().getSpUtil().getSinaToken();
			// A valid stored token shares at once; otherwise client SSO is used when the Weibo app
			// is installed and web authorization when it is not, both reporting to AuthListener,
			// which shares only after a valid token arrives.
			if (accessToken.isSessionValid()) {
				registerShareToSina();
			} else {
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

	private void registerShareToSina(){
		mWeiboShareAPI.registerApp();
		WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
		SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
		// The transaction tag is the current time in milliseconds as text.
		request.transaction = String.valueOf(System.currentTimeMillis());
		weiboMessage.mediaObject = getWebpageObj();
		request.multiMessage = weiboMessage;
		// With the Weibo app installed the request goes straight to the client; otherwise the SDK
		// gets auth info and the stored token, and the listener below saves any token it returns.
		if (mWeiboShareAPI.isWeiboAppInstalled()) {
			mWeiboShareAPI.sendRequest(context, request);
		} else {
			AuthInfo authInfo = new AuthInfo(context, SINA_APP_KEY, REDIRECT_URL, "");
			Oauth2AccessToken accessToken = MainApplication.getInstance().getSpUtil().getSinaToken();
			String token = "";
			if (accessToken != null) {
				token = accessToken.getToken();
			}
			mWeiboShareAPI.sendRequest(context, request, authInfo, token, new WeiboAuthListener() {

				@Override
				public void onWeiboException(WeiboException arg0) {

				}

				@Override
				public void onComplete(Bundle bundle) {
					// Saving the new token lets the next shareToSina call pass the session check
					// and skip authorization.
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
		mediaObject.identify = Utility.generateGUID();
		mediaObject.title = "我要开播了！";
		mediaObject.description = userName+"正在直播间"+roomId+"开播啦~";

		// The avatar goes through bmpToByteArray and is decoded back into a fresh bitmap before
		// being set as the thumbnail; without it the live_loading_bg resource is used.
		if(userImgBitmap!=null){
			byte[] bis = Util.bmpToByteArray(userImgBitmap, false);
			Bitmap	userImgBitmapSina = BitmapFactory.decodeByteArray(bis, 0, bis.length);
			mediaObject.setThumbImage(userImgBitmapSina);
		}else{
			Bitmap	bitmapGg = BitmapFactory.decodeResource(context.getResources(), R.drawable.live_loading_bg);
			mediaObject.setThumbImage(bitmapGg);
		}



		mediaObject.actionUrl = "http://www.live-share.example/" + roomId;
		mediaObject.defaultText = "livecast直播！";
		return mediaObject;
	}

	private String buildTransaction(String type) {
		// A null type yields only the milliseconds; otherwise the type is prefixed, e.g. "webpage"
		// plus the time.
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}

	// 接收微博客户端请求的数据。
	// 当微博客户端唤起当前应用并进行分享时，该方法被调用。

	@Override
	public void onResponse(BaseResponse baseResp) {
		// Codes 0, 1 and 2 map to success, cancel and failure toasts; any other code and a null
		// response show nothing.
		if (baseResp != null) {
			switch (baseResp.errCode) {
				case 0:
					Toast.makeText(context, "分享成功", Toast.LENGTH_SHORT)
							.show();
					break;
				case 1:
					Toast.makeText(context, "取消分享", Toast.LENGTH_SHORT)
							.show();
					break;
				case 2:
					Toast.makeText(context, "分享失败 ",
							Toast.LENGTH_SHORT).show();
					break;
			}
		}
	}

	class AuthListener implements WeiboAuthListener {

		@Override
		public void onComplete(Bundle values) {
			// 从 Bundle 中解析 Token
			mAccessToken = Oauth2AccessToken.parseAccessToken(values);
			mAccessToken.getPhoneNum();
			if (mAccessToken.isSessionValid()) {
				MainApplication.getInstance().getSpUtil().setSinaToken(mAccessToken);
				registerShareToSina();
				Toast.makeText(context, "授权成功", Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void onCancel() {
			// Cancelling authorization shows a generic failure toast.
			Toast.makeText(context, "失败", Toast.LENGTH_LONG).show();
		}

		@Override
		public void onWeiboException(WeiboException e) {
			Toast.makeText(context,
					"Auth exception : " + e.getMessage(), Toast.LENGTH_LONG).show();
		}

	}

	//=======================OnQQ分享Listener=========================================
	private class BaseUiListener implements IUiListener {

		/**
		 * One BaseUiListener type serves both shareToQQ and shareToQzone, so these toasts report
		 * either; errors show the UiError's text.
		 */
		public void onError(UiError e) {
			Utils.showToast(context, e.toString());
		}

		public void onCancel() {
			Utils.showToast(context, "已取消");
		}

		public void onComplete(Object response) {
			//在qq的分享面板点击确定的时候执行
			Utils.showToast(context, "分享成功");
		}

	}

}
