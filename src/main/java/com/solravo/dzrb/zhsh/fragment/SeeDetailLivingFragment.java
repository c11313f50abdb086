/*
 * Shows a scrolling list of SeeLiving entries belonging to the SeeLiving item passed in the
 * fragment arguments, loaded from the server's "liveView" endpoint and cached in
 * SharedPreferences. onCreate reads the server address and the saved refresh time, then
 * onActivityCreated runs initData, initListHeader and initView in that order. initData either
 * restores the cached list and header fields or starts a network fetch. The XListView pull
 * callbacks reach getDataFromNet through delayed runnables. mDataList is the list the adapter
 * wraps, and the start and lastFileId fields carry paging state between requests.
 */
package com.solravo.dzrb.zhsh.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.solravo.dzrb.zhsh.BaseFragment;
import com.solravo.dzrb.zhsh.R;
import com.solravo.dzrb.zhsh.ReaderApplication;
import com.solravo.dzrb.zhsh.activity.ImageGalleryActivity;
import com.solravo.dzrb.zhsh.activity.SeeListItemDetailActivity;
import com.solravo.dzrb.zhsh.adapter.SeeDetailLivingListAdapter;
import com.solravo.dzrb.zhsh.bean.SeeLiving;
import com.solravo.dzrb.zhsh.bean.SeeLivingAttachment;
import com.solravo.dzrb.zhsh.bean.SeeLivingGroup;
import com.solravo.dzrb.zhsh.common.DateUtils;
import com.solravo.dzrb.zhsh.helper.SeeHelper;
import com.solravo.dzrb.zhsh.util.NetworkUtils;
import com.solravo.dzrb.zhsh.view.markmao.pulltorefresh.widget.XListView;
import com.founder.mobile.common.StringUtils;

import java.util.ArrayList;
import java.util.Map;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class SeeDetailLivingFragment extends BaseFragment implements XListView.IXListViewListener {

    /**
     * Fragment arguments; initData reads the "seeLiving" entry from them.
     */
    private Bundle intentBundle;

    /**
     * Base address from the app_global_address string resource; "liveView" is appended to it for
     * each request.
     */
    private String server;

    /**
     * Name of the per-item SharedPreferences file, built as SeeHelper.cacheSPKey2 + "_" + fileId.
     * Each stored entry name also ends with this same key.
     */
    private String key;

    /**
     * The item this screen shows; initData replaces it with the argument value, and its fileId and
     * attachments drive the request and the header.
     */
    private SeeLiving mCurrentLiving = new SeeLiving();
    private SeeDetailLivingListAdapter mAdapter;
    private long lastRefreshTime;
    /**
     * The backing list for mAdapter: it is cleared and refilled in place on refresh and appended
     * to on load-more, so the adapter sees changes after notifyDataSetChanged.
     */
    private ArrayList<SeeLiving> mDataList = new ArrayList<>();
    private Context mContext;
    private View parentView;

    private TextView vTitle;
    private ImageView vBgImage;
    private LayoutInflater mInflater;
    private String headerContent = "";
    /**
     * "0" makes initData and onSuccess call visibleDiscuss on the host activity. Because it also
     * defaults to "0" when nothing is cached, discussion is shown unless the server or cache says
     * otherwise.
     */
    private String discussClosed = "0";

    private XListView vListView;
    private TextView living_time;

    private ReaderApplication readApp;
    private SharedPreferences sp_time_cache;
    private SharedPreferences sp_cache;

    /**
     * Main-screen updates queued from code paths. Message 0 rebuilds the adapter over the current
     * mDataList. Message 1 puts headerContent into the header title and loads headImageUrl with
     * ".2" appended into the header image.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    mAdapter = new SeeDetailLivingListAdapter(mContext, mDataList);
                    vListView.setAdapter(mAdapter);
                    break;
                case 1:
                    vTitle.setText(headerContent);
                    Glide.with(getActivity().getApplicationContext())
                            .load(headImageUrl + ".2")
                            .crossFade()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.drawable.list_image_default_logo)
                            .into(vBgImage);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Offset sent with each request. onLoadMore adds countPerPage to it, onRefresh resets it to 0,
     * and a failed load-more subtracts countPerPage again.
     */
    private int start = 0;
    private int countPerPage = 10;
    /**
     * True when the last page came back full, which is what lets onLoadMore issue another request.
     */
    private boolean hasMoreData = false;
    private String headImageUrl = "";
    /**
     * fileId of the last entry of the most recent full page, sent with the next request; "0" means
     * start from the top.
     */
    private String lastFileId = "0";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mContext = getActivity();
        readApp = (ReaderApplication) getActivity().getApplication();
        server = readApp.getString(R.string.app_global_address);

        sp_time_cache = mContext.getSharedPreferences("seeLastRefreshTime", Context.MODE_PRIVATE);
        // Reads the saved time in slot 1, the same slot onLoad writes, so the "last updated" label
        // survives restarts; 0 means never refreshed.
        lastRefreshTime = SeeHelper.getLastRefreshTime(sp_time_cache, 1);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mInflater = inflater;
        // living_time is looked up here because initData, which runs later in onActivityCreated,
        // may already set its text from the cache.
        parentView = inflater.inflate(R.layout.see_detail_living_list, container, false);
        living_time = (TextView) parentView.findViewById(R.id.living_time);

        return parentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initData must run first: it loads the cached headerContent and mCurrentLiving that
        // initListHeader uses. Message 0 sent from initData is handled only after this method
        // returns, so vListView is set by then.
        initData();
        initListHeader();
        initView(parentView, null);

    }

    private void initData() {
        intentBundle = getArguments();
        // Cast from the caller's Serializable; the code assumes the arguments always hold this
        // key.
        mCurrentLiving = (SeeLiving) intentBundle.getSerializable("seeLiving");

        // 设置当前id
        SeeHelper.currentId = mCurrentLiving.fileId;
        // SeeHelper.currentId is shared static state, so the cache key names whichever item was
        // opened last.
        key = SeeHelper.cacheSPKey2 + "_" + SeeHelper.currentId;
        sp_cache = mContext.getSharedPreferences(key, Context.MODE_PRIVATE);

        ArrayList<SeeLiving> cacheData = (ArrayList<SeeLiving>) SeeHelper.getSeeCache(sp_cache, key);
        headImageUrl = sp_cache.getString("headImageUrl"+key, "");
        headerContent = sp_cache.getString("headerContent"+key, "");
        discussClosed = sp_cache.getString("discussClosed"+key, "0");
        // A cached "0" (or no cached value) reveals the discussion UI right away, before any
        // network reply.
        if ("0".equals(discussClosed)) {
            SeeListItemDetailActivity linkedActivity = (SeeListItemDetailActivity) getActivity();
            linkedActivity.visibleDiscuss();
        }

        // A fetch is needed when no list is cached or no header image URL was saved. Both are
        // written by onSuccess, so a partial cache still triggers a refresh.
        if (cacheData == null || StringUtils.isBlank(headImageUrl)) {
            getDataFromNet(true);
        } else {
            mDataList = cacheData;
            if (mDataList.size() > 0) {
                // The first entry's publishtime sets the date label; an empty cached list leaves
                // the label untouched.
                String publishtime = mDataList.get(0).publishtime;
                living_time.setText(DateUtils.getDateYearMD(publishtime));
            }
            mHandler.sendEmptyMessage(0);

            SeeListItemDetailActivity linkedActivity = (SeeListItemDetailActivity) getActivity();
            linkedActivity.initHeaderBg(headImageUrl);
        }
    }

    private void initView(View parent_view, View list_header) {
        vListView = (XListView) parent_view.findViewById(R.id.see_detail_living_list);
        vListView.setPullRefreshEnable(true);
        vListView.setPullLoadEnable(true);
        vListView.setXListViewListener(this);

        // A fresh adapter over the same mDataList, so entries restored by initData appear at once.
        mAdapter = new SeeDetailLivingListAdapter(mContext, mDataList);
        if (list_header != null) {
            vListView.addHeaderView(list_header);
        }
        vListView.setAdapter(mAdapter);
        // More than 9 cached entries means at least a full page of countPerPage (10), so load-more
        // is enabled; for example 10 cached entries show the footer and 9 hide it.
        if (mDataList.size()>9) {
            hasMoreData = true;
            vListView.setFooterVisible(View.VISIBLE);
        } else {
            hasMoreData = false;
            vListView.setFooterVisible(View.GONE);
        }

        // A stored time of 0 shows the "never updated" label; any other time is formatted and
        // shown as a relative time.
        if (lastRefreshTime == 0) {
            vListView.setRefreshTime("从未更新");
        } else {
            vListView.setRefreshTime(DateUtils.transRelativeTime(DateUtils.transLongToString(lastRefreshTime, "yyyy-MM-dd HH:mm:ss")));
        }
    }

    /**
     * Builds the header view and binds vTitle and vBgImage, which message 1 later updates. The
     * header's click actions depend on the first two attachments.
     */
    private View initListHeader() {
        View view = mInflater.inflate(R.layout.see_detail_living_list_header, null, false);

        vTitle = (TextView) view.findViewById(R.id.see_list_item_detail__living_fragment__header_title);
        vBgImage = (ImageView) view.findViewById(R.id.see_list_item_detail__living_fragment__header_bg);
        ImageView icon_video=(ImageView) view.findViewById(R.id.icon_video);
        vTitle.setText(headerContent);
        SeeLivingAttachment attachment1 = null;
        SeeLivingAttachment attachment2 = null;
        // A single attachment is taken as attachment1 but gets no image or click handling; only
        // the two-or-more branch below sets either.
        if (mCurrentLiving.attachments != null
                && mCurrentLiving.attachments.size() == 1) {
            attachment1 = mCurrentLiving.attachments.get(0);
        }
        if (mCurrentLiving.attachments != null && mCurrentLiving.attachments.size() > 1) {
            attachment1 = mCurrentLiving.attachments.get(0);
            attachment2 = mCurrentLiving.attachments.get(1);
            // First attachment of type "1" and second not of type "2": the first URL plus ".1" is
            // the header image, and a tap opens ImageGalleryActivity at position 0 over all
            // attachment URLs with ".2" appended.
            if("1".equals(attachment1.type)&&!"2".equals(attachment2.type)){
                Glide.with(getActivity())
                        .load(attachment1.url+".1")
                        .crossFade()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.list_image_default_logo)
                        .into(vBgImage);
                vBgImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent(mContext, ImageGalleryActivity.class);
                        i.putStringArrayListExtra("urls", getAttachmentsUrl2());
                        i.putExtra("position", 0);
                        startActivity(i);
                    }
                });
            }else if("1".equals(attachment1.type)&&"2".equals(attachment2.type)){
                icon_video.setVisibility(View.VISIBLE);
                Glide.with(getActivity())
                        .load(attachment1.url+".1")
                        .crossFade()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.list_image_default_logo)
                        .into(vBgImage);
                // Both lists are filled here, but the click handlers below use only the captured
                // attachments.
                final ArrayList<String> videoThumbnail =new ArrayList<String>();
                videoThumbnail.add(attachment1.url);
                final ArrayList<String>videoPath=new ArrayList<String>();
                videoPath.add(attachment2.url);
                final SeeLivingAttachment finalAttachment = attachment2;
                final SeeLivingAttachment finalAttachment1 = attachment1;
                final SeeLivingAttachment finalAttachment11 = attachment1;
                icon_video.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String url = finalAttachment11.url;
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.setDataAndType(Uri.parse(finalAttachment.url), "video/*");
                        startActivity(intent);
                    }
                });
                vBgImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String url = finalAttachment1.url;
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.setDataAndType(Uri.parse(finalAttachment.url), "video/*");
                        startActivity(intent);
                    }
                });
            }
        }


        return view;
    }

    /**
     * get the attachment urls
     *
     * @return
     */
    public ArrayList<String> getAttachmentsUrl() {
        ArrayList<String> urls = new ArrayList<String>();
        for (int i = 0; i < mCurrentLiving.attachments.size(); i++) {
            urls.add(i, mCurrentLiving.attachments.get(i).url);
        }
        return urls;
    }

    /**
     * Same as getAttachmentsUrl but appends ".2" to each URL; the header gallery click passes this
     * list.
     */
    public ArrayList<String> getAttachmentsUrl2() {
        ArrayList<String> urls = new ArrayList<String>();
        for (int i = 0; i < mCurrentLiving.attachments.size(); i++) {
            urls.add(i, mCurrentLiving.attachments.get(i).url + ".2");
        }
        return urls;
    }

    private void initListHeaderListener() {

    }

    /**
     * Requests one page. isRefreshData true replaces mDataList, updates the date label and writes
     * the cache; false appends. With no network it only shows a toast, so start is not rolled
     * back.
     */
    private void getDataFromNet(final boolean isRefreshData) {
        if (!NetworkUtils.isNetworkAvailable(mContext)) {
            Toast.makeText(mContext, "请检查您的网络设置", Toast.LENGTH_SHORT).show();
            return;
        } else {
            FinalHttp finalHttp = new FinalHttp();
            double la=readApp.locationUtil.getLatitude();
            double lo=readApp.locationUtil.getLongitude();
            // The request carries the item's fileId, the paging pair start/countPerPage, the
            // current location and lastFileId.
            AjaxParams params = SeeHelper.getSeeListParams("0", mCurrentLiving.fileId,start,countPerPage,la,lo,lastFileId);

            Log.d("INTERFACE", "GET URL = " + FinalHttp.getUrlWithQueryString(server + "liveView", params));

            finalHttp.get(server + "liveView", params, new AjaxCallBack<String>() {


                @Override
                public void onStart() {
                    super.onStart();
                }

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    Log.d("INTERFACE", "liveView failer: " + strMsg);
                    if (!isRefreshData) {
                        // onLoadMore advanced start before calling here, so a failed load-more
                        // undoes that step. For example start 20 goes back to 10, and the next try
                        // asks for the same page.
                        start = start - countPerPage;
                    }
                    Toast.makeText(mContext, mContext.getResources().getString(R.string.network_error),
                            Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onSuccess(String result) {
                    Log.d("INTERFACE", result == null ? "null" : "liveView result: " + result);
                    // The reply can arrive after the fragment is detached; the activity casts
                    // below would fail then, so the result is dropped.
                    if (getActivity() == null) {
                        return;
                    }
                    if(TextUtils.isEmpty(result)){
                        Toast.makeText(mContext, mContext.getResources().getString(R.string.network_error),
                                Toast.LENGTH_SHORT).show();
                    }else{
                        JSONObject jsonObject = (JSONObject) JSONObject.parse(result);
                        if (jsonObject == null) {
                            Toast.makeText(mContext, mContext.getResources().getString(R.string.network_error),
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            // The "main" object holds the header fields. Each one overwrites the
                            // current value only when present, and all three are saved to the
                            // cache together.
                            if(jsonObject.getJSONObject("main")!=null){
                                if (jsonObject.getJSONObject("main").getString("discussClosed") != null) {
                                    discussClosed=jsonObject.getJSONObject("main").getString("discussClosed");
                                }
                                if ("0".equals(discussClosed)) {
                                    SeeListItemDetailActivity linkedActivity = (SeeListItemDetailActivity) getActivity();
                                    linkedActivity.visibleDiscuss();
                                }
                                if (jsonObject.getJSONObject("main").getJSONArray("attachments") != null&&
                                        jsonObject.getJSONObject("main").getJSONArray("attachments").size() > 0) {
                                    // The header image is the "url" of the first attachment in
                                    // main.attachments.
                                    Map<String, String> headImageUrlMap = (Map<String, String>) jsonObject.getJSONObject("main").getJSONArray("attachments").get(0);
                                    headImageUrl = headImageUrlMap.get("url");
                                }
                                if(jsonObject.getJSONObject("main").get("content") != null) {
                                    headerContent = (String) jsonObject.getJSONObject("main").get("content");
                                }

                                SeeListItemDetailActivity linkedActivity = (SeeListItemDetailActivity) getActivity();
                                linkedActivity.initHeaderBg(headImageUrl);

                                sp_cache.edit().
                                        putString("headImageUrl"+key, headImageUrl).
                                        putString("headerContent"+key, headerContent).
                                        putString("discussClosed"+key, discussClosed).
                                        apply();
                            }

                            // The whole reply is parsed again as SeeLivingGroup to get the page
                            // list.
                            SeeLivingGroup data = JSONObject.parseObject(jsonObject.toJSONString(), SeeLivingGroup.class);
                            Log.d("INTERFACE", "get data : " + (data == null ? "data null" : data.toString()));

                            if(data.list==null){
                                hasMoreData = false;
                                vListView.setFooterVisible(View.GONE);
                            }else{
                                // A full page implies there may be more. For example 10 entries
                                // when countPerPage is 10 store the tenth entry's fileId and show
                                // the footer; 7 entries hide it.
                                if(data.list.size()>=countPerPage){
                                    lastFileId=data.list.get(data.list.size()-1).fileId;
                                    hasMoreData = true;
                                    vListView.setFooterVisible(View.VISIBLE);
                                }else if(data.list.size()<countPerPage){
                                    hasMoreData = false;
                                    vListView.setFooterVisible(View.GONE);
                                }

                                if (isRefreshData) {
                                    mDataList.clear();
                                    mDataList.addAll(data.list);
                                    if (mDataList.size() > 0) {
                                        String publishtime=mDataList.get(0).publishtime;
                                        living_time.setText(DateUtils.getDateYearMD(publishtime));
                                    }
                                } else {
                                    mDataList.addAll(data.list);
                                }
                                mAdapter.notifyDataSetChanged();

                                // Only refreshes are cached, so the cache holds just the first
                                // page and later pages are fetched again.
                                if (isRefreshData) {
                                    SeeHelper.saveSeeCache(sp_cache, SeeHelper.cacheSPKey2 + "_" + SeeHelper.currentId, mDataList);
                                }

                            }

                        }
                    }

                }
            });

        }
    }

    /**
     * Stops both pull indicators and stores the current time as the last refresh, both on screen
     * and in slot 1 of sp_time_cache.
     */
    private void onLoad() {
        vListView.stopRefresh();
        vListView.stopLoadMore();
        vListView.setRefreshTime(DateUtils.transRelativeTime(DateUtils.transLongToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss")));
        SeeHelper.setLastRefreshTime(sp_time_cache, System.currentTimeMillis(), 1);
    }

    @Override
    public void onRefresh() {
        // Runs after a 2000 ms delay. A refresh resets start and lastFileId so the first page is
        // requested again. onLoad is called right after the request is issued, not when its reply
        // arrives.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!NetworkUtils.isNetworkAvailable(mContext)) {
                    Toast.makeText(mContext, "请检查您的网络设置", Toast.LENGTH_SHORT).show();
                    vListView.stopRefresh();
                    vListView.stopLoadMore();
                    return;
                } else {
                    start = 0;
                    lastFileId = "0";
                    getDataFromNet(true);
                    onLoad();
                }
            }
        }, 2000);
    }

    @Override
    public void onLoadMore() {
        // Runs after a 2000 ms delay. start moves forward one page only when the previous reply
        // was a full page; otherwise the footer is put into state 3 and no request is made.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!NetworkUtils.isNetworkAvailable(mContext)) {
                    Toast.makeText(mContext, "请检查您的网络设置", Toast.LENGTH_SHORT).show();
                    vListView.stopRefresh();
                    vListView.stopLoadMore();
                    return;
                } else if (hasMoreData) {
                    start = start + countPerPage;
                    getDataFromNet(false);
                    vListView.stopRefresh();
                    vListView.stopLoadMore();
                } else {
                    // no more data to load
                    vListView.setFootersState(3);
                }
            }
        }, 2000);
    }
}
