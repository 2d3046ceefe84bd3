/*
 * Drives the app in Robolectric as a user starting it would: it resolves the launcher activity
 * from the manifest, builds and resumes it, then runs the main looper so server replies and timers
 * can fire. When one activity starts another, the next screen is built from that intent, for at
 * most three screens. Each screen's visible view tree is printed and its decor view drawn into a
 * PNG under target/run.
 */
package com.calmeno.mobile;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calmeno.mobile.http.URLHelper;
import com.calmeno.server.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The host's part in running the app (not a test: Launcher runs it): starts the replacement
 * server, lets Robolectric create the Application, starts the manifest's launcher activity and
 * follows the app to each screen it opens by itself, printing each view tree and saving a PNG.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {

    @Test
    public void run() throws Exception {
        StubServer server = StubServer.start(0);
        System.setProperty("calmeno.server", server.baseUrl());
        // Both the system setting and URLHelper's static url are set so that the app reaches the
        // local server.
        URLHelper.url = server.baseUrl();
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("Application: " + app.getClass().getName() + ", server " + server.baseUrl());
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // The manifest must declare a launcher activity in this package, or info is null.
        ResolveInfo info = app.getPackageManager().resolveActivity(launch, 0);
        Intent intent = new Intent(launch).setClassName(app, info.activityInfo.name);
        for (int screen = 1; intent != null && screen <= 3; screen++) {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
            // Cleared so that the wait loop below can tell whether this screen started another.
            intent = null;
            for (int i = 0; i < 100 && intent == null; i++) { // up to 3 s for replies and timers
                shadowOf(Looper.getMainLooper()).idle();
                // Only the first started activity is taken; the loop stops as soon as one appears.
                intent = shadowOf(activity).getNextStartedActivity();
                Thread.sleep(30);
            }
            System.out.println("== " + cls.getSimpleName() + " ==");
            print(activity.getWindow().getDecorView(), "");
            // Files are numbered by screen, e.g. target/run/2-MainActivity.png.
            capture(activity, new File("target/run/" + screen + "-" + cls.getSimpleName() + ".png"));
            if (intent != null) {
                System.out.println("Started: " + intent);
            }
        }
        server.stop();
        System.out.println("app run: OK");
    }

    static void print(View view, String indent) {
        // Gone and invisible views are skipped together with their children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        // One line per view, indented two spaces per level, e.g. TextView 200x48 "OK".
        System.out.println(indent + view.getClass().getSimpleName() + " " + view.getWidth() + "x" + view.getHeight() + text);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }

    static void capture(Activity activity, File png) throws Exception {
        View decor = activity.getWindow().getDecorView();
        // createBitmap rejects a zero size, so a decor view that was never laid out yields a 1x1
        // image.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        png.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + png.getAbsolutePath());
    }
}
