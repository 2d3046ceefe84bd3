/*
 * Drives the mobile-binding screen end to end for user 2. A number already bound to another
 * account is refused, and a free number gets an SMS code after the captcha request. A wrong code
 * is then refused, while the right one stores the number on the server, updates the cached user
 * info and opens the profile edit screen.
 */
package com.calmeno.mobile.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.calmeno.mobile.R;
import com.calmeno.mobile.app.MainApplication;
import com.calmeno.mobile.ui.activity.MyActivity;
import com.calmeno.mobile.ui.activity.PhoneTestActivity1;
import com.calmeno.mobile.ui.activity.UserInfoEditActivity;

import org.junit.Test;

/** Bind a mobile number behind the captcha (GeeTestUtils on the Geetest stand-in) and an SMS code. */
public class BindMobileTest extends AccountTest {

    @Test
    public void bindsTheMobileAfterCaptchaAndCode() {
        signIn("2");
        start(MyActivity.class); // loads the signed-in user
        // getUserInfo() is filled only after the My page's asynchronous load, and the final
        // assertion reads it, so the test waits until it is set.
        waitFor(() -> MainApplication.getInstance().getUserInfo() != null);
        PhoneTestActivity1 bind = start(PhoneTestActivity1.class);
        type(bind, R.id.phone_bind_edit, "13800000001");
        tap(bind, R.id.get_code_btn);
        waitToast("该手机号已被绑定");
        type(bind, R.id.phone_bind_edit, "13700000002");
        tap(bind, R.id.get_code_btn);
        waitToast("短信验证码已发送");
        // The first recorded geet_response_str request to the channels endpoint must carry a
        // non-null hmCookieId parameter.
        assertNotNull(server.requests("channels", "geet_response_str").get(0).param("hmCookieId"));
        // Picks a code that always differs from the issued one: if the server issued 123456 the
        // test types 654321, otherwise it types 123456.
        type(bind, R.id.phone_code_edit, smsCode("13700000002").equals("123456") ? "654321" : "123456");
        tap(bind, R.id.next_btn);
        waitToast("验证码错误");
        type(bind, R.id.phone_code_edit, smsCode("13700000002"));
        tap(bind, R.id.next_btn);
        assertEquals(UserInfoEditActivity.class.getName(), next(bind).getComponent().getClassName());
        assertEquals("13700000002", user("2").get("mobile").getAsString());
        assertEquals("13700000002", MainApplication.getInstance().getUserInfo().getData().getMobile());
    }
}
