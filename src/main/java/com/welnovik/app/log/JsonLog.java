/*
 * Logs a message at debug level as a framed block. Text starting with { or [ is reformatted as a
 * JSON object or array with four-space indents, while other text, or text that fails to parse, is
 * logged as given. A header goes first, every line gets a "║ " prefix, and Util.printLine is
 * called before and after with true and then false.
 */
package com.welnovik.app.log;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonLog {

    public static void printJson(String tag, String msg, String headString) {

        String message;

        try {
            if (msg.startsWith("{")) {
                JSONObject jsonObject = new JSONObject(msg);
                message = jsonObject.toString(4);
            } else if (msg.startsWith("[")) {
                JSONArray jsonArray = new JSONArray(msg);
                message = jsonArray.toString(4);
            } else {
                message = msg;
            }
        } catch (JSONException e) {
            // A parse failure falls back to the raw text instead of ending the call, so the
            // message is still logged.
            message = msg;
        }

        Util.printLine(tag, true);
        message = headString + KLog.LINE_SEPARATOR + message;
        // Splitting after the header is joined makes the header and each pretty-printed line
        // separate log entries.
        String[] lines = message.split(KLog.LINE_SEPARATOR);
        for (String line : lines) {
            Log.d(tag, "║ " + line);
        }
        Util.printLine(tag, false);
    }

}
