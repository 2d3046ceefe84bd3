package com.calmeno.mobile.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import com.calmeno.mobile.R;
import com.calmeno.mobile.app.MainApplication;
import com.calmeno.mobile.ui.MainActivity;
import com.calmeno.mobile.ui.activity.EditPassordActivity;
import com.calmeno.mobile.ui.activity.LoginActivity;
import com.calmeno.mobile.ui.activity.MyActivity;
import com.calmeno.mobile.ui.activity.UserInfoEditActivity;
import com.calmeno.mobile.utils.NetWorkUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;

/** Rename and a new avatar (UserInfoEditActivity); change the password (EditPassordActivity). */
public class ProfileTest extends AccountTest {

    @Test
    public void renamesAndUploadsAnAvatar() {
        signIn("1");
        start(MyActivity.class);
        waitFor(() -> MainApplication.getInstance().getUserInfo() != null);
        String oldAvatar = user("1").get("avatar").getAsString();
        UserInfoEditActivity edit = start(UserInfoEditActivity.class);
        tap(edit, R.id.ok_tv);
        assertEquals("昵称和头像无修改", toast());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // a cancelled shot crops nothing
        tap(edit, R.id.picture_change_rl);
        dialog().findViewById(R.id.camera_rl).performClick();
        shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(edit).getNextStartedActivityForResult());
        type(edit, R.id.username_et, "Lina Star");
        tap(edit, R.id.picture_change_rl);
        dialog().findViewById(R.id.album_rl).performClick();
        Intent pick = shadowOf(edit).getNextStartedActivityForResult().intent;
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
        Intent crop = shadowOf(edit).getNextStartedActivityForResult().intent;
        shadowOf(edit).receiveResult(crop, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(250, 250, Bitmap.Config.ARGB_8888)));
        tap(edit, R.id.ok_tv);
        waitFor(edit::isFinishing);
        assertEquals("Lina Star", user("1").get("username").getAsString());
        assertNotEquals(oldAvatar, user("1").get("avatar").getAsString());
        assertEquals(250, NetWorkUtils.returnBitmap(user("1").get("avatar").getAsString()).getWidth());
        assertEquals("Lina Star", MainApplication.getInstance().getUserInfo().getData().getUsername());
    }

    @Test
    public void changesThePasswordAndTheOldOneIsRefused() {
        signIn("2");
        EditPassordActivity edit = start(EditPassordActivity.class);
        type(edit, R.id.old_password_et, "abc123");
        type(edit, R.id.new_password_et, "newpass1");
        type(edit, R.id.new_password_again_et, "newpass2");
        tap(edit, R.id.ok_tv);
        assertEquals("两次输入新密码不一致", toast());
        type(edit, R.id.new_password_again_et, "newpass1");
        tap(edit, R.id.ok_tv);
        assertEquals(MainActivity.class.getName(), next(edit).getComponent().getClassName());
        assertEquals("newpass1", user("2").get("password").getAsString());
        sentInBody("android", "edit_passwd", "old_pwd", "abc123");
        sentInBody("android", "edit_passwd", "new_pwd", "newpass1");

        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.account_et, "bob");
        type(login, R.id.password_et, "abc123");
        tap(login, R.id.login_btn);
        waitToast("密码错误");
    }
}
