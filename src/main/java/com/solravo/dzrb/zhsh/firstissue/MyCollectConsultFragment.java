/*
 * Shows the signed-in user's favourites of type "6" in a pull-to-refresh list that loads pages by
 * offset. Every load is a MyGetCollectConsultAsyncTask: onPreExecute resets the offset and the
 * shown rows on a refresh, doInBackground fetches one page at start, moves start past it and
 * checks the following page to set hasMore, and onPostExecute appends the page through setAdapter.
 * The loading and pendingRefresh flags keep tasks from overlapping: a refresh asked for mid-load
 * waits for the current task to end. A bottom-reached page load is skipped while a task runs, and
 * onResume reloads when the application's isCollectProcess flag is set.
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

public class MyCollectConsultFragment extends BaseFragment{

    private String TAG = "MyCollectConsultFragment";
    private Context mContext;
    private Activity activity;
    private ReaderApplication readApp = null;
    private Account account;
    private LinearLayout myCollect_prepare_ll;
    private ListViewOfNews collectConsultListView;

    /**
     * Holds only the page fetched by the current task; dataLists accumulates every page and is the
     * list the adapter shows.
     */
    private ArrayList<HashMap<String, String>> datas = new ArrayList<HashMap<String, String>>();
    private CollectAdapterV2 adapter = null;

    private ArrayList<HashMap<String, String>> dataLists = new ArrayList<HashMap<String, String>>();

    /**
     * Stays "-1" when Account.checkAccountInfo returns null, and is passed unchanged to each
     * ReaderHelper call.
     */
    private String userId = "-1";
    private String type = "6";

    /**
     * Offset of the next page: reset to 0 on refresh and advanced by each non-empty page's size,
     * so pages of 10 and 7 rows leave it at 17.
     */
    private int start = 0;

    /**
     * Tells the next task to clear start and dataLists first, and to end the list's pull indicator
     * when it finishes.
     */
    private boolean onRefresh = false;

    private boolean hasMore = false;

    /**
     * True from onPreExecute until onPostExecute of the running task.
     */
    private boolean loading = false;

    /**
     * Set when a refresh is asked for while a task is running; it starts once that task ends.
     */
    private boolean pendingRefresh = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        activity = getActivity();
        readApp=(ReaderApplication)activity.getApplication();
        readApp.addActivity(activity);
        account = Account.checkAccountInfo();
        if(account!=null) {
            userId = account.getUserId();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.mycollect_consult_list, container, false);
        initView(view);

        // The first load runs with onRefresh false, but start is 0 and dataLists empty, so it
        // shows the first page.
        MyGetCollectConsultAsyncTask task = new MyGetCollectConsultAsyncTask();
        task.execute();

        return view;
    }


    private void initView(View view) {
        myCollect_prepare_ll = (LinearLayout) view.findViewById(R.id.mycollect_prepare_ll);
        collectConsultListView = (ListViewOfNews) view.findViewById(R.id.consult_listview);
        collectConsultListView.setonRefreshListener(new ListViewOfNews.OnListViewRefreshListener() {
            @Override
            public void onRefresh() {
                startRefresh();
            }
        });

        collectConsultListView.setOnGetBottomListener(new ListViewOfNews.OnListViewGetBottomListener() {

            @Override
            public void onGetBottom() {
                // Requiring !loading means start and dataLists are changed by one task at a time;
                // hasMore keeps the load from running past the last page.
                if(hasMore && !loading){
                    // 自动加载新数据
                    onRefresh=false;
                    MyGetCollectConsultAsyncTask task = new MyGetCollectConsultAsyncTask();
                    task.execute();
                }
            }
        });
    }

    @Override
    public void onResume() {
        if (readApp.isCollectProcess){
            // Cleared before the refresh so one change elsewhere triggers one reload.
            readApp.isCollectProcess = false;
            startRefresh();
        }
        super.onResume();
    }

    private void startRefresh() {
        if (loading) {
            pendingRefresh = true;
            return;
        }
        onRefresh = true;
        MyGetCollectConsultAsyncTask task = new MyGetCollectConsultAsyncTask();
        task.execute();
    }

    private class MyGetCollectConsultAsyncTask extends AsyncTask<Void, Void, Void>{

        protected void onPreExecute(){
            loading = true;
            if(onRefresh){
                start = 0;
                dataLists.clear();
            }
            // If there is no network or the download returns -1, datas stays this empty list and
            // setAdapter appends nothing.
            datas.clear();
        }

        @Override
        protected Void doInBackground(Void... params) {

            int result = -1;
            if(InfoHelper.checkNetWork(mContext)) {
                result = ReaderHelper.downloadMyFavoriteList(mContext, userId, type, start);
            }
            if(result!=-1) {
                datas = ReaderHelper.getMyFavoriteList(mContext, userId, type, start);
            }

            // An empty page leaves start and hasMore as they were.
            if(datas != null && datas.size() > 0){
                start += datas.size();
                // 预取下一页以判断是否还有更多数据
                ArrayList<HashMap<String, String>> moreDatas = ReaderHelper.getMyFavoriteListFromNet(mContext, userId, type, start);
                if(moreDatas!=null && moreDatas.size()>0) {
                    hasMore = true;
                } else {
                    hasMore = false;
                }
            }
            return null;
        }


        protected void onPostExecute(Void unused) {

            // Only refresh tasks close the pull header; page loads never opened it.
            if(onRefresh){
                collectConsultListView.onRefreshComplete();
                onRefresh = false;
            }
            setAdapter(datas);
            // Cleared before the pending check so startRefresh starts a task instead of deferring
            // again.
            loading = false;
            if(pendingRefresh){
                pendingRefresh = false;
                startRefresh();
            }

        }
    }

    /**
     * Appends the page, builds the adapter on the first non-empty call and then re-sends the same
     * accumulated list with setData; with no rows at all the placeholder layout is shown instead
     * of the list.
     */
    private void setAdapter(ArrayList<HashMap<String, String>> moreDatas) {

        dataLists.addAll(moreDatas);

        if (dataLists != null && dataLists.size() > 0) {

            if (adapter == null) {
                adapter = new CollectAdapterV2(activity, dataLists, collectConsultListView, type);
                collectConsultListView.setAdapter(adapter);
            }else{
                adapter.setData(dataLists);
                adapter.notifyDataSetChanged();
            }
            collectConsultListView.setVisibility(View.VISIBLE);
            myCollect_prepare_ll.setVisibility(View.GONE);
        } else {
            collectConsultListView.setVisibility(View.GONE);
            myCollect_prepare_ll.setVisibility(View.VISIBLE);
        }
    }


}
