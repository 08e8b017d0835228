package com.welnovik.app.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Loads an image URL into an ImageView with Glide, skipping screens that are already finishing
 * or destroyed (ImageLoaderUtils).
 */
public class ImageLoader {

    public static void showImageView(Context context, String url, ImageView imageView) {
        if (ImageLoaderUtils.assertValidRequest(context)) {
            Glide.with(context).load(url).into(imageView);
        }
    }
}
