// Replacement for the app's HTTP API server and chat server (stubs/server): the core.
package com.calmeno.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * Serves GET/POST <base>index.php?m=api&c=<controller>&a=<action>&... (controller and action matched
 * case-insensitively, ".json" stripped from the action), GET <base>img/<name> (a generated PNG), the
 * update package that the version's download names (a file under resources/download) and the
 * chat hub (see ChatHub; its address comes from c=chat&a=gate). Endpoints are registered with on(...)
 * from the area classes' register(StubServer) methods.
 */
public final class StubServer {
    private final HttpServer http;
    private final ExecutorService pool;
    private final ChatHub chat;
    private final State state;
    private final Map<String, Endpoint> routes = new ConcurrentHashMap<>();
    private final List<Req> requests = new ArrayList<>();
    private final Map<String, byte[]> images = new HashMap<>();
    private final boolean verbose = Boolean.getBoolean("calmeno.server.log");

    private StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 50);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-http");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::exchange);
        chat = new ChatHub();
        state = new State(baseUrl());
        on("chat", "gate", r -> ok(Json.obj("host", "127.0.0.1", "port", chat.port())));
        HomeApi.register(this);
        AccountApi.register(this);
        PlayerApi.register(this);
        ChatApi.register(this);
        AnchorApi.register(this);
        WalletApi.register(this);
        http.start();
    }

    /** Starts a server with fresh seeded state on 127.0.0.1:port (0 = a free port). */
    public static StubServer start(int port) {
        try {
            return new StubServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("cannot start the stub server on port " + port, e);
        }
    }

    public static void main(String[] args) throws InterruptedException {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8093);
        System.out.println(s.baseUrl());
        System.out.println("chat hub on 127.0.0.1:" + s.chat.port());
        Thread.currentThread().join();
    }

    public int port() { return http.getAddress().getPort(); }

    /** e.g. "http://127.0.0.1:8093/" — the value for the system property calmeno.server. */
    public String baseUrl() { return "http://127.0.0.1:" + port() + "/"; }

    public State state() { return state; }

    public ChatHub chat() { return chat; }

    public void stop() {
        http.stop(0);
        chat.stop();
        pool.shutdownNow();
    }

    /** Registers an endpoint for c=controller&a=action (case-insensitive; a trailing ".json" is ignored). */
    public void on(String controller, String action, Endpoint e) {
        routes.put(key(controller, action), e);
    }

    private static String key(String controller, String action) {
        String a = action.toLowerCase();
        return controller.toLowerCase() + "/" + (a.endsWith(".json") ? a.substring(0, a.length() - 5) : a);
    }

    /** Writes message as one line to every chat client in room rid (the sender included). */
    public void broadcast(String rid, JsonObject message) { chat.broadcast(rid, message); }

    /** Chat clients currently in room rid. */
    public int viewers(String rid) { return chat.viewers(rid); }

    /** Requests received so far (oldest first), for tests. */
    public List<Req> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    /** Requests received so far for controller/action, e.g. requests("android", "submit_data"). */
    public List<Req> requests(String controller, String action) {
        List<Req> out = new ArrayList<>();
        String k = key(controller, action);
        for (Req r : requests()) if (k.equals(r.controller() + "/" + r.action())) out.add(r);
        return out;
    }

    // ---- replies and helpers for endpoints ----

    /** {"status":1,"msg":"ok","data":data} */
    public static JsonObject ok(Object data) { return ok("ok", data); }

    /** {"status":1,"msg":msg,"data":data} (no "data" when data is null) */
    public static JsonObject ok(String msg, Object data) {
        JsonObject o = Json.obj("status", 1, "msg", msg);
        if (data != null) o.add("data", Json.tree(data));
        return o;
    }

    /** {"status":0,"msg":reason} */
    public static JsonObject fail(String reason) { return Json.obj("status", 0, "msg", reason); }

    /** The app's mp_openid for uid: lowercase hex MD5 of "calmeno:" + uid (UTF-8). */
    public static String openId(String uid) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(("calmeno:" + uid).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** True when the request's uid is non-empty and its mp_openid is openId(uid). */
    public static boolean openIdMatches(Req r) {
        String uid = r.param("uid");
        return uid != null && !uid.isEmpty() && openId(uid).equals(r.param("mp_openid"));
    }

    /**
     * The logged-in user of the request (uid + matching mp_openid), or null. Endpoints that need a
     * user: {@code JsonObject u = s.user(r); if (u == null) return fail("not logged in");}
     */
    public JsonObject user(Req r) {
        return openIdMatches(r) ? state.findUser(r.param("uid")) : null;
    }

    /**
     * Page (1-based) of items, size per page: {"list":[...],"page":p,"total_page":n,"total":count}.
     * Items are copied; a page past the end gives an empty list.
     */
    public static JsonObject page(List<? extends JsonElement> items, int page, int size) {
        int total = items.size(), pages = size <= 0 ? 1 : Math.max(1, (total + size - 1) / size);
        int p = Math.max(1, page), from = size <= 0 ? 0 : Math.min(total, (p - 1) * size);
        int to = size <= 0 ? total : Math.min(total, from + size);
        JsonArray list = new JsonArray();
        for (JsonElement e : items.subList(from, to)) list.add(e.deepCopy());
        return Json.obj("list", list, "page", p, "total_page", pages, "total", total);
    }

    public static JsonObject page(JsonArray items, int page, int size) {
        List<JsonElement> l = new ArrayList<>();
        items.forEach(l::add);
        return page(l, page, size);
    }

    // ---- HTTP ----

    private void exchange(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/img/")) {
                send(ex, 200, "image/png", image(path.substring(5)));
                return;
            }
            if (state.url(path.substring(1)).equals(Json.str(state.version(), "download"))) {
                try (InputStream in = StubServer.class.getResourceAsStream(path)) {
                    send(ex, 200, "application/vnd.android.package-archive", in.readAllBytes());
                }
                return;
            }
            if (!path.endsWith("index.php")) {
                send(ex, 404, "text/plain; charset=utf-8", ("no such path " + path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            byte[] body = ex.getRequestBody().readAllBytes();
            Req r = new Req(ex.getRequestMethod(), path, ex.getRequestURI().getRawQuery(),
                    ex.getRequestHeaders().getFirst("Content-Type"), body);
            synchronized (requests) {
                requests.add(r);
            }
            Endpoint e = routes.get(r.controller() + "/" + r.action());
            if (e == null) {
                System.err.println("[stub-server] no endpoint for " + r);
                json(ex, 404, fail("unknown endpoint " + r.controller() + "/" + r.action()));
                return;
            }
            if (verbose) System.err.println("[stub-server] " + r);
            Object reply;
            try {
                synchronized (state) {
                    reply = e.handle(r);
                }
            } catch (Exception err) {
                System.err.println("[stub-server] endpoint failed: " + r);
                err.printStackTrace();
                json(ex, 500, fail("server error: " + err));
                return;
            }
            if (reply instanceof String)
                send(ex, 200, "text/html; charset=utf-8", ((String) reply).getBytes(StandardCharsets.UTF_8));
            else json(ex, 200, reply == null ? fail("no reply") : Json.tree(reply));
        } catch (RuntimeException err) {
            err.printStackTrace();
            json(ex, 500, fail("server error: " + err));
        } finally {
            ex.close();
        }
    }

    private static void json(HttpExchange ex, int code, JsonElement body) throws IOException {
        send(ex, code, "application/json; charset=utf-8", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Serves bytes (an uploaded picture) at <base>img/name from now on. */
    public synchronized void image(String name, byte[] bytes) { images.put(name, bytes); }

    /** A 64x64 PNG whose colours are derived from the name (the same name gives the same image). */
    private synchronized byte[] image(String name) {
        return images.computeIfAbsent(name, n -> {
            int h = n.hashCode(), w = 64;
            int r1 = 64 + (h & 0x7f), g1 = 64 + ((h >> 8) & 0x7f), b1 = 64 + ((h >> 16) & 0x7f);
            byte[] raw = new byte[w * (1 + w * 3)];
            for (int y = 0, i = 0; y < w; y++) {
                raw[i++] = 0; // filter: none
                for (int x = 0; x < w; x++) {
                    boolean stripe = ((x + y) / 8) % 2 == 0;
                    raw[i++] = (byte) (stripe ? r1 : 255 - r1);
                    raw[i++] = (byte) (stripe ? g1 : 255 - g1);
                    raw[i++] = (byte) (stripe ? b1 : 255 - b1);
                }
            }
            Deflater d = new Deflater();
            d.setInput(raw);
            d.finish();
            ByteArrayOutputStream z = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            while (!d.finished()) z.write(buf, 0, d.deflate(buf));
            d.end();
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            png.writeBytes(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            chunk(png, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(w).put((byte) 8).put((byte) 2)
                    .put((byte) 0).put((byte) 0).put((byte) 0).array());
            chunk(png, "IDAT", z.toByteArray());
            chunk(png, "IEND", new byte[0]);
            return png.toByteArray();
        });
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt(data.length).array());
        out.writeBytes(t);
        out.writeBytes(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
