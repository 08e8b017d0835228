/*
 * Shows short or long toasts through the application instance from MyAppLication, so callers need
 * no context of their own. The String and resource-id overloads all end in one private method,
 * which skips null or empty text.
 */
package com.welnovik.app.utils;

import android.app.Application;
import android.text.TextUtils;
import android.widget.Toast;

import com.welnovik.app.MyAppLication;

/**
 * Toast统一管理类
 */
public class ToastUtil {

    /**
     * 短时间显示Toast
     *
     * @param msg
     */
    public static void showToast(String msg) {
        showToast(msg, Toast.LENGTH_SHORT);
    }

    /**
     * 长时间显示Toast
     *
     * @param msg
     */
    public static void showLongToast(String msg) {
        showToast(msg, Toast.LENGTH_LONG);
    }

    /**
     * 显示Toast
     *
     * @param msg
     * @param duration
     */
    private static void showToast(String msg, int duration) {
        // TextUtils.isEmpty is true for null and "", so such messages show nothing rather than an
        // empty toast.
        if (!TextUtils.isEmpty(msg)) {
            Toast.makeText(getContext(), msg, duration).show();
        }
    }

    /**
     * 短时间显示Toast
     *
     * @param msg
     */
    public static void showToast(int msg) {
        // The int is a string resource id, resolved to text first. An unknown id makes getString
        // throw.
        showToast(getString(msg), Toast.LENGTH_SHORT);
    }

    /**
     * 长时间显示Toast
     *
     * @param msg
     */
    public static void showLongToast(int msg) {
        showToast(getString(msg), Toast.LENGTH_LONG);
    }

    private static String getString(int msg) {
        return getContext().getString(msg);
    }

    private static Application getContext() {
        return MyAppLication.getInstance();
    }
}
