package com.solravo.dzrb.zhsh.sideshow;

import com.solravo.dzrb.zhsh.activity.InnerWebView;

/**
 * The web page screen that the column pages, the special topics and the Q&A terms open: the app's
 * InnerWebView under the name these callers use (extras URL, title, shareUrl, imageUrl).
 */
public class SideOutWebViewActivity extends InnerWebView {
}
