/*
 * Registration screen that collects a phone number, password and SMS code, checks them locally and
 * posts them to the register endpoint with the password MD5-hashed. Every wired view sends its
 * clicks to onClick, which dispatches by id to opening a web page, toggling password visibility,
 * requesting an SMS code or submitting. Requesting a code starts a countdown that disables the
 * send view until the countdown ends. A successful registration opens LoginActivity and closes
 * this screen, while the failure and error callbacks do nothing.
 */
package com.welnovik.app.Activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.welnovik.app.Bean.LoginBean;
import com.welnovik.app.R;
import com.welnovik.app.network.API_URL;
import com.welnovik.app.network.RequestCallBack;
import com.welnovik.app.network.VolleyServiceUtil;
import com.welnovik.app.utils.MD5Util;
import com.welnovik.app.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {
    EditText act_login_username_etV, act_login_password_etV, act_login_verify_code_etV;
    ImageView mimalook;
    CheckBox ischeckV;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setactionBarb(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        setContentView(R.layout.register_activity);
        setTitle("注册");
        // Must run after setContentView, because findViewById searches only the layout that is
        // already set.
        inintView();
    }

    private void inintView() {
        ischeckV = findViewById(R.id.ischeck);
        findViewById(R.id.yingsi).setOnClickListener(this);
        findViewById(R.id.userxieyi).setOnClickListener(this);
        mimalook = findViewById(R.id.mimalook);
        mimalook.setOnClickListener(this);
        act_login_username_etV = findViewById(R.id.act_login_username_et);
        act_login_password_etV = findViewById(R.id.act_login_password_et);
        act_login_verify_code_etV = findViewById(R.id.act_login_codemsg_et);
        // "#00000000" has zero alpha, so the header is fully transparent.
        findViewById(R.id.headerroot).setBackgroundColor(Color.parseColor("#00000000"));
        // The field is declared further down in the class but is assigned here; onClick and getMsg
        // rely on it being set.
        sendmsgvV = findViewById(R.id.sendmsg);
        findViewById(R.id.login).setOnClickListener(this);
        sendmsgvV.setOnClickListener(this);
    }

    /**
     * Sends the three values exactly as given, so the caller must already have hashed the
     * password.
     */
    private void logindata(String phone, String password, String smsCode) {
        Map<String, String> map = new HashMap<>();
        map.put("phone", phone);
        map.put("password", password);
        map.put("smsCode", smsCode);
        VolleyServiceUtil.getInstance(this).volleyStringPost(API_URL.Register, LoginBean.class, map, new RequestCallBack<LoginBean>() {
            @Override
            public void onSuccess(LoginBean info) {
                ToastUtil.showToast("注册成功");
                Intent intent = new Intent(
                        RegisterActivity.this, LoginActivity.class
                );
                startActivity(intent);
                // Finishing here removes this screen from the back stack, so pressing back on the
                // login screen does not return to registration.
                RegisterActivity.this.finish();
            }

            @Override
            public void onFailure(String errCode) {

            }

            @Override
            public void onError(VolleyError errorInfo) {

            }
        });
    }

    private void setPasswordEye(EditText et) {
        // The comparison is on the whole input type, so any value other than exactly the
        // visible-password variation takes the else branch.
        if (InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD == et.getInputType()) {
            et.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
            et.setTransformationMethod(PasswordTransformationMethod.getInstance());
            mimalook.setImageResource(R.mipmap.mimaxs);
        } else {
            // 0x80 OR 0x90 gives 0x90, which equals TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, so the
            // next press matches the if branch and hides the text again.
            et.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD |
                    InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            et.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            mimalook.setImageResource(R.mipmap.mimaxs2);
        }
        // Changing the input type can move the cursor, so this puts it back at the end of the
        // text.
        et.setSelection(et.getText().toString().length());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.yingsi:
                Intent yingsiIntent = new Intent(this, NewWebActivity.class);
                yingsiIntent.putExtra("url", API_URL.AppPrivacyxiey);
                startActivity(yingsiIntent);
                break;
            case R.id.userxieyi:
                Intent xieyiIntent = new Intent(this, NewWebActivity.class);
                xieyiIntent.putExtra("url", API_URL.AppPrivacy);
                startActivity(xieyiIntent);
                break;
            case R.id.mimalook:
                setPasswordEye(act_login_password_etV);
                break;
            case R.id.sendmsg:
                // Requesting a code checks only that the phone field is not empty; the
                // 11-character check happens only on submit.
                if (TextUtils.isEmpty(act_login_username_etV.getText().toString())) {
                    ToastUtil.showToast("手机号不能为空");
                } else {
                    getMsg(this, sendmsgvV, act_login_username_etV.getText().toString());
                }
                break;
            case R.id.login:
                // The checks run in order and only the first failure is shown, so a 7-digit phone
                // number with an empty password reports the length problem only.
                if (TextUtils.isEmpty(act_login_username_etV.getText().toString())) {
                    ToastUtil.showToast("手机号不能为空");
                } else if (act_login_username_etV.getText().toString().length() != 11) {
                    ToastUtil.showToast("填写11位手机号");
                } else if (TextUtils.isEmpty(act_login_password_etV.getText().toString())) {
                    ToastUtil.showToast("密码不能为空");
                } else if (act_login_password_etV.getText().toString().length() < 6) {
                    ToastUtil.showToast("请填写6位以上密码");
                } else if (TextUtils.isEmpty(act_login_verify_code_etV.getText().toString())) {
                    ToastUtil.showToast("验证码不能为空");
                } else if (!ischeckV.isChecked()) {
                    Toast.makeText(this, "请确认同意用户协议", Toast.LENGTH_LONG).show();
                } else {
                    // Only the MD5 hash of the password is sent; the length check above runs on
                    // the plain text before hashing.
                    String password = MD5Util.md5(act_login_password_etV.getText().toString());
                    logindata(act_login_username_etV.getText().toString(), password, act_login_verify_code_etV.getText().toString());
                }
                break;
        }
    }

    TextView sendmsgvV;

    private void getMsg(Context Mcontext, TextView sendmsg, String phone) {
        // The countdown starts before the request is sent, so the send view stays disabled for the
        // full period even if the request fails.
        startCountdown(sendmsg);
        Map<String, String> map = new HashMap<>();
        map.put("phone", phone);
        // The value "2" is sent as-is with the phone number.
        map.put("type", "2");
        VolleyServiceUtil.getInstance(Mcontext).volleyStringPost(API_URL.sendSMS, LoginBean.class, map, new RequestCallBack<LoginBean>() {
            @Override
            public void onSuccess(LoginBean info) {
                ToastUtil.showToast("发送成功");
            }

            @Override
            public void onFailure(String errCode) {

            }

            @Override
            public void onError(VolleyError errorInfo) {

            }
        });
    }

    /**
     * Created on first use and reused for every later request; isSendRuning is true while the
     * timer ticks and false once it finishes.
     */
    CountDownTimer countDownTimer;
    boolean isSendRuning;

    public void startCountdown(final TextView sendcode) {
        //参数1 参数2为总时间 间隔时间
        if (countDownTimer == null) {
            // The first tick fires with about 60100 ms left, which the formatted label shows as 60
            // seconds.
            countDownTimer = new CountDownTimer(60100, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    isSendRuning = true;
                    // The cast applies before the division, so the long is cast to int and then
                    // divided as an integer: 59500 becomes 59.
                    sendcode.setText(String.format("(%ds)重新获取".toLowerCase(), (int) millisUntilFinished / 1000));
                }

                @Override
                public void onFinish() {
                    isSendRuning = false;
                    sendcode.setText("获取验证码");
                    setCodeBTClickable(true, sendcode);
                }
            };
        }
        // Calling start on the existing timer restarts it from the full duration.
        countDownTimer.start();
        setCodeBTClickable(false, sendcode);
    }

    /**
     * Both clickable and enabled are set, so the view neither reacts to taps nor looks active
     * while the countdown runs.
     */
    private void setCodeBTClickable(boolean clickable, TextView sendcode) {
        sendcode.setClickable(clickable);
        sendcode.setEnabled(clickable);
        if (clickable) {
            sendcode.requestFocus();
        }
    }
}
