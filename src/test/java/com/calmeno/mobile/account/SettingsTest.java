/*
 * Checks the settings screen and who sees its management rows. The first test turns barrage off,
 * moves it to the bottom and clears the cache to 0KB. It then opens the about, room and ban
 * management screens and logs out, after which the My page shows the log-in row instead of the
 * user card. The second test signs in three users in turn and checks which management rows each
 * one sees.
 */
package com.calmeno.mobile.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.calmeno.mobile.R;
import com.calmeno.mobile.app.MainApplication;
import com.calmeno.mobile.ui.activity.AboutUsActivity;
import com.calmeno.mobile.ui.activity.GagManagementActivity;
import com.calmeno.mobile.ui.activity.MyActivity;
import com.calmeno.mobile.ui.activity.RoomManagementActivity;
import com.calmeno.mobile.ui.activity.SettingActivity;

import org.junit.Test;

/** Settings: barrage switch and position, image cache, the entries, log out. */
public class SettingsTest extends AccountTest {

    @Test
    public void settingsStoreBarrageClearCacheAndLogOut() {
        signIn("1");
        SettingActivity set = start(SettingActivity.class);
        // The cache size fills in after the screen starts; waiting for non-empty text keeps the
        // later 0KB check from passing on an unfilled label.
        waitFor(() -> ((TextView) set.findViewById(R.id.cache_tv)).getText().length() > 0);
        tap(set, R.id.toggle_btn);
        // One tap of the switch turns barrage off, as read back from the stored preference.
        assertFalse(MainApplication.getInstance().getSpUtil().getTanMu());
        tap(set, R.id.tanmu_bottom_iv);
        assertEquals("bottom", MainApplication.getInstance().getSpUtil().getDanmuLocation());
        tap(set, R.id.clear_cache_rl);
        // Clearing the cache resets the label to 0KB immediately, without waiting.
        assertEquals("0KB", ((TextView) set.findViewById(R.id.cache_tv)).getText().toString());
        tap(set, R.id.about_us_rl);
        assertEquals(AboutUsActivity.class.getName(), next(set).getComponent().getClassName());
        tap(set, R.id.room_management_rl);
        assertEquals(RoomManagementActivity.class.getName(), next(set).getComponent().getClassName());
        tap(set, R.id.gag_management_rl);
        assertEquals(GagManagementActivity.class.getName(), next(set).getComponent().getClassName());
        tap(set, R.id.exit_rl);
        assertTrue(set.isFinishing());
        // Logging out both finishes the screen and clears the stored uid.
        assertNull(MainApplication.getInstance().getUid());
        MyActivity my = start(MyActivity.class);
        assertEquals(View.VISIBLE, my.findViewById(R.id.login_regist_ll).getVisibility());
        assertEquals(View.GONE, my.findViewById(R.id.user_info_rl).getVisibility());
    }

    /** Room management for an anchor, ban management also for a room admin; a log out clears both. */
    @Test
    public void managementRowsFollowTheSignedInUser() {
        // User 11 sees both rows, user 3 neither, and user 1 only ban management.
        managementRows("11", View.VISIBLE, View.VISIBLE);
        managementRows("3", View.GONE, View.GONE);
        managementRows("1", View.GONE, View.VISIBLE);
    }

    private void managementRows(String uid, int room, int gag) {
        signIn(uid);
        start(MyActivity.class);
        // The rows depend on the loaded user info, so it is awaited before the settings screen
        // starts.
        waitFor(() -> MainApplication.getInstance().getUserInfo() != null);
        SettingActivity set = start(SettingActivity.class);
        assertEquals(room, set.findViewById(R.id.room_management_rl).getVisibility());
        assertEquals(gag, set.findViewById(R.id.gag_management_rl).getVisibility());
        // Each call ends by logging out, and the next call's sign-in then replaces that state.
        tap(set, R.id.exit_rl);
    }
}
