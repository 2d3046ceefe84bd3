// Replacement for the app's HTTP API server (stubs/server): the in-memory data, seeded from /seed.json.
package com.calmeno.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The server's data: the seed's top-level arrays/objects (games, rooms, users, banners, gifts,
 * notice, version, ...) as Gson trees. Any area may keep its own lists with list("name") / obj("name").
 * "${base}" in the seed is replaced by the server's base URL. All methods lock this object; the
 * server also holds this lock while an endpoint runs.
 */
public final class State {
    private final JsonObject root;
    private final String base;
    private final Map<String, Integer> ids = new HashMap<>();

    State(String base) {
        this.base = base;
        root = JsonParser.parseString(readSeed().replace("${base}", base)).getAsJsonObject();
    }

    private static String readSeed() {
        try (InputStream in = State.class.getResourceAsStream("/seed.json")) {
            if (in != null) return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            String file = System.getProperty("calmeno.seed", "stubs/server/resources/seed.json");
            return new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException("seed.json not found (class path /seed.json or -Dcalmeno.seed)", e);
        }
    }

    /** The server's base URL, e.g. http://127.0.0.1:8093/ */
    public String base() { return base; }

    /** base + relative path, e.g. url("img/x.png"). */
    public String url(String rel) { return base + rel; }

    /** The whole tree (for anything not covered below). */
    public synchronized JsonObject root() { return root; }

    /** A top-level array, created empty when missing. */
    public synchronized JsonArray list(String name) {
        JsonElement e = root.get(name);
        if (e == null || !e.isJsonArray()) root.add(name, e = new JsonArray());
        return e.getAsJsonArray();
    }

    /** A top-level object, created empty when missing. */
    public synchronized JsonObject obj(String name) {
        JsonElement e = root.get(name);
        if (e == null || !e.isJsonObject()) root.add(name, e = new JsonObject());
        return e.getAsJsonObject();
    }

    public JsonArray users() { return list("users"); }
    public JsonArray rooms() { return list("rooms"); }
    public JsonArray games() { return list("games"); }
    public JsonArray banners() { return list("banners"); }
    public JsonArray gifts() { return list("gifts"); }

    public JsonObject findUser(String uid) { return find("users", "uid", uid); }
    public JsonObject findRoom(String cid) { return find("rooms", "cid", cid); }
    public JsonObject findGame(String gid) { return find("games", "gid", gid); }
    public JsonObject findGift(String id) { return find("gifts", "id", id); }

    /** The first object in list(name) whose field equals value (compared as strings), or null. */
    public synchronized JsonObject find(String name, String field, String value) {
        if (value == null) return null;
        for (JsonElement e : list(name))
            if (e.isJsonObject() && value.equals(Json.str(e.getAsJsonObject(), field))) return e.getAsJsonObject();
        return null;
    }

    /** All objects in list(name) whose field equals value. */
    public synchronized List<JsonObject> findAll(String name, String field, String value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : list(name))
            if (e.isJsonObject() && value != null && value.equals(Json.str(e.getAsJsonObject(), field)))
                out.add(e.getAsJsonObject());
        return out;
    }

    /** Objects of list(name) as a mutable Java list (same objects, not copies). */
    public synchronized List<JsonObject> objects(String name) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : list(name)) if (e.isJsonObject()) out.add(e.getAsJsonObject());
        return out;
    }

    /** Rooms with is_live "1", most viewed first; gid null = all games. */
    public synchronized List<JsonObject> liveRooms(String gid) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : objects("rooms"))
            if ("1".equals(Json.str(r, "is_live")) && (gid == null || gid.equals(Json.str(r, "gid")))) out.add(r);
        out.sort(byViews());
        return out;
    }

    public static Comparator<JsonObject> byViews() {
        return (a, b) -> Long.compare(Json.lng(b, "views", 0), Json.lng(a, "views", 0));
    }

    /**
     * A fresh id for kind ("user", "room", "order", ...), counting up from the seed's
     * "next_id"[kind] (default 1000, above every seeded id).
     */
    public synchronized int nextId(String kind) {
        int n = ids.computeIfAbsent(kind, k -> Json.integer(obj("next_id"), k, 1000));
        ids.put(kind, n + 1);
        return n;
    }

    /** The start notice: type 0 = go on, 1 / 2 = show content as a notice. */
    public synchronized JsonObject notice() { return obj("notice"); }

    public synchronized void setNotice(int type, String content) {
        notice().addProperty("type", type);
        if (content != null) notice().addProperty("content", content);
    }

    public synchronized JsonObject version() { return obj("version"); }

    public synchronized void setVersion(int code, String updateMsg) {
        version().addProperty("code", code);
        if (updateMsg != null) version().addProperty("update_msg", updateMsg);
    }
}
