package com.calmeno.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.calmeno.mobile.app.ExitApplication;
import com.calmeno.mobile.ui.MainActivity;
import com.calmeno.mobile.ui.activity.StartActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The splash screen's notice request and its branches. */
public class StartTest extends AppTest {

    private Intent nextActivity(StartActivity activity) {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void noticeType0OpensMainScreen() {
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), nextActivity(activity).getComponent().getClassName());
        assertEquals(1, server.requests("android", "get_url").size());
    }

    @Test
    public void aClosedScreenLeavesTheListOfOpenOnes() {
        StartActivity closed = Robolectric.buildActivity(StartActivity.class).setup().pause().stop().destroy().get();
        Robolectric.buildActivity(StartActivity.class).setup();
        List<Activity> open = field(ExitApplication.getInstance(), ExitApplication.class, "activities");
        assertFalse(open.contains(closed));
    }

    @Test
    public void noticeType1ShowsNoticeThenOpensMainScreen() {
        server.state().setNotice(1, "今晚维护");
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("今晚维护", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(MainActivity.class.getName(), nextActivity(activity).getComponent().getClassName());
    }

    @Test
    public void noticeType2ClosesTheApp() {
        server.state().setNotice(2, "停服公告");
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(activity::isFinishing);
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void failedRequestTellsAndEntersApp() {
        server.stop();
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), nextActivity(activity).getComponent().getClassName());
        assertEquals("服务器连接失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noNetworkRetriesUntilConnected() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        waitFor(() -> "网络不可用，请检查网络连接".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(server.requests("android", "get_url").size() > 0);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals(MainActivity.class.getName(), nextActivity(activity).getComponent().getClassName());
    }
}
