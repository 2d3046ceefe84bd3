/*
 * Lets a streamer set up a mobile live broadcast before going on air: room name, the QingXiDu and
 * ZhenShu pair, orientation through V_or_H, category, an optional cropped cover image, and sharing
 * to QQ, Qzone, WeChat and Weibo. Choices are persisted through MainApplication's SpUtil and read
 * back when the screen is built and when the broadcast starts. Pressing start runs a chain of
 * BaseDao requests whose replies all return through getResult, keyed by an execute code: cover
 * upload (7), room rename (1), push-stream request (2), then stream fetch (3), which opens
 * HWCodecCameraStreamingActivity and closes this screen. Cover images go from the camera or
 * gallery through a crop activity into bitmap2Str, which decides whether an upload is needed.
 */
package com.calmeno.mobile.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.demo.HWCodecCameraStreamingActivity;
import com.calmeno.mobile.R;
import com.calmeno.mobile.app.MainApplication;
import com.calmeno.mobile.base.BaseActivity;
import com.calmeno.mobile.base.BaseDao;
import com.calmeno.mobile.bean.ChangeKindBean;
import com.calmeno.mobile.bean.ChangeRoomName;
import com.calmeno.mobile.bean.PushStreamBean;
import com.calmeno.mobile.http.URLHelper;
import com.calmeno.mobile.utils.JsonUtil;
import com.calmeno.mobile.utils.NetWorkUtils;
import com.calmeno.mobile.utils.Utils;
import com.calmeno.mobile.wxapi.Util;
import com.calmeno.mobile.wxapi.XinaShareEntryActivity;
import com.loopj.android.http.RequestParams;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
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

import java.io.File;
import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 开播设置界面
 */
public class SettingLiveActivity extends BaseActivity {

    // Store the accesstoken
    private Oauth2AccessToken mAccessToken;
    // Used to save authorization informations
    private AuthInfo mAuthInfo;
    // Save SSO processing logic class
    public static SsoHandler mSsoHandler;
    /**
     * Sliding panel inside the photo chooser; it is animated when the chooser opens and its
     * animation is cleared on every dismiss path.
     */
    private LinearLayout ll_popup;
    /**
     * Camera and gallery chooser, built once by initPhotoCheckDialog and shown from the cover
     * image click.
     */
    private PopupWindow pop;
    /**
     * Anchor view passed to showAtLocation when the chooser opens; it is inflated at the end of
     * initView.
     */
    private View parentView;
    /**
     * Permission list handed to AuthInfo, both for SSO authorisation in shareToSina and for the
     * no-client fallback in registerShareToSina.
     */
    public static final String SCOPE = "email,direct_messages_read,direct_messages_write," +
            "friendships_groups_read,friendships_groups_write,statuses_to_me_read," +
            "follow_app_official_microblog";
    /**
     * Request codes that onActivityResult uses to tell the camera, gallery and crop results apart;
     * they must stay distinct from each other and from the QQ request code checked there.
     */
    private static final int PHOTO_REQUEST_CAMERA = 1;// 拍照
    private static final int PHOTO_REQUEST_GALLERY = 2;// 从相册中选择
    private static final int PHOTO_REQUEST_CUT = 3;// 结果
    /**
     * The camera writes this file inside FILE_DIRECTORY on external storage, and onActivityResult
     * rebuilds the same path to crop it, so camera and the result handler must use the same two
     * names.
     */
    private static final String PHOTO_FILE_NAME = "front_photo.jpg";
    private static final String FILE_DIRECTORY = "streamsiteLive";
    /**
     * Points at the captured photo once the camera returns; it is set only in the camera branch of
     * onActivityResult.
     */
    private File tempFile;
    private ImageView btn_close;
    private Button btn_startlive;
    private TextView spinner_QingXiDu;
    private TextView spinner_ZhenShu;
    private TextView spinner_address;
    private EditText et_romname;
    private RequestQueue mQueue;
    /**
     * Filled from the launching intent's extras; they feed the share texts, the share link and the
     * Weibo entry activity's extras, and stay null when no extras arrived.
     */
    private String userImg;
    private String userName;
    private String roomId;
    /**
     * Overwritten by each parsed reply for execute codes 1 and 2.
     */
    private ChangeRoomName changeRoomName;
    private ImageView qq_share;
    private ImageView qqzone_share;
    private ImageView monent_share;
    private ImageView wechat_share;
    private ImageView sina_share;
    /**
     * Downloaded on a background thread in initData; while it is still null, WeChat and Weibo
     * shares use the live_loading_bg drawable as the thumbnail instead.
     */
    private Bitmap userImgBitmap;
    private LinearLayout portrait_ll;
    private LinearLayout landscape_ll;
    private LinearLayout front_page_ll;
    /**
     * Three quality options; the selected one gets the shape_changekind_corners background and red
     * text, the others shape_corners_5 and white.
     */
    private TextView standard_definition;
    private TextView high_definition;
    private TextView super_definition;
    private ImageView shu_img;
    private TextView shu_text;
    private ImageView heng_img;
    private TextView heng_text;
    private ImageView go_room_manager;
    /**
     * Cropped cover returned by the crop activity; recycled in onDestroy.
     */
    private Bitmap bitmap;
    /**
     * String form of the latest cropped cover. Non-empty means a new cover waits to be uploaded
     * when start is pressed with V_or_H not equal to 1; it is cleared after a successful upload
     * and in onDestroy.
     */
    private String bitmap2Str = "";
    private ImageView img_changekind;
    private TextView tv_kind;
    private ImageView front_page_img;
    /**
     * Cover image address from the intent extras, shown in front_page_img when non-empty.
     */
    private String frontPageImg;
    private TextView tv_1;
    private TextView tv_2;
    private TextView tv_3;
    private TextView tv_page_standard;

    /**
     * 微博分享接口
     */
    private IWeiboShareAPI mWeiboShareAPI = null;

    /**
     * 微信
     */
    private static final String WX_APP_ID = "YOUR_WX_APP_ID";
    /**
     * WeChat API handle, created and registered in initShare before any share click can use it.
     */
    private IWXAPI api;
    /**
     * QQ
     */
    private static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
    /**
     * QQ handle used by both the QQ and the Qzone share; its results must be forwarded from
     * onActivityResult.
     */
    private Tencent mTencent;
    /**
     * 新浪微博
     */
    public static final String SINA_APP_KEY = "YOUR_SINA_APP_KEY";
    /**
     * Redirect address given to every AuthInfo built here, together with SINA_APP_KEY and SCOPE.
     */
    public static final String REDIRECT_URL = "http://www.streamsite.example/";

    public static final String KEY_SHARE_TYPE = "key_share_type";

    /**
     * Order matters: initView must find the views before initData writes the cover into
     * front_page_img and before initListener attaches handlers to them; initShare then prepares
     * the QQ, WeChat and Weibo handles that the share methods rely on.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_live);
        initView();
        initData();
        initListener();
        initShare(savedInstanceState);
    }

    /**
     * Reads the intent extras and starts loading the avatar; everything runs inside one try, so a
     * failure here only prints a stack trace and the remaining steps are skipped.
     */
    @Override
    public void initData() {
        changeRoomName = new ChangeRoomName();
        // This Volley queue is started here and stopped in onDestroy; the requests made by this
        // screen go through BaseDao instead.
        mQueue = Volley.newRequestQueue(this);
        mQueue.start();
        Bundle mBundle = getIntent().getExtras();
        try {
            if (mBundle != null) {
                userImg = mBundle.getString("userImg");
                userName = mBundle.getString("userName");
                roomId = mBundle.getString("roomId");
                frontPageImg = mBundle.getString("frontPageImg");
            }
            // The avatar is fetched off the main thread and written into userImgBitmap from that
            // thread; a share made before the download ends sees null and uses the fallback image.
            if (userImg != null) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        userImgBitmap = NetWorkUtils.returnBitmap(userImg);
                    }
                }).start();
            }
            // Shows the existing cover; a newly cropped cover later replaces the image in
            // onActivityResult without changing frontPageImg.
            if (!TextUtils.isEmpty(frontPageImg)) {
                imageLoader.displayImage(frontPageImg, front_page_img);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates the QQ handle and registers the WeChat and Weibo APIs with their app keys;
     * registerShareToSina registers the Weibo API again before each send.
     */
    public void initShare(Bundle savedInstanceState) {
        /**
         * QQ Share
         */
        mTencent = Tencent.createInstance(QQ_APP_ID, this);// QQ
        /**
         * 微信 share
         */
        api = WXAPIFactory.createWXAPI(this, WX_APP_ID);
        api.registerApp(WX_APP_ID);
        // 创建微博分享接口实例
        mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(this, SINA_APP_KEY);
        // 注册到新浪
        mWeiboShareAPI.registerApp();
    }

    /**
     * Finds every view, prefills the room name with the stored channel and the category label with
     * the current live kind, then paints the saved QingXiDu and V_or_H choices. All of it sits in
     * one try, so an exception stops the steps after it.
     */
    @Override
    public void initView() {
        try {
            et_romname = (EditText) findViewById(R.id.et_romname);
            // Prefilling with the stored channel means startLive sees no difference and skips the
            // rename request unless the user edits this field.
            et_romname.setText(MainApplication.getInstance().getUserInfo().getData().getChannel());
            btn_close = (ImageView) findViewById(R.id.btn_close);
            btn_startlive = (Button) findViewById(R.id.btn_startlive);
            spinner_QingXiDu = (TextView) findViewById(R.id.spinner_QingXiDu);
            spinner_ZhenShu = (TextView) findViewById(R.id.spinner_ZhenShu);
            spinner_address = (TextView) findViewById(R.id.spinner_address);
            portrait_ll = (LinearLayout) findViewById(R.id.portrait_ll);
            landscape_ll = (LinearLayout) findViewById(R.id.landscape_ll);
            front_page_ll = (LinearLayout) findViewById(R.id.front_page_ll);
            standard_definition = (TextView) findViewById(R.id.standard_definition);
            high_definition = (TextView) findViewById(R.id.high_definition);
            super_definition = (TextView) findViewById(R.id.super_definition);
            tv_page_standard = (TextView) findViewById(R.id.tv_page_standard);
            shu_img = (ImageView) findViewById(R.id.shu_img);
            shu_text = (TextView) findViewById(R.id.shu_text);
            heng_img = (ImageView) findViewById(R.id.heng_img);
            heng_text = (TextView) findViewById(R.id.heng_text);
            go_room_manager = (ImageView) findViewById(R.id.go_room_manager);
            front_page_img = (ImageView) findViewById(R.id.front_page_img);
            qq_share = (ImageView) findViewById(R.id.qq_share);
            qqzone_share = (ImageView) findViewById(R.id.qqzone_share);
            monent_share = (ImageView) findViewById(R.id.monent_share);
            wechat_share = (ImageView) findViewById(R.id.wechat_share);
            sina_share = (ImageView) findViewById(R.id.sina_share);
            tv_1 = (TextView) findViewById(R.id.tv_1);
            tv_2 = (TextView) findViewById(R.id.tv_2);
            tv_3 = (TextView) findViewById(R.id.tv_3);
            img_changekind = (ImageView) findViewById(R.id.img_changekind);
            tv_kind = (TextView) findViewById(R.id.tv_kind);
            tv_kind.setText(MainApplication.getInstance().getLiveKind());

            // Saved QingXiDu 1, 2 and 3 highlight super_definition, high_definition and
            // standard_definition respectively, the same values their click handlers store; any
            // other value leaves the layout's own styling.
            if (MainApplication.getInstance().getSpUtil().getQingXiDu() == 1) {
                super_definition.setBackgroundResource(R.drawable.shape_changekind_corners);
                standard_definition.setBackgroundResource(R.drawable.shape_corners_5);
                high_definition.setBackgroundResource(R.drawable.shape_corners_5);
                high_definition.setTextColor(Color.WHITE);
                standard_definition.setTextColor(Color.WHITE);
                super_definition.setTextColor(Color.parseColor("#ff351c"));
            } else if (MainApplication.getInstance().getSpUtil().getQingXiDu() == 2) {
                high_definition.setBackgroundResource(R.drawable.shape_changekind_corners);
                standard_definition.setBackgroundResource(R.drawable.shape_corners_5);
                super_definition.setBackgroundResource(R.drawable.shape_corners_5);
                high_definition.setTextColor(Color.parseColor("#ff351c"));
                standard_definition.setTextColor(Color.WHITE);
                super_definition.setTextColor(Color.WHITE);
            } else if (MainApplication.getInstance().getSpUtil().getQingXiDu() == 3) {
                standard_definition.setBackgroundResource(R.drawable.shape_changekind_corners);
                high_definition.setBackgroundResource(R.drawable.shape_corners_5);
                super_definition.setBackgroundResource(R.drawable.shape_corners_5);
                high_definition.setTextColor(Color.WHITE);
                standard_definition.setTextColor(Color.parseColor("#ff351c"));
                super_definition.setTextColor(Color.WHITE);
            }

            // V_or_H 1 highlights the heng side and hides the cover row, 2 highlights the shu side
            // and shows it; INVISIBLE keeps the row's space in the layout so nothing shifts.
            if (MainApplication.getInstance().getSpUtil().getV_or_H() == 1) {
                shu_img.setImageResource(R.drawable.shu);
                shu_text.setTextColor(Color.WHITE);
                heng_img.setImageResource(R.drawable.heng1);
                heng_text.setTextColor(Color.parseColor("#ff351c"));
                front_page_ll.setVisibility(View.INVISIBLE);
            }
            if (MainApplication.getInstance().getSpUtil().getV_or_H() == 2) {
                shu_img.setImageResource(R.drawable.shu1);
                shu_text.setTextColor(Color.parseColor("#ff351c"));
                heng_img.setImageResource(R.drawable.heng);
                heng_text.setTextColor(Color.WHITE);
                front_page_ll.setVisibility(View.VISIBLE);
            }
            // The chooser is built here so the front_page_img click in onClick can show it.
            initPhotoCheckDialog(this);
            parentView = getLayoutInflater().inflate(R.layout.activity_setting_live, null);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Plain buttons are routed to onClick with this activity as listener; the quality and
     * orientation items get their own handlers because they also write to SpUtil.
     */
    @Override
    public void initListener() {
        btn_close.setOnClickListener(this);
        btn_startlive.setOnClickListener(this);
        img_changekind.setOnClickListener(this);
        go_room_manager.setOnClickListener(this);
        front_page_img.setOnClickListener(this);
        qq_share.setOnClickListener(this);
        qqzone_share.setOnClickListener(this);
        monent_share.setOnClickListener(this);
        wechat_share.setOnClickListener(this);
        sina_share.setOnClickListener(this);
        tv_page_standard.setOnClickListener(this);

        // Each quality item stores a fixed pair: standard writes QingXiDu 3 with ZhenShu 1, high
        // writes 2 with 2, super writes 1 with 3. startLive refuses to go on while either value is
        // 0, and these handlers set both at once.
        standard_definition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                standard_definition.setBackgroundResource(R.drawable.shape_changekind_corners);
                high_definition.setBackgroundResource(R.drawable.shape_corners_5);
                super_definition.setBackgroundResource(R.drawable.shape_corners_5);
                high_definition.setTextColor(Color.WHITE);
                standard_definition.setTextColor(Color.parseColor("#ff351c"));
                super_definition.setTextColor(Color.WHITE);
                MainApplication.getInstance().getSpUtil().setQingXiDu(3);
                MainApplication.getInstance().getSpUtil().setZhenShu(1);
            }
        });
        high_definition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                high_definition.setBackgroundResource(R.drawable.shape_changekind_corners);
                standard_definition.setBackgroundResource(R.drawable.shape_corners_5);
                super_definition.setBackgroundResource(R.drawable.shape_corners_5);
                high_definition.setTextColor(Color.parseColor("#ff351c"));
                standard_definition.setTextColor(Color.WHITE);
                super_definition.setTextColor(Color.WHITE);
                MainApplication.getInstance().getSpUtil().setQingXiDu(2);
                MainApplication.getInstance().getSpUtil().setZhenShu(2);
            }
        });
        super_definition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                super_definition.setBackgroundResource(R.drawable.shape_changekind_corners);
                standard_definition.setBackgroundResource(R.drawable.shape_corners_5);
                high_definition.setBackgroundResource(R.drawable.shape_corners_5);
                high_definition.setTextColor(Color.WHITE);
                standard_definition.setTextColor(Color.WHITE);
                super_definition.setTextColor(Color.parseColor("#ff351c"));
                MainApplication.getInstance().getSpUtil().setQingXiDu(1);
                MainApplication.getInstance().getSpUtil().setZhenShu(3);
            }
        });
        // Portrait stores V_or_H 2 and shows the cover row, so a cropped cover gets uploaded on
        // start; landscape stores 1, hides the row, and start then skips the upload step.
        portrait_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainApplication.getInstance().getSpUtil().setV_or_H(2);
                shu_img.setImageResource(R.drawable.shu1);
                shu_text.setTextColor(Color.parseColor("#ff351c"));
                heng_img.setImageResource(R.drawable.heng);
                heng_text.setTextColor(Color.WHITE);
                front_page_ll.setVisibility(View.VISIBLE);
            }
        });
        landscape_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainApplication.getInstance().getSpUtil().setV_or_H(1);
                shu_img.setImageResource(R.drawable.shu);
                shu_text.setTextColor(Color.WHITE);
                heng_img.setImageResource(R.drawable.heng1);
                heng_text.setTextColor(Color.parseColor("#ff351c"));
                front_page_ll.setVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * Re-reads the live kind each time the screen comes back, for example after
     * ChangeKindActivity, which is opened from the category click.
     */
    @Override
    protected void onResume() {
        super.onResume();
        tv_kind.setText(MainApplication.getInstance().getLiveKind());
    }

    /**
     * 修改房间名
     */
    private void changeRoomName() {
        // Sends the trimmed room name with the uid and open id; the reply comes back to getResult
        // under execute code 1. Without a network only a toast is shown and the start chain stops.
        if (Utils.isNetworkAvailable(this)) {
            TreeMap<String, String> map = new TreeMap<String, String>();
            map.put("uid", MainApplication.getInstance().getUid());
            map.put("channel", et_romname.getText().toString().trim());
            map.put("mp_openid", URLHelper.getInstance().getOpenId(MainApplication.getInstance().getUid()));
            BaseDao basedao = new BaseDao();
            basedao.setUrl(URLHelper.getInstance().getUrlNew("user", "editRoomInfo", map)).setIResultCallBack(this, 1).getRequest();
        } else {
            Utils.showToast(this, R.string.net_not_connect);
        }
    }

    /**
     * 网络请求结果回调
     */
    @Override
    public void getResult(int code, String result, int executecode) {
        // Single callback for every BaseDao request on this screen: executecode says which request
        // replied and code carries its outcome, with 100 parsed as a reply and 101, where listed,
        // shown as a failure. Codes not listed in a branch are ignored without feedback.
        super.getResult(code, result, executecode);
        switch (executecode) {
            case 1:
                switch (code) {
                    case 100:
                        // After a successful rename the stored channel is set to the same trimmed
                        // text before startLive runs again, so that second call finds the name
                        // unchanged and moves on to the push-stream request instead of renaming
                        // again.
                        changeRoomName = JsonUtil.newInstance().fromJson(result, ChangeRoomName.class);
                        if (changeRoomName.getStatus() == 1) {
                            MainApplication.getInstance().getUserInfo().getData().setChannel(et_romname.getText().toString().trim());
                            startLive();
                        } else {
                            Utils.showToast(this, "设置房间名失败222");
                        }
                        break;
                    case 101:
                        System.out.println(" FAILD " + result);
                        Utils.showToast(this, "设置房间名失败");
                        break;
                }
                break;
            case 2:
                switch (code) {
                    case 100:
                        // Execute code 2 is the pushStreamForMobile reply; on status 1 it chains
                        // the getStream request for the same room cid, answered under code 3. Any
                        // other status ends the chain without a message.
                        changeRoomName = JsonUtil.newInstance().fromJson(result, ChangeRoomName.class);
                        if (changeRoomName.getStatus() == 1) {
                            TreeMap<String, String> map = new TreeMap<String, String>();
                            map.put("uid", MainApplication.getInstance().getUid());
                            map.put("cid", MainApplication.getInstance().getRoomCid() + "");
                            map.put("mp_openid", URLHelper.getInstance().getOpenId(MainApplication.getInstance().getUid()));
                            BaseDao basedao = new BaseDao();
                            basedao.setUrl(URLHelper.getInstance().getUrlNew("stream", "getStream", map)).setIResultCallBack(this, 3).getRequest();
                        }
                        break;
                }
                break;
            case 3:
                switch (code) {
                    case 100:
                        Log.e("推流信息", result);
                        // psb.getData() is passed as the stream_json_str extra to the streaming
                        // activity, and this screen finishes so it is no longer on the back stack.
                        PushStreamBean psb = JsonUtil.newInstance().fromJson(result, PushStreamBean.class);
                        if (psb.getStatus() == 1) {
                            Intent intent = new Intent(this, HWCodecCameraStreamingActivity.class);
                            startStreamingActivity(intent, psb.getData());// 准备推流
                            this.finish();
                        } else {
                            Utils.showToast(this, psb.getMessage());
                        }
                        break;
                    case 101:
                        // Only a 101 reply gets this retry toast; a 100 reply with a status other
                        // than 1 shows the server's own message instead.
                        Utils.showToast(this, "获取推流地址失败，请重试");
                        break;
                }
                break;
            case 6:
                switch (code) {
                    case 100:
                        Log.e("分类信息", result);
                        // The raw JSON reply, not the parsed bean, goes to ChangeKindActivity
                        // under the kind extra; the bean is only used to check the status.
                        ChangeKindBean ckd = JsonUtil.newInstance().fromJson(result, ChangeKindBean.class);
                        if (ckd.getStatus() == 1) {
                            Intent intent = new Intent(this, ChangeKindActivity.class);
                            intent.putExtra("kind", result);
                            startActivity(intent);
                            overridePendingTransition(R.anim.top_anim_in, R.anim.top_out);
                        } else {
                            Utils.showToast(this, "分类信息请求失败");
                        }
                        break;
                }

                break;
            case 7://开播设置页上传封面

                switch (code) {
                    case 100:
                        try {
                            // The upload reply is parsed by hand: status 1 shows the returned
                            // channelImg and continues with startLive, otherwise the server
                            // message is shown. A malformed reply only prints a stack trace and
                            // the start chain stops.
                            JSONObject object = new JSONObject(result.toString());
                            if (object.getInt("status") == 1) {
                                JSONObject jsonObject = object.getJSONObject("data");
                                String channelImg = jsonObject.getString("channelImg");
                                imageLoader.displayImage(channelImg, front_page_img);
                                // The cover is up, so a retry does not upload it again.
                                bitmap2Str = "";
                                startLive();
                            } else {
                                String message = object.getString("message");
                                Utils.showToast(context, message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        break;
                }
                break;
        }
    }

    /**
     * 开始直播
     */
    private void startLive() {
        // Entry point of the start chain. A changed room name is sent first and startLive is
        // re-entered from its reply; with the name unchanged, ZhenShu and QingXiDu must both be
        // non-zero before pushStreamForMobile goes out under execute code 2.
        if (!et_romname.getText().toString().trim().equals(MainApplication.getInstance().getUserInfo().getData().getChannel())) {
            changeRoomName();
        } else {
            if (MainApplication.getInstance().getSpUtil().getZhenShu() != 0) {
                if (MainApplication.getInstance().getSpUtil().getQingXiDu() != 0) {
                    TreeMap<String, String> map = new TreeMap<String, String>();
                    map.put("cid", MainApplication.getInstance().getRoomCid() + "");
                    map.put("uid", MainApplication.getInstance().getUid());
                    map.put("mp_openid", URLHelper.getInstance().getOpenId(MainApplication.getInstance().getUid()));
                    map.put("type", "2");
                    map.put("gid", MainApplication.getInstance().getLiveKindGid());
                    // screenType follows V_or_H: 1 sends "1", and any other value, 2 or 0 alike,
                    // sends "2".
                    if (MainApplication.getInstance().getSpUtil().getV_or_H() == 1) {
                        map.put("screenType", "1");
                    } else {
                        map.put("screenType", "2");
                    }

                    BaseDao baseDao = new BaseDao();
                    baseDao.setUrl(URLHelper.getInstance().getUrlNew("user", "pushStreamForMobile", map)).setIResultCallBack(this, 2).getRequest();
                } else {
                    Utils.showToast(this, "请设置直播清晰度");
                }
            } else {
                Utils.showToast(this, "请设置直播帧数（fps）");
            }
        }
    }


    /**
     * Hands the stream JSON to the streaming activity under stream_json_str before starting it.
     */
    private void startStreamingActivity(Intent intent, String streamJson) {
        intent.putExtra("stream_json_str", streamJson);
        startActivity(intent);
    }

    /**
     * 初始化相机 dialog
     *
     * @param context
     */
    public void initPhotoCheckDialog(Context context) {
        // Builds the chooser once; focusable plus outside-touchable lets the popup take input
        // while shown and close on a tap outside it.
        pop = new PopupWindow(context);
        View view = getLayoutInflater().inflate(R.layout.item_popupwindows, null);
        /** 设置弹窗的宽度 */
        pop.setWidth(LayoutParams.MATCH_PARENT);
        /** 设置弹窗的高度 */
        pop.setHeight(LayoutParams.WRAP_CONTENT);
        /** 设置弹窗的背景 */
        pop.setBackgroundDrawable(new BitmapDrawable());
        /** 设置弹窗可点击 */
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
        /** 设置弹窗的内容 */
        pop.setContentView(view);
        ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
        RelativeLayout parent = (RelativeLayout) view.findViewById(R.id.parent);
        Button bt1 = (Button) view.findViewById(R.id.item_popupwindows_camera);
        Button bt2 = (Button) view.findViewById(R.id.item_popupwindows_Photo);
        Button bt3 = (Button) view.findViewById(R.id.item_popupwindows_cancel);

        // Tapping the popup's outer parent layout also dismisses it; each dismiss path clears the
        // panel's animation so the next show can start it again.
        parent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });
        // Camera and gallery start their activities first, then close the popup if it is still
        // showing.
        bt1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                camera();
                if (pop.isShowing()) {
                    pop.dismiss();
                    ll_popup.clearAnimation();
                }
            }
        });
        bt2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                gallery();
                if (pop.isShowing()) {
                    pop.dismiss();
                    ll_popup.clearAnimation();
                }
            }
        });
        bt3.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });

    }

    /**
     * 从相册获得。
     */
    public void gallery() {
        // 激活系统图库，选择一张图片
        Intent intent = new Intent(Intent.ACTION_PICK);
        // The picked image's Uri returns under PHOTO_REQUEST_GALLERY and is passed straight to
        // crop.
        intent.setType("image/*");
        startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
    }

    /**
     * 从相机获得。
     */
    public void camera() {
        // With external storage mounted the photo is written to FILE_DIRECTORY/PHOTO_FILE_NAME,
        // creating the folder if needed; without it no output file is set, and the result handler
        // then shows a toast instead of cropping.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // 判断存储卡是否可以用，可用进行存储
        if (hasSdcard()) {
            File fileDirectory = new File(Environment.getExternalStorageDirectory(), FILE_DIRECTORY);
            if (!fileDirectory.exists()) {
                fileDirectory.mkdirs();
            }
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(fileDirectory, PHOTO_FILE_NAME)));
        }

        startActivityForResult(intent, PHOTO_REQUEST_CAMERA);
    }

    @Override
    @SuppressLint("ShowToast")
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cover passes through two rounds here: the camera or gallery result leads to crop, and
        // the crop result delivers the bitmap. The QQ and Weibo checks after the photo branches
        // run for every result.
        super.onActivityResult(requestCode, resultCode, data);
        // The gallery branch relies on a null intent to skip; a cancelled camera shot is skipped by
        // its result code, so an old front_photo.jpg is not cropped again.
        if (requestCode == PHOTO_REQUEST_GALLERY) {
            // 从相册返回的数据
            if (data != null) {
                // 得到图片的全路径
                Uri uri = data.getData();
                crop(uri);
            }

        } else if (requestCode == PHOTO_REQUEST_CAMERA && resultCode == RESULT_OK) {
            if (hasSdcard()) {
                File fileDirectory = new File(Environment.getExternalStorageDirectory(), FILE_DIRECTORY);
                if (!fileDirectory.exists()) {
                    fileDirectory.mkdirs();
                }
                // The path is rebuilt exactly as camera() built it, since the photo is read back
                // from that file rather than from the returned intent.
                tempFile = new File(fileDirectory, PHOTO_FILE_NAME);
                crop(Uri.fromFile(tempFile));
            } else {
                Toast.makeText(this, "内存卡不存在", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == PHOTO_REQUEST_CUT) {
            // 从剪切图片返回的数据
            try {
                // The crop asked for return-data, so the 320 by 180 bitmap arrives in the data
                // extra; it is shown as the cover and kept as a string for upload. A null intent
                // throws before any field changes, so the previous cover string stays.
                bitmap = data.getParcelableExtra("data");
                bitmap2Str = Utils.bitmap2String(bitmap);
                front_page_img.setImageBitmap(bitmap);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // QQ 分享回调
        if (requestCode == 10103) {
            mTencent.onActivityResult(requestCode, resultCode, data);
        }
        // SSO 授权回调
        // 重要：发起 SSO 登陆的 Activity 必须重写 onActivityResult
        if (mSsoHandler != null) {
            mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    /**
     * 剪切图片
     *
     * @param uri
     */
    private void crop(Uri uri) {
        // 裁剪图片意图
        Intent intent = new Intent("com.android.camera.action.CROP");
        // Asks for a 16:9 crop scaled to 320 by 180 (16×20 by 9×20), returned inline as a bitmap
        // instead of written to a file; the reply comes back under PHOTO_REQUEST_CUT.
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 16);
        intent.putExtra("aspectY", 9);
        intent.putExtra("outputX", 320);
        intent.putExtra("outputY", 180);
        intent.putExtra("outputFormat", "JPEG");// 图片格式
        intent.putExtra("noFaceDetection", true);// 取消人脸识别
        intent.putExtra("return-data", true);
        startActivityForResult(intent, PHOTO_REQUEST_CUT);
    }

    /**
     * 检查是否存在SDCard
     *
     * @return
     */
    private boolean hasSdcard() {
        // True only when external storage is mounted read-write; a read-only mount counts as
        // absent.
        String state = Environment.getExternalStorageState();
        return state.equals(Environment.MEDIA_MOUNTED);
    }

    @Override
    public void onClick(View v) {
        // Handles the views registered with this activity in initListener; the base class sees
        // each click first.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_close:
                finish();
                break;
            case R.id.go_room_manager:
                Intent intent = new Intent(this, ManageRoomActivity.class);
                startActivity(intent);
                break;
            // Requests the category list under execute code 6; getResult opens ChangeKindActivity
            // with the reply.
            case R.id.img_changekind:
                /**游戏分类*/
                TreeMap<String, String> map = new TreeMap<String, String>();
                map.put("uid", MainApplication.getInstance().getUid());
                map.put("mp_openid", URLHelper.getInstance().getOpenId(MainApplication.getInstance().getUid()));
                BaseDao baseDao = new BaseDao();
                baseDao.setUrl(URLHelper.getInstance().getUrlNew("user", "gamekinds", map)).setIResultCallBack(this, 6).getRequest();
                break;
            case R.id.front_page_img:
                // The panel's slide-in animation starts before the popup is shown at the bottom of
                // the anchor's window.
                ll_popup.startAnimation(AnimationUtils.loadAnimation(this, R.anim.activity_translate_in));
                pop.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.tv_page_standard:
                Intent WVIntent = new Intent(this, BaseWebViewActivity.class);
                WVIntent.putExtra("url", URLHelper.getInstance().getUrlNew("mobile", "mobAnn", null));
                WVIntent.putExtra("title", "封面规范");
                startActivity(WVIntent);
                break;
            case R.id.qq_share:
                // Each share click highlights its own icon and sets the other four to their _1
                // drawables. A click already runs on the main thread, so runOnUiThread runs the
                // share right away, before the icons change.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        shareToQQ();
                    }
                });
                wechat_share.setImageResource(R.drawable.msn_1);
                qq_share.setImageResource(R.drawable.qq);
                qqzone_share.setImageResource(R.drawable.zone_1);
                monent_share.setImageResource(R.drawable.friend_1);
                sina_share.setImageResource(R.drawable.sina_1);
                break;
            // Moments and chat both go through shareToWechat; only the type string differs.
            case R.id.monent_share:
                shareToWechat("moment");
                wechat_share.setImageResource(R.drawable.msn_1);
                qq_share.setImageResource(R.drawable.qq_1);
                qqzone_share.setImageResource(R.drawable.zone_1);
                monent_share.setImageResource(R.drawable.friend);
                sina_share.setImageResource(R.drawable.sina_1);
                break;
            case R.id.wechat_share:
                shareToWechat("wechat");
                wechat_share.setImageResource(R.drawable.msn);
                qq_share.setImageResource(R.drawable.qq_1);
                qqzone_share.setImageResource(R.drawable.zone_1);
                monent_share.setImageResource(R.drawable.friend_1);
                sina_share.setImageResource(R.drawable.sina_1);
                break;
            case R.id.sina_share:
                // Weibo sharing is handed to XinaShareEntryActivity with the same avatar, name and
                // room extras this screen received.
                Intent xina_intent = new Intent(this, XinaShareEntryActivity.class);
                xina_intent.putExtra("userImg", userImg);
                xina_intent.putExtra("userName", userName);
                xina_intent.putExtra("roomId", roomId);
                startActivity(xina_intent);
                wechat_share.setImageResource(R.drawable.msn_1);
                qq_share.setImageResource(R.drawable.qq_1);
                qqzone_share.setImageResource(R.drawable.zone_1);
                monent_share.setImageResource(R.drawable.friend_1);
                sina_share.setImageResource(R.drawable.sina);
                break;
            case R.id.qqzone_share:
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        shareToQzone();
                    }
                });
                wechat_share.setImageResource(R.drawable.msn_1);
                qq_share.setImageResource(R.drawable.qq_1);
                qqzone_share.setImageResource(R.drawable.zone);
                monent_share.setImageResource(R.drawable.friend_1);
                sina_share.setImageResource(R.drawable.sina_1);
                break;
            case R.id.btn_startlive:
                // V_or_H 1 starts at once with no cover step. Otherwise a pending cover in
                // bitmap2Str is uploaded first and startLive runs from the upload reply; with
                // nothing pending the existing cover stays and startLive runs directly.
                if (MainApplication.getInstance().getSpUtil().getV_or_H() == 1) {
                    startLive();
                } else {
                    if (!TextUtils.isEmpty(bitmap2Str)) {
                        uploadPageImg();
                    } else {
                        startLive();
                    }
                }
                break;
        }
    }

    /**
     * 上传封面
     */
    private void uploadPageImg() {
        // The cover string goes in the POST body as channel_img while uid and open id go in the
        // URL; the reply returns under execute code 7.
        RequestParams params = new RequestParams();
        params.add("channel_img", bitmap2Str);
        TreeMap<String, String> uploadMap = new TreeMap<String, String>();
        uploadMap.put("uid", MainApplication.getInstance().getUid());
        uploadMap.put("mp_openid", URLHelper.getInstance().getOpenId(MainApplication.getInstance().getUid()));

        BaseDao basedao = new BaseDao();
        basedao.setUrl(URLHelper.getInstance().getUrlNew("user", "uploadChannelImg", uploadMap)).setParams(params).setIResultCallBack(this, 7).postRequest();
    }

    private void shareToQQ() {
        try {
            // Builds a QQ share with a title, a summary, a link ending in roomId and the avatar
            // URL; the outcome reaches BaseUiListener. A null userName or roomId is joined into
            // the text as "null".
            Bundle params = new Bundle();
            params.putInt("req_type", 1);
            params.putString("title", "我要开播啦！");// 标题
            params.putString("summary", userName + "正在直播间" + roomId + "开播啦~");// 摘要
            params.putString("targetUrl", "http://www.streamsite.example/" + roomId);// 内容地址
            params.putString("imageUrl", userImg);// 网络图片地址
            params.putString("appName", "测试应用222222");// 应用名称
            mTencent.shareToQQ(this, params, new BaseUiListener());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void shareToQzone() {
        try {
            // Same content as shareToQQ, but Qzone takes the image as a list, here holding only
            // the avatar URL.
            Bundle params = new Bundle();
            params.putInt("req_type", 1);
            params.putString("title", "我要开播啦！");// 标题
            params.putString("summary", userName + "正在直播间" + roomId + "开播啦~");// 摘要
            params.putString("targetUrl", "http://www.streamsite.example/" + roomId);// 内容地址
            ArrayList<String> imageUrls = new ArrayList<String>();
            imageUrls.add(userImg);
            params.putStringArrayList("imageUrl", imageUrls);
            mTencent.shareToQzone(this, params, new BaseUiListener());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Reports QQ and Qzone share outcomes as toasts: the error text, a cancel note or a success
     * note.
     */
    private class BaseUiListener implements IUiListener {

        @Override
        public void onError(UiError e) {
            Log.i("qqshare", "error:" + e.toString());
            Utils.showToast(context, e.toString());
        }

        @Override
        public void onCancel() {
            Utils.showToast(context, "已取消");
        }

        @Override
        public void onComplete(Object response) {
            Utils.showToast(context, "分享成功");
        }
    }

    /**
     * 微信分享
     *
     * @param type 分享类型
     */
    public void shareToWechat(String type) {
        try {
            // Sends a web page message whose link ends in roomId; the thumbnail is the downloaded
            // avatar when it is ready, otherwise the live_loading_bg drawable.
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = "http://www.streamsite.example/" + roomId;

            WXMediaMessage msg = new WXMediaMessage(webpage);
            msg.title = "我要开播了！";
            msg.description = userName + "正在直播间" + roomId + "开播啦~";
            if (userImgBitmap != null) {
                byte[] bitmapArr = Util.bmpToByteArray(userImgBitmap, false);
                msg.thumbData = bitmapArr;
            } else {
                Bitmap bitmapLogo = BitmapFactory.decodeResource(getResources(), R.drawable.live_loading_bg);
                byte[] bitmapArr = Util.bmpToByteArray(bitmapLogo, true);
                msg.thumbData = bitmapArr;
            }
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = buildTransaction("webpage");
            req.message = msg;
            // "wechat" targets a chat session; any other type, such as "moment", posts to the
            // timeline.
            if (type.equals("wechat")) {
                req.scene = SendMessageToWX.Req.WXSceneSession;
            } else {
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
            }
            api.sendReq(req);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 新浪微博分享
     */
    private void shareToSina() {
        try {
            // With a valid saved token the share goes out at once; otherwise SSO authorisation
            // starts, and AuthListener saves the new token and shares when it succeeds.
            Oauth2AccessToken mToken = MainApplication.getInstance().getSpUtil().getSinaToken();
            if (mToken.isSessionValid()) {
                registerShareToSina();
            } else {
                /**初始化 授权授权对象*/
                mAuthInfo = new AuthInfo(this, SINA_APP_KEY, REDIRECT_URL, SCOPE);
                mSsoHandler = new SsoHandler(this, mAuthInfo);
                mSsoHandler.authorize(new AuthListener());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 微博SSO认证监听
     */
    class AuthListener implements WeiboAuthListener {

        /**
         * Only a valid session is saved and leads to the share plus a success toast; an invalid
         * token ends here with no message.
         */
        @Override
        public void onComplete(Bundle values) {
            // 从 Bundle 中解析 Token
            mAccessToken = Oauth2AccessToken.parseAccessToken(values);
            mAccessToken.getPhoneNum();
            if (mAccessToken.isSessionValid()) {
                MainApplication.getInstance().getSpUtil().setSinaToken(mAccessToken);
                registerShareToSina();
                Toast.makeText(SettingLiveActivity.this, "授权成功", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onCancel() {
            Toast.makeText(SettingLiveActivity.this, "失败", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onWeiboException(WeiboException e) {
            Toast.makeText(SettingLiveActivity.this, "Auth exception : " + e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Builds a web page message and sends it through the Weibo client when installed; otherwise
     * through the SDK's own flow with AuthInfo and the saved token, using an empty token when none
     * is stored.
     */
    private void registerShareToSina() {
        // 注册到新浪
        mWeiboShareAPI.registerApp();
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();// 初始化微博的分享消息
        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
        // The current time in milliseconds serves as the transaction id.
        request.transaction = String.valueOf(System.currentTimeMillis());
        weiboMessage.mediaObject = getWebpageObj();
        request.multiMessage = weiboMessage;
        // 2. 初始化从第三方到微博的消息请求
        if (mWeiboShareAPI.isWeiboAppInstalled()) {// 有安装新浪客户端
            mWeiboShareAPI.sendRequest(this, request);
        } else {// 无安装新浪客户端
            AuthInfo authInfo = new AuthInfo(this, SINA_APP_KEY, REDIRECT_URL, SCOPE);
            Oauth2AccessToken sinaToken = MainApplication.getInstance().getSpUtil().getSinaToken();
            String token = "";
            if (sinaToken != null) {
                token = sinaToken.getToken();
            }
            mWeiboShareAPI.sendRequest(this, request, authInfo, token, new WeiboAuthListener() {

                @Override
                public void onWeiboException(WeiboException arg0) {

                }

                @Override
                public void onComplete(Bundle bundle) {
                    // A token returned by the fallback flow replaces the saved one, so the next
                    // share can use it.
                    Oauth2AccessToken newToken = Oauth2AccessToken.parseAccessToken(bundle);
                    MainApplication.getInstance().getSpUtil().setSinaToken(newToken);
                }

                @Override
                public void onCancel() {

                }
            });
        }
    }

    /**
     * The avatar is copied through a byte array and decoded into a new Bitmap for the thumbnail,
     * so the object gets its own bitmap instead of the shared field; with no avatar yet the
     * live_loading_bg drawable is used. Each call gets a fresh GUID.
     */
    private WebpageObject getWebpageObj() {
        WebpageObject mediaObject = new WebpageObject();
        mediaObject.identify = Utility.generateGUID();
        mediaObject.title = "我要开播了！";
        mediaObject.description = userName + "正在直播间" + roomId + "开播啦~";
        if (userImgBitmap != null) {
            byte[] bis = Util.bmpToByteArray(userImgBitmap, false);
            Bitmap userImgBitmapSina = BitmapFactory.decodeByteArray(bis, 0, bis.length);
            mediaObject.setThumbImage(userImgBitmapSina);
        } else {
            Bitmap bitmapGg = BitmapFactory.decodeResource(this.getResources(), R.drawable.live_loading_bg);
            mediaObject.setThumbImage(bitmapGg);
        }
        mediaObject.actionUrl = "http://www.streamsite.example/" + roomId;
        mediaObject.defaultText = "streamsite直播！";
        return mediaObject;
    }

    /**
     * Gives each WeChat request a distinct transaction: type "webpage" at 12345 ms yields
     * "webpage12345", and a null type yields just "12345".
     */
    private String buildTransaction(final String type) {
        return type == null ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }


    /**
     * Stops the Volley queue started in initData and recycles the cropped cover, clearing the
     * pending cover string along with it.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mQueue != null) {
            mQueue.stop();
        }
        if (bitmap != null) {
            bitmap.recycle();
            bitmap2Str = "";
        }

    }
}
