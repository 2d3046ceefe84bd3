package com.calmeno.mobile.ui;

import com.calmeno.mobile.config.UpdateState;
import com.calmeno.mobile.utils.DialogUtils;

/**
 * The update dialog: "download now" starts the download of the new version.
 */
class UpdateClickListener implements DialogUtils.DialogClickListener {
    private final MainActivity activity;

    UpdateClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void confirm() {
        UpdateState.updating = true;
        activity.startDownload(activity.versionBean.getData().getDownload());
    }

    @Override
    public void cancel() {
    }
}
