/*
 * Builds analytics event requests for app start, app close, article and column actions, and sends
 * each one as a background HTTP POST. Each public submit method builds a fresh list of name/value
 * pairs and hands it to submitEvent along with a URL, and submitEvent starts one AsyncTask per
 * event. Most events carry the app id, device id, timestamp and user id, and their URL is an
 * action name appended to a server base URL read from the application object. The application
 * reference and the HttpUtils client are static, so constructing any instance replaces them for
 * all instances, and a constructor call must come before any submit.
 */
package com.solravo.dzrb.zhsh.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import com.solravo.dzrb.zhsh.ReaderApplication;
import com.solravo.dzrb.zhsh.bean.Account;
import com.solravo.dzrb.zhsh.common.HttpUtils;
import com.founder.mobile.common.VerUpdateHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 事件上传类
 * 
 */
public class EventSubmitUtilBak {
	/**
	 * Set by the constructor and shared by all instances; the submit methods read server URLs,
	 * device id, screen size and location from it.
	 */
	private static ReaderApplication app;
	private static final String TAG = "EventSubmitUtil";

	/**
	 * Client created with the two 10000 arguments passed to HttpUtils and used from the background
	 * thread of each EventSubmitTask.
	 */
	private static HttpUtils httpUtils;

	/**
	 * Filled by getLocation just before the appinit event is sent; no other event reads them, and
	 * they stay 0 until that first call.
	 */
	private double longitude = 0;
	private double latitude = 0;

	// 构造方法，进行初始化
	public EventSubmitUtilBak(ReaderApplication app) {
		this.app = app;
		httpUtils = new HttpUtils(10000, 10000);
	}
	
	//appinit,App初始化
	public void submitAppInitEvent(){
		String action="appinit";
		// The action name is concatenated directly, so eventSubmitServer must already end with the
		// separator the server expects.
		String url = app.eventSubmitServer + action;
		ArrayList<NameValuePair> para = new ArrayList<NameValuePair>();
		addPara(para, "appid", ReaderApplication.appID);  //应用id
		addPara(para, "dev", app.deviceId); //设备id
		addPara(para, "t", System.currentTimeMillis());  //当前时间
		addPara(para, "uid", getUserId());  //用户id
		addPara(para, "type", getDeviceType()); //设备类型
		addPara(para, "net", getNetType(app)); //网络类型
		// The mainClass and v pairs both carry this same versionName.
		PackageInfo info = VerUpdateHelper.getVersionCur(app);
		addPara(para, "mainClass", info.versionName); //主程序版本
		addPara(para, "v", info.versionName); //应用程序版本
		// Must run before the lon/lat pairs are added, otherwise the fields still hold a previous
		// reading or 0.
		getLocation(); //获取定位信息
		addPara(para, "lon", longitude);  //经度
		addPara(para, "lat", latitude);   //纬度
		addPara(para, "h", app.screenHeight); //屏幕高度
		addPara(para, "w", app.screenWidth); //屏幕宽度
		addPara(para, "os", "Android");  //操作系统
		addPara(para, "osv", android.os.Build.VERSION.RELEASE);  //操作系统版本
		submitEvent(url, para);
	}
	
	//appclose,关闭APP
	public void submitAppCloseEvent(){
		String action="appclose";
		String url = app.eventSubmitServer + action;
		ArrayList<NameValuePair> para = new ArrayList<NameValuePair>();
		addPara(para, "appid", ReaderApplication.appID);  //应用id
		addPara(para, "dev", app.deviceId); //设备id
		addPara(para, "t", System.currentTimeMillis());  //当前时间
		addPara(para, "uid", getUserId());  //用户id
		submitEvent(url, para);
	}

	// articlereturn 用于表示用户返回时的事件
	public void submitArticleReturnEvent(String fileId, String columnName) {
		String action = "articlereturn";
		String url = app.eventSubmitServer + action;
		ArrayList<NameValuePair> para = new ArrayList<NameValuePair>();
		addPara(para, "appid", ReaderApplication.appID);  //应用id
		addPara(para, "dev", app.deviceId); //设备id
		addPara(para, "t", System.currentTimeMillis());  //当前时间
		addPara(para, "uid", getUserId());  //用户id
		addPara(para, "aid", fileId);  //文章编号
		addPara(para, "cname", columnName); //栏目id/栏目名称
		submitEvent(url, para);
	}

	// 文章点击事件，提交到发布服务器
	public void submitArticleClickEvent(String fileId, String type) {
		// Unlike the other events, this one goes to the publishing server with its own parameter
		// set and no timestamp or device id; the caller's type is passed through and eventType is
		// fixed at 0.
		String url = app.pubServer + "event";
		ArrayList<NameValuePair> para = new ArrayList<NameValuePair>();
		para.add(new BasicNameValuePair("id", fileId));
		para.add(new BasicNameValuePair("type", type));
		para.add(new BasicNameValuePair("eventType", "0"));
		submitEvent(url, para);
	}

	// articleview 表示用户查看文章时的事件。
	public void submitArticleViewEvent(String fileId, String columnName) {
		String action = "articleview";
		String url = app.eventSubmitServer + action;
		Log.i(TAG, "文章浏览事件===columnName：" + columnName);
		ArrayList<NameValuePair> para = new ArrayList<NameValuePair>();
		addPara(para, "appid", ReaderApplication.appID);  //应用id
		addPara(para, "dev", app.deviceId); //设备id
		addPara(para, "t", System.currentTimeMillis());  //当前时间
		addPara(para, "uid", getUserId());  //用户id
		addPara(para, "aid", fileId);  //文章编号
		addPara(para, "cname", columnName); //栏目id/栏目名称
		addPara(para, "rt", "testa");
		submitEvent(url, para);
	}

	// articlecomment 表示用户对文章进行评论时的事件。
	public void submitArticleCommentEvent(String fileId, String columnName) {
		String action = "articlecomment";
		String url = app.eventSubmitServer + action;
		Log.i(TAG, "文章评论事件===columnName：" + columnName);
		ArrayList<NameValuePair> para = new ArrayList<NameValuePair>();
		addPara(para, "appid", ReaderApplication.appID);  //应用id
		addPara(para, "dev", app.deviceId); //设备id
		addPara(para, "t", System.currentTimeMillis());  //当前时间
		addPara(para, "uid", getUserId());  //用户id
		addPara(para, "aid", fileId);  //文章编号
		addPara(para, "cname", columnName); //栏目id/栏目名称
		submitEvent(url, para);
	}

	// articleshare 表示用户分享文章时的事件。
	public void submitArticleShareEvent(String fileId, String columnName) {
		// Posts to the generic event endpoint with type 0 and eventType 2 rather than to an
		// articleshare action, identifying the sender by user id, device id and site id.
		String url = app.eventSubmitServer + "event";
		ArrayList<NameValuePair> para = new ArrayList<NameValuePair>();
		para.add(new BasicNameValuePair("id", fileId)); 
		para.add(new BasicNameValuePair("type", "0")); 
		para.add(new BasicNameValuePair("eventType", "2")); 
		String userID = getUserId();
		para.add(new BasicNameValuePair("userID", userID)); 
		String userOtherID = app.deviceId;
		para.add(new BasicNameValuePair("userOtherID", userOtherID)); 
		String siteID = String.valueOf(ReaderApplication.siteid);
		para.add(new BasicNameValuePair("siteID", siteID)); 
		submitEvent(url, para);
	}

	// articlefavorite 表示用户收藏文章时的事件。
	public void submitArticleFavoriteEvent(String fileId, String columnName) {
		String action = "articlefavorite";
		String url = app.eventSubmitServer + action;
		Log.i(TAG, "文章收藏事件===columnName：" + columnName);
		ArrayList<NameValuePair> para = new ArrayList<NameValuePair>();
		addPara(para, "appid", ReaderApplication.appID);
		addPara(para, "dev", app.deviceId);
		addPara(para, "t", System.currentTimeMillis());
		addPara(para, "uid", getUserId());
		addPara(para, "aid", fileId);
		addPara(para, "cname", columnName);
		submitEvent(url, para);
	}

	// columnclick 表示用户点击栏目时发送的事件
	public void submitColumnClickEvent(String columnName) {
		String action = "columnclick";
		String url = app.eventSubmitServer + action;
		Log.i(TAG, "栏目点击事件===columnName：" + columnName);
		ArrayList<NameValuePair> para = new ArrayList<NameValuePair>();
		addPara(para, "appid", ReaderApplication.appID);  //应用id
		addPara(para, "dev", app.deviceId); //设备id
		addPara(para, "t", System.currentTimeMillis());  //当前时间
		addPara(para, "uid", getUserId());  //用户id
		addPara(para, "cname", columnName);  //栏目名称
		submitEvent(url, para);
	}

	/**
	 * Appends to the caller's buffer and also returns it as a string. Reusing one buffer adds a
	 * second "?" section. columnName is appended percent-encoded.
	 */
	public String getRecommendURL(StringBuffer urlSB, int columnID,
			String columnName) {
		// Only cname goes through Uri.encode; every other value is appended unchanged.
		urlSB.append("?").append("siteId=").append(ReaderApplication.siteid)
				.append("&appid=").append(ReaderApplication.appID) // 应用id
				.append("&dev=").append(app.deviceId) // 设备id
				.append("&t=").append(System.currentTimeMillis()) // 当前时间
				.append("&uid=").append(getUserId()) // 用户id
				.append("&bid=").append("YOUR_RECOMMEND_BID") // 用于返回合适的策略
				.append("&cname=").append(Uri.encode(columnName)) // 栏目id/栏目名称
				.append("&rule=").append("") 
				// 规则id
				.append("&rule_view=").append("true") 
				// 规则展示
				.append("&param_view=").append("true") 
				// 规则参数展示
				.append("&attrs=").append("aid,title") 
				// 返回参数
				.append("&debug=").append("false") 
				// debug回显参数
				;
		return urlSB.toString();
	}

	/**
	 * Copies the current coordinates from the application's location helper into the instance
	 * fields that submitAppInitEvent reads.
	 */
	private void getLocation() {
		longitude = app.locationUtil.getLongitude();
		latitude = app.locationUtil.getLatitude();
	}

	/**
	 * Null becomes an empty value, and any other string is URL-decoded as UTF-8, so a%20b is sent
	 * as a b. If decoding throws IllegalArgumentException on a malformed escape, the undecoded
	 * string is kept, while an unsupported-encoding failure sends an empty value.
	 */
	private void addPara(ArrayList<NameValuePair> para, String key, String value) {
		if (value == null)
			value = "";
		else {
			try {
				value = URLDecoder.decode(value, "utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				value = "";
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
		}
		BasicNameValuePair para2 = new BasicNameValuePair(key, value);
		para.add(para2);
	}

	/**
	 * Numeric values are converted by string concatenation and never URL-decoded, unlike the
	 * String overload.
	 */
	private void addPara(ArrayList<NameValuePair> para, String key, int value) {
		String valueStr = value + "";
		BasicNameValuePair para2 = new BasicNameValuePair(key, valueStr);
		para.add(para2);
	}

	private void addPara(ArrayList<NameValuePair> para, String key, long value) {
		String valueStr = value + "";
		BasicNameValuePair para2 = new BasicNameValuePair(key, valueStr);
		para.add(para2);
	}

	/**
	 * A double is sent in Java's default form, so a coordinate still at 0 goes out as 0.0.
	 */
	private void addPara(ArrayList<NameValuePair> para, String key, double value) {
		String valueStr = value + "";
		BasicNameValuePair para2 = new BasicNameValuePair(key, valueStr);
		para.add(para2);
	}
	
	/**
     * 获取当前正在使用的网络类型
     *
     * @return WIFI网络:wifi, 移动网络：特指2g、3g和4g等情况，这里没有细分（包括联通、移动和电信）
     */
    public static String getNetType(Context mContext) {
        // Returns the active network's type name in lower case, such as wifi. When no network is
        // active, getActiveNetworkInfo returns null, the resulting exception is caught and null is
        // returned, which addPara then sends as an empty value.
        String netType = null;
        try {
            ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            netType = info.getTypeName().toLowerCase();  //小写字母
        } catch (Exception e) {
            e.printStackTrace();
        }
        return netType;
    }
	
	// 提交事件
	private void submitEvent(String url, ArrayList<NameValuePair> para) {
		// A new task is needed per event because an AsyncTask instance can be executed only once;
		// the request runs off the calling thread, so the submit methods return at once.
		EventSubmitTask task = new EventSubmitTask(para, url);
		task.execute();
	}

	/**
	 * Posts the pairs to the URL on a background thread and counts success only when the response
	 * body equals the string true; with no onPostExecute, that result is not passed back to the
	 * caller.
	 */
	class EventSubmitTask extends AsyncTask<Object, String, Boolean> {
		private ArrayList<NameValuePair> para;
		private String url;

		EventSubmitTask(ArrayList<NameValuePair> para, String url) {
			this.para = para;
			this.url = url;
		}

		@Override
		protected Boolean doInBackground(Object... arg0) {
			String resultCode = httpUtils.httpPostList(url, para);

			boolean isSuccess;
			if ("true".equals(resultCode))
				isSuccess = true;
			else
				isSuccess = false;
			return isSuccess;
		}

	}
	
	//获取设备类型
    private String getDeviceType(){
    	return android.os.Build.MODEL;
    }
	
	/**
	 * 获取用户ID
	 * 
	 * @return
	 */
	private String getUserId() {
		// Stays -1 when checkAccountInfo finds no account or reading its id throws, so events from
		// anonymous users still carry a uid.
		String userID = "-1";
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

}
