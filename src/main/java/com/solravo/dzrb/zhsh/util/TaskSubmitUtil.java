/*
 * Reports a logged-in user's action to the member points server and reads back the awarded items.
 * submitTask finds the user id and the ReaderApplication from the given context, and makeTaskInfo
 * turns the TaskType into the label sent as eType. submit then starts a TaskSubmitTask, which
 * POSTs off the main thread, stores the raw reply in reCode and parses the reply's "result" array
 * into string maps. onPostExecute logs each item's score and srname. The handler turns lists of
 * the same shape into toasts using the mContext saved by the latest submitTask call.
 */
package com.solravo.dzrb.zhsh.util;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import com.solravo.dzrb.zhsh.ReaderApplication;
import com.solravo.dzrb.zhsh.bean.Account;
import com.solravo.dzrb.zhsh.common.DateUtils;
import com.solravo.dzrb.zhsh.common.HttpUtils;
import com.solravo.dzrb.zhsh.common.MapUtils;
import com.founder.mobile.common.StringUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TaskSubmitUtil {
	private static final String TAG = "TaskSubmitUtil";

	/**
	 * Overwritten on every submitTask call, so the handler's toast uses the context of the most
	 * recent caller.
	 */
	private Context mContext;
	private static ReaderApplication app;
	/**
	 * Static, so it is created lazily by the first background run and then shared by every
	 * TaskSubmitUtil instance.
	 */
	private static HttpUtils httpUtils;

	private double latitude = 0.0;// 纬度
	private double longitude = 0.0;// 经度

	private String mTypeName;
	/**
	 * Written from the background thread in doInBackground, so getReCode returns "" or the
	 * previous reply until the current task has run.
	 */
	private String reCode = "";// 任务提交接口的返回内容
	/**
	 * 任务类型
	 */
	public enum TaskType {
		APP_START,//启动
		BROWSE_NEWS_TIME,//浏览新闻时长
		BROWSE_NEWS_CONTENT,//浏览新闻内容
		COMMETN,//评论
		SHARE,//分享
		QUICK,//定制
		REGIST,//安装注册
	}

	private TelephonyManager tm;

	/**
	 * 任务提交
	 * 
	 * @param context
	 * @param type 任务类型
	 */
	public void submitTask(Context context, TaskType type) {
		this.mContext = context;
		String userId = "";
		Account account = Account.checkAccountInfo();
		if (account != null) {
			userId = account.getUserId();
		}
		// No account or a blank id ends the call before anything is built or sent.
		if (StringUtils.isBlank(userId)) {// 未登录
			return;
		}

		Activity activity = null;
		if (context instanceof Activity) {
			activity = (Activity) context;
		}
		ReaderApplication readApp = null;
		if (activity != null) {
			readApp = (ReaderApplication) activity.getApplication();
		}
		// readApp comes from the Activity's application, or from the context itself when that
		// context is the application.
		if (context instanceof ReaderApplication) {
			readApp = (ReaderApplication) context;
		}

		String taskInfo = makeTaskInfo(type);// 任务描述
		try {
			URLEncoder.encode("油立方APP", "utf-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		// "event1" is concatenated straight onto memberIntegralServer with no separator added.
		String url = readApp.memberIntegralServer + "event1";
		ArrayList<NameValuePair> data = new ArrayList<NameValuePair>();
		// Three form fields: a fixed source label, the Chinese task label from makeTaskInfo as
		// eType, and the user id as member.
		data.add(new BasicNameValuePair("source", "油立方APP"));
		data.add(new BasicNameValuePair("eType", taskInfo));
		data.add(new BasicNameValuePair("member", userId));
		submit(url, data);
	}

	/**
	 * Every TaskType constant has its own case, e.g. BROWSE_NEWS_TIME gives "使用" and REGIST gives
	 * "安装注册". The label is also kept in mTypeName.
	 */
	private String makeTaskInfo(TaskType type) {// 构造任务描述
		String result = null;
		String typeName = null;
		Date date = new Date();
		DateUtils.transLongToString(date.getTime(), "yyyy/MM/dd HH:mm:ss");

		switch (type) {
		case APP_START:
			typeName = "启动";
			break;
		case BROWSE_NEWS_CONTENT:
			typeName = "浏览";
			break;
		case BROWSE_NEWS_TIME:
			typeName = "使用";
			break;
		case COMMETN:
			typeName = "评论";
			break;
		case QUICK:
			typeName = "定制";
			break;
		case SHARE:
			typeName = "分享";
			break;
		case REGIST:
			typeName = "安装注册";
			break;
		default:
			break;
		}
		mTypeName = typeName;
		result = typeName;
		return result;
	}

	public String getReCode() {
		return reCode;
	}

	/**
	 * 提交任务
	 * 
	 * @param url
	 * @param para
	 */
	private void submit(String url, ArrayList<NameValuePair> para) {
		// A new task is built per call because an AsyncTask instance may be executed only once.
		TaskSubmitTask task = new TaskSubmitTask(para, url);
		task.execute();
	}

	/**
	 * An inner, non-static class, so doInBackground can write the outer instance's reCode.
	 */
	class TaskSubmitTask extends
			AsyncTask<Void, Void, ArrayList<HashMap<String, String>>> {

		private ArrayList<NameValuePair> para;
		private String url;

		TaskSubmitTask(ArrayList<NameValuePair> para, String url) {
			this.para = para;
			this.url = url;
		}

		@Override
		protected ArrayList<HashMap<String, String>> doInBackground(
				Void... params) {
			// 解析返回内容中 "result" 数组的每一项
			if (httpUtils == null) {
				httpUtils = new HttpUtils();
			}
			String resultCode = httpUtils.httpPostList(url, para);
			TaskSubmitUtil.this.reCode = resultCode;
			Log.i(TAG, "TaskSubmitTask===resultCode===" + resultCode);
			ArrayList<HashMap<String, String>> columnList = new ArrayList<HashMap<String, String>>();
			try {
				// A blank reply or the literal text "null" skips parsing and returns an empty
				// list. Example: {"result":[{"score":"5","srname":"分享"}]} yields one map {score=5,
				// srname=分享}.
				if (!StringUtils.isBlank(reCode) && !reCode.equals("null")) {
					JSONObject jsonObj = new JSONObject(reCode);
					HashMap<String, String> columnsMap = new HashMap<String, String>();
					Iterator<?> iter = jsonObj.keys();
					while (iter.hasNext()) {
						String key = iter.next().toString();
						// Each top-level value becomes its toString text, so the "result" array
						// arrives as JSON text and is parsed again below.
						String value = jsonObj.get(key).toString();
						columnsMap.put(key, value);
					}

					if (columnsMap != null && columnsMap.size() > 0) {
						String result = columnsMap.get("result");

						if (result != null) {
							JSONArray docsList = new JSONArray(result);
							if (docsList != null && docsList.length() > 0) {
								int listSize = docsList.length();
								for (int i = 0; i < listSize; i++) {
									JSONObject itemObj = new JSONObject(docsList
											.get(i).toString());
									HashMap<String, String> itemMap = new HashMap<String, String>();
									Iterator<?> itemIter = itemObj.keys();
									while (itemIter.hasNext()) {
										String key = itemIter.next().toString();
										String value = itemObj.get(key)
												.toString();
										itemMap.put(key, value);
									}

									// Items with no keys are dropped from the returned list.
									if (itemMap.size() > 0) {
										columnList.add(itemMap);
									}
								}
							}
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

			return columnList;
		}

		@Override
		protected void onPostExecute(ArrayList<HashMap<String, String>> result) {
			// Runs on the main thread with the list from doInBackground and only logs each item's
			// score and srname.
			if (result != null && result.size() > 0) {
				int size = result.size();
				for (int i = 0; i < size; i++) {
					HashMap<String, String> thisMap = result.get(i);
					if (thisMap != null && thisMap.size() > 0) {
						String code = MapUtils.getString(thisMap, "score");
						String srname = MapUtils.getString(thisMap, "srname");
						Log.i(TAG, "code===" + code + ",srname===" + srname);
						if (!StringUtils.isBlank(code) && !code.equals("null") && !code.equals("-1")) {
						}
					}

				}
			}
		}

	}

	/**
	 * getUserId
	 * 
	 * @return 用户ID
	 */
	private String getUserId() {
		// Returns "" when there is no account; an exception from getUserId is printed and also
		// leaves "".
		String userID = "";
		Account account = Account.checkAccountInfo();
		if (account != null) {
			try {
				userID = account.getUserId();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		return userID;
	}
	
	/**
	 * A Handler built without a Looper argument binds to the Looper of the creating thread, so
	 * this object must be constructed on a thread that has one, such as the main thread. msg.obj
	 * is cast to the list shape that doInBackground builds. A score of "10" with srname "分享" shows
	 * "分享成功!奖励10交子"; a blank score, "null" or "-1" shows nothing.
	 */
	Handler handler = new Handler(){
		
		@Override
		public void handleMessage(Message msg) {
			Log.i(TAG,"Handler===reCode===" + reCode);
			if(msg != null){
				ArrayList<HashMap<String, String>> columnList = (ArrayList<HashMap<String, String>>) msg.obj;
				if (columnList != null && columnList.size() > 0) {
					int size = columnList.size();
					for (int i = 0; i < size; i++) {
						HashMap<String, String> thisMap = columnList.get(i);
						if (thisMap != null && thisMap.size() > 0) {
							String code = MapUtils.getString(thisMap, "score");
							String srname = MapUtils.getString(thisMap, "srname");
							Log.i(TAG, "code===" + code + ",srname===" + srname);
							if (!StringUtils.isBlank(code) && !code.equals("null") && !code.equals("-1")) {
								Toast.makeText(mContext, srname + "成功!奖励" + code + "交子", Toast.LENGTH_SHORT).show();
							}
						}
					}
				}
			}
			
		}
	};
	/**
	 * getDeviceType
	 */
	private String getDeviceType() {
		// Build.MODEL is the device's model string.
		String deviceType = "";
		deviceType = Build.MODEL;
		return deviceType;
	}

}
