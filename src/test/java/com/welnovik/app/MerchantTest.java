/*
 * Runs the merchant-facing screens under Robolectric against the Backend stub server and checks
 * both what the screens show and what the server's Store records. Helpers build activities through
 * tracked controllers. They answer the photo picker, region and bank pickers by handing results
 * straight back, and they wait on screen or Store conditions through Backend.waitFor. Tests either
 * seed a user record in the Store to put a screen into a state, or drive a screen and then read
 * the record back, mostly under synchronized (store). The WeChat Pay steps open from a hub that
 * stays paused behind each step and is resumed afterwards to reload its records.
 */
package com.welnovik.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.welnovik.app.Activity.AboutWeActivity;
import com.welnovik.app.Activity.AliPayGetActivity;
import com.welnovik.app.Activity.BankNameSeachActivity;
import com.welnovik.app.Activity.HomeTabActivity;
import com.welnovik.app.Activity.NewWebActivity;
import com.welnovik.app.Activity.OderHistoryListActivity;
import com.welnovik.app.Activity.QuquActivity;
import com.welnovik.app.Activity.RealNameActivity;
import com.welnovik.app.Activity.WallteActivity;
import com.welnovik.app.Activity.WxPayAliPayGetAccount;
import com.welnovik.app.Activity.WxPayAliPayGetAccount1;
import com.welnovik.app.Activity.WxPayAliPayGetAccount2;
import com.welnovik.app.Activity.WxPayAliPayGetAccount3;
import com.welnovik.app.Activity.WxPayAliPayGetAccount4;
import com.welnovik.app.Activity.WxPayXiaoWeiGetAccount;
import com.welnovik.app.Activity.WxPayXiaoWeiGetAccount2;
import com.welnovik.app.Activity.WxPayXiaoWeiGetAccount3;
import com.welnovik.app.Activity.WxPayXiaoWeiGetAccount4;
import com.welnovik.app.Activity.YijianFanKuiActivity;
import com.welnovik.app.View.AlipayDialog;
import com.welnovik.app.View.FarenSaoMaDialog;
import com.welnovik.app.View.HangyeListDialog;
import com.welnovik.app.View.KaihuHangListDialog;
import com.welnovik.app.View.KaihuTypeDialog;
import com.welnovik.app.View.LoadingDialog;
import com.welnovik.app.View.SFZDialog;
import com.welnovik.app.network.API_URL;
import com.welnovik.app.utils.SpCache;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import stubserver.Store;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The merchant tab, the real-name check and the WeChat Pay / Alipay merchant applications. */
@RunWith(RobolectricTestRunner.class)
public class MerchantTest {
    static { Backend.SERVER.port(); }

    /** A 1x1 PNG: what the picture picker hands back as the chosen photo. */
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==");

    /**
     * JUnit creates this folder before each test and deletes it afterwards; choose writes each
     * picked photo file here.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * The stub server's Store shared by every test; user records are seeded and read back through
     * it, mostly inside synchronized (store) blocks.
     */
    private final Store store = Backend.SERVER.store;
    /**
     * Every activity made through build() is listed here so tearDown can end its lifecycle;
     * activities built directly with Robolectric are not.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    /**
     * Backend.unguard() runs once before each test and again before each action whose toast or
     * request a test then checks.
     */
    @Before
    public void setUp() throws Exception {
        Backend.unguard();
    }

    @After
    public void tearDown() throws Exception {
        // Controllers are ended in the order they were built.
        for (ActivityController<?> c : controllers) {
            // Pause, stop and destroy follow the normal lifecycle order, so each screen's own
            // teardown code runs.
            c.pause().stop().destroy();
        }
    }

    /**
     * setup() takes the activity through create, start and resume and makes it visible. The intent
     * may be null, as most callers pass, so the activity starts with no extras.
     */
    private <T extends Activity> ActivityController<T> build(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        // Recorded before returning so tearDown ends it even if the test fails later.
        controllers.add(c);
        return c;
    }

    /**
     * Returns only the activity; its controller is still tracked for tearDown.
     */
    private <T extends Activity> T start(Class<T> type, Intent intent) {
        return build(type, intent).get();
    }

    /** The home screen of the signed-in user, on its merchant tab. */
    private ActivityController<HomeTabActivity> merchantTab() {
        // Put before the activity is built, so the entry is already in the cache when
        // HomeTabActivity starts.
        SpCache.putString("jianceshixiang", "1");
        ActivityController<HomeTabActivity> c = build(HomeTabActivity.class, null);
        // tab_my is the tab these tests treat as the merchant tab.
        c.get().findViewById(R.id.tab_my).performClick();
        // Idling the main looper runs the work posted by the tab switch before the caller looks at
        // the screen.
        shadowOf(Looper.getMainLooper()).idle();
        return c;
    }

    /** The WeChat Pay application hub with its four records loaded. */
    private ActivityController<WxPayAliPayGetAccount> hub() {
        ActivityController<WxPayAliPayGetAccount> c = build(WxPayAliPayGetAccount.class, null);
        // The hub is only returned once the request queue is idle, so its loaded records are on
        // screen when the caller reads or clicks.
        Backend.waitFor(Backend::volleyIdle);
        return c;
    }

    /** Taps a hub row and opens the step it starts; the hub waits paused behind it. */
    private <T extends Activity> T step(ActivityController<WxPayAliPayGetAccount> hub, int row, Class<T> type) {
        // The click only queues an intent in the shadow; no activity starts until start() is
        // called.
        hub.get().findViewById(row).performClick();
        Intent i = next(hub.get(), type);
        // The hub is paused after its intent is read, as it would be behind a real new screen;
        // save() or the test resumes it later.
        hub.pause();
        // The step is built from the hub's own intent, so any extras the hub set reach the step.
        return start(type, i);
    }

    /** Saves a step and goes back to the hub, which reloads and ticks the row. */
    private void save(Activity step, ActivityController<WxPayAliPayGetAccount> hub, int tick) throws Exception {
        // Called again here because the toast checked below comes from this save.
        Backend.unguard();
        step.findViewById(R.id.baocun_bt).performClick();
        // The step finishes itself only when the server has accepted the save, so waiting on
        // isFinishing also waits for the request.
        Backend.waitFor(step::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // The hub resumes only after the step has finished, so the reload it makes on resume reads
        // the saved record; the tick is then waited for because the reload answers asynchronously.
        hub.resume();
        Backend.waitFor(() -> hub.get().findViewById(tick).getVisibility() == View.VISIBLE);
    }

    private static Intent next(Activity a, Class<?> type) {
        // getNextStartedActivity removes the intent from the shadow's queue, so each call sees the
        // next started screen and a second call for the same click returns null.
        Intent i = shadowOf(a).getNextStartedActivity();
        // The failure message names the screen that was expected to open.
        assertNotNull("started " + type.getSimpleName(), i);
        assertEquals(type.getName(), i.getComponent().getClassName());
        return i;
    }

    private static String text(Activity a, int id) {
        // Assumes the view is a TextView; a cast failure names the wrong id.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void waitText(Activity a, int id, String expected) {
        // Polled because most texts appear only after a server reply is handled.
        Backend.waitFor(() -> expected.equals(text(a, id)));
    }

    /**
     * setText still notifies any TextWatcher the screen registered, so text typed this way reaches
     * the same listeners as keyboard input.
     */
    private static void type(Activity a, int id, String s) {
        ((TextView) a.findViewById(id)).setText(s);
    }

    private static void waitToast(String t) {
        // Only the latest toast is compared, so a matching toast shown earlier and then replaced
        // does not count.
        Backend.waitFor(() -> t.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static <D extends Dialog> D dialog(Class<D> type) {
        // Both checks are needed: the latest dialog may be an older one of another type, or one
        // already dismissed, as after a cancel tap.
        Backend.waitFor(() -> type.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing());
        // Safe to cast only because the wait above has seen the type.
        return type.cast(ShadowDialog.getLatestDialog());
    }

    /** Taps the photo view and hands the activity what the picker returns: a small real PNG file. */
    private void pick(Activity a, int viewId) throws Exception {
        // choose delivers the result; pick then also runs what the activity posted, such as
        // starting an upload or showing the photo.
        choose(a, viewId);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** As pick, but leaves what the activity posts to the main thread unrun. */
    private void choose(Activity a, int viewId) throws Exception {
        Backend.unguard();
        // Cleared so the upload toast the caller waits for cannot be one left from an earlier
        // pick.
        ShadowToast.reset();
        a.findViewById(viewId).performClick();
        // The tap must have started an activity for result; if it did not, picker is null and the
        // next line fails.
        ShadowActivity.IntentForResult picker = shadowOf(a).getNextStartedActivityForResult();
        // Only the package prefix of the picker library is checked, not which of its screens
        // opens.
        assertTrue(picker.intent.getComponent().getClassName().startsWith("com.luck.picture.lib."));
        // Fails if the picker screen is missing from the manifest, which would make the real app
        // crash on this tap.
        assertNotNull("declared in the manifest", a.getPackageManager().resolveActivity(picker.intent, 0));
        // nanoTime keeps the file names of several picks in one test apart, so no pick overwrites
        // another's file.
        File f = new File(tmp.getRoot(), "photo" + System.nanoTime() + ".png");
        Files.write(f.toPath(), PNG);
        LocalMedia m = new LocalMedia();
        m.setPath(f.getPath());
        // Path, cut path and compress path all point to the same file, so whichever one the
        // activity reads it gets the PNG.
        m.setCutPath(f.getPath());
        m.setCompressPath(f.getPath());
        // receiveResult delivers onActivityResult with RESULT_OK and the extras PictureSelector
        // itself packs for a one-photo selection.
        shadowOf(a).receiveResult(picker.intent, Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(List.of(m))));
    }

    /** Lays the list out and taps the row that shows the label. */
    private static void tapRow(RecyclerView list, String label) {
        // A one-element array carries the found row out of the lambda, which can only read
        // effectively final locals.
        View[] row = new View[1];
        Backend.waitFor(() -> {
            // Measured and laid out on every poll, because rows only become children after a
            // layout pass that sees the adapter's current data, which may still be loading.
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            // A 480 by 4000 box lays out every row that fits in 4000 pixels; a row below that is
            // never found and the wait keeps going.
            list.layout(0, 0, 480, 4000);
            for (int i = 0; i < list.getChildCount(); i++) {
                // The first child whose subtree shows the label is taken; a later duplicate is
                // never tapped.
                if (shows(list.getChildAt(i), label)) {
                    row[0] = list.getChildAt(i);
                    return true;
                }
            }
            return false;
        });
        // The click goes to the row view itself, where list adapters usually attach their
        // listeners.
        row[0].performClick();
    }

    private static boolean shows(View v, String label) {
        // A TextView matches only on the exact full text, so a label inside a longer text does not
        // match.
        if (v instanceof TextView) {
            return label.equals(((TextView) v).getText().toString());
        }
        // Other groups are searched depth first; any other view, such as an ImageView, never
        // matches.
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (shows(((ViewGroup) v).getChildAt(i), label)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The text of the QR code a FarenSaoMaDialog shows. */
    private static String qrText(Dialog d) throws Exception {
        ImageView v = d.findViewById(R.id.farenewmv);
        // Polled because the code image is set asynchronously after the dialog shows.
        Backend.waitFor(() -> v.getDrawable() instanceof BitmapDrawable);
        Bitmap b = ((BitmapDrawable) v.getDrawable()).getBitmap();
        // One int per pixel in row-major ARGB order, the layout RGBLuminanceSource expects.
        int[] px = new int[b.getWidth() * b.getHeight()];
        // The stride equals the width, so rows are packed without gaps.
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        // HybridBinarizer turns the pixels into black and white before decoding; decode throws if
        // no QR code is found. The two tests that call this run in NATIVE graphics mode, where
        // bitmaps hold real pixels.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(b.getWidth(), b.getHeight(), px)))).getText();
    }

    private static byte[] fetch(String url) throws Exception {
        // Plain java.net access bypasses the app, so this reads what the server itself serves;
        // try-with-resources closes the stream.
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    private static String page(String url) throws Exception {
        // Decoded as UTF-8 so Chinese page text compares correctly.
        return new String(fetch(url), StandardCharsets.UTF_8);
    }

    /** The region QuquActivity returns, as if picked there (the WeChat Pay application picks one through the real screen). */
    private static void region(Activity a, String name, String id) {
        // Clicking the region field must start a screen for result, checked to be QuquActivity.
        a.findViewById(R.id.quyuxz).performClick();
        ShadowActivity.IntentForResult q = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(QuquActivity.class.getName(), q.intent.getComponent().getClassName());
        // Answers with the two extras the screen's result carries, name and quId, instead of
        // running the picker.
        shadowOf(a).receiveResult(q.intent, Activity.RESULT_OK, new Intent().putExtra("name", name).putExtra("quId", id));
    }

    // ------------------------------------------------------------------ the merchant tab

    @Test
    public void merchantTabShowsTheAccountAndOpensItsEntriesAndPages() throws Exception {
        // signIn returns the Store record of the signed-in user, whose phone and id the tab should
        // show.
        Store.User u = Backend.signIn();
        HomeTabActivity a = merchantTab().get();
        waitText(a, R.id.vipv, "会员未开通");
        // The phone is masked by keeping its first three characters, four stars, and everything
        // from index 7; an 11-digit number 13812345678 shows as 138****5678.
        assertEquals("账  号:" + u.phone.substring(0, 3) + "****" + u.phone.substring(7), text(a, R.id.uid));
        assertEquals("用户ID:" + u.id, text(a, R.id.useruid));
        // rows and screens are parallel arrays: tapping rows[i] must start screens[i], and next()
        // consumes each intent so every tap is checked on its own.
        int[] rows = {R.id.frag_qianbao, R.id.frag_lishidingdang, R.id.frag_shiming, R.id.frag_yijian, R.id.frag_about_us,
                R.id.paysqll};
        Class<?>[] screens = {WallteActivity.class, OderHistoryListActivity.class, RealNameActivity.class,
                YijianFanKuiActivity.class, AboutWeActivity.class, WxPayAliPayGetAccount.class};
        for (int i = 0; i < rows.length; i++) {
            a.findViewById(rows[i]).performClick();
            next(a, screens[i]);
        }

        a.findViewById(R.id.frag_fragvip).performClick();
        NewWebActivity vip = start(NewWebActivity.class, next(a, NewWebActivity.class));
        // The VIP page must be H5PayURL with the user's id as the userId parameter.
        String url = API_URL.H5PayURL + "?userId=" + u.id;
        assertEquals(url, shadowOf((WebView) vip.findViewById(R.id.webview)).getLastLoadedUrl());
        // Fetched directly to check that the server's page reports the unopened membership.
        assertTrue(page(url).contains("会员状态：未开通"));
        a.findViewById(R.id.frag_canjianwenti).performClick();
        NewWebActivity faq = start(NewWebActivity.class, next(a, NewWebActivity.class));
        assertEquals("常见问题", text(faq, R.id.title_bar_common_title_tv));
        assertEquals(API_URL.AppChangjianwenti, shadowOf((WebView) faq.findViewById(R.id.webview)).getLastLoadedUrl());
        // The FAQ page is also fetched from the server and must contain a known entry.
        assertTrue(page(API_URL.AppChangjianwenti).contains("如何添加菜品"));
    }

    // ------------------------------------------------------------------ the application state on the tab

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void applicationStateDrivesTheTabAndTheLegalPersonsSigningCode() throws Exception {
        Store.User u = Backend.signIn();
        String sign = "https://pay.weixin.qq.com/public/apply4ec_sign/s?applymentId=" + u.id;
        // Seeded before the tab is built so its first load already sees a WeChat application
        // waiting for the legal person's signature.
        synchronized (store) {
            u.other.state = 2;
            u.other.applyment_state = "APPLYMENT_STATE_TO_BE_SIGNED";
            u.other.sign_url = sign;
        }
        ActivityController<HomeTabActivity> c = merchantTab();
        HomeTabActivity a = c.get();
        // With this state the tab pops the signing dialog by itself, without any tap.
        FarenSaoMaDialog d = dialog(FarenSaoMaDialog.class);
        assertEquals("审核中(24小时内审核完成)", text(a, R.id.statev));
        assertEquals("请使用法人微信扫描二维码完成验证", ((TextView) d.findViewById(R.id.nametext)).getText().toString());
        // The QR code must encode the signing URL exactly as seeded.
        assertEquals(sign, qrText(d));
        // Cancel must close the dialog.
        d.findViewById(R.id.quxiaobt).performClick();
        assertFalse(d.isShowing());
        a.findViewById(R.id.paysqll).performClick();
        // Tapping the row while signing is pending shows a fresh signing dialog.
        assertNotSame(d, dialog(FarenSaoMaDialog.class));
        // and opens no application screen.
        assertNull("the row shows the code instead of the form", shadowOf(a).getNextStartedActivity());

        synchronized (store) {
            u.other.applyment_state = "APPLYMENT_STATE_REJECTED";
            u.other.reject_reason = "营业执照照片不清晰";
        }
        // Pausing and resuming makes the tab load the state again; the rejection shows the reason
        // after the rejected label.
        c.pause().resume();
        waitText(a, R.id.statev, "被驳回：营业执照照片不清晰");
        synchronized (store) {
            // state 1 with the finished applyment state must read as approved.
            u.other.state = 1;
            u.other.applyment_state = "APPLYMENT_STATE_FINISHED";
        }
        c.pause().resume();
        waitText(a, R.id.statev, "审核通过");
        Backend.unguard();
        a.findViewById(R.id.paysqll).performClick();
        // Once approved, the row only toasts the approval and opens nothing.
        assertEquals("审核通过", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    // ------------------------------------------------------------------ real-name check

    @Test
    public void realNamePersonSendsTheFormWithBothIdPhotosAndIsThenUnderReview() throws Exception {
        Store.User u = Backend.signIn();
        RealNameActivity a = start(RealNameActivity.class, null);
        type(a, R.id.xingming, "张三");
        type(a, R.id.shengfengzheng, "11010119900101123X");
        // Picking the front photo also shows the zhengxx view beside it.
        pick(a, R.id.zhengmimge);
        assertEquals(View.VISIBLE, a.findViewById(R.id.zhengxx).getVisibility());
        pick(a, R.id.fangimage);
        // Submitting requires both photos, the name and the ID number; the activity finishes only
        // after the server accepts.
        a.findViewById(R.id.tijiaobt).performClick();
        Backend.waitFor(a::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        synchronized (store) {
            // A new personal record is saved with state 1, type "1" and both uploaded image URLs.
            assertEquals(1, u.realName.state);
            assertEquals("1", u.realName.type);
            assertEquals("张三", u.realName.name);
            assertEquals("11010119900101123X", u.realName.bumber);
            assertEquals(2, u.realName.images.size());
        }
        // The second stored URL serves exactly the PNG bytes that were picked, so the upload
        // reaches the server unchanged; this read is outside the lock.
        assertArrayEquals(PNG, fetch(u.realName.images.get(1)));

        RealNameActivity again = start(RealNameActivity.class, null);
        // Reopening under review shows the review label and hides both the submit button and the
        // type choice.
        waitText(again, R.id.zhuantai, "审核中...");
        assertEquals(View.GONE, again.findViewById(R.id.tijiaobt).getVisibility());
        assertEquals(View.GONE, again.findViewById(R.id.xuanzhe).getVisibility());
    }

    @Test
    public void realNameWantsBothPhotosShowsTheServersAnswerAndRefillsARejectedCompany() throws Exception {
        Store.User u = Backend.signIn();
        RealNameActivity a = start(RealNameActivity.class, null);
        // Choosing the company type shows the company form and unchecks the personal box.
        a.findViewById(R.id.qiyebox).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.qiyell).getVisibility());
        assertFalse(((CompoundButton) a.findViewById(R.id.gerenbox)).isChecked());
        pick(a, R.id.qiyezhengm);
        // With one company photo only, submit just toasts.
        a.findViewById(R.id.tijiaobt).performClick();
        assertEquals("请先上传图片", ShadowToast.getTextOfLatestToast());
        // The progress bar stays INVISIBLE, so no request was started.
        assertEquals(View.INVISIBLE, a.findViewById(R.id.progb).getVisibility());
        pick(a, R.id.qiyefangm);
        type(a, R.id.qiyemingzheng, "示例餐饮有限公司");
        // With both photos and the name but no credit code, the code is asked for and nothing is
        // saved.
        a.findViewById(R.id.tijiaobt).performClick();
        waitToast("请输入统一社会信用代码");
        assertFalse(a.isFinishing());
        // No real-name record exists yet, so u.realName is still null; this is read outside the
        // lock.
        assertNull(u.realName);

        synchronized (store) {
            // Seeds a rejected company record: state 2, type "2", with its reason and registration
            // number.
            u.realName = new Store.RealName();
            u.realName.state = 2;
            u.realName.reason = "证件照片模糊";
            u.realName.type = "2";
            u.realName.name = "示例餐饮有限公司";
            u.realName.bumber = "91110105MA01ABCD2X";
        }
        RealNameActivity again = start(RealNameActivity.class, null);
        // The rejection reason is shown in parentheses after the failed label.
        waitText(again, R.id.zhuantai, "认证不通过（原因：证件照片模糊)");
        // The company form comes back refilled and submit is visible again, so the user can
        // resend.
        assertEquals(View.VISIBLE, again.findViewById(R.id.qiyell).getVisibility());
        assertEquals("91110105MA01ABCD2X", text(again, R.id.qiyezhucehao));
        assertEquals(View.VISIBLE, again.findViewById(R.id.tijiaobt).getVisibility());
    }

    @Test
    public void realNameSubmitThatCannotReachTheServerSaysSoAndStopsTheProgress() throws Exception {
        Backend.signIn();
        RealNameActivity a = start(RealNameActivity.class, null);
        type(a, R.id.xingming, "张三");
        type(a, R.id.shengfengzheng, "11010119900101123X");
        pick(a, R.id.zhengmimge);
        pick(a, R.id.fangimage);
        String url = API_URL.addrealname;
        // A loopback address on port 1 replaces the submit URL, so the request cannot reach the
        // server.
        API_URL.addrealname = "http://127.0.0.1:1/x";
        try {
            a.findViewById(R.id.tijiaobt).performClick();
            waitToast("网络错误，请重试");
        } finally {
            API_URL.addrealname = url;
        }
        // After the network error the progress bar is hidden again and the screen stays open for
        // another try.
        assertEquals(View.INVISIBLE, a.findViewById(R.id.progb).getVisibility());
        assertFalse(a.isFinishing());
    }

    @Test
    public void realNamePickerForTheBackSideDoesNotHoldTheFrontPhoto() throws Exception {
        Backend.signIn();
        RealNameActivity a = start(RealNameActivity.class, null);
        pick(a, R.id.zhengmimge);
        Backend.unguard();
        // Opening the picker for the back side after the front was picked.
        a.findViewById(R.id.fangimage).performClick();
        // The picker's shared selection list must be empty, so the front photo is not preselected
        // for the back.
        assertTrue(PictureSelectionConfig.getInstance().selectionMedias.isEmpty());
    }

    // ------------------------------------------------------------------ WeChat Pay application

    @Test
    public void subjectStepUploadsTheLicenceSavesAndShowsItAgain() throws Exception {
        Store.User u = Backend.signIn();
        ActivityController<WxPayAliPayGetAccount> hub = hub();
        WxPayAliPayGetAccount1 s = step(hub, R.id.zhutill, WxPayAliPayGetAccount1.class);
        // The licence photo is uploaded as soon as it is picked, which the success toast confirms.
        pick(s, R.id.addimg);
        waitToast("上传成功");
        // Checks the gongshi box, which comes back checked on reopen.
        s.findViewById(R.id.gongshi).performClick();
        type(s, R.id.qiyemc, "示例餐饮有限公司");
        type(s, R.id.yyzzbh, "91110105MA01ABCD2X");
        type(s, R.id.qyfr, "李四");
        type(s, R.id.zhucedizi, "北京市朝阳区建国路1号");
        type(s, R.id.youxiaoqstart, "2019-01-02");
        type(s, R.id.youxiaoqend, "长期");
        // Saving must store an enterprise subject.
        save(s, hub, R.id.zhutiok);
        synchronized (store) {
            assertEquals("SUBJECT_TYPE_ENTERPRISE", u.subject.subject_type);
            // The validity dates are stored as start@end; here 2019-01-02 and 长期 become
            // 2019-01-02@长期.
            assertEquals("2019-01-02@长期", u.subject.yyzzyouxiaoqi);
            // license_copy holds a media id; store.media maps it to the URL stored beside it, so
            // the two must agree.
            assertEquals(store.media.get(u.subject.license_copy), u.subject.license_copyimgurl);
        }
        // Reopening from the hub must refill every field typed before saving.
        WxPayAliPayGetAccount1 again = step(hub, R.id.zhutill, WxPayAliPayGetAccount1.class);
        assertEquals("示例餐饮有限公司", text(again, R.id.qiyemc));
        assertEquals("91110105MA01ABCD2X", text(again, R.id.yyzzbh));
        assertEquals("长期", text(again, R.id.youxiaoqend));
        assertTrue(((CompoundButton) again.findViewById(R.id.gongshi)).isChecked());
    }

    @Test
    public void legalPersonStepTakesTheDocumentTypeAndBothSides() throws Exception {
        Store.User u = Backend.signIn();
        ActivityController<WxPayAliPayGetAccount> hub = hub();
        WxPayAliPayGetAccount2 s = step(hub, R.id.farenll, WxPayAliPayGetAccount2.class);
        s.findViewById(R.id.sfz_type).performClick();
        // The xgsfz choice in the document-type dialog sets the Hong Kong label.
        dialog(SFZDialog.class).findViewById(R.id.xgsfz).performClick();
        assertEquals("中国香港居民-来往内地通行证", text(s, R.id.sfz_type));
        // Front and back photos each upload on their own, each with its own success toast.
        pick(s, R.id.addimgsfz_zm);
        waitToast("上传成功");
        pick(s, R.id.addimgsfz_fm);
        waitToast("上传成功");
        type(s, R.id.sfz_xm, "陈大文");
        type(s, R.id.sfz_haoma, "H12345678");
        type(s, R.id.youxiaoqstart, "2020-01-01");
        type(s, R.id.youxiaoqend, "2030-01-01");
        type(s, R.id.sfz_address, "香港九龙");
        save(s, hub, R.id.farenok);
        synchronized (store) {
            // The Hong Kong label is stored as IDENTIFICATION_TYPE_HONGKONG_PASSPORT.
            assertEquals("IDENTIFICATION_TYPE_HONGKONG_PASSPORT", u.faren.id_doc_type);
            // Each side's media id maps in store.media to the image path saved for that side.
            assertEquals(store.media.get(u.faren.id_card_copy), u.faren.path_imge_zm);
            assertEquals(store.media.get(u.faren.id_card_national), u.faren.path_imge_fm);
        }
        WxPayAliPayGetAccount2 again = step(hub, R.id.farenll, WxPayAliPayGetAccount2.class);
        assertEquals("中国香港居民-来往内地通行证", text(again, R.id.sfz_type));
        assertEquals("H12345678", text(again, R.id.sfz_haoma));
        assertEquals("香港九龙", text(again, R.id.sfz_address));
    }

    @Test
    public void storeStepPicksTheRegionAndPhotosSavesAndShowsThemAgain() throws Exception {
        Store.User u = Backend.signIn();
        ActivityController<WxPayAliPayGetAccount> hub = hub();
        WxPayAliPayGetAccount3 s = step(hub, R.id.mengdianll, WxPayAliPayGetAccount3.class);
        type(s, R.id.md_name, "示例小馆");
        type(s, R.id.mendiandz, "建国路1号");
        // The store step opens the real region screen here rather than a faked reply.
        s.findViewById(R.id.quyuxz).performClick();
        ShadowActivity.IntentForResult q = shadowOf(s).getNextStartedActivityForResult();
        // The region screen is started with request code 120.
        assertEquals(120, q.requestCode);
        QuquActivity qa = start(QuquActivity.class, q.intent);
        // Three taps pick province, city and district in order, one list each.
        tapRow(qa.findViewById(R.id.listv1), "北京市");
        tapRow(qa.findViewById(R.id.listv2), "北京市");
        tapRow(qa.findViewById(R.id.listv3), "朝阳区");
        // The last tap finishes the region screen.
        assertTrue(qa.isFinishing());
        // Its result code and intent are passed back to the step, as the framework would do.
        shadowOf(s).receiveResult(q.intent, shadowOf(qa).getResultCode(), shadowOf(qa).getResultIntent());
        // The three names are joined with hyphens.
        assertEquals("北京市-北京市-朝阳区", text(s, R.id.quyuxz));
        // Door, interior and checkout photos each upload and toast on their own.
        for (int photo : new int[]{R.id.mentouimg, R.id.dianneiimg, R.id.shouyingtai}) {
            pick(s, photo);
            waitToast("上传成功");
        }
        save(s, hub, R.id.mendianok);
        synchronized (store) {
            // The saved area code is the one the region screen returned for the picked district.
            assertEquals("110105", u.mendian.biz_address_code);
            assertEquals(store.media.get(u.mendian.store_entrance_pic), u.mendian.path_imge_mt);
            assertEquals(store.media.get(u.mendian.indoor_pic), u.mendian.path_imge_dn);
            assertEquals(store.media.get(u.mendian.syt_wx_id), u.mendian.path_imge_syt);
        }
        WxPayAliPayGetAccount3 again = step(hub, R.id.mengdianll, WxPayAliPayGetAccount3.class);
        assertEquals("示例小馆", text(again, R.id.md_name));
        assertEquals("北京市-北京市-朝阳区", text(again, R.id.quyuxz));
        assertEquals("建国路1号", text(again, R.id.mendiandz));
    }

    @Test
    public void bankStepPicksBankBranchAndRegionSavesAndShowsThemAgain() throws Exception {
        Store.User u = Backend.signIn();
        ActivityController<WxPayAliPayGetAccount> hub = hub();
        WxPayAliPayGetAccount4 s = step(hub, R.id.jiesuanll, WxPayAliPayGetAccount4.class);
        s.findViewById(R.id.kaihuyh).performClick();
        // Choosing 其他银行 reveals the row for the branch's full name.
        tapRow(dialog(KaihuHangListDialog.class).findViewById(R.id.listv), "其他银行");
        assertEquals(View.VISIBLE, s.findViewById(R.id.kaihuqcll).getVisibility());
        s.findViewById(R.id.kaihuyhqc).performClick();
        ShadowActivity.IntentForResult b = shadowOf(s).getNextStartedActivityForResult();
        // The branch search is started with request code 122.
        assertEquals(122, b.requestCode);
        BankNameSeachActivity search = start(BankNameSeachActivity.class, b.intent);
        // Typing 招商 filters the search list before the branch row is tapped.
        type(search, R.id.bankname, "招商");
        tapRow(search.findViewById(R.id.listv), "招商银行成都高新支行");
        // The search screen's result is relayed back to the step.
        shadowOf(s).receiveResult(b.intent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        assertEquals("招商银行成都高新支行", text(s, R.id.kaihuyhqc));
        region(s, "广东省-深圳市-南山区", "440305");
        type(s, R.id.kaihumc, "王五");
        type(s, R.id.yhzhanghao, "6225880000000000");
        // A new bank step defaults to the personal account type.
        assertEquals("经营者个人银行卡", text(s, R.id.zhanghaolx));
        save(s, hub, R.id.banksok);
        synchronized (store) {
            // The bank chosen in the dialog and the branch from the search are saved as separate
            // fields, along with the region code and holder name.
            assertEquals("BANK_ACCOUNT_TYPE_PERSONAL", u.bank.bank_account_type);
            assertEquals("其他银行", u.bank.account_bank);
            assertEquals("招商银行成都高新支行", u.bank.bank_name);
            assertEquals("440305", u.bank.bank_address_code);
            assertEquals("王五", u.bank.account_name);
        }
        WxPayAliPayGetAccount4 again = step(hub, R.id.jiesuanll, WxPayAliPayGetAccount4.class);
        assertEquals("招商银行成都高新支行", text(again, R.id.kaihuyhqc));
        assertEquals("广东省-深圳市-南山区", text(again, R.id.quyuxz));
        assertEquals("6225880000000000", text(again, R.id.yhzhanghao));
        // For a non-enterprise subject the account type can still be switched to corporate through
        // the type dialog.
        again.findViewById(R.id.zhanghaolx).performClick();
        dialog(KaihuTypeDialog.class).findViewById(R.id.duigong).performClick();
        assertEquals("对公银行账户", text(again, R.id.zhanghaolx));
    }

    /** The four parts as steps 1-4 save them. */
    private void filled(Store.User u) {
        // Only these fields are written; with them the hub ticks all four parts, as the next test
        // checks.
        synchronized (store) {
            u.subject.subject_type = "SUBJECT_TYPE_INDIVIDUAL";
            u.subject.merchant_name = "示例小馆";
            u.subject.legal_person = "李四";
            u.faren.id_card_number = "11010119900101123X";
            u.mendian.biz_store_name = "示例小馆";
            u.bank.account_name = "李四";
        }
    }

    @Test
    public void hubSubmitsTheApplicationWhichStaysUnderReview() throws Exception {
        Store.User u = Backend.signIn();
        filled(u);
        ActivityController<WxPayAliPayGetAccount> hub = hub();
        WxPayAliPayGetAccount h = hub.get();
        for (int tick : new int[]{R.id.zhutiok, R.id.farenok, R.id.mendianok, R.id.banksok}) {
            // Each of the four ticks must be showing before the contacts are filled.
            assertEquals(View.VISIBLE, h.findViewById(tick).getVisibility());
        }
        type(h, R.id.busername, "示例小馆");
        type(h, R.id.kefudianhua, "01012345678");
        type(h, R.id.shoujihaoe, "13900001111");
        type(h, R.id.youxiang, "shop@example.com");
        h.findViewById(R.id.suohuhangye).performClick();
        // The industry comes from a row tapped in the industry list dialog.
        tapRow(dialog(HangyeListDialog.class).findViewById(R.id.listv), "餐饮");
        assertEquals("餐饮", text(h, R.id.suohuhangye));
        Backend.unguard();
        // Submitting with the four parts and all contacts filled must finish the hub.
        h.findViewById(R.id.tijiaobt).performClick();
        Backend.waitFor(h::isFinishing);
        assertEquals("提交成功,24小时内审核", ShadowToast.getTextOfLatestToast());
        synchronized (store) {
            // The server records the application as state 2, type "0", with the chosen industry.
            assertEquals(2, u.other.state);
            assertEquals("0", u.other.type);
            assertEquals("餐饮", u.other.qualification_type);
        }
        HomeTabActivity a = merchantTab().get();
        // The tab then shows it under review.
        waitText(a, R.id.statev, "审核中(24小时内审核完成)");
        WxPayAliPayGetAccount again = hub().get();
        // A reopened hub refills the contacts from the server.
        waitText(again, R.id.busername, "示例小馆");
        assertEquals("shop@example.com", text(again, R.id.youxiang));
    }

    @Test
    public void applicationChecksItsFieldsAndAnEnterpriseSettlesToItsOwnAccount() throws Exception {
        Store.User u = Backend.signIn();
        ActivityController<WxPayAliPayGetAccount> hub = hub();
        WxPayAliPayGetAccount h = hub.get();
        // Submitting empty fails first on the short name, before any other field.
        h.findViewById(R.id.tijiaobt).performClick();
        assertEquals("商户简称不能为空", ShadowToast.getTextOfLatestToast());
        type(h, R.id.busername, "示例小馆");
        type(h, R.id.kefudianhua, "01012345678");
        type(h, R.id.shoujihaoe, "13900001111");
        // An address without @ is refused as malformed.
        type(h, R.id.youxiang, "shop.example.com");
        Backend.unguard();
        h.findViewById(R.id.tijiaobt).performClick();
        assertEquals("邮箱格式不正确", ShadowToast.getTextOfLatestToast());
        type(h, R.id.youxiang, "shop@example.com");
        // The industry text is set directly, skipping the dialog.
        type(h, R.id.suohuhangye, "餐饮");
        h.findViewById(R.id.tijiaobt).performClick();
        // A valid form shows the loading dialog while the request runs.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof LoadingDialog);
        // Once it closes the hub is still open and the state is still 0, because none of the four
        // parts was saved.
        Backend.waitFor(() -> !loading.isShowing());
        assertFalse("the server wants the four parts first", h.isFinishing());
        synchronized (store) {
            assertEquals(0, u.other.state);
        }

        WxPayAliPayGetAccount1 s = step(hub, R.id.zhutill, WxPayAliPayGetAccount1.class);
        type(s, R.id.qiyemc, "示例餐饮有限公司");
        type(s, R.id.yyzzbh, "91110105MA01ABCD2X");
        type(s, R.id.qyfr, "李四");
        Backend.unguard();
        // The subject step refuses to save without a licence photo, whatever else is filled.
        s.findViewById(R.id.baocun_bt).performClick();
        assertEquals("请上传营业执照", ShadowToast.getTextOfLatestToast());

        synchronized (store) {
            // Seeds an enterprise subject instead, and resumes the hub so it reloads and ticks the
            // subject.
            u.subject.subject_type = "SUBJECT_TYPE_ENTERPRISE";
            u.subject.merchant_name = "示例餐饮有限公司";
        }
        hub.resume();
        Backend.waitFor(() -> h.findViewById(R.id.zhutiok).getVisibility() == View.VISIBLE);
        WxPayAliPayGetAccount4 b = step(hub, R.id.jiesuanll, WxPayAliPayGetAccount4.class);
        // For an enterprise the bank step defaults to the corporate account type, with the company
        // as holder name.
        assertEquals("对公银行账户", text(b, R.id.zhanghaolx));
        assertEquals("示例餐饮有限公司", text(b, R.id.kaihumc));
        b.findViewById(R.id.zhanghaolx).performClick();
        // Trying to change the type only toasts that enterprises must use corporate accounts, and
        // no type dialog opens.
        assertEquals("企业只支持对公账户", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog() instanceof KaihuTypeDialog);
    }

    @Test
    public void hubKeepsTheTypedContactsWhileASectionScreenIsOpen() throws Exception {
        Backend.signIn();
        ActivityController<WxPayAliPayGetAccount> hub = hub();
        type(hub.get(), R.id.busername, "示例小馆");
        // The hub is paused behind a step and then resumed.
        step(hub, R.id.zhutill, WxPayAliPayGetAccount1.class);
        hub.resume();
        // Its reload must not wipe the short name typed before leaving.
        Backend.waitFor(Backend::volleyIdle);
        assertEquals("示例小馆", text(hub.get(), R.id.busername));
    }

    // ------------------------------------------------------------------ micro-merchant variant (no opener in the code)

    @Test
    public void microMerchantHubSavesItsBankStep() throws Exception {
        Store.User u = Backend.signIn();
        // The static field is cleared first, so the wait below sees this hub's own load rather
        // than a value left by an earlier test.
        WxPayXiaoWeiGetAccount.resultbanck = null;
        ActivityController<WxPayXiaoWeiGetAccount> hub = build(WxPayXiaoWeiGetAccount.class, null);
        Backend.waitFor(() -> WxPayXiaoWeiGetAccount.resultbanck != null);
        hub.get().findViewById(R.id.jiesuanll).performClick();
        // The micro-merchant hub opens its own bank step.
        Intent i = next(hub.get(), WxPayXiaoWeiGetAccount4.class);
        hub.pause();
        WxPayXiaoWeiGetAccount4 s = start(WxPayXiaoWeiGetAccount4.class, i);
        s.findViewById(R.id.kaihuyh).performClick();
        // Choosing 工商银行 and a region is enough here.
        tapRow(dialog(KaihuHangListDialog.class).findViewById(R.id.listv), "工商银行");
        region(s, "北京市-北京市-海淀区", "110108");
        type(s, R.id.kaihumc, "王五");
        type(s, R.id.yhzhanghao, "6222020000000000");
        Backend.unguard();
        s.findViewById(R.id.baocun_bt).performClick();
        Backend.waitFor(s::isFinishing);
        synchronized (store) {
            // The save stores a personal account with that bank and the region's code.
            assertEquals("BANK_ACCOUNT_TYPE_PERSONAL", u.bank.bank_account_type);
            assertEquals("工商银行", u.bank.account_bank);
            assertEquals("110108", u.bank.bank_address_code);
        }
        hub.resume();
        // Resuming the micro-merchant hub must tick its bank part.
        Backend.waitFor(() -> hub.get().findViewById(R.id.banksok).getVisibility() == View.VISIBLE);
    }

    // ------------------------------------------------------------------ Alipay application

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void alipayIsAuthorisedByQrThenSendsStorePhotosIndustryAndSigning() throws Exception {
        Store.User u = Backend.signIn();
        ActivityController<HomeTabActivity> c = merchantTab();
        HomeTabActivity a = c.get();
        // Before authorisation, the Alipay row shows a scan dialog instead of the form.
        a.findViewById(R.id.paysqll_alipay).performClick();
        FarenSaoMaDialog d = dialog(FarenSaoMaDialog.class);
        assertEquals("请使用\"支付宝账号\"扫码授权", ((TextView) d.findViewById(R.id.nametext)).getText().toString());
        // The code encodes the server's auth URL with the user's id.
        assertEquals(Backend.SERVER.baseUrl() + "/alipay/auth?userId=" + u.id, qrText(d));
        // The server has recorded the auth request by the time the code is shown; read outside the
        // lock.
        assertTrue(u.alipayAuthRequested);
        d.findViewById(R.id.quxiaobt).performClick();

        // Alipay reports the merchant pid once the owner has scanned (outside, so written here); the
        // same answer also carries the WeChat application, under review, whose label tells it arrived.
        synchronized (store) {
            u.other.alipay_merchant_pid = "2088000000000001";
            u.other.state = 2;
        }
        // The tab reloads on resume; the WeChat label confirms the new state has arrived before
        // the row is tapped again.
        c.pause().resume();
        waitText(a, R.id.statev, "审核中(24小时内审核完成)");
        a.findViewById(R.id.paysqll_alipay).performClick();
        // With a pid present, the row now opens the Alipay form.
        AliPayGetActivity p = start(AliPayGetActivity.class, next(a, AliPayGetActivity.class));
        // The form shows the pid reported for the account.
        waitText(p, R.id.accoutpid, "2088000000000001");
        pick(p, R.id.mentouimg);
        waitToast("上传成功");
        synchronized (store) {
            // The door photo is stored in the same store record the WeChat store step uses.
            assertEquals(store.media.get(u.mendian.store_entrance_pic), u.mendian.path_imge_mt);
        }
        type(p, R.id.xingming, "赵六");
        type(p, R.id.shoujihaoe, "13900002222");
        type(p, R.id.youxiang, "shop@example.com");
        Backend.unguard();
        p.findViewById(R.id.tijiaobt).performClick();
        // Submitting without an industry is refused.
        assertEquals("请选择行业", ShadowToast.getTextOfLatestToast());
        p.findViewById(R.id.suohuhangye).performClick();
        // Choosing 快餐 in the second list of the industry dialog shows the category and
        // sub-category joined with a slash.
        tapRow(dialog(AlipayDialog.class).findViewById(R.id.list2), "快餐");
        assertEquals("餐饮/快餐", text(p, R.id.suohuhangye));
        Backend.unguard();
        p.findViewById(R.id.tijiaobt).performClick();
        Backend.waitFor(p::isFinishing);
        assertEquals("申请已提交，等待审核", ShadowToast.getTextOfLatestToast());
        synchronized (store) {
            assertTrue(u.alipay.submitted);
            assertEquals("2088000000000001", u.alipay.account);
            assertEquals("赵六", u.alipay.contact_name);
            // The submitted form carries the pid, the contact, and the code and rate tied to the
            // chosen industry.
            assertEquals("1_102", u.alipay.mcc_code);
            assertEquals("0.38", u.alipay.rate);
        }
        c.pause().resume();
        // After submitting, the tab's Alipay label shows the manual review.
        waitText(a, R.id.statev_alipay, "申请信息正在人工审核中");
    }

    // ------------------------------------------------------------------ uploads that fail or outlive their screen

    @Test
    @SuppressWarnings("unchecked")
    public void uploadWhoseReplyBreaksOffIsShownAsFailed() throws Exception {
        Backend.signIn();
        String wx = API_URL.uploadImgeWx, yyzz = API_URL.jingjianupimge, sfz = API_URL.jingjianupimgeSFZ;
        // All three upload URLs point at an address from Backend whose replies break off, so every
        // upload in this test hits it.
        API_URL.uploadImgeWx = API_URL.jingjianupimge = API_URL.jingjianupimgeSFZ = Backend.truncatedReplyUrl();
        try {
            // Pairs of screen class and the photo view that starts its upload, covering the WeChat
            // steps, the Alipay form and the micro-merchant steps.
            Object[][] screens = {{WxPayAliPayGetAccount1.class, R.id.addimg}, {WxPayAliPayGetAccount2.class, R.id.addimgsfz_zm},
                    {WxPayAliPayGetAccount3.class, R.id.mentouimg}, {AliPayGetActivity.class, R.id.mentouimg},
                    {WxPayXiaoWeiGetAccount2.class, R.id.addimgsfz_zm}, {WxPayXiaoWeiGetAccount3.class, R.id.mentouimg}};
            for (Object[] screen : screens) {
                Activity a = start((Class<? extends Activity>) screen[0], null);
                // Each screen's own load finishes before the photo is picked, so it cannot
                // interfere with the upload.
                Backend.waitFor(Backend::volleyIdle);
                pick(a, (Integer) screen[1]);
                // Every screen must report the broken reply as a failed upload.
                waitToast("上传失败");
            }
        } finally {
            API_URL.uploadImgeWx = wx;
            API_URL.jingjianupimge = yyzz;
            API_URL.jingjianupimgeSFZ = sfz;
        }
    }

    @Test
    public void legalPersonStepLeftDuringItsUploadIsNotDrawnOn() throws Exception {
        Backend.signIn();
        // Built directly rather than through build(), because this test destroys the activity
        // itself.
        ActivityController<WxPayAliPayGetAccount2> c = Robolectric.buildActivity(WxPayAliPayGetAccount2.class, null).setup();
        int before;
        synchronized (store) {
            // The media count is read under the lock before the pick, to see later when the upload
            // lands.
            before = store.media.size();
        }
        // choose rather than pick, so the upload posted to the main thread has not run when the
        // activity is destroyed.
        choose(c.get(), R.id.addimgsfz_zm);
        c.pause().stop().destroy();
        // The upload still reaches the server after the screen is gone, which adds a media entry.
        Backend.waitFor(() -> { synchronized (store) { return store.media.size() > before; } });
        // The test then stays alive for another second, so a reply handled after destroy runs
        // while the test is still running and any failure in it is seen here.
        long end = System.currentTimeMillis() + 1000;
        Backend.waitFor(() -> System.currentTimeMillis() > end);
    }
}
