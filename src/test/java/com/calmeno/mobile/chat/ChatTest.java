package com.calmeno.mobile.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.EditText;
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
import com.calmeno.mobile.utils.JsonUtil;
import com.calmeno.server.HomeApi;
import com.calmeno.server.StubServer;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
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

    /** Opens room cid's player as the room lists do and waits until its chat has entered the room. */
    PlayerActivity open(String cid) {
        MainApplication.getInstance().setActivityNum(0);
        Bundle b = new Bundle();
        b.putString("gid", "1");
        b.putString("cid", cid);
        PlayerActivity p = Robolectric.buildActivity(PlayerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PlayerActivity.class).putExtras(b)).setup().get();
        waitFor(() -> server.viewers(cid) > 0 && chat(p).getView() != null);
        return p;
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
        send(p, "大家好[f:1]");
        waitFor(() -> rows(p).contains("Lina: 大家好[f:1]") && other.size() == 1);
        assertTrue(other.get(0).contains("大家好"));
        send(p, "  ");
        waitFor(() -> "发言内容不能为空".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, rows(p).size());
        second.close();
    }
}
