// Replacement for the app's HTTP API server (stubs/server): start and home screen endpoints.
package com.calmeno.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

/** Start notice, update check, user info, statistics, banners, home rooms, recommendations, game list. */
public final class HomeApi {
    private HomeApi() {}

    static void register(StubServer s) {
        State st = s.state();

        // StartActivity: NoticeBean data.type (0 go on, 1/2 show content), data.content
        s.on("android", "get_url", r -> StubServer.ok(Json.pick(st.notice(), "type", "content")));

        // MainActivity: VersionBean data.code compared with versionCode, update_msg, download
        s.on("android", "get_update", r -> StubServer.ok(st.version().deepCopy()));

        // MainActivity (uid + mp_openid), MyActivity (uid only): UserInfoBean
        s.on("android", "get_userinfo", r -> {
            JsonObject u = st.findUser(r.param("uid"));
            if (u == null) return StubServer.fail("用户不存在");
            if (r.has("mp_openid") && !StubServer.openIdMatches(r)) return StubServer.fail("登录已失效，请重新登录");
            return StubServer.ok(userData(st, u));
        });

        // MainActivity.submitStatistics: form POST of usage counters (some keys end in a space)
        s.on("android", "submit_data", r -> {
            JsonObject sub = new JsonObject();
            for (Map.Entry<String, String> e : r.params().entrySet())
                if (!e.getKey().equals("m") && !e.getKey().equals("c") && !e.getKey().equals("a"))
                    sub.addProperty(e.getKey(), e.getValue());
            sub.addProperty("received", System.currentTimeMillis());
            st.list("submissions").add(sub);
            return StubServer.ok("提交成功", null);
        });

        // LiveFragment / LiveActivity: BannerBean
        s.on("android", "get_banner", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject b : st.objects("banners")) out.add(banner(st, b));
            return StubServer.ok(out);
        });

        // LiveFragment / LiveActivity: IndexLiveRoomBean, each game with its most viewed live rooms
        s.on("android", "get_rec_games", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject g : st.objects("games")) {
                List<JsonObject> live = st.liveRooms(Json.str(g, "gid"));
                if (live.isEmpty()) continue;
                JsonArray rooms = new JsonArray();
                for (JsonObject room : live.subList(0, Math.min(4, live.size()))) rooms.add(roomCard(st, room));
                JsonObject item = Json.pick(g, "gid", "cname", "icon", "images");
                item.add("data", rooms);
                out.add(item);
            }
            return StubServer.ok(out);
        });

        // LiveFragment "热门直播" row: RecommendBean, the most viewed live rooms of all games
        s.on("channels", "getRecmmend", r -> {
            JsonArray out = new JsonArray();
            List<JsonObject> live = st.liveRooms(null);
            for (JsonObject room : live.subList(0, Math.min(6, live.size()))) out.add(roomCard(st, room));
            return StubServer.ok(out);
        });

        // GameFragment / GameActivity: ListGameBean
        s.on("android", "get_gamelists", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject g : st.objects("games")) out.add(Json.pick(g, "gid", "cname", "images", "icon"));
            return StubServer.ok(out);
        });
    }

    /**
     * UserInfoBean.data for a user (also for user/getUserInfo): id, uid, account, username, avatar,
     * img (level icon), mobile, money_one (coins) / money_two (beans) as strings, ye; anchors also get
     * their room's cid, channel, room_number, stream_url / stream_url_cn (push), subscriber_count,
     * anchor_experience, fansName. Never the password.
     */
    public static JsonObject userData(State st, JsonObject u) {
        JsonObject d = Json.pick(u, "uid", "account", "username", "avatar", "mobile", "email", "level",
                "is_anchor", "anchor_experience", "fansName", "subscriber_count");
        d.addProperty("id", Json.integer(u, "uid", 0));
        d.addProperty("nickname", Json.str(u, "username", ""));
        d.addProperty("img", st.url("img/level_" + Json.integer(u, "level", 1) + ".png"));
        d.addProperty("money_one", String.valueOf(Json.lng(u, "money_one", 0)));
        d.addProperty("money_two", String.valueOf(Json.lng(u, "money_two", 0)));
        d.addProperty("ye", Json.lng(u, "money_two", 0));
        d.addProperty("mp_openid", StubServer.openId(Json.str(u, "uid")));
        JsonObject room = st.findRoom(Json.str(u, "room"));
        if (room != null) {
            d.addProperty("cid", Json.str(room, "cid"));
            d.addProperty("channel", Json.str(room, "channel"));
            d.addProperty("room_number", Json.str(room, "room_number"));
            d.addProperty("stream_url", Json.str(room, "stream_url"));
            d.addProperty("stream_url_cn", Json.str(room, "stream_url"));
        }
        return d;
    }

    /**
     * A room as the list beans read it (LiveRoomBean, RecommendData, ChannelInfoBean, AnchorInfoBean):
     * cid, gid, uid, channel, views, image and img, is_live ("1"/"0"), screenType, type, nick_name and
     * username (the anchor), headimg, gname.
     */
    public static JsonObject roomCard(State st, JsonObject room) {
        JsonObject c = Json.pick(room, "cid", "gid", "uid", "channel", "views", "image", "is_live", "screenType", "type");
        c.addProperty("img", Json.str(room, "image"));
        JsonObject anchor = st.findUser(Json.str(room, "uid"));
        c.addProperty("nick_name", Json.str(anchor, "username", ""));
        c.addProperty("username", Json.str(anchor, "username", ""));
        c.addProperty("headimg", Json.str(anchor, "avatar", ""));
        c.addProperty("gname", Json.str(st.findGame(Json.str(room, "gid")), "cname", ""));
        return c;
    }

    /**
     * BannerBean item: image, img_title, is_channel, img_url (the room cid, or the news id for
     * is_channel 0), screenType and type (from the room), live_id (room banners) or ad_url (others).
     */
    static JsonObject banner(State st, JsonObject b) {
        JsonObject o = Json.pick(b, "image", "img_title");
        int isChannel = Json.integer(b, "is_channel", 0);
        o.addProperty("is_channel", isChannel);
        JsonObject room = isChannel == 1 ? st.findRoom(Json.str(b, "cid")) : null;
        if (room != null) {
            o.addProperty("img_url", Json.str(room, "cid"));
            o.addProperty("live_id", Json.str(room, "cid"));
            o.addProperty("screenType", Json.integer(room, "screenType", 0));
            o.addProperty("type", Json.integer(room, "type", 0));
        } else {
            o.addProperty("img_url", Json.str(b, "img_url", ""));
            o.addProperty("ad_url", Json.str(b, "img_url", ""));
            o.addProperty("screenType", 0);
            o.addProperty("type", 0);
        }
        return o;
    }
}
