// Replacement for the app's HTTP API server (stubs/server): one parsed request.
package com.calmeno.server;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/** A request: query and form parameters merged (form wins), plus method, body and uploads. */
public final class Req {
    /** A multipart file part. */
    public static final class Upload {
        public final String filename, contentType;
        public final byte[] bytes;

        Upload(String filename, String contentType, byte[] bytes) {
            this.filename = filename;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    private final String method, path, query, controller, action, contentType;
    private final byte[] body;
    private final Map<String, String> params = new LinkedHashMap<>();
    private final Map<String, Upload> files = new LinkedHashMap<>();

    Req(String method, String path, String rawQuery, String contentType, byte[] body) {
        this.method = method;
        this.path = path;
        this.query = rawQuery == null ? "" : rawQuery;
        this.contentType = contentType == null ? "" : contentType;
        this.body = body == null ? new byte[0] : body;
        parseForm(rawQuery, params);
        String ct = this.contentType.toLowerCase();
        if (ct.startsWith("multipart/form-data")) parseMultipart();
        else if (this.body.length > 0 && (ct.isEmpty() || ct.startsWith("application/x-www-form-urlencoded")))
            parseForm(new String(this.body, StandardCharsets.UTF_8), params);
        controller = params.getOrDefault("c", "").toLowerCase();
        String a = params.getOrDefault("a", "").toLowerCase();
        action = a.endsWith(".json") ? a.substring(0, a.length() - 5) : a;
    }

    public String method() { return method; }
    public String path() { return path; }
    /** The URL's raw query string. */
    public String query() { return query; }
    /** Lower-case controller ("c"), e.g. "android", "user". */
    public String controller() { return controller; }
    /** Lower-case action ("a") without a ".json" suffix. */
    public String action() { return action; }
    public String contentType() { return contentType; }
    public byte[] body() { return body; }
    public String bodyText() { return new String(body, StandardCharsets.UTF_8); }
    public Map<String, String> params() { return Collections.unmodifiableMap(params); }
    public Map<String, Upload> files() { return Collections.unmodifiableMap(files); }
    public Upload file(String name) { return files.get(name); }
    public boolean has(String name) { return params.containsKey(name); }

    /** The value, or null when absent. Keys are matched exactly (some app keys end in a space). */
    public String param(String name) { return params.get(name); }

    public String param(String name, String def) {
        String v = params.get(name);
        return v == null ? def : v;
    }

    public int intParam(String name, int def) {
        try {
            String v = params.get(name);
            return v == null || v.trim().isEmpty() ? def : Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    @Override
    public String toString() { return method + " " + controller + "/" + action + " " + params; }

    static void parseForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
            } catch (IllegalArgumentException e) {
                into.put(k, v);
            }
        }
    }

    /** multipart/form-data: text parts become params, file parts go to files(). */
    private void parseMultipart() {
        int bi = contentType.toLowerCase().indexOf("boundary=");
        if (bi < 0) return;
        String boundary = contentType.substring(bi + 9).split(";")[0].trim().replace("\"", "");
        // ISO-8859-1 maps bytes 1:1 to chars, so offsets stay byte offsets.
        String all = new String(body, StandardCharsets.ISO_8859_1), delim = "--" + boundary;
        int pos = all.indexOf(delim);
        while (pos >= 0) {
            int start = pos + delim.length();
            if (all.startsWith("--", start)) break;
            int next = all.indexOf("\r\n" + delim, start);
            if (next < 0) break;
            String part = all.substring(start, next);
            int hdrEnd = part.indexOf("\r\n\r\n");
            if (hdrEnd >= 0) {
                String headers = part.substring(0, hdrEnd), data = part.substring(hdrEnd + 4);
                String name = headerAttr(headers, "name"), filename = headerAttr(headers, "filename"), type = null;
                for (String h : headers.split("\r\n"))
                    if (h.toLowerCase().startsWith("content-type:")) type = h.substring(13).trim();
                byte[] bytes = data.getBytes(StandardCharsets.ISO_8859_1);
                if (name != null) {
                    if (filename != null) files.put(name, new Upload(filename, type, bytes));
                    else params.put(name, new String(bytes, StandardCharsets.UTF_8));
                }
            }
            pos = next + 2;
        }
    }

    private static String headerAttr(String headers, String attr) {
        for (String h : headers.split("\r\n")) {
            if (!h.toLowerCase().startsWith("content-disposition:")) continue;
            for (String piece : h.split(";")) {
                String p = piece.trim();
                if (p.startsWith(attr + "=")) return p.substring(attr.length() + 1).replace("\"", "");
            }
        }
        return null;
    }
}
