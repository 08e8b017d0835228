/*
 * Robolectric tests that drive the merchant's mini-program, official-account, top-up tier and
 * member screens against the in-process stub server. Each test signs in, seeds the server's Store
 * under its lock, builds an activity, taps views, then uses Backend.waitFor to poll until a toast,
 * text or Store field shows the server's reply. The static block starts the server before any test
 * or helper reads its Store. Helpers navigate from the home tab, answer the image picker, fetch
 * the latest dialog and advance the main looper clock.
 */
package com.welnovik.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.DoubleUtils;
import com.welnovik.app.Activity.CreatWXxcxActivity;
import com.welnovik.app.Activity.GongZhongHaoManageActivity;
import com.welnovik.app.Activity.GongZonghaoActivity;
import com.welnovik.app.Activity.HomeTabActivity;
import com.welnovik.app.Activity.MumberListActivity;
import com.welnovik.app.Activity.MwxInfoActivity;
import com.welnovik.app.network.API_URL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.Base64;
import java.util.ArrayList;
import java.util.Collections;

import stubserver.Store;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The WeChat mini-program, the official account, its top-up tiers and its members. */
@RunWith(RobolectricTestRunner.class)
public class MiniProgramTest {
    static { Backend.SERVER.port(); }

    /**
     * Store of the stub server; its replies are built off the test thread, so this class reads or
     * writes it only inside synchronized (ST).
     */
    static final Store ST = Backend.SERVER.store;
    /**
     * Image bytes used both as the file the gallery returns and as the seeded mini-program QR
     * code.
     */
    static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");

    /** The screen a row of the 商户 tab opens, as HomeTabActivity shows that tab. */
    static Intent fromMyTab(int rowId) {
        // setup() takes the activity through create, start and resume, so the tab's fragment is
        // attached before the tab is checked.
        ActivityController<HomeTabActivity> home = Robolectric.buildActivity(HomeTabActivity.class).setup();
        ((RadioButton) home.get().findViewById(R.id.tab_my)).setChecked(true);
        idleFor(1600); // Shouyi_Fragment's delayed start-up request runs while its host lives
        ShadowActivity sh = shadowOf(home.get());
        // Drains every start queued so far, so the intent read after the click is the one the
        // tapped row fired.
        while (sh.getNextStartedActivity() != null) { }
        home.get().findViewById(rowId).performClick();
        Intent next = sh.getNextStartedActivity();
        // The home screen is torn down so its fragment's pending work stops, and dialogs are reset
        // so dialog() in the caller only sees dialogs the target screen opens.
        home.pause().stop().destroy();
        ShadowDialog.reset();
        return next;
    }

    /**
     * Fails the test when nothing was started or when the next start targets another class; the
     * returned intent can be used to build that screen.
     */
    static Intent next(Activity a, Class<?> expected) {
        Intent i = shadowOf(a).getNextStartedActivity();
        assertNotNull(i);
        assertEquals(expected.getName(), i.getComponent().getClassName());
        return i;
    }

    /** Taps the picker row and answers the gallery PictureSelector opens with one cropped image. */
    static void pickImage(Activity a, int pickerId, String name) throws IOException {
        pickImage(a, pickerId, name, "上传成功");
    }

    static void pickImage(Activity a, int pickerId, String name, String toast) throws IOException {
        // the picker ignores a tap within 800 ms of its last one; a user picks slower than this test
        ReflectionHelpers.setStaticField(DoubleUtils.class, "lastClickTime", 0L);
        a.findViewById(pickerId).performClick();
        // The PNG is written to a real file because the app reads the path the picker reports.
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(PNG);
        }
        LocalMedia m = new LocalMedia();
        m.setPath(f.getPath());
        // Marking the media as cut, with the cut path set to the same file, means the file is
        // found whichever path the result handler reads.
        m.setCut(true);
        m.setCutPath(f.getPath());
        // The tap on the picker row must have started the gallery for a result; that request is
        // the one answered below.
        ShadowActivity.IntentForResult gallery = shadowOf(a).getNextStartedActivityForResult();
        assertNotNull("gallery opened", gallery);
        // A start for result is also queued as a plain start; taking it here keeps a later
        // next(...) from seeing the gallery.
        shadowOf(a).getNextStartedActivity();
        // Counting toasts first makes the wait below end only on a toast caused by this upload,
        // not one shown earlier.
        int before = ShadowToast.shownToastCount();
        // Delivers onActivityResult with the media list packed the way PictureSelector packs it,
        // which makes the activity upload the file.
        shadowOf(a).receiveResult(gallery.intent, Activity.RESULT_OK,
                PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(m))));
        Backend.waitFor(() -> ShadowToast.shownToastCount() > before);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Throws a NullPointerException instead of an assertion failure when no dialog has been shown
     * since the last reset.
     */
    static Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        return d;
    }

    /**
     * Moves the paused main looper's clock forward and runs every message that falls due within
     * that time.
     */
    static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Gives the user a mini-program whose appid and QR file name come from the user id; for user 7
     * they are wxmini7 and mwx7.png, the QR then served at the server's /files/mwx7.png.
     */
    static Store.MiniProgram seedMini(Store.User u, String nickname) {
        synchronized (ST) {
            Store.MiniProgram m = new Store.MiniProgram();
            m.appid = "wxmini" + u.id;
            m.nickname = nickname;
            m.signature = "旧简介";
            Store.StoredFile f = new Store.StoredFile();
            f.id = "mwx" + u.id + ".png";
            f.contentType = "image/png";
            f.bytes = PNG;
            ST.files.put(f.id, f);
            m.mwxewm = Backend.SERVER.baseUrl() + "/files/" + f.id;
            u.mini = m;
            return m;
        }
    }

    @Test
    public void createMiniProgram() throws IOException {
        Store.User u = Backend.signIn();
        synchronized (ST) {
            u.subject.merchant_name = "好味餐饮有限公司";
            u.subject.legal_person = "张三";
            u.subject.license_number = "110105000000123";
        }
        Intent open = fromMyTab(R.id.creat_xcx);
        CreatWXxcxActivity a = Robolectric.buildActivity(CreatWXxcxActivity.class, open).setup().get();
        // The name field is filled from the server's copy of the subject, so its arrival shows the
        // load reply has been handled.
        Backend.waitFor(() -> text(a, R.id.name).equals("好味餐饮有限公司"));
        assertEquals("张三", text(a, R.id.legal_persona_name));
        assertEquals("110105000000123", text(a, R.id.code));

        // The checks run in a fixed order, so each save tap reports only the first missing item:
        // licence image, food permit image, then the legal person's WeChat id.
        a.findViewById(R.id.baocun_bt).performClick();
        assertEquals("请上传《营业执照》", ShadowToast.getTextOfLatestToast());
        pickImage(a, R.id.addimg, "yyzz.png");
        a.findViewById(R.id.baocun_bt).performClick();
        assertEquals("请上传《食品经营许可证》", ShadowToast.getTextOfLatestToast());
        pickImage(a, R.id.addimgspxkz, "spxkz.png");

        a.findViewById(R.id.code_type).performClick();
        // Choosing the registration-number option sets the label shown below, and the server later
        // stores code_type "3" for it.
        dialog().findViewById(R.id.yyzzh).performClick();
        assertEquals("营业执照注册号(15位)", text(a, R.id.code_type));
        a.findViewById(R.id.baocun_bt).performClick();
        assertEquals("法人微信号不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.legal_persona_wechat)).setText("zhangsan_wx");
        a.findViewById(R.id.baocun_bt).performClick();
        Backend.waitFor(() -> {
            idleFor(200); // the answers are shown after 10 ms and 1500 ms
            return ShadowToast.showedToast("成功") && ShadowToast.showedToast("法人&企业信息一致性校验中");
        });
        synchronized (ST) {
            assertEquals("3", u.miniTask.code_type);
            assertEquals("zhangsan_wx", u.miniTask.legal_persona_wechat);
            // Both picked images must have been uploaded and stored as media before the task was
            // created.
            assertTrue(ST.media.containsKey(u.miniTask.media_id) && ST.media.containsKey(u.miniTask.media_id_spxkz));
        }

        // a second task within 24 h is refused
        a.findViewById(R.id.baocun_bt).performClick();
        Backend.waitFor(() -> {
            idleFor(20);
            return ShadowToast.showedToast("该主体已有任务执行中，距上次任务 24h 后再试");
        });

        // once the mini-program exists the same row opens its details instead
        seedMini(u, "好味小馆");
        // With u.mini set the screen finishes itself and hands over to the details screen.
        CreatWXxcxActivity again = Robolectric.buildActivity(CreatWXxcxActivity.class, fromMyTab(R.id.creat_xcx)).setup().get();
        Backend.waitFor(again::isFinishing);
        next(again, MwxInfoActivity.class);
    }

    @Test
    public void nameAndIntroduction() {
        Store.User u = Backend.signIn();
        Store.MiniProgram m = seedMini(u, "好味小馆");
        Store.User other;
        synchronized (ST) {
            // A second account with an unused phone number, owning the mini-program whose name the
            // first user tries to take.
            other = ST.addUser("137" + ST.nextId(), "x");
        }
        seedMini(other, "邻家小馆");
        MwxInfoActivity a = Robolectric.buildActivity(MwxInfoActivity.class).setup().get();
        Backend.waitFor(() -> text(a, R.id.nic_name).equals("好味小馆") && text(a, R.id.jiesao).equals("旧简介"));

        a.findViewById(R.id.namell).performClick();
        Dialog input = dialog();
        EditText name = input.findViewById(R.id.dialog_common_with_title_message_tv);
        name.setText("邻家小馆");
        input.findViewById(R.id.dialog_common_ensure).performClick();
        // The duplicate name is refused by the server, not by the app.
        Backend.waitFor(() -> ShadowToast.showedToast("该名称与已有小程序名称重复"));
        assertTrue("input stays open for another try", input.isShowing());
        name.setText("好味新馆");
        input.findViewById(R.id.dialog_common_ensure).performClick();
        // The input is replaced by a confirmation dialog once the name passes the check.
        Backend.waitFor(() -> ShadowDialog.getLatestDialog() != input);
        Dialog confirm = dialog();
        assertEquals("确认修改成：\"好味新馆\"?", ((TextView) confirm.findViewById(R.id.dialog_common_message)).getText().toString());
        // The counts are read before the change; after it the server records nickname_used as 1.
        assertEquals("总修改次数：2,剩余修改次数：2", ((TextView) confirm.findViewById(R.id.tptext)).getText().toString());
        confirm.findViewById(R.id.dialog_common_ensure).performClick();
        Backend.waitFor(() -> ShadowToast.showedToast("修改成功"));
        assertEquals("好味新馆", text(a, R.id.nic_name));

        a.findViewById(R.id.jiesaoll).performClick();
        Dialog intro = dialog();
        ((EditText) intro.findViewById(R.id.dialog_common_with_title_message_tv)).setText("现做现卖");
        intro.findViewById(R.id.dialog_common_ensure).performClick();
        Dialog confirmIntro = dialog();
        // Introduction changes have their own allowance, shown here as 5 of 5.
        assertEquals("总修改次数：5,剩余修改次数：5", ((TextView) confirmIntro.findViewById(R.id.tptext)).getText().toString());
        confirmIntro.findViewById(R.id.dialog_common_ensure).performClick();
        Backend.waitFor(() -> text(a, R.id.jiesao).equals("现做现卖"));
        synchronized (ST) {
            assertEquals("好味新馆", m.nickname);
            assertEquals(1, m.nickname_used);
            assertEquals("现做现卖", m.signature);
        }
    }

    @Test
    public void avatarAndSharedQrCode() throws IOException {
        Backend.freshGlide();
        Store.User u = Backend.signIn();
        Store.MiniProgram m = seedMini(u, "好味小馆");
        MwxInfoActivity a = Robolectric.buildActivity(MwxInfoActivity.class).setup().get();
        View share = a.findViewById(R.id.fenxiangbt);
        // The share button becomes visible only after the details, including the QR code, have
        // loaded.
        Backend.waitFor(() -> share.getVisibility() == View.VISIBLE && text(a, R.id.nic_name).equals("好味小馆"));
        assertEquals("no trial version QR, no share button for it", View.GONE, a.findViewById(R.id.fenxiangbt_ty).getVisibility());

        pickImage(a, R.id.headll, "head.png");
        Dialog confirm = dialog();
        assertEquals("确认修改头像?", ((TextView) confirm.findViewById(R.id.dialog_common_message)).getText().toString());
        confirm.findViewById(R.id.dialog_common_ensure).performClick();
        // The avatar change is confirmed by the server counting one use of its head-image
        // allowance.
        Backend.waitFor(() -> { synchronized (ST) { return m.head_used == 1; } });
        synchronized (ST) {
            assertTrue(m.head_image_url.startsWith(Backend.SERVER.baseUrl() + "/files/"));
        }

        share.performClick();
        // A one-element array lets the polling lambda store the intent it found.
        Intent[] chooser = new Intent[1];
        Backend.waitFor(() -> (chooser[0] = shadowOf(a).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_CHOOSER, chooser[0].getAction());
        Intent send = chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The shared QR file is exposed through the app's FileProvider authority, not as a raw
        // file path.
        assertEquals("com.welnovik.app.fileprovider", ((android.net.Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getAuthority());
    }

    @Test
    public void uploadWhoseReplyBreaksOffIsShownAsFailed() throws IOException {
        Store.User u = Backend.signIn();
        String url = API_URL.uploadimgwx;
        // The upload URL is a mutable static, so it is pointed at a reply that breaks off and
        // restored in finally for the other tests.
        API_URL.uploadimgwx = Backend.truncatedReplyUrl();
        try {
            // Built without an intent, the create screen still lets an image be picked and
            // uploaded.
            pickImage(Robolectric.buildActivity(CreatWXxcxActivity.class).setup().get(), R.id.addimg, "yyzz.png", "上传失败");
            seedMini(u, "好味小馆");
            MwxInfoActivity a = Robolectric.buildActivity(MwxInfoActivity.class).setup().get();
            Backend.waitFor(() -> text(a, R.id.nic_name).equals("好味小馆"));
            pickImage(a, R.id.headll, "head.png", "上传失败");
        } finally {
            API_URL.uploadimgwx = url;
        }
    }

    @Test
    public void authoriseOfficialAccount() {
        Store.User u = Backend.signIn();
        Intent open = fromMyTab(R.id.gongzonghao);
        ActivityController<GongZhongHaoManageActivity> c = Robolectric.buildActivity(GongZhongHaoManageActivity.class, open);
        GongZhongHaoManageActivity a = c.setup().get();
        // Opening the screen without an authorised account shows the scan-to-authorise dialog.
        Backend.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog scan = dialog();
        assertEquals("请使用\"公众号管理员微信\"扫码授权", ((TextView) scan.findViewById(R.id.nametext)).getText().toString());
        scan.findViewById(R.id.quxiaobt).performClick();
        assertFalse(scan.isShowing());
        synchronized (ST) {
            // Opening the dialog also makes a request the server records on the user.
            assertTrue(u.gzhAuthRequested);
        }
        // not authorised yet: the member tools ask again instead of opening
        a.findViewById(R.id.numberslist).performClick();
        assertNull(shadowOf(a).getNextStartedActivity());
        // Instead of a new screen, a fresh scan dialog replaces the cancelled one.
        Backend.waitFor(() -> ShadowDialog.getLatestDialog() != scan);

        synchronized (ST) {
            // Setting the appid on the server stands for the administrator finishing the scan.
            u.gzhAppid = "wxgzh" + u.id;
        }
        // Tapping authorise again reloads the state, and the id label shows the new appid.
        a.findViewById(R.id.gongzonghaosq).performClick();
        Backend.waitFor(() -> text(a, R.id.gongzonghaoid).equals("appId:wxgzh" + u.id));
        a.findViewById(R.id.gongzonghao).performClick();
        next(a, GongZonghaoActivity.class);
        a.findViewById(R.id.numberslist).performClick();
        next(a, MumberListActivity.class);
    }

    /**
     * Joins each laid-out row's amount and gift texts, rows separated by ";"; rows scrolled out of
     * view are not included.
     */
    static String rows(RecyclerView list) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            sb.append(((TextView) row.findViewById(R.id.name)).getText()).append(' ')
                    .append(((TextView) row.findViewById(R.id.zengv)).getText()).append(';');
        }
        return sb.toString();
    }

    static void addTier(GongZonghaoActivity a, String money, String gift) {
        a.findViewById(R.id.addbt).performClick();
        Dialog d = dialog();
        ((EditText) d.findViewById(R.id.chongzhije)).setText(money);
        ((EditText) d.findViewById(R.id.zensongje)).setText(gift);
        d.findViewById(R.id.dialog_common_ensure).performClick();
        // The dialog closes on confirm even when the server later refuses the amounts.
        assertFalse(d.isShowing());
    }

    @Test
    public void topUpTiers() {
        Store.User u = Backend.signIn();
        GongZonghaoActivity a = Robolectric.buildActivity(GongZonghaoActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.listv);
        addTier(a, "100", "20");
        Backend.waitFor(() -> rows(list).equals("充值：100元 赠送：20元;"));
        // An empty gift is shown as 0元, and the 50 tier is listed ahead of the 100 one.
        addTier(a, "50", "");
        Backend.waitFor(() -> rows(list).equals("充值：50元 赠送：0元;充值：100元 赠送：20元;"));

        // edit: the row opens the dialog filled with its amounts
        list.getChildAt(1).performClick();
        Dialog edit = dialog();
        assertEquals("100", ((EditText) edit.findViewById(R.id.chongzhije)).getText().toString());
        ((EditText) edit.findViewById(R.id.zensongje)).setText("30");
        edit.findViewById(R.id.dialog_common_ensure).performClick();
        Backend.waitFor(() -> rows(list).equals("充值：50元 赠送：0元;充值：100元 赠送：30元;"));

        // the empty amount is sent as typed and refused by the server: nothing is stored
        addTier(a, "", "5");
        addTier(a, "200", "40");
        // Waiting for the 200 tier first means the refused empty amount has been answered too, so
        // the full list can be compared.
        Backend.waitFor(() -> rows(list).contains("充值：200元"));
        assertEquals("充值：50元 赠送：0元;充值：100元 赠送：30元;充值：200元 赠送：40元;", rows(list));

        // A long press on the 50 tier asks for deletion, confirmed on the next line.
        list.getChildAt(0).performLongClick();
        dialog().findViewById(R.id.dialog_common_ensure).performClick();
        Backend.waitFor(() -> ShadowToast.showedToast("删除成功") && rows(list).equals("充值：100元 赠送：30元;充值：200元 赠送：40元;"));
        synchronized (ST) {
            int n = 0;
            // The server must hold exactly the user's two remaining tiers, checked by shop id.
            for (Store.Tier t : ST.tiers.values()) {
                if (t.shopId == u.id) n++;
            }
            assertEquals(2, n);
        }
    }

    @Test
    public void membersAndBalances() {
        Store.User u = Backend.signIn();
        synchronized (ST) {
            // Balances are stored in hundredths: 1250 is shown as 12.5 and 20000 as 200, so the
            // total is 21250 / 100 = 212.5 for 2 members.
            ST.members.add(new Store.Member(u.id, "2024-05-01 10:00:00", "13911112222", 1250));
            ST.members.add(new Store.Member(u.id, "2024-05-02 11:00:00", "13933334444", 20000));
        }
        MumberListActivity a = Robolectric.buildActivity(MumberListActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.user_list);
        Backend.waitFor(() -> list.getChildCount() == 2 && text(a, R.id.allinfo).equals("总余额：212.5元（2个）"));
        View first = list.getChildAt(0);
        assertEquals("时间：2024-05-01 10:00:00", ((TextView) first.findViewById(R.id.time)).getText().toString());
        assertEquals("手机号：13911112222", ((TextView) first.findViewById(R.id.shoujihao)).getText().toString());
        assertEquals("余额：12.5", ((TextView) first.findViewById(R.id.uidv)).getText().toString());
        assertEquals("余额：200", ((TextView) list.getChildAt(1).findViewById(R.id.uidv)).getText().toString());
    }
}
