/*
 * Stand-in for JCore's cn.jiguang.api.JCoreInterface (part of the JPush SDK, not served by any
 * registry; the push service is not rebuilt). It keeps the wake flag MyAppLication sets and does
 * nothing else.
 */
package cn.jiguang.api;

import android.content.Context;

public class JCoreInterface {

    private static volatile boolean sWakeEnable = true;

    public static void setWakeEnable(Context context, boolean enable) {
        sWakeEnable = enable;
    }
}
