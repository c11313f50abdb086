/*
 * Lists ballot options with their vote counts, highest first. Callers pass the raw option maps to
 * the static setDatas before the activity opens. onCreate builds a name/count row for each map
 * from its title and from the voteCount key inside its JSON extproperty. It then sorts the rows
 * and shows them through the inner adapter. Tapping the back image finishes the activity.
 */
package com.solravo.dzrb.zhsh.firstissue;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solravo.dzrb.zhsh.BaseActivity;
import com.solravo.dzrb.zhsh.R;
import com.solravo.dzrb.zhsh.common.MapUtils;
import com.solravo.dzrb.zhsh.digital.utils.JsonUtils;
import com.solravo.dzrb.zhsh.view.ListViewOfNews;
import com.founder.mobile.common.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class SortBallotActivity extends BaseActivity {
	private ListViewOfNews listView;
	private ImageView back;
	private ArrayList<HashMap<String, String>> tempDataList = new ArrayList<HashMap<String, String>>();
	private ArrayList<HashMap<String, String>> sortList = new ArrayList<HashMap<String, String>>();
	private String TAG = "SortBallotActivity";
	/**
	 * Static, so it is shared by every instance and holds the reference passed to setDatas, not a
	 * copy.
	 */
	private static ArrayList<HashMap<String, String>> dataList2 = new ArrayList<HashMap<String, String>>();
	/**
	 * Reused across loop iterations and overwritten for each option before it is stored.
	 */
	private String voteCount;
	private int[] temp;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sort_ballot_activity);
		mContext = this;
		listView = (ListViewOfNews)findViewById(R.id.sort_ballot_list);
		back = (ImageView)findViewById(R.id.sort_ballot_back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		dealData();
		MySortBallotListAdapter adapter = new MySortBallotListAdapter();
		listView.setAdapter(adapter);
	}
	// 按票数从高到低排序
	private void dealData(){
		int i=0;
		temp = new int[dataList2.size()];
		tempDataList.clear();
		sortList.clear();
		for(i=0; i<dataList2.size(); i++){
			HashMap<String, String> thisMap = dataList2.get(i);
			String name = MapUtils.getString(thisMap, "title");
			String ext = MapUtils.getString(thisMap, "extproperty");
			HashMap<String, String> extproperty = null;
			if (!StringUtils.isBlank(ext)) {
				extproperty = JsonUtils.toHashMap(ext);
			}
			if (extproperty != null) {
				voteCount = MapUtils.getString(extproperty, "voteCount");
			}
			// An option with no extproperty or a blank count is stored with the count "0".
			if (extproperty == null || StringUtils.isBlank(voteCount)) {
				voteCount = "0";// 没有票数的选项计 0 票
			}
			HashMap<String, String> tempMap = new HashMap<String, String>();
			tempMap.put("name", name);
			tempMap.put("voteCount", voteCount);
			// parseInt needs the count to be plain integer text, or it throws
			// NumberFormatException.
			temp[i] = Integer.parseInt(voteCount);
			tempDataList.add(tempMap);
		}
		// Sorting is ascending. The loop below matches each sorted count to a row. For counts 3,
		// 5, 3 in options A, B, C, temp becomes [3, 3, 5] and the rows are taken in the order A,
		// C, B.
		Arrays.sort(temp);
		for(i=0; i<temp.length; i++){
			for(int j=0; j<tempDataList.size(); j++){
				HashMap<String, String> tempMap = tempDataList.get(j);
				int counter = Integer.parseInt(MapUtils.getString(tempMap, "voteCount"));
				if(temp[i] == counter){
					// Inserting each match at the front reverses the ascending order. The example
					// ends as [B, C, A], so options with equal counts appear in reverse input
					// order.
					sortList.add(0,  tempMap);
					// Removing the matched row stops a later equal count from matching the same
					// row again.
					tempDataList.remove(tempMap);
					break;
				}
			}
		}
		
	}
	public static void setDatas (ArrayList<HashMap<String, String>> dataList) {	
		dataList2 = dataList;
	}
	public class MySortBallotListAdapter extends BaseAdapter{
		
		@Override
		public int getCount() {
			return sortList == null ? 0 : sortList.size();
		}

		@Override
		public Object getItem(int arg0) {
			return sortList.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(int arg0, View arg1, ViewGroup arg2) {
			// A new row view is inflated on every call and filled from sortList at that position.
			View view = View.inflate(mContext, R.layout.sort_list, null);
			TextView title = (TextView)view.findViewById(R.id.sort_ballot_listview_title);
			TextView count = (TextView)view.findViewById(R.id.sort_ballot__listview_counter);
			HashMap<String, String> thisMap = sortList.get(arg0);
			String name = MapUtils.getString(thisMap, "name");
			String counter = MapUtils.getString(thisMap, "voteCount");
			title.setText(name);
			count.setText(counter);
			return view;
		}
	}
}
