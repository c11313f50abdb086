/*
 * Shows a vote's options with their current counts and sends the reader's choice. LoadTask loads
 * the options off the main thread. options and the adapter are rebuilt together in the same order,
 * so a list position in the view is also an index into options. vote relies on this to turn
 * checked rows into ids.
 */
package com.solravo.dzrb.zhsh.firstissue;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.solravo.dzrb.zhsh.BaseActivity;
import com.solravo.dzrb.zhsh.R;
import com.solravo.dzrb.zhsh.common.MapUtils;
import com.solravo.dzrb.zhsh.common.ReaderHelper;
import com.solravo.dzrb.zhsh.common.ToastUtils;
import com.solravo.dzrb.zhsh.digital.utils.JsonUtils;
import com.founder.mobile.common.StringUtils;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A vote: its options are the articles of column votenodeid, each with its count in
 * extproperty.voteCount. votetype 1 allows several options, any other one. The vote goes to
 * voteItem (columnId, optionIds) and is remembered in VotePreferences under the vote article's
 * id (extra parentColumnId); 排行 opens SortBallotActivity with the options.
 */
public class BallotActivity extends BaseActivity {

    /**
     * Raw option maps, index-aligned with the adapter's labels and also handed to the ranking
     * screen.
     */
    private final ArrayList<HashMap<String, String>> options = new ArrayList<HashMap<String, String>>();
    private ArrayAdapter<String> adapter;
    private ListView listView;
    private int votenodeid, parentColumnId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.s2_ballot);
        initTitleView("投票");
        votenodeid = getIntent().getIntExtra("votenodeid", 0);
        parentColumnId = getIntent().getIntExtra("parentColumnId", 0);
        // Any votetype other than 1, including a missing extra read as 0, gives single choice.
        boolean multi = getIntent().getIntExtra("votetype", 0) == 1;
        listView = (ListView) findViewById(R.id.s2_ballot_list);
        listView.setChoiceMode(multi ? ListView.CHOICE_MODE_MULTIPLE : ListView.CHOICE_MODE_SINGLE);
        adapter = new ArrayAdapter<String>(this, multi ? android.R.layout.simple_list_item_multiple_choice
                : android.R.layout.simple_list_item_single_choice);
        listView.setAdapter(adapter);
        findViewById(R.id.s2_ballot_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vote();
            }
        });
        findViewById(R.id.s2_ballot_rank).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the options loaded so far; before the first load finishes, that is an
                // empty list.
                SortBallotActivity.setDatas(options);
                startActivity(new Intent(BallotActivity.this, SortBallotActivity.class));
            }
        });
        new LoadTask().execute();
    }

    private class LoadTask extends AsyncTask<Void, Void, ArrayList<HashMap<String, String>>> {
        @Override
        protected ArrayList<HashMap<String, String>> doInBackground(Void... params) {
            return ReaderHelper.getColumnArticleMore(mContext, readApp.columnServer, votenodeid, 0, 0, 0, 100, votenodeid);
        }

        @Override
        protected void onPostExecute(ArrayList<HashMap<String, String>> list) {
            // Both lists are cleared first, so a reload after voting replaces the rows instead of
            // appending to them; a null result leaves the list empty.
            options.clear();
            adapter.clear();
            if (list != null) {
                options.addAll(list);
            }
            for (HashMap<String, String> option : options) {
                // Example: title "A" with extproperty {"voteCount":5} shows as A（5票）.
                adapter.add(MapUtils.getString(option, "title") + "（" + voteCount(option) + "票）");
            }
        }
    }

    private static String voteCount(HashMap<String, String> option) {
        String ext = MapUtils.getString(option, "extproperty");
        // extproperty is itself JSON text holding the count, which toHashMap turns into a string
        // map.
        String count = StringUtils.isBlank(ext) ? "" : MapUtils.getString(JsonUtils.toHashMap(ext), "voteCount");
        // A blank or missing count shows as 0.
        return StringUtils.isBlank(count) ? "0" : count;
    }

    private void vote() {
        final SharedPreferences sp = getSharedPreferences("VotePreferences", MODE_PRIVATE);
        // The flag is keyed by parentColumnId, so one vote is allowed per vote article on this
        // device, while the request itself names votenodeid.
        if (sp.getBoolean(parentColumnId + "", false)) {
            ToastUtils.toastShow(mContext, "您已投过票，请勿重复投票");
            return;
        }
        StringBuilder optionIds = new StringBuilder();
        // getCheckedItemPositions serves both single and multiple choice modes, so one loop covers
        // both.
        SparseBooleanArray checked = listView.getCheckedItemPositions();
        for (int i = 0; i < options.size(); i++) {
            if (checked != null && checked.get(i)) {
                // Checked rows become a comma-separated list of fileId values; for example, rows 0
                // and 2 with fileIds 12 and 15 give "12,15".
                optionIds.append(optionIds.length() > 0 ? "," : "").append(MapUtils.getString(options.get(i), "fileId"));
            }
        }
        // When no row is checked, no request is sent.
        if (optionIds.length() == 0) {
            ToastUtils.toastShow(mContext, "请选择投票选项");
            return;
        }
        final ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("columnId", "" + votenodeid));
        params.add(new BasicNameValuePair("optionIds", optionIds.toString()));
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... voids) {
                return ReaderHelper.subBallotInfo(readApp.columnServer, params);
            }

            @Override
            protected void onPostExecute(Boolean success) {
                if (success) {
                    // The flag is saved only after the server accepts the vote, so a failed
                    // attempt can be retried.
                    sp.edit().putBoolean(parentColumnId + "", true).commit();
                    ToastUtils.toastShow(mContext, "投票成功！");
                    // Reloading refreshes the counts shown after the vote.
                    new LoadTask().execute();
                } else {
                    ToastUtils.toastShow(mContext, "投票失败，请稍后重试。");
                }
            }
        }.execute();
    }
}
