/*
 * Covers going live from the anchor side: the one-tap button that builds a push address and opens
 * the software-codec streamer, the broadcast screen that connects to chat and times the session,
 * and the summary screen that shows that time. The live time is kept on the application object,
 * which is how the broadcast screen hands it to the summary; with no broadcast it reads 00:00:00.
 */
package com.calmeno.mobile.anchor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.calmeno.mobile.R;
import com.calmeno.mobile.app.MainApplication;
import com.calmeno.mobile.ui.activity.FinishLiveActivity;
import com.calmeno.mobile.ui.activity.StartLiveActivity;
import com.calmeno.mobile.ui.activity.StartLiveButtonActivity;
import com.calmeno.server.Json;
import com.demo.Config;
import com.demo.SWCodecCameraStreamingActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

/** One-tap start, broadcast with the recorder SDK and chat overlay, the summary. */
public class StartLiveTest extends AnchorTest {

    @Test
    public void oneTapStart() {
        login("1");
        StartLiveButtonActivity viewer = open(StartLiveButtonActivity.class);
        click(viewer, R.id.start_live);
        // Uid 1 has no room, so the button stops at a toast and starts nothing.
        waitToast("您还没有直播间");

        login("11");
        StartLiveButtonActivity a = open(StartLiveButtonActivity.class);
        click(a, R.id.start_live);
        android.content.Intent stream = next(a);
        assertEquals(SWCodecCameraStreamingActivity.class.getName(), stream.getComponent().getClassName());
        String key = Json.str(server.state().findRoom("101"), "publish_key");
        // The push address is the room id on the local RTMP server, with the room's stored
        // publish_key as key.
        assertTrue(stream.getStringExtra(Config.EXTRA_KEY_STREAM_JSON).contains("rtmp://127.0.0.1/live/101?key=" + key));
        assertTrue(a.isFinishing());
    }

    @Test
    public void broadcastWithChatThenSummary() {
        login("11");
        StartLiveActivity a = open(StartLiveActivity.class);
        // the host shows the window (Robolectric leaves its visibility GONE), so the timer can run
        a.getWindow().getDecorView().dispatchWindowVisibilityChanged(View.VISIBLE);
        click(a, R.id.img_StartLive);
        // The chronometer becomes visible once pushing has started.
        waitFor(() -> a.findViewById(R.id.myChronometer).getVisibility() == View.VISIBLE);
        waitFor(() -> "弹幕连接成功......".equals(text(a.getWindow().getDecorView(), R.id.chat_connect_tv1)));
        server.broadcast("101", Json.obj("msg_type", "msg", "msg_content", Json.obj("uid", "1", "username", "Lina", "content", "主播加油")));
        server.broadcast("101", Json.obj("msg_type", "gift", "msg_content", Json.obj("uid", "2", "username", "Bob", "gift_name", "火箭", "amount", 2)));
        ListView chat = a.findViewById(R.id.danmu_listview);
        // One row is for the chat message and one for the gift, in broadcast order.
        waitFor(() -> rows(chat) == 2);
        assertEquals("Lina: 主播加油", text(row(chat, 0), R.id.danmu_textView));
        // Gift rows show the sender, the gift name and the amount as x2.
        assertEquals("Bob:送给主播 火箭 x2", text(row(chat, 1), R.id.danmu_textView));
        click(a, R.id.flash);
        click(a, R.id.change);
        waitFor(() -> {
            // Each poll advances the main looper's clock by one second, so the chronometer ticks
            // without real waiting. The fixed-width HH:MM:SS string compares correctly as text.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            String t = MainApplication.getInstance().getLiveTime();
            return t != null && t.compareTo("00:00:03") >= 0;
        });
        // Kept for comparison with the summary, which must show the same value.
        String liveTime = MainApplication.getInstance().getLiveTime();

        click(a, R.id.img_back);
        // Leaving asks for confirmation, and only the positive button finishes the broadcast.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(FinishLiveActivity.class.getName(), next(a).getComponent().getClassName());
        assertTrue(a.isFinishing());
        FinishLiveActivity f = open(FinishLiveActivity.class);
        assertEquals("直播时长：" + liveTime, text(f.getWindow().getDecorView(), R.id.liveTime_tv));
        click(f, R.id.btn_close_live);
        assertTrue(f.isFinishing());
    }

    @Test
    public void noPushAddressAndSummaryWithoutTime() {
        login("1");
        StartLiveActivity a = open(StartLiveActivity.class);
        click(a, R.id.img_StartLive);
        // Uid 1 has no push address, so starting fails with a toast and the timer never runs.
        waitToast("推流失败，请退出重试");
        FinishLiveActivity f = open(FinishLiveActivity.class);
        assertEquals("直播时长：00:00:00", text(f.getWindow().getDecorView(), R.id.liveTime_tv));
    }
}
