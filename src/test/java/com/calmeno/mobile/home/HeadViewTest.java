/*
 * Drives the entertainment header widget inside a bare Robolectric activity and checks what it
 * draws from the test server: the banner title and its indicator dots, the label strip, banner and
 * label clicks, and the label-selection screen those clicks lead to. The second test first lets
 * one header fill the live_cache_data row with _id 2. It then cuts the network through the
 * ConnectivityManager shadow and builds a second header on the same DBHelper. With no connection,
 * that header's content can only come from the cached row, and the unchanged get_labels count
 * shows no new request was counted.
 */
package com.calmeno.mobile.home;

import static com.calmeno.mobile.home.HomeFeedTest.confirm;
import static com.calmeno.mobile.home.HomeFeedTest.grid;
import static com.calmeno.mobile.home.HomeFeedTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.calmeno.mobile.AppTest;
import com.calmeno.mobile.R;
import com.calmeno.mobile.db.DBHelper;
import com.calmeno.mobile.ui.activity.IosVerticalPlayerActivity1;
import com.calmeno.mobile.ui.activity.LabelSelectActivity;
import com.calmeno.mobile.ui.activity.PlayerActivity;
import com.calmeno.mobile.view.HeadView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The entertainment header (HeadView): banners, hot labels, a label's rooms, the offline cache. */
public class HeadViewTest extends AppTest {

    /** HeadView has no host in the app: a bare activity holds it. */
    static HeadView head(Activity a, DBHelper db) {
        // The third constructor argument is null here. Making the header the activity's whole
        // content view attaches it and lays it out the way a screen would.
        HeadView head = new HeadView(db, a, null);
        a.setContentView(head);
        return head;
    }

    /**
     * Builds the cell at position i through the adapter with no recycled view and reads the room
     * title from channel_tv, so the grid does not need to be laid out.
     */
    static String channel(GridView grid, int i) {
        return ((TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.channel_tv)).getText().toString();
    }

    @Test
    public void bannersAndLabelsThenTheRoomsOfALabel() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        HeadView head = head(a, new DBHelper(a));
        RecyclerView labels = (RecyclerView) head.findViewById(R.id.id_recyclerview_horizontal);
        // six labels in the data, "跳舞" names no room
        waitFor(() -> labels.getChildCount() == 5 && ((TextView) head.findViewById(R.id.entertain_top_titleId)).length() > 0);
        assertEquals("星秀之夜 等你来看", ((TextView) head.findViewById(R.id.entertain_top_titleId)).getText().toString());
        assertEquals(3, ((ViewGroup) head.findViewById(R.id.ll_entertain_indicator)).getChildCount());
        // the first banner is room 105, a phone room shown in portrait
        ((ViewGroup) head.findViewById(R.id.vp_entertain)).getChildAt(0).performClick();
        // next takes the most recent started intent. No confirm is called here: the banner click
        // is expected to start the portrait player directly, with no Wi-Fi question.
        Intent player = next(a);
        assertEquals(IosVerticalPlayerActivity1.class.getName(), player.getComponent().getClassName());
        assertEquals("105", player.getStringExtra("cid"));

        labels.getChildAt(1).performClick();
        // The label click only records an intent. Building LabelSelectActivity from that intent is
        // what actually opens the screen.
        LabelSelectActivity s = Robolectric.buildActivity(LabelSelectActivity.class, next(a)).setup().get();
        GridView grid = grid(s);
        waitFor(() -> grid.getAdapter().getCount() == 1);
        assertEquals("唱歌聊天 等你来", channel(grid, 0));
        RecyclerView strip = (RecyclerView) s.findViewById(R.id.label_rv);
        waitFor(() -> strip.getChildCount() == 5);
        // The strip on the new screen marks position 1, the label tapped in the header.
        assertTrue(strip.getChildAt(1).isSelected());
        strip.getChildAt(2).performClick();
        waitFor(() -> grid.getAdapter().getCount() == 1 && "LCK 巅峰排位".equals(channel(grid, 0)));
        // Index 1 is the second search request, the one sent by tapping the label at position 2;
        // its kw parameter carries that label's keyword.
        assertEquals("排位", server.requests("android", "search").get(1).param("kw"));
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        confirm();
        player = next(s);
        assertEquals(PlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("101", player.getStringExtra("cid"));
    }

    @Test
    public void offlineTheHeaderShowsTheCachedReplies() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        DBHelper db = new DBHelper(a);
        head(a, db);
        waitFor(() -> {
            Cursor c = db.rawQuery("select banner, recommend from live_cache_data where _id = 2", null);
            boolean cached = c.moveToNext() && c.getString(0) != null && c.getString(1) != null;
            c.close();
            return cached;
        });
        ConnectivityManager cm = (ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        // Counted after the network is cut, so the final assertion only sees requests made by the
        // offline header.
        int requests = server.requests("android", "get_labels").size();
        HeadView offline = head(a, db);
        RecyclerView labels = (RecyclerView) offline.findViewById(R.id.id_recyclerview_horizontal);
        // The same five labels and banner title appear as online, while the get_labels count stays
        // where it was.
        waitFor(() -> labels.getChildCount() == 5);
        assertEquals("星秀之夜 等你来看", ((TextView) offline.findViewById(R.id.entertain_top_titleId)).getText().toString());
        assertEquals(requests, server.requests("android", "get_labels").size());
    }
}
