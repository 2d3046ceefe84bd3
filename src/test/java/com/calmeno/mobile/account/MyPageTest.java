/*
 * Checks the My page in both states. Signed in as user 1, the main screen with flag 3 starts
 * MyActivity, which shows the user card with name and account. Its settings, subscription and
 * recently watched rows each start their own screen. Signed out, the card is GONE, the
 * subscription row only toasts a log-in prompt, and the log in and register buttons start
 * LoginActivity and PhoneTestActivity in registration mode.
 */
package com.calmeno.mobile.account;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.calmeno.mobile.R;
import com.calmeno.mobile.ui.MainActivity;
import com.calmeno.mobile.ui.activity.AllGameRoomActivity;
import com.calmeno.mobile.ui.activity.LoginActivity;
import com.calmeno.mobile.ui.activity.MyActivity;
import com.calmeno.mobile.ui.activity.PhoneTestActivity;
import com.calmeno.mobile.ui.activity.SettingActivity;
import com.calmeno.mobile.ui.activity.SubscribeActivity;

import org.junit.Test;

/** The main screen's third tab opens the My page: user card, entries, logged-out state. */
public class MyPageTest extends AccountTest {

    @Test
    public void myTabShowsTheUserCardAndEntries() {
        signIn("1");
        MainActivity main = start(MainActivity.class, new Intent().putExtra("flag", 3));
        // With flag 3 the main screen starts MyActivity, and following that intent builds the My
        // page with whatever extras the main screen set.
        Intent tab = next(main);
        assertEquals(MyActivity.class.getName(), tab.getComponent().getClassName());
        MyActivity my = follow(tab, MyActivity.class);
        assertEquals(View.VISIBLE, my.findViewById(R.id.user_info_rl).getVisibility());
        // The name arrives asynchronously, so it is awaited; once it shows, the account text is
        // checked without waiting again.
        waitFor(() -> "Lina".equals(((TextView) my.findViewById(R.id.user_name_tv)).getText().toString()));
        assertEquals("lina", ((TextView) my.findViewById(R.id.account_tv)).getText().toString());
        tap(my, R.id.setting_iv);
        assertEquals(SettingActivity.class.getName(), next(my).getComponent().getClassName());
        tap(my, R.id.my_collection_rl);
        Intent subs = next(my);
        assertEquals(SubscribeActivity.class.getName(), subs.getComponent().getClassName());
        // The subscription row passes its title in the game_name extra, here 我的订阅.
        assertEquals("我的订阅", subs.getStringExtra("game_name"));
        tap(my, R.id.recently_watched_rl);
        assertEquals(AllGameRoomActivity.class.getName(), next(my).getComponent().getClassName());
    }

    @Test
    public void loggedOutPageLeadsToLogInAndRegister() {
        MyActivity my = start(MyActivity.class);
        // With no uid stored the card is GONE from the start, so no waiting is needed.
        assertEquals(View.GONE, my.findViewById(R.id.user_info_rl).getVisibility());
        tap(my, R.id.my_collection_rl);
        assertEquals("请先登录", toast());
        tap(my, R.id.login_tv);
        assertEquals(LoginActivity.class.getName(), next(my).getComponent().getClassName());
        tap(my, R.id.regist_iv);
        Intent reg = next(my);
        assertEquals(PhoneTestActivity.class.getName(), reg.getComponent().getClassName());
        // The value reg in bundle_phone_test is the same registration mode RegisterTest passes to
        // PhoneTestActivity.
        assertEquals("reg", reg.getStringExtra("bundle_phone_test"));
    }
}
