/*
 * Typed getters and setters over one private SharedPreferences file named by the caller. Every
 * setter except setSinaToken goes through put, which picks the editor method from the value's
 * runtime type. Getters supply their own defaults when a key is absent, so a fresh install reads
 * values such as tanMu true, danmuLocation "top" and liveAddress 1.
 */
package com.calmeno.mobile.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.calmeno.mobile.http.URLHelper;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;

/**
 * The app's stored settings and session values, in one SharedPreferences file.
 */
public class SharePreferenceUtil {
    /**
     * Instances opened with the same file name share the stored values.
     */
    private final SharedPreferences sp;

    public SharePreferenceUtil(Context context, String file) {
        sp = context.getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    /**
     * Boolean, Integer and Long get typed puts; anything else is cast to String, so a value of
     * another type throws ClassCastException. A null value reaches putString, which removes the
     * key.
     */
    private void put(String key, Object value) {
        SharedPreferences.Editor editor = sp.edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            editor.putString(key, (String) value);
        }
        // apply() updates the in-memory values at once and writes to disk in the background, so a
        // getter right after a setter already sees the new value.
        editor.apply();
    }

    public String getUid() { return sp.getString("uid", null); }
    public void setUid(String uid) { put("uid", uid); }

    /** The stored openid, else the one derived from the uid. */
    public String getOpenid() {
        String openid = sp.getString("openid", null);
        // Nothing is stored by this fallback; each call without a stored openid derives it again
        // through URLHelper.
        return openid != null ? openid : URLHelper.getInstance().getOpenId(getUid());
    }
    public void setOpenid(String openid) { put("openid", openid); }

    /**
     * Defaults to "" rather than null, so a fresh install reads an empty history string.
     */
    public String getCidListString() { return sp.getString("cidList", ""); }
    public void setCidListString(String cids) { put("cidList", cids); }

    public int getIntentNum() { return sp.getInt("intentNum", 0); }
    public void setIntentNum(int num) { put("intentNum", num); }
    public int getNumber() { return sp.getInt("number", 0); }
    public void setNumber(int number) { put("number", number); }
    public String getGid() { return sp.getString("gid", null); }
    public void setGid(String gid) { put("gid", gid); }
    public String getCid() { return sp.getString("cid", null); }
    public void setCid(String cid) { put("cid", cid); }

    public boolean getPreviousRoomFlag() { return sp.getBoolean("previousRoomFlag", false); }
    public String getPreviousRoomGid() { return sp.getString("previousRoomGid", null); }
    public String getPreviousRoomCid() { return sp.getString("previousRoomCid", null); }
    /**
     * Two separate puts, so the gid and cid are written by two apply calls rather than one edit.
     */
    public void setPreviousRoom(String gid, String cid) { put("previousRoomGid", gid); put("previousRoomCid", cid); }

    public boolean getTanMu() { return sp.getBoolean("tanMu", true); }
    public void setTanMu(boolean on) { put("tanMu", on); }
    public String getDanmuLocation() { return sp.getString("danmuLocation", "top"); }
    public void setDanmuLocation(String location) { put("danmuLocation", location); }
    public int getFaceEffect() { return sp.getInt("faceEffect", 0); }
    public boolean isHd() { return sp.getBoolean("hd", true); }
    public void setHd(boolean hd) { put("hd", hd); }
    public boolean getTuiSong() { return sp.getBoolean("tuiSong", true); }
    public void setTuiSong(boolean on) { put("tuiSong", on); }

    public String getHmCookieId() { return sp.getString("hmCookieId", null); }
    public void setHmCookieId(String id) { put("hmCookieId", id); }

    public void setBindStatue(int statue) { put("bindStatue", statue); }
    public String getOrder() { return sp.getString("order", ""); }
    public void setOrder(String order) { put("order", order); }
    public String getMoney() { return sp.getString("money", null); }
    public void setMoney(String money) { put("money", money); }
    /** "0" WeChat Pay sent, "-1" failed, "-2" cancelled, "1" nothing pending (also before any payment). */
    public String getRechargeStatue() { return sp.getString("rechargeStatue", "1"); }
    /**
     * Stored as text, so callers compare against the strings listed above, not numbers.
     */
    public void setRechargeStatue(String statue) { put("rechargeStatue", statue); }
    public String getOrderNum() { return sp.getString("orderNum", null); }
    public void setOrderNum(String orderNum) { put("orderNum", orderNum); }
    public void setBetTime(long time) { put("betTime", time); }

    public int getQingXiDu() { return sp.getInt("qingXiDu", 0); }
    public void setQingXiDu(int value) { put("qingXiDu", value); }
    public int getZhenShu() { return sp.getInt("zhenShu", 0); }
    public void setZhenShu(int value) { put("zhenShu", value); }
    public int getV_or_H() { return sp.getInt("vOrH", 0); }
    public void setV_or_H(int value) { put("vOrH", value); }
    /** The push line: 1 = stream_url_cn (the default line), 2 = stream_url. */
    public int getLiveAddress() { return sp.getInt("liveAddress", 1); }
    public void setLiveAddress(int line) { put("liveAddress", line); }

    /** The Weibo token kept for sharing (token and expiry). */
    public Oauth2AccessToken getSinaToken() {
        // With nothing stored, the token text is "" and the expiry is 0.
        Oauth2AccessToken token = new Oauth2AccessToken();
        token.setToken(sp.getString("sinaToken", ""));
        token.setExpiresTime(sp.getLong("sinaExpires", 0));
        return token;
    }
    public void setSinaToken(Oauth2AccessToken token) {
        // Token and expiry are written in one edit, so they are always saved together.
        sp.edit().putString("sinaToken", token.getToken()).putLong("sinaExpires", token.getExpiresTime()).apply();
    }
}
