/*
 * Hosts one news-column fragment under a title bar and, when the launch came from the subscription
 * flow with a column, lets the user subscribe to or unsubscribe from that column. onCreate reads
 * the launch extras and the account and device identifiers, builds the header in initView, then
 * adds the fragment if it is not already present. A click on either icon starts an AsyncTask that
 * posts a form, built by the matching parameter method, to the column server. On a "true" success
 * value the task swaps the icons and updates the application-wide subscribed-column list, which
 * initView also reads to pick the starting icon.
 */
package com.solravo.dzrb.zhsh.sideshow;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.solravo.dzrb.zhsh.BaseFragmentActivity;
import com.solravo.dzrb.zhsh.R;
import com.solravo.dzrb.zhsh.ReaderApplication;
import com.solravo.dzrb.zhsh.bean.Account;
import com.solravo.dzrb.zhsh.bean.Column;
import com.solravo.dzrb.zhsh.common.HttpUtils;
import com.solravo.dzrb.zhsh.common.ToastUtils;
import com.solravo.dzrb.zhsh.util.YxyUtils;
import com.solravo.dzrb.zhsh.view.NfProgressBar;
import com.founder.mobile.common.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

@SuppressLint("NewApi")
public class SideNewsCurrentColumnActivity extends BaseFragmentActivity {
    private TextView titleText;
    private View backBotton;
    private String titleString;
    private String TAG = "SideNewsCurrentColumnActivity";
    /**
     * Read from the "isFromSubscribe" extra. The subscribe frame is shown only when this is true,
     * and initView hides it again if no column came with the intent.
     */
    private boolean isFromSubscribe;
    private ImageView addSubscribe;
    private ImageView cancelSubscribe;
    //要订阅或取消订阅的栏目
    private Column columnSubsribe;

    /**
     * These defaults ("-1" and empty) stay in place when Account.checkAccountInfo returns null, so
     * the subscribe form still sends them for a user who is not logged in.
     */
    private String userId = "-1";
    private String userName = "";
    private String phoneIMEI = "";
    private NfProgressBar progressBar;
    private boolean showBackBtn;
    private FrameLayout subscribe;

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readApp = (ReaderApplication) getApplication();
        // Registers this activity with the application object. instance, mContext and readApp are
        // not declared here, so they come from the base activity.
        readApp.addActivity(instance);

        // Every later read uses this bundle, so the launching intent must carry extras.
        Bundle intentBundle = getIntent().getExtras();
        showBackBtn = intentBundle.getBoolean("showBackBtn", false);

        isFromSubscribe = intentBundle.containsKey("isFromSubscribe") ? intentBundle
                .getBoolean("isFromSubscribe") : false;

        columnSubsribe = intentBundle.containsKey("column") ? (Column) intentBundle
                .getSerializable("column") : null;

        // The layout must be set before initView, whose findViewById calls would otherwise find no
        // views.
        setContentView(R.layout.side_news_current_column);

        Account account = Account.checkAccountInfo();
        if (account != null) {
            userId = account.getUserId();
            userName = account.getLoginName();
        }

        phoneIMEI = YxyUtils.getIMEI(mContext);

        // Falls back to the fixed default title when the launcher passes no column name.
        titleString = intentBundle.getString("theCurrentColumnName",
                "新闻资讯");
        initView();

        FragmentManager fm = getSupportFragmentManager();
        Fragment fragment = fm
                .findFragmentById(R.id.side_mainnews_fragment_container);
        // After a configuration change the fragment manager restores the existing fragment, so a
        // new one is added only on a fresh start and the container never holds two.
        if (fragment == null) {
            fragment = new SideNewsCurrentColumnFragment();
            // The fragment gets the whole launch bundle as its arguments, so it sees the same
            // extras as this activity.
            fragment.setArguments(intentBundle);
            ((SideNewsCurrentColumnFragment) fragment).setNeedLoad(true);
            fm.beginTransaction()
                    .add(R.id.side_mainnews_fragment_container, fragment)
                    .commit();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    private void initView() {
        titleText = (TextView) findViewById(R.id.side_mainnews_title);
        titleText.setText(titleString);
        backBotton = findViewById(R.id.side_mainnews_back);
        backBotton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // With showBackBtn the fragment, given the same extras, shows its own back button instead.
        if (showBackBtn)
            backBotton.setVisibility(View.GONE);

        progressBar = (NfProgressBar) findViewById(R.id.side_mainnews_right_progressbar);
        subscribe = (FrameLayout) findViewById(R.id.side_mainnews_subscribe);
        addSubscribe = (ImageView) findViewById(R.id.side_mainnews_right_add);
        cancelSubscribe = (ImageView) findViewById(R.id.side_mainnews_right_cancel);
        if (isFromSubscribe) {
            subscribe.setVisibility(View.VISIBLE);
        } else {
            subscribe.setVisibility(View.GONE);
        }
        if (columnSubsribe != null) {


            // Picks the starting icon by testing whether the shared subscribed list contains this
            // column; a null or empty list counts as not subscribed.
            if (readApp.subscribeColumn != null && readApp.subscribeColumn.size() > 0 && readApp.subscribeColumn.contains(columnSubsribe)) {

                addSubscribe.setVisibility(View.GONE);
                cancelSubscribe.setVisibility(View.VISIBLE);

            } else {
                addSubscribe.setVisibility(View.VISIBLE);
                cancelSubscribe.setVisibility(View.GONE);

            }
            addSubscribe.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both the add and cancel clicks set the application flag isSubscribe to true
                    // before the request starts.
                    readApp.isSubscribe = true;
                    // The progress bar is hidden again in onPostExecute on every result path.
                    progressBar.setVisibility(View.VISIBLE);
                      new submitSubscribeColumn(addSubscribe, cancelSubscribe)
                           .execute(columnSubsribe);
                }
            });
            cancelSubscribe.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    readApp.isSubscribe = true;
                    new cancelSubscribeColumn(addSubscribe, cancelSubscribe)
                            .execute(columnSubsribe);
                }
            });
        } else {
            subscribe.setVisibility(View.GONE);
        }
    }

    /**
     * Runs the subscribe request off the UI thread and applies its outcome to the two icons and to
     * readApp.subscribeColumn.
     */
    private class submitSubscribeColumn extends
            AsyncTask<Column, HashMap<String, String>, HashMap<String, String>> {
        ImageView add;
        ImageView cancel;
        Column tempColumn;

        public submitSubscribeColumn(ImageView add,
                                     ImageView cancel) {
            this.add = add;
            this.cancel = cancel;
        }

        @Override
        protected HashMap<String, String> doInBackground(Column... params) {
            // Keeps the column so that onPostExecute, which runs on the UI thread, knows which
            // column to add to the shared list.
            tempColumn = params[0];
            HttpUtils httpUtils = null;
            // The endpoint URL is columnServer with "topicSub" appended.
            String submitServer = readApp.columnServer + "topicSub";
            httpUtils = new HttpUtils();
            HashMap<String, String> result = httpUtils.httpPostForm(
                    submitServer, getSumbitSubscribeMap(params[0].getColumnID()));
            // The log line builds the parameter list a second time, so the location values it
            // prints are read afresh.
            Log.i(TAG, "doInBackground: submitServer:" + submitServer + ",订阅map:" + String.valueOf(getSumbitSubscribeMap(params[0].getColumnID())));
            Log.i(TAG, "doInBackground: result:" + result);
            return result;
        }

        @Override
        protected void onPostExecute(HashMap<String, String> result) {
            // A null result, an empty map or a missing "success" key shows the failure toast. A
            // present but non-"true" value changes nothing except hiding the progress bar. For
            // example, {"success":"true"} swaps the icons and appends the column, while
            // {"success":"false"} leaves the icons as they were.
            if (result != null && result.size() > 0) {
                if (result.containsKey("success")) {
                    String code = result.get("success");
                    if (!StringUtils.isBlank(code)) {
                        if ("true".equals(code)) {
                            ToastUtils.toastShow(mContext, "订阅成功");
                            add.setVisibility(View.GONE);
                            cancel.setVisibility(View.VISIBLE);
                            Log.i(TAG, "onPostExecute: tempColumn:" + tempColumn);
                            // Adds the column to the shared list so that initView shows the cancel
                            // icon the next time this column is opened.
                            readApp.subscribeColumn.add(tempColumn);
                            Log.i(TAG, "onPostExecute: readApp.subscribeColumn:" + readApp.subscribeColumn);
                        }
                    }
                } else {

                    ToastUtils.toastShow(mContext, "订阅失败");
                }
            } else {

                ToastUtils.toastShow(mContext, "订阅失败");
            }
           progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Mirrors submitSubscribeColumn but posts to the cancel endpoint, and on success removes the
     * column from the shared list.
     */
    private class cancelSubscribeColumn
            extends
            AsyncTask<Column, HashMap<String, String>, HashMap<String, String>> {

        ImageView add;
        ImageView cancel;
        Column tempColumn;

        public cancelSubscribeColumn(ImageView add,
                                     ImageView cancel) {
            this.add = add;
            this.cancel = cancel;
        }

        @Override
        protected HashMap<String, String> doInBackground(Column... params) {
            // Stored for onPostExecute, which removes this column from the shared list.
            tempColumn = params[0];
            HttpUtils httpUtils = null;
            // Same server base as the subscribe task, with "topicSubCancel" appended.
            String submitServer = readApp.columnServer + "topicSubCancel";
            httpUtils = new HttpUtils();
            HashMap<String, String> result = httpUtils.httpPostForm(
                    submitServer, getCancelSubscribeMap(params[0].getColumnID()));
            Log.i(TAG, "doInBackground: submitServer:" + submitServer + ",map:" + String.valueOf(getCancelSubscribeMap(params[0].getColumnID())));
            Log.i(TAG, "doInBackground: result:" + result);
            return result;
        }

        @Override
        protected void onPostExecute(HashMap<String, String> result) {
            // Same outcome rules as the subscribe task: only a "success" value of exactly "true"
            // swaps the icons back and updates the list.
            if (result != null && result.size() > 0) {
                if (result.containsKey("success")) {
                    String code = result.get("success");
                    if (!StringUtils.isBlank(code)) {
                        if ("true".equals(code)) {
                            ToastUtils.toastShow(mContext, "取消订阅成功");
                            add.setVisibility(View.VISIBLE);
                            cancel.setVisibility(View.GONE);
                            Log.i(TAG, "onPostExecute: tempColumn:" + tempColumn);
                            // Removal depends on how Column matches list entries, the same test
                            // initView uses when it checks membership with contains.
                            readApp.subscribeColumn.remove(tempColumn);
                            Log.i(TAG, "onPostExecute: readApp.subscribeColumn:" + readApp.subscribeColumn);

                        }
                    }
                } else {
                    ToastUtils.toastShow(mContext, "订阅失败");
                }
            } else {
                ToastUtils.toastShow(mContext, "订阅失败");
            }
            // Hidden on every path, including when the cancel click never showed the bar.
            progressBar.setVisibility(View.GONE);

        }
    }

    // 订阅栏目上传的参数
    private ArrayList<NameValuePair> getSumbitSubscribeMap(int columnId) {
        // Builds nine form pairs: siteID, id, type "1", the current longitude, latitude and
        // location text, userID, userName and the device IMEI. For columnId 42 the id pair is
        // "42".
        ArrayList<NameValuePair> subsscribeInfo = new ArrayList<NameValuePair>();
        subsscribeInfo.add(new BasicNameValuePair("siteID", ""
                + ReaderApplication.siteid));
        subsscribeInfo.add(new BasicNameValuePair("id", "" + columnId));// 当前Column的columnId
        subsscribeInfo.add(new BasicNameValuePair("type", "1"));
        subsscribeInfo.add(new BasicNameValuePair("longitude", String.valueOf(readApp.locationUtil.getLongitude())));
        subsscribeInfo.add(new BasicNameValuePair("latitude", String.valueOf(readApp.locationUtil.getLatitude())));
        subsscribeInfo.add(new BasicNameValuePair("location", String.valueOf(readApp.locationUtil.getLocationStr())));
        subsscribeInfo.add(new BasicNameValuePair("userID", userId));
        subsscribeInfo.add(new BasicNameValuePair("userName", userName));
        subsscribeInfo.add(new BasicNameValuePair("device", phoneIMEI));

        return subsscribeInfo;
    }

    // 定义取消订阅的Map
    private ArrayList<NameValuePair> getCancelSubscribeMap(int columnId) {
        // Sends only four pairs (siteID, id, type "1" and device) and omits the location and user
        // fields that the subscribe form carries.
        ArrayList<NameValuePair> cancelSubscribeInfo = new ArrayList<NameValuePair>();
        cancelSubscribeInfo.add(new BasicNameValuePair("siteID", ""
                + ReaderApplication.siteid));
        cancelSubscribeInfo.add(new BasicNameValuePair("id", columnId + ""));// 订阅的id
        cancelSubscribeInfo.add(new BasicNameValuePair("type", "1"));
        cancelSubscribeInfo.add(new BasicNameValuePair("device", phoneIMEI));

        return cancelSubscribeInfo;
    }

}
