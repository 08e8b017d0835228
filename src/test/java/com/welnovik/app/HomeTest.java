/*
 * Exercises the signed-in home screen, its tabs and the pages they open, under Robolectric against
 * the in-process server. Tests seed the server's Store (users, orders, reservations, version
 * fields) under its lock and open activities through start, so tearDown can destroy them. They
 * then poll with Backend.waitFor until the text or dialog that the server's answer produces
 * appears. Some tests point static API_URL fields at an address that refuses connections to make
 * requests fail, and restore them in finally blocks. tearDown resets the version fields, so every
 * test starts from version 1.2.0, not forced.
 */
package com.welnovik.app;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.OpenableColumns;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.paradoxie.autoscrolltextview.VerticalTextview;
import com.welnovik.app.Activity.AliPayGetActivity;
import com.welnovik.app.Activity.HomeTabActivity;
import com.welnovik.app.Activity.MyShouKuangMaActivity;
import com.welnovik.app.Activity.NewWebActivity;
import com.welnovik.app.Activity.OderInfoActivity;
import com.welnovik.app.Activity.ShouKuangActivity;
import com.welnovik.app.Activity.WallteActivity;
import com.welnovik.app.Activity.WxPayAliPayGetAccount;
import com.welnovik.app.Activity.YuyueListActivity;
import com.welnovik.app.Fragment.ErWeiFragment;
import com.welnovik.app.Fragment.Menu_Fragment;
import com.welnovik.app.Fragment.My_Fragment;
import com.welnovik.app.Fragment.Order_Fragment;
import com.welnovik.app.Fragment.Shouyi_Fragment;
import com.welnovik.app.View.LiuChengDialog;
import com.welnovik.app.View.PayResutDialog;
import com.welnovik.app.View.VIPOpenDialog;
import com.welnovik.app.View.videoDialog;
import com.welnovik.app.network.API_URL;
import com.welnovik.app.utils.DiskManager;
import com.welnovik.app.utils.SpCache;
import com.yzq.zxinglibrary.android.CaptureActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;

import stubserver.Store;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The home screen (HomeTabActivity), its start-up checks and the home tab. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    static { Backend.SERVER.port(); }

    private final Store store = Backend.SERVER.store;
    /**
     * Every activity opened through start, destroyed in order after each test.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @After
    public void tearDown() {
        for (ActivityController<?> c : controllers) {
            c.pause().stop().destroy();
        }
        synchronized (store) {
            // 1.2.0 is the version the app treats as installed: 1.1.10 counts as older and 1.2.1
            // as newer.
            store.appVersion = "1.2.0";
            store.appForce = "0";
            store.appVersionContent = "";
        }
    }

    private <T extends Activity> T start(Class<T> type, Intent intent) {
        // Tracked at once, so tearDown destroys it even if the test fails later.
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        controllers.add(c);
        return c.get();
    }

    /** The home screen of a signed-in user; firstRun false marks the checklist as already seen. */
    private HomeTabActivity home(boolean firstRun) {
        if (!firstRun) {
            // Writing the flag before start suppresses the first-run checklist; with firstRun true
            // nothing is written, so the checklist appears unless the test set the flag itself.
            SpCache.putString("jianceshixiang", "1");
        }
        return start(HomeTabActivity.class, null);
    }

    private static void idleFor(long ms) {
        // Advances the main looper's clock, running posts delayed by up to ms; the app's delayed
        // requests need this.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void waitText(View root, int id, String expected) {
        // Polls until the view shows exactly the expected string, since text arrives with the
        // server's reply.
        Backend.waitFor(() -> expected.equals(text(root, id)));
    }

    private static Intent next(Activity a, Class<?> type) {
        // Takes the intent without waiting, so it suits starts made synchronously inside a click.
        Intent i = shadowOf(a).getNextStartedActivity();
        assertNotNull("started " + type.getSimpleName(), i);
        assertEquals(type.getName(), i.getComponent().getClassName());
        return i;
    }

    private static <V extends View> V find(View root, Class<V> type, String text) {
        // Depth-first search. A null text matches the first view of the type; a non-null text
        // casts to TextView, so type must then be a TextView kind.
        if (type.isInstance(root) && (text == null || text.equals(((TextView) root).getText().toString()))) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                V v = find(((ViewGroup) root).getChildAt(i), type, text);
                if (v != null) {
                    return v;
                }
            }
        }
        // Returns null when nothing matches; callers then fail with a NullPointerException on the
        // click.
        return null;
    }

    private static long noon(LocalDate d) {
        // Noon in the local zone keeps the timestamp on the given date even on a day with a clock
        // shift.
        return d.atTime(12, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    /** An order of the user put into the server's store: payType 1 WeChat, 2 Alipay, 3 cash; status 1 unpaid, 2 paid, 3 done. */
    private Store.Order order(Store.User u, LocalDate day, int cents, int payType, int status) {
        synchronized (store) {
            Store.Order o = new Store.Order();
            // "T" plus the store's next id keeps order ids unique across tests.
            o.order_id = "T" + store.nextId();
            o.shopId = u.id;
            o.created = noon(day);
            // LocalDate prints as yyyy-MM-dd, giving for example "2024-03-01 12:00:00", the same
            // instant as created.
            o.create_time = day + " 12:00:00";
            // Amounts are in cents: 1200 shows as 12.0元.
            o.payment = cents;
            o.payment_type = payType;
            o.status = status;
            store.orders.put(o.order_id, o);
            return o;
        }
    }

    /** Picks a month in the MyDatePickerDialog just opened and confirms it. */
    private static void pickMonth(LocalDate month) {
        Dialog picker = ShadowDialog.getLatestDialog();
        ((DatePicker) picker.findViewById(R.id.datepicker))
                .updateDate(month.getYear(), month.getMonthValue() - 1, month.getDayOfMonth());
        picker.findViewById(R.id.tv_ok).performClick();
        // Confirming must close the picker.
        assertFalse(picker.isShowing());
    }

    /** A finger pulling the view down from its top edge. */
    private static void pullDown(View v) {
        long t = SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f;
        // Touches 5 px below the top, then moves in 20 px steps from 25 to 605: 30 moves, 20 ms
        // apart in event time. The finger lifts at 605 after 700 ms.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 5, 0));
        for (int y = 25; y <= 605; y += 20) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, x, 605, 0));
    }

    private static void waitRows(RecyclerView list, int n) {
        // The child count equals the row count only while every row fits on screen.
        Backend.waitFor(() -> list.getChildCount() == n);
    }

    @Test
    public void tabsSwitchTheirFragments() {
        Backend.signIn();
        HomeTabActivity a = home(false);
        // Tab ids and the fragments they should show, in matching order.
        int[] tabs = {R.id.tab_order, R.id.tab_erweima, R.id.tab_menu, R.id.tab_my, R.id.tab_shouyi};
        Class<?>[] shown = {Order_Fragment.class, ErWeiFragment.class, Menu_Fragment.class, My_Fragment.class,
                Shouyi_Fragment.class};
        for (int i = 0; i < tabs.length; i++) {
            a.findViewById(tabs[i]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            List<Fragment> visible = new ArrayList<>();
            for (Fragment f : a.getSupportFragmentManager().getFragments()) {
                if (f.isVisible()) {
                    visible.add(f);
                }
            }
            // Exactly one visible fragment after each switch means the previous tab was hidden.
            assertEquals(1, visible.size());
            assertTrue(shown[i].isInstance(visible.get(0)));
        }
        assertNull("no start-up dialog for a known user with notifications on", ShadowDialog.getLatestDialog());
    }

    @Test
    public void newerVersionOnStartDownloadsAndInstallsThroughTheFileProvider() throws Exception {
        Backend.signIn();
        synchronized (store) {
            // A version newer than 1.2.0, plus release notes that the update dialog must show.
            store.appVersion = "1.3.0";
            store.appVersionContent = "修复已知问题";
        }
        HomeTabActivity a = home(false);
        Backend.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("修复已知问题", text(d.getWindow().getDecorView(), R.id.dialog_number_et));
        assertEquals("not forced: cancel shown", View.VISIBLE, d.findViewById(R.id.dialog_common_cancel).getVisibility());

        // Ensure downloads the file; once it is saved, the app starts the install intent.
        d.findViewById(R.id.dialog_common_ensure).performClick();
        Backend.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent install = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // A URI from the app's FileProvider with a read grant, so the installer can open the file.
        assertEquals("com.welnovik.app.fileprovider", install.getData().getAuthority());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        ProgressBar bar = d.findViewById(R.id.seekbar);
        assertEquals(View.VISIBLE, bar.getVisibility());
        // The progress bar reaches 100 by the time the install starts.
        assertEquals(100, bar.getProgress());

        byte[] served;
        // Fetches the same file straight from the server to compare bytes with the saved copy.
        try (InputStream in = new URL(Backend.SERVER.baseUrl() + "/app/welnovik.apk").openStream()) {
            served = in.readAllBytes();
        }
        File saved = new File(DiskManager.getDiskFilesDir(a), "Download/pass.apk");
        assertArrayEquals(served, Files.readAllBytes(saved.toPath()));
        // Querying the URI through the content resolver checks that the provider resolves it to
        // the saved file.
        try (Cursor c = a.getContentResolver().query(install.getData(), null, null, null, null)) {
            assertTrue("the provider maps its uri back to the file", c.moveToFirst());
            assertEquals(served.length, c.getLong(c.getColumnIndex(OpenableColumns.SIZE)));
        }

        d.findViewById(R.id.dialog_common_ensure).performClick();
        assertEquals("a second tap installs the file already there", install.getData(),
                shadowOf(a).getNextStartedActivity().getData());
    }

    @Test
    public void merchantTabChecksVersionAndForcedUpdateCannotBeCancelled() {
        Backend.signIn();
        HomeTabActivity a = home(false);
        a.findViewById(R.id.tab_my).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View banben = a.findViewById(R.id.frag_banben);
        // The version button asks the server. An equal version gives the up-to-date toast and no
        // dialog.
        banben.performClick();
        Backend.waitFor(() -> "已是最高版本".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(ShadowDialog.getLatestDialog());
        synchronized (store) {
            store.appVersion = "1.1.10";
        }
        // Cleared so the wait below sees a new toast rather than the one from the first click.
        ShadowToast.reset();
        banben.performClick();
        Backend.waitFor(() -> "已是最高版本".equals(ShadowToast.getTextOfLatestToast()));
        assertNull("1.1.10 is older than the installed 1.2.0", ShadowDialog.getLatestDialog());

        synchronized (store) {
            store.appVersion = "1.2.1";
            // A newer version with force "1": the dialog hides cancel and cannot be dismissed.
            store.appForce = "1";
        }
        banben.performClick();
        Backend.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, d.findViewById(R.id.dialog_common_cancel).getVisibility());
        assertFalse(shadowOf(d).isCancelable());
    }

    @Test
    public void firstRunChecklistReflectsTheShopAndLinksToTabsAndPages() {
        Store.User u = Backend.signIn();
        synchronized (store) {
            // Adds a table to the user, so the checklist should mark its table-code step done.
            u.tables.add("1");
        }
        HomeTabActivity a = home(true);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof LiuChengDialog);
        // The step's done mark appears only after the shop info loads, hence the wait.
        Backend.waitFor(() -> d.findViewById(R.id.canzhuohaook).getVisibility() == View.VISIBLE);
        assertEquals("three table codes: step done", View.GONE, d.findViewById(R.id.canzhuohaogo).getVisibility());

        // Each setup row opens its page. The printer row opens a web page whose url carries the
        // user id.
        d.findViewById(R.id.sqweixin).performClick();
        next(a, WxPayAliPayGetAccount.class);
        d.findViewById(R.id.sqzhifubao).performClick();
        next(a, AliPayGetActivity.class);
        d.findViewById(R.id.sqdayinji).performClick();
        assertEquals(API_URL.H5PayURLYouji + "?userId=" + u.id, next(a, NewWebActivity.class).getStringExtra("url"));

        // This row closes the dialog and switches home to the menu tab. The dialog is shown again
        // before each later row, because each link closes it.
        d.findViewById(R.id.candang).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(d.isShowing());
        assertTrue(((RadioButton) a.findViewById(R.id.tab_menu)).isChecked());
        assertTrue(a.getSupportFragmentManager().findFragmentByTag("tab_menu").isVisible());
        d.show();
        d.findViewById(R.id.canzhuohao).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(a.getSupportFragmentManager().findFragmentByTag("tab_erweima").isVisible());

        d.show();
        // Ensure closes the dialog and stores the seen flag, so a new home screen shows no
        // checklist.
        d.findViewById(R.id.dialog_common_ensure).performClick();
        assertFalse(d.isShowing());
        assertEquals("1", SpCache.getString("jianceshixiang", ""));
        // Reset so getLatestDialog reflects only the new screen.
        ShadowDialog.reset();
        start(HomeTabActivity.class, null);
        assertNull("shown once", ShadowDialog.getLatestDialog());
    }

    @Test
    public void checklistOfAShopWithNoSetupRecordShowsTheStepsOpen() {
        Backend.signIn();
        String other = API_URL.getOtherInfo;
        // This url answers code 200 with an empty list, the case of a shop with no setup record.
        // The static field is restored in finally so later tests see the real url.
        API_URL.getOtherInfo = Backend.SERVER.baseUrl() + "/users/getusers"; // code 200, empty list
        try {
            home(true);
            Dialog d = ShadowDialog.getLatestDialog();
            // Waits for every request to deliver, then idles to run their callbacks before
            // checking the steps.
            Backend.waitFor(Backend::volleyIdle);
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(d.isShowing());
            // The go buttons of the WeChat, Alipay and printer steps stay visible.
            for (int go : new int[]{R.id.sqweixingo, R.id.sqzhifubaogo, R.id.sqdayinjigo}) {
                assertEquals(View.VISIBLE, d.findViewById(go).getVisibility());
            }
        } finally {
            API_URL.getOtherInfo = other;
        }
    }

    @Test
    public void disabledNotificationsPromptOpensTheSettings() {
        Backend.signIn();
        Application app = RuntimeEnvironment.getApplication();
        // With notifications off, home shows a prompt at start that cannot be cancelled.
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        HomeTabActivity a = home(false);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertFalse(shadowOf(d).isCancelable());
        // Its ok button closes the prompt and opens the notification settings for this package.
        d.findViewById(R.id.tv_ok).performClick();
        assertFalse(d.isShowing());
        Intent set = shadowOf(a).getNextStartedActivity();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, set.getAction());
        assertEquals(a.getPackageName(), set.getStringExtra(Settings.EXTRA_APP_PACKAGE));
    }

    @Test
    public void unpaidUserSeesNotOpenedAndNoReservations() {
        Backend.signIn();
        HomeTabActivity a = home(false);
        a.findViewById(R.id.tab_my).performClick();
        // A user with no VIP expiry sees the not-opened text and gets no VIP dialog.
        waitText(a.getWindow().getDecorView(), R.id.vipv, "会员未开通");
        assertNull(ShadowDialog.getLatestDialog());
        a.findViewById(R.id.tab_shouyi).performClick();
        // For a non-VIP user the reservations button starts nothing.
        a.findViewById(R.id.yuyue).performClick();
        assertFalse(a.isvip);
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void expiredUserGetsTheVipDialogOnStartAndOnTheMerchantTab() {
        Store.User u = Backend.signIn();
        synchronized (store) {
            // An expiry one day (86400000 ms) in the past.
            u.vipExpiry = System.currentTimeMillis() - 86400000L;
        }
        HomeTabActivity a = home(false);
        // The VIP dialog appears once the server's reply arrives. Its ensure button opens the pay
        // web page for this user.
        Backend.waitFor(() -> ShadowDialog.getLatestDialog() instanceof VIPOpenDialog);
        Dialog onStart = ShadowDialog.getLatestDialog();
        assertFalse(shadowOf(onStart).isCancelable());
        onStart.findViewById(R.id.dialog_common_ensure).performClick();
        assertEquals(API_URL.H5PayURL + "?userId=" + u.id, next(a, NewWebActivity.class).getStringExtra("url"));

        a.findViewById(R.id.tab_my).performClick();
        waitText(a.getWindow().getDecorView(), R.id.vipv, "会员已过期");
        Dialog onTab = ShadowDialog.getLatestDialog();
        // The merchant tab shows a second, separate VIP dialog.
        assertTrue(onTab instanceof VIPOpenDialog && onTab != onStart);
        onTab.findViewById(R.id.dialog_common_cancel).performClick();
        assertFalse(onTab.isShowing());
        assertTrue("cancel closes the home screen", a.isFinishing());
        // the home tab's delayed second request still runs once the screen is gone
        controllers.remove(0).pause().stop().destroy();
        idleFor(1600);
        Backend.waitFor(Backend::volleyIdle);
    }

    @Test
    public void takingsByChannelAndRangeComeFromTheServer() {
        Store.User u = Backend.signIn();
        LocalDate today = LocalDate.now();
        order(u, today, 1200, 1, 2);
        order(u, today, 800, 2, 2);
        order(u, today, 500, 3, 2);
        // Unpaid (status 1), so it counts in no total.
        order(u, today, 9900, 1, 1);
        order(u, today.minusDays(1), 300, 1, 2);
        order(u, today.minusDays(4), 1000, 3, 2);
        order(u, today.minusDays(20), 2000, 2, 2);
        LocalDate month = today.minusMonths(3).withDayOfMonth(15);
        order(u, month, 700, 1, 2);
        HomeTabActivity a = home(false);
        View root = a.getWindow().getDecorView();
        // Today's paid orders: 12 + 8 + 5 = 25.0元 over 3 orders.
        waitText(root, R.id.jinriqianB, "25.0元(3笔)");
        assertEquals("12.0元(1笔)", text(root, R.id.wxqianB));
        assertEquals("8.0元(1笔)", text(root, R.id.zfbqianB));
        assertEquals("5.0元(1笔)", text(root, R.id.xjqianB));

        // The range totals load after a delay. The default range is yesterday: one order of 3.0元.
        idleFor(1600);
        waitText(root, R.id.tongjiAllqian, "3.0元");
        assertEquals("yesterday", "1笔", text(root, R.id.tongjiAllB));
        a.findViewById(R.id.qitian).performClick();
        // Seven days: 25 today + 3 yesterday + 10 four days ago = 38.0元 over 5 orders; cash is 5 +
        // 10 = 15.0元.
        waitText(root, R.id.tongjiAllqian, "38.0元");
        assertEquals("5笔", text(root, R.id.tongjiAllB));
        assertEquals("15.0元", text(root, R.id.tongjiXJqian));
        a.findViewById(R.id.jian30).performClick();
        // Thirty days adds the 20.0元 Alipay order of 20 days ago: 58.0元, with Alipay at 8 + 20 =
        // 28.0元.
        waitText(root, R.id.tongjiAllqian, "58.0元");
        assertEquals("28.0元", text(root, R.id.tongjiZFBqian));
        a.findViewById(R.id.qitayue).performClick();
        pickMonth(month);
        // The picked month holds only the 7.0元 WeChat order; the button shows the month padded to
        // two digits.
        waitText(root, R.id.tongjiAllqian, "7.0元");
        assertEquals("1笔", text(root, R.id.tongjiWXB));
        assertEquals(String.format("%02d月", month.getMonthValue()), text(root, R.id.qitayue));

        order(u, today, 100, 3, 2);
        order(u, month, 900, 3, 2);
        // New cash orders of 1.00 today and 9.00 in the picked month: today becomes 26.0元 over 4,
        // cash 6.0元 over 2, and the month becomes 7 + 9.
        pullDown(a.findViewById(R.id.refreshLayout));
        waitText(root, R.id.jinriqianB, "26.0元(4笔)");
        assertEquals("6.0元(2笔)", text(root, R.id.xjqianB));
        waitText(root, R.id.tongjiAllqian, "16.0元"); // the pull asks for the picked month again
    }

    @Test
    public void tickerOpensTheVideoListAndAVideoOpensInTheWebPage() {
        Backend.signIn();
        HomeTabActivity a = home(false);
        VerticalTextview ticker = a.findViewById(R.id.jinriyoujia);
        // The ticker starts with a placeholder line, and a tap before the video list loads opens
        // nothing.
        assertEquals("点击查看", ((TextView) ticker.getCurrentView()).getText().toString());
        ticker.performClick();
        assertNull("list not loaded yet: nothing opens", ShadowDialog.getLatestDialog());
        // After 2.1 s the ticker has rolled to the loaded title.
        idleFor(2100);
        assertEquals("视频教程", ((TextView) ticker.getCurrentView()).getText().toString());
        // Taps repeatedly until the dialog opens, because the list may still be on its way.
        Backend.waitFor(() -> {
            ticker.performClick();
            return ShadowDialog.getLatestDialog() instanceof videoDialog;
        });
        RecyclerView list = ShadowDialog.getLatestDialog().findViewById(R.id.listv);
        waitRows(list, 3);
        assertEquals("如何添加菜品", text(list.getChildAt(0), R.id.title));
        list.getChildAt(0).performClick();
        Intent web = next(a, NewWebActivity.class);
        // The video's url is the server's base plus a page anchor.
        assertEquals(Backend.SERVER.baseUrl() + "/app/changjianwenti.html#menu", web.getStringExtra("url"));
    }

    @Test
    public void collectMoneyScansThePayCodeAndReportsItUnpaid() {
        Store.User u = Backend.signIn();
        HomeTabActivity a = home(false);
        a.findViewById(R.id.shoukuan).performClick();
        ShouKuangActivity s = start(ShouKuangActivity.class, next(a, ShouKuangActivity.class));
        View scan = s.findViewById(R.id.saoyisaov);
        scan.performClick();
        // Without the camera permission, scanning only requests it. Robolectric records the
        // request as a started REQUEST_PERMISSIONS intent.
        assertArrayEquals("no camera permission: it is asked for", new String[]{Manifest.permission.CAMERA},
                shadowOf(s).getLastRequestedPermission().requestedPermissions);
        assertEquals("and nothing scanned", "android.content.pm.action.REQUEST_PERMISSIONS",
                shadowOf(s).getNextStartedActivity().getAction());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        scan.performClick();
        // With the permission but no amount, the app toasts and starts no scanner.
        assertEquals("请输入金额", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(s).getNextStartedActivity());

        View keys = s.getWindow().getDecorView();
        // The keypad buttons are found by their labels; 1, 2, ., 5 type 12.5.
        for (String k : new String[]{"1", "2", ".", "5"}) {
            find(keys, Button.class, k).performClick();
        }
        assertEquals("12.5", text(keys, R.id.qianv));
        scan.performClick();
        Intent req = next(s, CaptureActivity.class);
        CaptureActivity cap = start(CaptureActivity.class, req);
        View capRoot = cap.getWindow().getDecorView();
        // The capture screen's manual field takes the code, and its confirm button sets the
        // result.
        find(capRoot, EditText.class, null).setText("134567890123456789");
        find(capRoot, Button.class, "确定").performClick();
        // Feeds the capture result into ShouKuangActivity as if the scanner had returned.
        shadowOf(s).receiveResult(req, shadowOf(cap).getResultCode(), shadowOf(cap).getResultIntent());

        // Waits until the server holds an order for this shop.
        Backend.waitFor(() -> {
            synchronized (store) {
                return store.orders.values().stream().anyMatch(o -> o.shopId == u.id);
            }
        });
        Store.Order o;
        synchronized (store) {
            o = store.orders.values().stream().filter(x -> x.shopId == u.id).findFirst().get();
        }
        // 12.5 is stored as 1250 cents.
        assertEquals(1250, o.payment);
        assertEquals("134567890123456789", o.payCode);
        assertTrue("billing unpaid", o.status < 2);
        // The state query reports unpaid; after 2.1 s a PayResutDialog shows.
        Backend.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).endsWith("订单未支付"));
        idleFor(2100);
        Backend.waitFor(() -> ShadowDialog.getLatestDialog() instanceof PayResutDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void myCollectionCodeShowsTheServersImage() {
        Backend.signIn();
        ShouKuangActivity s = start(ShouKuangActivity.class, null);
        s.findViewById(R.id.mysaokuangma).performClick();
        MyShouKuangMaActivity m = start(MyShouKuangMaActivity.class, next(s, MyShouKuangMaActivity.class));
        ImageView code = m.findViewById(R.id.shoukuanma);
        // The image arrives from the server, so the drawable is set only after loading.
        Backend.waitFor(() -> code.getDrawable() != null);
    }

    @Test
    public void incomeListByMonthOpensTheOrdersDetail() {
        Store.User u = Backend.signIn();
        LocalDate today = LocalDate.now();
        Store.Order wx = order(u, today, 1200, 1, 2);
        // Status 3 (done) counts as taken; the unpaid 9900 order below does not.
        order(u, today, 500, 3, 3);
        order(u, today, 9900, 1, 1);
        LocalDate before = today.minusMonths(1).withDayOfMonth(15);
        order(u, before, 800, 2, 2);
        HomeTabActivity a = home(false);
        a.findViewById(R.id.shouyimx).performClick();
        WallteActivity w = start(WallteActivity.class, next(a, WallteActivity.class));
        View root = w.getWindow().getDecorView();
        // This month: 12 + 5 = 17.0 over 2 orders.
        waitText(root, R.id.zongjie, "收款金额：¥17.0 (2笔)");
        RecyclerView list = w.findViewById(R.id.wallte_relist);
        waitRows(list, 2);
        // The second row is the WeChat order.
        View row = list.getChildAt(1);
        assertEquals("订单号：" + wx.order_id, text(row, R.id.diandan));
        assertEquals("+12元", text(row, R.id.qian));
        assertEquals("微信支付", text(row, R.id.zhifutypetext));
        row.performClick();
        // A row tap opens the order detail with the order id as extra.
        assertEquals(wx.order_id, next(w, OderInfoActivity.class).getStringExtra("oderId"));

        w.findViewById(R.id.yuefenv).performClick();
        pickMonth(before);
        waitText(root, R.id.zongjie, "收款金额：¥8.0 (1笔)");
        // The month button shows yyyy-MM.
        assertEquals(before.toString().substring(0, 7), text(root, R.id.yuefenv));
        waitRows(list, 1);
    }

    @Test
    public void collectMoneyNetworkErrorsCloseTheLoadingAndOfferARetry() {
        Backend.signIn();
        ShouKuangActivity s = start(ShouKuangActivity.class, null);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        find(s.getWindow().getDecorView(), Button.class, "5").performClick();
        s.findViewById(R.id.saoyisaov).performClick();
        Intent scan = next(s, CaptureActivity.class);
        String pay = API_URL.payforCode, wx = API_URL.getPayforCodeState, ali = API_URL.getPayforCodeState_aliy;
        // Port 1 on localhost refuses connections, so every pay request fails; the originals are
        // saved above for restoring.
        API_URL.payforCode = API_URL.getPayforCodeState = API_URL.getPayforCodeState_aliy = "http://127.0.0.1:1/x";
        try {
            // The scan result is delivered directly, without starting the capture screen.
            shadowOf(s).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("codedContent", "134567890123456789"));
            Backend.waitFor(() -> "网络错误，请重试".equals(ShadowToast.getTextOfLatestToast()));
            Dialog loading = ShadowDialog.getLatestDialog();
            // After the failure the loading dialog is closed.
            assertFalse("the pay request failed", loading.isShowing());
            // Only the pay url is restored: paying succeeds but the state queries still fail.
            API_URL.payforCode = pay;
            // WeChat, then Alipay: the pay code is taken, the state query after it fails
            for (String code : new String[]{"134567890123456789", "254567890123456789"}) {
                // The activity's timeo field is set to 0 before each round.
                ReflectionHelpers.setField(s, "timeo", 0L);
                // Reset so getLatestDialog sees only the dialogs of this round.
                ShadowDialog.reset();
                shadowOf(s).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("codedContent", code));
                Backend.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).endsWith("订单未支付"));
                idleFor(2100);
                Backend.waitFor(() -> ShadowDialog.getLatestDialog() instanceof PayResutDialog);
                assertTrue(code, ShadowDialog.getLatestDialog().isShowing());
                // The loading dialog from the failed round stays closed.
                assertFalse(code, loading.isShowing());
            }
        } finally {
            API_URL.payforCode = pay;
            API_URL.getPayforCodeState = wx;
            API_URL.getPayforCodeState_aliy = ali;
        }
    }

    /** Scrolls the list to its end and pulls its refresh layout up for the next page. */
    private static void loadMore(View layout, RecyclerView list) {
        // Scrolls to the last item so the pull-up counts as loading more.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        long t = SystemClock.uptimeMillis();
        // From the layout's centre, 10 moves of 40 px upward, 10 ms apart, then the finger lifts
        // 400 px up at 120 ms.
        float x = layout.getWidth() / 2f, y = layout.getHeight() / 2f;
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y - 40 * i, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y - 400, 0));
    }

    @Test
    public void reservationsAndTakingsLoadAFailedPageAgain() {
        Store.User u = Backend.signIn();
        synchronized (store) {
            // 11 reservations and 21 orders: one full first page of 10 and 20, and one item left
            // for the next page.
            for (int i = 0; i < 11; i++) {
                store.reservations.add(new Store.Reservation(u.id, "YY" + i, "3", "2030-01-01 18:00", "2024-03-01 10:00:00",
                        "13900004444", "包间"));
            }
        }
        for (int i = 0; i < 21; i++) {
            order(u, LocalDate.now(), 100, 1, 2);
        }
        YuyueListActivity y = start(YuyueListActivity.class, null);
        WallteActivity w = start(WallteActivity.class, null);
        RecyclerView reservations = y.findViewById(R.id.oder_list), takings = w.findViewById(R.id.wallte_relist);
        Backend.waitFor(() -> reservations.getAdapter().getItemCount() == 10 && takings.getAdapter().getItemCount() == 20);
        String yy = API_URL.getorderTimeList, wl = API_URL.Getwallteg;
        // Both page urls break, so the pull-ups ask for page two and fail.
        API_URL.getorderTimeList = API_URL.Getwallteg = "http://127.0.0.1:1/x";
        try {
            loadMore(y.findViewById(R.id.refreshLayout), reservations);
            loadMore(w.findViewById(R.id.wallte_refly), takings);
            // Waits for the failed requests to be delivered before the urls are restored.
            Backend.waitFor(Backend::volleyIdle);
        } finally {
            API_URL.getorderTimeList = yy;
            API_URL.Getwallteg = wl;
        }
        idleFor(2000);
        loadMore(y.findViewById(R.id.refreshLayout), reservations);
        loadMore(w.findViewById(R.id.wallte_refly), takings);
        // Retrying shows 11 and 21 items, so the failed page was asked for again rather than
        // skipped.
        Backend.waitFor(() -> reservations.getAdapter().getItemCount() == 11 && takings.getAdapter().getItemCount() == 21);
    }

    @Test
    public void paidUserIsVipAndDialsAReservation() {
        Store.User u = Backend.signIn();
        synchronized (store) {
            // An expiry 30 days ahead makes the user a VIP.
            u.vipExpiry = System.currentTimeMillis() + 30 * 86400000L;
            store.reservations.add(new Store.Reservation(u.id, "YY1", "3", "2030-01-01 18:00", "2024-03-01 10:00:00",
                    "13900004444", "包间"));
        }
        HomeTabActivity a = home(false);
        // isvip becomes true only after the server's reply.
        Backend.waitFor(() -> a.isvip);
        a.findViewById(R.id.tab_my).performClick();
        Backend.waitFor(() -> text(a.getWindow().getDecorView(), R.id.vipv).startsWith("会员有效期:"));
        a.findViewById(R.id.tab_shouyi).performClick();
        a.findViewById(R.id.yuyue).performClick();
        YuyueListActivity y = start(YuyueListActivity.class, next(a, YuyueListActivity.class));
        RecyclerView list = y.findViewById(R.id.oder_list);
        waitRows(list, 1);
        View row = list.getChildAt(0);
        // The row shows the phone with the note in brackets.
        assertEquals("13900004444(包间)", text(row, R.id.lianxiren));
        // Tapping the contact starts a dial intent for that phone.
        row.findViewById(R.id.lianxiren).performClick();
        Intent dial = shadowOf(y).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13900004444", dial.getDataString());
    }
}
