/*
 * Shows the user's saved entries of type "7" in a pull-to-refresh list with paging at the bottom
 * and an empty-state layout. onCreate takes the user id from the account, onCreateView builds the
 * list and starts a first MyGetCollectActivityAsyncTask, and onResume starts a refreshing task
 * when the application's isCollectProcess flag is set. Each task downloads and reads back the page
 * at offset start, advances start, probes the next offset to set hasMore, and on the main thread
 * passes the page to setAdapter, which appends it to dataLists and switches between the list and
 * the empty layout. The listeners, the tasks and setAdapter all share start, hasMore, onRefresh
 * and dataLists.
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
import com.solravo.dzrb.zhsh.view.ListViewOfNews;
import com.founder.mobile.common.InfoHelper;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 我的收藏->活动
 *
 */
public class MyCollectActivityFragment extends BaseFragment{

    private String TAG = "MyCollectActivityFragment";
    private Activity activity;
    private ReaderApplication readApp = null;
    private ListViewOfNews collectActivityListView;
    private CollectAdapterV2 adapter = null;
    private Context mContext;
    private ArrayList<HashMap<String, String>> datas = new ArrayList<>();
    private ArrayList<HashMap<String, String>> dataLists = new ArrayList<>();

    private LinearLayout myCollect_prepare_ll;//我的收藏空

    private Account account;
    /**
     * Stays "-1" when no account is found and is passed as the user id to each ReaderHelper call.
     */
    private String userId = "-1";
    private String type = "7";
    /**
     * Offset of the next page; set to 0 by a refresh and increased by the size of each non-empty
     * page.
     */
    private int start = 0;

    /**
     * Raised by the refresh listener or onResume and copied by the next task's onPreExecute; that
     * task's onPostExecute lowers it.
     */
    private boolean onRefresh = false;
    /**
     * Written on the task's worker thread and read by the bottom listener; false until a load's
     * probe finds more rows.
     */
    private boolean hasMore = false;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext=getActivity();
        activity = getActivity();
        readApp = (ReaderApplication) activity.getApplication();
        readApp.addActivity(activity);

        Account acc = Account.checkAccountInfo();
        if (acc != null) {
            userId = acc.getUserId();
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mycollect_activity_list, container, false);

        initView(view);

        // Initial load with onRefresh false, so it appends at offset 0.
        MyGetCollectActivityAsyncTask task=new MyGetCollectActivityAsyncTask();
        task.execute();
        return view;

    }

    private void initView(View view) {

        myCollect_prepare_ll = (LinearLayout) view.findViewById(R.id.mycollect_prepare_ll);

        collectActivityListView = (ListViewOfNews) view.findViewById(R.id.activity_listview);
        collectActivityListView.setonRefreshListener(new ListViewOfNews.OnListViewRefreshListener() {
            @Override
            public void onRefresh() {
                // Set before the task runs, because its onPreExecute copies the value.
                onRefresh = true;
                MyGetCollectActivityAsyncTask task = new MyGetCollectActivityAsyncTask();
                task.execute();

            }
        });
        collectActivityListView.setOnGetBottomListener(new ListViewOfNews.OnListViewGetBottomListener() {
            @Override
            public void onGetBottom() {
                // Without rows past the current offset, reaching the bottom starts nothing.
                if (hasMore) {
                    onRefresh = false;
                    MyGetCollectActivityAsyncTask task = new MyGetCollectActivityAsyncTask();
                    task.execute();
                }

            }
        });

    }


    @Override
    public void onResume() {
        // This class only reads and clears the flag, so each setting of it triggers one refresh
        // here.
        if(readApp.isCollectProcess) {
            readApp.isCollectProcess = false;
            onRefresh=true;
            MyGetCollectActivityAsyncTask task=new MyGetCollectActivityAsyncTask();
            task.execute();
        }
        super.onResume();
    }

    private void setAdapter(ArrayList<HashMap<String, String>> moreDatas) {
        // Appending first means an empty page keeps the current rows; after a refresh, dataLists
        // was cleared just before, so only the new page remains.
        dataLists.addAll(moreDatas);

        if (dataLists != null && dataLists.size() > 0) {
            if (adapter == null) {
                // Built once over dataLists, without id sets; later pages reuse it through setData
                // and notifyDataSetChanged.
                adapter = new CollectAdapterV2(activity, dataLists, collectActivityListView,type);
                collectActivityListView.setAdapter(adapter);
            } else {
                adapter.setData(dataLists);

                adapter.notifyDataSetChanged();
            }

            collectActivityListView.setVisibility(View.VISIBLE);
            myCollect_prepare_ll.setVisibility(View.GONE);

        } else {
            // Shown when no rows have accumulated, for example when the first load had no network.
            collectActivityListView.setVisibility(View.GONE);
            myCollect_prepare_ll.setVisibility(View.VISIBLE);
        }
    }


    /**
     * One page load per instance; doInBackground runs on a worker thread and writes start and
     * hasMore, while the other two steps run on the main thread.
     */
    private class MyGetCollectActivityAsyncTask extends AsyncTask<Void, Void, Void> {

        private boolean refresh;
        private ArrayList<HashMap<String, String>> pageDatas = new ArrayList<HashMap<String, String>>();

        @Override
        protected void onPreExecute() {

            // A refresh restarts at offset 0 and drops accumulated rows once its page has
            // arrived, so the new first page replaces the list. Each run has its own empty page
            // list, so a skipped or failed download appends nothing from the previous page.
            refresh = onRefresh;
        }

        @Override
        protected Void doInBackground(Void... params) {
            if (refresh) {
                start = 0;
            }
            int result = -1;

            if (InfoHelper.checkNetWork(mContext)) {
                result = ReaderHelper.downloadMyFavoriteList(mContext, userId, type, start);
            }

            // result stays -1 without a network or when the download returns -1. pageDatas then
            // stays empty and only existing rows are shown.
            if (result != -1) {
                pageDatas = ReaderHelper.getMyFavoriteList(mContext, userId, type, start);
            }

            if (pageDatas != null && pageDatas.size() > 0) {

                // Example: with start 20 and a page of 20 rows, start becomes 40 and the probe
                // asks for offset 40.
                start += pageDatas.size();

                // Only whether this result is empty is used, to set hasMore; its rows are not
                // shown.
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
        protected void onPostExecute(Void aVoid) {
            // Clearing here rather than in onPreExecute keeps the old rows visible until the new
            // first page is ready.
            if(refresh){
                collectActivityListView.onRefreshComplete();
                onRefresh=false;
                dataLists.clear();
            }

            setAdapter(pageDatas);
        }
    }

}
