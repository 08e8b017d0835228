package com.welnovik.app.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * App-wide key/value store (SharedPreferences) for the login session and small settings.
 * SharedPreferences is thread-safe, so this may be used from OkHttp worker threads as well.
 */
public class SpCache {
    private static final String NAME = "welnovik_cache";

    private static volatile SharedPreferences preferences;

    /**
     * Called once from MyAppLication.onCreate, before any other use.
     */
    public static void init(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * Returns def when the key is absent (or before init).
     */
    public static String getString(String key, String def) {
        SharedPreferences sp = preferences;
        return sp == null ? def : sp.getString(key, def);
    }

    public static void putString(String key, String value) {
        SharedPreferences sp = preferences;
        if (sp != null) {
            sp.edit().putString(key, value).apply();
        }
    }

    /**
     * The logged-in user's id as stored under "uid" by the login paths; "" when nobody is logged in.
     */
    public static String getUserId() {
        return getString("uid", "");
    }
}
