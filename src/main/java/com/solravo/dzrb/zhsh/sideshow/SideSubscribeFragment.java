/*
 * Shows the signed-in device's subscribed news columns, each with a few recent articles, and
 * routes a tapped article to the matching detail screen. The outer list gets a fixed two-row
 * adapter: row 0 is an "add subscription" button, and row 1 is a container whose widgets are
 * stored into fields before MyGetUserSubscribeAsyncTask is started. That task downloads
 * subscription data off the main thread, fills readApp.subscribeColumn and columnArticles, and
 * installs MyScribeItemAdapter to render one block per column. Taps flow through
 * dealOnItemClicked, which maps the article's type to one of the deal* launchers. The task's UI
 * steps use fields set only when row 1 is built, so that row must exist before a download
 * finishes.
 */
package com.solravo.dzrb.zhsh.sideshow;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.solravo.dzrb.zhsh.BaseFragment;
import com.solravo.dzrb.zhsh.R;
import com.solravo.dzrb.zhsh.ReaderApplication;
import com.solravo.dzrb.zhsh.activity.AddSubscribeColumnActivity;
import com.solravo.dzrb.zhsh.activity.ImageViewActivity;
import com.solravo.dzrb.zhsh.activity.NewsContentViewActivity;
import com.solravo.dzrb.zhsh.activity.SeeListItemDetailActivity;
import com.solravo.dzrb.zhsh.adapter.NewsAdapter;
import com.solravo.dzrb.zhsh.bean.Column;
import com.solravo.dzrb.zhsh.bean.SeeLiving;
import com.solravo.dzrb.zhsh.common.MapUtils;
import com.solravo.dzrb.zhsh.common.ReaderHelper;
import com.solravo.dzrb.zhsh.digital.utils.JsonUtils;
import com.solravo.dzrb.zhsh.firstissue.BallotActivity;
import com.solravo.dzrb.zhsh.firstissue.HomeSideShowView;
import com.solravo.dzrb.zhsh.firstissue.XHSpecialActivity;
import com.solravo.dzrb.zhsh.util.YxyUtils;
import com.solravo.dzrb.zhsh.view.LinearLayoutForListView;
import com.solravo.dzrb.zhsh.view.ListViewOfNews;
import com.solravo.dzrb.zhsh.view.NfProgressBar;
import com.solravo.dzrb.zhsh.view.TypefaceTextView;
import com.founder.mobile.common.InfoHelper;
import com.founder.mobile.common.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressWarnings("unchecked")
public class SideSubscribeFragment extends BaseFragment {
	private Context mContext;
	/**
	 * True while a pull-to-refresh or resume-triggered download runs; onPreExecute then skips the
	 * inline progress bar, and onPostExecute ends the pull header and clears it.
	 */
	private boolean onRefresh;
	private String TAG = "SideSubscribeFragment";
	protected ReaderApplication readApp = null;
	private MySubSribeAdapter adapter;
	private ListViewOfNews listViewOfNews;
	private LinearLayoutForListView columnsLV;
	private Activity activity;
	private HomeSideShowView myMoveView;
	private TypefaceTextView noSubscribeTextView;
	/**
	 * Read from the "thisAttID" argument; passed to every download and read call, to
	 * AddSubscribeColumnActivity and to each NewsAdapter.
	 */
	private int theParentColumnId;
	private boolean isShowBarBg;
	private LinearLayout titleBarBg;
	/**
	 * Raw article data for all subscribed columns, split per column by
	 * ReaderHelper.getSubscribeColumnArticalsList in onPostExecute.
	 */
	private HashMap<Integer, Object> subcribeColumnArticle = new HashMap<Integer, Object>();// 存放订阅栏目的文章
	/**
	 * Column id to its article list; each successful download overwrites entries by id without
	 * clearing the map, and MyScribeItemAdapter looks up only ids found in
	 * readApp.subscribeColumn.
	 */
	private HashMap<Integer, ArrayList<HashMap<String, String>>> columnArticles = new HashMap<Integer, ArrayList<HashMap<String, String>>>();
	/**
	 * Sent as the user id on every subscription download and read; nothing in this class changes
	 * it from "-1".
	 */
	private String userId = "-1";
	private String phoneIMEI;
	/**
	 * The article map of the most recent tap, rebuilt from the clicked row's object in
	 * MyScribeItemAdapter.
	 */
	private HashMap<String, String> thisMap = new HashMap<String, String>();
	private NfProgressBar progressBar;
	private NfProgressBar itemProgressBar;
	private View unsubscribeView;
	/**
	 * Recomputed on each dealItemClick from the article's extproperty; when true, the whole item
	 * list is also passed to the detail screen.
	 */
	private boolean isScore;
	/**
	 * When non-empty, detail screens receive isSearchResult true; this class never assigns it, so
	 * it stays null here.
	 */
	private List<String> mKeyWords = null;// 搜索关键词列表

	/**
	 * The list of the column block whose article was tapped last (at most three items); its size
	 * becomes totalCounter for the detail screen.
	 */
	private ArrayList<HashMap<String, String>> itemDataList = new ArrayList<HashMap<String, String>>();
	/**
	 * Starts from the "column" argument and is replaced in dealOnItemClicked by the subscribed
	 * column whose name matches the tapped article.
	 */
	private Column currentColumn;
	/**
	 * Set by dealOnItemClicked to 1–10 or 13 and then used to choose the launcher.
	 */
	public int type;
	final int TYPE_1 = 0;
	final int TYPE_2 = 1;
	final int TYPE_3 = 2;
	final int TYPE_4 = 3;
	final int TYPE_5 = 4;
	final int TYPE_6 = 5;
	final int TYPE_7 = 6;
	final int TYPE_8 = 7;
	final int TYPE_9 = 8;
	final int TYPE_10 = 9;
	final int TYPE_11 = 10;
	final int TYPE_SUBCOLUMN = 11;
	final int TYPE_12 = 12;
	final int TYPE_13 = 13;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
		activity = getActivity();
		readApp = (ReaderApplication) activity.getApplication();
		readApp.addActivity(activity);
		onRefresh = false;
		phoneIMEI = YxyUtils.getIMEI(mContext);
		getIntentData();
	}

	/**
	 * Without arguments theParentColumnId stays 0, currentColumn stays null and the title bar
	 * background stays hidden.
	 */
	private void getIntentData() {
		Bundle bundle = getArguments();
		if (bundle != null) {
			theParentColumnId = bundle.getInt("thisAttID");
			currentColumn = (Column) bundle.getSerializable("column");
			isShowBarBg = bundle.getBoolean("isShowBarBg", false);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Log.i(TAG, "onCreateView: 订阅栏目加载");
		// The returned view contains only the outer list; the subscription rows are built later by
		// MySubSribeAdapter.
		View view = inflater.inflate(R.layout.sidesubscribcolumn, container, false);
		initView(view);

		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		if (readApp.isSubscribe) {
			Log.i(TAG, "onResume: ");
			readApp.isSubscribe = false;

			// Marking this as a refresh keeps the inline progress bar hidden and makes
			// onPostExecute call onRefreshComplete.
			onRefresh = true;
			ReaderApplication.isManualFlush = true;// 设置可以让listview刷新
			new MyGetUserSubscribeAsyncTask().execute();
		}
	}

	@SuppressWarnings("deprecation")
	private void initView(View view) {
		titleBarBg = (LinearLayout) view.findViewById(R.id.titleBarBg);

		if (isShowBarBg) {
			titleBarBg.setVisibility(View.VISIBLE);
		} else {
			titleBarBg.setVisibility(View.GONE);
		}

		unsubscribeView = view.findViewById(R.id.unsubscribe_view);
		progressBar = (NfProgressBar) view.findViewById(R.id.progressinner);
		this.listViewOfNews = (ListViewOfNews) view.findViewById(R.id.subscribe_main_newslist);
		listViewOfNews.setFocusable(true);
		listViewOfNews.setClipToPadding(false);
		listViewOfNews.setHeaderDividersEnabled(false);

		// Pull-to-refresh follows the same path as onResume: set onRefresh, allow the list to
		// refresh, and download again.
		listViewOfNews.setonRefreshListener(new ListViewOfNews.OnListViewRefreshListener() {
			@Override
			public void onRefresh() {
				Log.i(TAG, "onRefresh: 下拉刷新了");
				onRefresh = true;
				ReaderApplication.isManualFlush = true;// 设置可以让listview刷新
				new MyGetUserSubscribeAsyncTask().execute();
			}
		});

		// Setting this adapter makes row 1 build, which starts the first download.
		adapter = new MySubSribeAdapter();
		if (adapter != null)
			listViewOfNews.setAdapter(adapter);
	}

	/**
	 * 进入栏目
	 */
	private void intoColumn(Column column) {
		Intent it = new Intent();
		Bundle bdl = new Bundle();
		bdl.putInt("thisAttID", column.getColumnID());
		bdl.putSerializable("column", column);
		bdl.putInt("theParentColumnID", theParentColumnId);
		bdl.putString("theCurrentColumnName", column.getColumnName());
		bdl.putParcelable("myMoveView", myMoveView);
		bdl.putBoolean("isFromSubscribe", true);
		it.putExtras(bdl);
		it.setClass(activity, SideNewsCurrentColumnActivity.class);
		readApp.thisAttName = column.getColumnName();
		startActivity(it);
	}

	/**
	 * Resolves the article's picture (small, then middle, then big), then the click type, then the
	 * owning column, and then dispatches. A non-zero isBigPic overrides articleType with "Big";
	 * Integer.parseInt throws NumberFormatException if isBigPic is not numeric.
	 */
	protected void dealOnItemClicked(HashMap<String, String> thisMap, ArrayList<HashMap<String, String>> dataList,
									 int position) {
		String contentUrl = MapUtils.getString(thisMap, "contentUrl");
		String headerType = MapUtils.getString(thisMap, "articleType");
		String url = MapUtils.getString(thisMap, "picSmall");
		if (StringUtils.isBlank(url))
			url = MapUtils.getString(thisMap, "picMiddle");
		if (StringUtils.isBlank(url))
			url = MapUtils.getString(thisMap, "picBig");

		// 判断是否为大图头条
		if (!StringUtils.isBlank(MapUtils.getString(thisMap, "isBigPic"))) {
			int isBig = Integer.parseInt(MapUtils.getString(thisMap,
					"isBigPic"));
			if (isBig != 0) {
				headerType = "Big";
			}
		}

		// Maps articleType to type: "7"→2, "8"→3, "4"→4, "1"→5, "3"→6, "Big"→13, "68"→7, "70"→8,
		// "71"→9, and both "82" and "6"→10; any other value, including null, gives 1 (plain news).
		if ("7".equals(headerType))
			type = 2;
		else if ("8".equals(headerType))
			type = 3;// 专题
		else if ("4".equals(headerType))
			type = 4;// 图片集
		else if ("1".equals(headerType))
			type = 5;// 图片、视频(多媒体)
		else if ("3".equals(headerType))
			type = 6;// 热点
		else if ("Big".equals(headerType))
			type = 13;// 大图新闻
		else if ("68".equals(headerType))
			type = 7;// 投票
		else if ("70".equals(headerType))
			type = 8;
		else if ("71".equals(headerType))
			type = 9;
		else if ("82".equals(headerType)) // 直播
			type = 10;
		else if ("6".equals(headerType))// 直播
			type = 10;
		else
			// 新闻
			type = 1;
		// Stored before dispatch so that dealItemClick can report this list's size and pass it
		// along when isScore is set.
		itemDataList = dataList;
		String colName = MapUtils.getString(thisMap,"colName");
		// Keeps the part after the last "~": "A~B~C" gives "C", and a name without "~" is kept
		// whole because lastIndexOf returns -1.
		colName = colName.substring(colName.lastIndexOf("~")+1);
		// The first subscribed column with an equal name becomes currentColumn; with a blank name
		// or no match, the previous currentColumn is kept and used for the event and the bundle.
		for (int i = 0; i < readApp.subscribeColumn.size(); i++) {
			if(StringUtils.isBlank(colName)){
				break;
			}
			if(colName.equals(readApp.subscribeColumn.get(i).getColumnName())){
				currentColumn =readApp.subscribeColumn.get(i);
				break;
			}
		}
		// 图片集、专题模块
		if (4 == type || 3 == type) {
			dealAdItemClick(null, null, thisMap, position);
		}
		// 新闻模块
		else if (1 == type || 8 == type || 9 == type) {
			dealItemClick(null, null, thisMap, position, url);
		}
		else if (2 == type) {
			// For articleType "7", a content URL containing "getArticleContent" opens in the
			// article screen; any other URL opens in the in-app web view.
			if (contentUrl.contains("getArticleContent")) {
				dealItemClick(null, null, thisMap, position, url);
			} else
				dealAdItemClick(null, null, thisMap, position);
		}
		// 多媒体新闻
		else if (5 == type) {
			dealImageItemClick(null, null, thisMap, position);
		}
		// 热点模块
		else if (6 == type) {
			dealSpecial(thisMap);
		}
		// 投票模块
		else if (7 == type) {
			dealBallot(thisMap);
		}
		//实况直播
		else if(10 == type){
			dealLive(thisMap);
		}
		//大图新闻
		else if(TYPE_13 == type)
		{
			// For big-picture items the original articleType decides the screen: 0 or blank opens
			// the article screen, any other number opens the image viewer. For example,
			// articleType "4" with isBigPic "1" becomes type 13, then showStyle 4, and goes to
			// dealImageItemClick.
			int showStyle = 0;
			if(!StringUtils.isBlank(MapUtils.getString(thisMap, "articleType")))
			{
				showStyle = Integer.parseInt(MapUtils.getString(thisMap, "articleType")); // 0：  文章样式，1：  图片样式
			}
			if(showStyle==0)
			{
				dealItemClick(null, null, thisMap, position, url);
			}
			else
			{
				dealImageItemClick(null, null, thisMap, position);
			}
		}

	}
	
	/*
	 * 处理每个item的普通新闻点击事件
	 */
	protected void dealItemClick(TextView textView, TextView abstractView, final HashMap<String, String> thisMap,
			final int currentID, String imageUrl) {
		// Records the click event first, so the event is sent even when the tap only closes the
		// side menu.
		readApp.eventSubmitUtil.submitArticleClickEvent(MapUtils.getString(thisMap, "fileId"), currentColumn.getColumnName());
		
		if (textView != null)
			textView.setTextColor(Color.parseColor("#a7a7a7"));// 点击后的显示效果
		// 获取当前的侧栏状态
		int now_state = 0;
		// now_state stays 0 when myMoveView is null, so the detail screen opens; states 1 and 2
		// close the menu instead of navigating.
		if (myMoveView != null) {
			now_state = myMoveView.getNowState();
		}
		if (myMoveView != null && now_state == 1 || now_state == 2) {
			myMoveView.moveToMain(true);
		} else {
			Log.i(TAG, "点击了新闻");
			MapUtils.getString(thisMap, "contentUrl");
			Log.i(TAG, "此新闻稿件中没有视频信息");
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			Log.i(TAG, "点击查看新闻详情页");
			bundle.putString("imageUrl", imageUrl);
			Log.i(TAG, "在新闻列表中查看某个新闻的imageUrl====" + imageUrl);
			bundle.putString("columnId", "" + currentColumn.getColumnID());
			boolean isSearchResult = false;
			if (mKeyWords != null && mKeyWords.size() > 0) {
				isSearchResult = true;
			}

			String extproperty = MapUtils.getString(thisMap, "extproperty");
			// isScore is true only when a non-blank extproperty contains the substring "integral".
			if (extproperty != null && !StringUtils.isBlank(extproperty)) {
				if (extproperty.contains("integral")) {
					this.isScore = true;
				} else {
					this.isScore = false;
				}
			} else {
				this.isScore = false;
			}
			bundle.putBoolean("isScore", isScore);
			if (isScore)
				bundle.putSerializable("dataList", this.itemDataList);
			bundle.putBoolean("isSearchResult", isSearchResult);
			bundle.putInt("totalCounter", this.itemDataList.size());

			/* 则统计当前新闻的位置号 */
			bundle.putInt("currentID", currentID);

			bundle.putInt("theNewsID", MapUtils.getInteger(thisMap, "fileId"));

			bundle.putInt("thisParentColumnId", currentColumn.getColumnID());
			bundle.putInt("countPraise", MapUtils.getInteger(thisMap, "countPraise"));
			
			bundle.putString("thisParentColumnName", currentColumn.getColumnName());
			bundle.putSerializable("column", currentColumn);
			bundle.putBoolean("isFromColSub", true);
			bundle.putString("theContentUrl", MapUtils.getString(thisMap, "contentUrl"));
			bundle.putInt("theNewsID", MapUtils.getInteger(thisMap, "fileId"));
			bundle.putString("theShareUrl", MapUtils.getString(thisMap, "shareUrl"));
			bundle.putString("articleType", MapUtils.getString(thisMap, "articleType")); // 0： 文章样式，1： 图片样式
			intent.putExtras(bundle);
			intent.setClass(activity, NewsContentViewActivity.class);
			// Started through the activity with request code 201, so any result goes to the host
			// activity's onActivityResult.
			activity.startActivityForResult(intent, 201);
		}
	}

	/*
	 * 处理每个item的图集新闻点击事件
	 */
	protected void dealImageItemClick(TextView textView, TextView abstractView, final HashMap<String, String> thisMap,
			final int currentID) {
		if (textView != null)
			textView.setTextColor(Color.parseColor("#a7a7a7"));// 点击后的显示效果
		
		readApp.eventSubmitUtil.submitArticleClickEvent(MapUtils.getString(thisMap, "fileId"), currentColumn.getColumnName());
		
		// 获取当前的菜单是展开的还是关闭的
		int now_state = 0;
		if (myMoveView != null) {
			now_state = myMoveView.getNowState();
		}
		if (myMoveView != null && now_state == 1 || now_state == 2) {
			myMoveView.moveToMain(true);
		} else {
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			Log.i(TAG, "点击查看某一个图片");
			bundle.putString("shareUrl", MapUtils.getString(thisMap, "shareUrl"));
			bundle.putString("theContentUrl", MapUtils.getString(thisMap, "contentUrl"));
			bundle.putBoolean("isCollect", false);
			bundle.putString("fileId", MapUtils.getString(thisMap, "fileId"));

			boolean isSearchResult = false;
			if (mKeyWords != null && mKeyWords.size() > 0) {
				isSearchResult = true;
			}
			bundle.putBoolean("isSearchResult", isSearchResult);
			bundle.putString("columnId", "" + currentColumn.getColumnID());

			bundle.putInt("theParentColumnId", currentColumn.getColumnID());
			bundle.putInt("countPraise", MapUtils.getInteger(thisMap, "countPraise"));
			bundle.putString("theParentColumnName", currentColumn.getColumnName());
			bundle.putString("version", MapUtils.getString(thisMap, "version"));
			bundle.putString("title", MapUtils.getString(thisMap, "title"));
			bundle.putString("articleType", MapUtils.getString(thisMap, "articleType")); // 0： 文章样式，1： 图片样式
			bundle.putSerializable("column",currentColumn);
			
		
			intent.putExtras(bundle);
			intent.setClass(mContext, ImageViewActivity.class);
			activity.startActivity(intent);
		}

	}
	/*
	 * 处理每个item的广告新闻点击事件
	 */
	protected void dealAdItemClick(TextView textView, TextView abstractView, final HashMap<String, String> thisMap,
			final int currentID) {
		if (textView != null)
			textView.setTextColor(Color.parseColor("#a7a7a7"));// 点击后的显示效果
		readApp.eventSubmitUtil.submitArticleClickEvent(MapUtils.getString(thisMap, "fileId"), currentColumn.getColumnName());
		// 获取当前的菜单是展开的还是关闭的
		int now_state = 0;
		if (myMoveView != null) {
			now_state = myMoveView.getNowState();
		}
		if (myMoveView != null && now_state == 1 || now_state == 2) {
			myMoveView.moveToMain(true);
		} else {
			String url = MapUtils.getString(thisMap, "contentUrl");
			String videoUrl = MapUtils.getString(thisMap, "videoUrl");
			Log.i(TAG, "要播放的url====" + videoUrl);
			if (videoUrl != null && !videoUrl.equals("")) {
				Log.i(TAG, "广告稿件中有视频资源");
				if (InfoHelper.checkNetWork(mContext)) {
					Log.i(TAG, "开始播放视频了");
					Uri uri = Uri.parse(videoUrl);
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.setType("video/*");
					intent.setDataAndType(uri, "video/*");
					try {
						activity.startActivityForResult(intent, 202);
					} catch (ActivityNotFoundException e) {
						Toast.makeText(mContext, "该视频无法播放", Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(mContext, mContext.getString(R.string.network_error), Toast.LENGTH_SHORT).show();
				}
			} else {
				Log.i(TAG, "广告稿件中没有视频资源");
				if (url.startsWith("HTTP://")) {
					url = "http" + url.substring(4);
				} else if (url.startsWith("HTTPS://")) {
					url = "https" + url.substring(5);
				}
				// 应用内打开
				Intent intent = new Intent(activity, SideOutWebViewActivity.class);
				intent.putExtra("URL", url);
				Bundle bundle = new Bundle();
				// The web view's share URL is the same contentUrl that it loads, and its image is
				// always picSmall.
				bundle.putString("shareUrl", MapUtils.getString(thisMap, "contentUrl"));
				bundle.putString("imageUrl", MapUtils.getString(thisMap, "picSmall"));
				bundle.putString("title", MapUtils.getString(thisMap, "title"));
				bundle.putSerializable("column",currentColumn);
				intent.putExtras(bundle);
				try {
					startActivity(intent);
					activity.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
				} catch (ActivityNotFoundException anfe) {
					// Handle cases where no app handles the Intent
					Log.w(TAG, "Nothing available to handle " + intent);
				}
			}
		}

	}
	/*
	 * 处理每个item的热点专题点击事件
	 */
	protected void dealSpecial(HashMap<String, String> thisMap) {
		// The item's linkID is sent as the special's node id, and its fileId is sent as fileId.
		readApp.eventSubmitUtil.submitArticleClickEvent(MapUtils.getString(thisMap, "fileId"), currentColumn.getColumnName());
		String specialnodeid = MapUtils.getString(thisMap, "linkID");
		Intent intent = new Intent(activity, XHSpecialActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("specialnodeid", specialnodeid);
		bundle.putString("fileId", MapUtils.getString(thisMap, "fileId"));
		bundle.putString("title", MapUtils.getString(thisMap, "title"));
		bundle.putParcelable("myMoveView", myMoveView);
		intent.putExtras(bundle);
		activity.startActivity(intent);
	}
	
	/*
	 * 处理每个item的投票点击事件
	 */
	protected void dealBallot(HashMap<String, String> itemMap) {
		// Vote ids come from the item's extproperty JSON; when that string is blank or parses to
		// null, both stay 0.
		readApp.eventSubmitUtil.submitArticleClickEvent(MapUtils.getString(itemMap, "fileId"), currentColumn.getColumnName());
		String ext = MapUtils.getString(itemMap, "extproperty");
		HashMap<String, String> extproperty = null;
		int votenodeid = 0;
		int votetype = 0;
		if (!StringUtils.isBlank(ext)) {
			extproperty = JsonUtils.toHashMap(ext);
		}
		if (extproperty != null) {
			votenodeid = Integer.parseInt(MapUtils.getString(extproperty, "votenodeid"));
			votetype = Integer.parseInt(MapUtils.getString(extproperty, "votetype"));
		}

		// The bundle key parentColumnId carries the item's own fileId, not a column id.
		int parentColumnId = MapUtils.getInteger(itemMap, "fileId");
		Intent intent = new Intent(activity, BallotActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt("votenodeid", votenodeid);
		bundle.putParcelable("myMoveView", myMoveView);
		bundle.putInt("votetype", votetype);
		bundle.putInt("parentColumnId", parentColumnId);
		intent.putExtras(bundle);
		activity.startActivity(intent);
	}
	
	/*
	 * 处理每个item的直播点击事件
	 */
	protected void dealLive(HashMap<String, String> thisMap) {
		// Unlike the other handlers, the click event uses the column's full node name.
		readApp.eventSubmitUtil.submitArticleClickEvent(MapUtils.getString(thisMap, "fileId"), currentColumn.getFullNodeName());
		SeeLiving seeLiving = new SeeLiving();
		seeLiving.countPraise = MapUtils.getInteger(thisMap, "countPraise");;//点赞数量
		// The live entry's fileId is the item's linkID, while the bundle's fileId is the item's
		// own fileId.
		seeLiving.fileId = MapUtils.getString(thisMap, "linkID");//直播文件Id
		seeLiving.title = MapUtils.getString(thisMap, "title");//直播标题
		seeLiving.publishtime = MapUtils.getString(thisMap, "publishtime");//时间
		seeLiving.multimediaLink = MapUtils.getString(thisMap, "multimediaLink");//多媒体地址
		seeLiving.url = MapUtils.getString(thisMap, "url");
		
		Intent intent = new Intent(mContext, SeeListItemDetailActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("seeLiving", seeLiving);
		bundle.putInt("fileId", MapUtils.getInteger(thisMap, "fileId"));
		intent.putExtras(bundle);
		activity.startActivity(intent);
	}


	/**
	 * Downloads subscription data in doInBackground and then rebuilds the column list on the UI
	 * thread in onPostExecute.
	 */
	private class MyGetUserSubscribeAsyncTask extends AsyncTask<Void, Void, Integer> {
		@Override
		protected void onPreExecute() {
			// The inline progress bar is shown only on a first load; refreshes rely on the list's
			// pull header.
			if (!onRefresh) {
				itemProgressBar.setVisibility(View.VISIBLE);
				columnsLV.setVisibility(View.GONE);
			}
		}

		@Override
		protected Integer doInBackground(Void... params) {
			// A result of -1 is treated as a failed download; any other value counts as success.
			int result = ReaderHelper.downloadUserSubscribeInfo(mContext, theParentColumnId, ReaderApplication.siteid, userId,
					phoneIMEI);
			return result;
		}

		@Override
		protected void onPostExecute(Integer result) {
			Log.i(TAG, "onPostExecute: 下载订阅列表数据：result:" + result);
			if (onRefresh) {
				listViewOfNews.onRefreshComplete();
				onRefresh = false;
			}
			if (result != -1) {// 下载成功了
				// After success, both the column list and the article data are read back through
				// ReaderHelper with the same four identifiers used for the download.
				readApp.subscribeColumn = ReaderHelper.getUserSubscribeColumnInfo(mContext, theParentColumnId,
						ReaderApplication.siteid, userId, phoneIMEI);// 订阅栏目信息
				Log.i(TAG, "onPostExecute: readApp.subscribeColumn:" + readApp.subscribeColumn);
				subcribeColumnArticle = ReaderHelper.getUserSubscribeColumnArticleInfo(mContext, theParentColumnId,
						ReaderApplication.siteid, userId, phoneIMEI);// 订阅栏目文章信息
				// Hidden first and shown again only when no columns or no article data came back.
				unsubscribeView.setVisibility(View.GONE);
				if (readApp.subscribeColumn != null && readApp.subscribeColumn.size() > 0 && null != subcribeColumnArticle) {
					int len = readApp.subscribeColumn.size();
					for (int i = 0; i < len; i++) {
						Column c = readApp.subscribeColumn.get(i);
						if (c != null) {
							int columnId = c.getColumnID();
							ArrayList<HashMap<String, String>> arr = ReaderHelper.getSubscribeColumnArticalsList(
									subcribeColumnArticle, columnId);
							columnArticles.put(columnId, arr);
						}
					}
				} else {
					unsubscribeView.setVisibility(View.VISIBLE);
				}
				// Each successful load gets a new adapter; getView reads the fragment's
				// columnArticles, which is the same map passed in here.
				MyScribeItemAdapter adapter = new MyScribeItemAdapter();
				adapter.setItemArticles(columnArticles);
				columnsLV.setAdapter(adapter);
				// On success the no-subscription text is always hidden, and unsubscribeView alone
				// signals an empty subscription list.
				noSubscribeTextView.setVisibility(View.GONE);
				itemProgressBar.setVisibility(View.GONE);
				columnsLV.setVisibility(View.VISIBLE);
			} else {// 下载失败了
				// On failure the column list is hidden and both empty-state views are shown.
				unsubscribeView.setVisibility(View.VISIBLE);
				noSubscribeTextView.setVisibility(View.VISIBLE);
				itemProgressBar.setVisibility(View.GONE);
				columnsLV.setVisibility(View.GONE);
			}
		}

	}

	/**
	 * Always two rows: the add-subscription button, then the container for subscribed columns.
	 */
	private class MySubSribeAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return 2;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = null;
			if (position == 0) {
				view = View.inflate(mContext, R.layout.subscribe_top_add, null);
				LinearLayout addColumn = (LinearLayout) view.findViewById(R.id.subscribe_add);
				addColumn.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(mContext, AddSubscribeColumnActivity.class);
						Bundle bundle = new Bundle();
						// The parent column id is passed so the add screen works on the same
						// subscription set; returning sets readApp.isSubscribe, which onResume
						// checks.
						bundle.putInt("theParentColumnId", theParentColumnId);
						intent.putExtras(bundle);
						startActivity(intent);
					}
				});
			} else {
				view = View.inflate(mContext, R.layout.subscribe_listview, null);
				// These fields are reassigned each time row 1 is built, and each build starts
				// another download.
				columnsLV = (LinearLayoutForListView) view.findViewById(R.id.subscribe_columnitem_LV);
				noSubscribeTextView = (TypefaceTextView)view.findViewById(R.id.subscribe_no) ;
				itemProgressBar = (NfProgressBar) view.findViewById(R.id.subscribe_list_progressbar);
				new MyGetUserSubscribeAsyncTask().execute();
			}

			return view;
		}

	}

	/**
	 * Renders one block per column in readApp.subscribeColumn: the column image and name, up to
	 * three articles, and taps that open the column or an article.
	 */
	private class MyScribeItemAdapter extends BaseAdapter {
		HashMap<Integer, ArrayList<HashMap<String, String>>> itemArticles = new HashMap<Integer, ArrayList<HashMap<String, String>>>();

		public void setItemArticles(HashMap<Integer, ArrayList<HashMap<String, String>>> itemArticles) {
			this.itemArticles = itemArticles;
		}

		@Override
		public int getCount() {
			// Counts the shared readApp.subscribeColumn list, which each successful download
			// replaces.
			return readApp.subscribeColumn == null ? 0 : readApp.subscribeColumn.size();
		}

		@Override
		public Object getItem(int position) {
			return readApp.subscribeColumn.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = View.inflate(mContext, R.layout.subscribelist_item, null);
			RelativeLayout layout = (RelativeLayout) view.findViewById(R.id.subscribelist_item_column);
			ImageView imageView = (ImageView) view.findViewById(R.id.subscribelist_item_image);
			TypefaceTextView textView = (TypefaceTextView) view.findViewById(R.id.subscribelist_item_text);
			TextView more = (TextView) view.findViewById(R.id.subscribelist_item_more);
			LinearLayoutForListView listView = (LinearLayoutForListView) view
					.findViewById(R.id.subscribelist_item_LV);
			final Column column = readApp.subscribeColumn.get(position);
			if (column != null) {
				int columnId = column.getColumnID();
				String columnName = column.getColumnName();
				textView.setText(columnName);
				String imageUrl = column.getHighColumnImgUrl();
				// Prefers the high-resolution column image and falls back to the normal one when
				// it is blank.
				if(StringUtils.isBlank(imageUrl))
					imageUrl = column.getColumnImgUrl();
				Glide.with(mContext).load(imageUrl).centerCrop().crossFade().diskCacheStrategy(DiskCacheStrategy.ALL)
						.placeholder(R.drawable.default_image).into(imageView);

				// 每个栏目最多显示3条
				ArrayList<HashMap<String, String>> list;
				// A column without an entry in columnArticles shows an empty list.
				ArrayList<HashMap<String, String>> articles = columnArticles.get(columnId);
				if (articles == null)
					articles = new ArrayList<HashMap<String, String>>();
				// Caps each block at three items: with 5 articles, subList(0, 3) is copied into a
				// new list; with 2, the column's own list is used.
				if (articles.size() > 3) {
					list = new ArrayList<HashMap<String, String>>(articles.subList(0, 3));
				} else {
					list = articles;
				}
				NewsAdapter adapter = new NewsAdapter(activity, list,theParentColumnId, "", column.getColumnID(),column);
				listView.setAdapter(adapter);
				// Captured for the click handler, so dealOnItemClicked receives this block's list,
				// and the position indexes into it.
				final ArrayList<HashMap<String, String>> dataList = list;
				listView.setOnItemClickListener(new LinearLayoutForListView.OnItemClickListener() {

					@Override
					public void onItemClicked(View v, Object obj, int position) {
						Log.i(TAG, "onItemClicked: obj:"+obj+",position:"+position);
						 // The clicked row's object is turned back into a map from its string
						 // form; a null or empty result ignores the tap.
						 thisMap = ReaderHelper.getArticleMapFromString(obj.toString());
						 if(thisMap != null && thisMap.size()>0){
							 Log.i(TAG, "thisMap==="+String.valueOf(thisMap));
							 dealOnItemClicked(thisMap, dataList, position);
						 }
					}
				});

			}

			// Both the header and the "more" link open the full column screen for this block's
			// column.
			layout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					intoColumn(column);
				}
			});
			more.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					intoColumn(column);
				}
			});

			
			return view;
		}

	}
	

}
