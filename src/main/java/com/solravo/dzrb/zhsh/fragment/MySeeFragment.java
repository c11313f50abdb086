/*
 * Lists the user's SeeLiving entries in an XListView with pull-to-refresh and paged loading,
 * requested through SeeHelper.getMySeeList, which reports back to MyHandler. Message 1000 carries
 * the list and 1001 signals failure. mStart and isLoadMore are the shared paging state. onRefresh
 * resets them and onLoadMore advances them before requesting. The handler reads isLoadMore to
 * choose between rebuilding the adapter and notifying it, and on failure to undo the offset. The
 * last refresh time is read from and written to the seeLastRefreshTime preferences through
 * SeeHelper with the argument 2.
 */
package com.solravo.dzrb.zhsh.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;

import com.solravo.dzrb.zhsh.BaseFragment;
import com.solravo.dzrb.zhsh.R;
import com.solravo.dzrb.zhsh.activity.SeeListItemDetailActivity;
import com.solravo.dzrb.zhsh.adapter.MySeeAdapter;
import com.solravo.dzrb.zhsh.bean.Account;
import com.solravo.dzrb.zhsh.bean.SeeLiving;
import com.solravo.dzrb.zhsh.common.DateUtils;
import com.solravo.dzrb.zhsh.common.ToastUtils;
import com.solravo.dzrb.zhsh.helper.SeeHelper;
import com.solravo.dzrb.zhsh.view.NfProgressBar;
import com.solravo.dzrb.zhsh.view.markmao.pulltorefresh.widget.XListView;

import java.io.Serializable;
import java.util.ArrayList;

public class MySeeFragment extends BaseFragment implements XListView.IXListViewListener{
    private XListView vListView;
    private View emptyView;
    private NfProgressBar mProgressBar;

    private ArrayList<SeeLiving> mDataList = new ArrayList<>();
    private MySeeAdapter mAdapter;
    private Account mAccount;
    private Context mContext;
    private MyHandler mHandler;
    private int mStart;
    private boolean isLoadMore;

    private long lastRefreshTime;
    private SharedPreferences sp;
    private Button goSee;
    /**
     * Stays null when no account is found, and is passed as is to every request.
     */
    private String userId ;

    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        mHandler = new MyHandler();
        mAccount = Account.checkAccountInfo();
        if (mAccount != null)
            userId = mAccount.getUserId();
        sp = mContext.getSharedPreferences("seeLastRefreshTime", Context.MODE_PRIVATE);
        lastRefreshTime = SeeHelper.getLastRefreshTime(sp ,  2);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.my_see_list, container, false);

        initView(view);
        initData();
        initListener();
        return view;
    }

    private void initView(View  view) {
        emptyView = view.findViewById(R.id.empty_view);
        mProgressBar = (NfProgressBar) view.findViewById(R.id.my_see_list_progress);
        vListView = (XListView) view.findViewById(R.id.my_see_list_listView);
        vListView.setPullRefreshEnable(true);
        vListView.setPullLoadEnable(true);
        vListView.setXListViewListener(this);
        mAdapter = new MySeeAdapter(mContext, mDataList);
        vListView.setAdapter(mAdapter);
        // A stored time of 0 means no refresh time has been saved yet.
        if (lastRefreshTime == 0) {
            vListView.setRefreshTime("从未更新");
        }else {
            vListView.setRefreshTime(DateUtils.transRelativeTime(DateUtils.transLongToString(lastRefreshTime, "yyyy-MM-dd HH:mm:ss"))); // 设置最后的更新时间
        }
    }

    private void initData(){
        // The first request passes SeeHelper.START rather than mStart; because isLoadMore is
        // false, its reply rebuilds the adapter.
        mStart = 0;
        isLoadMore  =false;
        mProgressBar.setVisibility(View.VISIBLE);
        // The footer stays hidden until a reply shows a full page.
        vListView.setFooterVisible(View.GONE);
        SeeHelper.getMySeeList(userId, SeeHelper.START, SeeHelper.COUNT, mHandler, isLoadMore);
    }

    private void initListener(){

        vListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent i = new Intent(mContext, SeeListItemDetailActivity.class);
                Bundle b = new Bundle();
                if (mDataList  != null && mDataList.size() > 0){
                    // Positions include the pull-refresh header at 0, so position - 1 indexes
                    // mDataList; with an empty list, the detail screen is still started with an
                    // empty bundle.
                    b.putSerializable("seeLiving", (Serializable) mDataList.get(position - 1));
                    b.putString("whoCalled", "mySee");
                }
                i.putExtras(b);
                startActivity(i);
            }
        });

    }

    @Override
    public void onRefresh() {
        vListView.setFooterVisible(View.GONE);
        // The delayed task is posted to the same handler that receives replies, so the reset and
        // the request run on the main thread.
        mHandler.postDelayed(new Runnable() { // 延时调用
            @Override
            public void run() {
                mStart =0;
                isLoadMore = false;
                // Clearing and notifying first empties the screen while the request is pending.
                mDataList.clear();
                mAdapter.notifyDataSetChanged();
                SeeHelper.getMySeeList(userId, mStart, SeeHelper.COUNT, mHandler ,isLoadMore);
                // The refresh time is saved when a reply with data arrives.
            }
        }, 1000L);
    }

    @Override
    public void onLoadMore() {
        mHandler.postDelayed(new Runnable() { // 延时调用
            @Override
            public void run() {
                // Example: with a page size of 10, the first load-more asks from offset 10; a
                // failure reply takes mStart back to 0, so the next attempt repeats that offset.
                mStart +=SeeHelper.COUNT;
                isLoadMore = true;
                SeeHelper.getMySeeList(userId, mStart, SeeHelper.COUNT, mHandler, isLoadMore);

            }
        }, 1000L);
    }

    private void onLoad() {
        vListView.stopRefresh();
        vListView.stopLoadMore();
        vListView.setRefreshTime(DateUtils.transRelativeTime(DateUtils.transLongToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss")));
        //更新时间存入到 sp
        SeeHelper.setLastRefreshTime(sp, System.currentTimeMillis(), 2);
    }

    @SuppressLint("HandlerLeak")
    class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 1000:
                    vListView.stopRefresh();
                    vListView.stopLoadMore();
                    mProgressBar.setVisibility(View.GONE);
                    // A null list stops the spinners but changes neither the data nor the footer.
                    if (msg.obj !=null){
                        // The reply replaces mDataList outright, and the remainder test below
                        // reads the size of that whole list.
                        mDataList = (ArrayList<SeeLiving>) msg.obj;
                        int size = mDataList.size();
                        // With zero rows, the empty view is attached and the load-more settings
                        // are left as they were.
                        if (size == 0){
                            vListView.setEmptyView(emptyView);
                        }else{
                            // A size that is not a multiple of COUNT means the last page came back
                            // short, so load-more is turned off; with COUNT 10, 25 rows disables
                            // it while 20 keeps it on.
                            if (size%SeeHelper.COUNT != 0 ){
                                vListView.setPullLoadEnable(false);
                                vListView.setFooterVisible(View.GONE);
                            }else{
                                vListView.setPullLoadEnable(true);
                                vListView.setFooterVisible(View.VISIBLE);
                            }
                        }
                        // A first load or refresh builds a new adapter over the new list and
                        // records the refresh time through onLoad; a load-more only notifies the
                        // existing adapter.
                        if (!isLoadMore) {
                            mAdapter = new MySeeAdapter(mContext, mDataList);
                            vListView.setAdapter(mAdapter);
                            onLoad();
                        }else{
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                    break;
                case 1001:
                    vListView.stopRefresh();
                    vListView.stopLoadMore();
                    mProgressBar.setVisibility(View.GONE);
                    vListView.setFooterVisible(View.GONE);
                    // Undoes the advance made in onLoadMore; a failed refresh leaves mStart at 0.
                    if (isLoadMore) mStart -= SeeHelper.COUNT;
                    ToastUtils.toastShow(mContext, "获取数据失败..请重试");
                    break;
                default:
                    break;
            }
        }
    }
}
