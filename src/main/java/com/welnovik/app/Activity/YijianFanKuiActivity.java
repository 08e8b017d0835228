/*
 * Contact screen with two buttons that copy the same fixed contact string to the clipboard. One
 * button also tries to open the WeChat app (package com.tencent.mm). It reports a missing app with
 * a toast. Addliuyan posts a feedback message to the server; on any successful reply it thanks the
 * user and closes the screen.
 */
package com.welnovik.app.Activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.welnovik.app.Bean.WallteBean;
import com.welnovik.app.R;
import com.welnovik.app.network.API_URL;
import com.welnovik.app.network.RequestCallBack;
import com.welnovik.app.network.VolleyServiceUtil;
import com.welnovik.app.utils.SpCache;
import com.welnovik.app.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

public class YijianFanKuiActivity extends BaseActivity {
    @BindView(R.id.fuzhiwx)
    TextView fuzhiwx;
    @BindView(R.id.dakaiweixin)
    TextView dakaiweixin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yijian_fankui);
        ButterKnife.bind(this);
        setTitle("联系客服");
        inintView();
    }

    private void inintView() {
        dakaiweixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The string is copied before the launch, so it is already on the clipboard
                    // when WeChat opens. Any exception while finding or starting the launch intent
                    // is reported as WeChat not being installed.
                    copy("13000000000");
                    Intent intent = getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
                    startActivity(intent);
                } catch (Exception e) {
                    ToastUtil.showLongToast("没有安装微信");
                }
            }
        });
        fuzhiwx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                copy("13000000000");
                ToastUtil.showLongToast("复制成功");
            }
        });
    }

    private void copy(String text) {
        ClipboardManager clip = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        // The clip is created with a null label, and setting it replaces whatever was on the
        // clipboard.
        ClipData mClipData = ClipData.newPlainText(null, text);
        clip.setPrimaryClip(mClipData);
    }

    /**
     * Sends the contact handle, phone and message text as wx_qq, phone and text. The reply body is
     * not checked, and errors and failures show nothing.
     */
    private void addliuyan(String wxqq, String phone, String text) {
        SpCache.getUserId();
        Map map = new HashMap();
        map.put("wx_qq", wxqq);
        map.put("phone", phone);
        map.put("text", text);
        VolleyServiceUtil.getInstance(this).volleyStringPost(API_URL.addliuyan, WallteBean.class, map, new RequestCallBack<WallteBean>() {
            @Override
            public void onSuccess(WallteBean result) {
                ToastUtil.showToast("非常感谢您提交的意见建议！");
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
}
