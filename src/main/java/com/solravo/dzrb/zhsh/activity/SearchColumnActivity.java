/*
 * Loads the column tree two levels deep on a background thread, then filters it in memory for each
 * search. The loader lists the categories under the parent, then each category's columns, and
 * keeps only that second level. loaded holds the search button off until loading ends, and a
 * keyword typed meanwhile is searched right after. search refills found, the list the adapter
 * shares, and toggles the empty view.
 */
package com.solravo.dzrb.zhsh.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.solravo.dzrb.zhsh.BaseActivity;
import com.solravo.dzrb.zhsh.R;
import com.solravo.dzrb.zhsh.ReaderApplication;
import com.solravo.dzrb.zhsh.adapter.SearchColumnAdapter;
import com.solravo.dzrb.zhsh.bean.Column;
import com.solravo.dzrb.zhsh.common.ReaderHelper;
import com.solravo.dzrb.zhsh.common.ToastUtils;
import com.founder.mobile.common.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Finds subscribable columns by name among those under theParentColumnId (the categories and
 * their columns, as the subscription screen lists them), shown by SearchColumnAdapter with its
 * subscribe buttons.
 */
public class SearchColumnActivity extends BaseActivity {

    private final ArrayList<Column> allColumns = new ArrayList<Column>();
    private final ArrayList<Column> found = new ArrayList<Column>();
    private SearchColumnAdapter adapter;
    private EditText input;
    private int parentColumnId;
    /**
     * Until this is true, a click with a keyword does nothing, not even a toast.
     */
    private boolean loaded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.s2_search);
        initTitleView("搜索栏目");
        parentColumnId = getIntent().getIntExtra("theParentColumnId", 0);
        adapter = new SearchColumnAdapter(readApp, this, found, parentColumnId);
        ((ListView) findViewById(R.id.s2_search_list)).setAdapter(adapter);
        input = (EditText) findViewById(R.id.s2_search_input);
        findViewById(R.id.s2_search_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StringUtils.isBlank(input.getText().toString())) {
                    ToastUtils.toastShow(mContext, "请输入关键词");
                } else if (loaded) {
                    search();
                }
            }
        });
        titleProgressView.setVisibility(View.VISIBLE);
        new AsyncTask<Void, Void, ArrayList<Column>>() {
            @Override
            protected ArrayList<Column> doInBackground(Void... params) {
                ArrayList<Column> list = new ArrayList<Column>();
                // Only the columns inside each category are kept; the categories themselves are
                // never added.
                for (Column category : load(parentColumnId)) {
                    list.addAll(load(category.getColumnID()));
                }
                return list;
            }

            @Override
            protected void onPostExecute(ArrayList<Column> list) {
                titleProgressView.setVisibility(View.GONE);
                allColumns.addAll(list);
                loaded = true;
                if (!StringUtils.isBlank(input.getText().toString())) {
                    search();
                }
            }
        }.execute();
    }

    private ArrayList<Column> load(int parentId) {
        // Each parent id is first generated with columnsDocGenerate and then read back by
        // getServiceColumns for the same site and parent.
        ReaderHelper.columnsDocGenerate(mContext, readApp.columnServer, ReaderApplication.siteid, parentId, 0);
        return ReaderHelper.getServiceColumns(mContext, ReaderApplication.siteid, parentId);
    }

    private void search() {
        // Plain substring match on the trimmed keyword, case-sensitive as String.contains is.
        String keyword = input.getText().toString().trim();
        found.clear();
        for (Column column : allColumns) {
            String name = column.getColumnName();
            // The found.contains check skips a column already added, compared by equals, so a
            // column listed under two categories shows once.
            if (name != null && name.contains(keyword) && !found.contains(column)) {
                found.add(column);
            }
        }
        adapter.setSearchKeyWords(Arrays.asList(keyword));
        adapter.setColumns(found);
        adapter.notifyDataSetChanged();
        // The empty view shows only when no column name contains the keyword.
        findViewById(R.id.s2_search_empty).setVisibility(found.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
