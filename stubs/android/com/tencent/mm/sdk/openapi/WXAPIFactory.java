// Stand-in for the WeChat open SDK's API factory. The handle it makes stands for an installed
// WeChat that accepts well-formed requests (sendReq answers whether the request was complete). No
// share result ever arrives; a payment is never made: WeChat answers it as cancelled by the user
// (-2), sent to the app's wxapi.WXPayEntryActivity, so an order sent to it stays unpaid.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;

public class WXAPIFactory {

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, false);
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new StandInApi(context, appId);
    }

    private static final class StandInApi implements IWXAPI {

        private static final String ERR_CODE = "wechat_stand_in_err_code";

        private final Context context;
        private String registeredAppId;

        StandInApi(Context context, String appId) {
            this.context = context;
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
            boolean sent = registeredAppId != null && req != null && req.checkArgs();
            if (sent && req instanceof PayReq) {
                context.startActivity(new Intent().setClassName(context, context.getPackageName() + ".wxapi.WXPayEntryActivity")
                        .putExtra(ERR_CODE, -2).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
            return sent;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            if (intent == null || !intent.hasExtra(ERR_CODE)) {
                return false;
            }
            BaseResp resp = new BaseResp();
            resp.errCode = intent.getIntExtra(ERR_CODE, -1);
            handler.onResp(resp);
            return true;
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
