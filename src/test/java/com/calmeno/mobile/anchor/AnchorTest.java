package com.calmeno.mobile.anchor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.calmeno.mobile.AppTest;
import com.google.gson.JsonArray;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The anchor tests' base: a logged-in user (anchor 11 owns room 101) and small view helpers. */
abstract class AnchorTest extends AppTest {


    static <T extends Activity> T open(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    static <T extends Activity> T open(Class<T> cls) {
        return Robolectric.buildActivity(cls).setup().get();
    }

    /** The next activity a started, waiting for it (some screens start it from a worker thread). */
    Intent next(Activity a) {
        Intent[] i = new Intent[1];
        waitFor(() -> (i[0] = shadowOf(a).getNextStartedActivity()) != null);
        return i[0];
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    void waitToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Rows of a list after it has been laid out by its adapter. */
    static int rows(ListView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** The view of data row i, made by the list's adapter. */
    static View row(ListView list, int i) {
        return list.getAdapter().getView(i + list.getHeaderViewsCount(), null, list);
    }

    /** The anchor area's server lists (admins, bans). */
    JsonArray anchorList(String name) {
        return server.state().obj("anchor").getAsJsonArray(name);
    }
}
