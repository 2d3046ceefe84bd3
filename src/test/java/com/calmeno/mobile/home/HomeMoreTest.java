package com.calmeno.mobile.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.calmeno.mobile.AppTest;
import com.calmeno.mobile.R;
import com.calmeno.mobile.app.MainApplication;
import com.calmeno.mobile.bean.PushInfoBean;
import com.calmeno.mobile.db.DBHandler;
import com.calmeno.mobile.http.URLHelper;
import com.calmeno.mobile.ui.activity.AboutUsActivity;
import com.calmeno.mobile.ui.activity.NewsActivity;
import com.calmeno.mobile.ui.activity.OutDoorRanklistActivity;
import com.calmeno.mobile.ui.activity.RegularlyUsedChannelActivity;
import com.calmeno.mobile.ui.fragment.AllGameFragment;
import com.calmeno.mobile.ui.fragment.ChannelFragment;
import com.calmeno.mobile.ui.fragment.EventsFragment;
import com.calmeno.mobile.ui.fragment.MainFragment;
import com.calmeno.server.Json;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

/** Channels, all rooms, matches, rank lists, news and about. */
public class HomeMoreTest extends AppTest {

    /** MainFragment, AllGameFragment and EventsFragment have no host in the app: a bare activity holds them. */
    static FragmentActivity host(Fragment f) {
        FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        return a;
    }

    static ChannelFragment channel(MainFragment main) {
        for (Fragment f : main.getChildFragmentManager().getFragments()) if (f instanceof ChannelFragment) return (ChannelFragment) f;
        return null;
    }

    @Test
    public void channelsChosenSavedAndShownInTheStrip() {
        MainApplication.getInstance().getSpUtil().setUid("1");
        RegularlyUsedChannelActivity a = Robolectric.buildActivity(RegularlyUsedChannelActivity.class).setup().get();
        RecyclerView all = (RecyclerView) a.findViewById(R.id.all_recycle);
        waitFor(() -> all.getAdapter() != null && all.getAdapter().getItemCount() == 4 && all.getChildCount() == 4);
        a.findViewById(R.id.manager_drag).performClick();
        all.getChildAt(3).performClick();
        waitFor(() -> all.getAdapter().getItemCount() == 3);
        a.findViewById(R.id.manager_drag).performClick();
        waitFor(() -> "4".equals(Json.str(server.state().obj("sub_games"), "1")));
        a.findViewById(R.id.back_iv).performClick();
        assertEquals("星秀娱乐", MainFragment.subBeen.get(0).getCname());
        // the strip: the recommended page, then the chosen channel with its rooms
        MainFragment main = new MainFragment();
        host(main);
        assertEquals(2, MainFragment.gameTitles.size());
        waitFor(() -> channel(main) != null && channel(main).getView() != null);
        ChannelFragment channel = channel(main);
        GridView grid = ((PullToRefreshGridView) channel.getView().findViewById(R.id.pull_refresh_grid)).getRefreshableView();
        waitFor(() -> grid.getAdapter().getCount() == 2);
        assertEquals("唱歌聊天 等你来", ((TextView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.channel_tv)).getText().toString());
    }

    /** Taps before the channels have loaded: edit does nothing, back leaves the stored choice alone. */
    @Test
    public void channelsUntouchedBeforeTheyLoad() {
        server.state().obj("sub_games").addProperty("1", "2");
        MainApplication.getInstance().getSpUtil().setUid("1");
        RegularlyUsedChannelActivity a;
        synchronized (server.state()) { // the server answers only after these taps
            a = Robolectric.buildActivity(RegularlyUsedChannelActivity.class).setup().get();
            a.findViewById(R.id.manager_drag).performClick();
            assertEquals("编辑", ((TextView) a.findViewById(R.id.manager_drag)).getText().toString());
            a.findViewById(R.id.back_iv).performClick();
        }
        waitFor(() -> ((RecyclerView) a.findViewById(R.id.chose_recycle)).getAdapter() != null);
        RegularlyUsedChannelActivity again = Robolectric.buildActivity(RegularlyUsedChannelActivity.class).setup().get();
        RecyclerView chose = (RecyclerView) again.findViewById(R.id.chose_recycle);
        waitFor(() -> chose.getAdapter() != null);
        assertEquals(1, chose.getAdapter().getItemCount());
        assertEquals("2", Json.str(server.state().obj("sub_games"), "1"));
    }

    @Test
    public void allRoomsAndMatches() {
        FragmentActivity a = host(new AllGameFragment());
        GridView grid = ((PullToRefreshGridView) a.findViewById(R.id.pull_refresh_grid)).getRefreshableView();
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 6);
        FragmentActivity e = host(new EventsFragment());
        ListView list = (ListView) e.findViewById(R.id.listview);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        View live = list.getAdapter().getView(0, null, list);
        assertEquals("直播中", ((TextView) live.findViewById(R.id.events_state_tv)).getText().toString());
        assertEquals("已结束", ((TextView) list.getAdapter().getView(2, null, list).findViewById(R.id.events_state_tv)).getText().toString());
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0)); // no emoji panel to close
        int taps = MainApplication.getInstance().getDataBean().getToDayEventCount();
        list.performItemClick(live, 0, 0); // a live match with no player host
        assertEquals(taps + 2, MainApplication.getInstance().getDataBean().getToDayEventCount());
    }

    @Test
    public void rankListsFromGifts() {
        long now = System.currentTimeMillis() / 1000;
        server.state().list("gift_records").add(Json.obj("uid", "2", "cid", "101", "gift_id", "3", "num", 3, "time", now));
        server.state().list("gift_records").add(Json.obj("uid", "3", "cid", "101", "gift_id", "4", "num", 10, "time", now - 10 * 86400));
        Intent intent = new Intent(MainApplication.getInstance(), OutDoorRanklistActivity.class)
                .putExtra("cid", "101").putExtra("orientation", "portrait");
        OutDoorRanklistActivity a = Robolectric.buildActivity(OutDoorRanklistActivity.class, intent).setup().get();
        ListView week = (ListView) a.findViewById(R.id.listview_rank_list1);
        waitFor(() -> week.getAdapter() != null);
        ListAdapter rows = week.getAdapter();
        assertEquals("Lina", ((TextView) rows.getView(0, null, week).findViewById(R.id.fense_nick)).getText().toString());
        assertEquals("1000", ((TextView) rows.getView(0, null, week).findViewById(R.id.contribute_heat)).getText().toString());
        assertEquals("Bob", ((TextView) rows.getView(1, null, week).findViewById(R.id.fense_nick)).getText().toString());
        waitFor(() -> !server.requests("channels", "getRankListAll").isEmpty());
        long t = System.currentTimeMillis();
        waitFor(() -> System.currentTimeMillis() - t > 300);
        a.findViewById(R.id.button_all).performClick();
        ListView all = (ListView) a.findViewById(R.id.listview_rank_list2);
        waitFor(() -> all.getAdapter() != null && all.getVisibility() == View.VISIBLE);
        assertEquals("Carol", ((TextView) all.getAdapter().getView(0, null, all).findViewById(R.id.fense_nick)).getText().toString());
        // the total tab tapped straight away, before its list arrived: the reply draws it
        OutDoorRanklistActivity b;
        synchronized (server.state()) { // the server answers only after the tap
            b = Robolectric.buildActivity(OutDoorRanklistActivity.class, intent).setup().get();
            b.findViewById(R.id.button_all).performClick();
        }
        ListView total = (ListView) b.findViewById(R.id.listview_rank_list2);
        waitFor(() -> total.getAdapter() != null);
        assertEquals("Carol", ((TextView) total.getAdapter().getView(0, null, total).findViewById(R.id.fense_nick)).getText().toString());
    }

    @Test
    public void newsAndAbout() {
        Intent intent = new Intent(MainApplication.getInstance(), NewsActivity.class).putExtra("cid", "1");
        NewsActivity news = Robolectric.buildActivity(NewsActivity.class, intent).setup().get();
        WebView web = (WebView) news.findViewById(R.id.new_wv);
        waitFor(() -> Shadows.shadowOf(web).getLastLoadDataWithBaseURL() != null);
        assertTrue(Shadows.shadowOf(web).getLastLoadDataWithBaseURL().data.contains("新版本上线"));
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        assertTrue(((TextView) about.findViewById(R.id.app_version)).getText().toString().startsWith("Zephyr Live V"));
    }

    /** The usage-statistics row and the subscribed-room store in DBHelper's tables. */
    @Test
    public void statisticsAndPushStoreInTheDatabase() {
        FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DBHandler handler = new DBHandler();
        handler.initData(a);
        assertTrue(handler.searchData(a).getStartTime().length() > 0);
        PushInfoBean room = new PushInfoBean();
        room.setRoomID(101);
        room.setAnchorName("Faker");
        handler.inseartPushInfo(room, a);
        assertEquals("Faker", handler.findPushInfoByRoomId(room, a).get(0).getAnchorName());
        room.setRoomID(102);
        assertEquals(0, handler.findPushInfoByRoomId(room, a).size());
    }
}
