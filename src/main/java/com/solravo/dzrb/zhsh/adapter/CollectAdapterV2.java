/*
 * Shows a list of saved items, and of message entries, from string maps, styling each row by the
 * type code given at construction. Rows are bound in getView through a per-row ViewCache, and each
 * bind attaches click and long-click listeners. A click opens a detail screen picked by type and
 * articleType. A long click, outside the message types, asks before removing the entry through
 * NewsCollectUtil. That helper reports back through the CollectResultView methods here. The data
 * list and, for message types, the unread and read id sets are the caller's own objects, and
 * clicks and removals change them in place.
 */
package com.solravo.dzrb.zhsh.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solravo.dzrb.zhsh.R;
import com.solravo.dzrb.zhsh.ReaderApplication;
import com.solravo.dzrb.zhsh.activity.AppraisalAndAskAnswerContent;
import com.solravo.dzrb.zhsh.activity.AskGovContentActivity;
import com.solravo.dzrb.zhsh.activity.ImageViewActivity;
import com.solravo.dzrb.zhsh.activity.NewsContentActivityActivity;
import com.solravo.dzrb.zhsh.activity.NewsContentViewActivity;
import com.solravo.dzrb.zhsh.bean.ActivityBean;
import com.solravo.dzrb.zhsh.bean.AskGovBean;
import com.solravo.dzrb.zhsh.common.DateUtils;
import com.solravo.dzrb.zhsh.common.MapUtils;
import com.solravo.dzrb.zhsh.common.ToastUtils;
import com.solravo.dzrb.zhsh.util.NewsCollectUtil;
import com.solravo.dzrb.zhsh.view.CollectResultView;
import com.founder.mobile.common.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

/**
 * 我的收藏列表
 *
 */
public class CollectAdapterV2 extends BaseAdapter implements CollectResultView {

    /**
     * The activity inflates rows, owns the removal dialog and starts detail screens; mContext is
     * the application context, used for resources, toasts and intent targets.
     */
    private Activity activity;
    private Context mContext;

    private ListView listView = null;
    /**
     * Held by reference, not copied: a confirmed removal deletes the map from this same list, so
     * the caller's list shrinks too.
     */
    private ArrayList<HashMap<String, String>> dataList = null;

    private String TAG = "CollectAdapterV2";

    private AlertDialog.Builder builder;
    /**
     * True while the removal dialog is showing; it stops repeated long clicks from stacking
     * dialogs, and every dialog outcome (confirm, cancel button, back-out) resets it.
     */
    private boolean onLongClickShowDialog = false;

    /**
     * idSet holds fileIds whose red dot is shown for types "9" and "10"; a click moves the id into
     * readIdSet. Both are the caller's sets and are only assigned by the second constructor.
     */
    private HashSet<Integer> idSet;
    private HashSet<Integer> readIdSet;

    private NewsCollectUtil collectUtil;
    private SharedPreferences fontStyleMsg;
    /**
     * Read once at construction from the font preferences, defaulting to 0 when nothing is stored.
     */
    public int fontStyle;

    private ReaderApplication readApp;

    /**
     * Values handled below: "5" and "12" news rows, "6" question rows, "7" activity rows, "9"
     * message rows, "10" activity-message rows.
     */
    private String type;//新闻页与问政页区别

    //标志是否来自数字报页面
    private boolean isFromDigitalPage = false;
    //是否显示时间
    private boolean isShowTime = false;


    /**
     * Leaves idSet and readIdSet null, so it fits only the types whose binding and clicks never
     * touch those sets, that is every type except "9" and "10".
     */
    public CollectAdapterV2(Activity activity, ArrayList<HashMap<String, String>> dataList, ListView listView,
                            String type) {
        this.activity = activity;
        this.mContext = activity.getApplicationContext();
        this.listView = listView;
        this.dataList = dataList;
        this.type = type;

        fontStyleMsg = activity.getSharedPreferences("fontSytleMsg", activity.MODE_PRIVATE);
        fontStyle = fontStyleMsg.getInt("fontSytle", 0);

        readApp = (ReaderApplication) this.activity.getApplication();
        builder = new AlertDialog.Builder(activity);
        // The adapter passes itself as the CollectResultView, so removal results come back to
        // handleCollectResult.
        collectUtil = new NewsCollectUtil (activity,this);
    }

    /**
     * Same setup as the other constructor plus the unread and read id sets, which the "9" and "10"
     * types require.
     */
    public CollectAdapterV2(Activity activity, ArrayList<HashMap<String, String>> dataList, ListView listView,
                            String type,HashSet<Integer> momentIdSet,HashSet<Integer> momentReadIdSet) {
        this.activity = activity;
        this.mContext = activity.getApplicationContext();
        this.listView = listView;
        this.dataList = dataList;
        this.type = type;

        fontStyleMsg = activity.getSharedPreferences("fontSytleMsg", activity.MODE_PRIVATE);
        fontStyle = fontStyleMsg.getInt("fontSytle", 0);

        readApp = (ReaderApplication) this.activity.getApplication();
        builder = new AlertDialog.Builder(activity);
        collectUtil = new NewsCollectUtil (activity,this);
        this.idSet = momentIdSet;
        this.readIdSet = momentReadIdSet;
    }
    //标志是否来自数字报页面
    public void setFromType(boolean isFromDigitalPage){
        this.isFromDigitalPage = isFromDigitalPage;
    }
    //是否显示时间
    public void setShowTime(boolean isShowTime){
        this.isShowTime = isShowTime;
    }
    @Override
    public int getCount() {
        // Reads the current list size each time, so removals show up after notifyDataSetChanged.
        return dataList.size();
    }

    @Override
    public long getItemId(int location) {
        return location;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // counter, map and currentID are fixed when the row is bound; the listeners below use
        // these captured values, not whatever the row shows later.
        final int counter = dataList.size();
        final HashMap<String, String> map = dataList.get(position);
        final int currentID = position;

        View _convertView = convertView;

        // Only a freshly inflated row gets a ViewCache; a recycled convertView already carries one
        // in its tag.
        if (_convertView == null) {
            LayoutInflater inflater = activity.getLayoutInflater();
            _convertView = inflater.inflate(R.layout.adapter_item_collect, parent, false);
            ViewCache cache = new ViewCache(_convertView);
            _convertView.setTag(cache);
        }

        ViewCache cache = (ViewCache) _convertView.getTag();
        TextView titleView = cache.getTitleView();
        TextView timeView = cache.getTimeView();
        TextView flagView = cache.getFlagView();
        ImageView redDocView = cache.getRedDocView();

        String title = "";
        String publishTime = "";
        //我的收藏----新闻页面、问政页面区别样式
        if (!StringUtils.isBlank(type) && (type.equals("5") || type.equals("12"))) {//新闻

            title = MapUtils.getString(map, "title");
            // publishtime goes through DateUtils.transRelativeTime before display; the flag is
            // made INVISIBLE, so it still takes its space in the layout.
            publishTime = DateUtils.transRelativeTime(MapUtils.getString(map, "publishtime"));

            if (titleView != null) {
                titleView.setText(title);
            }
            if (timeView != null) {
                timeView.setText(publishTime);
            }
            flagView.setVisibility(View.INVISIBLE);

        } else if (!StringUtils.isBlank(type) && type.equals("6")) {//问政的样式
            title = MapUtils.getString(map, "title");
            publishTime = DateUtils.transRelativeTime(MapUtils.getString(map, "publishtime"));
            String isAnswered = MapUtils.getString(map, "isAnswered");
            //问政页面时间、标题赋值
            if (titleView != null) {
                titleView.setText(title);
            }
            if (timeView != null) {
                timeView.setText(publishTime);
            }
            // The flag appears only when isAnswered equals the answered label exactly; any other
            // value, including empty, hides it but keeps its space.
            if (flagView != null && "已回答".equals(isAnswered)) {
                flagView.setText(isAnswered);
                flagView.setVisibility(View.VISIBLE);
                flagView
                        .setTextColor(activity.getResources().getColor(R.color.theme_color));
                flagView.setBackgroundResource(R.drawable.item_tag_bg);
            } else {
                flagView.setVisibility(View.INVISIBLE);
            }
        } else if (!StringUtils.isBlank(type) && type.equals("7")) {// 活动

            title = MapUtils.getString(map, "title");
            publishTime = DateUtils.transRelativeTime(MapUtils.getString(map, "publishtime"));

            String startTime = MapUtils.getString(map, "startTime");
            String endTime = MapUtils.getString(map, "endTime");
            // The status comes from the start and end times: 0 removes the flag, 1 shows the
            // in-progress tag in the theme color, and any other value falls to the name-list
            // check.
            int status = com.solravo.dzrb.zhsh.bean.ActivityBean.getStatus(startTime,endTime);
            if (status == 0) {
                flagView.setVisibility(View.GONE);
            }
            else if (1 == status) {
                flagView.setVisibility(View.VISIBLE);

                flagView.setText("活动进行中");
                flagView.setTextColor(mContext.getResources().getColor(R.color.theme_color));
                flagView.setBackgroundResource(R.drawable.item_tag_bg);
            }
            else {
                // Example: nameListExist "1" shows the list-published tag, while "0" shows the
                // ended tag; both use the grey style.
                int listExist = MapUtils.getInteger(map, "nameListExist");
                if (listExist != 0) {
                    flagView.setVisibility(View.VISIBLE);
                    flagView.setText("名单已公布");
                    flagView.setTextColor(mContext.getResources().getColor(R.color.newslist_abstract));
                    flagView.setBackgroundResource(R.drawable.bg_corner_inner_transparent_grag);
                }
                else {
                    flagView.setVisibility(View.VISIBLE);
                    flagView.setText("活动已结束");
                    flagView.setTextColor(mContext.getResources().getColor(R.color.newslist_abstract));
                    flagView.setBackgroundResource(R.drawable.bg_corner_inner_transparent_grag);
                }
            }

            if (titleView != null) {
                titleView.setText(title);
            }
            if (timeView != null) {
                // Activity rows never show the time, although publishTime is still computed.
                timeView.setVisibility(View.INVISIBLE);
            }
        } else if (!StringUtils.isBlank(type) && type.equals("9")) {//我的消息
            title = MapUtils.getString(map, "title");
            publishTime = DateUtils.transRelativeTime(MapUtils.getString(map, "publishtime"));
            String isAnswered = MapUtils.getString(map, "isAnswered");

            //问政页面时间、标题赋值
            if (titleView != null) {
                titleView.setText(title);
            }
            if (timeView != null) {
                timeView.setText(publishTime);
            }
            if (flagView != null && "已回答".equals(isAnswered)) {
                flagView.setText(isAnswered);
                flagView.setVisibility(View.VISIBLE);
                flagView
                        .setTextColor(activity.getResources().getColor(R.color.theme_color));
                flagView.setBackgroundResource(R.drawable.item_tag_bg);
            } else {
                // Unlike type "6", the flag is GONE here, so it gives up its layout space.
                flagView.setVisibility(View.GONE);
            }
            // The red dot shows only while the row's fileId is still in idSet; clicking the row
            // removes it from there.
            if (idSet.contains(MapUtils.getInteger(map, "fileId"))) {
                redDocView.setVisibility(View.VISIBLE);
            } else {
                redDocView.setVisibility(View.GONE);
            }
        } else if (!StringUtils.isBlank(type) && type.equals("10")) {// 活动消息

            title = MapUtils.getString(map, "title");
            publishTime = DateUtils.transRelativeTime(MapUtils.getString(map, "publishtime"));

            if (titleView != null) {
                titleView.setText(title);
            }
            // The time text is set only when non-blank and then hidden right away, so it never
            // shows for these rows.
            if (timeView != null && !StringUtils.isBlank(publishTime)) {
                timeView.setText(publishTime);
            }
            if (timeView != null) {
                timeView.setVisibility(View.INVISIBLE);
            }
            String startTime = MapUtils.getString(map, "startTime");
            String endTime = MapUtils.getString(map, "endTime");
            int status = com.solravo.dzrb.zhsh.bean.ActivityBean.getStatus(startTime,endTime);
            if (status == 0) {
                flagView.setVisibility(View.GONE);
            }
            else if (1 == status) {
                flagView.setVisibility(View.VISIBLE);

                flagView.setText("活动进行中");
                flagView.setTextColor(mContext.getResources().getColor(R.color.theme_color));
                flagView.setBackgroundResource(R.drawable.item_tag_bg);
            }
            else {
                int listExist = MapUtils.getInteger(map, "nameListExist");
                if (listExist != 0) {
                    flagView.setVisibility(View.VISIBLE);
                    flagView.setText("名单已公布");
                    flagView.setTextColor(mContext.getResources().getColor(R.color.newslist_abstract));
                    flagView.setBackgroundResource(R.drawable.bg_corner_inner_transparent_grag);
                }
                else {
                    flagView.setVisibility(View.VISIBLE);
                    flagView.setText("活动已结束");
                    flagView.setTextColor(mContext.getResources().getColor(R.color.newslist_abstract));
                    flagView.setBackgroundResource(R.drawable.bg_corner_inner_transparent_grag);
                }
            }
            if (idSet.contains(MapUtils.getInteger(map, "fileId"))) {
                redDocView.setVisibility(View.VISIBLE);
            } else {
                redDocView.setVisibility(View.GONE);
            }
        }
        Log.d(TAG,map.toString());
        // New listeners are attached on every bind, so a recycled row always acts on the map it
        // currently shows.
        _convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                //每条收藏消息所携带标记（1-图片文件，75-评论和问答类，其它为常规文件）
                String articleType = MapUtils.getString(map, "articleType");

                // Activity rows are rebuilt into an ActivityBean from the map and passed both as
                // "thisMap" and "data".
                if ("10".equals(type) || "7".equals(type)) {
                    ActivityBean bean = setActivityBean(map);
                    Log.i(TAG, "点击了新闻");
                    Log.i(TAG, "此新闻稿件中没有视频信息");
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    Log.i(TAG, "点击查看新闻详情页");
                    bundle.putString("columnId", "0");
                    bundle.putBoolean("isScore", false);// 是否是我的评分页面跳转过来的
                    bundle.putBoolean("isMyFocus", false);// 是否是关注页面跳转过来的
                    bundle.putBoolean("isSearchResult", false);// 是否是搜索结果页面跳转过来的

                    // Here the total is the list size when clicked, while the regular-article
                    // branch sends counter, the size when the row was bound.
                    bundle.putInt("totalCounter", dataList.size());// 要传递过去新闻总数
                    bundle.putInt("currentID", currentID);// 当前是哪一个新闻ID
                    bundle.putInt("theNewsID", bean.getFileId());// newsID
                    bundle.putInt("thisParentColumnId", 0);
                    bundle.putString("thisParentColumnName", "");
                    bundle.putString("fullNodeName", "");
                    bundle.putInt("thecommentCount",bean.getCountDiscuss());
                    bundle.putSerializable("thisMap", bean);
                    bundle.putSerializable("data", bean);
                    bundle.putInt("entryType",bean.getEntryType());
                    intent.putExtras(bundle);
                    intent.setClass(mContext, NewsContentActivityActivity.class);
                    activity.startActivity(intent);

                    // Only activity messages track read state; hiding the dot here updates the row
                    // at once without waiting for a rebind.
                    if ("10".equals(type)) {
                        //移除当前点击了的Id，把它加入已读集合，同时隐藏红点
                        idSet.remove(bean.getFileId());
                        readIdSet.add(bean.getFileId());
                        redDocView.setVisibility(View.GONE);
                    }

                }


                else if ("6".equals(type) || "9".equals(type)) {//问政的样式

                    // The question screen gets only fileId, imageUrl, groupId and countDiscuss,
                    // pulled from the map by MapUtils.
                    AskGovBean askGovBean = new AskGovBean();
                    askGovBean.setFileId(MapUtils.getInteger(map, "fileId"));
                    askGovBean.setImageUrl(MapUtils.getString(map, "imageUrl"));
                    askGovBean.setGroupId(MapUtils.getInteger(map, "groupId"));
                    askGovBean.setCountDiscuss(MapUtils.getInteger(map, "countDiscuss"));

                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("askGovBean", askGovBean);
                    intent.putExtras(bundle);
                    intent.setClass(activity, AskGovContentActivity.class);
                    activity.startActivity(intent);
                    if ("9".equals(type)) {
                        //移除当前点击了的Id，把它加入已读集合，同时隐藏红点
                        idSet.remove(askGovBean.getFileId());
                        readIdSet.add(askGovBean.getFileId());
                        redDocView.setVisibility(View.GONE);
                    }
                }
                else{//直接跳转详情
                    // articleType "1" opens the image viewer, "75" the review and Q&A screen, and
                    // anything else the regular article screen.
                    if (articleType.equals("1"))
                    {

                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        Log.i(TAG, "点击查看某一个图片");
                        bundle.putString("shareUrl", map.get("theShareUrl"));
                        bundle.putString("theContentUrl", MapUtils.getString(map,"theContentUrl"));
                        bundle.putString("fileId", MapUtils.getString(map, "theNewsID"));
                        bundle.putBoolean("isSearchResult", false);
                        bundle.putString("columnId", map.get("columnId"));// 要传递过去的columnId
                        bundle.putString("theParentColumnId", map.get("theParentColumnId"));
                        bundle.putString("theParentColumnName", map.get("theParentColumnName"));
                        bundle.putString("version", MapUtils.getString(map, "version"));
                        bundle.putString("title", MapUtils.getString(map, "title"));
                        bundle.putString("articleType", MapUtils.getString(map, "articleType"));
                        bundle.putInt("thecommentCount",MapUtils.getInteger(map, "countDiscuss"));
                        bundle.putBoolean("isCollect", true);// 是否是收藏页面跳转过来的

                        // Boolean.parseBoolean gives true only for "true" in any letter case, so a
                        // missing or other value leaves isPdf unset.
                        if (Boolean.parseBoolean(map.get("isPdfStr"))) {
                            bundle.putBoolean("isPdf", true);
                        }

                        intent.putExtras(bundle);
                        intent.setClass(mContext, ImageViewActivity.class);
                        activity.startActivity(intent);
                    }
                    //评论和问答类跳转调用方式
                    else if (articleType.equals("75"))
                    {
                        Intent intent = new Intent(mContext, AppraisalAndAskAnswerContent.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("thisMap", map);
                        bundle.putBoolean("isCollect", true);// 是否是收藏页面跳转过来的
                        // Integer.parseInt throws NumberFormatException when theParentColumnId or
                        // columnId is missing or not numeric.
                        bundle.putInt("theParentColumnId", Integer.parseInt(map.get("theParentColumnId")));// 要传递过去的theParentColumnId
                        bundle.putString("theParentColumnName", map.get("theParentColumnName"));
                        bundle.putInt("columnId", Integer.parseInt(map.get("columnId")));
                        bundle.putInt("thecommentCount",MapUtils.getInteger(map, "countDiscuss"));
                        bundle.putString("theIcon", map.get("theIcon"));
                        intent.putExtras(bundle);
                        activity.startActivity(intent);
                    }
                    //常规文件跳转调用方式
                    else
                    {
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putString("theUrl", map.get("theUrl"));
                        bundle.putString("theTitle", map.get("theTitle"));
                        bundle.putString("theAbstract", map.get("theAbstract"));
                        bundle.putString("theContentUrl", map.get("contentUrl"));
                        bundle.putString("theIcon", map.get("theIcon"));
                        bundle.putString("middlePicPath", map.get("middlePicPath"));
                        bundle.putInt("totalCounter", counter);// 要传递过去新闻总数
                        bundle.putInt("currentID", currentID);// 当前是哪一个新闻ID
                        //新闻来源检测,如果theNewsID取不到值则取fileId值
                        String id = map.get("theNewsID");
                        int newsid = 0;
                        if (StringUtils.isBlank(id)) {
                            id = map.get("fileId");
                        }
                        try {
                            newsid = Integer.parseInt(id);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        bundle.putInt("theNewsID",newsid);// newsID
                        bundle.putString("theShareUrl", map.get("theShareUrl"));
                        bundle.putString("theParentColumnId", map.get("theParentColumnId"));
                        // A row from the digital-paper page is sent as not coming from the saved
                        // list.
                        if (isFromDigitalPage) {
                            bundle.putBoolean("isCollect", false);// 是否是收藏页面跳转过来的
                        } else {
                            bundle.putBoolean("isCollect", true);// 是否是收藏页面跳转过来的
                        }
                        bundle.putString("columnId", map.get("columnId"));
                        try {
                            bundle.putInt("thecommentCount",MapUtils.getInteger(map, "countDiscuss"));
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                        }

                        // The whole list goes along, so the article screen can step through
                        // neighbours using currentID.
                        bundle.putSerializable("dataList", dataList);
                        if (!StringUtils.isBlank(type) && type.equals("12")) {// 数字报
                            bundle.putBoolean("isPdf", true);
                            bundle.putBoolean("isFromDigitalPage", isFromDigitalPage);
                            // showPdfShare is added only when iskeep is 1; any other value leaves
                            // it out.
                            if(MapUtils.getInteger(map, "iskeep") == 1){
                                bundle.putBoolean("showPdfShare", true);

                            }
                        }

                        intent.putExtras(bundle);
                        intent.setClass(activity, NewsContentViewActivity.class);
                        activity.startActivity(intent);
                    }
                }
            }
        });

        _convertView.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                Log.i(TAG, "onLongClick: 长按了currentID:" + currentID);
                // Message types "9" and "10" offer no removal, but the long click is still
                // consumed below.
                if (!("9".equals(type) || "10".equals(type))) {
                    // 长按点击删除
                    if (builder != null) {
                        builder.setTitle("移除");
                        builder.setMessage("确定移除此条收藏？");
                        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                onLongClickShowDialog = false;
                                // The fileId is sent for removal first, then the map is dropped
                                // locally without waiting for the result, and notifyDataSetChanged
                                // redraws the shorter list.
                                HashMap<String,String> tempMap = dataList.get(currentID);
                                // 传递给中间层，发送移除收藏操作请求
                                collectUtil.handleCollect(type, Integer.parseInt(tempMap.get("fileId")), 1);
                                if (tempMap != null) {
                                    dataList.remove(tempMap);
                                }
                                setData(dataList);
                                notifyDataSetChanged();
                            }
                        });
                        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                onLongClickShowDialog = false;
                            }
                        });
                        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                onLongClickShowDialog = false;
                            }
                        });
                    }
                    // A second long click while the dialog is up does nothing until one of the
                    // three listeners clears the flag.
                    if (!onLongClickShowDialog) {
                        onLongClickShowDialog = true;
                        builder.create().show();
                    }

                }
                // Returning true consumes the long click, so the row's click listener does not
                // also fire.
                return true;
            }
        });
        return _convertView;
    }

    //从当前的dataList的hashmap中通过建值取出值放到ActivityBean对象中
    private ActivityBean setActivityBean(HashMap<String, String> map) {
        // Copies the map's string fields into an ActivityBean, with numeric fields read through
        // MapUtils.getInteger; the share URL goes into both share fields.
        ActivityBean bean = new ActivityBean();
        bean.setFileId(MapUtils.getInteger(map, "fileId"));
        bean.setTitle(MapUtils.getString(map, "title"));
        bean.setPublishtime(MapUtils.getString(map, "publishtime"));
        bean.setStartTime(MapUtils.getString(map, "startTime"));
        bean.setEndTime(MapUtils.getString(map, "endTime"));
        bean.setParticipatorNum(MapUtils.getInteger(map,"count"));
        bean.setTheShareUrl(MapUtils.getString(map,"theShareUrl"));
        bean.setShareUrl(MapUtils.getString(map, "theShareUrl"));

        bean.setTheContentUrl(MapUtils.getString(map,"theContentUrl"));
        bean.setEntryType(MapUtils.getInteger(map,"entryType"));
        bean.setCountDiscuss(MapUtils.getInteger(map,"countDiscuss"));
        return bean;
    }

    /**
     * Held as the row view's tag. Each getter looks up its child view by id on first use and keeps
     * it, so recycled rows skip repeated lookups.
     */
    private class ViewCache {

        private View baseView = null;
        private TextView titleView = null;
        private TextView timeView = null;
        private TextView flagView = null;
        private ImageView redDocView = null;

        public ViewCache(View baseView) {
            this.baseView = baseView;
        }

        public TextView getTitleView() {

            if (titleView == null) {
                titleView = (TextView) baseView.findViewById(R.id.collect_adapter_item_title);
            }
            return titleView;
        }

        public TextView getTimeView() {
            if (timeView == null) {
                timeView = (TextView) baseView.findViewById(R.id.collect_adapter_time);
            }
            return timeView;
        }


        public TextView getFlagView() {
            if (flagView == null) {
                flagView = (TextView) baseView.findViewById(R.id.collect_adapter_flag);
            }
            return flagView;
        }

        public ImageView getRedDocView() {
            if (redDocView == null) {
                redDocView = (ImageView) baseView.findViewById(R.id.list_red_doc);
            }
            return redDocView;
        }

    }
    //刷新数据
    public void setData(ArrayList<HashMap<String, String>> dataList) {
        // Only swaps the list reference; callers must still call notifyDataSetChanged for the rows
        // to redraw.
        this.dataList = dataList;
    }

    @Override
    public void prepareToCollect() {

    }

    @Override
    public void checkArticleIsCollected(boolean isCollected) {

    }

    @Override
    public void handleCollectResult(String result) {
        // Only a result of "1" shows the removed toast; any other or blank result shows nothing.
        if (!StringUtils.isBlank(result) && "1".equals(result)) {
            ToastUtils.toastShow(mContext,"移除成功");
        }
    }

    public String getString(HashMap<String, String> map, String key) {
        // Returns "" when the key is absent; otherwise returns the stored value's toString().
        String result = "";
        if (map.containsKey(key)) {
            result = (map.get(key)).toString();
        }
        return result;
    }

}
