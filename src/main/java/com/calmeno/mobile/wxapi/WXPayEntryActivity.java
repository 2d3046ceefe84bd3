package com.calmeno.mobile.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.calmeno.mobile.app.MainApplication;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信支付结果: WeChat's pay result code (0, -1, -2) is stored as the recharge status, which
 * PayActivity reads, and the screen closes.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.handleIntent(getIntent(), this);
    }

    @Override
    public void onResp(BaseResp resp) {
        MainApplication.getInstance().getSpUtil().setRechargeStatue(String.valueOf(resp.errCode));
        finish();
    }
}
