/*
 * Loads the replies to one comment once, in onCreate, and does not reload on resume. The
 * background task calls readCommentReplyYX5 and then getCommentReplyXY5, both with siteid,
 * parentId, offset 0 and COUNT. onPostExecute appends the result to the list the adapter already
 * holds.
 */
package com.solravo.dzrb.zhsh.comment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.solravo.dzrb.zhsh.BaseActivity;
import com.solravo.dzrb.zhsh.R;
import com.solravo.dzrb.zhsh.ReaderApplication;
import com.solravo.dzrb.zhsh.bean.Comment;
import com.solravo.dzrb.zhsh.common.ReaderHelper;
import com.solravo.dzrb.zhsh.firstissue.XDKBCommentAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * All the replies to one comment (extra parentId), from discussReply, in XDKBCommentAdapter's
 * reply mode.
 */
public class CommentReplyListActivity extends BaseActivity {

    /**
     * At most 50 replies load; this screen has no paging.
     */
    private static final int COUNT = 50;
    /**
     * The adapter reads this same list instance, so filling it and notifying is enough to update
     * the rows.
     */
    private final ArrayList<Comment> replies = new ArrayList<Comment>();
    private XDKBCommentAdapter adapter;
    private int parentId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.s2_comment_list);
        initTitleView("全部回复");
        // The write button is hidden because this screen only lists replies.
        findViewById(R.id.s2_comment_write).setVisibility(View.GONE);
        // Without the extra, parentId is 0 and is still requested.
        parentId = getIntent().getIntExtra("parentId", 0);
        adapter = new XDKBCommentAdapter(this, replies, true);
        ((ListView) findViewById(R.id.s2_comment_list)).setAdapter(adapter);
        new AsyncTask<Void, Void, HashMap<String, Object>>() {
            @Override
            protected HashMap<String, Object> doInBackground(Void... params) {
                ReaderHelper.readCommentReplyYX5(mContext, readApp.commentServer, ReaderApplication.siteid,
                        parentId, 0, COUNT, "0");
                return ReaderHelper.getCommentReplyXY5(mContext, ReaderApplication.siteid, parentId, 0, COUNT);
            }

            @SuppressWarnings("unchecked")
            @Override
            protected void onPostExecute(HashMap<String, Object> data) {
                // A result with no "comments" entry leaves the list empty and shows the empty
                // view.
                if (data.get("comments") != null) {
                    replies.addAll((List<Comment>) data.get("comments"));
                }
                // Both updates run on the UI thread in onPostExecute, after the list is filled.
                findViewById(R.id.s2_comment_empty).setVisibility(replies.isEmpty() ? View.VISIBLE : View.GONE);
                adapter.notifyDataSetChanged();
            }
        }.execute();
    }
}
