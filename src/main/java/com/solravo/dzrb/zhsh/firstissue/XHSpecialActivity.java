/*
 * Shows a topic page whose list has a header row (title, banner, description, a grid of column
 * names) followed by one block per column with its articles. onCreate reads the intent extras and
 * runs loadLocalData, which fills columns, columnNanes and datas from stored data on a worker
 * thread, installs SpecialColumAdapter and then calls LoadingData. LoadingData regenerates the
 * topic and column files from the column server and swaps fresh collections in on the UI thread.
 * Pull-to-refresh reruns LoadingData. Worker-thread failures become toasts through handler, and
 * dealOnItemClicked sends a tapped article to one of the deal* screens by its type.
 */
package com.solravo.dzrb.zhsh.firstissue;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.email.Email;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.tencent.weibo.TencentWeibo;

import com.solravo.dzrb.zhsh.BaseActivity;
import com.solravo.dzrb.zhsh.R;
import com.solravo.dzrb.zhsh.ReaderApplication;
import com.solravo.dzrb.zhsh.activity.ImageViewActivity;
import com.solravo.dzrb.zhsh.activity.NewLoginActivity;
import com.solravo.dzrb.zhsh.activity.NewsContentViewActivity;
import com.solravo.dzrb.zhsh.activity.SeeListItemDetailActivity;
import com.solravo.dzrb.zhsh.adapter.DataAdapterFactory;
import com.solravo.dzrb.zhsh.adapter.SpecialNewsAdapter;
import com.solravo.dzrb.zhsh.bean.Account;
import com.solravo.dzrb.zhsh.bean.Column;
import com.solravo.dzrb.zhsh.bean.SeeLiving;
import com.solravo.dzrb.zhsh.common.FileUtils;
import com.solravo.dzrb.zhsh.common.ImageLoaderHelper;
import com.solravo.dzrb.zhsh.common.MapUtils;
import com.solravo.dzrb.zhsh.common.ReaderHelper;
import com.solravo.dzrb.zhsh.digital.utils.JsonUtils;
import com.solravo.dzrb.zhsh.sideshow.SideNewsCurrentColumnActivity;
import com.solravo.dzrb.zhsh.sideshow.SideOutWebViewActivity;
import com.solravo.dzrb.zhsh.util.EventSubmitUtilBak;
import com.solravo.dzrb.zhsh.view.ListViewOfNews;
import com.solravo.dzrb.zhsh.view.MyGridView;
import com.solravo.dzrb.zhsh.view.NfProgressBar;
import com.solravo.dzrb.zhsh.view.NonScrollListView;
import com.solravo.dzrb.zhsh.view.SelfadaptionImageView;
import com.solravo.dzrb.zhsh.view.TypefaceTextView;
import com.founder.dpsstore.HTTPUtils;
import com.founder.mobile.common.InfoHelper;
import com.founder.mobile.common.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * 新华新头条专题列表
 */
public class XHSpecialActivity extends BaseActivity {
	/**
	 * Log tag for this activity. The vote-link parsing in dealAdItemClick also writes it into its
	 * message text.
	 */
	private String TAG = "XHSpecialActivity";
	private ListViewOfNews listView;
	private NonScrollListView columnsLV;

	// 要显示的专题栏目信息
	private ArrayList<Column> columns = new ArrayList<Column>();
	/**
	 * Holds the column names in the same order as columns and feeds the header grid. It stays null
	 * until a load finds at least one column, and while it is null the header hides the grid.
	 */
	private String[] columnNanes;
	// 专题下所有栏目文件的集合
	private ArrayList<ArrayList<HashMap<String, String>>> datas = new ArrayList<ArrayList<HashMap<String, String>>>();
	// 新闻图片默认
	private ImageLoadingListener animateFirstListener;

	/**
	 * 0 selects the default typeface and 1 the application typeface for the header description.
	 * Any other value leaves the inflated typeface unchanged. onCreate loads it from preferences
	 * with a default of 0.
	 */
	public int fontStyle;
	private SharedPreferences fontStyleMsg;

	/**
	 * Route codes that dealOnItemClicked stores in type. Their values run from 0 to 13, and
	 * TYPE_11 is 10 while TYPE_SUBCOLUMN is 11.
	 */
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
	/**
	 * Holds the route chosen by the most recent dealOnItemClicked call.
	 */
	public int type;

	/**
	 * Screen width in pixels, set in onCreate. drawImageViewDone takes the image width and text
	 * padding from it to get the width of one text row.
	 */
	int screenWidth = 0;

	/**
	 * Target pixel width that measureText tries to fill, equal to count times textWidth.
	 */
	float textTotalWidth;

	/**
	 * Once it is true, the pre-draw listener in CompoundDrawablesWithTextBounds skips the split.
	 * Nothing in this class sets it back to false, so the text is split at most once per activity.
	 */
	boolean imageMeasured;

	private ImageView back;
	private ImageView shareView;
	/**
	 * Keeps one SpecialNewsAdapter per column block, at index position - 1 once the rows have
	 * bound. onResume calls notifyDataSetChanged on each one so the blocks redraw when the user
	 * returns.
	 */
	private ArrayList<SpecialNewsAdapter> specialAdapters = new ArrayList<SpecialNewsAdapter>();
	private HashMap<String, String> thisMap = new HashMap<String, String>();
	/**
	 * List of the block whose item was last routed by dealOnItemClicked. dealItemClick sends its
	 * size as totalCounter and sends the list itself for scored articles.
	 */
	private ArrayList<HashMap<String, String>> itemDataList = new ArrayList<HashMap<String, String>>();
	/**
	 * Column used for event submission and for the extras of every deal* method. Each load sets it
	 * to the first column, and dealOnItemClicked moves it to the column that matches the tapped
	 * item's colName.
	 */
	private Column currentColumn;
	private boolean isScore;
	/**
	 * When it holds any keyword, item clicks pass isSearchResult as true.
	 */
	private List<String> mKeyWords = null;
	/**
	 * Taken from the intent extras and handed on to child screens. When its state is 1 or 2, the
	 * click handlers call moveToMain on it instead of opening anything.
	 */
	private HomeSideShowView myMoveView;

	/**
	 * Shows the stored copy of the topic right away, before the network refresh. The worker thread
	 * only reads local storage. The result lands in the shared fields directly, and onPostExecute
	 * installs the adapter.
	 */
	private void loadLocalData() {

		new AsyncTask<Void, Void, Void>() {

			@Override
			protected void onPreExecute() {
				progress.setVisibility(View.VISIBLE);
			}

			@Override
			protected Void doInBackground(Void... Void) {
				// 读取专题基本信息，同时取出配置的栏目id
				specialInfo = ReaderHelper.getColumnInfoXY5(mContext,
						parentColumnId);
				// With no stored topic info, nothing else is read. onPostExecute then goes
				// straight to LoadingData while the progress bar stays visible.
				if (specialInfo == null || specialInfo.size() == 0) {
				} else {
					// 专题头图
					if (specialInfo != null
							&& specialInfo.containsKey("padIcon")
							&& specialInfo.containsKey("description")) {
						columnImgUrl = specialInfo.get("padIcon");
						description = specialInfo.get("description");
					}
					// 从本地数据库取专题包括的栏目
					columns = ReaderHelper.getColumnsByAttId(mContext,
							ReaderApplication.siteid,
							parentColumnId);
					// If no columns are stored, message 2 shows a toast and columnNanes and datas
					// keep their earlier values.
					if (columns != null && columns.size() > 0) {
						columnNanes = new String[columns.size()];
						currentColumn = columns.get(0);
						// The list is cleared first, and each pass adds exactly one entry (a list
						// or an empty list). That keeps datas.add(i, ...) in step, so entry i
						// always belongs to column i.
						datas.clear();
						for (int i = 0; i < columns.size(); i++) {
							columnNanes[i] = columns.get(i).getColumnName();
							HashMap<String, Object> articalsMap = ReaderHelper
									.getColumnAtricalsMap(mContext,
											columns.get(i).getColumnID(), 0, 5,
											FileUtils.getStorePlace(),
											parentColumnId);
							if (articalsMap != null) {
								// The article list is stored in DataAdapterFactory under this
								// activity and the column id, then read back under the same key.
								// The list that comes back is the one the column block shows.
								DataAdapterFactory.setDataList(
										instance,
										ReaderHelper
												.getColumnArticalsList(articalsMap),
										columns.get(i).getColumnID());
								ArrayList<HashMap<String, String>> dataList = DataAdapterFactory
										.getDataList(instance, columns.get(i)
												.getColumnID());

								datas.add(i, dataList);
							} else {
								datas.add(new ArrayList<HashMap<String, String>>());
								// Toasts cannot be shown from the worker thread, so the failure is
								// posted to handler. Each column without an article map sends its
								// own message, so three such columns give three toasts.
								Message msg = Message.obtain();
								msg.what = 1;
								handler.sendMessage(msg);
							}
						}

					} else {
						Message msg = Message.obtain();
						msg.what = 2;
						handler.sendMessage(msg);
					}
				}

				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				// Both branches end in LoadingData, so every open runs a network refresh after the
				// local pass. Only the branch with data hides the progress bar first.
				if (specialInfo == null || specialInfo.size() == 0 || datas == null
						|| datas.size() == 0) {
					LoadingData();
				} else {
					progress.setVisibility(View.INVISIBLE);
					specialColumAdapter = new SpecialColumAdapter();
					listView.setAdapter(new SpecialColumAdapter());

					LoadingData();
				}
			}

		}.execute();
	}

	/**
	 * Created during field initialisation, which runs on the main thread, so its messages are
	 * handled there. What 1 means a column's articles were missing, what 2 means the topic had no
	 * columns, and other codes are ignored.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Toast.makeText(mContext, "服务器忙,没有取到栏目下的稿件",
						Toast.LENGTH_SHORT).show();
				break;
			case 2:
				Toast.makeText(mContext, "服务器忙,没有取到栏目",
						Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The call order matters. initView sets instance, mContext and readApp, which the event
		// submission and both loads use. getIntentData must set parentColumnId and fileId before
		// the event is submitted and loadLocalData starts.
		super.onCreate(savedInstanceState);

		setContentView(R.layout.xh_special_activity);
		// Width in pixels from the default display.
		screenWidth = getWindowManager().getDefaultDisplay().getWidth();

		fontStyleMsg = getSharedPreferences("fontSytleMsg", Context.MODE_PRIVATE);
		fontStyle = fontStyleMsg.getInt("fontSytle", 0);

		initView();
		getIntentData();
		// Records a click event for the topic's own fileId, with "0" as the second argument.
		new EventSubmitUtilBak(readApp)
				.submitArticleClickEvent(fileId, "0");
		loadLocalData();

	}

	@Override
	protected void onResume() {
		super.onResume();
	// The share click disables the button, so each visit opens the share panel only once.
	// Returning to this screen enables it again.
	shareView.setClickable(true);
		if (specialAdapters != null && specialAdapters.size() > 0) {
			for (int i = 0; i < specialAdapters.size(); i++) {
				specialAdapters.get(i).notifyDataSetChanged();
			}
		}
	}

	// 读取传入的专题参数
	private void getIntentData() {
		// getExtras returns null when the intent carries no extras, so this activity must be
		// started with a bundle.
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		fileId = bundle.getString("fileId", "0");
		String specialId = bundle.getString("specialnodeid");
		myMoveView = (HomeSideShowView) bundle.getParcelable("myMoveView");
		title = bundle.getString("title", "");
		fullNodeName = bundle.getString("fullNodeName", "");
		// A blank id gives -1. Otherwise the id must be numeric: "123" gives 123, while a
		// non-numeric value throws NumberFormatException.
		if (!StringUtils.isBlank(specialId)) {
			parentColumnId = Integer.parseInt(specialId);
		} else {
			parentColumnId = -1;
		}
		imageUrl = bundle.getString("imageUrl");
		// Built once here. For example, id 123 gives the base URL followed by "?id=123", and a
		// missing id gives "?id=-1".
		shareUrl = ReaderApplication.specialShareUrl + "?id=" + parentColumnId;
	}

	// 初始化view
	private void initView() {
		// These references must be set before any other method runs, because the adapters, the
		// tasks and the click handlers reach the activity through them.
		instance = this;
		mContext = this;
		readApp = (ReaderApplication) getApplication();
		readApp.addActivity(instance);
		animateFirstListener = new AnimateFirstDisplayListener();
		// The setting is made on the shared ImageLoader singleton, here and again before the
		// column image loads. Offline, images then come only from the cache.
		ImageLoader.getInstance().denyNetworkDownloads(
				!HTTPUtils.isOnline(mContext)); // 无网络加载本地缓存图片
		progress = (NfProgressBar) findViewById(R.id.special_activity_progress);
		listView = (ListViewOfNews) findViewById(R.id.special_activity_lv);
		// 设置更新回调事件
		listView.setonRefreshListener(new ListViewOfNews.OnListViewRefreshListener() {

			@Override
			public void onRefresh() {
				LoadingData();
			}
		});
		back = (ImageView) findViewById(R.id.special_back);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		shareView = (ImageView) findViewById(R.id.special_share);
		shareView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Cuts the release string after its second dot and compares it as a number. For
				// example, "4.4.2" becomes "4.4", which passes, while "2.3" stays "2.3" and gets
				// the toast. "10" has no dot, stays whole and passes as 10.0.
				String strVer = Build.VERSION.RELEASE;
			    int nIndex = strVer.indexOf('.', strVer.indexOf('.') + 1);
			    if (-1 != nIndex)
			    {
			        strVer = strVer.substring(0, nIndex);
			    }
			      
			    if (Double.parseDouble(strVer) < 3.9)
				{
					Toast.makeText(getApplicationContext(), "此功能支持andriod4.0以上系统，请升级系统版本。",
							   Toast.LENGTH_SHORT).show();
				}
				else
				{
					showShare(false, null);
					// Stays disabled until onResume enables it again.
					v.setClickable(false);
				}
			}
		});
	}

	/**
	 * Refreshes the topic from the column server. The new columns, names and article lists are
	 * built in the task's own fields, so the adapter keeps using the old collections until
	 * onPostExecute swaps them in on the UI thread. specialInfo, columnImgUrl, description and
	 * currentColumn are written from the worker thread.
	 */
	private void LoadingData() {

		new AsyncTask<Void, Void, Void>() {

			private ArrayList<Column> newColumns;
			private String[] newNames;
			private ArrayList<ArrayList<HashMap<String, String>>> newDatas = new ArrayList<ArrayList<HashMap<String, String>>>();

			@Override
			protected void onPreExecute() {

			}

			@Override
			protected Void doInBackground(Void... Void) {

				// 重新拉本专题页整包配置信息，然后拉各栏目信息
				ReaderHelper.readColumnInfoYX5(mContext,
						readApp.columnServer,
						ReaderApplication.siteid,
						parentColumnId);
				// 读取专题基本信息，同时取出配置的栏目id
				specialInfo = ReaderHelper.getColumnInfoXY5(mContext,
						parentColumnId);
				if (specialInfo != null
						&& specialInfo.containsKey("padIcon")
						&& specialInfo.containsKey("description")) {
					columnImgUrl = specialInfo.get("padIcon");
					description = specialInfo.get("description");
				}
				// Runs before getColumnsByAttId, which reads this topic's columns back out of
				// local storage.
				ReaderHelper.columnsDocGenerate(mContext,
						readApp.columnServer,
						ReaderApplication.siteid,
						parentColumnId, 0);

				// 从本地数据库取专题包括的栏目
				ArrayList<Column> columns = ReaderHelper.getColumnsByAttId(mContext,
						ReaderApplication.siteid, parentColumnId);
				// This local list shadows the field and is the same object as newDatas, so the
				// list built here is the one onPostExecute installs.
				ArrayList<ArrayList<HashMap<String, String>>> datas = newDatas;
				newColumns = columns;
				if (columns != null && columns.size() > 0) {
					String[] columnNanes = new String[columns.size()];
					newNames = columnNanes;
					currentColumn = columns.get(0);
					datas.clear();
					for (int i = 0; i < columns.size(); i++) {
						columnNanes[i] = columns.get(i).getColumnName();
						// Each column's text files are generated first, then read back with the
						// same column id and the same 0 and 5 arguments that loadLocalData uses.
						ReaderHelper.columnTextFilesDocGenerate(
								mContext,
								readApp.columnServer,
								columns.get(i).getColumnID(), 0, 0, 0, 5,
								parentColumnId);

						HashMap<String, Object> articalsMap = ReaderHelper
								.getColumnAtricalsMap(mContext,
										columns.get(i).getColumnID(), 0, 5,
										FileUtils.getStorePlace(),
										parentColumnId);
						if (articalsMap != null) {
							DataAdapterFactory.setDataList(
									instance,
									ReaderHelper
											.getColumnArticalsList(articalsMap),
									columns.get(i).getColumnID());
							ArrayList<HashMap<String, String>> dataList = DataAdapterFactory
									.getDataList(instance, columns.get(i)
											.getColumnID());

							datas.add(i, dataList);
						} else {
							datas.add(new ArrayList<HashMap<String, String>>());
							Message msg = Message.obtain();
							msg.what = 1;
							handler.sendMessage(msg);
						}
					}

				} else {
					Message msg = Message.obtain();
					msg.what = 2;
					handler.sendMessage(msg);
				}

				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				// The refresh header is only completed once an earlier pass has installed an
				// adapter.
				if (specialColumAdapter != null)
					listView.onRefreshComplete();
				// A null column result keeps everything on screen. An empty column list replaces
				// columns but keeps the old names and lists, because newNames stays null. getCount
				// then returns 1, so only the header shows.
				if (newColumns != null) {
					columns = newColumns;
					if (newNames != null) {
						columnNanes = newNames;
						datas = newDatas;
					}
					specialColumAdapter = new SpecialColumAdapter();
					listView.setAdapter(new SpecialColumAdapter());
				}
				// Hidden in every case, which also ends the spinner left visible by loadLocalData.
				progress.setVisibility(View.INVISIBLE);
			}

		}.execute();
	}

	/**
	 * Generates up to 20 articles for the topic id itself and stores them in DataAdapterFactory
	 * under parentColumnId, the key that the header row reads.
	 */
	protected void downLoadTopArticle() {
		ReaderHelper
				.columnTextFilesDocGenerate(mContext,
						readApp.columnServer, parentColumnId, 0, 0, 0,
						20, parentColumnId);
		HashMap<String, Object> map = ReaderHelper.getColumnAtricalsMap(
				mContext, parentColumnId, 0, 20,
				FileUtils.getStorePlace(), parentColumnId);
		if (map != null) {
			DataAdapterFactory.setDataList(instance,
					ReaderHelper.getColumnArticalsList(map), parentColumnId);
		}
	}

	/**
	 * Row 0 is the topic header and row n is column n - 1. For example, 3 columns give 4 rows, and
	 * a null columns list gives none, not even the header.
	 */
	class SpecialColumAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return columns == null ? 0 : columns.size() + 1;
		}

		@Override
		public Object getItem(int position) {
			return position == 0 ? null : columns.get(position - 1);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// convertView is always inflated again, so a header view is never reused for a column
			// row or the other way round.
			if (position == 0) {
				DataAdapterFactory.getDataList(instance, parentColumnId);
				convertView = View.inflate(mContext,
						R.layout.special_columnitem_topitem, null);

				TextView topTitle = (TextView) convertView
						.findViewById(R.id.special_topItem_title);
				topTitle.setText(title);
				SelfadaptionImageView topImageView = (SelfadaptionImageView) convertView
						.findViewById(R.id.special_topItem_Image);
				topImageView.setRatio(2.78f);
				TextView intorTitle = (TextView) convertView
						.findViewById(R.id.special_topItem_Text);
				MyGridView gridView = (MyGridView) convertView
						.findViewById(R.id.special_topItem_gv);
				if (columnNanes != null) {
					gridView.setAdapter(new ArrayAdapter<String>(mContext,
							R.layout.screen_item, columnNanes));
					// 点击栏目名时列表滚动到对应栏目
					gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, final int position, long id) {
							Log.i(TAG, "columnNanes===" + columnNanes[position]);
							// Column index i selects list row i + 2, so tapping the first name
							// selects row 2.
							int newPosition = position + 2;
							if (listView != null) {
								Log.i(TAG, "newPosition===" + newPosition);

								listView.setSelection(newPosition);
							}
						}
					});
				} else {
					gridView.setVisibility(View.GONE);
				}
				if (!StringUtils.isBlank(columnImgUrl)) {
					Log.d("devlog", "NewsAdapter imageUrl == " + columnImgUrl);
					// Checks connectivity again before each banner load, because it can change
					// after initView.
					ImageLoader.getInstance().denyNetworkDownloads(
							!HTTPUtils.isOnline(mContext));
					ImageLoader.getInstance().displayImage(
							columnImgUrl,
							topImageView,
							ImageLoaderHelper.getInstance(mContext)
									.getDisplayOptionsID(
											R.drawable.list_image_default),
							animateFirstListener);
				} else {
					topImageView.setVisibility(View.GONE);
				}
				if (!StringUtils.isBlank(description)) {
					intorTitle.setVisibility(View.VISIBLE);
					intorTitle.setText(description);
				} else {
					intorTitle.setVisibility(View.GONE);
				}
				// Only 0 and 1 are handled, so any other value keeps the layout's typeface.
				if (fontStyle == 0) {
					intorTitle.setTypeface(Typeface.DEFAULT);
				} else if (fontStyle == 1) {
					intorTitle.setTypeface(readApp.getTypeface());
				}
			} else {
				convertView = View
						.inflate(mContext, R.layout.special_column_item, null);
				TextView title = (TextView) convertView
						.findViewById(R.id.special_columnitem_TV);
				TypefaceTextView firstNum = (TypefaceTextView) convertView
						.findViewById(R.id.specialitem_chose_firstnum);
				TypefaceTextView countNum = (TypefaceTextView) convertView
						.findViewById(R.id.specialitem_chose_secondtnum);
				// Shows the column's 1-based position over the number of article lists. For
				// example, the second of 4 columns shows "2" and "/4".
				firstNum.setText(String.valueOf(position));
				countNum.setText("/" + datas.size());
				title.setText(columns.get(position - 1).getColumnName());
				columnsLV = (NonScrollListView) convertView
						.findViewById(R.id.special_columnitem_LV);
				LinearLayout specialMore = (LinearLayout) convertView
						.findViewById(R.id.special_more);
				// datas can be shorter than columns after a refresh that kept the old lists. Rows
				// past its end then get no article list.
				if (datas != null && datas.size() > 0
						&& position - 1 < datas.size()) {
					ArrayList<HashMap<String, String>> dataList = datas
							.get(position - 1);
					SpecialNewsAdapter adapter = new SpecialNewsAdapter(
							instance, dataList, parentColumnId, "", columns
									.get(position - 1).getColumnID(),
							columns.get(position - 1));
					adapter.setMyMoveView(myMoveView);
					columnsLV.setAdapter(adapter);
					// Rows bound in order on their first display append, filling index position -
					// 1. Once the list is full, binding a row again replaces its entry.
					if (specialAdapters.size() < columns.size()) {
						specialAdapters.add(adapter);
					} else
						specialAdapters.set(position - 1, adapter);
				}
				// This final local shadows the field so that each row's listener keeps its own
				// column.
				final Column currentColumn;
				if (columns != null && columns.size() > 0) {
					currentColumn = columns.get(position - 1);
					specialMore.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent it = new Intent();
							Bundle bdl = new Bundle();
							bdl.putInt("thisAttID", currentColumn.getColumnID());
							bdl.putSerializable("column", currentColumn);
							bdl.putInt("theParentColumnID", parentColumnId);
							bdl.putString("theCurrentColumnName",
									currentColumn.getColumnName());
							bdl.putParcelable("myMoveView", myMoveView);
							it.putExtras(bdl);
							it.setClass(getBaseContext(),
									SideNewsCurrentColumnActivity.class);
							// Set before startActivity so the opened screen can read the column
							// name from the application.
							readApp.thisAttName = currentColumn.getColumnName();
							startActivity(it);
						}
					});
				}

			}

			return convertView;
		}

		/**
		 * 处理select事件
		 */
		protected void dealOnItemClicked(HashMap<String, String> thisMap,
				ArrayList<HashMap<String, String>> dataList, int position) {

			String contentUrl = MapUtils.getString(thisMap, "contentUrl");
			String headerType = MapUtils.getString(thisMap, "articleType");
			String url = MapUtils.getString(thisMap, "picSmall");
			if (StringUtils.isBlank(url)) {
				url = MapUtils.getString(thisMap, "picMiddle");
			}
			if (StringUtils.isBlank(url)) {
				url = MapUtils.getString(thisMap, "picBig");
			}
			if (!StringUtils.isBlank(MapUtils.getString(thisMap, "isBigPic"))) {
				int isBig = Integer.parseInt(MapUtils.getString(thisMap,
						"isBigPic"));
				if (isBig != 0) {
					headerType = "Big";
				}
			}
			// For example, "7" routes to TYPE_3, "82" and "6" both route to TYPE_11, and an
			// unknown or blank type falls to TYPE_2, which opens as an article.
			if ("7".equals(headerType)) {
				type = TYPE_3;
			} else if ("8".equals(headerType)) {
				type = TYPE_4;
			} else if ("4".equals(headerType)) {
				type = TYPE_5;
			} else if ("1".equals(headerType)) {
				type = TYPE_6;
			} else if ("3".equals(headerType)) {
				type = TYPE_7;
			} else if ("Big".equals(headerType)) {
				type = TYPE_13;
			} else if ("68".equals(headerType)) {
				type = TYPE_8;
			} else if ("70".equals(headerType)) {
				type = TYPE_9;
			} else if ("71".equals(headerType)) {
				type = TYPE_10;
			} else if ("82".equals(headerType)) {
				type = TYPE_11;
			} else if ("6".equals(headerType)) {
				type = TYPE_11;
			} else {
				type = TYPE_2;
			}

			itemDataList = dataList;

			String colName = MapUtils.getString(thisMap, "colName");
			// Keeps the text after the last "~". For example, "a~b~Sports" gives "Sports", and a
			// name with no "~" is kept whole, because lastIndexOf returns -1.
			colName = colName.substring(colName.lastIndexOf("~") + 1);

			// The first column with that name wins. If none matches, currentColumn keeps its
			// earlier value.
			for (int i = 0; i < columns.size(); i++) {
				if (!StringUtils.isBlank(colName)
						&& colName.equals(columns.get(i).getColumnName())) {
					currentColumn = columns.get(i);
					break;
				}
			}

			if (TYPE_5 == type || TYPE_4 == type) {
				dealAdItemClick(null, null, thisMap, position);
			} else if (TYPE_2 == type || TYPE_9 == type || TYPE_10 == type) {
				dealItemClick(null, null, thisMap, position, url);
			} else if (TYPE_3 == type) {
				// A TYPE_3 item whose contentUrl contains "getArticleContent" opens as an article.
				// Any other TYPE_3 item opens through the ad or web path.
				if (contentUrl.contains("getArticleContent")) {
					dealItemClick(null, null, thisMap, position, url);
				} else {
					dealAdItemClick(null, null, thisMap, position);
				}
			} else if (TYPE_6 == type) {
				dealImageItemClick(null, null, thisMap, position);
			} else if (TYPE_7 == type) {
				dealSpecial(thisMap);
			} else if (TYPE_8 == type) {
				dealBallot(thisMap);
			} else if (TYPE_11 == type) {
				dealLive(thisMap);
			} else if (TYPE_13 == type) {
				// articleType is read again here, because headerType was overwritten with "Big".
				// For example, isBigPic "1" with articleType "1" gives showStyle 1 and opens the
				// gallery, while blank or "0" opens the article.
				int showStyle = 0;
				if (!StringUtils.isBlank(MapUtils.getString(thisMap,
						"articleType"))) {
					showStyle = Integer.parseInt(MapUtils.getString(thisMap,
							"articleType"));
				}
				if (showStyle == 0) {
					dealItemClick(null, null, thisMap, position, url);
				} else {
					dealImageItemClick(null, null, thisMap, position);
				}
			}
		}
	}

	private static class AnimateFirstDisplayListener extends
			SimpleImageLoadingListener {

		/**
		 * A static list shared by every listener in the process. A URI fades in for 100 ms only
		 * the first time it finishes loading, and after that it shows without animation.
		 */
		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 100);
					displayedImages.add(imageUri);
				}
			}
		}
	}

	// 动态计算ListView的高度，使其完整显示所有子项
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		// 获取ListView对应的Adapter
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}

		int totalHeight = 0;
		for (int i = 0, len = listAdapter.getCount(); i < len; i++) {
			// listAdapter.getCount()返回数据项的数目
			View listItem = listAdapter.getView(i, null, listView);
			// 计算子项View 的宽高
			listItem.measure(0, 0);
			// 统计所有子项的总高度
			totalHeight += listItem.getMeasuredHeight();
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight
				+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		// listView.getDividerHeight()获取子项间分隔符占用的高度
		// params.height最后得到整个ListView完整显示需要的高度
		listView.setLayoutParams(params);
	}

	/**
	 * Article id from the extras, "0" by default. It goes into the open event and into the share
	 * callback.
	 */
	private String fileId;
	private String title;
	private String fullNodeName;
	/**
	 * Topic node id parsed from the specialnodeid extra, or -1 when that extra is blank. It is the
	 * key for every column and article lookup.
	 */
	private int parentColumnId;
	/**
	 * Stored topic info. Only padIcon and description are read, and only when both keys are
	 * present.
	 */
	private HashMap<String, String> specialInfo;
	private String imageUrl;
	private String shareText;
	private NfProgressBar progress;
	/**
	 * measureText measures prefixes with it, after CompoundDrawablesWithTextBounds sets its size
	 * to the text size of tv_right.
	 */
	Paint paint = new Paint();
	private String columnImgUrl;
	private String description;
	/**
	 * Stays null until the first adapter is installed. LoadingData's onPostExecute checks it
	 * before ending a refresh.
	 */
	private SpecialColumAdapter specialColumAdapter = null;
	/**
	 * Number of characters placed in tv_right. drawImageViewDone and measureText both change it.
	 */
	int count = 0;

	/**
	 * The text size in pixels, used as the width of one character in the layout arithmetic.
	 */
	float textWidth = 0;

	/**
	 * Splits abstractText so that the first part fills tv_right beside the image and the rest goes
	 * into tv_bottom. The split needs the image's measured size, so it waits for a pre-draw pass
	 * and runs once, guarded by imageMeasured. Returning true lets the draw go ahead.
	 */
	public void CompoundDrawablesWithTextBounds(final TextView tv_right,
			final TextView tv_bottom, final ImageView imageView,
			final String abstractText) {
		textWidth = tv_right.getTextSize();
		paint.setTextSize(textWidth);
		ViewTreeObserver vto = imageView.getViewTreeObserver();
		vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

			@Override
			public boolean onPreDraw() {
				if (!imageMeasured) {
					imageMeasured = true;

					int height = imageView.getMeasuredHeight();
					int width = imageView.getMeasuredWidth();

					drawImageViewDone(tv_right, tv_bottom, width, height,
							abstractText);
				}
				return imageMeasured;
			}
		});

	}

	private void drawImageViewDone(TextView tv_right, TextView tv_bottom,
			int width, int height, String text) {
		// 计算每行有多少个，(屏幕宽度-文字缩进-右侧留白)/单字宽度
		int lineHeight = tv_right.getLineHeight();
		// For example, an image 300 px wide and 200 px high with 48 px lines gives ceil(200/48) =
		// 5 lines. A 1080 px screen without padding leaves 780 px per row, and 40 px characters
		// fit 19 per row, so count starts at 95 and the target width is 3800.
		int lineCount = (int) Math.ceil((double) height / (double) lineHeight);

		float rowWidth = screenWidth - width - tv_right.getPaddingLeft()
				- tv_right.getPaddingRight();

		int columnCount = (int) (rowWidth / textWidth);

		count = lineCount * columnCount;

		textTotalWidth = count * textWidth;

		// measureText may raise count, and the loop below lowers it until tv_right fits in
		// lineCount lines. The substring calls need text to be at least count characters long.
		measureText(text);

		tv_right.setText(text.substring(0, count));

		while (tv_right.getLineCount() > lineCount) {
			count--;
			tv_right.setText(text.substring(0, count));
		}

		// The top padding makes up for the gap between the lines of text and the image height: 5 x
		// 48 - 200 = 40 px, so the bottom text starts below the image.
		tv_bottom.setPadding(0, lineCount * lineHeight - height, 0, 0);
		tv_bottom.setText(text.substring(count));

	}

	/**
	 * Adds characters while the measured prefix leaves room for at least one more. For example, if
	 * 95 characters measure 3000 px of a 3800 px target, 20 are added, count becomes 115, and the
	 * prefix is measured again. Narrow glyphs therefore raise count above the starting estimate.
	 */
	private void measureText(String text) {
		String string = text.substring(0, count);

		float size = paint.measureText(string);

		int remainCount = (int) ((textTotalWidth - size) / textWidth);
		if (remainCount > 0) {
			count = count + remainCount;
			measureText(text);
		}
	}

	/**
	 * 处理select事件
	 */
	protected void dealItemClick(TextView textView, TextView abstractView,
			HashMap<String, String> thisMap, int currentID, String imageUrl) {
		readApp.eventSubmitUtil.submitArticleClickEvent(
				MapUtils.getString(thisMap, "fileId"), currentColumn
						.getColumnName());
		// 点击item将标题色变为浅色
		if (textView != null) {
			textView.setTextColor(Color.parseColor("#a7a7a7"));
		}
		int now_state = 0;
		if (myMoveView != null)
			now_state = myMoveView.getNowState();

		if (myMoveView != null && now_state == 1 || now_state == 2) {
			myMoveView.moveToMain(true);
		} else {
			Log.i(TAG, "点击了新闻");
			MapUtils.getString(thisMap, "contentUrl");
			Log.i(TAG, "此新闻稿件中没有视频信息");
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			// 点击传递参数去单个详情
			Log.i(TAG, "点击查看新闻详情页");
			bundle.putString("imageUrl", imageUrl);
			Log.i(TAG, "在新闻列表中查看某个新闻的imageUrl====" + imageUrl);
			bundle.putString("columnId", "" + currentColumn.getColumnID());
			boolean isSearchResult = false;
			if (mKeyWords != null && mKeyWords.size() > 0) {
				isSearchResult = true;
			}
			String extproperty = MapUtils.getString(thisMap, "extproperty");
			if (extproperty == null || StringUtils.isBlank(extproperty)) {
				isScore = false;
			} else if (extproperty.contains("integral")) {
				isScore = true;
			} else {
				isScore = false;
			}
			bundle.putBoolean("isScore", isScore);
			if (isScore) {
				bundle.putSerializable("dataList", itemDataList);
			}
			bundle.putBoolean("isSearchResult", isSearchResult);
			bundle.putInt("totalCounter", itemDataList.size());
			bundle.putInt("currentID", currentID);
			bundle.putInt("theNewsID",
					MapUtils.getInteger(thisMap, "fileId"));
			bundle.putInt("thisParentColumnId", currentColumn.getColumnID());
			bundle.putInt("countPraise",
					MapUtils.getInteger(thisMap, "countPraise"));
			bundle.putString("thisParentColumnName",
					currentColumn.getColumnName());
			bundle.putSerializable("column", currentColumn);
			bundle.putInt("thecommentCount",
					MapUtils.getInteger(thisMap, "countDiscuss"));
			intent.putExtras(bundle);
			intent.setClass(instance, NewsContentViewActivity.class);
			instance.startActivityForResult(intent, 201);
		}
	}

	/**
	 * Records the click and opens ImageViewActivity with the item's URLs, title, type and column,
	 * and with isCollect set to false.
	 */
	protected void dealImageItemClick(TextView textView, TextView abstractView,
			HashMap<String, String> thisMap, int currentID) {
		// 点击item将标题色变为浅色
		if (textView != null) {
			textView.setTextColor(Color.parseColor("#a7a7a7"));
		}
		readApp.eventSubmitUtil.submitArticleClickEvent(
				MapUtils.getString(thisMap, "fileId"), currentColumn
						.getColumnName());
		int now_state = 0;
		if (myMoveView != null)
			now_state = myMoveView.getNowState();

		if (myMoveView != null && now_state == 1 || now_state == 2) {
			myMoveView.moveToMain(true);
		} else {

			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			Log.i(TAG, "点击查看某一个图片");
			bundle.putString("shareUrl", MapUtils.getString(thisMap, "shareUrl"));
			bundle.putString("theContentUrl",
					MapUtils.getString(thisMap, "contentUrl"));// 图集用图片的连接
			bundle.putBoolean("isCollect", false);
			bundle.putString("fileId", MapUtils.getString(thisMap, "fileId"));
			boolean isSearchResult = false;
			if (mKeyWords != null && mKeyWords.size() > 0) {
				isSearchResult = true;
			}
			bundle.putBoolean("isSearchResult", isSearchResult);
			bundle.putString("columnId", "" + currentColumn.getColumnID());
			bundle.putInt("theParentColumnId", currentColumn.getColumnID());
			bundle.putInt("countPraise",
					MapUtils.getInteger(thisMap, "countPraise"));
			bundle.putString("theParentColumnName",
					currentColumn.getColumnName());
			bundle.putString("version", MapUtils.getString(thisMap, "version"));
			bundle.putString("title", MapUtils.getString(thisMap, "title"));
			bundle.putString("articleType",
					MapUtils.getString(thisMap, "articleType"));
			bundle.putSerializable("column", currentColumn);
			intent.putExtras(bundle);
			intent.setClass(mContext, ImageViewActivity.class);
			instance.startActivity(intent);
		}
	}

	/**
	 * Plays the item's videoUrl when it has one. Otherwise it opens contentUrl in
	 * SideOutWebViewActivity. Both paths first record the click and defer to myMoveView when it is
	 * in state 1 or 2.
	 */
	protected void dealAdItemClick(TextView textView, TextView abstractView,
			HashMap<String, String> thisMap, int currentID) {
		// 点击item将标题色变为浅色
		if (textView != null) {
			textView.setTextColor(Color.parseColor("#a7a7a7"));
		}
		readApp.eventSubmitUtil.submitArticleClickEvent(
				MapUtils.getString(thisMap, "fileId"), currentColumn
						.getColumnName());
		int now_state = 0;
		if (myMoveView != null)
			now_state = myMoveView.getNowState();

		if (myMoveView != null && now_state == 1 || now_state == 2) {
			myMoveView.moveToMain(true);
		} else {
			String url = MapUtils.getString(thisMap, "contentUrl");// 获取广告的ContentUrl
			String videoUrl = MapUtils.getString(thisMap, "videoUrl");
			Log.i(TAG, "要播放的url====" + videoUrl);
			if (videoUrl != null && !videoUrl.equals("")) {
				Log.i(TAG, "广告稿件中有视频资源");
				// A video needs a network connection. With none, a network-error toast is shown
				// and nothing opens.
				if (InfoHelper.checkNetWork(mContext)) {
					Log.i(TAG, "开始播放视频了");
					Uri uri = Uri.parse(videoUrl);
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);// 将IntentFlag设为FLAG_ACTIVITY_CLEAR_TOP
					intent.setType("video/*");
					// setDataAndType sets the URI and the MIME type together. If nothing can play
					// video, the ActivityNotFoundException becomes a toast.
					intent.setDataAndType(uri, "video/*");
					try {
						instance.startActivityForResult(intent, 202);
					} catch (ActivityNotFoundException ex) {
						Toast.makeText(mContext, "该视频无法播放",
								Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(mContext,
							mContext.getString(R.string.network_error),
							Toast.LENGTH_SHORT).show();
				}
			} else {
				Log.i(TAG, "广告稿件中没有视频资源");
				// 借用SideOutWebViewActivity去显示广告内容
				if (url.startsWith("HTTP://")) {
					url = "http" + (url.substring(4));
				} else if (url.startsWith("HTTPS://")) {
					url = "https" + (url.substring(5));
				}
				Intent intent = new Intent(instance, SideOutWebViewActivity.class);
				intent.putExtra("URL", url);
				Bundle bundle = new Bundle();
				if (url.contains("/amucsite/vote/vote.html?")) {
					// Takes the text between the last "vType=" and the last "&uid", or the rest of
					// the URL without "&uid" after vType. Example: "...vType=0&uid=" gives "0".
					int vTypeStart = url.lastIndexOf("vType=") + "vType=".length();
					int vTypeEnd = url.lastIndexOf("&uid");
					String urlvType = url.substring(vTypeStart,
							vTypeEnd >= vTypeStart ? vTypeEnd : url.length());
					Log.i(TAG, TAG + "--vType--" + urlvType);
					// vType "0" requires a login. A guest gets a toast and is sent to
					// NewLoginActivity, and the page is not opened. A logged-in user's id is added
					// as uid.
					if (urlvType != null && urlvType.equals("0")) {
						if (!ReaderApplication.isLogin) {
							Toast.makeText(mContext, "请登录后再进行投票",
									Toast.LENGTH_SHORT).show();
							instance.startActivity(
									new Intent(instance, NewLoginActivity.class));
							return;
						} else {
							Account account = Account.checkAccountInfo();
							String uid = account.getUserId();
							bundle.putString("uid", uid);
						}
					}
				}
				bundle.putString("shareUrl",
						MapUtils.getString(thisMap, "contentUrl"));
				bundle.putString("imageUrl",
						MapUtils.getString(thisMap, "picSmall"));
				bundle.putString("title", MapUtils.getString(thisMap, "title"));
				bundle.putSerializable("column", currentColumn);
				intent.putExtras(bundle);
				try {
					startActivity(intent);
					// The slide animation runs only after startActivity returns without throwing.
					overridePendingTransition(R.anim.slide_left_in,
							R.anim.slide_left_out);

				} catch (ActivityNotFoundException ex) {
					Log.w(TAG, "Nothing available to handle " + intent);
				}
			}
		}
	}

	/**
	 * 处理select事件
	 */
	protected void dealSpecial(HashMap<String, String> thisMap) {
		readApp.eventSubmitUtil.submitArticleClickEvent(
				MapUtils.getString(thisMap, "fileId"), currentColumn
						.getColumnName());
		String specialnodeid = MapUtils.getString(thisMap, "linkID");
		Intent intent = new Intent(instance, XHSpecialActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("specialnodeid", specialnodeid);
		bundle.putString("fileId", MapUtils.getString(thisMap, "fileId"));
		bundle.putParcelable("myMoveView", myMoveView);
		intent.putExtras(bundle);
		instance.startActivity(intent);
	}

	/**
	 * votenodeid and votetype are parsed from the JSON in extproperty, and both must be numeric
	 * when that JSON is present. A blank extproperty leaves both at 0. This local parentColumnId
	 * shadows the field and holds the item's fileId.
	 */
	protected void dealBallot(HashMap<String, String> thisMap) {
		readApp.eventSubmitUtil.submitArticleClickEvent(
				MapUtils.getString(thisMap, "fileId"), currentColumn
						.getColumnName());
		String ext = MapUtils.getString(thisMap, "extproperty");
		HashMap<String, String> extproperty = null;
		int votenodeid = 0;
		int votetype = 0;
		if (!StringUtils.isBlank(ext)) {
			extproperty = JsonUtils.toHashMap(ext);
		}
		if (extproperty != null) {
			votenodeid = Integer.parseInt(MapUtils.getString(extproperty,
					"votenodeid"));
			votetype = Integer.parseInt(MapUtils.getString(extproperty,
					"votetype"));
		}
		int parentColumnId = MapUtils.getInteger(thisMap, "fileId");
		Intent intent = new Intent(instance, BallotActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt("votenodeid", votenodeid);
		bundle.putParcelable("myMoveView", myMoveView);
		bundle.putInt("votetype", votetype);
		bundle.putInt("parentColumnId", parentColumnId);
		intent.putExtras(bundle);
		instance.startActivity(intent);
	}

	protected void dealLive(HashMap<String, String> thisMap) {
		// Records a view event, not a click, and tags it with the column's full node name.
		readApp.eventSubmitUtil.submitArticleViewEvent(
				MapUtils.getString(thisMap, "fileId"), currentColumn
						.getFullNodeName());
		SeeLiving seeLiving = new SeeLiving();
		seeLiving.countPraise = MapUtils.getInteger(thisMap, "countPraise");
		// The live object takes linkID as its fileId, while the fileId extra carries the item's
		// own id.
		seeLiving.fileId = MapUtils.getString(thisMap, "linkID");
		seeLiving.title = MapUtils.getString(thisMap, "title");
		seeLiving.publishtime = MapUtils.getString(thisMap, "publishtime");
		seeLiving.multimediaLink = MapUtils.getString(thisMap, "multimediaLink");
		seeLiving.url = MapUtils.getString(thisMap, "url");
		Intent intent = new Intent(instance,
				SeeListItemDetailActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("seeLiving", seeLiving);
		bundle.putInt("fileId", MapUtils.getInteger(thisMap, "fileId"));
		intent.putExtras(bundle);
		instance.startActivity(intent);
	}

	/**
	 * Builds the OnekeyShare panel: one platform is hidden, and a copy-link entry puts shareUrl on
	 * the clipboard. The callback removes the image for short messages and email. It sets the text
	 * to the title plus shareUrl except on the four platforms in needTextUrl and SinaWeibo, which
	 * keep the default text set below.
	 */
	@SuppressLint("NewApi")
	private void showShare(boolean silent, String platform) {
		OnekeyShare oks = new OnekeyShare();

		oks.setTitle(title);
		oks.addHiddenPlatform(TencentWeibo.NAME);
		Bitmap logo = BitmapFactory.decodeResource(getResources(),
				R.drawable.logo_share_copylink);
		String label = getResources().getString(R.string.logo_share_copylink);
		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String displayTest = shareUrl;
				ClipboardManager cmb = (ClipboardManager) mContext
						.getSystemService(Context.CLIPBOARD_SERVICE);
				ClipData clip = ClipData.newPlainText(
						mContext.getString(R.string.app_name_plus), displayTest);
				cmb.setPrimaryClip(clip);
				Toast.makeText(mContext,
						"所选内容已成功复制到剪贴板", Toast.LENGTH_SHORT).show();
			}
		};
		oks.setCustomerLogo(logo, logo, label, listener);

		oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {

			@Override
			public void onShare(Platform platform,
					Platform.ShareParams paramsToShare) {
				Log.i(TAG, "Share Platform:" + platform.getName());
				Log.i(TAG, "ShareParams:" + paramsToShare);
				Log.i(TAG, "ShareCallBack");
				if (ShortMessage.NAME.equals(platform.getName())) {
					paramsToShare.setImageUrl(null);
				} else if (Email.NAME.equals(platform.getName())) {
					paramsToShare.setImageUrl(null);
				}
				if (needTextUrl(platform.getName())) {
					if (!SinaWeibo.NAME.equals(platform.getName())) {
						String text = title + " \n" + shareUrl;
						paramsToShare.setText(text);
					}
				}
			}

			// Returns true for every platform name except the four listed.
			private boolean needTextUrl(String name) {
				return !"Wechat".equals(name)
						&& !"WechatMoments".equals(name)
						&& !QQ.NAME.equals(name)
						&& !QZone.NAME.equals(name);
			}
		});
		shareText = getString(R.string.app_name_plus);
		oks.setText(title + " \n" + shareUrl);
		oks.setTitleUrl(shareUrl);
		
		// Uses the imageUrl extra when it is present, and a fixed default image URL otherwise.
		if(!(StringUtils.isBlank(imageUrl)))
		{
			oks.setImageUrl(imageUrl);
		}else{
			oks.setImageUrl("http://static.news.example/icon.png");
		}
		
		oks.setUrl(shareUrl);

		Log.d(TAG, "theShareUrl===" + shareUrl);

		oks.setSilent(silent);
		if (platform != null) {
			oks.setPlatform(platform);
		}
		// The share result is reported with this topic's fileId and fullNodeName.
		oks.setCallback(new OneKeyShareCallback(fileId + "", fullNodeName));
		oks.show(this);
	}
	
	/**
	 * Empty until getIntentData builds it. The copy-link listener reads it when clicked, not when
	 * the panel is built.
	 */
	private String shareUrl = "";

}
