/*
 * Handles each polled subscription reply. It shows a notice for at most one room per reply: the
 * first listed room that is not the current room, not the notice already shown and not shown
 * earlier by this callback. That room becomes pushInfo before showPushView is called.
 */
package com.calmeno.mobile.ui.activity;

import com.calmeno.mobile.bean.PushBean;
import com.calmeno.mobile.bean.PushInfoBean;
import com.calmeno.mobile.callback.IResultCallBack;
import com.calmeno.mobile.utils.JsonUtil;

import java.util.HashSet;
import java.util.Set;

/**
 * Reply of get_push_sub: the first subscribed live room other than this one, not shown before,
 * slides in as a notice.
 */
class PushSubscribeCallback implements IResultCallBack {
    private final PlayerActivity activity;
    /**
     * Remembers every room already announced for as long as this callback lives, so a room is
     * never announced twice by it.
     */
    private final Set<Object> shownRoomIds = new HashSet<>();

    PushSubscribeCallback(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void getResult(int code, String result, int executecode) {
        // liveBean is needed to know the current room's id, so replies that arrive before the room
        // is loaded are dropped.
        if (code != 100 || activity.liveBean == null) {
            return;
        }
        activity.pushBean = JsonUtil.newInstance().fromJson(result, PushBean.class);
        if (activity.pushBean.getStatus() != 1 || activity.pushBean.getData() == null) {
            return;
        }
        for (PushInfoBean info : activity.pushBean.getData()) {
            // Example: rooms [A current, B already shown, C] skip A and B, then C is recorded, set
            // as pushInfo and shown. Any later rooms wait for the next poll.
            if (info.getRoomID() != activity.liveBean.getData().getId()
                    && (activity.pushInfo == null || activity.pushInfo.getRoomID() != info.getRoomID())
                    && !shownRoomIds.contains(info.getRoomID())) {
                shownRoomIds.add(info.getRoomID());
                activity.pushInfo = info;
                activity.showPushView();
                return;
            }
        }
    }
}
