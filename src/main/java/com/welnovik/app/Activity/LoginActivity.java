package com.welnovik.app.Activity;

import android.content.Intent;
import android.os.Bundle;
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

import cn.jpush.android.api.JPushInterface;

import com.android.volley.VolleyError;
import com.welnovik.app.Bean.LoginBean;
import com.welnovik.app.R;
import com.welnovik.app.network.API_URL;
import com.welnovik.app.network.RequestCallBack;
import com.welnovik.app.network.VolleyServiceUtil;
import com.welnovik.app.utils.MD5Util;
import com.welnovik.app.utils.SpCache;
import com.welnovik.app.utils.ToastUtil;
import com.welnovik.app.wxapi.WXConfig;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
    EditText act_login_username_etV, act_login_password_etV;
    TextView act_login_with_phone_btV, act_login_register_with_phone_btV;
    View wx_loginV,loginV;
    CheckBox ischeckV;
    ImageView mimalook;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setactionBarb(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        setContentView(R.layout.login_activity);
        setTitle("登录");
        inintView();
    }

    private void inintView() {
        ischeckV = findViewById(R.id.ischeck);
        findViewById(R.id.yingsi).setOnClickListener(this);
        findViewById(R.id.userxieyi).setOnClickListener(this);
        act_login_username_etV = findViewById(R.id.act_login_username_et);
        act_login_password_etV = findViewById(R.id.act_login_password_et);
        mimalook = findViewById(R.id.mimalook);
        mimalook.setOnClickListener(this);
        loginV = findViewById(R.id.login);
        act_login_with_phone_btV = findViewById(R.id.act_login_with_phone_bt);
        wx_loginV = findViewById(R.id.wx_login);
        act_login_register_with_phone_btV = findViewById(R.id.act_login_register_with_phone_bt);
        act_login_register_with_phone_btV.setOnClickListener(this);
        act_login_with_phone_btV.setOnClickListener(this);
        findViewById(R.id.login_ty).setOnClickListener(this);
        findViewById(R.id.lianxikefu).setOnClickListener(this);
        wx_loginV.setOnClickListener(this);
        loginV.setOnClickListener(this);
        String userphone = SpCache.getString("userphone", "");
        act_login_username_etV.setText(userphone);
    }

    /**
     * 登录
     */
    private void logindata(String username, String psd) {
        Map<String, String> map = new HashMap<>();
        map.put("phone", username);
        map.put("password", psd);
        VolleyServiceUtil.getInstance(this).volleyStringPost(API_URL.Login, LoginBean.class, map, new RequestCallBack<LoginBean>() {
            @Override
            public void onError(VolleyError errorInfo) {
            }

            @Override
            public void onSuccess(LoginBean result) {
                SpCache.putString("token", result.getData().getToken());
                SpCache.putString("uid", result.getData().getUser().getId() + "");
                JPushInterface.setAlias(LoginActivity.this, 0, result.getData().getUser().getId() + "");
                SpCache.putString("username", result.getData().getUser().getUsername());
                SpCache.putString("userphone", result.getData().getUser().getPhone());
                SpCache.putString("useremail", result.getData().getUser().getEmail());
                SpCache.putString("useruid", result.getData().getUser().getId() + "");
                Intent newintent = new Intent(LoginActivity.this, HomeTabActivity.class);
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
            case R.id.login_ty:
                logindata("13800000000",MD5Util.md5("123456"));
                break;
            case R.id.login:
                if (TextUtils.isEmpty(act_login_username_etV.getText().toString())) {
                    ToastUtil.showToast("手机号不能为空");
                    return;
                }
                if (act_login_username_etV.getText().toString().length() != 11) {
                    ToastUtil.showToast("填写11位手机号");
                    return;
                }
                if (TextUtils.isEmpty(act_login_password_etV.getText().toString())) {
                    ToastUtil.showToast("密码不能为空");
                    return;
                }
                if (act_login_password_etV.getText().toString().length()<6) {
                    ToastUtil.showToast("请填写6位以上密码");
                    return;
                }
                if (!ischeckV.isChecked()) {
                    Toast.makeText(this, "请确认同意用户协议", Toast.LENGTH_LONG).show();
                    return;
                }
                String md5 = MD5Util.md5(act_login_password_etV.getText().toString());
                logindata(act_login_username_etV.getText().toString(), md5);
                break;
            case R.id.mimalook:
                setPasswordEye(act_login_password_etV);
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
            case R.id.lianxikefu:
                Intent kefuIntent=new Intent(this, YijianFanKuiActivity.class);
                startActivity(kefuIntent);
                break;
        }
    }
    private void setPasswordEye(EditText editText) {
        if (InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD == editText.getInputType()) {
            editText.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
            editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
            mimalook.setImageResource(R.mipmap.mimaxs);
        } else {
            editText.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            mimalook.setImageResource(R.mipmap.mimaxs2);
        }
        editText.setSelection(editText.getText().toString().length());
    }
}
