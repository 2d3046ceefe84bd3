/*
 * Plays a live room's stream and hosts the room's chat around it. The room ids come from the
 * launching Intent, and requestLiveInfo asks the server for live info; onLiveInfo then picks an HD
 * or SD URL from the reply and starts the VideoView. Below the video, a pager holds a room-detail
 * tab and a chat tab. Touches on the video frame go through a GestureDetector: edge drags change
 * volume or brightness, and taps open or close a set of popup windows. Rotation is handled in
 * onConfigurationChanged, which swaps a 16:9 portrait frame for a fullscreen landscape layout
 * under the static lockStatus. Server replies arrive in getResult by executeWhen code, and player
 * events drive reloads, with onCompletion re-requesting live info up to a count of three.
 */
package com.calmeno.mobile.ui.activity;

import android.app.Dialog;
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
import android.support.v4.app.FragmentStatePagerAdapter;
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
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calmeno.mobile.R;
import com.calmeno.mobile.adapter.CheckHDAdapter;
import com.calmeno.mobile.http.URLHelper;
import com.calmeno.mobile.app.MainApplication;
import com.calmeno.mobile.base.BaseFragmentActivity;
import com.calmeno.mobile.base.BaseDao;
import com.calmeno.mobile.bean.CDNStreamBean;
import com.calmeno.mobile.bean.GetBeanBean;
import com.calmeno.mobile.bean.LiveBean;
import com.calmeno.mobile.bean.PhoneTestBean;
import com.calmeno.mobile.bean.PomeloMessageBean;
import com.calmeno.mobile.bean.PushBean;
import com.calmeno.mobile.bean.PushInfoBean;
import com.calmeno.mobile.bean.RoomRecommendData;
import com.calmeno.mobile.callback.IPopupWindowEventCallBack;
import com.calmeno.mobile.callback.IChangeStreamCallBack;
import com.calmeno.mobile.callback.ICountDownTypeCallBack;
import com.calmeno.mobile.callback.IConnectInfo;
import com.calmeno.mobile.callback.IMessageCallBack;
import com.calmeno.mobile.callback.ICloseEmojiCallBack;
import com.calmeno.mobile.receiver.NetworkReceiver;
import com.calmeno.mobile.ui.fragment.ChatFragment;
import com.calmeno.mobile.ui.danmu.GiftAnimation;
import com.calmeno.mobile.ui.weight.PlayerGuessImgPW;
import com.calmeno.mobile.ui.weight.PlayerGuessPW;
import com.calmeno.mobile.ui.weight.PlayerSendGiftPW;
import com.calmeno.mobile.bean.GuessBean;
import com.calmeno.mobile.callback.IResultCallBack;
import com.calmeno.mobile.ui.fragment.RoomInfoFragment;
import com.calmeno.mobile.ui.weight.PlayerBottomBarPW;
import com.calmeno.mobile.ui.weight.PlayerPolicePW;
import com.calmeno.mobile.ui.weight.PlayerLockScreenPW;
import com.calmeno.mobile.ui.weight.PlayerCheckScreenPW;
import com.calmeno.mobile.ui.weight.SettingPopupWindow;
import com.calmeno.mobile.ui.weight.PlayerTopBarPW;
import com.calmeno.mobile.ui.weight.PlayerHotTextPW;
import com.calmeno.mobile.ui.weight.VideoView;
import com.calmeno.mobile.ui.weight.PlayerPeopleCountPW;
import com.calmeno.mobile.utils.GiftPopUtils;
import com.calmeno.mobile.utils.Utils;
import com.calmeno.mobile.utils.CreateDanmu;
import com.calmeno.mobile.utils.DialogUtils;
import com.calmeno.mobile.utils.JsonUtil;
import com.calmeno.mobile.utils.GiftPopUtils1;
import com.calmeno.mobile.utils.ScreenLockHelper;
import com.calmeno.mobile.view.indicator.IndicatorViewPager;
import com.calmeno.mobile.view.indicator.ScrollIndicatorView;
import com.calmeno.mobile.view.indicator.slidebar.ScrollBarFactory;
import com.calmeno.mobile.view.indicator.transition.TransitionBuilder;
import com.calmeno.mobile.widget.RecyclerView.RoomRecommend.RoomRecommad_PW;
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
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * The activity registers itself as the listener for clicks, touches, popup-window events, stream
 * changes, countdown ticks, connection info, chat messages and the five IMediaPlayer callbacks it
 * implements, so all of these land on this one object and read or write the same fields.
 */
public class PlayerActivity extends BaseFragmentActivity implements View.OnTouchListener,
        IPopupWindowEventCallBack, IChangeStreamCallBack, ICountDownTypeCallBack,
        IConnectInfo, IMessageCallBack, ICloseEmojiCallBack, RoomRecommad_PW.IRoomItemClick,
        IMediaPlayer.OnBufferingUpdateListener, IMediaPlayer.OnCompletionListener,
        IMediaPlayer.OnErrorListener, IMediaPlayer.OnInfoListener,
        IMediaPlayer.OnPreparedListener {

    /**
     * Set by onCheckDecode together with the field mediaCodecEnabled, and reset to false in
     * initData; startVideo reads the instance field, not this static one.
     */
    public static boolean mediaCodecFlag = false;
    /** 当前的播放器(热门文字、礼物充值、登录返回时用) */
    public static PlayerActivity instance;
    /**
     * -1 until the user uses the bottom bar's pause button, then 0 when stopped and 1 when playing
     * again (see onPlayStop).
     */
    public static int PlayOrStop = -1;
    /**
     * Stream list under the video. showQingXiDu or showAdapterList shows it; a tap, changeStream
     * or a rotation to landscape hides it. While it is visible, a tap only closes it.
     */
    private ListView hdListView;
    /**
     * Extras from the launching Intent, null when there were none; getItem hands them to both tab
     * fragments as arguments.
     */
    private Bundle intentExtras;
    ChatFragment chatFragment = new ChatFragment();// 聊天室fragment
    RoomInfoFragment roomFragment = new RoomInfoFragment();// 房间详情fragment
    /**
     * Position in this array is the tab position: index 0 is the room tab and 1 the chat tab,
     * which initView selects. tabTitles and tabIcons must keep the same order. Both fragments are
     * assigned above, and Java runs field initializers top to bottom, so neither entry is null.
     */
    private Fragment[] fragments = {roomFragment, chatFragment};// 页面集合
    private String[] tabTitles = {"房间详情", "聊天室"};// 更多标题
    /**
     * -1 until the barrage toggle is used, then 0 when onBarrage gets true and 1 when it gets
     * false.
     */
    public static int danmuStatus = -1;
    EditText sendEditText;
    private LinearLayout danmakuLayout;// 弹幕
    private ImageView sendImageView;// 发送图片
    LinearLayout liveLayout;// 直播界面
    /**
     * Always the shorter screen side, whatever the orientation at initData, and screenHeightF is
     * 9/16 of it; the portrait video frame is rebuilt from these two sizes.
     */
    private float screenWidthF;// 屏幕宽度
    private float screenHeightF;// 屏幕高度
    private RelativeLayout topSendLayout;// 发送框
    LinearLayout pushLayout;// 消息推送
    private VideoView videoView;// 直播视频
    /**
     * -1 by default and again after back or onCheckScreen restores portrait, 1 when the lock
     * option is checked and 0 when it is unchecked; onConfigurationChanged skips all relayout
     * while it is 0.
     */
    public static int lockStatus = -1;
    RelativeLayout topContentLayout;// 竖屏
    FrameLayout operationVolumeBrightness;// 音量、亮度布局
    private ImageView volumeBgView;// 音量、亮度布局背景
    private ImageView operationPercentView;// 进度
    ImageView getBeansImageView;// 领豆图片
    private PlayerPolicePW hdPopup = null;// 举报菜单
    PopupWindow horizontalPopup = null;// 右边菜单
    PlayerPeopleCountPW viewCountPopup = null;// 观看人数菜单
    PlayerGuessImgPW guessBarPopup;// 竞猜按钮
    PlayerSendGiftPW giftBarPopup;// 送礼按钮
    SettingPopupWindow settingPopup = null;// 设置菜单
    PopupWindow streamPopup;// 流窗口
    PlayerBottomBarPW bottomPopup;// 底部菜单
    PlayerLockScreenPW leftPopup;// 左菜单
    TextView timeChangeText;// 领豆倒计时文字
    private ScrollIndicatorView scrollIndicator;// 横向切换fragemnt指示器
    private IndicatorViewPager indicatorPager;// 切换fragemnt页面
    private LayoutInflater inflater;// 填充器
    private GiftPopUtils1 orientationHelper;// 礼物(横竖屏切换时关闭)
    /**
     * Null until the first accepted live-info reply builds it in onLiveInfo.
     */
    GiftPopUtils chatHelper;// 聊天
    LinearLayout showTextLayout;// 飞文子控件
    private String sendText;// 聊天文字
    private String cid;
    ImageView loadingImageView;// 加载图片
    AnimationDrawable loadingAnimation;// 加载动画
    TextView trafficView;// 流量
    private FrameLayout videoViewFrame;// 直播视频布局
    private String gid;
    /**
     * Flipped by each tap that reaches the toggle in onSingleTapUp; in fullscreen it also decides
     * whether the system UI is hidden or shown.
     */
    boolean controlsVisible = true;// 全屏控件显示
    boolean isFullscreen = false;// 全屏
    private boolean isPaused = false;
    private GestureDetector gestureDetector;// 手势滑动
    private AudioManager audioManager;// 音频管理器
    private int maxVolume;// 最大音量
    /**
     * -1 means no volume drag is in progress. adjustVolume reads the current stream volume once
     * into this base, and scheduleHideControls sets it back to -1 when the finger lifts.
     */
    private int savedVolume = -1;// 保存音量
    /**
     * Same scheme for brightness, held as a window brightness fraction; a negative value makes the
     * next drag read the window's current value.
     */
    private float savedBrightness = -1;// 保存亮度
    CreateDanmu danmakuHelper;// 弹幕
    /**
     * Null until onLiveInfo accepts a reply with status 1; replaced on each later accepted reply.
     */
    LiveBean liveBean = null;
    private ScreenLockHelper screenLockHelper;// 横竖屏
    boolean chatFocusFlag = true;// 是否获取焦点
    private ViewPager moreTabPager;// 切换fragemnt页面控件
    private Dialog streamDialog;// 流对话框dialog
    private CheckHDAdapter streamAdapter;// 流选择适配器
    /**
     * Tracks whether the landscape bean icon and countdown are on screen; onSingleTapUp flips it
     * and dismissAllPopups leaves it false.
     */
    private boolean pushVisibleFlag = false;// 领豆图片和文字显示或隐藏
    private int pushAnimOffset;// 推送位移大小
    /**
     * Time of the previous scheduleAutoHide call in milliseconds; starting at 0 makes the first
     * call take the branch that does not remove messages.
     */
    private long lastTime = 0;
    private long currentTime;
    /**
     * Lets getConnectInfo ignore the first what=6 report, so only later reports restart the video.
     */
    private boolean firstLoad = true;// 是否第一次加载
    /**
     * This count, portraitSpeakCount and horizontalCount are loaded from the shared data bean in
     * onCreate and saved back in handleBackPress; nothing in this class changes them in between.
     */
    private int portraitSpeakCountB = 0;
    private int portraitSpeakCount = 0;
    private int horizontalCount = 0;
    /**
     * Starts at 0 for each activity and is not loaded from the data bean; each bean request
     * increments it and writes it there.
     */
    private int getBeanCount;
    /**
     * Screen-bright wake lock created in initData. It is acquired in onResume and released in
     * onPause, and each call is guarded by isHeld.
     */
    private PowerManager.WakeLock wakeLock = null;// 锁屏
    /**
     * URL the player opens next. onLiveInfo or changeStream sets it and startVideo reads it, so
     * any reload replays the last chosen stream.
     */
    String videoPath = null;// 视频地址
    public boolean flagP = true;
    public boolean flagB = true;
    public boolean flagQ = true;
    /**
     * True while a stream or room switch is in progress. onCompletion then restarts playback
     * instead of re-requesting live info, and onLiveInfo clears it before its own restart.
     */
    private boolean reloadPending = false;
    /**
     * Must not exceed the length of fragments, tabTitles and tabIcons, because getItem and
     * getTabView index them by position.
     */
    private int tabCount = 2;
    private NetworkReceiver networkReceiver;// 网络-电量广播监听器
    final UMSocialService shareService = UMServiceFactory.getUMSocialService("com.umeng.share");// 分享
    BaseDao pushRequest;// 推送subscribe请求
    PushInfoBean pushInfo;// 推送信息
    PushBean pushBean;
    View pushView;// 推送view
    /**
     * True at start and after switchRoom. onLiveInfo rebuilds the gift helpers only while it is
     * set and then clears it, so refreshes within one room keep the same helpers.
     */
    boolean roomChangedFlag = true;// 切换直播间标识
    /**
     * Line id loaded from preferences in initData, where -1 (unset) becomes 1, and saved back when
     * handleBackPress leaves.
     */
    int lineId = 0;// 视频加载路线id
    /**
     * Set by onPause so that the next onResume restarts the video and restores the barrage mode;
     * the first onResume after onCreate finds it false and skips both.
     */
    private boolean resumedFlag = false;// 是否从暂停恢复
    /**
     * cancleBaoxiang sets it to 0 and TrueBaoxiang to 1. Tap, rotation and onType(9) check it
     * before showing the bean icon or countdown, so 0 keeps them hidden.
     */
    int loginState = 0;// 领豆登录状态 默认未登录
    GetBeanBean getBeanBean;// 领豆实体
    InputMethodManager inputMethodManager = null;// 输入法
    /**
     * Work posted here runs on the main thread. This class sends what-code 1 before opening
     * another popup or when a tap finds the stream popup open, 18 where buffering or a reload
     * begins, and 3 where buffering ends, playback is prepared or the user leaves.
     */
    Handler uiHandler = new UiHandler(this);// 主线程Handler
    /**
     * Every message passed to getMessage is appended here.
     */
    List<PomeloMessageBean> messageList = new ArrayList<>();// 聊天信息
    Runnable hideInfoRunnable = new HideInfoRunnable(this);// 隐藏信息runable
    private int screenShortSide;// 屏幕较短边
    private int screenLongSide;// 屏幕较长边
    int zeroY = 0;
    int zeroZ = 0;
    Runnable pollRunnable = new PollRunnable(this);// 轮询runable
    /**
     * Zero until the stream size is known; adjustVideoLayout changes nothing while either
     * dimension is zero.
     */
    float videoWidth = 0;// 视频宽度
    float videoHeight = 0;// 视频高度
    Runnable heartbeatRunnable = new HeartbeatRunnable(this);// 心跳runable
    /**
     * Incremented by each onCompletion and never reset by this class. Once it reaches 3,
     * onCompletion no longer re-requests live info, though a pending reload still restarts.
     */
    int errorCount = 0;// 错误次数
    /**
     * Receives what-code 0, which scheduleHideControls posts 500 ms after a finger lifts from the
     * video.
     */
    private Handler progressHandler = new ProgressHandler(this);

    /**
     * Feeds the tab pager from the fixed fragments array, so each position always gets the same
     * fragment instance.
     */
    private class PlayerPagerAdapter extends IndicatorViewPager.IndicatorPagerAdapter {

        public PlayerPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            return tabCount;
        }

        /**
         * The tab fragments take their host on becoming visible, so the hint waits until the
         * pager's transaction has attached them.
         */
        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            if (((Fragment) object).isAdded()) {
                super.setPrimaryItem(container, position, object);
            }
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE tells the pager that every item has changed, so a data-set change
            // makes it destroy and recreate the pages rather than keep them.
            return FragmentStatePagerAdapter.POSITION_NONE;
        }

        @Override
        public Fragment getItem(int position) {
            // Each creation stamps the current intentExtras on the fragment, so a recreated page
            // sees the launching Intent's extras and not the room later chosen by switchRoom; that
            // path reloads the tabs through reGetInfo and reLoadData instead.
            Fragment fragment = fragments[position];
            fragment.setArguments(intentExtras);
            return fragment;
        }

        @Override
        public View getTabView(int position, View convertView,
                                  ViewGroup container) {
            // A recycled tab view is reused; only its text and icon are rebound below.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.tab_top_2, container,
                        false);
            }
            TextView textView = (TextView) convertView
                    .findViewById(R.id.tab_tv);
            textView.setText(tabTitles[position]);
            ImageView imageView = (ImageView) convertView
                    .findViewById(R.id.tab_iv);
            imageView.setBackgroundResource(tabIcons[position]);
            return convertView;
        }

    }

    /**
     * One drawable selector per tab, in the same order as fragments and tabTitles.
     */
    private int[] tabIcons = {R.drawable.selector_top_bar_room,
            R.drawable.selector_top_bar_chat};

    /**
     * 监听返回键，处理全屏与非全屏的不同状态
     */
    @Override
    public void onBackPressed() {
        // On a landscape player, back shrinks the video to portrait instead of leaving.
        handleBackPress();
    }

    /**
     * Turns drags on the video frame into volume or brightness changes, and taps into overlay
     * toggles.
     */
    private class PlayerGestureListener extends GestureDetector.SimpleOnGestureListener {

        /***
         * 弹出所有窗口
         */
        public void showPopupsOnTap() {
            // When the stream popup exists and is open, a tap closes the set by posting what-code
            // 1. Otherwise it opens the stream, right-hand and viewer-count popups, plus the left
            // and bottom bars in landscape. Each show call builds a fresh popup and overwrites the
            // old reference, and any exception is only printed.
            try {
                // 判断流窗口是否展示
                if (streamPopup != null) {
                    if (!streamPopup.isShowing()) {
                        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                            showLeftPopup();// 展示左菜单
                            showBottomPopup();// 展示底部菜单
                        }
                        showStreamPopup();// 展示流窗口
                        showHorizontalPopup();// 展示右边菜单
                        showViewCountPopup();// 展示观看人数菜单
                    } else {
                        // Removing queued 1s first keeps a delayed auto-hide from arriving after
                        // this immediate one.
                        uiHandler.removeMessages(1);// 移除之前的消息队列
                        uiHandler.sendEmptyMessage(1);// 发送消息隐藏所有窗口
                    }
                } else {
                    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        showLeftPopup();// 展示左菜单
                        showBottomPopup();// 展示底部菜单
                    }
                    showStreamPopup();// 展示流窗口
                    showHorizontalPopup();// 展示右边菜单
                    showViewCountPopup();// 展示观看人数菜单
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                                float distanceY) {// 滑动
            // Start and end points are both raw screen coordinates. The ratio
            // fed to the adjusters is the vertical travel over the window height, positive for an
            // upward drag: on a 1080 px high window, 540 px up gives +0.5.
            float mOldX = e1.getRawX(), mOldY = e1.getRawY();// 滑动前坐标
            int mNewY = (int) e2.getRawY();// 滑动后坐标
            Display disp = getWindowManager().getDefaultDisplay();
            int windowWidth = disp.getWidth();// 屏幕宽度
            int windowHeight = disp.getHeight();// 屏幕高度
            // 右侧调节音量
            if (mOldX > windowWidth * 4.0 / 5) {
                adjustVolume((mOldY - mNewY) / windowHeight);
            }// 左侧调节亮度
            else if (mOldX < windowWidth / 5.0) {
                adjustBrightness((mOldY - mNewY) / windowHeight);
            }
            // The base class returns false, so a drag is not reported as consumed; onTouch then
            // treats the lifting ACTION_UP itself and calls scheduleHideControls.
            return super.onScroll(e1, e2, distanceX, distanceY);
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // 隐藏hdListView
            if (hdListView.isShown()) {
                hdListView.setVisibility(View.GONE);
                return false;
            }
            if (settingPopup != null && settingPopup.isShowing()) {// 设置菜单显示
                dismissSettingPopup();
            }
            // 隐藏发送框
            if (topSendLayout.isShown()) {
                inputMethodManager.hideSoftInputFromWindow(
                        sendEditText.getWindowToken(), 0);
                topSendLayout.setVisibility(View.GONE);
                return false;
            }
            closeEmoji();
            // 以下流程为没有菜单展示
            if (controlsVisible) {
                if (isFullscreen) {
                    Utils.hideSystemUi(PlayerActivity.this);
                }
                controlsVisible = false;
                chatFocusFlag = true;
            } else {
                scheduleAutoHide();
                if (isFullscreen) {
                    Utils.showSystemUi(PlayerActivity.this);
                }
                controlsVisible = true;
            }
            if (chatFragment != null) {
                chatFragment.closeEmoji();
            }
            // 显示领豆图标
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                if (MainApplication.getInstance().getUid() != null) {
                    if (loginState != 0) {
                        if (pushVisibleFlag) {
                            getBeansImageView.setVisibility(View.GONE);// 隐藏领豆图片
                            timeChangeText.setVisibility(View.GONE);// 隐藏时间
                            pushVisibleFlag = false;// 推送标识变化
                        } else {
                            getBeansImageView.setVisibility(View.VISIBLE);// 更新领豆图片
                            timeChangeText.setVisibility(View.VISIBLE);// 更新时间
                            pushVisibleFlag = true;
                        }
                    }
                }
            }
            // Runs on every tap that got this far, after the toggles above.
            showPopupsOnTap();
            return super.onSingleTapUp(e);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        try {
            super.onConfigurationChanged(newConfig);
            // Nothing here runs while lockStatus is 0, the state onLockScreen(false) leaves.
            if (lockStatus != 0) {
                // 隐藏全部菜单
                dismissHdPopup();
                dismissSettingPopup();
                uiHandler.sendEmptyMessage(1);
                if (chatFragment != null) {
                    chatFragment.closeEmoji();
                }
                // Landscape hides the bean icon and countdown for signed-in users, and also when
                // loginState is 0; only a tap brings them back in this orientation.
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    switchToLandscape();// 切换为横屏
                    if (MainApplication.getInstance().getUid() != null) {
                        getBeansImageView.setVisibility(View.GONE);// 隐藏领豆图片
                        timeChangeText.setVisibility(View.GONE);// 隐藏时间
                        timeChangeText.setTextColor(
                                getResources().getColor(R.color.white));
                    }
                    if (loginState == 0) {
                        getBeansImageView.setVisibility(View.GONE);// 隐藏领豆图片
                        timeChangeText.setVisibility(View.GONE);// 隐藏时间
                    }
                } else if (getResources()
                        .getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    // Portrait shows the bean icon and countdown again, in white, for a signed-in
                    // user with a non-zero loginState.
                    switchToPortrait();// 切换为竖屏
                    if (MainApplication.getInstance().getUid() != null) {
                        if (loginState != 0) {
                            getBeansImageView.setVisibility(View.VISIBLE);// 显示领豆图片
                            timeChangeText.setVisibility(View.VISIBLE);// 显示时间
                            timeChangeText.setTextColor(
                                    getResources().getColor(R.color.white));
                        }
                    }
                }
                // Both gift helpers are told about the new orientation; they stay null until the
                // first accepted onLiveInfo.
                if (chatHelper != null) {
                    chatHelper.isHorizontalOrPortrait();
                }
                if (orientationHelper != null) {
                    orientationHelper.isHorizontalOrPortrait();// 关闭礼物窗口
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 从Intent读取数据
     */
    @Override
    public void initData() {
        // Prepares the wake lock and input manager, reads gid and cid, restores the line id and
        // screen sizes, and resets statics a previous player may have left set. onCreate runs it
        // before initView.
        PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
        wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "PlayerActivity1");// 创建锁屏

        inputMethodManager = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // 读取数据
        intentExtras = this.getIntent().getExtras();
        if (intentExtras != null) {
            // 获取直播源
            gid = intentExtras.getString("gid");
            cid = intentExtras.getString("cid");
        }

        if (MainApplication.getInstance().getSpUtil().getLiveAddress() != -1) {
            lineId = MainApplication.getInstance().getSpUtil().getLiveAddress();
        } else {
            lineId = 1;
        }

        // mediaCodecFlag and lockStatus are static, so each new player resets them instead of
        // keeping the last player's values.
        mediaCodecFlag = false;
        lockStatus = -1;// 横竖屏标识
        screenShortSide = Utils.getScreenWidth(this);// 屏幕较短边
        screenLongSide = Utils.getScreenHeight(this);// 屏幕较长边
        // screenWidthF gets whichever side is shorter. On a 1080 x 1920 portrait screen the first
        // branch gives 1080; in landscape, where the width is 1920, the second branch takes the
        // 1080 height. The float height is 1080 * 9 / 16 = 607.5.
        if (screenLongSide > screenShortSide) {
            screenWidthF = Utils.getScreenWidth(this);
            screenHeightF = screenWidthF * 9 / 16;
        } else {
            screenWidthF = Utils.getScreenHeight(this);
            screenHeightF = screenWidthF * 9 / 16;
        }
        zeroY = 0;
        zeroZ = 0;

        requestPushSubscription();// 请求推送subscribe
    }

    /**
     * 初始化控件
     */
    @Override
    public void initView() {
        // 初始化页面元素ID
        try {
            // Looks up the views, starts the loading spinner, sizes the video frame to 16:9,
            // builds the tab pager and the barrage helper, and locks portrait. Everything sits in
            // one try block, so a missing view silently stops the remaining setup.
            timeChangeText = (TextView) findViewById(R.id.tv_time_change);// 时间
            topContentLayout = (RelativeLayout) findViewById(R.id.top_content_rl);// 竖屏
            getBeansImageView = (ImageView) findViewById(R.id.get_beans_iv);// 领豆图片
            showTextLayout = (LinearLayout) findViewById(R.id.show_text_ll);
            sendImageView = (ImageView) findViewById(R.id.layout_send_iv);// 发送图片
            sendImageView.setSelected(false);
            sendEditText = (EditText) findViewById(R.id.layout_send_et);// 发送框
            sendEditText.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
            liveLayout = (LinearLayout) findViewById(R.id.live_ll);// 直播界面
            loadingImageView = (ImageView) findViewById(R.id.loading_iv);// 加载图片
            // The spinner drawable is set before getDrawable is cast to AnimationDrawable below;
            // any other drawable type there would throw ClassCastException.
            loadingImageView.setImageResource(R.drawable.progress_round);
            hdListView = (ListView) findViewById(R.id.hd_listview);// 流列表
            topSendLayout = (RelativeLayout) findViewById(R.id.top_send_rl);// 发送框
            loadingAnimation = (AnimationDrawable) loadingImageView
                    .getDrawable();
            if (!loadingAnimation.isRunning()) {
                loadingAnimation.start();
            }
            trafficView = (TextView) findViewById(R.id.speed_tv);// 流量
            videoViewFrame = (FrameLayout) findViewById(R.id.video_view_fl);// 直播片段
            pushLayout = (LinearLayout) findViewById(R.id.push_ll);// 推送
            videoView = (VideoView) findViewById(R.id.video_view);// 视频
            // 根据手机屏幕大小,设置直播片段大小
            videoViewFrame.setLayoutParams(new FrameLayout.LayoutParams(
                    Utils.getScreenWidth(this),
                    (Utils.getScreenWidth(this)) * 9 / 16));
            // Just above, the frame is sized to the screen width by width * 9 / 16 in integer
            // math, so a 1080 px width gives 607.
            videoView.setIVideoSizeCallBack(new VideoSizeCallback(this));

            volumeBgView = (ImageView) findViewById(R.id.operation_bg);// 音量、亮度单背景
            operationPercentView = (ImageView) findViewById(
                    R.id.operation_percent);// 进度
            operationVolumeBrightness = (FrameLayout) findViewById(
                    R.id.operation_volume_brightness);// 音量、亮度组合布局
            moreTabPager = (ViewPager) findViewById(R.id.moretab_viewPager);
            scrollIndicator = (ScrollIndicatorView) findViewById(
                    R.id.moretab_indicator);
            scrollIndicator.setScrollBar(new ScrollBarFactory(this,
                    Color.RED, 5));
            scrollIndicator
                    .setOnTransitionListener(new TransitionBuilder().build(
                            this, R.color.tab_top_text_2, R.color.tab_top_text_1));
            scrollIndicator.setICloseEmojiCallBack(this);
            // A limit of 2 keeps both tab fragments alive while the other one is shown.
            moreTabPager.setOffscreenPageLimit(2);
            indicatorPager = new IndicatorViewPager(scrollIndicator,
                    moreTabPager);
            inflater = LayoutInflater.from(getApplicationContext());
            chatFragment.setCallBack(this);
            // 礼物横幅: gifts pushed into the chat show in the banner slots over the video
            final GiftAnimation giftAnimation = new GiftAnimation(getWindow().getDecorView(), this);
            // A message the chat fragment reports here starts a banner only when its msg_type is
            // gift.
            chatFragment.setPomeBean(new ChatFragment.IPomeBean() {
                @Override
                public void getPomeBean(PomeloMessageBean pomebean) {
                    if ("gift".equals(pomebean.getMsg_type())) {
                        giftAnimation.sendGiftAnimation(pomebean);
                    }
                }
            });
            indicatorPager.setAdapter(new PlayerPagerAdapter(getSupportFragmentManager()));
            // Position 1 is chatFragment, so the chat tab opens first.
            indicatorPager.setCurrentItem(1, true);

            // 弹幕
            danmakuLayout = (LinearLayout) findViewById(R.id.sv_danmaku);
            danmakuHelper = new CreateDanmu(this, danmakuLayout);
            // The barrage starts in vertical mode; rotation, onBarrage, onPause and onResume
            // switch it later.
            danmakuHelper.isVertical(true);

            gestureDetector = new GestureDetector(this,
                    new PlayerGestureListener());// 创建手势动作监听器
            // 获取系统最大音量
            audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            // The STREAM_MUSIC maximum sets the scale adjustVolume works in.
            maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            // The activity starts in portrait, then screenLockHelper's lock takes over
            // orientation.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            screenLockHelper = new ScreenLockHelper(this);
            screenLockHelper.lock();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置监听，要放到initView() 后面，否则会空指针
     */
    @Override
    public void initListener() {
        // 设置监听器
        topContentLayout.setOnClickListener(this);// 竖屏
        // Clicks route to onClick and touches to onTouch, which feeds the gesture detector for the
        // video frame. These calls need the views found by initView, so onCreate runs this last.
        sendImageView.setOnClickListener(this);// 发送
        sendEditText.setOnTouchListener(this);// 发送框
        videoView.setOnPreparedListener(this);
        videoView.setOnBufferingUpdateListener(this);
        videoView.setOnCompletionListener(this);
        videoView.setOnErrorListener(this);
        videoView.setOnInfoListener(this);
        videoViewFrame.setOnClickListener(this);
        videoViewFrame.setOnTouchListener(this);
        getBeansImageView.setOnClickListener(this);
    }

    /**
     * 初始化
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: initData fills the gid, cid and sizes that initView and requestLiveInfo
        // use, and initListener comes after initView because it dereferences the views. Any
        // exception aborts the rest of the setup and is only printed.
        super.onCreate(savedInstanceState);
        // Set before setup; onDestroy clears it only if it still points to this activity.
        instance = this;
        setContentView(R.layout.activity_player);
        try {
            loadCountsFromPrefs();
            initData();// 读取被Intent
            initView();// 控件、监听初始化 视频加载
            // scheduleHeartbeat posts hideInfoRunnable after 1 s. schedulePoll posts pollRunnable
            // after 1 s, and heartbeatRunnable after 6 s for a user signed in at that moment.
            // onDestroy removes all three.
            scheduleHeartbeat();
            schedulePoll();
            requestLiveInfo();// 请求直播信息
            initListener();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存统计数据
     */
    private void saveCountsToPrefs() {
        // portraitSpeakCount goes to the data bean's horizontal-speak slot and portraitSpeakCountB
        // to its portrait-speak slot, the same pairing loadCountsFromPrefs reads back, so a change
        // to either method must be mirrored in the other.
        MainApplication.getInstance().getDataBean().setHorizontalSpeakCount(portraitSpeakCount);
        MainApplication.getInstance().getDataBean().setPortraitSpeakCount(portraitSpeakCountB);
        MainApplication.getInstance().getDataBean().setHorizontalCount(horizontalCount);
    }

    private void loadCountsFromPrefs() {
        horizontalCount = MainApplication.getInstance().getDataBean().getHorizontalCount();
        portraitSpeakCount = MainApplication.getInstance().getDataBean().getHorizontalSpeakCount();
        portraitSpeakCountB = MainApplication.getInstance().getDataBean().getPortraitSpeakCount();
    }

    /**
     * Skips the call until the chat fragment has created its view.
     */
    @Override
    public void closeEmoji() {
        // 聊天
        if (chatFragment != null && chatFragment.getView() != null) {
            chatFragment.closeEmoji();
        }
    }

    /**
     * In landscape this only shrinks back to the portrait layout and relocks orientation. In
     * portrait it posts what-code 3, saves counts, the line id and the V_or_H flag, closes the
     * chat helper and finishes. isPaused is set first so that onCompletion does not re-request
     * live info while the activity closes.
     */
    private void handleBackPress() {
        try {
            // Every back press resets the lock state to -1, whichever branch follows.
            lockStatus = -1;
            // 转换为小屏幕
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                screenLockHelper.lock();
                videoView.setLayoutParams(new FrameLayout.LayoutParams(
                        (int) (screenWidthF), (int) (screenHeightF)));
                Utils.setPortraitLayout(this);// 设置布局竖屏
                Utils.setTopMargin(0, topContentLayout);
            }
            // 退出
            else {
                isPaused = true;
                uiHandler.sendEmptyMessage(3);
                saveCountsToPrefs();// 处理计数

                if (chatHelper != null) {
                    chatHelper.exit();
                }
                MainApplication.getInstance().getSpUtil()
                        .setLiveAddress(lineId);
                MainApplication.getInstance().getSpUtil()
                        .setV_or_H(1);
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 点击操作
     */
    @Override
    public void onClick(View view) {
        // NBSEventTrace records the click before the base class and the switch handle it.
        NBSEventTrace.onClickEvent(view);
        super.onClick(view);
        switch (view.getId()) {
            case R.id.layout_send_iv:// 发送
                // A selected send icon opens the gift panel instead of sending. Otherwise the
                // trimmed text is sent when the user is signed in, or a login prompt is shown, and
                // the box is cleared in both cases.
                if (sendImageView.isSelected()) {
                    if (chatHelper != null) {
                        chatHelper.showGiftIsH1();
                    }
                } else {
                    if (MainApplication.getInstance().getUid() != null) {
                        sendText = sendEditText.getText().toString().trim();
                        sendChatMessage(sendText);
                    } else {
                        showLoginPrompt();// 提示登录
                    }
                    sendEditText.setText("");
                }
                scheduleAutoHide();
                break;
            case R.id.get_beans_iv:// 领豆
                if (MainApplication.getInstance().getUid() != null) {
                    // The label is compared with 可领取, the text onType writes for what-code 9, so
                    // the request only goes out after that countdown event has arrived.
                    if (timeChangeText.getText().toString().trim()// 达到领取时间，可以领取
                            .equals("可领取")) {
                        requestGetBeans();// 请求领豆数据
                    } else {
                        Utils.showToast(this, "领取时间未到！");
                    }
                } else {
                    Utils.showToast(this, "登录后才能领取仙豆哦！");
                }
                break;
            default:
                break;
        }
    }

    /**
     * LoginConfirmListener receives the choice made in the two-button dialog.
     */
    private void showLoginPrompt() {
        DialogUtils.showSelectDialog(this, "没有登录无法发言,是否去登录", new LoginConfirmListener(this), "否", "是");
    }

    /**
     * 发送聊天消息
     */
    private void sendChatMessage(String sendText) {
        // Sends a channel-level chat message through the user/sendmsg endpoint; the TreeMap gives
        // URLHelper the parameters sorted by key. The reply comes back to getResult with
        // executeWhen 6.
        Map<String, String> data = new TreeMap<>();
        data.put("cid", cid);
        data.put("uid", MainApplication.getInstance().getUid());// 用户id
        data.put("data", sendText);
        data.put("msg_type", "msg");
        data.put("msg_level", "channel");
        data.put("cur_group", "1");
        String endUrl = URLHelper.getInstance().getUrlNew("user", "sendmsg", data);
        BaseDao request = new BaseDao().setUrl(endUrl);
        request.setIResultCallBack(this, 6).getRequest();
    }

    /**
     * 流适配器
     */
    final void setupStreamAdapter() {
        // Rebuilds the adapter on each call. It gets the change callback, the stream list, the cdn
        // key and the static isFirst only when liveBean is set.
        try {
            streamAdapter = new CheckHDAdapter(this);
            hdListView.setAdapter(streamAdapter);
            if (liveBean != null) {
                streamAdapter.setIChangeStreamCallBack(this);
                streamAdapter.setList(
                        liveBean.getData().getStreamList(),
                        liveBean.getData().getCdn_key(), isFirst);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示推送
     */
    final void showPushView() {
        // Inflates a push card with the anchor's name and icon from pushInfo, which must be set
        // before this runs, and slides it in from the left over 2 s.
        pushView = Utils.inflater(PlayerActivity.this,
                R.layout.layout_push_view_h);
        ((TextView) pushView.findViewById(R.id.anchor_name_tv))// 主播名称
                .setText(pushInfo.getAnchorName());
        ImageView userLogoImageView = (ImageView) pushView
                .findViewById(R.id.user_logo_iv);// 主播头像
        imageLoader.displayImage(pushInfo.getIcon(), userLogoImageView);
        // The card starts pushAnimOffset + 10 px to the left of its place: at density 3, 150 dp is
        // 450 px, so it slides from x = -460 to 0.
        pushAnimOffset = Utils.dp2Px(PlayerActivity.this, 150);
        // 通知内容，出现消失的动画
        // 水平直线动画
        TranslateAnimation pushInAnim = new TranslateAnimation(
                -pushAnimOffset - 10, 0f, 0f, 0f);
        pushInAnim.setDuration(2000);
        pushInAnim.setInterpolator(new LinearInterpolator());
        pushInAnim.setAnimationListener(new PushInAnimationListener(this));
        pushView.setOnClickListener(new PushClickListener(this));
        pushView.setAnimation(pushInAnim);
        pushLayout.addView(pushView);
        pushInAnim.start();
    }

    /**
     * 动画结束 消除推送
     */
    final void hidePushView() {
        try {
            // Slides the first child of pushLayout out by the distance showPushView used.
            // pushAnimOffset stays 0 until a card has been shown, which makes that slide only 10
            // px.
            TranslateAnimation pushOutAnim = new TranslateAnimation(0.0f,
                    -pushAnimOffset - 10, 0.0f, 0.0f);
            pushOutAnim.setDuration(2000);
            pushOutAnim.setInterpolator(new LinearInterpolator());
            pushOutAnim.setAnimationListener(new PushOutAnimationListener(
                    PlayerActivity.this));
            // Does nothing when no card is attached.
            if (pushLayout != null && pushLayout.getChildCount() > 0
                    && pushOutAnim != null && pushOutAnim != null) {
                pushLayout.getChildAt(0).startAnimation(pushOutAnim);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 用户订阅推送消息请求
     */
    private void requestPushSubscription() {
        // Builds the get_push_sub request with the uid and openid, keeps it in pushRequest and
        // gives it PushSubscribeCallback as its result handler.
        Map<String, String> data = new TreeMap<>();

        data.put("uid", MainApplication.getInstance().getUid());
        data.put("mp_openid", MainApplication.getInstance().getSpUtil().getOpenid());
        pushRequest = new BaseDao();
        pushRequest.setUrl(URLHelper.getInstance().getUrl("get_push_sub", data))
                .setIResultCallBack(new PushSubscribeCallback(this));
    }

    // 展示流窗口
    void showStreamPopup() {
        // Builds a new top bar on every call from the current liveBean, description flag and cid.
        // It drops down from the video container and is pulled back up by the frame height so it
        // covers the top of the video: in fullscreen by the short side minus the status bar (1080
        // - 72 gives -1008), in portrait by the 16:9 height (607).
        streamPopup = new PlayerTopBarPW(this, this, liveBean,
                MainApplication.getInstance().getIsdesrc(), cid);
        ((PlayerTopBarPW) streamPopup).setLiveBean(liveBean);
        if (isFullscreen) {
            streamPopup.showAsDropDown(findViewById(R.id.video_view_rl), 0,
                    -(int) (screenWidthF - Utils.getStatusBarHeight(this)));
        } else {
            streamPopup.showAsDropDown(findViewById(R.id.video_view_rl), 0,
                    -(int) (screenHeightF));
        }
    }

    // 展示底部菜单
    private void showBottomPopup() {
        // Anchored to the bottom of the decor view; only opened in landscape.
        bottomPopup = new PlayerBottomBarPW(this, this);
        bottomPopup.showAtLocation(getWindow().getDecorView(),
                Gravity.BOTTOM, 0, 0);
    }

    /**
     * 隐藏所有窗口
     */
    final void dismissAllPopups() {
        // Closes each of the seven tracked popups that exists and is showing, so a call with
        // nothing open changes no popup.
        try {
            if (streamPopup != null && streamPopup.isShowing()) {
                streamPopup.dismiss();
            }
            if (bottomPopup != null && bottomPopup.isShowing()) {
                bottomPopup.dismiss();
            }
            if (horizontalPopup != null && horizontalPopup.isShowing()) {
                horizontalPopup.dismiss();
            }
            if (leftPopup != null && leftPopup.isShowing()) {
                leftPopup.dismiss();
            }
            if (viewCountPopup != null && viewCountPopup.isShowing()) {
                viewCountPopup.dismiss();
            }
            if (guessBarPopup != null && guessBarPopup.isShowing()) {
                guessBarPopup.dismiss();
            }
            if (giftBarPopup != null && giftBarPopup.isShowing()) {
                giftBarPopup.dismiss();
            }
            // In landscape the bean icon and countdown hide as well, and pushVisibleFlag ends
            // false, so the next tap shows them again.
            if (getResources().getConfiguration()
                    .orientation == Configuration.ORIENTATION_LANDSCAPE) {
                pushVisibleFlag = true;
                getBeansImageView.setVisibility(View.GONE);// 隐藏领豆图片
                timeChangeText.setVisibility(View.GONE);// 隐藏时间
                pushVisibleFlag = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 隐藏清晰度选择菜单
     */
    private void dismissHdPopup() {
        // hdPopup holds the report menu built by showPolice.
        if (hdPopup != null && hdPopup.isShowing()) {
            hdPopup.dismiss();
        }
    }

    // 展示右边菜单
    void showHorizontalPopup() {
        // Landscape places the right-hand menu at mid-right, plus gift and guess buttons in the
        // right corners, the guess button only once liveBean has loaded. Portrait places just the
        // menu near the bottom right of the 16:9 frame.
        horizontalPopup = new PlayerCheckScreenPW(this, this);
        if (getResources()
                .getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            horizontalPopup.showAtLocation(getWindow().getDecorView(),
                    Gravity.CENTER_VERTICAL | Gravity.RIGHT, 0, 0);
            giftBarPopup = new PlayerSendGiftPW(this, this);
            giftBarPopup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM | Gravity.RIGHT, 0, 0);
            if (liveBean != null) {
                guessBarPopup = new PlayerGuessImgPW(this, this, liveBean);
                guessBarPopup.showAtLocation(getWindow().getDecorView(), Gravity.TOP | Gravity.RIGHT, 0, 0);
            }
        } else if (getResources()
                .getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            // The icon is decoded only to read its height.
            Bitmap bmp = NBSBitmapFactoryInstrumentation.decodeResource(getResources(),
                    R.drawable.player_fullscreen_icon);
            // The y offset is status bar + frame height - 25 - the icon height rounded down to an
            // even number: 72 + 607 - 25 - 50 = 604 for a 51 px icon on a 1080 px wide screen.
            horizontalPopup.showAtLocation(
                    getWindow().getDecorView(), Gravity.TOP | Gravity.RIGHT, 0,
                    Utils.getStatusBarHeight(this)
                            + (int) (screenHeightF) - 25 - (bmp.getHeight() / 2)
                            * 2);
        }
    }

    /**
     * 隐藏设置菜单
     */
    private void dismissSettingPopup() {
        if (settingPopup != null && settingPopup.isShowing()) {
            settingPopup.dismiss();
        }
    }

    // 展示左边菜单
    private void showLeftPopup() {
        // Left bar anchored at mid-left; only opened in landscape.
        leftPopup = new PlayerLockScreenPW(this, this);
        leftPopup.showAtLocation(getWindow().getDecorView(), Gravity.CENTER_VERTICAL | Gravity.LEFT, 0, 0);
    }

    /**
     * 领豆动画
     */
    final void showBeanAnimation() {

        // Adds a red 仙豆+5 label to showTextLayout and fades it in over 1 s; BeanAnimationListener
        // receives the label.
        TextView textView = new TextView(this);
        textView.setTextSize(11);
        textView.setText("仙豆+5");
        textView.setTextColor(getResources().getColor(R.color.red));

        showTextLayout.addView(textView);
        AlphaAnimation animation = new AlphaAnimation(0.01f, 1.0f);
        animation.setDuration(1000);
        animation.setAnimationListener(new BeanAnimationListener(this, textView));
        textView.setAnimation(animation);
        animation.startNow();
    }

    /*
     * 隐藏领豆动画
     */
    final void hideBeanAnimation() {

        // Fades out showTextLayout's first child over 1 s, which is the oldest label when several
        // are stacked. The layout must hold at least one child, or getChildAt(0) returns null.
        AlphaAnimation animation = new AlphaAnimation(1.0f, 0.01f);
        animation.setDuration(1000);
        animation.setAnimationListener(new HideBeanAnimationListener(this));
        showTextLayout.getChildAt(0).setAnimation(animation);
        animation.startNow();

    }

    /**
     * 领豆请求
     */
    private void requestGetBeans() {
        // Skipped until liveBean has loaded. Otherwise it counts the claim, then sends
        // get_min_task the user, stream key, channel owner, openid and current group, and
        // GetBeanCallback handles the reply.
        try {
            if (liveBean != null) {
                getBeanCount++;// 领豆计数
                MainApplication.getInstance().getDataBean().setGetBeanCount(getBeanCount);
                Map<String, String> data = new TreeMap<>();
                data.put("uid", MainApplication.getInstance().getUid());
                data.put("stream", liveBean.getData().getStream_key());
                data.put("channel_uid", liveBean.getData().getChannel_uid());
                data.put("mp_openid", MainApplication.getInstance().getSpUtil().getOpenid());
                data.put("cur_group", MainApplication.getInstance().getCur_group());
                String endUrl = URLHelper.getInstance().getUrl("get_min_task", data);

                BaseDao request = new BaseDao().setUrl(endUrl);
                request.setIResultCallBack(new GetBeanCallback(this)).getRequest();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 处理推送、直播间数据代码
     */
    private List<PushInfoBean> filterOnlineRooms(List<PushInfoBean> pushList,
                                                 List<PushInfoBean> liveRoomList) {
        // Keeps pushed rooms whose room id appears among the live rooms, in pushList order; a
        // pushed room is added once per match, so a room listed twice in liveRoomList appears
        // twice. With no match at all it returns pushList itself. Pushes for rooms 3 and 5 against
        // live rooms 5 and 8 give [5]; against 8 alone they give [3, 5].
        List<PushInfoBean> finalList = new ArrayList<>();
        for (int i = 0; i < pushList.size(); i++) {
            for (int j = 0; j < liveRoomList.size(); j++) {
                if (pushList.get(i).getRoomID() == liveRoomList.get(j)
                        .getRoomID()) {
                    finalList.add(pushList.get(i));
                }
            }
        }
        return finalList.size() == 0 ? pushList : finalList;
    }

    /**
     * 切换到竖屏
     */
    private void switchToPortrait() {
        // isFullscreen drops first, then the layout and frame are restored; only after that is the
        // push card slid out and the send box hidden.
        isFullscreen = false;
        screenLockHelper.lock();
        Utils.setPortraitLayout(this);// 竖屏
        Utils.setTopMargin(0, topContentLayout);
        danmakuHelper.isVertical(true);
        // 设置layout
        adjustPortraitVideoLayout();
        hidePushView();
        topSendLayout.setVisibility(View.GONE);
    }

    private void adjustPortraitVideoLayout() {
        // The portrait frame uses the short side and its 9/16 height from initData. The video is
        // then fitted inside it, and the barrage layer spans the screen width and display height.
        videoViewFrame.setLayoutParams(new FrameLayout.LayoutParams((int) (screenWidthF),
                (int) (screenHeightF)));
        adjustVideoLayout();// 适配视频显示效果
        danmakuLayout.setLayoutParams(new RelativeLayout.LayoutParams(
                Utils.getScreenWidth(this),
                Utils.getDisplayHeight(this)));
    }

    /**
     * 切换到横屏
     */
    private void switchToLandscape() {
        // System UI is hidden before the frame grows to the full screen. The window then becomes
        // FLAG_FULLSCREEN with the keyboard hidden in resize mode, and an open stream list turns
        // invisible.
        Utils.hideSystemUi(this);// 隐藏系统各种控件
        Utils.setTopMargin(Utils.getTopOffset(this),
                topContentLayout);
        danmakuHelper.isVertical(false);
        isFullscreen = true;
        // 设置layout
        adjustLandscapeLayout();
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                        | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        if (hdListView.isShown()) {
            hdListView.setVisibility(View.INVISIBLE);
        }
    }

    private void adjustLandscapeLayout() {
        videoViewFrame.setLayoutParams(new FrameLayout.LayoutParams(
                Utils.getScreenWidth(this),
                Utils.getScreenHeight(this)));
        adjustVideoLayout();// 适配视频显示效果
        danmakuLayout.setLayoutParams(new RelativeLayout.LayoutParams(
                Utils.getScreenWidth(this),
                RelativeLayout.LayoutParams.FILL_PARENT));
    }

    /**
     * 更新方向锁
     */
    private void updateOrientationLock() {
        // Landscape locks orientation and portrait unlocks it; any other orientation value changes
        // nothing.
        if (getResources()
                .getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            screenLockHelper.lock();
        } else if (getResources()
                .getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            screenLockHelper.unlock();
        }
    }

    // 滑动改变声音
    private void adjustVolume(float percent) {
        // On the first step of a drag, the current volume becomes the base and the overlay
        // appears; later steps add to that base, so the ratio is the travel since the drag began.
        // With maxVolume 15, base 6 and ratio 0.2: (int)(0.2 * 15) + 6 = 9, clamped to 0..15, and
        // the bar gets 9/15 of the full bar's width.
        if (savedVolume == -1) {
            savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            if (savedVolume < 0) {
                savedVolume = 0;
            }
            volumeBgView.setImageResource(R.drawable.video_volumn_bg);
            operationVolumeBrightness.setVisibility(View.VISIBLE);
        }
        int volume = (int) (percent * maxVolume) + savedVolume;
        if (volume > maxVolume) {
            volume = maxVolume;
        } else if (volume < 0) {
            volume = 0;
        }
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
        ViewGroup.LayoutParams lp = operationPercentView.getLayoutParams();
        lp.width = volume
                * findViewById(R.id.operation_full).getLayoutParams().width
                / maxVolume;
        operationPercentView.setLayoutParams(lp);
    }

    // 滑动改变亮度
    private void adjustBrightness(float percent) {
        // The first step reads the window brightness. A value of 0 or below, which includes the
        // window's negative default, becomes 0.5, then a floor of 0.01 applies. Each step sets
        // base + ratio clamped to 0.01..1.0: base 0.5 with a 0.3 drag gives 0.8, and the bar gets
        // 80% of the full width.
        if (savedBrightness < 0) {
            savedBrightness = getWindow().getAttributes().screenBrightness;
            if (savedBrightness <= 0) {
                savedBrightness = 0.5f;
            }
            if (savedBrightness < 0.01f) {
                savedBrightness = 0.01f;
            }
            volumeBgView.setImageResource(R.drawable.video_brightness_bg);
            operationVolumeBrightness.setVisibility(View.VISIBLE);
        }
        WindowManager.LayoutParams lpa = getWindow().getAttributes();
        lpa.screenBrightness = savedBrightness + percent;
        if (lpa.screenBrightness > 1.0f) {
            lpa.screenBrightness = 1.0f;
        } else if (lpa.screenBrightness < 0.01f) {
            lpa.screenBrightness = 0.01f;
        }
        getWindow().setAttributes(lpa);
        ViewGroup.LayoutParams lp = operationPercentView.getLayoutParams();
        lp.width = (int) (findViewById(R.id.operation_full).getLayoutParams().width * lpa.screenBrightness);
        operationPercentView.setLayoutParams(lp);
    }

    /**
     * 重载视频，并初始化HdPopup(流点击事件)
     */
    @Override
    public void changeStream(int position, boolean isHD) {
        // Ignored until live info has loaded. Marks the chosen entry, takes its HD or SD URL,
        // restarts playback and hides the stream list; position must be a valid index into the
        // stream list.
        if (liveBean != null) {
            isFirst = false;// 下次切换流时，不再读取默认流
            applyStreamQuality(position, isHD);
            videoPath = isHD ? liveBean.getData().getStreamList().get(position).getHD() : liveBean.getData().getStreamList().get(position).getSD();
            reloadVideo();
            if (hdListView.isShown()) {
                hdListView.setVisibility(View.GONE);
            }
        }
    }

    private void applyStreamQuality(int position, boolean isHD) {
        // reloadPending is raised so that, if the old stream completes during the switch,
        // onCompletion restarts playback instead of re-requesting live info.
        reloadPending = true;
        uiHandler.sendEmptyMessage(18);
        if (liveBean != null) {
            if (isHD) {
                liveBean.getData().getStreamList().get(position).isHD = true;
                liveBean.getData().getStreamList().get(position).isSD = false;
            } else {
                liveBean.getData().getStreamList().get(position).isSD = true;
                liveBean.getData().getStreamList().get(position).isHD = false;
            }
            // Every other entry loses both flags, so at most one stream is marked at a time; the
            // adapter is then refreshed with that state.
            for (int i = 0; i < liveBean.getData().getStreamList().size(); i++) {
                if (position != i) {
                    liveBean.getData().getStreamList().get(i).isHD = false;
                    liveBean.getData().getStreamList().get(i).isSD = false;
                }
            }
            if (streamAdapter != null) {
                streamAdapter.setList(
                        liveBean.getData().getStreamList(),
                        liveBean.getData().getCdn_key(), isFirst);
            }
        }
        if (streamDialog != null && streamDialog.isShowing()) {
            streamDialog.dismiss();
        }
    }

    /**
     * 延时启动轮询和心跳
     */
    private void schedulePoll() {
        uiHandler.postDelayed(pollRunnable, 1000);
        if (MainApplication.getInstance().getUid() != null) {
            uiHandler.postDelayed(heartbeatRunnable, 6000);
        }
    }

    private void scheduleHeartbeat() {
        uiHandler.postDelayed(hideInfoRunnable, 1000);
    }

    /**
     * 请求直播信息(查询流)
     */
    private void requestLiveInfo() {
        // Asks get_live about the current gid and cid. The reply arrives in getResult with
        // executeWhen 1 and goes on to onLiveInfo. Called at creation, on room switches and from
        // onCompletion.
        Map<String, String> data = new TreeMap<>();
        data.put("gid", gid);
        data.put("cid", cid);
        data.put("t", "a");
        data.put("tt", "a");
        data.put("uid", MainApplication.getInstance().getUid());
        String endUrl = URLHelper.getInstance().getUrl("get_live", data);

        new BaseDao().setUrl(endUrl).setIResultCallBack(this, 1).getRequest();
    }

    /**
     * Static, so a change made by one player is seen by the next until onDestroy resets it to
     * true.
     */
    public static boolean isFirst = true;// 初始化是否读取默认流

    /**
     * 根据宽高调整视频画面的大小
     */
    final void adjustVideoLayout() {
        // Keeps the video's aspect ratio inside the frame when it is narrower than 16:9; wider or
        // equal videos fill the frame. In landscape, a 1440 x 1080 video on a 1920 x 1080 screen
        // has a ratio of 1.33 < 1.78, so it becomes 1440 x 1080, centered.
        try {
            if (videoWidth > 0 && videoHeight > 0) {
                if (getResources()
                        .getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    float vw, vh;
                    float ratio = videoWidth / videoHeight;
                    float screenWidth = Utils.getScreenWidth(this);// 屏幕宽度
                    float screenHeight = Utils.getScreenHeight(this);// 屏幕高度
                    // 视频宽高比小于屏幕宽高比
                    if (16.0f / 9.0f > ratio) {
                        vh = videoHeight / screenHeight;
                        vw = videoWidth / vh;
                        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                                (int) (videoWidth / videoHeight * screenHeight),
                                (int) screenHeight);
                        lp.gravity = Gravity.CENTER;
                        videoView.setLayoutParams(lp);
                    } else {
                        videoView.setLayoutParams(new FrameLayout.LayoutParams(
                                FrameLayout.LayoutParams.FILL_PARENT,
                                FrameLayout.LayoutParams.FILL_PARENT));
                    }
                } else if (getResources()
                        .getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    float vw, vh;
                    float ratio = videoWidth / videoHeight;
                    float screenWidth = Utils.getScreenWidth(this);// 屏幕宽度
                    // Portrait uses a 16:9 box of screen width: 1080 wide gives 607.5 high. The
                    // same 4:3 video then becomes (int)(1.333 * 607.5) = 810 by 607, centered, and
                    // a 16:9 or wider one fills 1080 x 607.
                    float screenHeight = screenWidth / (16.0f / 9.0f);// 屏幕高度根据视频宽高比得出
                    // 视频宽高比小于屏幕宽高比
                    if (16.0f / 9.0f > ratio) {
                        vh = videoHeight / screenHeight;
                        vw = videoWidth / vh;

                        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                                (int) (ratio * (screenWidth / (16.0f / 9.0f))),
                                (int) (screenWidth / (16.0f / 9.0f)));
                        lp.gravity = Gravity.CENTER;
                        videoView.setLayoutParams(lp);
                    } else {
                        videoView.setLayoutParams(
                                new FrameLayout.LayoutParams(
                                        (int) (screenWidth),
                                        (int) (screenHeight)));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void scheduleHideControls() {
        // Called when a finger lifts from the video. Both saved levels go back to -1 so the next
        // drag rereads them, and what-code 0 is rescheduled 500 ms out, replacing any pending one.
        savedBrightness = savedVolume = -1;
        progressHandler.removeMessages(0);
        progressHandler.sendEmptyMessageDelayed(0, 500);
    }

    final void startVideo() {
        // The decoder choice is applied before the path is set, so onCheckDecode's setting takes
        // effect on this start.
        videoView.setMediaCodecEnabled(mediaCodecEnabled);
        videoView.setVideoPath(videoPath);
        videoView.requestFocus();
        videoView.start();
    }

    /**
     * 直播视频相关
     */
    private void stopVideo() {
        if (videoView != null) {
            videoView.stopPlayback();
        }
    }

    private void reloadVideo() {
        // Stops, posts what-code 18, then starts again on the same videoPath.
        stopVideo();
        uiHandler.sendEmptyMessage(18);
        startVideo();
    }

    private void scheduleAutoHide() {
        // Restarts a five-second timer for what-code 1, and a call within 5 s of the previous one
        // first removes the pending message. Calls at 0 s and 3 s leave one message, due at 8 s; a
        // call 6 s after the last one simply posts, since the old message has already fired.
        currentTime = System.currentTimeMillis();

        if (currentTime - lastTime < 5000) {
            uiHandler.removeMessages(1);
            uiHandler.sendEmptyMessageDelayed(1, 5000);
        } else {
            uiHandler.sendEmptyMessageDelayed(1, 5000);
        }
        lastTime = currentTime;
    }

    /**
     * 监听网络属性
     */
    private void registerNetworkReceiver() {
        // 注册网络广播
        networkReceiver = new NetworkReceiver();
        networkReceiver.setListener(this);
        // Listens for connectivity and battery changes. The receiver is registered in onResume and
        // unregistered in onPause, and unregisterReceiver throws IllegalArgumentException for a
        // receiver that is not registered, so the two calls must stay paired.
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);// 网络
        filter.addAction(Intent.ACTION_BATTERY_CHANGED);
        registerReceiver(networkReceiver, filter);
    }

    private void unregisterNetworkReceiver() {
        unregisterReceiver(networkReceiver);
    }

    @Override
    public void onType(int what, String msg) {
        // what 16 carries the countdown text. what 9 marks the beans as claimable, showing the
        // icon and the 可领取 label for a signed-in user with a non-zero loginState.
        switch (what) {
            case 16:
                timeChangeText.setText(msg);
                break;
            case 9:// 领豆可领取
                if (MainApplication.getInstance().getUid() != null) {
                    if (loginState != 0) {
                        getBeansImageView.setVisibility(View.VISIBLE);
                        timeChangeText.setText("可领取");
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 请求成功,更新各种数据 请求失败,设置错误提示
     */
    @Override
    public void getConnectInfo(int what) {
        // what 7 reports a failed connection. what 6 is ignored the first time; after that it
        // hides the spinner and starts the video.
        switch (what) {
            case 7:
                Utils.showToast(PlayerActivity.this, "网络连接失败");
                break;
            case 6:
                if (firstLoad) {
                    firstLoad = false;
                    return;
                }
                loadingImageView.setVisibility(View.GONE);
                startVideo();
                break;
            default:
                break;
        }
    }

    /**
     * 聊天返回执行
     */
    @Override
    public void getResult(int code, String result, int executeWhen) {
        // Replies are routed by executeWhen: this class tags live info with 1, chat sends with 6
        // and recommendations with 8, while 7 updates the viewer count and 2 and 3 are handled
        // too. Code 100 carries a JSON body and 101 a failure, which is only printed.
        switch (executeWhen) {
            case 3:
                switch (code) {
                    case 101:
                        System.out.println(" FAILD result : " + result);
                        break;
                    default:
                        break;
                }
                break;
            case 2:
                switch (code) {
                    case 100:
                        PhoneTestBean testBean = JsonUtil.newInstance()
                                .fromJson(result, PhoneTestBean.class);
                        // Status 1 shows the reply's data as a toast; other statuses are dropped.
                        if (testBean.getStatus() == 1) {
                            Utils.showToast(this, testBean.getData());
                        }
                        break;
                    case 101:
                        System.out.println(" EXECUTE_CODE_TWO FAILD "
                                + result);
                        break;
                    default:
                        break;
                }
                break;
            case 1:
                switch (code) {
                    case 100:
                        onLiveInfo(result);
                        break;
                    case 101:
                        System.out.println(" FAILD " + result);
                        break;
                    default:
                        break;
                }
                break;
            case 7:// 观看人数(心跳)
                // Only the views field is copied into the current liveBean; replies arriving
                // before live info has loaded are dropped.
                if (code == 100 && liveBean != null) {
                    LiveBean views = JsonUtil.newInstance().fromJson(result, LiveBean.class);
                    if (views.getStatus() == 1) {
                        liveBean.getData().setViews(views.getData().getViews());
                    }
                }
                break;
            case 8:// 推荐房间
                if (code == 100) {
                    // Each successful reply opens a new recommendation panel at the right edge; a
                    // picked room comes back through getRoomInfo.
                    RoomRecommad_PW recommendPW = new RoomRecommad_PW(this,
                            JsonUtil.newInstance().fromJson(result, RoomRecommendData.class));
                    recommendPW.setRoomItemClick(this);
                    recommendPW.showAtLocation(getWindow().getDecorView(), Gravity.RIGHT, 0, 0);
                }
                break;
            case 6:
                switch (code) {
                    case 100:
                        PhoneTestBean errorBean = JsonUtil.newInstance()
                                .fromJson(result, PhoneTestBean.class);
                        // Statuses 2 to 6 show the server's message as a toast; 1 and any other
                        // status are silent.
                        switch (errorBean.getStatus()) {
                            case 2:
                                Utils.showToast(this,
                                        errorBean.getMessage());
                                break;
                            case 3:
                                Utils.showToast(this,
                                        errorBean.getMessage());
                                break;
                            case 4:
                                Utils.showToast(this,
                                        errorBean.getMessage());
                                break;
                            case 5:
                                Utils.showToast(this,
                                        errorBean.getMessage());
                                break;

                            case 6:
                                Utils.showToast(this,
                                        errorBean.getMessage());
                                break;
                            default:
                                break;
                        }
                        break;
                    case 101:
                        System.out.println(" EXECUTE_CODE_FOUR FAILD : "
                                + result);
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

    /**
     * 弹幕滑动展示返回执行
     */
    @Override
    public void isCanScroll(boolean visible) {
        // The chat side reports whether the tab pager may be swiped.
        indicatorPager.setScrollable(visible);
    }

    @Override
    public void getConnectType(int buffer) {
    }

    /**
     * 重新加载视频
     */
    @Override
    public void onRefresh() {
        // What-code 18 is posted here and again inside reloadVideo before playback restarts.
        uiHandler.sendEmptyMessage(18);
        reloadVideo();
    }

    /**
     * 弹幕状态设置返回执行
     */
    @Override
    public void onBarrage(boolean state) {
        // true sets danmuStatus to 0 with the barrage in vertical mode, false sets it to 1 with
        // horizontal mode; the hide timer restarts either way.
        if (state) {// 选取
            danmuStatus = 0;
            danmakuHelper.isVertical(true);
        } else {// 未选取
            danmuStatus = 1;
            danmakuHelper.isVertical(false);
        }
        scheduleAutoHide();
    }

    /**
     * 方向锁定设置返回执行
     */
    @Override
    public void onLockScreen(boolean isChecked) {
        // Passes the choice to setOrientationLocked and records it in lockStatus as 1 or 0, then
        // restarts the hide timer.
        if (isChecked) {
            lockStatus = 1;
            screenLockHelper.setOrientationLocked(true);
        } else {
            lockStatus = 0;
            screenLockHelper.setOrientationLocked(false);
        }
        scheduleAutoHide();
    }

    /**
     * 显示清晰度选择菜单
     */
    @Override
    public void showQingXiDu() {
        // Landscape opens the stream list through showAdapterList, and portrait shows it under the
        // video directly; both first post what-code 1.
        uiHandler.sendEmptyMessage(1);
        if (hdPopup != null && hdPopup.isShowing()) {
            hdPopup.dismiss();
        }
        // 直播全屏
        if (getResources()
                .getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            uiHandler.sendEmptyMessage(1);
            showAdapterList();
        }
        // 直播缩小
        else if (getResources()
                .getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (!hdListView.isShown()) {
                hdListView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 切换房间执行
     */
    public void switchRoom(String cid, String gid) {
        // The previous room is saved before gid and cid are overwritten. Playback stops, the chat
        // helper closes, both tabs reload for the new room, and requestLiveInfo fetches the new
        // stream; roomChangedFlag makes onLiveInfo build fresh gift helpers. The parameter order
        // is cid first, then gid.
        roomChangedFlag = true;
        reloadPending = true;
        uiHandler.sendEmptyMessage(18);
        MainApplication.getInstance().getSpUtil().setPreviousRoom(this.gid, this.cid);// 上次观看
        this.gid = gid;
        this.cid = cid;
        stopVideo();

        if (chatHelper != null) {
            chatHelper.exit();
        }

        if (chatFragment != null) {// 聊天
            chatFragment.reGetInfo(gid, cid);
            chatFragment.closeEmoji();
        }
        if (roomFragment != null) {// 房间
            roomFragment.reLoadData(gid, cid);
        }

        requestLiveInfo();
    }

    public void showAdapterList() {
        // Acts only in landscape; in any other orientation it does nothing.
        if (getResources()
                .getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (!hdListView.isShown()) {
                hdListView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void showSetting() {
        // Only landscape opens a new settings popup; in portrait this just closes any open one.
        uiHandler.sendEmptyMessage(1);
        if (settingPopup != null && settingPopup.isShowing()) {
            settingPopup.dismiss();
        }
        // 直播全屏
        if (getResources()
                .getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            uiHandler.sendEmptyMessage(1);
            settingPopup = new SettingPopupWindow(this, this);
            settingPopup.showAtLocation(getWindow().getDecorView(),
                    Gravity.CENTER, 0, 0);
        }
    }

    /**
     * 显示软键盘
     */
    @Override
    public void onSendMessage() {
        // Closes the overlay, shows the send box below the status bar and opens the keyboard
        // through ShowInputRunnable after 100 ms.
        uiHandler.sendEmptyMessage(1);
        topSendLayout.setVisibility(View.VISIBLE);
        sendEditText.postDelayed(new ShowInputRunnable(this), 100);
        Utils.setTopMargin(Utils.getStatusBarHeight(this),
                topSendLayout);
    }

    /**
     * 读取网址返回的内容
     */
    public String fetchUrlContent(String spec) {
        // Reads the whole response body from spec as one string. readLine strips line breaks and
        // the lines are joined without separators, so a two-line body a and b comes back as ab.
        // Any failure is printed and null is returned. The connection blocks, so this must not run
        // on the main thread, where Android rejects network access.
        HttpURLConnection httpUrlConnection = null;
        InputStreamReader isr = null;

        String data = null;
        try {
            URL url = new URL(spec);
            URLConnection urlConn = url.openConnection();
            httpUrlConnection = (HttpURLConnection) NBSInstrumentation.openConnection(urlConn);

            isr = new InputStreamReader(
                    httpUrlConnection.getInputStream());

            BufferedReader reader = new BufferedReader(isr);
            StringBuffer bfSb = new StringBuffer();
            String line = null;
            while ((line = reader.readLine()) != null) {
                bfSb.append(line);
            }
            data = bfSb.toString();
        } catch (Exception e1) {
            e1.printStackTrace();
        } finally {
            if (httpUrlConnection != null) {
                httpUrlConnection.disconnect();
            }
            if (isr != null) {
                try {
                    isr.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return data;
    }

    /**
     * 处理分享授权回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result to the Umeng SSO handler registered for this request code, if there
        // is one, so a share authorization can complete.
        UMSsoHandler ssoHandler = shareService.getConfig().getSsoHandler(
                requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
            Log.d("", "#### ssoHandler.authorizeCallBack");
        }
    }

    /**
     * 管理生命周期
     */
    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Acquires the wake lock only if it is not already held.
            if (wakeLock != null && !wakeLock.isHeld()) {
                wakeLock.acquire();
            }
            // Only after an onPause, marked by resumedFlag, is the last stream restarted and the
            // barrage mode set back to match the orientation.
            if (videoPath != null && resumedFlag) {
                startVideo();
            }
            if (danmakuHelper != null && resumedFlag) {
                danmakuHelper.isVertical(!isFullscreen);
            }
            resumedFlag = false;
            isPaused = false;
            // Registered on every resume; onPause unregisters it.
            registerNetworkReceiver();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            // The barrage is put in vertical mode while paused.
            if (danmakuHelper != null) {
                danmakuHelper.isVertical(true);
            }

            if (wakeLock != null && wakeLock.isHeld()) {
                wakeLock.release();
            }

            // Playback is stopped rather than paused, so onResume starts the stream again from
            // videoPath.
            if (videoView.isPlaying()) {
                videoView.stopPlayback();
            }

            // isPaused stays true until onResume, so onCompletion does not re-request live info meanwhile.
            resumedFlag = true;
            isPaused = true;

            unregisterNetworkReceiver();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * The runnables are removed so they do not fire on a destroyed activity. isFirst is
     * static, so it is reset here for the next player.
     */
    @Override
    protected void onDestroy() {
        try {
            super.onDestroy();
            if (uiHandler != null && hideInfoRunnable != null) {
                uiHandler.removeCallbacks(hideInfoRunnable);
            }

            if (pollRunnable != null && uiHandler != null) {
                uiHandler.removeCallbacks(pollRunnable);
            }

            if (heartbeatRunnable != null && uiHandler != null) {
                uiHandler.removeCallbacks(heartbeatRunnable);
            }

            // Releases the orientation helper and stops playback after the runnables are removed.
            if (screenLockHelper != null) {
                screenLockHelper.release();
            }

            if (videoView != null) {
                videoView.stopPlayback();
            }
            isFirst = true;
            // A newer player may already have replaced instance, so it is cleared only when it
            // still points here.
            if (instance == this) {
                instance = null;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 触屏事件
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Returns true only when the gesture detector consumed a touch on the video frame.
        // Otherwise it returns false, so the frame's click listener and the edit text's own
        // handling still run. A lifting finger that the detector does not consume triggers
        // scheduleHideControls.
        boolean isTouch = false;
        NBSEventTrace.onTouchEvent(view, event);
        switch (view.getId()) {
            case R.id.video_view_fl:
                if (gestureDetector.onTouchEvent(event)) {
                    isTouch = true;
                } else {
                    switch (event.getAction() & MotionEvent.ACTION_MASK) {
                        case MotionEvent.ACTION_UP:
                            scheduleHideControls();
                            break;
                        default:
                            break;
                    }
                }
                break;
            // Touching the edit box clears chatFocusFlag; a tap that hides the overlay sets it
            // back to true.
            case R.id.layout_send_et:
                chatFocusFlag = false;
                break;
            default:
                break;
        }
        return isTouch;
    }

    /**
     * 监听各种事件
     */
    @Override
    public boolean onInfo(IMediaPlayer mp, int what, int arg2) {
        System.out.println(" onInfo : ");
        // Buffering start posts 18 and buffering end posts 3; returning false leaves the info
        // unhandled.
        switch (what) {
            case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                uiHandler.sendEmptyMessage(18);
                break;
            case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                uiHandler.sendEmptyMessage(3);
                break;
        }
        return false;
    }

    @Override
    public boolean onError(IMediaPlayer mp, int what, int arg2) {
        System.out.println(" onError : ");
        // Reports the error as not handled here.
        return false;
    }

    @Override
    public void onCompletion(IMediaPlayer mp) {
        System.out.println(" onCompletion : ");
        // Each completion counts toward the limit of three. A pending switch restarts playback and
        // clears the flag; otherwise, unless the activity is paused or past the limit, live info
        // is fetched again and onLiveInfo restarts the stream.
        errorCount++;
        if (reloadPending) {
            startVideo();
            reloadPending = false;
        } else if (!isPaused && errorCount < 3) {
            requestLiveInfo();
        }
    }

    @Override
    public void onBufferingUpdate(IMediaPlayer mp, int percent) {
        // A full buffer dismisses loading.
        if (percent >= 100) {
            uiHandler.sendEmptyMessage(3);
        }
    }

    @Override
    public void onPrepared(IMediaPlayer mp) {
        uiHandler.sendEmptyMessage(3);
    }

    @Override
    public void onCheckDecode(boolean isHard) {
        // Stores the decoder choice both statically and in the field startVideo reads, then
        // reloads so the choice applies.
        mediaCodecFlag = isHard;
        mediaCodecEnabled = isHard;
        reloadVideo();
    }

    @Override
    public void onCheckScreen() {
        // With lockStatus 0 this returns to portrait: the lock state resets to -1, orientation is
        // relocked and the video is resized to the portrait frame. Otherwise updateOrientationLock
        // makes the lock follow the current orientation.
        if (lockStatus == 0) {
            lockStatus = -1;
            screenLockHelper.lock();
            videoView.setLayoutParams(new FrameLayout.LayoutParams((int) screenWidthF,
                    (int) screenHeightF));
            Utils.setPortraitLayout(this);
            Utils.setTopMargin(0, topContentLayout);
        } else {
            updateOrientationLock();
        }
        scheduleAutoHide();
    }

    @Override
    public void onBack() {
        // Closes the overlay, then takes the same path as the hardware back key.
        uiHandler.sendEmptyMessage(1);
        handleBackPress();
    }

    /**
     * 点击分享
     */
    @Override
    public void onSendBeans() {
        // Does nothing without a network. A signed-in user gets the gift panel once chatHelper
        // exists; anyone else gets a toast.
        if (Utils.isNetworkAvailable(this)) {
            if (MainApplication.getInstance().getUid() != null) {
                if (chatHelper != null) {
                    chatHelper.showGiftIsH1();
                }
            } else {
                Utils.showToast(this, "请先登录");
            }
        }
    }

    /**
     * 收到聊天消息
     */
    @Override
    public void getMessage(PomeloMessageBean pomeloMessageBean) {
        // Each message is kept in messageList and slid across the barrage layer.
        messageList.add(pomeloMessageBean);
        danmakuHelper.slideView(pomeloMessageBean);
    }

    /**
     * 显示观看人数
     */
    public void showViewCountPopup() {
        // Requires liveBean. Landscape places the viewer count at mid-left with an offset of
        // (int)screenHeightF / 2 in integer math (607 / 2 = 303, so 72 + 303 = 375 with a 72 px
        // status bar). Portrait places it at the frame's bottom left: 72 + 607 - 5 - 50 = 624 for
        // a 51 px icon.
        viewCountPopup = new PlayerPeopleCountPW(this, liveBean.getData()
                .getViews(), this);
        Log.e("count>>>>", liveBean.getData().getViews() + "");

        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            viewCountPopup.showAtLocation(getWindow().getDecorView(),
                    Gravity.CENTER_VERTICAL | Gravity.LEFT, 0, Utils
                            .getStatusBarHeight(this)
                            + (int) screenHeightF / 2);
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            Bitmap bmp = NBSBitmapFactoryInstrumentation.decodeResource(getResources(),
                    R.drawable.player_fullscreen_icon);
            viewCountPopup.showAtLocation(getWindow().getDecorView(),
                    Gravity.TOP | Gravity.LEFT, 0,
                    Utils.getStatusBarHeight(this) + (int) screenHeightF
                            - 5 - (bmp.getHeight() / 2) * 2);
        }
    }

    /**
     * 隐藏领豆、定时器文字
     */
    public void cancleBaoxiang() {
        // Hides the bean feature now; loginState 0 also keeps tap, rotation and onType from
        // showing it again.
        loginState = 0;
        getBeansImageView.setVisibility(View.GONE);// 隐藏领豆图片
        timeChangeText.setVisibility(View.GONE);// 隐藏时间
    }

    /**
     * 显示领豆、定时器文字
     */
    public void TrueBaoxiang() {
        // loginState 1 lets tap, rotation and onType(9) show the bean feature again.
        loginState = 1;
        getBeansImageView.setVisibility(View.VISIBLE);// 显示领豆图片
        timeChangeText.setVisibility(View.VISIBLE);// 显示时间
    }

    /**
     * 直播信息返回: 记下房间, 按线路和清晰度(CheckHDAdapter)播放, 并把领豆、礼物工具交给聊天室
     */
    void onLiveInfo(String result) {
        // A null reply, or a status other than 1, leaves the current stream and liveBean
        // untouched.
        LiveBean bean = JsonUtil.newInstance().fromJson(result, LiveBean.class);
        if (bean == null || bean.getStatus() != 1) {
            return;
        }
        // The room ids, channel owner and description flag are published to MainApplication before
        // the stream adapter is rebuilt.
        liveBean = bean;
        MainApplication.getInstance().setGid(gid);
        MainApplication.getInstance().setCid(cid);
        MainApplication.getInstance().setChannel_uid(liveBean.getData().getChannel_uid());
        MainApplication.getInstance().setIsdesrc(liveBean.getData().getIsdesrc());
        setupStreamAdapter();
        // cdn_key indexes the stream list. && binds tighter than ||, so HD is chosen when the
        // entry is marked HD, or when it is not marked SD and the saved preference is HD. A fresh
        // entry with both flags false follows the preference; an SD-marked one plays SD whatever
        // the preference.
        CDNStreamBean stream = liveBean.getData().getStreamList().get(liveBean.getData().getCdn_key());
        videoPath = stream.isHD || !stream.isSD && MainApplication.getInstance().getSpUtil().isHd()
                ? stream.getHD() : stream.getSD();
        // Only the first reply after creation or a room switch replaces the gift helpers; the old
        // chat helper is closed first, and both new helpers are handed to the chat fragment.
        if (roomChangedFlag) {
            roomChangedFlag = false;
            if (chatHelper != null) {
                chatHelper.exit();
            }
            chatHelper = new GiftPopUtils(this, this);
            chatHelper.setView(videoViewFrame);
            chatHelper.setLiveBean(liveBean);
            chatFragment.setUtils(chatHelper);
            orientationHelper = new GiftPopUtils1(this);
            orientationHelper.setPlayerActivity(this);
            chatFragment.setUtils1(orientationHelper);
        }
        // reloadPending is cleared so that a later onCompletion re-requests live info rather than
        // restarting; then the player restarts on the chosen URL.
        reloadPending = false;
        stopVideo();
        startVideo();
    }

    /**
     * 底部菜单暂停键: true when the button leaves the playing state, false when it plays again
     */
    @Override
    public void onPlayStop(boolean pause) {
        if (pause) {
            PlayOrStop = 0;
            videoView.pause();
        } else {
            PlayOrStop = 1;
            videoView.start();
        }
        // The hide timer restarts after either button state.
        scheduleAutoHide();
    }

    /**
     * 竞猜: the room's guess from the server in the guess panel
     */
    @Override
    public void ShowGuess() {
        // Closes the overlay and asks user/getGuess about this room.
        uiHandler.sendEmptyMessage(1);
        Map<String, String> map = new TreeMap<>();
        map.put("cid", cid);
        new BaseDao().setUrl(URLHelper.getInstance().getUrlNew("user", "getGuess", map)).setIResultCallBack(new IResultCallBack() {
            @Override
            public void getResult(int code, String result, int executecode) {
                // The guess panel opens only for a 100 reply whose parsed data is present; any
                // other reply is dropped.
                GuessBean guessBean = code == 100 ? JsonUtil.newInstance().fromJson(result, GuessBean.class) : null;
                if (guessBean != null && guessBean.getData() != null) {
                    new PlayerGuessPW(PlayerActivity.this, liveBean, guessBean).showAtLocation(getWindow().getDecorView(), Gravity.RIGHT, 0, 0);
                }
            }
        }).getRequest();
    }

    /**
     * 热门文字
     */
    @Override
    public void ShowHotTextPW() {
        uiHandler.sendEmptyMessage(1);
        // A new panel opens at the right edge on every call.
        new PlayerHotTextPW(this).showAtLocation(getWindow().getDecorView(), Gravity.RIGHT, 0, 0);
    }

    /**
     * 热门文字选中后直接发送
     */
    public void setMessage(String message) {
        // Same rule as typed messages: the text is sent when the user is signed in, otherwise the
        // login prompt is shown.
        if (MainApplication.getInstance().getUid() != null) {
            sendChatMessage(message);
        } else {
            showLoginPrompt();// 提示登录
        }
    }

    /**
     * 举报
     */
    @Override
    public void showPolice() {
        uiHandler.sendEmptyMessage(1);
        dismissHdPopup();
        // Any open report menu is closed first, so only one exists at a time.
        hdPopup = new PlayerPolicePW(this, this);
        hdPopup.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    /**
     * 横屏送礼
     */
    @Override
    public void ShowGiftPW() {
        uiHandler.sendEmptyMessage(1);
        // orientationHelper exists only after an accepted onLiveInfo; before that the call does
        // nothing.
        if (orientationHelper != null) {
            orientationHelper.setView(videoViewFrame);
            orientationHelper.showGiftIsH();
        }
    }

    /**
     * 房间推荐: 选中的房间在本播放器中切换
     */
    @Override
    public void showRoomRecommadPW() {
        uiHandler.sendEmptyMessage(1);
        // No query parameters are passed; the reply reaches getResult with executeWhen 8.
        new BaseDao().setUrl(URLHelper.getInstance().getUrlNew("channels", "getRecmmend", null))
                .setIResultCallBack(this, 8).getRequest();
    }

    /**
     * 推荐房间被选中
     */
    @Override
    public void getRoomInfo(String gid, String cid) {
        // switchRoom takes cid first, so the arguments are swapped here.
        switchRoom(cid, gid);
    }

    /**
     * 订阅成功 or 退订成功: the card has already stored the state (1 or 0)
     */
    @Override
    public void SubscribeSuccess() {
    }

    /**
     * Decoder choice read by startVideo; only onCheckDecode changes it.
     */
    private boolean mediaCodecEnabled = false;

    /**
     * The player kind the fragments, popups and gift panels address when activityNum is not 0
     * (the retired PlayerActivity1 copy stays out of the build): the portrait players extend it,
     * and its statics and members are PlayerActivity's.
     */
    public static class PlayerActivity1 extends PlayerActivity {
    }
}
