/*
 * Hosts a swipeable set of news column pages under one parent column. It reads the user's chosen
 * and unchosen columns from local files, builds one child fragment per chosen column and binds
 * them to a ViewPager and a tab strip. A background task regenerates the server column list,
 * merges it with the local choice in compareLocalAndService and rewrites both files; initData then
 * runs again only if no pages were built yet. A popup lets the user reorder chosen columns by
 * dragging or add unchosen ones. Each change is written straight back to the same files and sets
 * isZWEnterCustom, so dismissing the popup rebuilds the pages.
 */
package com.solravo.dzrb.zhsh.sideshow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.solravo.dzrb.zhsh.BaseActivity;
import com.solravo.dzrb.zhsh.BaseFragment;
import com.solravo.dzrb.zhsh.R;
import com.solravo.dzrb.zhsh.ReaderApplication;
import com.solravo.dzrb.zhsh.activity.FirstQuickCustomizeActivity;
import com.solravo.dzrb.zhsh.adapter.CustomAboveColumnAdapter;
import com.solravo.dzrb.zhsh.adapter.CustomUnderColumnAdapter;
import com.solravo.dzrb.zhsh.adapter.DMXAFragmentPagerAdapter;
import com.solravo.dzrb.zhsh.adapter.MyGridViewAdapter;
import com.solravo.dzrb.zhsh.adapter.NewsViewPagerMoreFragmentAdapter;
import com.solravo.dzrb.zhsh.bean.ChannelItem;
import com.solravo.dzrb.zhsh.bean.Column;
import com.solravo.dzrb.zhsh.bean.Weather;
import com.solravo.dzrb.zhsh.bean.dao.ChannelManage;
import com.solravo.dzrb.zhsh.common.FileUtils;
import com.solravo.dzrb.zhsh.common.HttpUtils;
import com.solravo.dzrb.zhsh.common.ReaderHelper;
import com.solravo.dzrb.zhsh.common.SharedPreferencesUtils;
import com.solravo.dzrb.zhsh.firstissue.HomeMainView;
import com.solravo.dzrb.zhsh.firstissue.HomeSideShowActivity;
import com.solravo.dzrb.zhsh.firstissue.HomeSideShowView;
import com.solravo.dzrb.zhsh.util.GsonUtils;
import com.solravo.dzrb.zhsh.view.CustomGridView;
import com.solravo.dzrb.zhsh.view.DataColumnHeaderView;
import com.solravo.dzrb.zhsh.view.DragGridView;
import com.solravo.dzrb.zhsh.view.LocHeaderView;
import com.solravo.dzrb.zhsh.view.MyGridView;
import com.solravo.dzrb.zhsh.view.NewUIRoundImageView;
import com.solravo.dzrb.zhsh.view.TabBarView;
import com.solravo.dzrb.zhsh.view.niceTabLayoutVp.NiceTabLayout;
import com.solravo.dzrb.zhsh.view.niceTabLayoutVp.NiceTabStrip;
import com.founder.mobile.common.StringUtils;
import com.umeng.update.UmengUpdateAgent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.StreamCorruptedException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.core.AsyncTask;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewsViewPageMoreFragment extends BaseFragment {
	public ViewPager viewPager;
	/**
	 * Static, so it is shared by every instance and holds the most recently created fragment's
	 * activity; compareLocalAndService and the popup handlers write files through it.
	 */
	private static Context mContext;
	public CustomAboveColumnAdapter aboveAdapter;
	public CustomUnderColumnAdapter underColumnAdapter;

	public DragGridView customGridviewAbove;
	public CustomGridView customGridviewUnder;

	private MyGridView mGridView;

	private MyGridViewAdapter gridViewAapter;

	private ImageView dismiss_column_popupwindow;

	public PopupWindow popup;
	private TabBarView tabBarView;
	private DrawerLayout mDrawerLayout;
	private RelativeLayout show_left_bn;
	private NiceTabLayout columnTabLayout;
	private RelativeLayout rl_news_subcribe;
	private static String TAG = "NewsViewPageMoreFragment";
	private SharedPreferences settings;
	private NewUIRoundImageView setColumnMore;

	private View show_right;
	public static String titleName;
	private static ReaderApplication readApp = null;
	private FragmentActivity fragmentActivity;
	private NewsViewPagerMoreFragmentAdapter pagerAdapter;
	private DMXAFragmentPagerAdapter pagerAdapterold;
	private ArrayList<Fragment> fragmentList;

	/**
	 * Read from the "thisAttID" argument. It names the folder "<id>/CustomColumn" that holds
	 * chosenColumn and unChosenColumn, and it keys the stored column version.
	 */
	public int theParentColumnId = 0;
	private String theParentColumnName = "";
	private List<Fragment> subscribeFragmentList;
	private Activity activity;

	public ArrayList<Column> columns = new ArrayList<Column>();
	private ArrayList<Column> unChosenColumns = new ArrayList<Column>();
	private Column subscribeColumn;
	private ArrayList<Column> subscribeColumns = new ArrayList<Column>();
	private int currentPosition = 0;
	protected boolean isLoadingDigital;
	private int lastColumnID = 0;
	private int lastColumnIndex = 0;
	private int subscribeColumId = 0;
	public static int chosePosition = -1;
	private int thisColumnID = 0;
	private Column currentColumn = null;
	private HomeSideShowView myMoveView;
	/**
	 * Column ID to index map shared across instances. getIndexs reports -1 for a missing key, and
	 * setIndexs only overwrites keys already present, so this class never creates an entry.
	 */
	private static HashMap<Integer, Integer> indexs = new HashMap<Integer, Integer>();
	private int currentColumnId;
	public static int thisColumnIndex = 0;
	public static int currentIndex;
	private int coverFlowParentColumnId = 0;
	public static int onClickIndex = -1;//--用于记录与点击事件不一致的index，在onResume的时候进行重新刷新指向

	private int subscribeColumnId = -1;

	private boolean isShowCustomizeActivity = false;
	/**
	 * True once initData has built at least one page. GetColumnsTask reloads on completion only
	 * while it is false, and compareLocalAndService clears it when the server column version
	 * changed.
	 */
	private boolean isHasData = false;

	private String dataStr="";
	//返回结果，设置成员变量，用于函数间信息传递
	private ArrayList<HashMap<String, Object>> shareList = new ArrayList<HashMap<String, Object>>();


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
		// The activity is cached in three fields; readApp is static and is also read from the
		// background tasks.
		activity = getActivity();
		fragmentActivity = getActivity();
		readApp = (ReaderApplication) activity.getApplication();
		readApp.addActivity(activity);
		// The "myMoveView" argument must be present: it is passed to most child fragments and is
		// checked in the tab bar callback.
		myMoveView = (HomeSideShowView) getArguments().getParcelable(
				"myMoveView");

		getParentColumnInfo();
		HomeSideShowActivity.isMainView = true;
		isFirstComeIn = true;
		isHasData = false;
		// This preferences file holds the "updateColumnVersion_<parentId>" strings and the
		// "last_installed_time" value used below.
		settings = mContext.getSharedPreferences("subscribeColumnId",
				Context.MODE_PRIVATE);
		helpMsg = mContext.getSharedPreferences("helpMsg", Context.MODE_PRIVATE);
		// Asks the Umeng update agent to check for an app update each time the fragment is
		// created.
		UmengUpdateAgent.update(activity);

	}

	private void getParentColumnInfo() {
		Bundle bundle = getArguments();
		// Missing keys fall back to ID 0 and an empty name. A name key that is present but null
		// stays null, hence the guard before trim.
		theParentColumnId = bundle.containsKey("thisAttID") ? bundle
				.getInt("thisAttID") : 0;
		theParentColumnName = bundle.containsKey("theParentColumnName") ? bundle
				.getString("theParentColumnName") : "";
		if(theParentColumnName!=null){
			theParentColumnName = theParentColumnName.trim();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.newsviewpagemorefragment,
				container, false);
		// initView must run first because initData uses viewPager, columnTabLayout and
		// fragmentList, which are created there.
		initView(view);
		// The column refresh starts before the synchronous load from local files. Its
		// onPostExecute calls initData again only if this first load found no columns.
		GetColumnsTask task = (GetColumnsTask) new GetColumnsTask().execute();
		initData();
		return view;
	}

	private List<SamplePagerItem> mTabs = new ArrayList<SamplePagerItem>();

	private void initColumnTabTitle(ArrayList<Column> columns) {
		// Titles are cleared and refilled in column order, so title i matches page i.
		titles.clear();
		for (Column column : columns) {
			titles.add(column.getColumnName());
		}
		if (titles != null && titles.size() > 0) {
			addTabView(titles.size());
		}
	}

	/**
	 * Returns -1 both for an empty map and for an unknown column ID, so a caller cannot tell those
	 * cases apart.
	 */
	public static int getIndexs(int columnId) {
		if (indexs != null && indexs.size() > 0) {
			if (indexs.containsKey(columnId)) {
				return indexs.get(columnId);
			} else {
				return -1;
			}
		} else {
			return -1;
		}
	}

	/**
	 * Only updates existing entries; on an empty map or a new ID this call does nothing.
	 */
	public static void setIndexs(int columnId, int value) {
		if (indexs != null && indexs.size() > 0) {
			if (indexs.containsKey(columnId)) {
				indexs.put(columnId, value);
			}
		}
	}

	private SharedPreferences.Editor localEditor;
	private SharedPreferences helpMsg;

	/**
	 * Returns true only when the stored "isGetNewColumn" int equals 1, after first saving a
	 * "showHelp" value of 0 through the shared preference helper. Any other value, including the
	 * default 0, returns false.
	 */
	private boolean isShowHelp() {
		HashMap<String, Object> map = new HashMap<String, Object>();
		int showHelp = helpMsg.getInt("isGetNewColumn", 0);
		if (showHelp == 1) {
			map.put("showHelp", 0);
			SharedPreferencesUtils.sharedPreferencesSave(helpMsg, map);
			return true;
		}
		return false;
	}


	/**
	 * Decided by a string resource: any value other than exactly "no" returns true, and this
	 * selects the refresh path in GetColumnsTask.
	 */
	private boolean isShowFirstQuickCustomize() {
		String isFirstQuickCustomize = getString(R.string.isFirstQuickCustomize);
		if (isFirstQuickCustomize == null
				|| !"no".equals(isFirstQuickCustomize)) {
			return true;

		}
		return false;
	}

	/**
	 * Runs on the background thread after the column documents are generated. It builds a chosen
	 * list and an unchosen list from the server columns and writes both to the parent's
	 * CustomColumn folder for initData to read.
	 */
	private void compareLocalAndService() {
		ArrayList<Column> servceColumns =  ReaderHelper.getServiceColumns(mContext, readApp.siteid,
				theParentColumnId);
		ArrayList<Column> localChosen =  ReaderHelper.getCustomChosenColumns(mContext, theParentColumnId);
		String updateColumnVersionLocal = settings.getString("updateColumnVersion_" + theParentColumnId, "0");
		ArrayList<Column> newcolumns = new ArrayList<Column>();

		// When the stored version (default "0" if none was saved) differs from the server's, every
		// server column becomes chosen, none stay unchosen, and the server version is saved.
		if (!NewsViewPageMoreFragment.readApp.updateColumnVersionServer.equals(updateColumnVersionLocal)) {
			newcolumns.addAll(servceColumns);
			servceColumns.clear();
			SharedPreferences.Editor editor = settings.edit();
			editor.putString("updateColumnVersion_" + theParentColumnId, NewsViewPageMoreFragment.readApp.updateColumnVersionServer);
			editor.commit();
			// Clearing the flag makes GetColumnsTask's onPostExecute call initData again.
			isHasData=false;
		} else {
			// Locally chosen columns are kept in local order and matched by ID. For example, local
			// IDs [3,5] with server [1,3,5,7] give chosen [3,5] and unchosen [1,7]; a local ID
			// missing from the server list is dropped.
			for (Column localColumn: localChosen
					) {
				for (Column servceColumn :servceColumns
						) {
					if(localColumn.getColumnID() == servceColumn.getColumnID()){
						newcolumns.add(servceColumn);
					}
				}
			}

			// newcolumns holds the server list's own objects, so removing them leaves exactly the
			// unmatched server columns as unchosen.
			if(newcolumns.size() > 0){
				for(Column column : newcolumns ){
					servceColumns.remove(column);
				}
			}else{
				for(Column column : servceColumns ){
					newcolumns.add(column);
				}
				for(Column column : newcolumns ){
					servceColumns.remove(column);
				}
			}
		}
		Log.i(TAG, "servceColumns.size: " + servceColumns.size() );
		Log.i(TAG,"newcolumns.size: " + newcolumns.size() );
		String columns_str = GsonUtils.arrayList2String(newcolumns);
		// Chosen is written before unchosen. The write results are only logged; a failed write is
		// neither retried nor reported to the user.
		boolean result = FileUtils.writeFile(
				NewsViewPageMoreFragment.mContext, theParentColumnId
						+ File.separator + "CustomColumn",
				"chosenColumn", columns_str.getBytes(),
				FileUtils.STORE_PLACE_PHONE);
		Log.i(TAG, "AAA--side-more--results-chosen:" + result);

		String unchosenColumn = GsonUtils.arrayList2String(servceColumns);
		boolean unResults_cancel = FileUtils.writeFile(
				NewsViewPageMoreFragment.mContext, theParentColumnId
						+ File.separator + "CustomColumn",
				"unChosenColumn", unchosenColumn.getBytes(),
				FileUtils.STORE_PLACE_PHONE);
		Log.i(TAG, "AAA--side-more--results-unchosen:" + unResults_cancel);

	}

	/**
	 * 新闻模块加载本地栏目
	 *
	 */
	private void initData() {
		// Reads the files that compareLocalAndService and the popup handlers write, so the pages
		// reflect whatever was last persisted. It appends one fragment per column to fragmentList;
		// the popup dismiss handler clears that list before calling here.
		columns = ReaderHelper.getCustomChosenColumns(mContext,
				theParentColumnId);
		unChosenColumns = ReaderHelper.getCustomUnChosenColumns(
				mContext, theParentColumnId);
		// 更新columns的本地为已定位地址
		if (columns != null) {
			Log.i(TAG,
					"initData:columns.size===" + columns.size());
			for (int i = 0; i < columns.size(); i++) {
				Log.i(TAG, "AAA---getColumnsByAttId->" + columns.get(i).getColumnName());
			}
			for (int i = 0; i < columns.size(); i++) {
				Column tmpC = columns.get(i);
				if(tmpC!=null){
					// Only the first column with the literal name 本地 is renamed for display. With
					// no saved location it gets a fixed default name; otherwise it gets the saved
					// location name with one trailing 市 removed.
					if (tmpC.getColumnName().equals("本地")) {
						if (StringUtils.isBlank(readApp.savedLocName)) {
							tmpC.setColumnName("济南");
							columns.set(i, tmpC);
							break;
						}

						if (readApp.savedLocName.endsWith("市")) {
							// Example: savedLocName "AB市" has length 3, so substring(0, 2) keeps
							// "AB".
							tmpC.setColumnName(readApp.savedLocName.substring(0, readApp.savedLocName.length() - 1));
						} else {
							tmpC.setColumnName(readApp.savedLocName);
						}

						columns.set(i, tmpC);
						break;
					}
				}

			}
			if (columns != null && columns.size() > 0) {
				isHasData = true;
				for (int i = 0; i < columns.size(); i++) {
					fragmentList.add(getColumnFragmentOfPosition(i));
				}
				initColumnTabTitle(columns);

				// The adapter is created once per view. Later calls hand the new fragment and
				// title lists to the existing adapter instead of replacing the ViewPager's
				// adapter.
				if (pagerAdapter == null) {
					pagerAdapter = new NewsViewPagerMoreFragmentAdapter(
							getChildFragmentManager(),
							fragmentList, titles);
					viewPager.setAdapter(pagerAdapter);
				} else {
					pagerAdapter.setFragments(fragmentList, titles);
				}
				// Only the first column is reported here; later selections are reported by
				// MyOnPageChangeListener.onPageSelected.
				ReaderApplication.getInstace().eventSubmitUtil.submitColumnClickEvent(columns.get(0).getFullNodeName());

				columnTabLayout.setViewPager(viewPager);
				columnTabLayout.setShowIndicator(false);
				columnTabLayout.setShowDivider(false);
				// Indicator and divider colours are looked up in mTabs by position, which
				// addTabView filled with transparent colours; both are also switched off just
				// above.
				columnTabLayout.setTabStripColorize(new NiceTabStrip.TabStripColorize() {
					@Override
					public int getIndicatorColor(int position) {
						return mTabs.get(position).getIndicatorColor();
					}

					@Override
					public int getDividerColor(int position) {
						return mTabs.get(position).getDividerColor();
					}
				});

				// For every position, unselected tabs use the tabview_columnName colour and the
				// selected tab uses red_cst.
				columnTabLayout.setTabColorize(new NiceTabLayout.TabColorize() {
					@Override
					public int getDefaultTabColor(int position) {
						return getResources().getColor(R.color.tabview_columnName);
					}

					@Override
					public int getSelectedTabColor(int position) {
						return getResources().getColor(R.color.red_cst);
					}
				});
			} else {
				// When the files yield no columns, the user sees a loading toast and isHasData
				// stays false, so GetColumnsTask's completion tries the load again.
				isHasData = false;
				Toast.makeText(mContext, "正在加载数据",
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Immutable per-tab record of a title and two colours, read by the tab strip colour callbacks.
	 */
	private class SamplePagerItem {
		private final CharSequence mTitle;
		private final int mIndicatorColor;
		private final int mDividerColor;

		SamplePagerItem(CharSequence title, int indicatorColor,
						int dividerColor) {
			mTitle = title;
			mIndicatorColor = indicatorColor;
			mDividerColor = dividerColor;
		}

		CharSequence getTitle() {
			return mTitle;
		}

		int getIndicatorColor() {
			return mIndicatorColor;
		}

		int getDividerColor() {
			return mDividerColor;
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		Log.i(TAG,"SideNewsMorePageFragment==onResume");
		Log.i(TAG,"thisColumnIndex==" + thisColumnIndex);
				// Applies onClickIndex only when it is set and differs from the current index,
				// then resets it to -1 so the jump happens once. It must be a valid index into
				// columns, because it is also used to read the column ID.
				if(onClickIndex != -1 && onClickIndex != thisColumnIndex){
					Log.i(TAG,"从自定义栏目出来，应该显示的index===" + onClickIndex);
					thisColumnIndex = onClickIndex;
					viewPager.setCurrentItem(onClickIndex);
					readApp.thisColumnID = columns.get(onClickIndex).getColumnID();
					onClickIndex = -1;
				}
	}

	/**
	 * Last page reported by onPageSelected. It starts at 0 and seeds
	 * CustomAboveColumnAdapter.currentIndex when the popup opens.
	 */
	public int getCurrentPosition() {
		return currentPosition;
	}

	private void initView(View view) {
		columnTabLayout = (NiceTabLayout) view
				.findViewById(R.id.column_tab);
		rl_news_subcribe = (RelativeLayout) view
				.findViewById(R.id.rl_news_subcribe);
		setColumnMore = (NewUIRoundImageView) view.findViewById(R.id.iv_news_subcribe);
		// The ViewPager keeps up to three pages on each side of the current one alive instead of
		// recreating them on each swipe.
		viewPager = (ViewPager) view.findViewById(R.id.newsmorepage_vp);
		//设置当前要缓存多少个Fragment
		viewPager.setOffscreenPageLimit(3);
		fragmentList = new ArrayList<Fragment>();
		subscribeFragmentList = new ArrayList<Fragment>();
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());

		// 订阅按钮相关
		popViewSubScribe = LayoutInflater.from(mContext).inflate(
				R.layout.xhcustomcolumn, null);

		// 订阅栏目相关
		customGridviewAbove = (DragGridView) popViewSubScribe
				.findViewById(R.id.custom_gridview_above);
		customGridviewUnder = (CustomGridView) popViewSubScribe
				.findViewById(R.id.custom_gridview_under);
		dismiss_column_popupwindow = (ImageView) popViewSubScribe
				.findViewById(R.id.dismiss_column_popupwindow);

		// Guards against a tap before any popup was built or after it closed.
		dismiss_column_popupwindow.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				if (popup != null && popup.isShowing()) {
					popup.dismiss();
				}
			}
		});

		customGridviewAbove
				.setDragGridViewZWItemClickListener(new DragGridView.OnDragGridViewZWItemClickListener() {

					@Override
					public void OnDragGridViewItemClick(int CurrentPosition) {
						// Tapping a chosen column in the popup jumps straight to its page. popup
						// is assigned in this class only by ShowOrHideSubscribePopWindown.
						viewPager.setCurrentItem(CurrentPosition);
						popup.dismiss();

					}
				});

		rl_news_subcribe.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Stops any running animation on the subscribe icon before opening; every click
				// builds a fresh popup.
				setColumnMore.clearAnimation();
				ShowOrHideSubscribePopWindown();
			}
		});

	}

	public static boolean isFirstComeIn;
	/**
	 * Appends one transparent SamplePagerItem per title, so mTabs entry i pairs with title i.
	 */
	private void addTabView(int size) {

		int idColor = R.color.transparent;
			for (int i = 0; i < size; i++) {
				mTabs.add(new SamplePagerItem(
						titles.get(i), // Title
						getResources().getColor(idColor), // Indicator color
						getResources().getColor(idColor)// Divider color
				));
			}

	}

	/**
	 * Runs the network and file work off the main thread, then reloads on the main thread only if
	 * initData found no columns. When the resource flag equals "no", the column documents are
	 * always regenerated and merged; otherwise this happens only when isShowHelp returns false.
	 */
	private class GetColumnsTask extends android.os.AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected Void doInBackground(Void... params) {
			if (!isShowFirstQuickCustomize()) {
				Log.i(TAG, "isShowFirstQuickCustomize: " + !isShowFirstQuickCustomize());
				// The generated result code is only logged; compareLocalAndService runs whatever
				// it is.
				int result = ReaderHelper.columnsDocGenerate(
						mContext, readApp.columnServer, readApp.siteid,
						theParentColumnId, 0L);
				Log.i(TAG, "result: " + result);
				compareLocalAndService();
			} else {
				if (!isShowHelp()) {
					ReaderHelper.columnsDocGenerate(
							mContext, readApp.columnServer, readApp.siteid,
							theParentColumnId, 0L);
					compareLocalAndService();
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			if(!isHasData)	{
				Log.i(TAG,"重新加载数据");
				initData();
			}
		}

	}

	/**
	 * Scans all chosen columns. When several carry the 订阅 name the last one's ID wins; with none,
	 * subscribeColumId keeps its previous value, 0 at first.
	 */
	private void getSubscribeColumId() {
		for (Column column : columns) {
			if (column.getColumnName().equals("订阅")) {
				subscribeColumId = column.columnID;
			}
		}
	}

	@SuppressWarnings("unchecked")
	private ArrayList<Column> deserializeLocalColumns() {
		String fileName = ReaderHelper.getColumnFileName("getColumns",
				readApp.siteid, subscribeColumId)
				+ "_subscribe";
		String folderName = "FounderReader" + File.separator + subscribeColumId;
		File file = FileUtils.getFile(mContext, folderName, fileName,
				FileUtils.getStorePlace());
		ObjectInputStream input = null;
		ArrayList<Column> columns = new ArrayList<Column>();
		try {
			input = new ObjectInputStream(new FileInputStream(file));
			columns = (ArrayList<Column>) input.readObject();
		} catch (StreamCorruptedException e) {
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} finally {
			if (input != null) {
				try {
					input.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return columns;
	}

	private void initColumnTab() {
		// lastColumnIndex is reset to 0 and the list is non-empty here, so the else branch below
		// always selects index 0. thisColumnID still comes from lastColumnID when one was
		// recorded.
		lastColumnIndex = 0;
		if (columns != null && columns.size() != 0) {
			if (lastColumnID != 0) {
				thisColumnID = lastColumnID;
			} else {
				currentColumn = columns.get(0);
				thisColumnID = currentColumn.getColumnID();
			}
			if (lastColumnIndex >= columns.size()) {
				thisColumnIndex = columns.size() - 1;
				currentColumn = columns.get(thisColumnIndex);
				lastColumnID = currentColumn.getColumnID();
			} else {
				thisColumnIndex = lastColumnIndex;
				currentColumn = columns.get(thisColumnIndex);
				lastColumnID = currentColumn.getColumnID();
			}
			HomeMainView.mTabBarView.setTabBar(mContext, columns, thisColumnIndex, theParentColumnId, myMoveView,
					new BaseActivity.ColumnCallBack() {
						@Override
						public void callBack(int index) {
							// While myMoveView reports state 1 or 2, a tap moves back to the main
							// view instead of switching pages. Otherwise it jumps to the page
							// without animation and records the column ID.
							int now_state = myMoveView.getNowState();
							if (now_state != 1 && now_state != 2) {
								Log.i(TAG, "initColumnTab,点击栏目,index===" + index);
								thisColumnIndex = index;
								viewPager.setCurrentItem(index, false);
								readApp.thisColumnID = columns.get(index).getColumnID();
							} else {
								myMoveView.moveToMain(true);
							}
						}
					});
		}
	}

	/**
	 * Uses the APK file's modification time as an install marker. For example, a stored 0 and a
	 * file time of 1700 count as newer, so the time is saved and FirstQuickCustomizeActivity opens
	 * with the parent column ID; an equal or older time shows nothing. If the package lookup
	 * fails, isShowCustomizeActivity keeps its previous value.
	 */
	private void firstCustomizeColumns() {
		if (columns != null && columns.size() != 0) {
			PackageManager pm = mContext.getPackageManager();
			try {
				// 安装包比上次记录的更新时，显示快速定制页面
				ApplicationInfo appInfo = pm.getApplicationInfo(mContext.getPackageName(), 0);
				String appFile = appInfo.sourceDir;
				long last_installed_time = new File(appFile).lastModified();
				long last_installed_time_temp = settings.getLong("last_installed_time", 0L);
				if (last_installed_time > last_installed_time_temp) {
					isShowCustomizeActivity = true;
					SharedPreferences.Editor editor = settings.edit();
					editor.putLong("last_installed_time", last_installed_time);
					editor.commit();
				} else {
					isShowCustomizeActivity = false;
				}
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			if (isShowCustomizeActivity) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putInt("theParentColumnId", theParentColumnId);
				intent.putExtras(bundle);
				intent.setClass(getActivity(), FirstQuickCustomizeActivity.class);
				startActivity(intent);
			}
		}
	}


	/**
	 * Chooses the child fragment class purely by the column's style number, and every branch
	 * attaches the column itself under "column". Unknown styles fall back to
	 * SideNewsCurrentColumnFragment with the title bar and indicator hidden and the parent's name.
	 */
	public Fragment getDMXAFragment(Column column) {
		Fragment newfragment;
		// Same class as the fallback, but it shows the title bar and indicator and passes this
		// column's own ID and name as thisAttID and theParentColumnName.
		if (column.getColumnStyle() == 202) {
			newfragment = new SideNewsCurrentColumnFragment();
			Bundle bundle = new Bundle();
			bundle.putInt("theParentColumnID", theParentColumnId);
			bundle.putSerializable("column", column);
			bundle.putInt("thisAttID", column.getColumnID());
			bundle.putString("theParentColumnName", column.getColumnName());
			bundle.putParcelable("myMoveView",
					myMoveView);
			bundle.putBoolean("isShowTitleBar", true);
			bundle.putBoolean("needIndecator", true);
			newfragment.setArguments(bundle);

		} else if (column.getColumnStyle() == 215) {
			newfragment = new SideSubscribeFragment();
			Bundle bundle = new Bundle();
			bundle.putSerializable("column", column);
			bundle.putInt("thisAttID", column.getColumnID());
			bundle.putParcelable("myMoveView",
					myMoveView);

			bundle.putBoolean("isShowBarBg", false);
			newfragment.setArguments(bundle);

		} else if (column.getColumnStyle() == 209) {
			newfragment = new SideChannelFragment();
			Bundle bundle = new Bundle();
			bundle.putInt("theParentColumnID", theParentColumnId);
			bundle.putBoolean("isShowTitleBar", true);
			bundle.putInt("thisAttID", column.getColumnID());
			bundle.putString("theParentColumnName", column.getColumnName());
			bundle.putParcelable("myMoveView",
					myMoveView);
			bundle.putBoolean("needIndecator", true);
			bundle.putSerializable("column", column);
			newfragment.setArguments(bundle);
		} else if (column.getColumnStyle() == 205) {
			newfragment = new SideXHNewsLocCurrentColumnFragment();
			Bundle bundle = new Bundle();
			// Unlike the other branches, this one passes the column's own ID as theParentColumnID.
			bundle.putInt("theParentColumnID", column.getColumnID());
			bundle.putString("theParentColumnName", column.getColumnName());
			bundle.putSerializable("column", column);
			bundle.putBoolean("isShowTitleBar", true);
			bundle.putBoolean("needIndecator", false);

			newfragment.setArguments(bundle);
		} else if (column.getColumnStyle() == 206) {
			newfragment = new ServiceWebViewFragment();
			Bundle bundle = new Bundle();
			bundle.putString("theParentColumnName", column.getColumnName());
			bundle.putBoolean("showTopDivider", true);
			bundle.putSerializable("column", column);
			newfragment.setArguments(bundle);
		} else if (column.getColumnStyle() == 222) {
			// Gets a fixed groupId of 0 and this fragment's parent name rather than the column's
			// name.
			newfragment = new SideAskGovFragment();
			Bundle bundle = new Bundle();
			bundle.putInt("groupId", 0);
			bundle.putBoolean("isShowThirdColumnBar", true);
			bundle.putBoolean("needIndecator", true);
			bundle.putBoolean("isShowTitleBar", false);
			bundle.putString("theParentColumnName", theParentColumnName);
			bundle.putSerializable("column", column);
			newfragment.setArguments(bundle);
		}

		else if (221 == column.getColumnStyle()) {
			newfragment = new SideNewsActivityFragment();
			Bundle bundle = new Bundle();
			bundle.putSerializable("column", column);
			newfragment.setArguments(bundle);
		} else {
			newfragment = new SideNewsCurrentColumnFragment();

			Bundle bundle = new Bundle();
			bundle.putInt("theParentColumnID", theParentColumnId);
			bundle.putBoolean("isShowTitleBar", false);
			bundle.putBoolean("needIndecator", false);
			bundle.putString("theParentColumnName", theParentColumnName);
			bundle.putSerializable("column", column);
			newfragment.setArguments(bundle);
		}
		return newfragment;
	}

	private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrolled(int index, float offset, int arg2) {
		}

		@Override
		public void onPageScrollStateChanged(int State) {
			Log.i(TAG, "onPageScrollStateChanged:State==>" + State);

		}

		@Override
		public void onPageSelected(int position) {
			// Records the position and the static titleName, then starts per-style work: style 205
			// fetches weather for LocHeaderView and style 212 fetches header data for
			// DataColumnHeaderView. Every selection is also reported as a column click.
			currentPosition = position;
			titleName = columns.get(position).getColumnName();
			if (columns.get(position).getColumnStyle() == 205) {

				MyGetWeatherAsyncTask task = new MyGetWeatherAsyncTask();
				task.execute();
			}
			if (columns.get(position).getColumnStyle() == 212) {

				GetDataColumnTopTask task2 = new GetDataColumnTopTask();
				task2.execute();
			}

			readApp.eventSubmitUtil.submitColumnClickEvent(columns.get(position).getFullNodeName());
		}

	}

	public boolean checkValue(String checkValue) {
		// The text "null" in any letter case counts as empty, along with null and "".
		if (checkValue == null || "null".equalsIgnoreCase(checkValue)
				|| "".equals(checkValue)) {
			return false;
		}
		return true;
	}

	/**
	 * 设置页面到哪一个位置
	 * @param page
	 */
	public void setPage(int page){
		// Does nothing until initView has created the pager.
		if(viewPager!=null){
			viewPager.setCurrentItem(page);
		}
	}

	public Fragment getColumnFragmentOfPosition(int position) {
		// Returns null for a null list or a position past the end; initData only passes indices
		// inside the list.
		if (null != columns && position <= columns.size() - 1) {
			return getDMXAFragment(columns.get(position));
		}
		return null;
	}


	private class MyGetWeatherAsyncTask extends
			android.os.AsyncTask<Void, Void, Weather> {

		/**
		 * Kept as fields so onPostExecute can use both the day flag and the weather.
		 */
		private Weather weatherResult;
		boolean isDay=false;

		@Override
		protected Weather doInBackground(Void... params) {
			 // Both the day flag and the weather lookup, keyed by the code for the saved location
			 // name, run on the background thread.
			 isDay = ReaderHelper
					.getCurrentIsDay(activity);
			// 根据定位城市获取天气
			weatherResult = ReaderHelper
					.getLocalWeather(readApp.weatherServer, ReaderHelper.getWeatherCode(ReaderApplication.savedLocName));
			Log.i(TAG, "result===" + weatherResult);
			return weatherResult;
		}

		@Override
		protected void onPostExecute(Weather result) {
			// The weather is applied only when it is non-null and LocHeaderView already has a
			// context.
			if (result != null && LocHeaderView.mContext != null) {
				LocHeaderView.setWeatherData(isDay,weatherResult);
			}
		}
	}

	/**
	 * Tab titles in column order, shared by the pager adapter and addTabView.
	 */
	private ArrayList<String> titles = new ArrayList<String>();

	/**
	 * Converts a column through ChannelManage, passing the selected flag as a string and "0" as
	 * the third argument.
	 */
	public ChannelItem columnToChannelItem(Column model, int selected) {
		ChannelItem item = ChannelManage.getInstance().columnToChannel(model,
				selected + "", "0");
		return item;
	}

	/**
	 * 栏目对比排序
	 */
	class ComparatorChannel implements Comparator {
		/**
		 * Orders ChannelItems by numeric orderId, ascending, and treats empty values as 0. For
		 * example, "5" against null compares 5 with 0 and returns 1; a non-numeric orderId makes
		 * parseInt throw NumberFormatException.
		 */
		@Override
		public int compare(Object arg0, Object arg1) {
			ChannelItem item1 = (ChannelItem) arg0;
			ChannelItem item2 = (ChannelItem) arg1;
			int order1 = 0;
			int order2 = 0;
			if (checkValue(item1.getOrderId())) {
				order1 = Integer.parseInt(item1.getOrderId());
			}
			if (checkValue(item2.getOrderId())) {
				order2 = Integer.parseInt(item2.getOrderId());
			}
			return ((order1 < order2) ? -1 : ((order1 == order2) ? 0 : 1));
		}
	}

	public void ShowOrHideSubscribePopWindown() {
		AnimationUtils.loadAnimation(mContext,
				R.anim.button2);

		// A new focusable, full-screen popup is made on every call and shown below
		// HomeMainView.title_bar_view; popup always refers to the latest one.
		popup = new PopupWindow(popViewSubScribe, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, true);
		popup.setOutsideTouchable(false);
		popup.setBackgroundDrawable(new ColorDrawable(-1));
		// 以下拉方式显示popupwindow
		popup.showAsDropDown(HomeMainView.title_bar_view);
		// Static field set before the adapter is built, taking the page last reported by
		// onPageSelected.
		CustomAboveColumnAdapter.currentIndex = getCurrentPosition();//当前显示的栏目位置
		aboveAdapter = new CustomAboveColumnAdapter(mContext,theParentColumnId);
		underColumnAdapter = new CustomUnderColumnAdapter(mContext);


		/**加载数据**/
		aboveAdapter.setAdboveAdapterData(columns, unChosenColumns);
		// The drag grid, the above adapter and the under adapter and grid are linked to each other
		// before the adapter is set.
		customGridviewAbove.setGridViewAdapter(aboveAdapter, underColumnAdapter);
		aboveAdapter.setUnderAdapter(underColumnAdapter);
		aboveAdapter.setUnderGridView(customGridviewUnder);

		customGridviewAbove.setAdapter(aboveAdapter);

		/**长按后拖拽的监听**/
		customGridviewAbove.setOnChangeListener(new DragGridView.OnChanageListener() {
			@Override
			public void onChange(int from, int to) {
				// Moves the dragged column from "from" to "to" by adjacent swaps, shifting the
				// columns between them by one. For example, [A,B,C,D] with from 1 and to 3 becomes
				// [A,C,D,B]. The new order is written to chosenColumn at once, and the flag makes
				// the dismiss handler rebuild the pages.
				isZWEnterCustom = true;
				Column column = columns.get(from);
				if (from < to) {
					for (int i = from; i < to; i++) {
						Collections.swap(columns, i, i + 1);
					}
				} else if (from > to) {
					for (int i = from; i > to; i--) {
						Collections.swap(columns, i, i - 1);
					}
				}
				columns.set(to, column);

				aboveAdapter.setItemHide(to);
				String columns_str = GsonUtils
						.arrayList2String(columns);
				FileUtils.writeFile(mContext,
						theParentColumnId
								+ File.separator + "CustomColumn",
						"chosenColumn", columns_str.getBytes(),
						FileUtils.STORE_PLACE_PHONE);
			}
		});
		underColumnAdapter.setUnderAdapterData(unChosenColumns);
		customGridviewUnder.setAdapter(underColumnAdapter);
		customGridviewUnder
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
											int position, long arg3) {
						boolean isAdd = false;
						isZWEnterCustom = true;

						// When the unchosen list starts with an entry of ID -1 and has more
						// entries, the tapped position is shifted by one, so no tap maps to index
						// 0; a lone -1 entry is not skipped.
						if(unChosenColumns.size() > 1 && unChosenColumns.get(0).getColumnID() == -1 ){
							position++;
						}
						Column tempColumn = unChosenColumns.get(position);
						// The scan marks the tapped column as present when a chosen column has the
						// same name, and drops any chosen column named 测试. It goes through the
						// iterator, so removing while looping does not throw
						// ConcurrentModificationException.
						Iterator<Column> iterator = columns.iterator();
						while (iterator.hasNext()) {
							Column column = iterator.next();
							if(column.getColumnName().equals(tempColumn.getColumnName())){
								isAdd = true;
							}
							if(column.getColumnName().equals("测试")){
								iterator.remove();
							}
						}
						if(!isAdd){
							columns.add(tempColumn);
						}
						// The tapped column leaves the unchosen list even when a same-named column
						// was already chosen, so no duplicate is added.
						unChosenColumns.remove(position);

						// 刷新界面ui
						aboveAdapter.notifyDataSetChanged();
						underColumnAdapter.notifyDataSetChanged();

						// 添加到文件，以保证长久保存
						String columns_str = GsonUtils
								.arrayList2String(columns);
						// Both files are rewritten after each tap, so the choice is persisted
						// before the popup closes.
						FileUtils.writeFile(
								mContext,
								theParentColumnId
										+ File.separator + "CustomColumn",
								"chosenColumn", columns_str.getBytes(),
								FileUtils.STORE_PLACE_PHONE);

						String unchosenColumn = GsonUtils
								.arrayList2String(unChosenColumns);
						FileUtils.writeFile(
								mContext,
								theParentColumnId
										+ File.separator + "CustomColumn",
								"unChosenColumn", unchosenColumn.getBytes(),
								FileUtils.STORE_PLACE_PHONE);
					}
				});
		popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				// Pages are rebuilt only when a drag or add happened. fragmentList is cleared
				// first because initData appends to it.
				if(NewsViewPageMoreFragment.isZWEnterCustom == true){
					NewsViewPageMoreFragment.isZWEnterCustom = false;
					fragmentList.clear();
					initData();
				}

				// The adapter's static long-press flag is reset on every dismiss.
				CustomAboveColumnAdapter.isLong = false;
				AnimationUtils.loadAnimation(mContext,
						R.anim.button);
			}
		});
	}

	/**
	 * Static flag set by the drag and add handlers and cleared in onDismiss.
	 */
	public static boolean isZWEnterCustom = false;
	public View popViewSubScribe ;

	@Override
	public void onDetach() {
		super.onDetach();
		// Looks up a field on the Fragment class whose name is the string form of the activity's
		// support FragmentManager. If it is found, the field is made accessible and set to null on
		// this fragment; lookup and access errors are printed and ignored.
		try {
			Field childFragmentManager = Fragment.class
					.getDeclaredField(getActivity().getSupportFragmentManager()
							+ "");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Uses the afinal AsyncTask rather than android.os. It fetches the shares_data_address URL,
	 * stores "date" in dataStr and turns each object of the "shares" array into a key/value map in
	 * shareList.
	 */
	private class GetDataColumnTopTask extends AsyncTask<Void, Void, Void> {
		/**
		 * 后台获取数据栏目顶部的股票数据
		 */
		@Override
		protected Void doInBackground(Void... params) {
			String strUrl = ReaderApplication.getInstace().getString(R.string.shares_data_address);
			HttpUtils httpUtils = new HttpUtils();
			Map<String, Object> httpMap =  httpUtils.doRequestGet(strUrl);
			if (httpMap != null && httpMap.size() > 0) {
				dataStr = (String)httpMap.get("date");
				try {
					JSONArray jsonArray = (JSONArray)httpMap.get("shares");
					// The list is cleared only when a response map arrived. On a null or empty
					// response the previous dataStr and shareList remain and are pushed to the
					// header again.
					shareList.clear();
					for (int i = 0; i < jsonArray.length(); i++) {
						HashMap<String,Object> map = new HashMap<String, Object>();
						JSONObject object = (JSONObject)jsonArray.get(i);
						Iterator iter = object.keys();
						while (iter.hasNext()) {
							String key = iter.next().toString();
							Object value = object.get(key);
							map.put(key,value);
						}
						shareList.add(map);
					}
				}catch (Exception ex){
					Log.i(TAG, "doInBackground: 进入异常处理");
					ex.printStackTrace();
				}

			}

			return null;
		}



		/**
		 * 在主线程中用获取到的数据刷新头部视图
		 */
		@Override
		protected void onPostExecute(Void result) {
			// Runs on the main thread and hands the shared fields to the header view's static
			// setters, whether or not the request succeeded.
			DataColumnHeaderView.setDataTimeText(dataStr);
			DataColumnHeaderView.setShareData(shareList);

		}
	}
}
