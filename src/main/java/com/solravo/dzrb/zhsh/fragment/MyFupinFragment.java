/*
 * Shows a paged list of the user's records of list type "11" and marks entries whose IDs are held
 * in a cached set with a red dot. Every load runs MyGetCollectArticlesAsyncTask, which downloads
 * and reads one page at offset start, probes the next offset to set hasMore, and then hands the
 * page to setAdapter. setAdapter appends it to dataLists, which the adapter shares.
 * Pull-to-refresh, reaching the bottom and onResume (when the application's isCollectProcess flag
 * is set) each start a task. The paging state start, onRefresh and hasMore is shared between these
 * callers and the tasks. idSet and readIdSet are loaded from ACache in onCreate, changed by row
 * clicks and written back in onDestroy, so onCreate must run before any row is bound.
 */
package com.solravo.dzrb.zhsh.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solravo.dzrb.zhsh.BaseFragment;
import com.solravo.dzrb.zhsh.R;
import com.solravo.dzrb.zhsh.ReaderApplication;
import com.solravo.dzrb.zhsh.activity.NewsContentViewActivity;
import com.solravo.dzrb.zhsh.adapter.FupinAdapter;
import com.solravo.dzrb.zhsh.bean.Account;
import com.solravo.dzrb.zhsh.common.DateUtils;
import com.solravo.dzrb.zhsh.common.MapUtils;
import com.solravo.dzrb.zhsh.common.ReaderHelper;
import com.solravo.dzrb.zhsh.digital.model.ACache;
import com.solravo.dzrb.zhsh.view.ListViewOfNews;
import com.founder.mobile.common.InfoHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

public class MyFupinFragment extends BaseFragment {

    private String TAG = "MyCollectArticlesFragment";

    private Context mContext;
    private Activity activity;
    private LinearLayout myCollect_prepare_ll;
    private TextView infoTextView;
    private ListViewOfNews collectArticleListView;

    private ReaderApplication readApp = null;
    private MyFupinAdapter adapter = null;

    private ArrayList<HashMap<String, String>> datas = new ArrayList<HashMap<String, String>>();
    /**
     * Rows shown so far; the adapter holds this same list object, so appending to or clearing it
     * here changes what the adapter counts.
     */
    private ArrayList<HashMap<String, String>> dataLists = new ArrayList<HashMap<String, String>>();
    private Account account;
    /**
     * Kept as -1 when Account.checkAccountInfo returns null, and sent as the user id in every
     * ReaderHelper call.
     */
    private String userId = "-1";

    /**
     * Passed unchanged as the list type in every ReaderHelper call.
     */
    private String type = "11";
    /**
     * Offset of the next page: advanced by each page's row count in the background task and reset
     * to 0 by a refresh.
     */
    private int start = 0;
    /**
     * Set by pull-to-refresh and onResume, copied by each task in onPreExecute, and cleared when a
     * refresh task finishes; a bottom load clears it before starting.
     */
    private boolean onRefresh = false;
    /**
     * Gates the bottom listener; it is assigned only when a task got a non-empty page, so an empty
     * or offline load keeps the last value.
     */
    private boolean hasMore = false;

    // ID检索集
    private HashSet<Integer> idSet;
    /**
     * IDs opened from the list; a row click adds to it, and it is saved together with idSet in
     * onDestroy.
     */
    private HashSet<Integer> readIdSet;
    private ACache mCache;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        activity = getActivity();

        readApp = (ReaderApplication) activity.getApplication();
        readApp.addActivity(activity);

        // 从缓存加载项目ID集
        mCache = ACache.get(mContext);
        // The cast expects the HashSet<Integer> that onDestroy stores under this key; a missing
        // entry gives null and an empty set instead.
        idSet = (HashSet<Integer>) mCache.getAsObject("expiredCharitySet");
        if (idSet == null) {
            idSet = new HashSet<>();
        }

        readIdSet = (HashSet<Integer>) mCache.getAsObject("readExpiredCharitySet");
        if (readIdSet == null) {
            readIdSet = new HashSet<>();
        }

        account = Account.checkAccountInfo();
        if (account != null) {
            userId = account.getUserId();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mycollect_articles_list, container, false);
        initView(view);

        // The first load runs with onRefresh false, so it appends at the current start, which is 0
        // for a new fragment.
        MyGetCollectArticlesAsyncTask task = new MyGetCollectArticlesAsyncTask();
        task.execute();

        return view;
    }

    private void initView(View view) {
        myCollect_prepare_ll = (LinearLayout) view.findViewById(R.id.mycollect_article_prepare_ll);
        infoTextView = (TextView) view.findViewById(R.id.mycollect_article_infor1);
        infoTextView.setText("您还没有参加任何公益哦！");

        collectArticleListView = (ListViewOfNews) view.findViewById(R.id.articles_listview);

        collectArticleListView.setonRefreshListener(new ListViewOfNews.OnListViewRefreshListener() {
            @Override
            public void onRefresh() {
                // Tells the next task to restart at offset 0 and to drop the shown rows when its
                // page arrives.
                onRefresh = true;
                MyGetCollectArticlesAsyncTask task = new MyGetCollectArticlesAsyncTask();
                task.execute();
            }
        });

        collectArticleListView.setOnGetBottomListener(new ListViewOfNews.OnListViewGetBottomListener() {
            @Override
            public void onGetBottom() {
                // Without more rows the bottom event is ignored, so no request is made past the
                // end of the list.
                if (hasMore) {
                    onRefresh = false;
                    MyGetCollectArticlesAsyncTask task = new MyGetCollectArticlesAsyncTask();
                    task.execute();
                }
            }
        });
    }

    @Override
    public void onResume() {
        Log.i(TAG, "onResume: MyCollectArticlesFragment");
        // The flag lives on the application object; it is reset before the reload so that setting
        // it once causes one refresh.
        if (readApp.isCollectProcess) {
            readApp.isCollectProcess = false;
            onRefresh = true;
            MyGetCollectArticlesAsyncTask task = new MyGetCollectArticlesAsyncTask();
            task.execute();
        }
        super.onResume();
    }

    private class MyGetCollectArticlesAsyncTask extends AsyncTask<Void, Void, Void> {

        private boolean refresh;
        private ArrayList<HashMap<String, String>> pageDatas = new ArrayList<HashMap<String, String>>();

        /**
         * Runs on the main thread before doInBackground. A refresh restarts at offset 0 and drops
         * the collected rows once its page has arrived. Each run has its own empty page list so
         * that an offline run appends nothing from the previous page.
         */
        protected void onPreExecute() {
            refresh = onRefresh;
        }

        @Override
        protected Void doInBackground(Void... params) {
            // result stays -1 when there is no network or the download reports -1. In that case
            // the stored list is not read and pageDatas stays empty.
            if (refresh) {
                start = 0;
            }
            int result = -1;
            if (InfoHelper.checkNetWork(mContext)) {
                result = ReaderHelper.downloadMyFavoriteList(mContext, userId, type, start);
            }

            if (result != -1)
                pageDatas = ReaderHelper.getMyFavoriteList(mContext, userId, type, start);

            // Example: offset 0 returns 10 rows, so start becomes 10, and a network read at offset
            // 10 then decides hasMore.
            if (pageDatas != null && pageDatas.size() > 0) {
                start = start + pageDatas.size();

                // This probe uses the advanced start, so it checks whether the page after the one
                // just read has rows; its rows are not kept.
                ArrayList<HashMap<String, String>> moreDatas = ReaderHelper.getMyFavoriteListFromNet(mContext, userId, type, start);
                if (moreDatas != null && moreDatas.size() > 0) {
                    hasMore = true;
                } else {
                    hasMore = false;
                }
            }
            return null;
        }

        protected void onPostExecute(Void result) {
            // Clearing here rather than in onPreExecute keeps the old rows on screen until the new
            // first page is ready.
            if (refresh) {
                collectArticleListView.onRefreshComplete();
                onRefresh = false;
                dataLists.clear();
            }

            // For a bottom load, pageDatas is appended after the rows already shown.
            setAdapter(pageDatas);
        }
    }

    private void setAdapter(ArrayList<HashMap<String, String>> moreDatas) {

        // Because appending comes before the empty check, an empty page still leaves earlier rows
        // visible; the prepare layout with its no-entries text shows only when nothing has been
        // collected.
        dataLists.addAll(moreDatas);

        if (dataLists != null && dataLists.size() > 0) {
            // The adapter is created once and keeps a reference to dataLists; later calls pass the
            // same list back and notify.
            if (adapter == null) {
                adapter = new MyFupinAdapter(activity, dataLists);
                collectArticleListView.setAdapter(adapter);
            } else {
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

    public class MyFupinAdapter extends BaseAdapter {

        private ArrayList<HashMap<String, String>> dataList;
        private Activity context;

        public MyFupinAdapter(Activity context, ArrayList<HashMap<String, String>> dataList) {
            this.context = context;
            this.dataList = dataList;
        }

        public void setData(ArrayList<HashMap<String, String>> dataList) {
            this.dataList = dataList;
        }

        @Override
        public int getCount() {
            return dataList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;

            // Both values are fixed when the row is bound and are sent to the detail screen as the
            // total count and the row's position.
            final int counter = dataList.size();
            final int currentID = position;

            if (convertView == null || 0 == 0) {
                viewHolder = new ViewHolder();
                convertView = View.inflate(context, R.layout.adapter_item_collect, null);
                viewHolder.title = (TextView) convertView.findViewById(R.id.collect_adapter_item_title);
                viewHolder.timeView = (TextView) convertView.findViewById(R.id.collect_adapter_time);
                viewHolder.tag = (TextView) convertView.findViewById(R.id.collect_adapter_flag);
                viewHolder.redDocView = (ImageView) convertView.findViewById(R.id.list_red_doc);

                convertView.setTag(viewHolder);
            } else {

                viewHolder = (ViewHolder) convertView.getTag();
            }

            final HashMap<String, String> data = dataList.get(position);
            viewHolder.title.setText(MapUtils.getString(data, "title"));
            String publishtimeStr = MapUtils.getString(data, "publishtime");
            String displayTime = DateUtils.transRelativeTime(publishtimeStr);
            viewHolder.timeView.setText(displayTime);

            // The status label comes from FupinAdapter.getStatus, using the expiry date and the
            // target and current praise counts.
            String status = FupinAdapter.getStatus(MapUtils.getString(data, "expiryDate")
                    , MapUtils.getInteger(data, "targetPraise")
                    , MapUtils.getInteger(data, "countPraise"));

            viewHolder.tag.setVisibility(View.VISIBLE);
            viewHolder.tag.setText(status);

            // The red dot marks IDs held in idSet, the set loaded from the cache in onCreate.
            if (idSet.contains(MapUtils.getInteger(data, "theNewsID"))) {
                viewHolder.redDocView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.redDocView.setVisibility(View.GONE);
            }
            // Kept so the click handler can hide this row's dot directly, without rebinding the
            // row.
            final ImageView redDoc = viewHolder.redDocView;

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putString("theUrl", data.get("theUrl")); // 内容地址
                    bundle.putString("theTitle", data.get("theTitle")); // 新闻标题
                    bundle.putString("theAbstract", data.get("theAbstract")); // 摘要
                    bundle.putString("theIcon", data.get("theIcon")); //  新闻图片
                    bundle.putString("middlePicPath", data.get("middlePicPath")); // 新闻略缩图
                    bundle.putInt("totalCounter", counter); // 记录总条数
                    bundle.putInt("currentID", currentID); // 记录当前ID
                    bundle.putInt("theNewsID", Integer.parseInt(data.get("theNewsID"))); // 新闻ID
                    bundle.putString("theShareUrl", data.get("theShareUrl")); // 分享地址
                    bundle.putString("theParentColumnId", data.get("theParentColumnId")); // 栏目ID
                    bundle.putBoolean("isCollect", true);
                    bundle.putInt("thecommentCount", MapUtils.getInteger(data, "countDiscuss"));
                    bundle.putString("columnId", data.get("columnId"));

                    // These writes change the shared row map itself, so the values travel in the
                    // serialized dataList below and remain in dataLists afterwards.
                    data.put("articleType", "100");
                    data.put("datatype", "100");
                    if (Boolean.parseBoolean(data.get("isPdfStr"))) {
                        bundle.putBoolean("isPdf", true);
                    }

                    // Sent together with currentID, which indexes this row within the list.
                    bundle.putSerializable("dataList", dataList);
                    intent.putExtras(bundle);
                    intent.setClass(activity, NewsContentViewActivity.class);
                    activity.startActivity(intent);

                    // 更新列表已读状态
                    idSet.remove(MapUtils.getInteger(data, "theNewsID"));
                    // Moving the ID from idSet to readIdSet changes only the in-memory sets; the
                    // cache is updated in onDestroy.
                    readIdSet.add(MapUtils.getInteger(data, "theNewsID"));
                    redDoc.setVisibility(View.GONE);
                }
            });
            return convertView;
        }

        private class ViewHolder {
            TextView title;
            TextView timeView;
            TextView tag;
            ImageView redDocView;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 关闭页面时保存一下数据
        mCache.put("expiredCharitySet", idSet);
        mCache.put("readExpiredCharitySet", readIdSet);
    }
}
