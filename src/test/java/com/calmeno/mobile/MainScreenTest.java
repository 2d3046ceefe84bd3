/*
 * Drives MainActivity against the replacement server, one scenario per test: opening on a given
 * tab and switching tabs, the update dialog and the APK download it starts, the refresh of the
 * stored user's info, and the first back press. Asynchronous steps are awaited through waitFor,
 * not assumed to finish at once.
 */
package com.calmeno.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;

import com.calmeno.mobile.app.MainApplication;
import com.calmeno.mobile.service.DownloadService;
import com.calmeno.mobile.ui.MainActivity;
import com.calmeno.mobile.ui.activity.MyActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The tabbed main screen: tabs, update check, user refresh, statistics on back. */
public class MainScreenTest extends AppTest {

    @Test
    public void tabsAndFlagExtra() {
        // The flag extra 2 opens the third tab.
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("flag", 2)).setup().get();
        ViewPager pager = (ViewPager) main.findViewById(R.id.tabmain_viewPager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(2, pager.getCurrentItem());
        // Pending main-thread work runs here, after which the third tab's page has opened
        // MyActivity.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(MyActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.my_open_btn).performClick(); // back on the tab: its button opens the page again
        assertEquals(MyActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        ((android.view.ViewGroup) main.findViewById(R.id.tabmain_indicator)).getChildAt(1).performClick();
        // A tap on the second tab pages the pager through the indicator.
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void newerVersionOffersDownload() {
        // A server version of 99 makes the check offer an update with this message.
        server.state().setVersion(99, "新版本");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("新版本", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // A one-element array lets the lambda keep the intent, since getNextStartedService hands
        // each intent out only once.
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(main).getNextStartedService()) != null);
        Intent service = started[0];
        assertEquals(DownloadService.class.getName(), service.getComponent().getClassName());
        assertNotNull(service.getStringExtra("url"));
        // Robolectric records a started service without running it, so the service is created and
        // started here by hand with start id 1.
        Robolectric.buildService(DownloadService.class, service).create().startCommand(0, 1);
        java.io.File apk = new java.io.File(main.getFilesDir(), "update.apk");
        // Done once the update flag is cleared and update.apk in the files dir has content.
        waitFor(() -> !com.calmeno.mobile.config.UpdateState.updating && apk.length() > 0);
    }

    @Test
    public void sameVersionNoDialogAndUserRefreshed() {
        // A uid stored before launch makes the screen refresh that user's info from the server.
        MainApplication.getInstance().getSpUtil().setUid("1");
        Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> MainApplication.getInstance().getUserInfo() != null);
        assertNotNull(MainApplication.getInstance().getUserInfo().getData().getUsername());
        // With the server's version left unchanged, no update dialog appears.
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void backSubmitsStatisticsAndAsksAgain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        // The statistics post is asynchronous; exactly one is expected, and it carries a startTime
        // parameter.
        waitFor(() -> server.requests("android", "submit_data").size() == 1);
        assertNotNull(server.requests("android", "submit_data").get(0).param("startTime"));
    }
}
