package com.calmeno.mobile.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.calmeno.mobile.R;
import com.calmeno.mobile.app.MainApplication;
import com.calmeno.mobile.ui.MainActivity;
import com.calmeno.mobile.ui.activity.EmailForgotActivity;
import com.calmeno.mobile.ui.activity.LoginActivity;
import com.calmeno.mobile.ui.activity.PhoneForgetActivity;
import com.calmeno.mobile.ui.activity.PhoneTestActivity;
import com.calmeno.mobile.ui.activity.RegistActivity;
import com.google.gson.JsonObject;

import org.junit.Test;

/** Register by phone, forgotten password (SMS code flow, captcha + SMS flow, e-mail). */
public class RegisterTest extends AccountTest {

    /** PhoneTestActivity as the My page / log in screen open it, through to the checked code. */
    private Intent phoneTest(String flag, String mobile) {
        Intent i = new Intent().putExtra("bundle_phone_test", flag).putExtra(" bundle_title_name", "title");
        PhoneTestActivity test = start(PhoneTestActivity.class, i);
        type(test, R.id.phone_input_et, mobile);
        tap(test, R.id.code_tv);
        waitFor(() -> server.state().obj("sms_codes").has(mobile));
        type(test, R.id.code_et, "000000".equals(smsCode(mobile)) ? "111111" : "000000");
        tap(test, R.id.next_btn);
        waitToast("验证码错误");
        type(test, R.id.code_et, smsCode(mobile));
        tap(test, R.id.next_btn);
        return next(test);
    }

    @Test
    public void registersByPhone() {
        RegistActivity regist = follow(phoneTest("reg", "13900000009"), RegistActivity.class);
        tap(regist, R.id.finish_btn);
        assertEquals("密码不能为空", toast());
        type(regist, R.id.password_et, "secret99");
        tap(regist, R.id.finish_btn);
        Intent main = next(regist);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("注册成功", toast());
        JsonObject u = user(MainApplication.getInstance().getUid());
        assertEquals("13900000009", u.get("mobile").getAsString());
        assertEquals("secret99", u.get("password").getAsString());
        sentInBody("android", "user_simple_reg", "password", "secret99");
    }

    @Test
    public void resetsThePasswordBySmsCode() {
        RegistActivity reset = follow(phoneTest("pwd", "13800000001"), RegistActivity.class);
        type(reset, R.id.password_et, "fresh-pass");
        tap(reset, R.id.finish_btn);
        assertEquals(LoginActivity.class.getName(), next(reset).getComponent().getClassName());
        assertEquals("fresh-pass", user("1").get("password").getAsString());
        sentInBody("android", "reset_simple_passwd", "pwd", "fresh-pass");
    }

    @Test
    public void resetsThePasswordAfterTheCaptcha() {
        PhoneForgetActivity forget = start(PhoneForgetActivity.class);
        tap(forget, R.id.phone_area_dropdown_ll);
        assertNotNull(shadowOf(forget.getApplication()).getLatestPopupWindow());
        type(forget, R.id.phone_edit, "13800000001");
        tap(forget, R.id.get_code_btn);
        waitFor(() -> server.state().obj("sms_codes").has("13800000001"));
        type(forget, R.id.phone_code_validate, smsCode("13800000001"));
        type(forget, R.id.phone_new_password, "12345678");
        type(forget, R.id.phone_config_new_password, "12345678");
        tap(forget, R.id.forget_next_btn);
        assertEquals("密码必须在8-14位之间,且不能为纯数字", toast());
        type(forget, R.id.phone_new_password, "lina2026x");
        type(forget, R.id.phone_config_new_password, "lina2026x");
        tap(forget, R.id.forget_next_btn);
        assertEquals(MainActivity.class.getName(), next(forget).getComponent().getClassName());
        assertEquals("lina2026x", user("1").get("password").getAsString());
        sentInBody("userlogin", "findpwd", "tel_pwd", "lina2026x");
        sentInBody("userlogin", "findpwd", "tel_pwd2", "lina2026x");
    }

    @Test
    public void sendsTheResetMail() {
        PhoneForgetActivity forget = start(PhoneForgetActivity.class);
        tap(forget, R.id.find_byemail);
        assertFalse(forget.findViewById(R.id.phone_edit).isShown());
        type(forget, R.id.emil_register_edit, "nobody@example.com");
        tap(forget, R.id.forget_next_btn);
        waitToast("该邮箱未注册");
        type(forget, R.id.emil_register_edit, "bob@example.com");
        tap(forget, R.id.forget_next_btn);
        EmailForgotActivity sent = follow(next(forget), EmailForgotActivity.class);
        assertNotNull(server.state().find("mails", "to", "bob@example.com"));
        tap(sent, R.id.forget_email_ok_btn);
        assertEquals(MainActivity.class.getName(), next(sent).getComponent().getClassName());
    }
}
