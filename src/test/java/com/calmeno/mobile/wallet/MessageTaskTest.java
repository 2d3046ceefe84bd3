/*
 * Drives the message list and task screens against the `server` object inherited from the base
 * test, always as user 1. Each test builds an activity with Robolectric and waits with `waitFor`
 * until server replies fill its list. It then taps footers, swipe menus and buttons, and checks
 * the screen text together with the server's stored messages and bean balance. Each step waits for
 * a toast or row change first, so that the server has answered before the next tap depends on that
 * answer.
 */
package com.calmeno.mobile.wallet;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.calmeno.mobile.R;
import com.calmeno.mobile.ui.activity.MessageActivity;
import com.calmeno.mobile.ui.activity.MessageInfoActivity;
import com.calmeno.mobile.ui.activity.TaskActivity;

import cn.swu.pulltorefreshswipemenulistviewsample.PullToRefreshSwipeMenuListView;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Tasks and sign-in, messages. */
public class MessageTaskTest extends WalletTest {

    @Test
    public void messagesPageDeleteAndOpen() {
        login("1");
        MessageActivity a;
        PullToRefreshSwipeMenuListView list;
        // The setup and the first footer click both happen while this block holds the server
        // state's monitor, which makes load-more start before the first page is in, as the
        // trailing note says.
        synchronized (server.state()) { // a slow server: the footer is tapped before the first page arrives
            a = Robolectric.buildActivity(MessageActivity.class).setup().get();
            list = (PullToRefreshSwipeMenuListView) a.findViewById(R.id.listView);
            // The footer is added after the data rows, so the last list position holds it; the
            // adapter returns the footer TextView itself, whose click starts load-more.
            list.getAdapter().getView(list.getCount() - 1, null, list).performClick();
        }
        // `rows` leaves out the header and footer, so 5 counts only messages.
        waitFor(() -> rows(list) == 5); // no crash; the first page still fills the list
        assertEquals("账号安全", text(row(list, 0), R.id.title_tv));
        // The same footer view is kept so that later clicks and the text check act on one
        // TextView.
        View footer = list.getAdapter().getView(list.getCount() - 1, null, list);
        footer.performClick();
        // The second page adds two messages, for 7 in all.
        waitFor(() -> rows(list) == 7);
        // The footer shows the no-more text only once the list's no-more state is set, and in that
        // state a click sends nothing.
        footer.performClick(); // past the last page: no request, the footer says so
        assertEquals("没有更多了", ((android.widget.TextView) footer).getText().toString());
        // swipe row 0 open and tap its "删除"
        list.openMenu(0);
        // After `openMenu`, the adapter wraps row 0 with its content as child 0 and the menu as
        // child 1; the menu's first item is the delete button tapped next.
        ViewGroup opened = (ViewGroup) list.getAdapter().getView(0, null, list);
        ((ViewGroup) opened.getChildAt(1)).getChildAt(0).performClick();
        waitToast("删除成功");
        assertEquals(6, rows(list));
        // Splitting the messages JSON on `"uid":"1"` and subtracting one counts how often that key
        // occurs: a text with six occurrences splits into seven pieces, giving 6 stored messages
        // of user 1 after the delete.
        assertEquals(6, server.state().obj("wallet").getAsJsonArray("messages").toString().split("\"uid\":\"1\"").length - 1);
        // open a message
        list.performItemClick(row(list, 0), 0, 0);
        Intent intent = next(a);
        assertEquals(MessageInfoActivity.class.getName(), intent.getComponent().getClassName());
        // The captured intent carries the chosen message to the detail screen; after the delete,
        // row 0 is the message shown here.
        MessageInfoActivity info = Robolectric.buildActivity(MessageInfoActivity.class, intent).setup().get();
        assertEquals("礼物上新", text(info, R.id.title_tv));
        assertEquals("新礼物火箭上线了。", text(info, R.id.content_tv));
    }

    @Test
    public void tasksClaimOnceAndSignInOnceADay() {
        login("1");
        TaskActivity a = Robolectric.buildActivity(TaskActivity.class).setup().get();
        ListView list = (ListView) a.findViewById(R.id.listview);
        waitFor(() -> rows(list) == 4);
        assertEquals("签到", text(row(list, 0), R.id.task_btn));
        assertEquals("领取", text(row(list, 1), R.id.task_btn)); // user 1 has subscriptions
        row(list, 1).findViewById(R.id.task_btn).performClick();
        waitToast("领取成功，获得200猫豆");
        // 2000 beans before, plus the 200 reward, gives 2200.
        assertEquals(2200, money("1", "money_two"));
        waitFor(() -> "已领取".equals(text(row(list, 1), R.id.task_btn)));
        row(list, 1).findViewById(R.id.task_btn).performClick(); // a second claim is refused
        waitToast("奖励已领取");
        row(list, 2).findViewById(R.id.task_btn).performClick(); // no exchange today
        waitToast("任务还未完成");
        // Both refused taps leave the balance at 2200.
        assertEquals(2200, money("1", "money_two"));
        row(list, 0).findViewById(R.id.task_btn).performClick();
        waitToast("签到成功");
        // Signing in turns row 0's button into a claim button; the wait covers the reload that
        // follows the toast.
        waitFor(() -> "领取".equals(text(row(list, 0), R.id.task_btn)));
        row(list, 0).findViewById(R.id.task_btn).performClick();
        waitToast("领取成功，获得100猫豆");
        // 2200 + 100 from the sign-in claim = 2300.
        assertEquals(2300, money("1", "money_two"));
    }
}
