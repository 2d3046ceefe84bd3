/*
 * Keeps one shared Gson behind a lazily created singleton; toJson and fromJson catch Gson's
 * exceptions and return null instead of throwing.
 */
package com.calmeno.mobile.utils;

import com.google.gson.Gson;

public class JsonUtil {
    private static JsonUtil jsonUtil;
    private static Gson gson;

    private JsonUtil() {
    }

    public static JsonUtil newInstance() {
        if (jsonUtil == null) {
            jsonUtil = new JsonUtil();
        }
        if (gson == null) {
            gson = new Gson();
        }
        return jsonUtil;
    }

    public String toJson(Object object) {
        String json = null;
        try {
            json = gson.toJson(object);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * A null result means parsing failed, so callers must check it before use.
     */
    public <T> T fromJson(String json, Class<T> clazz) {
        T object = null;
        try {
            object = gson.fromJson(json,
                    clazz);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return object;
    }
}
