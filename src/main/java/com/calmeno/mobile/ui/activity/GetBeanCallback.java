/*
 * Handles the reply to the bean claim request. Only a successful reply with status 1 plays the
 * "仙豆+5" animation, copies the new balance into the room data and restarts the chat helper's
 * countdown.
 */
package com.calmeno.mobile.ui.activity;

import com.calmeno.mobile.bean.GetBeanBean;
import com.calmeno.mobile.callback.IResultCallBack;
import com.calmeno.mobile.utils.JsonUtil;

/**
 * Reply of the bean claim (get_min_task): shows "仙豆+5", the new balance and restarts the
 * countdown to the next claim.
 */
class GetBeanCallback implements IResultCallBack {
    private final PlayerActivity activity;

    GetBeanCallback(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void getResult(int code, String result, int executecode) {
        // Any code other than 100 is a failed request and is ignored silently.
        if (code != 100) {
            return;
        }
        activity.getBeanBean = JsonUtil.newInstance().fromJson(result, GetBeanBean.class);
        // getBeanBean is kept on the activity even when status is not 1, but nothing else changes
        // then.
        if (activity.getBeanBean.getStatus() == 1) {
            activity.showBeanAnimation();
            activity.liveBean.getData().setYe(activity.getBeanBean.getData().getYe());
            // The null check allows for a room whose chat helper has not been created, so the
            // countdown is skipped there.
            if (activity.chatHelper != null) {
                activity.chatHelper.reCountTime(activity.getBeanBean.getData().getNext_times());
            }
        }
    }
}
