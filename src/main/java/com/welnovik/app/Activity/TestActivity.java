/*
 * Shows a test payment screen: tapping the paybt button starts a new background thread that hands
 * the fixed payInfo order string to the Alipay SDK's PayTask and logs the result map it returns.
 */
package com.welnovik.app.Activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.alipay.sdk.app.PayTask;
import com.welnovik.app.R;

import java.util.Map;

public class TestActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Sent unchanged to payV2 on every tap; nothing in this class builds, signs or edits it.
     */
    String payInfo = "alipay_sdk=alipay-sdk-java-dynamicVersionNo&app_auth_token=YOUR_APP_AUTH_TOKEN&app_id=YOUR_APP_ID&biz_content=%7B%22out_trade_no%22%3A%2220210817010101259%22%2C%22total_amount%22%3A0.02%2C%22subject%22%3A%22app%E6%94%AF%E4%BB%98%22%2C%22extend_params%22%3A%7B%22sys_service_provider_id%22%3A%22YOUR_PROVIDER_ID%22%7D%7D&charset=UTF-8&format=json&method=alipay.trade.app.pay&sign=YOUR_SIGN&sign_type=RSA2&timestamp=2022-09-09+16%3A27%3A51&version=1.0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test_activity);
        setTitle("测试支付");
        // Must come after setContentView, because inintView looks up paybt in the layout that call
        // inflates.
        inintView();
    }

    private void inintView() {
        findViewById(R.id.paybt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Runnable payRunnable = new Runnable() {
                    @Override
                    public void run() {
                        PayTask alipay = new PayTask(TestActivity.this);
                        // payV2 blocks until the payment flow ends, which is why this runs on its
                        // own thread and not the UI thread. Passing true asks the SDK to show its
                        // loading indicator.
                        Map<String, String> result = alipay.payV2(payInfo, true);
                        Log.e("rrrrrrrrr", result.toString());
                    }
                };
                // 必须异步调用
                Thread payThread = new Thread(payRunnable);
                payThread.start();
            }
        });
    }


    @Override
    public void onClick(View v) {

    }
}
