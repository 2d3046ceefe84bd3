/*
 * Plays a live video stream and wraps it in chat, danmaku, popup controls and gesture handling,
 * with a portrait layout over a two-tab pager and a landscape full-screen mode. onCreate restores
 * stored speak counts, reads the gid/cid extras and works out a 16:9 video size, binds the views,
 * starts the poll, time and heartbeat runnables on one Handler, and fetches live info on a
 * background thread. onResume and onPause hold and release the wake lock, the network receiver and
 * playback. Touches on the video container go through a GestureDetector: vertical drags at the
 * screen edges change volume or brightness, and single taps toggle the controls and popups.
 * Choosing a stream, changing the decoder or switching channel restarts playback through
 * stopPlayback and startPlayback. Four static fields keep their values across instances and are
 * reset only at the points noted on them.
 */
package com.calmeno.mobile.ui.activity;

import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calmeno.mobile.R;
import com.calmeno.mobile.adapter.StreamAdapter;
import com.calmeno.mobile.api.ApiUrlBuilder;
import com.calmeno.mobile.app.MainApplication;
import com.calmeno.mobile.base.BaseActivity2;
import com.calmeno.mobile.base.HttpRequest;
import com.calmeno.mobile.bean.ChatErrorBean;
import com.calmeno.mobile.bean.GetBeanBean;
import com.calmeno.mobile.bean.LiveBean;
import com.calmeno.mobile.bean.PhoneTestBean;
import com.calmeno.mobile.bean.PomeloMessageBean;
import com.calmeno.mobile.bean.PushBean;
import com.calmeno.mobile.bean.PushInfoBean;
import com.calmeno.mobile.callback.ActivityCallback;
import com.calmeno.mobile.callback.ChatCallback;
import com.calmeno.mobile.callback.DanmakuCallback;
import com.calmeno.mobile.callback.OnDanmakuCallback;
import com.calmeno.mobile.callback.OnFullscreenCallback;
import com.calmeno.mobile.callback.OnPushCallback;
import com.calmeno.mobile.receiver.NetworkReceiver;
import com.calmeno.mobile.ui.danmaku.DanmakuView;
import com.calmeno.mobile.ui.fragment.ChatFragment;
import com.calmeno.mobile.ui.fragment.RoomFragment;
import com.calmeno.mobile.ui.weight.BottomPopupWindow;
import com.calmeno.mobile.ui.weight.HdPopupWindow;
import com.calmeno.mobile.ui.weight.LeftPopupWindow;
import com.calmeno.mobile.ui.weight.RightPopupWindow;
import com.calmeno.mobile.ui.weight.SettingPopupWindow;
import com.calmeno.mobile.ui.weight.StreamPopupWindow;
import com.calmeno.mobile.ui.weight.TrafficView;
import com.calmeno.mobile.ui.weight.VideoView;
import com.calmeno.mobile.ui.weight.ViewCountPopupWindow;
import com.calmeno.mobile.utils.ChatHelper;
import com.calmeno.mobile.utils.CommonUtils;
import com.calmeno.mobile.utils.DialogUtils;
import com.calmeno.mobile.utils.JsonParser;
import com.calmeno.mobile.utils.OrientationHelper;
import com.calmeno.mobile.utils.ScreenLockHelper;
import com.calmeno.mobile.utils.ToastUtils;
import com.calmeno.mobile.view.indicator.IndicatorViewPager;
import com.calmeno.mobile.view.indicator.IndicatorViewPager.IndicatorPagerAdapter;
import com.calmeno.mobile.view.indicator.ScrollIndicatorView;
import com.calmeno.mobile.view.indicator.slidebar.ScrollBarFactory;
import com.calmeno.mobile.view.indicator.transition.TransitionBuilder;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Acts as the listener for its own popups, fragments, network receiver, HTTP requests and every
 * IjkPlayer event, so almost every callback from those parts ends in a method of this one class.
 */
public class PlayerActivity1 extends BaseActivity2 implements View.OnTouchListener,
        ActivityCallback, ChatCallback, DanmakuCallback, OnFullscreenCallback,
        OnPushCallback, OnDanmakuCallback, IMediaPlayer.OnBufferingUpdateListener,
        IMediaPlayer.OnCompletionListener, IMediaPlayer.OnErrorListener,
        IMediaPlayer.OnInfoListener, IMediaPlayer.OnPreparedListener {

    /**
     * Static, so other classes can read it. onDecoderChanged sets it to the same value as
     * mediaCodecEnabled, and initData clears it to false on each new instance.
     */
    public static boolean fullscreenFlag = false;

    /**
     * Stays -1 until danmaku is first toggled. onDanmakuToggled then sets it to 0 when it closes
     * the overlay and to 1 when it opens it. Nothing in this class resets it, so the last value
     * carries over to the next player instance.
     */
    public static int chatState = -1;
    /**
     * -1 means no lock choice yet; initData and exitPlayer reset it to -1. onScreenLockChanged
     * sets 1 for locked and 0 for unlocked. While it is 0, onConfigurationChanged skips all layout
     * work, and onFullscreenClicked takes its shrink-to-portrait path.
     */
    public static int screenLockState = -1;
    /**
     * Passed to StreamAdapter and HdPopupWindow along with the stream list. onStreamSelected turns
     * it off once the user picks a stream by hand, and only onDestroy turns it back on, so a
     * manual choice lasts across channel switches in the same instance.
     */
    public static boolean autoSelectStream = true;

    StreamPopupWindow streamPopup;
    BottomPopupWindow bottomPopup;
    LeftPopupWindow leftPopup;
    RelativeLayout topContentLayout;
    private ImageView operationBg;
    private ImageView operationPercent;
    FrameLayout volumeBrightnessLayout;
    private AudioManager audioManager;
    private int maxVolume ;
    private GestureDetector gestureDetector;
    EditText sendEditText;
    private ImageView sendImageView;
    private Bundle arguments;
    private String channelId;
    private String groupId;
    private LayoutInflater inflater;
    OrientationHelper orientationHelper;
    ChatHelper chatHelper;
    private RelativeLayout sendLayout;
    LinearLayout pushLayout;
    View pushView;
    private ListView hdListView;
    TextView timeChangeView;
    /**
     * videoWidth and videoHeight hold the portrait player size from initData: the shorter screen
     * side, and 9/16 of it. For example, a 1080-pixel side gives 1080 x 607.5, and setVideoSize
     * truncates that to 1080 x 607.
     */
    private float videoWidth;
    private float videoHeight;
    private int displayWidth;
    private int displayHeight;
    DanmakuView danmakuView;
    private Dialog dialog;
    private VideoView videoView;
    LinearLayout liveLayout;
    private String sendText;
    TextView tipView;
    ImageView loadingView;
    AnimationDrawable loadingAnimation;
    private long currentTime;
    private NetworkReceiver networkReceiver;
    TrafficView trafficView;
    private FrameLayout videoContainer;
    private ScreenLockHelper screenLockHelper;
    private ViewPager viewPager;
    private ScrollIndicatorView indicatorView;
    private IndicatorViewPager indicatorViewPager;
    private StreamAdapter streamAdapter;
    /**
     * Set by showPushView to 150dp in pixels. hidePushView slides the view out by this amount plus
     * 10, so it mirrors the slide-in distance.
     */
    private int pushOffset ;
    HttpRequest httpRequest;
    PushInfoBean pushInfo;
    PushBean pushBean;
    ImageView getBeansView;
    LinearLayout showTextLayout;
    GetBeanBean getBeanInfo;
    /**
     * Counts bean requests for this instance, starting at 0. requestGetBean increments it and
     * copies it into the user stats before each request is sent.
     */
    private int getBeanCount;
    boolean controlsVisible = true;
    /**
     * Only tracks whether the bean icon and timer are shown in landscape. Single taps toggle it,
     * and dismissPopups forces it to false.
     */
    private boolean beansShown = false;
    /**
     * startVolume and startBrightness are both -1 while no drag is in progress. The first scroll
     * event of a drag captures the current level, so each later event moves the level relative to
     * where the drag began. resetGestureState puts the -1 back on ACTION_UP.
     */
    private int startVolume =  -1;
    private float startBrightness = -1;
    LiveBean liveBean = null;
    /**
     * Set to false when the user touches the send EditText. A single tap that hides the controls
     * sets it back to true.
     */
    boolean inputIdle = true;
    boolean isFullscreen = false;
    /**
     * True after onPause or after the portrait exit in exitPlayer, and false again in onResume.
     * onCompletion re-fetches live info only while it is false.
     */
    private boolean stopped = false;
    private long lastTapTime = 0;
    /**
     * Lets onNetworkChanged skip the first connectivity notification of this instance.
     */
    private boolean firstLoad = true;
    /**
     * These three counters are loaded from the user stats in onCreate and written back by
     * saveSpeakCounts when the player exits in portrait.
     */
    private int portraitSpeakCount = 0;
    private int horizontalSpeakCount = 0;
    private int horizontalCount = 0;
    private PowerManager.WakeLock wakeLock = null;
    /**
     * The URL that startPlayback hands to the VideoView. onStreamSelected sets it, and onResume
     * restarts playback only when it is non-null.
     */
    String streamUrl = null;
    public boolean chatEnabled = true;
    public boolean danmakuEnabled = true;
    /**
     * Set by applyStreamQuality and switchChannel. The next onCompletion uses it up: it starts
     * playback and clears the flag, instead of fetching live info again.
     */
    private boolean needReload = false;
    /**
     * getCount returns this value, and getFragment and getTabView index fragments, tabTitles and
     * tabIcons by position. It must not exceed the length of those three arrays, which is
     * currently 2.
     */
    private int tabCount = 2 ;

    final UMSocialService shareService = UMServiceFactory.getUMSocialService("com.umeng.share");
    boolean channelSwitched = true;
    int sourceType = 0;
    /**
     * Set only in onPause. onResume therefore restarts the stream and resumes danmaku only after a
     * real pause, not on the first resume after onCreate.
     */
    private boolean wasPaused = false;
    /**
     * Read as "not live" when it is 0: the bean icon and timer stay hidden in onTimeEvent and
     * onConfigurationChanged.
     */
    int liveStatus = 0;
    InputMethodManager inputMethodManager = null;

    /**
     * The main-thread Handler that carries the numbered UI messages sent throughout the class, and
     * also runs the poll, time and heartbeat runnables.
     */
    Handler handler = new MessageHandler(this);
    /**
     * onMessage appends incoming chat messages here.
     */
    List<PomeloMessageBean> messages = new ArrayList<>();
    /**
     * Posted once by startPolling and removed in onDestroy.
     */
    Runnable pollRunnable = new PollRunnable(this);
    /**
     * Both counters are reset to 0 in initData.
     */
    int retryCount = 0;
    int errorCount = 0;

    /**
     * startTimers posts it one second after start. onDestroy removes it together with the
     * heartbeat.
     */
    Runnable timeRunnable = new TimeRunnable(this);
    /**
     * A separate Handler used only by resetGestureState, which sends it message 0 after a 500 ms
     * delay.
     */
    private Handler resetHandler = new ResetHandler(this);

    public boolean active = true;
    /**
     * Created as fields, so the same two fragment instances serve every getFragment call. Position
     * 0 is the room tab and position 1 the chat tab, matching tabTitles and tabIcons.
     */
    ChatFragment chatFragment = new ChatFragment(this);
    RoomFragment roomFragment = new RoomFragment();
    private Fragment[] fragments ={ roomFragment, chatFragment};

    private String[] tabTitles = {"房间详情","聊天室"};
    private int[] tabIcons = {R.drawable.selector_top_bar_room,R.drawable.selector_top_bar_chat};

    Runnable heartbeatRunnable = new HeartbeatRunnable(this);

    private HdPopupWindow hdPopup = null;
    RightPopupWindow rightPopup = null;
    SettingPopupWindow settingPopup = null;
    private boolean mediaCodecEnabled = false;
    ViewCountPopupWindow viewCountPopup = null;


    /**
     * Supplies the two tabs of the indicator pager. Each page and tab view is taken from the
     * parallel fragments, tabTitles and tabIcons arrays at the same position.
     */
    private class TabPagerAdapter extends IndicatorPagerAdapter {

        public TabPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            return tabCount;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes ViewPager treat every page as changed on notifyDataSetChanged,
            // so pages are rebuilt rather than kept.
            return PagerAdapter.POSITION_NONE;
        }

        @Override
        public Fragment getFragment(int position) {
            // Calls b with the intent extras on the stored fragment before returning that same
            // instance.
            fragments[position].b(arguments);
            return fragments[position];
        }

        @Override
        public View getTabView(int position, View convertView, ViewGroup container) {
            // Inflates a new tab view only when there is none to reuse. The text and icon are set
            // on every call, so a reused view always shows the current position.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.tab_top_2, container, false);
            }
            TextView textView = (TextView) convertView.
                    findViewById(R.id.tab_tv);
            textView.setText(tabTitles[position]);

            ImageView imageView = (ImageView) convertView.
                    findViewById(R.id.tab_iv);
            imageView.setBackgroundResource(tabIcons[position]);
            return convertView;
        }

    }

    /**
     * Gets the touch events that onTouch forwards from the video container. It turns edge drags
     * into volume or brightness changes and single taps into showing or hiding the controls.
     */
    private class GestureListener extends GestureDetector.SimpleOnGestureListener {

        /**
         * When there is no stream popup, or it is not showing, it creates a new set: stream, right
         * and view-count popups, plus left and bottom popups in landscape. When the stream popup
         * is already showing, it drops any pending message 1 and sends one at once. Any exception
         * is printed so that a failed popup does not break tap handling.
         */
        public void showPopups() {
            try {
                if (streamPopup != null) {
                    if (!streamPopup.isShowing()) {
                        if (PlayerActivity1.this.getResources().getConfiguration().orientation ==
                                Configuration.ORIENTATION_LANDSCAPE) {
                            showLeftPopup();
                            showBottomPopup();
                        }
                        showStreamPopup();
                        showRightPopup();
                        showViewCountPopup();
                    } else {
                        handler.removeMessages(1);
                        handler.sendEmptyMessage(1);
                    }
                } else {
                    if (PlayerActivity1.this.getResources().getConfiguration().orientation ==
                            Configuration.ORIENTATION_LANDSCAPE) {
                        showLeftPopup();
                        showBottomPopup();
                    }
                    showStreamPopup();
                    showRightPopup();
                    showViewCountPopup();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The right fifth of the screen adjusts the volume, the left fifth the brightness.
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                                float distanceY) {
            // Measures from the raw start of the whole gesture (e1), not from the last event, so
            // the drag distance adds up. For example, starting at the right edge of a
            // 1920-pixel-high screen and dragging up 480 pixels gives 0.25. Starts in the middle
            // three fifths do nothing.
            float mOldX = e1.getRawX(), mOldY = e1.getRawY();
            int y = (int) e2.getRawY();
            Display disp = getWindowManager().getDefaultDisplay();
            int windowWidth = disp.getWidth();
            int windowHeight = disp.getHeight();
            if (mOldX > windowWidth * 4.0 / 5) {
                adjustVolume((mOldY - y) / windowHeight);
            } else if (mOldX < windowWidth / 5.0) {
                adjustBrightness((mOldY - y) / windowHeight);
            }
            return super.onScroll(e1, e2, distanceX, distanceY);
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // Works in priority order: close the stream list, otherwise close the send bar and
            // keyboard, otherwise toggle the controls. Only the third case reaches the popups and
            // the super call; the first two return false.
            if (hdListView.isShown()) {
                hdListView.setVisibility(View.GONE);
            } else if (sendLayout.isShown()) {
                inputMethodManager.hideSoftInputFromWindow(sendEditText.getWindowToken(), 0);
                sendLayout.setVisibility(View.GONE);
            } else {
                refreshChatView();
                // Hiding clears controlsVisible and marks the input idle. Showing schedules the
                // auto-hide and, in full screen, brings the system bars back.
                if (controlsVisible) {
                    if (isFullscreen) {
                        CommonUtils.hideSystemBars(PlayerActivity1.this);
                    }
                    controlsVisible = false;
                    inputIdle = true;
                } else {
                    scheduleHideControls();
                    if (isFullscreen) {
                        CommonUtils.showSystemBars(PlayerActivity1.this);
                    }
                    controlsVisible = true;
                }
                if (chatFragment != null) {
                    chatFragment.refreshView();
                }
                if (PlayerActivity1.this.getResources().getConfiguration().orientation ==
                        Configuration.ORIENTATION_LANDSCAPE) {
                    // Toggles the bean icon and timer only in landscape and only for a logged-in
                    // user.
                    if (MainApplication.getInstance().getUid() != null) {
                        if (beansShown) {
                            getBeansView.setVisibility(View.GONE);
                            timeChangeView.setVisibility(View.GONE);
                            beansShown = false;
                        } else {
                            getBeansView.setVisibility(View.VISIBLE);
                            timeChangeView.setVisibility(View.VISIBLE);
                            beansShown = true;
                        }
                    }
                }
                showPopups();
                return super.onSingleTapUp(e);
            }
            return false;
        }
    }

    /**
     * Undoes enterFullscreen when the device returns to portrait. It stops the lock helper, clears
     * the full-screen window state and top margin, closes danmaku, restores the 16:9 size, slides
     * out any push view and hides the send bar.
     */
    private void exitFullscreen() {
        isFullscreen = false;
        screenLockHelper.stop();
        CommonUtils.clearFullscreen(PlayerActivity1.this);
        CommonUtils.setTopMargin(0, topContentLayout);
        danmakuView.close();
        setVideoSize();
        hidePushView();
        sendLayout.setVisibility(View.GONE);
    }

    /**
     * Gives the VideoView and its container the same truncated portrait size, so the container
     * that gets the touches covers exactly the video.
     */
    private void setVideoSize() {
        videoView.setLayoutParams(new FrameLayout.LayoutParams((int) videoWidth, (int) videoHeight));
        videoContainer.setLayoutParams(new FrameLayout.LayoutParams((int) videoWidth, (int) videoHeight));
    }

    /**
     * Called from onConfigurationChanged in landscape. It hides the system bars, pushes the top
     * content down by the landscape margin, opens danmaku and stretches the video to the screen
     * width. It also sets the keyboard to start hidden and resize the window, and hides the stream
     * list if it was open.
     */
    private void enterFullscreen() {
        CommonUtils.hideSystemBars(PlayerActivity1.this);
        CommonUtils.setTopMargin(CommonUtils.getLandscapeTopMargin(PlayerActivity1.this), topContentLayout);
        danmakuView.open();
        isFullscreen = true;
        applyFullscreenLayout();
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN |
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        if (hdListView.isShown()) hdListView.setVisibility(View.INVISIBLE);
    }

    /**
     * Width comes from CommonUtils.getScreenWidth and height fills the parent, so the video
     * follows the current orientation.
     */
    private void applyFullscreenLayout() {
        videoView.setLayoutParams(new FrameLayout.LayoutParams(
                CommonUtils.getScreenWidth(PlayerActivity1.this), RelativeLayout.LayoutParams.MATCH_PARENT));
        videoContainer.setLayoutParams(new FrameLayout.LayoutParams(
                CommonUtils.getScreenWidth(PlayerActivity1.this), RelativeLayout.LayoutParams.MATCH_PARENT));
    }

    /**
     * Stops the lock helper in landscape and starts it in portrait. Other orientation values leave
     * it unchanged.
     */
    private void syncOrientation() {
        if (getResources().getConfiguration().orientation ==
                Configuration.ORIENTATION_LANDSCAPE) {
            screenLockHelper.stop();
        } else if (getResources().getConfiguration().orientation ==
                Configuration.ORIENTATION_PORTRAIT) {
            screenLockHelper.start();
        }
    }

    private void showLoginDialog() {
        DialogUtils.showConfirmDialog(this, "没有登录无法发言,是否去登录", new LoginDialogListener(this), "否", "是");
    }

    /**
     * Always attaches a new adapter to the stream list, but fills it only when live info has
     * loaded. Any exception, such as missing data, is printed and leaves the list empty.
     */
    final void setupStreamAdapter() {
        try {
            streamAdapter = new StreamAdapter(this);
            hdListView.setAdapter(streamAdapter);
            if (liveBean != null) {
                streamAdapter.setListener(this);
                streamAdapter.setData(liveBean.getData().getStreamList(), liveBean.getData().getCdn_key(), autoSelectStream);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Inflates a new push card for each call and adds it to pushLayout. It slides the card in from
     * the left over two seconds with a linear interpolator. With a density of 3, the offset is 450
     * pixels, so the card starts at x = -460 and ends at 0.
     */
    final void showPushView() {
        pushView = CommonUtils.inflate(this, R.layout.layout_push_view_h);
        TextView userName = (TextView) pushView.findViewById(R.id.anchor_name_tv);
        userName.setText(pushInfo.getAnchorName());
        ImageView userIcon = (ImageView) pushView.findViewById(R.id.user_logo_iv);
        imageLoader.displayImage(pushInfo.getIcon(), userIcon);

        pushOffset = CommonUtils.dpToPx(this, 150f);
        TranslateAnimation translateAnimation = new TranslateAnimation(-pushOffset - 10, 0, 0, 0);
        translateAnimation.setDuration(2 * 1000);
        translateAnimation.setInterpolator(new LinearInterpolator());
        translateAnimation.setAnimationListener(new PushInAnimationListener(this));

        pushView.setOnClickListener(new PushClickListener(this));
        pushView.setAnimation(translateAnimation);
        pushLayout.addView(pushView);
        translateAnimation.start();
    }

    /**
     * Only ever animates child 0 of pushLayout, and does nothing when the layout is empty.
     * PushOutAnimationListener handles the end of the slide-out.
     */
    final void hidePushView() {
        try {
            TranslateAnimation translateAnimation = new TranslateAnimation(0, -pushOffset - 10, 0, 0);
            translateAnimation.setDuration(2 * 1000);
            translateAnimation.setInterpolator(new LinearInterpolator());
            translateAnimation.setAnimationListener(new PushOutAnimationListener(this));
            if (pushLayout != null && pushLayout.getChildCount() > 0 &&
                    translateAnimation != null && translateAnimation != null) {
                pushLayout.getChildAt(0).startAnimation(translateAnimation);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the push-subscription request from the user id and open id, and keeps it in
     * httpRequest with PushSubCallback attached. The TreeMap passes the parameters to build in key
     * order.
     */
    private void loadPushSub() {
        Map<String, String> map = new TreeMap<String, String>();
        map.put("uid", MainApplication.getInstance().getUid());
        map.put("mp_openid", MainApplication.getInstance().getUserConfig().getOpenId());
        httpRequest = new HttpRequest();
        httpRequest.setUrl(ApiUrlBuilder.getInstance().build("get_push_sub", map))
                .setCallback(new PushSubCallback(PlayerActivity1.this));
    }

    /**
     * Creates a new popup on each call, anchored to the video area with a negative y offset so it
     * sits over the top of the video. In portrait with a 607-pixel video, the offset is -607. In
     * full screen it uses videoWidth minus the status bar height.
     */
    private void showStreamPopup() {
        streamPopup = new StreamPopupWindow(this, this,
                liveBean, MainApplication.getInstance().getUserConfig().getUserName(), channelId);
        if (isFullscreen) {
            streamPopup.showAsDropDown(this.findViewById(R.id.video_view_rl),
                    0, -(int) (videoWidth - CommonUtils.getStatusBarHeight(PlayerActivity1.this)));
        } else {
            streamPopup.showAsDropDown(this.findViewById(R.id.video_view_rl),
                    0, -(int) videoHeight);
        }
    }

    private void showBottomPopup() {
        bottomPopup = new BottomPopupWindow(this, this);
        bottomPopup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * Dismisses only the popups that exist and are showing. In landscape it also hides the bean
     * icon and timer and leaves beansShown false.
     */
    final void dismissPopups() {
        try {
            if (streamPopup != null && streamPopup.isShowing()) {
                streamPopup.dismiss();
            }
            if (bottomPopup != null && bottomPopup.isShowing()) {
                bottomPopup.dismiss();
            }
            if (rightPopup != null && rightPopup.isShowing()) {
                rightPopup.dismiss();
            }
            if (leftPopup != null && leftPopup.isShowing()) {
                leftPopup.dismiss();
            }
            if (getResources().getConfiguration().orientation ==
                    Configuration.ORIENTATION_LANDSCAPE) {
                beansShown = true;
                getBeansView.setVisibility(View.GONE);
                timeChangeView.setVisibility(View.GONE);
                beansShown = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void dismissHdPopup() {
        if (hdPopup != null && hdPopup.isShowing()) {
            hdPopup.dismiss();
        }
    }

    /**
     * In landscape the popup is centred vertically on the right edge. In portrait, y is the status
     * bar height plus half the video height minus half the full-screen icon height. For example,
     * 75 + 607/2 - 90/2 = 75 + 303 - 45 = 333. The int cast comes before the division.
     */
    private void showRightPopup() {
        rightPopup = new RightPopupWindow(this, this);
        if (getResources().getConfiguration().orientation ==
                Configuration.ORIENTATION_LANDSCAPE) {
            rightPopup.showAtLocation(getWindow().
                    getDecorView(), Gravity.RIGHT | Gravity.CENTER_VERTICAL, 0, 0);
        } else if (getResources().getConfiguration().orientation ==
                Configuration.ORIENTATION_PORTRAIT) {
            Bitmap bitmap = NBSBitmapFactoryInstrumentation.decodeResource(PlayerActivity1.this.getResources(), R.drawable.player_fullscreen_icon);
            int height = bitmap.getHeight();

            rightPopup.showAtLocation(getWindow().getDecorView(), Gravity.RIGHT | Gravity.TOP, 0, CommonUtils.getStatusBarHeight(this) + (int)videoHeight/2 - height/2);
        }
    }

    /**
     * A new LeftPopupWindow is created on each call and centred vertically on the left edge.
     */
    private void showLeftPopup() {
        leftPopup = new LeftPopupWindow(this, this);
        leftPopup.showAtLocation(getWindow().getDecorView(), Gravity.LEFT | Gravity.CENTER_VERTICAL, 0, 0);
    }

    /**
     * Adds a small red text view to showTextLayout and fades it in over one second.
     * BeanTipShowListener receives the view so the fade-out can follow.
     */
    final void showBeanTip() {
        TextView view = new TextView(this);
        view.setTextSize(11);
        view.setText("仙豆+5");
        view.setTextColor(getResources().
                getColor(R.color.red));
        showTextLayout.addView(view);
        AlphaAnimation alphaAnimation =
                new AlphaAnimation(0.01f, 1.0f);
        alphaAnimation.setDuration(1000);
        alphaAnimation.setAnimationListener(new
                BeanTipShowListener(this, view));
        view.setAnimation(alphaAnimation);
        alphaAnimation.startNow();
    }

    /**
     * Fades out child 0 of showTextLayout, so showBeanTip must have added a view first.
     */
    final void hideBeanTip() {
        AlphaAnimation alphaAnimation =
                new AlphaAnimation(1.0f, 0.01f);
        alphaAnimation.setDuration(1000);
        alphaAnimation.setAnimationListener(new BeanTipHideListener(this));
        showTextLayout.getChildAt(0).
                setAnimation(alphaAnimation);
        alphaAnimation.startNow();
    }

    /**
     * Increments the count and saves it before the request goes out, so the stored figure counts
     * attempts whatever the result. It needs loaded live info for the stream key and channel uid.
     * An exception is printed and no request is sent.
     */
    private void requestGetBean() {
        try {
            getBeanCount += 1;
            MainApplication.getInstance().getUserStats().setGetBeanCount(getBeanCount);
            Map<String, String> map = new TreeMap<String, String>();
            map.put("uid", MainApplication.getInstance().getUid());
            map.put("stream", liveBean.getData().getStream_key());
            map.put("channel_uid", liveBean.getData().getChannel_uid());
            map.put("mp_openid", MainApplication.getInstance().getUserConfig().getOpenId());
            map.put("cur_group", MainApplication.getInstance().getCurGroup());

            new HttpRequest().setUrl(ApiUrlBuilder.getInstance().build("get_min_task", map))
                    .setCallback(new GetBeanCallback(PlayerActivity1.this)).execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Keeps the pushes whose room is also in the second list; falls back to the whole first list.
    private List<PushInfoBean> filterPushList(List<PushInfoBean> urlList, List<PushInfoBean> subList) {
        List<PushInfoBean> target = new ArrayList<>();
        // A push that matches several entries in subList is added once for each match.
        for (int j = 0; j < urlList.size(); j++) {
            for (int i = 0; i < subList.size(); i++) {
                if (urlList.get(j).getRoomID() == subList.get(i).getRoomID()) {
                    target.add(urlList.get(j));
                }
            }
        }
        // If nothing matches, including when subList is empty, the whole urlList is returned
        // rather than an empty list.
        return target.size() != 0 ? target : urlList;
    }

    private void adjustVolume(float percent) {
        // The first call of a drag records the current music volume and shows the overlay. Later
        // calls only apply the offset.
        if (startVolume == -1) {
            startVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            if (startVolume < 0) {
                startVolume = 0;
            }
            operationBg.setImageResource(R.drawable.video_volumn_bg);
            volumeBrightnessLayout.setVisibility(View.VISIBLE);
        }

        // Example: maxVolume 15, startVolume 5 and a 0.25 upward drag give (int) 3.75 + 5 = 8. The
        // result is clamped to the range 0 to maxVolume.
        int index = (int) (percent * maxVolume) + startVolume;
        if (index > maxVolume) {
            index = maxVolume;
        } else if (index < 0) {
            index = 0;
        }
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, index, 0);
        ViewGroup.LayoutParams lp = operationPercent.getLayoutParams();
        // The bar width is proportional to index / maxVolume. A 200-pixel bar at volume 8 of 15
        // becomes 200 * 8 / 15 = 106 pixels with integer division.
        lp.width = findViewById(R.id.operation_full).getLayoutParams().width
                * index / maxVolume;
        operationPercent.setLayoutParams(lp);
    }

    private void adjustBrightness(float percent) {
        // A window brightness of 0 or below, which includes the system-default value -1, is read
        // as 0.5. This also keeps the -1 "no drag" marker from being captured as a level.
        if (startBrightness < 0) {
            startBrightness = getWindow().getAttributes().screenBrightness;
            if (startBrightness <= 0.00f) {
                startBrightness = 0.50f;
            }
            if (startBrightness < 0.01f) {
                startBrightness = 0.01f;
            }
            operationBg.setImageResource(R.drawable.video_brightness_bg);
            volumeBrightnessLayout.setVisibility(View.VISIBLE);
        }
        WindowManager.LayoutParams lpa = getWindow().getAttributes();
        // Example: start 0.5 plus a 0.25 drag gives 0.75, and a 200-pixel bar becomes 150 pixels.
        // The range is clamped to 0.01 to 1.0 so the screen never goes fully dark.
        lpa.screenBrightness = startBrightness + percent;
        if (lpa.screenBrightness > 1.0f) {
            lpa.screenBrightness = 1.0f;
        } else if (lpa.screenBrightness < 0.01f) {
            lpa.screenBrightness = 0.01f;
        }
        getWindow().setAttributes(lpa);
        ViewGroup.LayoutParams lp = operationPercent.getLayoutParams();
        lp.width = (int) (findViewById(R.id.operation_full).getLayoutParams().width
                * lpa.screenBrightness);
        operationPercent.setLayoutParams(lp);
    }


    /**
     * Marks the chosen entry HD or SD and clears both flags on every other entry, so at most one
     * stream is marked. It then pushes the list to the adapter and to any showing HD popup, and
     * closes the dialog. Setting needReload lets the next onCompletion start playback.
     */
    private void applyStreamQuality(int position, boolean streamQuality) {
        needReload = true;
        handler.sendEmptyMessage(18);
        if (streamQuality) {
            liveBean.getData().getStreamList().get(position).isHD = true;
            liveBean.getData().getStreamList().get(position).isSD = false;
        } else {
            liveBean.getData().getStreamList().get(position).isSD = true;
            liveBean.getData().getStreamList().get(position).isHD = false;
        }
        if (liveBean != null) {
            for (int k = 0; k < liveBean.getData().getStreamList().size(); k++) {
                if (position != k) {
                    liveBean.getData().getStreamList().get(k).isHD = false;
                    liveBean.getData().getStreamList().get(k).isSD = false;
                }
            }
            if (liveBean != null) {
                if (streamAdapter != null) {
                    streamAdapter.setData(liveBean.getData().getStreamList(), liveBean.getData().getCdn_key(), autoSelectStream);
                }
                if (hdPopup != null && hdPopup.isShowing()) {
                    hdPopup.setData(liveBean.getData().getStreamList(), liveBean.getData().getCdn_key(), autoSelectStream);
                }
            }
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Sends the text to the current channel. The result comes back through onRequestResult with
     * tag 6, which shows the server's message for error codes 2 to 6.
     */
    private void sendChatMessage(String text) {
        Map<String, String> map = new TreeMap<String, String>();
        map.put("cid", channelId);
        map.put("uid", MainApplication.getInstance().getUid());
        map.put("data", text);
        map.put("msg_type", "msg");
        map.put("msg_level", "channel");
        map.put("cur_group", "1");
        String url = ApiUrlBuilder.getInstance().build("send_msg", map)
                .replace("android", "chat");
        new HttpRequest().setUrl(url).setListener(PlayerActivity1.this, 6).execute();
    }

    /**
     * The time runnable starts after one second. The heartbeat starts after six seconds, and only
     * when a user id exists.
     */
    private void startTimers() {
        handler.postDelayed(timeRunnable, 1000);
        if (MainApplication.getInstance().getUid() != null) {
            handler.postDelayed(heartbeatRunnable, 6000);
        }
    }

    private void startPolling() {
        handler.postDelayed(pollRunnable, 1000);
    }

    /**
     * Builds the URL on the calling thread and runs LiveRequestTask on a new thread, keeping the
     * network call off the main thread. It is called from onCreate, switchChannel and
     * onCompletion.
     */
    private void loadLiveInfo() {
        Map<String, String> map = new TreeMap<String, String>();
        map.put("gid", groupId);
        map.put("cid", channelId);
        map.put("t", "a");
        map.put("tt", "a");
        map.put("uid", MainApplication.getInstance().getUid());
       String url = ApiUrlBuilder.getInstance().build("get_live", map);
        new Thread(new LiveRequestTask(PlayerActivity1.this, url)).start();
    }

    /**
     * Removes any pending message 0 before sending a new one, so a quick series of drags leaves
     * only one reset pending, 500 ms after the last release.
     */
    private void resetGestureState() {
        startVolume = -1;
        startBrightness = -1f;
        resetHandler.removeMessages(0);
        resetHandler.sendEmptyMessageDelayed(0, 500);
    }


    /**
     * The decoder setting is applied before the path is set, so the new stream opens with it.
     * streamUrl must already be set.
     */
    final void startPlayback() {
        videoView.setMediaCodecEnabled(mediaCodecEnabled);
        videoView.setVideoPath(streamUrl);
        videoView.requestFocus();
        videoView.start();
    }

    private void stopPlayback() {
        if (videoView != null) videoView.release();
    }

    /**
     * Releases the current player first, so the same VideoView can open the stream again with the
     * current URL and decoder setting.
     */
    private void restartPlayback() {
        stopPlayback();
        handler.sendEmptyMessage(18);
        startPlayback();
    }

    /**
     * Both branches post message 1 to run five seconds from now. A call within five seconds of the
     * last one first removes the pending message, so each tap pushes the deadline back. For
     * example, a call at t=0 targets 5000; a call at t=3000 replaces it with 8000.
     */
    private void scheduleHideControls() {
        currentTime = System.currentTimeMillis();
        if (currentTime - lastTapTime < 5000) {
            handler.removeMessages(1);
            handler.sendEmptyMessageDelayed(1, 5000);
        } else {
            handler.sendEmptyMessageDelayed(1, 5000);
        }
        lastTapTime = currentTime;
    }

    /**
     * Paired with unregisterNetworkReceiver: onResume registers and onPause unregisters, so each
     * pause and resume creates a new receiver.
     */
    private void registerNetworkReceiver() {
        networkReceiver = new NetworkReceiver();
        networkReceiver.setListener(PlayerActivity1.this);
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(Intent.ACTION_BATTERY_CHANGED);
        registerReceiver(networkReceiver, filter);
    }

    private void unregisterNetworkReceiver() {
        unregisterReceiver(networkReceiver);
    }

    private void saveSpeakCounts() {
        MainApplication.getInstance().getUserStats().setHorizontalSpeakCount(horizontalSpeakCount);
        MainApplication.getInstance().getUserStats().setPortraitSpeakCount(portraitSpeakCount);
        MainApplication.getInstance().getUserStats().setHorizontalCount(horizontalCount);
    }

    private void loadSpeakCounts() {
        horizontalCount = MainApplication.getInstance().getUserStats().getHorizontalCount();
        horizontalSpeakCount = MainApplication.getInstance().getUserStats().getHorizontalSpeakCount();
        portraitSpeakCount = MainApplication.getInstance().getUserStats().getPortraitSpeakCount();
    }

    /**
     * In landscape, back only shrinks the video and clears the full-screen state; the activity
     * stays open. In portrait, it stops the player, saves the counters, releases the chat helper,
     * stores sourceType and finishes.
     */
    private void exitPlayer() {
        try {
            screenLockState = -1;
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                screenLockHelper.stop();
                videoView.setLayoutParams(new FrameLayout.LayoutParams((int) videoWidth, (int) videoHeight));
                CommonUtils.clearFullscreen(PlayerActivity1.this);
                CommonUtils.setTopMargin(0, topContentLayout);
            } else {
                stopped = true;
                handler.sendEmptyMessage(3);
                saveSpeakCounts();
                if (chatHelper != null) {
                    chatHelper.release();
                }
                MainApplication.getInstance().getUserConfig().setSourceType(sourceType);
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void refreshChatView() {
        if (chatFragment != null) {
            chatFragment.refreshView();
        }
    }

    @Override
    public void onNetworkChanged(int what) {
        switch (what) {
            case 6:
                // The first notification arrives on registration and is ignored.
                if (firstLoad) {
                    firstLoad = false;
                    break;
                }
                // A later connectivity notification with code 6 hides the loading spinner and
                // restarts the stream. firstLoad is reset only per instance, so after a pause and
                // resume, the first notification also restarts the stream.
                loadingView.setVisibility(View.GONE);
                startPlayback();
                break;
            case 7:
                CommonUtils.showToast(this, "网络连接失败");
                break;

        }
    }

    @Override
    public void onTimeEvent(int what, String message) {
        switch (what) {
            case 9:
                // Shows the bean icon only for a logged-in user while liveStatus is not 0.
                if (MainApplication.getInstance().getUid() != null && liveStatus != 0) {
                    getBeansView.setVisibility(View.VISIBLE);
                }
                break;
        }

    }

    @Override
    public void onRequestResult(int requestCode, String result, int what) {
        // The outer switch is on the tag passed to setListener (sendChatMessage uses 6), and the
        // inner switch is on requestCode. Codes not listed are ignored.
        switch (what) {
            case 1:
                switch (requestCode) {
                    case 101:
                        System.out.println(" FAILD " + result);
                        break;
                }
                break;
            case 2:
                switch (requestCode) {
                    case 100:
                        PhoneTestBean phoneTestBean = (PhoneTestBean) JsonParser.getInstance().parse(result, PhoneTestBean.class);
                        if (phoneTestBean.getStatus() == 1) {
                            CommonUtils.showToast((Context) PlayerActivity1.this, phoneTestBean.getData());
                        }
                        break;
                    case 101:
                        System.out.println(" EXECUTE_CODE_TWO FAILD " + result);
                        break;
                }
                break;
            case 3:
                switch (requestCode) {
                    case 100:
                        try {
                            // Hands the result to UiResultRunnable on the UI thread through
                            // runOnUiThread.
                            runOnUiThread(new UiResultRunnable(this, result));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 101:
                        System.out.println(" FAILD result : " + result);
                        break;
                }
                break;
            case 6:
                switch (requestCode) {
                    case 100:
                        ChatErrorBean chatErrorBean = (ChatErrorBean) JsonParser.
                                getInstance().parse(result, ChatErrorBean.class);
                        // Error codes 2 to 6 each show the server's message. Any other code shows
                        // nothing.
                        switch (chatErrorBean.getError()) {
                            case 2:
                                CommonUtils.showToast((Context)PlayerActivity1.this, chatErrorBean.getMsg());
                                break;
                            case 3:
                                CommonUtils.showToast((Context)PlayerActivity1.this, chatErrorBean.getMsg());
                                break;
                            case 4:
                                CommonUtils.showToast((Context)PlayerActivity1.this, chatErrorBean.getMsg());
                                break;
                            case 5:
                                CommonUtils.showToast((Context)PlayerActivity1.this, chatErrorBean.getMsg());
                                break;
                            case 6:
                                CommonUtils.showToast((Context)PlayerActivity1.this, chatErrorBean.getMsg());
                                break;
                        }
                        break;
                    case 101:
                        System.out.println(" EXECUTE_CODE_FOUR FAILD : " + result);
                        break;
                }
                break;
        }

    }

    @Override
    public void onStreamSelected(int position, boolean streamQuality) {
        // Turns off automatic selection before marking the choice, so the adapters redraw in
        // manual mode. It then takes the HD or SD URL of the chosen entry, restarts playback and
        // closes the portrait list.
        autoSelectStream = false;
        applyStreamQuality(position, streamQuality);
        streamUrl = streamQuality ? liveBean.getData().getStreamList().get(position).getHD() :
                liveBean.getData().getStreamList().get(position).getSD();
        restartPlayback();
        if (hdListView.isShown()) {
            hdListView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onMessage(PomeloMessageBean p) {
        messages.add(p);
    }

    /**
     * Records the new ids, stops playback and releases the chat helper. It points both fragments
     * at the new channel, then fetches live info for it. needReload makes the next onCompletion
     * start playback.
     */
    public void switchChannel(String cid, String gid) {
        channelSwitched = true;
        needReload = true;
        handler.sendEmptyMessage(18);
        groupId = gid;
        channelId = cid;
        stopPlayback();
        if (chatHelper != null) {
            chatHelper.release();
        }

        if (chatFragment != null) {
            chatFragment.setChannel(gid, cid);
            chatFragment.refreshView();
        }
        if (roomFragment != null) {
            roomFragment.setChannel(gid, cid);
        }
        loadLiveInfo();
    }

    @Override
    public void onDecoderChanged(boolean fullscreen) {
        // The flag passed in sets both the static fullscreenFlag and the media-codec choice. The
        // restart is needed because startPlayback applies that choice only when opening.
        fullscreenFlag = fullscreen;
        mediaCodecEnabled = fullscreen;
        restartPlayback();
    }

    /**
     * Blocking read of a whole response with line breaks removed. Returns null on any exception.
     * On Android it must run off the main thread, or the network call throws.
     */
    public String readUrl(String urlString) {
        BufferedReader reader = null;
        HttpURLConnection urlConnection = null;
        InputStreamReader in = null;
        try {
            // Create a URL for the desired page
            URL url = new URL(urlString);

            // Read all the text returned by the server
            urlConnection = (HttpURLConnection) NBSInstrumentation.openConnection(url.openConnection());
            in = new InputStreamReader(urlConnection.getInputStream());
            reader = new BufferedReader(in);
            String read;
            StringBuffer sb = new StringBuffer();
            while ((read = reader.readLine()) != null) {
                sb.append(read);
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    @Override
    public void onReload() {
        handler.sendEmptyMessage(18);
        restartPlayback();
    }

    @Override
    public void onStatusChanged(int code) {
    }

    @Override
    public void onIndicatorStateChanged(boolean screenRotate) {
        // Lets the tab pager be swiped only when the flag passed in is true.
        indicatorViewPager.setScrollable(screenRotate);
    }

    @Override
    public void onDanmakuToggled(boolean showDanmaku) {
        // A true argument closes the overlay and a false one opens it, and each records the
        // matching chatState. The controls' hide timer is then restarted.
        if (showDanmaku) {
            chatState = 0;
            danmakuView.close();
        } else {
            chatState = 1;
            danmakuView.open();
        }
        scheduleHideControls();
    }

    @Override
    public void showStreamChooser() {
        // In landscape it opens a new HdPopupWindow at the right edge. In portrait it shows the
        // inline stream list instead.
        handler.sendEmptyMessage(1);
        dismissHdPopup();
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            handler.sendEmptyMessage(1);
            hdPopup = new HdPopupWindow(this, liveBean, this);
            hdPopup.showAtLocation(this.getWindow().getDecorView(), Gravity.RIGHT, 0, 0);
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (!hdListView.isShown()) hdListView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onScreenLockChanged(boolean locked) {
        // Updates the static state and the helper together, so onConfigurationChanged and
        // onFullscreenClicked see the same lock status.
        if (locked) {
            screenLockState = 1;
            screenLockHelper.setLocked(true);
        } else {
            screenLockState = 0;
            screenLockHelper.setLocked(false);
        }
        scheduleHideControls();
    }

    @Override
    public void initViews() {
        timeChangeView = (TextView) this.findViewById(R.id.tv_time_change);
        topContentLayout = (RelativeLayout) this.findViewById(R.id.top_content_rl);
        getBeansView = (ImageView) this.findViewById(R.id.get_beans_iv);
        showTextLayout = (LinearLayout) this.findViewById(R.id.show_text_ll);
        sendImageView = (ImageView) this.findViewById(R.id.layout_send_iv);
        sendImageView.setSelected(false);
        sendEditText = (EditText) this.findViewById(R.id.layout_send_et);
        sendEditText.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        liveLayout = (LinearLayout) this.findViewById(R.id.live_ll);
        loadingView = (ImageView) this.findViewById(R.id.loading_iv);
        loadingView.setImageResource(R.drawable.progress_round);
        hdListView = (ListView) this.findViewById(R.id.hd_listview);
        sendLayout = (RelativeLayout) this.findViewById(R.id.top_send_rl);
        loadingAnimation = (AnimationDrawable) loadingView.getDrawable();
        if (!loadingAnimation.isRunning()) loadingAnimation.start();
        trafficView = (TrafficView) this.findViewById(R.id.speed_tv);
        videoContainer = (FrameLayout) this.findViewById(R.id.video_view_fl);
        pushLayout = (LinearLayout) this.findViewById(R.id.push_ll);
        videoView = (VideoView) this.findViewById(R.id.video_view);
        // Starts the video at screen width by 9/16 of it. initData's size replaces this on the
        // first exit from full screen.
        videoView.setLayoutParams(new FrameLayout.LayoutParams(CommonUtils.getScreenWidth(this),
                CommonUtils.getScreenWidth(this) * 9 / 16));
        operationBg = (ImageView) this.findViewById(R.id.operation_bg);
        operationPercent = (ImageView) this.findViewById(R.id.operation_percent);
        volumeBrightnessLayout = (FrameLayout) this.findViewById(R.id.operation_volume_brightness);
        TextView guideTextView = new TextView(this);
        guideTextView.setText("");
        viewPager = (ViewPager) this.findViewById(R.id.moretab_viewPager);
        indicatorView = (ScrollIndicatorView) this.findViewById(R.id.moretab_indicator);
        indicatorView.setScrollBar(new ScrollBarFactory(this, Color.RED, 5));
        indicatorView.setOnTransitionListener(new TransitionBuilder().
                setColorResources(this, R.color.tab_top_text_2, R.color.tab_top_text_1));
        indicatorView.setICloseEmojiCallBack(this);
        viewPager.setOffscreenPageLimit(2);
        indicatorViewPager = new IndicatorViewPager(indicatorView, viewPager);
        // inflater must be set before setAdapter, because getTabView uses it to build the tab
        // views.
        inflater = LayoutInflater.from(getApplicationContext());
        indicatorViewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager()));
        // Opens on position 1, the chat tab.
        indicatorViewPager.setCurrentItem(1, true);
        danmakuView = new DanmakuView(R.id.sv_danmaku, this);
        gestureDetector = new GestureDetector(this, new GestureListener());

        audioManager = (AudioManager) PlayerActivity1.this.getSystemService(Service.AUDIO_SERVICE);
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

        // Forces portrait at start, so full screen begins only through a later configuration
        // change. The lock helper is stopped until syncOrientation starts it.
        PlayerActivity1.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        screenLockHelper = new ScreenLockHelper(this);
        screenLockHelper.stop();

    }

    @Override
    public void initListeners() {
        // Runs last in onCreate, after initViews has bound every view it uses. The activity's own
        // click and touch handlers dispatch on the view id.
        topContentLayout.setOnClickListener(this);
        sendImageView.setOnClickListener(this);
        sendEditText.setOnTouchListener(this);
        videoView.setOnPreparedListener(this);
        videoView.setOnBufferingUpdateListener(this);
        videoView.setOnCompletionListener(this);
        videoView.setOnErrorListener(this);
        videoView.setOnInfoListener(this);
        videoContainer.setOnClickListener(this);
        videoContainer.setOnTouchListener(this);
        getBeansView.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // The wake lock is created here but acquired only in onResume.
        wakeLock = ((PowerManager) getSystemService(
                Context.POWER_SERVICE)).
                newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "PlayerActivity1");
        inputMethodManager = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);
        arguments = getIntent().getExtras();
        if (arguments != null) {
            groupId = arguments.getString("gid");
            channelId = arguments.getString("cid");
        }
        // A stored source type of -1 means none has been saved, and 1 is then used. exitPlayer
        // writes the value back on exit.
        if (MainApplication.getInstance().getUserConfig().getSourceType() != -1) {
            sourceType = MainApplication.getInstance().getUserConfig().getSourceType();
        } else {
            sourceType = 1;
        }
        fullscreenFlag = false;
        screenLockState = -1;
        displayWidth = CommonUtils.getScreenWidth(this);
        displayHeight = CommonUtils.getScreenHeight(this);
        // Uses the shorter screen side as the video width, so the portrait size is right even if
        // the activity starts in landscape. For example, 1920 x 1080 gives 1080 x 607.5.
        if (displayHeight > displayWidth) {
            videoWidth = CommonUtils.getScreenWidth(this);
            videoHeight = videoWidth * 9.0f / 16;
        } else {
            videoWidth = CommonUtils.getScreenHeight(this);
            videoHeight = videoWidth * 9.0f / 16;
        }
        retryCount = 0;
        errorCount = 0;
        loadPushSub();
    }

    @Override
    public void onBackClicked() {
        handler.sendEmptyMessage(1);
        exitPlayer();

    }

    @Override
    public void onChatClicked() {
        // Does nothing while offline. When online and logged in, it opens the chat panel; a guest
        // gets a toast.
        if (CommonUtils.isNetworkConnected(PlayerActivity1.this)) {
            if (MainApplication.getInstance().getUid() != null) {
                if (chatHelper != null) {
                    chatHelper.openPanel();
                }
            } else {
                ToastUtils.show(PlayerActivity1.this, "请先登录");
            }
        }
    }

    @Override
    public void onFullscreenClicked() {

        // When unlocked (state 0), it shrinks the video back to the portrait size and resets the
        // state to -1. Otherwise it only syncs the lock helper with the current orientation.
        if (screenLockState == 0) {
            screenLockState = -1;
            screenLockHelper.stop();
            videoView.setLayoutParams(new FrameLayout.LayoutParams((int) videoWidth, (int) videoHeight));
            CommonUtils.clearFullscreen(PlayerActivity1.this);
            CommonUtils.setTopMargin(0, topContentLayout);
        } else {
            syncOrientation();
        }
        scheduleHideControls();
    }

    public void showViewCountPopup() {
        // Needs loaded live info, since it reads the view count from it. Landscape places the
        // popup at the left, a quarter of the video height below the status bar.
        viewCountPopup = new ViewCountPopupWindow(this, liveBean.getData().getViews(), this);
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            viewCountPopup.showAtLocation(getWindow().
                    getDecorView(), Gravity.LEFT | Gravity.CENTER_VERTICAL, 0, CommonUtils.getStatusBarHeight(this) + (int)videoHeight/4);
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            Bitmap bitmap = NBSBitmapFactoryInstrumentation.decodeResource(PlayerActivity1.this.getResources(), R.drawable.player_fullscreen_icon);
            // height is half the icon height, so height*2 is the icon height rounded down to even.
            // Example: 75 + 607 - 25 - 90 = 567.
            int height = bitmap.getHeight() / 2;
            viewCountPopup.showAtLocation(getWindow().getDecorView(), Gravity.TOP | Gravity.LEFT, 0, CommonUtils.getStatusBarHeight(this) + (int)videoHeight - 25 - height*2);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Passes the result to the share SDK's sign-on handler for this request code, if there is
        // one.
        UMSsoHandler ssoHandler = shareService.getConfig().getSsoHandler(requestCode) ;
        if(ssoHandler != null){
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
            Log.d("","#### ssoHandler.authorizeCallBack");
        }
    }

    @Override
    public void onBackPressed() {
        exitPlayer();
    }

    @Override
    public void onBufferingUpdate(IMediaPlayer mp, int percent) {
        // Reacts only to percentages above 100.
        if (percent > 100) handler.sendEmptyMessage(3);
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        super.onClick(v);
        switch (v.getId()) {

            case R.id.layout_send_iv:
                // A selected send icon opens the chat panel. Otherwise it sends the trimmed text,
                // or asks a guest to log in, and clears the field in both cases.
                if (sendImageView.isSelected()) {
                    if (chatHelper != null) {
                        chatHelper.openPanel();
                    }
                } else {
                    if (MainApplication.getInstance().getUid() != null) {
                        sendText = sendEditText.getText().toString().trim();
                        sendChatMessage(sendText);
                    } else {
                        showLoginDialog();
                    }
                    sendEditText.setText("");
                }
                scheduleHideControls();

                break;
            case R.id.get_beans_iv:
                if (MainApplication.getInstance().getUid() != null) {
                    // A bean request goes out only when the timer label shows exactly this text.
                    // Otherwise the user gets a toast.
                    if (timeChangeView.getText().toString().trim().equals("可领取")) {
                        requestGetBean();
                    } else {
                        CommonUtils.showToast((Context) this, "领取时间未到！");
                    }
                } else {
                    CommonUtils.showToast((Context) this, "登录后才能领取仙豆哦！");
                }
                break;
        }
    }

    @Override
    public void onCompletion(IMediaPlayer mp) {
        System.out.println(" onCompletion : ");
        // After a stream change or channel switch, completion restarts playback at once.
        // Otherwise, while the activity is not stopped, it fetches live info again.
        if (needReload) {
            startPlayback();
            needReload = false;
        } else if (!stopped) {
            loadLiveInfo();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        try {
            super.onConfigurationChanged(newConfig);
            // While the lock state is 0, rotation changes nothing here. Any exception is printed,
            // so a half-applied layout is not rolled back.
            if (screenLockState != 0) {
                dismissHdPopup();
                handler.sendEmptyMessage(1);
                if (chatFragment != null) {
                    chatFragment.refreshView();
                }
                if (getResources().getConfiguration().orientation ==
                        Configuration.ORIENTATION_LANDSCAPE) {
                    enterFullscreen();
                    // In landscape, the bean icon and timer are hidden for every user; for a
                    // logged-in user the timer text is also set to white.
                    if (MainApplication.getInstance().getUid() != null) {
                        getBeansView.setVisibility(View.GONE);
                        timeChangeView.setVisibility(View.GONE);
                        timeChangeView.setTextColor(getResources().getColor(R.color.white));
                    }
                    if (liveStatus == 0) {
                        getBeansView.setVisibility(View.GONE);
                        timeChangeView.setVisibility(View.GONE);
                    }

                } else if (getResources().getConfiguration().orientation ==
                        Configuration.ORIENTATION_PORTRAIT) {
                    exitFullscreen();
                    // Back in portrait, the bean icon and timer reappear only for a logged-in user
                    // while the stream is live.
                    if (MainApplication.getInstance().getUid() != null && liveStatus != 0) {
                        getBeansView.setVisibility(View.VISIBLE);
                        timeChangeView.setVisibility(View.VISIBLE);
                        timeChangeView.setTextColor(getResources().getColor(R.color.white));
                    }
                }
                if (chatHelper != null) {
                    chatHelper.refresh();
                }
                if (orientationHelper != null) {
                    orientationHelper.update();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player_1);
        try {
            // The order matters: initData reads the extras that getFragment needs and sets the
            // video size, initViews binds the views, and initListeners comes last. One try covers
            // every step, so an exception skips all the steps after it without any notice.
            loadSpeakCounts();
            initData();
            initViews();
            startPolling();
            startTimers();
            loadLiveInfo();
            initListeners();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onDestroy() {
        try {
            super.onDestroy();
            // Removing the three runnables stops the Handler from calling back into a destroyed
            // activity. Resetting autoSelectStream lets the next player choose streams
            // automatically again.
            if (handler != null && pollRunnable != null) handler.removeCallbacks(pollRunnable);
            if (timeRunnable != null && handler != null) handler.removeCallbacks(timeRunnable);
            if (heartbeatRunnable != null && handler != null) handler.removeCallbacks(heartbeatRunnable);
            if (screenLockHelper != null) screenLockHelper.destroy();
            if (videoView != null) videoView.release();
            if (danmakuView != null) danmakuView.release();
            autoSelectStream = true;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public boolean onError(IMediaPlayer mp, int what, int extra) {
        System.out.println(" onError : ");
        return false;
    }

    @Override
    public boolean onInfo(IMediaPlayer mp, int what, int extra) {
        System.out.println(" onInfo : ");
        // Buffering start and end send messages 18 and 3. Returning false leaves other info codes
        // unhandled.
        switch (what) {
            case IMediaPlayer.MEDIA_INFO_BUFFERING_START: {
                handler.sendEmptyMessage(18);
                break;
            }
            case IMediaPlayer.MEDIA_INFO_BUFFERING_END: {
                handler.sendEmptyMessage(3);
                break;
            }
        }
        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            if (danmakuView != null) {
                danmakuView.pause();
            }
            // Releases the player only if it is playing. It marks the activity paused and stopped,
            // and drops the wake lock and receiver, which onResume restores.
            if (videoView.isPlaying()) {
                videoView.release();
            }
            wasPaused = true;
            stopped = true;
            if (wakeLock != null && wakeLock.isHeld()) {
                wakeLock.release();
            }
            unregisterNetworkReceiver();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPrepared(IMediaPlayer mp) {
        handler.sendEmptyMessage(3);
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            if (wakeLock != null && !wakeLock.isHeld()) {
                wakeLock.acquire();
            }
            // Restarts the stream only when a URL exists and a pause came before. It then clears
            // both flags and registers a new network receiver.
            if (streamUrl != null && wasPaused) {
                startPlayback();
            }
            if (danmakuView != null && wasPaused) {
                danmakuView.resume();
            }
            wasPaused = false;
            stopped = false;
            registerNetworkReceiver();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        NBSEventTrace.onTouchEvent(v, event);
        switch (v.getId()) {
            case R.id.layout_send_et:
                inputIdle = false;
                break;
            case R.id.video_view_fl:
                // The detector sees every event first. When it reports the event handled, onTouch
                // returns true and the ACTION_UP reset below is skipped.
                if (gestureDetector.onTouchEvent(event)) return true;
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_UP:
                        resetGestureState();
                        break;
                }
                break;
        }
        return false;
    }

    @Override
    public void onHdListRequested() {
        // Only shows the list in landscape. A portrait request does nothing here.
        if (PlayerActivity1.this.getResources().getConfiguration().orientation ==
                Configuration.ORIENTATION_LANDSCAPE) {
            if (!hdListView.isShown()) hdListView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showSettingPopup() {
        settingPopup = new SettingPopupWindow(this, this);
        settingPopup.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    @Override
    public void showSendLayout() {
        handler.sendEmptyMessage(1);
        sendLayout.setVisibility(View.VISIBLE);
        // Waits 100 ms before ScrollToBottomRunnable runs, giving the bar a moment after it is
        // made visible. The top margin keeps it below the status bar.
        sendEditText.postDelayed(new ScrollToBottomRunnable(this), 100);
        CommonUtils.setTopMargin(CommonUtils.getStatusBarHeight(this), sendLayout);
    }

}
