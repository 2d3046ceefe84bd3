// Stand-in for the Weibo SDK's OAuth2 access token: token, uid, phone number and expiry, parsed
// from the sign-in result Bundle (access_token, expires_in seconds, uid, phone_num). The no-arg
// constructor, setters and getUid/getExpiresTime let a token be stored and restored.
package com.sina.weibo.sdk.auth;

import android.os.Bundle;

public class Oauth2AccessToken {

    private String token = "";
    private String uid = "";
    private String phoneNum = "";
    private long expiresTime;

    public Oauth2AccessToken() {
    }

    public static Oauth2AccessToken parseAccessToken(Bundle bundle) {
        Oauth2AccessToken accessToken = new Oauth2AccessToken();
        if (bundle == null) {
            return accessToken;
        }
        accessToken.token = nonNull(bundle.getString("access_token"));
        accessToken.uid = nonNull(bundle.getString("uid"));
        accessToken.phoneNum = nonNull(bundle.getString("phone_num"));
        String expiresIn = bundle.getString("expires_in");
        if (expiresIn != null && !expiresIn.isEmpty()) {
            try {
                accessToken.expiresTime =
                        System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000;
            } catch (NumberFormatException e) {
                accessToken.expiresTime = 0;
            }
        }
        return accessToken;
    }

    public boolean isSessionValid() {
        return !token.isEmpty() && System.currentTimeMillis() < expiresTime;
    }

    public String getToken() {
        return token;
    }

    public String getUid() {
        return uid;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public long getExpiresTime() {
        return expiresTime;
    }

    public void setToken(String token) {
        this.token = nonNull(token);
    }

    public void setUid(String uid) {
        this.uid = nonNull(uid);
    }

    public void setExpiresTime(long expiresTime) {
        this.expiresTime = expiresTime;
    }

    private static String nonNull(String value) {
        return value == null ? "" : value;
    }
}
