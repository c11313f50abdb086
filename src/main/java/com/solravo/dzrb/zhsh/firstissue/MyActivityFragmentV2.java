/*
 * Shows the signed-in user's entries of type "10" in a pull-to-refresh list that loads further
 * pages at the bottom, and shows an empty-state layout when there are none. onCreate reads two id
 * sets from ACache and the user id, and onCreateView builds the list and starts a first
 * MyActivityAsyncTask. Each task asks ReaderHelper to download the page at offset start and reads
 * it back, advances start, and probes the next offset to set hasMore; onPostExecute then passes
 * the page to setAdapter, which appends it to dataLists. The listeners, the task and setAdapter
 * share start, hasMore, onRefresh and dataLists, and onDestroy writes both id sets back under the
 * keys onCreate read.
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

/**
 * 我的活动
 *
 */
public class MyActivityFragmentV2 extends BaseFragment{

    private String TAG = "MyActivityFragmentV2";
    private Activity activity;
    private ReaderApplication readApp = null;
    private ListViewOfNews activityListView;
    private CollectAdapterV2 adapter = null;
    private Context mContext;
    private ArrayList<HashMap<String, String>> datas = new ArrayList<>();
    private ArrayList<HashMap<String, String>> dataLists = new ArrayList<>();

    private LinearLayout myActivity_prepare_ll;//我的活动空

    private Account account;
    /**
     * Stays "-1" when onCreate finds no account, and is sent as the user id in every ReaderHelper
     * call.
     */
    private String userId = "-1";
    private String type = "10";
    /**
     * Offset of the next page to request; reset to 0 by a refresh and increased by each non-empty
     * page.
     */
    private int start = 0;

    /**
     * Set by the pull-to-refresh listener and copied by the next task's onPreExecute, then lowered
     * in that task's onPostExecute.
     */
    private boolean onRefresh = false;
    /**
     * Written by the task's background step and read by the bottom listener; it starts false, so
     * scrolling loads nothing until a load has probed further rows.
     */
    private boolean hasMore = false;
    private boolean isShowTime = false;//是否显示活动开始状态、时间

    private ACache mCache;
    private HashSet<Integer> idSet ;//已过期的活动集合
    private HashSet<Integer> readIdSet;//已经看过的过期活动集合

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext=getActivity();
        activity = getActivity();
        readApp = (ReaderApplication) activity.getApplication();
        readApp.addActivity(activity);
        mCache = ACache.get(mContext);
        // When nothing is stored under the key, an empty set is used, so the adapter is given a
        // non-null set.
        idSet = (HashSet<Integer>) mCache.getAsObject("expiredActivitySet");
        if(idSet==null){
            idSet = new HashSet<>();
        }

        readIdSet = (HashSet<Integer>) mCache.getAsObject("readExpiredActivitySet");
        if(readIdSet==null){
            readIdSet = new HashSet<>();
        }


        account = Account.checkAccountInfo();
        if (account != null) {
            userId = account.getUserId();
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.myactivity_list, container, false);

        initView(view);

        // onRefresh is false here, so this first task appends at offset 0 without clearing.
        MyActivityAsyncTask task=new MyActivityAsyncTask();
        task.execute();
        return view;

    }

    private void initView(View view) {

        myActivity_prepare_ll = (LinearLayout) view.findViewById(R.id.myactivity_prepare_ll);

        activityListView = (ListViewOfNews) view.findViewById(R.id.myactivity_listview);
        activityListView.setonRefreshListener(new ListViewOfNews.OnListViewRefreshListener() {
            @Override
            public void onRefresh() {
                // Must be set before the task runs, because onPreExecute copies it into the task.
                onRefresh = true;
                MyActivityAsyncTask task = new MyActivityAsyncTask();
                task.execute();

            }
        });
        activityListView.setOnGetBottomListener(new ListViewOfNews.OnListViewGetBottomListener() {
            @Override
            public void onGetBottom() {
                // Loads the next page only when the last probe found rows past the current offset.
                if (hasMore) {
                    onRefresh = false;
                    MyActivityAsyncTask task = new MyActivityAsyncTask();
                    task.execute();
                }

            }
        });

    }


    @Override
    public void onResume() {
        super.onResume();

    }

    private void setAdapter(ArrayList<HashMap<String, String>> moreDatas) {
        // The page is appended before the check; for example, after a refresh clears dataLists and
        // brings 3 rows, dataLists holds those 3.
        dataLists.addAll(moreDatas);

        if (dataLists != null && dataLists.size() > 0) {
            if (adapter == null) {


                // The adapter is built once, over dataLists and both id sets; later calls hand it
                // the same list through setData and notify it.
                adapter = new CollectAdapterV2(activity, dataLists, activityListView,type,idSet,readIdSet);
                adapter.setShowTime(isShowTime);
                activityListView.setAdapter(adapter);

            } else {

                adapter.setShowTime(isShowTime);
                adapter.setData(dataLists);

                adapter.notifyDataSetChanged();
            }

            activityListView.setVisibility(View.VISIBLE);
            myActivity_prepare_ll.setVisibility(View.GONE);

        } else {
            // No rows at all, for example after a first load without network, shows the empty
            // layout instead of the list.
            activityListView.setVisibility(View.GONE);
            myActivity_prepare_ll.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        // Saved under the keys onCreate reads, so the sets carry over to the next instance of this
        // fragment.
        mCache.put("expiredActivitySet", idSet);
        mCache.put("readExpiredActivitySet", readIdSet);
    }
    /**
     * One page load per instance; onPreExecute and onPostExecute run on the main thread, and
     * doInBackground runs on a worker thread and writes the shared start and hasMore fields.
     */
    private class MyActivityAsyncTask extends AsyncTask<Void, Void, Void> {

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

                // Example: start 0 and a page of 20 rows gives start 20, and the probe below asks
                // for offset 20.
                start += pageDatas.size();

                // The rows fetched here only decide hasMore and are not added to the list.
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
            // The old rows are dropped only now, after the new page is ready, so the list is not
            // emptied while the request runs.
            if(refresh){
                activityListView.onRefreshComplete();
                onRefresh=false;
                dataLists.clear();
            }

            setAdapter(pageDatas);
        }
    }

}
