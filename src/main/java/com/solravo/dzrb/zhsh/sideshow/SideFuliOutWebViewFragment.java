package com.solravo.dzrb.zhsh.sideshow;

import android.os.Bundle;
import android.webkit.WebView;

/**
 * The welfare ("福利") web column: the column's page as ServiceWebViewFragment shows it.
 * refreshView reloads the page on show, so that it reflects the current login.
 */
public class SideFuliOutWebViewFragment extends ServiceWebViewFragment {
    private static SideFuliOutWebViewFragment current;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        current = this;
    }

    @Override
    public void onDestroy() {
        if (current == this) {
            current = null;
        }
        super.onDestroy();
    }

    public static void refreshView() {
        WebView webView = current == null ? null : current.getWebView();
        if (webView != null) {
            webView.reload();
        }
    }
}
