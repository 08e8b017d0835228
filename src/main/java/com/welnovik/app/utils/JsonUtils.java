package com.welnovik.app.utils;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * One shared Gson (thread-safe) for parsing and writing JSON.
 */
public class JsonUtils {
    private static final Gson GSON = new Gson();

    public static Gson getInstance() {
        return GSON;
    }

    /**
     * Parses json into the given type; throws on malformed JSON.
     */
    public static Object deserialize(String json, Type type) {
        return GSON.fromJson(json, type);
    }
}
