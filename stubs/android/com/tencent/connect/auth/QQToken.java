// Stand-in for the Tencent QQ open SDK's session token: app id, openid, access token and expiry,
// plus the name the person signed in with at the stand-in authorization dialog.
package com.tencent.connect.auth;

public class QQToken {

    private final String appId;
    private final String openId;
    private final String accessToken;
    private final long expiresAtMillis;
    private final String accountName;

    public QQToken(String appId, String openId, String accessToken, long expiresAtMillis,
            String accountName) {
        this.appId = appId;
        this.openId = openId;
        this.accessToken = accessToken;
        this.expiresAtMillis = expiresAtMillis;
        this.accountName = accountName;
    }

    public String getAppId() {
        return appId;
    }

    public String getOpenId() {
        return openId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getAccountName() {
        return accountName;
    }

    public boolean isSessionValid() {
        return accessToken != null && openId != null
                && System.currentTimeMillis() < expiresAtMillis;
    }
}
