/*
 * Exercises a viewer's player room end to end against the stub server: chat with emoji and hot
 * phrases, danmaku placement in fullscreen, free beans, paid gifts with their banner, owner
 * moderation and banker-seat guessing. Each test opens the player through open, which waits until
 * the chat has joined the room, and then reads the chat through rows, so both the list text and
 * the server's stored user records can be asserted. The controller field is shared with
 * fullscreenBars and the danmaku test, which rotate the same activity through a configuration
 * change. The speak and call helpers hit the server's HTTP API directly to act as other clients.
 */
package com.calmeno.mobile.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.ListView;
import android.widget.TextView;

import com.calmeno.mobile.AppTest;
import com.calmeno.mobile.R;
import com.calmeno.mobile.app.MainApplication;
import com.calmeno.mobile.bean.LiveBean;
import com.calmeno.mobile.bean.PomeloMessageBean;
import com.calmeno.mobile.pomelo.PomeloSocketConnect;
import com.calmeno.mobile.ui.activity.PlayerActivity;
import com.calmeno.mobile.ui.fragment.ChatFragment;
import com.calmeno.mobile.ui.activity.PayActivity;
import com.calmeno.mobile.ui.weight.PlayerBottomBarPW;
import com.calmeno.mobile.ui.weight.PlayerCheckScreenPW;
import com.calmeno.mobile.ui.weight.PlayerGuessPW;
import com.calmeno.mobile.ui.weight.PlayerHotTextPW;
import com.calmeno.mobile.ui.weight.StrokedTextView;
import com.calmeno.server.Json;
import com.calmeno.server.StubServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The room's chat: chat and emoji, danmaku, free beans, gifts, guess, moderation. */
public class ChatTest extends AppTest {


    /**
     * Set by open and reused for configuration changes, so it refers to the player opened most
     * recently.
     */
    ActivityController<PlayerActivity> controller;

    /** Opens room cid's player as the room lists do and waits until its chat has entered the room. */
    PlayerActivity open(String cid) {
        // Resets the activity counter before building, so each player is created from the same
        // count.
        MainApplication.getInstance().setActivityNum(0);
        Bundle b = new Bundle();
        b.putString("gid", "1");
        b.putString("cid", cid);
        controller = Robolectric.buildActivity(PlayerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PlayerActivity.class).putExtras(b)).setup();
        PlayerActivity p = controller.get();
        // Entry is judged by three things together: the server counts a viewer, the chat view
        // exists, and its list has no footer left.
        waitFor(() -> server.viewers(cid) > 0 && chat(p).getView() != null
                && ((ListView) chat(p).getView().findViewById(R.id.listview)).getFooterViewsCount() == 0);
        return p;
    }

    static PopupWindow popup() {
        // Panels are read through the latest popup, so a helper must be called after the tap that
        // shows the panel.
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    static android.view.View in(PopupWindow w, int id) {
        return w.getContentView().findViewById(id);
    }

    static String text(android.view.View v) {
        return ((TextView) v).getText().toString();
    }

    static ChatFragment chat(PlayerActivity p) {
        // Returns the first attached ChatFragment; the assertion fails when the player has not
        // added its chat tab.
        for (Fragment f : p.getSupportFragmentManager().getFragments()) if (f instanceof ChatFragment) return (ChatFragment) f;
        throw new AssertionError("no chat");
    }

    /** The texts of the chat list's rows. */
    static List<String> rows(PlayerActivity p) {
        ListView lv = chat(p).getView().findViewById(R.id.listview);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            Object o = lv.getAdapter().getItem(i);
            // Only message beans become rows; any other adapter items are skipped.
            if (o instanceof PomeloMessageBean) {
                android.view.View row = lv.getAdapter().getView(i, null, lv);
                // Each row's three texts are joined with nothing between them, so an expected
                // string such as "Lina: 大家好[f:1]" is their plain concatenation.
                out.add(((TextView) row.findViewById(R.id.name_tv)).getText() + "" + ((TextView) row.findViewById(R.id.message_tv)).getText()
                        + ((TextView) row.findViewById(R.id.message_tv1)).getText());
            }
        }
        return out;
    }

    /** Types text into the chat box and taps send (the raised input bar turns send_iv to send mode). */
    static void send(PlayerActivity p, String text) {
        ((EditText) chat(p).getView().findViewById(R.id.send_et)).setText(text);
        chat(p).getView().findViewById(R.id.send_iv).setSelected(false);
        chat(p).getView().findViewById(R.id.send_iv).performClick();
    }

    @Test
    public void chatMessageReachesEveryClientAndEmptyIsRefused() {
        login("1");
        PlayerActivity p = open("101");
        List<String> other = new ArrayList<>();
        // A second socket client joins the same room. It records only type 0 messages, so the list
        // counts chat deliveries to another viewer.
        PomeloSocketConnect second = new PomeloSocketConnect("101", (type, msg) -> { if (type == 0) other.add(msg); }, p);
        // Two viewers means both clients have joined before anything is sent.
        waitFor(() -> server.viewers("101") == 2);
        // emoji panel: the second face of the first page goes into the box
        chat(p).getView().findViewById(R.id.face_iv).performClick();
        assertEquals(android.view.View.VISIBLE, chat(p).getView().findViewById(R.id.face_layout).getVisibility());
        android.support.v4.view.ViewPager pager = chat(p).getView().findViewById(R.id.face_pager);
        // The pager may not have laid out its pages yet, so page 0 is built through its adapter
        // when the pager has no children.
        GridView faces = (GridView) (pager.getChildCount() > 0 ? pager.getChildAt(0) : pager.getAdapter().instantiateItem(pager, 0));
        faces.performItemClick(faces.getAdapter().getView(1, null, faces), 1, 1);
        EditText et = chat(p).getView().findViewById(R.id.send_et);
        // Position 1 of the first page inserts the code [f:1] into the box.
        assertEquals("[f:1]", et.getText().toString());
        send(p, "大家好" + et.getText());
        waitFor(() -> rows(p).contains("Lina: 大家好[f:1]") && other.size() == 1);
        assertTrue(other.get(0).contains("大家好[f:1]"));
        // hot phrase: picked from the list and sent at once
        PlayerHotTextPW hot = new PlayerHotTextPW(p);
        ListView phrases = (ListView) in(hot, R.id.listview);
        String phrase = phrases.getItemAtPosition(0).toString();
        // No row view is passed; the panel sends the phrase at position 0 straight away.
        phrases.performItemClick(null, 0, 0);
        waitFor(() -> rows(p).contains("Lina: " + phrase) && other.size() == 2);
        send(p, "  ");
        waitFor(() -> "发言内容不能为空".equals(ShadowToast.getTextOfLatestToast()));
        // Still two rows, because the whitespace message was refused before sending.
        assertEquals(2, rows(p).size());
        // Closes the second socket so that it does not outlive the test.
        second.close();
    }

    /** Records which danmaku row each comment is placed in (comments leave again as their animation ends). */
    static java.util.Map<String, Integer> watchDanmaku(PlayerActivity p) {
        java.util.Map<String, Integer> shown = new java.util.HashMap<>();
        LinearLayout rows = p.findViewById(R.id.sv_danmaku);
        for (int i = 0; i < rows.getChildCount(); i++) {
            final int row = i;
            ((ViewGroup) rows.getChildAt(i)).setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
                @Override
                public void onChildViewAdded(android.view.View parent, android.view.View child) {
                    // Maps a comment's text to the row index it was added to. A repeated text
                    // keeps only the last row, which is why each test message is unique.
                    if (child instanceof StrokedTextView) shown.put(text(child), row);
                }

                @Override
                public void onChildViewRemoved(android.view.View parent, android.view.View child) {
                }
            });
        }
        return shown;
    }

    @Test
    public void danmakuFliesInFullscreenAndFollowsOnOffAndPosition() {
        login("1");
        PlayerActivity p = open("101");
        java.util.Map<String, Integer> shown = watchDanmaku(p);
        send(p, "竖屏不飘");
        waitFor(() -> rows(p).contains("Lina: 竖屏不飘"));
        // In portrait the chat arrives, but no danmaku is placed.
        assertTrue(shown.isEmpty());
        // The check-screen button plus a landscape configuration change puts the player in
        // fullscreen, where danmaku are shown.
        new PlayerCheckScreenPW(p, p).getContentView().findViewById(R.id.check_screen_iv).performClick();
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange(RuntimeEnvironment.getApplication().getResources().getConfiguration());
        send(p, "上半屏[f:2]");
        // The key has no [f:2], so the danmaku view shows the words without the emoji code.
        waitFor(() -> shown.containsKey("上半屏"));
        int rowCount = ((LinearLayout) p.findViewById(R.id.sv_danmaku)).getChildCount();
        // Before any location is set here, the row index lies in the top half; with 8 rows, for
        // example, it must be below 4.
        assertTrue(shown.get("上半屏") < rowCount / 2);
        // The bottom setting moves later comments into the lower half of the rows.
        MainApplication.getInstance().getSpUtil().setDanmuLocation("bottom");
        send(p, "下半屏");
        waitFor(() -> shown.containsKey("下半屏"));
        assertTrue(shown.get("下半屏") > rowCount / 2);
        PlayerBottomBarPW bar = new PlayerBottomBarPW(p, p);
        // This tap turns danmaku off; the same tap below turns them back on.
        bar.getContentView().findViewById(R.id.barrage_iv).performClick();
        send(p, "关了弹幕");
        waitFor(() -> rows(p).contains("Lina: 关了弹幕"));
        // The chat row proves the message arrived, so a missing key means it was not drawn as
        // danmaku.
        assertFalse(shown.containsKey("关了弹幕"));
        bar.getContentView().findViewById(R.id.barrage_iv).performClick();
        send(p, "又开了");
        waitFor(() -> shown.containsKey("又开了"));
        // all rows: three quick comments (they arrive together) take rows 0, 1 and 2, none is dropped
        MainApplication.getInstance().getSpUtil().setDanmuLocation("all");
        for (String s : new String[] {"一", "二", "三"}) send(p, s);
        // Blocks the test thread for two seconds of real time, so all three sends are answered and
        // queued before the main looper handles them together.
        java.util.concurrent.locks.LockSupport.parkNanos(2_000_000_000L); // sent and queued before the screen runs
        waitFor(() -> rows(p).containsAll(java.util.Arrays.asList("Lina: 一", "Lina: 二", "Lina: 三")));
        // Compared as sets, since the order in which the three take the rows is not fixed.
        assertEquals(new java.util.HashSet<>(java.util.Arrays.asList(0, 1, 2)), new java.util.HashSet<>(java.util.Arrays.asList(shown.get("一"), shown.get("二"), shown.get("三"))));
    }

    @Test
    public void freeBeansAreClaimedAndSentToTheAnchor() {
        login("1");
        PlayerActivity p = open("101");
        // The bean helper must exist before the send button is tapped.
        waitFor(() -> chat(p).getUtils() != null);
        // Claims left today, read before any claim is made; this count bounds the loop below.
        int left = nextClaim(p); // no claim yet today
        chat(p).getView().findViewById(R.id.send_iv).performClick();
        PopupWindow w = popup();
        assertEquals("剩余100仙豆", text(in(w, R.id.remain_beans_tv)));
        in(w, R.id.send_btn).performClick();
        // Sending 10 of the 100 beans leaves 90.
        waitFor(() -> text(in(w, R.id.remain_beans_tv)).equals("剩余90仙豆"));
        assertEquals("再送给主播10仙豆就能升级了哦~", text(in(w, R.id.send_tv)));
        // The anchor, uid 11, gains 10 experience to reach 990, and the panel says 10 more reach
        // the next level.
        assertEquals(990, Json.lng(server.state().findUser("11"), "anchor_experience", 0));
        waitFor(() -> rows(p).contains("Lina: 送给主播 [f:965] x10"));
        // Cuts the viewer's stored beans to 5, below the 10 a send costs, to force the shortage
        // toast.
        server.state().findUser("1").addProperty("free_beans", 5);
        in(w, R.id.send_btn).performClick();
        waitFor(() -> "仙豆不足".equals(ShadowToast.getTextOfLatestToast()));
        // Still 990, because the refused send credited nothing.
        assertEquals(990, Json.lng(server.state().findUser("11"), "anchor_experience", 0));
        in(w, R.id.gift_ll).performClick();
        assertEquals("领取", text(in(w, R.id.gift_getbeans_tv)));
        for (int i = 1; i <= left; i++) { // the day's claims, 60 s apart
            // Each claim adds 5 to the 5 left: 10 after the first claim, 15 after the second, and
            // so on.
            String beans = "我的仙豆:" + (5 + 5 * i);
            in(w, R.id.gift_btn).performClick();
            waitFor(() -> text(in(w, R.id.gift_tv)).equals(beans));
            // This second tap falls inside the countdown, and the request count below checks that
            // it sent nothing.
            in(w, R.id.gift_btn).performClick(); // ignored while the countdown runs
            // Resets the server's claim timestamp so that its own wait does not refuse the next
            // claim.
            server.state().findUser("1").addProperty("bean_claim_at", 0); // the server's wait is over too
            // Advances the main looper past the 60-second countdown.
            ShadowLooper.idleMainLooper(61, java.util.concurrent.TimeUnit.SECONDS);
        }
        // Exactly one request per claim, which shows the ignored taps sent nothing.
        assertEquals(left, server.requests("android", "get_min_task").size());
        in(w, R.id.gift_btn).performClick(); // after the day's last claim
        // After the day's last claim, a tap still reaches the server once.
        waitFor(() -> server.requests("android", "get_min_task").size() == left + 1);
        // Reloading the room info refreshes next_times, which must now be 0.
        p.switchRoom("101", "1"); // the room's info again
        waitFor(() -> nextClaim(p) == 0);
        // The stored balance ends at 5 plus 5 per claim.
        assertEquals(5 + 5 * left, Json.lng(server.state().findUser("1"), "free_beans", 0));
        chat(p).getView().findViewById(R.id.send_iv).performClick();
        assertEquals("今天已领完", text(in(popup(), R.id.gift_getbeans_tv)));
    }

    /** next_times of the player's room info: the free-bean claims left today. */
    static int nextClaim(PlayerActivity p) {
        // Reads the player's private liveBean field, so the count comes from the room info loaded
        // most recently.
        return AppTest.<LiveBean>field(p, PlayerActivity.class, "liveBean").getData().getNext_times();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // real text widths
    public void paidGiftMovesBothBalancesShowsItsBannerAndRechargeOpensPay() {
        login("1");
        PlayerActivity p = open("101");
        PopupWindow w = giftPanel(p);
        // Lets layout run so the send button has a measured width.
        ShadowLooper.idleMainLooper();
        assertTrue(in(w, R.id.btn_sendgift).getWidth() > 40); // pressable on a 320 px wide screen
        assertEquals("500", text(in(w, R.id.text_money)));
        GridView grid = (GridView) in(w, R.id.gift_grid);
        assertEquals("跑车", ((com.calmeno.mobile.bean.GiftInfoBean.Data) grid.getAdapter().getItem(2)).getName());
        grid.performItemClick(null, 2, 2);
        ((EditText) in(w, R.id.et_count)).setText("2");
        in(w, R.id.btn_sendgift).performClick();
        // Two gifts take the balance from 500 to 300, so each costs 100, and the anchor's
        // money_one rises to 200.
        waitFor(() -> text(in(w, R.id.text_money)).equals("300"));
        assertEquals(200, Json.lng(server.state().findUser("11"), "money_one", 0));
        waitFor(() -> rows(p).contains("Lina: 送给主播x2"));
        android.view.View banner = p.findViewById(R.id.vedioPlay_RL0);
        waitFor(() -> banner.getVisibility() == android.view.View.VISIBLE);
        assertEquals("Lina", text(banner.findViewById(R.id.username)));
        assertEquals("跑车", text(banner.findViewById(R.id.giftinfo)));
        ((EditText) in(w, R.id.et_count)).setText("9");
        // Nine would cost 900, more than the 300 left, so the send is refused and the stored
        // balance stays at 300.
        in(w, R.id.btn_sendgift).performClick();
        waitFor(() -> "余额不足，请充值".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(300, Json.lng(server.state().findUser("1"), "money_one", 0));
        fullscreenBars(p);
        // The fullscreen gift bar's button opens a second gift panel, which is read as the latest
        // popup.
        in(field(p, PlayerActivity.class, "giftBarPopup"), R.id.img_sendgift).performClick();
        PopupWindow h = popup();
        assertEquals("跑车", text(in(h, R.id.gift_name5)));
        // Slot 5 holds the same gift. Sending one takes the viewer from 300 to 200 and the anchor
        // from 200 to 300.
        in(h, R.id.ll_gift5).performClick();
        in(h, R.id.btn_sendgift).performClick();
        waitFor(() -> text(in(h, R.id.text_money)).equals("200"));
        assertEquals(300, Json.lng(server.state().findUser("11"), "money_one", 0));
        // The recharge entry on the first panel opens payment with the room id and closes the
        // player.
        in(w, R.id.pay_ll).performClick();
        Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("101", next.getStringExtra("intCid"));
        assertTrue(p.isFinishing());
    }

    @Test
    public void repeatGiftWhileTheBannerCountsRaisesItsTotal() {
        login("1");
        PlayerActivity p = open("101");
        PopupWindow w = giftPanel(p);
        ((GridView) in(w, R.id.gift_grid)).performItemClick(null, 1, 1); // 棒棒糖
        ((EditText) in(w, R.id.et_count)).setText("3");
        in(w, R.id.btn_sendgift).performClick();
        android.view.View banner = p.findViewById(R.id.vedioPlay_RL0);
        waitFor(() -> banner.getVisibility() == android.view.View.VISIBLE);
        in(w, R.id.btn_sendgift).performClick(); // 3 more while the banner counts 1..3
        android.widget.ImageView digit = banner.findViewById(R.id.num1);
        // The banner's digit reaches the num_6 image, which is the 3 sent first plus the 3 sent
        // again.
        waitFor(() -> digit.getDrawable() != null && Shadows.shadowOf(digit.getDrawable()).getCreatedFromResId() == R.drawable.num_6);
        waitFor(() -> banner.getVisibility() != android.view.View.VISIBLE); // then closes, freeing the slot
    }

    /** Sends text as uid straight to the server (another viewer's client). */
    String speak(String uid, String text) {
        java.net.URL u;
        try {
            // Always targets room 102. The text is URL-encoded as UTF-8 so that Chinese text
            // survives the query.
            u = new java.net.URL(server.baseUrl() + "index.php?m=api&c=user&a=sendmsg&cid=102&uid=" + uid
                + "&data=" + java.net.URLEncoder.encode(text, "UTF-8"));
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
        try (java.io.InputStream in = u.openStream()) {
            // The reply body is returned so callers can look for the server's result text in it.
            return new String(in.readAllBytes(), "UTF-8");
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Taps the chat row showing text and returns the moderation dialog it opens (or null). */
    android.app.Dialog tapRow(PlayerActivity p, String row) {
        ListView lv = chat(p).getView().findViewById(R.id.listview);
        android.app.Dialog before = ShadowDialog.getLatestDialog();
        // Header rows come first among the list's positions, so their count is added to the index
        // found in rows.
        lv.performItemClick(null, rows(p).indexOf(row) + lv.getHeaderViewsCount(), 0);
        // Polls for up to 3 seconds of wall time, calling waitFor each time so the main looper can
        // show a dialog.
        long end = System.currentTimeMillis() + 3000;
        while (System.currentTimeMillis() < end && ShadowDialog.getLatestDialog() == before) waitFor(() -> true);
        // Returns a dialog only if it differs from the one present before the tap; otherwise
        // returns null.
        return ShadowDialog.getLatestDialog() == before ? null : ShadowDialog.getLatestDialog();
    }

    @Test
    public void ownerGagsLiftsAndPromotesFromTheChat() throws Exception {
        login("1");
        PlayerActivity viewer = open("102");
        speak("13", "hi");
        waitFor(() -> rows(viewer).contains("Seagull: hi"));
        // Uid 1 does not own room 102, so tapping a row opens no dialog.
        assertEquals(null, tapRow(viewer, "Seagull: hi"));
        // Uid 12 owns room 102, so tapping a row gives the moderation dialog.
        login("12");
        PlayerActivity p = open("102");
        speak("13", "hello");
        waitFor(() -> rows(p).contains("Seagull: hello"));
        android.app.Dialog d = tapRow(p, "Seagull: hello");
        assertEquals("Seagull", text(d.findViewById(R.id.username_tv)));
        // The user is not gagged yet, so the option to lift a gag is hidden.
        assertEquals(android.view.View.GONE, d.findViewById(R.id.cancel_gag_tv).getVisibility());
        d.findViewById(R.id.gag_24_tv).performClick();
        waitFor(() -> rows(p).contains("系统: Seagull 已被禁言24小时"));
        // The server itself now refuses messages from uid 13.
        assertTrue(speak("13", "还能说吗").contains("您已被禁言"));
        d = tapRow(p, "Seagull: hello");
        // Once the user is gagged, the dialog offers lifting the gag instead of gagging.
        assertEquals(android.view.View.GONE, d.findViewById(R.id.gag_24_tv).getVisibility());
        d.findViewById(R.id.cancel_gag_tv).performClick();
        // Polled, because the lift reaches the server asynchronously.
        waitFor(() -> speak("13", "又能说了").contains("发送成功"));
        d = tapRow(p, "Seagull: hello");
        d.findViewById(R.id.manager_setting_tv).performClick();
        waitFor(() -> rows(p).contains("系统: Seagull 已被设为房管"));
        // After promotion the dialog shows the option to cancel the admin role.
        assertEquals(android.view.View.VISIBLE, tapRow(p, "Seagull: hello").findViewById(R.id.manager_cancel_tv).getVisibility());
    }

    /** A GET on the server as another client (uid's own openid), returning the reply. */
    String call(String controller, String action, String uid, String query) {
        // Always targets room 101. A non-empty query must begin with an ampersand, and mp_openid
        // is the uid's own id as given by the stub.
        try (java.io.InputStream in = new java.net.URL(server.baseUrl() + "index.php?m=api&c=" + controller + "&a=" + action
                + "&cid=101&uid=" + uid + "&mp_openid=" + StubServer.openId(uid) + query).openStream()) {
            return new String(in.readAllBytes(), "UTF-8");
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Opens the chat tab's gift panel once the gift list has loaded. */
    PopupWindow giftPanel(PlayerActivity p) {
        // The panel opens only once the gift list load has set giftAdapter.
        waitFor(() -> field(chat(p), ChatFragment.class, "giftAdapter") != null);
        chat(p).getView().findViewById(R.id.gift_vertical).performClick();
        return popup();
    }

    /** Turns the player to fullscreen and taps the video, which shows the side bars. */
    void fullscreenBars(PlayerActivity p) {
        new PlayerCheckScreenPW(p, p).getContentView().findViewById(R.id.check_screen_iv).performClick();
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange(RuntimeEnvironment.getApplication().getResources().getConfiguration());
        // A down and an up at the same point, 50 ms apart, form a tap on the video.
        long t = android.os.SystemClock.uptimeMillis();
        android.view.View video = p.findViewById(R.id.video_view_fl);
        video.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 100, 100, 0));
        video.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, 100, 100, 0));
        // That tap creates the guess bar popup, and its field being set marks the bars as shown.
        waitFor(() -> field(p, PlayerActivity.class, "guessBarPopup") != null);
    }

    /** The guess panel opened from the fullscreen player's guess button. */
    PlayerGuessPW openGuess(PlayerActivity p) {
        PopupWindow bar = field(p, PlayerActivity.class, "guessBarPopup");
        // The popup shown before the tap is remembered so that a stale guess panel is not
        // returned.
        PopupWindow before = popup();
        in(bar, R.id.img_guess).performClick();
        waitFor(() -> popup() != before && popup() instanceof PlayerGuessPW);
        return (PlayerGuessPW) popup();
    }

    @Test
    public void betOnABankerSeatIsSettledByTheServer() {
        // Before the viewer logs in, uid 2 opens a banker seat on theme 0 of room 101 with 100 at
        // odds 2.0.
        assertTrue(call("user", "banker", "2", "&title=0&odds=2.0&money_type=2&order_id=M101_0&money=100&choice=1").contains("坐庄成功"));
        login("1");
        PlayerActivity p = open("101");
        fullscreenBars(p);
        PlayerGuessPW w = openGuess(p);
        assertEquals("100", text(w.getContentView().findViewById(R.id.tv_beans))); // 仙豆 (the user info's ye), not 猫豆
        ListView seats = field(w, PlayerGuessPW.class, "list_panKou1");
        android.view.View row = seats.getAdapter().getView(0, null, seats);
        assertEquals("下1返2.0", text(row.findViewById(R.id.tv_maoDou_choice1)));
        row.findViewById(R.id.ll_maoDou_choice1).performClick();
        // With 100 staked at odds 2.0, the seat shows 50 left to take.
        assertEquals("50", text(row.findViewById(R.id.tv_maoDou_currentResidue)));
        row.findViewById(R.id.tv_maoDou_true).performClick();
        // The slider starts at 0, and the client refuses a bet of 0.
        assertEquals("下注金额不能为0", ShadowToast.getTextOfLatestToast());
        ((android.widget.SeekBar) row.findViewById(R.id.SeekBar_maoDou)).setProgress(20);
        row.findViewById(R.id.tv_maoDou_true).performClick();
        waitFor(() -> "下注成功".equals(ShadowToast.getTextOfLatestToast()));
        // The bettor's money_two drops by the 20 staked, to 1980.
        assertEquals(1980, Json.lng(server.state().findUser("1"), "money_two", 0));
        // The anchor, uid 11, settles theme 0 with result 1, which is the side the bet was placed
        // on.
        assertTrue(call("user", "endGuess", "11", "&title=0&result=1").contains("竞猜已结算"));
        // The winner gets the 20 stake back plus 36, and the banker ends 40 down from 100.
        assertEquals(1980 + 20 + 36, Json.lng(server.state().findUser("1"), "money_two", 0));
        assertEquals(100 - 40, Json.lng(server.state().findUser("2"), "money_two", 0));
        w.dismiss();
        PlayerGuessPW again = openGuess(p);
        // Reopened, the panel shows theme 0 as ended.
        assertEquals("结束", text(again.getContentView().findViewById(R.id.tv_type)));
        // open a banker seat on theme 2 (仙豆): odds and amount from the keyboard, the minimum is checked
        again.getContentView().findViewById(R.id.tv_position2).performClick();
        again.getContentView().findViewById(R.id.open_dealer).performClick();
        again.getContentView().findViewById(R.id.competition_rate).performClick();
        // Keys 1 then 5 enter odds of 1.5, which the server later reports as Xd_odds_1.
        again.onKeybordClick("1");
        again.onKeybordClick("5");
        again.getContentView().findViewById(R.id.bet_money_tv).performClick();
        // An amount of 5 is below the minimum of 10, so the client refuses it.
        again.onKeybordClick("5");
        again.getContentView().findViewById(R.id.submit_btn).performClick();
        assertEquals("仙豆值不得少于10!", ShadowToast.getTextOfLatestToast());
        again.getContentView().findViewById(R.id.bet_money_tv).performClick();
        again.onKeybordClick("5");
        // Keys 5 then 0 enter 50, which passes and takes the shown balance from 100 to 50.
        again.onKeybordClick("0");
        again.getContentView().findViewById(R.id.submit_btn).performClick();
        waitFor(() -> "坐庄成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("50", text(again.getContentView().findViewById(R.id.tv_beans)));
        assertTrue(call("user", "getGuess", "1", "").contains("\"Xd_odds_1\":\"1.5\",\"Xd_pos_1\""));
        // my seats of that theme, and withdrawing the one nobody bet on
        again.getContentView().findViewById(R.id.tv_close_deal).performClick();
        ListView mine = (ListView) again.getContentView().findViewById(R.id.list_close_deal);
        waitFor(() -> mine.getAdapter() != null && mine.getAdapter().getCount() == 1);
        android.view.View seat = mine.getAdapter().getView(0, null, mine);
        // Selecting the row first lets its withdraw button act on that seat.
        mine.performItemClick(seat, 0, 0);
        seat.findViewById(R.id.tv_closeDeal).performClick();
        waitFor(() -> "撤庄成功".equals(ShadowToast.getTextOfLatestToast()));
        // Withdrawing returns the 50, which brings free_beans back to 100.
        assertEquals(100, Json.lng(server.state().findUser("1"), "free_beans", 0));
    }
}
