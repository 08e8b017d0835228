/*
 * Robolectric tests that drive the merchant app's menu tab, its dish, unit, category and attribute
 * screens, the counter cart and checkout against the stub backend held by Backend.SERVER. Each
 * test signs in through shop(), seeds the Store under its monitor, builds activities and clicks
 * their views, then uses Backend.waitFor to poll until network replies have reached the UI. Most
 * tests check both what the screen shows and what the Store recorded. openMenu sets the shared
 * home, menu, cats and goods fields that row(goods, ...), popup, addToCart and openCart rely on,
 * so it must run first in tests that use them. Tests that swap static API_URL fields restore them
 * in finally blocks because those fields outlive the test instance.
 */
package com.welnovik.app;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Looper;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.PictureSelectorActivity;
import com.welnovik.app.Activity.AddMemuActivity;
import com.welnovik.app.Activity.DanWeiActivity;
import com.welnovik.app.Activity.DianPuSetActivity;
import com.welnovik.app.Activity.FenLeiActivity;
import com.welnovik.app.Activity.HomeTabActivity;
import com.welnovik.app.Activity.ShopingCatActivity;
import com.welnovik.app.Activity.ShuxingGuigeActivity;
import com.welnovik.app.Adapter.BaseRecyclerAdapter;
import com.welnovik.app.Bean.ClszzFenleiEntity;
import com.welnovik.app.Bean.DanweiEntity;
import com.welnovik.app.Bean.Meun_bean;
import com.welnovik.app.View.PayResutDialog;
import com.welnovik.app.network.API_URL;
import com.welnovik.app.utils.SpCache;
import com.yalantis.ucrop.PictureMultiCuttingActivity;
import com.yalantis.ucrop.view.GestureCropImageView;
import com.yzq.zxinglibrary.android.CaptureActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileNotFoundException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import javax.imageio.ImageIO;

import stubserver.Store;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The menu tab with its categories, units, dishes, attributes, counter cart and checkout. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {
    static { Backend.SERVER.port(); }

    /**
     * The stub server's in-memory data, shared with the backend; the tests hold its monitor
     * whenever they change it directly.
     */
    private final Store st = Backend.SERVER.store;
    /**
     * The account returned by Backend.signIn in shop(); orders are matched to it through shopId.
     */
    private Store.User u;
    /**
     * Seeded records that later assertions compare against; the tests read their fields after UI
     * actions to see what the backend stored.
     */
    private Store.Clazz hot;
    private Store.Good gongbao, yuxiang;
    /**
     * Set only by openMenu, so close() tears the home screen down only in tests that opened it.
     */
    private ActivityController<HomeTabActivity> home;
    /**
     * The menu fragment's root view and its category and dish lists, filled in by openMenu.
     */
    private View menu;
    private RecyclerView cats, goods;

    /** A signed-in shop: 热菜 with two dishes, 饮品 with one, the unit 份. */
    @Before
    public void shop() {
        // Signing in comes before any screen is built, so every request the screens send carries
        // this account.
        u = Backend.signIn();
        SpCache.putString("jianceshixiang", "1");
        synchronized (st) {
            // 份 becomes the only stored unit, which is why manageUnits starts from a list of one.
            u.units.add("份");
            hot = st.addClazz(u, "热菜");
            Store.Clazz drink = st.addClazz(u, "饮品");
            // Prices are stored in cents: 2800 is shown as 28.0 and 2650 as "26.5元".
            gongbao = st.addGood(u, hot, "宫保鸡丁", 2800, "份", "经典川菜");
            yuxiang = st.addGood(u, hot, "鱼香肉丝", 2650, "份", "酸甜微辣");
            // This dish uses 杯 although only 份 is in the unit list; the menu shows it as "/杯".
            st.addGood(u, drink, "柠檬茶", 800, "杯", "现泡");
        }
    }

    @After
    public void close() {
        // pause, stop, then destroy runs the lifecycle in the order Android would use when leaving
        // the screen.
        if (home != null) home.pause().stop().destroy();
    }

    private void openMenu() {
        // setup() takes the activity through create, start, resume and visible, so its views exist
        // before the tab click.
        home = Robolectric.buildActivity(HomeTabActivity.class).setup();
        home.get().findViewById(R.id.tab_menu).performClick();
        // The idle lets the fragment transaction started by the tab click commit, so
        // findFragmentByTag finds "tab_menu".
        idle();
        menu = home.get().getSupportFragmentManager().findFragmentByTag("tab_menu").getView();
        cats = menu.findViewById(R.id.menu_list1);
        goods = menu.findViewById(R.id.menu_list2);
        // The dish list fills only after the backend answers; with the seed that means the two 热菜
        // dishes of the first category.
        Backend.waitFor(() -> goods.getAdapter().getItemCount() > 0);
    }

    private static void idle() {
        // Runs main-looper tasks due within the next 50 ms of simulated time, which covers posted
        // UI updates and layout passes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /**
     * Returns the bound row view at adapter position i; it works only for rows the list has laid
     * out, otherwise the holder is null.
     */
    private static View row(RecyclerView rv, int i) {
        // Idling first lets a pending layout pass bind new adapter data before the holder is
        // looked up.
        idle();
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Returns the most recently created dialog, or null if none was shown since the last
     * ShadowDialog.reset.
     */
    private static Dialog dialog() {
        idle();
        return ShadowDialog.getLatestDialog();
    }

    private static void waitToast(String text) {
        // showedToast looks at every toast shown so far in the test, not just the latest, so a
        // later toast cannot hide the expected one.
        Backend.waitFor(() -> ShadowToast.showedToast(text));
    }

    /** Opens the row's popup (修改/下架/置顶/删除) and returns its content. */
    private View popup(int i) {
        // The row's fasong button opens a popup window rather than a dialog, so its content comes
        // from the application's latest popup.
        row(goods, i).findViewById(R.id.fasong).performClick();
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** Types into the latest single-field MyDialog and presses OK. */
    private static void input(String value) {
        // The dialog's message field is typed into as if it were an input field, then its ensure
        // button submits it.
        Dialog d = dialog();
        ((TextView) d.findViewById(R.id.dialog_common_with_title_message_tv)).setText(value);
        d.findViewById(R.id.dialog_common_ensure).performClick();
    }

    private static void confirm() {
        dialog().findViewById(R.id.dialog_common_ensure).performClick();
    }

    /**
     * Simulates a finger dragging down: one ACTION_DOWN at y 20, twenty ACTION_MOVE events from y
     * 60 to 1200 in 60 px steps, then ACTION_UP at 1200; every event carries the same timestamp.
     */
    private static void pullDown(View v) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20, 0));
        for (int y = 60; y <= 1200; y += 60) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 20, y, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 20, 1200, 0));
    }

    /**
     * Takes the next activity the given one started, checks it is of the expected class and builds
     * it with that intent, because Robolectric records starts without launching anything.
     */
    private <T extends Activity> T started(Activity from, Class<T> type) {
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(type, i).setup().get();
    }

    /** The device's MediaStore as the picture library reads it: one image, its file served by its content URI. */
    public static class MediaStoreWithOneImage extends ContentProvider {
        /**
         * Set by pickDishPhoto before the provider is registered; every column, file and size
         * reply is built from this file.
         */
        static File image;

        @Override
        public boolean onCreate() {
            return true;
        }

        /** The image is on the first page only. */
        @Override
        public Cursor query(Uri uri, String[] projection, Bundle queryArgs, CancellationSignal signal) {
            // The cursor has exactly the requested columns, filled by column() in projection
            // order.
            MatrixCursor c = new MatrixCursor(projection);
            // The picture library pages its query through the limit in QUERY_ARG_SQL_LIMIT; the
            // row is returned only when no limit is given or the limit asks for offset 0, so any
            // later page is empty and paging stops after one image.
            String limit = queryArgs == null ? null : queryArgs.getString(ContentResolver.QUERY_ARG_SQL_LIMIT);
            if (limit == null || limit.endsWith(" offset 0")) {
                Object[] row = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    row[i] = column(projection[i]);
                }
                c.addRow(row);
            }
            return c;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Queries through the older signature carry no paging, so they always get the single
            // row.
            return query(uri, projection, (Bundle) null, null);
        }

        private static Object column(String name) {
            switch (name) {
                // Fixed values for one 200x200 PNG; the width and height match the image
                // pickDishPhoto writes, DATE_ADDED is converted from milliseconds to seconds, and
                // any other requested column gets 0.
                case MediaStore.MediaColumns._ID: return 7;
                case MediaStore.MediaColumns.DATA: return image.getPath();
                case MediaStore.MediaColumns.MIME_TYPE: return "image/png";
                case MediaStore.MediaColumns.WIDTH: case MediaStore.MediaColumns.HEIGHT: return 200;
                case MediaStore.MediaColumns.SIZE: return image.length();
                case MediaStore.MediaColumns.BUCKET_ID: return 1;
                case MediaStore.MediaColumns.BUCKET_DISPLAY_NAME: return "Camera";
                case MediaStore.MediaColumns.DISPLAY_NAME: return image.getName();
                case MediaStore.MediaColumns.DATE_ADDED: return image.lastModified() / 1000;
                default: return 0;
            }
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // Every URI opens the same file read-only, so whatever content URI the library builds
            // for the image reads back the PNG.
            return ParcelFileDescriptor.open(image, ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        /**
         * The provider is read-only for these tests: insert returns null and delete and update
         * change nothing.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** The dish screen's photo button, with one new 200x200 image in the gallery, picked and cropped; returns the image. */
    private static File pickDishPhoto(AddMemuActivity a) throws Exception {
        // Writes a 200x200 RGB image (all pixels zero) to the activity's cache directory; the test
        // later compares the uploaded bytes with this file.
        File png = new File(a.getCacheDir(), "dish.png");
        ImageIO.write(new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB), "png", png);
        MediaStoreWithOneImage.image = png;
        // Registering under MediaStore.AUTHORITY makes the library's media queries reach
        // MediaStoreWithOneImage.
        Robolectric.setupContentProvider(MediaStoreWithOneImage.class, MediaStore.AUTHORITY);
        // The photo button starts the library's gallery for a result, which pickThroughTheGallery
        // picks up next.
        a.findViewById(R.id.imagebt).performClick();
        pickThroughTheGallery(a);
        return png;
    }

    /**
     * The picture library's own screens, as a person goes through them: the gallery, the image
     * ticked, 完成, the crop screen's confirm, back to the app. Every screen they start must be declared.
     */
    private static void pickThroughTheGallery(Activity app) {
        // With checkActivities on, starting an activity that is not in the manifest throws, so
        // every library screen started here must be declared.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // Granting the storage and camera permissions up front stops the gallery from asking for
        // them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // The app's request to the gallery; its intent starts the gallery and is later used to
        // route the gallery's result back.
        ShadowActivity.IntentForResult pick = shadowOf(app).getNextStartedActivityForResult();
        PictureSelectorActivity gallery = Robolectric.buildActivity(PictureSelectorActivity.class, pick.intent).setup().get();
        RecyclerView grid = gallery.findViewById(R.id.picture_recycler);
        // The grid shows two entries, with the one image at position 1, which is the entry ticked
        // next.
        Backend.waitFor(() -> grid.getAdapter().getItemCount() == 2);
        row(grid, 1).findViewById(R.id.btnCheck).performClick();
        Backend.unguard();
        // 完成 makes the gallery start the crop screen for a result instead of finishing straight
        // away.
        gallery.findViewById(R.id.picture_tv_ok).performClick();

        ShadowActivity.IntentForResult cut = shadowOf(gallery).getNextStartedActivityForResult();
        PictureMultiCuttingActivity crop = Robolectric.buildActivity(PictureMultiCuttingActivity.class, cut.intent).setup().get();
        GestureCropImageView image = crop.findViewById(R.id.image_view_crop);
        // The crop confirm only works once the image bitmap has loaded, so the test waits for it.
        Backend.waitFor(() -> image.getViewBitmap() != null);
        shadowOf(crop).clickMenuItem(R.id.menu_crop);
        Backend.waitFor(crop::isFinishing);
        // Robolectric does not carry results between separately built activities, so the crop
        // screen's result is handed to the gallery by hand.
        shadowOf(gallery).receiveResult(cut.intent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        Backend.waitFor(gallery::isFinishing);
        // The gallery's result goes to the app through the original request intent, so the app
        // sees it as the answer to its pick.
        shadowOf(app).receiveResult(pick.intent, shadowOf(gallery).getResultCode(), shadowOf(gallery).getResultIntent());
    }

    @Test
    public void browseByCategoryAndPullToRefresh() {
        openMenu();
        // Two seeded categories, 热菜 and 饮品; 凉菜 does not exist yet.
        assertEquals(2, cats.getAdapter().getItemCount());
        View first = row(goods, 0);
        assertEquals("宫保鸡丁", text(first, R.id.name));
        assertEquals("热菜", text(first, R.id.fenleitext));
        assertEquals("已上架", text(first, R.id.zhuantaitext));
        // The second dish's 2650 cents are shown as "26.5元".
        assertEquals("26.5元", text(row(goods, 1), R.id.price));

        // Choosing 饮品 reloads the dish list with that category's single dish.
        row(cats, 1).performClick();
        Backend.waitFor(() -> goods.getAdapter().getItemCount() == 1);
        assertEquals("柠檬茶", text(row(goods, 0), R.id.name));
        // The selected category's name is drawn white and the others are not, which is how the
        // test tells which one is selected.
        assertEquals(Color.WHITE, ((TextView) row(cats, 1).findViewById(R.id.name)).getCurrentTextColor());
        assertNotEquals(Color.WHITE, ((TextView) row(cats, 0).findViewById(R.id.name)).getCurrentTextColor());
        assertEquals("/杯", text(row(goods, 0), R.id.danwei));

        synchronized (st) {
            // The new category is added only on the backend, so the list shows it only after the
            // pull-to-refresh below.
            st.addClazz(u, "凉菜");
        }
        pullDown(menu.findViewById(R.id.refreshLayout));
        // After the refresh the menu shows three categories and the dish list is back to the two
        // 热菜 dishes, since 饮品 has one and 凉菜 none.
        Backend.waitFor(() -> cats.getAdapter().getItemCount() == 3 && goods.getAdapter().getItemCount() == 2);
        row(cats, 2).performClick();
        Backend.waitFor(() -> goods.getAdapter().getItemCount() == 0);
        // An empty category shows the nonov view instead of rows.
        assertEquals(View.VISIBLE, menu.findViewById(R.id.nonov).getVisibility());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void addDishWithPhotoUnitAndCategoryAddedFromThePickers() throws Exception {
        openMenu();
        // The title bar's right icon starts the add-dish screen for a result; the request is kept
        // so the result can be delivered back later.
        menu.findViewById(R.id.title_bar_right_iv).performClick();
        ShadowActivity.IntentForResult req = shadowOf(home.get()).getNextStartedActivityForResult();
        AddMemuActivity a = Robolectric.buildActivity(AddMemuActivity.class, req.intent).setup().get();
        // The unit and category lists load in the background into private fields; the pickers
        // below need both.
        Backend.waitFor(() -> ReflectionHelpers.getField(a, "result") != null
                && ReflectionHelpers.getField(a, "resultfenlei") != null);
        // The checks run in order photo, name, then price, and each press stops at the first thing
        // missing.
        a.findViewById(R.id.baocunbt).performClick();
        assertEquals("请先上传图片", ShadowToast.getTextOfLatestToast());

        // The photo is uploaded as soon as the picked and cropped image comes back, which is what
        // the 上传成功 toast reports.
        File png = pickDishPhoto(a);
        waitToast("上传成功");

        a.findViewById(R.id.baocunbt).performClick();
        assertEquals("请输入菜品名称", ShadowToast.getTextOfLatestToast());
        ((TextView) a.findViewById(R.id.caiming)).setText("拍黄瓜");
        a.findViewById(R.id.baocunbt).performClick();
        assertEquals("请输入价格", ShadowToast.getTextOfLatestToast());
        ((TextView) a.findViewById(R.id.jiage)).setText("12.5");

        a.findViewById(R.id.danwei).performClick();
        // The unit picker's add button asks for a new unit name; after it is saved the list holds
        // 份 and 碗.
        dialog().findViewById(R.id.add_danwei).performClick();
        input("碗");
        Backend.waitFor(() -> ((DanweiEntity) ReflectionHelpers.getField(a, "result")).getData().size() == 2);
        a.findViewById(R.id.danwei).performClick();
        // Reopening the picker shows the reloaded list, and row 1 is the new 碗.
        row(dialog().findViewById(R.id.rlist), 1).findViewById(R.id.name).performClick();
        assertEquals("碗", text(a.getWindow().getDecorView(), R.id.danwei));

        a.findViewById(R.id.fenlei).performClick();
        dialog().findViewById(R.id.add_danwei).performClick();
        input("凉菜");
        // The category list grows to three: 热菜, 饮品 and the new 凉菜 at index 2.
        Backend.waitFor(() -> ((ClszzFenleiEntity) ReflectionHelpers.getField(a, "resultfenlei")).getData().size() == 3);
        a.findViewById(R.id.fenlei).performClick();
        row(dialog().findViewById(R.id.rlist), 2).findViewById(R.id.name).performClick();

        a.findViewById(R.id.baocunbt).performClick();
        // The screen finishes after a successful save; the 添加成功 toast is checked after that.
        Backend.waitFor(a::isFinishing);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        Store.Good g = st.goods.values().stream().filter(x -> x.title.equals("拍黄瓜")).findFirst().get();
        assertEquals(1250, g.price);
        assertEquals("碗", g.unit);
        assertEquals("凉菜", st.clazzes.get(g.calss).classifyname);
        // The last path segment of the dish's image URL is the key under which the stub server
        // kept the upload, and its bytes must equal the PNG written earlier.
        byte[] stored = st.files.get(g.image.substring(g.image.lastIndexOf('/') + 1)).bytes;
        assertArrayEquals(Files.readAllBytes(png.toPath()), stored);

        // The first dish object is kept so that a reload can be detected by the adapter holding a
        // different object.
        Object shown = ((BaseRecyclerAdapter<?>) goods.getAdapter()).getItemData(0);
        // Delivering the add screen's result makes the menu reload its categories and dishes.
        shadowOf(home.get()).receiveResult(req.intent, shadowOf(a).getResultCode(), null);
        Backend.waitFor(() -> cats.getAdapter().getItemCount() == 3
                && ((BaseRecyclerAdapter<?>) goods.getAdapter()).getItemData(0) != shown);
        // Category index 2 is 凉菜, which now holds only the new dish, shown at 1250 cents as
        // "12.5元" per 碗.
        row(cats, 2).performClick();
        Backend.waitFor(() -> goods.getAdapter().getItemCount() == 1);
        assertEquals("12.5元", text(row(goods, 0), R.id.price));
        assertEquals("/碗", text(row(goods, 0), R.id.danwei));
    }

    @Test
    public void unitAndCategoryPickersBeforeTheirListsHaveLoaded() {
        // The static URLs are saved so the finally block can restore them for later tests.
        String units = API_URL.GetDanWei, clazzes = API_URL.getclazzList;
        // Both list requests go to port 1 on the loopback address, so they fail and neither list
        // ever loads.
        API_URL.GetDanWei = API_URL.getclazzList = "http://127.0.0.1:1/x";
        try {
            AddMemuActivity a = Robolectric.buildActivity(AddMemuActivity.class).setup().get();
            Backend.waitFor(Backend::volleyIdle);
            a.findViewById(R.id.danwei).performClick();
            a.findViewById(R.id.fenlei).performClick();
            // With no loaded list, neither the unit nor the category tap may open a dialog.
            assertNull("no picker without its list", dialog());
        } finally {
            API_URL.GetDanWei = units;
            API_URL.getclazzList = clazzes;
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void dishPhotoUploadWhoseReplyBreaksOff() throws Exception {
        String upload = API_URL.upimge;
        // The photo upload is sent to Backend.truncatedReplyUrl() instead of the real endpoint.
        API_URL.upimge = Backend.truncatedReplyUrl();
        try {
            AddMemuActivity a = Robolectric.buildActivity(AddMemuActivity.class).setup().get();
            pickDishPhoto(a);
            waitToast("上传失败");
            // After the failure the private loading dialog must be closed, not left spinning.
            assertFalse(((Dialog) ReflectionHelpers.getField(a, "loadingDialog")).isShowing());
        } finally {
            API_URL.upimge = upload;
        }
    }

    @Test
    public void editDishHandedInTheIntent() {
        openMenu();
        // Row 1 is 鱼香肉丝; its popup's 修改 starts the edit screen for a result with request code 12.
        popup(1).findViewById(R.id.xiugai).performClick();
        ShadowActivity.IntentForResult req = shadowOf(home.get()).getNextStartedActivityForResult();
        assertEquals(12, req.requestCode);
        // Marshalled as between processes, so the dish goes through GoodsEntity.DataBean's Parcelable code.
        Parcel p = Parcel.obtain();
        // Writing then reading the intent through a Parcel goes through the same marshalling as a
        // real cross-process start.
        req.intent.writeToParcel(p, 0);
        // The read position has to be reset to the start, otherwise createFromParcel would read
        // from the end of the written data.
        p.setDataPosition(0);
        AddMemuActivity a = Robolectric.buildActivity(AddMemuActivity.class, Intent.CREATOR.createFromParcel(p)).setup().get();
        View v = a.getWindow().getDecorView();
        assertEquals("鱼香肉丝", text(v, R.id.caiming));
        // The stored 2650 cents come back into the price field as "26.5".
        assertEquals("26.5", text(v, R.id.jiage));
        assertEquals("热菜", text(v, R.id.fenlei));
        // The attribute button is shown here, while editing an existing dish;
        // dishAttributesAtMostTwo uses it.
        assertEquals(View.VISIBLE, v.findViewById(R.id.dianpuset).getVisibility());

        ((TextView) v.findViewById(R.id.jiage)).setText("27");
        v.findViewById(R.id.baocunbt).performClick();
        waitToast("修改成功");
        assertEquals(2700, yuxiang.price);
        assertEquals(hot.id, yuxiang.calss);

        shadowOf(home.get()).receiveResult(req.intent, shadowOf(a).getResultCode(), null);
        // After the result is delivered the menu reloads and shows the new price as "27.0元".
        Backend.waitFor(() -> "27.0元".equals(text(row(goods, 1), R.id.price)));
    }

    @Test
    public void takeDishOffSaleAndBackWithConfirmation() {
        openMenu();
        // The toggle's label follows the dish's state: 下架 while on sale, 上架 once taken off.
        TextView toggle = popup(0).findViewById(R.id.xiajia);
        assertEquals("下架", toggle.getText().toString());
        toggle.performClick();
        // The change is made only after the confirmation dialog is accepted; the store status goes
        // from 1 to 0.
        confirm();
        waitToast("下架成功");
        assertEquals(0, gongbao.status);
        Backend.waitFor(() -> "已下架".equals(text(row(goods, 0), R.id.zhuantaitext)));
        // A taken-off dish gets the xiajiav view shown over its row as well as the 已下架 label.
        assertEquals(View.VISIBLE, row(goods, 0).findViewById(R.id.xiajiav).getVisibility());

        toggle = popup(0).findViewById(R.id.xiajia);
        assertEquals("上架", toggle.getText().toString());
        toggle.performClick();
        confirm();
        waitToast("上架成功");
        // Putting it back sets status 1 again.
        assertEquals(1, gongbao.status);
    }

    @Test
    public void pinDishToTop() {
        openMenu();
        // Pinning the second dish gives it a higher sort value than the others, and the reloaded
        // list shows it first.
        popup(1).findViewById(R.id.zidingv).performClick();
        waitToast("置顶成功");
        Backend.waitFor(() -> "鱼香肉丝".equals(text(row(goods, 0), R.id.name)));
        assertTrue(yuxiang.sort > gongbao.sort);
    }

    @Test
    public void deleteDishWithConfirmation() {
        openMenu();
        // Deleting also goes through a confirmation dialog before the request is sent.
        popup(0).findViewById(R.id.shangchu).performClick();
        confirm();
        waitToast("删除成功");
        Backend.waitFor(() -> goods.getAdapter().getItemCount() == 1);
        assertEquals("鱼香肉丝", text(row(goods, 0), R.id.name));
        // The dish is gone from the backend, not just from the list.
        assertFalse(st.goods.containsKey(gongbao.id));
    }

    @Test
    public void dishAttributesAtMostTwo() {
        openMenu();
        popup(0).findViewById(R.id.xiugai).performClick();
        // The attribute screen is reached from the edit screen of the first dish, 宫保鸡丁.
        AddMemuActivity edit = Robolectric.buildActivity(AddMemuActivity.class,
                shadowOf(home.get()).getNextStartedActivityForResult().intent).setup().get();
        edit.findViewById(R.id.dianpuset).performClick();
        ShuxingGuigeActivity a = started(edit, ShuxingGuigeActivity.class);
        // login_ty is this screen's add-attribute button; its label counts attributes against the
        // limit of two.
        TextView add = a.findViewById(R.id.login_ty);
        ViewGroup list = a.findViewById(R.id.contentv);
        for (int i = 0; i < 2; i++) {
            add.performClick();
            Dialog names = dialog();
            RecyclerView grid = names.findViewById(R.id.guigenamelist);
            // The name picker offers six preset names; picking row i on round i gives two
            // different attributes.
            assertEquals(6, grid.getAdapter().getItemCount());
            row(grid, i).performClick();
            names.findViewById(R.id.dialog_common_ensure).performClick();
            // The label reads "+ 添加属性(1/2)" after the first attribute and "(2/2)" after the
            // second.
            String label = "+ 添加属性(" + (i + 1) + "/2)";
            Backend.waitFor(() -> label.equals(add.getText().toString()));
        }
        // Clearing the recorded dialogs makes the null check below prove that the third tap opened
        // no picker.
        ShadowDialog.reset();
        add.performClick();
        assertEquals("最多只能添加两个属性", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        // n counts the values accepted so far, so each wait knows how many value rows to expect.
        int n = 0;
        for (String value : new String[]{"", "微辣", "特辣"}) {
            list.getChildAt(0).findViewById(R.id.addvaue).performClick();
            Dialog d = dialog();
            ((TextView) d.findViewById(R.id.shuxingzhi)).setText(value);
            d.findViewById(R.id.dialog_common_ensure).performClick();
            // An empty value is rejected with a toast and the dialog stays open, so the test
            // closes it itself.
            if (value.isEmpty()) {
                assertEquals("属性值不能为空", ShadowToast.getTextOfLatestToast());
                assertTrue(d.isShowing());
                d.dismiss();
            } else {
                int expected = ++n;
                // Each accepted value adds a row under the first attribute, while the list still
                // holds two attributes.
                Backend.waitFor(() -> list.getChildCount() == 2 && values(list).getChildCount() == expected);
            }
        }
        assertEquals("特辣", text(values(list).getChildAt(1), R.id.guigename));
        // Deleting 微辣 asks for confirmation with the value's name in quotes.
        values(list).getChildAt(0).findViewById(R.id.deletv).performClick();
        assertEquals("是否删除 \"微辣\"", text(dialog().getWindow().getDecorView(), R.id.dialog_common_message));
        confirm();
        Backend.waitFor(() -> list.getChildCount() == 2 && values(list).getChildCount() == 1);
        // Deleting the second attribute removes the whole group, and the label falls back to 1/2.
        list.getChildAt(1).findViewById(R.id.deletv).performClick();
        confirm();
        Backend.waitFor(() -> "+ 添加属性(1/2)".equals(add.getText().toString()) && list.getChildCount() == 1);
        // The backend keeps one attribute, the one picked from row 0, named 辣度, with 特辣 as its
        // only value.
        assertEquals(1, gongbao.props.size());
        assertEquals("辣度", gongbao.props.get(0).name);
        assertEquals(1, gongbao.props.get(0).values.size());
        assertEquals("特辣", gongbao.props.get(0).values.get(0).name);
    }

    /**
     * The container of value rows inside the first attribute of the list.
     */
    private static ViewGroup values(ViewGroup list) {
        return list.getChildAt(0).findViewById(R.id.guigeshuxingItem);
    }

    @Test
    public void manageCategories() {
        // The shop settings screen is built directly, without the home tab, and its 分类 entry
        // starts the category manager.
        DianPuSetActivity set = Robolectric.buildActivity(DianPuSetActivity.class).setup().get();
        set.findViewById(R.id.fenleigl).performClick();
        FenLeiActivity a = started(set, FenLeiActivity.class);
        RecyclerView list = a.findViewById(R.id.listv);
        // Starts with the two seeded categories.
        Backend.waitFor(() -> list.getAdapter().getItemCount() == 2);

        a.findViewById(R.id.addbt).performClick();
        input("凉菜");
        Backend.waitFor(() -> list.getAdapter().getItemCount() == 3);

        row(list, 1).findViewById(R.id.bianji).performClick();
        Dialog d = dialog();
        // The edit dialog is filled with the current name; an empty name is rejected with a toast.
        assertEquals("饮品", text(d.getWindow().getDecorView(), R.id.namev));
        ((TextView) d.findViewById(R.id.namev)).setText("");
        d.findViewById(R.id.dialog_common_ensure).performClick();
        assertEquals("请输入名称", ShadowToast.getTextOfLatestToast());
        row(list, 1).findViewById(R.id.bianji).performClick();
        d = dialog();
        ((TextView) d.findViewById(R.id.namev)).setText("饮料");
        d.findViewById(R.id.dialog_common_ensure).performClick();
        Backend.waitFor(() -> "饮料".equals(text(row(list, 1), R.id.name)));

        // Pinning 凉菜 moves it to the top, giving the order 凉菜, 热菜, 饮料.
        row(list, 2).findViewById(R.id.ziding).performClick();
        Backend.waitFor(() -> "凉菜".equals(text(row(list, 0), R.id.name)));

        // The two deletes target 热菜 and then 凉菜; 热菜 still has dishes and stays, so two categories
        // remain with 热菜 first.
        row(list, 1).findViewById(R.id.shangchu).performClick();
        confirm();
        row(list, 0).findViewById(R.id.shangchu).performClick();
        confirm();
        Backend.waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("热菜", text(row(list, 0), R.id.name));
        assertTrue("a category with dishes stays", st.clazzes.containsKey(hot.id));
    }

    @Test
    public void manageUnits() {
        DianPuSetActivity set = Robolectric.buildActivity(DianPuSetActivity.class).setup().get();
        set.findViewById(R.id.danweigl).performClick();
        DanWeiActivity a = started(set, DanWeiActivity.class);
        RecyclerView list = a.findViewById(R.id.listv);
        // Only the unit 份 from shop() exists at first.
        Backend.waitFor(() -> list.getAdapter().getItemCount() == 1);

        a.findViewById(R.id.addbt).performClick();
        input("碗");
        Backend.waitFor(() -> list.getAdapter().getItemCount() == 2);

        // Tapping a unit's name asks to delete it; confirming removes 份 and leaves only 碗, on
        // screen and on the backend.
        row(list, 0).findViewById(R.id.name).performClick();
        confirm();
        waitToast("删除成功");
        Backend.waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("碗", text(row(list, 0), R.id.name));
        assertEquals(List.of("碗"), u.units);
    }

    private List<Meun_bean> cart() {
        // The cart lives on the application object, so the menu and the cart screen share this
        // list.
        return MyAppLication.getInstance().objectlist;
    }

    /** Taps the row's add button, picks value `pick` in each option group shown and adds `plus` more. */
    private void addToCart(int rowIndex, int pick, int plus) {
        // The add button opens an options sheet with the price, up to two value groups and a
        // quantity that starts at 1.
        row(goods, rowIndex).findViewById(R.id.addorder).performClick();
        Dialog d = dialog();
        for (int id : new int[]{R.id.guigelistv, R.id.guigelist2}) {
            RecyclerView values = d.findViewById(id);
            // A group with no adapter is not shown for this dish, so nothing is picked there.
            if (values.getAdapter() != null) {
                row(values, pick).performClick();
            }
        }
        for (int i = 0; i < plus; i++) {
            // Each tap raises the quantity by one above the starting 1.
            d.findViewById(R.id.addv).performClick();
        }
        d.findViewById(R.id.addcart).performClick();
    }

    @Test
    public void addDishToCartWithOptionsAndQuantity() {
        // Two attributes with two values each are given to 宫保鸡丁 before the menu loads, so the
        // sheet shows both groups.
        synchronized (st) {
            String[][] props = {{"辣度", "微辣", "特辣"}, {"份量", "小份", "大份"}};
            for (String[] p : props) {
                Store.Prop prop = new Store.Prop();
                prop.id = st.nextId();
                prop.name = p[0];
                for (int i = 1; i < p.length; i++) {
                    Store.PropValue v = new Store.PropValue();
                    v.id = st.nextId();
                    v.name = p[i];
                    prop.values.add(v);
                }
                gongbao.props.add(prop);
            }
        }
        openMenu();
        row(goods, 0).findViewById(R.id.addorder).performClick();
        Dialog d = dialog();
        View dv = d.getWindow().getDecorView();
        // 2800 cents are shown as "¥28.0" on the sheet.
        assertEquals("¥28.0", text(dv, R.id.price));
        assertEquals("辣度", text(dv, R.id.guigename));
        assertEquals("份量", text(dv, R.id.guigename2));
        row(d.findViewById(R.id.guigelistv), 1).performClick();
        row(d.findViewById(R.id.guigelist2), 1).performClick();
        // Quantity 1, plus two, minus one, gives 2.
        d.findViewById(R.id.addv).performClick();
        d.findViewById(R.id.addv).performClick();
        d.findViewById(R.id.subv).performClick();
        assertEquals("2", text(dv, R.id.numbers));
        d.findViewById(R.id.addcart).performClick();
        assertEquals(1, cart().size());
        // The chosen values are joined with a comma in group order.
        assertEquals("特辣,大份", cart().get(0).getMaterials_text());

        // The same values again with quantity 1 join the existing line, which ends with a count of
        // 3 rather than a new line.
        addToCart(0, 1, 0);
        // Reopened, the sheet shows its defaults as chosen, not the earlier pick, and adds what it shows.
        row(goods, 0).findViewById(R.id.addorder).performClick();
        d = dialog();
        assertEquals(Color.WHITE, ((TextView) row(d.findViewById(R.id.guigelistv), 0).findViewById(R.id.name)).getCurrentTextColor());
        assertNotEquals(Color.WHITE, ((TextView) row(d.findViewById(R.id.guigelistv), 1).findViewById(R.id.name)).getCurrentTextColor());
        d.findViewById(R.id.addcart).performClick();
        // 鱼香肉丝 has no attributes, so its line has empty option text.
        addToCart(1, 0, 0);
        // Two simulated seconds let the add animations and the badge update finish before
        // counting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(3, cart().size());
        assertEquals("微辣,小份", cart().get(1).getMaterials_text());
        assertEquals(3, cart().get(0).getNumber());
        assertEquals("", cart().get(2).getMaterials_text());
        // The badge sums the quantities: 3 + 1 + 1 = 5.
        assertEquals("5", text(menu, R.id.addnumbers));
    }

    @Test
    public void flyingIconGoesAwayAfterAdding() {
        openMenu();
        ViewGroup layout = menu.findViewById(R.id.main_layout);
        // The child count is taken before adding so the test can check that views added during the
        // add animations are removed again.
        int children = layout.getChildCount();
        addToCart(0, 0, 0);
        addToCart(1, 0, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("2", text(menu, R.id.addnumbers));
        assertEquals(children, layout.getChildCount());
    }

    private ShopingCatActivity openCart() {
        // The cart bar starts the cart screen, built from the recorded intent by started().
        menu.findViewById(R.id.shopping_cart_layout).performClick();
        return started(home.get(), ShopingCatActivity.class);
    }

    @Test
    public void orderMadeBeforeTheCameraIsAllowedIsScannedOnceItIs() {
        openMenu();
        addToCart(0, 0, 0);
        ShopingCatActivity a = openCart();
        // The cart screen loads its private data from the backend first; the order button needs
        // it.
        Backend.waitFor(() -> ReflectionHelpers.getField(a, "data") != null);
        a.findViewById(R.id.quzhifu).performClick();
        waitToast("下单成功！");
        // Without the camera permission the order goes through and the screen then asks for it;
        // Robolectric records that request as an activity start with this action.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(a).getNextStartedActivity().getAction());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // The permission result is delivered by calling the callback directly, as the system would
        // after the user allows it.
        a.onRequestPermissionsResult(111, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent scan = shadowOf(a).getNextStartedActivity();
        assertNotNull("the scanner opens once the camera is allowed", scan);
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
        // The scanner's reply carries the scanned pay code in the codedContent extra.
        shadowOf(a).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("codedContent", "134567890123456789"));
        Store.Order o = st.orders.values().stream().filter(x -> x.shopId == u.id).findFirst().get();
        // The pay code reaches the backend order once the scan result is handled.
        Backend.waitFor(() -> "134567890123456789".equals(o.payCode));
    }

    @Test
    public void cartPaymentNetworkErrorsCloseTheLoadingAndOfferARetry() {
        openMenu();
        addToCart(0, 0, 0);
        ShopingCatActivity a = openCart();
        // Granting the camera first lets the scanner open right after the order is made.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Backend.waitFor(() -> ReflectionHelpers.getField(a, "data") != null);
        a.findViewById(R.id.quzhifu).performClick();
        waitToast("下单成功！");
        Intent scan = shadowOf(a).getNextStartedActivityForResult().intent;
        // The loading dialog shown while paying is kept so the test can check it gets closed on
        // each failure.
        Dialog loading = dialog();
        String pay = API_URL.payforCode, wx = API_URL.getPayforCodeState, ali = API_URL.getPayforCodeState_aliy;
        // All three payment URLs point to port 1 on the loopback address, so the pay request
        // itself fails first.
        API_URL.payforCode = API_URL.getPayforCodeState = API_URL.getPayforCodeState_aliy = "http://127.0.0.1:1/x";
        try {
            shadowOf(a).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("codedContent", "134567890123456789"));
            waitToast("网络错误，请重试");
            assertFalse("the pay request failed", loading.isShowing());
            API_URL.payforCode = pay;
            // WeChat, then Alipay: the pay code is taken, the state query after it fails
            for (String code : new String[]{"134567890123456789", "254567890123456789"}) {
                // The private field timeo is set back to 0 before each scan.
                ReflectionHelpers.setField(a, "timeo", 0L);
                // Clearing the recorded dialogs means dialog() can only return one shown during
                // this round.
                ShadowDialog.reset();
                shadowOf(a).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("codedContent", code));
                Backend.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).endsWith("订单未支付"));
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
                // Each failed state query ends with the result dialog showing and the loading
                // dialog closed.
                Backend.waitFor(() -> dialog() instanceof PayResutDialog && dialog().isShowing());
                assertFalse(code, loading.isShowing());
            }
        } finally {
            // The finally block restores all three URLs even if an assertion above fails.
            API_URL.payforCode = pay;
            API_URL.getPayforCodeState = wx;
            API_URL.getPayforCodeState_aliy = ali;
        }
    }

    @Test
    public void adjustCartQuantitiesUntickAndRemove() {
        openMenu();
        addToCart(0, 0, 0);
        // 鱼香肉丝 goes in with quantity 2, so the cart holds 28.0 + 2 × 26.5 = 81.0 for three items.
        addToCart(1, 0, 1);
        ShopingCatActivity a = openCart();
        RecyclerView list = a.findViewById(R.id.rlistv);
        TextView total = a.findViewById(R.id.hejiyuan), count = a.findViewById(R.id.shuliang);
        assertEquals("81.0元", total.getText().toString());
        assertEquals("数量：3", count.getText().toString());

        ViewGroup first = row(list, 0).findViewById(R.id.item_cart_asv);
        // The third child of the stepper is plus: the first line goes to 2, giving 56 + 53 =
        // 109.0.
        first.getChildAt(2).performClick();
        assertEquals("109.0元", total.getText().toString());
        // Two minus taps stop at a quantity of 1, not 0, bringing the total back to 81.0.
        first.getChildAt(0).performClick();
        first.getChildAt(0).performClick();
        assertEquals("1", ((TextView) first.getChildAt(1)).getText().toString());
        assertEquals("81.0元", total.getText().toString());

        // Unticking the 鱼香肉丝 line drops it from the total and the count, leaving 28.0 for one
        // item.
        row(list, 1).findViewById(R.id.item_cart_check_iv).performClick();
        idle();
        assertEquals("28.0元", total.getText().toString());
        assertEquals("数量：1", count.getText().toString());

        // Deleting the ticked line after confirming leaves only the unticked 鱼香肉丝, so the total is
        // 0.0.
        row(list, 0).findViewById(R.id.item_cart_product_delete_iv).performClick();
        confirm();
        idle();
        assertEquals(1, cart().size());
        assertEquals("鱼香肉丝", cart().get(0).getListBean().getTitle());
        assertEquals("0.0元", total.getText().toString());
    }

    @Test
    public void checkoutCreatesOrderAtStoredPricesAndPayCodeStaysUnpaid() {
        openMenu();
        // Two 宫保鸡丁 and one 鱼香肉丝: 2 × 28.0 + 26.5 = 82.5 as shown in the cart.
        addToCart(0, 0, 1);
        addToCart(1, 0, 0);
        ShopingCatActivity a = openCart();
        assertEquals("82.5元", text(a.getWindow().getDecorView(), R.id.hejiyuan));
        synchronized (st) {
            // The backend price changes after the cart was filled; the order must use the stored
            // 3000 cents, not the cart's 2800.
            gongbao.price = 3000;
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Backend.waitFor(() -> ReflectionHelpers.getField(a, "data") != null);
        a.findViewById(R.id.quzhifu).performClick();
        waitToast("下单成功！");
        // A placed order empties the shared cart.
        assertTrue(cart().isEmpty());
        Store.Order o = st.orders.values().stream().filter(x -> x.shopId == u.id).findFirst().get();
        // 3000 × 2 + 2650 = 8650 cents for three items.
        assertEquals(3000 * 2 + 2650, o.payment);
        assertEquals(3, o.paymentnumber);
        assertEquals("dn", o.canzhuohao);

        // With the camera already granted, placing the order opens the scanner for a result.
        ShadowActivity.IntentForResult scan = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), scan.intent.getComponent().getClassName());
        shadowOf(a).receiveResult(scan.intent, Activity.RESULT_OK,
                new Intent().putExtra("codedContent", "134567890123456789"));
        Backend.waitFor(() -> ShadowToast.getTextOfLatestToast().contains("订单未支付"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The toast is first waited for by substring, then again for the exact text after two
        // simulated seconds.
        Backend.waitFor(() -> "订单未支付".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(dialog() instanceof PayResutDialog);
        // An unpaid scan keeps the cart screen open with the result dialog, and the order stays at
        // status 1 with the scanned code stored.
        assertFalse(a.isFinishing());
        assertEquals(1, o.status);
        assertEquals("134567890123456789", o.payCode);

        home.get().findViewById(R.id.tab_order).performClick();
        idle();
        // The order tab lists the new order from the backend.
        RecyclerView orders = home.get().getSupportFragmentManager().findFragmentByTag("tab_order").getView().findViewById(R.id.oder_list);
        Backend.waitFor(() -> orders.getAdapter().getItemCount() == 1);
        assertEquals("未支付", text(row(orders, 0), R.id.zhuantai));
        // The listed total is the stored 8650 cents, "86.5元", not the 82.5 the cart showed.
        assertEquals("合计：86.5元", text(row(orders, 0), R.id.allpreice));
    }
}
