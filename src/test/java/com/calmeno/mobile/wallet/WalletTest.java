package com.calmeno.mobile.wallet;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.calmeno.mobile.AppTest;
import com.calmeno.server.Json;

import org.robolectric.shadows.ShadowToast;

/** The wallet tests' base: a logged-in user and small view helpers. */
abstract class WalletTest extends AppTest {


    long money(String uid, String field) {
        return Json.lng(server.state().findUser(uid), field, -1);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Data rows of a list (without header and footer views). */
    static int rows(ListView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** The view of data row i, made by the list's adapter. */
    static View row(ListView list, int i) {
        return list.getAdapter().getView(i + list.getHeaderViewsCount(), null, list);
    }

    void waitToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    static Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }
}
