package com.welnovik.app.Activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.android.volley.VolleyError;
import com.welnovik.app.Bean.LoginBean;
import com.welnovik.app.R;
import com.welnovik.app.network.API_URL;
import com.welnovik.app.network.RequestCallBack;
import com.welnovik.app.network.VolleyServiceUtil;
import com.welnovik.app.utils.SpCache;
import com.welnovik.app.utils.ToastUtil;
import com.welnovik.app.wxapi.WXConfig;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

public class LoginActivityPhone extends BaseActivity implements View.OnClickListener {
    EditText act_login_username_etV, act_login_verify_code_etV;
    TextView act_login_sign_in_btV, act_login_register_with_phone_btV;
    View wx_loginV;
    TextView sendmsgvV;
    boolean isSendRuning;
    CountDownTimer countDownTimer;
    CheckBox ischeckV;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setactionBarb(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        setContentView(R.layout.login_activity_phone);
        setTitle("登录");
        inintView();
    }

    private void inintView() {
        ischeckV = findViewById(R.id.ischeck);
        findViewById(R.id.yingsi).setOnClickListener(this);
        findViewById(R.id.userxieyi).setOnClickListener(this);
        findViewById(R.id.headerroot).setBackgroundColor(Color.parseColor("#00000000"));
        act_login_username_etV = findViewById(R.id.act_login_username_et);
        act_login_verify_code_etV = findViewById(R.id.act_login_verify_code_et);
        act_login_sign_in_btV = findViewById(R.id.act_login_sign_in_bt);
        wx_loginV = findViewById(R.id.wx_login);
        act_login_register_with_phone_btV = findViewById(R.id.act_login_register_with_phone_bt);
        act_login_register_with_phone_btV.setOnClickListener(this);
        act_login_sign_in_btV.setOnClickListener(this);
        wx_loginV.setOnClickListener(this);
         sendmsgvV = findViewById(R.id.sendmsgv);
        sendmsgvV.setOnClickListener(this);
        String userphone = SpCache.getString("userphone", "");
        act_login_username_etV.setText(userphone);
    }

    /**
     * 登录
     */
    private void logindata(String username, String psd, String smsCode) {
        Map<String, String> map = new HashMap<>();
        map.put("phone", username);
        map.put("password", psd);
        map.put("smsCode", smsCode);
        VolleyServiceUtil.getInstance(this).volleyStringPost(API_URL.Login, LoginBean.class, map, new RequestCallBack<LoginBean>() {
            @Override
            public void onError(VolleyError errorInfo) {
            }

            @Override
            public void onSuccess(LoginBean result) {
                SpCache.putString("token", result.getData().getToken());
                JPushInterface.setAlias(LoginActivityPhone.this, 0, result.getData().getUser().getId() + "");
                SpCache.putString("uid", result.getData().getUser().getId() + "");
                SpCache.putString("username", result.getData().getUser().getUsername());
                SpCache.putString("userphone", result.getData().getUser().getPhone());
                SpCache.putString("useremail", result.getData().getUser().getEmail());
                SpCache.putString("useruid", result.getData().getUser().getId() + "");
                Intent newintent = new Intent(LoginActivityPhone.this, HomeTabActivity.class);
                startActivity(newintent);
                finish();
            }

            @Override
            public void onFailure(String json) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.yingsi:
                Intent yingsiIntent=new Intent(this, NewWebActivity.class);
                yingsiIntent.putExtra("url", API_URL.AppPrivacyxiey);
                startActivity(yingsiIntent);
                break;
            case R.id.userxieyi:
                Intent intent=new Intent(this, NewWebActivity.class);
                intent.putExtra("url", API_URL.AppPrivacy);
                startActivity(intent);
                break;
            case R.id.act_login_sign_in_bt:
                if (TextUtils.isEmpty(act_login_username_etV.getText().toString())) {
                    ToastUtil.showToast("手机号不能为空");
                    return;
                }
                if (act_login_username_etV.getText().toString().length() != 11) {
                    ToastUtil.showToast("填写11位手机号");
                    return;
                }
                if (TextUtils.isEmpty(act_login_verify_code_etV.getText().toString())) {
                    ToastUtil.showToast("验证码不能为空");
                    return;
                }
                if (!ischeckV.isChecked()) {
                    Toast.makeText(this, "请确认同意用户协议", Toast.LENGTH_LONG).show();
                    return;
                }
                logindata(act_login_username_etV.getText().toString(), "", act_login_verify_code_etV.getText().toString());
                break;
            case R.id.sendmsgv:
                if (TextUtils.isEmpty(act_login_username_etV.getText().toString())) {
                    ToastUtil.showToast("手机号不能为空");
                    return;
                }
                getMsg(this,sendmsgvV,act_login_username_etV.getText().toString());
                break;
            case R.id.act_login_register_with_phone_bt:
                startActivity(new Intent(this, RegisterActivity.class));
                break;
            case R.id.act_login_with_phone_bt:
                startActivity(new Intent(this, LoginActivityPhone.class));
                break;
            case R.id.wx_login:
                IWXAPI api = WXAPIFactory.createWXAPI(this, WXConfig.APP_ID, false);
                api.registerApp(WXConfig.APP_ID);
                if (!api.isWXAppInstalled()) {
                    //提醒用户没有安装微信
                    Toast.makeText(this, "您的设备未安装微信客户端", Toast.LENGTH_SHORT).show();
                } else {
                    final SendAuth.Req req = new SendAuth.Req();
                    req.scope = "snsapi_userinfo";
                    req.state = "wechat_sdk_demo_test";
                    api.sendReq(req);
                }

                break;
        }
    }
    /**
     * 获取验证码
     */
    private void getMsg(final Context Mcontext, final TextView sendCodeBT, String phone) {
        startCountdown(sendCodeBT);
        Map<String, String> map = new HashMap<>();
        map.put("phone", phone);
        map.put("type", "1");
        VolleyServiceUtil.getInstance(Mcontext).volleyStringPost(API_URL.sendSMS, LoginBean.class, map, new RequestCallBack<LoginBean>() {
            @Override
            public void onError(VolleyError errorInfo) {
            }

            @Override
            public void onSuccess(LoginBean result) {
                ToastUtil.showToast("发送成功");
            }

            @Override
            public void onFailure(String json) {
            }
        });
    }
    public void startCountdown(final TextView textView) {
        if (countDownTimer == null) {
            countDownTimer = new CountDownTimer(60100, 1000) {
                public void onTick(long millisUntilFinished) {
                    isSendRuning = true;
                    textView.setText(String.format("(%ds)重新获取".toLowerCase(), (int) millisUntilFinished / 1000));
                }

                public void onFinish() {
                    isSendRuning = false;
                    textView.setText("获取验证码");
                    setCodeBTClickable(true, textView);
                }
            };
        }
        countDownTimer.start();
        setCodeBTClickable(false, textView);
    }
    private void setCodeBTClickable(final boolean isClickable, TextView textView) {
        textView.setClickable(isClickable);
        textView.setEnabled(isClickable);
        if (isClickable) {
            textView.requestFocus();
        }
    }
}
