/*
 * Builds a side panel from an inflated layout with a login link, the app version and a grid of
 * configurable entries, and handles taps on those entries. The constructor inflates the layout and
 * reads the version name, but the widgets are wired only when setData supplies the item list, so
 * setWidth and setViewFouse need setData to have run first or listView is still null. Each item is
 * a string map: "name" picks a built-in action (offline download, cache clear, weather),
 * "activity" otherwise names a class to launch, and "icon" names the drawable the grid shows. The
 * handler is passed to the cache-delete thread and shows the success toast.
 */
package com.solravo.dzrb.zhsh.sideshow;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.solravo.dzrb.zhsh.R;
import com.solravo.dzrb.zhsh.ReaderApplication;
import com.solravo.dzrb.zhsh.activity.LoginActivity;
import com.solravo.dzrb.zhsh.firstissue.HomeSideShowActivity;
import com.solravo.dzrb.zhsh.service.OfflineDownloadService;
import com.solravo.dzrb.zhsh.thread.CacheDeleteThread;
import com.solravo.dzrb.zhsh.weather.WeatherDetailActivity;
import com.founder.mobile.common.DialogUtils;
import com.founder.mobile.common.InfoHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class RightView {

	private String TAG = "RightView";
	private View mainView;
	private Context context;
	private Activity activity;
	private GridView listView;
	private ArrayList<HashMap<String, String>> rightItemsList = null;
	private String version = "";
	private String title;
	private TextView tv_version;
	private ReaderApplication readApp = null;
	/**
	 * Set to true by the cache-clear callback and never reset in this class; being static, it is
	 * shared by every instance and readable from other classes.
	 */
	public  static boolean isClear = false;

	private SharedPreferences sharedPreferences = null;
	/**
	 * Stays true here and is sent as the "isRight" extra to every activity launched by class name
	 * from the grid.
	 */
	private boolean isRight = true;

	/**
	 * Shows the cache-cleared toast for any message it gets, whatever its what code.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Toast.makeText(activity.getApplicationContext(), "缓存清除成功", Toast.LENGTH_SHORT).show();
		}
	};


	public RightView() {

	}
	/**
	 * con is cast to Activity, so a non-Activity context throws ClassCastException; if the package
	 * lookup fails, version stays "" and the label reads just "版本：".
	 */
	public RightView(Context con, String ti, ReaderApplication re) {
		context = con;
		activity = (Activity) con;
		title = ti;
		readApp = re;
		sharedPreferences = activity.getSharedPreferences("readerMsg", Context.MODE_PRIVATE);


		mainView = LayoutInflater.from(con).inflate(R.layout.right_item_layout, null);
		try {
			version = activity.getPackageManager().getPackageInfo(con.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	private void initView() {
		// 帐户
		TextView name = (TextView) mainView.findViewById(R.id.title_nickname);
		name.setText("立即登录");
		name.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(activity, LoginActivity.class);
				activity.startActivity(intent);
			}
		});

		// 版本
		tv_version = (TextView) mainView.findViewById(R.id.right_tv_version);
		tv_version.setText("版本：" + version);
		listView = (GridView) mainView.findViewById(R.id.right_gridview);
		listView.setAdapter(new ItemAdapter());
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes rightItemsList directly, the same list ItemAdapter draws from,
				// so tapped cell and map entry always match.
				String cls = rightItemsList.get(position).get("activity");
				String name = rightItemsList.get(position).get("name");
				// Items with a null or empty "name" do nothing at all, even when they carry an
				// "activity" class name, because the class-launch branch sits inside this check.
				if(name != null && !name.equals("")) {
					if (name.equals("offline")) { //下载离线新闻
						// A progress value from 0 to 99 counts as a download already running; any
						// other value, such as 100 after a finished download or a negative one,
						// lets a new OfflineDownloadService start.
						if (InfoHelper.checkNetWork(context)) {
							//判断是否正在下载中
							if (ReaderApplication.OfflineDownProgress>=0&&ReaderApplication.OfflineDownProgress<100)
								Toast.makeText(activity, "离线新闻已经在下载中", Toast.LENGTH_SHORT).show();
							else {
								Toast.makeText(activity, "正在下载离线新闻", Toast.LENGTH_SHORT).show();
								Intent intent = new Intent(activity, OfflineDownloadService.class);
								activity.startService(intent);
							}
						} else
							Toast.makeText(activity, R.string.network_error, Toast.LENGTH_SHORT).show();
					}else if(name.equals("clear")){ //清除缓存
						// Handed to DialogUtils.dialogBuilder together with the confirmation
						// prompt below; nothing is cleared until callBack runs.
						final DialogUtils.DialogCallBack callback = new DialogUtils.DialogCallBack() {

							@Override
							public void callBack() {

								isClear =true;
								readApp.attColumnFilesCacheMap.clear(); //清除缓存
								readApp.thisColumnID = 0;
								// Wipes every key in the "readerMsg" preferences, not only
								// cache-related ones.
								sharedPreferences.edit().clear().commit();
								//清除所有的Cookie
								CookieSyncManager.createInstance(activity.getApplicationContext());
								CookieManager cookieManager = CookieManager.getInstance();
								cookieManager.removeAllCookie();
								// File deletion runs off the UI thread; handler is passed along so
								// the toast can be shown from the main thread.
								new Thread(new CacheDeleteThread(activity, ReaderApplication.appID, handler)).start();
							}
						};

						DialogUtils.dialogBuilder(activity, "提示", "您需要清除缓存吗？", callback);
					} else if (name.equals("weather")) {
						Intent whdetail = new Intent();
						Bundle data = new Bundle();
						// The city comes from a static field on HomeSideShowActivity; request code
						// 100 routes any result to the hosting activity's onActivityResult.
						data.putString("city", HomeSideShowActivity.cityName);
						whdetail.putExtras(data);
						whdetail.setClass(activity.getApplication().getApplicationContext(), WeatherDetailActivity.class);
						activity.startActivityForResult(whdetail, 100);
					} else if(cls != null && !cls.equals("")){
						Class<?> clazz = null;
						try {
							// cls must be a fully qualified class name; an unknown name only
							// prints a stack trace and nothing opens.
							clazz = Class.forName(cls);
							Intent intent = getIntent(clazz);
							intent.putExtra("isRight", isRight);
							activity.startActivity(intent);
						} catch (ClassNotFoundException e) {
							e.printStackTrace();
						}
					} else {
						Log.i(TAG, "没有配置");
					}
				}

			}
		});

	}
	//设置宽度
	public void setWidth(int width) {
		// Reuses the GridView's existing layout params, so the width change keeps its other
		// settings.
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.width = width;
		listView.setLayoutParams(params);
	}

	/**
	 * Keeps the caller's list by reference and rebuilds the listeners and a new ItemAdapter on
	 * each call.
	 */
	public void setData(ArrayList<HashMap<String, String>> rightItemsList) {
		this.rightItemsList = rightItemsList;
		initView();
	}

	public View getView() {
		return mainView;
	}

	private Intent getIntent(Class<?> clazz) {
		Intent intent = new Intent();
		intent.setClass(activity, clazz);
		return intent;
	}

	/**
	 * Turns enabled and focus on or off for the panel, while the grid only changes enabled state.
	 */
	public void setViewFouse(boolean b) {
		mainView.setEnabled(b);
		mainView.setFocusable(b);
		listView.setEnabled(b);
	}

	public class ItemAdapter extends BaseAdapter {

		public int getCount() {
			return (rightItemsList == null ? 0 : rightItemsList.size());
		}

		public Object getItem(int position) {
			return rightItemsList.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("NewApi")
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates a fresh cell on every call and ignores convertView, so cells are never
			// reused.
			View view = View.inflate(context, R.layout.side_right_gridveiw_item, null);
			ImageView image = (ImageView) view.findViewById(R.id.right_griditem_image);
			String icon = rightItemsList.get(position).get("icon");
			// The "icon" string is resolved to a resource id by InfoHelper.getResID before the
			// drawable is loaded.
			image.setBackgroundDrawable(context.getResources().getDrawable(InfoHelper.getResID(context, icon)));
			return view;
		}
	}
}
