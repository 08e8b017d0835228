/*
 * Draws the top or bottom border line that frames a block of debug log lines, under the given tag.
 */
package com.welnovik.app.log;

import android.util.Log;

/**
 * Borders drawn around JsonLog's "║ " lines.
 */
public class Util {

    public static void printLine(String tag, boolean isTop) {
        // A true isTop gives the opening border and false the closing one.
        if (isTop) {
            Log.d(tag, "╔═══════════════════════════════════════════════════════════════════════════════════════");
        } else {
            Log.d(tag, "╚═══════════════════════════════════════════════════════════════════════════════════════");
        }
    }
}
