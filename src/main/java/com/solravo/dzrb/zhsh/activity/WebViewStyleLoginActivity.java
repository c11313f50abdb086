/*
 * onCreate presets a cancel result, enables JavaScript, exposes a bridge object as dznative and
 * loads ssoUrl. When the page calls loginSuccess, the work moves to the main thread. There the
 * current page's host is checked against ssoUrl before the user data is stored in webLoginInfo,
 * ReaderApplication.isLogin is set and the screen returns RESULT_OK.
 */
package com.solravo.dzrb.zhsh.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.solravo.dzrb.zhsh.BaseActivity;
import com.solravo.dzrb.zhsh.R;
import com.solravo.dzrb.zhsh.ReaderApplication;

/**
 * The web login used when R.string.login is "xdkb": the single sign-on page (readApp.ssoUrl) is
 * shown, and the page hands the user back through dznative.loginSuccess(userid, name, phone).
 * GetUserInfo reads what was kept.
 */
public class WebViewStyleLoginActivity extends BaseActivity {

    private static final String PREFS = "webLoginInfo";

    /**
     * key is "name", "phone", "userid" or "islogin"; type "Boolean" gives a Boolean, any other
     * type a String ("" when nothing is kept).
     */
    public static Object GetUserInfo(String key, String type, Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if ("Boolean".equals(type)) {
            return sp.getBoolean(key, false);
        }
        return sp.getString(key, "");
    }

    /**
     * Only hosts are compared, ignoring case; scheme, port and path are not, and a null url, a
     * null ssoUrl or a url without a host gives false.
     */
    private static boolean isSsoPage(String url, String ssoUrl) {
        if (url == null || ssoUrl == null) {
            return false;
        }
        String host = Uri.parse(url).getHost();
        return host != null && host.equalsIgnoreCase(Uri.parse(ssoUrl).getHost());
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.s2_webview);
        initTitleView("登录");
        // Set before anything else so leaving the page without logging in returns
        // JoinActivity.cancelLoginCode; a successful login overwrites it with RESULT_OK.
        setResult(JoinActivity.cancelLoginCode);
        final WebView webView = (WebView) findViewById(R.id.s2_webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void loginSuccess(final String userid, final String name, final String phone) {
                // JavaScript bridge calls arrive off the main thread, so reading webView.getUrl
                // and finishing are posted to the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A loginSuccess call made while a page from another host is shown is
                        // ignored and stores nothing.
                        if (!isSsoPage(webView.getUrl(), readApp.ssoUrl)) {
                            return;
                        }
                        getSharedPreferences(PREFS, MODE_PRIVATE).edit()
                                .putBoolean("islogin", true).putString("userid", userid)
                                .putString("name", name).putString("phone", phone).commit();
                        ReaderApplication.isLogin = true;
                        setResult(RESULT_OK);
                        finish();
                    }
                });
            }
        }, "dznative");
        webView.loadUrl(readApp.ssoUrl);
    }
}
