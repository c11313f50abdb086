/*
 * Shows a two-pane screen for browsing the child columns under one parent column and subscribing
 * to or unsubscribing from them. On creation, a background task loads the left list of first-level
 * columns, the user's current subscriptions and the second-level columns of the first left item,
 * and then fills both lists. Tapping a left item starts another task that fetches that item's
 * children into the right list. Each right row posts a subscribe or cancel form, and on success
 * updates the application-wide readApp.subscribeColumn and re-renders the rows. Fields are written
 * from background threads and read on the UI thread, so the adapters are only built after the
 * first task has finished.
 */
package com.solravo.dzrb.zhsh.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.solravo.dzrb.zhsh.BaseActivity;
import com.solravo.dzrb.zhsh.R;
import com.solravo.dzrb.zhsh.ReaderApplication;
import com.solravo.dzrb.zhsh.bean.Account;
import com.solravo.dzrb.zhsh.bean.Column;
import com.solravo.dzrb.zhsh.common.HttpUtils;
import com.solravo.dzrb.zhsh.common.ReaderHelper;
import com.solravo.dzrb.zhsh.common.ToastUtils;
import com.solravo.dzrb.zhsh.sideshow.SideNewsCurrentColumnActivity;
import com.solravo.dzrb.zhsh.util.YxyUtils;
import com.solravo.dzrb.zhsh.view.NfProgressBar;
import com.solravo.dzrb.zhsh.view.TypefaceTextView;
import com.founder.mobile.common.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class AddSubscribeColumnActivity extends BaseActivity {

	private LinearLayout leftBack;
	private LinearLayout searchLayout ;
	/**
	 * Read from the launching intent's extras (0 if the key is absent); used as the root for every
	 * column lookup and passed on to search and detail screens.
	 */
	private int theParentColumnId;
	private LinearLayout showData;
	private ListView leftLV;
	private ListView rightLV;
	private MyLeftAdapter leftAdapter;
	private MyRightAdapter rightAdapter;
	private Context mContext;
	private NfProgressBar progressBar;
    private NfProgressBar rightProgressBar;
	private String TAG = "AddSubscribeColumnActivity";
	private ArrayList<Column> leftColumns = new ArrayList<Column>();
    /**
     * Child columns keyed by the left column id they were fetched for; both tasks add to it, but
     * the only read is in the first task's onPostExecute.
     */
    private HashMap<Integer,ArrayList<Column>> allRightColumn = new HashMap<Integer,ArrayList<Column>>();
    /**
     * Position of the highlighted left row. It starts at 0 to match the first left item, whose
     * children are preloaded.
     */
    private int leftClickId = 0;
    /**
     * Stays -1 when the left list is empty or its first entry is null, so the map lookup in
     * onPostExecute then finds nothing and no right adapter is created.
     */
    private int leftFirstItemColumnId = -1;
    /**
     * "-1" stands for a visitor with no account and is sent as userID in subscribe forms.
     */
    private String userId = "-1";
	private String userName = "";
    private String phoneIMEI = "";


	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.addsubscribecolumn_activity);
		mContext = getApplicationContext();
		readApp = (ReaderApplication)this.getApplication();
		readApp.addActivity(this);
		Bundle mbundle = this.getIntent().getExtras();
		theParentColumnId = mbundle.getInt("theParentColumnId", 0);

		Account account = Account.checkAccountInfo();
		if (account != null) {
			userId = account.getUserId();
			userName = account.getLoginName();
		}

        phoneIMEI = YxyUtils.getIMEI(mContext);
		initView();
		new GetSubsribeLeftColumnAsyncTask().execute();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if(rightAdapter != null ){
			rightAdapter.notifyDataSetChanged();
		}
	}

	private void initView() {

		leftBack = (LinearLayout) findViewById(R.id.addsubscribe_btn_left);
		leftBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				AddSubscribeColumnActivity.this.finish();
			}
		});

		showData = (LinearLayout) findViewById(R.id.addsubscribe_data);

		leftLV =(ListView)findViewById(R.id.addsubscribe_newslist1);
		rightLV =(ListView)findViewById(R.id.addsubscribe_newslist2);
		progressBar = (NfProgressBar)findViewById(R.id.addsubscribe_progressbar);
		rightProgressBar =(NfProgressBar)findViewById(R.id.addsubscribe_right_progressbar);

		// Records the tapped position before notifying, so the left adapter redraws with the new
		// row highlighted, and then loads that column's children.
		leftLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				leftClickId = position ;
				leftAdapter.notifyDataSetChanged();
				Column clickColumn = leftColumns.get(position);
				if(clickColumn != null) {
					int columnId = clickColumn.getColumnID();
					Log.i(TAG,"onItemClick: columnId:"+columnId+",ColumnName:"+clickColumn.getColumnName());
					// Always fetches again rather than reading allRightColumn, so repeated taps on
					// the same column repeat the request.
					new GetSubscribeRightColumnAsyncTask().execute(columnId);
				}
			}
		});

		searchLayout =(LinearLayout) findViewById(R.id.addsubscribe_search);
		// Search gets the same parent id, so it searches within the same subtree.
		searchLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent it = new Intent(mContext,SearchColumnActivity.class);
				Bundle superBdl = new Bundle();
				superBdl.putInt("theParentColumnId", theParentColumnId);
				it.putExtras(superBdl);
				startActivity(it);
			}
		});
	}


	/**
	 * Runs once, from onCreate, and hides the data area behind the full-screen progress bar until
	 * all initial data is ready.
	 */
	private class GetSubsribeLeftColumnAsyncTask extends AsyncTask<Void,Void,Void>{

		@Override
		protected void onPreExecute() {
			progressBar.setVisibility(View.VISIBLE);
			showData.setVisibility(View.GONE);
		}

		@Override
		protected Void doInBackground(Void... params) {
			//预加载一级栏目文档
			ReaderHelper.columnsDocGenerate(mContext,readApp.columnServer,readApp.siteid, theParentColumnId,0);
			//获得一级栏目数据
			leftColumns = ReaderHelper.getColumnsByAttId(mContext,readApp.siteid, theParentColumnId);
			//读取订阅信息
            readApp.subscribeColumn= ReaderHelper.getUserSubscribeColumnInfo(mContext, theParentColumnId,readApp.siteid,userId,phoneIMEI);
			// Only the first left item's children are preloaded, which matches the default
			// leftClickId of 0.
			if(leftColumns != null && leftColumns.size() > 0){
				Column onelevelColumn = leftColumns.get(0);
				if(onelevelColumn != null) {
					leftFirstItemColumnId = onelevelColumn.getColumnID();
					//预加载二级栏目文档
					ReaderHelper.columnsDocGenerate(mContext,readApp.columnServer,readApp.siteid, leftFirstItemColumnId,0);
					//获得二级栏目数据
					ArrayList<Column> tempColmns = ReaderHelper.getColumnsByAttId(mContext, readApp.siteid, leftFirstItemColumnId);
					allRightColumn.put(leftFirstItemColumnId,tempColmns);
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// The left adapter is created even when leftColumns is null or empty; getCount then
			// returns 0.
			leftAdapter = new MyLeftAdapter(leftColumns);
			leftLV.setAdapter( leftAdapter);
			ArrayList<Column> rightfirstColumns = allRightColumn.get(leftFirstItemColumnId);
			// If the first column has no children, rightAdapter stays null, and the first left tap
			// later creates it in GetSubscribeRightColumnAsyncTask.
			if(rightfirstColumns !=null && rightfirstColumns.size() > 0) {
				rightAdapter = new MyRightAdapter(rightfirstColumns);
				rightAdapter.notifyDataSetChanged();
				rightLV.setAdapter(rightAdapter);
			}
			progressBar.setVisibility(View.GONE);
			showData.setVisibility(View.VISIBLE);
		}
	}


	/**
	 * Loads one column's children on demand. The id is passed as the single execute argument, and
	 * only the right pane is hidden while it loads.
	 */
	private class GetSubscribeRightColumnAsyncTask extends AsyncTask<Integer,ArrayList<Column>,ArrayList<Column>>{
		@Override
		protected void onPreExecute() {
			rightProgressBar.setVisibility(View.VISIBLE);
			rightLV.setVisibility(View.GONE);
		}

		@Override
		protected ArrayList<Column> doInBackground(Integer... params) {
			int tempColumnId = params[0];
			//预加载二级栏目文档
			ReaderHelper.columnsDocGenerate(mContext,readApp.columnServer,readApp.siteid, tempColumnId,0);
			//获得二级栏目数据
			ArrayList<Column> tempColmns = ReaderHelper.getColumnsByAttId(mContext, readApp.siteid, tempColumnId);
			allRightColumn.put(tempColumnId,tempColmns);
			return tempColmns;
		}

		@Override
		protected void onPostExecute(ArrayList<Column> rightColumns) {
			// Reuses the existing adapter by swapping its list, or creates and attaches one the
			// first time. An empty or null result still replaces the old rows, which clears the
			// pane before the "no data" toast.
			if(rightAdapter != null ){
				rightAdapter.setColumns(rightColumns);
				rightAdapter.notifyDataSetChanged();
			}else {
				rightAdapter = new MyRightAdapter(rightColumns);
				rightAdapter.notifyDataSetChanged();
				rightLV.setAdapter(rightAdapter);
			}
			if(rightColumns == null || rightColumns.size() <= 0 ){
				ToastUtils.toastShow(mContext,"此栏目下没有数据");
			}
			rightProgressBar.setVisibility(View.GONE);
			rightLV.setVisibility(View.VISIBLE);
		}
	}



    /**
     * Draws the first-level column names and highlights the row at leftClickId.
     */
    private class MyLeftAdapter extends BaseAdapter{
		private ArrayList<Column> columns = new ArrayList<Column>();
		public MyLeftAdapter(ArrayList<Column> columns) {
			this.columns = columns;
		}

		public void setColumns(ArrayList<Column> columns) {
			this.columns = columns;
		}

		@Override
		public int getCount() {
			return (columns == null ? 0 : columns.size());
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			// A new row is inflated on every call and convertView is ignored. Unselected rows
			// therefore never carry styling over from a recycled highlighted row.
			View view = View.inflate(mContext, R.layout.addsubscribe_left, null);

			TypefaceTextView textView = (TypefaceTextView) view.findViewById(R.id.addsubscribe_left_text);
			View bottom = view.findViewById(R.id.addsubscribe_left_bottom);

			Column column = columns.get(position);
			if(column != null){
				String columnname = column.getColumnName();
				textView.setText(columnname);
			}
			// Only the selected row gets the theme colour, size 15 and the bottom marker; other
			// rows keep the layout's defaults.
			if(leftClickId == position){
				textView.setTextColor(getResources().getColor(R.color.theme_color));
				textView.setTextSize(15);
				bottom.setVisibility(View.VISIBLE);
			}
			return view;
		}
	}


    /**
     * Draws second-level columns with an icon, a name, a subscriber count and a pair of add/cancel
     * buttons. Subscribe state is read fresh from readApp.subscribeColumn on each draw.
     */
    private class MyRightAdapter extends BaseAdapter{

		private ArrayList<Column> columns = new ArrayList<Column>();
		public MyRightAdapter(ArrayList<Column> columns) {
			this.columns = columns;
		}
		public void setColumns(ArrayList<Column> columns) {
			this.columns = columns;
		}
		@Override
		public int getCount() {
			return (columns == null ? 0 : columns.size());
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			View view = View.inflate(mContext, R.layout.addsubscribe_right, null);

			final NfProgressBar progressBar = (NfProgressBar) view.findViewById(R.id.addsubscribe_right_progressbar);
			LinearLayout data = (LinearLayout)view.findViewById(R.id.addsubscribe_right_column);
			ImageView iconImg = (ImageView) view.findViewById(R.id.addsubscribe_right_column_image);
			TypefaceTextView name = (TypefaceTextView) view.findViewById(R.id.addsubscribe_right_column_name);
			TypefaceTextView count = (TypefaceTextView) view.findViewById(R.id.addsubscribe_right_column_count);
			final ImageView add = (ImageView) view.findViewById(R.id.addsubscribe_right_add);
			final ImageView cancel = (ImageView) view.findViewById(R.id.addsubscribe_right_cancel);

			final Column column = columns.get(position);
			if(column != null){
				String columnname = column.getColumnName();
				int sub = column.getRssCount();
				// Membership is tested with contains, which compares through Column's equals. The
				// instance added after a successful subscribe must therefore match the instances
				// later loaded from the server.
				if ((readApp.subscribeColumn != null) && (readApp.subscribeColumn.size() > 0)
                       && (readApp.subscribeColumn.contains(column))) {
					add.setVisibility(View.GONE);
					cancel.setVisibility(View.VISIBLE);
				} else {
					add.setVisibility(View.VISIBLE);
					cancel.setVisibility(View.GONE);
				}
				progressBar.setVisibility(View.GONE);
				name.setText(columnname);
				// The count comes from the column data as loaded and is not changed locally after
				// subscribing.
				count.setText(sub+"订阅");
				String imgUrl = column.getHighColumnImgUrl();
				// Prefers the high-resolution image and falls back to the normal one when the
				// high-resolution URL is blank.
				if(StringUtils.isBlank(imgUrl)){
					imgUrl = column.getColumnImgUrl();
				}
				Glide.with(mContext)
					.load(imgUrl)
					.centerCrop()
					.crossFade()
					.diskCacheStrategy(DiskCacheStrategy.ALL)
					.placeholder(R.drawable.default_image)
					.into(iconImg);
			}

			// Opens the column's article list with its id, the column object, the parent id and
			// the name, marked as coming from this screen. The name is also stored on
			// readApp.thisAttName before the start.
			data.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent it = new Intent();
					Bundle bdl = new Bundle();
					bdl.putInt("thisAttID", column.getColumnID());
					bdl.putSerializable("column", column);
					bdl.putInt("theParentColumnID", theParentColumnId);
					bdl.putString("theCurrentColumnName", column.getColumnName());
					bdl.putBoolean("isFromSubscribe",true);

					it.putExtras(bdl);
					it.setClass(mContext, SideNewsCurrentColumnActivity.class);
					readApp.thisAttName = column.getColumnName();
					startActivity(it);
				}
			});

			// Shows this row's own progress bar and hands the row's views to the task. The icon
			// flip itself happens when the task's success path re-renders the adapter.
			add.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					progressBar.setVisibility(View.VISIBLE);
					// readApp.isSubscribe is set to true for both subscribe and cancel taps,
					// before the result is known.
					readApp.isSubscribe = true;
					int columnId = column.getColumnID();
					String columnName = column.getColumnName();
					Log.i(TAG,"onClick: position:"+position+",columnId:"+columnId+",columnName:"+columnName);
					new submitSubscribeColumn(add,cancel,progressBar).execute(column);
				}
			});

			cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					progressBar.setVisibility(View.VISIBLE);
					readApp.isSubscribe = true;
					int columnId = column.getColumnID();
					String columnName = column.getColumnName();
					Log.i(TAG,"onClick: position:"+position+",columnId:"+columnId+",columnName:"+columnName);
					new cancelSubscribeColumn(add,cancel,progressBar).execute(column);
				}
			});

			return view;
		}
	}

	/**
	 * Posts a subscribe request for one column and applies the result to the shared subscription
	 * list.
	 */
	private class submitSubscribeColumn extends AsyncTask<Column,HashMap<String, String>,HashMap<String, String>>{
		ImageView add;
		ImageView cancel;
		NfProgressBar progressBar;
		public submitSubscribeColumn(ImageView add, ImageView cancel, NfProgressBar progressBar) {
			this.add = add;
			this.cancel = cancel;
			this.progressBar = progressBar;
		}

		Column tempColumn;
		@Override
		protected HashMap<String, String> doInBackground(Column... params) {

			tempColumn = params[0];
			// The endpoint is formed by appending "topicSub" directly to columnServer, so
			// columnServer must end with a path separator.
			String submitServer = readApp.columnServer+"topicSub";
			HttpUtils httpUtils = new HttpUtils();
			HashMap<String, String> result = httpUtils.httpPostForm(submitServer, getSumbitSubscribeMap(params[0].getColumnID()));
			// This log line builds the form a second time, so location values are read again and
			// may differ from those sent.
			Log.i(TAG, "doInBackground: submitServer:"+ submitServer +",订阅map:" + String.valueOf(getSumbitSubscribeMap(params[0].getColumnID())) );
			Log.i(TAG, "doInBackground: result:"+result );
			return result;
		}

		@Override
		protected void onPostExecute(HashMap<String, String> result) {
			// Outcomes: a null or empty map shows the failure toast; a map without "success" shows
			// the "too frequent, try later" toast; success "true" adds the column and redraws. Any
			// other "success" value only hides the progress bar.
			if(result != null && result.size() > 0) {
				if (result.containsKey("success")) {
					String success = result.get("success");
					if (!StringUtils.isBlank(success)) {
						if ("true".equals(success)) {
							ToastUtils.toastShow(mContext, "订阅成功");
							Log.i(TAG, "onPostExecute: tempColumn:"+tempColumn );
							// readApp.subscribeColumn must be non-null here; it is set by the
							// first task from getUserSubscribeColumnInfo.
							readApp.subscribeColumn.add(tempColumn);
                            Log.i(TAG, "onPostExecute: readApp.subscribeColumn:"+readApp.subscribeColumn );
							// Redrawing every row is what swaps this row's add icon for cancel,
							// because getView re-checks membership.
							rightAdapter.notifyDataSetChanged();
						}
					}
				} else {
					ToastUtils.toastShow(mContext, "操作频繁，请稍后尝试");
				}
			}else{
				ToastUtils.toastShow(mContext, "订阅失败");
			}
			// Runs on every outcome, so the row spinner never stays visible after a response.
			progressBar.setVisibility(View.GONE);
		}
	}



	/**
	 * Mirror of submitSubscribeColumn for the "topicSubCancel" endpoint, removing the column from
	 * the shared list on success.
	 */
	private class cancelSubscribeColumn extends AsyncTask<Column,HashMap<String, String>,HashMap<String, String>>{
		ImageView add;
		ImageView cancel;
		NfProgressBar progressBar;
		public cancelSubscribeColumn(ImageView add, ImageView cancel, NfProgressBar progressBar) {
			this.add = add;
			this.cancel = cancel;
			this.progressBar = progressBar;
		}
		Column tempColumn;
		@Override
		protected HashMap<String, String> doInBackground(Column... params) {
			tempColumn = params[0];
			String submitServer = readApp.columnServer+"topicSubCancel";
			HttpUtils httpUtils = new HttpUtils();
			HashMap<String, String> result = httpUtils.httpPostForm(submitServer, getCancelSubscribeMap(params[0].getColumnID()));
			Log.i(TAG, "doInBackground: submitServer:"+ submitServer +",map:" + String.valueOf(getCancelSubscribeMap(params[0].getColumnID())) );
			Log.i(TAG, "doInBackground: result:"+result );
			return result;
		}

		@Override
		protected void onPostExecute(HashMap<String, String> result) {
			if(result != null && result.size() > 0) {
				if (result.containsKey("success")) {
					String success = result.get("success");
					if (!StringUtils.isBlank(success)) {
						if ("true".equals(success)) {
							ToastUtils.toastShow(mContext, "取消订阅成功");
							Log.i(TAG, "onPostExecute: tempColumn:"+tempColumn );
							// Removal, like contains, relies on Column's equals to find the stored
							// instance.
							readApp.subscribeColumn.remove(tempColumn);
							Log.i(TAG, "onPostExecute: readApp.subscribeColumn:"+readApp.subscribeColumn );
							rightAdapter.notifyDataSetChanged();
						}
					}
				} else {
					// Unlike the subscribe task, a response without "success" is reported as a
					// plain cancel failure.
					ToastUtils.toastShow(mContext, "取消订阅失败");
				}
			}else{
				ToastUtils.toastShow(mContext, "取消订阅失败");
			}
			progressBar.setVisibility(View.GONE);
		}
	}

	/**
	 * Form fields for "topicSub". For example, site 3 and column 42 give siteID="3" and id="42".
	 * userID is the logged-in account's id, or "-1"; userName is a fixed value here.
	 */
	private ArrayList<NameValuePair> getSumbitSubscribeMap(int tempColumnId){
		ArrayList<NameValuePair> subsscribeInfo = new ArrayList<NameValuePair>();
		String siteID = "" + readApp.siteid;
		subsscribeInfo.add(new BasicNameValuePair("siteID", siteID));
		String columnID = tempColumnId + "";
		subsscribeInfo.add(new BasicNameValuePair("id", columnID));
		subsscribeInfo.add(new BasicNameValuePair("type", "1"));
		// The longitude, latitude and location text come from readApp.locationUtil at the moment
		// of the call, and String.valueOf turns a null location into "null".
		String longitude = String.valueOf(readApp.locationUtil.getLongitude());
		subsscribeInfo.add(new BasicNameValuePair("longitude", longitude));
		String latitude = String.valueOf(readApp.locationUtil.getLatitude());
		subsscribeInfo.add(new BasicNameValuePair("latitude", latitude));
		String location = String.valueOf(readApp.locationUtil.getLocationStr());
		subsscribeInfo.add(new BasicNameValuePair("location", location));
		subsscribeInfo.add(new BasicNameValuePair("userID", userId));
		subsscribeInfo.add(new BasicNameValuePair("userName", "手机用户"));
		String phoneIMEI = this.phoneIMEI;
		subsscribeInfo.add(new BasicNameValuePair("device", phoneIMEI));
		return subsscribeInfo;
	}


	/**
	 * Cancel sends only the site, column id, type and device, so the server must identify the
	 * subscription by device and column rather than by user.
	 */
	private ArrayList<NameValuePair> getCancelSubscribeMap(int tempColumnId){
		ArrayList<NameValuePair> cancelSubscribeInfo = new ArrayList<NameValuePair>();
		String siteID = "" + readApp.siteid;
		cancelSubscribeInfo.add(new BasicNameValuePair("siteID", siteID));
		String columnID = tempColumnId + "";
		cancelSubscribeInfo.add(new BasicNameValuePair("id", columnID));
		cancelSubscribeInfo.add(new BasicNameValuePair("type", "1"));
		String phoneIMEI = this.phoneIMEI;
		cancelSubscribeInfo.add(new BasicNameValuePair("device", phoneIMEI));
		return cancelSubscribeInfo;
	}


}
