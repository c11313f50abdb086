/*
 * Shows a paged, pull-to-refresh list of rows for the current user, fetched through ReaderHelper
 * with type "9". Each load runs in its own MyQuizAsyncTask. The task downloads one page at the
 * shared offset start, reads that page back, then fetches the next offset to decide whether a
 * bottom load may run. Pages are appended to dataLists, which a single adapter displays, and a
 * refresh clears that list first. Two id sets are read from ACache when the fragment is created,
 * handed to the adapter, and written back when it is destroyed.
 */
package com.solravo.dzrb.zhsh.firstissue;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.solravo.dzrb.zhsh.BaseFragment;
import com.solravo.dzrb.zhsh.R;
import com.solravo.dzrb.zhsh.ReaderApplication;
import com.solravo.dzrb.zhsh.adapter.CollectAdapterV2;
import com.solravo.dzrb.zhsh.bean.Account;
import com.solravo.dzrb.zhsh.common.ReaderHelper;
import com.solravo.dzrb.zhsh.digital.model.ACache;
import com.solravo.dzrb.zhsh.view.ListViewOfNews;
import com.founder.mobile.common.InfoHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

public class MyQuizFragmentV2 extends BaseFragment{	
	private String TAG = "MyQuizFragmentV2";
	private Context mContext;
	private Activity activity;
	private LinearLayout myquiz_prepare_ll;
	private ListViewOfNews quizListView;
	private ReaderApplication readApp = null;
	private ACache mCache;	
	private CollectAdapterV2 adapter = null; 
	private ArrayList<HashMap<String, String>> datas = new ArrayList<HashMap<String, String>> ();
	/**
	 * All rows loaded so far, in load order. The adapter holds this same list, so setAdapter
	 * changes what it shows.
	 */
	private ArrayList<HashMap<String, String>> dataLists = new ArrayList<HashMap<String, String>> ();
	/**
	 * Stays "-1" when Account.checkAccountInfo finds no account.
	 */
	private String userId = "-1";

	private String type = "9";
	/**
	 * Offset of the next page, shared by every task. doInBackground resets it to 0 on refresh and
	 * advances it by the page size, so a first page of 10 rows moves it from 0 to 10.
	 */
	private int start = 0;

	private boolean onRefresh = false;
	/**
	 * Set only by the look-ahead fetch in doInBackground. A load that returns no rows leaves it
	 * unchanged.
	 */
	private boolean hasMore = false;
	private HashSet<Integer> idSet, readIdSet;
	private Account account;	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mContext = getActivity();
		activity = getActivity();
		readApp = (ReaderApplication) activity.getApplication();
		readApp.addActivity(activity);

		mCache = ACache.get(mContext);
		// A null result means nothing was cached yet, so the fragment starts with an empty set.
		idSet = (HashSet<Integer>) mCache.getAsObject("myQaStatusSet");
		if (idSet == null) {
			idSet = new HashSet<Integer>();
		}
		readIdSet = (HashSet<Integer>) mCache.getAsObject("readMyQaStatusSet");
		if (readIdSet == null) {
			readIdSet = new HashSet<Integer>();
		}

		//获取当前用户
		account = Account.checkAccountInfo();
		if (account != null) {
			userId = account.getUserId();
		}		
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.myquiz_list, container, false);
		initView(view);		
		MyQuizAsyncTask task = new MyQuizAsyncTask();
		// The first load runs with onRefresh still false, so it fetches from offset 0 and appends
		// to the empty list.
		task.execute();
		return view;
	}

	private void initView (View view) {
		myquiz_prepare_ll = (LinearLayout) view.findViewById(R.id.myquiz_prepare_ll);
		quizListView = (ListViewOfNews) view.findViewById(R.id.myquiz_listview);
		quizListView.setonRefreshListener(new ListViewOfNews.OnListViewRefreshListener() {
			@Override
			public void onRefresh() {
				onRefresh = true;
				MyQuizAsyncTask task = new MyQuizAsyncTask();
				task.execute();				
			}
		});
		quizListView.setOnGetBottomListener(new ListViewOfNews.OnListViewGetBottomListener() {					
			@Override
			public void onGetBottom() {							
				// A bottom load starts only after a previous load saw rows beyond the current
				// offset.
				if (hasMore) {
					onRefresh = false;
					MyQuizAsyncTask task = new MyQuizAsyncTask();
					task.execute();
				}
			}
		});
	}

	@Override
	public void onResume() {	
		super.onResume();
	}

	private class MyQuizAsyncTask extends AsyncTask <Void, Void, Void> {

		private boolean refresh;
		private ArrayList<HashMap<String, String>> pageDatas = new ArrayList<HashMap<String, String>>();

		@Override
		protected void onPreExecute() {
			// A pull-to-refresh starts again from offset 0 and drops the accumulated rows once its
			// page has arrived. A bottom load keeps them and appends. Each run has its own empty
			// page list, so a load that fetches nothing appends no stale rows.
			refresh = onRefresh;
		}
		
		@Override
		protected Void doInBackground(Void... params) {
			if (refresh) {
				start = 0;
			}
			int result = -1;
			if (InfoHelper.checkNetWork(mContext)) {
				// A result of -1, from no network or a failed download, skips the read, and
				// pageDatas stays the empty list created with the task.
				result = ReaderHelper.downloadMyFavoriteList(mContext, userId, type, start);		
			}
			if (result != -1) {				
				pageDatas = ReaderHelper.getMyFavoriteList(mContext, userId, type, start);	
			}

			if (pageDatas != null && pageDatas.size() > 0) {
				start = start + pageDatas.size();

				// Fetches the following page only to learn whether more rows exist. Its rows are
				// not shown, and start is not advanced for them.
				ArrayList<HashMap<String, String>> moreDatas = ReaderHelper.getMyFavoriteListFromNet(mContext, userId, type, start);
				if (moreDatas != null && moreDatas.size() > 0) {
					hasMore = true;
				} else {
					hasMore = false;
				}
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {

			//加载完成，在刷新页面动画；
			if (refresh) {
				quizListView.onRefreshComplete();
				onRefresh = false;
				// The list is cleared only after the new page has arrived, so the old rows stay on
				// screen while the reload runs.
				dataLists.clear();
			}
			
			setAdapter(pageDatas);
		}
		

	}




	private void setAdapter(ArrayList<HashMap<String, String>> moreDatas) {
		dataLists.addAll(moreDatas);
		// With no rows at all, the list is hidden and the myquiz_prepare_ll layout is shown
		// instead.
		if (dataLists != null && dataLists.size() > 0) {
			if (adapter == null) {
				// Created once with the live list and the two id sets. Later loads only tell it to
				// redraw.
				adapter = new CollectAdapterV2(activity, dataLists, quizListView, type, idSet, readIdSet);
				quizListView.setAdapter(adapter);
			} else {
				adapter.setData(dataLists);
				adapter.notifyDataSetChanged();;
			}

			quizListView.setVisibility(View.VISIBLE);
			myquiz_prepare_ll.setVisibility(View.GONE);

		} else {
			quizListView.setVisibility(View.GONE);
			myquiz_prepare_ll.setVisibility(View.VISIBLE);
		}
	}


	@Override
	public void onDestroy() {
		super.onDestroy();		
		// Saving the sets here lets the next onCreate restore them from the same keys.
		mCache.put("myQaStatusSet", idSet);
		mCache.put("readMyQaStatusSet", readIdSet);
	}
}
