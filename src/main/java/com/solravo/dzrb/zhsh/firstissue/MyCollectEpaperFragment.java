/*
 * Shows the signed-in user's favourites of type "12" in a pull-to-refresh list paged by offset,
 * and works much like the consultation list. Each load is a MyGetCollectArticlesAsyncTask:
 * onPreExecute resets start and the shown rows when onRefresh is set, doInBackground reads one
 * page into the task's own pageDatas and checks the next page to set hasMore, and onPostExecute
 * appends the page via setAdapter. Pull-to-refresh, reaching the bottom while hasMore is true, and
 * onResume with the application's isCollectProcess flag set each start a task directly. No flag
 * here tracks whether a task is already running.
 */
package com.solravo.dzrb.zhsh.firstissue;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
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

public class MyCollectEpaperFragment extends BaseFragment{

    private String TAG = "MyCollectArticlesFragment";
    private Context mContext;
    private Activity activity;
    private ReaderApplication readApp = null;
    private Account account;
    private LinearLayout myCollect_prepare_ll;
    private ListViewOfNews collectArticleListView;

    private CollectAdapterV2 adapter = null;

    private ArrayList<HashMap<String, String>> datas = new ArrayList<HashMap<String, String>>();
    /**
     * Every page appended so far; this same list object is handed to the adapter.
     */
    private ArrayList<HashMap<String, String>> dataLists = new ArrayList<HashMap<String, String>>();

    private String userId = "-1";
    /**
     * Sent to each ReaderHelper call and to the adapter to pick which favourites are listed.
     */
    private String type = "12";

    /**
     * Offset of the next page: 0 after a refresh, then increased by each non-empty page's size,
     * e.g. 20 after pages of 12 and 8.
     */
    private int start = 0;

    private boolean onRefresh = false;

    private boolean hasMore = false;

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

        View view = inflater.inflate(R.layout.mycollect_articles_list, container, false);
        initView(view);

        MyGetCollectArticlesAsyncTask task = new MyGetCollectArticlesAsyncTask();
        task.execute();

        return view;
    }


    private void initView(View view) {
        myCollect_prepare_ll = (LinearLayout) view.findViewById(R.id.mycollect_article_prepare_ll);
        collectArticleListView = (ListViewOfNews) view.findViewById(R.id.articles_listview);
        collectArticleListView.setonRefreshListener(new ListViewOfNews.OnListViewRefreshListener() {
            @Override
            public void onRefresh() {
                // onPreExecute sees this flag and restarts paging from offset 0 with an empty
                // list.
                onRefresh = true;
                MyGetCollectArticlesAsyncTask task = new MyGetCollectArticlesAsyncTask();
                task.execute();
            }
        });

        collectArticleListView.setOnGetBottomListener(new ListViewOfNews.OnListViewGetBottomListener() {

            @Override
            public void onGetBottom() {
                // Only hasMore gates this load; it is set by the previous task's look-ahead.
                if(hasMore){
                    // 自动加载新数据
                    onRefresh=false;
                    MyGetCollectArticlesAsyncTask task = new MyGetCollectArticlesAsyncTask();
                    task.execute();
                }
            }
        });
    }

    @Override
    public void onResume() {
        Log.i(TAG, "onResume: MyCollectArticlesFragment");
        // Sets onRefresh and starts a reload task when favourites changed elsewhere.
        if (readApp.isCollectProcess){
            // Reset first so the same change is not reloaded on the next resume.
            readApp.isCollectProcess = false;
            onRefresh = true;
            MyGetCollectArticlesAsyncTask task = new MyGetCollectArticlesAsyncTask();
            task.execute();
        }
        super.onResume();
    }

    private class MyGetCollectArticlesAsyncTask extends AsyncTask<Void, Void, Void>{

        /**
         * Each task has its own page list, so a task's result does not depend on a list another
         * task may clear.
         */
        private ArrayList<HashMap<String, String>> pageDatas = new ArrayList<HashMap<String, String>>();

        protected void onPreExecute(){
            if(onRefresh){
                start = 0;
                dataLists.clear();
            }
            // A reused task instance would still start from an empty page.
            pageDatas.clear();
        }

        @Override
        protected Void doInBackground(Void... params) {

            int result = -1;
            if(InfoHelper.checkNetWork(mContext)) {
                result = ReaderHelper.downloadMyFavoriteList(mContext, userId, type, start);
            }
            // The list is read only when the download returned something other than -1. Otherwise
            // pageDatas stays the empty list cleared in onPreExecute.
            if(result!=-1) {
                pageDatas = ReaderHelper.getMyFavoriteList(mContext, userId, type, start);
            }

            if(pageDatas != null && pageDatas.size() > 0){
                // Start moves past this page before the look-ahead, so the next-page query reads
                // the rows that would follow.
                start += pageDatas.size();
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
            // Refresh tasks end the pull indicator and clear the flag so a later bottom load
            // appends instead of resetting.
            if(onRefresh){
                collectArticleListView.onRefreshComplete();
                onRefresh = false;
            }

            setAdapter(pageDatas);
        }
    }

    /**
     * Appends the page to dataLists; the adapter is created once and later given the full list,
     * and an empty total shows the placeholder layout instead of the list.
     */
    private void setAdapter(ArrayList<HashMap<String, String>> moreDatas) {

        dataLists.addAll(moreDatas);

        if (dataLists != null && dataLists.size() > 0) {
            if (adapter == null) {
                adapter = new CollectAdapterV2(activity, dataLists, collectArticleListView, type);
                // setFromType(true) is applied on both paths, so the flag holds whether the
                // adapter is new or reused.
                adapter.setFromType(true);
                collectArticleListView.setAdapter(adapter);
            }else{
                adapter.setFromType(true);
                adapter.setData(dataLists);
                adapter.notifyDataSetChanged();
            }
            collectArticleListView.setVisibility(View.VISIBLE);
            myCollect_prepare_ll.setVisibility(View.GONE);
        } else {
            collectArticleListView.setVisibility(View.GONE);
            myCollect_prepare_ll.setVisibility(View.VISIBLE);
        }
    }

}
