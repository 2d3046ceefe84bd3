/*
 * Drives the anchor's room screens against the stub server and checks both what the screens show
 * and what the server stores afterwards. Each test logs in, may seed the server's lists, opens an
 * activity, and then waits on view text or toasts, because replies arrive asynchronously. The
 * admins helper reads the server-side admin list, so adds and removals made through either admin
 * screen are checked against stored state and not just against the list on screen.
 */
package com.calmeno.mobile.anchor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.calmeno.mobile.R;
import com.calmeno.mobile.ui.activity.ManageRoomActivity;
import com.calmeno.mobile.ui.activity.RoomManagementActivity;
import com.calmeno.mobile.ui.activity.RoomManagerSetting;
import com.calmeno.server.Json;
import com.calmeno.server.StubServer;

import org.junit.Test;

/** Room info and fan-club name, room admins (both versions). */
public class RoomManageTest extends AnchorTest {

    /** uids of room 101's admins on the server. */
    private String admins() {
        // Collects the uids of room 101's admin entries in server order, separated by spaces.
        // Trimming drops the trailing space, and the result is an empty string when the room has
        // no admins, which the last test relies on.
        StringBuilder sb = new StringBuilder();
        anchorList("admins").forEach(e -> {
            if ("101".equals(Json.str(e.getAsJsonObject(), "cid"))) sb.append(Json.str(e.getAsJsonObject(), "uid")).append(' ');
        });
        return sb.toString().trim();
    }

    @Test
    public void roomInfoAndFanName() {
        login("11");
        // A third follower of room 101 is added before the screen opens, so the follower count
        // read at load time is 3.
        server.state().list("subscriptions").add(Json.obj("uid", "3", "cid", "101"));
        ManageRoomActivity a = open(ManageRoomActivity.class);
        View root = a.getWindow().getDecorView();
        // The room number appearing marks the room info reply as applied; without this wait the
        // asserts that follow would race it.
        waitFor(() -> "10101".equals(text(root, R.id.room_number_tv)));
        assertEquals("3", text(root, R.id.subscribe_tv)); // users 1, 2 and 3 follow room 101
        assertEquals("980", text(root, R.id.xianneng_tv));
        EditText name = a.findViewById(R.id.manage_funs);
        assertEquals("Fa粉", name.getText().toString());
        // A name of whitespace only is refused by the client with a toast, before anything is
        // saved.
        name.setText("  ");
        click(a, R.id.save_setting);
        waitToast("粉丝名设置不能为空！");
        name.setText("Faker家族");
        click(a, R.id.save_setting);
        waitToast("粉丝名设置成功");
        // The new name is checked on the stored user record, not just through the toast.
        assertEquals("Faker家族", Json.str(server.state().findUser("11"), "fansName"));
        click(a, R.id.room_managere_setter);
        assertEquals("101", next(a).getStringExtra("cid"));
    }

    @Test
    public void managerSettingOpensWithoutCidWhenTheSessionIsNotValid() {
        login("11");
        server.on("user", "getUserInfo", r -> StubServer.fail("未登录")); // the server no longer takes the session
        ManageRoomActivity a = open(ManageRoomActivity.class);
        // Waiting for userInfo to be set means the failed reply has been handled, so the tap sees
        // the state after the failure and the intent carries no cid.
        waitFor(() -> field(a, ManageRoomActivity.class, "userInfo") != null);
        click(a, R.id.room_managere_setter);
        Intent i = next(a);
        assertEquals(RoomManagerSetting.class.getName(), i.getComponent().getClassName());
        assertFalse(i.hasExtra("cid"));
    }

    @Test
    public void addListAndRemoveAdmins() {
        login("11");
        RoomManagerSetting a = open(RoomManagerSetting.class, new Intent().putExtra("cid", "101"));
        View root = a.getWindow().getDecorView();
        // The header counts admins as current/5, so 1/5 means the seeded admin has loaded.
        waitFor(() -> "管理员列表(1/5)".equals(text(root, R.id.manager_list)));
        EditText nick = a.findViewById(R.id.setting_nickname_et);
        click(a, R.id.setting_manager_submit);
        waitToast("搜索昵称不能为空");
        nick.setText("无此人");
        click(a, R.id.setting_manager_submit);
        waitToast("该昵称的用户不存在");
        nick.setText("Bob");
        click(a, R.id.setting_manager_submit);
        waitFor(() -> "管理员列表(2/5)".equals(text(root, R.id.manager_list)));
        // Bob's uid 2 follows the seeded uid 1 in the stored list, which gives "1 2".
        assertEquals("1 2", admins());
        ListView list = a.findViewById(R.id.setting_manger_listview);
        assertEquals("Bob", text(row(list, 1), R.id.manager_name));
        // Row 0 is uid 1, so cancelling it leaves only uid 2.
        row(list, 0).findViewById(R.id.cancel_manager_setted).performClick();
        waitFor(() -> "管理员列表(1/5)".equals(text(root, R.id.manager_list)));
        assertEquals("2", admins());
    }

    @Test
    public void listAndCancelManagers() {
        login("11");
        // Seeds uid 3 as a second admin of room 101; the times value is only stored.
        anchorList("admins").add(Json.obj("cid", "101", "uid", "3", "times", "1700000000"));
        RoomManagementActivity a = open(RoomManagementActivity.class);
        ListView list = a.findViewById(R.id.pull_refresh_list);
        // Two rows appear: the seeded admin and the added uid 3.
        waitFor(() -> rows(list) == 2);
        assertEquals("Lina", text(row(list, 0), R.id.master_name_tv));
        row(list, 0).findViewById(R.id.cancel_master_btn).performClick();
        waitToast("取消房管成功");
        waitFor(() -> rows(list) == 1 && "Carol".equals(text(row(list, 0), R.id.master_name_tv)));
        assertEquals("3", admins());
        // Cancelling the last admin ends with the empty-list toast, no rows and no stored admins.
        row(list, 0).findViewById(R.id.cancel_master_btn).performClick();
        waitToast("你的直播间暂时还没有房管");
        assertEquals(0, rows(list));
        assertTrue(admins().isEmpty());
    }
}
