/*
 * Drives the account screens under Robolectric against the in-process server that Backend starts.
 * Each test types into fields and clicks views, then checks toasts, started intents, SpCache
 * entries and the server's Store. The helpers chain into one another: userInfo opens settings,
 * settings opens the merchant tab through myTab, and each step builds the next activity from the
 * intent the previous one started. Replies arrive on other threads, so answered and started poll
 * through Backend.waitFor, which idles the main looper between checks. The helpers that create
 * users or read SMS codes hold the Store's lock, because the server thread changes the Store too.
 */
package com.welnovik.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.welnovik.app.Activity.HomeTabActivity;
import com.welnovik.app.Activity.LoginActivity;
import com.welnovik.app.Activity.LoginActivityPhone;
import com.welnovik.app.Activity.MySetingActivity;
import com.welnovik.app.Activity.RegisterActivity;
import com.welnovik.app.Activity.UserInfoActivity;
import com.welnovik.app.Activity.YijianFanKuiActivity;
import com.welnovik.app.network.API_URL;
import com.welnovik.app.utils.MD5Util;
import com.welnovik.app.utils.SpCache;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The logins, registration, WeChat login, contact support and the settings screen. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    static { Backend.SERVER.port(); }

    /**
     * The server's own data: requests from the app change these objects, so the tests read results
     * straight from them.
     */
    private final Store store = Backend.SERVER.store;
    /**
     * Kept so that close can destroy the home screen a test opened; it stays null in tests that
     * never call myTab.
     */
    private ActivityController<HomeTabActivity> homeC;
    /**
     * Set only by settings(), and null in tests that never open the settings screen.
     */
    private ActivityController<MySetingActivity> setC;
    /**
     * Set by myTab. The server changes this object in place, so tests read edited fields such as
     * username and password from it directly.
     */
    private Store.User user;

    @After
    public void close() {
        // Settings is destroyed before home, the reverse of the order in which they were opened.
        if (setC != null) setC.pause().stop().destroy();
        if (homeC != null) homeC.pause().stop().destroy();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static void click(Activity a, int id) {
        // performClick runs the listener at once on this thread, so a check that stops before any
        // request can be asserted on the next line without waiting.
        a.findViewById(id).performClick();
    }

    /** Runs the action and waits until the app has the server's answer from url. */
    private static void answered(String url, Runnable action) {
        // Clearing the log first means a reply line left by an earlier request to the same url
        // cannot end the wait at once.
        ShadowLog.clear();
        action.run();
        // The wait ends when VolleyServiceUtil has logged a line that starts with url and contains
        // the reply marker "<------".
        Backend.waitFor(() -> ShadowLog.getLogsForTag("VolleyServiceUtil").stream()
                .anyMatch(l -> l.msg.startsWith(url) && l.msg.contains("<------")));
    }

    private static Intent started(Activity a, Class<?> expected) {
        // peek leaves the intent queued for the get below; waiting first covers activities that a
        // network callback starts later.
        Backend.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent i = shadowOf(a).getNextStartedActivity();
        // Only the target class is checked; callers build that activity from the returned intent,
        // so its extras carry over.
        assertEquals(expected.getName(), i.getComponent().getClassName());
        return i;
    }

    private Store.User newUser() {
        synchronized (store) {
            // The phone is 137 plus the store's next id padded to eight digits (id 42 gives
            // 13700000042), so each test gets its own user. The password is stored as the MD5 of
            // 123456, the same form the store keeps after registration.
            return store.addUser("137" + String.format("%08d", store.nextId()), MD5Util.md5("123456"));
        }
    }

    private String smsCode(String phone, String type) {
        synchronized (store) {
            // Codes are keyed by phone and a type digit joined by "#". These tests use 1 for SMS
            // login, 2 for registration and 3 for a password change. The lookup throws
            // NullPointerException if no code was sent for that key.
            return store.sms.get(phone + "#" + type).code;
        }
    }

    private void assertLoggedIn(Store.User u) {
        // The token saved in SpCache must map to this user's id on the server, which proves the
        // app stored the token the server issued.
        assertEquals(Integer.valueOf(u.id), store.tokens.get(SpCache.getString("token", "")));
        assertEquals(u.id + "", SpCache.getString("uid", ""));
        assertEquals(u.id + "", SpCache.getString("useruid", ""));
        assertEquals(u.phone, SpCache.getString("userphone", ""));
    }

    private LoginActivity login() {
        // setup() runs create, start and resume. close never tears this screen down.
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /** A fresh signed-in user on HomeTabActivity's 商户 tab (My_Fragment). */
    private HomeTabActivity myTab() {
        // signIn writes the token and ids into SpCache as a login would, so HomeTabActivity starts
        // signed in.
        user = Backend.signIn();
        // Marks the first-run checklist as seen, so no checklist dialog covers the merchant tab.
        SpCache.putString("jianceshixiang", "1");
        homeC = Robolectric.buildActivity(HomeTabActivity.class).setup();
        homeC.get().findViewById(R.id.tab_my).performClick();
        // Idling runs the fragment switch that the tab click posted, so My_Fragment's views exist
        // before callers look them up.
        shadowOf(Looper.getMainLooper()).idle();
        return homeC.get();
    }

    private MySetingActivity settings() {
        HomeTabActivity home = myTab();
        click(home, R.id.frag_seting);
        setC = Robolectric.buildActivity(MySetingActivity.class, started(home, MySetingActivity.class)).setup();
        return setC.get();
    }

    private UserInfoActivity userInfo() {
        MySetingActivity s = settings();
        click(s, R.id.seting_userinfo);
        return Robolectric.buildActivity(UserInfoActivity.class, started(s, UserInfoActivity.class)).setup().get();
    }

    @Test
    public void passwordLoginChecksFieldsRefusesWrongPasswordAndStoresUser() {
        Store.User u = newUser();
        LoginActivity a = login();
        type(a, R.id.act_login_username_et, u.phone);
        click(a, R.id.login);
        // With no password typed, login stops before any request and only shows a toast.
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        ((CheckBox) a.findViewById(R.id.ischeck)).setChecked(true);
        type(a, R.id.act_login_password_et, "654321");
        // A wrong password does reach the server, so the test waits for the reply before asserting
        // that nothing started and no token was saved.
        answered(API_URL.Login, () -> click(a, R.id.login));
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals("", SpCache.getString("token", ""));

        type(a, R.id.act_login_password_et, "123456");
        // Not wrapped in answered: started waits for HomeTabActivity instead.
        click(a, R.id.login);
        started(a, HomeTabActivity.class);
        // After opening home, the login screen finishes itself.
        assertTrue(a.isFinishing());
        assertLoggedIn(u);
    }

    @Test
    public void trialButtonLogsIntoDemoShop() {
        LoginActivity a = login();
        // The trial button needs no input and signs in as the shop with Store.DEMO_PHONE.
        click(a, R.id.login_ty);
        started(a, HomeTabActivity.class);
        assertLoggedIn(store.userByPhone(Store.DEMO_PHONE));
    }

    @Test
    public void smsCodeLoginStoresUser() {
        Store.User u = newUser();
        LoginActivity login = login();
        click(login, R.id.act_login_with_phone_bt);
        LoginActivityPhone a = Robolectric.buildActivity(LoginActivityPhone.class,
                started(login, LoginActivityPhone.class)).setup().get();
        type(a, R.id.act_login_username_et, u.phone);
        ((CheckBox) a.findViewById(R.id.ischeck)).setChecked(true);
        // Phone given but no code: the app refuses locally with a toast.
        click(a, R.id.act_login_sign_in_bt);
        assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
        // The server records a code under the phone and type 1, and smsCode reads it back.
        answered(API_URL.sendSMS, () -> click(a, R.id.sendmsgv));
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
        type(a, R.id.act_login_verify_code_et, smsCode(u.phone, "1"));
        click(a, R.id.act_login_sign_in_bt);
        started(a, HomeTabActivity.class);
        assertLoggedIn(u);
    }

    @Test
    public void registerWithSmsCodeThenLogIn() {
        String phone;
        synchronized (store) {
            // The 136 prefix keeps this number apart from newUser's 137 and signIn's 139, so the
            // phone is not yet in the store.
            phone = "136" + String.format("%08d", store.nextId());
        }
        LoginActivity login = login();
        click(login, R.id.act_login_register_with_phone_bt);
        RegisterActivity r = Robolectric.buildActivity(RegisterActivity.class,
                started(login, RegisterActivity.class)).setup().get();
        type(r, R.id.act_login_username_et, phone);
        type(r, R.id.act_login_password_et, "abc12345");
        ((CheckBox) r.findViewById(R.id.ischeck)).setChecked(true);
        click(r, R.id.login);
        assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
        answered(API_URL.sendSMS, () -> click(r, R.id.sendmsg));
        type(r, R.id.act_login_codemsg_et, smsCode(phone, "2"));
        click(r, R.id.login);
        // Registration ends by starting LoginActivity; that intent is reused below to build the
        // login screen.
        Intent back = started(r, LoginActivity.class);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        // The server keeps the MD5 of the password typed at registration.
        assertEquals(MD5Util.md5("abc12345"), store.userByPhone(phone).password);

        LoginActivity a = Robolectric.buildActivity(LoginActivity.class, back).setup().get();
        type(a, R.id.act_login_username_et, phone);
        type(a, R.id.act_login_password_et, "abc12345");
        ((CheckBox) a.findViewById(R.id.ischeck)).setChecked(true);
        click(a, R.id.login);
        started(a, HomeTabActivity.class);
        assertLoggedIn(store.userByPhone(phone));
    }

    @Test
    public void wechatLoginWithoutWechatInstalledSaysSo() {
        LoginActivity a = login();
        // No WeChat client exists under Robolectric, so WeChat login stops with a toast, starts
        // nothing and stores no token.
        click(a, R.id.wx_login);
        assertEquals("您的设备未安装微信客户端", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals("", SpCache.getString("token", ""));
    }

    @Test
    public void contactSupportFromLoginAndMyTabCopiesWechatId() {
        HomeTabActivity home = myTab();
        // Contact support opens from both the merchant tab and the login screen; the tab path only
        // checks that the activity starts.
        click(home, R.id.frag_yijian);
        started(home, YijianFanKuiActivity.class);

        LoginActivity login = login();
        click(login, R.id.lianxikefu);
        YijianFanKuiActivity a = Robolectric.buildActivity(YijianFanKuiActivity.class,
                started(login, YijianFanKuiActivity.class)).setup().get();
        // The copy button puts the support WeChat id on the system clipboard, which the shadow
        // clipboard lets the test read back.
        click(a, R.id.fuzhiwx);
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        ClipboardManager clip = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("13000000000", clip.getPrimaryClip().getItemAt(0).getText().toString());
        // Opening WeChat fails with a toast because no client is installed.
        click(a, R.id.dakaiweixin);
        assertEquals("没有安装微信", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void editNameAndEmail() {
        UserInfoActivity a = userInfo();
        assertEquals(user.phone, ((TextView) a.findViewById(R.id.phole)).getText().toString());
        // My_Fragment masks the name with substring(len - 4): the server refuses shorter names.
        type(a, R.id.username, "王五");
        // A two-character name is refused: the screen stays open and username keeps its starting
        // value, the phone.
        answered(API_URL.upuserinfo, () -> click(a, R.id.title_bar_right_iv));
        assertFalse(a.isFinishing());
        assertEquals(user.phone, user.username);

        type(a, R.id.username, "王五的小吃店");
        type(a, R.id.email, "wang@example.com");
        // A longer name plus an email is accepted. The screen finishes only after the successful
        // reply, so waiting on isFinishing also waits for the reply.
        click(a, R.id.title_bar_right_iv);
        Backend.waitFor(a::isFinishing);
        // showedToast searches every toast shown, not just the latest one.
        assertTrue(ShadowToast.showedToast("修改成功"));
        assertEquals("王五的小吃店", user.username);
        assertEquals("wang@example.com", user.email);
        // Besides the server, the app also writes the new values into SpCache.
        assertEquals("王五的小吃店", SpCache.getString("username", ""));
        assertEquals("wang@example.com", SpCache.getString("useremail", ""));
    }

    @Test
    public void changePasswordWithSmsCodeSendsUserToLogin() {
        UserInfoActivity a = userInfo();
        click(a, R.id.password_change);
        // The password change is a dialog over UserInfoActivity; ShadowDialog returns the one just
        // shown.
        Dialog d = ShadowDialog.getLatestDialog();
        answered(API_URL.sendSMS, () -> d.findViewById(R.id.sendmsgv).performClick());
        ((EditText) d.findViewById(R.id.yzme)).setText(smsCode(user.phone, "3"));
        ((EditText) d.findViewById(R.id.new_passwd)).setText("654321");
        ((EditText) d.findViewById(R.id.re_newpasswd)).setText("654320");
        // Repeats that differ are rejected locally, before any request.
        d.findViewById(R.id.dialog_common_ensure).performClick();
        assertEquals("两次密码输入不一致", ShadowToast.getTextOfLatestToast());

        ((EditText) d.findViewById(R.id.re_newpasswd)).setText("654321");
        // With matching passwords the server stores the MD5 of the new password. The app then
        // opens login and finishes user info, settings and home.
        d.findViewById(R.id.dialog_common_ensure).performClick();
        started(a, LoginActivity.class);
        assertEquals(MD5Util.md5("654321"), user.password);
        assertTrue(a.isFinishing());
        assertTrue("home closed by longinout", homeC.get().isFinishing());
        assertTrue(setC.get().isFinishing());
    }

    @Test
    public void logOutClearsStoredUserAndClosesHome() {
        MySetingActivity s = settings();
        // Captured before logout, so the test can check afterwards that the server dropped this
        // token.
        String token = SpCache.getString("token", "");
        click(s, R.id.seting_loginout);
        started(s, LoginActivity.class);
        assertEquals("", SpCache.getString("token", ""));
        assertEquals("", SpCache.getUserId());
        assertFalse(store.tokens.containsKey(token));
        assertTrue(homeC.get().isFinishing());
        assertTrue(s.isFinishing());
    }

    @Test
    public void deleteAccountAsksPasswordTwiceConfirmed() {
        MySetingActivity s = settings();
        click(s, R.id.seting_deletuser);
        // The first dialog only confirms the intent; its ensure button opens the password dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_common_ensure).performClick();
        Dialog psw = ShadowDialog.getLatestDialog();
        // An empty password gives a toast and leaves the password dialog open.
        psw.findViewById(R.id.dialog_common_ensure).performClick();
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        assertTrue(psw.isShowing());
        ((EditText) psw.findViewById(R.id.pswv)).setText("000000");
        // A wrong password reaches the server and is refused: the user remains and settings stays
        // open.
        answered(API_URL.deleteAccount, () -> psw.findViewById(R.id.dialog_common_ensure).performClick());
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertTrue(store.users.containsKey(user.id));
        assertFalse(s.isFinishing());

        // The whole flow is repeated from the settings item with the right password.
        click(s, R.id.seting_deletuser);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_common_ensure).performClick();
        Dialog psw2 = ShadowDialog.getLatestDialog();
        ((EditText) psw2.findViewById(R.id.pswv)).setText("123456");
        psw2.findViewById(R.id.dialog_common_ensure).performClick();
        // On success the server removes the user, the token is cleared and the app returns to
        // login, finishing home.
        started(s, LoginActivity.class);
        assertTrue(ShadowToast.showedToast("账号已注销"));
        assertFalse(store.users.containsKey(user.id));
        assertEquals("", SpCache.getString("token", ""));
        assertTrue(homeC.get().isFinishing());
    }
}
