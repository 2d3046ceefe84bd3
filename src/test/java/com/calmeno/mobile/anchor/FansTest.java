/*
 * Covers three anchor-side lists. Anchor 11's ban list has one group per room; lifting a ban
 * removes it on the server, and a room's last lift shows the empty text. User 1 wears the first
 * fan medal, which replaces the list adapter and stores room 101. A second medal is then refused,
 * and removing the first clears it. In reminders, one row's switch sets is_send to 0, and the
 * global switch stores push off, dims the list and hides the row switches.
 */
package com.calmeno.mobile.anchor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.calmeno.mobile.R;
import com.calmeno.mobile.adapter.CustomELVAdapter;
import com.calmeno.mobile.app.MainApplication;
import com.calmeno.mobile.ui.activity.GagManagementActivity;
import com.calmeno.mobile.ui.activity.HostActivity;
import com.calmeno.mobile.ui.activity.StartRemindActivity;
import com.calmeno.server.Json;
import com.google.gson.JsonObject;

import org.junit.Test;

/** Chat bans, fan medals, go-live reminders. */
public class FansTest extends AnchorTest {

    @Test
    public void listAndLiftBans() {
        login("11");
        GagManagementActivity a = open(GagManagementActivity.class);
        ExpandableListView list = a.findViewById(R.id.elistview);
        // The adapter is set only after the bans load, so the test waits for it before casting.
        waitFor(() -> list.getExpandableListAdapter() != null);
        CustomELVAdapter bans = (CustomELVAdapter) list.getExpandableListAdapter();
        assertEquals(2, bans.getGroupCount());
        assertEquals("LCK 巅峰排位", bans.getGroupName(0));
        // Group 1 has no bans, so its single child is the empty-message text rather than a user
        // row.
        assertEquals("暂时没有用户被您禁言", bans.getChild(1, 0));
        assertEquals("Bob (2 )", text(bans.getChildView(0, 0, false, null, list), R.id.gag_info));
        // A fresh child view is built for each tap, so each tap acts on what group 0's first row
        // holds at that moment.
        bans.getChildView(0, 0, false, null, list).findViewById(R.id.gag_delete_btn).performClick();
        waitToast("已解除禁言");
        // Room 101's two bans drop to one after the first lift.
        assertEquals(1, countBans("101"));
        // The empty text is asserted at once while the server count is awaited, so the local list
        // must change without waiting for the request.
        bans.getChildView(0, 0, false, null, list).findViewById(R.id.gag_delete_btn).performClick();
        assertEquals("暂时没有用户被您禁言", bans.getChild(0, 0));
        waitFor(() -> countBans("101") == 0);
    }

    private int countBans(String cid) {
        int[] n = {0};
        // Counts ban entries whose cid matches, using a one-element array because a lambda cannot
        // reassign a local variable.
        anchorList("bans").forEach(e -> n[0] += cid.equals(Json.str(e.getAsJsonObject(), "cid")) ? 1 : 0);
        return n[0];
    }

    private String worn(String uid) {
        // The medals object is keyed by uid; the test treats null as no medal worn.
        return Json.str(server.state().obj("anchor").getAsJsonObject("medals"), uid);
    }

    @Test
    public void wearAndRemoveFanMedal() {
        login("1");
        HostActivity a = open(HostActivity.class);
        ListView list = a.findViewById(R.id.list_host);
        waitFor(() -> rows(list) == 3);
        assertEquals("Faker", text(row(list, 0), R.id.fans_nick));
        assertEquals("Fa粉", text(row(list, 0), R.id.host_nick));
        // Wearing a medal makes the screen set a new adapter, detected by comparing against this
        // one.
        ListAdapter before = list.getAdapter();
        row(list, 0).findViewById(R.id.toggle_btn).performClick();
        waitToast("佩戴成功");
        waitFor(() -> list.getAdapter() != before);
        assertEquals("101", worn("1"));
        row(list, 1).findViewById(R.id.toggle_btn).performClick();
        // With room 101's medal worn, a medal from another room is refused.
        waitToast("您在其他房间已经佩戴勋章");
        // Tapping the worn medal's switch again removes it, clearing the stored room.
        row(list, 0).findViewById(R.id.toggle_btn).performClick();
        waitFor(() -> worn("1") == null);
    }

    @Test
    public void goLiveReminders() {
        login("1");
        StartRemindActivity a = open(StartRemindActivity.class);
        ListView list = a.findViewById(R.id.list_remind);
        waitFor(() -> rows(list) == 3);
        View first = row(list, 0);
        assertEquals("Faker", text(first, R.id.text_anchor_id));
        assertEquals("英雄联盟", text(first, R.id.text_game_name));
        assertEquals(View.VISIBLE, first.findViewById(R.id.toggle_btn).getVisibility());
        first.findViewById(R.id.toggle_btn).performClick();
        // The first of user 1's subscriptions is the row just toggled, and its is_send field must
        // reach 0.
        JsonObject sub = server.state().findAll("subscriptions", "uid", "1").get(0);
        waitFor(() -> Json.integer(sub, "is_send", 1) == 0);

        // the global switch off: stored, the list dimmed and its switches hidden
        a.findViewById(R.id.remind_rl).findViewById(R.id.toggle_btn).performClick();
        assertFalse(MainApplication.getInstance().getSpUtil().getTuiSong());
        assertEquals(View.VISIBLE, a.findViewById(R.id.view_remind).getVisibility());
        // row() builds a new view from the adapter, so the hidden switch reflects the adapter's
        // state after the global switch, not a stale view.
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.toggle_btn).getVisibility());
    }
}
