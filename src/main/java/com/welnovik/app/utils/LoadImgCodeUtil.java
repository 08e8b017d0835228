/*
 * Shows a spinning placeholder on an ImageView while the device's captcha image is fetched from
 * the server, then lets Glide replace it with the result. loadImgCodeByAttrAnim, for a Fragment,
 * turns the view with an ObjectAnimator. loadImgCode, for an Activity, turns it with a view
 * animation. Both build the same URL from the host, the device id and the current time. Each
 * installs a listener that stops the spin and makes the view clickable again once the request
 * ends. The animator is stored as a view tag, so a later loadImgCode on the same view can cancel
 * it before starting its own spin.
 */
package com.welnovik.app.utils;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.welnovik.app.Bean.DataDictionary;
import com.welnovik.app.R;
import com.welnovik.app.log.KLog;
import com.welnovik.app.network.API_URL;

/**
 * 加载验证码图片
 */
public class LoadImgCodeUtil {
    /**
     * Shows a black-tinted spinner that turns, one turn per second, and disables clicks on the
     * view while the device's captcha image loads. The spin stops and clicks come back once the
     * request either succeeds or fails.
     */
    public static void loadImgCodeByAttrAnim(Fragment fragment, final ImageView imageView) {
        // The bitmap is decoded and wrapped anew on each call, so the tint set below applies to
        // this drawable only.
        Bitmap bitmap = BitmapFactory.decodeResource(fragment.getResources(), R.drawable.spinner_0);
        BitmapDrawable loadDrawable = new BitmapDrawable(bitmap);
        //更改Drawable颜色
        DrawableCompat.setTint(loadDrawable, Color.BLACK);
        imageView.setImageDrawable(loadDrawable);
        imageView.setClickable(false);
        // The measured size may still be zero before layout, so reading it is deferred with post.
        // Integer division centres the pivot: a view 121 px wide gets pivot X 60.
        imageView.post(new Runnable() {
            @Override
            public void run() {//需要选择图片中心作为旋转中心点
                imageView.setPivotX(imageView.getMeasuredWidth() / 2);
                imageView.setPivotY(imageView.getMeasuredHeight() / 2);
            }
        });
        // The rotation runs from 0 to 360 degrees and restarts endlessly. Linear interpolation
        // keeps the speed constant, so each restart joins smoothly. Only the listener below stops
        // it.
        final ObjectAnimator mRoundAnim = ObjectAnimator.ofFloat(imageView, "rotation", 0f, 360f);
        mRoundAnim.setRepeatCount(Animation.INFINITE);
        mRoundAnim.setRepeatMode(ValueAnimator.RESTART);
        mRoundAnim.setDuration(1000); // 设一秒旋转一圈
        mRoundAnim.setInterpolator(new LinearInterpolator());
        mRoundAnim.start();
        // Kept on the view, so a later loadImgCode into it can stop the spin.
        imageView.setTag(R.id.id_img_code_anim, mRoundAnim);
         // The time value makes the query differ on every call. Glide keys its caches by the URL,
         // so it fetches a new captcha rather than reusing an earlier one.
         String deivceID = DataDictionary.getDeviceId();
        String time = String.valueOf(System.currentTimeMillis());
        KLog.i("deviceId------------"+ deivceID +"-----time=" + time);
        String url = API_URL.HostIp + "/Code/getimg?deviceId=" + deivceID + "&t=" + time;
        KLog.d(url);
        Glide.with(fragment)
                .load(url)
                .listener(new RequestListener<Drawable>() {
                    // Returning false from either callback lets Glide go on to put the error or
                    // loaded drawable into the view. Rotation is reset to 0 so the result is not
                    // shown tilted at the angle where the spin stopped.
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        mRoundAnim.cancel();
                        imageView.setRotation(0);
                        imageView.setClickable(true);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        mRoundAnim.cancel();
                        imageView.setRotation(0);
                        imageView.setClickable(true);
                        return false;
                    }
                })
                .into(imageView);
    }

    /**
     * Performs the same fetch as loadImgCodeByAttrAnim, with Glide tied to the Activity. On
     * failure, clicks come back and the view animation is cleared. On success, the captcha
     * replaces the spinner.
     */
    public static void loadImgCode(final Activity activity, final ImageView imageView) {
        KLog.d();
        // A spin started on this view by loadImgCodeByAttrAnim is stopped first, or it would keep
        // turning the captcha.
        Object roundAnim = imageView.getTag(R.id.id_img_code_anim);
        if (roundAnim instanceof Animator) {
            ((Animator) roundAnim).cancel();
        }
        // A view animation changes only how the view is drawn and leaves its rotation property
        // alone, which is why clearAnimation in the listener is enough to stop it.
        Animation animation = AnimationUtils.loadAnimation(activity, R.anim.rotate);
        animation.setInterpolator(new LinearInterpolator());
        imageView.startAnimation(animation);
        Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.spinner_0);
        BitmapDrawable loadDrawable = new BitmapDrawable(bitmap);
        //更改Drawable颜色
        DrawableCompat.setTint(loadDrawable, Color.BLACK);
        imageView.setImageDrawable(loadDrawable);
        String deivceID = DataDictionary.getDeviceId();
        imageView.setClickable(false);
        String time = String.valueOf(System.currentTimeMillis());
        KLog.i("deviceId------------" + deivceID + "-----time=" + time);
        String url = API_URL.HostIp + "/Code/getimg?deviceId=" + deivceID + "&t=" + time;
        KLog.d(url);
        // The background is set transparent before loading and again on success, so no earlier
        // background colour shows around the spinner or captcha.
        imageView.setBackgroundColor(activity.getResources().getColor(android.R.color.transparent));
        Glide.with(activity)
                .load(url)
                .listener(new RequestListener<Drawable>() {
                    // Returning false leaves Glide free to apply its own failure handling to the
                    // view.
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        imageView.setClickable(true);
                        imageView.clearAnimation();
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        imageView.setBackgroundColor(activity.getResources().getColor(android.R.color.transparent));
                        imageView.clearAnimation();
                        imageView.setClickable(true);
                        // clearAnimation only stops view animations. A rotation left by the
                        // stopped ObjectAnimator of loadImgCodeByAttrAnim must be reset by hand.
                        imageView.setRotation(0);
                        return false;
                    }
                })
                .into(imageView);
    }
}
