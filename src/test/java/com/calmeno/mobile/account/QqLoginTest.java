package com.calmeno.mobile.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.calmeno.mobile.R;
import com.calmeno.mobile.app.MainApplication;
import com.calmeno.mobile.ui.MainActivity;
import com.calmeno.mobile.ui.activity.LoginActivity;
import com.calmeno.mobile.ui.activity.SettingNickNameActivity;
import com.google.gson.JsonObject;

import org.junit.Test;

/** QQ login through the Tencent stand-in; a new account picks a free nickname, then logs in. */
public class QqLoginTest extends AccountTest {

    @Test
    public void newQqUserCompletesTheAccountThenLogsIn() {
        LoginActivity login = start(LoginActivity.class);
        tap(login, R.id.qq_login_iv);
        answer("Lina"); // the QQ name is taken by user 1, so the nickname must be chosen
        Intent setup = next(login);
        assertEquals("0", setup.getStringExtra("nickname"));
        SettingNickNameActivity nick = follow(setup, SettingNickNameActivity.class);
        type(nick, R.id.nickName_et, "Bob");
        type(nick, R.id.username_et, "qqlina");
        type(nick, R.id.password_et, "qqpass1");
        type(nick, R.id.password_et_two, "qqpass1");
        tap(nick, R.id.finish_btn);
        waitToast("昵称已被使用");
        type(nick, R.id.nickName_et, "LinaFan");
        tap(nick, R.id.finish_btn);
        assertEquals(MainActivity.class.getName(), next(nick).getComponent().getClassName());
        String uid = setup.getStringExtra("uid");
        assertEquals(uid, MainApplication.getInstance().getUid());
        JsonObject u = user(uid);
        assertEquals("LinaFan", u.get("username").getAsString());
        assertEquals("qqpass1", u.get("password").getAsString());

        MainApplication.getInstance().getSpUtil().setUid(null);
        LoginActivity again = start(LoginActivity.class);
        tap(again, R.id.qq_login_iv); // the QQ session is still valid: one tap logs out and signs in again
        assertTrue(dialog().isShowing());
        answer("Lina");
        assertEquals(MainActivity.class.getName(), next(again).getComponent().getClassName());
        assertEquals("登录成功", toast());
        assertEquals(uid, MainApplication.getInstance().getUid());
    }
}
