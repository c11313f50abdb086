/*
 * Builds the rows of a list of searched columns and lets the user subscribe to or unsubscribe from
 * each one. Every row shows the column's name, description and image, plus an add or a cancel
 * button chosen by whether the column is in the application-wide subscribeColumn list. A button
 * press starts a background task that posts a form to the column server. On a "success" of "true",
 * that task updates the same shared list and calls notifyDataSetChanged, so the rows redraw with
 * the other button. Tapping a row opens the column's detail screen.
 */
package com.solravo.dzrb.zhsh.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.solravo.dzrb.zhsh.R;
import com.solravo.dzrb.zhsh.ReaderApplication;
import com.solravo.dzrb.zhsh.bean.Account;
import com.solravo.dzrb.zhsh.bean.Column;
import com.solravo.dzrb.zhsh.common.HttpUtils;
import com.solravo.dzrb.zhsh.common.ToastUtils;
import com.solravo.dzrb.zhsh.sideshow.SideNewsCurrentColumnActivity;
import com.solravo.dzrb.zhsh.util.YxyUtils;
import com.solravo.dzrb.zhsh.view.SelfadaptionImageView;
import com.solravo.dzrb.zhsh.view.TypefaceTextView;
import com.founder.mobile.common.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class SearchColumnAdapter extends BaseAdapter {
	private String TAG = "SearchColumnAdapter";
	private ReaderApplication readApp = null;
	private Activity mActivity;
	private Context mContext;
	private ArrayList<Column> columns;
	
	/**
	 * Not used for display; only forwarded as "theParentColumnID" when a row opens the detail
	 * screen.
	 */
	private int theParentColumnId;
	private List<String> mKeyWords = null;
	/**
	 * Stays "-1", with an empty userName, when no account is found at construction time; both are
	 * then sent as-is in the subscribe form.
	 */
	private String userId= "-1"; 
	private String userName = "";
	private String phoneIMEI = "";

	/**
	 * The context is cast to Activity, so it must be one or construction throws
	 * ClassCastException. The account and device id are read only once here, so a later login is
	 * not picked up by this instance.
	 */
	public SearchColumnAdapter(ReaderApplication readApp,Context context, ArrayList<Column> columns,int parentColumnId) {
		this.readApp = readApp;
		mActivity = (Activity) context;
		mContext = context;
		this.columns = columns;
		this.theParentColumnId = parentColumnId;
		
		//获取用户id
		Account account = Account.checkAccountInfo();
		if(account != null) {
			userId = account.getUserId();
			userName = account.getLoginName();
		}
		
		
		phoneIMEI = YxyUtils.getIMEI(context);
	}
	
	public void setSearchKeyWords(List<String> keywords){
		mKeyWords = keywords;
	}
	
	/**
	 * Only swaps the reference; the caller has to call notifyDataSetChanged for the list to
	 * redraw.
	 */
	public void setColumns(ArrayList<Column> columns) {
		this.columns = columns;
	}

	@Override
	public int getCount() {
		// A null list is treated as empty rather than failing.
		return columns == null ? 0 : columns.size();
	}

	@Override
	public Object getItem(int position) {
		return columns.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call, so a blank name or description simply keeps the
		// layout's default text and never shows a previous row's values.
		convertView = View.inflate(mContext, R.layout.searchcolumn_listitem, null);
		TypefaceTextView columnName = (TypefaceTextView) convertView.findViewById(R.id.searchcolumn_item_columnname);
		SelfadaptionImageView columnImage = (SelfadaptionImageView) convertView.findViewById(R.id.searchcolumn_item_image);
		TypefaceTextView columnInfo = (TypefaceTextView) convertView.findViewById(R.id.searchcolumn_item_info);
		ImageView add = (ImageView) convertView.findViewById(R.id.searchcolumn_right_add);
		ImageView cancel = (ImageView) convertView.findViewById(R.id.searchcolumn_right_cancel);
		
		// A null entry skips the text, image and button setup below.
		final Column column = columns.get(position);
		if (null != column) {
			
			String columnNameStr = column.getColumnName();
			String columnInfoStr = column.getDescription();
			
			if(!StringUtils.isBlank(columnNameStr))
				columnName.setText(columnNameStr);
			
			if(!StringUtils.isBlank(columnInfoStr))
				columnInfo.setText(columnInfoStr);
			
			// Prefers the high-resolution image URL and falls back to the normal one when it is
			// blank. For example, an empty high URL with a normal URL set loads the normal URL.
			String columnImgUrl = column.getHighColumnImgUrl();
			if(StringUtils.isBlank(columnImgUrl))
				columnImgUrl = column.getColumnImgUrl();
			
			// Shows the nflogo drawable while loading and caches both source and transformed
			// images on disk.
			Glide.with(mContext).load(columnImgUrl).centerCrop().crossFade()
					.diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.nflogo).into(columnImage);
			
			// Exactly one of add or cancel is visible. Membership uses contains, so it depends on
			// Column's equals. An empty or null shared list means every row shows add.
			if(readApp.subscribeColumn != null && readApp.subscribeColumn.size() > 0){
				if(readApp.subscribeColumn.contains(column)){
					add.setVisibility(View.GONE);
					cancel.setVisibility(View.VISIBLE);
				}else{
					add.setVisibility(View.VISIBLE);
					cancel.setVisibility(View.GONE);
				}
			}else{
				add.setVisibility(View.VISIBLE);
				cancel.setVisibility(View.GONE);
			}

			add.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Both buttons set this shared application flag before the request starts,
					// whatever its outcome.
					readApp.isSubscribe = true;
					int columnId = column.getColumnID();
					String columnName = column.getColumnName();
					
					Log.i(TAG,"onClick: position:"+position+",columnId:"+columnId+",columnName:"+columnName);
					
					// The views are passed to the task, but the visible state changes only through
					// the shared list and the redraw in onPostExecute.
					new submitSubscribeColumn(add,cancel).execute(column);

				}
			});
			
			
			cancel.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					readApp.isSubscribe = true;
					int columnId = column.getColumnID();
					String columnName = column.getColumnName();
					
					Log.i(TAG,"onClick: position:"+position+",columnId:"+columnId+",columnName:"+columnName);
					
					new cancelSubscribeColumn(add,cancel).execute(column);

				}
			});
		}
		
		// Packs the column id, the serialized column, the parent id, the name and an
		// isFromSubscribe flag into the Intent for the detail activity.
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent it = new Intent();
				Bundle bdl = new Bundle();
				
				bdl.putInt("thisAttID", column.getColumnID());
				bdl.putSerializable("column", column);
				bdl.putInt("theParentColumnID", theParentColumnId);
				bdl.putString("theCurrentColumnName", column.getColumnName());
				bdl.putBoolean("isFromSubscribe", true);
				
				it.putExtras(bdl);
				it.setClass(mContext, SideNewsCurrentColumnActivity.class);
				// Set on the application before starting the activity, so the shared name matches
				// the column being opened.
				readApp.thisAttName = column.getColumnName();

				
				mActivity.startActivity(it); // 点击跳转定制栏目详细

			}
		});

		return convertView;
	}

	
	/**
	 * Form fields for "topicSub": site, column id, a fixed type "1", current longitude, latitude
	 * and location text from the application's location helper, the user captured at construction,
	 * and the device id. String.valueOf turns a null location into the text "null".
	 */
	private ArrayList<NameValuePair> getSumbitSubscribeMap(int columnId) {
		ArrayList<NameValuePair> map = new ArrayList<NameValuePair>();
		
		String siteid = "" + readApp.siteid;
		map.add(new BasicNameValuePair("siteID", siteid));
		map.add(new BasicNameValuePair("id", ""+columnId));
		
		map.add(new BasicNameValuePair("type", "1"));
		
		String longitude = String.valueOf(readApp.locationUtil.getLongitude());
		map.add(new BasicNameValuePair("longitude", longitude));

		String latitude = String.valueOf(readApp.locationUtil.getLatitude());
		map.add(new BasicNameValuePair("latitude", latitude));

		String location = String.valueOf(readApp.locationUtil.getLocationStr());
		map.add(new BasicNameValuePair("location", location));
		
		map.add(new BasicNameValuePair("userID", userId));
		map.add(new BasicNameValuePair("userName", userName));

		map.add(new BasicNameValuePair("device", phoneIMEI));
		
		return map;
	}

	
	/**
	 * The cancel form carries only site, column id, type "1" and device id, with no user or
	 * location fields.
	 */
	private ArrayList<NameValuePair> getCancelSubscribeMap(int columnId) {
		ArrayList<NameValuePair> map = new ArrayList<NameValuePair>();
		String siteid = "" + readApp.siteid;
		map.add(new BasicNameValuePair("siteID", siteid));
		
		map.add(new BasicNameValuePair("id", ""+columnId));
		
		map.add(new BasicNameValuePair("type", "1"));
		map.add(new BasicNameValuePair("device", phoneIMEI));
		return map;
	}
	
/**
 * doInBackground runs the POST on a worker thread, and onPostExecute applies the outcome on the UI
 * thread.
 */
private class cancelSubscribeColumn extends AsyncTask<Column, HashMap<String, String>, HashMap<String, String>> {
		
		private ImageView add,cancel;
		Column tempColumn = null;
		
		public cancelSubscribeColumn(ImageView add, ImageView cancel) {
			this.add = add;
			this.cancel = cancel;
		}

		@Override
		protected HashMap<String, String> doInBackground(Column... params) {
			// Kept on the task so onPostExecute knows which column to drop from the shared list.
			tempColumn = params[0];
			
			String submitServer = readApp.columnServer + "topicSubCancel";
			
			HttpUtils httpUtils = new HttpUtils();
			HashMap<String, String> result = httpUtils.httpPostForm(submitServer, getCancelSubscribeMap(params[0].getColumnID()));

			// The map is rebuilt here only for logging; it has the same content as the one posted.
			Log.i(TAG,"doInBackground: submitServer:"+submitServer+",map:"+getCancelSubscribeMap(params[0].getColumnID()));
			Log.i(TAG,"doInBackground: result:"+result);
			
			return result;
		}
		
		@Override
		protected void onPostExecute(HashMap<String, String> result) {
			
			// Only a null or empty result shows the failure toast. A non-empty result without
			// "success" equal to "true" shows nothing and leaves the shared list unchanged.
			if(result != null && result.size() > 0){
				
				if (result.containsKey("success")) {
					String code = result.get("success");
					
					if(!StringUtils.isBlank(code) && "true".equals(code)){
						ToastUtils.toastShow(mContext, "取消订阅成功");
						//定制处理
						 notifyDataSetChanged();
						 
						 Log.i(TAG,"onPostExecute: tempColumn:"+tempColumn);
						 
						 // Removing the column makes the next getView show add instead of cancel
						 // for this row.
						 readApp.subscribeColumn.remove(tempColumn);
						 
						 Log.i(TAG,"onPostExecute: readApp.subscribeColumn:"+readApp.subscribeColumn);
					}
				}
			}else{
				ToastUtils.toastShow(mContext, "取消订阅失败");
			}
		}
	}
	
    /**
     * Mirrors the cancel task, but posts to "topicSub" with the fuller form and adds the column to
     * the shared list on success.
     */
    private class submitSubscribeColumn extends AsyncTask<Column, HashMap<String, String>, HashMap<String, String>> {
		
		private ImageView add,cancel;
		Column tempColumn = null;
		
		public submitSubscribeColumn(ImageView add, ImageView cancel) {
			this.add = add;
			this.cancel = cancel;
		}

		@Override
		protected HashMap<String, String> doInBackground(Column... params) {
			
			tempColumn = params[0];
			
			String submitServer = readApp.columnServer + "topicSub";

			HttpUtils httpUtils = new HttpUtils();
			
			HashMap<String, String> result = httpUtils.httpPostForm(submitServer, getSumbitSubscribeMap(params[0].getColumnID()));
			
			Log.i(TAG,"doInBackground: submitServer:"+submitServer+",订阅map:"+getSumbitSubscribeMap(params[0].getColumnID()));
			Log.i(TAG,"doInBackground: result:"+result);

			return result;
		}
		
		@Override
		protected void onPostExecute(HashMap<String, String> result) {
			
			// The same outcome rules as the cancel task apply here: only an empty or null result
			// shows the failure toast.
			if(result != null && result.size() > 0){
				if (result.containsKey("success")) {
					String code = result.get("success");
					
					if(!StringUtils.isBlank(code) && "true".equals(code)){
						ToastUtils.toastShow(mContext, "订阅成功");
						//定制处理
						 notifyDataSetChanged();
						 
						 Log.i(TAG,"onPostExecute: tempColumn:"+tempColumn);
						 
						 // After this add, contains matches the column, so its row switches to the
						 // cancel button.
						 readApp.subscribeColumn.add(tempColumn);
						 
						 Log.i(TAG,"onPostExecute: readApp.subscribeColumn:"+readApp.subscribeColumn);
					}
				}
			}else{
				ToastUtils.toastShow(mContext, "订阅失败");
			}
		}
	}

}
