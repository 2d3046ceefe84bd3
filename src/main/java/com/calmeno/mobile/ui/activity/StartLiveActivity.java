/*
 * Runs the live-broadcast screen. It reads the push URL, bitrate and frame-rate choices from app
 * settings and builds a config for the record client. Tapping a record button starts or stops
 * pushing the camera stream. When the client reports a successful start, the screen shows its
 * controls, starts the on-screen clock and opens a chat socket for the room. Socket callbacks
 * arrive in chatMessage, which forwards them as Messages to eventHandler, so the chat list is only
 * changed on the handler's thread. The mRecording flag decides whether back, stop and
 * stream-failure events end the live broadcast or only report to the server and close.
 */
package com.calmeno.mobile.ui.activity;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.SpannableString;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.TextureView;
import android.view.View;
import android.view.WindowManager;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calmeno.mobile.R;
import com.calmeno.mobile.app.MainApplication;
import com.calmeno.mobile.base.BaseActivity;
import com.calmeno.mobile.base.BaseDao;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.calmeno.mobile.bean.ChangeRoomName;
import com.calmeno.mobile.bean.PomeloMessageBean;
import com.calmeno.mobile.callback.IChatMessageCallBack;
import com.calmeno.mobile.callback.IMessageCallBack;
import com.calmeno.mobile.http.URLHelper;
import com.calmeno.mobile.pomelo.PomeloSocketConnect;
import com.calmeno.mobile.ui.holder.ViewHolder;
import com.calmeno.mobile.utils.DialogUtils;
import com.calmeno.mobile.utils.JsonUtil;
import com.calmeno.mobile.utils.StringUtils;
import com.calmeno.mobile.utils.Utils;
import com.ralviria.recordlib.service.core.KsyRecordClient;
import com.ralviria.recordlib.service.core.KsyRecordClientConfig;
import com.ralviria.recordlib.service.core.KsyRecordSender;
import com.ralviria.recordlib.service.exception.KsyRecordException;
import com.ralviria.recordlib.service.util.OnClientErrorListener;
import com.ralviria.recordlib.service.util.OrientationActivity;
import com.ralviria.recordlib.service.util.OrientationObserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;

/**
 * The activity is its own listener for the record client's network, push-state, camera-switch,
 * start and error callbacks, for chat socket events and for chronometer ticks.
 */
public class StartLiveActivity extends BaseActivity implements OrientationActivity,
        KsyRecordClient.NetworkChangeListener, KsyRecordClient.PushStreamStateListener,
        KsyRecordClient.SwitchCameraStateListener,
        KsyRecordClient.StartListener, IChatMessageCallBack, OnClientErrorListener, Chronometer.OnChronometerTickListener {
    /**
     * Used only by showToast, which logs every toast text under this tag.
     */
    private static final String TAG = "MainActivity";
    /**
     * Gates the debug logs written by startRecord.
     */
    private static final boolean DEBUG = true;
    private PomeloSocketConnect pomeloConnect;//聊天
    private KsyRecordClient client;
    private KsyRecordClientConfig config;
    private Chronometer chronometer;
    private ListView danmu_listview;
    private ImageView mImageView;
    private ImageView mFab;
    private RelativeLayout mContainer;
    private TextureView mSurfaceView;
    private String streamUrl;
    /**
     * Set true only in OnStartComplete and false only in stopRecord after the client confirms the
     * stop. Between a tap on start and the start callback, the screen therefore still counts as
     * not recording.
     */
    private boolean mRecording = false;
    private OrientationObserver orientationObserver;
    /**
     * Last snapped device angle in degrees (0, 90, 180 or 270), handed to the record client
     * through getOrientation.
     */
    private int orientation = 0;
    private boolean isFirstEnter = true;
    /**
     * Value passed to turnLight on the next flash tap; it flips after each call, so the first tap
     * passes true.
     */
    private boolean flash = true;
    /**
     * When true, each new chat row scrolls the list; handler message 2 sets it back to true.
     */
    private boolean isAutoScroll = true;
    private ImageView img_StartLive;
    private ImageView img_back;
    private ImageView danMu_img;
    private TextView chat_connect_tv1;
    private View chatConnectFottomView, chatConnectView;
    /**
     * 1 means the chat list is shown and 0 hidden; only the danMu_img click handler changes it
     * after start.
     */
    private int danMu=1;
    private ImageView change,flashlight;
    private QuickAdapter<PomeloMessageBean> adapter;
    private ChangeRoomName changeRoomName;
    private TextView InternetSpeed_tv,bitrate;
    /**
     * Elapsed live seconds, raised once per chronometer tick.
     */
    int liveSeconds = 0;
    private Timer internetTimer;
    /**
     * Splits the seconds into hours, minutes and seconds and pads each part below ten with a
     * leading zero. For example, 3725 gives 3725/3600=1 as "01", (3725%3600)/60=2 as "02" and 5 as
     * "05", so the result is "01:02:05". Hours above 99 print all their digits.
     */
    public static String FormatMiss(int seconds) {
        String hh = seconds / 3600 > 9 ? seconds / 3600 + "" : "0" + seconds / 3600;
        String mm = (seconds % 3600) / 60 > 9 ? (seconds % 3600) / 60 + "" : "0" + (seconds % 3600) / 60;
        String ss = (seconds % 3600) % 60 > 9 ? (seconds % 3600) % 60 + "" : "0" + (seconds % 3600) % 60;
        return hh + ":" + mm + ":" + ss;
    }

    List<PomeloMessageBean> messageList=new ArrayList<PomeloMessageBean>();
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            try{
                    if (messageList.size()>0){
                        PomeloMessageBean pomeloMessageBean=messageList.get(messageList.size()-1);
                            messageList.remove(messageList.size()-1);

                    }
                    eventHandler.postDelayed(this, 50);
            }catch (Exception e){
               e.printStackTrace();
            }
        }
    };
    /**
     * Built during field setup, so it is bound to the Looper of the thread that creates the
     * activity. chatMessage hands everything here so adapter and view changes run on that thread.
     * Codes handled: 32 and 33 switch the connection footer, 16 carries a chat bean, 2 turns
     * auto-scroll back on.
     */
    Handler eventHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {

                case 32://弹幕连接成功
                    // Removes the footer that case 33 adds and updates the header text that
                    // initWidget created.
                    danmu_listview.removeFooterView(chatConnectFottomView);
                    chat_connect_tv1.setText("弹幕连接成功......");
                    break;
                case 33:
                    danmu_listview.addFooterView(chatConnectFottomView);
                    break;

                case 16:
                    try {
                        PomeloMessageBean pomeloMessageBean = (PomeloMessageBean) msg.obj;
                        // Only "msg" beans from uid "sys" are trimmed. For "ab||cd", the search
                        // from index 2 finds "||" at 2 and the content becomes "ab".
                        if (pomeloMessageBean.getMsg_type().equals("msg")){
                            if (pomeloMessageBean.getMsg_content().getUid().equals("sys")){
                                String str=pomeloMessageBean.getMsg_content().getContent();
                                if (str.contains("||")){
                                    // A "||" that starts at index 0 or 1 is not matched here, and
                                    // without a later one the text is kept whole.
                                    int count = str.indexOf("||",2);
                                    if (count >= 0) {
                                        str=str.substring(0, count);
                                    }
                                }
                                pomeloMessageBean.getMsg_content().setContent(str);
                            }else{
                                IMessageCallBack MessageCallBack=new IMessageCallBack() {
                                    @Override
                                    public void getMessage(PomeloMessageBean pomeloMessageBean) {
                                        messageList.add(pomeloMessageBean);
                                    }

                                    @Override
                                    public void isCanScroll(boolean isCanScroll) {

                                    }
                                };
                            }
                        }
                        // The oldest row is dropped only once the count passes 100. At 101 rows,
                        // one is removed and the new one added, so the list settles at 101 rows.
                        if (adapter != null && adapter.getCount() > 100) {
                            adapter.remove(0);
                        }
                        adapter.add(pomeloMessageBean);
                        if (isAutoScroll) {
                            danmu_listview.setSelection(adapter.getCount() - 1);
                        }
                        // Both the try and the catch end with break, so a bean that throws still
                        // never falls through into case 2.
                        break;
                    } catch (Exception e) {
                        e.printStackTrace();
                        break;
                    }

                case 2:
                    isAutoScroll = true;
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("清晰度",Build.MODEL+"");
        // Order matters: initWidget sets streamUrl, builds config and finds mSurfaceView, and
        // setupRecord then hands config and mSurfaceView to the client.
        setContentView(R.layout.activity_startlive);
        initWidget();
        setupRecord();
        initOrientationSensor();
        // The tick listener is attached here, but ticks only start when OnStartComplete calls
        // chronometer.start().
        chronometer= (Chronometer)findViewById(R.id.myChronometer);
        chronometer.setOnChronometerTickListener(this);
    }

    @Override
    public void initView() {

    }

    @Override
    public void initListener() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // The sensor observer is enabled only when the device can report orientation; onStop
        // disables it again.
        if (orientationObserver.canDetectOrientation()) {
            orientationObserver.enable();
        }
        // Paired with unregisterNetworkMonitor in onStop, so network toasts only appear while the
        // screen is visible.
        client.registerNetworkMonitor();
    }

    private void initOrientationSensor() {
        orientationObserver = new OrientationObserver(this) {
            @Override
            public void onOrientationChangedEvent(int orientation) {
                // Snaps a raw angle to the nearest quarter turn. 44 gives 89/90*90=0, 46 gives
                // 91/90*90=90, and 316 gives 361/90*90=360, which %360 turns into 0.
                StartLiveActivity.this.orientation = ((orientation + 45) / 90 * 90) % 360;
            }
        };
    }

    private void initWidget() {
        // Settings value 1 picks the user's stream_url_cn and 2 picks stream_url. Any other value
        // leaves streamUrl null, and that null is what setUpEnvironment passes to builder.setUrl.
        if (MainApplication.getInstance().getSpUtil().getLiveAddress()==1){
            streamUrl = MainApplication.getInstance().getUserInfo().getData().getStream_url_cn();
        }
        if (MainApplication.getInstance().getSpUtil().getLiveAddress()==2){
            streamUrl = MainApplication.getInstance().getUserInfo().getData().getStream_url();
        }

        mContainer = (RelativeLayout) findViewById(R.id.container);
        bitrate=(TextView)findViewById(R.id.bitrate);
        //聊天列表
        danmu_listview=(ListView)findViewById(R.id.danmu_listview);
        // The alpha range is 0 to 255, so 100 leaves the list background partly see-through over
        // the camera preview.
        danmu_listview.getBackground().setAlpha(100);

        danMu_img=(ImageView)findViewById(R.id.danMu_img);
        if (danMu==1){
            danMu_img.setImageResource(R.drawable.danmu_true1);
        }
        // Each tap flips danMu between 1 and 0, swapping the icon and showing or hiding the chat
        // list to match.
        danMu_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (danMu == 1) {
                    danMu_img.setImageResource(R.drawable.danmu_false1);
                    danmu_listview.setVisibility(View.GONE);
                    danMu=0;
                } else {
                    danMu_img.setImageResource(R.drawable.danmu_true1);
                    danmu_listview.setVisibility(View.VISIBLE);
                    danMu=1;
                }
            }
        });
        //开始连接弹幕
        chatConnectView=getConnectView(R.layout.layout_chat_connect);
        chat_connect_tv1=(TextView)chatConnectView.findViewById(R.id.chat_connect_tv1);
        chat_connect_tv1.setTextColor(getResources().getColor(R.color.giftMsgColor));
        chat_connect_tv1.setText("弹幕正在连接中~");
        InternetSpeed_tv=(TextView)findViewById(R.id.InternetSpeed_tv);
        mImageView = new ImageView(this);
        mImageView.setBackgroundColor(Color.BLACK);
        img_StartLive=(ImageView)findViewById(R.id.img_StartLive);
        mFab = (ImageView) findViewById(R.id.fab);
        mFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
            toggleRecord();
            }
        });
        change=(ImageView)findViewById(R.id.change);//切换摄像头
        flashlight=(ImageView)findViewById(R.id.flash);//闪光灯
        img_back=(ImageView)findViewById(R.id.img_back);
        // The start image hides itself after the first tap, so later start and stop go through
        // mFab.
        img_StartLive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                toggleRecord();
                img_StartLive.setVisibility(View.GONE);
            }
        });
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
              // While live, the user is asked to confirm before ending. Otherwise the server is
              // told via updateOutdoorLive with screenType 0, and getResult (flag 2) finishes the
              // screen when the reply has status 1.
              if (mRecording){
                  loginDialog1();
              }else{
                  // TreeMap keeps the query parameters sorted by key: cid, mp_openid, screenType,
                  // uid.
                  Map<String, String> map = new TreeMap();
                  map.put("cid", MainApplication.getInstance().getRoomCid()+"");
                  map.put("uid", MainApplication.getInstance().getUid());
                  map.put("mp_openid", URLHelper.getInstance().getOpenId(MainApplication.getInstance().getUid()));
                  map.put("screenType", 0+"");
                  BaseDao baseDao = new BaseDao();
                  baseDao.setUrl(URLHelper.getInstance().getUrlNew("user", "updateOutdoorLive", map)).setIResultCallBack(StartLiveActivity.this, 2).getRequest();
              }
            }
        });
        flashlight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                toggleFlash();
            }
        });
        change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                changeCamera();
            }
        });

        // setupSurfaceView must run before setupRecord, because the client is given mSurfaceView
        // as its preview target.
        setupSurfaceView();
        // Builds config from settings; it must run before setupRecord, which passes config to the
        // client.
        setUpEnvironment();

        initDrawer();
        startInternetTimer();
        //开始显示弹幕
        chatConnectFottomView=getConnectView(R.layout.layout_chat_connect_fottom);
        // Each row picks its colour first: the anchor's own lines and "sys" lines use the gift
        // colour, others white. Then text depends on msg_type: "msg" rows get system-notice
        // parsing or face-code conversion, "beans" rows get a fixed gift line, and "gift" rows
        // show gift name and amount.
        adapter=new QuickAdapter<PomeloMessageBean>(getActivity(), R.layout.item_danmu_live) {
            @Override
            protected void convert(BaseAdapterHelper helper, PomeloMessageBean item) {
                TextView danmu_textView = ViewHolder.get(helper.getView(), R.id.danmu_textView);
                //弹幕文字颜色
                if (item.getMsg_content().getUid().equals(MainApplication.getInstance().getUid())||item.getMsg_content().getUid().equals("sys")){
                    danmu_textView.setTextColor(getResources().getColor(R.color.giftMsgColor));
                }else{
                    danmu_textView.setTextColor(getResources().getColor(R.color.white));
                }
                if (item.getMsg_type().equals("msg")){
                    String text =item.getMsg_content().getContent();
                    String text1=item.getMsg_content().getUsername()+": "+item.getMsg_content().getContent();

                    if (item.getMsg_content().getUid().equals("sys")){
                        //判断用户升级公告
                        if (item.getMsg_content().getContent().contains("chat-lv")){
                            String strText1= StringUtils.substring(text,"title=","</a>");
                            String strText2= StringUtils.substring(text,"</a>","</span>");
                            strText2=strText1+strText2;
                            String strText3= StringUtils.substring(strText2,">","");
                            danmu_textView.setText("恭喜"+strText3);
//系统消息
                        }else if(item.getMsg_content().getContent().contains("升级")){
                            //截取两个字符之间的字符串
                            String str;
                            str= StringUtils.substring(text,"\">","</");
                            danmu_textView.setText(str);
                        }else{
                            // Other system notices are rendered as HTML through Html.fromHtml.
                            danmu_textView.setText(Html.fromHtml(item.getMsg_content().getContent()));
                        }
                    }else{
                        // User messages are prefixed with the username, their face paths turned
                        // into codes, and the codes turned into image spans using the app's face
                        // map.
                        text1=Utils.facePathToString(text1);
                        SpannableString spannableString = Utils.convertNormalStringToSpannableString(context,text1, MainApplication.getInstance().getmFaceMap());
                        // Rows from uid 37333 use the gift colour instead of white.
                        if (item.getMsg_content().getUid().equals("37333")){
                            danmu_textView.setTextColor(getResources().getColor(R.color.giftMsgColor));
                        }else{
                            danmu_textView.setTextColor(getResources().getColor(R.color.white));
                        }
                        danmu_textView.setText(spannableString);
                    }
                }else if (item.getMsg_type().equals("beans")) {
                    danmu_textView.setTextColor(getResources().getColor(R.color.blue_sky));
                    // Bean rows always show the fixed face code [f:965] with x10 after the
                    // sender's name, rendered through the same face map.
                    String text =item.getMsg_content().getUsername()+": 送给主播 [f:965] x10";
                    SpannableString spannableString = Utils.convertNormalStringToSpannableString(context,text, MainApplication.getInstance().getmFaceMap());
                    if (item.getMsg_content().getUid().equals("37333")){
                        danmu_textView.setTextColor(getResources().getColor(R.color.giftMsgColor));
                    }else{
                        danmu_textView.setTextColor(getResources().getColor(R.color.blue_sky));
                    }
                    danmu_textView.setText(spannableString);
                }else if (item.getMsg_type().equals("gift")) {
                    danmu_textView.setTextColor(getResources().getColor(R.color.giftMsgColor));
                    danmu_textView.setText(item.getMsg_content().getUsername()+":送给主播 "+item.getMsg_content().getGift_name()+" x"+item.getMsg_content().getAmount());
                }
            }
        };
        // The header is added before setAdapter; on Android versions before 4.4, addHeaderView
        // after setAdapter throws IllegalStateException.
        danmu_listview.addHeaderView(chatConnectView);
        danmu_listview.setAdapter(adapter);

    }

    /**
     * Inflates the given layout through Utils.inflater with this activity as context.
     */
    private View getConnectView(int id){
        return Utils.inflater(getActivity(),id);
    }

    private void startBitrateTimer() {
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                bitrate.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        bitrate.setText("push url ="+config.getUrl()+","+KsyRecordSender.getRecordInstance().getAVBitrate()+"record angle ="+KsyRecordClientConfig.recordOrientation+",preview angel ="+KsyRecordClientConfig.previewOrientation);
                    }
                }, 1000);
            }
        }, 1000, 1000);
    }
    /**
     * Every second a Timer thread posts a Runnable to InternetSpeed_tv with a further 1 s delay,
     * so the label is set on the UI thread, first about 2 s after start. Frame rate is cut to an
     * int and the send count is divided by 200 for the kb/s figure. onDestroy cancels this timer.
     */
    private void startInternetTimer() {
        internetTimer = new Timer();
        internetTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                InternetSpeed_tv.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        InternetSpeed_tv.setText("Fps: "+ (int)KsyRecordSender.getRecordInstance().getFps()+"     "+KsyRecordSender.getRecordInstance().getSends()/200+"kb/s");
                    }
                }, 1000);
            }
        }, 1000, 1000);
    }

    private void initDrawer() {
    }

    /**
     * Bitrate follows the quality setting: 1 gives 1,500,000, 2 gives 1,000,000 and any other
     * value 750,000. Frame rate setting 1 to 4 gives 15, 21, 25 or 30; other values leave the
     * builder's own frame rate. The back camera and video profile 5 are fixed.
     */
    private void setUpEnvironment() {
        // Keep screen on during recording
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        KsyRecordClientConfig.Builder builder = new KsyRecordClientConfig.Builder();
        builder.setVideoProfile(5);
        builder.setUrl(streamUrl);
        builder.setCameraType(Camera.CameraInfo.CAMERA_FACING_BACK);
        if (MainApplication.getInstance().getSpUtil().getQingXiDu()==1){
            Log.e("清晰度","超清");
            builder.setVideoBitRate(1500*1000);
        }else if (MainApplication.getInstance().getSpUtil().getQingXiDu()==2){
            Log.e("清晰度","高清");
            builder.setVideoBitRate(1000*1000);
        }else{
            Log.e("清晰度","标清");
            builder.setVideoBitRate(750*1000);
        }
        //帧数
        if (MainApplication.getInstance().getSpUtil().getZhenShu()==1){
            Log.e("帧数","15");
            builder.setVideoFrameRate(15);
        }else if (MainApplication.getInstance().getSpUtil().getZhenShu()==2){
            Log.e("帧数","21");
            builder.setVideoFrameRate(21);
        }
        if (MainApplication.getInstance().getSpUtil().getZhenShu()==3){
            Log.e("帧数","25");
            builder.setVideoFrameRate(25);
        }
            if (MainApplication.getInstance().getSpUtil().getZhenShu()==4){
                Log.e("帧数","30");
                builder.setVideoFrameRate(30);
            }

         builder.setAudioBitRate(64000);

        config = builder.build();
    }

    private void setupSurfaceView() {
        mSurfaceView = (TextureView) findViewById(R.id.textureview);
    }

    private void setupRecord() {
        // The client is obtained from the application context and then given config, the preview
        // view and this activity for every listener the class implements.
        client = KsyRecordClient.getInstance(getApplicationContext());
        client.setConfig(config);
        client.setDisplayPreview(mSurfaceView);
        client.setOrientationActivity(this);
        client.setNetworkChangeListener(this);
        client.setPushStreamStateListener(this);
        client.setSwitchCameraStateListener(this);
        client.setStartListener(this);
        client.setOnClientErrorListener(this);
    }

    /**
     * Only when the client confirms the stop are the button, mRecording and the chat socket reset.
     * A failed stop leaves mRecording true and the socket open.
     */
    private void stopRecord() {
        if (client.stopRecord()) {
            mFab.setImageDrawable(getResources().getDrawable(R.drawable.btn_record));
            mRecording = false;
            if (pomeloConnect != null){
                pomeloConnect.close();
                pomeloConnect=null;
            }
            if (eventHandler != null && runnable != null) {
                eventHandler.removeCallbacks(runnable);
        }
        }
    }

    /**
     * Success is not decided here: mRecording stays false until OnStartComplete, and OnStartFailed
     * or push state 0 report errors. A thrown KsyRecordException is only printed and logged.
     */
    private void startRecord() {
        if (DEBUG) Log.d("ksy-record-sdk", "startRecord..");
        //开始推流，建立连接
        try {
            client.startRecord();
            mFab.setImageDrawable(getResources().getDrawable(R.drawable.btn_stop));
        } catch (KsyRecordException e) {
            e.printStackTrace();
            if (DEBUG) Log.d("ksy-record-sdk", "Client Error, reason = " + e.getMessage());
        }
    }

    /**
     * Switches on mRecording, which only the start callback and a confirmed stop change.
     */
    private void toggleRecord() {
        if (!mRecording) {
        //开始直播流程
            startRecord();
        } else {
            stopRecord();
        }
    }

    /**
     * Nothing happens when the camera cannot light. Otherwise the turnLight result is not checked,
     * and flash flips either way.
     */
    private void toggleFlash() {
        boolean canturnlight = client.canTurnLight();
        if (canturnlight) {
            int ret = client.turnLight(flash);
            if (ret == 0) {
            }
            flash = !flash;
        }
    }

    private void changeCamera() {
        client.switchCamera();
    }
    /**
     * Leaving the screen while live ends the broadcast: the stream and clock stop, the finish
     * screen opens and this one closes. When not live, only the sensor and network monitor are
     * released.
     */
    @Override
    protected void onStop() {
        super.onStop();
        orientationObserver.disable();
        client.unregisterNetworkMonitor();
        if (mRecording) {
           stopRecord();
            chronometer.stop();
            Utils.startActivity(StartLiveActivity.this, FinishLiveActivity.class);
            finish();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        return super.onOptionsItemSelected(item);
    }

    /**
     * Returns the snapped angle that the sensor observer keeps in orientation.
     */
    @Override
    public int getOrientation() {
        return orientation;
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    /**
     * Shows a toast for Wi-Fi, mobile data or -1 (no connection); any other network value shows
     * nothing.
     */
    @Override
    public void onNetworkChanged(int network) {
        if (network == ConnectivityManager.TYPE_WIFI) {
            Toast.makeText(this, "当前使用的为wifi", Toast.LENGTH_SHORT).show();
        } else if (network == ConnectivityManager.TYPE_MOBILE) {
            Toast.makeText(this, "当前使用的为GPRS流量", Toast.LENGTH_SHORT).show();
        } else if (network == -1) {
            Toast.makeText(this, "无网络连接", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onPushStreamState(int state) {
        // State 0 while live stops the clock and asks the anchor to leave (loginDialog2). State 0
        // before going live shows the failure toast.
        if (state == 0){
            if (mRecording) {
                chronometer.stop();
                loginDialog2();
            } else {
                showToast("推流失败，请退出重试");
            }
        }
    }

    @Override
    public void onSwitchCameraDisable() {
    }

    @Override
    public void onSwitchCameraEnable() {
    }

    /**
     * Called by the client once the push starts. It marks the screen as live, reveals the
     * controls, starts the clock and opens the chat socket for the room cid with this activity as
     * the message callback.
     */
    @Override
    public void OnStartComplete() {
            showToast("推流成功，请使用横屏直播");
            mRecording=true;
            danmu_listview.setVisibility(View.VISIBLE);
            chronometer.setVisibility(View.VISIBLE);
            change.setVisibility(View.VISIBLE);
            img_back.setVisibility(View.VISIBLE);
            flashlight.setVisibility(View.VISIBLE);
            InternetSpeed_tv.setVisibility(View.VISIBLE);
            danMu_img.setVisibility(View.VISIBLE);
            chronometer.start();
        Log.e("房间cid",MainApplication.getInstance().getRoomCid()+"");
            // Replaces any earlier socket reference; stopRecord closes it and sets it back to
            // null.
            pomeloConnect=new PomeloSocketConnect(MainApplication.getInstance().getRoomCid() + "",this, getActivity());
    }

    @Override
    protected void onDestroy() {
        // The speed timer runs on its own thread, so it is cancelled here before the activity goes
        // away.
        if (internetTimer != null) {
            internetTimer.cancel();
            internetTimer = null;
        }
        super.onDestroy();
    }

    @Override
    public void OnStartFailed() {
            showToast("推流失败，请退出重试");
    }

    private void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        Log.d(TAG, msg);
    }

    @Override
    public void onClientError(int what, int msg1) {
    }

    /**
     * Back while live opens the confirm dialog. When not live, the server is told with screenType
     * 1 and the screen closes at once, without waiting for getResult. The method never calls super
     * and returns false for every key.
     */
    @Override
    public boolean onKeyDown(int keyCode, final KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mRecording){
                loginDialog1();
            }else{
                Map<String, String> map = new TreeMap();
                map.put("cid", MainApplication.getInstance().getRoomCid() + "");
                map.put("uid", MainApplication.getInstance().getUid());
                map.put("mp_openid", URLHelper.getInstance().getOpenId(MainApplication.getInstance().getUid()));
                map.put("screenType", 1+"");
                BaseDao baseDao = new BaseDao();
                baseDao.setUrl(URLHelper.getInstance().getUrlNew("user", "updateOutdoorLive", map)).setIResultCallBack(this, 2).getRequest();
                finish();
            }
        }
        return false;
    }

    /**
     * Only flag 2 with HTTP-level status 100 is handled: the body is parsed into ChangeRoomName,
     * and the screen closes when its own status is 1.
     */
    @Override
    public void getResult(int status, String content, int flag) {
        super.getResult(status, content, flag);
        switch (flag) {
            case 2:

                switch (status) {
                    case 100:
                        changeRoomName = JsonUtil.newInstance().fromJson(content, ChangeRoomName.class);
                        if (changeRoomName.getStatus() == 1) {
                            finish();
                        }
                        break;
                }
                break;
        }
    }
    //退出直播
    private void loginDialog1() {
        // On confirm, the stream and clock stop, the finish screen opens and this one closes.
        DialogUtils.showSelectDialog(getActivity(), "是否关闭直播？", new DialogUtils.DialogClickListener() {
            @Override
            public void confirm() {
                stopRecord();
                chronometer.stop();
                Utils.startActivity(StartLiveActivity.this, FinishLiveActivity.class);
                finish();
            }

            @Override
            public void cancel() {
            }
        }, "否", "是");
    }
    /**
     * Shown by onPushStreamState when the stream drops while live; its confirm path is the same as
     * loginDialog1's.
     */
    private void loginDialog2() {
        DialogUtils.showSelectDialog(getActivity(), "直播已中断，请退出重试", new DialogUtils.DialogClickListener() {
            @Override
            public void confirm() {
                stopRecord();
                chronometer.stop();
                Utils.startActivity(StartLiveActivity.this, FinishLiveActivity.class);
                finish();
            }
            @Override
            public void cancel() {
            }
        }, "取消", "退出");
    }

    /**
     * Type 0 parses the JSON into a bean and drops "sys" messages that contain "login_effect",
     * "竞猜" or "guess"; any other bean is sent as code 16. Types 1 to 3 become empty messages 25,
     * 32 and 33. All UI work goes through eventHandler, whatever thread calls this.
     */
    @Override
    public void chatMessage(int type, String message) {
        Message msg;

        Log.e("聊天信息",""+ message);
        switch (type) {
            case 0:
                PomeloMessageBean pomeloMessageBean = JsonUtil.newInstance().fromJson(message, PomeloMessageBean.class);
                if (pomeloMessageBean.getMsg_content().getUid().equals("sys")&&pomeloMessageBean.getMsg_content().getContent().contains("login_effect")) {
                } else if (pomeloMessageBean.getMsg_content().getUid().equals("sys")&&pomeloMessageBean.getMsg_content().getContent().contains("竞猜")) {
                } else if (pomeloMessageBean.getMsg_content().getUid().equals("sys")&&pomeloMessageBean.getMsg_content().getContent().contains("guess")) {
                } else {
                    msg = eventHandler.obtainMessage();
                    msg.obj = pomeloMessageBean;
                    msg.what = 16;
                    eventHandler.sendMessage(msg);
                }
                break;
            case 1:
                eventHandler.sendEmptyMessage(25);
                break;
            case 2:
                eventHandler.sendEmptyMessage(32);
                break;
            case 3:
                eventHandler.sendEmptyMessage(33);
                break;
        }
    }
    @Override
    public void onChronometerTick(Chronometer chronometer) {
        // The chronometer ticks about once a second, so liveSeconds counts elapsed seconds. It is never
        // reset, so a stop and restart on this screen keeps adding to the same total.
        liveSeconds++;
        // The same formatted value is stored in MainApplication on every tick, so it always holds
        // the latest elapsed time.
        MainApplication.getInstance().setLiveTime(FormatMiss(liveSeconds));
        // This replaces the chronometer's own text with the seconds count, so the display follows
        // liveSeconds and not the chronometer base.
        chronometer.setText(FormatMiss(liveSeconds));
    }

}
