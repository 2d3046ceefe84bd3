package com.calmeno.mobile.ui.activity;

import android.os.Bundle;

import com.calmeno.mobile.app.MainApplication;
import com.calmeno.mobile.utils.DialogUtils;
import com.calmeno.mobile.utils.Utils;

/**
 * "Log in to chat?" confirmed: opens LoginActivity with this room (intent number 1, intCid, intGid),
 * as the guess panel's log-in prompt does.
 */
class LoginConfirmListener implements DialogUtils.DialogClickListener {
    private final PlayerActivity activity;

    LoginConfirmListener(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void confirm() {
        MainApplication.getInstance().getSpUtil().setIntentNum(1);
        Bundle bundle = new Bundle();
        bundle.putString("intCid", MainApplication.getInstance().getCid());
        bundle.putString("intGid", MainApplication.getInstance().getGid());
        bundle.putInt("number", 1);
        Utils.startActivity(activity, LoginActivity.class, bundle);
    }

    @Override
    public void cancel() {
    }
}
