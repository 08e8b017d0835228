package com.welnovik.app.Activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.welnovik.app.R;

/**
 * Web page screen. Extras: "url" (the page) and optional "title" (default "详情").
 */
public class NewWebActivity extends BaseActivity {
    WebView webviewV;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_web_activity);
        String title = getIntent().getStringExtra("title");
        setTitle(TextUtils.isEmpty(title) ? "详情" : title);
        inintView();
    }

    private void inintView() {
        webviewV = findViewById(R.id.webview);
        WebSettings settings = webviewV.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webviewV.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // http(s) links stay in this WebView. Other schemes (weixin://, alipays:// from the
                // H5 pay pages) cannot load here and go to the app that handles them.
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    return false;
                }
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                return true;
            }
        });
        String url = getIntent().getStringExtra("url");
        if (!TextUtils.isEmpty(url)) {
            webviewV.loadUrl(url);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back walks the page history first, then closes the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && webviewV != null && webviewV.canGoBack()) {
            webviewV.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        if (webviewV != null) {
            ((ViewGroup) webviewV.getParent()).removeView(webviewV);
            webviewV.destroy();
            webviewV = null;
        }
        super.onDestroy();
    }
}
