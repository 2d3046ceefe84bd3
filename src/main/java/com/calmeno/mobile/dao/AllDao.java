/*
 * Issues the app's shared GET requests. Each method builds a parameter map, turns it into a URL
 * with URLHelper and starts the request through BaseDao. The old-API calls go through get(). The
 * task and message calls use getUrlNew, which adds a token. The user-bound calls start from
 * userMap, which reads the current uid each time.
 */
package com.calmeno.mobile.dao;

import com.calmeno.mobile.app.MainApplication;
import com.calmeno.mobile.base.BaseDao;
import com.calmeno.mobile.callback.IResultCallBack;
import com.calmeno.mobile.http.URLHelper;

import java.util.Map;
import java.util.TreeMap;

/**
 * The app's shared requests; each reply reaches the callback's getResult(100/101, body, code).
 */
public class AllDao extends BaseDao {

    /**
     * The code is passed with the callback and comes back with each reply, so one callback can
     * tell several AllDao instances apart.
     */
    public AllDao(IResultCallBack callBack, int code) {
        setIResultCallBack(callBack, code);
    }

    /**
     * A null map gives a URL with only the action parameter.
     */
    private void get(String action, Map<String, String> map) {
        setUrl(URLHelper.getInstance().getUrl(action, map)).getRequest();
    }

    /** 首页轮播图 */
    public void getBanner() {
        get("get_banner", null);
    }

    /** 娱乐头部的热门标签 */
    public void getLabels() {
        get("get_labels", null);
    }

    /** 首页各游戏分类及其直播间 */
    public void getRecGames() {
        get("get_rec_games", null);
    }

    /** 全部游戏 */
    public void getGamelists() {
        get("get_gamelists", null);
    }

    /** 直播间信息 */
    public void getLive(String gid, String cid) {
        // A TreeMap keeps the keys sorted; URLHelper also sorts them, so the query order is
        // alphabetical either way.
        Map<String, String> map = new TreeMap<String, String>();
        map.put("gid", gid);
        map.put("cid", cid);
        map.put("t", "a");
        map.put("tt", "a");
        // A null uid (no one logged in) is sent as an empty value, because URLHelper encodes null
        // as "".
        map.put("uid", MainApplication.getInstance().getUid());
        get("get_live", map);
    }

    /** uid and mp_openid of the logged-in user, plus key/value pairs. */
    private Map<String, String> userMap(String... kv) {
        Map<String, String> map = new TreeMap<String, String>();
        map.put("uid", MainApplication.getInstance().getUid());
        map.put("mp_openid", URLHelper.getInstance().getOpenId(MainApplication.getInstance().getUid()));
        // Reads kv in key/value pairs. An odd trailing key has no value and is skipped. Example:
        // ("cid","9","tid","4") adds cid=9 and tid=4 to uid and mp_openid.
        for (int i = 0; i + 1 < kv.length; i += 2) {
            map.put(kv[i], kv[i + 1]);
        }
        return map;
    }

    /** 取消订阅: cid 直播间, tid 主播 */
    public void desrcChannel(String cid, String tid) {
        get("desrc_channel", userMap("cid", cid, "tid", tid));
    }

    /** 解除禁言: uid 被禁言的用户, cid 直播间; op_uid 是当前用户 */
    public void banUserCancel(int uid, int cid) {
        // userMap put the current user's uid under "uid" and, here, also under op_uid.
        Map<String, String> map = userMap("cid", cid + "", "op_uid", MainApplication.getInstance().getUid());
        // This must come after userMap. It overwrites "uid" with the muted user's id, so the
        // server gets the target in uid and the operator in op_uid.
        map.put("uid", uid + "");
        get("ban_user_cancel", map);
    }

    /** 当前用户信息 */
    public void loadUserInfo() {
        get("get_userinfo", userMap());
    }

    /** 任务列表 */
    public void loadTaskList() {
        // Goes through getUrlNew, so a token over the sorted parameters is appended.
        setUrl(URLHelper.getInstance().getUrlNew("task", "getTaskList", userMap())).getRequest();
    }

    /** 领取任务奖励 */
    public void getTaskReward(String id) {
        setUrl(URLHelper.getInstance().getUrlNew("task", "getReward", userMap("id", id))).getRequest();
    }

    /** 每日签到 */
    public void signIn() {
        setUrl(URLHelper.getInstance().getUrlNew("task", "signIn", userMap())).getRequest();
    }

    /** 系统消息，按页 */
    public void getMessages(String page) {
        setUrl(URLHelper.getInstance().getUrlNew("user", "getMessages", userMap("page", page))).getRequest();
    }

    /** 删除一条消息 */
    public void delMessage(String id) {
        setUrl(URLHelper.getInstance().getUrlNew("user", "delMessage", userMap("id", id))).getRequest();
    }
}
