package com.calmeno.mobile.ui.activity;

import com.calmeno.mobile.utils.DialogUtils;

/**
 * Notice type 2 blocks entry (for example while the service is down): confirming it closes the
 * app.
 */
class SystemNoticeConfirmListener implements DialogUtils.DialogClickListener {
    private final StartActivity activity;

    SystemNoticeConfirmListener(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void confirm() {
        activity.finish();
    }

    @Override
    public void cancel() {
        confirm();
    }
}
