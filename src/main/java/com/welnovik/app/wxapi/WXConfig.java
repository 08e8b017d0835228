/*
 * Holds the WeChat app ID, secret and key; the entry activities read APP_ID.
 */
package com.welnovik.app.wxapi;

public class WXConfig {
    public static String APP_ID = "YOUR_WX_APP_ID";
    public static String AppSecret = "YOUR_WX_APP_SECRET";
    public static String App_Key = "YOUR_APP_KEY";
}
