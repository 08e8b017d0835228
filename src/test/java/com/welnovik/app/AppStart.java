/*
 * Launches MainActivity against the test server, prints the texts of the first screen and saves a
 * picture of it. If a dialog was shown during start-up, that dialog's window is the screen used;
 * otherwise the activity's own window is. printTexts walks the view tree depth-first.
 */
package com.welnovik.app;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welnovik.app.Activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;

/**
 * The program's start (README): starts the stubs/ backend, launches MainActivity under Robolectric,
 * prints the texts the first screen shows and saves it as target/first-screen.png.
 * Not part of the test run (its name matches no test pattern); run it with -Dtest=AppStart.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        // Reading SERVER starts the server and sets the host property before the app's URL class
        // loads.
        System.out.println("backend: " + Backend.SERVER.baseUrl());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        View screen = dialog != null ? dialog.getWindow().getDecorView() : activity.getWindow().getDecorView();
        System.out.println("first screen: " + (dialog != null ? "consent dialog over MainActivity" : activity.getClass().getSimpleName()));
        printTexts(screen);
        int w = 1080, h = 1920;
        // The width is exactly 1080 while the height may grow up to 1920, so the picture is only
        // as tall as the content.
        screen.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.AT_MOST));
        screen.layout(0, 0, screen.getMeasuredWidth(), screen.getMeasuredHeight());
        // A measured height of 0 is raised to 1, because createBitmap rejects zero sizes.
        Bitmap bitmap = Bitmap.createBitmap(screen.getMeasuredWidth(), Math.max(1, screen.getMeasuredHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The grey fill shows through transparent areas, such as around a dialog.
        canvas.drawColor(0xFF808080);
        screen.draw(canvas);
        try (FileOutputStream out = new FileOutputStream("target/first-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved target/first-screen.png");
    }

    private static void printTexts(View v) {
        // Hidden subtrees are skipped whole, so only text on visible views is printed.
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println("  " + ((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) printTexts(((ViewGroup) v).getChildAt(i));
        }
    }
}
