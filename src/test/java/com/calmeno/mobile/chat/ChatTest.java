package com.calmeno.mobile.chat;

import static org.junit.Assert.assertEquals;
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
import com.calmeno.mobile.bean.PomeloMessageBean;
import com.calmeno.mobile.bean.UserInfoBean;
import com.calmeno.mobile.http.URLHelper;
import com.calmeno.mobile.pomelo.PomeloSocketConnect;
import com.calmeno.mobile.ui.activity.PlayerActivity;
import com.calmeno.mobile.ui.fragment.ChatFragment;
import com.calmeno.mobile.ui.activity.PayActivity;
import com.calmeno.mobile.ui.weight.PlayerBottomBarPW;
import com.calmeno.mobile.ui.weight.PlayerCheckScreenPW;
import com.calmeno.mobile.ui.weight.PlayerHotTextPW;
import com.calmeno.mobile.ui.weight.StrokedTextView;
import com.calmeno.server.Json;
import com.calmeno.mobile.utils.JsonUtil;
import com.calmeno.server.HomeApi;
import com.calmeno.server.StubServer;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The room's chat: J26 chat and emoji, J27 danmaku, J28 free beans, J29 gifts, J30 guess, J33 moderation. */
public class ChatTest extends AppTest {

    static void login(StubServer server, String uid) {
        MainApplication app = MainApplication.getInstance();
        app.getSpUtil().setUid(uid);
        app.getSpUtil().setOpenid(URLHelper.getInstance().getOpenId(uid));
        app.setUid(uid);
        JsonObject reply = StubServer.ok(HomeApi.userData(server.state(), server.state().findUser(uid)));
        app.setUserInfo(JsonUtil.newInstance().fromJson(reply.toString(), UserInfoBean.class));
    }

    ActivityController<PlayerActivity> controller;

    /** Opens room cid's player as the room lists do and waits until its chat has entered the room. */
    PlayerActivity open(String cid) {
        MainApplication.getInstance().setActivityNum(0);
        Bundle b = new Bundle();
        b.putString("gid", "1");
        b.putString("cid", cid);
        controller = Robolectric.buildActivity(PlayerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PlayerActivity.class).putExtras(b)).setup();
        PlayerActivity p = controller.get();
        waitFor(() -> server.viewers(cid) > 0 && chat(p).getView() != null
                && ((ListView) chat(p).getView().findViewById(R.id.listview)).getFooterViewsCount() == 0);
        return p;
    }

    static PopupWindow popup() {
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    static android.view.View in(PopupWindow w, int id) {
        return w.getContentView().findViewById(id);
    }

    static String text(android.view.View v) {
        return ((TextView) v).getText().toString();
    }

    static ChatFragment chat(PlayerActivity p) {
        for (Fragment f : p.getSupportFragmentManager().getFragments()) if (f instanceof ChatFragment) return (ChatFragment) f;
        throw new AssertionError("no chat");
    }

    /** The texts of the chat list's rows. */
    static List<String> rows(PlayerActivity p) {
        ListView lv = chat(p).getView().findViewById(R.id.listview);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            Object o = lv.getAdapter().getItem(i);
            if (o instanceof PomeloMessageBean) {
                android.view.View row = lv.getAdapter().getView(i, null, lv);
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
        login(server, "1");
        PlayerActivity p = open("101");
        List<String> other = new ArrayList<>();
        PomeloSocketConnect second = new PomeloSocketConnect("101", (type, msg) -> { if (type == 0) other.add(msg); }, p);
        waitFor(() -> server.viewers("101") == 2);
        // emoji panel: the second face of the first page goes into the box
        chat(p).getView().findViewById(R.id.face_iv).performClick();
        assertEquals(android.view.View.VISIBLE, chat(p).getView().findViewById(R.id.face_layout).getVisibility());
        android.support.v4.view.ViewPager pager = chat(p).getView().findViewById(R.id.face_pager);
        GridView faces = (GridView) (pager.getChildCount() > 0 ? pager.getChildAt(0) : pager.getAdapter().instantiateItem(pager, 0));
        faces.performItemClick(faces.getAdapter().getView(1, null, faces), 1, 1);
        EditText et = chat(p).getView().findViewById(R.id.send_et);
        assertEquals("[f:1]", et.getText().toString());
        send(p, "大家好" + et.getText());
        waitFor(() -> rows(p).contains("Lina: 大家好[f:1]") && other.size() == 1);
        assertTrue(other.get(0).contains("大家好[f:1]"));
        // hot phrase: picked from the list and sent at once
        PlayerHotTextPW hot = new PlayerHotTextPW(p);
        ListView phrases = (ListView) in(hot, R.id.listview);
        String phrase = phrases.getItemAtPosition(0).toString();
        phrases.performItemClick(null, 0, 0);
        waitFor(() -> rows(p).contains("Lina: " + phrase) && other.size() == 2);
        send(p, "  ");
        waitFor(() -> "发言内容不能为空".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, rows(p).size());
        second.close();
    }

    /** Row index of the danmaku showing text, -1 when none does. */
    static int danmakuRow(PlayerActivity p, String text) {
        LinearLayout rows = p.findViewById(R.id.sv_danmaku);
        for (int i = 0; i < rows.getChildCount(); i++) {
            ViewGroup row = (ViewGroup) rows.getChildAt(i);
            for (int j = 0; j < row.getChildCount(); j++)
                if (row.getChildAt(j) instanceof StrokedTextView && text.equals(text(row.getChildAt(j)))) return i;
        }
        return -1;
    }

    static void dbg(PlayerActivity p) {
        try {
            java.lang.reflect.Field f = PlayerActivity.class.getDeclaredField("danmakuHelper");
            f.setAccessible(true);
            Object h = f.get(p);
            java.lang.reflect.Field g = h.getClass().getDeclaredField("isShow");
            g.setAccessible(true);
            LinearLayout rows = p.findViewById(R.id.sv_danmaku);
            StringBuilder sb = new StringBuilder("DBG isShow=" + g.get(h) + " orient=" + p.getResources().getConfiguration().orientation);
            for (int i = 0; i < rows.getChildCount(); i++) sb.append(" row").append(i).append('=').append(((ViewGroup) rows.getChildAt(i)).getChildCount());
            System.out.println(sb);
            ((com.calmeno.mobile.utils.CreateDanmu) h).newInstance("probe", 0, null);
            System.out.println("DBG after add " + ((ViewGroup) rows.getChildAt(0)).getChildCount());
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
            System.out.println("DBG after idle " + ((ViewGroup) rows.getChildAt(0)).getChildCount());
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void danmakuFliesInFullscreenAndFollowsOnOffAndPosition() {
        login(server, "1");
        PlayerActivity p = open("101");
        send(p, "竖屏不飘");
        waitFor(() -> rows(p).contains("Lina: 竖屏不飘"));
        assertEquals(-1, danmakuRow(p, "竖屏不飘"));
        new PlayerCheckScreenPW(p, p).getContentView().findViewById(R.id.check_screen_iv).performClick();
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange(RuntimeEnvironment.getApplication().getResources().getConfiguration());
        send(p, "上半屏[f:2]");
        try { waitFor(() -> danmakuRow(p, "上半屏") >= 0); } catch (AssertionError e) { dbg(p); throw e; }
        int rowCount = ((LinearLayout) p.findViewById(R.id.sv_danmaku)).getChildCount();
        assertTrue(danmakuRow(p, "上半屏") < rowCount / 2);
        MainApplication.getInstance().getSpUtil().setDanmuLocation("bottom");
        send(p, "下半屏");
        waitFor(() -> danmakuRow(p, "下半屏") > rowCount / 2);
        PlayerBottomBarPW bar = new PlayerBottomBarPW(p, p);
        bar.getContentView().findViewById(R.id.barrage_iv).performClick();
        send(p, "关了弹幕");
        waitFor(() -> rows(p).contains("Lina: 关了弹幕"));
        assertEquals(-1, danmakuRow(p, "关了弹幕"));
        bar.getContentView().findViewById(R.id.barrage_iv).performClick();
        send(p, "又开了");
        waitFor(() -> danmakuRow(p, "又开了") >= 0);
    }

    @Test
    public void freeBeansAreClaimedAndSentToTheAnchor() {
        login(server, "1");
        PlayerActivity p = open("101");
        waitFor(() -> chat(p).getUtils() != null);
        chat(p).getView().findViewById(R.id.send_iv).performClick();
        PopupWindow w = popup();
        assertEquals("剩余100仙豆", text(in(w, R.id.remain_beans_tv)));
        in(w, R.id.send_btn).performClick();
        waitFor(() -> text(in(w, R.id.remain_beans_tv)).equals("剩余90仙豆"));
        assertEquals("再送给主播10仙豆就能升级了哦~", text(in(w, R.id.send_tv)));
        assertEquals(990, Json.lng(server.state().findUser("11"), "anchor_experience", 0));
        waitFor(() -> rows(p).contains("Lina: 送给主播 [f:965] x10"));
        in(w, R.id.gift_ll).performClick();
        in(w, R.id.gift_btn).performClick();
        waitFor(() -> text(in(w, R.id.gift_tv)).equals("我的仙豆:95"));
        in(w, R.id.gift_btn).performClick();
        assertEquals(1, server.requests("android", "get_min_task").size());
        server.state().findUser("1").addProperty("free_beans", 5);
        in(w, R.id.send_btn).performClick();
        waitFor(() -> "仙豆不足".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(990, Json.lng(server.state().findUser("11"), "anchor_experience", 0));
    }

    @Test
    public void paidGiftMovesBothBalancesShowsItsBannerAndRechargeOpensPay() throws Exception {
        login(server, "1");
        PlayerActivity p = open("101");
        java.lang.reflect.Field f = ChatFragment.class.getDeclaredField("giftAdapter");
        f.setAccessible(true);
        waitFor(() -> { try { return f.get(chat(p)) != null; } catch (IllegalAccessException e) { throw new AssertionError(e); } });
        chat(p).getView().findViewById(R.id.gift_vertical).performClick();
        PopupWindow w = popup();
        assertEquals("500", text(in(w, R.id.text_money)));
        GridView grid = (GridView) in(w, R.id.gift_grid);
        assertEquals("跑车", ((com.calmeno.mobile.bean.GiftInfoBean.Data) grid.getAdapter().getItem(2)).getName());
        grid.performItemClick(null, 2, 2);
        ((EditText) in(w, R.id.et_count)).setText("2");
        in(w, R.id.btn_sendgift).performClick();
        waitFor(() -> text(in(w, R.id.text_money)).equals("300"));
        assertEquals(200, Json.lng(server.state().findUser("11"), "money_one", 0));
        waitFor(() -> rows(p).contains("Lina: 送给主播x2"));
        android.view.View banner = p.findViewById(R.id.vedioPlay_RL0);
        waitFor(() -> banner.getVisibility() == android.view.View.VISIBLE);
        assertEquals("Lina", text(banner.findViewById(R.id.username)));
        assertEquals("跑车", text(banner.findViewById(R.id.giftinfo)));
        ((EditText) in(w, R.id.et_count)).setText("9");
        in(w, R.id.btn_sendgift).performClick();
        waitFor(() -> "余额不足，请充值".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(300, Json.lng(server.state().findUser("1"), "money_one", 0));
        in(w, R.id.pay_ll).performClick();
        Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("101", next.getStringExtra("intCid"));
        assertTrue(p.isFinishing());
    }

    /** Sends text as uid straight to the server (another viewer's client). */
    String speak(String uid, String text) {
        java.net.URL u;
        try {
            u = new java.net.URL(server.baseUrl() + "index.php?m=api&c=user&a=sendmsg&cid=101&uid=" + uid
                + "&data=" + java.net.URLEncoder.encode(text, "UTF-8"));
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
        try (java.io.InputStream in = u.openStream()) {
            return new String(in.readAllBytes(), "UTF-8");
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Taps the chat row showing text and returns the moderation dialog it opens (or null). */
    android.app.Dialog tapRow(PlayerActivity p, String row) {
        ListView lv = chat(p).getView().findViewById(R.id.listview);
        int before = server.requests("android", "get_ban_info").size();
        lv.performItemClick(null, rows(p).indexOf(row) + lv.getHeaderViewsCount(), 0);
        waitFor(() -> server.requests("android", "get_ban_info").size() > before);
        for (int i = 0; i < 20; i++) waitFor(() -> true);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void ownerGagsLiftsAndPromotesFromTheChat() throws Exception {
        login(server, "1");
        PlayerActivity viewer = open("101");
        System.out.println("SPEAK " + speak("2", "hi"));
        try { waitFor(() -> rows(viewer).contains("Bob: hi")); } catch (AssertionError e) { System.out.println("ROWS " + rows(viewer) + " " + server.requests("user","sendmsg")); throw e; }
        assertEquals(null, tapRow(viewer, "Bob: hi"));
        login(server, "11");
        PlayerActivity p = open("101");
        speak("2", "hello");
        waitFor(() -> rows(p).contains("Bob: hello"));
        android.app.Dialog d = tapRow(p, "Bob: hello");
        assertEquals("Bob", text(d.findViewById(R.id.username_tv)));
        assertEquals(android.view.View.GONE, d.findViewById(R.id.cancel_gag_tv).getVisibility());
        d.findViewById(R.id.gag_24_tv).performClick();
        waitFor(() -> rows(p).contains("系统: Bob 已被禁言24小时"));
        assertTrue(speak("2", "还能说吗").contains("您已被禁言"));
        d = tapRow(p, "Bob: hello");
        assertEquals(android.view.View.GONE, d.findViewById(R.id.gag_24_tv).getVisibility());
        d.findViewById(R.id.cancel_gag_tv).performClick();
        waitFor(() -> speak("2", "又能说了").contains("发送成功"));
        d = tapRow(p, "Bob: hello");
        d.findViewById(R.id.manager_setting_tv).performClick();
        waitFor(() -> rows(p).contains("系统: Bob 已被设为房管"));
        assertEquals(android.view.View.VISIBLE, tapRow(p, "Bob: hello").findViewById(R.id.manager_cancel_tv).getVisibility());
    }
}
