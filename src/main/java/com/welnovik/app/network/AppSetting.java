/*
 * Picks the app's cache directory. It uses the external cache dir when external storage reports
 * MEDIA_MOUNTED, and the internal cache dir otherwise, both taken from the MyAppLication instance.
 */
package com.welnovik.app.network;

import android.os.Environment;

import com.welnovik.app.MyAppLication;

import java.io.File;

public class AppSetting {

	private static final boolean DEBUG = true;

	private static final String TAG = "AppSetting";
	  
    /**
     * The storage state is read on each call, so successive calls can return different directories
     * if storage is mounted or unmounted in between.
     */
    public static final File getAppCachePath() {
        File cacheDir = null;
        if (android.os.Environment.MEDIA_MOUNTED.equals(Environment
                .getExternalStorageState())) {
            cacheDir = MyAppLication.getInstance().getExternalCacheDir();
        } else {
            cacheDir = MyAppLication.getInstance().getCacheDir();
        }
        return cacheDir;
    }

}
