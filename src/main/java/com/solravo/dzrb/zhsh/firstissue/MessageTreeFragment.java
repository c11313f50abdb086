/*
 * Shows the signed-in member's messages, grouped into rows by publish hour. A background task
 * downloads one page through ReaderHelper and appends it to datas. On the UI thread, dealTimeSort
 * then regroups everything loaded so far into dataList, with the keys kept in order in time.
 * setAdapter binds an outer adapter whose rows each hold a nested NewsAdapter list.
 * Pull-to-refresh clears the data and resets the offsets, while reaching the bottom advances
 * mStart by 20. A date button on the host activity opens a date dialog, and its confirmed value is
 * kept in initDateTime.
 */
package com.solravo.dzrb.zhsh.firstissue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import com.solravo.dzrb.zhsh.BaseFragment;
import com.solravo.dzrb.zhsh.R;
import com.solravo.dzrb.zhsh.ReaderApplication;
import com.solravo.dzrb.zhsh.activity.MyMemberCenterActivity;
import com.solravo.dzrb.zhsh.adapter.DataAdapterFactory;
import com.solravo.dzrb.zhsh.adapter.NewsAdapter;
import com.solravo.dzrb.zhsh.bean.Account;
import com.solravo.dzrb.zhsh.common.DateUtils;
import com.solravo.dzrb.zhsh.common.MapUtils;
import com.solravo.dzrb.zhsh.common.ReaderHelper;
import com.solravo.dzrb.zhsh.view.ListViewOfNews;
import com.solravo.dzrb.zhsh.view.NonScrollListView;
import com.solravo.dzrb.zhsh.view.TypefaceTextView;
import com.founder.mobile.common.InfoHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class MessageTreeFragment extends BaseFragment implements
		DatePicker.OnDateChangedListener {
	private String TAG = "MessageTreeFragment";
	private Activity activity;
	private Context mContext;
	private LinearLayout messageTree_prepare_ll;
	private ReaderApplication readApp = null;
	private ListViewOfNews messageTreeListView;
	private MyMessageTreeAdapter adapter = null;
	private int mStart;// 每组中所取数据的起点
	/**
	 * fileId of the last item in datas, sent as a cursor with each request; reset to 0 on refresh.
	 */
	private int mLastFileId;
	/**
	 * Every item loaded since the last refresh. The background task appends to it while the UI
	 * thread clears and reads it, so access is synchronized on this list.
	 */
	private ArrayList<HashMap<String, String>> datas = new ArrayList<HashMap<String, String>>();
	/**
	 * Group keys in the order dealTimeSort found them. An adapter row position indexes this list,
	 * and the key then selects the group in dataList.
	 */
	private ArrayList<String> time = new ArrayList<String>();
	private HashMap<String, ArrayList<HashMap<String, String>>> dataList = new HashMap<String, ArrayList<HashMap<String, String>>>();
	private NewsAdapter messageItemAdapter;
	/**
	 * Stays "-1" when no account is found.
	 */
	private String userId = "-1";
	private Account account;
	private boolean onRefresh = false;// 是否正在下拉刷新

	private AlertDialog ad;
	private String initDateTime;// 初始日期时间
	private String dateTime;
	private DatePicker datePicker;
	private TimePicker timePicker;
	private ImageView dateBtn;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.d("XXX", "onCreate");
		super.onCreate(savedInstanceState);
		mContext = this.getActivity();
		activity = MessageTreeFragment.this.getActivity();
		readApp = (ReaderApplication) this.activity.getApplication();
		readApp.addActivity(activity);
		account = Account.checkAccountInfo();
		if (account != null) {
			userId = account.getUserId();
		}
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
		// Uses the same pattern that getCalendarByInintData parses when the dialog opens.
		initDateTime = sdf.format(new Date());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.messagetree_list, container,
				false);
		initView(view);
		datas.clear();
		// The first load starts at offset 0 with fileId 0, like a refresh.
		MessageTreeAsyncTask task = new MessageTreeAsyncTask(0, 0);
		task.execute();
		return view;
	}

	private void initView(View view) {
		// The cast requires the host to be MyMemberCenterActivity. The button belongs to the
		// activity, so each new view sets its listener again.
		dateBtn =  ((MyMemberCenterActivity)getActivity()).dateBtn;
		dateBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showDialog();
			}
		});
		
		messageTree_prepare_ll = (LinearLayout) view
				.findViewById(R.id.messagetree_prepare_ll);
		messageTreeListView = (ListViewOfNews) view
				.findViewById(R.id.messagetree_listview);
		messageTreeListView.setonRefreshListener(new ListViewOfNews.OnListViewRefreshListener() {
			@Override
			public void onRefresh() {
				onRefresh = true;
				synchronized (datas) {
					datas.clear();
				}
				mStart = 0;
				mLastFileId = 0;
				MessageTreeAsyncTask task = new MessageTreeAsyncTask(
						mLastFileId, mStart);
				task.execute();
			}
		});
		messageTreeListView
				.setOnGetBottomListener(new ListViewOfNews.OnListViewGetBottomListener() {
					@Override
					public void onGetBottom() {
						// Next page of 20 items, using the cursor left by the previous load.
						mStart = mStart + 20;
						MessageTreeAsyncTask task = new MessageTreeAsyncTask(
								mLastFileId, mStart);
						task.execute();
					}
				});
	}
	
	public void showDialog() {
		LinearLayout dateTimeLayout = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.common_datetime, null);
		datePicker = (DatePicker) dateTimeLayout.findViewById(R.id.datepicker);
		timePicker = (TimePicker) dateTimeLayout.findViewById(R.id.timepicker);
		// Pickers start at the date held in initDateTime.
		init(datePicker, timePicker);
		ad = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_HOLO_LIGHT)
				.setTitle(initDateTime).setCancelable(false)
				.setView(dateTimeLayout)
				.setPositiveButton("设置", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						String tempDataTime = dateTime;
						// Keeping the chosen text here makes the next dialog open at that date.
						initDateTime = dateTime;
						tempDataTime.replace("年", "-").replace("月", "-")
								.replace("日", "");
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						String tempInitDataTime = initDateTime;
						Log.i(TAG, "onClick: tempInitDataTime:"+tempInitDataTime);
						tempInitDataTime.replaceAll("年", "-")
								.replaceAll("月", "-").replaceAll("日", "");
					}
				}).show();//调用show()设置的Dialog
		// Runs after show() so ad is already assigned. onDateChanged ignores its arguments, so
		// this sets the title from the pickers' current date.
		onDateChanged(null, 0, 0, 0);
	}

	public void init(DatePicker datePicker, TimePicker timePicker) {
		Calendar calendar = Calendar.getInstance();
		if (initDateTime != null && !"".equals(initDateTime)) {
			calendar = getCalendarByInintData(initDateTime);
		} else {
			initDateTime = calendar.get(Calendar.YEAR) + "年"
					+ calendar.get(Calendar.MONTH) + "月"
					+ calendar.get(Calendar.DAY_OF_MONTH) + "日 ";
			
		}
		datePicker.init(calendar.get(Calendar.YEAR),
				calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH), this);
	}
	@Override
	public void onDateChanged(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		Calendar calendar = Calendar.getInstance();
		// Reads the picker rather than the parameters, which is why the call with zeros still
		// gives a real date.
		calendar.set(datePicker.getYear(), datePicker.getMonth(),
				datePicker.getDayOfMonth());

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
		dateTime = sdf.format(calendar.getTime());
		ad.setTitle(dateTime);
	}

	/**
	 * Splits a "yyyy年MM月dd日" string: the text before 日 is split on 年 into the year and the rest,
	 * and the rest is split on 月 into the month and the day.
	 */
	private Calendar getCalendarByInintData(String initDateTime) {
		Calendar calendar = Calendar.getInstance();
		String date = spliteString(initDateTime, "日", "index", "front");
		spliteString(initDateTime, "日", "index", "back");
		String yearStr = spliteString(date, "年", "index", "front");
		String monthAndDay = spliteString(date, "年", "index", "back");
		String monthStr = spliteString(monthAndDay, "月", "index", "front");
		String dayStr = spliteString(monthAndDay, "月", "index", "back");
		int currentYear = Integer.valueOf(yearStr.trim()).intValue();
		// Calendar months are zero-based, so the month written as 03 becomes 2.
		int currentMonth = Integer.valueOf(monthStr.trim()).intValue() - 1;
		int currentDay = Integer.valueOf(dayStr.trim()).intValue();
		calendar.set(currentYear, currentMonth, currentDay);
		return calendar;
	}

	/**
	 * Cuts srcStr at the first ("index") or last match of pattern and returns the part before
	 * ("front") or after it; e.g. ("12年34", "年", "index", "front") gives "12" and "back" gives
	 * "34". When there is no match it returns "".
	 */
	public static String spliteString(String srcStr, String pattern,
			String indexOrLast, String frontOrBack) {
		String result = "";
		int loc = -1;
		if (indexOrLast.equalsIgnoreCase("index")) {
			loc = srcStr.indexOf(pattern); // 取得字符串第一次出现的位置
		} else {
			loc = srcStr.lastIndexOf(pattern); // 最后一个匹配串的位置
		}
		if (frontOrBack.equalsIgnoreCase("front")) {
			if (loc != -1)
				result = srcStr.substring(0, loc); // 截取子串
		} else {
			if (loc != -1)
				result = srcStr.substring(loc + 1, srcStr.length()); // 截取子串
		}
		return result;
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}

	private void setAdapter() {
		// With no groups, the list is hidden and the placeholder layout is shown instead.
		if (dataList != null && dataList.size() > 0) {
			if (adapter == null) {
				// The adapter keeps a reference to dataList; later loads refill the same map and
				// only notify.
				adapter = new MyMessageTreeAdapter(activity, dataList);
				messageTreeListView.setAdapter(adapter);
			} else {
				adapter.setDatas(dataList);
				adapter.notifyDataSetChanged();
			}
			messageTreeListView.setVisibility(View.VISIBLE);
			messageTree_prepare_ll.setVisibility(View.GONE);
		} else {
			messageTreeListView.setVisibility(View.GONE);
			messageTree_prepare_ll.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 处理时间排序--归类
	 * @param datas
	 */
	private void dealTimeSort(ArrayList<HashMap<String, String>> datas) {
		ArrayList<HashMap<String, String>> timeData = new ArrayList<HashMap<String, String>>();
		ArrayList<HashMap<String, String>> tempDatas = new ArrayList<HashMap<String, String>>();

		if (datas == null || datas.size() == 0) {
			return;
		}
		// tempDatas is a copy: matched items are removed from it, so what remains is passed to the
		// recursive call.
		int size = datas.size();
		for(int j=0;j<size;j++){
			tempDatas.add(datas.get(j));
		}
		int hours = -1;
		int firstHours = -1;
		String date = "";
		// The first entry fixes the hour to match and the date string used as the group key.
		HashMap<String, String> firstMap = datas.get(0);
		if (firstMap != null && firstMap.size() > 0) {
			String publishtimeStr = MapUtils.getString(firstMap, "publishtime");
			firstHours = DateUtils.getDateHours(publishtimeStr);
			date = DateUtils.getDate(publishtimeStr);
			Log.i(TAG, "dealTimeSort: firstHours:" + firstHours);
		}
		for (int i = 0; i < size; i++) {
			HashMap<String, String> tempMap = datas.get(i);
			if (tempMap != null && tempMap.size() > 0) {
				String publishtimeStr = MapUtils.getString(tempMap,
						"publishtime");
				hours = DateUtils.getDateHours(publishtimeStr);
				Log.i(TAG, "dealTimeSort: hours:" + hours);
			}
			// Example: hours 9, 9, 8 put the first two items in one group, and the third ends the
			// loop. A null or empty entry keeps the previous hours value, so it joins the group
			// the entry before it matched.
			if (firstHours == hours) {
				timeData.add(tempMap);
				tempDatas.remove(tempMap);
			} else {
				// At the first differing hour, the current group is stored and the rest is grouped
				// recursively; the return stops this loop, so the call depth grows by one per
				// group.
				dataList.put(date, timeData);
				time.add(date);
				dealTimeSort(tempDatas);
				return;
			}
		}
		// Reached only when every remaining item shares the first hour.
		if (timeData != null && timeData.size() > 0) {
			dataList.put(date, timeData);
			time.add(date);
		}
	}

	/** 内部类MessageTreeAsyncTask */
	private class MessageTreeAsyncTask extends AsyncTask<Void, Void, Void> {

		private int start;// 每组中所取数据的起点
		private int lastFileId;

		protected MessageTreeAsyncTask(int lastFileId, int start) {
			this.lastFileId = lastFileId;
			this.start = start;
		}

		@Override
		protected void onPreExecute() {
			Log.d("XXX", "onPreExecute");
		}

		@Override
		protected Void doInBackground(Void... params) {
			boolean netState;// 网络状态
			int result = -1;
			// Without a network, result stays -1 and nothing is added, but onPostExecute still
			// regroups what datas already holds.
			netState = InfoHelper.checkNetWork(mContext);
			if (netState) {
				result = ReaderHelper.downloadMessageTree(mContext,
						readApp.messageTreeColumn.getColumnID(), lastFileId,
						start);
				Log.d("XXX", "downloadMessageTree");
			}
			if (result != -1) {
				synchronized (datas) {
					// After the download, the stored list for this column, cursor and offset is
					// read back and appended.
					datas.addAll(ReaderHelper.getMessageTreeList(mContext,
							readApp.messageTreeColumn.getColumnID(), lastFileId,
							start));
					if (datas.size() > 0) {
						// The last item's fileId becomes the cursor for the next bottom load.
						mLastFileId = MapUtils.getInteger(
								datas.get(datas.size() - 1), "fileId");
					}
					Log.d("XXX", "getMessageTreeList");
					DataAdapterFactory.setDataList(activity, datas,
							readApp.messageTreeColumn.getColumnID());
					Log.d("XXX", "setDataList");
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void aVoid) {
			Log.d("XXX", "onPostExecute");
			// Ends the pull indicator only when a pull-to-refresh started this load.
			if (onRefresh) {
				messageTreeListView.onRefreshComplete();
				onRefresh = false;
			}
			// Both are rebuilt from all of datas each time, so the groups reflect every page
			// loaded since the last refresh.
			dataList.clear();
			time.clear();
			// 时间排序--归类
			synchronized (datas) {
				dealTimeSort(datas);
			}
			// 绑定适配器
			setAdapter();
		}
	}

	/**
	 * 消息时间归类的适配器
	 */
	private class MyMessageTreeAdapter extends BaseAdapter {
		private Context context;
		private HashMap<String, ArrayList<HashMap<String, String>>> datas;

		public MyMessageTreeAdapter(Context context,
				HashMap<String, ArrayList<HashMap<String, String>>> datas) {
			this.context = context;
			this.datas = datas;
		}

		public void setDatas(
				HashMap<String, ArrayList<HashMap<String, String>>> datas) {
			this.datas = datas;
		}

		@Override
		public int getCount() {
			// One row per hour group.
			return datas.size();
		}

		@Override
		public Object getItem(int position) {
			// Position goes through time to find the group's key.
			return datas.get(time.get(position));
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated on each call rather than reusing convertView.
			View view = View.inflate(context, R.layout.messagetree_adapter,
					null);
			TypefaceTextView title = (TypefaceTextView) view
					.findViewById(R.id.messagetree_adapter_TV);
			NonScrollListView columnsLV = (NonScrollListView) view
					.findViewById(R.id.messagetree_adapter_LV);
			if (time != null && time.size() > 0 && datas != null
					&& datas.size() > 0) {
				String timeStr = time.get(position);
				// The group key has ":00" appended for display.
				title.setText(timeStr + ":00");//往后加零，时间显示样式一致
				ArrayList<HashMap<String, String>> timeData = datas
						.get(timeStr);
				if (timeData != null && timeData.size() > 0) {
					// Each group gets its own NewsAdapter in the nested list; the field keeps only
					// the last one built.
					messageItemAdapter = new NewsAdapter(
							(Activity) mContext, timeData,
							0, "",
							readApp.messageTreeColumn.getColumnID(),
							readApp.messageTreeColumn);
					columnsLV.setAdapter(messageItemAdapter);
				}
			}

			return view;
		}
	}

}
