package com.calmeno.mobile.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;

import com.calmeno.mobile.AppTest;
import com.calmeno.mobile.app.MainApplication;
import com.calmeno.server.Req;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Helpers for the account screens' tests: typing, tapping, the next screen, the signed-in user. */
public abstract class AccountTest extends AppTest {

    protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    protected static <T extends Activity> T start(Class<T> cls) {
        return Robolectric.buildActivity(cls).setup().get();
    }

    /** The screen a started intent leads to, created and resumed. */
    protected static <T extends Activity> T follow(Intent intent, Class<T> cls) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    protected static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    protected static void tap(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Waits for the next activity a starts. */
    protected Intent next(Activity a) {
        Intent[] got = new Intent[1];
        waitFor(() -> (got[0] = shadowOf(a).getNextStartedActivity()) != null);
        return got[0];
    }

    /** Waits until the latest toast reads text. */
    protected void waitToast(String text) {
        waitFor(() -> text.equals(toast()));
    }

    /** The latest dialog (stand-in sign-in / share dialogs, the share panel). */
    protected static AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Types into the latest dialog's own input and confirms it. */
    protected static void answer(String text) {
        AlertDialog d = dialog();
        ((EditText) shadowOf(d).getView()).setText(text);
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    /** Stores uid as the signed-in user (as a log in does). */
    protected static void signIn(String uid) {
        MainApplication.getInstance().getSpUtil().setUid(uid);
    }

    protected JsonObject user(String uid) {
        return server.state().findUser(uid);
    }

    /** The last controller/action request carried key = value in its body, not in its URL. */
    protected void sentInBody(String controller, String action, String key, String value) {
        List<Req> sent = server.requests(controller, action);
        Req last = sent.get(sent.size() - 1);
        assertEquals(value, last.param(key));
        assertFalse(last.query().contains("&" + key + "="));
    }

    /** The SMS code the server issued for mobile. */
    protected String smsCode(String mobile) {
        return server.state().obj("sms_codes").get(mobile).getAsString();
    }
}
