/*
 * Exercises the home screens against the test server's seeded rooms: the live feed inside
 * MainActivity, the games grid, a game's paged room list, the older LiveActivity and GameActivity,
 * room search, and the recently watched list. The static helpers here are shared with
 * HeadViewTest: fragmentView finds a hosted fragment's view, tap sends a press and release,
 * confirm accepts the latest alert dialog, next takes the next started intent, grid unwraps a
 * pull-to-refresh grid, and pullUp fires its load-more callback. Opening a room from a cell is a
 * chain of tap, confirm and next, because cells ask before playing when not on Wi-Fi.
 */
package com.calmeno.mobile.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.calmeno.mobile.AppTest;
import com.calmeno.mobile.R;
import com.calmeno.mobile.app.MainApplication;
import com.calmeno.mobile.ui.MainActivity;
import com.calmeno.mobile.ui.activity.AllGameRoomActivity;
import com.calmeno.mobile.ui.activity.GameActivity;
import com.calmeno.mobile.ui.activity.IosVerticalPlayerActivity1;
import com.calmeno.mobile.ui.activity.LiveActivity;
import com.calmeno.mobile.ui.activity.NewsActivity;
import com.calmeno.mobile.ui.activity.PlayerActivity;
import com.calmeno.mobile.ui.activity.RecentllyWatchActivity;
import com.calmeno.mobile.ui.activity.SearchLiveRoomActivity;
import com.calmeno.mobile.ui.fragment.GameFragment;
import com.calmeno.mobile.ui.fragment.LiveFragment;
import com.calmeno.mobile.ui.weight.HorizontalListView;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;

/** Home feed, games and rooms of a game (and the older LiveActivity, GameActivity), search, recently watched. */
public class HomeFeedTest extends AppTest {

    /**
     * Searches only the top-level support fragments, not child fragments, and returns the first of
     * the given type. When none matches, the test fails instead of getting null.
     */
    static View fragmentView(FragmentActivity a, Class<? extends Fragment> type) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return f.getView();
        throw new AssertionError("no " + type);
    }

    /** Taps a cell whose touch listener opens the room (press and release). */
    static void tap(View cell) {
        // Both events use time 0 and point (1, 1), so a touch listener sees a full gesture.
        // performClick would not reach an OnTouchListener, which is why these cells are driven
        // this way.
        cell.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        cell.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    /** Answers the not-on-Wi-Fi question with yes. */
    static void confirm() {
        // The latest dialog is the one the room cell just raised. Idling the main looper
        // afterwards lets any work the button posted run before the caller checks for a started
        // activity.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Intent next(Activity a) {
        // Robolectric removes the intent it returns and gives null when none is left, so two calls
        // in a row see different intents.
        return shadowOf(a).getNextStartedActivity();
    }

    static GridView grid(Activity a) {
        // PullToRefreshGridView wraps the real GridView; the adapter and item clicks belong to the
        // refreshable view.
        return ((PullToRefreshGridView) a.findViewById(R.id.pull_refresh_grid)).getRefreshableView();
    }

    static void pullUp(Activity a) throws Exception {
        // Reads the listener the screen registered on PullToRefreshBase through reflection with
        // access checks off. It then calls onPullUpToRefresh directly, loading the next page
        // without simulating a drag; the null argument replaces the refresh view the callback
        // would get.
        Field f = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
        f.setAccessible(true);
        ((PullToRefreshBase.OnRefreshListener2<GridView>) f.get(a.findViewById(R.id.pull_refresh_grid))).onPullUpToRefresh(null);
    }

    @Test
    public void feedListsSeededRoomsAndOpensThem() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View live = fragmentView(main, LiveFragment.class);
        ListView list = (ListView) live.findViewById(R.id.listview);
        HorizontalListView hot = (HorizontalListView) live.findViewById(R.id.horizontal_listview);
        // The list count minus its header views gives the number of game sections. The hot strip
        // and the banner pager are waited on in the same condition because each fills in
        // separately.
        waitFor(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() == 4 && hot.getAdapter() != null
                && ((ViewPager) live.findViewById(R.id.viewpager)).getAdapter() != null);
        // the sections: the games with live rooms, most viewed rooms first
        View section = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("英雄联盟", ((TextView) section.findViewById(R.id.title_name_tv)).getText().toString());
        GridView rooms = (GridView) section.findViewById(R.id.gridview);
        assertEquals(2, rooms.getAdapter().getCount());
        View cell = rooms.getAdapter().getView(0, null, rooms);
        assertEquals("LCK 巅峰排位", ((TextView) cell.findViewById(R.id.channel_tv)).getText().toString());
        assertEquals(6, hot.getAdapter().getCount());
        // not on Wi-Fi: a room asks first, then opens the player of its screen type
        tap(cell);
        confirm();
        Intent player = next(main);
        assertEquals(PlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("101", player.getStringExtra("cid"));
        // The activity number read right after a feed room opens is 0, the same number PlayerTest
        // passes when it opens PlayerActivity itself.
        assertEquals(0, MainApplication.getInstance().getActivityNum());
        // "more" opens the game's room list
        section.findViewById(R.id.more_ll).performClick();
        Intent more = next(main);
        assertEquals(AllGameRoomActivity.class.getName(), more.getComponent().getClassName());
        // The flag extra selects the mode of AllGameRoomActivity: bundle_live from the feed,
        // bundle_game from the games grid, and bundle_collection for recently watched.
        assertEquals("bundle_live", more.getStringExtra("flag"));
        assertEquals("1", more.getStringExtra("gid"));
        // the third banner is a news page
        ViewPager banner = (ViewPager) live.findViewById(R.id.viewpager);
        ((View) banner.getAdapter().instantiateItem(banner, 2)).performClick();
        Intent news = next(main);
        assertEquals(NewsActivity.class.getName(), news.getComponent().getClassName());
        assertEquals("1", news.getStringExtra("cid"));
        live.findViewById(R.id.search_iv).performClick();
        assertEquals(SearchLiveRoomActivity.class.getName(), next(main).getComponent().getClassName());
    }

    @Test
    public void gamesGridOpensRoomsOfAGamePaged() throws Exception {
        // Six deep copies of room 105 get cids 900 to 905 and views 0 to 5, and the seeded room
        // itself is left untouched. With room 105 and the one room that is not live, game 4 then
        // holds 8 rooms: 6 on the first page and 2 more after the pull-up.
        for (int i = 0; i < 6; i++) {
            JsonObject room = server.state().findRoom("105").deepCopy();
            room.addProperty("cid", "90" + i);
            room.addProperty("views", i);
            server.state().rooms().add(room);
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        GridView games = (GridView) fragmentView(main, GameFragment.class).findViewById(R.id.gridview);
        waitFor(() -> games.getAdapter() != null && games.getAdapter().getCount() == 4);
        // performItemClick takes a view, a position and an id. Position 3 is the fourth game,
        // whose gid is 4.
        games.performItemClick(games.getAdapter().getView(3, null, games), 3, 3);
        Intent intent = next(main);
        assertEquals("bundle_game", intent.getStringExtra("flag"));
        assertEquals("4", intent.getStringExtra("gid"));
        AllGameRoomActivity rooms = Robolectric.buildActivity(AllGameRoomActivity.class, intent).setup().get();
        assertEquals("星秀娱乐", ((TextView) rooms.findViewById(R.id.title_name_tv)).getText().toString());
        ListAdapter grid = grid(rooms).getAdapter();
        waitFor(() -> grid.getCount() == 6);
        pullUp(rooms);
        waitFor(() -> grid.getCount() == 8);
        // the last is the room that is not live; the live ones came first, most viewed first
        assertEquals("今天休息", ((TextView) grid.getView(7, null, grid(rooms)).findViewById(R.id.channel_tv)).getText().toString());
        // Cell 0 is room 105 itself, ahead of all six copies, and its portrait screen type sends
        // the player intent to IosVerticalPlayerActivity1.
        tap(grid.getView(0, null, grid(rooms)));
        confirm();
        Intent player = next(rooms);
        assertEquals(IosVerticalPlayerActivity1.class.getName(), player.getComponent().getClassName());
        assertEquals("105", player.getStringExtra("cid"));
    }

    @Test
    public void olderLiveAndGameScreens() {
        ActivityController<LiveActivity> c = Robolectric.buildActivity(LiveActivity.class).setup();
        LiveActivity live = c.get();
        ListView list = (ListView) live.findViewById(R.id.listview);
        waitFor(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() == 4);
        // the banner scrolls on again once the screen comes back from the background
        ViewPager banner = (ViewPager) live.findViewById(R.id.viewpager);
        waitFor(() -> banner.getAdapter() != null);
        int item = banner.getCurrentItem();
        // Pausing and resuming through the controller runs the lifecycle callbacks. Three seconds
        // of looper time then have to move the auto-scroll on by exactly one page.
        c.pause().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(item + 1, banner.getCurrentItem());
        GameActivity games = Robolectric.buildActivity(GameActivity.class).setup().get();
        GridView grid = (GridView) games.findViewById(R.id.gridview);
        waitFor(() -> grid.getAdapter().getCount() == 4);
        // Position 1 puts gid 2 and the game name in the intent; the intent is only inspected,
        // never launched.
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        Intent intent = next(games);
        assertEquals("2", intent.getStringExtra("gid"));
        assertEquals("守望先锋", intent.getStringExtra("game_name"));
    }

    @Test
    public void searchByNameOrNumberAndEmptyQuery() {
        SearchLiveRoomActivity search = Robolectric.buildActivity(SearchLiveRoomActivity.class).setup().get();
        TextView input = (TextView) search.findViewById(R.id.input_text_et);
        // An empty query shows a toast and sends no search request.
        search.findViewById(R.id.search_iv).performClick();
        assertEquals("请输入房间名/ID", ShadowToast.getTextOfLatestToast());
        assertTrue(server.requests("android", "search").isEmpty());
        input.setText("天");
        search.findViewById(R.id.search_iv).performClick();
        ListAdapter grid = grid(search).getAdapter();
        // A name fragment matches three rooms. The numeric query that follows matches one room by
        // ID, and the same captured adapter now reports one item.
        waitFor(() -> grid.getCount() == 3);
        input.setText("10104");
        search.findViewById(R.id.search_iv).performClick();
        waitFor(() -> grid.getCount() == 1);
        assertEquals("西湖边散步", ((TextView) grid.getView(0, null, grid(search)).findViewById(R.id.channel_tv)).getText().toString());
    }

    @Test
    public void recentlyWatchedOfTheUser() {
        Intent intent = new Intent(MainApplication.getInstance(), AllGameRoomActivity.class)
                .putExtra("game_name", "最近观看").putExtra("flag", "bundle_collection");
        AllGameRoomActivity guest = Robolectric.buildActivity(AllGameRoomActivity.class, intent).setup().get();
        // Before a uid is stored, the recently watched screen ends in the empty-data toast.
        waitFor(() -> "暂无数据".equals(ShadowToast.getTextOfLatestToast()));
        // Storing uid 1 in the shared preferences util is enough for the next screen to load that
        // user's three rooms.
        MainApplication.getInstance().getSpUtil().setUid("1");
        AllGameRoomActivity rooms = Robolectric.buildActivity(AllGameRoomActivity.class, intent).setup().get();
        ListAdapter grid = grid(rooms).getAdapter();
        waitFor(() -> grid.getCount() == 3);
        assertEquals("LCK 巅峰排位", ((TextView) grid.getView(0, null, grid(rooms)).findViewById(R.id.channel_tv)).getText().toString());
        assertEquals(View.VISIBLE, grid.getView(1, null, grid(rooms)).findViewById(R.id.is_live_tv).getVisibility());
        // the other version of the screen shows the same list
        intent.setClass(MainApplication.getInstance(), RecentllyWatchActivity.class);
        RecentllyWatchActivity other = Robolectric.buildActivity(RecentllyWatchActivity.class, intent).setup().get();
        waitFor(() -> grid(other).getAdapter().getCount() == 3);
        assertEquals("最近观看", ((TextView) other.findViewById(R.id.title_name_tv)).getText().toString());
    }
}
