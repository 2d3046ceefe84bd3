// Replacement for the app's HTTP API server (stubs/server): account area endpoints.
package com.calmeno.server;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Random;

/**
 * Account area: log in, register by phone (SMS codes issued into state "sms_codes", mobiles that
 * passed a code in "verified_mobiles"), password reset / change, QQ connect, profile, feedback,
 * bind mobile behind the captcha (challenges in "captcha", passed captchas counted in
 * "captcha_passed"). Old-API replies are PhoneTestBean {status 1/0, data}; the new userlogin /
 * findPwd / bind endpoints that the app reads with getBoolean answer {status true/false, message}.
 */
public final class AccountApi {
    private AccountApi() {}

    private static final Random RANDOM = new Random();

    static void register(StubServer s) {
        State st = s.state();

        // LoginActivity: username (account, name or mobile) + password
        s.on("android", "user_login", r -> {
            String name = r.param("username", "").trim(), pwd = r.param("password", "");
            if (name.isEmpty() || pwd.isEmpty()) return ptb(0, "账户和密码不能为空");
            JsonObject u = byLogin(st, name);
            if (u == null) return ptb(0, "用户不存在");
            if (!pwd.equals(Json.str(u, "password"))) return ptb(0, "密码错误");
            return loggedIn(u);
        });

        // PhoneTestActivity: type "reg" needs a free mobile, "pwd" a registered one
        s.on("android", "check_username_exist", r -> {
            String mobile = r.param("mobile", "");
            boolean used = st.find("users", "mobile", mobile) != null;
            if ("pwd".equals(r.param("type"))) return used ? ptb(1, "正在发送验证码") : ptb(0, "该手机号未注册");
            return used ? ptb(0, "该手机号已注册") : ptb(1, "正在发送验证码");
        });
        s.on("android", "send_authcode", r -> {
            String mobile = r.param("mobile", "");
            if (mobile.isEmpty()) return ptb(0, "手机号码不能为空");
            issueCode(st, mobile);
            return ptb(1, "验证码已发送");
        });
        s.on("android", "check_authcode", r -> {
            String mobile = r.param("mobile", "");
            if (!codeMatches(st, mobile, r.param("code"))) return ptb(0, "验证码错误");
            st.obj("verified_mobiles").addProperty(mobile, true);
            return ptb(1, "验证成功");
        });

        // RegistActivity "reg": a verified, still free mobile
        s.on("android", "user_simple_reg", r -> {
            String mobile = r.param("mobile", ""), pwd = r.param("password", "");
            if (!st.obj("verified_mobiles").has(mobile)) return ptb(0, "请先验证手机号");
            if (st.find("users", "mobile", mobile) != null) return ptb(0, "该手机号已注册");
            if (pwd.isEmpty()) return ptb(0, "密码不能为空");
            String uid = String.valueOf(st.nextId("user")), name = r.param("username", "user" + uid);
            JsonObject u = Json.obj("uid", uid, "account", name, "password", pwd, "username", name,
                    "avatar", st.url("img/avatar_" + uid + ".png"), "mobile", mobile, "email", "",
                    "sex", r.param("sex", "1"), "money_one", 0, "money_two", 0, "level", 1);
            st.users().add(u);
            st.obj("verified_mobiles").remove(mobile);
            return loggedIn(u);
        });

        // RegistActivity "pwd"
        s.on("android", "reset_simple_passwd", r -> {
            String mobile = r.param("mobile", ""), pwd = r.param("pwd", "");
            JsonObject u = st.find("users", "mobile", mobile);
            if (!st.obj("verified_mobiles").has(mobile) || u == null) return ptb(0, "请先验证手机号");
            if (pwd.isEmpty()) return ptb(0, "密码不能为空");
            u.addProperty("password", pwd);
            st.obj("verified_mobiles").remove(mobile);
            return ptb(1, "密码重置成功，请重新登录");
        });

        // EditPassordActivity
        s.on("android", "edit_passwd", r -> {
            JsonObject u = s.user(r);
            if (u == null) return ptb(0, "请先登录");
            if (!r.param("old_pwd", "").equals(Json.str(u, "password"))) return ptb(0, "原密码错误");
            String pwd = r.param("new_pwd", "");
            if (pwd.length() < 6 || pwd.length() > 20) return ptb(0, "密码必须在6-20位之间");
            u.addProperty("password", pwd);
            return ptb(1, "密码修改成功");
        });

        // UserInfoEditActivity (POST): nick_name / head_img (Base64 JPEG), "" = unchanged
        s.on("android", "user_setting", r -> {
            JsonObject u = s.user(r);
            if (u == null) return ptb(0, "请先登录");
            String nick = r.param("nick_name", "").trim(), head = r.param("head_img", "");
            if (!nick.isEmpty()) {
                if (nameTaken(st, nick, u)) return ptb(0, "昵称已被使用");
                u.addProperty("username", nick);
            }
            if (!head.isEmpty()) {
                byte[] img = Base64.getMimeDecoder().decode(head);
                String name = "upload_" + Json.str(u, "uid") + "_" + st.nextId("avatar") + ".jpg";
                s.image(name, img);
                u.addProperty("avatar", st.url("img/" + name));
            }
            return ptb(1, "个人信息修改成功");
        });

        // SuggestionActivity: the sender is the user whose openid is given
        s.on("android", "submit_feedback", r -> {
            String content = r.param("content", "").trim(), tel = r.param("tel", "").trim();
            if (content.isEmpty() || tel.isEmpty()) return ptb(0, "联系方式或问题描述不能为空");
            String uid = null;
            for (JsonObject u : st.objects("users"))
                if (StubServer.openId(Json.str(u, "uid")).equals(r.param("mp_openid"))) uid = Json.str(u, "uid");
            st.list("feedback").add(Json.obj("uid", uid, "tel", tel, "content", content, "ip", r.param("ip"),
                    "time", System.currentTimeMillis()));
            return ptb(1, "提交成功，感谢您的反馈");
        });

        // QQLoginUtils: a QQ openid is tied to one user, created on first login; is_password 1 =
        // complete account, 0 = SettingNickNameActivity (nickname null when the QQ name is taken)
        s.on("userlogin", "qqconnectCallback", r -> {
            String qq = r.param("qq_openid", ""), nick = r.param("nickName", "").trim();
            if (qq.isEmpty()) return Json.obj("status", 0, "is_password", -1, "is_nickname", "9");
            JsonObject u = st.find("users", "qq_openid", qq);
            if (u == null) {
                String uid = String.valueOf(st.nextId("user"));
                u = Json.obj("uid", uid, "qq_openid", qq, "avatar", st.url("img/avatar_" + uid + ".png"),
                        "mobile", "", "email", "", "money_one", 0, "money_two", 0, "level", 1);
                if (!nick.isEmpty() && !nameTaken(st, nick, null)) u.addProperty("username", nick);
                st.users().add(u);
            }
            return Json.obj("status", 1, "uid", Json.str(u, "uid"), "is_password", u.has("password") ? 1 : 0,
                    "username", Json.str(u, "account"), "nickname", Json.str(u, "username"), "is_nickname", "1",
                    "mp_openid", StubServer.openId(Json.str(u, "uid")));
        });

        // SettingNickNameActivity (POST bodies): status read as an int
        s.on("user", "checknickname", r -> {
            JsonObject u = s.user(r);
            String nick = r.param("nick_name", "").trim();
            if (u == null) return msg(0, "请先登录");
            if (nick.isEmpty() || nameTaken(st, nick, u)) return msg(0, "昵称已被使用");
            u.addProperty("username", nick);
            return msg(1, "昵称可用");
        });
        s.on("userlogin", "bindUserNameAndPwd", r -> {
            JsonObject u = s.user(r);
            String name = r.param("username", "").trim();
            if (u == null) return msg(0, "请先登录");
            if (name.isEmpty() || st.find("users", "account", name) != null) return msg(0, "用户名已存在");
            String err = pwdError(r.param("user_pwd", ""), r.param("confirm_pwd", ""));
            if (err != null) return msg(0, err);
            u.addProperty("account", name);
            if (!u.has("username")) u.addProperty("username", name);
            u.addProperty("password", r.param("user_pwd"));
            return msg(1, "设置成功");
        });
        s.on("userlogin", "updateUserpwd", r -> {
            JsonObject u = s.user(r);
            if (u == null) return msg(0, "请先登录");
            String err = pwdError(r.param("user_pwd", ""), r.param("confirm_pwd", ""));
            if (err != null) return msg(0, err);
            u.addProperty("password", r.param("user_pwd"));
            return msg(1, "设置成功");
        });

        // GeeTestUtils: Geetest API1 (challenge) and API2 (validate = MD5(challenge), seccode =
        // validate + "|jordan"); each passed captcha allows one SMS code below
        s.on("channels", "geet_response_str", r -> {
            String challenge = StubServer.openId("challenge:" + RANDOM.nextLong());
            st.obj("captcha").addProperty(challenge, true);
            return Json.obj("success", 1, "gt", StubServer.openId("gt"), "challenge", challenge);
        });
        s.on("channels", "geet_success_validate", r -> {
            String ch = r.param("geetest_challenge", ""), v = r.param("geetest_validate", "");
            boolean ok = st.obj("captcha").has(ch) && v.equals(md5(ch))
                    && (v + "|jordan").equals(r.param("geetest_seccode"));
            st.obj("captcha").remove(ch);
            if (ok) st.obj("counters").addProperty("captcha_passed", Json.integer(st.obj("counters"), "captcha_passed", 0) + 1);
            return Json.obj("status", ok ? "1" : "0");
        });

        // PhoneTestActivity1: bind a mobile to the logged-in user
        s.on("userlogin", "checkSingleField", r -> {
            String mobile = r.param("mobile", "");
            if (mobile.isEmpty()) return bool(false, "手机号码不能为空");
            return st.find("users", "mobile", mobile) != null ? bool(false, "该手机号已被绑定") : bool(true, "可以绑定");
        });
        s.on("userlogin", "mobilePostApi", r -> {
            if (s.user(r) == null) return bool(false, "请先登录");
            if (!takeCaptcha(st)) return bool(false, "请先完成验证");
            issueCode(st, r.param("mobile", ""));
            return bool(true, "短信验证码已发送");
        });
        s.on("user", "updateMobile", r -> {
            JsonObject u = s.user(r);
            String mobile = r.param("mobile", "");
            if (u == null) return bool(false, "请先登录");
            if (!codeMatches(st, mobile, r.param("mobile_code"))) return bool(false, "验证码错误");
            u.addProperty("mobile", mobile);
            return bool(true, "手机绑定成功");
        });

        // PhoneForgetActivity: act send_mobile (after the captcha), save_mobile, send_email
        s.on("userlogin", "findPwd", r -> {
            String act = r.param("act", ""), mobile = r.param("mobile", "");
            if ("send_email".equals(act)) {
                JsonObject u = st.find("users", "email", r.param("email", ""));
                if (u == null || r.param("email", "").isEmpty()) return bool(false, "该邮箱未注册");
                st.list("mails").add(Json.obj("to", r.param("email"), "uid", Json.str(u, "uid"), "subject", "重置密码"));
                return bool(true, "重置密码邮件已发送");
            }
            JsonObject u = st.find("users", "mobile", mobile);
            if (u == null || mobile.isEmpty()) return bool(false, "该手机号未注册");
            if ("send_mobile".equals(act)) {
                if (!takeCaptcha(st)) return bool(false, "请先完成验证");
                issueCode(st, mobile);
                return bool(true, "验证码已发送");
            }
            if (!codeMatches(st, mobile, r.param("mobile_yzm"))) return bool(false, "验证码错误");
            String err = pwdError(r.param("tel_pwd", ""), r.param("tel_pwd2", ""));
            if (err != null) return bool(false, err);
            u.addProperty("password", r.param("tel_pwd"));
            st.obj("sms_codes").remove(mobile);
            return bool(true, "密码修改成功");
        });
    }

    /** The user whose account, name or mobile is name. */
    private static JsonObject byLogin(State st, String name) {
        JsonObject u = st.find("users", "account", name);
        if (u == null) u = st.find("users", "mobile", name);
        return u != null ? u : st.find("users", "username", name);
    }

    private static boolean nameTaken(State st, String name, JsonObject self) {
        JsonObject other = st.find("users", "username", name);
        return other != null && other != self;
    }

    /** A fresh 6-digit code for mobile (the last one issued counts). */
    private static void issueCode(State st, String mobile) {
        // Unlike the real SMS service, the code is only stored under the mobile in sms_codes and
        // is never sent to the phone, so a client can pass check_authcode, updateMobile or findPwd
        // only by reading the code from the state.
        st.obj("sms_codes").addProperty(mobile, String.format("%06d", RANDOM.nextInt(1000000)));
    }

    private static boolean codeMatches(State st, String mobile, String code) {
        String issued = Json.str(st.obj("sms_codes"), mobile);
        return issued != null && issued.equals(code);
    }

    /** Lowercase hex MD5 of s (UTF-8), as the captcha dialog computes geetest_validate. */
    private static String md5(String s) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)))
            sb.append(String.format("%02x", b));
        return sb.toString();
    }

    private static boolean takeCaptcha(State st) {
        int n = Json.integer(st.obj("counters"), "captcha_passed", 0);
        if (n <= 0) return false;
        st.obj("counters").addProperty("captcha_passed", n - 1);
        return true;
    }

    private static String pwdError(String pwd, String again) {
        if (pwd.isEmpty()) return "密码不能为空";
        return pwd.equals(again) ? null : "两次输入的密码需要一致";
    }

    private static JsonObject loggedIn(JsonObject u) {
        String uid = Json.str(u, "uid");
        return Json.obj("status", 1, "data", uid, "uid", uid, "mp_openid", StubServer.openId(uid));
    }

    /** PhoneTestBean reply: status, data = the message (or the uid on log in). */
    private static JsonObject ptb(int status, String data) { return Json.obj("status", status, "data", data); }

    private static JsonObject msg(int status, String message) { return Json.obj("status", status, "message", message); }

    private static JsonObject bool(boolean status, String message) { return Json.obj("status", status, "message", message); }
}
