/*
 * Shows a paged list of ask-government questions for one group. It first shows the list stored in
 * the local cache, then refreshes it from the server in the background. The fragment's arguments,
 * or else the host activity's extras, give the groupId and say whether the title bar and the
 * category tab bar appear. Each LoadDataTask fetches on a worker thread: a refresh may first load
 * the category groups, then loadAskList fetches a page of 20 and advances the shared paging
 * cursor. onPostExecute then updates the tab bar, the footer and the adapter on the UI thread.
 */
package com.solravo.dzrb.zhsh.sideshow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.solravo.dzrb.zhsh.BaseActivity;
import com.solravo.dzrb.zhsh.BaseFragment;
import com.solravo.dzrb.zhsh.R;
import com.solravo.dzrb.zhsh.ReaderApplication;
import com.solravo.dzrb.zhsh.activity.AskGovActivity;
import com.solravo.dzrb.zhsh.activity.AskGovSubmitActivity;
import com.solravo.dzrb.zhsh.activity.NewLoginActivity;
import com.solravo.dzrb.zhsh.adapter.AskGovListAdapter;
import com.solravo.dzrb.zhsh.bean.AskGovBean;
import com.solravo.dzrb.zhsh.bean.Column;
import com.solravo.dzrb.zhsh.common.ReaderHelper;
import com.solravo.dzrb.zhsh.digital.model.ACache;
import com.solravo.dzrb.zhsh.util.GsonUtils;
import com.solravo.dzrb.zhsh.util.YxyUtils;
import com.solravo.dzrb.zhsh.view.FooterView;
import com.solravo.dzrb.zhsh.view.ListViewOfNews;
import com.solravo.dzrb.zhsh.view.NfProgressBar;
import com.solravo.dzrb.zhsh.view.ThirdTabBarView;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Map;

public class SideAskGovFragment extends BaseFragment {

    private Activity mActivity;
    private Context mContext;
    private ReaderApplication readApp;

    private ListViewOfNews listView;
    private NfProgressBar progressinner;
    private FooterView footerView;
    private ArrayList<AskGovBean> dataList;
    private AskGovListAdapter adapter;
    private ACache mCache;
    private ThirdTabBarView thirdColumnBar;
    private ArrayList<Column> groupColumnList;

    /**
     * Paging cursor: start is the offset and grows by 20 for each non-empty page; lastFileId is
     * the file id of the last loaded item. A refresh resets both to 0.
     */
    private int start;
    private int lastFileId;
    private int groupId;
    /**
     * Stays true until the first task finishes. After that, a recreated view reattaches the
     * existing adapter in initData instead of loading again.
     */
    private boolean firstLoading = true;

    private boolean isShowTitleBar;
    private boolean isShowThirdColumnBar;

    private View titleBar;
    private View thirdColumnLayout;
    private View askBtn;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readApp = (ReaderApplication) getActivity().getApplication();
        mContext = readApp.getApplicationContext();
        mActivity = getActivity();
        mCache = ACache.get(mContext);
        getBundle();
    }

    /**
     * Requires either arguments or activity extras to be present. Missing keys read as 0 or false
     * through the Bundle defaults.
     */
    private void getBundle() {
        Bundle bundle = getArguments();
        if (bundle == null) {
            bundle = getActivity().getIntent().getExtras();
        }

        groupId = bundle.getInt("groupId");
        isShowTitleBar = bundle.getBoolean("isShowTitleBar");
        isShowThirdColumnBar = bundle.getBoolean("isShowThirdColumnBar");

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.main_news_currentcolumn, container, false);
        initView(view);
        initListener();
        initData();
        return view;
    }

    private void initView(View view) {
        thirdColumnLayout = view.findViewById(R.id.third_column_bg);
        thirdColumnBar = (ThirdTabBarView) view.findViewById(R.id.third_column);
        listView = (ListViewOfNews) view.findViewById(R.id.main_newslist);
        progressinner = (NfProgressBar) view.findViewById(R.id.progressinner);
        footerView = new FooterView(mContext);
        footerView.setTextView(mContext.getString(R.string.newslist_more_loading_text));
        footerView.setProgressVisibility(View.VISIBLE);
        footerView.setGravity(Gravity.CENTER);
        footerView.setBackgroundResource(R.drawable.list_footer_view_bg);

        askBtn = view.findViewById(R.id.ask_btn);
        // Without a title bar, the ask button is anchored bottom-left with a 108dp bottom margin.
        if (!isShowTitleBar) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.BOTTOM | Gravity.LEFT;
            params.setMargins(0, 0, 0, YxyUtils.dip2px(mContext, 108.0F));
            askBtn.setLayoutParams(params);
        }
        askBtn.setVisibility(View.VISIBLE);

        titleBar = view.findViewById(R.id.titleBarBg);
        if (isShowTitleBar) {
            titleBar.setVisibility(View.VISIBLE);
        } else {
            titleBar.setVisibility(View.GONE);
        }
    }

    private void initListener() {

        listView.setonRefreshListener(new ListViewOfNews.OnListViewRefreshListener() {
            @Override
            public void onRefresh() {
                // On SDK 12 and below the plain execute() is used; newer versions use the thread
                // pool executor.
                if (Build.VERSION.SDK_INT <= 12) {
                    new LoadDataTask(true).execute();
                } else {
                    new LoadDataTask(true).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            }
        });

        listView.setOnGetBottomListener(new ListViewOfNews.OnListViewGetBottomListener() {
            @Override
            public void onGetBottom() {
                // Loads more only when the list size is a multiple of 20, meaning every page so
                // far came back full. For example, 40 items triggers a load, while 37 means the
                // last page was short and nothing more is fetched. A null list never loads more.
                if (dataList != null && dataList.size() % 20 == 0) {
                    if (Build.VERSION.SDK_INT <= 12) {
                        new LoadDataTask(false).execute();
                    } else {
                        new LoadDataTask(false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                }
            }
        });

        askBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged-in users go to the submit screen with an empty bundle; everyone else is
                // sent to login.
                if (ReaderApplication.isLogin) {
                    Intent intent = new Intent();
                    intent.setClass(mActivity, AskGovSubmitActivity.class);
                    Bundle bundle = new Bundle();
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent();
                    intent.setClass(mContext, NewLoginActivity.class);
                    startActivity(intent);
                }
            }
        });
    }

    private void initData() {
        // On the first load the cached list appears at once, and a refresh task then replaces it.
        if (firstLoading) {
            loadLocList(); // 缓存数据本地

            if (Build.VERSION.SDK_INT <= 12) {
                new LoadDataTask(true).execute();
            } else {
                new LoadDataTask(true).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        } else if (adapter != null) {
            listView.setAdapter(adapter);
        }
    }

    private void loadLocList() {
        // Cache key is per group and is written by loadAskList only on a non-empty refresh.
        String result = mCache.getAsString("qaList_" + groupId);
        if (result != null) {
            dataList = GsonUtils.string2AskGovList(result);
            adapter = new AskGovListAdapter(mActivity, dataList);
            listView.setAdapter(adapter);
        }
    }

    private void initThirdcolumnBar() {
        if (groupColumnList != null && groupColumnList.size() > 0) {
            // The tab bar starts with index 0 selected. Picking a tab opens AskGovActivity for
            // that category rather than filtering this list.
            thirdColumnBar.setTabBar(mContext, groupColumnList, 0, new BaseActivity.ColumnCallBack() {
                @Override
                public void callBack(int arg) {  // 二级栏目业务 返回当前选中栏目
                        int id = groupColumnList.get(arg).columnID;
                        String name = groupColumnList.get(arg).getColumnName();
                        // A category without a name opens nothing.
                        if (name == null) return;
                        Intent intent = new Intent();
                        intent.setClass(mContext, AskGovActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("groupId", id);
                        bundle.putString("groupName", name);
                        intent.putExtras(bundle);
                        startActivity(intent);
                }
            });
        }

    }

    private void loadAskGroup() {
        // Runs inside doInBackground, so the network call stays off the UI thread. The raw JSON is
        // stored in the cache under "getCats_QA".
        String result = ReaderHelper.getAskGovCats(readApp.pubServer, ReaderApplication.siteid, "QA");
        if (result != null) {
            mCache.put("getCats_QA", result);
            ArrayList<Map<String, String>> groupList = (ArrayList) GsonUtils.string2List(result, new TypeToken<ArrayList<Map<String, String>>>() {
            }.getType());
            // Rebuilt on each refresh that returns a result. Each map becomes a Column from catID,
            // parsed as an int, and catName.
            groupColumnList = new ArrayList<>();
            groupColumnList.clear();
            if (groupList != null) {
                for (Map<String, String> map : groupList) {
                    Column column = new Column();
                    column.setColumnID(Integer.parseInt(map.get("catID")));
                    column.setColumnName(map.get("catName"));
                    groupColumnList.add(column);
                }
            }
        }
    }

    /**
     * Synchronized so that overlapping tasks update start, lastFileId and dataList one at a time.
     */
    private synchronized void loadAskList(Boolean isRefresh) {
        if (isRefresh) {
            start = 0;
            lastFileId = 0;
        }
        String result = ReaderHelper.getAskGovList(readApp.pubServer, ReaderApplication.siteid, start, 20, groupId, lastFileId);
        if (result != null) {
            // 数据缓存
            ArrayList<AskGovBean> nDataList = GsonUtils.string2AskGovList(result);
            // An empty or unparsable page leaves dataList and the cursor unchanged, so the list on
            // screen stays as it was.
            if (nDataList != null && nDataList.size() > 0) {
                if (isRefresh) {
                    mCache.put("qaList_" + groupId, result);
                    dataList = nDataList;
                } else {
                    // Builds a new list instead of appending in place, so the list object the
                    // adapter already holds is not changed on the worker thread.
                    ArrayList<AskGovBean> merged = new ArrayList<>(dataList);
                    merged.addAll(nDataList);
                    dataList = merged;
                }
                // Example: after a refresh, start is 20 and lastFileId is the id of item 20, so
                // the next load-more requests from offset 20.
                start += 20;
                lastFileId = dataList.get(dataList.size() - 1).getFileId();
            }
        }
    }

    //异步加载数据
    private class LoadDataTask extends AsyncTask<Void, Void, Void> {

        private boolean isRefresh;

        public LoadDataTask(boolean isRefresh) {
            this.isRefresh = isRefresh;
        }

        @Override
        protected void onPreExecute() {
            // The refreshing indicator is shown for load-more tasks as well as refreshes.
            listView.onRefreshing();
        }

        @Override
        protected Void doInBackground(Void... params) {

            if (isRefresh) {

                if (isShowThirdColumnBar) loadAskGroup();
            }

            loadAskList(isRefresh);

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {

            if (isRefresh) {
                if (isShowThirdColumnBar) initThirdcolumnBar();
            }
            firstLoading = false;
            listView.onRefreshComplete();
            // Keeps the footer only while the size is a multiple of 20: 20 items keeps it, 15
            // removes it. The count check stops the same footer from being added twice.
            if (dataList == null || dataList.size() % 20 != 0) {
                listView.removeFooterView(footerView);
            } else if (listView.getFooterViewsCount() != 1) {
                listView.addFooterView(footerView);
            }

            // The category bar is visible only when at least one category has been loaded.
            if (groupColumnList != null && groupColumnList.size() > 0) {
                thirdColumnLayout.setVisibility(View.VISIBLE);
            } else {
                thirdColumnLayout.setVisibility(View.GONE);
            }

            // When no cached list created an adapter, one is made here, and dataList may still be
            // null at this point. Later runs hand the new list to the existing adapter.
            if (adapter == null) {
                adapter = new AskGovListAdapter(mActivity, dataList);
                listView.setAdapter(adapter);
            } else {
                adapter.setData(dataList);
                adapter.notifyDataSetChanged();
            }
        }
    }
}
