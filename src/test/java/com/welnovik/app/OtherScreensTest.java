/*
 * Drives the referral, VIP purchase, admin and leftover screens under Robolectric against the stub
 * backend, and checks both what each screen shows and what the shared store ST records. Each test
 * signs in or seeds users through Backend, builds the activity, then polls with Backend.waitFor
 * until the asynchronous reply has landed before asserting. Each read or write of ST is made under
 * synchronized (ST). WeChat answers reach the entry activities through fromWeChat, which builds
 * the intent they read.
 */
package com.welnovik.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.tools.ToastUtils;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.welnovik.app.Activity.Add_ErWeiMaActivity;
import com.welnovik.app.Activity.HomeTabActivity;
import com.welnovik.app.Activity.ManageActivity;
import com.welnovik.app.Activity.MyTuiGuanActivity;
import com.welnovik.app.Activity.SuiJiShuActaivity;
import com.welnovik.app.Activity.TestActivity;
import com.welnovik.app.Activity.VIPInfoActivity;
import com.welnovik.app.network.API_URL;
import com.welnovik.app.utils.MD5Util;
import com.welnovik.app.utils.SpCache;
import com.welnovik.app.wxapi.WXConfig;
import com.welnovik.app.wxapi.WXEntryActivity;
import com.welnovik.app.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.HashSet;
import java.util.Set;

import stubserver.Store;

import static com.welnovik.app.MiniProgramTest.ST;
import static com.welnovik.app.MiniProgramTest.text;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Referrals, the in-app VIP purchase with the WeChat callbacks, and the screens nothing opens. */
@RunWith(RobolectricTestRunner.class)
public class OtherScreensTest {
    static { Backend.SERVER.port(); }

    /**
     * getChildAt counts attached child views, not adapter positions, so row matches the adapter
     * index only while every row is laid out on screen, as with the two short rows here.
     */
    static String rowText(RecyclerView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    @Test
    public void referralsFromMyTab() throws Exception {
        // The signed-in user becomes the referrer of the first two seeded users; the third has no
        // referrer, so exactly two rows are expected.
        Store.User me = Backend.signIn();
        Store.User r1, r2;
        synchronized (ST) {
            r1 = ST.addUser("13512345678", "x");
            r1.referrerId = me.id;
            // A fixed creation time whose minute-precision form comes back from the screen with
            // ":00" seconds appended, as asserted below.
            r1.created = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse("2026-03-08 15:30").getTime();
            r2 = ST.addUser("13600001111", "x");
            r2.referrerId = me.id;
            ST.addUser("13700002222", "x");
        }
        Intent open = MiniProgramTest.fromMyTab(R.id.tuiguang);
        MyTuiGuanActivity a = Robolectric.buildActivity(MyTuiGuanActivity.class, open).setup().get();
        RecyclerView list = a.findViewById(R.id.tuiguan_list);
        // The list fills after the network reply, so the test waits for two attached rows rather
        // than asserting right after setup.
        Backend.waitFor(() -> list.getChildCount() == 2);
        assertEquals("我的推广", text(a, R.id.title_bar_common_title_tv));
        // The screen keeps the first seven digits of the eleven-digit phone and masks the rest:
        // 13512345678 shows as 1351234****.
        assertEquals("1351234****", rowText(list, 0, R.id.name));
        assertEquals("2026-03-08 15:30:00", rowText(list, 0, R.id.times));
        assertEquals("1360000****", rowText(list, 1, R.id.name));
    }

    @Test
    public void vipPurchaseMeetsTheUnpaidAnswer() {
        Store.User u = Backend.signIn();
        VIPInfoActivity a = Robolectric.buildActivity(VIPInfoActivity.class).setup().get();
        // The last plan label appearing means the plan list has loaded; only then can the first
        // plan be paid.
        Backend.waitFor(() -> text(a, R.id.viptc4).equals("年卡（280元）"));
        assertEquals("月卡（30元）", text(a, R.id.viptc1));

        // WeChat Pay (checked by default), first plan: an order is made, the server then refuses to pay it
        a.findViewById(R.id.paybt).performClick();
        Backend.waitFor(() -> ShadowToast.showedToast("订单已创建"));
        // The order is found by user and channel, since the order ids are made by the server.
        Backend.waitFor(() -> { synchronized (ST) { return ST.vipOrders.values().stream().anyMatch(o -> o.userId == u.id && "wx".equals(o.channel)); } });
        // Alipay, second plan: the server answers unpaid before any order string reaches the Alipay SDK
        a.findViewById(R.id.box2).performClick();
        a.findViewById(R.id.alipay).performClick();
        assertFalse(((android.widget.CheckBox) a.findViewById(R.id.weixin)).isChecked());
        // Toasts are counted before the click so any message raised by the unpaid answer would
        // raise the count checked below.
        int toasts = ShadowToast.shownToastCount();
        a.findViewById(R.id.paybt).performClick();
        Backend.waitFor(() -> { synchronized (ST) { return ST.vipOrders.values().stream().anyMatch(o -> o.userId == u.id && "alipay".equals(o.channel)); } });
        // Runs anything the reply posted to the main thread before the toast count is compared.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("no message for the unpaid answer", toasts, ShadowToast.shownToastCount());
        assertEquals("选择会员套餐", text(a, R.id.statev));
        assertNull(shadowOf(a).getNextStartedActivity());
        synchronized (ST) {
            // Two orders in all, one per channel: the first WeChat order and the Alipay order,
            // neither paid, and no VIP expiry is set.
            assertEquals(2, ST.vipOrders.values().stream().filter(o -> o.userId == u.id).count());
            assertTrue(ST.vipOrders.values().stream().noneMatch(o -> o.paid));
            assertNull(u.vipExpiry);
        }

        // WeChat Pay again, second plan: an order of that plan, not the first plan's kept order
        a.findViewById(R.id.weixin).performClick();
        a.findViewById(R.id.paybt).performClick();
        // Index 1 is the second plan, the one selected by the box2 click, so the new WeChat order
        // must carry that plan's id.
        Backend.waitFor(() -> { synchronized (ST) { return ST.vipOrders.values().stream().anyMatch(o -> o.userId == u.id && "wx".equals(o.channel) && o.planId == ST.vipPlans.get(1).id); } });
    }

    @Test
    public void vipPayBeforeThePlansHaveLoaded() {
        Store.User u = Backend.signIn();
        String plans = API_URL.getvipinfs;
        // Port 1 on localhost refuses connections, so the plan request fails and the screen never
        // receives plans; the finally block restores the static URL so other tests reach the stub
        // server.
        API_URL.getvipinfs = "http://127.0.0.1:1/x";
        try {
            VIPInfoActivity a = Robolectric.buildActivity(VIPInfoActivity.class).setup().get();
            // Waits until Volley has delivered the failed request, so the click below happens with
            // no plans loaded.
            Backend.waitFor(Backend::volleyIdle);
            a.findViewById(R.id.paybt).performClick();
            Backend.waitFor(Backend::volleyIdle);
            synchronized (ST) {
                // Pressing pay with no plan loaded must not create an order on the server.
                assertTrue(ST.vipOrders.values().stream().noneMatch(o -> o.userId == u.id));
            }
        } finally {
            API_URL.getvipinfs = plans;
        }
    }

    /** An intent as the WeChat app sends it to the app's wxapi entries, carrying resp. */
    static Intent fromWeChat(Class<?> entry, BaseResp resp) {
        // toBundle writes the response fields the entry activity reads back; the extras around
        // them carry the app id, SDK version, sending package and a checksum over those three
        // values.
        Bundle b = new Bundle();
        resp.toBundle(b);
        String content = "weixin://sendresp?appid=" + WXConfig.APP_ID;
        int sdk = 0x28000000;
        return new Intent(RuntimeEnvironment.getApplication(), entry).putExtras(b)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", sdk)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, sdk, "com.tencent.mm"));
    }

    @Test
    public void weChatCallbacks() {
        PayResp pay = new PayResp();
        pay.errCode = BaseResp.ErrCode.ERR_COMM;
        WXPayEntryActivity p = Robolectric.buildActivity(WXPayEntryActivity.class, fromWeChat(WXPayEntryActivity.class, pay)).setup().get();
        // A common error code is shown as a failed payment both on screen and as a toast.
        assertEquals("支付结果：失败", text(p, R.id.payrvvv));
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());

        SendAuth.Resp login = new SendAuth.Resp();
        login.errCode = BaseResp.ErrCode.ERR_OK;
        login.code = "wxcode";
        login.state = "wechat_sdk_demo_test";
        SendMessageToWX.Resp share = new SendMessageToWX.Resp();
        share.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        WXLaunchMiniProgram.Resp mini = new WXLaunchMiniProgram.Resp();
        mini.errCode = BaseResp.ErrCode.ERR_OK;
        mini.extMsg = "1";
        // A login, a cancelled share and a mini-program return each must finish the entry activity
        // without opening another screen.
        for (BaseResp resp : new BaseResp[]{login, share, mini}) {
            WXEntryActivity e = Robolectric.buildActivity(WXEntryActivity.class, fromWeChat(WXEntryActivity.class, resp)).setup().get();
            assertTrue(resp.getClass().getName(), e.isFinishing());
            assertNull(shadowOf(e).getNextStartedActivity());
        }
    }

    @Test
    public void weChatShareAnswerWithAuthDeniedClosesTheEntry() {
        SendMessageToWX.Resp share = new SendMessageToWX.Resp();
        share.errCode = BaseResp.ErrCode.ERR_AUTH_DENIED;
        WXEntryActivity e = Robolectric.buildActivity(WXEntryActivity.class, fromWeChat(WXEntryActivity.class, share)).setup().get();
        assertTrue(e.isFinishing());
    }

    @Test
    public void manageListsUsersAndLogsInAsOne() {
        Store.User u;
        synchronized (ST) {
            // The phone is "158" followed by the next id padded to eight digits, so id 42 gives
            // 15800000042, unique per run.
            u = ST.addUser("158" + String.format("%08d", ST.nextId()), MD5Util.md5("654321"));
        }
        ManageActivity a = Robolectric.buildActivity(ManageActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.listuser);
        EditText name = a.findViewById(R.id.usernamev), pw = a.findViewById(R.id.mimatext);
        // ToastUtils drops a toast within 1.5 s of its last one; a user types slower than this test
        ReflectionHelpers.setStaticField(ToastUtils.class, "lastToastTime", 0L);
        // The first click has neither field filled and the password check fires first; the second
        // fills only the password, so the user check fires.
        a.findViewById(R.id.gov).performClick();
        assertEquals("密码为空", ShadowToast.getTextOfLatestToast());
        pw.setText("admin123");
        ReflectionHelpers.setStaticField(ToastUtils.class, "lastToastTime", 0L);
        a.findViewById(R.id.gov).performClick();
        assertEquals("用户为空", ShadowToast.getTextOfLatestToast());
        name.setText("admin");
        a.findViewById(R.id.gov).performClick();
        Backend.waitFor(() -> list.getAdapter().getItemCount() > 0);
        // The admin name is kept in SpCache after a successful login, while the password key stays
        // empty.
        assertEquals("admin", SpCache.getString("m_username", ""));
        assertEquals("the password is not kept", "", SpCache.getString("m_pasword", ""));

        int last = list.getAdapter().getItemCount() - 1;
        list.scrollToPosition(last);
        // Gives the list time to lay out after scrolling, so a view holder exists for the last
        // position, where the user seeded above is expected.
        MiniProgramTest.idleFor(100);
        View row = list.findViewHolderForAdapterPosition(last).itemView;
        assertEquals("手机号：" + u.phone, ((TextView) row.findViewById(R.id.shoujihao)).getText().toString());
        assertEquals("id：" + u.id, ((TextView) row.findViewById(R.id.uidv)).getText().toString());
        // Tapping a row logs in as that user: the uid in SpCache changes to the user's id and the
        // home tabs open.
        row.performClick();
        Backend.waitFor(() -> (u.id + "").equals(SpCache.getString("uid", "")));
        assertEquals(HomeTabActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        synchronized (ST) {
            // The stored token must map to the chosen user in the server's token table.
            assertEquals(Integer.valueOf(u.id), ST.tokens.get(SpCache.getString("token", "")));
        }
    }

    @Test
    public void leftoverScreensOpen() {
        TestActivity t = Robolectric.buildActivity(TestActivity.class).setup().get();
        assertEquals("测试支付", text(t, R.id.title_bar_common_title_tv));
        Robolectric.buildActivity(Add_ErWeiMaActivity.class).setup().get();

        SuiJiShuActaivity s = Robolectric.buildActivity(SuiJiShuActaivity.class).setup().get();
        // Each of three draws must show whitespace-separated numbers, each from 1 to 10, and five
        // distinct values in the set.
        for (int round = 0; round < 3; round++) {
            s.findViewById(R.id.suijibt).performClick();
            Set<Integer> seen = new HashSet<>();
            for (String n : text(s, R.id.suijitext).trim().split("\\s+")) {
                int v = Integer.parseInt(n);
                assertTrue(v >= 1 && v <= 10);
                seen.add(v);
            }
            assertEquals("five different numbers", 5, seen.size());
        }
    }
}
