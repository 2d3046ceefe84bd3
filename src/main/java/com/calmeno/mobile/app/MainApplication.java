/*
 * Holds process-wide state for the app in one Application object that other code reaches through
 * getInstance(). It keeps the logged-in user's data, the current room and broadcast settings, and
 * lookup tables from chat tokens and level numbers to drawable ids. onCreate runs once at start
 * and does these steps in order: it starts NBSAppAgent and the streaming environment, configures
 * the image loader, publishes the instance, and opens the preference store named by SP_FILE_NAME.
 * It then fills the six drawable maps and builds one shared HTTP client. After that, screens read
 * and write the public fields, or their getters and setters; only getInstance and getSpUtil are
 * synchronized. The user id and the category history can also be read from the preference store,
 * so they are not limited to in-memory state.
 */
package com.calmeno.mobile.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.calmeno.mobile.R;
import com.calmeno.mobile.bean.DataBean;
import com.calmeno.mobile.bean.UserInfoBean;
import com.calmeno.mobile.utils.SharePreferenceUtil;
import com.calmeno.mobile.utils.Utils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpRequest;
import com.loopj.android.http.ResponseHandlerInterface;
import com.networkbench.agent.impl.NBSAppAgent;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.pili.pldroid.streaming.StreamingEnv;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import cz.msebera.android.httpclient.client.methods.HttpUriRequest;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;
import cz.msebera.android.httpclient.protocol.BasicHttpContext;
import cz.msebera.android.httpclient.protocol.HttpContext;

import org.joda.time.format.PeriodFormatter;
import org.joda.time.format.PeriodFormatterBuilder;

public class MainApplication extends Application {
    /**
     * Assigned in onCreate. Until then it is null, so getInstance() returns null.
     */
    public static MainApplication mApplication;
    public static final String SP_FILE_NAME = "calmeno";
    public static int getGiftTime = 0;
    public static int NUM = 20;
    public static final int NUM_PAGE = 5;
    /**
     * Chat tokens such as "[f:12]" mapped to emoticon drawable ids. LinkedHashMap keeps the
     * insertion order, so iterating the map lists the tokens in the order initFaceMap added them.
     */
    public Map<String, Integer> mFaceMap = new LinkedHashMap<String, Integer>();
    public Map<String, Integer> mGiftMap = new LinkedHashMap<String, Integer>();
    /**
     * Keys are level numbers written as decimal strings, so callers look up with
     * String.valueOf(level). The key ranges are "1" to "36" here, "1" to "20" in the fans and
     * medal maps, and "1" to "10" in the rank map. A level outside its map's range gets null from
     * get.
     */
    public Map<String, Integer> levelMap = new LinkedHashMap<String, Integer>();
    public Map<String, Integer> fansLevelMap = new LinkedHashMap<String, Integer>();
    public Map<String, Integer> medalLevelMap = new LinkedHashMap<String, Integer>();
    public Map<String, Integer> rankLevelMap = new LinkedHashMap<String, Integer>();
    public String access_token = null;
    /**
     * In-memory user id. While it is null, getUid falls back to the stored one.
     */
    public String uid = null;
    private Activity activity = null;
    private UserInfoBean userInfo = null;
    public DataBean dataBean = null;
    public int room;
    public int next_time;
    public String gid;
    public String getLiveTime() {
        return liveTime;
    }
    public int getRoomCid() {
        return roomCid;
    }
    public void setRoomCid(int roomCid) {
        this.roomCid = roomCid;
    }
    public void setLiveTime(String liveTime) {
        this.liveTime = liveTime;
    }
    /**
     * Set from the user data by setUserInfo, or directly by setRoomCid. A value of 0 means the
     * user has no room.
     */
    public int roomCid;
    /** 当前用户担任房管的直播间数 */
    public int masterCount;
    public int getMasterCount() {
        return masterCount;
    }
    /** The category (name and gid) picked for the next broadcast (ChangeKindActivity). */
    public String liveKind;
    public String liveKindGid;
    public String getLiveKind() { return liveKind; }
    public void setLiveKind(String liveKind) { this.liveKind = liveKind; }
    public String getLiveKindGid() { return liveKindGid; }
    public void setLiveKindGid(String liveKindGid) { this.liveKindGid = liveKindGid; }
    public String liveTime;
    public int isdesrc;
    public int isClose;
    public String cid;
    public String channel_uid;
    public int activityNum;
    public String  getActivityUrl() {
        return ActivityUrl;
    }
    public int getIsShowActivity() {
        return isShowActivity;
    }
    public String ActivityUrl;
    public void setActivityUrl(String activityUrl) {
        ActivityUrl = activityUrl;
    }
    public void setIsShowActivity(int isShowActivity) {
        this.isShowActivity = isShowActivity;
    }
    public int isShowActivity;
    public int getActivityNum() {
        return activityNum;
    }
    public void setActivityNum(int activityNum) {
        this.activityNum = activityNum;
    }
    public int getIsdesrc() {
        return isdesrc;
    }
    public void setIsdesrc(int isdesrc) {
        this.isdesrc = isdesrc;
    }
    public int getIsClose() {
        return isClose;
    }
    public void setIsClose(int isClose) {
        this.isClose = isClose;
    }
    public String getChannel_uid() { return channel_uid; }
    public void setChannel_uid(String channel_uid) {
        this.channel_uid = channel_uid;
    }
    public String getCid() {
        return cid;
    }
    public void setCid(String cid) {
        this.cid = cid;
    }
    public String getCur_group() {
        return cur_group;
    }
    public void setCur_group(String cur_group) {
        this.cur_group = cur_group;
    }
    public String cur_group;
    public int getNext_time() {
        return next_time;
    }
    public void setNext_time(int next_time) {
        this.next_time = next_time;
    }
    public int getRoom() {
        return room;
    }
    public void setRoom(int room) {
        this.room = room;
    }

    /**
     * Creates an empty DataBean on first use, so this getter returns a bean even after
     * setDataBean(null).
     */
    public DataBean getDataBean() {
        if (dataBean == null) {
            dataBean = new DataBean();
        }
        return dataBean;
    }

    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public void setDataBean(DataBean dataBean) {
        this.dataBean = dataBean;
    }

    public UserInfoBean getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfoBean userInfo) {
        this.userInfo = userInfo;
        // The user info names an anchor's own room (roomCid) and the number of rooms the user is an
        // admin of (masterCount); both are 0 without them, so a log out or another user clears them.
        UserInfoBean.Data data = userInfo == null ? null : userInfo.getData();
        // Integer.parseInt throws NumberFormatException when the cid is not a decimal integer,
        // including an empty string. For example, "1024" gives roomCid 1024.
        roomCid = data == null || data.getCid() == null ? 0 : Integer.parseInt(data.getCid());
        masterCount = data == null ? 0 : data.getMaster_count();
    }

    /** The logged-in user's nickname, or null before the user info has arrived. */
    public String getUserName() {
        return userInfo == null || userInfo.getData() == null ? null : userInfo.getData().getUsername();
    }

    public String getUid() {
        // Prefers the uid set through setUid. Otherwise it reads mSpUtil directly instead of going
        // through getSpUtil, so it depends on initData having already run in onCreate.
        return uid == null ? mSpUtil.getUid() : uid;
    }

    public void exit() {
        if (uid != null) {
        }
    }

    public void setTanMu() {
    }

    public void setTuiSong() {
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public AsyncHttpClient getAsyncHttpClient() {
        return asyncHttpClient;
    }

    public void setAsyncHttpClient(AsyncHttpClient asyncHttpClient) {
        this.asyncHttpClient = asyncHttpClient;
    }

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public Map<String, Integer> getmFaceMap() {
        // Returns null instead of an empty map when no tokens are registered, so callers must
        // check for null. setmFaceMap replaces the map this check reads.
        return !mFaceMap.isEmpty() ? mFaceMap : null;
    }

    public void setmFaceMap(Map<String, Integer> mFaceMap) {
        this.mFaceMap = mFaceMap;
    }

    public Map<String, Integer> getmGiftMap() {
        // Follows the same null-for-empty rule as getmFaceMap.
        return !mGiftMap.isEmpty() ? mGiftMap : null;
    }

    public void setmGiftMap(Map<String, Integer> mGiftMap) {
        this.mGiftMap = mGiftMap;
    }

    /**
     * The lock only covers this read. The field is written in onCreate, which runs before any
     * activity, service or receiver is created.
     */
    public static synchronized MainApplication getInstance() {
        return mApplication;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        NBSAppAgent.setLicenseKey("YOUR_NBS_LICENSE_KEY").start(
                this.getApplicationContext());
        StreamingEnv.init(getApplicationContext());
        initImageLoader(getApplicationContext());
        // The instance becomes visible through getInstance() from this line on, before the maps
        // below are filled.
        mApplication = this;
        // Must come before anything calls getUid, because that method does not create mSpUtil on
        // demand.
        initData();
        // Each init method calls put. Running one twice would rewrite the same keys with the same
        // ids and leave the map size unchanged.
        initFaceMap();
        initGiftMap();
        initLevelMap();
        initFansLevelMap();
        initMedalLevelMap();
        // The returned client is not used here; callers get it later through getAsyncHttpClient.
        initAsyncHttp();
        initRankLevelMap(); // 添加排名等级前面的资源图标
    }

    private void initRankLevelMap() {
        // Insertion order keeps "1" to "10" in rank order when the map is iterated.
        rankLevelMap.put("1", R.drawable.rank_1);
        rankLevelMap.put("2", R.drawable.rank_2);
        rankLevelMap.put("3", R.drawable.rank_3);
        rankLevelMap.put("4", R.drawable.rank_4);
        rankLevelMap.put("5", R.drawable.rank_5);
        rankLevelMap.put("6", R.drawable.rank_6);
        rankLevelMap.put("7", R.drawable.rank_7);
        rankLevelMap.put("8", R.drawable.rank_8);
        rankLevelMap.put("9", R.drawable.rank_9);
        rankLevelMap.put("10", R.drawable.rank_10);

    }

    public Map<String, Integer> getRankLevelMap() {
        return rankLevelMap;
    }

    public void setRankLevelMap(Map<String, Integer> rankLevelMap) {
        this.rankLevelMap = rankLevelMap;
    }

    public Map<String, Integer> getLevelMap() {
        return levelMap;
    }

    public Map<String, Integer> getFansLevelMap() {
        return fansLevelMap;
    }

    public void setFansLevelMap(Map<String, Integer> fansLevelMap) {
        this.fansLevelMap = fansLevelMap;
    }

    public Map<String, Integer> getMedalLevelMap() {
        return medalLevelMap;
    }

    public void setMedalLevelMap(Map<String, Integer> medalLevelMap) {
        this.medalLevelMap = medalLevelMap;
    }

    public void setLevelMap(Map<String, Integer> levelMap) {
        this.levelMap = levelMap;
    }

    /**
     * Prints minutes with at least one digit, then ":" and seconds padded to two digits. Zero
     * minutes are still printed because of printZeroIfSupported. For example, a period of 3
     * minutes 5 seconds prints as 3:05, and 45 seconds prints as 0:45.
     */
    public static final PeriodFormatter FORMAT_HOURS_MINUTES_SECONDS = new PeriodFormatterBuilder()
            .printZeroIfSupported().minimumPrintedDigits(1).appendMinutes()
            .printZeroIfSupported().minimumPrintedDigits(2).appendSeparator(":")
            .appendSeconds().minimumPrintedDigits(2).toFormatter();

    // 数据初始化方法
    private void initData() {
        // Opens the preference store under SP_FILE_NAME. getSpUtil would create the same object
        // lazily if this step had not run.
        mSpUtil = new SharePreferenceUtil(this, SP_FILE_NAME);
    }

    private SharePreferenceUtil mSpUtil;

    public synchronized SharePreferenceUtil getSpUtil() {
        // Synchronized, so concurrent first calls produce only one SharePreferenceUtil.
        if (mSpUtil == null) {
            mSpUtil = new SharePreferenceUtil(this, SP_FILE_NAME);
        }
        return mSpUtil;
    }

    private AsyncHttpClient asyncHttpClient;

    private AsyncHttpClient initAsyncHttp() {
        // The client is built only once. Later calls return the existing client, together with its
        // URL-encoding setting.
        if (null == asyncHttpClient) {
            asyncHttpClient = new AsyncHttpClient() {
                // The client hands every request one shared context, in which parallel requests
                // overwrite each other's connection ("Connection has been shut down"); each request
                // gets its own context that reads the shared one (cookies) underneath.
                @Override
                protected AsyncHttpRequest newAsyncHttpRequest(DefaultHttpClient client, HttpContext httpContext,
                        HttpUriRequest uriRequest, String contentType, ResponseHandlerInterface responseHandler, Context context) {
                    // A BasicHttpContext built over a parent returns the parent's attributes when
                    // it has none of its own. Attributes set during this request stay in the new
                    // context.
                    return super.newAsyncHttpRequest(client, new BasicHttpContext(httpContext), uriRequest, contentType,
                            responseHandler, context);
                }
            };
            // URLHelper encodes each value; the client's own encoding would decode them again.
            asyncHttpClient.setURLEncodingEnabled(false);
        }
        // The client can later be swapped out through setAsyncHttpClient, and getAsyncHttpClient
        // then returns the replacement.
        return asyncHttpClient;
    }

    public static void initImageLoader(Context context) {
        // Runs worker threads at NORM_PRIORITY - 2, which is 3. The memory cache keeps one decoded
        // size per image, so a new size replaces the old one. Queued loads run last-in first-out,
        // so the most recently requested image starts first. Debug logging is switched on.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                context)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .tasksProcessingOrder(QueueProcessingType.LIFO).writeDebugLogs()
                .build();
        // Initialize ImageLoader with configuration.
        ImageLoader.getInstance().init(config);
    }

    // 根据资源ID获取资源内容
    public String getStringById(int id) {
        // Resources.getString throws Resources.NotFoundException when the id names no string
        // resource.
        return this.getResources().getString(id);
    }

    // 初始化礼物包包
    private void initGiftMap() {
        // Tokens and ids are paired by index, so the two arrays must keep the same length and
        // order. The single token here maps to R.drawable.xiandou, the same id that initFaceMap
        // gives to that token.
        String[] mGift = new String[]{"[f:965]"};
        int[] mGiftIds = new int[]{R.drawable.xiandou,};

        for (int i = 0; i < mGift.length; i++) {
            mGiftMap.put(mGift[i], mGiftIds[i]);
        }
    }

    private void initMedalLevelMap() {
        // The loop bound comes from the key array. mLevels therefore needs at least 20 entries, or
        // an ArrayIndexOutOfBoundsException is thrown at startup.
        String[] levels = new String[20];
        for (int i = 0, length = levels.length; i < length; i++) {
            // For example, i = 0 gives key "1" and i = 19 gives key "20".
            levels[i] = (i + 1) + "";
        }
        int[] mLevels = new int[]{R.drawable.vip1, R.drawable.vip2,
                R.drawable.vip3, R.drawable.vip4, R.drawable.vip5,
                R.drawable.vip6, R.drawable.vip7, R.drawable.vip8,
                R.drawable.vip9, R.drawable.vip10, R.drawable.vip11,
                R.drawable.vip12, R.drawable.vip13, R.drawable.vip14,
                R.drawable.vip15, R.drawable.vip16, R.drawable.vip17,
                R.drawable.vip18, R.drawable.vip19, R.drawable.vip20,};
        for (int i = 0, length = levels.length; i < length; i++) {
            // Key "7" sits at index 6, so it maps to R.drawable.vip7.
            medalLevelMap.put(levels[i], mLevels[i]);
        }
    }

    private void initFansLevelMap() {
        // Uses the same construction as initMedalLevelMap. Key "5" sits at index 4 and maps to
        // R.drawable.icon_fense__level5.
        String[] levels = new String[20];
        for (int i = 0, length = levels.length; i < length; i++) {
            levels[i] = (i + 1) + "";
        }
        int[] mLevels = new int[]{R.drawable.icon_fense__level1,
                R.drawable.icon_fense__level2, R.drawable.icon_fense__level3,
                R.drawable.icon_fense__level4, R.drawable.icon_fense__level5,
                R.drawable.icon_fense__level6, R.drawable.icon_fense__level7,
                R.drawable.icon_fense__level8, R.drawable.icon_fense__level9,
                R.drawable.icon_fense__level10,
                R.drawable.icon_fense__level11,
                R.drawable.icon_fense__level12,
                R.drawable.icon_fense__level13,
                R.drawable.icon_fense__level14,
                R.drawable.icon_fense__level15,
                R.drawable.icon_fense__level16,
                R.drawable.icon_fense__level17,
                R.drawable.icon_fense__level18,
                R.drawable.icon_fense__level19,
                R.drawable.icon_fense__level20,};
        for (int i = 0, length = levels.length; i < length; i++) {
            fansLevelMap.put(levels[i], mLevels[i]);
        }
    }

    // 初始化等级
    private void initLevelMap() {
        // Builds 36 keys, matched by index with the 36 ids below. For example, key "36" maps to
        // R.drawable.level_36.
        String[] levels = new String[36];
        for (int i = 0, length = levels.length; i < length; i++) {
            levels[i] = (i + 1) + "";
        }
        int[] mLevels = new int[]{R.drawable.level_1, R.drawable.level_2,
                R.drawable.level_3, R.drawable.level_4, R.drawable.level_5,
                R.drawable.level_6, R.drawable.level_7, R.drawable.level_8,
                R.drawable.level_9, R.drawable.level_10, R.drawable.level_11,
                R.drawable.level_12, R.drawable.level_13, R.drawable.level_14,
                R.drawable.level_15, R.drawable.level_16, R.drawable.level_17,
                R.drawable.level_18, R.drawable.level_19, R.drawable.level_20,
                R.drawable.level_21, R.drawable.level_22, R.drawable.level_23,
                R.drawable.level_24, R.drawable.level_25, R.drawable.level_26,
                R.drawable.level_27, R.drawable.level_28, R.drawable.level_29,
                R.drawable.level_30, R.drawable.level_31, R.drawable.level_32,
                R.drawable.level_33, R.drawable.level_34, R.drawable.level_35,
                R.drawable.level_36};
        for (int i = 0, length = levels.length; i < length; i++) {
            levelMap.put(levels[i], mLevels[i]);
        }
    }

    // 初始化表情包
    private void initFaceMap() {
        // 103 tokens, matched by position with the 103 ids in mFaceIds. Removing or inserting a
        // token means changing the id array at the same position; otherwise every later token
        // shows the wrong image.
        String[] emotion = new String[]{"[f:0]", "[f:1]", "[f:2]", "[f:3]",
                "[f:4]", "[f:5]", "[f:6]", "[f:7]", "[f:8]", "[f:9]",
                "[f:10]", "[f:11]", "[f:12]", "[f:13]", "[f:14]", "[f:15]",
                "[f:16]", "[f:17]", "[f:18]", "[f:19]", "[f:20]", "[f:21]",
                "[f:22]", "[f:23]", "[f:24]", "[f:25]", "[f:26]", "[f:27]",
                "[f:28]", "[f:29]", "[f:30]", "[f:31]", "[f:32]", "[f:33]",
                "[f:34]", "[f:35]", "[f:36]", "[f:37]", "[f:38]", "[f:39]",
                "[f:40]", "[f:41]", "[f:42]", "[f:43]", "[f:44]", "[f:45]",
                "[f:46]", "[f:47]", "[f:48]", "[f:49]", "[f:50]", "[f:51]",
                "[f:52]", "[f:53]", "[f:54]", "[f:55]", "[f:56]", "[f:57]",
                "[f:58]", "[f:59]", "[f:60]", "[f:61]", "[f:62]", "[f:63]",
                "[f:64]",
                "[f:66]", "[f:67]", "[f:68]", "[f:69]",
                "[f:71]", "[f:72]", "[f:73]", "[f:74]", "[f:75]", "[f:76]",
                "[f:77]", "[f:78]", "[f:79]", "[f:80]", "[f:81]", "[f:82]",
                "[f:83]", "[f:84]", "[f:85]", "[f:86]", "[f:87]", "[f:88]",
                "[f:89]", "[f:90]", "[f:91]", "[f:92]", "[f:93]", "[f:94]",
                "[f:95]", "[f:96]", "[f:97]", "[f:98]", "[f:99]", "[f:100]",
                "[f:101]", "[f:102]", "[f:103]",
                "[f:965]"};

        int[] mFaceIds = new int[]{R.drawable.a0, R.drawable.a1,
                R.drawable.a2, R.drawable.a3, R.drawable.a4,
                R.drawable.a5, R.drawable.a6, R.drawable.a7,
                R.drawable.a8, R.drawable.a9, R.drawable.a10,
                R.drawable.a11, R.drawable.a12, R.drawable.a13,
                R.drawable.a14, R.drawable.a15, R.drawable.a16,
                R.drawable.a17, R.drawable.a18, R.drawable.a19,
                R.drawable.a20, R.drawable.a21, R.drawable.a22,
                R.drawable.a23, R.drawable.a24, R.drawable.a25,
                R.drawable.a26, R.drawable.a27, R.drawable.a28,
                R.drawable.a29, R.drawable.a30, R.drawable.a31,
                R.drawable.a32, R.drawable.a33, R.drawable.a34,
                R.drawable.a35, R.drawable.a36, R.drawable.a37,
                R.drawable.a38, R.drawable.a39, R.drawable.a40,
                R.drawable.a41, R.drawable.a42, R.drawable.a43,
                R.drawable.a44, R.drawable.a45, R.drawable.a46,
                R.drawable.a47, R.drawable.a48, R.drawable.a49,
                R.drawable.a50, R.drawable.a51, R.drawable.a52,
                R.drawable.a53, R.drawable.a54, R.drawable.a55,
                R.drawable.a56, R.drawable.a57, R.drawable.a58,
                R.drawable.a59, R.drawable.a60, R.drawable.a61,
                R.drawable.a62, R.drawable.a63, R.drawable.a64,
                R.drawable.a66, R.drawable.a67, R.drawable.a68, R.drawable.a69,
                R.drawable.a71, R.drawable.a72, R.drawable.a73, R.drawable.a74,
                R.drawable.a75, R.drawable.a76, R.drawable.a77, R.drawable.a78,
                R.drawable.a79, R.drawable.a80, R.drawable.a81, R.drawable.a82,
                R.drawable.a83, R.drawable.a84, R.drawable.a85, R.drawable.a86,
                R.drawable.a87, R.drawable.a88, R.drawable.a89, R.drawable.a90,
                R.drawable.a91, R.drawable.a92, R.drawable.a93, R.drawable.a94,
                R.drawable.a95, R.drawable.a96, R.drawable.a97, R.drawable.a98,
                R.drawable.a99, R.drawable.a100, R.drawable.a101,
                R.drawable.a102, R.drawable.a103, R.drawable.xiandou,
        };

        // The loop runs over the token array's length. An id array shorter than it throws
        // ArrayIndexOutOfBoundsException at startup, and a longer one leaves its extra ids unused.
        for (int i = 0; i < emotion.length; i++) {
            mFaceMap.put(emotion[i], mFaceIds[i]);
        }
    }

    /**
     * In-memory copy of the category history. Each setCidList call replaces it; it stays empty in
     * a new process until the first such call.
     */
    private List<String> cidList = new ArrayList<>();
    // 把用户点击的分类cid加入历史列表
    public void setCidList(String cid) {

        // Reads the stored comma-separated history and turns it into a list. Utils.addCidToList
        // then adds cid, and the joined result is written back to the store and kept in cidList.
        String cidListString;
        List<String> spList = new ArrayList<>();
        cidListString = getSpUtil().getCidListString();
        Log.i("history:", "msg:" + cidListString);
        // A null or empty stored string leaves spList empty. A single id without a comma becomes a
        // one-element list, and "3,7" splits into ["3", "7"].
        if (!TextUtils.isEmpty(cidListString)) {
            if (cidListString.contains(",")) {
                String[] msgs = cidListString.split(",");
                spList = Arrays.asList(msgs);
            } else {
                spList.add(cidListString);
            }
        }
        Log.i("history:", "cid:" + cid);
        // spList is replaced by whatever list addCidToList returns, and that list is what gets
        // stored and cached.
        spList = Utils.addCidToList(spList,cid);
        String cidListString1 = Utils.getCidListString(spList);
        Log.i("history:",  "cidListString1:" + cidListString1);
        getSpUtil().setCidListString(cidListString1);
        // Later getCidList calls return this list without reading the preference store again.
        cidList = spList;
    }
    public List getCidList() {
        // Returns the list cached by the last setCidList call in this process, not the stored
        // string. The list is typed as a raw List, and its elements are Strings.
        return cidList;
    }
}
