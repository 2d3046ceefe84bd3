package com.calmeno.mobile;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.calmeno.mobile.app.MainApplication;
import com.calmeno.mobile.bean.UserInfoBean;
import com.calmeno.mobile.http.URLHelper;
import com.calmeno.mobile.utils.JsonUtil;
import com.calmeno.server.HomeApi;
import com.google.gson.JsonObject;
import com.calmeno.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

/**
 * Base of the app's tests: a fresh replacement server per test, the app pointed at it (the
 * calmeno.server setting), and waitFor to let asynchronous replies arrive on the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected StubServer server;

    @Before
    public void startServer() {
        server = StubServer.start(0);
        System.setProperty("calmeno.server", server.baseUrl());
        URLHelper.url = server.baseUrl();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Logs uid in the way the app keeps a session: the uid, its openid and the user info from the server. */
    protected void login(String uid) {
        MainApplication app = MainApplication.getInstance();
        app.getSpUtil().setUid(uid);
        app.getSpUtil().setOpenid(URLHelper.getInstance().getOpenId(uid));
        app.setUid(uid);
        JsonObject reply = StubServer.ok(HomeApi.userData(server.state(), server.state().findUser(uid)));
        app.setUserInfo(JsonUtil.newInstance().fromJson(reply.toString(), UserInfoBean.class));
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    protected void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met within 10 s");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The value of a declared (private) field of o, read as class c declares it. */
    @SuppressWarnings("unchecked")
    protected static <T> T field(Object o, Class<?> c, String name) {
        try {
            java.lang.reflect.Field f = c.getDeclaredField(name);
            f.setAccessible(true);
            return (T) f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
