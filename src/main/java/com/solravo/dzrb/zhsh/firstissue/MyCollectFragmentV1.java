/*
 * Shows the user's saved favourites from the collect content provider in a ListView, with a
 * separate layout in its place when there are none. onCreateView calls initView, which fixes the
 * provider Uri in mUri and then builds the adapter from a first query. onResume, the clear-all
 * menu item and the long-press delete each rerun getCollectList and push the new rows into that
 * same adapter. Rows come back newest first and are turned into string maps keyed by field name.
 * The cursor field is reassigned and closed on every query, so it never stays open between calls.
 */
package com.solravo.dzrb.zhsh.firstissue;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.solravo.dzrb.zhsh.BaseFragment;
import com.solravo.dzrb.zhsh.R;
import com.solravo.dzrb.zhsh.ReaderApplication;
import com.solravo.dzrb.zhsh.adapter.CollectAdapterV1;
import com.solravo.dzrb.zhsh.adapter.CollectDataAdapter;
import com.solravo.dzrb.zhsh.adapter.DataAdapterFactory;
import com.solravo.dzrb.zhsh.provider.CollectColumn;
import com.solravo.dzrb.zhsh.provider.CollectProvider;

import java.util.ArrayList;
import java.util.HashMap;

public class MyCollectFragmentV1 extends BaseFragment {
    
    /**
     * Layout shown in place of the list when the first query finds no rows.
     */
    private LinearLayout myCollect_prepare_ll;
    private ListView collectListView;
    private String TAG = "MyCollectFragment";
	private Activity activity;
	private Context mContext;
	private ReaderApplication readApp = null; 
	private Cursor cursor = null;
	private Uri mUri = null;
	private CollectAdapterV1 adapter = null;
	private static final int TOOLBAR0 = 0;              //返回首页
	private static final int TOOLBAR1 = 1;              //清空收藏
	private static final int CONTEXTITEM0 = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
		activity = this.getActivity();
		// The host activity is handed to the application's addActivity before any view exists.
		readApp = (ReaderApplication) activity.getApplication();
		readApp.addActivity(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.collect_list_v1, container, false);
		initView(view);
		return view;
	}	

	private void initView(View view){
		myCollect_prepare_ll = (LinearLayout)view.findViewById(R.id.mycollect_prepare_ll);
        collectListView = (ListView)view.findViewById(R.id.collect_listview);
        Intent intent = activity.getIntent();
		// The host activity's Intent is rewritten to point at CollectProvider.CONTENT_URI and then
		// read back, so mUri always ends up as that Uri; it must be set before setAdapter, which
		// queries it.
		intent.setData(CollectProvider.CONTENT_URI);
		intent.setAction(Intent.ACTION_PICK);
		mUri = intent.getData();
		setAdapter();
	}

	@Override
	public void onResume() {
		super.onResume();
		//重新查询数据库，刷新列表数据
		if(adapter!=null){
			adapter.setData(getCollectList());
			adapter.notifyDataSetChanged();
		}
	}

	private ArrayList<HashMap<String, String>> getCollectList(){
		ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
		// Collect time descending, so the most recently saved item is first.
		String order = "COLLECT_TIME desc";
		cursor = activity.getContentResolver().query(mUri,CollectColumn.PROJECTION_COLLECT, null, null, order);
		// Rows are read only when the count is positive; an empty result yields an empty list, and
		// the cursor is still closed below.
		if(cursor.getCount() > 0) {
			cursor.moveToFirst();// 默认返回的是结果集的头结点，但是，头结点不是结果集记录
			while (cursor.isAfterLast() == false) {
				// The indices below are positions in CollectColumn.PROJECTION_COLLECT, so
				// reordering that array changes which value lands under each key.
				HashMap<String, String> map = new HashMap<String, String>();
				//为map加入数据
				//colectID, theTitle, theAbstract,theIcon, middlePicPath, theContentUrl, theUrl,theNewsID,theShareUrl,theParentColumnId
				//theColumnId,parentColumnActiveT,theNewsDatatype,theNewsExtproperty, theNewsIsPdfStr
				map.put("colectID", String.valueOf(cursor.getInt(0)));
				// theUrl here and theContentUrl below are both read from column 5.
				map.put("theUrl", cursor.getString(5));
				map.put("theIcon", cursor.getString(3));
				map.put("theAbstract", cursor.getString(2));
				map.put("theTitle", cursor.getString(1));
				// Integer columns 0, 7 and 9 are read with getInt and stored as strings, like
				// every other value in the map.
				map.put("theNewsID", String.valueOf(cursor.getInt(7)));//ID对应的是整形,返回类型是INT,这样转化
				map.put("middlePicPath", cursor.getString(4));
				map.put("theShareUrl",cursor.getString(8));
				map.put("theParentColumnId",String.valueOf(cursor.getInt(9)));
				map.put("theContentUrl", cursor.getString(5));
				map.put("columnId",cursor.getString(10));
				map.put("activeTime",cursor.getString(11));
				map.put("datatype",cursor.getString(12));
				map.put("extproperty",cursor.getString(13));
				map.put("isPdfStr", cursor.getString(14));
				
    			list.add(map);
				cursor.moveToNext();// 取得后移
			}
		}
		
		cursor.close();
		// Each fresh list is also passed to DataAdapterFactory.setDataList before it is returned,
		// so that call sees every refresh as well as the first load.
		DataAdapterFactory.setDataList(activity, list, 100);
		return list;
	}

	private void setAdapter(){
		ArrayList<HashMap<String, String>> datas = getCollectList();
    	// With rows, the adapter is created once and the list shown; with none, the list is hidden
    	// and no adapter is made.
    	if(datas != null && datas.size() > 0){
    		adapter = new CollectAdapterV1(activity, datas, collectListView);
    		collectListView.setAdapter(adapter);
    		collectListView.setVisibility(View.VISIBLE);
    		myCollect_prepare_ll.setVisibility(View.GONE);
    	}else{
    		collectListView.setVisibility(View.GONE);
    		myCollect_prepare_ll.setVisibility(View.VISIBLE);
    	}
   }

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		menu.add(0, TOOLBAR0, 1, "返回首页").setIcon(
				android.R.drawable.ic_menu_revert);
		menu.add(0, TOOLBAR1, 2, "清空收藏").setIcon(android.R.drawable.ic_menu_close_clear_cancel);
		super.onCreateOptionsMenu(menu,inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Any item other than TOOLBAR0 falls into the else branch, which deletes every row at mUri
		// with no selection and then requeries.
		if(item.getItemId()== TOOLBAR0){
			//返回首页
			activity.finish();
		}else{
			//清空收藏
			activity.getContentResolver().delete(mUri, null, null);
			if(adapter!=null){
				adapter.setData(getCollectList());
				adapter.notifyDataSetChanged();
			}
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		if(item.getItemId()== CONTEXTITEM0){
			//长按删除收藏项
			Uri uri= Uri.parse("content://com.solravo.dzrb.zhsh.provider.collectprovider/collectlib");
	        Uri theUri= ContentUris.withAppendedId(uri, CollectDataAdapter.collectID);         
	        
			int ret=activity.getContentResolver().delete(theUri,null,null);
			// The toast and requery happen only when the provider reports at least one deleted
			// row.
			if(ret>0){
	            Toast.makeText(mContext, "已从我的收藏中移除", Toast.LENGTH_SHORT).show();
	            if(adapter!=null){
					adapter.setData(getCollectList());
					adapter.notifyDataSetChanged();
				}
	        }
		}
		return super.onContextItemSelected(item);
	}
}
