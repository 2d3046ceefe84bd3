// Replacement for the app's HTTP API server (stubs/server): player area endpoints.
package com.calmeno.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/** Player area endpoints: register each with s.on(controller, action, r -> ...). */
public final class PlayerApi {
    private PlayerApi() {}

    static void register(StubServer s) {
        State st = s.state();
        // PlayerActivity, ChatFragment, RoomInfoFragment: LiveBean for the room cid, as seen by uid
        s.on("android", "get_live", r -> {
            JsonObject room = st.findRoom(r.param("cid", ""));
            if (room == null) return StubServer.fail("直播间不存在");
            HomeApi.watched(st, r.param("uid"), Json.str(room, "cid"));
            return StubServer.ok(live(s, room, st.findUser(r.param("uid", ""))));
        });
        // doSubscribe toggles: subscribed rooms get unsubscribed and the other way round
        s.on("user", "doSubscribe", r -> {
            JsonObject u = s.user(r);
            JsonObject room = st.findRoom(r.param("channel_id", ""));
            if (u == null) return StubServer.fail("请先登录");
            if (room == null) return StubServer.fail("直播间不存在");
            if (Json.str(u, "uid").equals(Json.str(room, "uid"))) return StubServer.fail("不能订阅自己的直播间");
            JsonObject sub = null;
            for (JsonObject o : st.findAll("subscriptions", "cid", Json.str(room, "cid")))
                if (Json.str(u, "uid").equals(Json.str(o, "uid"))) sub = o;
            String text;
            if (sub != null) {
                st.list("subscriptions").remove(sub);
                text = "退订成功！";
            } else {
                st.list("subscriptions").add(Json.obj("uid", Json.str(u, "uid"), "cid", Json.str(room, "cid")));
                text = "订阅成功！";
            }
            JsonObject out = StubServer.ok(text, text);
            out.addProperty("message", text);
            out.addProperty("desrc_count", st.findAll("subscriptions", "cid", Json.str(room, "cid")).size());
            return out;
        });
        // PlayerPolicePW: a report on the room, kept in "reports"
        s.on("user", "report", r -> {
            JsonObject room = st.findRoom(r.param("cid", ""));
            if (room == null || r.param("reason", "").isEmpty()) return StubServer.fail("举报失败");
            st.list("reports").add(Json.obj("cid", Json.str(room, "cid"), "uid", r.param("uid", ""),
                    "reason", r.param("reason")));
            return StubServer.ok("举报成功", null);
        });
        // PlayerActivity's push notices: the user's subscribed rooms that are live, reminder on (is_send not 0)
        s.on("android", "get_push_sub", r -> {
            JsonObject u = s.user(r);
            if (u == null) return StubServer.fail("请先登录");
            JsonArray out = new JsonArray();
            for (JsonObject sub : st.findAll("subscriptions", "uid", Json.str(u, "uid"))) {
                JsonObject room = st.findRoom(Json.str(sub, "cid"));
                if (room == null || !"1".equals(Json.str(room, "is_live")) || Json.integer(sub, "is_send", 1) == 0) continue;
                JsonObject anchor = st.findUser(Json.str(room, "uid"));
                out.add(Json.obj("gid", Json.str(room, "gid"), "roomID", Json.integer(room, "cid", 0),
                        "icon", Json.str(anchor, "avatar", ""), "anchorName", Json.str(anchor, "username", ""),
                        "subscribeCount", st.findAll("subscriptions", "cid", Json.str(room, "cid")).size()));
            }
            return StubServer.ok(out);
        });
    }

    /**
     * LiveBean.data: the room (id = cid), its anchor (uid, channel_uid, username, headimg,
     * credits_2_get_vip = experience, poor = beans to the next 1000), the streams per line
     * (streamList[{HD,SD}], cdn_key = default line), views (the room's count plus the chat
     * viewers), desrc_count (subscribers); for a user also isdesrc, ye (free beans) and
     * next_times (the free-bean claims left today, ChatApi.claimsLeft; 0 = all claimed today).
     */
    static JsonObject live(StubServer s, JsonObject room, JsonObject u) {
        State st = s.state();
        String cid = Json.str(room, "cid");
        JsonObject anchor = st.findUser(Json.str(room, "uid"));
        long exp = Json.lng(anchor, "anchor_experience", 0);
        JsonObject d = Json.obj("id", Json.integer(room, "cid", 0), "uid", Json.integer(room, "uid", 0),
                "channel_uid", Json.str(room, "uid"), "stream_key", Json.str(room, "stream_key", cid),
                "cdn_key", Json.integer(room, "cdn_key", 0), "channel", Json.str(room, "channel", ""),
                "room_number", Json.str(room, "room_number", ""), "content", Json.str(room, "content", ""),
                "views", Json.lng(room, "views", 0) + s.viewers(cid),
                "username", Json.str(anchor, "username", ""), "headimg", Json.str(anchor, "avatar", ""),
                "gname", Json.str(st.findGame(Json.str(room, "gid")), "cname", ""),
                "credits_2_get_vip", exp, "poor", (exp / 1000 + 1) * 1000 - exp,
                "desrc_count", st.findAll("subscriptions", "cid", cid).size(),
                "is_activity", 0, "isBeginGuess", Json.integer(room, "isBeginGuess", 0), "cur_group", "1");
        d.add("streamList", room.has("streams") ? room.get("streams").deepCopy() : new JsonArray());
        if (u != null) {
            boolean sub = false;
            for (JsonObject o : st.findAll("subscriptions", "cid", cid)) sub |= Json.str(u, "uid").equals(Json.str(o, "uid"));
            d.addProperty("isdesrc", sub ? 1 : 0);
            d.addProperty("ye", freeBeans(u));
            d.addProperty("next_times", ChatApi.claimsLeft(u));
        }
        return d;
    }

    /** A user's free beans (仙豆): "free_beans", 100 until first changed. */
    static long freeBeans(JsonObject u) {
        return Json.lng(u, "free_beans", 100);
    }
}
