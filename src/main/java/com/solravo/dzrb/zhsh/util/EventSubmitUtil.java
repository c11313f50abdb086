/*
 * Reports usage events to an analytics SDK and builds the parameters for recommendation requests.
 * These events are app start and close, article return, click, view, comment, share and favorite,
 * column clicks and recommendation display. The constructor must run first: it stores the
 * application statically, writes the device id onto it and configures the SDK's static fields
 * before creating the SDK object that every submit method uses. Each submit method logs, then
 * forwards the user id from getUserId (or "-1"), the column name, the file id and the "~"
 * separator. Recommendations are requested in three ways: as a URL appended to a caller's buffer,
 * as a name-value list, or directly from the SDK.
 */
package com.solravo.dzrb.zhsh.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.solravo.dzrb.zhsh.ReaderApplication;
import com.solravo.dzrb.zhsh.bean.Account;
import com.solravo.dzrb.zhsh.common.HttpUtils;
import com.founder.mobile.common.VerUpdateHelper;
import com.founder.sdk.DataAnalySdkInit;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class EventSubmitUtil {

    /**
     * Sent as bid in all recommendation requests. Article clicks carry it only when the click came
     * from a recommendation.
     */
    private static final String BID = "YOUR_BID";

    /**
     * Filled only by getLocation and not read by any method here.
     */
    private double longitude = 0;
    private double latitude = 0;
    /**
     * Used by EventSubmitTask to post the event parameters.
     */
    private static HttpUtils httpUtils;
    private TelephonyManager tm;
    /**
     * Static, so every instance shares the application, and each construction replaces it.
     */
    private static ReaderApplication app;
    DataAnalySdkInit dataanaly;

    private static final String TAG = "EventSubmitUtil";

    public static final String SEPARATOR = "~";

    public EventSubmitUtil(ReaderApplication app) {
        Log.i(TAG, "init");
        this.app = app;
        tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        String ANDROID_ID = Settings.System.getString(
                app.getContentResolver(), Settings.Secure.ANDROID_ID);
        // getRecommendURL and getRecommendPara read this device id back from the application.
        app.deviceId = ANDROID_ID;
        // The SDK is configured through static fields, set here ahead of creating the instance.
        DataAnalySdkInit.DataAnalyctx = app;
        DataAnalySdkInit.appid = "YOUR_APP_ID";
        DataAnalySdkInit.timespan = "5000";
        dataanaly = new DataAnalySdkInit();
    }

    /**
     * 提交应用初始化的统计数据
     */
    public void submitAppInitEvent() {
        Log.i(TAG, "提交应用初始化事件");
        Log.i(TAG, "osv:" + android.os.Build.VERSION.RELEASE);
        Log.i(TAG, "w:" + app.screenWidth);
        Log.i(TAG, "h:" + app.screenHeight);
        Log.i(TAG, "type:" + getDeviceType());
        Log.i(TAG, "devId:" + app.deviceId);
        PackageInfo packageInfo = VerUpdateHelper.getVersionCur(app);
        // The version name is passed for both version arguments.
        dataanaly.appinitDateAnaly(getUserId(), packageInfo.versionName, packageInfo.versionName);
    }

    /**
     * 提交退出终端应用的统计数据
     */
    public void submitAppCloseEvent() {
        Log.i(TAG, "提交应用 关闭 事件");
        dataanaly.appcloseDateAnaly(getUserId());
    }

    public void submitArticleReturnEvent(String fileId, String columnName) {
        Log.i(TAG, "返回事件=== " + columnName + " === " + fileId);
        dataanaly.articlereturnDateAnaly(getUserId(), columnName, fileId, SEPARATOR);
    }

    public void submitArticleClickEvent(String fileId, String columnName) {
        submitArticleClickEvent(fileId, columnName, false);
    }

    public void submitArticleClickEvent(String fileId, String columnName, boolean isRecommend) {
        Log.i(TAG, "文章点击事件=== " + columnName + " === " + fileId);
        // Chooses the recommendation field: "" for an ordinary click, BID when isRecommend is
        // true.
        String t = "";
        if (isRecommend) {
            t = BID;
        }
        dataanaly.articleclickDateAnaly(getUserId(), columnName, fileId, t, "testa", SEPARATOR);
    }

    /**
     * 文章浏览事件
     *
     * @param fileId
     * @param columnName
     */
    public void submitArticleViewEvent(String fileId, String columnName) {
        Log.i(TAG, "文章浏览事件：fileId：" + fileId + "columnName" + columnName);
        dataanaly.articleviewDateAnaly(getUserId(), columnName, fileId, SEPARATOR);
    }

    /**
     * 文章评论事件
     *
     * @param fileId
     * @param columnName
     */
    public void submitArticleCommentEvent(String fileId, String columnName) {
        Log.i(TAG, "文章评论事件：fileId：" + fileId + "columnName" + columnName);
        dataanaly.articlecommentDateAnaly(getUserId(), columnName, fileId, SEPARATOR);
    }

    //文章分享事件
    public void submitArticleShareEvent(String fileId, String columnName) {
        Log.i(TAG, "文章分享事件：fileId：" + fileId + "columnName" + columnName);
        dataanaly.shareDateAnaly(getUserId(), columnName, fileId, SEPARATOR);
    }

    /**
     * 文章收藏事件
     *
     * @param fileId
     * @param columnName
     */
    public void submitArticleFavoriteEvent(String fileId, String columnName) {
        Log.i(TAG, "文章收藏事件：fileId：" + fileId + "columnName" + columnName);
        dataanaly.articlefavoriteDateAnaly(getUserId(), columnName, fileId, SEPARATOR);
    }

    /**
     * 栏目点击事件
     *
     * @param columnName
     */
    public void submitColumnClickEvent(String columnName) {
        Log.i(TAG, "栏目点击事件：" + columnName);
        dataanaly.columnclickDateAnaly(getUserId(), columnName, SEPARATOR);
    }


    public void submitRecShowEvent(String columnName, int count) {
        Log.i(TAG, "推荐展示事件：" + columnName);
        // count is sent as text, so 12 becomes "12". The aid argument is empty.
        dataanaly.reczsDateAnaly(getUserId(), columnName, "", BID, count + "", "testa", SEPARATOR, "false");
    }

    /**
     * Appends to the caller's buffer, which therefore changes and should hold only the base URL.
     * The column name is percent-encoded; the other values go in unencoded.
     * t makes each URL distinct.
     */
    public String getRecommendURL(StringBuffer urlSB, int columnID, String columnName) {
        // The column name is the only value percent-encoded, so a space becomes %20. Calling this
        // twice on the same buffer appends a second query string.
        urlSB.append("?siteId=").append(ReaderApplication.siteid).append("&appid=")
                .append(ReaderApplication.appID)
                .append("&dev=")
                .append(app.deviceId)
                .append("&t=")
                .append(System.currentTimeMillis())
                .append("&uid=")
                .append(getUserId())
                .append("&bid=")
                .append(BID)
                .append("&cname=")
                .append(Uri.encode(columnName))
                .append("&rule=")
                .append("")
                .append("&rule_view=")
                .append("true")
                .append("&param_view=")
                .append("true")
                .append("&attrs=")
                .append("aid,title")
                .append("&debug=")
                .append("false");
        return urlSB.toString();
    }

    public String getRecommendData(String columnName) {
        // Asks the SDK for up to "10" items with attributes aid and title and returns its string
        // unchanged. The result is also logged.
        String strrec = dataanaly.recDateAnaly(getUserId(), columnName, "", BID, "false", "false", "10", "", "aid,title", SEPARATOR, false);
        Log.i(TAG, "推荐数据：" + strrec);
        return strrec;
    }

    /**
     * Reads the current coordinates from the application's location helper into the two fields.
     */
    private void getLocation() {
        longitude = app.locationUtil.getLongitude();
        latitude = app.locationUtil.getLatitude();
    }

    private void addPara(ArrayList<NameValuePair> para, String key, String value) {
        String decodeValue = "";
        // A null value becomes "". If decoding fails, the value also stays "" rather than the raw
        // input. For example, "a%20b" becomes "a b", and "+" also turns into a space.
        if (value != null) {
            try {
                decodeValue = URLDecoder.decode(value, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        NameValuePair kv = new BasicNameValuePair(key, decodeValue);
        para.add(kv);
    }

    private void addPara(ArrayList<NameValuePair> para, String key, int value) {
        // The numeric overloads convert by string concatenation, so 5 becomes "5" and 1.5 becomes
        // "1.5".
        String strValue = value + "";
        NameValuePair kv = new BasicNameValuePair(key, strValue);
        para.add(kv);
    }

    private void addPara(ArrayList<NameValuePair> para, String key, long value) {
        String strValue = value + "";
        NameValuePair kv = new BasicNameValuePair(key, strValue);
        para.add(kv);
    }

    private void addPara(ArrayList<NameValuePair> para, String key, double value) {
        String strValue = value + "";
        NameValuePair kv = new BasicNameValuePair(key, strValue);
        para.add(kv);
    }

    public static String getNetType(Context context) {
        String netType = null;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

            // With no active network, getActiveNetworkInfo returns null. The resulting exception
            // is caught, so the method returns null. Otherwise it returns the lower-cased type
            // name, such as "wifi".
            netType = networkInfo.getTypeName();
            netType = netType.toLowerCase();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return netType;
    }

    /**
     * 获取推荐文章所需参数
     *
     * @param columnid
     * @param columnName
     * @param lastfileid
     * @param rowNumber
     * @param count
     * @return
     */
    public ArrayList<NameValuePair> getRecommendPara(int columnid,
                                                     String columnName, int lastfileid, int rowNumber, int count) {
        // Unlike getRecommendURL, cname is added here without encoding. row is fixed at "50", and
        // start carries rowNumber.
        ArrayList<NameValuePair> data = new ArrayList<NameValuePair>();

        data.add(new BasicNameValuePair("appid", DataAnalySdkInit.appid));
        data.add(new BasicNameValuePair("dev", app.deviceId));
        // t is the current time in milliseconds, so each request differs.
        data.add(new BasicNameValuePair("t", (System.currentTimeMillis() + "")));
        data.add(new BasicNameValuePair("uid", getUserId()));
        data.add(new BasicNameValuePair("aid", ""));
        data.add(new BasicNameValuePair("bid", BID));

        data.add(new BasicNameValuePair("columnId", columnid + ""));
        data.add(new BasicNameValuePair("cname", columnName));
        data.add(new BasicNameValuePair("separator", SEPARATOR));
        data.add(new BasicNameValuePair("rule", ""));
        data.add(new BasicNameValuePair("rule_view", "true"));
        data.add(new BasicNameValuePair("param_view", "true"));
        data.add(new BasicNameValuePair("row", "50"));
        data.add(new BasicNameValuePair("attrs", "aid,title"));
        data.add(new BasicNameValuePair("debug", "false"));
        data.add(new BasicNameValuePair("count", count + ""));
        data.add(new BasicNameValuePair("start", rowNumber + ""));

        return data;
    }

    private void submitEvent(final String url, final ArrayList<NameValuePair> para) {

        // execute runs doInBackground on a worker thread, so the HTTP post stays off the caller's
        // thread.
        EventSubmitTask task = new EventSubmitTask(para, url);
        task.execute();
    }


    class EventSubmitTask extends AsyncTask {

        private ArrayList<NameValuePair> para;
        private String url;

        EventSubmitTask(ArrayList<NameValuePair> para, String url) {
            this.para = para;
            this.url = url;
        }

        @Override
        protected Object doInBackground(Object... arg0) {

            String resultCode = httpUtils.httpPostList(url, para);
            // Only the exact reply "ok" counts as success. Any other reply, including null, yields
            // false.
            if ("ok".equals(resultCode)) {
                return true;
            } else {
                return false;
            }
        }
    }

    private String getDeviceType() {
        return Build.MODEL;
    }

    private String getUserId() {
        // Stays "-1" when there is no account or reading its user id throws.
        String id = "-1";
        Account acc = Account.checkAccountInfo();
        if (acc != null) {
            try {
                id = acc.getUserId();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return id;
    }

}
