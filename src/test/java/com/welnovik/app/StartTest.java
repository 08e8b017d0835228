/*
 * Checks how MainActivity routes a launch: on first run a consent dialog appears whose buttons
 * either store consent and go to login or close the app, and with consent and a stored session it
 * goes straight to the home tabs. State passes between launches only through SpCache, so a second
 * build within one test sees what the first one stored. The last test follows the policy links
 * from the dialog and the login screen into the web screen and checks that the stub server serves
 * both pages.
 */
package com.welnovik.app;

import android.app.Dialog;
import android.content.Intent;

import com.welnovik.app.Activity.HomeTabActivity;
import com.welnovik.app.Activity.LoginActivity;
import com.welnovik.app.Activity.MainActivity;
import com.welnovik.app.Activity.NewWebActivity;
import com.welnovik.app.network.API_URL;
import com.welnovik.app.utils.SpCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The first-run consent dialog, the start's routing, and the pages it links to. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    static { Backend.SERVER.port(); }

    /**
     * setup runs the activity through create, start and resume; the consent dialog must be the
     * latest dialog and showing by then.
     */
    private Dialog launchFirstRun(ActivityController<MainActivity> c) {
        c.setup();
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull("consent dialog shown on first run", d);
        assertTrue(d.isShowing());
        return d;
    }

    @Test
    public void consentLeadsToLoginAndIsNotAskedAgain() {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class);
        Dialog d = launchFirstRun(c);
        d.findViewById(R.id.okbt).performClick();
        // Accepting stores "1" under Privacyvison, which is what later launches read to skip the
        // dialog.
        assertEquals("1", SpCache.getString("Privacyvison", ""));
        Intent next = shadowOf(c.get()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(c.get().isFinishing());

        // Clears the remembered latest dialog so the null check below sees only dialogs from the
        // second launch.
        ShadowDialog.reset();
        MainActivity second = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNull("no dialog on a second launch", ShadowDialog.getLatestDialog());
        assertEquals(LoginActivity.class.getName(), shadowOf(second).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void refusalClosesTheApp() {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class);
        launchFirstRun(c).findViewById(R.id.nonobt).performClick();
        assertTrue(c.get().isFinishing());
        // Refusing stores nothing, so the dialog would appear again on the next launch.
        assertEquals("", SpCache.getString("Privacyvison", ""));
        assertNull(shadowOf(c.get()).getNextStartedActivity());
    }

    @Test
    public void storedUserOpensHomeTabs() {
        // Consent plus a token and uid in SpCache send the start straight to the home tabs,
        // without the dialog or login.
        SpCache.putString("Privacyvison", "1");
        SpCache.putString("token", "t");
        SpCache.putString("uid", "1");
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(HomeTabActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void consentDialogLinksOpenThePages() throws Exception {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class);
        Dialog d = launchFirstRun(c);
        // The dialog's link opens NewWebActivity with the page address in its "url" extra, and the
        // web screen loads exactly that address.
        d.findViewById(R.id.yonghuxieyi).performClick();
        Intent page = shadowOf(c.get()).getNextStartedActivity();
        assertEquals(NewWebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(API_URL.AppPrivacy, page.getStringExtra("url"));
        NewWebActivity web = Robolectric.buildActivity(NewWebActivity.class, page).setup().get();
        android.webkit.WebView view = web.findViewById(R.id.webview);
        assertEquals(API_URL.AppPrivacy, shadowOf(view).getLastLoadedUrl());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The login screen's link passes the second policy address through the same "url" extra.
        login.findViewById(R.id.yingsi).performClick();
        assertEquals(API_URL.AppPrivacyxiey, shadowOf(login).getNextStartedActivity().getStringExtra("url"));
        // Both policy addresses are fetched directly, and the stub server must answer each with
        // status 200 and an HTML content type.
        for (String url : new String[]{API_URL.AppPrivacy, API_URL.AppPrivacyxiey}) {
            java.net.HttpURLConnection conn = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
            assertEquals(200, conn.getResponseCode());
            assertTrue(conn.getContentType().startsWith("text/html"));
        }
    }
}
