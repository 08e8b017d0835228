/*
 * Glide configuration that puts the image disk cache in a "km_images" folder under the app cache
 * path and caps it at 50 MB. It also sets the view tag id that Glide uses to attach requests to
 * views. registerComponents adds nothing.
 */
package com.welnovik.app.network;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory;
import com.bumptech.glide.module.GlideModule;
import com.bumptech.glide.request.target.ViewTarget;
import com.welnovik.app.R;
import com.welnovik.app.log.KLog;

import java.io.File;

/**
 * 功能：
 * 1、配置图片磁盘缓存路径
 * 2、配置setTag id
 */


public class KmGlideModule implements GlideModule {
    public static final String DIR_NAME = "km_images";

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {

        // mkdir creates only the last folder level, so the cache path from AppSetting must already
        // exist for the folder to be made.
        File file = new File(AppSetting.getAppCachePath().getAbsolutePath(), DIR_NAME);

        if (!file.exists()) {
            file.mkdir();
        }
        // Cache size is in bytes: 50 * 1024 * 1024 = 52,428,800.
        KLog.i("图片磁盘目录为：" + file);
        //设置磁盘路径和缓存大小
        builder.setDiskCache(
                new DiskLruCacheFactory(file.getAbsolutePath(), 50 * 1024 * 1024)
        );
        //指定Glide使用的View tag id
        ViewTarget.setTagId(R.id.id_glide_tag);
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {

    }
}
