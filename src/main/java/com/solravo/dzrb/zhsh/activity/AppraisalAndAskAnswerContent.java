/*
 * Shows an appraisal or Q&A item: the title and comment button are set straight away, then a
 * background thread downloads the content JSON. Back on the UI thread, it loads the article body
 * followed by the answer into the WebView and hides the load indicator.
 */
package com.solravo.dzrb.zhsh.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.solravo.dzrb.zhsh.BaseActivity;
import com.solravo.dzrb.zhsh.R;
import com.solravo.dzrb.zhsh.common.HttpUtils;
import com.solravo.dzrb.zhsh.common.MapUtils;
import com.solravo.dzrb.zhsh.common.ReaderHelper;
import com.solravo.dzrb.zhsh.digital.utils.JsonUtils;
import com.solravo.dzrb.zhsh.firstissue.XDKBCommentListActivity;
import com.founder.mobile.common.StringUtils;

import java.util.HashMap;

/**
 * An appraisal or Q&A item (article type 75): its title and the content and answer of its content
 * JSON, with the button to its comments. Extras: thisMap (the list row, or the favourites row with
 * theContentUrl/theNewsID), thecommentCount, theParentColumnName.
 */
public class AppraisalAndAskAnswerContent extends BaseActivity {

    private HashMap<String, String> thisMap;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.s2_article);
        initTitleView(getIntent().getStringExtra("theParentColumnName"));
        thisMap = (HashMap<String, String>) getIntent().getSerializableExtra("thisMap");
        // A missing map becomes an empty one, so the lookups below return their defaults instead
        // of failing.
        if (thisMap == null) {
            thisMap = new HashMap<String, String>();
        }
        final String title = MapUtils.getString(thisMap, "title");
        // List rows carry the id as fileId and favourites rows carry it as theNewsID.
        final int newsId = MapUtils.getInteger(thisMap, thisMap.containsKey("fileId") ? "fileId" : "theNewsID");
        final int commentCount = getIntent().getIntExtra("thecommentCount", 0);
        ((TextView) findViewById(R.id.s2_article_title)).setText(title);
        Button commentBtn = (Button) findViewById(R.id.s2_article_comment);
        // The count comes from the extras and is not refreshed after comments are posted.
        commentBtn.setText("评论（" + commentCount + "）");
        commentBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AppraisalAndAskAnswerContent.this, XDKBCommentListActivity.class);
                intent.putExtra("newsid", newsId);
                intent.putExtra("newsTitle", title);
                intent.putExtra("commentCount", commentCount);
                startActivity(intent);
            }
        });
        String contentUrl = MapUtils.getString(thisMap, "contentUrl");
        // contentUrl is used first; a blank value falls back to theContentUrl from a favourites
        // row.
        final String url = StringUtils.isBlank(contentUrl) ? MapUtils.getString(thisMap, "theContentUrl") : contentUrl;
        final WebView webView = (WebView) findViewById(R.id.s2_webview);
        titleProgressView.setVisibility(View.VISIBLE);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A blank URL skips the request, and the empty JSON then gives no content and no
                // answer.
                final String json = StringUtils.isBlank(url) ? "" : new HttpUtils().doRequestGet2(url);
                final String content = ReaderHelper.getArticleContent(json);
                final String answer = MapUtils.getString(JsonUtils.toHashMap(json), "answer");
                // The WebView and the indicator may only be touched on the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        titleProgressView.setVisibility(View.GONE);
                        // The content URL is the base URL, so relative links and images resolve
                        // against it. The answer and its heading are added only when the answer is
                        // not blank.
                        webView.loadDataWithBaseURL(url, (content == null ? "" : content)
                                + (StringUtils.isBlank(answer) ? "" : "<h2>回复</h2>" + answer), "text/html", "utf-8", null);
                    }
                });
            }
        }).start();
    }
}
