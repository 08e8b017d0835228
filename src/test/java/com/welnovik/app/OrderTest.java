/*
 * Drives the shop app's order, table-code, shop-setting and printer screens under Robolectric
 * against a local stub server whose Store the tests read and change directly. Each test signs in
 * through Backend, seeds orders or tables in the shared Store, starts activities or switches home
 * tabs, then waits on Backend.waitFor until the UI or the Store reaches the expected state.
 * Helpers pull refresh layouts by synthetic touches, force RecyclerView layout to read rows, and
 * hold back or redirect Volley replies to reach out-of-order and failure paths. Every activity
 * started through start() is torn down after the test, and any swapped static URL is restored in a
 * finally block.
 */
package com.welnovik.app;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.welnovik.app.Activity.DaYinJIActivity;
import com.welnovik.app.Activity.DianPuSetActivity;
import com.welnovik.app.Activity.HomeTabActivity;
import com.welnovik.app.Activity.NewWebActivity;
import com.welnovik.app.Activity.OderHistoryListActivity;
import com.welnovik.app.Activity.OderInfoActivity;
import com.welnovik.app.Adapter.ErweimaAdapter;
import com.welnovik.app.Bean.ErWeiMaBean;
import com.welnovik.app.network.API_URL;
import com.welnovik.app.network.VolleyServiceUtil;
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
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.simple.eventbus.EventBus;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;

import javax.imageio.ImageIO;

import stubserver.Store;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Orders, table codes, shop settings and cloud printers from the home tabs. */
@RunWith(RobolectricTestRunner.class)
public class OrderTest {
    static { Backend.SERVER.port(); }

    /**
     * Two items, 2 × 2800 plus 1 × 800, total 6400, which order() stores as payment; the tests see
     * that as "64.0元", so prices are hundredths of a yuan, and 2 + 1 portions give the "共3份" the
     * tests assert.
     */
    private static final String ITEMS = "{\"list\":["
            + "{\"id\":1,\"numbers\":2,\"price\":2800,\"name\":\"宫保鸡丁\",\"materials_text\":\"微辣\",\"image\":\"\",\"sell_point\":\"经典川菜\"},"
            + "{\"id\":2,\"numbers\":1,\"price\":800,\"name\":\"柠檬茶\",\"materials_text\":\"少冰\",\"image\":\"\",\"sell_point\":\"现泡\"}]}";

    /**
     * The store is shared with the running server, so every direct change below holds its monitor,
     * as order() does.
     */
    private final Store store = Backend.SERVER.store;
    /**
     * Collects each controller that start() creates so tearDown can wind down every activity of
     * the test.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();
    /**
     * Set by home() or directly by a test; order() reads its id, so it must be assigned before the
     * first order is created.
     */
    private Store.User user;

    /**
     * Takes each started activity through pause, stop and destroy, so no activity of one test
     * keeps running while the next test works on the same Store.
     */
    @After
    public void tearDown() {
        for (ActivityController<?> c : started) {
            c.pause().stop().destroy();
        }
    }

    /** An order of two items (64.00 yuan, 3 portions) in the server's store; status 2 means paid today in cash. */
    private Store.Order order(String table, int status) {
        // Builds and inserts the order under the store's lock, so a reader that also locks the
        // store never sees a half-filled order.
        synchronized (store) {
            Store.Order o = new Store.Order();
            // Ids come from the store's own counter, so they never clash with orders the server
            // creates.
            o.order_id = "T" + store.nextId();
            // Throws a NullPointerException if no user has signed in yet; tests that create orders
            // before home() set user first.
            o.shopId = user.id;
            o.canzhuohao = table;
            o.status = status;
            o.created = System.currentTimeMillis();
            o.create_time = "2024-05-01 12:00:00";
            o.shopjson = ITEMS;
            o.payment = 6400;
            o.paymentnumber = 3;
            // Only paid or later states get the cash payment type and a paid time, which is what
            // makes a status-2 order count once in the home tab's cash and today totals, as in
            // "64.0元(1笔)".
            if (status >= 2) {
                o.payment_type = 3;
                o.paidAt = o.created;
            }
            store.orders.put(o.order_id, o);
            return o;
        }
    }

    /**
     * setup() takes the activity through create, start and resume before returning it, and the
     * controller is kept so tearDown can destroy it.
     */
    private <A extends Activity> A start(Class<A> type, Intent intent) {
        ActivityController<A> c = Robolectric.buildActivity(type, intent).setup();
        started.add(c);
        return c.get();
    }

    /**
     * Signs in at most once per test, so a test that set user beforehand (for example, to add a
     * table) keeps that account and its changes.
     */
    private HomeTabActivity home() {
        if (user == null) user = Backend.signIn();
        // Written before the activity is built, so the value is already in SpCache when
        // HomeTabActivity starts.
        SpCache.putString("jianceshixiang", "1");
        return start(HomeTabActivity.class, null);
    }

    /**
     * Clicks the tab and idles the main looper so the fragment transaction commits before the
     * lookup; the result is null if no fragment has that tag, and the cast is unchecked.
     */
    @SuppressWarnings("unchecked")
    private <F extends Fragment> F tab(HomeTabActivity home, int id, String tag) {
        home.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return (F) home.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /**
     * Accepts either an Activity or a Fragment; for a Fragment, its view must already exist, or
     * getView() fails.
     */
    private static RecyclerView list(Object screen, int id) {
        View v = screen instanceof Activity ? ((Activity) screen).findViewById(id) : ((Fragment) screen).getView().findViewById(id);
        return (RecyclerView) v;
    }

    /**
     * Robolectric does no real layout pass, so the list is measured and laid out at a fixed
     * 480×4000 after scrolling; only then does the row have a bound view holder, and a row that
     * still falls outside the laid-out range gives a null holder and a NullPointerException.
     */
    private static String text(RecyclerView list, int row, int id) {
        list.scrollToPosition(row);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return ((TextView) list.findViewHolderForAdapterPosition(row).itemView.findViewById(id)).getText().toString();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Reads the whole response body into memory, so it is only used for small pages and images
     * from the stub server.
     */
    private static byte[] get(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    /**
     * Compares only the latest toast, so a stale toast with the same text also satisfies it; tests
     * reset ShadowToast first where that could happen.
     */
    private static void waitForToast(String text) {
        Backend.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Drags the refresh layout's content by dy (down > 0 refreshes, up < 0 loads more), as a finger would. */
    private static void pull(View layout, int dy) {
        // With dy = 400, the ten moves go 40, 80 … 400 pixels below the centre, 10 ms apart, and
        // the up event comes at 120 ms at the full offset; all events share the same down time t.
        long t = SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f, y = layout.getHeight() / 2f;
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + dy * i / 10f, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y + dy, 0));
    }

    /** Scrolls the list to its end and pulls up for the next page. */
    private static void loadMore(View screen, RecyclerView list) {
        // Scrolls to the last row and idles the looper so the list settles at its end before the
        // refresh layout is pulled; with an empty adapter, this scrolls to position -1.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        pull(screen.findViewById(R.id.refreshLayout), -400);
    }

    /** Opens the row's popup from its send icon and taps one of its actions. */
    private static void popupAction(RecyclerView orders, int row, int action) {
        // Holds only for a row that is currently bound, so callers first wait until the adapter
        // has that many rows.
        orders.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.fasong).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Checks that the popup opened and that the chosen action closed it, so a popup left open
        // would fail here rather than in a later step.
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(action).performClick();
        assertFalse(popup.isShowing());
    }

    // ---------------------------------------------------------------- orders

    @Test
    public void ordersByStatusInTabAndHistoryPagedByPull() {
        // The 20 unpaid orders and 1 paid order make the first page of 10 show the paid one,
        // created last, in row 0, and a second page bring the count to 20.
        HomeTabActivity home = home();
        for (int i = 0; i < 20; i++) order("dn", 1);
        order("5", 2);
        Fragment orders = tab(home, R.id.tab_order, "tab_order");
        RecyclerView rows = list(orders, R.id.oder_list);
        // The all-orders page size is 10, so only half of the 21 orders show before the pull.
        Backend.waitFor(() -> rows.getAdapter().getItemCount() == 10);
        assertEquals("5号桌", text(rows, 0, R.id.titel));
        assertEquals("已支付", text(rows, 0, R.id.zhuantai));
        assertEquals("共3份", text(rows, 1, R.id.allnumber));
        loadMore(orders.getView(), rows);
        Backend.waitFor(() -> rows.getAdapter().getItemCount() == 20);

        TabLayout tabs = orders.getView().findViewById(R.id.collection_tabl);
        // Tab indices used in this file: 1 paid, 2 unpaid, 3 finished; the paid tab holds only the
        // single status-2 order.
        tabs.getTabAt(1).select(); // 已支付
        Backend.waitFor(() -> rows.getAdapter().getItemCount() == 1);
        tabs.getTabAt(3).select(); // 已完成: none, so no row of the paid tab remains
        Backend.waitFor(() -> rows.getAdapter().getItemCount() == 0);
        // The empty view becomes visible when the finished tab returns nothing, rather than
        // leaving rows of the previous tab on screen.
        assertEquals(View.VISIBLE, orders.getView().findViewById(R.id.nonov).getVisibility());

        // "oder_change" refreshes the home tab's today boxes
        Fragment shouyi = home.getSupportFragmentManager().findFragmentByTag("tab_shouyi");
        // The event carries the tag "oder_change"; the home tab's cash and today boxes then show
        // the one paid order as 64.0元 with one payment.
        EventBus.getDefault().post(0, "oder_change");
        Backend.waitFor(() -> "64.0元(1笔)".equals(text(shouyi.getView(), R.id.xjqianB)));
        assertEquals("64.0元(1笔)", text(shouyi.getView(), R.id.jinriqianB));

        // Opening the history screen from the my tab is checked through the intent it starts,
        // which is then built by hand, as Robolectric does not launch it.
        tab(home, R.id.tab_my, "tab_my").getView().findViewById(R.id.frag_lishidingdang).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(OderHistoryListActivity.class.getName(), next.getComponent().getClassName());
        OderHistoryListActivity history = start(OderHistoryListActivity.class, next);
        RecyclerView hrows = list(history, R.id.oder_list);
        // History pages hold 20 rows, so 21 orders need one more pull to show the last, and the
        // unpaid tab then shows exactly the 20 unpaid ones.
        Backend.waitFor(() -> hrows.getAdapter().getItemCount() == 20);
        loadMore(history.getWindow().getDecorView(), hrows);
        Backend.waitFor(() -> hrows.getAdapter().getItemCount() == 21);
        ((TabLayout) history.findViewById(R.id.collection_tabl)).getTabAt(2).select(); // 未支付
        Backend.waitFor(() -> hrows.getAdapter().getItemCount() == 20);
        assertEquals("未支付", text(hrows, 0, R.id.zhuantai));
    }

    @Test
    public void addedOrderReloadsTheSelectedTab() {
        // One unpaid and one paid order, so the all-orders reply has 2 rows and the paid tab has
        // 1; a late all-orders reply that was applied would raise the count to 2.
        HomeTabActivity home = home();
        order("dn", 1);
        order("5", 2);
        // the all-orders reply of the new tab arrives only after the paid tab has shown its order
        Fragment[] orders = new Fragment[1];
        // Opening the order tab sends an all-orders request whose reply holdReply keeps; the
        // fragment is passed out through the array because a lambda cannot assign a local.
        Runnable all = holdReply(() -> orders[0] = tab(home, R.id.tab_order, "tab_order"));
        RecyclerView rows = list(orders[0], R.id.oder_list);
        ((TabLayout) orders[0].getView().findViewById(R.id.collection_tabl)).getTabAt(1).select(); // 已支付
        Backend.waitFor(() -> rows.getAdapter().getItemCount() == 1);
        // Delivers the held all-orders reply after the paid tab loaded; the count staying at 1
        // shows the stale reply is ignored.
        all.run();
        assertEquals(1, rows.getAdapter().getItemCount());
        order("6", 2);
        // After a second paid order and the "oder_add" event, the list reloads with the paid
        // filter still in force, giving two paid rows and no unpaid one.
        EventBus.getDefault().post(0, "oder_add");
        Backend.waitFor(() -> rows.getAdapter().getItemCount() == 2);
        assertEquals("已支付", text(rows, 0, R.id.zhuantai));
        assertEquals("已支付", text(rows, 1, R.id.zhuantai));
    }

    @Test
    public void recreatedViewShowsFirstPageOfAllOrders() {
        // 12 unpaid orders make the unpaid tab need two pages (10 then 2), so a recreated view
        // that kept the tab or its page would not show 10 rows headed by the paid order.
        HomeTabActivity home = home();
        for (int i = 0; i < 12; i++) order("dn", 1);
        order("5", 2);
        Fragment orders = tab(home, R.id.tab_order, "tab_order");
        RecyclerView rows = list(orders, R.id.oder_list);
        ((TabLayout) orders.getView().findViewById(R.id.collection_tabl)).getTabAt(2).select(); // 未支付
        Backend.waitFor(() -> rows.getAdapter().getItemCount() == 10);
        loadMore(orders.getView(), rows);
        Backend.waitFor(() -> rows.getAdapter().getItemCount() == 12);
        // Detaching and reattaching with commitNow destroys and recreates the fragment's view at
        // once, so the list must be looked up again from the new view.
        home.getSupportFragmentManager().beginTransaction().detach(orders).commitNow();
        home.getSupportFragmentManager().beginTransaction().attach(orders).commitNow();
        RecyclerView again = list(orders, R.id.oder_list);
        // Back to the first all-orders page: 10 rows with the paid "5号桌" order in row 0, not the
        // 12 unpaid rows shown before.
        Backend.waitFor(() -> again.getAdapter().getItemCount() == 10);
        assertEquals("5号桌", text(again, 0, R.id.titel));
    }

    /**
     * Opens the order tab and waits until its list holds exactly the expected number of rows, so
     * callers can then address those rows.
     */
    private RecyclerView orderTab(HomeTabActivity home, int rows) {
        RecyclerView list = list(tab(home, R.id.tab_order, "tab_order"), R.id.oder_list);
        Backend.waitFor(() -> list.getAdapter().getItemCount() == rows);
        return list;
    }

    /**
     * Clears the today box first, so the wait below only ends once a pull-to-refresh has written a
     * fresh value; returns the today total followed by the cash total.
     */
    private String todayTakings(HomeTabActivity home) {
        Fragment shouyi = tab(home, R.id.tab_shouyi, "tab_shouyi");
        TextView all = shouyi.getView().findViewById(R.id.jinriqianB);
        all.setText("");
        pull(shouyi.getView().findViewById(R.id.refreshLayout), 400);
        Backend.waitFor(() -> all.getText().length() > 0);
        return all.getText() + " " + text(shouyi.getView(), R.id.xjqianB);
    }

    @Test
    public void cashPaymentFromRowPopupCountsInTakings() {
        HomeTabActivity home = home();
        Store.Order o = order("dn", 1);
        RecyclerView rows = orderTab(home, 1);
        // The cash action turns the unpaid order into a cash payment: status 2, payment type 3,
        // counted once in both totals.
        popupAction(rows, 0, R.id.xianjin);
        Backend.waitFor(() -> "已支付".equals(text(rows, 0, R.id.zhuantai)));
        assertEquals(2, o.status);
        assertEquals(3, o.payment_type);
        assertEquals("64.0元(1笔) 64.0元(1笔)", todayTakings(home));
    }

    @Test
    public void finishOrderFromRowPopup() {
        HomeTabActivity home = home();
        Store.Order o = order("wm", 2);
        RecyclerView rows = orderTab(home, 1);
        // Finishing a paid order sets status 3, and the order still counts in today's totals at
        // 64.0元.
        popupAction(rows, 0, R.id.yiwancheng);
        Backend.waitFor(() -> "已完成".equals(text(rows, 0, R.id.zhuantai)));
        assertEquals(3, o.status);
        assertEquals("64.0元(1笔) 64.0元(1笔)", todayTakings(home));
    }

    @Test
    public void refusedCashOrFinishShowsServerMessage() {
        // The server's current state decides: the row keeps showing "未支付" while the server refuses
        // with its own message.
        HomeTabActivity home = home();
        Store.Order o = order("dn", 1);
        RecyclerView rows = orderTab(home, 1);
        // Changed directly in the store, so the list still shows the order as unpaid when the cash
        // action is tapped.
        synchronized (store) {
            o.status = 2; // paid elsewhere meanwhile
        }
        popupAction(rows, 0, R.id.xianjin);
        waitForToast("订单已支付");
        assertEquals("未支付", text(rows, 0, R.id.zhuantai));
        Backend.unguard(); // the toast helper shows one toast per 1.5 s
        synchronized (store) {
            // Removing the order in the store makes the finish action fail on the server with
            // "订单不存在", while the row stays as it was.
            store.orders.remove(o.order_id); // deleted elsewhere meanwhile
        }
        popupAction(rows, 0, R.id.yiwancheng);
        waitForToast("订单不存在");
        assertEquals("未支付", text(rows, 0, R.id.zhuantai));
    }

    @Test
    public void deleteOrderFromRowPopupLeavesTakings() {
        HomeTabActivity home = home();
        // The paid order, created last, is row 0, so deleting row 0 removes the paid one and
        // leaves the unpaid dine-in order.
        Store.Order kept = order("dn", 1);
        Store.Order paid = order("8", 2);
        RecyclerView rows = orderTab(home, 2);
        popupAction(rows, 0, R.id.shangchu);
        waitForToast("删除成功");
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals("店内：dn号", text(rows, 0, R.id.titel));
        assertFalse(store.orders.containsKey(paid.order_id));
        assertTrue(store.orders.containsKey(kept.order_id));
        // With the only paid order gone, both totals fall to 0.0元 with zero payments.
        assertEquals("0.0元(0笔) 0.0元(0笔)", todayTakings(home));
    }

    /**
     * Needs an order list of exactly one row; clicking it must start the detail with the order's
     * id under "oderId", and the wait ends once the detail shows that id.
     */
    private OderInfoActivity detail(Store.Order o) {
        RecyclerView rows = orderTab(home(), 1);
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent next = shadowOf((Activity) rows.getContext()).getNextStartedActivity();
        assertEquals(o.order_id, next.getStringExtra("oderId"));
        OderInfoActivity a = start(OderInfoActivity.class, next);
        Backend.waitFor(() -> text(a.getWindow().getDecorView(), R.id.jioayno).equals(o.order_id));
        return a;
    }

    @Test
    public void orderDetailShowsItemsFeeTotalsAndCopies() {
        // Signed in before the order is made, because order() needs user.id; detail() then reuses
        // this user.
        user = Backend.signIn();
        Store.Order o = order("wm", 1);
        o.name = "张三";
        o.phone = "13900001111";
        o.address = "人民路1号";
        o.youfei = 5;
        // 6400 for the items plus a fee of 5 gives 6900, which the detail shows as "合计：69元", with
        // the fee as "5.0元".
        o.payment = 6900;
        OderInfoActivity a = detail(o);
        View v = a.getWindow().getDecorView();
        assertEquals("外送：wm号", text(v, R.id.titel));
        RecyclerView items = list(a, R.id.itemlist);
        assertEquals(2, items.getAdapter().getItemCount());
        assertEquals("宫保鸡丁 微辣", text(items, 0, R.id.name));
        assertEquals("28.0元", text(items, 0, R.id.price));
        assertEquals("柠檬茶 少冰", text(items, 1, R.id.name));
        assertEquals("5.0元", text(v, R.id.peisongv));
        assertEquals("合计：69元", text(v, R.id.allpreice));
        assertEquals("共3份", text(v, R.id.allnumber));
        assertEquals("未支付", text(v, R.id.zhuantai));

        ClipboardManager clip = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        // Each tap copies a different text to the clipboard: name and phone joined by "--", the
        // address, and the order id joined to the phone by "-", the last with a toast.
        v.findViewById(R.id.namexm).performClick();
        assertEquals("张三--13900001111", clip.getPrimaryClip().getItemAt(0).getText().toString());
        v.findViewById(R.id.addressv).performClick();
        assertEquals("人民路1号", clip.getPrimaryClip().getItemAt(0).getText().toString());
        v.findViewById(R.id.jioayno).performClick();
        assertEquals(o.order_id + "-13900001111", clip.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("交易单号已复制", ShadowToast.getTextOfLatestToast());
    }

    /** Scans a customer pay code from the detail's 扫一扫 (camera permission granted). */
    private static void scan(OderInfoActivity a, String code) {
        // Grants the camera permission before tapping, so the tap starts CaptureActivity directly;
        // the result is handed back with the scanned text under "codedContent".
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        a.findViewById(R.id.saoyisaov).performClick();
        Intent scan = shadowOf(a).getNextStartedActivity();
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
        shadowOf(a).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("codedContent", code));
    }

    @Test
    public void scannedPayCodeLeavesOrderUnpaid() {
        user = Backend.signIn();
        Store.Order o = order("3", 1);
        OderInfoActivity a = detail(o);
        // Without the camera permission, the first tap only starts the permission request, shown
        // by its action.
        a.findViewById(R.id.saoyisaov).performClick();
        assertEquals("no camera permission: only asked for", "android.content.pm.action.REQUEST_PERMISSIONS",
                shadowOf(a).getNextStartedActivity().getAction());
        // The server stores the scanned code on the order but leaves it unpaid, which the toast
        // reports.
        scan(a, "134567890123456789");
        waitForToast("已收到付款码，但本地服务器未接入微信支付，订单未支付");
        assertEquals("134567890123456789", o.payCode);
        // Moves the looper clock 2 seconds so the delayed state query runs; it reports the order
        // as still unpaid, and the activity stays open.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // then the code asks for the state once
        waitForToast("订单未支付");
        assertEquals(1, o.status);
        assertFalse(a.isFinishing());
    }

    @Test
    public void recheckPendingPayment() {
        user = Backend.signIn();
        Store.Order o = order("3", 1);
        // Scanned from the detail opened through the list; a second detail is then started
        // directly from the id, and its payment type shows the channel the code chose.
        scan(detail(o), "281234567890123456"); // an Alipay code: the order is left pending on that channel
        waitForToast("已收到付款码，但本地服务器未接入支付宝支付，订单未支付");
        OderInfoActivity a = start(OderInfoActivity.class, new Intent().putExtra("oderId", o.order_id));
        View v = a.getWindow().getDecorView();
        Backend.waitFor(() -> "支付宝支付".equals(text(v, R.id.paytype)));
        // Reset so the wait below cannot be satisfied by a toast with the same text from the scan.
        ShadowToast.reset();
        a.findViewById(R.id.shauxingv).performClick();
        waitForToast("订单未支付");
        assertEquals("未支付", text(v, R.id.zhuantai));

        synchronized (store) {
            // Marks the order paid in the store, so the next re-check from the detail finds it
            // settled.
            o.status = 2; // settled elsewhere (only a test can do this)
        }
        a.findViewById(R.id.shauxingv).performClick();
        waitForToast("已支付成功");
        Backend.waitFor(() -> "已支付".equals(text(v, R.id.zhuantai)));
        // The first controller in started is the home activity that detail() opened, whose home
        // tab must have received "oder_change" and counted the order in the second channel's box.
        Fragment shouyi = ((HomeTabActivity) started.get(0).get()).getSupportFragmentManager().findFragmentByTag("tab_shouyi");
        Backend.waitFor(() -> "64.0元(1笔)".equals(text(shouyi.getView(), R.id.zfbqianB))); // "oder_change" reached the home tab
        // Once paid, the re-check answers at once with a toast and no wait.
        a.findViewById(R.id.shauxingv).performClick();
        assertEquals("已支付无需刷新", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void historyLoadMoreFailsThenAsksTheSamePageAgain() {
        user = Backend.signIn();
        // 21 orders with 20-row history pages leave exactly one order for the second page.
        for (int i = 0; i < 21; i++) order("dn", 1);
        OderHistoryListActivity history = start(OderHistoryListActivity.class, null);
        RecyclerView rows = list(history, R.id.oder_list);
        Backend.waitFor(() -> rows.getAdapter().getItemCount() == 20);
        String url = API_URL.GetOders;
        // Pointing the list URL at port 1 on the local host makes the load-more request fail to
        // connect; the static field is restored in finally so later tests reach the server again.
        API_URL.GetOders = "http://127.0.0.1:1/x";
        try {
            loadMore(history.getWindow().getDecorView(), rows);
            Backend.waitFor(Backend::volleyIdle);
        } finally {
            API_URL.GetOders = url;
        }
        // Advances the looper clock a second after the failed pull, before pulling again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        loadMore(history.getWindow().getDecorView(), rows);
        // The retry reaching 21 rows shows that the failed attempt left the same second page to be
        // asked for again.
        Backend.waitFor(() -> rows.getAdapter().getItemCount() == 21);
    }

    @Test
    public void historyReplyForTheTabLeftIsDropped() {
        user = Backend.signIn();
        // 20 unpaid and 1 paid order: the unpaid tab fills the 20 rows exactly, so any extra row
        // would come from the held all-orders page.
        for (int i = 0; i < 20; i++) order("dn", 1);
        order("5", 2);
        OderHistoryListActivity history = start(OderHistoryListActivity.class, null);
        RecyclerView rows = list(history, R.id.oder_list);
        Backend.waitFor(() -> rows.getAdapter().getItemCount() == 20);
        // the next page's reply is held back until the other tab has shown its orders
        Runnable held = holdReply(() -> loadMore(history.getWindow().getDecorView(), rows));
        ((TabLayout) history.findViewById(R.id.collection_tabl)).getTabAt(2).select(); // 未支付
        Backend.waitFor(() -> "未支付".equals(text(rows, 0, R.id.zhuantai)));
        // Delivers the second all-orders page after the unpaid tab is showing; the count staying
        // at 20 shows it was dropped.
        held.run();
        assertEquals(20, rows.getAdapter().getItemCount());
    }

    /** Runs the action and holds back the one reply it asks for, returned to be delivered later. */
    private static Runnable holdReply(Runnable action) {
        // Waits until Volley has no request in flight, so the executor swapped in below captures
        // only the reply caused by the action.
        Backend.waitFor(Backend::volleyIdle);
        // Builds the singleton if needed, so the static instance field read below exists.
        VolleyServiceUtil.getInstance(RuntimeEnvironment.getApplication());
        // Reaches the request queue's response delivery by field names, so renamed fields break
        // this at run time, not at compile time.
        Object delivery = ReflectionHelpers.getField(ReflectionHelpers.getField(
                ReflectionHelpers.getStaticField(VolleyServiceUtil.class, "instance"), "requestQueue"), "mDelivery");
        Executor post = ReflectionHelpers.getField(delivery, "mResponsePoster");
        List<Runnable> held = new CopyOnWriteArrayList<>();
        // Replies are now added to the list instead of being posted to the main thread, and run
        // only when the caller runs them.
        ReflectionHelpers.setField(delivery, "mResponsePoster", (Executor) held::add);
        try {
            action.run();
            Backend.waitFor(() -> held.size() == 1);
        } finally {
            // Restores the original poster even if the action or the wait fails, so later replies
            // in the test are delivered normally.
            ReflectionHelpers.setField(delivery, "mResponsePoster", post);
        }
        return held.get(0);
    }

    @Test
    public void orderDetailBeforeItsOrderAndNetworkErrorsOfItsPayment() {
        user = Backend.signIn();
        Store.Order o = order("3", 1);
        String get = API_URL.getoderbyid, pay = API_URL.payforCode, wx = API_URL.getPayforCodeState, ali = API_URL.getPayforCodeState_aliy;
        // Four static URLs are pointed at port 1 and restored in finally; the list keeps each
        // original value.
        API_URL.getoderbyid = API_URL.payforCode = API_URL.getPayforCodeState = API_URL.getPayforCodeState_aliy = "http://127.0.0.1:1/x";
        try {
            OderInfoActivity a = start(OderInfoActivity.class, new Intent().putExtra("oderId", o.order_id));
            Backend.waitFor(Backend::volleyIdle);
            // The order never loaded, so the re-check has nothing to query, and the scan that
            // follows fails at the charge with a network-error toast.
            a.findViewById(R.id.shauxingv).performClick(); // the order did not load: nothing to re-check
            scan(a, "134567890123456789");
            waitForToast("网络错误，请重试");
            Dialog loading = ShadowDialog.getLatestDialog();
            // The latest dialog is the loading one, which must be hidden after the failure.
            assertFalse("the charge failed", loading.isShowing());
            // Only the charge URL is restored, so scanning succeeds while both state-query URLs
            // still fail.
            API_URL.payforCode = pay;
            // WeChat, then Alipay: the pay code is taken, the state query after it fails
            for (String code : new String[]{"134567890123456789", "281234567890123456"}) {
                ShadowToast.reset();
                // Sets the activity's private field timeo to 0 by reflection before each scan, so
                // both passes start with the same value.
                ReflectionHelpers.setField(a, "timeo", 0L);
                scan(a, code);
                // String.valueOf turns the null that ShadowToast returns after reset into "null",
                // so the wait does not throw before the first toast arrives.
                Backend.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).endsWith("订单未支付"));
                // The state query runs after the 2-second delay and fails, which must again show
                // the network-error toast and hide the loading dialog.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
                waitForToast("网络错误，请重试");
                assertFalse(code, loading.isShowing());
            }
        } finally {
            API_URL.getoderbyid = get;
            API_URL.payforCode = pay;
            API_URL.getPayforCodeState = wx;
            API_URL.getPayforCodeState_aliy = ali;
        }
    }

    // ---------------------------------------------------------------- table codes

    private RecyclerView tableTab(HomeTabActivity home, int rows) {
        // Opens the table-code tab and waits for the expected row count; a fresh account gives 2
        // rows, the delivery code and the dine-in code.
        RecyclerView list = list(tab(home, R.id.tab_erweima, "tab_erweima"), R.id.erweima_list);
        Backend.waitFor(() -> list.getAdapter().getItemCount() == rows);
        return list;
    }

    @Test
    public void tableCodesListedWithQrOfTheShopPage() throws Exception {
        user = Backend.signIn();
        // Added before home() starts, so the first load already lists table 8 as the third row.
        user.tables.add("8");
        RecyclerView rows = tableTab(home(), 3);
        assertEquals("外送码", text(rows, 0, R.id.name));
        assertEquals("店内码", text(rows, 1, R.id.name));
        assertEquals("8号桌", text(rows, 2, R.id.name));
        ImageView qrView = rows.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.images);
        // Waits for the QR image to load into the view before the same image is fetched from the
        // server and decoded.
        Backend.waitFor(() -> qrView.getDrawable() != null);
        String url = ((ErWeiMaBean.DataBean) ((ErweimaAdapter) rows.getAdapter()).getItemData(2)).getImgurl();
        BufferedImage img = ImageIO.read(new ByteArrayInputStream(get(url)));
        // Reads every pixel as ARGB ints for ZXing's luminance source, then binarizes and decodes
        // the QR, whose text must be the shop page URL with this shop and table 8.
        int[] px = img.getRGB(0, 0, img.getWidth(), img.getHeight(), null, 0, img.getWidth());
        String qr = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(img.getWidth(), img.getHeight(), px)))).getText();
        assertEquals(API_URL.ErWeiMaUrl + "?shopId=" + user.id + "&canzhuohao=8", qr);
    }

    @Test
    public void createTableCodeEmptyNumberRefused() {
        HomeTabActivity home = home();
        RecyclerView rows = tableTab(home, 2);
        Fragment f = home.getSupportFragmentManager().findFragmentByTag("tab_erweima");
        f.getView().findViewById(R.id.title_bar_right_iv).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("输入餐桌号", text(d.getWindow().getDecorView(), R.id.dialog_common_with_title_title_tv));
        d.findViewById(R.id.dialog_common_ensure).performClick();
        // An empty table number is refused before any server change: the message shows in the
        // VolleyServiceUtil log, the dialog stays open, and the account keeps its 2 tables.
        Backend.waitFor(() -> ShadowLog.getLogsForTag("VolleyServiceUtil").stream().anyMatch(l -> l.msg.contains("请输入餐桌号")));
        assertTrue(d.isShowing());
        assertEquals(2, user.tables.size());

        ((EditText) d.findViewById(R.id.dialog_common_with_title_message_tv)).setText("9");
        d.findViewById(R.id.dialog_common_ensure).performClick();
        Backend.waitFor(() -> rows.getAdapter().getItemCount() == 3);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        assertFalse(d.isShowing());
        assertEquals("9号桌", text(rows, 2, R.id.name));
        assertTrue(user.tables.contains("9"));
    }

    @Test
    public void shareTableCodeToWeChatNotInstalled() {
        RecyclerView rows = tableTab(home(), 2);
        // checkActivities(true) makes startActivity throw when no activity resolves the intent, as
        // is the case for the other app's screens here.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true); // WeChat's screens do not exist here
        rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.fasong).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        d.findViewById(R.id.wxv).performClick();
        assertFalse(d.isShowing());
        // the downloaded code goes to the WeChat SDK, which cannot reach WeChat; the code ignores the refusal
        Backend.waitFor(() -> ShadowLog.getLogsForTag("MicroMsg.SDK.MMessageAct").stream()
                .anyMatch(l -> l.msg.startsWith("send fail")));
        // No activity was started after the send failed.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void deleteTableCodeByLongPress() {
        user = Backend.signIn();
        user.tables.add("8");
        RecyclerView rows = tableTab(home(), 3);
        // Long-pressing row 2 (table 8) asks for confirmation; confirming removes it from the list
        // and from the account's tables.
        rows.findViewHolderForAdapterPosition(2).itemView.performLongClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("确定要删除吗？", text(d.getWindow().getDecorView(), R.id.dialog_number_et));
        d.findViewById(R.id.dialog_common_ensure).performClick();
        waitForToast("删除成功");
        assertEquals(2, rows.getAdapter().getItemCount());
        assertFalse(user.tables.contains("8"));
    }

    @Test
    public void youjiPageOpensForTheShop() throws Exception {
        HomeTabActivity home = home();
        tab(home, R.id.tab_erweima, "tab_erweima").getView().findViewById(R.id.youji).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        // The page address carries the signed-in user's id, set by home() above.
        String url = API_URL.H5PayURLYouji + "?userId=" + user.id;
        assertEquals(url, next.getStringExtra("url"));
        NewWebActivity web = start(NewWebActivity.class, next);
        assertEquals(url, shadowOf((android.webkit.WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
        // The stub server's page contains the expected heading.
        assertTrue(new String(get(url), StandardCharsets.UTF_8).contains("邮寄桌贴"));
    }

    // ---------------------------------------------------------------- shop settings and printers

    private DianPuSetActivity shopSettings() {
        // Opens shop settings from the my tab and waits for the business-hours text, whose " - "
        // appears only after the settings have loaded.
        HomeTabActivity home = home();
        tab(home, R.id.tab_my, "tab_my").getView().findViewById(R.id.dianpuset).performClick();
        DianPuSetActivity a = start(DianPuSetActivity.class, shadowOf(home).getNextStartedActivity());
        Backend.waitFor(() -> text(a.getWindow().getDecorView(), R.id.oktime).contains(" - "));
        return a;
    }

    /**
     * Scrolls and idles so the row is bound before it is clicked; a row that is not bound gives a
     * null holder.
     */
    private static void pick(Dialog d, int list, int row) {
        RecyclerView times = d.findViewById(list);
        times.scrollToPosition(row);
        shadowOf(Looper.getMainLooper()).idle();
        times.findViewHolderForAdapterPosition(row).itemView.performClick();
    }

    @Test
    public void shopSettingsStoredAndReadBack() {
        DianPuSetActivity a = shopSettings();
        // A fresh account's default hours.
        assertEquals("08:00 - 21:30", text(a.getWindow().getDecorView(), R.id.oktime));
        ((EditText) a.findViewById(R.id.shipname)).setText("川味小馆");
        a.findViewById(R.id.namebc).performClick();
        Backend.waitFor(() -> "川味小馆".equals(user.shortname));
        ((EditText) a.findViewById(R.id.youfei)).setText("5.50");
        a.findViewById(R.id.youfeibt).performClick();
        // The server stores the fee as entered, "5.50", normalized to "5.5".
        Backend.waitFor(() -> "5.5".equals(user.youfei));
        ((EditText) a.findViewById(R.id.zuidizhifu)).setText("20");
        a.findViewById(R.id.zuidije).performClick();
        Backend.waitFor(() -> "20".equals(user.zuidije));

        a.findViewById(R.id.oktimell).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        // Confirming with no start time picked only shows a toast and keeps the dialog open; then
        // the same happens with only a start time picked.
        d.findViewById(R.id.tv_ok).performClick();
        assertEquals("请选择开始营业时间", ShadowToast.getTextOfLatestToast());
        pick(d, R.id.timelist1, 16); // 09:00
        d.findViewById(R.id.tv_ok).performClick();
        assertEquals("请选择结束营业时间", ShadowToast.getTextOfLatestToast());
        pick(d, R.id.timelist2, 46); // 24:00
        d.findViewById(R.id.tv_ok).performClick();
        Backend.waitFor(() -> "09:00 - 24:00".equals(text(a.getWindow().getDecorView(), R.id.oktime)));
        // The screen shows the hours with " - ", while the account stores them joined by "-"
        // alone.
        assertEquals("09:00-24:00", user.oktime);

        // A second settings screen reads all four values back from the server.
        DianPuSetActivity again = start(DianPuSetActivity.class, null);
        View v = again.getWindow().getDecorView();
        Backend.waitFor(() -> text(v, R.id.oktime).contains(" - "));
        assertEquals("川味小馆 5.5 20 09:00 - 24:00", text(v, R.id.shipname) + " " + text(v, R.id.youfei) + " "
                + text(v, R.id.zuidizhifu) + " " + text(v, R.id.oktime));
    }

    @Test
    public void bothCloudPrintersSavedAndReadBack() {
        DianPuSetActivity set = shopSettings();
        set.findViewById(R.id.dyjll).performClick();
        Intent next = shadowOf(set).getNextStartedActivity();
        DaYinJIActivity a = start(DaYinJIActivity.class, next);
        // Waits until the printer screen has loaded; each row of ids below gives one printer's
        // number, key and print-count fields and its save button.
        Backend.waitFor(() -> "商鹏".equals(text(a.getWindow().getDecorView(), R.id.sfz_type)));
        int[][] ids = {{R.id.dyj_number, R.id.dyj_number_key, R.id.dayintime, R.id.baocunbt},
                {R.id.dyj_number2, R.id.dyj_number_key2, R.id.dayintime2, R.id.baocunbt2}};
        for (int i = 0; i < 2; i++) {
            ((EditText) a.findViewById(ids[i][0])).setText("SP00" + (i + 1));
            ((EditText) a.findViewById(ids[i][1])).setText("KEY" + (i + 1));
            ((EditText) a.findViewById(ids[i][2])).setText("6");
            a.findViewById(ids[i][3]).performClick();
            // A count of 6 is refused with a toast and nothing is saved; the limit is 5.
            assertEquals("最大打印次数是5次", ShadowToast.getTextOfLatestToast());
            ((EditText) a.findViewById(ids[i][2])).setText("" + (i + 2));
            // Reset so the wait for "添加成功" cannot match the toast from the first printer's save.
            ShadowToast.reset();
            a.findViewById(ids[i][3]).performClick();
            waitForToast("添加成功");
        }
        assertEquals("SP001 KEY1 2 SP002 KEY2 3", user.dyj_ns + " " + user.dyj_ns_key + " " + user.dyj_times + " "
                + user.dyj_ns2 + " " + user.dyj_ns_key2 + " " + user.dyj_times2);

        View v = start(DaYinJIActivity.class, null).getWindow().getDecorView();
        // Waits until the reopened screen shows the second printer's number, a sign that the saved
        // settings have loaded, then checks the other fields.
        Backend.waitFor(() -> text(v, R.id.dyj_number2).equals("SP002"));
        assertEquals("SP001 KEY1 2 KEY2 3", text(v, R.id.dyj_number) + " " + text(v, R.id.dyj_number_key) + " "
                + text(v, R.id.dayintime) + " " + text(v, R.id.dyj_number_key2) + " " + text(v, R.id.dayintime2));
    }
}
