package com.solravo.dzrb.zhsh.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.solravo.dzrb.zhsh.BaseActivity;
import com.solravo.dzrb.zhsh.R;

/**
 * Shows an outside web page (extra url) in the app. With notAgainShowTitleBar "true" the page
 * brings its own header, so the app's title bar is hidden; otherwise the bar shows the page
 * title. Back steps back through the page history first.
 */
public class OutWebViewActivity extends BaseActivity {

    private WebView webView;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.s2_webview);
        initTitleView("");
        if ("true".equals(getIntent().getStringExtra("notAgainShowTitleBar"))) {
            titleView.setVisibility(View.GONE);
        }
        webView = (WebView) findViewById(R.id.s2_webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                titleNameView.setText(title);
            }
        });
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
