/*
 * Shows an article's comment list and reloads it each time the screen resumes. A background
 * LoadTask asks ReaderHelper for the newest and the hot comments of newsId, then hands both lists
 * and a total count to XDKBCommentAdapter on the main thread. The write button forwards the
 * article's extras to CommentCommitActivity. When the user comes back from writing a comment,
 * onResume runs the load again.
 */
package com.solravo.dzrb.zhsh.firstissue;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.solravo.dzrb.zhsh.BaseActivity;
import com.solravo.dzrb.zhsh.R;
import com.solravo.dzrb.zhsh.bean.Account;
import com.solravo.dzrb.zhsh.bean.Comment;
import com.solravo.dzrb.zhsh.common.FileUtils;
import com.solravo.dzrb.zhsh.common.ReaderHelper;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The comments of an article (extra newsid): the hot ones and the newest, through
 * XDKBCommentAdapter; a row replies to that comment, the button writes a new one. Other extras:
 * newsTitle, commentCount, isPdf, source, retype, fullNodeName.
 */
public class XDKBCommentListActivity extends BaseActivity {

    /**
     * Page size for all four ReaderHelper calls; only the first page (start 0) is ever asked for.
     */
    private static final int COUNT = 20;
    /**
     * Passed as the type argument to every ReaderHelper call, so only article comments are
     * fetched.
     */
    private static final int TYPE_ARTICLE = 0;
    private XDKBCommentAdapter adapter;
    private int newsId, source;
    /**
     * Kept so the write button can forward the title, isPdf, retype and fullNodeName that this
     * screen itself does not use.
     */
    private Bundle extras;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.s2_comment_list);
        initTitleView("评论");
        // An empty Bundle stands in for missing extras, so every getter below returns its default;
        // newsid then falls back to 0.
        extras = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
        newsId = extras.getInt("newsid");
        source = extras.getInt("source", 0);
        adapter = new XDKBCommentAdapter(this);
        adapter.setNewsId(newsId);
        adapter.setIsPdf(extras.getBoolean("isPdf", false));
        ((ListView) findViewById(R.id.s2_comment_list)).setAdapter(adapter);
        findViewById(R.id.s2_comment_write).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Built at click time from the stored extras; commentCount and source are not
                // passed on to the writing screen.
                Bundle bundle = new Bundle();
                bundle.putInt("newsid", newsId);
                bundle.putString("newsTitle", extras.getString("newsTitle"));
                bundle.putBoolean("isPdf", extras.getBoolean("isPdf", false));
                bundle.putInt("retype", extras.getInt("retype", 0));
                bundle.putString("fullNodeName", extras.getString("fullNodeName"));
                startActivity(new Intent(XDKBCommentListActivity.this,
                        com.solravo.dzrb.zhsh.activity.CommentCommitActivity.class).putExtras(bundle));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded on every return, so a comment just written shows.
        new LoadTask().execute();
    }

    /**
     * doInBackground can return only one value, so the hot list is parked in a field and read back
     * in onPostExecute on the main thread.
     */
    private class LoadTask extends AsyncTask<Void, Void, HashMap<String, Object>> {
        private ArrayList<Comment> hot;

        @Override
        protected HashMap<String, Object> doInBackground(Void... params) {
            Account account = Account.checkAccountInfo();
            // Without a logged-in account the requests go out with user id "-1".
            String userId = account == null ? "-1" : account.getUserId();
            int store = FileUtils.getStorePlace();
            // The two generate calls run first, and the two reads that follow use the same newsId,
            // type and COUNT.
            ReaderHelper.CommentDocGenerateYX5(mContext, readApp.commentServer, newsId, TYPE_ARTICLE, 0, 0, COUNT,
                    store, userId, source, "0");
            ReaderHelper.HotCommentDocGenerateYX5(mContext, readApp.commentServer, newsId, TYPE_ARTICLE, 0, COUNT,
                    store, userId, source);
            // commentsOf never returns null, so the adapter always gets a list even when the hot
            // read fails.
            hot = commentsOf(ReaderHelper.getHotComments2XY5(mContext, newsId, 0, COUNT, TYPE_ARTICLE));
            return ReaderHelper.getCommentsXY5(mContext, newsId, 0, COUNT, TYPE_ARTICLE);
        }

        @Override
        protected void onPostExecute(HashMap<String, Object> data) {
            // The screen may be closing by the time the load ends; its views are then left alone.
            if (isFinishing()) {
                return;
            }
            ArrayList<Comment> comments = commentsOf(data);
            // Falls back to the loaded list's size. When the reply carries totalCount, that value
            // is used instead, so 20 loaded comments with totalCount 57 show a count of 57.
            int total = comments.size();
            if (data != null && data.get("totalCount") != null) {
                total = Integer.parseInt(data.get("totalCount").toString());
            }
            adapter.setCommentCount(total);
            adapter.setData(comments, hot);
            adapter.notifyDataSetChanged();
            // Only the newest list decides the empty note, so it still shows when hot comments
            // exist but no newest ones.
            findViewById(R.id.s2_comment_empty).setVisibility(comments.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Copies the "comments" entry into a fresh list; null data or a missing key gives an empty
     * list. Callers may change the result without touching the map.
     */
    @SuppressWarnings("unchecked")
    static ArrayList<Comment> commentsOf(HashMap<String, Object> data) {
        ArrayList<Comment> list = new ArrayList<Comment>();
        if (data != null && data.get("comments") != null) {
            list.addAll((java.util.List<Comment>) data.get("comments"));
        }
        return list;
    }
}
