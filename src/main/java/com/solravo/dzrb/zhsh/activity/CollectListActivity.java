/*
 * Shows the user's saved articles from the collect content provider, newest first. onCreate points
 * the intent at CollectProvider.CONTENT_URI and builds the adapter. onResume, the clear-all menu
 * item and the single-item context delete each re-query through getCollectList and push the fresh
 * list into the adapter. getCollectList turns each row into a string map keyed by name and also
 * hands the list to DataAdapterFactory.
 */
package com.solravo.dzrb.zhsh.activity;

import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;

import com.solravo.dzrb.zhsh.BaseActivity;
import com.solravo.dzrb.zhsh.R;
import com.solravo.dzrb.zhsh.ReaderApplication;
import com.solravo.dzrb.zhsh.adapter.CollectAdapterV1;
import com.solravo.dzrb.zhsh.adapter.CollectDataAdapter;
import com.solravo.dzrb.zhsh.adapter.DataAdapterFactory;
import com.solravo.dzrb.zhsh.provider.CollectColumn;
import com.solravo.dzrb.zhsh.provider.CollectProvider;
import com.mobclick.android.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

public class CollectListActivity extends BaseActivity {
    /**
     * Reopened and closed on each getCollectList call; it is not kept open between refreshes.
     */
    private Cursor cursor = null;
    private ListView collectListView;
    /**
     * Table URI used both for queries and for the clear-all delete.
     */
    private Uri mUri = null;
    private CollectAdapterV1 adapter = null;
    /**
     * Menu ids: TOOLBAR0 returns home and TOOLBAR1 clears all. CONTEXTITEM0 is matched in
     * onContextItemSelected to remove one entry.
     */
    private static final int TOOLBAR0 = 0;
    private static final int TOOLBAR1 = 1;
    private static final int CONTEXTITEM0 = 1;

    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.collect_list, R.layout.title_back_progress);
        initTitleView(getString(R.string.more_collect));
        instance = this;
        mContext = this;
        readApp = (ReaderApplication) getApplication();
        readApp.addActivity(instance);
        collectListView = (ListView) findViewById(R.id.collect_listview);
        Intent intent = getIntent();
        // The data is set and then read back, so mUri always equals CONTENT_URI.
        intent.setData(CollectProvider.CONTENT_URI);
        intent.setAction(Intent.ACTION_PICK);
        mUri = intent.getData();

        // onResume runs right after onCreate, so the first display queries the provider twice.
        setAdapter();

    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * 组合数据
     */
    private ArrayList<HashMap<String, String>> getCollectList() {

        ArrayList<HashMap<String, String>> dataList = new ArrayList<HashMap<String, String>>();

        String sortOrder = "COLLECT_TIME desc";
        cursor = getContentResolver().query(mUri, CollectColumn.PROJECTION_COLLECT,
                null, null, sortOrder);


        // An empty table gives an empty list, which is still passed to DataAdapterFactory.
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                HashMap<String, String> map = new HashMap<String, String>();

                // Column indexes are positional and must follow the order of
                // CollectColumn.PROJECTION_COLLECT; index 5 fills both theUrl and theContentUrl.
                map.put("colectID", String.valueOf(cursor.getInt(0)));
                map.put("theUrl", cursor.getString(5));
                map.put("theIcon", cursor.getString(3));
                map.put("theAbstract", cursor.getString(2));
                map.put("theTitle", cursor.getString(1));
                map.put("theNewsID", String.valueOf(cursor.getInt(7)));
                map.put("middlePicPath", cursor.getString(4));
                map.put("theShareUrl", cursor.getString(8));
                map.put("theParentColumnId", String.valueOf(cursor.getInt(9)));
                map.put("theContentUrl", cursor.getString(5));
                map.put("columnId",cursor.getString(10));
                map.put("activeTime",cursor.getString(11));
                map.put("datatype",cursor.getString(12));
                map.put("extproperty",cursor.getString(13));
                dataList.add(map);
                cursor.moveToNext();
            }

        }
        cursor.close();
        DataAdapterFactory.setDataList(instance, dataList, 100);
        return dataList;
    }

    private void setAdapter() {
        adapter = new CollectAdapterV1(this, getCollectList(), collectListView);
        collectListView.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        if (adapter != null) {
            adapter.setData(getCollectList());
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * 菜单添加
     */

    @Override
    public boolean onCreateOptionsMenu(android.view.Menu menu) {
        menu.add(0, TOOLBAR0, 1, "返回首页").setIcon(android.R.drawable.ic_menu_revert);
        menu.add(0, TOOLBAR1, 2, "清空收藏").setIcon(android.R.drawable.ic_menu_close_clear_cancel);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * 菜单点击事件
     */

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any item other than TOOLBAR0 takes the clear branch. Its delete has no selection, so it
        // removes every row under mUri.
        if (item.getItemId() == TOOLBAR0) {
            this.finish();

        } else {

            getContentResolver().delete(mUri, null, null);
            if (adapter != null) {
                adapter.setData(getCollectList());
                adapter.notifyDataSetChanged();
            }

        }
        return super.onOptionsItemSelected(item);

    }

    /**
     * 从收藏列表中删除一项
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        if (item.getItemId() == CONTEXTITEM0) {

            Uri uri = Uri.parse("content://com.solravo.dzrb.zhsh.provider.collectprovider/collectlib");
            // The row id comes from the static CollectDataAdapter.collectID; for example, id 7
            // gives a URI ending in /collectlib/7.
            Uri theUri = ContentUris.withAppendedId(uri, CollectDataAdapter.collectID);
            int ret = getContentResolver().delete(theUri, null, null);

            // The list is reloaded only when a row was actually removed.
            if (ret > 0) {
                // 提示：已从我的收藏中移除

                makeShortText(mContext, "已从我的收藏中移除");
                if (adapter != null) {
                    adapter.setData(getCollectList());
                    adapter.notifyDataSetChanged();
                }
            }
        }

        return super.onContextItemSelected(item);
    }

}
