/*
 * Opens rooms in PlayerActivity and its portrait subclass against the test server's streams and
 * checks player behaviour: line and quality switching, pause and reload, rotation and lock,
 * retries of a broken stream, subscribing, reporting, room info, viewer count, recommendations and
 * push notices. open launches a player the way room lists do. playing reads the stream text only
 * while the video view plays. field reads private PlayerActivity members such as the popups. Popup
 * bars are built directly on the activity under test, so their buttons act on the same player
 * instance.
 */
package com.calmeno.mobile.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calmeno.mobile.AppTest;
import com.calmeno.mobile.R;
import com.calmeno.mobile.app.MainApplication;
import com.calmeno.mobile.ui.activity.IosVerticalPlayerActivity1;
import com.calmeno.mobile.ui.activity.PlayerActivity;
import com.calmeno.mobile.ui.fragment.RoomInfoFragment;
import com.calmeno.mobile.ui.weight.PlayerBottomBarPW;
import com.calmeno.mobile.ui.weight.PlayerCheckScreenPW;
import com.calmeno.mobile.ui.weight.PlayerLockScreenPW;
import com.calmeno.mobile.ui.weight.PlayerTopBarPW;
import com.calmeno.mobile.ui.weight.VideoView;
import com.calmeno.server.Json;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

/** Watching a room: stream, portrait rooms, subscribe, room info, report/viewers/recommend/push. */
public class PlayerTest extends AppTest {


    /** Opens a player the way the room lists do: activity number, then Bundle{gid, cid}. */
    private <T extends PlayerActivity> ActivityController<T> open(Class<T> cls, int num, String gid, String cid) {
        // The activity number is stored on the application before launch. PlayerActivity tests
        // pass 0 and the portrait room passes 2.
        MainApplication.getInstance().setActivityNum(num);
        Bundle bundle = new Bundle();
        bundle.putString("gid", gid);
        bundle.putString("cid", cid);
        // setup runs create, start and resume, so the activity is resumed by the time the
        // controller returns.
        return Robolectric.buildActivity(cls, new Intent(RuntimeEnvironment.getApplication(), cls).putExtras(bundle)).setup();
    }

    private static String playing(Activity a) {
        VideoView v = a.findViewById(R.id.video_view);
        // Returns an empty string while nothing plays, so one comparison covers both "not playing"
        // and "playing this address". The view's text holds the stream address and, once hardware
        // decoding is on, a suffix marking it.
        return v.isPlaying() ? v.getText().toString() : "";
    }

    @SuppressWarnings("unchecked")
    private static <T> T field(Object o, String name) throws Exception {
        // Looks only among fields declared on PlayerActivity, which the portrait subclass
        // inherits. An unknown name throws NoSuchFieldException.
        Field f = PlayerActivity.class.getDeclaredField(name);
        f.setAccessible(true);
        return (T) f.get(o);
    }

    private static PopupWindow latestPopup() {
        // The application shadow keeps the last popup shown by any screen, so this returns the
        // most recent one.
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static void click(PopupWindow pw, int id) {
        pw.getContentView().findViewById(id).performClick();
    }

    private static <T extends Fragment> T fragment(FragmentActivity a, Class<T> cls) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) if (cls.isInstance(f)) return cls.cast(f);
        throw new AssertionError(cls.getSimpleName());
    }

    private void tap(View v) {
        long t = SystemClock.uptimeMillis();
        // Down and up 50 ms apart at (100, 100), using the current uptime, make one short tap.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100, 100, 0));
    }

    @Test
    public void watchStreamSwitchLinePauseReloadRotateLock() throws Exception {
        ActivityController<PlayerActivity> c = open(PlayerActivity.class, 0, "1", "101");
        PlayerActivity p = c.get();
        waitFor(() -> playing(p).startsWith("rtmp://127.0.0.1/live/101_hd"));
        // quality: the top bar (shown by a tap on the video) opens the lines list; line 2, SD
        tap(p.findViewById(R.id.video_view_fl));
        // streamPopup holds the top bar the tap just showed. Its quality row opens hd_listview,
        // which has one entry per line: two for room 101.
        click(field(p, "streamPopup"), R.id.Qingxidu_ll);
        ListView hd = p.findViewById(R.id.hd_listview);
        assertEquals(View.VISIBLE, hd.getVisibility());
        assertEquals(2, hd.getAdapter().getCount());
        hd.getAdapter().getView(1, null, hd).findViewById(R.id.lineone_sd_ll).performClick();
        waitFor(() -> playing(p).startsWith("rtmp://127.0.0.1/live2/101_sd"));
        // The choice is persisted: isHd in the shared preferences util turns false.
        assertFalse(MainApplication.getInstance().getSpUtil().isHd());
        // pause, play, reload from the bottom bar
        PlayerBottomBarPW bar = new PlayerBottomBarPW(p, p);
        // stop_iv toggles. The first tap pauses and sets the static PlayOrStop to 0, and the
        // second resumes play.
        click(bar, R.id.stop_iv);
        assertEquals("", playing(p));
        assertEquals(0, PlayerActivity.PlayOrStop);
        click(bar, R.id.stop_iv);
        waitFor(() -> !playing(p).isEmpty());
        click(bar, R.id.refresh_iv);
        // Reloading keeps the chosen line and quality.
        waitFor(() -> playing(p).startsWith("rtmp://127.0.0.1/live2/101_sd"));
        // fullscreen, orientation lock, back to portrait
        click(new PlayerCheckScreenPW(p, p), R.id.check_screen_iv);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, p.getRequestedOrientation());
        // The qualifier change plus configurationChange simulate the rotation the requested
        // orientation leads to. The activity then sets the fullscreen flag and, after layout, a
        // video frame 320 pixels high.
        RuntimeEnvironment.setQualifiers("+land");
        c.configurationChange(RuntimeEnvironment.getApplication().getResources().getConfiguration());
        assertTrue((p.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        ShadowLooper.idleMainLooper();
        assertEquals(320, p.findViewById(R.id.video_view_fl).getHeight());
        // landscape settings (the top bar's share button): hardware decoding reloads the stream
        click(new PlayerTopBarPW(p, p, null, 0, "101"), R.id.share_iv);
        click(latestPopup(), R.id.hard_decode_cb);
        waitFor(() -> playing(p).endsWith("硬解码"));
        PlayerLockScreenPW lock = new PlayerLockScreenPW(p, p);
        // The first lock tap sets the static lockStatus to 0, and the second locks the
        // orientation. Back then returns to portrait without finishing the activity.
        click(lock, R.id.screen_lock_iv);
        assertEquals(0, PlayerActivity.lockStatus);
        click(lock, R.id.screen_lock_iv);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LOCKED, p.getRequestedOrientation());
        p.onBackPressed();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, p.getRequestedOrientation());
        assertFalse(p.isFinishing());
    }

    @Test
    public void deadStreamIsRetriedTwiceThenLeft() {
        JsonObject line = server.state().findRoom("104").getAsJsonArray("streams").get(0).getAsJsonObject();
        // Points the first line of room 104 at a path where no stream exists.
        line.addProperty("HD", "/no/such/stream");
        PlayerActivity p = open(PlayerActivity.class, 0, "3", "104").get();
        // Once at least five get_live requests are seen, two ten-second looper idles must add
        // none. That shows the player has stopped retrying, and nothing plays.
        waitFor(() -> server.requests("android", "get_live").size() >= 5);
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        int n = server.requests("android", "get_live").size();
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertEquals(n, server.requests("android", "get_live").size());
        assertEquals("", playing(p));
    }

    @Test
    public void portraitRoomSubscribeAndReport() throws Exception {
        // Logged in as user 2, so the subscription is recorded under uid 2.
        login("2");
        IosVerticalPlayerActivity1 v = open(IosVerticalPlayerActivity1.class, 2, "4", "105").get();
        waitFor(() -> playing(v).startsWith("rtmp://127.0.0.1/live/105_hd"));
        tap(v.findViewById(R.id.video_view_fl));
        // In a portrait room the same tap shows the anchor card, held in the same streamPopup
        // field as the landscape top bar.
        PopupWindow card = field(v, "streamPopup");
        assertTrue(card.isShowing());
        assertEquals("糖糖", ((TextView) card.getContentView().findViewById(R.id.ios_vertical_name)).getText().toString());
        click(card, R.id.ios_vertical_dingyue_long_img);
        waitFor(() -> "订阅成功！".equals(ShadowToast.getTextOfLatestToast()));
        // getIsdesrc on the application follows the subscribe state: 1 after subscribing, 0 after
        // unsubscribing.
        assertEquals(1, MainApplication.getInstance().getIsdesrc());
        assertEquals(1, server.state().findAll("subscriptions", "cid", "105").stream()
                .filter(o -> "2".equals(Json.str(o, "uid"))).count());
        click(card, R.id.ios_vertical_dingyue_long_img);
        waitFor(() -> "退订成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, MainApplication.getInstance().getIsdesrc());
        click(card, R.id.ios_vertical_police);
        // The report tap fills hdPopup with report choices; picking the first stores one report
        // for room 105.
        PopupWindow police = field(v, "hdPopup");
        click(police, R.id.Jubao1_tv);
        waitFor(() -> server.state().list("reports").size() == 1);
        assertEquals("105", Json.str(server.state().list("reports").get(0).getAsJsonObject(), "cid"));
    }

    @Test
    public void roomInfoTabAndSubscribeToggle() {
        login("2");
        // Room 102 starts with one subscriber, and its anchor is user 12, as the end of the test
        // relies on.
        PlayerActivity p = open(PlayerActivity.class, 0, "1", "102").get();
        waitFor(() -> !playing(p).isEmpty());
        View info = fragment(p, RoomInfoFragment.class).getView();
        waitFor(() -> "小苍".equals(((TextView) info.findViewById(R.id.anchor_name_tv)).getText().toString()));
        assertTrue(((TextView) info.findViewById(R.id.room_name_tv)).getText().toString().contains("英雄联盟"));
        assertEquals("1", ((TextView) info.findViewById(R.id.subscribe_count_tv)).getText().toString());
        TextView dingyue = info.findViewById(R.id.iv_Dingyue);
        dingyue.performClick();
        waitFor(() -> "订阅成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("已订阅", dingyue.getText().toString());
        // The server count goes from 1 to 2 on subscribe and back to 1 on unsubscribe, and the
        // button text follows each change.
        assertEquals(2, server.state().findAll("subscriptions", "cid", "102").size());
        dingyue.performClick();
        waitFor(() -> "退订成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, server.state().findAll("subscriptions", "cid", "102").size());
        // the anchor of the room cannot subscribe to it
        login("12");
        // With the login switched to the anchor's uid, the same button only answers with a toast.
        dingyue.performClick();
        assertEquals("不能订阅自己的直播间", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void viewerCountRecommendationsAndPush() throws Exception {
        login("1");
        PlayerActivity p = open(PlayerActivity.class, 0, "1", "101").get();
        waitFor(() -> !playing(p).isEmpty());
        p.showViewCountPopup();
        String count = ((TextView) latestPopup().getContentView()
                .findViewById(R.id.peopleCount_tv)).getText().toString();
        // The displayed count ends in one suffix character, which is removed before parsing; the
        // number must be at least 9800.
        assertTrue(count, Integer.parseInt(count.replace("人", "")) >= 9800);
        // recommendations: pick 源氏天梯冲分 (room 103); the previously watched room no longer exists
        MainApplication.getInstance().getSpUtil().setPreviousRoom("1", "999");
        p.showRoomRecommadPW();
        waitFor(() -> latestPopup().getContentView().findViewById(R.id.id_recyclerview) != null);
        View previous = latestPopup().getContentView().findViewById(R.id.previousRoom);
        android.support.v7.widget.RecyclerView rv = latestPopup()
                .getContentView().findViewById(R.id.id_recyclerview);
        android.support.v7.widget.RecyclerView.Adapter a = rv.getAdapter();
        // Items are bound by hand into fresh holders rather than read from laid-out children, and
        // only the holder whose roomName matches the wanted room is clicked.
        for (int i = 0; i < a.getItemCount(); i++) {
            android.support.v7.widget.RecyclerView.ViewHolder h = a.onCreateViewHolder(rv, 0);
            a.onBindViewHolder(h, i);
            if ("源氏天梯冲分".equals(((TextView) h.itemView.findViewById(R.id.roomName)).getText().toString())) {
                h.itemView.performClick();
            }
        }
        waitFor(() -> playing(p).startsWith("rtmp://127.0.0.1/live/103_hd"));
        // The application's current cid follows the switch to room 103.
        assertEquals("103", MainApplication.getInstance().getCid());
        assertTrue(server.requests("android", "get_live").stream().anyMatch(r -> "999".equals(r.param("cid", ""))));
        assertEquals(View.GONE, previous.getVisibility());
        // push: a subscribed live room slides in; a tap goes there
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        waitFor(() -> !server.requests("android", "get_push_sub").isEmpty());
        android.widget.LinearLayout push = p.findViewById(R.id.push_ll);
        waitFor(() -> push.getChildCount() == 1);
        assertEquals("Faker", ((TextView) push.getChildAt(0).findViewById(R.id.anchor_name_tv)).getText().toString());
        push.getChildAt(0).performClick();
        waitFor(() -> playing(p).startsWith("rtmp://127.0.0.1/live/101_hd"));
        // the reminder of room 102 switched off (is_send 0): the next notice is 糖糖's room 105
        server.state().findAll("subscriptions", "cid", "102").get(0).addProperty("is_send", 0);
        // each notice that slides in is noted, since the previous notice's timer may already slide it out
        java.util.List<String> slid = new java.util.concurrent.CopyOnWriteArrayList<>();
        // Each added notice's anchor name is recorded as the child is added, before any later
        // removal can take it away.
        push.setOnHierarchyChangeListener(new android.view.ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                slid.add(((TextView) child.findViewById(R.id.anchor_name_tv)).getText().toString());
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
            }
        });
        // Six seconds of looper time give the next push round room to run and slide its notice in.
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        waitFor(() -> !slid.isEmpty());
        assertEquals("糖糖", slid.get(0));
    }
}
