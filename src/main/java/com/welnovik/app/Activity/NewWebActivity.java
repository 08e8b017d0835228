/*
 * Opens the page from the "url" extra in a WebView with JavaScript enabled. The title bar shows
 * the "title" extra, or "详情" when that extra is empty.
 */
package com.welnovik.app.Activity;

import android.os.Bundle;
import android.text.TextUtils;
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
        // Runs after setContentView because setTitle looks up the title bar inside this layout.
        setTitle(TextUtils.isEmpty(title) ? "详情" : title);
        inintView();
    }

    private void inintView() {
        webviewV = findViewById(R.id.webview);
        WebSettings settings = webviewV.getSettings();
        settings.setJavaScriptEnabled(true);
        // Links open inside this page.
        webviewV.setWebViewClient(new WebViewClient());
        String url = getIntent().getStringExtra("url");
        // When the url extra is missing or empty, the WebView stays blank.
        if (!TextUtils.isEmpty(url)) {
            webviewV.loadUrl(url);
        }
    }
}
