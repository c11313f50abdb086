/*
 * Fills a list of ActivityBean events using a cached ViewHolder. Each row shows the title, praise
 * count and heart state, a Glide-loaded picture, the participant count, the start time and a
 * status tag. Whether the heart is marked comes from huodongPriseList on the application object.
 * For items not yet praised, tapping the heart area submits a praise through PriseUtils and, on
 * success, posts an EventBus event carrying the item's fileId. Tapping a row greys its title and
 * opens NewsContentActivityActivity with a bundle that describes the item and its column.
 */
package com.solravo.dzrb.zhsh.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.solravo.dzrb.zhsh.R;
import com.solravo.dzrb.zhsh.ReaderApplication;
import com.solravo.dzrb.zhsh.activity.NewsContentActivityActivity;
import com.solravo.dzrb.zhsh.bean.Account;
import com.solravo.dzrb.zhsh.bean.ActivityBean;
import com.solravo.dzrb.zhsh.bean.Column;
import com.solravo.dzrb.zhsh.bean.EventMessage;
import com.solravo.dzrb.zhsh.common.ReadStatusHelper;
import com.solravo.dzrb.zhsh.util.PriseUtils;
import com.founder.mobile.common.StringUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * <p>fupin的adapter</p>
 */
public class ActivityAdapter extends BaseAdapter {
	private static final String TAG = "FupinAdapter";

	Context mContext; // 运行上下文
	List<ActivityBean> dataList; // 存放列表项的链表
	LayoutInflater mInflater; // 视图容器
	Column column;
	ReaderApplication readApp;

	/**
	 * Only swaps the reference; as with any BaseAdapter, the caller must call notifyDataSetChanged
	 * for the list to redraw.
	 */
	public void setDataList(List<ActivityBean> dataList) {
		this.dataList = dataList;
	}

	// 指定构造函数
	public ActivityAdapter(Context context, List<ActivityBean> data, Column c) {
		this.mContext = context;
		this.dataList = data;
		this.mInflater = LayoutInflater.from(context);
		column = c;
		// Assumes the application object is a ReaderApplication; isMyHeart reads its praise list.
		this.readApp = (ReaderApplication) mContext.getApplicationContext();
	}

	public int getCount() { // 获取数目数据
		// A null list counts as empty, so the list shows no rows instead of failing.
		return dataList == null ? 0 : dataList.size();
	}

	public ActivityBean getItem(int position) {
		return dataList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Holds the row's child views, stored as the row's tag, so a recycled row skips the
	 * findViewById lookups.
	 */
	class ViewHolder {
		TextView titleView = null;
		TextView heartCountTV = null;
		ImageView heartImageViwe = null;
		ImageView imageView = null;
		TextView persionCount = null;//报名人数
		TextView stratTime = null;//活动开始时间
		TextView tagView=null;
		//点赞
		View heart_layout;
	}

	public View getView(int position, View convertView, ViewGroup viewGroup) {
		ViewHolder holder = null;
		final ActivityBean dataMap = dataList.get(position);
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.newslistview_item_fupin,
					null);
			holder = new ViewHolder();
			holder.titleView = (TextView) convertView
					.findViewById(R.id.news_item_title);
			holder.heartCountTV = (TextView) convertView.findViewById(R.id.heart_count);
			holder.heartImageViwe = (ImageView) convertView.findViewById(R.id.heart_img);
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.news_item_image);
			// The participant count goes into the view with id time, and the start time into the
			// view with id target_prise.
			holder.persionCount=(TextView)convertView.findViewById(R.id.time);
			holder.tagView=(TextView)convertView.findViewById(R.id.tv_newsitem_tag);
			holder.stratTime=(TextView) convertView.findViewById(R.id.target_prise);
			holder.heart_layout = convertView.findViewById(R.id.heart_layout);
			// The heart area is hidden on every newly inflated row.
			holder.heart_layout.setVisibility(View.GONE);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.titleView.setText(dataMap.getTitle());// 设置标题
		holder.heartCountTV.setText(dataMap.getCountPraise() + "");// 设置点赞数
		// Already-praised items only get the selected icon; the click listener is attached only in
		// the unpraised branch.
		if (isMyHeart(dataMap.getFileId())) {
			holder.heartImageViwe.setImageResource(R.drawable.heart_selected);
		} else {
			holder.heartImageViwe.setImageResource(R.drawable.heart_nomal);
			holder.heart_layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					PriseUtils.PirseSubmitCallback submitCallback = new PriseUtils.PirseSubmitCallback() {
						@Override
						public void onStart() {
						}

						@Override
						public void onSuccess(String message) {
							// The adapter does not change the icon itself; it only posts the
							// item's fileId on the default EventBus.
							EventBus.getDefault().post(new EventMessage.ActivityHeartClick(dataMap.getFileId()));
						}

						@Override
						public void onFail(String errorMessage) {
						}
					};
					// The current account from Account.checkAccountInfo() is sent along with the
					// item id.
					PriseUtils.submitActivityPirse(submitCallback, mContext, Account.checkAccountInfo(),dataMap.getFileId());
				}
			});
		}
		final String imageUrl = dataMap.getAttachments();// 配图URL

		// 给列表项中的图片赋值
		if (!StringUtils.isBlank(imageUrl)) {
			// Glide crops to fill the view and shows the default picture while loading.
			// DiskCacheStrategy.ALL keeps both the source and the resized image on disk.
			Glide.with(mContext).load(imageUrl).centerCrop()
					.crossFade()
					.diskCacheStrategy(DiskCacheStrategy.ALL)
					.placeholder(R.drawable.list_image_default_big)
					.into(holder.imageView);
		} else {
			// Resets the picture so a recycled row does not keep a previous item's image.
			holder.imageView.setImageResource(R.drawable.list_image_default_big);
		}
		holder.persionCount.setText(dataMap.getParticipatorNum()+"人已参加");
		String startDate=dataMap.getStartTime();
		// Keeps the first 16 characters of the start time and adds the "starts" suffix.
		holder.stratTime.setText(startDate.substring(0,16)+"开始");
		// Checks run in order: status 0 means not started, status 1 means in progress, then a
		// positive nameListExist means the list is published, and otherwise the event has ended.
		// For example, status 2 with nameListExist 1 shows the list-published tag.
		if(dataMap.getStatusIndex()==0){
			holder.tagView.setVisibility(View.VISIBLE);
			holder.tagView.setText("活动未开始");
			holder.tagView.setTextColor(mContext.getResources().getColor(R.color.newslist_abstract));
			holder.tagView.setBackgroundResource(R.drawable.bg_corner_inner_transparent_grag);
		}else if(1==dataMap.getStatusIndex()){
			holder.tagView.setVisibility(View.VISIBLE);
			holder.tagView.setText("活动进行中");
			holder.tagView.setTextColor(mContext.getResources().getColor(R.color.theme_color));
			holder.tagView.setBackgroundResource(R.drawable.item_tag_bg);
		}else if(dataMap.getNameListExist()>0){
			holder.tagView.setVisibility(View.VISIBLE);
			holder.tagView.setText("名单已公布");
			holder.tagView.setTextColor(mContext.getResources().getColor(R.color.newslist_abstract));
			holder.tagView.setBackgroundResource(R.drawable.bg_corner_inner_transparent_grag);
		}else{
			holder.tagView.setVisibility(View.VISIBLE);
			holder.tagView.setText("活动已结束");
			holder.tagView.setTextColor(mContext.getResources().getColor(R.color.newslist_abstract));
			holder.tagView.setBackgroundResource(R.drawable.bg_corner_inner_transparent_grag);
		}


		// A final copy so the anonymous click listener can use the holder's title view.
		final TextView titleView = holder.titleView;
		
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 点击查看新闻，并将被点击项的标题字体变灰
				dealItemClick(titleView, null, dataMap, position, imageUrl);
			}
		});
 
		// Title colours are set only when read marking is enabled. isRead needs mContext to be an
		// Activity, because it is cast.
		if (ReadStatusHelper.isReadStatusMarked(mContext)) {
			// 已经读取过的新闻将字体变灰
			boolean isRead = ReadStatusHelper.isRead((Activity) mContext, mContext,
					dataMap.getFileId());
			if (isRead) {
				if (holder.titleView != null) {
					holder.titleView.setTextColor(Color.parseColor("#a7a7a7"));
				}
			} else {
				if (holder.titleView != null) {
					holder.titleView.setTextColor(Color.parseColor("#414347"));
				}
			}
		}
		return convertView;
	}

	/**
	 * Returns false while the application's list is null; the int id is boxed to an Integer for
	 * contains.
	 */
	public boolean isMyHeart(int id) {
		boolean isHeart = false;
		if (readApp.huodongPriseList != null) {
			isHeart = readApp.huodongPriseList.contains(id);
		}
		return isHeart;
	}


	
	/**
	 * 点击新闻列表项后处理点击效果，并打开新闻详情页
	 * 
	 * @param thisMap
	 *            一条新闻的附加信息
	 * @param currentID
	 *            在adaperList中的序号
	 */
	protected void dealItemClick(TextView textView, TextView abstractView,
			ActivityBean thisMap, int currentID, String imageUrl) {
		// Greys the title right away, matching the read colour that getView uses.
		if (textView != null) {
			textView.setTextColor(Color.parseColor("#a7a7a7"));
		}

		Log.i(TAG, "点击了新闻");
		Log.i(TAG, "此新闻稿件中没有视频信息");
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		Log.i(TAG, "点击查看新闻详情页");

		bundle.putString("imageUrl", imageUrl);
		Log.i(TAG, "在新闻列表中查看某个新闻的imageUrl====" + imageUrl);
		// The same column id is sent twice, as a String under columnId and as an int under
		// thisParentColumnId.
		bundle.putString("columnId", column.getColumnID()+"");
		bundle.putBoolean("isScore", false);
		bundle.putBoolean("isMyFocus", false);
		bundle.putBoolean("isSearchResult", false);
		// totalCounter and currentID let the detail screen know the item's place among all loaded
		// items.
		bundle.putInt("totalCounter", dataList.size());
		bundle.putInt("currentID", currentID);
		bundle.putInt("theNewsID", thisMap.getFileId());
		bundle.putInt("thisParentColumnId", column.getColumnID());
		bundle.putInt("countPraise", thisMap.getCountPraise());
		bundle.putString("thisParentColumnName", column.getColumnName());
		bundle.putString("fullNodeName", column.getFullNodeName());
		bundle.putInt("thecommentCount",thisMap.getCountDiscuss());
		// The same bean is stored under both thisMap and data.
		bundle.putSerializable("thisMap", thisMap);
		bundle.putSerializable("data", thisMap);
		
		bundle.putInt("entryType", thisMap.getEntryType());
		intent.putExtras(bundle);
		intent.setClass(mContext, NewsContentActivityActivity.class);
		// From an Activity, the screen is started for a result with request code 201, so that
		// Activity's onActivityResult receives it; any other context uses a plain startActivity.
		if(mContext instanceof Activity){
			((Activity)mContext).startActivityForResult(intent, 201);
		}else {
			mContext.startActivity(intent);
		}
	}
}
