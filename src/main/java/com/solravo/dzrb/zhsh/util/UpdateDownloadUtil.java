/*
 * Asks the column server whether a newer app version exists and offers the update to the user.
 * checkVersion builds a GET URL from the UMENG_APPKEY meta-data, the channel and the installed
 * version name. UpdateVersionTask fetches the reply off the main thread, converts the byte size to
 * KB or MB and passes the outcome to getUpdateResult. On "Yes", the dialog is shown unless that
 * version was cached as ignored. The dialog's checkbox state decides whether "下次再说" stores the
 * version in ACache under KEY_CACHE_IGNORE_UPDATE_VERSION. "更新版本" hands apk_url to the system.
 */
package com.solravo.dzrb.zhsh.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.solravo.dzrb.zhsh.R;
import com.solravo.dzrb.zhsh.ReaderApplication;
import com.solravo.dzrb.zhsh.common.HttpUtils;
import com.solravo.dzrb.zhsh.common.ReaderHelper;
import com.solravo.dzrb.zhsh.digital.model.ACache;
import com.solravo.dzrb.zhsh.view.customdialog.CustomUpdateVersionDialog;
import com.founder.mobile.common.StringUtils;

import org.json.JSONObject;

public class UpdateDownloadUtil {
	private static final String TAG = "UpdateDownloadUtil";

	private CustomUpdateVersionDialog.Builder updateVersionDialog;

	private final ACache mCache;// 保存数据缓存
	/**
	 * Toggled only by the checkbox listener and read only when the negative button is pressed. It
	 * is not reset when the dialog is shown again by this instance.
	 */
	private boolean isChexkBoxChecked = false;// 选择框是否被选择

	private final Context mContext;

	public static final Uri CONTENT_URI = Uri
			.parse("content://downloads/my_downloads");

	public UpdateDownloadUtil(Context context) {
		this.mContext = context;
		mCache = ACache.get(ReaderApplication.applicationContext);
		try{
			// The cast fails for a context that is not an Activity; the exception is printed and
			// readApp stays null.
			readApp = (ReaderApplication) ((Activity) context).getApplication();
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	public ReaderApplication readApp = null;

	/**
	 * 新版本询问对话框
	 */
	public void showUpdateVersionDialog(final String new_version,//新版本号
			final String apk_url,//新版本url
			final String update_log,//更新信息
			final String target_size) {// 新版本大小
		// The builder is created once and reused, so repeated calls replace its title, message and
		// listeners.
		if (updateVersionDialog == null) {
			updateVersionDialog = new CustomUpdateVersionDialog.Builder(mContext);
		}
		String message = "最新版本：" + new_version  + "\n"
				+ "新版本大小：" + target_size + "\n\n"
				+ "更新内容：" + "\n"
				+ update_log;
		updateVersionDialog.setTitle("发现新版本").setMessage(message)
				.setNegativeButton("下次再说",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// The version is written to the cache only when the box is ticked;
								// getUpdateResult later compares new versions against it.
								if (isChexkBoxChecked) {
									mCache.put(
											"KEY_CACHE_IGNORE_UPDATE_VERSION",
											new_version);// 存 新版本号
								}

								dialog.cancel();
							}
						})
				.setPositiveButton("更新版本", new DialogInterface.OnClickListener(){
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
						Log.i(TAG,"onClick: 点击了确定");
						// A blank apk_url just closes the dialog without opening anything.
						if (!StringUtils.isBlank(apk_url)) {// 下载URL
							showDownLoadProgressDialog(apk_url);
						}
					}
				});

		updateVersionDialog.create().show();

		// The checkbox listener is attached after create().show(), and it flips isChexkBoxChecked
		// along with the drawable.
		final ImageView checkBoxIgnore = updateVersionDialog.getImg_checkbox();
		checkBoxIgnore.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isChexkBoxChecked) {
					isChexkBoxChecked = false;
					// 未选择
					checkBoxIgnore
							.setImageResource(R.drawable.checkbox_normal);
				} else {
					isChexkBoxChecked = true;
					// 已选择
					checkBoxIgnore.setImageResource(R.drawable.checkbox_press);
				}
			}
		});
	}

	/**
	 * No in-app download happens here: an ACTION_VIEW intent for the URL goes to whichever app
	 * handles that URI.
	 */
	private void showDownLoadProgressDialog(String apk_url) {
		// 交给系统打开下载地址
		Intent intent = new Intent();
		intent.setAction("android.intent.action.VIEW");
		Uri content_url = Uri.parse(apk_url);
		intent.setData(content_url);
		mContext.startActivity(intent);
	}
	
	/**
	 * 更新处理
	 * 
	 * @param result
	 * @param new_version
	 * @param apk_url
	 * @param update_log
	 * @param target_size
	 */
	public void getUpdateResult(String result, String new_version,
			String apk_url, String update_log, String target_size) {
		// Only "Yes" has any effect; the "No" and "Error" branches are empty.
		if (!StringUtils.isBlank(result) && "Yes".equals(result)) {
			// 检测更新提示框
			String ignoreVersion = mCache.getAsString("KEY_CACHE_IGNORE_UPDATE_VERSION");

			// When no version is cached, ignoreVersion is null, equals returns false and the
			// dialog is shown.
			if (!new_version.equals(ignoreVersion)) {
				showUpdateVersionDialog(new_version, apk_url, update_log,
						target_size);
			}

		} else if (!StringUtils.isBlank(result) && "No".equals(result)) {// 不用更新

		} else if (!StringUtils.isBlank(result) && "Error".equals(result)) {// 请求出错

		}
	}

	public void checkVersion() {
		String appKey = ReaderHelper.getAppMetaData(mContext, "UMENG_APPKEY");
		String channel = ReaderHelper.getAppChannelName(mContext);
		String pkName = mContext.getPackageName();
		String versionName = "";
		try {
			versionName = mContext.getPackageManager().getPackageInfo(pkName, 0).versionName;
		} catch (Exception ex) {
			ex.printStackTrace();
			versionName = "0";
		}
		// The versionCode parameter carries versionName, or "0" when the lookup failed, e.g.
		// ...MobileApp?appKey=K&channel=C&versionCode=1.2.0. The values are not URL-encoded.
		String url = readApp.columnServer
				+ "MobileApp" + "?appKey=" + appKey
				+ "&channel=" + channel + "&versionCode=" + versionName;
		Log.i(TAG, url);
		UpdateVersionTask updateVersionTask = new UpdateVersionTask(url);
		updateVersionTask.execute();
	}

	class UpdateVersionTask extends AsyncTask<Object, String, String> {

		private String url;

		UpdateVersionTask(String url) {
			this.url = url;
		}

		@Override
		protected String doInBackground(Object... params) {
			HttpUtils httpUtils = new HttpUtils(10000, 10000);
			return httpUtils.doRequestGet2(url);
		}

		@Override
		protected void onPostExecute(String o) {
			String result = o;
			Log.i(TAG, "result: " + result);
			// A blank reply ends here without calling getUpdateResult.
			if (!StringUtils.isBlank(result)) {
				try {
					JSONObject jsonObject = new JSONObject(result);
					String update = jsonObject.optString("update", "");

					if (!StringUtils.isBlank(update) && "Yes".equals(update)) {
						// 取值
						String new_version = jsonObject.optString("new_version", "-1");
						String apk_url = jsonObject.optString("apk_url", "");
						String update_log = jsonObject.optString("update_log", "");
						String target_size = jsonObject.optString("target_size", "");// 字节
						int size;
						try {// 单位转换
							size = Integer.valueOf(target_size);
							// Two decimals are kept by cutting at indexOf(".")+3, and Math.min
							// guards short text. Examples: 3500000 bytes is 3.33786… MB, giving
							// "3.33MB"; 5242880 bytes gives "5.0MB"; 2048 bytes gives "2.0KB".
							// Sizes of 1024 or less stay as raw digits with no unit. Non-numeric
							// text throws, the exception is caught, and target_size is left
							// unchanged.
							if (size > 1024 * 1024) {
								String value = String.valueOf(size
										/ (1024 * 1024f));
								value = value
										.substring(
												0,
												Math.min(value.length(), value.indexOf(".") + 3));
								target_size = value + "MB";
							} else if (size > 1024) {
								String value = String.valueOf(size / 1024f);
								value = value
										.substring(
												0,
												Math.min(value.length(), value.indexOf(".") + 3));
								target_size = value + "KB";
							}

						} catch (Exception e) {
							e.printStackTrace();
						}

						UpdateDownloadUtil.this.getUpdateResult("Yes", "" + new_version, apk_url,
										update_log, target_size);
					} else if (!StringUtils.isBlank(update)&& "No".equals(update)) {

						UpdateDownloadUtil.this.getUpdateResult("No", "", "", "",
								"");
					} else {

						// A missing "update" field, or any value other than Yes or No, is reported
						// as "Error".
						UpdateDownloadUtil.this.getUpdateResult("Error", "", "", "", "");
					}
				} catch (Exception ex) {
					ex.printStackTrace();
					// Unparseable JSON is also reported as "Error".
					UpdateDownloadUtil.this.getUpdateResult("Error", "", "", "", "");
				}
			}
		}
	}
}
