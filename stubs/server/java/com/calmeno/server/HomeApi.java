// Replacement for the app's HTTP API server (stubs/server): start and home screen endpoints.
package com.calmeno.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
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

        // HeadView hot-label strip: GalleryLabelBean data [{labelname}], the labels that name at least one
        // room's channel (so the search for the label finds it)
        s.on("android", "get_labels", r -> {
            JsonArray out = new JsonArray();
            for (JsonElement l : st.list("labels"))
                for (JsonObject room : rooms(st, null))
                    if (Json.str(room, "channel", "").contains(l.getAsString())) {
                        out.add(Json.obj("labelname", l.getAsString()));
                        break;
                    }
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

        // AllGameRoomActivity / RecentllyWatchActivity: AnchorBean data {list, page, total_page}, a game's rooms, live first
        s.on("android", "channel_list", r -> StubServer.ok(StubServer.page(cards(st, rooms(st, r.param("gid"))), r.intParam("page", 1), PAGE)));

        // AllGameRoomActivity bundle_collection: MyCollectionBean data [rooms], the user's recently watched, latest first
        s.on("android", "get_recent_watch", r -> {
            List<JsonObject> seen = new ArrayList<>();
            List<JsonObject> marks = st.findAll("recent_watch", "uid", r.param("uid"));
            for (int i = marks.size() - 1; i >= 0; i--) {
                JsonObject room = st.findRoom(Json.str(marks.get(i), "cid"));
                if (room != null && !seen.contains(room)) seen.add(room);
            }
            return StubServer.ok(StubServer.page(cards(st, seen), r.intParam("page", 1), PAGE).get("list"));
        });

        // SearchLiveRoomActivity: SearchBean data {list, total_page}; kw matches a room's title or anchor name, or is its room number / cid
        s.on("android", "search", r -> {
            String kw = r.param("kw", "").trim().toLowerCase();
            if (kw.isEmpty()) return StubServer.fail("请输入房间名/ID");
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject room : rooms(st, null)) {
                String anchor = Json.str(st.findUser(Json.str(room, "uid")), "username", "");
                if (Json.str(room, "channel", "").toLowerCase().contains(kw) || anchor.toLowerCase().contains(kw)
                        || kw.equals(Json.str(room, "room_number")) || kw.equals(Json.str(room, "cid"))) found.add(room);
            }
            return StubServer.ok(StubServer.page(cards(st, found), r.intParam("page", 1), PAGE));
        });

        // ChannelFragment (gid) / AllGameFragment (all games): ChannelBean data {list, page, total_page}
        s.on("channels", "channelpage", r -> StubServer.ok(StubServer.page(cards(st, rooms(st, r.param("gid"))), r.intParam("page", 1), PAGE)));

        // EventsFragment: EventsBean data [matches], status 0 not started / 1 live / 2 ended by the server's clock
        s.on("android", "match_list", r -> {
            JsonArray out = new JsonArray();
            long now = System.currentTimeMillis() / 60000;
            for (JsonObject m : st.objects("matches")) {
                long start = START + Json.lng(m, "start_in", 0), end = start + Json.lng(m, "length", 90);
                int status = now < start ? 0 : now < end ? 1 : 2;
                JsonObject o = Json.pick(m, "event_id", "event_name", "home_team", "visiting_team", "cid", "image");
                o.addProperty("status", status);
                o.addProperty("status_str", status == 0 ? (start - now) + "分钟后开始" : status == 1 ? "直播中" : "已结束");
                out.add(o);
            }
            return StubServer.ok(out);
        });

        // RankListFragment / OutDoorRanklistActivity: RankListBean, a room's top 10 givers by gift value (week: last 7 days)
        s.on("channels", "getRankListWeek", r -> rankList(st, r.param("cid"), 7));
        s.on("channels", "getRankListAll", r -> rankList(st, r.param("cid"), 0));

        // RegularlyUsedChannelActivity: FrequentChannelBean data {isSub, disSub}, the user's channels in order and the other
        // games (a guest: no channels, all games)
        s.on("User", "get_games", r -> {
            List<String> subs = StubServer.openIdMatches(r) ? subGames(st, r.param("uid")) : new ArrayList<>();
            JsonArray isSub = new JsonArray(), disSub = new JsonArray();
            for (String gid : subs) if (st.findGame(gid) != null) isSub.add(Json.pick(st.findGame(gid), "gid", "cname", "images"));
            for (JsonObject g : st.objects("games")) if (!subs.contains(Json.str(g, "gid"))) disSub.add(Json.pick(g, "gid", "cname", "images"));
            return StubServer.ok(Json.obj("isSub", isSub, "disSub", disSub));
        });

        // RegularlyUsedChannelActivity: saves the user's channels (gids comma separated, in order)
        s.on("User", "setSubGame", r -> {
            if (!StubServer.openIdMatches(r)) return StubServer.fail("未登录");
            st.obj("sub_games").addProperty(r.param("uid"), r.param("gids", ""));
            return StubServer.ok("保存成功", null);
        });

        // NewsActivity: PhoneTestBean data = the news page's HTML
        s.on("android", "show_view", r -> {
            JsonObject news = st.find("news", "id", r.param("id"));
            return news == null ? StubServer.fail("资讯不存在") : StubServer.ok(Json.str(news, "html"));
        });
    }

    /** Room list page size. */
    static final int PAGE = 6;

    /** Rooms of a game (all games for null), live ones first, each group most viewed first. */
    static List<JsonObject> rooms(State st, String gid) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : st.objects("rooms"))
            if (gid == null || gid.isEmpty() || gid.equals(Json.str(r, "gid"))) out.add(r);
        out.sort(State.byViews());
        out.sort((a, b) -> Json.str(b, "is_live", "0").compareTo(Json.str(a, "is_live", "0")));
        return out;
    }

    static List<JsonObject> cards(State st, List<JsonObject> rooms) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : rooms) out.add(roomCard(st, r));
        return out;
    }

    /** Minutes of the server's start; matches start start_in minutes after it. */
    private static final long START = System.currentTimeMillis() / 60000;

    /** The user's channels in order (none saved: none). */
    static List<String> subGames(State st, String uid) {
        List<String> out = new ArrayList<>();
        for (String g : Json.str(st.obj("sub_games"), uid, "").split(",")) if (!g.isEmpty()) out.add(g);
        return out;
    }

    /**
     * Top 10 givers to room cid by gift value (price x num) over the last days (0 = all time): paiming,
     * nickname, headimg, num, fan_lv (1 per 1000 of value, 1..20), fanname (the anchor's fan club), status
     * 1 up / 2 down / 3 same against the ranking without the last day's gifts.
     */
    static JsonObject rankList(State st, String cid, int days) {
        JsonObject room = st.findRoom(cid);
        if (room == null) return StubServer.fail("房间不存在");
        long now = System.currentTimeMillis() / 1000;
        List<String> before = ranking(st, cid, days, now, now - 86400), after = ranking(st, cid, days, now, now);
        Map<String, Long> value = totals(st, cid, days, now, now);
        String fan = Json.str(st.findUser(Json.str(room, "uid")), "fansName", "");
        JsonArray data = new JsonArray();
        for (int i = 0; i < Math.min(10, after.size()); i++) {
            String uid = after.get(i);
            JsonObject u = st.findUser(uid);
            int was = before.indexOf(uid);
            long v = value.get(uid);
            data.add(Json.obj("paiming", String.valueOf(i + 1), "nickname", Json.str(u, "username", uid),
                    "headimg", Json.str(u, "avatar", ""), "num", String.valueOf(v), "fanname", fan,
                    "fan_lv", (int) Math.max(1, Math.min(20, 1 + v / 1000)), "status", was < 0 || was > i ? 1 : was < i ? 2 : 3));
        }
        JsonObject o = StubServer.ok(data);
        o.addProperty("fan", fan);
        return o;
    }

    private static Map<String, Long> totals(State st, String cid, int days, long now, long until) {
        Map<String, Long> sum = new java.util.HashMap<>();
        for (JsonObject g : st.findAll("gift_records", "cid", cid)) {
            long t = Json.lng(g, "time", now);
            if (t > until || (days > 0 && t < now - days * 86400L)) continue;
            JsonObject gift = st.findGift(Json.str(g, "gift_id"));
            sum.merge(Json.str(g, "uid"), Json.lng(gift, "price", 0) * Json.lng(g, "num", 1), Long::sum);
        }
        return sum;
    }

    private static List<String> ranking(State st, String cid, int days, long now, long until) {
        Map<String, Long> sum = totals(st, cid, days, now, until);
        List<String> out = new ArrayList<>(sum.keySet());
        out.sort((a, b) -> Long.compare(sum.get(b), sum.get(a)));
        return out;
    }

    /** Notes that uid watched room cid (for get_recent_watch); the player's room-info request calls it. */
    public static void watched(State st, String uid, String cid) {
        if (uid != null && !uid.isEmpty() && cid != null) st.list("recent_watch").add(Json.obj("uid", uid, "cid", cid));
    }

    /**
     * UserInfoBean.data for a user (also for user/getUserInfo): id, uid, account, username, avatar,
     * img (level icon), mobile, money_one (coins) / money_two (beans) as strings, ye (free beans); anchors also get
     * their room's cid, channel, room_number, stream_url / stream_url_cn (push), subscriber_count
     * (the room's subscriptions), anchor_experience, fansName; master_count (rooms the user is an admin
     * of). Never the password.
     */
    public static JsonObject userData(State st, JsonObject u) {
        JsonObject d = Json.pick(u, "uid", "account", "username", "avatar", "mobile", "email", "level",
                "is_anchor", "anchor_experience", "fansName");
        d.addProperty("id", Json.integer(u, "uid", 0));
        d.addProperty("nickname", Json.str(u, "username", ""));
        d.addProperty("img", st.url("img/level_" + Json.integer(u, "level", 1) + ".png"));
        d.addProperty("money_one", String.valueOf(Json.lng(u, "money_one", 0)));
        d.addProperty("money_two", String.valueOf(Json.lng(u, "money_two", 0)));
        d.addProperty("ye", PlayerApi.freeBeans(u));
        d.addProperty("mp_openid", StubServer.openId(Json.str(u, "uid")));
        JsonObject room = st.findRoom(Json.str(u, "room"));
        if (room != null) {
            d.addProperty("cid", Json.str(room, "cid"));
            d.addProperty("channel", Json.str(room, "channel"));
            d.addProperty("room_number", Json.str(room, "room_number"));
            d.addProperty("stream_url", Json.str(room, "stream_url"));
            d.addProperty("stream_url_cn", Json.str(room, "stream_url"));
            d.addProperty("subscriber_count", st.findAll("subscriptions", "cid", Json.str(room, "cid")).size());
        }
        d.addProperty("master_count", AnchorApi.adminRooms(st, Json.str(u, "uid")).size());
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
     * is_channel 0), screenType and type (from the room; type 1 PC or 2 phone stream, as HeadView reads it),
     * live_id (room banners) or ad_url (others).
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
            o.addProperty("type", Json.integer(room, "type", 0) < 2 ? 1 : 2);
        } else {
            o.addProperty("img_url", Json.str(b, "img_url", ""));
            o.addProperty("ad_url", Json.str(b, "img_url", ""));
            o.addProperty("screenType", 0);
            o.addProperty("type", 0);
        }
        return o;
    }
}
