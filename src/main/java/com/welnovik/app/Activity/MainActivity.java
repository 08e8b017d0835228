package com.welnovik.app.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.welnovik.app.MyAppLication;
import com.welnovik.app.Receiver.QianService;
import com.welnovik.app.View.FirstPrivacyDialog;
import com.welnovik.app.utils.SpCache;

/**
 * Launcher. On first run it asks for consent to the privacy policy, then opens the home tabs when
 * a user is stored, or the login screen otherwise. It has no layout of its own.
 */
public class MainActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (TextUtils.isEmpty(SpCache.getString("Privacyvison", ""))) {
            // "不同意" finishes this activity inside the dialog.
            new FirstPrivacyDialog(this, new FirstPrivacyDialog.ResultOnclick() {
                @Override
                public void onclick(boolean agreed) {
                    SpCache.putString("Privacyvison", "1");
                    // The SDKs MyAppLication starts only when consent is already stored.
                    MyAppLication.getInstance().initSdk();
                    tiaozhuan();
                }

                @Override
                public void onclickurl(String url) {
                    Intent intent = new Intent(MainActivity.this, NewWebActivity.class);
                    intent.putExtra("url", url);
                    startActivity(intent);
                }
            }).show();
        } else {
            tiaozhuan();
        }
    }

    private void tiaozhuan() {
        //语音播报服务
        startService(new Intent(this, QianService.class));
        String token = SpCache.getString("token", "");
        if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(SpCache.getUserId())) {
            startActivity(new Intent(this, HomeTabActivity.class));
        } else {
            startActivity(new Intent(this, LoginActivity.class));
        }
        finish();
    }
}
