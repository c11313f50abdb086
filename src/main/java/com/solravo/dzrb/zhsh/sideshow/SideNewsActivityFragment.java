/*
 * Shows one column's activity items in a pull-to-refresh list, filled first from locally stored
 * files and then from the server. initView starts LoadLocalDataTask, which reads the stored items
 * off the main thread and shows them. If the network is up, it then launches MyAsyncTask at offset
 * 0. MyAsyncTask downloads into local storage, and on result codes 0 or 1 rereads the store and
 * passes the items to setListView, which replaces or extends the shared datas list. Pull-down
 * refresh, login and logout restart at offset 0, while reaching the list bottom continues at
 * offset datas.size().
 */
package com.solravo.dzrb.zhsh.sideshow;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.solravo.dzrb.zhsh.BaseFragment;
import com.solravo.dzrb.zhsh.R;
import com.solravo.dzrb.zhsh.ReaderApplication;
import com.solravo.dzrb.zhsh.activity.AndroidReader;
import com.solravo.dzrb.zhsh.adapter.ActivityAdapter;
import com.solravo.dzrb.zhsh.bean.Account;
import com.solravo.dzrb.zhsh.bean.ActivityBean;
import com.solravo.dzrb.zhsh.bean.Column;
import com.solravo.dzrb.zhsh.bean.EventMessage;
import com.solravo.dzrb.zhsh.common.FileUtils;
import com.solravo.dzrb.zhsh.common.ReaderHelper;
import com.solravo.dzrb.zhsh.common.ToastUtils;
import com.solravo.dzrb.zhsh.provider.ColumnHelper;
import com.solravo.dzrb.zhsh.view.FooterView;
import com.solravo.dzrb.zhsh.view.ListViewOfNews;
import com.solravo.dzrb.zhsh.view.NfProgressBar;
import com.founder.mobile.common.InfoHelper;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SideNewsActivityFragment extends BaseFragment {
    private final static String TAG = "SideNewsActivityFragment";
    private SharedPreferences readerMsg;
    Context mContext;
    protected ReaderApplication readApp = null;
    private ColumnHelper columnHelper;
    private BaseAdapter adapter;
    private NfProgressBar progressView;
    private View titleBar;
    private ListViewOfNews dataView;
    private int start;
    private List<ActivityBean> datas;
    private Column currentColumn;
    private int lastFileId;
    private FooterView footerView;
    ListViewOfNews.OnListViewGetBottomListener bottomListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so the @Subscribe handlers below receive
        // login, logout and praise events only between these two calls.
        EventBus.getDefault().register(this);
        mContext = getActivity();
        readApp = (ReaderApplication) this.getActivity().getApplication();
        readerMsg = getActivity().getSharedPreferences("readerMsg", 0);
        // Expects a Serializable Column under the key "column" in the fragment arguments; every
        // load and the praise handler read it.
        currentColumn = (Column) getArguments().getSerializable("column");
        // A single shared listener instance; setListView attaches it only after a page of at least
        // 20 items and detaches it otherwise, so load-more stops after a short page.
        bottomListener = new ListViewOfNews.OnListViewGetBottomListener() {
            @Override
            public void onGetBottom() {
                if(InfoHelper.checkNetWork(mContext)){
                    getNextData();
                }else{
                    // Without network the loading indicator is closed immediately so the list does
                    // not stay in its refreshing state.
                    dataView.onRefreshComplete();
                    ToastUtils.toastShow(mContext, "网络不给力,请稍后重试");
                }
            }
        };
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.main_news_currentcolumn, container, false);
        initView(view);
        return view;
    }
    /**
     * Relies on mContext, readerMsg and currentColumn having been set in onCreate, and ends by
     * starting the first load.
     */
    protected void initView(View view){
        progressView = (NfProgressBar) view.findViewById(R.id.progressinner);
        progressView.setVisibility(View.GONE);
        titleBar = view.findViewById(R.id.titleBarBg);
        dataView = (ListViewOfNews) view.findViewById(R.id.main_newslist);
        footerView = new FooterView(mContext);
        footerView.setTextView(mContext.getString(R.string.newslist_more_text));
        footerView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        footerView.setBackgroundResource(R.drawable.list_footer_view_bg);
        columnHelper = new ColumnHelper(mContext);
        initListView(dataView);
         titleBar.setVisibility(View.VISIBLE);
          initData();
    }
    private void initListView(ListViewOfNews lv) {
        lv.setFocusable(true);
        lv.setClipToPadding(false);
        lv.setHeaderDividersEnabled(false);
        lv.initColumnDateInfo(readerMsg, mContext);
        lv.setCacheColorHint(mContext.getResources().getColor(R.color.transparent));
        lv.setFadingEdgeLength(0);
        lv.setonRefreshListener(new ListViewOfNews.OnListViewRefreshListener() {
            @SuppressLint("NewApi")
            @Override
            public void onRefresh() {
                refreash();
            }
        });
        lv.setOnGetBottomListener(bottomListener);
        // Synchronous read of stored items at offset 0 on the main thread; it seeds datas, so the
        // first LoadLocalDataTask can take lastFileId from its last element.
        datas = ReaderHelper.getActivityAtricalsMap(mContext, FileUtils.getStorePlace(), 0, currentColumn, 0);
    }
    /**
     * 初始化数据
     * */
    @SuppressLint("NewApi")
    public void initData() {
        // API 12 and below call execute(); newer versions pass THREAD_POOL_EXECUTOR so this task
        // does not wait behind other AsyncTasks on the default serial executor.
        if (Build.VERSION.SDK_INT <= 12) {
            new LoadLocalDataTask().execute();
        } else {
            new LoadLocalDataTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }
    private void refreash() {
        Log.i(TAG, "listview下拉刷新");
        // Resetting start to 0 makes the next setListView replace datas instead of appending to
        // it.
        start = 0;
        if (InfoHelper.checkNetWork(mContext)){
            Log.i(TAG, "listview下拉刷新");
            if (Build.VERSION.SDK_INT <= 12) {
                MyAsyncTask mListViewRefresh = new MyAsyncTask(dataView, start);
                mListViewRefresh.execute();
            } else {
                MyAsyncTask mListViewRefresh = new MyAsyncTask(dataView, start);
                mListViewRefresh.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }else{
            dataView.onRefreshComplete();
            ToastUtils.toastShow(mContext, "网络不给力,请稍后重试");
        }
    }
    class LoadLocalDataTask extends AsyncTask<Void, Integer, List<ActivityBean>> {
        ListViewOfNews listView;
        public LoadLocalDataTask() {
            super();
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        @SuppressLint("NewApi")
        @Override
        protected void onPostExecute(List<ActivityBean> result) {
            // Shows the refreshing header while the network fetch below runs; it is closed either
            // directly in the else branch or by MyAsyncTask.onPostExecute.
            dataView.onRefreshing();
            if (result == null) {
                // Nothing stored locally: only the activity's progress bar is hidden and the
                // current list is left as is.
                AndroidReader.progressBarDisplay(false, readApp.thisAttName);
            } else {
                setListView(result);
            }
            // 当网络可以使用的时候
           if ( InfoHelper.checkNetWork(mContext)){
                if (Build.VERSION.SDK_INT <= 12) {
                    MyAsyncTask getListDataTask = new MyAsyncTask(dataView, 0);
                    getListDataTask.execute();
                } else {
                    MyAsyncTask getListDataTask = new MyAsyncTask(dataView, 0);
                    getListDataTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            }else {
                dataView.onRefreshComplete();
            }
        }
        @Override
        protected List<ActivityBean> doInBackground(Void... params) {
            // 获取最后一个ID
            if (datas != null && datas.size() > 1) {
                lastFileId = datas.get(datas.size() - 1).getFileId();
            } else {
                lastFileId = 0;
            }
            List<ActivityBean> newData = ReaderHelper.getActivityAtricalsMap(mContext, FileUtils.getStorePlace(), start, currentColumn,
                    lastFileId);
            return newData;
        }
    }
    @SuppressLint("NewApi")
    private void setListView(List<ActivityBean> newData) {
        // A page of 20 or more items is treated as a sign that more may follow, so bottom loading
        // stays enabled; a null or shorter page turns it off.
        if (newData != null && newData.size() >= 20) {
            dataView.setOnGetBottomListener(bottomListener);
        } else {
            dataView.setOnGetBottomListener(null);
        }
        // With start 0 the list is replaced; otherwise the page is appended, and a null page
        // leaves datas unchanged. Example: start 20 with a 20-item page grows datas from 20 to 40
        // items.
        if(start==0){
            datas = newData;
        }else if(newData!=null){
            datas.addAll(newData);
        }
        // The adapter is created once and then reused; setDataList hands it the current datas,
        // which may be a new list object after a refresh.
        if(adapter==null){
            adapter = getColumnAdapter();
        }
        if(adapter!=null){
            ((ActivityAdapter)adapter).setDataList(datas);
            dataView.setAdapter(adapter);
        }
        adapter.notifyDataSetChanged();
    }
    private BaseAdapter getColumnAdapter(){
        return new ActivityAdapter(mContext, datas, currentColumn);
    }
    private void getNextData(){
        // 列表加载更多
        if (datas == null) {
            start = 0;
        } else {
            start = datas.size();
        }
        ReaderApplication.isManualFlush = true;
        footerView.setTextView(mContext.getString(R.string.newslist_more_loading_text));
        footerView.setProgressVisibility(View.VISIBLE);
        // Shows the activity's progress bar; MyAsyncTask.onPostExecute hides it for results 0, 1
        // and -1.
        AndroidReader.progressBarDisplay(true, readApp.thisAttName);
        if (Build.VERSION.SDK_INT <= 12) {
            MyAsyncTask mListViewRefresh = new MyAsyncTask(dataView, start);
            mListViewRefresh.execute();
        } else {
            MyAsyncTask mListViewRefresh = new MyAsyncTask(dataView, start);
            mListViewRefresh.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreashLogoutFupin(EventMessage.LogoutMessage Msg) {
        refreash();
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreashLoginFupin(EventMessage.LoginMessage Msg) {
        refreash();
    }
    @Subscribe
    public void detailPageFollow(EventMessage.ActivityHeartClick event){
        // Praise counting applies only to columns whose style is 221; other columns ignore the
        // event.
        if(221 == currentColumn.getColumnStyle()){
            int id = event.id;
            // The id is recorded even when no loaded item matches it.
            readApp.huodongPriseList.add(id);
            // Only the first item with a matching fileId has its praise count raised by one.
            for (ActivityBean map : datas) {
                if (id == map.getFileId()) {
                    map.setCountPraise(map.getCountPraise() + 1);// 点赞数+1
                    break;
                }
            }
            adapter.notifyDataSetChanged();
        }
    }
    /**
     * Downloads one page into local storage in the background, then rereads the store on the main
     * thread; requestStart is fixed at construction so the outer start can change meanwhile.
     */
    class MyAsyncTask extends AsyncTask<HashMap<String, Integer>, Integer, Integer> {
        int columnId;
        int requestStart;
        ListViewOfNews listView;
        public MyAsyncTask() {
            super();
        }
        public MyAsyncTask(ListViewOfNews lv, int start) {
            this.listView = lv;
            this.requestStart = start;
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected Integer doInBackground(HashMap<String, Integer>... params) {
            // Stays -1 when the network is down, so onPostExecute only hides the progress bar.
            int iDownFlag = -1;
            if (InfoHelper.checkNetWork(mContext)){
                ReaderApplication.isManualFlush = true;
                // Recomputed here because datas may have changed since the last task, with the
                // same at-least-two-items rule as LoadLocalDataTask.
                if (datas != null && datas.size() > 1) {
                    lastFileId = datas.get(datas.size() - 1).getFileId();
                } else {
                    lastFileId = 0;
                }
                iDownFlag = ReaderHelper.activityColumnFilesDocGenerate(mContext,
                            readApp.columnServer, ReaderApplication.siteid, requestStart, Account.checkAccountInfo(), currentColumn, lastFileId);
            }
            // Waits one second after the download in every case, including when no request was
            // made.
            try {
                Thread.sleep(1000);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return iDownFlag;
        }

        @Override
        protected void onPostExecute(Integer result) {
            listView.onRefreshComplete();
            // Copies this task's offset back into start, so setListView replaces the list for
            // offset 0 and appends for any later offset.
            start = requestStart;
            // Codes 0 and 1 both reread the local store at requestStart and lastFileId and update
            // the list; any other value leaves the list untouched.
            switch (result) {
                case 0:
                    AndroidReader.progressBarDisplay(false, readApp.thisAttName);
                    // 获取更多
                    List<ActivityBean> newData = ReaderHelper.getActivityAtricalsMap(mContext, FileUtils.getStorePlace(), requestStart, currentColumn,
                            lastFileId);
                    setListView(newData);
                    break;
                case 1:
                    AndroidReader.progressBarDisplay(false, readApp.thisAttName);
                    List<ActivityBean> oldData = ReaderHelper.getActivityAtricalsMap(mContext, FileUtils.getStorePlace(), requestStart, currentColumn,
                            lastFileId);
                    setListView(oldData);
                    break;
                case -1:
                    AndroidReader.progressBarDisplay(false, readApp.thisAttName);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
