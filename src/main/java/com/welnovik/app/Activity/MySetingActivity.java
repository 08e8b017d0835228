/*
 * Shows three settings entries and runs log-out and account deletion through server requests. Both
 * paths end in tuichu, which empties the stored token and uid, posts the "longinout" event and
 * switches to the login screen. Deleting the account takes two dialogs in sequence: a
 * confirmation, then a password prompt whose text is sent as an MD5 digest. The screen registers
 * on the default EventBus in onCreate and unregisters in onDestroy, so it also closes when another
 * screen posts "longinout".
 */
package com.welnovik.app.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.android.volley.VolleyError;
import com.welnovik.app.Bean.LoginBean;
import com.welnovik.app.R;
import com.welnovik.app.View.DeletUserDialog;
import com.welnovik.app.View.DeletUserPswDialog;
import com.welnovik.app.network.API_URL;
import com.welnovik.app.network.RequestCallBack;
import com.welnovik.app.network.VolleyServiceUtil;
import com.welnovik.app.utils.MD5Util;
import com.welnovik.app.utils.SpCache;
import com.welnovik.app.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * Settings: account info, log out, delete account. Opened by My_Fragment for request 23; it sets
 * no result.
 */
public class MySetingActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_seting_activity);
        setTitle("设置");
        // Paired with the unregister in onDestroy; between the two, the loginout subscriber below
        // receives every "longinout" post.
        EventBus.getDefault().register(this);
        findViewById(R.id.seting_userinfo).setOnClickListener(this);
        findViewById(R.id.seting_loginout).setOnClickListener(this);
        findViewById(R.id.seting_deletuser).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.seting_userinfo:
                startActivity(new Intent(this, UserInfoActivity.class));
                break;
            case R.id.seting_loginout:
                loginOut();
                break;
            case R.id.seting_deletuser:
                // The password dialog opens only after this dialog's OK, and deleteAccount runs
                // only with the password entered there.
                new DeletUserDialog(this) {
                    @Override
                    public void onOkbt() {
                        new DeletUserPswDialog(MySetingActivity.this) {
                            @Override
                            public void onOkbt(String psw) {
                                deleteAccount(psw);
                            }
                        }.show();
                    }
                }.show();
                break;
        }
    }

    /**
     * The stored user is cleared whatever the server answers, so a failed request cannot keep
     * the user logged in.
     */
    private void loginOut() {
        // Only the user id is sent, and the reply body is never read on this path.
        Map<String, String> params = new HashMap<>();
        params.put("userId", SpCache.getUserId());
        showLoading();
        VolleyServiceUtil.getInstance(this).volleyStringPost(API_URL.Login_out, LoginBean.class,
                params, new RequestCallBack<LoginBean>() {
                    @Override
                    public void onSuccess(LoginBean result) {
                        cancelLoading();
                        tuichu();
                    }

                    @Override
                    public void onFailure(String json) {
                        cancelLoading();
                        tuichu();
                    }

                    @Override
                    public void onError(VolleyError error) {
                        cancelLoading();
                        tuichu();
                    }
                });
    }

    private void deleteAccount(String psw) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", SpCache.getUserId());
        // The password is sent as the digest from MD5Util, not as typed.
        params.put("password", MD5Util.md5(psw));
        showLoading();
        VolleyServiceUtil.getInstance(this).volleyStringPost(API_URL.deleteAccount, LoginBean.class,
                params, new RequestCallBack<LoginBean>() {
                    @Override
                    public void onSuccess(LoginBean result) {
                        cancelLoading();
                        // The server message is toasted before the session is dropped, so it stays
                        // visible while the login screen opens.
                        ToastUtil.showToast(result.getMessage());
                        tuichu();
                    }

                    @Override
                    public void onFailure_entity(LoginBean result) {
                        // An error body from the server keeps the account and the session; the
                        // user only sees the server's message.
                        ToastUtil.showToast(result.getMessage());
                    }

                    @Override
                    public void onFailure(String json) {
                        // The remaining failure paths only close the loading dialog and leave the
                        // session as it is.
                        cancelLoading();
                    }

                    @Override
                    public void onError(VolleyError error) {
                        cancelLoading();
                    }
                });
    }

    /**
     * Clears the stored user, closes the home screen (HomeTabActivity listens to "longinout")
     * and opens the login screen.
     */
    private void tuichu() {
        // Empty strings, not removal: MainActivity treats an empty token or user id as logged out
        // and sends the next launch to LoginActivity.
        SpCache.putString("token", "");
        SpCache.putString("uid", "");
        // Posted before finish so HomeTabActivity closes too; the int payload 1 is ignored by the
        // loginout subscriber shown here.
        EventBus.getDefault().post(1, "longinout");
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }

    /**
     * UserInfoActivity posts "longinout" after a password change and opens the login screen;
     * this screen closes too.
     */
    @Subscriber(tag = "longinout")
    public void loginout(int b) {
        // Also runs for the post that tuichu in this same screen makes just before its own finish.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters after super.onDestroy, which has already dismissed any loading dialog
        // through BaseActivity.
        EventBus.getDefault().unregister(this);
    }
}
