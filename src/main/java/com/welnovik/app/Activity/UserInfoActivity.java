/*
 * Shows the user's cached name, phone and email and lets them be saved to the server or the
 * password be changed. inintView fills the fields from SpCache and turns the title bar's right
 * text into a save button, which posts the three values through upuserInfo; a successful reply
 * rewrites the cached user data and closes the screen. Tapping password_change opens MyDialog with
 * the cached phone, and its callback sends a code and a new password through password_change,
 * whose 200 reply sends the user to login and broadcasts a logout event.
 */
package com.welnovik.app.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.welnovik.app.Bean.LoginBean;
import com.welnovik.app.R;
import com.welnovik.app.View.MyDialog;
import com.welnovik.app.network.API_URL;
import com.welnovik.app.network.RequestCallBack;
import com.welnovik.app.network.VolleyServiceUtil;
import com.welnovik.app.utils.MD5Util;
import com.welnovik.app.utils.SpCache;
import com.welnovik.app.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import org.simple.eventbus.EventBus;

public class  UserInfoActivity extends BaseActivity {


    @BindView(R.id.title_bar_left_iv)
    ImageView titleBarLeftIv;
    @BindView(R.id.title_bar_common_title_tv)
    TextView titleBarCommonTitleTv;
    @BindView(R.id.username)
    EditText username;
    @BindView(R.id.phole_change)
    Button pholeChange;
    @BindView(R.id.password_change)
    Button passwordChange;
    @BindView(R.id.baocun_bt)
    Button baocunBt;
    @BindView(R.id.email)
    EditText email;
    @BindView(R.id.phole)
    TextView phole;
    @BindView(R.id.title_bar_right_iv)
    TextView title_bar_right_iv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_info);
        ButterKnife.bind(this);
        setTitle("用户信息");
        inintView();
    }

    private void inintView() {
        // Missing keys fall back to empty strings, so the fields start blank rather than null.
        String username = SpCache.getString("username", "");
        String userphone = SpCache.getString("userphone", "");
        String useremail = SpCache.getString("useremail", "");
        phole.setText(userphone);
        email.setText(useremail);
        // The this prefix is needed because the local String username shadows the EditText field.
        this.username.setText(username);
        title_bar_right_iv.setVisibility(View.VISIBLE);
        title_bar_right_iv.setText("保存");
        // The save action lives on the title bar text, not on baocunBt, which onViewClicked routes
        // to its default branch.
        title_bar_right_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // UserInfoActivity.this reaches the EditText; a bare username here would resolve
                // to the enclosing method's local String.
                String usernametext = UserInfoActivity.this.username.getText().toString();
                // The phone comes from a TextView, so what is sent is the cached value shown on
                // screen.
                String phonetext = phole.getText().toString();
                String emailtext = email.getText().toString();
                    upuserInfo(phonetext, emailtext,usernametext);
            }
        });
    }


    @OnClick({R.id.password_change,R.id.phole_change,R.id.baocun_bt})
    public void onViewClicked(View view) {
        switch (view.getId()) {

            case R.id.password_change:
                final String userphone = SpCache.getString("userphone", "");
                new MyDialog(UserInfoActivity.this, new MyDialog.BuntClickPassword() {
                    @Override
                    public void onbuntclick(String mycode, String mypassword) {
                        // The dialog hands back the code first and the password second; the call
                        // swaps them to match password_change's order of new password, then code.
                        password_change( mypassword,mycode);
                    }
                }, userphone).show();

                break;

            default:
                break;
        }
    }

    private void upuserInfo(String phonetext,String emailtext,String usernametext) {
        Map<String, String> params = new HashMap<>();
        params.put("phone", phonetext);
        params.put("username", usernametext);
        params.put("email", emailtext);
        VolleyServiceUtil.getInstance(this).volleyStringPost(API_URL.upuserinfo, LoginBean.class,
                params, new RequestCallBack<LoginBean>() {
                    @Override
                    public void onSuccess(LoginBean loginbean) {
                        ToastUtil.showToast(loginbean.getMessage());
                        // The cache is rebuilt from the user the server returned, so it holds the
                        // server's values rather than what was typed; the id is stored as a
                        // string.
                        SpCache.putString("uid", "" + loginbean.getData().getUser().getId());
                        SpCache.putString("username", loginbean.getData().getUser().getUsername());
                        SpCache.putString("userphone", loginbean.getData().getUser().getPhone());
                        SpCache.putString("useremail", loginbean.getData().getUser().getEmail());
                        finish();
                    }

                    @Override
                    public void onError(VolleyError errorInfo) {

                    }

                    @Override
                    public void onFailure(String json) {
                    }
                });
    }




    private void password_change(String newpassword, String code) {
        Map<String, String> params = new HashMap<>();
        // Both values are sent as MD5 hashes, and the dialog's code goes out under the key
        // password.
        params.put("newpassword", MD5Util.md5(newpassword));
        params.put("password", MD5Util.md5(code));
        VolleyServiceUtil.getInstance(this).volleyStringPost(API_URL.password_change, LoginBean.class,
                params, new RequestCallBack<LoginBean>() {
                    @Override
                    public void onSuccess(LoginBean loginbean) {
                        ToastUtil.showToast(loginbean.getMessage());
                        // Only code 200 ends the session; any other code just shows the server
                        // message and leaves the screen open.
                        if (loginbean.getCode() == 200) {
                            Intent intent = new Intent(UserInfoActivity.this, LoginActivity.class);
                            startActivity(intent);
                            // Posts 1 under the tag longinout so subscribers to that tag learn of
                            // the password change before this screen finishes.
                            EventBus.getDefault().post(1, "longinout");
                            finish();
                        }
                    }
                    @Override
                    public void onError(VolleyError errorInfo) {
                    }
                    @Override
                    public void onFailure(String json) {

                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
