package com.solravo.dzrb.zhsh.sideshow;

import android.os.Bundle;

import com.solravo.dzrb.zhsh.activity.InnerWebView;

/**
 * The web page screen that the column pages, the special topics and the Q&A terms open: the app's
 * InnerWebView under the name these callers use (extras URL, title, shareUrl, imageUrl). A page
 * that a caller names by columnName (积分规则, 问政条款) has no share link: the title bar shows that
 * name, as InnerWebView shows a title with isHasShare "false".
 */
public class SideOutWebViewActivity extends InnerWebView {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        String columnName = getIntent().getStringExtra("columnName");
        if (columnName != null) {
            getIntent().putExtra("title", columnName).putExtra("isHasShare", "false");
        }
        super.onCreate(savedInstanceState);
    }
}
