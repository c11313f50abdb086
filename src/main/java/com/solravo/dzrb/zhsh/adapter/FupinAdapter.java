/*
 * Binds a list of string maps into list rows, each showing a title, a praise count, a heart icon,
 * an image, an expiry date, a target praise count and a status tag. getView reuses rows through a
 * ViewHolder kept in the view tag and sets two click handlers. Tapping the heart area submits a
 * praise through PriseUtils unless the expiry date has passed, and posts an EventBus message on
 * success. Tapping the row goes to dealItemClick, which opens NewsContentViewActivity. Whether a
 * heart shows as selected is read from the fupinPriseList held on the shared ReaderApplication
 * instance.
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
import com.solravo.dzrb.zhsh.activity.NewsContentViewActivity;
import com.solravo.dzrb.zhsh.bean.Account;
import com.solravo.dzrb.zhsh.bean.Column;
import com.solravo.dzrb.zhsh.bean.EventMessage;
import com.solravo.dzrb.zhsh.common.MapUtils;
import com.solravo.dzrb.zhsh.common.ReadStatusHelper;
import com.solravo.dzrb.zhsh.common.ToastUtils;
import com.solravo.dzrb.zhsh.util.PriseUtils;
import com.founder.mobile.common.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class FupinAdapter extends BaseAdapter {

	private static final String TAG = "FupinAdapter";

	/**
	 * May be null, in which case getCount reports zero rows; getItem and getView index into it
	 * directly.
	 */
	List<HashMap<String, String>> dataList;
	Context mContext;
	LayoutInflater mInflater;
	Column column;
	ReaderApplication readApp;

	public FupinAdapter(Context context, List<HashMap<String, String>> data, Column c) {
		this.mContext = context;
		this.dataList = data;
		this.mInflater = LayoutInflater.from(context);
		this.column = c;
		// The application context must be a ReaderApplication, or this cast throws when the
		// adapter is built.
		readApp = (ReaderApplication) mContext.getApplicationContext();
	}

	@Override
	public int getCount() {
		return dataList == null ? 0 : dataList.size();
	}

	@Override
	public HashMap<String, String> getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is only the position, so it identifies a row only while the list is unchanged.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup viewGroup) {

		final HashMap<String, String> dataMap = dataList.get(position);
		ViewHolder holder = null;

		// A new row is inflated only when there is no recycled view; its holder is stored as the
		// tag so later binds skip the findViewById lookups.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.newslistview_item_fupin, null);
			holder = new ViewHolder();
			holder.titleView = (TextView) convertView.findViewById(R.id.news_item_title);
			holder.heartCountTV = (TextView) convertView.findViewById(R.id.heart_count);
			holder.heartImageViwe = (ImageView) convertView.findViewById(R.id.heart_img);
			holder.imageView = (ImageView) convertView.findViewById(R.id.news_item_image);
			holder.endtimeView = (TextView) convertView.findViewById(R.id.time);
			holder.tagView = (TextView) convertView.findViewById(R.id.tv_newsitem_tag);
			holder.targetHeartCount = (TextView) convertView.findViewById(R.id.target_prise);
			holder.heart_layout = convertView.findViewById(R.id.heart_layout);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.titleView.setText(MapUtils.getString(dataMap, "title"));
		holder.heartCountTV.setText(MapUtils.getString(dataMap, "countPraise"));

		// The icon is set in both branches because a recycled row may still show the previous
		// item's heart state.
		if (isMyHeart(MapUtils.getInteger(dataMap, "fileId"))) {
			holder.heartImageViwe.setImageResource(R.drawable.heart_selected);
		} else {
			holder.heartImageViwe.setImageResource(R.drawable.heart_nomal);
		}

		holder.heart_layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Expiry is checked when the heart is tapped, not when the row was bound, so a row
				// bound before the deadline passed is still rejected afterwards.
				if(!isExpired(MapUtils.getString(dataMap, "expiryDate"))){
					PriseUtils.PirseSubmitCallback callback = new PriseUtils.PirseSubmitCallback() {
						
						@Override
						public void onStart() {
							
						}
						
						@Override
						public void onSuccess(String result) {
							
							// This adapter does not change the count or the icon itself; on
							// success it only posts the item's fileId.
							EventBus.getDefault().post(new EventMessage.FupinHeartClick(MapUtils.getInteger(dataMap, "fileId")));
						}
						
						@Override
						public void onFail(String result) {
							ToastUtils.toastShow(mContext, "点赞失败："+result);
						}
					};
					PriseUtils.submitFupinPirse(callback, mContext, Account.checkAccountInfo(), MapUtils.getInteger(dataMap, "fileId"), MapUtils.getString(dataMap, "expiryDate"));
				}else{
					ToastUtils.toastShow(mContext, "募集已结束");
				}
			}
		});
		
		// The image falls back from picBig to picMiddle to picSmall, taking the first that is not
		// blank; if all three are blank, imageUrl stays blank.
		String imageUrl = MapUtils.getString(dataMap, "picBig");
		if (StringUtils.isBlank(imageUrl)) {
			imageUrl = MapUtils.getString(dataMap, "picMiddle");
		}

		if (StringUtils.isBlank(imageUrl)) {
			imageUrl = MapUtils.getString(dataMap, "picSmall");
		}
		
		// imageUrl is reassigned above, so a final copy is needed for the anonymous row listener.
		final String tempImageUrl = imageUrl;

		Glide.with(mContext).
		load(imageUrl).
		centerCrop().
		crossFade().
		diskCacheStrategy(DiskCacheStrategy.ALL).
		placeholder(R.drawable.list_image_default_big).
		into(holder.imageView);
		
		holder.endtimeView.setText("截止日期:"+MapUtils.getString(dataMap, "expiryDate"));
		holder.targetHeartCount.setText("目标爱心数:"+MapUtils.getString(dataMap, "targetPraise"));
		// For example, an expired item with targetPraise 100 and countPraise 80 shows the ended
		// tag, and one with countPraise 100 shows the success tag; an unexpired item always shows
		// the in-progress tag, whatever its counts.
		String status = getStatus(MapUtils.getString(dataMap, "expiryDate"), MapUtils.getInteger(dataMap, "targetPraise"), MapUtils.getInteger(dataMap, "countPraise"));
		holder.tagView.setText(status);
		
		
		final TextView titleView = holder.titleView;
		
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				dealItemClick(titleView, null, dataMap, position, tempImageUrl);
			}
		});

		// The title colour is set for both read and unread so that recycled rows do not keep the
		// other state's colour; the cast requires the adapter's context to be an Activity.
		if (ReadStatusHelper.isReadStatusMarked(mContext)) {
			boolean isRead = ReadStatusHelper.isRead(((Activity)mContext), mContext, MapUtils.getInteger(dataMap, "fileId"));

			if (isRead) {
				// 设置标题文字颜色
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
	 * Success needs countPraise to be at least targetPraise, so equal counts count as a success;
	 * the counts are compared only once the expiry date has passed.
	 */
	public static String getStatus(String endTime, int targetPraise , int countPraise){
		
		String status = "";
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
	    
		if(isExpired(endTime)){
			if(targetPraise>countPraise){
				status = "募集结束";
			}else{
				status = "募集成功";
			}
		}else{
			status= "募集中";
		}
		
		return status;
	}
	
	
	/**
	 * The end date is parsed as yyyy-MM-dd and one day is added, so the item stays open through
	 * the whole end day and counts as expired only after midnight starting the next day, by the
	 * device clock and default time zone. A string that fails to parse logs the message and
	 * returns false, so the item is treated as still open.
	 */
	public static boolean isExpired(String endTime){
		
		boolean result = false;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
	    try {
            Date endTimeDate = sdf.parse(endTime);
            Calendar endDay = Calendar.getInstance();
            endDay.setTime(endTimeDate);
            endDay.add(Calendar.DAY_OF_YEAR, 1);
            endTimeDate = endDay.getTime();
            Date nowTime = new Date();
            //比较当前日期与截止日期的后一天
            if(nowTime.after(endTimeDate)){
                result = true;
            }else {
                result = false;
            }
        } catch (ParseException e){
            System.out.println(e.getMessage());
        }
	    return result;
	}

	
	/**
	 * Checks whether the current user's praised ids, kept on the application, include this fileId;
	 * a null list means not praised. The int is boxed to Integer for contains.
	 */
	public boolean isMyHeart(int id) {
		boolean myHeart = false;
		if (readApp.fupinPriseList != null && readApp.fupinPriseList.contains(id))
			myHeart = true;
		return myHeart;
	}

	/**
	 * Holds the row's child views so that a recycled row can be rebound without looking them up
	 * again.
	 */
	class ViewHolder {
		TextView titleView = null;
		TextView heartCountTV = null;
		ImageView heartImageViwe = null;
		ImageView imageView = null;
		TextView endtimeView = null;
		TextView tagView = null;
		
		TextView targetHeartCount;
		View heart_layout;
	}

	/**
	 * Records the click event, greys the title when read-status marking is on, then opens NewsContentViewActivity with the row's
	 * fields in a bundle.
	 */
	protected void dealItemClick(final TextView textView, final TextView abstractView, HashMap<String, String> thisMap, int currentID, String imageUrl) {

		// 提交数据，用户点击了新闻
		readApp.eventSubmitUtil.submitArticleClickEvent(MapUtils.getString(thisMap, "fileId"), column.getFullNodeName(), false);

		// 设置标题文字颜色
		if (textView != null && ReadStatusHelper.isReadStatusMarked(mContext))
			textView.setTextColor(Color.parseColor("#a7a7a7"));
		Log.i(TAG, "点击了新闻");
			Log.i(TAG, "此新闻稿件中没有视频信息");
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			Log.i(TAG, "点击查看新闻详情页");
			bundle.putString("imageUrl", imageUrl);
			String contentUrl = MapUtils.getString(thisMap, "contentUrl");
			// The suffix is added only when it is not already present, so repeated taps do not
			// stack it. The put changes the map that dataList holds, so later binds and the bundle
			// below see the new URL.
			if (contentUrl == null || !contentUrl.endsWith("&columnStyle=220")) {
				thisMap.put("contentUrl", contentUrl+"&columnStyle=220");
			}
			Log.i(TAG, "在新闻列表中查看某个新闻的imageUrl====" + imageUrl);
			// The detail screen gets both the column id and the column name from the adapter's
			// Column, alongside the item's own fields.
			bundle.putString("columnId", column.getColumnID()+"");
			boolean isSearchResult = false;
			String newMark = MapUtils.getString(thisMap, "extproperty");
			bundle.putBoolean("isScore", false);
			bundle.putBoolean("isMyFocus", false);
			bundle.putBoolean("isSearchResult", isSearchResult);
			// totalCounter and currentID tell the detail screen the list size and this row's
			// position within it.
			bundle.putInt("totalCounter", dataList.size());
			bundle.putInt("currentID", currentID);
			bundle.putInt("theNewsID", MapUtils.getInteger(thisMap, "fileId"));
			bundle.putInt("thisParentColumnId", column.getColumnID());
			bundle.putInt("countPraise", MapUtils.getInteger(thisMap, "countPraise"));
			bundle.putString("thisParentColumnName", column.getColumnName());
			bundle.putString("fullNodeName", column.getFullNodeName());
			bundle.putInt("thecommentCount", MapUtils.getInteger(thisMap, "countDiscuss"));
			bundle.putSerializable("thisMap", thisMap);
			// The heart state is read again at tap time, so it includes praises recorded after the
			// row was bound.
			boolean isHeart = isMyHeart(MapUtils.getInteger(thisMap, "fileId"));
			bundle.putBoolean("isHeart", isHeart);
			// The article type 100 is written into both the shared map and the bundle.
			thisMap.put("articleType", 100 + "");
			bundle.putString("articleType", 100 + "");
			intent.putExtras(bundle);
			intent.setClass(mContext, NewsContentViewActivity.class);
			// From an Activity the detail screen is started with request code 201, so that
			// Activity receives a result; any other context uses a plain start.
			if (mContext instanceof Activity) {
				((Activity) mContext).startActivityForResult(intent, 201);
			} else {
				mContext.startActivity(intent);
			}

	}

}
