/*
 * Checks two share paths. A room built as a LiveBean from JSON is shared through the share panel's
 * first item, whose confirmation dialog must mention the room name and number before success is
 * toasted. The Weibo entry screen is authorised through a dialog and waits for a valid stored
 * token before confirming the share.
 */
package com.calmeno.mobile.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import com.calmeno.mobile.app.MainApplication;
import com.calmeno.mobile.bean.LiveBean;
import com.calmeno.mobile.utils.JsonUtil;
import com.calmeno.mobile.utils.ShareUtil;
import com.calmeno.mobile.wxapi.XinaShareEntryActivity;

import org.junit.Test;

/** Share a room from the share panel (QQ stand-in) and to Weibo (XinaShareEntryActivity). */
public class ShareTest extends AccountTest {

    @Test
    public void sharesTheRoomToQq() {
        Activity host = start(Activity.class);
        // The headimg URL points at the test server so the image the share uses can be served.
        LiveBean room = JsonUtil.newInstance().fromJson("{\"data\":{\"headimg\":\"" + server.baseUrl()
                + "img/a.png\",\"channel\":\"Lina的直播间\",\"room_number\":\"1001\"}}", LiveBean.class);
        new ShareUtil(host, room).share();
        // Item 0 of the share panel opens the QQ confirmation dialog read next.
        shadowOf(dialog()).clickOnItem(0);
        AlertDialog qq = dialog();
        assertTrue(shadowOf(qq).getMessage().toString().contains("Lina的直播间正在直播间1001开播啦~"));
        qq.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitToast("分享成功");
    }

    @Test
    public void sharesToWeiboAfterAuthorizing() {
        Intent i = new Intent().putExtra("userName", "Lina").putExtra("roomId", "1001");
        start(XinaShareEntryActivity.class, i);
        answer("lina@weibo");
        // The token is stored asynchronously after authorising, so the test waits for a valid
        // session before confirming.
        waitFor(() -> MainApplication.getInstance().getSpUtil().getSinaToken().isSessionValid());
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitToast("分享成功！");
    }
}
