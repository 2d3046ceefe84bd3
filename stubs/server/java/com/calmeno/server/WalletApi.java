// Replacement for the app's HTTP API server (stubs/server): wallet area endpoints.
package com.calmeno.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/**
 * Balances, top-up orders (created and kept unpaid: nothing here can confirm a payment without the
 * payment provider), coin-to-bean exchange, account records by month and currency (computed from
 * paid orders, exchanges and gift_records), daily tasks and sign-in, messages per user and the
 * user's subscriptions. Data: the seed's "wallet" object (orders, exchanges, tasks, messages,
 * sign_ins, claims; "ago" = days before the server start becomes "time"), "gift_records"
 * ({uid, cid, gift_id, num, time}) and "subscriptions" ({uid, cid}).
 */
public final class WalletApi {
    /** Beans per coin. */
    static final int RATE = 1000;
    private static final String SECRET = "stub-pay-key";
    private static final ZoneId ZONE = ZoneId.systemDefault();

    private WalletApi() {}

    static void register(StubServer s) {
        State st = s.state();
        JsonObject w = st.obj("wallet");
        long now = System.currentTimeMillis() / 1000;
        for (String k : new String[]{"orders", "exchanges", "messages", "sign_ins", "claims"}) list(w, k);
        for (JsonArray a : new JsonArray[]{list(w, "orders"), list(w, "exchanges"), list(w, "messages"), st.list("gift_records")})
            for (JsonElement e : a) {
                JsonObject o = e.getAsJsonObject();
                if (o.has("ago")) o.addProperty("time", now - Json.lng(o, "ago", 0) * 86400 - 60);
            }

        // PayActivity / ManageRoomActivity: UserInfoBean with money_one (coins), money_two (beans)
        s.on("user", "getUserInfo", r -> {
            JsonObject u = s.user(r);
            return u == null ? reply(0, "未登录", null) : StubServer.ok(HomeApi.userData(st, u));
        });

        // PayActivity Alipay: order string in data; the order stays unpaid until a verified result
        s.on("memberpay", "alipay", r -> {
            JsonObject u = s.user(r);
            if (u == null) return reply(0, "未登录", null);
            int money = r.intParam("money", 0);
            if (money <= 0) return reply(0, "充值金额不正确", null);
            JsonObject o = order(st, w, u, money, "ali");
            String info = "partner=\"stub\"&out_trade_no=\"" + Json.str(o, "order_id") + "\"&subject=\"" + money
                    + "猫币\"&total_fee=\"" + money + "\"";
            // The order string carries no sign_type and is signed with a lowercase hex MD5 of the
            // text plus a fixed local key, unlike Alipay's app payment, whose order strings are
            // signed with RSA by the merchant's private key. The Alipay SDK in the app would
            // therefore not start a real payment from this string, and only returnAlipay in this
            // stub checks this sign.
            return reply(1, "订单已创建", info + "&sign=\"" + sign(info) + "\"");
        });

        // PayActivity: the Alipay result; only a result naming a known order with success="true"
        // and a valid sign marks it paid
        s.on("memberpay", "returnAlipay", r -> {
            String res = r.param("result", "");
            String id = between(res, "out_trade_no=\"", "\"");
            JsonObject o = id == null ? null : find(list(w, "orders"), "order_id", id);
            int i = res.indexOf("&sign=\"");
            if (o == null || !res.contains("success=\"true\"") || i < 0
                    || !sign(res.substring(0, i)).equals(between(res, "&sign=\"", "\"")))
                return reply(0, "支付未完成，订单未支付", null);
            return reply(1, pay(st, o), null);
        });

        // PayActivity WeChat Pay: WXPayData {status, order_id, data{appid, partnerid, prepayid, ...}}
        s.on("memberpay", "generateWxOrder", r -> {
            JsonObject u = s.user(r);
            if (u == null) return reply(0, "未登录", null);
            int money = r.intParam("money", 0);
            if (money <= 0) return reply(0, "充值金额不正确", null);
            JsonObject o = order(st, w, u, money, "weixin");
            String id = Json.str(o, "order_id"), nonce = Integer.toHexString(id.hashCode());
            // The appid and partnerid are fixed values, and the sign two lines below is an MD5 of
            // this object's JSON text plus a fixed key, unlike WeChat Pay, which signs the sorted
            // key=value parameters with the merchant key and expects uppercase hex. So the WeChat
            // client cannot complete a real payment from this reply.
            JsonObject d = Json.obj("appid", "YOUR_WECHAT_APP_ID", "partnerid", "stub", "prepayid", "wx" + id,
                    "noncestr", nonce, "timestamp", Json.lng(o, "time", 0));
            d.addProperty("sign", sign(d.toString()));
            JsonObject out = reply(1, "订单已创建", d);
            out.addProperty("order_id", id);
            return out;
        });

        // PayActivity polling: the server's own order record decides (the client's fee is not used)
        s.on("memberpay", "wx_order_query", r -> {
            JsonObject u = s.user(r);
            JsonObject o = find(list(w, "orders"), "order_id", r.param("out_trade_no"));
            if (u == null || o == null || !Json.str(u, "uid").equals(Json.str(o, "uid")))
                return reply(0, "订单不存在", null);
            return "paid".equals(Json.str(o, "status")) ? reply(1, "充值成功", null) : reply(0, "订单未支付", null);
        });

        // ChangeDouActivity: money = coins to exchange; checks the balance and applies RATE
        s.on("user", "exchangePay", r -> {
            JsonObject u = s.user(r);
            if (u == null) return reply(0, "未登录", null);
            int coins = r.intParam("money", 0);
            if (coins <= 0) return reply(0, "请选择猫豆兑换数量", null);
            if (Json.lng(u, "money_one", 0) < coins) return reply(0, "猫币余额不足", null);
            u.addProperty("money_one", Json.lng(u, "money_one", 0) - coins);
            u.addProperty("money_two", Json.lng(u, "money_two", 0) + (long) coins * RATE);
            list(w, "exchanges").add(Json.obj("uid", Json.str(u, "uid"), "coins", coins, "beans", coins * RATE,
                    "time", System.currentTimeMillis() / 1000));
            return reply(1, "兑换成功", null);
        });

        // AccountDetailActivity: paid orders of year/month, newest first
        s.on("user", "showUserRechargeRecord", r -> {
            JsonObject u = s.user(r);
            if (u == null) return reply(0, "未登录", null);
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject o : inMonth(list(w, "orders"), u, r, o -> "paid".equals(Json.str(o, "status"))))
                out.add(Json.obj("acount", Json.str(o, "coins"), "pay_money", Json.str(o, "money"), "time", time(o)));
            return records(out, r);
        });

        // AccountDetailActivity: spending of year/month (exchanges in coins, gifts in their
        // currency); bizhong "1" coins, "2" beans, "" both
        s.on("user", "showUserPayRecord", r -> {
            JsonObject u = s.user(r);
            if (u == null) return reply(0, "未登录", null);
            String bz = r.param("bizhong", "");
            List<JsonObject> all = new ArrayList<>();
            if (!bz.equals("2")) for (JsonObject e : inMonth(list(w, "exchanges"), u, r, e -> true))
                all.add(consume(e, Json.str(e, "coins"), "", "兑换猫豆"));
            for (JsonObject g : inMonth(st.list("gift_records"), u, r, g -> true)) {
                JsonObject gift = st.findGift(Json.str(g, "gift_id"));
                JsonObject room = st.findRoom(Json.str(g, "cid"));
                boolean coins = gift != null && "money_one".equals(Json.str(gift, "currency"));
                if (gift != null && (bz.isEmpty() || bz.equals(coins ? "1" : "2")))
                    all.add(consume(g, Json.str(g, "num"), room == null ? "" : Json.str(room, "room_number"),
                            "赠送" + Json.str(gift, "name")));
            }
            all.sort((a, b) -> Long.compare(Json.lng(b, "t", 0), Json.lng(a, "t", 0)));
            return records(all, r);
        });

        // TaskActivity: the day's tasks with status 0 to do, 1 reward to claim, 2 claimed
        s.on("task", "getTaskList", r -> {
            JsonObject u = s.user(r);
            if (u == null) return reply(0, "未登录", null);
            JsonArray out = new JsonArray();
            for (JsonElement e : list(w, "tasks")) {
                JsonObject t = Json.pick(e.getAsJsonObject(), "id", "name", "reward", "type");
                t.addProperty("status", claimed(w, u, Json.str(t, "id")) ? 2 : done(st, w, u, Json.str(t, "type")) ? 1 : 0);
                out.add(t);
            }
            return StubServer.ok(out);
        });

        // TaskActivity: the reward of a done task, once a day
        s.on("task", "getReward", r -> {
            JsonObject u = s.user(r);
            JsonObject t = find(list(w, "tasks"), "id", r.param("id"));
            if (u == null || t == null) return StubServer.fail("任务不存在");
            if (claimed(w, u, Json.str(t, "id"))) return StubServer.fail("奖励已领取");
            if (!done(st, w, u, Json.str(t, "type"))) return StubServer.fail("任务还未完成");
            list(w, "claims").add(Json.obj("uid", Json.str(u, "uid"), "task", Json.str(t, "id"), "day", today()));
            u.addProperty("money_two", Json.lng(u, "money_two", 0) + Json.lng(t, "reward", 0));
            return StubServer.ok("领取成功，获得" + Json.str(t, "reward") + "猫豆", null);
        });

        // TaskActivity: daily sign-in, once a day; data.days = days signed in so far
        s.on("task", "signIn", r -> {
            JsonObject u = s.user(r);
            if (u == null) return StubServer.fail("未登录");
            if (done(st, w, u, "sign")) return StubServer.fail("今天已经签到过了");
            list(w, "sign_ins").add(Json.obj("uid", Json.str(u, "uid"), "day", today()));
            return StubServer.ok("签到成功", Json.obj("days", mine(list(w, "sign_ins"), u).size()));
        });

        // MessageActivity: the user's messages, newest first, 5 a page
        s.on("user", "getMessages", r -> {
            JsonObject u = s.user(r);
            if (u == null) return StubServer.fail("未登录");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject m : mine(list(w, "messages"), u)) {
                JsonObject o = Json.pick(m, "id", "title", "content");
                o.addProperty("time", time(m));
                o.addProperty("t", Json.lng(m, "time", 0));
                out.add(o);
            }
            out.sort((a, b) -> Long.compare(Json.lng(b, "t", 0), Json.lng(a, "t", 0)));
            return StubServer.ok(StubServer.page(out, r.intParam("page", 1), 5));
        });

        // MessageActivity swipe menu: deletes one of the user's messages
        s.on("user", "delMessage", r -> {
            JsonObject u = s.user(r);
            JsonObject m = find(list(w, "messages"), "id", r.param("id"));
            if (u == null || m == null || !Json.str(u, "uid").equals(Json.str(m, "uid"))) return StubServer.fail("消息不存在");
            list(w, "messages").remove(m);
            return StubServer.ok("删除成功", null);
        });

        // SubscribeActivity: SubscribeBean data = the subscribed rooms (id = cid, uid = anchor), 10 a page
        s.on("android", "user_desrc", r -> {
            JsonObject u = s.user(r);
            if (u == null) return StubServer.fail("未登录");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject sub : mine(st.list("subscriptions"), u)) {
                JsonObject room = st.findRoom(Json.str(sub, "cid"));
                if (room == null) continue;
                JsonObject anchor = st.findUser(Json.str(room, "uid"));
                JsonObject o = Json.pick(room, "uid", "channel", "views", "image", "is_live");
                o.addProperty("id", Json.integer(room, "cid", 0));
                o.addProperty("nickname", anchor == null ? "" : Json.str(anchor, "username"));
                out.add(o);
            }
            return StubServer.ok(StubServer.page(out, r.intParam("page", 1), 10).get("list"));
        });

        // SubscribeAdapter: unsubscribe the room cid (tid = its anchor)
        s.on("android", "desrc_channel", r -> {
            JsonObject u = s.user(r);
            if (u == null) return reply(0, "未登录", null);
            for (JsonObject sub : mine(st.list("subscriptions"), u))
                if (Json.str(sub, "cid").equals(r.param("cid"))) {
                    st.list("subscriptions").remove(sub);
                    return reply(1, "取消订阅成功", "取消订阅成功");
                }
            return reply(0, "还未订阅该直播间", null);
        });
    }

    /** {"status", "msg", "message", "data"}: the wallet screens read "message". */
    static JsonObject reply(int status, String message, Object data) {
        JsonObject o = Json.obj("status", status, "msg", message, "message", message);
        if (data != null) o.add("data", Json.tree(data));
        return o;
    }

    private static JsonArray list(JsonObject w, String name) {
        if (!w.has(name)) w.add(name, new JsonArray());
        return w.getAsJsonArray(name);
    }

    private static JsonObject find(JsonArray a, String field, String value) {
        for (JsonElement e : a) if (value != null && value.equals(Json.str(e.getAsJsonObject(), field))) return e.getAsJsonObject();
        return null;
    }

    private static List<JsonObject> mine(JsonArray a, JsonObject u) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : a) if (Json.str(u, "uid").equals(Json.str(e.getAsJsonObject(), "uid"))) out.add(e.getAsJsonObject());
        return out;
    }

    private static JsonObject order(State st, JsonObject w, JsonObject u, int money, String payment) {
        JsonObject o = Json.obj("order_id", String.valueOf(st.nextId("order")), "uid", Json.str(u, "uid"),
                "money", money, "coins", money, "payment", payment, "status", "unpaid",
                "time", System.currentTimeMillis() / 1000);
        list(w, "orders").add(o);
        return o;
    }

    /** Marks a verified order paid and credits its coins. */
    private static String pay(State st, JsonObject o) {
        if (!"paid".equals(Json.str(o, "status"))) {
            JsonObject u = st.findUser(Json.str(o, "uid"));
            u.addProperty("money_one", Json.lng(u, "money_one", 0) + Json.lng(o, "coins", 0));
            o.addProperty("status", "paid");
        }
        return "充值成功";
    }

    private static boolean claimed(JsonObject w, JsonObject u, String task) {
        for (JsonObject c : mine(list(w, "claims"), u))
            if (task.equals(Json.str(c, "task")) && today().equals(Json.str(c, "day"))) return true;
        return false;
    }

    /** Whether the user did a task of this type today, from what happened on the server. */
    private static boolean done(State st, JsonObject w, JsonObject u, String type) {
        if ("sign".equals(type)) {
            for (JsonObject e : mine(list(w, "sign_ins"), u)) if (today().equals(Json.str(e, "day"))) return true;
            return false;
        }
        if ("subscribe".equals(type)) return !mine(st.list("subscriptions"), u).isEmpty();
        JsonArray a = "exchange".equals(type) ? list(w, "exchanges") : st.list("gift_records");
        for (JsonObject e : mine(a, u)) if (today().equals(day(Json.lng(e, "time", 0)))) return true;
        return false;
    }

    private static List<JsonObject> inMonth(JsonArray a, JsonObject u, Req r, Predicate<JsonObject> keep) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : mine(a, u)) {
            LocalDateTime t = LocalDateTime.ofInstant(Instant.ofEpochSecond(Json.lng(o, "time", 0)), ZONE);
            if (t.getYear() == r.intParam("year", 0) && t.getMonthValue() == r.intParam("month", 0) && keep.test(o)) out.add(o);
        }
        out.sort((x, y) -> Long.compare(Json.lng(y, "time", 0), Json.lng(x, "time", 0)));
        return out;
    }

    private static JsonObject consume(JsonObject src, String count, String roomNumber, String act) {
        return Json.obj("time", time(src), "item_acount", count, "room_number", roomNumber,
                "memberpay_type_act", act, "t", Json.lng(src, "time", 0));
    }

    /** {status, total_page, data: one page (10) of the records}. */
    private static JsonObject records(List<JsonObject> all, Req r) {
        JsonObject p = StubServer.page(all, r.intParam("page", 1), 10);
        JsonObject o = reply(1, "ok", p.get("list"));
        o.add("total_page", p.get("total_page"));
        return o;
    }

    private static String time(JsonObject o) {
        return DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")
                .format(LocalDateTime.ofInstant(Instant.ofEpochSecond(Json.lng(o, "time", 0)), ZONE));
    }

    private static String day(long sec) {
        return LocalDateTime.ofInstant(Instant.ofEpochSecond(sec), ZONE).toLocalDate().toString();
    }

    static String today() { return day(System.currentTimeMillis() / 1000); }

    private static String between(String s, String from, String to) {
        int i = s.indexOf(from);
        int j = i < 0 ? -1 : s.indexOf(to, i + from.length());
        return j < 0 ? null : s.substring(i + from.length(), j);
    }

    private static String sign(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest((text + SECRET).getBytes(StandardCharsets.UTF_8)))
                sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
