/*
 * Reads the target column from the intent, builds a NewsAdapter over one shared results list, and
 * starts a SearchTask each time the button is pressed with a non-blank keyword. The task builds
 * the query and flattens each JSON article into a String map on a background thread. Back on the
 * main thread it replaces the contents of results in place, so the adapter and the
 * DataAdapterFactory search entry, which hold that same list, both see the new rows. A null task
 * result stands for any failure and only shows a toast, leaving the previous results on screen.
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
import com.solravo.dzrb.zhsh.adapter.DataAdapterFactory;
import com.solravo.dzrb.zhsh.adapter.NewsAdapter;
import com.solravo.dzrb.zhsh.bean.Column;
import com.solravo.dzrb.zhsh.common.HttpUtils;
import com.solravo.dzrb.zhsh.common.ToastUtils;
import com.founder.mobile.common.StringUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Searches the articles of the column given as extra columnId ("0" for all):
 * GET pubServer + "searchArticles?siteID=&columnId=&keyword=&start=0&count=50", reply
 * {"list":[article…]}. The results show in NewsAdapter's search mode, the keywords marked, and
 * are kept in DataAdapterFactory so the article screen can page through them.
 */
public class SearchNewsActivity extends BaseActivity {

    private static final int COUNT = 50;
    /**
     * Created once and never reassigned: the adapter and, after the first search,
     * DataAdapterFactory's search entry hold this same list, so new results are copied in with
     * clear and addAll rather than by swapping the reference.
     */
    private final ArrayList<HashMap<String, String>> results = new ArrayList<HashMap<String, String>>();
    private EditText input;
    private NewsAdapter adapter;
    private int columnId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.s2_search);
        initTitleView("搜索");
        String id = getIntent().getStringExtra("columnId");
        // A missing or blank extra becomes 0, and the value goes unchanged into the query's
        // columnId and into the adapter.
        columnId = StringUtils.isBlank(id) ? 0 : Integer.parseInt(id);
        Column column = new Column();
        column.setColumnID(columnId);
        column.setColumnName("搜索");
        adapter = new NewsAdapter(this, results, columnId, "搜索", columnId, column);
        ((ListView) findViewById(R.id.s2_search_list)).setAdapter(adapter);
        input = (EditText) findViewById(R.id.s2_search_input);
        findViewById(R.id.s2_search_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming first means input of only spaces is refused with a toast instead of
                // sending an empty keyword.
                String keyword = input.getText().toString().trim();
                if (StringUtils.isBlank(keyword)) {
                    ToastUtils.toastShow(mContext, "请输入关键词");
                } else {
                    new SearchTask(keyword).execute();
                }
            }
        });
    }

    private class SearchTask extends AsyncTask<Void, Void, ArrayList<HashMap<String, String>>> {
        private final String keyword;

        SearchTask(String keyword) {
            this.keyword = keyword;
        }

        @Override
        protected void onPreExecute() {
            titleProgressView.setVisibility(View.VISIBLE);
        }

        @Override
        protected ArrayList<HashMap<String, String>> doInBackground(Void... params) {
            ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
            try {
                // Only the first 50 hits are requested (start=0, count=COUNT); the keyword is
                // URL-encoded as UTF-8 so spaces and Chinese text survive in the query string.
                String url = readApp.pubServer + "searchArticles?siteID=" + ReaderApplication.siteid
                        + "&columnId=" + columnId + "&keyword=" + URLEncoder.encode(keyword, "UTF-8")
                        + "&start=0&count=" + COUNT;
                JSONArray array = new JSONObject(new HttpUtils().doRequestGet2(url)).getJSONArray("list");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.getJSONObject(i);
                    HashMap<String, String> map = new HashMap<String, String>();
                    for (Iterator<String> keys = item.keys(); keys.hasNext(); ) {
                        String key = keys.next();
                        // Every value is stored as its string form, so numbers become text and a
                        // JSON null becomes the text null.
                        map.put(key, item.get(key).toString());
                    }
                    list.add(map);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // null means the request or the parsing failed, which onPostExecute keeps apart
                // from an empty list, a successful search with no hits.
                return null;
            }
            return list;
        }

        @Override
        protected void onPostExecute(ArrayList<HashMap<String, String>> list) {
            titleProgressView.setVisibility(View.GONE);
            if (list == null) {
                ToastUtils.toastShow(mContext, getString(R.string.network_error));
                return;
            }
            results.clear();
            results.addAll(list);
            DataAdapterFactory.setSearchList(SearchNewsActivity.this, results);
            // The keyword is split on runs of whitespace for highlighting, so "a  b" gives [a, b];
            // it was trimmed, so no empty first word appears.
            adapter.setSearchKeyWords(Arrays.asList(keyword.split("\\s+")));
            // setData re-indexes the rows for the new results (the row index map is built from the list).
            adapter.setData(results);
            adapter.notifyDataSetChanged();
            // The empty view is set after every successful search, so it hides again once a later
            // search finds rows.
            findViewById(R.id.s2_search_empty).setVisibility(results.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }
}
