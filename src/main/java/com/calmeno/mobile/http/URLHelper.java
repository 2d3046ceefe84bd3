/*
 * Builds request URLs. Parameters are sorted by key, URL-encoded in UTF-8 and appended as &k=v
 * after a fixed prefix. The new API also appends an MD5 token computed over that exact query
 * string, so client and server must sort and encode the same way. One lazily created instance is
 * shared, and the base address lives in a static field.
 */
package com.calmeno.mobile.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

/**
 * Builds the API URLs. The server address is the system property calmeno.server; unset, the
 * address the app names is used.
 */
public class URLHelper {
    /**
     * Public, static and mutable: every URL built later, including the chat gate address, uses
     * whatever value it holds then.
     */
    public static String url = System.getProperty("calmeno.server", "http://api.streamapp.example/");
    private static URLHelper instance;

    /**
     * Synchronized, so concurrent first calls cannot create two instances.
     */
    public static synchronized URLHelper getInstance() {
        if (instance == null) {
            instance = new URLHelper();
        }
        return instance;
    }

    /** Old API: index.php?m=api&c=android&a=action&k=v... */
    public String getUrl(String action, Map<String, String> map) {
        return url + "index.php?m=api&c=android&a=" + action + query(map);
    }

    /** New API: index.php?m=api&c=controller&a=action&k=v...&token=..., token over the sorted parameters. */
    public String getUrlNew(String controller, String action, Map<String, String> map) {
        // The token covers the query including its leading '&'. Example: {uid=5, id=7} gives
        // "&id=7&uid=5", and its MD5 becomes the token.
        String query = query(map);
        return url + "index.php?m=api&c=" + controller + "&a=" + action + query + "&token=" + md5(query);
    }

    /** The user's mp_openid, derived from the uid. */
    public String getOpenId(String uid) {
        // MD5 of a fixed prefix joined to the uid; a null uid turns into "null" by string
        // concatenation.
        return md5("calmeno:" + uid);
    }

    private static String query(Map<String, String> map) {
        StringBuilder sb = new StringBuilder();
        if (map != null) {
            // Copying into a TreeMap sorts any map by key, so callers may pass a HashMap and still
            // get a stable order for the token.
            for (Map.Entry<String, String> e : new TreeMap<String, String>(map).entrySet()) {
                try {
                    sb.append('&').append(e.getKey()).append('=')
                            .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
                } catch (UnsupportedEncodingException ex) {
                    // UTF-8 is always supported, so this exception is not expected.
                    throw new IllegalStateException(ex);
                }
            }
        }
        return sb.toString();
    }

    private static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))) {
                // Formats each byte as two lowercase hex digits, so the result is always 32
                // characters.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
