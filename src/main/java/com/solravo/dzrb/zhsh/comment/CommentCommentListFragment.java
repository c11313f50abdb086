/*
 * Lists comments through XDKBCommentAdapter, which is backed by a list this fragment owns.
 * onCreateView builds the views and adapter and wires the submit button from the arguments. Each
 * onResume starts an AsyncTask that calls CommentDocGenerateYX5 and then getCommentsXY5, in that
 * order, off the UI thread. onPostExecute then replaces the list contents and toggles the empty
 * view on the UI thread.
 */
package com.solravo.dzrb.zhsh.comment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.solravo.dzrb.zhsh.BaseFragment;
import com.solravo.dzrb.zhsh.R;
import com.solravo.dzrb.zhsh.ReaderApplication;
import com.solravo.dzrb.zhsh.activity.CommentCommitActivity;
import com.solravo.dzrb.zhsh.bean.Account;
import com.solravo.dzrb.zhsh.bean.Comment;
import com.solravo.dzrb.zhsh.common.FileUtils;
import com.solravo.dzrb.zhsh.common.ReaderHelper;
import com.solravo.dzrb.zhsh.firstissue.XDKBCommentAdapter;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The comments of one article or live item ("newsid", with "type", "source"), newest 20, reloaded
 * each time the page shows. With "showSubmitFrame" a button opens CommentCommitActivity with this
 * page's arguments; "canReply" lets a tap on a comment reply to it.
 */
public class CommentCommentListFragment extends BaseFragment {
    /**
     * Page size for both calls; the offset is always 0, so only the first 20 comments load.
     */
    private static final int COUNT = 20;
    /**
     * The list object is final and shared with the adapter; reloads clear and refill it so the
     * adapter keeps seeing the same list.
     */
    private final ArrayList<Comment> comments = new ArrayList<Comment>();
    private XDKBCommentAdapter adapter;
    private TextView emptyView;
    private ReaderApplication readApp;
    private Bundle args;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        readApp = (ReaderApplication) getActivity().getApplication();
        // Without arguments, an empty Bundle makes getInt return 0 and getBoolean false, so the
        // submit button is hidden and replies are off.
        args = getArguments() == null ? new Bundle() : getArguments();
        View view = inflater.inflate(R.layout.comment_list_page, container, false);
        emptyView = (TextView) view.findViewById(R.id.comment_list_empty);
        adapter = new XDKBCommentAdapter(getActivity(), comments);
        adapter.setNewsId(args.getInt("newsid"));
        adapter.canReply(args.getBoolean("canReply"));
        ((ListView) view.findViewById(R.id.comment_list)).setAdapter(adapter);
        View submit = view.findViewById(R.id.comment_list_submit);
        submit.setVisibility(args.getBoolean("showSubmitFrame") ? View.VISIBLE : View.GONE);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), CommentCommitActivity.class);
                // Passes the whole argument bundle on, so the commit screen gets the same newsid,
                // type and source.
                intent.putExtras(args);
                startActivity(intent);
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Read on every resume; onCreateView has already set args by then.
        final int newsId = args.getInt("newsid");
        final int type = args.getInt("type");
        Account account = Account.checkAccountInfo();
        // A logged-out user is sent as "-1".
        final String userId = account == null ? "-1" : account.getUserId();
        new AsyncTask<Void, Void, ArrayList<Comment>>() {
            @Override
            protected ArrayList<Comment> doInBackground(Void... params) {
                ReaderHelper.CommentDocGenerateYX5(readApp, readApp.commentServer, newsId, type, 0, 0, COUNT,
                        FileUtils.getStorePlace(), userId, args.getInt("source"), "0");
                HashMap<String, Object> data = ReaderHelper.getCommentsXY5(readApp, newsId, 0, COUNT, type);
                // Takes the "comments" entry from the returned map; a null map yields null, which
                // shows as an empty list.
                return data == null ? null : (ArrayList<Comment>) data.get("comments");
            }

            @Override
            protected void onPostExecute(ArrayList<Comment> result) {
                // Clearing first makes a reload replace the list rather than append to it.
                comments.clear();
                if (result != null) {
                    comments.addAll(result);
                }
                adapter.notifyDataSetChanged();
                // The empty text is set on every load, and the view shows only when no comments
                // came back.
                emptyView.setText(R.string.member_list_empty);
                emptyView.setVisibility(comments.isEmpty() ? View.VISIBLE : View.GONE);
            }
        }.execute();
    }
}
