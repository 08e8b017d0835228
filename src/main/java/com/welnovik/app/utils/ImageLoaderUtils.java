package com.welnovik.app.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

/**
 * Use to assertValidRequest processing for some library such as Glide or ImageLoader,when call them under Activity/Fragment Context.
 * Usage:
 * <p>
 * if (ImageLoaderUtils.assertValidRequest(context)) {
 * Glide.with(context).load(path).into(img);
 * }
 */

public class ImageLoaderUtils {

    /**
     * Returns false only when the context is, or directly wraps, a finishing or destroyed
     * Activity. Any other context passes, including null, since null fails both instanceof checks.
     */
    public static boolean assertValidRequest(Context context) {
        if (context instanceof Activity) {
            return !isDestroy((Activity) context);
        } else if (context instanceof ContextWrapper) {
            ContextWrapper contextWrapper = (ContextWrapper) context;
            if (contextWrapper.getBaseContext() instanceof Activity) {
                Activity activity = (Activity) contextWrapper.getBaseContext();
                return !isDestroy(activity);
            }
        }
        return true;
    }

    /**
     * A null activity counts as destroyed.
     */
    private static boolean isDestroy(Activity activity) {
        if (activity == null) {
            return true;
        }
        return activity.isFinishing() || activity.isDestroyed();
    }

}
