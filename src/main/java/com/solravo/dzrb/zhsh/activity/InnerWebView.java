/*
 * Shows a web page inside the app, builds its URL from launch extras, device data and the
 * signed-in account, and offers a share sheet and a "dznative" script bridge. onCreate reads
 * extras (partly through getIntentData), fills device fields with initPhoneData, may send vote
 * pages to login, then creates and configures the WebView and loads one of three URL forms. When
 * page progress reaches 100, a view event is submitted and getContentAudios reads the cached
 * article file to fill contentText. The share fields set in getIntentData are read later by
 * AlertClickListener, and onDestroy reports the return event and tears the WebView down.
 */
package com.solravo.dzrb.zhsh.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.email.Email;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.tencent.weibo.TencentWeibo;

import com.solravo.dzrb.zhsh.BaseActivity;
import com.solravo.dzrb.zhsh.R;
import com.solravo.dzrb.zhsh.ReaderApplication;
import com.solravo.dzrb.zhsh.bean.Account;
import com.solravo.dzrb.zhsh.common.FileUtils;
import com.solravo.dzrb.zhsh.common.ReaderHelper;
import com.solravo.dzrb.zhsh.common.SplashUtils;
import com.solravo.dzrb.zhsh.sideshow.ServiceWebViewActivity;
import com.solravo.dzrb.zhsh.util.EventSubmitUtil;
import com.solravo.dzrb.zhsh.util.EventSubmitUtilBak;
import com.solravo.dzrb.zhsh.util.NetworkUtils;
import com.solravo.dzrb.zhsh.view.NfProgressBar;
import com.founder.mobile.common.StringUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Activity that owns one WebView created in onCreate; other members below read the webView, url
 * and share fields that onCreate and getIntentData fill in.
 */
public class InnerWebView extends BaseActivity {
    private String TAG = "InnerWebView";
    WebView webView;NfProgressBar webProgressBar;
    String url ="";private FrameLayout fl_web_view;
    /**
     * isScore and isInVitation choose which of the three URL forms onCreate loads; isFromGeTui
     * switches which extras getIntentData reads.
     */
    private boolean isScore, isInVitation, isFromGeTui = false;
    private View backBtn, bottombar;
    private ImageView exit;
    private String title;private TextView webViewTitle;private String imageUrl;private String contentText;
    private ImageView shareTV;
    /**
     * theNewsID drives the view and return events and the local article file lookup, while
     * theFileId feeds the click event and the share links.
     */
    private int theNewsID, thisParentColumnId, theFileId;
    private String thisParentColumnName, theShareUrl, theTitle, fullNodeName;
    private Activity instance;
    private TelephonyManager tm;
    private String deviceId;
    @Override
    @SuppressLint({"NewApi", "SetJavaScriptEnabled"})
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.inner_web_view);
        instance = this;
        mContext = this;
        readApp = (ReaderApplication) getApplication();
        // Registers this activity in the application's activity list before any early finish can
        // happen.
        readApp.addActivity(instance);
        // tm must be set here because initPhoneData reads the device id from it on the next call.
        tm = (TelephonyManager) instance.getSystemService(TELEPHONY_SERVICE);
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Runs before any URL is built, since the query parameters appended below come from the
        // fields it fills.
        initPhoneData();
        TelephonyManager telephonyManager = (TelephonyManager) this
                .getSystemService(Context.TELEPHONY_SERVICE);
        deviceId = telephonyManager.getDeviceId();
        Intent intent = getIntent();
        // getExtras() is used without a null check, so every launch must carry an extras bundle.
        isScore = intent.getExtras().getBoolean("isScore", false);
        url = intent.getExtras().getString("URL");
        isInVitation = intent.getExtras().getBoolean("isInVitation", false);
        title = intent.getExtras().getString("title");
        theNewsID = intent.getExtras().getInt("theNewsID");
        thisParentColumnId = intent.getExtras().getInt("thisParentColumnId");
        thisParentColumnName = intent.getExtras().getString("thisParentColumnName");
        // Called after "URL" is read because, for push launches, it overwrites url with the
        // "linkurl" extra.
        getIntentData();
        // Vote pages end with a user id: taken from the "uid" extra, or from the account when the
        // page's vType is 0.
        if (url.contains("/amucsite/vote/vote.html?")) {// 投票
            String uid = intent.getExtras().getString("uid");
            if (!StringUtils.isBlank(uid)) {
                url = url + uid;
            } else {// 未传入uid时：vType=0 需要登录后追加用户id
                // Without "&uid" after vType, the rest of the URL is taken.
                int vTypeStart = url.lastIndexOf("vType=") + "vType=".length();
                int vTypeEnd = url.lastIndexOf("&uid");
                // Example: "...vote.html?id=5&vType=0" has no "&uid", so the end falls back to
                // url.length() and urlvType is "0"; "...&vType=1&uid=" gives "1".
                String urlvType = url.substring(vTypeStart, vTypeEnd >= vTypeStart ? vTypeEnd : url.length());
                if (urlvType != null && urlvType.equals("0")) {
                    // Only vType 0 needs a user: a visitor who is not signed in is sent to login
                    // and this screen closes.
                    if (!ReaderApplication.isLogin) {
                        Toast.makeText(mContext, "请登录后再进行投票", Toast.LENGTH_SHORT).show();
                        Intent intent1 = new Intent(this, NewLoginActivity.class);
                        startActivity(intent1);
                        this.finish();
                        // Returning here leaves webView null, which onDestroy checks for.
                        return;
                    } else {
                        Account account = Account.checkAccountInfo();
                        uid = account.getUserId();
                        // The signed-in account's user id is appended straight onto the URL, which
                        // is expected to end in "uid=".
                        url = url + uid;
                    }

                }

            }
        }
        fl_web_view = ((FrameLayout) findViewById(R.id.fl_web_view));
        // The WebView is created in code and added to the container, so onDestroy can remove and
        // destroy it.
        webView = new WebView(InnerWebView.this);
        fl_web_view.addView(webView);
        Log.i(TAG, TAG + "-onCreate-webView.isHardwareAccelerated-" + webView.isHardwareAccelerated());
        webProgressBar = ((NfProgressBar) this.findViewById(R.id.outwebview_bar_progress_view));
        webViewTitle = ((TextView) findViewById(R.id.web_view_title));
        webViewTitle.setText(title);
        shareTV = ((ImageView) findViewById(R.id.tv_share));
        webProgressBar.setVisibility(View.VISIBLE);
        // The extra is a string, and only the exact text "false" hides the bottom bar.
        String hasBottomBar = intent.getExtras().getString("bottomBar");// false
        // 不需要底部
        if (hasBottomBar != null && hasBottomBar.equals("false")) {
            bottombar = findViewById(R.id.web_view_bottombar);
            bottombar.setVisibility(View.GONE);
        }
        String isHasShare = intent.getExtras().getString("isHasShare");
        // Exactly one of the share icon and the title text is shown; the share icon is the default
        // when the extra is absent.
        if (isHasShare != null && isHasShare.equals("false")) {
            shareTV.setVisibility(View.GONE);
            webViewTitle.setVisibility(View.VISIBLE);
        } else {
            webViewTitle.setVisibility(View.GONE);
            shareTV.setVisibility(View.VISIBLE);
            shareTV.setOnClickListener(new AlertClickListener());
        }
        // Reports the article click with theFileId, already set by getIntentData.
        new EventSubmitUtilBak(readApp).submitArticleClickEvent(theFileId + "", "0");
        initWebBar();
        WebSettings webSettings = webView.getSettings();
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        if(SplashUtils.isAPI17()){
            // setMediaPlaybackRequiresUserGesture exists only from API 17, hence the guard.
            webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        }
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setLayoutAlgorithm(
                WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        // Page scripts reach the Dznative methods marked @JavascriptInterface as window.dznative.
        webView.addJavascriptInterface(new Dznative(mContext),"dznative");
        Log.i(TAG, TAG + "-url-:" + url);

        Account account = Account.checkAccountInfo();
        // uid is empty when no account is stored; the invitation branch reuses it as is.
        String uid = account != null ? "" + account.getUserId() : "";
        if (isScore)
            webView.loadUrl(" file:///android_asset/xjs1990mallnote.html");// 积分说明页面
        else if (isInVitation) {
            String name = "";
            if (account != null) {
                name = "" + account.getNickName();
                uid = "" + account.getUserId();
            }
            url = url + (url.contains("?") ? "&" : "?") + "uid=" + Uri.encode(uid) + "&deviceID=" + Uri.encode(deviceId) + "&name=" + Uri.encode(name);
            Log.i(TAG, "isInVitation===url===" + url);
            webView.loadUrl(url);
        } else {
            // Device parameters are appended without encoding; the separator is nothing after a
            // trailing "?", "&" after an inner "?", and "?" when there is none.
            if(url.contains("?")){
                if(url.endsWith("?")){
                    url = url +  "os="+os+"&dev="+dev+"&osv="+osv+
                            "&devClass="+devClass+"&net="+net+"&h="+screenHeight+
                            "&w="+screenWidth+"&v="+versionName+"&devType="+devType+"&uid="+uid;
                }else{
                    url = url + "&os="+os+"&dev="+dev+"&osv="+osv+
                            "&devClass="+devClass+"&net="+net+"&h="+screenHeight+
                            "&w="+screenWidth+"&v="+versionName+"&devType="+devType+"&uid="+uid;
                }
            }else{
                url = url + "?os="+os+"&dev="+dev+"&osv="+osv+
                        "&devClass="+devClass+"&net="+net+"&h="+screenHeight+
                        "&w="+screenWidth+"&v="+versionName+"&devType="+devType+"&uid="+uid;
            }
            webView.loadUrl(url);
        }
        webView.setWebViewClient(new HelloWebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int progress) {
                // This fires each time a load reaches 100, including reloads and in-page
                // navigation, so the view event and file read can repeat.
                if (progress == 100) {
                    readApp.eventSubmitUtil.submitArticleViewEvent(theNewsID + "",
                            fullNodeName);
                    webProgressBar.setVisibility(View.GONE);

                    // Refills contentText, which showShare later logs.
                    getContentAudios();
                } else {
                    webProgressBar.setVisibility(View.VISIBLE);
                }
            }
        });
        backBtn = findViewById(R.id.backBtn0);
        backBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title-bar back button walks WebView history first and closes the screen only
                // when no history is left.
                if (InnerWebView.this.webView.canGoBack()) {
                    InnerWebView.this.webView.goBack();
                } else {
                    finish();
                    overridePendingTransition(R.anim.slide_right_in,
                            R.anim.slide_right_out);
                }
            }
        });
        exit = (ImageView) this.findViewById(R.id.closeBtn);
        exit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The close button leaves at once, whatever history the WebView has.
                finish();
                overridePendingTransition(R.anim.slide_right_in,
                        R.anim.slide_right_out);
            }
        });



    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns true only when the back key was used for WebView history; closing, or any other
        // key, returns false without calling super.
        boolean flag = false;
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            flag = true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK && !webView.canGoBack()) {
            finish();
            overridePendingTransition(R.anim.slide_right_in,
                    R.anim.slide_right_out);
        }
        return flag;
    }

    /**
     * .apk links go to the system through ACTION_VIEW, http and https links load in this same
     * WebView, and any other scheme is swallowed because true is always returned.
     */
    private class HelloWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.i(TAG, TAG + "-shouldOverrideUrlLoading-url-" + url);
            if (url.endsWith(".apk")) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                instance.startActivity(intent);
            } else if (url.startsWith("http://") || url.startsWith("https://")) {
                webView.loadUrl(url);
            }
            return true;

        }

        @Override
        public void onPageFinished(WebView view, String url) {
        }
    }

    /**
     * These values are filled once by initPhoneData and appended as query parameters in onCreate's
     * default branch.
     */
    private String dev=""; // 固定
    private String osv="";  // 固定
    private String devClass=""; // 固定
    private String os="Android"; // 固定
    private String screenHeight; // 固定
    private String screenWidth; // 固定
    private String versionName="";
    private String net=""; // 网络类型
    private String devType=""; // 型号

    /**
     * Needs tm and readApp, so onCreate must set both before calling it.
     */
    private void initPhoneData(){
        dev = tm.getDeviceId(); // 固定
        osv = Build.VERSION.RELEASE;  // 固定
        devClass = Build.MANUFACTURER; // 固定
        screenWidth = String.valueOf(readApp.screenWidth); // 固定
        screenHeight =  String.valueOf(readApp.screenHeight); // 固定
        // 获取手机型号
        devType = Build.MODEL;
        // 配置网络
        net = EventSubmitUtil.getNetType(mContext);
        // 获取当前版本号
        PackageManager pm = instance.getPackageManager();
        try {
            PackageInfo pi = pm.getPackageInfo(instance.getPackageName(), 0);
            // versionName stays "" if the package lookup fails.
            versionName = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        Log.i(TAG, "initPhoneData: dev:"+dev+",osv:"+osv+",devClass:,net:"+net+devClass+",w:"+screenWidth+",h:"+screenHeight+",v:"+versionName+",devType:"+devType);
    }

    /**
     * Copies share and event data from the launch extras into fields; onCreate must read
     * thisParentColumnName before this runs.
     */
    private void getIntentData() {
        Bundle bundle = getIntent().getExtras();

        // getui
        isFromGeTui = bundle.getBoolean("isFromGeTui");

        // Push launches reuse "theNewsID" as the file id and take "linkurl" as both the page URL
        // and the share URL.
        if (isFromGeTui) {
            theFileId = bundle.getInt("theNewsID");
            theTitle = bundle.getString("getui_title");
            theShareUrl = bundle.getString("linkurl");
            url = bundle.getString("linkurl");
            Log.i(TAG, TAG + theFileId + theTitle + theShareUrl + url);
        } else {
            theFileId = bundle.getInt("fileId");
            theTitle = bundle.getString("title");
            theShareUrl = bundle.getString("shareUrl");
        }
        imageUrl = bundle.getString("imageUrl");
        String fullNodeName = bundle.getString("fullNodeName");
        // A blank fullNodeName extra falls back to the parent column name for events.
        if (!StringUtils.isBlank(fullNodeName)) {
            this.fullNodeName = fullNodeName;
        } else {
            this.fullNodeName = thisParentColumnName;
        }
        Log.i(TAG, TAG + "-InnerWebView-getIntentData-theFileId:" + theFileId);


    }

    /**
     * Wires the bottom bar's back, refresh and forward buttons to the WebView.
     */
    private void initWebBar() {
        // 返回
        this.findViewById(R.id.imageButton_web_back).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (webView != null) {
                            webView.goBack();
                        }
                    }
                });
        // 刷新
        this.findViewById(R.id.imageButton_web_refresh).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (webView != null) {
                            webView.reload();
                        }
                    }
                });
        // 前进
        this.findViewById(R.id.imageButton_web_forward).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (webView != null) {
                            webView.goForward();
                        }
                    }
                });
    }


    /**
     * 从本地存储的文章文件中读取音频和正文首句
     */
    private void getContentAudios() {
        // Looks up the cached article as file fileName under "FounderReader/<columnId>" in the
        // configured storage place.
        String fileName = ReaderHelper.getNewsFileName(this.thisParentColumnId, Integer.valueOf(this.theNewsID));
        String folderName = "FounderReader" + File.separator
                + thisParentColumnId;
        File file_content = FileUtils.getFile(mContext, folderName, fileName,
                FileUtils.getStorePlace());
        // With no cached file nothing changes, and contentText keeps its previous value.
        if ((file_content == null) || (!file_content.exists())) {
            return;
        } else {
            String stemp = FileUtils.readJS(file_content);
            Map<String, Object> map = new HashMap<String, Object>();
            JSONArray jsonArray = new JSONArray();
            if (!StringUtils.isBlank(stemp)) {
                try {
                    JSONObject jsonObj = new JSONObject(stemp);
                    map.put("audios", jsonObj.opt("audios"));
                    jsonObj.put("isAttention", true);
                    jsonObj.optString("discussClosed");
                    contentText = jsonObj.optString("content");
                    // Strips HTML tags, then keeps text up to and including the first "。";
                    // "<p>今天下雨。明天晴。</p>" becomes "今天下雨。".
                    contentText = contentText.replaceAll("</?[^<]+>", "");
                    // With no "。", indexOf gives -1, so the end index is 0 and contentText becomes
                    // "".
                    contentText = contentText.substring(0,contentText.indexOf("。")+1);
                } catch (Exception e) {
                    // A parse failure leaves contentText as it was before the failing step.
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-enables the share icon, which onClick disables so a second tap can't open another
        // sheet while the first is up.
        shareTV.setClickable(true);
        // Passes lifecycle pauses and resumes on to the WebView, alongside onPause.
        webView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        webView.onPause();
    }

    protected void onDestroy() {
        super.onDestroy();
        // The return event is sent even when onCreate ended early for a vote login.
        readApp.eventSubmitUtil.submitArticleReturnEvent(theNewsID + "",
                fullNodeName);
        if (webView == null) {// 投票页未登录时 onCreate 已提前结束
            return;
        }

        // The teardown clears the cache and history, removes the views, and then destroys the
        // WebView last.
        webView.destroyDrawingCache();
        webView.clearCache(true);
        webView.clearHistory();
        webView.removeAllViews();
        webView.destroy();
        System.gc();
    }

    /**
     * 供页面脚本以 dznative 调用的接口
     */
    private class Dznative {
        /**
         * Each bridge method passes its work as a Runnable to NetworkUtils.runForOwnPage with this
         * activity and the WebView, rather than acting on the calling thread.
         */
        private Context context;

        public Dznative(Context context) {
            this.context = context;
        }


        // 打开新窗口
        @JavascriptInterface
        public void openNewWindow(final String title, final String url) {
            // Opens ServiceWebViewActivity with lowercase "title" and "url" extras, unlike the
            // "URL" key this activity reads.
            NetworkUtils.runForOwnPage(InnerWebView.this, webView, new Runnable() {
                @Override
                public void run() {
                    Log.i(TAG, "openNewWindow: title:"+title+",url:"+url);
                    Intent tent = new Intent(InnerWebView.this, ServiceWebViewActivity.class);
                    Bundle b = new Bundle();
                    b.putString("title",title);
                    b.putString("url",url);
                    tent.putExtras(b);
                    startActivity(tent);
                }
            });
        }

        @JavascriptInterface
        public void goForward(final String url) {
            // Loads the given URL in this same WebView; a blank URL is ignored.
            NetworkUtils.runForOwnPage(InnerWebView.this, webView, new Runnable() {
                @Override
                public void run() {
                    if(!StringUtils.isBlank(url)){
                        webView.loadUrl(url);
                    }
                }
            });
        }

        @JavascriptInterface
        public void closeWindow() {
            NetworkUtils.runForOwnPage(InnerWebView.this, webView, new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            });
        }

        @JavascriptInterface
        public void login() {
            // Opens the login screen but leaves this page open beneath it.
            NetworkUtils.runForOwnPage(InnerWebView.this, webView, new Runnable() {
                @Override
                public void run() {
                    // 跳转登录
                    Intent intent = new Intent(mContext, NewLoginActivity.class);
                    startActivity(intent);
                }
            });
        }

        // 后退x级页面
        @JavascriptInterface
        public void goBack(final int index) {
            // The sign is dropped, so goBack(-2) and goBack(2) both ask for two steps, and each
            // step is taken only while canGoBack reports history.
            NetworkUtils.runForOwnPage(InnerWebView.this, webView, new Runnable() {
                @Override
                public void run() {
                    // 判断绝对值
                    int absIndex = Math.abs(index);
                    for (int i = 0; i < absIndex; i++) {
                        if (webView.canGoBack()){
                            webView.goBack();
                        }
                    }
                }
            });
        }
    }

    /**
     * Click handler for the share icon; it opens the share sheet on systems reporting at least
     * 3.9.
     */
    class AlertClickListener implements OnClickListener {
        private String shareText;

        @Override
        public void onClick(View v) {
            String strVer = android.os.Build.VERSION.RELEASE;
            // Cuts the release at its second dot: "4.4.2" becomes "4.4" (4.4), "5.1" and "10" stay
            // whole, and "10" parses to 10.0.
            int nIndex = strVer.indexOf('.', strVer.indexOf('.') + 1);
            if (-1 != nIndex) {
                strVer = strVer.substring(0, nIndex);
            }
            double dVer = Double.parseDouble(strVer);
            if (dVer < 3.9) {
                Toast.makeText(
                        InnerWebView.this.getApplicationContext(),
                        "此功能支持andriod4.0以上系统，请升级系统版本。"
                        , 3000).show();
            } else {
                showShare(false, null);
                // Disabled until onResume, so repeated taps don't stack share sheets.
                v.setClickable(false);
            }
        }

        /**
         * 使用OnekeyShare配合分享
         *
         * @param platform the platform name which is one of ShareSDK.getPlatformList()
         *                 .
         */
        @SuppressLint("NewApi")
        private void showShare(boolean silent, String platform) {
            // Example: shareJumpUrl J, file id 42 and share URL u give "J?id=42&url=u"; mShareUrl
            // puts the title and a line break before the same link.
            String mContentUrl= readApp.shareJumpUrl + "?id=" +theFileId + "&url="+ theShareUrl;
            String mShareUrl=theTitle + " \n" + readApp.shareJumpUrl +"?id=" +theFileId + "&url="+ theShareUrl;
            OnekeyShare oks = new OnekeyShare();
            oks.setTitle(theTitle);
            // Tencent Weibo is hidden from the platform list.
            oks.addHiddenPlatform(TencentWeibo.NAME);
            Bitmap logo = BitmapFactory.decodeResource(getResources(), R.drawable.logo_share_copylink);
            String label = getResources().getString(R.string.logo_share_copylink);

            // 复制链接
            View.OnClickListener listener = new View.OnClickListener() {
                @SuppressLint("NewApi")
                public void onClick(View v) {
                    String displayTest=mShareUrl;
                    ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText(mContext.getString(R.string.app_name_plus), displayTest);
                    cmb.setPrimaryClip(clip);
                    Toast.makeText(mContext,"所选内容已成功复制到剪贴板",Toast.LENGTH_SHORT).show();
                }
            };
            oks.setCustomerLogo(logo, logo, label, listener);
            oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
                @Override
                public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                    Log.i(TAG, "Share Platform:" + platform.getName());
                    Log.i(TAG, "ShareParams:" + paramsToShare);
                    Log.i(TAG, "ShareCallBack");
                    if (ShortMessage.NAME.equals(platform.getName())) {
                        paramsToShare.setImageUrl(null);
                    } else if (Email.NAME.equals(platform.getName())) {
                        paramsToShare.setImageUrl(null);
                    }
                    // 是否多加url地址
                    if (needTextUrl(platform.getName())) {
                        // weibo 特殊处理
                        if (SinaWeibo.NAME.equals(platform.getName())){
                            paramsToShare.setText(paramsToShare.getText() + theShareUrl);
                        } else {
                            String s = theTitle + " \n" + readApp.shareJumpUrl +theShareUrl + "\n";
                            paramsToShare.setText(mShareUrl);
                        }
                    }
                }

                private boolean needTextUrl(String name) {
                    return !"Wechat".equals(name)
                            && !"WechatMoments".equals(name)
                            && !QQ.NAME.equals(name)
                            && !QZone.NAME.equals(name);
                }
            });
            shareText = getString(R.string.app_name_plus);
            Log.i(TAG, TAG + "-showShare-contentText:" + contentText);
            Log.i(TAG, TAG + "-showShare-mShareUrl:" + mShareUrl);
            Log.i(TAG, TAG + "-showShare-mContentUrl:" + mContentUrl);
            // The body text is the title, while the title link and page link both use the jump
            // URL.
            oks.setText(theTitle);
            oks.setTitleUrl(mContentUrl);
            // A fixed remote icon stands in when no imageUrl extra was given.
            if(!StringUtils.isBlank(imageUrl)){
                oks.setImageUrl(imageUrl);
            }  else{
                oks.setImageUrl("http://images.example/icon.png");
            }

            oks.setUrl(mContentUrl);
            oks.setSilent(silent);
            if (platform != null) {
                oks.setPlatform(platform);
            }
            // The share callback gets the news id and node name, matching the events above.
            oks.setCallback(new OneKeyShareCallback(theNewsID + "", fullNodeName));
            oks.show(instance);
        }

        /**
         * 设置本地分享图片
         *
         * @param oks
         */
        private void setLocalImageShare(OnekeyShare oks) {
            // 默认为本地
            String folderName = "FounderReader" + File.separator;
            // The logo file is named from the site id and written once; later calls reuse the
            // existing file.
            String fileName = ReaderApplication.siteid + "_nflogo";
            try {
                File f = FileUtils.getFile(instance, folderName, fileName,
                        FileUtils.STORE_PLACE_PHONE);

                if (!f.exists()) {
                    Bitmap bmp = BitmapFactory.decodeResource(getResources(),
                            R.drawable.share_logo);
                    FileOutputStream out = new FileOutputStream(f);
                    // The bundled share_logo is written as JPEG at quality 70 the first time, and
                    // its path is then given to the share sheet.
                    bmp.compress(Bitmap.CompressFormat.JPEG, 70, out);
                    out.flush();
                }
                oks.setImagePath(f.getAbsolutePath());// 设置分享图片路径
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

}
