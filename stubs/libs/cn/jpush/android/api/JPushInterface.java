/*
 * Stand-in for JPush's cn.jpush.android.api.JPushInterface (the push SDK is not served by any registry
 * and the push service is not rebuilt). It keeps what the app gives it (debug flag, that init ran, the
 * alias LoginActivity / LoginActivityPhone set) and does nothing else: no connection, no notifications.
 */
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    private static volatile boolean sDebugMode;
    private static volatile boolean sInitialized;
    private static volatile String sAlias;
    private static volatile int sAliasSequence;

    public static void setDebugMode(boolean debug) {
        sDebugMode = debug;
    }

    public static void init(Context context) {
        sInitialized = true;
    }

    /** Remembers the alias (the user id after login) and the caller's sequence number. */
    public static void setAlias(Context context, int sequence, String alias) {
        sAliasSequence = sequence;
        sAlias = alias;
    }
}
