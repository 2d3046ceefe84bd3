package com.calmeno.mobile.ui.activity;

import com.calmeno.mobile.utils.DialogUtils;

/**
 * Notice type 1: once the user has read it, the app goes on to the main screen.
 */
class SystemNoticeOkListener implements DialogUtils.DialogClickListener {
    private final StartActivity activity;

    SystemNoticeOkListener(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void confirm() {
        new Thread(new MainJumpRunnable(activity)).start();
    }

    @Override
    public void cancel() {
        confirm();
    }
}
