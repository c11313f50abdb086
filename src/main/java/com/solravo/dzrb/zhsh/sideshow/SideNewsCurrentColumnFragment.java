/*
 * Shows one news column's article list inside a side-show screen, with paging, pull-to-refresh and
 * optional sub-column tabs. onCreate reads the column from the fragment arguments, and
 * onCreateView builds the list and calls initData. initData runs LoadLocalDataTask to show cached
 * articles first, then MyAsyncTask to download the first page, store it and decide whether a
 * "more" footer is needed. Pull-to-refresh runs NewsListViewPagerRefresh, and reaching the bottom
 * runs getNextData, which uses a worker thread plus a main-thread Handler. All of these share the
 * paging cursor (thisLastdocID, thisRowNumber), dataLists, hasMore and columnStyle, writing them
 * from background threads as well as the main thread. The EventBus registration made in onCreate
 * is removed in onDestroy.
 */
package com.solravo.dzrb.zhsh.sideshow;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.solravo.dzrb.zhsh.BaseActivity;
import com.solravo.dzrb.zhsh.BaseFragment;
import com.solravo.dzrb.zhsh.R;
import com.solravo.dzrb.zhsh.ReaderApplication;
import com.solravo.dzrb.zhsh.activity.AndroidReader;
import com.solravo.dzrb.zhsh.activity.ImageViewActivity;
import com.solravo.dzrb.zhsh.activity.LoginActivity;
import com.solravo.dzrb.zhsh.activity.NewsContentViewActivity;
import com.solravo.dzrb.zhsh.adapter.DataAdapterFactory;
import com.solravo.dzrb.zhsh.adapter.FupinAdapter;
import com.solravo.dzrb.zhsh.adapter.GJDWImageAdapter;
import com.solravo.dzrb.zhsh.adapter.ImageAdapter;
import com.solravo.dzrb.zhsh.adapter.NewsAdapter;
import com.solravo.dzrb.zhsh.bean.Account;
import com.solravo.dzrb.zhsh.bean.Column;
import com.solravo.dzrb.zhsh.bean.EventMessage;
import com.solravo.dzrb.zhsh.common.FileUtils;
import com.solravo.dzrb.zhsh.common.MapUtils;
import com.solravo.dzrb.zhsh.common.ReaderHelper;
import com.solravo.dzrb.zhsh.common.ToastUtils;
import com.solravo.dzrb.zhsh.digital.utils.JsonUtils;
import com.solravo.dzrb.zhsh.firstissue.HomeMainView;
import com.solravo.dzrb.zhsh.firstissue.HomeSideShowActivity;
import com.solravo.dzrb.zhsh.firstissue.HomeSideShowView;
import com.solravo.dzrb.zhsh.firstissue.slidingmenu.BaseSlidingFragmentActivity;
import com.solravo.dzrb.zhsh.provider.ColumnHelper;
import com.solravo.dzrb.zhsh.view.FooterView;
import com.solravo.dzrb.zhsh.view.ListViewOfNews;
import com.solravo.dzrb.zhsh.view.NfProgressBar;
import com.solravo.dzrb.zhsh.view.ThirdTabBarView;
import com.founder.mobile.common.InfoHelper;
import com.founder.mobile.common.StringUtils;
import com.mobclick.android.MobclickAgent;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * onCreate must run before onCreateView, because getColumnInfo fills columnStyle, isShowTitleBar
 * and showBackBtn, and initView reads them to choose the click handler, title bar and back button.
 */
public class SideNewsCurrentColumnFragment extends BaseFragment {

    private String TAG = "SideNewsCurrentColumnFragment";

    protected Context mContext;

    protected Activity activity;

    protected Fragment fragment;

    /**
     * Copied from ReaderApplication.siteid in onCreate and passed only to the hot-column (style
     * 207) requests.
     */
    private int siteID = 0;

    /**
     * Side-show view taken from the "myMoveView" argument; setImageClick asks it for its state and
     * may call moveToMain, so style 202 columns need it supplied.
     */
    private HomeSideShowView myMoveView;

    /**
     * Column id used for every article request. It starts as the column's own id, but for style
     * 201 getColumnInfo replaces it with the first ';'-separated number of the column value.
     */
    private int thisColumnID = 0;

    String thisColumnName = "";

    protected String activityType = "";

    protected int theParentColumnId = 0;

    /**
     * Only read and written through isNeedLoad and setNeedLoad.
     */
    private boolean needLoad;

    private String theParentColumnName = "";

    /**
     * Paging cursor: the fileId of the last loaded article, sent with thisRowNumber to fetch the
     * page after it; MyAsyncTask.onPreExecute resets it to 0.
     */
    int thisLastdocID = 0;

    /**
     * Number of rows loaded so far, taken from readApp.currentCounter after each load; together
     * with thisLastdocID it tells the server where the next page starts.
     */
    int thisRowNumber = 0;

    private ListViewOfNews dataView = null;

    private FooterView footerView = null;

    public BaseAdapter adapter = null;

    NfProgressBar progressView = null;

    /**
     * Replaced by NewsListViewPagerRefresh with the custom chosen columns of the parent; the
     * refresh searches it for an entry with thisColumnID to pick up an updated currentColumn.
     */
    public ArrayList<Column> columns = new ArrayList<Column>();

    private ColumnHelper columnHelper = null;

    /**
     * Must be present in the arguments under "column"; onCreateView, onResume and the event
     * handlers dereference it without checks.
     */
    protected Column currentColumn = null;

    private boolean isFromSubscribe;

    private boolean isShowTitleBar;

    /**
     * Version read from the local column table by getVersionByColumn, with 0 when no row is
     * stored; it is passed to the non-hot page and "more" requests.
     */
    long columnVersion = 0;

    private Animation inAnimation;

    private Animation outAnimation;

    /**
     * Created on the main thread in onCreateView. Background work sends 0 when offline,
     * MyAsyncTask sends 1 when done, and every message only invalidates the list, with what 400
     * also showing a network toast.
     */
    private Handler initDataHandler;

    /**
     * Rows bound to the adapter, one string map per article with keys such as fileId, title,
     * contentUrl. Each full load replaces it from DataAdapterFactory, and getNextData appends
     * pages to it.
     */
    private ArrayList<HashMap<String, String>> dataLists = new ArrayList<HashMap<String, String>>();

    protected ReaderApplication readApp = null;

    /**
     * Passed as the known version to columnsDocGenerate by both network tasks; nothing in this
     * class changes it from 0.
     */
    private long oldVersion = 0;

    private long newVersion = -1;

    private View titleBar;

    private ImageButton frameBackBtn;

    private boolean showBackBtn = false;

    private ThirdTabBarView thirdTabBarView;

    private SharedPreferences readerMsg;

    private SharedPreferences helpMsg;

    private LinearLayout thirdColumnBg;

    /**
     * Chooses behaviour throughout: 202 gives the image adapter and image clicks, 207 uses the
     * hot-column requests, 214 takes hasMore from the result map, 220 gives FupinAdapter and login
     * refreshes, and 201 remaps the column id.
     */
    private int columnStyle;

    /**
     * Makes initData start the local load only once per fragment instance, even if the view is
     * recreated.
     */
    private boolean firstLoading = true;

    /**
     * Sub-columns fetched for the column; when non-empty, the tab bar under thirdColumnBg is shown
     * and a tap opens the chosen sub-column in a new activity.
     */
    private ArrayList<Column> thirdColumns = new ArrayList<Column>();

    /**
     * Highlighted tab index passed to setTabBar; no code here assigns it, so it stays 0.
     */
    private int currentThirdCoumnIndex = 0;

    /**
     * Read from helpMsg "mainHelp" with default false; together with
     * SideNewsMorePageFragment.isFirstComeIn it decides whether the help overlay is shown once.
     */
    private boolean needCustomerHelp;

    /**
     * Page of the help overlay, advanced by taps: 1 shows the first image, 2 the second, 3 hides
     * the overlay.
     */
    private int helpPage = 1;

    private int theNewestColumnParentId;

    /**
     * Set by getColumnInfo to 501 for style 201 and to 214 for style 214, otherwise left at 0; it
     * picks which download call the network tasks make.
     */
    private int columnDataType;

    public boolean isNewsView;

    private static final String COLYMNS_NEWS_PAGE = "ColumnsNewsPage";

    private View indecator;

    /**
     * Whether a further page exists and the footer should show. Background tasks set it, and
     * onPostExecute or the Handler then read it on the main thread.
     */
    boolean hasMore;

    private boolean needIndecator;

    private boolean isShowCreateButtonColumn;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before anything else, so login, logout and praise events reach this fragment
        // until the matching unregister in onDestroy.
        EventBus.getDefault().register(this);

        Log.d(TAG, "onCreate");
        // Application context for now; onCreateView later switches mContext to the Activity
        // itself.
        mContext = this.getActivity().getApplicationContext();
        activity = this.getActivity();
        fragment = this;
        readApp = (ReaderApplication) activity.getApplication();
        readApp.addActivity(activity);
        readerMsg = activity.getSharedPreferences("readerMsg",
                Context.MODE_PRIVATE);
        helpMsg = mContext.getSharedPreferences("helpMsg",Context.MODE_PRIVATE);
        // Defaults to false, so the help overlay is never shown unless "mainHelp" was stored as
        // true.
        needCustomerHelp = helpMsg.getBoolean("mainHelp", false);

        /**
         * 当进入该方法后，广告为继续状态
         */
        readApp.isAdContiune = true;

        Log.i(TAG, "NewsListActivity===onCreate");
        siteID = ReaderApplication.siteid;

        // getArguments must be non-null here; getColumnInfo reads the same bundle right after.
        myMoveView = (HomeSideShowView) getArguments().getParcelable("myMoveView");

        // The sliding menu setting only applies when the host is a BaseSlidingFragmentActivity;
        // other hosts are left untouched.
        if(activity instanceof BaseSlidingFragmentActivity){
            ((BaseSlidingFragmentActivity)activity).getSlidingMenu().setTouchModeAbove(0);
        }

        // Fills currentColumn, the ids and columnStyle before any view exists, which initView and
        // getColumnAdapter depend on.
        getColumnInfo();
        HomeSideShowActivity.isMainView = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mContext = this.getActivity();
        activity = this.getActivity();
        View view = inflater.inflate(R.layout.main_news_currentcolumn, container, false);
        initView(view);
        // Created here, on the main thread, so messages sent from AsyncTask and worker threads run
        // their UI calls on the main thread.
        initDataHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                dataView.invalidate();
                if(msg.what==400){
                    ToastUtils.toastShow(mContext,"网络不给力,请稍后重试");
                }
            }
        };
        // initData only starts an AsyncTask, so the adapter built next wraps whatever dataLists
        // holds now (empty on first creation); setListView later swaps in a new adapter with the
        // loaded rows.
        initData();
        adapter = getColumnAdapter();
        if(adapter != null){
            dataView.setAdapter(adapter);
        }
        // Uses currentColumn's own id even for style 201, where thisColumnID differs.
        dataView.setDateByColumnId(currentColumn.getColumnID());
        dataView.setVisibility(View.VISIBLE);

        return view;
    }

    @Override
    public void onResume() {
        // Only logs; currentColumn must be non-null here.
        Log.i(TAG, currentColumn.getColumnName() + "Fragment onResumeonResumeonResumeonResumeonResumeonResume"+ this.toString());
        super.onResume();
    }

    /**
     * Empty hook that subclasses may override; nothing in this class calls it.
     */
    protected void getCurrentColumnInfo(){

    }

    /**
     * Expects mContext, readerMsg and the column flags to be set already, so it must follow
     * onCreate's getColumnInfo.
     */
    protected void initView(View view) {
        progressView = (NfProgressBar) view.findViewById(R.id.progressinner);
        progressView.setVisibility(View.GONE);
        titleBar = view.findViewById(R.id.titleBarBg);
        dataView = (ListViewOfNews) view.findViewById(R.id.main_newslist);
        thirdColumnBg = (LinearLayout) view.findViewById(R.id.third_column_bg);
        thirdTabBarView = (ThirdTabBarView) view.findViewById(R.id.third_column);
        // The footer is built here but only attached later, when a load finds hasMore true.
        footerView = new FooterView(mContext);
        footerView.setTextView(mContext.getString(R.string.newslist_more_text));
        footerView.setGravity(Gravity.CENTER);
        footerView.setBackgroundResource(R.drawable.list_footer_view_bg);

        // getVersionByColumn and updateColumnVersion use this helper, so they must not run before
        // initView.
        columnHelper = new ColumnHelper(mContext);

        initListView(dataView);

        if(isShowTitleBar){
            titleBar.setVisibility(View.VISIBLE);
        }
        // Only style 202 gets an item click listener here.
        if (columnStyle == 202) {
            setImageClick();
        }

        // The back button, when requested by the "showBackBtn" argument, finishes the whole host
        // activity.
        if (showBackBtn) {
            frameBackBtn = (ImageButton) view.findViewById(R.id.frameBackBtn);
            frameBackBtn.setVisibility(View.VISIBLE);
            frameBackBtn.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    getActivity().finish();

                }
            });
        }

    }

    private void setNewsClick() {
        dataView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                Log.i(TAG, "此新闻稿件中没有视频信息");
                Intent intent = new Intent();
                Bundle bundle = new Bundle();

                Log.i(TAG, "点击查看新闻详情页");

                // List positions are offset by one from dataLists, so position 1 reads
                // dataLists[0] and "currentID" is sent zero-based.
                HashMap<String, String> dataMap = dataLists.get(position - 1);
                bundle.putString("imageUrl", MapUtils.getString(dataMap,"imageUrl"));
                bundle.putString("columnId", "&columnId=" + thisColumnID);
                boolean isSearchResult = false;
                bundle.putBoolean("isSearchResult", isSearchResult);
                bundle.putInt("totalCounter", dataLists.size());
                bundle.putInt("currentID", position - 1);
                bundle.putInt("theNewsID", MapUtils.getInteger(dataMap, "fileId"));
                bundle.putInt("thisParentColumnId", theParentColumnId);
                bundle.putString("thisParentColumnName", theParentColumnName);
                intent.putExtras(bundle);
                intent.setClass(activity, NewsContentViewActivity.class);
                // Request code 201 goes back to the host activity's onActivityResult, not this
                // fragment's.
                activity.startActivityForResult(intent, 201);

            }
        });
    }

    private void setImageClick() {
        dataView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @SuppressLint("ShowToast")
            public void onItemClick(AdapterView<?> parentView, View view,
                                    int position, long id) {

                // When the move view reports state 1 or 2, the tap only calls moveToMain(true) and
                // opens no article.
                int now_state = myMoveView.getNowState();
                if (now_state == 1 || now_state == 2) {
                    myMoveView.moveToMain(true);
                    return;
                }

                HashMap<String, String> item = new HashMap<String, String>();
                Log.i(TAG, "OnItemClick单击了图片");
                // Positions beyond the list leave item as an empty map, which has no fileId and
                // returns at the next check; for example with 5 rows, position 6 opens nothing.
                if (dataLists != null && position <= dataLists.size()) {
                    item = dataLists.get(position - 1);
                }
                if (item == null || !item.containsKey("fileId")) {
                    return;
                }
                // The click is reported before the network check, so it is counted even when the
                // article then fails to open offline.
                readApp.eventSubmitUtil.submitArticleClickEvent(MapUtils.getString(item,"fileId"), currentColumn.getFullNodeName());

                String extproperty = MapUtils.getString(item,"extproperty");

                // The details style comes from the article's extproperty JSON: 1 opens
                // NewsContentViewActivity, and any other value, including a missing or blank
                // extproperty, opens ImageViewActivity.
                int detailsStyle = 0;//默认老的详情页
                if (extproperty != null && !StringUtils.isBlank(extproperty)) {
                    HashMap<String, String> ext = JsonUtils.toHashMap(extproperty);
                    if (ext != null && ext.size() > 0) {
                        detailsStyle = MapUtils.getInteger(ext, "detailsStyle");
                    }
                }
                String itemFileId = MapUtils.getString(item,"fileId");
                String itemTitle = MapUtils.getString(item,"title");
                String contentUrl = MapUtils.getString(item, "contentUrl");
                String shareUrl = MapUtils.getString(item, "shareUrl");
                String videoUrl = MapUtils.getString(item, "videoUrl");
                String version = MapUtils.getString(item, "version");


                // Offline taps show a long toast and start nothing.
                if (InfoHelper.checkNetWork(mContext)) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();

                    if (detailsStyle == 1) {
                        bundle.putString("imageUrl", MapUtils.getString(item,"imageUrl"));
                        bundle.putString("columnId", "&columnId=" + thisColumnID);
                        boolean isSearchResult = false;
                        bundle.putBoolean("isSearchResult", isSearchResult);
                        bundle.putInt("totalCounter", dataLists.size());
                        bundle.putInt("currentID", position - 1);
                        bundle.putInt("theNewsID", MapUtils.getInteger(item, "fileId"));
                        bundle.putInt("thisParentColumnId", theParentColumnId);
                        bundle.putString("thisParentColumnName", theParentColumnName);
                        bundle.putSerializable("column", currentColumn);
                        intent.putExtras(bundle);
                        intent.setClass(activity, NewsContentViewActivity.class);
                        activity.startActivityForResult(intent, 201);

                    } else {
                        bundle.putString("title", itemTitle);

                        bundle.putString("shareUrl", shareUrl);
                        bundle.putInt("position", position);
                        bundle.putString("theContentUrl", contentUrl);
                        bundle.putSerializable("column", currentColumn);
                        bundle.putBoolean("isCollect", false);
                        bundle.putBoolean("isMore", hasMore);
                        bundle.putString("fileId", itemFileId);
                        bundle.putInt("theParentColumnId", theParentColumnId);
                        bundle.putString("theParentColumnName",
                                theParentColumnName);
                        bundle.putString("columnId", "&columnId=" + thisColumnID);
                        bundle.putString("articleType",MapUtils.getString(item, "articleType"));
                        intent.putExtras(bundle);
                        intent.setClass(mContext, ImageViewActivity.class);
                        // With isColumnThree set, the image view is launched through the parent
                        // activity with request code 203; otherwise a plain startActivity is used
                        // and no result comes back.
                        if (readApp.isColumnThree) {
                            intent.setClass(activity.getParent(), ImageViewActivity.class);
                            activity.getParent().startActivityForResult(intent, 203);
                        } else {
                            Log.i(TAG, new StringBuilder().append("shareUrl=")
                                    .append(shareUrl).append(",itemFileId=")
                                    .append(itemFileId)
                                    .append(",theParentColumnId=")
                                    .append(theParentColumnId)
                                    .append(",theParentColumnName=")
                                    .append(theParentColumnName)
                                    .append(",thisColumnID=").append(thisColumnID)
                                    .append(",position=").append(position)
                                    .toString());
                            intent.setClass(mContext, ImageViewActivity.class);
                            activity.startActivity(intent);
                        }
                    }
                } else {
                    Toast.makeText(mContext,
                            mContext.getResources().getString(R.string.network_error),
                            Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    private void initListView(final ListViewOfNews lv) {

        lv.setFocusable(true);

        lv.setClipToPadding(false);

        lv.setHeaderDividersEnabled(false);
        // hasDivider returns false for every style, so whenever theParentColumnName is non-null
        // the divider is removed; only a null name keeps the divider line.
        if (null != theParentColumnName){
            Log.i(TAG, "theParentColumnName===" + theParentColumnName);
            if (hasDivider()) {
                lv.setDivider(mContext.getResources().getDrawable(
                        R.drawable.list_divider_line));
            } else {
                lv.setDivider(null);
            }
        } else {
            lv.setDivider(mContext.getResources().getDrawable(
                    R.drawable.list_divider_line));
        }

        // Gives the list the readerMsg preferences to show the column's date information.
        lv.initColumnDateInfo(readerMsg, mContext);

        lv.setCacheColorHint(mContext.getResources().getColor(
                R.color.transparent));
        lv.setFadingEdgeLength(0);

        // Pull-to-refresh always goes through refreash, which reloads page one of thisColumnID.
        lv.setonRefreshListener(new ListViewOfNews.OnListViewRefreshListener() {

            @SuppressLint("NewApi")
            @Override
            public void onRefresh() {
                refreash();
            }
        });

        // Reaching the bottom loads the next page when online; offline it ends the list's loading
        // state at once and shows the network toast.
        lv.setOnGetBottomListener(new ListViewOfNews.OnListViewGetBottomListener() {
            @Override
            public void onGetBottom() {
                if (InfoHelper.checkNetWork(mContext)) {
                    getNextData(thisColumnID);
                } else {
                    lv.onRefreshComplete();
                    ToastUtils.toastShow(mContext,"网络不给力,请稍后重试");
                }
            }
        });



    }

    private void refreash() {
        Log.i(TAG, "listview下拉刷新");

        // Offline, no task starts; the list's refresh state is ended and a toast is shown.
        if (InfoHelper.checkNetWork(mContext)) {
            HashMap<String, Integer> currentColumnData = new HashMap<String, Integer>();
            Log.i(TAG, "listview下拉刷新,columnId===" + thisColumnID);

            // The refresh task reads these two keys; columnVersion 0 is sent as the version.
            currentColumnData.put("columnId", thisColumnID);
            currentColumnData.put("columnVersion", 0);
            // On API 12 and below, execute is used; newer versions use THREAD_POOL_EXECUTOR so the
            // task can run alongside other AsyncTasks instead of on the default serial executor.
            if (android.os.Build.VERSION.SDK_INT <= 12) {
                NewsListViewPagerRefresh mListViewRefresh = new NewsListViewPagerRefresh(
                        dataView);
                mListViewRefresh.execute(currentColumnData);
            } else {
                NewsListViewPagerRefresh mListViewRefresh = new NewsListViewPagerRefresh(
                        dataView);
                mListViewRefresh
                        .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                                currentColumnData);
            }

    } else {
            dataView.onRefreshComplete();
        ToastUtils.toastShow(mContext,"网络不给力,请稍后重试");
        }
    }

    private boolean hasDivider() {
        if (202 == columnStyle
                || 205 == columnStyle
                || 203 == columnStyle) {
            return false;
        } else {
            return false;
        }
    }

    /**
     * Inflates without a parent, so layout parameters from the root are not applied.
     */
    private View makeView(int layoutID) {
        return View.inflate(activity, layoutID, null);
    }

    // 根据栏目获取当前活动的栏目版本号
    public synchronized void getVersionByColumn(Column column) {
        // A null column leaves columnVersion unchanged. Otherwise the helper is opened and closed
        // around a single lookup, and a missing row resets the version to 0.
        if (column != null) {
            columnHelper.open();
            Column columnInfo = columnHelper.select(column);

            if (columnInfo != null) {
                columnVersion = columnInfo.getColumnVersion();
            } else {
                columnVersion = 0;
            }
            columnHelper.close();
        }
    }

    /**
     * Opens the helper, inserts or updates the stored version for the column, and closes it again;
     * a null column is ignored.
     */
    public synchronized void updateColumnVersion(Column column, int iVersion) {
        if (column != null) {
            columnHelper.open();
            columnHelper.updateOrCreate(column, iVersion);
            columnHelper.close();
        }
    }

    private void getColumnInfo() {
        Bundle bundle = this.getArguments();
        // The "column" argument must be a Column; a missing one fails on the first dereference
        // below.
        currentColumn = (Column) bundle.getSerializable("column");
        isFromSubscribe = bundle.getBoolean("isFromSubscribe", false);
        isShowTitleBar = bundle.getBoolean("isShowTitleBar",false);
        showBackBtn = bundle.getBoolean("showBackBtn", false);
        // A missing "theParentColumnID" argument gives parent id 0.
        theParentColumnId = bundle.containsKey("theParentColumnID") ? bundle
                .getInt("theParentColumnID") : 0;

        thisColumnID = currentColumn.getColumnID();
        // The column's own name, trimmed, is kept as the "parent" name passed to adapters and
        // detail pages.
        theParentColumnName = currentColumn.getColumnName();
        if (null != theParentColumnName) {
            theParentColumnName = theParentColumnName.trim();
        }
        columnStyle = currentColumn.getColumnStyle();
        Log.i(TAG, "getColumnInfo: thisColumnID===" + thisColumnID
                + ",columnStyle===" + columnStyle);
        // 栏目值的第一段为实际取数据的栏目id
        if (201 == columnStyle) {
            // Example: a column value of "123;456" makes thisColumnID 123 and columnDataType 501.
            // A null or non-numeric value is caught and printed, leaving the column's own id and
            // columnDataType 0.
            try {
                String columnValue = currentColumn.getColumnValue();
                columnValue.split(";");
                thisColumnID = Integer.valueOf(columnValue.split(";")[0]);
                columnDataType = 501;

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (214 ==columnStyle) {
            columnDataType = 214;
        }

        // A missing "needIndecator" argument gives false.
        needIndecator = bundle.getBoolean("needIndecator");
    }

    /**
     * 一次性拉取20条数据
     * @param listView
     * @param columnId
     */
    @SuppressLint("NewApi")
    private void setListView(ListViewOfNews listView, int columnId) {
        // Reads up to 20 articles from the local store, starting at offset 0, for the given
        // column; the page is expected to have been downloaded already.
        int nDownLoadCnt = 20;
        HashMap<String, Object> map = null;

        if (207 == columnStyle) {
            map = ReaderHelper.getHotColumnAtricalsMap(mContext, columnId, 0,
                    nDownLoadCnt, FileUtils.getStorePlace(), theParentColumnId);
        } else {
            map = ReaderHelper.getColumnAtricalsMap(mContext, columnId, 0,
                    nDownLoadCnt, FileUtils.getStorePlace(), theParentColumnId);
        }
        //统计具体推荐位显示的数目内容
        if (map.containsKey("recommendCount")) {
            int count = Integer.valueOf((String) map.get("recommendCount"));
            if (count > 0) {
                readApp.eventSubmitUtil.submitRecShowEvent(currentColumn.getColumnName(), count);
            }
        }
        int resultCount = ReaderHelper.getColumnArticalsCount(map);
        ArrayList<HashMap<String, String>> arr = ReaderHelper
                .getColumnArticalsList(map);
        // Rows go through DataAdapterFactory, keyed by activity and column id, and are read back,
        // so the list shown is the one the factory keeps.
        DataAdapterFactory.setDataList(activity, arr, columnId);// 向集合中填充本地加载数据
        dataLists = DataAdapterFactory.getDataList(activity, columnId);// 从集合中拿数据
        DataAdapterFactory.setCurrentCounter(activity, dataLists.size()); // 数据加载时判断元素总数
        readApp.currentCounter = DataAdapterFactory
                .getCurrentCounter(activity);

        // Sets the paging cursor from the last row; for example, 20 rows give thisRowNumber 20 and
        // thisLastdocID equal to dataLists[19]'s fileId.
        if (dataLists != null && readApp.currentCounter > 0) {
            thisRowNumber = readApp.currentCounter;// 将最后数据行数赋给变量
            HashMap<String, String> lastItem = dataLists
                    .get(thisRowNumber - 1);
            if (lastItem != null && lastItem.containsKey("fileId"))
                thisLastdocID = Integer.parseInt(lastItem.get("fileId")
                        .toString());
        }

        listView.setCacheColorHint(0);
        dataLists = DataAdapterFactory.getDataList(activity, columnId);
        // A new adapter is built on each call, so the adapter type follows the current
        // columnStyle, which a refresh may have changed.
        adapter = getColumnAdapter();
        if(adapter != null){
            listView.setAdapter(adapter);
        }
        updateAdapterView();
        // Style 214 takes hasMore straight from the result map, treating a missing key as false,
        // and adds or removes the footer right away without a network check.
        if (214 == columnStyle){
            if (map.containsKey("hasMore")){
                hasMore = (Boolean) map.get("hasMore");
            } else {
                hasMore = false;
            }
            if (!hasMore) {
                dataView.removeFooterView(footerView);
            } else if (dataView.getFooterViewsCount() != 1) {
                dataView.addFooterView(footerView);
            }
        } else {
            if (android.os.Build.VERSION.SDK_INT <= 12) {
                new AsyncTask<Void, Void, Void>() {

                    @Override
                    protected Void doInBackground(Void... params) {
                        ArrayList<HashMap<String, String>> isMore = null;

                        if (207 == columnStyle) {
                            isMore = ReaderHelper.getHotColumnArticleMore(
                                    mContext, readApp.columnServer, columnId,
                                    siteID, thisLastdocID, thisRowNumber, 20,
                                    theParentColumnId);
                        } else {
                            isMore = ReaderHelper.getColumnArticleMore(mContext,
                                    readApp.columnServer, columnId, columnVersion,
                                    thisLastdocID, thisRowNumber, 20,
                                    theParentColumnId);
                        }

                        // hasMore turns true when the server returns any rows after the cursor,
                        // and also whenever the device is offline, so the footer stays and the
                        // offline case only posts message 0 to invalidate the list.
                        if ((isMore != null && isMore.size() > 0) || !InfoHelper.checkNetWork(mContext)) {
                            hasMore = true;

                            if (!InfoHelper.checkNetWork(mContext)) {
                                initDataHandler.sendEmptyMessage(0);
                            }
                        } else {
                            hasMore = false;
                        }
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void result) {

                        if (hasMore) {
                            footerView.setTextView(mContext
                                    .getString(R.string.newslist_more_text));

                            // The count check keeps the footer from being added a second time when
                            // it is already attached.
                            if (listView.getFooterViewsCount() != 1) {
                                listView.addFooterView(footerView);
                            }
                        } else {
                            listView.removeFooterView(footerView);
                        }
                    }
                }.execute();
            } else {
                new AsyncTask<Void, Void, Void>() {

                    @Override
                    protected Void doInBackground(Void... params) {
                        ArrayList<HashMap<String, String>> isMore = null;
                        if (207 == columnStyle) {
                            isMore = ReaderHelper.getHotColumnArticleMore(
                                    mContext, readApp.columnServer, columnId,
                                    siteID, thisLastdocID, thisRowNumber, 20,
                                    theParentColumnId);
                        } else {
                            isMore = ReaderHelper.getColumnArticleMore(mContext,
                                    readApp.columnServer, columnId, columnVersion,
                                    thisLastdocID, thisRowNumber, 20,
                                    theParentColumnId);
                        }

                        if ((isMore != null && isMore.size() > 0) || !InfoHelper.checkNetWork(mContext)) {
                            hasMore = true;

                            if (!InfoHelper.checkNetWork(mContext)) {
                                initDataHandler.sendEmptyMessage(0);
                            }
                        } else {
                            hasMore = false;
                        }

                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void result) {

                        if (hasMore) {
                            footerView.setTextView(mContext
                                    .getString(R.string.newslist_more_text));

                            if (listView.getFooterViewsCount() != 1) {
                                listView.addFooterView(footerView);
                            }
                        } else {
                            listView.removeFooterView(footerView);
                        }
                    }
                }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }
    }

    private void updateAdapterView(){
        // NewsAdapter also gets the move view, and ImageAdapter only the rows; any other adapter
        // keeps the list it was built with and is not notified here.
        if (adapter != null){
            if (adapter instanceof NewsAdapter){
                ((NewsAdapter) adapter).setMyMoveView(myMoveView);
                ((NewsAdapter) adapter).setData(dataLists);
                adapter.notifyDataSetChanged();
            }else if(adapter instanceof ImageAdapter){
                ((ImageAdapter) adapter).setData(dataLists);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Always returns a new adapter: 202 gives GJDWImageAdapter, 220 gives FupinAdapter, and every
     * other style gives NewsAdapter with the column's top count and style.
     */
    private BaseAdapter getColumnAdapter() {
        BaseAdapter result;

        if (202 == columnStyle) {
            result = new GJDWImageAdapter(activity, mContext, dataLists,
                    dataView, theParentColumnId);
        } else if (220 ==columnStyle){
            result = new FupinAdapter(mContext,dataLists,currentColumn);
        } else {
            result = new NewsAdapter(activity, dataLists, theParentColumnId,
                    theParentColumnName, currentColumn.getColumnTopNum(),
                    thisColumnID, columnStyle,currentColumn);

        }
        return result;
    }

    private void getNextData(final int columnId) {
        // Flags the download as user-triggered for the whole app before any request starts.
        ReaderApplication.isManualFlush = true;
        // When hasMore is false nothing is requested, and the footer and list are left as they
        // are.
        if (hasMore) {
            footerView.setTextView(mContext
                    .getString(R.string.newslist_more_loading_text));
            footerView.setProgressVisibility(View.VISIBLE); // 显示旋转progress，进行加载更多

            AndroidReader.progressBarDisplay(true, readApp.thisAttName);// 开启仪表盘显示

            // Created in the bottom-reached callback on the main thread, so handleMessage updates
            // the list, footer and progress bar on that thread once the worker posts the page.
            final Handler handler = new Handler() {
                @SuppressLint("NewApi")
                public synchronized void handleMessage(Message message) {
                    // 处理线程返回的加载更多消息
                    int messageColumnIndex = message.getData().getInt(
                            "messageOldColumnIndex");
                    int messageColumnId = message.getData().getInt(
                            "messageColumnId");
                    Log.d(TAG, "接收处理消息线程:");
                    Log.d(TAG, "messageColumnIndex:" + messageColumnIndex);
                    Log.d(TAG, "messageColumnId:" + messageColumnId);
                    Log.d(TAG, "columnId:" + columnId);

                    dataView.loadingStop();
                    footerView
                            .setTextView(mContext.getString(R.string.newslist_more_text));
                    footerView.setProgressVisibility(View.GONE);

                    AndroidReader.progressBarDisplay(false, readApp.thisAttName);// 关闭仪表盘显示

                    // message.obj is the map the worker read from the local store for the next
                    // page.
                    HashMap<String, Object> moreMap = ((HashMap<String, Object>) message.obj);

                    int moreCounter = ReaderHelper.getColumnArticalsCount(moreMap);

                    // Appends the page and moves the cursor; for example, 20 shown rows plus 20
                    // new ones give thisRowNumber 40 and thisLastdocID equal to the last new row's
                    // fileId. An empty page just sets hasMore false.
                    if (moreCounter > 0) // 如果没有取到新数据，则不更新集合
                    {
                        ArrayList<HashMap<String, String>> moreList = ReaderHelper
                                .getColumnArticalsList(moreMap);

                        if (moreList != null && dataLists != null) {
                            dataLists.addAll(moreList);
                            // The merged list is stored under the column id carried in the
                            // message, which the worker set from getNextData's argument.
                            DataAdapterFactory.setDataList(activity, dataLists,
                                    messageColumnId);
                            DataAdapterFactory.setCurrentCounter(activity,
                                    dataLists.size());
                        }
                        readApp.currentCounter = DataAdapterFactory
                                .getCurrentCounter(activity);

                        thisRowNumber = readApp.currentCounter;// 取得有多少行
                        thisLastdocID = Integer.parseInt(moreList.get(
                                moreCounter - 1).get("fileId"));
                    } else {
                        hasMore = false;
                    }
                    // For style 214 the result map decides hasMore, with a null map or a missing
                    // or non-true value giving false; other styles ask the server again from the
                    // new cursor.
                    if (214 ==columnStyle){
                        if (moreMap != null){
                            hasMore = Boolean.TRUE.equals(moreMap.get("hasMore"));
                        } else {
                            hasMore = false;
                        }
                        if (!hasMore) {
                            dataView.removeFooterView(footerView);
                        } else if (dataView.getFooterViewsCount() != 1) {
                            dataView.addFooterView(footerView);
                        }
                    } else {
                        if (android.os.Build.VERSION.SDK_INT <= 12) {
                            new AsyncTask<Void, Void, Void>() {

                                @Override
                                protected Void doInBackground(Void... params) {

                                    ArrayList<HashMap<String, String>> isMore = null;
                                    if (207 == columnStyle) {
                                        isMore = ReaderHelper
                                                .getHotColumnArticleMore(
                                                        mContext,
                                                        readApp.columnServer,
                                                        columnId, siteID,
                                                        thisLastdocID,
                                                        thisRowNumber, 20,
                                                        theParentColumnId);
                                    } else {
                                        isMore = ReaderHelper
                                                .getColumnArticleMore(
                                                        mContext,
                                                        readApp.columnServer,
                                                        columnId, columnVersion,
                                                        thisLastdocID,
                                                        thisRowNumber, 20,
                                                        theParentColumnId);
                                    }

                                    // Same rule as the first load: rows after the cursor, or being
                                    // offline, keep hasMore true, and offline also posts message 0
                                    // to invalidate the list.
                                    if ((isMore != null && isMore.size() > 0) || !InfoHelper.checkNetWork(mContext)) {
                                        hasMore = true;

                                        if (!InfoHelper.checkNetWork(mContext)) {
                                            initDataHandler.sendEmptyMessage(0);
                                        }
                                    } else {
                                        hasMore = false;
                                    }

                                    return null;
                                }

                                @Override
                                protected void onPostExecute(Void result) {
                                    if (!hasMore) {
                                        dataView.removeFooterView(footerView);
                                    } else if (dataView.getFooterViewsCount() != 1) {
                                        dataView.addFooterView(footerView);
                                    }
                                }
                            }.execute();
                        } else {
                            new AsyncTask<Void, Void, Void>() {

                                @Override
                                protected Void doInBackground(Void... params) {
                                    ArrayList<HashMap<String, String>> isMore = null;
                                    if (207 == columnStyle) {
                                        isMore = ReaderHelper
                                                .getHotColumnArticleMore(
                                                        mContext,
                                                        readApp.columnServer,
                                                        columnId, siteID,
                                                        thisLastdocID,
                                                        thisRowNumber, 20,
                                                        theParentColumnId);
                                    } else {
                                        isMore = ReaderHelper
                                                .getColumnArticleMore(
                                                        mContext,
                                                        readApp.columnServer,
                                                        columnId, columnVersion,
                                                        thisLastdocID,
                                                        thisRowNumber, 20,
                                                        theParentColumnId);
                                    }

                                    if ((isMore != null && isMore.size() > 0) || !InfoHelper.checkNetWork(mContext)) {
                                        hasMore = true;

                                        if (!InfoHelper.checkNetWork(mContext)) {
                                            initDataHandler.sendEmptyMessage(0);
                                        }
                                    } else {
                                        hasMore = false;
                                    }

                                    return null;
                                }

                                @Override
                                protected void onPostExecute(Void result) {
                                    if (!hasMore) {
                                        dataView.removeFooterView(footerView);
                                    } else if (dataView.getFooterViewsCount() != 1) {
                                        dataView.addFooterView(footerView);
                                    }
                                }
                            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        }
                    }



                    int index = dataView.getFirstItemIndex();
                    // Pushes the grown dataLists into the existing adapter instead of replacing
                    // it, so the list keeps its scroll position.
                    updateAdapterView();
                }
            };

            new Thread() {
                public void run() {

                    // Downloads the page after the cursor using the request that matches the
                    // column: hot columns with siteID, data type 501 and 214 with their own calls,
                    // and all others with account information.
                    if (207 == columnStyle) {
                        ReaderHelper.hotColumnTextFilesDocGenerate(mContext,
                                readApp.columnServer, columnId, siteID,
                                thisLastdocID, thisRowNumber, 20,
                                theParentColumnId);
                    } else if (501 == columnDataType) { // 请求页面数据
                        Log.i("KKKKKKKKKKKKKK", "非登录22222222222222222222222222222");
                        ReaderHelper.subColumnTextFilesDocGenerate(mContext,
                                readApp.columnServer, columnId, columnVersion,
                                thisLastdocID, thisRowNumber, 20,
                                theParentColumnId);
                    } else if (214 == columnDataType) { // 请求页面数据
                        ReaderHelper.recommendColumnTextFilesDocGenerate(mContext,
                                readApp.columnServer, columnId, currentColumn.getCasNames(), columnVersion,
                                theParentColumnId, readApp, thisLastdocID, 20,thisRowNumber);
                    }else {
                            ReaderHelper.columnTextFilesDocGenerate(mContext,
                                    readApp.columnServer, columnId, columnVersion,
                                    thisLastdocID, thisRowNumber, 20,
                                    theParentColumnId, Account.checkAccountInfo(), currentColumn);
                    }

                    int nDownLoadCnt = 20;
                    HashMap<String, Object> map = null;

                    // After the download, the same page is read back from the local store,
                    // starting from thisLastdocID and limited to 20 rows.
                    if (207 == columnStyle) {
                        map = ReaderHelper.getHotColumnAtricalsMap(mContext,
                                columnId, thisLastdocID, nDownLoadCnt,
                                FileUtils.getStorePlace(), theParentColumnId);
                    } else {
                        map = ReaderHelper.getColumnAtricalsMap(mContext,
                                columnId, thisLastdocID, nDownLoadCnt,
                                FileUtils.getStorePlace(), theParentColumnId);
                    }
                    //统计具体推荐位显示的数目内容
                    if (map.containsKey("recommendCount")) {
                        int count = Integer.valueOf((String) map.get("recommendCount"));
                        if (count > 0) {
                            readApp.eventSubmitUtil.submitRecShowEvent(currentColumn.getColumnName(), count);
                        }
                    }

                    // The column id travels in the message data so the Handler stores the merged
                    // list under the right key.
                    int messageFinalColumnId = columnId;
                    Bundle data = new Bundle();
                    data.putInt("messageColumnId", messageFinalColumnId);
                    data.putInt("messageFinalColumnId", messageFinalColumnId);
                    Log.d(TAG, "线程发送消息");
                    Log.d(TAG, "columnId:" + columnId);
                    // The map rides in message.obj and is cast back to a HashMap in handleMessage.
                    Message message = handler.obtainMessage(0, map);
                    message.setData(data);
                    handler.sendMessage(message);
                }
            }.start();

        }
    }

    @SuppressLint({"NewApi", "NewApi"})
    public void initData() {
        // Only the first call starts the local load; later calls on the same instance do nothing.
        if(firstLoading){
            if (android.os.Build.VERSION.SDK_INT <= 12) {
                new LoadLocalDataTask().execute();
            } else {
                new LoadLocalDataTask().executeOnExecutor(
                        AsyncTask.THREAD_POOL_EXECUTOR);
            }
            firstLoading = false;
        }
    }

    /**
     * Shows the cached articles quickly, then starts the network load. doInBackground returns 0
     * when the local store yields a non-empty map and -1 otherwise.
     */
    class LoadLocalDataTask extends AsyncTask<Void, Integer, Integer> {
        ListViewOfNews listView;
        public LoadLocalDataTask(){
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @SuppressLint("NewApi")
        @Override
        protected void onPostExecute(Integer result) {
            // -1 only hides the progress bar; 0 (and 1, which doInBackground never returns) also
            // builds the list from the cache.
            switch (result) {
                case -1:
                    AndroidReader.progressBarDisplay(false, readApp.thisAttName);
                    break;
                case 0:
                    AndroidReader.progressBarDisplay(false, readApp.thisAttName);
                    setListView(dataView,
                            thisColumnID);
                    break;
                case 1:
                    AndroidReader.progressBarDisplay(false, readApp.thisAttName);
                    setListView(dataView, thisColumnID);
                    break;
            }
            // After the cached list is shown, the list enters its refreshing state and, when
            // online, MyAsyncTask fetches page one, so fresh data replaces the cached rows.
            dataView.onRefreshing();
            if (InfoHelper.checkNetWork(mContext)) {
                if (android.os.Build.VERSION.SDK_INT <= 12) {
                    MyAsyncTask getListDataTask = new MyAsyncTask(currentColumn, 0, initDataHandler);
                    getListDataTask.execute(dataView);
                } else {
                    MyAsyncTask getListDataTask = new MyAsyncTask(currentColumn, 0, initDataHandler);
                    getListDataTask.executeOnExecutor(
                            AsyncTask.THREAD_POOL_EXECUTOR, dataView);
                }
            } else {
                // Offline, the refreshing state ends straight away and the cached rows stay.
                dataView.onRefreshComplete();
            }
        }

        @Override
        protected Integer doInBackground(Void... params) {
            // 读取本地已缓存的栏目稿件
            HashMap<String, Object> map = null;

            if (207 == columnStyle) {
                map = ReaderHelper.getHotColumnAtricalsMap(mContext,
                        thisColumnID, 0, 20,
                        FileUtils.getStorePlace(), theParentColumnId);
            } else {
                map = ReaderHelper.getColumnAtricalsMap(mContext,
                        thisColumnID, 0, 20,
                        FileUtils.getStorePlace(), theParentColumnId);
            }
            return (map != null && map.size() > 0) ? 0 : -1;
        }
    }

    public boolean isNeedLoad() {
        return needLoad;
    }

    public void setNeedLoad(boolean needLoad) {
        this.needLoad = needLoad;
    }

    /**
     * Pull-to-refresh task: it downloads page one, reloads the column list and sub-columns, and on
     * completion rebuilds the tabs and list from the local store.
     */
    class NewsListViewPagerRefresh extends
            AsyncTask<HashMap<String, Integer>, Integer, Integer> {
        int columnId;
        ListViewOfNews listView;

        public NewsListViewPagerRefresh() {
            super();
        }

        public NewsListViewPagerRefresh(ListViewOfNews lv) {
            listView = lv;
        }

        @Override
        protected void onPreExecute() {
            AndroidReader.progressBarDisplay(true, readApp.thisAttName);
            super.onPreExecute();
        }

        @Override
        protected Integer doInBackground(HashMap<String, Integer>... params) {
            int iDownFlag = -1;
            // Only the first parameter map is used; with no parameters or no network, nothing is
            // downloaded and iDownFlag stays -1.
            int iSize = params.clone().length;
            if (InfoHelper.checkNetWork(mContext) && iSize > 0) {
                int iColumnId = params.clone()[0].get("columnId");
                // Stores the id in the task's own field, which onPostExecute later passes to
                // setListView.
                columnId = iColumnId; // 为当前要下载的栏目id赋值

                int iColumnVersion = params.clone()[0].get("columnVersion");
                Log.i(TAG, "下拉刷新===columnId===" + iColumnId
                        + "columnVersion===" + iColumnVersion);

                Log.i(TAG, "下拉刷新,doInBackground==columnId==" + columnId
                        + ",thisColumnIndex==" + columnId);

                int nDownLoadCnt = 20;

                ReaderApplication.isManualFlush = true;
                if (207 == columnStyle) {
                    iDownFlag = ReaderHelper.hotColumnTextFilesDocGenerate(
                            mContext, readApp.columnServer, iColumnId, siteID,
                            0, 0, nDownLoadCnt, theParentColumnId);
                } else if (501 ==columnDataType) { // 请求页面数据
                    Log.i("KKKKKKKKKKKKKK", "非登录22222222222222222222222222222");
                    iDownFlag = ReaderHelper.subColumnTextFilesDocGenerate(
                            mContext, readApp.columnServer, iColumnId,
                            iColumnVersion, 0, 0, nDownLoadCnt,
                            theParentColumnId);
                } else if (214 == currentColumn.getColumnStyle()) {
                    iDownFlag = ReaderHelper.recommendColumnTextFilesDocGenerate(
                            mContext, readApp.columnServer, columnId, currentColumn.getCasNames(), columnVersion,
                            theParentColumnId, readApp, 0, nDownLoadCnt,0);
                } else {
                    // When logged in, the request carries LoginActivity's user name and password
                    // plus the app and customer ids; otherwise it carries
                    // Account.checkAccountInfo().
                    if (LoginActivity.isLogin) { // 登录状态
                        iDownFlag = ReaderHelper.columnTextFilesDocGenerate(
                                mContext, readApp.columnServer, iColumnId,
                                iColumnVersion, 0, 0, nDownLoadCnt,
                                theParentColumnId, LoginActivity.userName,
                                LoginActivity.passWord, ReaderApplication.appID,ReaderApplication.CustomerId);
                    } else { // 非登录状态
                        iDownFlag = ReaderHelper.columnTextFilesDocGenerate(mContext,
                                readApp.columnServer, iColumnId, iColumnVersion,
                                0, 0, nDownLoadCnt, theParentColumnId,
                                Account.checkAccountInfo(), currentColumn);
                    }
                }
            }

            ReaderHelper.columnsDocGenerate(mContext,
                    readApp.columnServer, ReaderApplication.siteid, columnId,
                    oldVersion);

            thirdColumns = ReaderHelper
                    .getServiceColumns(mContext, ReaderApplication.siteid, columnId);
            columns = ReaderHelper.getCustomChosenColumns(mContext, theParentColumnId);
            // Replaces currentColumn with the first chosen column whose id equals thisColumnID;
            // when none matches, the old column stays.
            for(Column cloumn: columns){
                Log.i("AAA","AAA-column-info-1:"+cloumn.getColumnName());
                if(cloumn.getColumnID()==thisColumnID) {
                    currentColumn = cloumn;
                    break;
                }
            }
            // Re-reading the style means setListView may build a different adapter type if the
            // server changed the column's style.
            columnStyle = currentColumn.getColumnStyle();
            // 等待1秒后再返回结果
            try {
                // Holds the result back one second, so the refresh indicator stays at least that
                // long after the work finishes.
                Thread.sleep(1000);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return iDownFlag;
        }

        @Override
        protected void onPostExecute(Integer result) {
            // The refresh state ends before anything else, whatever the result.
            listView.onRefreshComplete();

            if (thirdColumns != null && thirdColumns.size() > 0) {
                // Old tabs are cleared before the tabs are rebuilt, so repeated refreshes don't
                // stack them.
                thirdTabBarView.clearTabBarView();
                thirdColumnBg.setVisibility(View.VISIBLE);
                thirdTabBarView.setTabBar(mContext, thirdColumns,
                        currentThirdCoumnIndex, new BaseActivity.ColumnCallBack() {
                            @Override
                            public void callBack(int index) {
                                // A tab tap opens the sub-column in a new
                                // SideNewsCurrentColumnActivity, passing the column and this
                                // fragment's parent id, and sets the app's current column name
                                // first.
                                Column column = thirdColumns.get(index);
                                if (column != null) {
                                    Log.i(TAG, "callBack: 点击了栏目：" + column.getColumnName() + ",栏目id：" + column.getColumnID());
                                    Intent it = new Intent();
                                    Bundle bdl = new Bundle();
                                    bdl.putInt("thisAttID", column.getColumnID());
                                    bdl.putSerializable("column", column);
                                    bdl.putInt("theParentColumnID", theParentColumnId);
                                    bdl.putString("theCurrentColumnName", column.getColumnName());
                                    it.putExtras(bdl);
                                    it.setClass(activity, SideNewsCurrentColumnActivity.class);
                                    readApp.thisAttName = column.getColumnName();
                                    activity.startActivity(it);
                                }
                            }
                        });
            } else {
                thirdColumnBg.setVisibility(View.GONE);
            }

            // Only a flag of 0 or 1 rebuilds the list from the local store; -1, including the
            // offline case, just hides the progress bar and keeps the current rows.
            switch (result) {
                case -1:
                    AndroidReader.progressBarDisplay(false, readApp.thisAttName);
                    break;
                case 0:
                    AndroidReader.progressBarDisplay(false, readApp.thisAttName);
                    setListView(listView, columnId);
                    break;
                case 1:
                    AndroidReader.progressBarDisplay(false, readApp.thisAttName);
                    setListView(listView, columnId);
                    break;
            }

        }
    }

    /**
     * Refreshes the parent's column list: when online and columnsDocGenerate returns 0, columns is
     * reloaded for siteID and theParentColumnId; any other flag leaves it unchanged.
     */
    class UpdateColumnsByVersion {
        private long version = 0;

        public UpdateColumnsByVersion(long oldVersion) {
            version = oldVersion;
        }

        public void update() {
            if (InfoHelper.checkNetWork(mContext)) {
                int newFlag = ReaderHelper.columnsDocGenerate(mContext,
                        readApp.columnServer, siteID, theParentColumnId, version);

                if (newFlag == 0) // 都取到了最新的版本号
                {
                    columns = ReaderHelper.getColumnsByAttId(mContext, siteID,
                            theParentColumnId);
                }
            }
        }
    }

    /**
     * Network load of page one, started by LoadLocalDataTask. It resets the cursor, downloads and
     * stores the page, rebuilds the adapter and footer, then loads the stored column version and
     * signals the handler.
     */
    class MyAsyncTask extends AsyncTask<ListViewOfNews, Void, ListViewOfNews> {
        Handler updateView = null;
        Column column;
        boolean isTrue;
        int columnId;
        /**
         * The Handler passed in receives message 1 when the task finishes.
         */
        public MyAsyncTask(Column column,int index,Handler hander) {
            updateView = hander;
            this.column = column;
            this.isTrue = false;

        }
        @Override
        protected void onPreExecute() {
            // Runs on the main thread before the download, so the cursor reset and the snapshot of
            // thisColumnID happen before doInBackground reads them.
            columnId = thisColumnID;
            thisColumnName = column.getColumnName();
            columnStyle = column.getColumnStyle();
            thisLastdocID = 0;
            thisRowNumber = 0;
            AndroidReader.progressBarDisplay(true, readApp.thisAttName);

            // The analytics tag joins the parent and column ids with a dash; for example parent 3
            // and column 15 give "3-15".
            String tag = theParentColumnId + "-" + columnId;
            MobclickAgent.onEvent(mContext, "columnClick", tag);
        }

        @Override
        protected ListViewOfNews doInBackground(ListViewOfNews... params) {
            int nDownLoadCnt = 20;

            ReaderApplication.isManualFlush = true;
            // Only the download, the column list refresh and the sub-column fetch need the
            // network; the local read below runs either way, so offline the cached rows are still
            // loaded.
            if (InfoHelper.checkNetWork(mContext)) {
                if (207 == columnStyle) {
                    ReaderHelper.hotColumnTextFilesDocGenerate(mContext,
                            readApp.columnServer, columnId, siteID, 0, 0, nDownLoadCnt, theParentColumnId);
                } else if (501 == columnDataType) { // 请求页面数据
                    Log.i("KKKKKKKKKKKKKK", "最新栏目数据获取");
                    ReaderHelper.subColumnTextFilesDocGenerate(mContext,
                            readApp.columnServer, columnId, columnVersion, 0,
                            0, nDownLoadCnt, theParentColumnId);
                } else if (214 == columnDataType) {
                    Log.i("KKKKKKKKKKKKKK", "推荐栏目数据获取");
                    ReaderHelper.recommendColumnTextFilesDocGenerate(mContext,
                            readApp.columnServer, columnId, currentColumn.getCasNames(),columnVersion, theParentColumnId,
                            readApp, 0, nDownLoadCnt,0);
                } else {
                    // The logged-in branch sends the app-wide ReaderApplication.columnVersion,
                    // while the logged-out branch sends this fragment's columnVersion.
                    if (LoginActivity.isLogin) { // 登录状态
                        Log.i("KKKKKKKKKKKKKK", "登录22222222222222222222222222222");
                        ReaderHelper.columnTextFilesDocGenerate(mContext,
                                readApp.columnServer, columnId,
                                ReaderApplication.columnVersion, 0, 0,
                                nDownLoadCnt, theParentColumnId,
                                LoginActivity.userName, LoginActivity.passWord, ReaderApplication.appID,ReaderApplication.CustomerId);
                    } else { // 非登录状态
                        Log.i("KKKKKKKKKKKKKK", "非登录22222222222222222222222222222");
                        ReaderHelper.columnTextFilesDocGenerate(mContext,
                                readApp.columnServer, columnId,
                                columnVersion, 0, 0, nDownLoadCnt, theParentColumnId,
                                Account.checkAccountInfo(), currentColumn);
                    }
                }

                ReaderHelper.columnsDocGenerate(mContext,
                        readApp.columnServer, ReaderApplication.siteid, columnId,
                        oldVersion);

                thirdColumns = ReaderHelper.getServiceColumns(mContext, ReaderApplication.siteid, columnId);
            }

            HashMap<String, Object> map = null;

            if (207 == columnStyle) {
                map = ReaderHelper.getHotColumnAtricalsMap(mContext, columnId,
                        0, nDownLoadCnt, FileUtils.getStorePlace(), theParentColumnId);
            } else {
                map = ReaderHelper.getColumnAtricalsMap(mContext, columnId, 0,
                        nDownLoadCnt, FileUtils.getStorePlace(), theParentColumnId);
            }
            //统计具体推荐位显示的数目内容
            if (map.containsKey("recommendCount")) {
                int count = Integer.valueOf((String) map.get("recommendCount"));
                if (count > 0) {
                    readApp.eventSubmitUtil.submitRecShowEvent(currentColumn.getColumnName(), count);
                }
            }
            ArrayList<HashMap<String, String>> arr = ReaderHelper
                    .getColumnArticalsList(map);

            // Same store-then-read round trip through DataAdapterFactory as setListView, followed
            // by the same cursor update from the last row.
            DataAdapterFactory.setDataList(activity, arr, columnId);// 向集合中填充本地加载数据
            ArrayList<HashMap<String, String>> dataList = DataAdapterFactory.getDataList(activity, columnId);// 从集合中拿数据

            DataAdapterFactory.setCurrentCounter(activity, dataList.size()); // 数据加载时判断元素总数
            readApp.currentCounter = DataAdapterFactory
                    .getCurrentCounter(activity);

            if (dataList != null && readApp.currentCounter > 0) {
                thisRowNumber = readApp.currentCounter;// 将最后数据行数赋给变量
                HashMap<String, String> lastItem = dataList
                        .get(thisRowNumber - 1);
                if (lastItem != null && lastItem.containsKey("fileId"))
                    thisLastdocID = Integer.parseInt(lastItem.get("fileId")
                            .toString());
            }

            // --------------判断是否还有更多数据------------
            ArrayList<HashMap<String, String>> isMore = null;
            if (207 == columnStyle) {
                isMore = ReaderHelper.getHotColumnArticleMore(mContext,
                        readApp.columnServer, columnId, siteID, thisLastdocID,
                        thisRowNumber, 20, theParentColumnId);
            } else {
                isMore = ReaderHelper.getColumnArticleMore(mContext,
                        readApp.columnServer, columnId, columnVersion,
                        thisLastdocID, thisRowNumber, 20, theParentColumnId);
            }

            // Rows after the cursor, or being offline, keep hasMore true; offline also posts
            // message 0 so the list is invalidated.
            if ((isMore != null && isMore.size() > 0) || !InfoHelper.checkNetWork(mContext)) {
                hasMore = true;

                if (!InfoHelper.checkNetWork(mContext)) {
                    initDataHandler.sendEmptyMessage(0);
                }
            } else {
                hasMore = false;
            }
            // For style 214 the map's "hasMore" overrides the check above, but only when the key
            // is present.
            if (214 == columnStyle){
                if (map.containsKey("hasMore")){
                    hasMore = (Boolean) map.get("hasMore");
                }
            }
            return params[0];
        }

        @Override
        protected void onPostExecute(ListViewOfNews result) {
            result.onRefreshComplete();

            // Shows the help overlay at most once: needCustomerHelp comes from preferences, and
            // the static isFirstComeIn flag is cleared at once so other fragments don't show it
            // again.
            if(needCustomerHelp && SideNewsMorePageFragment.isFirstComeIn){
                SideNewsMorePageFragment.isFirstComeIn = false;
                if(HomeMainView.helpImage != null){
                    HomeMainView.helpImage.setVisibility(View.VISIBLE);
                    HomeMainView.helpImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The first tap shows main_help1, the second main_help2, and the third
                            // hides the overlay and stores "mainHelp" false, so needCustomerHelp
                            // is false from the next onCreate.
                            switch (helpPage) {
                                case 1:
                                    HomeMainView.helpImage.setImageResource(R.drawable.main_help1);
                                    helpPage++;
                                    break;
                                case 2:
                                    HomeMainView.helpImage.setImageResource(R.drawable.main_help2);
                                    helpPage++;
                                    break;
                                case 3:
                                    HomeMainView.helpImage.setVisibility(View.GONE);
                                    helpMsg.edit().putBoolean("mainHelp", false).commit();
                                    break;
                            }
                        }
                    });
                }

            }
            // Unlike the refresh task, this does not clear old tabs before calling setTabBar.
            if (thirdColumns != null && thirdColumns.size() > 0) {
                thirdColumnBg.setVisibility(View.VISIBLE);
                thirdTabBarView.setTabBar(mContext, thirdColumns,
                        currentThirdCoumnIndex, new BaseActivity.ColumnCallBack() {
                            @Override
                            public void callBack(int index) {
                                Column column = thirdColumns.get(index);
                                if (column != null) {
                                    Log.i(TAG, "callBack: 点击了栏目：" + column.getColumnName() + ",栏目id：" + column.getColumnID());
                                    Intent it = new Intent();
                                    Bundle bdl = new Bundle();
                                    bdl.putInt("thisAttID", column.getColumnID());
                                    bdl.putSerializable("column", column);
                                    bdl.putInt("theParentColumnID", theParentColumnId);
                                    bdl.putString("theCurrentColumnName", column.getColumnName());
                                    it.putExtras(bdl);
                                    it.setClass(activity, SideNewsCurrentColumnActivity.class);
                                    readApp.thisAttName = column.getColumnName();
                                    activity.startActivity(it);
                                }
                            }
                        });
            } else {
                thirdColumnBg.setVisibility(View.GONE);
            }

            // The footer is attached first and then removed below when hasMore is false, so it
            // only stays when more rows exist.
            if (result.getFooterViewsCount() != 1) {
                result.addFooterView(footerView);
            }

            dataLists = DataAdapterFactory.getDataList(activity, columnId);
            for(int i=0;i<dataLists.size();i++){
                Log.i("BBB","BBB---dataLists---"+dataLists.get(i));
            }
            // A new adapter is built from the freshly stored rows, which replaces whatever the
            // local load had shown.
            adapter = getColumnAdapter();
            if(adapter != null){
                result.setAdapter(adapter);
            }
            updateAdapterView();
            if (hasMore) {
                footerView.setTextView(mContext.getString(R.string.newslist_more_text));
            } else {
                result.removeFooterView(footerView);
            }

            // Loads the stored version for the column into columnVersion, which later page and
            // "more" requests send.
            SideNewsCurrentColumnFragment.this.getVersionByColumn(currentColumn);


            updateView.sendEmptyMessage(1);
        }
    }

    @Override
    public void onDestroyView() {
        // After the view is destroyed, the support Fragment's mChildFragmentManager field is set
        // to null by reflection; if that field is missing or inaccessible, a RuntimeException is
        // thrown from here.
        super.onDestroyView();
        // 通过反射清空子FragmentManager的引用
        try {
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }

    }

    /**
     * 登录后刷新扶贫栏目数据
     * @param message
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreashLoginFupin(EventMessage.LoginMessage message) {
        // Runs on the main thread; an event without an account is ignored, and only style 220
        // columns reload.
        Account account = message.account;
        if (account == null) {
            return;
        }

        if (220 ==currentColumn.getColumnStyle()){
            refreash();
        }
    }

    /**
     * 退出登录后刷新扶贫栏目数据
     * @param message
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreashLogoutFupin(EventMessage.LogoutMessage message) {
        // Logout reloads only style 220 columns, through the same pull-to-refresh path.
        if (220 ==currentColumn.getColumnStyle()){
            refreash();
        }
    }

    /**
     * No thread mode is given, so EventBus uses its default and delivers on the posting thread.
     */
    @Subscribe
    public void detailPageFollow(EventMessage.FupinHeartClick event){
        if (220 ==currentColumn.getColumnStyle()){
            int id = event.id;
            // The id is recorded app-wide, then only the first row with the same fileId gets its
            // praise count raised by one; for example "7" becomes "8".
            readApp.fupinPriseList.add(id);
            for(HashMap<String,String> map:dataLists){
                if(id == MapUtils.getInteger(map,"fileId")){
                    int count = MapUtils.getInteger(map, "countPraise");
                    map.put("countPraise", ((count + 1) + ""));
                    break;
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters last, matching the registration at the start of onCreate so that no event
        // reaches a destroyed fragment.
        EventBus.getDefault().unregister(this);
    }
}
