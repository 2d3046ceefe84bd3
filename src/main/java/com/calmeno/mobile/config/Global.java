/*
 * Holds app-wide constants: int codes, mostly written in hex, regex patterns, and bundle,
 * preference and action keys, plus two writable static fields. Every member is static, so code
 * reads them as Global.X without an instance. Several codes share one value; for example FINISH,
 * REFUSH_UI, CHANNEL_RESULT and NET_WIFI are all 5. Java rejects duplicate case labels, so a
 * single switch cannot list two of them.
 */
package com.calmeno.mobile.config;

public class Global {
    public static final String AK = "YOUR_AK";
    public static final String SK = "YOUR_SK";
    public static final String REGEX_AT_USER = "@([^\\s:：,，.。@]+)$*";
    /**
     * Matches a bracketed a followed by one to three digits: "[a7]" and "[a123]" match, "[a1234]"
     * does not.
     */
    public static final String FACE_PATTERN = "\\[a\\d{1,3}\\]";
    /**
     * Eleven digits: 1, then 3, 5, 6 or 8, then nine more; with no anchors, find() can match
     * inside a longer run of digits.
     */
    public static final String REGEX_PHONE = "[1][3568]\\d{9}";

    public static final String BUNDLE_COLLECTION = "bundle_collection";
    public static final String BUNDLE_SUBSCRIPTIONS = "bundle_subscriptions";
    public static final String BUNDLE_LIVE = "bundle_live";
    public static final String BUNDLE_GAME = "bundle_game";
    public static final String BUNDLE_REGIST = "reg";
    /**
     * The value begins with a space, so a lookup only works through this constant, not a retyped
     * key.
     */
    public static final String BUNDLE_TITLE_NAME = " bundle_title_name";
    public static final String BUNDLE_PHONE_TEST = "bundle_phone_test";
    public static final String BUNDLE_FIND_PASSWORD = "pwd";
    public static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
/**
 * Unlike the constants around it, this field is writable and starts at 1, so any reader sees
 * whatever value was last assigned.
 */
public static int crrentActivity = 1;
    public static boolean IS_FIRST_SHOW = true;
    /**
     * These are 32 and 33; REMOVE_PUSH_VIEW and REMOVE_PUSH_VIEW_H continue the run at 34 and 35.
     */
    public static final int REFUSH_CONNECT_UI = 0x20;
    public static final int REFUSH_CONNECT_UI_FOTTOM = 0x21;

    public static final int CHAT_TYPE = 0;
    public static final int CHAT_GROUP_TYPE = 1;

    public static final int SCREEN_V = 0x17;
    public static final int SCREEN_H = 0x18;


    public static final int NET_NO = 0x1;
    public static final int NET_2G = 0x2;
    public static final int NET_3G = 0x3;
    public static final int NET_4G = 0x4;
    public static final int NET_WIFI = 0x5;
    public static final int NET_UNKNOWN = 0x6;

    /**
     * Not in sequence: FINISH and REFUSH_UI are both 5, SEND_LAYOUT_GONO is 4 like LIST_RELOAD,
     * and FAILD is 101.
     */
    public static final int LAYOUT_GONO = 0x1;
    public static final int GONO_LOADING = 0x3;
    public static final int PROGRESS = 0x6;
    public static final int FINISH = 0x5;
    public static final int FAILD = 0x65;
    public static final int SEND_LAYOUT_GONO = 0x4;
    public static final int REFUSH_UI = 0x5;

    /**
     * NONE is 103; with SUCCESS 100, FAILD 101, WRONG 102 and REPEAT 104 it forms the 100 to 104
     * result codes.
     */
    public static final int NONE = 0x67;
    public static final int LIST_RELOAD = 0x4;
    public static final int SUCCESS = 0x64;
    public static final int SUCCESS_1 = 0x3e9;
    public static final int EXECUTE_CODE_ONE = 1;
    public static final int EXECUTE_CODE_TWO = 2;
    public static final int EXECUTE_CODE_THREE = 3;
    /**
     * FOUR is 6 and FIVE is 7, not 4 and 5, so compare against the constants rather than counting.
     */
    public static final int EXECUTE_CODE_FOUR = 6;
    public static final int EXECUTE_CODE_FIVE = 7;
    public static final int NOT_FRIENDS = 0x0;
    public static final int MY_FRIENDS = 0x1;
    /**
     * CHANNEL_RESULT 5, LIVE_INFO 6 and POMELO_CONNECT_INFO 8 share their values with FINISH,
     * PROGRESS and CONNECT_STATE_UNAVAILABLE.
     */
    public static final int CHANNEL_RESULT = 0x5;
    public static final int LIVE_INFO = 0x6;
    public static final int POMELO_CONNECT_INFO = 0x8;
    public static final int POMELO_MESSAGE = 0x10;
    public static final int POMELO_SEND_MESSAGE = 0x11;
    public static final int POMELO_REFUSH_UI = 0x9;

    public static final int SEND_DANMU = 0x13;
    public static final int SPEED_SHOW = 0x14;
    public static final int SPEED_HIDE = 0x15;
    public static final int TIME = 0x16;
    /**
     * TIMECHANGE is 16, the same as POMELO_MESSAGE, and breaks the 19 to 22 run of its neighbours.
     */
    public static final int TIMECHANGE = 0x10;
    public static final int MEDIA_PLAY = 0x7;

    public static final int AUTO_SCROLL = 0x2;


    public static final String SEND_GIFT = "send_gift_list";
    public static final int WRONG = 0x66;
    public static final int REPEAT = 0x68;

    /**
     * PREFERENCE_FILE and ACTION_SETTINGS_CHANGED are PKG_NAME with a suffix appended, so all
     * three must change together.
     */
    public static final String PREFERENCE_FILE = "pl.com.android.networkspeedindicator_preferences";
    public static final String KEY_FORCE_UNIT = "force_unit";
    public static final String KEY_HIDE_UNIT = "hide_unit";
    public static final String KEY_HIDE_NETWORK_TYPE = "hide_network_type";
    public static final String KEY_HIDE_INACTIVE = "hide_inactive";
    /**
     * These defaults pair with the keys above; KEY_HIDE_NETWORK_TYPE has no default here.
     */
    public static final int DEF_FORCE_UNIT = 0;
    public static final boolean DEF_HIDE_UNIT = false;
    public static final boolean DEF_HIDE_INACTIVE = false;
    public static final String PKG_NAME = "pl.com.android.networkspeedindicator";

    public static final String ACTION_SETTINGS_CHANGED = "pl.com.android.networkspeedindicator.changed";

    public static final int EVENT_PLAY = 0x0;



    public static final String Db_NAME = "calmeno.db";
    public static final String DEFAULT_SUB_ENCODING = "auto";
    public static final boolean DEFAULT_SUB_SHADOW = true;
    public static final boolean DEFAULT_SUB_SHOWN = true;
    /**
     * HTTP_TIME_OUT and noResponseTime are both 30000 but separate, so changing one leaves the
     * other as it is.
     */
    public static final int HTTP_TIME_OUT = 30000;




    /**
     * Ends in "://", so text appended to it forms the rest of a URI.
     */
    public static final String COM_GAMEDITU_MENTION = "com.gameditu.mention://";
    public static final int noResponseTime = 30000;
    public static final int RE_CONNECT_POMELO = 0x19;
    public static final int SHOW_LOADING = 0x12;
    /**
     * Connection states 6, 7 and 8 reuse the values of PROGRESS, MEDIA_PLAY and
     * POMELO_CONNECT_INFO.
     */
    public static final int CONNECT_STATE_CONNECTED = 0x6;
    public static final int CONNECT_STATE_UNCONNECTED = 0x7;
    public static final int CONNECT_STATE_UNAVAILABLE = 0x8;

    public static final boolean RECONNECT_STATE_SUCCESS = true;
    public static final boolean RECONNECT_STATE_FAIL = false;

    /**
     * 0x009 is 9, the same as POMELO_REFUSH_UI.
     */
    public static final int COUNTDOWNFINISH=0x009;

    /**
     * Each string equals its own field name.
     */
    public static final String STATE_PAUSE_ON_SCROLL = "STATE_PAUSE_ON_SCROLL";
    public static final String STATE_PAUSE_ON_FLING = "STATE_PAUSE_ON_FLING";


    public static final int REMOVE_PUSH_VIEW = 0x22;
    public static final int REMOVE_PUSH_VIEW_H = 0x23;
}
