/*
 * Writes a message to Android's log at a chosen priority, splitting it into pieces of at most 4000
 * characters so that each piece is logged as its own entry.
 */
package com.welnovik.app.log;

import android.util.Log;

public class BaseLog {
    /**
     * msg must be non-null, because its length is read before anything is logged.
     */
    public static void printDefault(int type, String tag, String msg) {
        int index = 0;
        int maxLength = 4000;
        // Example: 9000 characters gives 2 full pieces (0–4000 and 4000–8000), then the remainder
        // 8000–9000. When the length is an exact multiple of 4000, the remainder passed on is
        // empty.
        int countOfSub = msg.length() / maxLength;
        if (countOfSub > 0) {
            for (int i = 0; i < countOfSub; i++) {
                printSub(type, tag, msg.substring(index, index + maxLength));
                index += maxLength;
            }
            printSub(type, tag, msg.substring(index, msg.length()));
        } else {
            printSub(type, tag, msg);
        }
    }

    /**
     * Type codes 1 to 6 map to verbose, debug, info, warn, error and wtf. Any other code logs
     * nothing.
     */
    private static void printSub(int type, String tag, String sub) {
        switch (type) {
            case 1:
                Log.v(tag, sub);
                break;
            case 2:
                Log.d(tag, sub);
                break;
            case 3:
                Log.i(tag, sub);
                break;
            case 4:
                Log.w(tag, sub);
                break;
            case 5:
                Log.e(tag, sub);
                break;
            case 6:
                Log.wtf(tag, sub);
                break;
        }
    }


}
