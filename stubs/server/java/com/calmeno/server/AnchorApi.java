// Replacement for the app's HTTP API server (stubs/server): anchor area endpoints.
package com.calmeno.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Base64;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Broadcasting and room management: room name, category and live state, push streams, the cover,
 * fan-club name, room admins, chat bans, fan medals and go-live reminders. State: the rooms and
 * users, st.obj("anchor") {kinds, admins [{cid, uid, times}], bans [{cid, uid, acount}], medals
 * {uid: cid worn}}, the shared "subscriptions" [{uid, cid, is_send}] and the uploaded covers (served under img/).
 */
public final class AnchorApi {
    private AnchorApi() {}

    /** Most admins a room may have. */
    static final int MAX_ADMINS = 5;

    static void register(StubServer s) {
        State st = s.state();

        // SettingLiveActivity: rename the room (ChangeRoomName.status)
        s.on("user", "editRoomInfo", r -> {
            JsonObject room = ownRoom(s, r);
            String channel = r.param("channel", "").trim();
            if (room == null) return reply(0, "您还没有直播间", null);
            if (channel.isEmpty()) return reply(0, "房间名不能为空", null);
            room.addProperty("channel", channel);
            return reply(1, "修改成功", null);
        });

        // SettingLiveActivity: go live in a category (gid) and orientation (screenType 1 landscape, 2 portrait)
        s.on("user", "pushStreamForMobile", r -> {
            JsonObject room = ownRoom(s, r);
            if (room == null || !Json.str(room, "cid").equals(r.param("cid"))) return reply(0, "您还没有直播间", null);
            String gid = r.param("gid", "");
            if (!gid.isEmpty() && kind(st, gid) == null) return reply(0, "分类不存在", null);
            if (!gid.isEmpty()) room.addProperty("gid", gid);
            room.addProperty("screenType", "1".equals(r.param("screenType")) ? 0 : 1);
            room.addProperty("is_live", "1");
            return reply(1, "开播成功", null);
        });

        // StartLiveButtonActivity / SettingLiveActivity: the push stream of the own room, data = stream JSON text
        s.on("stream", "getStream", r -> {
            JsonObject room = ownRoom(s, r);
            if (room == null || !Json.str(room, "cid").equals(r.param("cid"))) return reply(0, "您还没有直播间", null);
            int key = st.nextId("publish_key");
            room.addProperty("publish_key", key);
            room.addProperty("is_live", "1");
            JsonObject stream = Json.obj("id", "calmeno." + Json.str(room, "cid"), "hub", "calmeno",
                    "title", Json.str(room, "channel"), "publishKey", String.valueOf(key), "publishSecurity", "static",
                    "hosts", Json.obj("publish", Json.obj("rtmp", "127.0.0.1")),
                    "publishUrl", Json.str(room, "stream_url") + "?key=" + key);
            return reply(1, "ok", stream.toString());
        });

        // StartLiveActivity: leave the outdoor live (room goes off air)
        s.on("user", "updateOutdoorLive", r -> {
            JsonObject room = ownRoom(s, r);
            if (room == null || !Json.str(room, "cid").equals(r.param("cid"))) return reply(0, "您还没有直播间", null);
            room.addProperty("is_live", "0");
            return reply(1, "已下播", null);
        });

        // SettingLiveActivity -> ChangeKindActivity: rec (the first six kinds) and gamesList (all)
        s.on("user", "gamekinds", r -> {
            if (s.user(r) == null) return reply(0, "未登录", null);
            JsonArray all = anchor(st).getAsJsonArray("kinds"), rec = new JsonArray();
            for (int i = 0; i < Math.min(6, all.size()); i++) rec.add(all.get(i).deepCopy());
            return reply(1, "ok", Json.obj("rec", rec, "gamesList", all.deepCopy()));
        });

        // SettingLiveActivity: cover upload (channel_img = Base64 JPEG); data.channelImg is the new cover
        s.on("user", "uploadChannelImg", r -> {
            JsonObject room = ownRoom(s, r);
            if (room == null) return reply(0, "您还没有直播间", null);
            byte[] img;
            try {
                img = Base64.getMimeDecoder().decode(r.param("channel_img", ""));
            } catch (IllegalArgumentException e) {
                img = new byte[0];
            }
            if (img.length == 0) return reply(0, "封面上传失败", null);
            String cid = Json.str(room, "cid"), name = "cover_" + cid + "_" + st.nextId("cover") + ".png";
            s.image(name, img);
            room.addProperty("image", st.url("img/" + name));
            return reply(1, "上传成功", Json.obj("channelImg", st.url("img/" + name)));
        });

        // SettingLiveActivity 封面规范 (BaseWebViewActivity)
        s.on("mobile", "mobAnn", r -> "<html><body><h3>封面规范</h3><p>封面为 16:9 图片（320×180），"
                + "须与直播内容相符，不得含有联系方式或广告。</p></body></html>");

        // ManageRoomActivity: fan-club name (uid in the URL, fansname in the body)
        s.on("user", "setFansName", r -> {
            JsonObject u = byUid(s, r, "uid");
            String name = r.param("fansname", "").trim();
            if (u == null || ownRoomOf(st, u) == null) return reply(0, "您还没有直播间", null);
            if (name.isEmpty()) return reply(0, "粉丝名不能为空", null);
            u.addProperty("fansName", name);
            return reply(1, "粉丝名设置成功", null);
        });

        // RoomManagerSetting: admins of room cid (the owner asks), data [{nickname, times}], maxCount
        s.on("channels", "getAdminUsers", r -> {
            JsonObject u = byUid(s, r, "uid"), room = u == null ? null : ownRoomOf(st, u);
            if (room == null || !Json.str(room, "cid").equals(r.param("cid"))) return reply(0, "您不是该房间的主播", null);
            JsonArray data = new JsonArray();
            for (JsonObject a : rows(st, "admins", Json.str(room, "cid")))
                data.add(Json.obj("nickname", Json.str(st.findUser(Json.str(a, "uid")), "username", ""),
                        "uid", Json.str(a, "uid"), "times", Json.str(a, "times")));
            JsonObject o = reply(1, "ok", data);
            o.addProperty("maxCount", MAX_ADMINS);
            return o;
        });

        // RoomManagerSetting: make the user with this nickname an admin of the own room
        s.on("user", "setRoomAdministrator", r -> {
            JsonObject u = byUid(s, r, "uid"), room = u == null ? null : ownRoomOf(st, u);
            if (room == null) return reply(0, "您还没有直播间", null);
            JsonObject who = st.find("users", "username", r.param("nickname", "").trim());
            String cid = Json.str(room, "cid");
            if (who == null) return reply(0, "该昵称的用户不存在", null);
            if (who == u) return reply(0, "不能设置自己为管理员", null);
            if (row(st, "admins", cid, Json.str(who, "uid")) != null) return reply(0, "该用户已经是管理员", null);
            if (rows(st, "admins", cid).size() >= MAX_ADMINS) return reply(0, "管理员人数已满", null);
            anchor(st).getAsJsonArray("admins").add(Json.obj("cid", cid, "uid", Json.str(who, "uid"),
                    "times", String.valueOf(System.currentTimeMillis() / 1000)));
            return reply(1, "设置管理员成功", null);
        });

        // RoomManagerSetting: remove the admin with this nickname from the own room
        s.on("user", "delRoomAdministrator", r -> {
            JsonObject u = byUid(s, r, "uid"), room = u == null ? null : ownRoomOf(st, u);
            JsonObject who = st.find("users", "username", r.param("nickname", "").trim());
            JsonObject a = room == null || who == null ? null : row(st, "admins", Json.str(room, "cid"), Json.str(who, "uid"));
            if (a == null) return reply(0, "该用户不是管理员", null);
            anchor(st).getAsJsonArray("admins").remove(a);
            return reply(1, "已取消管理员", null);
        });

        // RoomManagementActivity: managers of room cid, data [{uid, nickname}]
        s.on("android", "get_masters", r -> {
            JsonObject u = s.user(r), room = u == null ? null : ownRoomOf(st, u);
            if (room == null || !Json.str(room, "cid").equals(r.param("cid"))) return reply(0, "您不是该房间的主播", null);
            JsonArray data = new JsonArray();
            for (JsonObject a : rows(st, "admins", Json.str(room, "cid")))
                data.add(Json.obj("uid", Json.integer(a, "uid", 0), "nickname", Json.str(st.findUser(Json.str(a, "uid")), "username", "")));
            return reply(1, "ok", data);
        });

        // RoomManagementActivity: op_uid (the owner) cancels manager uid of room cid
        s.on("android", "cancel_master", r -> {
            JsonObject op = byUid(s, r, "op_uid"), room = op == null ? null : ownRoomOf(st, op);
            if (room == null || !Json.str(room, "cid").equals(r.param("cid"))) return reply(0, "您不是该房间的主播", null);
            JsonObject a = row(st, "admins", r.param("cid"), r.param("uid"));
            if (a == null) return reply(0, "该用户不是房管", null);
            anchor(st).getAsJsonArray("admins").remove(a);
            return reply(1, "取消房管成功", null);
        });

        // GagManagementActivity: per room I own or manage, the users banned from its chat
        s.on("android", "get_forbiden_user", r -> {
            JsonObject u = s.user(r);
            if (u == null) return reply(0, "未登录", null);
            JsonArray data = new JsonArray();
            for (String cid : managedRooms(st, u)) {
                JsonArray bans = new JsonArray();
                for (JsonObject b : rows(st, "bans", cid)) {
                    JsonObject who = st.findUser(Json.str(b, "uid"));
                    bans.add(Json.obj("uid", Json.integer(b, "uid", 0), "username", Json.str(who, "username", ""),
                            "acount", Json.integer(b, "acount", 1), "level", Json.integer(who, "level", 0)));
                }
                data.add(Json.obj("cid", Integer.parseInt(cid), "channel", Json.str(st.findRoom(cid), "channel"), "bans", bans));
            }
            return reply(1, "ok", data);
        });

        // CustomELVAdapter (AllDao.banUserCancel): op_uid lifts the ban of uid in room cid
        s.on("android", "ban_user_cancel", r -> {
            JsonObject op = byUid(s, r, "op_uid");
            if (op == null || !managedRooms(st, op).contains(r.param("cid"))) return reply(0, "您没有该房间的管理权限", null);
            JsonObject b = row(st, "bans", r.param("cid"), r.param("uid"));
            if (b == null) return reply(0, "该用户没有被禁言", null);
            anchor(st).getAsJsonArray("bans").remove(b);
            return reply(1, "已解除禁言", null);
        });

        // HostActivity: my fan level per anchor (rooms I gave gifts to or follow), the worn medal
        s.on("user", "anchor", r -> {
            JsonObject u = s.user(r);
            return u == null ? reply(0, "未登录", null) : medals(st, u, "ok");
        });

        // HostActivity: wear the medal of room cid (one at a time)
        s.on("user", "setFanMedal", r -> {
            JsonObject u = s.user(r);
            if (u == null) return reply(0, "未登录", null);
            String uid = Json.str(u, "uid"), cid = r.param("cid", "");
            if (!fanRooms(st, uid).contains(cid)) return medals(st, u, "您还不是该主播的粉丝");
            if (obj(st, "medals").has(uid)) return medals(st, u, "您在其他房间已经佩戴勋章");
            obj(st, "medals").addProperty(uid, cid);
            return medals(st, u, "佩戴成功");
        });

        // HostActivity: take the worn medal of room cid off
        s.on("user", "delFanMedal", r -> {
            JsonObject u = s.user(r);
            if (u == null) return reply(0, "未登录", null);
            String uid = Json.str(u, "uid");
            if (!r.param("cid", "").equals(Json.str(obj(st, "medals"), uid))) return medals(st, u, "没有佩戴该勋章");
            obj(st, "medals").remove(uid);
            return medals(st, u, "已取消佩戴");
        });

        // StartRemindActivity: the anchors I follow with their go-live reminder flag
        s.on("user", "getGuanzhu", r -> {
            JsonObject u = s.user(r);
            if (u == null) return reply(0, "未登录", null);
            JsonArray data = new JsonArray();
            for (JsonObject sub : st.findAll("subscriptions", "uid", Json.str(u, "uid"))) {
                JsonObject room = st.findRoom(Json.str(sub, "cid")), anchor = st.findUser(Json.str(room, "uid"));
                data.add(Json.obj("roomID", Json.str(room, "cid"), "is_send", Json.integer(sub, "is_send", 1),
                        "game", Json.str(st.findGame(Json.str(room, "gid")), "cname", null), "uid", Json.str(anchor, "uid"),
                        "anchorName", Json.str(anchor, "username", ""), "icon", Json.str(anchor, "avatar", "")));
            }
            return reply(1, "ok", data);
        });

        // AndAnchorAdapter: reminder on (is_send 1) or off (0) for the followed room cid
        s.on("user", "setGuanzhu", r -> {
            JsonObject u = s.user(r);
            if (u == null) return reply(0, "未登录", null);
            for (JsonObject sub : st.findAll("subscriptions", "uid", Json.str(u, "uid")))
                if (Json.str(sub, "cid").equals(r.param("cid"))) {
                    sub.addProperty("is_send", "1".equals(r.param("is_send")) ? 1 : 0);
                    return reply(1, "设置成功", null);
                }
            return reply(0, "您没有关注该主播", null);
        });
    }

    /** {"status", "msg", "message" (what the anchor screens read), "data"} */
    static JsonObject reply(int status, String message, Object data) {
        JsonObject o = Json.obj("status", status, "msg", message, "message", message);
        if (data != null) o.add("data", Json.tree(data));
        return o;
    }

    private static JsonObject anchor(State st) {
        JsonObject a = st.obj("anchor");
        for (String k : new String[]{"kinds", "admins", "bans"}) if (!a.has(k)) a.add(k, new JsonArray());
        return a;
    }

    private static JsonObject obj(State st, String name) {
        JsonObject a = anchor(st);
        if (!a.has(name)) a.add(name, new JsonObject());
        return a.getAsJsonObject(name);
    }

    private static JsonObject kind(State st, String gid) {
        for (int i = 0; i < anchor(st).getAsJsonArray("kinds").size(); i++) {
            JsonObject k = anchor(st).getAsJsonArray("kinds").get(i).getAsJsonObject();
            if (gid.equals(Json.str(k, "gid"))) return k;
        }
        return null;
    }

    /** The user named by r's uidKey; a mp_openid that is sent must match that user. */
    private static JsonObject byUid(StubServer s, Req r, String uidKey) {
        String uid = r.param(uidKey);
        if (r.has("mp_openid") && !StubServer.openId(uid).equals(r.param("mp_openid"))) return null;
        return s.state().findUser(uid);
    }

    private static JsonObject ownRoomOf(State st, JsonObject u) {
        return st.findRoom(Json.str(u, "room"));
    }

    /** The room of the logged-in anchor (uid + mp_openid), or null. */
    private static JsonObject ownRoom(StubServer s, Req r) {
        JsonObject u = s.user(r);
        return u == null ? null : ownRoomOf(s.state(), u);
    }

    private static java.util.List<JsonObject> rows(State st, String list, String cid) {
        java.util.List<JsonObject> out = new java.util.ArrayList<>();
        for (int i = 0; i < anchor(st).getAsJsonArray(list).size(); i++) {
            JsonObject o = anchor(st).getAsJsonArray(list).get(i).getAsJsonObject();
            if (Json.str(o, "cid").equals(cid)) out.add(o);
        }
        return out;
    }

    private static JsonObject row(State st, String list, String cid, String uid) {
        for (JsonObject o : rows(st, list, cid)) if (Json.str(o, "uid").equals(uid)) return o;
        return null;
    }

    /** The rooms uid is an admin of (the user info's master_count counts them). */
    static Set<String> adminRooms(State st, String uid) {
        Set<String> out = new LinkedHashSet<>();
        for (int i = 0; i < anchor(st).getAsJsonArray("admins").size(); i++) {
            JsonObject a = anchor(st).getAsJsonArray("admins").get(i).getAsJsonObject();
            if (Json.str(a, "uid").equals(uid)) out.add(Json.str(a, "cid"));
        }
        return out;
    }

    /** The own room first, then the rooms the user is an admin of. */
    private static Set<String> managedRooms(State st, JsonObject u) {
        Set<String> out = new LinkedHashSet<>();
        if (ownRoomOf(st, u) != null) out.add(Json.str(u, "room"));
        out.addAll(adminRooms(st, Json.str(u, "uid")));
        return out;
    }

    /** Rooms the user gave gifts to or follows, in that order. */
    private static Set<String> fanRooms(State st, String uid) {
        Set<String> out = new LinkedHashSet<>();
        for (JsonObject g : st.findAll("gift_records", "uid", uid)) out.add(Json.str(g, "cid"));
        for (JsonObject sub : st.findAll("subscriptions", "uid", uid)) out.add(Json.str(sub, "cid"));
        return out;
    }

    /**
     * HostBean: open 1 when a medal is worn; per fan room anchorNickName, lv (1 per 1000 of gift value
     * price x num, 0 without gifts, at most 20), note (the anchor's fan club), is_sel "1" for the worn one, cid.
     */
    private static JsonObject medals(State st, JsonObject u, String message) {
        String uid = Json.str(u, "uid"), worn = Json.str(obj(st, "medals"), uid);
        JsonArray data = new JsonArray();
        for (String cid : fanRooms(st, uid)) {
            long value = 0;
            for (JsonObject g : st.findAll("gift_records", "uid", uid))
                if (cid.equals(Json.str(g, "cid")))
                    value += Json.lng(st.findGift(Json.str(g, "gift_id")), "price", 0) * Json.lng(g, "num", 1);
            JsonObject anchor = st.findUser(Json.str(st.findRoom(cid), "uid"));
            data.add(Json.obj("anchorNickName", Json.str(anchor, "username", ""), "cid", cid,
                    "lv", value == 0 ? 0 : (int) Math.min(20, 1 + value / 1000), "note", Json.str(anchor, "fansName", ""),
                    "is_sel", cid.equals(worn) ? "1" : "0"));
        }
        JsonObject o = reply(1, message, data);
        o.addProperty("open", worn == null ? 0 : 1);
        return o;
    }
}
