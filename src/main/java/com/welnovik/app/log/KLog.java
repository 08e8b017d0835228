package com.welnovik.app.log;

/**
 * Short logging calls on top of BaseLog (long messages are split into 4000-character chunks).
 */
public class KLog {
    public static final String LINE_SEPARATOR = "\n";

    private static final String TAG = "KLog";
    private static final int DEBUG = 2;
    private static final int INFO = 3;

    public static void d() {
        d("execute");
    }

    public static void d(String msg) {
        BaseLog.printDefault(DEBUG, TAG, String.valueOf(msg));
    }

    public static void i(String msg) {
        BaseLog.printDefault(INFO, TAG, String.valueOf(msg));
    }
}
