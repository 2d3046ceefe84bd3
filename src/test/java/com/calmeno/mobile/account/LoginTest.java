package com.calmeno.mobile.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import com.calmeno.mobile.R;
import com.calmeno.mobile.app.MainApplication;
import com.calmeno.mobile.ui.MainActivity;
import com.calmeno.mobile.ui.activity.LoginActivity;

import org.junit.Test;

/** Log in with account and password; empty fields and a wrong password are refused. */
public class LoginTest extends AccountTest {

    @Test
    public void logsInAndOpensTheMyTab() {
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.account_et, "bob");
        user("2").addProperty("password", "Kai#p&s+1"); // reaches the server whole
        type(login, R.id.password_et, "Kai#p&s+1");
        tap(login, R.id.login_btn);
        Intent main = next(login);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(3, main.getIntExtra("flag", 0));
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK, main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK);
        assertEquals("2", MainApplication.getInstance().getUid());
        assertEquals("登录成功", toast());
        sentInBody("android", "user_login", "password", "Kai#p&s+1");
    }

    @Test
    public void refusesEmptyFieldsAndAWrongPassword() {
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.account_et, "bob");
        tap(login, R.id.login_btn);
        assertEquals("账户和密码不能为空", toast());
        type(login, R.id.password_et, "wrong-one");
        tap(login, R.id.login_btn);
        waitToast("密码错误");
        assertNull(MainApplication.getInstance().getUid());
    }
}
