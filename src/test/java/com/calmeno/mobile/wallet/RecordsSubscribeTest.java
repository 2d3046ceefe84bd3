/*
 * Covers the account-record screen and the subscription grid. Records load for the current month,
 * and switching tabs, the currency drop-down or the month drop-down only reloads after the query
 * button is tapped. `pick` works these drop-downs through Robolectric's latest popup window. The
 * subscription tests open the grid from the "My" page, unsubscribe in edit mode, check the
 * server's stored subscriptions, and open a room, answering the wifi dialog when it appears.
 */
package com.calmeno.mobile.wallet;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.calmeno.mobile.R;
import com.calmeno.mobile.app.MainApplication;
import com.calmeno.mobile.ui.activity.AccountDetailActivity;
import com.calmeno.mobile.ui.activity.MyActivity;
import com.calmeno.mobile.ui.activity.PlayerActivity;
import com.calmeno.mobile.ui.activity.SubscribeActivity;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;

import java.time.LocalDate;

/** Account records by month and currency, my subscriptions. */
public class RecordsSubscribeTest extends WalletTest {

    /** Opens a drop-down by tapping view id and picks row pos in it. */
    static void pick(Activity a, int id, int pos) {
        // The tap shows a popup whose content view is the option ListView, which the next line
        // fetches.
        a.findViewById(id).performClick();
        ListView list = (ListView) shadowOf(a.getApplication()).getLatestPopupWindow().getContentView();
        // The row view is built through the popup list's adapter so that the list's item-click
        // listener receives that row and position.
        list.performItemClick(list.getAdapter().getView(pos, null, list), pos, pos);
    }

    @Test
    public void recordsByMonthAndCurrency() {
        login("1");
        AccountDetailActivity a = Robolectric.buildActivity(AccountDetailActivity.class).setup().get();
        ListView list = (ListView) a.findViewById(R.id.pull_refresh_listview);
        // Two paid orders this month fill the default recharge tab.
        waitFor(() -> rows(list) == 2); // this month's paid orders
        assertEquals("30", text(row(list, 0), R.id.acount_num));
        assertEquals("6", text(row(list, 1), R.id.record_money));
        a.findViewById(R.id.button_expense).performClick();
        // The wait also needs the gift field, because rows from the recharge tab may still be
        // showing with a count of 2.
        waitFor(() -> rows(list) == 2 && row(list, 0).findViewById(R.id.text_give_gift) != null);
        assertEquals("赠送火箭*", text(row(list, 0), R.id.text_give_gift));
        assertEquals("10101", text(row(list, 0), R.id.room_id));
        pick(a, R.id.count_category_dropdown_ll, 2); // 猫豆
        assertEquals("猫豆", text(a, R.id.count_tv_value));
        // Choosing a currency only changes the label; the list reloads on this query tap.
        a.findViewById(R.id.count_query).performClick();
        waitFor(() -> rows(list) == 1);
        assertEquals("赠送鲜花*", text(row(list, 0), R.id.text_give_gift));
        assertEquals("5", text(row(list, 0), R.id.give_gift_count));
        // 45 days ago: no bean spending that month, then the coin spending
        LocalDate now = LocalDate.now(), then = now.minusDays(45);
        // The month difference counts through year changes: going from January back to November of
        // the year before gives (12y+1) − (12(y−1)+11) = 2. Forty-five days back is one or two
        // months earlier, depending on the day of the month.
        int back = now.getYear() * 12 + now.getMonthValue() - then.getYear() * 12 - then.getMonthValue();
        // The month difference is used as the row index in the month drop-down.
        pick(a, R.id.datePicker, back);
        a.findViewById(R.id.count_query).performClick();
        // Waiting for the third record request ties the empty-list check below to this new query.
        waitFor(() -> server.requests("user", "showUserPayRecord").size() == 3);
        waitFor(() -> rows(list) == 0);
        pick(a, R.id.count_category_dropdown_ll, 1); // 猫币
        a.findViewById(R.id.count_query).performClick();
        waitFor(() -> rows(list) == 2);
        assertEquals("兑换猫豆*", text(row(list, 0), R.id.text_give_gift));
        a.findViewById(R.id.button_record).performClick();
        // The recharge tab keeps the chosen month and shows that month's single order of 98.
        waitFor(() -> rows(list) == 1 && "98".equals(text(row(list, 0), R.id.acount_num)));
    }

    @Test
    public void subscriptionsUnsubscribeAndOpen() {
        login("1");
        MyActivity my = Robolectric.buildActivity(MyActivity.class).setup().get();
        my.findViewById(R.id.my_collection_rl).performClick(); // the "My" page entry
        Intent open = next(my);
        assertEquals(SubscribeActivity.class.getName(), open.getComponent().getClassName());
        SubscribeActivity a = Robolectric.buildActivity(SubscribeActivity.class, open).setup().get();
        GridView grid = ((PullToRefreshGridView) a.findViewById(R.id.pull_refresh_grid)).getRefreshableView();
        // User 1 has three subscriptions.
        waitFor(() -> grid.getAdapter().getCount() == 3);
        View cell = grid.getAdapter().getView(0, null, grid);
        assertEquals("LCK 巅峰排位", text(cell, R.id.channel_tv));
        // The unsubscribe button stays hidden until edit mode is on.
        assertEquals(View.GONE, cell.findViewById(R.id.subscribe_un_buttom_iv).getVisibility());
        a.findViewById(R.id.subscribe_edit_iv).performClick();
        // A freshly built cell reflects edit mode; the view fetched before it does not.
        cell = grid.getAdapter().getView(0, null, grid);
        cell.findViewById(R.id.subscribe_un_buttom_iv).performClick();
        waitToast("取消订阅成功");
        // The second `user_desrc` request is the reload after the unsubscribe.
        waitFor(() -> grid.getAdapter().getCount() == 2 && server.requests("android", "user_desrc").size() >= 2);
        long settle = System.currentTimeMillis() + 500; // the adapter drops the row at once: let the reload's reply land too
        waitFor(() -> System.currentTimeMillis() > settle);
        // The server now stores two subscriptions for user 1.
        assertEquals(2, server.state().findAll("subscriptions", "uid", "1").size());
        assertEquals("国服辅助教学", text(grid.getAdapter().getView(0, null, grid), R.id.channel_tv));
        // open a room (off wifi the app asks first)
        MainApplication.getInstance().setActivityNum(3); // left over from a portrait room
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        // The dialog appears only off wifi; when shown, its positive button confirms opening the
        // room.
        if (ShadowAlertDialog.getLatestAlertDialog() != null)
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The room may start only after a reply, so the test waits for the started intent.
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent intent = next(a);
        assertEquals(PlayerActivity.class.getName(), intent.getComponent().getClassName());
        // Room 102 belongs to the first subscription left after the unsubscribe.
        assertEquals("102", intent.getStringExtra("cid"));
        assertEquals(0, MainApplication.getInstance().getActivityNum());
    }

    @Test
    public void noSubscriptions() {
        // User 3 has no subscriptions, so the grid stays empty and a no-data toast is shown.
        login("3");
        SubscribeActivity a = Robolectric.buildActivity(SubscribeActivity.class).setup().get();
        waitToast("暂无数据");
        assertEquals(0, ((PullToRefreshGridView) a.findViewById(R.id.pull_refresh_grid)).getRefreshableView().getAdapter().getCount());
    }
}
