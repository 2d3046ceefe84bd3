// Replacement for the app's HTTP API server (stubs/server): chat room endpoints.
package com.calmeno.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * The room's chat: text messages, free beans (claim and send), paid gifts, guesses with bets and
 * bankers, and moderation from the chat. Every accepted message is pushed to the room's chat
 * clients (the sender included) as {"msg_type":"msg"|"gift"|"beans"|"sys","msg_content":{...}}.
 * State: users' free_beans / bean_claim_at / bean_claim_day / bean_claims, anchors' anchor_experience, "gift_records"
 * {uid, cid, gift_id, num, time}, "combos" {"cid/uid/gift": count}, st.obj("anchor") bans and
 * admins (shared with AnchorApi) and "guesses" {cid: guess}.
 */
public final class ChatApi {
    /** Free beans per claim, seconds between claims, and claims a day. */
    static final int CLAIM = 5, CLAIM_SECONDS = 60, CLAIMS_A_DAY = 3;

    private ChatApi() {}

    static void register(StubServer s) {
        State st = s.state();
        // the landscape gift panel has six slots
        String[][] more = {{"5", "游艇", "1000", "money_one"}, {"6", "么么哒", "10", "money_two"}};
        for (String[] g : more)
            if (st.findGift(g[0]) == null)
                st.gifts().add(Json.obj("id", g[0], "name", g[1], "price", Integer.parseInt(g[2]), "currency", g[3],
                        "image", st.url("img/gift_" + g[0] + ".png"), "gift_url", "img/gift_" + g[0] + ".png"));

        // ChatFragment: the gifts on offer (pos 1 = 猫币 price1, 2 = 猫豆 price2) and my balances
        s.on("android", "get_giftinfo", r -> {
            JsonObject u = s.user(r);
            JsonArray data = new JsonArray();
            for (JsonObject g : st.objects("gifts")) {
                boolean coins = "money_one".equals(Json.str(g, "currency"));
                String price = Json.str(g, "price", "0");
                data.add(Json.obj("id", Json.integer(g, "id", 0), "pos", coins ? 1 : 2, "img", Json.str(g, "image", ""),
                        "name", Json.str(g, "name", ""), "price1", coins ? price : "0", "price2", coins ? "0" : price, "price3", "0"));
            }
            JsonObject out = reply(1, "ok", data);
            out.add("money", Json.obj("money_one", Json.str(u, "money_one", "0"), "money_two", Json.str(u, "money_two", "0")));
            return out;
        });

        // ChatFragment: a text message (body "data") from uid into room cid
        s.on("user", "sendmsg", r -> {
            JsonObject u = st.findUser(r.param("uid", ""));
            JsonObject room = st.findRoom(r.param("cid", ""));
            String text = r.param("data", "").trim();
            if (u == null) return reply(0, "请先登录", null);
            if (room == null) return reply(0, "直播间不存在", null);
            if (text.isEmpty()) return reply(0, "发言内容不能为空", null);
            if (banned(st, Json.str(room, "cid"), Json.str(u, "uid"))) return reply(0, "您已被禁言", null);
            JsonObject c = sender(st, room, u);
            c.addProperty("content", text);
            s.broadcast(Json.str(room, "cid"), Json.obj("msg_type", "msg", "msg_content", c));
            return reply(1, "发送成功", null);
        });

        // GiftPopUtils: claim free beans when the countdown is over
        s.on("android", "get_min_task", r -> {
            JsonObject u = s.user(r);
            long now = System.currentTimeMillis();
            if (u == null) return reply(0, "请先登录", null);
            if (claimsLeft(u) <= 0) return reply(0, "今天已领完", null);
            if (now < Json.lng(u, "bean_claim_at", 0)) return reply(0, "还没到领取时间", null);
            u.addProperty("bean_claims", CLAIMS_A_DAY - claimsLeft(u) + 1);
            u.addProperty("bean_claim_day", WalletApi.today());
            u.addProperty("free_beans", PlayerApi.freeBeans(u) + CLAIM);
            u.addProperty("bean_claim_at", now + CLAIM_SECONDS * 1000L);
            return reply(1, "+" + CLAIM + " 仙豆", Json.obj("next_times", CLAIM_SECONDS, "ye", PlayerApi.freeBeans(u)));
        });

        // GiftPopUtils: send freebean_num free beans to the anchor of room cid
        s.on("user", "sendFreeBean", r -> {
            JsonObject u = s.user(r);
            JsonObject room = st.findRoom(r.param("cid", ""));
            int num = r.intParam("freebean_num", 0);
            if (u == null) return reply(0, "请先登录", null);
            if (room == null) return reply(0, "直播间不存在", null);
            if (num <= 0) return reply(0, "赠送数量不正确", null);
            if (PlayerApi.freeBeans(u) < num) return reply(0, "仙豆不足", null);
            JsonObject anchor = st.findUser(Json.str(room, "uid"));
            u.addProperty("free_beans", PlayerApi.freeBeans(u) - num);
            long exp = Json.lng(anchor, "anchor_experience", 0) + num;
            anchor.addProperty("anchor_experience", exp);
            JsonObject c = sender(st, room, u);
            c.addProperty("amount", num);
            s.broadcast(Json.str(room, "cid"), Json.obj("msg_type", "beans", "msg_content", c));
            return reply(1, "赠送成功", Json.obj("userLeftFreeBean", PlayerApi.freeBeans(u), "nextLVExp", (exp / 1000 + 1) * 1000 - exp));
        });

        // GiftPopUtils1/2: t_count of gift into room cid; the sender pays, the anchor is credited
        s.on("user", "sendGift", r -> {
            JsonObject u = s.user(r);
            JsonObject room = st.findRoom(r.param("cid", ""));
            JsonObject gift = st.findGift(r.param("gift", ""));
            int count = r.intParam("t_count", 0);
            if (u == null) return reply(0, "请先登录", null);
            if (room == null || gift == null) return reply(0, "礼物不存在", null);
            if (count <= 0 || !r.param("t_count", "").matches("\\d+")) return reply(0, "请输入正确的数量", null);
            if (Json.str(u, "uid").equals(Json.str(room, "uid"))) return reply(0, "不能给自己的房间赠送礼物", null);
            String cur = Json.str(gift, "currency", "money_two");
            long cost = Json.lng(gift, "price", 0) * count, have = Json.lng(u, cur, 0);
            if (have < cost) return reply(0, "余额不足，请充值", null);
            JsonObject anchor = st.findUser(Json.str(room, "uid"));
            u.addProperty(cur, have - cost);
            anchor.addProperty(cur, Json.lng(anchor, cur, 0) + cost);
            String cid = Json.str(room, "cid"), uid = Json.str(u, "uid"), gid = Json.str(gift, "id");
            st.list("gift_records").add(Json.obj("uid", uid, "cid", cid, "gift_id", gid, "num", count,
                    "time", System.currentTimeMillis() / 1000));
            JsonObject combos = st.obj("combos");
            String key = cid + "/" + uid + "/" + gid;
            long before = Json.lng(combos, key, 0);
            combos.addProperty(key, before + count);
            JsonObject c = sender(st, room, u);
            c.addProperty("gift", gid);
            c.addProperty("gift_name", Json.str(gift, "name"));
            c.addProperty("gift_url", Json.str(gift, "gift_url"));
            c.addProperty("amount", count);
            c.addProperty("head_img", Json.str(u, "avatar", ""));
            c.addProperty("send_gift_bef_num", before + 1);
            c.addProperty("send_gift_now_num", before + count);
            s.broadcast(cid, Json.obj("msg_type", "gift", "msg_content", c));
            JsonObject out = reply(1, "赠送成功", null);
            out.add("money", Json.obj("money_one_get", Json.str(u, "money_one", "0"), "money_two_get", Json.str(u, "money_two", "0")));
            return out;
        });

        // ChatFragment: op_uid's rights over uid in room cid (UserStatusBean)
        s.on("android", "get_ban_info", r -> {
            JsonObject op = op(s, r);
            String cid = r.param("cid", ""), uid = r.param("uid", "");
            JsonObject room = st.findRoom(cid);
            if (op == null || room == null || st.findUser(uid) == null) return reply(0, "参数错误", null);
            boolean owner = Json.str(op, "uid").equals(Json.str(room, "uid"));
            boolean priv = (owner || row(st, "admins", cid, Json.str(op, "uid")) != null)
                    && !uid.equals(Json.str(room, "uid")) && !uid.equals(Json.str(op, "uid"));
            JsonObject ban = row(st, "bans", cid, uid);
            return reply(1, "ok", Json.obj("priv", priv ? 1 : 0, "is_master", owner ? 1 : 0,
                    "is_room", row(st, "admins", cid, uid) != null ? 1 : 0,
                    "temp_ban", ban == null ? -1 : Json.integer(ban, "type", 0) == 0 ? 1 : 0));
        });

        // ChatFragment: gag uid in room cid for 24 h (type 0) or for ever (type 1)
        s.on("android", "ban_user", r -> {
            JsonObject op = op(s, r);
            String cid = r.param("cid", ""), uid = r.param("uid", "");
            JsonObject room = st.findRoom(cid), who = st.findUser(uid);
            if (op == null || room == null || who == null) return reply(0, "参数错误", null);
            boolean owner = Json.str(op, "uid").equals(Json.str(room, "uid"));
            if (!owner && row(st, "admins", cid, Json.str(op, "uid")) == null) return reply(0, "您没有该房间的管理权限", null);
            if (uid.equals(Json.str(room, "uid"))) return reply(0, "不能禁言主播", null);
            if (row(st, "bans", cid, uid) != null) return reply(0, "该用户已被禁言", null);
            int type = r.intParam("type", 0);
            list(st, "bans").add(Json.obj("cid", cid, "uid", uid, "acount", 1, "type", type));
            sys(s, cid, "gag", Json.str(who, "username"), type == 0 ? "禁言24小时" : "永久禁言");
            return reply(1, "禁言成功", null);
        });

        // ChatFragment: the owner op_uid makes uid a manager of room cid
        s.on("android", "set_master", r -> {
            JsonObject op = op(s, r);
            String cid = r.param("cid", ""), uid = r.param("uid", "");
            JsonObject room = st.findRoom(cid), who = st.findUser(uid);
            if (op == null || room == null || who == null) return reply(0, "参数错误", null);
            if (!Json.str(op, "uid").equals(Json.str(room, "uid"))) return reply(0, "您不是该房间的主播", null);
            if (row(st, "admins", cid, uid) != null) return reply(0, "该用户已是房管", null);
            int n = 0;
            for (int i = 0; i < list(st, "admins").size(); i++) if (cid.equals(Json.str(list(st, "admins").get(i).getAsJsonObject(), "cid"))) n++;
            if (n >= AnchorApi.MAX_ADMINS) return reply(0, "房管人数已满", null);
            list(st, "admins").add(Json.obj("cid", cid, "uid", uid, "times", System.currentTimeMillis() / 1000));
            sys(s, cid, "room", Json.str(who, "username"), "设为房管");
            return reply(1, "设置房管成功", null);
        });

        guesses(s);
    }

    /** The free-bean claims u has left today: CLAIMS_A_DAY less the claims granted today. */
    static int claimsLeft(JsonObject u) {
        boolean today = WalletApi.today().equals(Json.str(u, "bean_claim_day", ""));
        return CLAIMS_A_DAY - (today ? Json.integer(u, "bean_claims", 0) : 0);
    }

    // ---- guess: three themes per room; bankers open seats (odds x stake), viewers bet on them ----

    /** money_type 1 = 仙豆 (free beans), 2 = 猫豆 (money_two). */
    private static long balance(JsonObject u, int type) {
        return type == 1 ? PlayerApi.freeBeans(u) : Json.lng(u, "money_two", 0);
    }

    private static void pay(JsonObject u, int type, long delta) {
        u.addProperty(type == 1 ? "free_beans" : "money_two", balance(u, type) + delta);
    }

    /** BetBean: the caller's balances after the change. */
    private static JsonObject betReply(int status, String message, JsonObject u) {
        JsonObject o = reply(status, message, null);
        o.addProperty("catbean", Json.str(u, "money_two", "0"));
        o.addProperty("freebean", PlayerApi.freeBeans(u));
        return o;
    }

    /** The guess of room cid (created for rooms with isBeginGuess 1). */
    static JsonObject guess(State st, String cid) {
        JsonObject room = st.findRoom(cid), all = st.obj("guesses");
        if (room == null || Json.integer(room, "isBeginGuess", 0) != 1) return null;
        if (!all.has(cid)) {
            JsonArray themes = new JsonArray();
            String[][] t = {{"第一局谁赢", "红方", "蓝方"}, {"一血", "红方", "蓝方"}, {"总击杀过30", "是", "否"}};
            for (int i = 0; i < 3; i++)
                themes.add(Json.obj("title", t[i][0], "choice_1", t[i][1], "choice_2", t[i][2], "type", 1, "themeOpen", 1,
                        "xian_dou", "X" + cid + "_" + i, "mao_dou", "M" + cid + "_" + i));
            all.add(cid, Json.obj("minFreeBean", "10", "minCatBean", "10", "discount", 0.1, "themes", themes,
                    "seats", new JsonArray(), "bets", new JsonArray()));
        }
        return all.getAsJsonObject(cid);
    }

    /** Stake a seat can still take: (money / odds) - bets so far. */
    private static long left(JsonObject seat) {
        return seat.has("back") ? 0 : (long) (Json.lng(seat, "money", 0) / Double.parseDouble(Json.str(seat, "odds"))) - Json.lng(seat, "bet", 0);
    }

    private static JsonObject theme(JsonObject g, int i) {
        return i >= 0 && i < 3 ? g.getAsJsonArray("themes").get(i).getAsJsonObject() : null;
    }

    /** GuessInfoBean of theme i: per currency and choice the seat with the most stake left. */
    private static JsonObject info(JsonObject g, int i) {
        JsonObject t = theme(g, i).deepCopy();
        for (int type = 1; type <= 2; type++)
            for (int c = 1; c <= 2; c++) {
                JsonObject best = null;
                for (JsonObject seat : objects(g, "seats"))
                    if (Json.integer(seat, "theme", -1) == i && Json.integer(seat, "money_type", 0) == type
                            && Json.integer(seat, "choice", 0) == c && (best == null || left(seat) > left(best))) best = seat;
                String p = (type == 1 ? "Xd_" : "Md_"), k = "_" + c;
                long total = best == null ? 0 : left(best) + Json.lng(best, "bet", 0);
                t.addProperty(p + "total_money" + k, total);
                t.addProperty(p + "bet_money" + k, best == null ? 0 : Json.lng(best, "bet", 0));
                t.addProperty(p + "leftMoney" + k, best == null ? 0 : left(best));
                t.addProperty(p + "odds" + k, best == null ? "0" : Json.str(best, "odds"));
                t.addProperty(p + "pos" + k, best == null ? 0 : Json.integer(best, "pos", 0));
                t.addProperty(p + "banker_uid" + k, best == null ? "" : Json.str(best, "uid"));
                t.addProperty(p + "per" + k, total == 0 ? "0" : String.valueOf(100 * Json.lng(best, "bet", 0) / total));
            }
        return t;
    }

    private static java.util.List<JsonObject> objects(JsonObject g, String name) {
        java.util.List<JsonObject> out = new java.util.ArrayList<>();
        g.getAsJsonArray(name).forEach(e -> out.add(e.getAsJsonObject()));
        return out;
    }

    /** The theme index whose xian_dou / mao_dou order id is orderId, or -1. */
    private static int themeOf(JsonObject g, String orderId) {
        for (int i = 0; i < 3; i++)
            if (orderId.equals(Json.str(theme(g, i), "xian_dou")) || orderId.equals(Json.str(theme(g, i), "mao_dou"))) return i;
        return -1;
    }

    private static void guesses(StubServer s) {
        State st = s.state();
        JsonObject r101 = st.findRoom("101");
        if (r101 != null) r101.addProperty("isBeginGuess", 1);

        // PlayerActivity.ShowGuess: the room's guess (GuessBean)
        s.on("user", "getGuess", r -> {
            JsonObject g = guess(st, r.param("cid", ""));
            if (g == null) return reply(0, "该直播间没有竞猜", null);
            JsonArray infos = new JsonArray();
            for (int i = 0; i < 3; i++) infos.add(info(g, i));
            JsonObject out = reply(1, "ok", Json.obj("title", 0, "discount", g.get("discount"), "guessInfo", infos));
            out.add("minFreeBean", g.get("minFreeBean"));
            out.add("minCatBean", g.get("minCatBean"));
            return out;
        });

        // PlayerGuessPW: open a banker seat on choice of theme title at odds, staking money
        s.on("user", "banker", r -> {
            JsonObject u = s.user(r), g = guess(st, r.param("cid", ""));
            if (u == null || g == null) return reply(0, "请先登录", null);
            int i = r.intParam("title", -1), type = r.intParam("money_type", 0), c = r.intParam("choice", 0);
            long money = r.intParam("money", 0);
            double odds;
            try {
                odds = Double.parseDouble(r.param("odds", ""));
            } catch (NumberFormatException e) {
                odds = 0;
            }
            JsonObject t = theme(g, i);
            if (t == null || Json.integer(t, "type", 0) != 1) return betReply(0, "已封盘或结束", u);
            if (odds <= 0 || (type != 1 && type != 2) || (c != 1 && c != 2)) return betReply(0, "参数错误", u);
            if (money < Json.lng(g, type == 1 ? "minFreeBean" : "minCatBean", 0)) return betReply(0, "坐庄金额太少", u);
            if (balance(u, type) < money) return betReply(0, "余额不足", u);
            pay(u, type, -money);
            g.getAsJsonArray("seats").add(Json.obj("pos", st.nextId("seat"), "theme", i, "money_type", type, "choice", c,
                    "uid", Json.str(u, "uid"), "odds", String.valueOf(odds), "money", money, "bet", 0));
            return betReply(1, "坐庄成功", u);
        });

        // GuessListAdapter: bet money on the seat pos
        s.on("user", "bet", r -> {
            JsonObject u = s.user(r), g = guess(st, r.param("cid", ""));
            if (u == null || g == null) return reply(0, "请先登录", null);
            JsonObject seat = null;
            for (JsonObject o : objects(g, "seats")) if (Json.integer(o, "pos", -1) == r.intParam("pos", -2)) seat = o;
            long money = r.intParam("money", 0);
            if (seat == null) return betReply(0, "盘口不存在", u);
            int type = Json.integer(seat, "money_type", 1);
            if (Json.integer(theme(g, Json.integer(seat, "theme", 0)), "type", 0) != 1) return betReply(0, "已封盘或结束", u);
            if (Json.str(u, "uid").equals(Json.str(seat, "uid"))) return betReply(0, "不能下注自己的盘口", u);
            if (money <= 0 || money > left(seat)) return betReply(0, "超出可下注金额", u);
            if (balance(u, type) < money) return betReply(0, "余额不足", u);
            pay(u, type, -money);
            seat.addProperty("bet", Json.lng(seat, "bet", 0) + money);
            g.getAsJsonArray("bets").add(Json.obj("uid", Json.str(u, "uid"), "pos", Json.integer(seat, "pos", 0), "money", money));
            return betReply(1, "下注成功", u);
        });

        // PlayerGuessPW: my open seats of the theme of the two order ids
        s.on("user", "getMyBankerList", r -> {
            JsonObject u = s.user(r), g = guess(st, r.param("cid", ""));
            if (u == null || g == null) return reply(0, "请先登录", null);
            int i = themeOf(g, r.param("order_id_xd", ""));
            JsonArray data = new JsonArray();
            for (JsonObject seat : objects(g, "seats")) {
                if (Json.integer(seat, "theme", -1) != i || seat.has("back") || !Json.str(u, "uid").equals(Json.str(seat, "uid"))) continue;
                int type = Json.integer(seat, "money_type", 1), c = Json.integer(seat, "choice", 1);
                data.add(Json.obj("choice", String.valueOf(c), "pos", Json.integer(seat, "pos", 0),
                        "order_id", Json.str(theme(g, i), type == 1 ? "xian_dou" : "mao_dou"), "money_type", String.valueOf(type),
                        "choice_title", Json.str(theme(g, i), "choice_" + c), "money", Json.lng(seat, "money", 0),
                        "odds", Json.str(seat, "odds"), "banker_money", left(seat) + Json.lng(seat, "bet", 0), "bet_money", Json.lng(seat, "bet", 0)));
            }
            return reply(1, "ok", data);
        });

        // PlayerGuessPW: withdraw my seat pos; the part no bet covers comes back
        s.on("user", "backBanker", r -> {
            JsonObject u = s.user(r), g = guess(st, r.param("cid", ""));
            if (u == null || g == null) return reply(0, "请先登录", null);
            JsonObject seat = null;
            for (JsonObject o : objects(g, "seats")) if (Json.integer(o, "pos", -1) == r.intParam("pos", -2)) seat = o;
            if (seat == null || seat.has("back") || !Json.str(u, "uid").equals(Json.str(seat, "uid"))) return betReply(0, "盘口不存在", u);
            long refund = Json.lng(seat, "money", 0) - (long) Math.ceil(Json.lng(seat, "bet", 0) * Double.parseDouble(Json.str(seat, "odds")));
            pay(u, Json.integer(seat, "money_type", 1), refund);
            seat.addProperty("money", Json.lng(seat, "money", 0) - refund);
            seat.addProperty("back", true);
            return betReply(1, "撤庄成功", u);
        });

        // The anchor ends theme title with result 1 / 2 (that choice won) or 4 (void); bets are settled
        s.on("user", "endGuess", r -> {
            JsonObject u = s.user(r), room = st.findRoom(r.param("cid", "")), g = guess(st, r.param("cid", ""));
            if (u == null || g == null || !Json.str(u, "uid").equals(Json.str(room, "uid"))) return reply(0, "您不是该房间的主播", null);
            int i = r.intParam("title", -1), result = r.intParam("result", 0);
            JsonObject t = theme(g, i);
            if (t == null || Json.integer(t, "type", 0) != 1 || (result != 1 && result != 2 && result != 4)) return reply(0, "参数错误", null);
            double cut = 1 - g.get("discount").getAsDouble();
            for (JsonObject seat : objects(g, "seats")) {
                if (Json.integer(seat, "theme", -1) != i) continue;
                int type = Json.integer(seat, "money_type", 1);
                double odds = Double.parseDouble(Json.str(seat, "odds"));
                long bankerGets = Json.lng(seat, "money", 0);
                for (JsonObject bet : objects(g, "bets")) {
                    if (Json.integer(bet, "pos", -1) != Json.integer(seat, "pos", 0)) continue;
                    long m = Json.lng(bet, "money", 0);
                    JsonObject better = st.findUser(Json.str(bet, "uid"));
                    if (result == 4) pay(better, type, m);
                    else if (result == Json.integer(seat, "choice", 0)) {
                        pay(better, type, m + (long) (m * odds * cut));
                        bankerGets -= (long) (m * odds);
                    } else bankerGets += (long) (m * cut);
                }
                pay(st.findUser(Json.str(seat, "uid")), type, bankerGets);
            }
            t.addProperty("type", result == 4 ? 9 : 3);
            return reply(1, "竞猜已结算", null);
        });
    }

    /** {"status", "msg", "message", "data"} */
    static JsonObject reply(int status, String message, Object data) {
        JsonObject o = Json.obj("status", status, "msg", message, "message", message);
        if (data != null) o.add("data", Json.tree(data));
        return o;
    }

    /** The profile fields of a chat message from u in room. */
    private static JsonObject sender(State st, JsonObject room, JsonObject u) {
        String uid = Json.str(u, "uid"), cid = Json.str(room, "cid");
        return Json.obj("uid", uid, "username", Json.str(u, "username", ""), "lid", Json.integer(u, "level", 0),
                "fan_lv", 0, "fan_name", "", "medal", false, "is_vip", 0, "content", "",
                "is_zb", uid.equals(Json.str(room, "uid")) ? 1 : 0, "is_fg", row(st, "admins", cid, uid) != null ? 1 : 0);
    }

    /** Pushes a system line: "<nickname> 已被<title>". */
    private static void sys(StubServer s, String cid, String type, String nickname, String title) {
        String content = Json.obj("content", Json.obj("nickname", nickname, "title", title)).toString();
        s.broadcast(cid, Json.obj("msg_type", "sys", "msg_content", Json.obj("uid", "sys", "username", "系统", "push_type", type, "content", content)));
    }

    static boolean banned(State st, String cid, String uid) {
        return row(st, "bans", cid, uid) != null;
    }

    /** The operator op_uid, whose mp_openid must match. */
    private static JsonObject op(StubServer s, Req r) {
        String uid = r.param("op_uid", "");
        return StubServer.openId(uid).equals(r.param("mp_openid")) ? s.state().findUser(uid) : null;
    }

    /** st.obj("anchor")[name] (bans / admins, kept with AnchorApi). */
    private static JsonArray list(State st, String name) {
        JsonObject a = st.obj("anchor");
        if (!a.has(name)) a.add(name, new JsonArray());
        return a.getAsJsonArray(name);
    }

    private static JsonObject row(State st, String name, String cid, String uid) {
        for (int i = 0; i < list(st, name).size(); i++) {
            JsonObject o = list(st, name).get(i).getAsJsonObject();
            if (cid.equals(Json.str(o, "cid")) && uid.equals(Json.str(o, "uid"))) return o;
        }
        return null;
    }
}
