// Stand-in for the WeChat open SDK's API factory. The handle it makes stands for an installed
// WeChat that accepts well-formed requests (sendReq answers whether the request was complete) and
// never answers back: no share result and no payment result ever arrive, so an order sent to it
// stays unpaid.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class WXAPIFactory {

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, false);
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new StandInApi(appId);
    }

    private static final class StandInApi implements IWXAPI {

        private String registeredAppId;

        StandInApi(String appId) {
            this.registeredAppId = appId;
        }

        @Override
        public boolean registerApp(String appId) {
            if (appId == null || appId.isEmpty()) {
                return false;
            }
            registeredAppId = appId;
            return true;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            return registeredAppId != null && req != null && req.checkArgs();
        }

        @Override
        public boolean isWXAppInstalled() {
            return true;
        }

        @Override
        public boolean isWXAppSupportAPI() {
            return true;
        }
    }
}
