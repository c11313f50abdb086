/*
 * Lists favourites stored in the local collect content provider, newest first, in a slide list.
 * getCollectList queries the provider, turns each row into a map of named string fields, closes
 * the cursor and registers the list with DataAdapterFactory. setAdapter builds the adapter once
 * when the view is created; onResume and a successful context-menu delete re-query and swap the
 * adapter's data.
 */
package com.solravo.dzrb.zhsh.firstissue;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.solravo.dzrb.zhsh.BaseFragment;
import com.solravo.dzrb.zhsh.R;
import com.solravo.dzrb.zhsh.ReaderApplication;
import com.solravo.dzrb.zhsh.adapter.CollectAdapterV1;
import com.solravo.dzrb.zhsh.adapter.CollectDataAdapter;
import com.solravo.dzrb.zhsh.adapter.DataAdapterFactory;
import com.solravo.dzrb.zhsh.provider.CollectColumn;
import com.solravo.dzrb.zhsh.provider.CollectProvider;
import com.solravo.dzrb.zhsh.view.swipelist.SlideListView;

import java.util.ArrayList;
import java.util.HashMap;

public class MyCollectFragment extends BaseFragment {

	private String TAG = "MyCollectFragment";
	private Context mContext;
	private Activity activity;
	private ReaderApplication readApp = null;

	private SlideListView collectListView;

	private Cursor cursor = null;
	private Uri mUri = null;
	private CollectAdapterV1 adapter = null;

	/**
	 * Menu item id matched in onContextItemSelected to delete the selected favourite.
	 */
	private static final int CONTEXTITEM0 = 1;

	private static final int TOOLBAR0 = 0;
	private static final int TOOLBAR1 = 1;

    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
		activity = getActivity();
		readApp=(ReaderApplication)activity.getApplication();
		readApp.addActivity(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.collect_list, container, false);
		initView(view);
		return view;
	}

	private void initView(View view) {

		collectListView = (SlideListView) view
				.findViewById(R.id.collect_listview);

		// The host activity's intent is changed in place: its data becomes
		// CollectProvider.CONTENT_URI, which mUri then reads back. It must run before setAdapter,
		// because getCollectList queries mUri.
		final Intent intent = activity.getIntent();
		intent.setData(CollectProvider.CONTENT_URI);
		intent.setAction(Intent.ACTION_PICK);
		mUri = intent.getData();
		setAdapter();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Re-query so favourites added or removed elsewhere show on return; each call replaces the
		// adapter's whole list.
		if (adapter != null){
			adapter.setData(getCollectList());
			adapter.notifyDataSetChanged();
		}
		
	}

	private ArrayList<HashMap<String, String>> getCollectList() {

		ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();

		// Newest favourites come first, sorted by collect time descending.
		final String order = "COLLECT_TIME desc";
		cursor = activity.getContentResolver().query(mUri,
				CollectColumn.PROJECTION_COLLECT, null, null, order);
		// With no rows the loop is skipped, and the empty list is still registered and returned.
		if (cursor.getCount() > 0) {
			
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				
				HashMap<String, String> map = new HashMap<String, String>();
				
				// Indexes are positions in CollectColumn.PROJECTION_COLLECT; integer columns
				// become strings by concatenation, and column 5 fills both theUrl and
				// theContentUrl.
				map.put("colectID", cursor.getInt(0) + "");

				map.put("theUrl",  cursor.getString(5));
				map.put("theIcon", cursor.getString(3));

				map.put("theAbstract", cursor.getString(2));
				map.put("theTitle", cursor.getString(1));
				map.put("theNewsID", cursor.getInt(7) + "");

				map.put("middlePicPath",cursor.getString(4));
				
				map.put("theShareUrl", cursor.getString(8));
				
				map.put("theParentColumnId", cursor.getInt(9)+"");
				map.put("theContentUrl", cursor.getString(5));
				
				map.put("columnId", cursor.getString(10));
				map.put("activeTime", cursor.getString(11));
				
				map.put("time", cursor.getString(6));
				map.put("datatype", cursor.getString(12));
				map.put("extproperty", cursor.getString(13));
				
				Log.i("AAAAA", "AAAA---Tile---:"+cursor.getString(1));
				list.add(map);
				cursor.moveToNext();
				
			}
		}
		
		// The cursor is closed once all rows are copied into maps, so nothing later reads from it.
		cursor.close();
		DataAdapterFactory.setDataList(activity, list, 100);
		
		return list;
	}

	private void setAdapter() {

		adapter = new CollectAdapterV1(activity, getCollectList(),
				collectListView);

		collectListView.setAdapter(adapter);
		// Rows slide only to the right.
		collectListView.setSlideMode(SlideListView.SlideMode.RIGHT);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {

		if (item.getItemId() == CONTEXTITEM0) {

			Uri uri = Uri.parse("content://com.solravo.dzrb.zhsh.provider.collectprovider/collectlib");

			// The row to delete is the id held in the static CollectDataAdapter.collectID,
			// appended to the provider path.
			Uri theUri = ContentUris.withAppendedId(uri,
					CollectDataAdapter.collectID);
			int ret = activity.getContentResolver().delete(theUri,
					null, null);
			// Reload only when the provider reports at least one deleted row; otherwise nothing is
			// shown.
			if (ret > 0) {
				
				Toast.makeText(mContext, "已从我的收藏中移除", Toast.LENGTH_SHORT)
						.show();
				
				if (adapter != null){
					adapter.setData(getCollectList());
					adapter.notifyDataSetChanged();
				}
			}
		}
		// Every item, matched or not, is passed on to the superclass.
		return super.onContextItemSelected(item);
	}

}
