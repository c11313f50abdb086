/*
 * Displays one event article in a WebView built at runtime. onCreate runs initView before
 * initParams, then loadUrl installs the WebView callbacks, and dealUrlLoad chooses between files
 * already on disk and starting NewsContentThread to fetch the article JSON. The two background
 * threads never touch views: they post codes 111, 222, 333 and 444 to newsHandler, which saves
 * versions, reloads the local active.html template, injects images or hides the page. Files are
 * shared through fixed relative paths: per-article folders FounderReader/<column>/<article> hold
 * newsVer.txt and fileMapping.js, and FounderReader/localClientTemplate holds the copies placed
 * beside the template, which onDestroy deletes. Sign-up, comment, favourite and share actions
 * depend on the event status index and the login flag.
 */
package com.solravo.dzrb.zhsh.activity;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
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
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.solravo.dzrb.zhsh.BaseActivity;
import com.solravo.dzrb.zhsh.R;
import com.solravo.dzrb.zhsh.ReaderApplication;
import com.solravo.dzrb.zhsh.bean.Account;
import com.solravo.dzrb.zhsh.bean.ActivityBean;
import com.solravo.dzrb.zhsh.common.FileUtils;
import com.solravo.dzrb.zhsh.common.ReadStatusHelper;
import com.solravo.dzrb.zhsh.common.ReaderHelper;
import com.solravo.dzrb.zhsh.common.ToastUtils;
import com.solravo.dzrb.zhsh.firstissue.XDKBCommentListActivity;
import com.solravo.dzrb.zhsh.provider.CollectProvider;
import com.solravo.dzrb.zhsh.provider.NewsHelper;
import com.solravo.dzrb.zhsh.util.NewsCollectUtil;
import com.solravo.dzrb.zhsh.util.TaskSubmitUtil;
import com.solravo.dzrb.zhsh.view.CollectResultView;
import com.founder.mobile.common.InfoHelper;
import com.founder.mobile.common.StringUtils;
import com.mobclick.android.MobclickAgent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsContentActivityActivity extends BaseActivity implements
        OnClickListener,CollectResultView{
    private static final String TAG = "NewsContentActivityActivity";

    /**
     * Rebuilt on every LoadArticleUrl call from the app's files directory; being static, it is
     * shared by every instance of this screen.
     */
    private static String TEMPLATE_URL = "";

    /**
     * Created in initView rather than inflated, and added to ll_webview; onDestroy detaches it
     * from that frame before destroying it.
     */
    WebView webView;
    TextView commentCountText;
    FrameLayout ll_webview;
    /**
     * Loading placeholder, shown while a page loads or after a load error; the WebView itself
     * stays INVISIBLE until progress reaches 100.
     */
    View webViewInit;
    /**
     * Set by isCurrentFileMapping; when true, the progress callback at 100% calls loadImg.
     */
    boolean isFileMappingExist = false;
    // 文章版本
    private SharedPreferences sp;
    TextView commentActivity;
    // 网络不通的情况下,得到的文章版本
    private String oldVer;
    // 文章的最新版本
    private String version;
    /**
     * Read only by the progress callback, where only the value 1 has an effect: it switches the
     * page font through setFontStyle.
     */
    private int fontStyle;
    View backBtn;
    View collectBtn;
    View cancleCollectBtn;
    View shareBtn;
    View progressBar1;
    TextView joinActivity;
    // 网络路径下新闻稿件的路径
    private String contentUrl;
    // 截取后的图片分辨率
    private String imgSize;
    // 字体大小
    public int i_DEFAULT_FONT_SIZE = 0;
    /**
     * Font size from the readerMsg preference "contentViewFontSize", falling back to
     * i_DEFAULT_FONT_SIZE (0); setDefaultContentSize re-reads it on every full page load.
     */
    private int contentSize;
    // 文章的ID
    private int theNewsID;
    /**
     * Raw column string from the intent extras; initParams derives columnIdInt from the text after
     * its '=' characters.
     */
    private String columnId;
    /**
     * Numeric column id used in every cache path; stays 0 when columnId is blank, the literal
     * "null", or has nothing after its last '='.
     */
    int columnIdInt;
    int thecommentCount;
    View commentBtn;
    /**
     * Mirrors the collected state (1 collected, 0 not) and is passed to
     * NewsCollectUtil.handleCollect; set by checkArticleIsCollected and flipped by
     * handleCollectResult.
     */
    private int opType;

    /**
     * Cleared by a 444 message and set again after a successful download; the progress callback
     * only makes the WebView visible while it is true.
     */
    private boolean isDataCorrect = true;

    /**
     * Guards against a second favourite request: it takes handleCollect's return value and is
     * cleared in handleCollectResult.
     */
    private boolean isCollecting;
    /**
     * Local path of the image at index 0 downloaded by ImageDownThread, written from that
     * background thread together with path.
     */
    private String imagePath;
    private String path = null;

    /**
     * Event data passed as the Serializable extra "data"; it supplies title, image, share URL,
     * file id and the status index (0 not started, 1 open, 2 ended).
     */
    private ActivityBean activityBean;
    private Account accountInfo;

    /**
     * Built in onCreate with this activity passed as its CollectResultView.
     */
    private NewsCollectUtil collectUtil;
    private boolean isCollect;
    private String[] shareTargetNameArr;
    private int entryType;
    private String fullNodeName;
    private NewsHelper newsHelper;
    private String articleType;
    /**
     * Type code sent with every favourite check and request from this screen, and copied into
     * articleType by dealUrlLoad.
     */
    private String collectType = "7";

    /**
     * Order matters: initView must run before initParams, because initParams writes the comment
     * count and event status into views that initView looks up. loadUrl(0) then starts the first
     * load, and the collected-state check runs last, after theNewsID has been read from the
     * extras.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.content_view_activity);

        // Preferences whose "imagePath" key receives the thumbnail path parsed from the article's
        // fileMapping.js, or null when none is found.
        sp = getSharedPreferences("sharedImagePath", Context.MODE_PRIVATE);
        mContext = this;
        accountInfo = Account.checkAccountInfo();
        initView();
        initParams();
        // A missing network only shows a toast here; dealUrlLoad still tries the copy on disk.
        if (!InfoHelper.checkNetWork(mContext)) {
            ToastUtils.toastShow(mContext, R.string.network_error);
        }
        MobclickAgent.onEvent(mContext, "newsView");
        collectUtil = new NewsCollectUtil(mContext, this);

        loadUrl(0);

        // The browse task is only submitted for logged-in users.
        if (ReaderApplication.isLogin) {
            readApp.taskSubmitUtil
                    .submitTask(mContext,
                            TaskSubmitUtil.TaskType.BROWSE_NEWS_CONTENT);
        }
        collectUtil.checkArticleIsCollected(collectType, theNewsID);
    }

    /**
     * Reads the extras (theNewsID, columnId, thecommentCount, entryType, data, fullNodeName), sets
     * up the bottom buttons for the event state and precomputes contentUrl, columnIdInt,
     * contentSize and imgSize. getStatusIndex is called on activityBean without a null check, so
     * the "data" extra is required.
     */
    private void initParams() {
        instance = this;
        mContext = this;
        Intent intent = getIntent();
        // The intent's data and action are replaced with the collect provider URI and
        // ACTION_INSERT; the extras read below are not affected.
        intent.setData(CollectProvider.CONTENT_URI);
        intent.setAction(Intent.ACTION_INSERT);
        readApp = (ReaderApplication) getApplication();
        newsHelper = new NewsHelper(mContext);
        readerMsg = getSharedPreferences("readerMsg",
                Context.MODE_PRIVATE);
        Bundle bundle = intent.getExtras();
        theNewsID = bundle.getInt("theNewsID");
        columnId = bundle.getString("columnId");
        thecommentCount = bundle.getInt("thecommentCount", 0);
        commentCountText.setText("" + thecommentCount);
        entryType = bundle.getInt("entryType");
        // Entry type 1 swaps the comment bar for the commentActivity button; initView also skips
        // the comment icon listener in that case.
        if(entryType == 1){
            commentActivity.setVisibility(View.VISIBLE);
            findViewById(R.id.comment_layout).setVisibility(View.GONE);
        }
        activityBean = (ActivityBean) bundle.getSerializable("data");
        // Status 1 leaves both buttons as laid out, and so does any value other than 0 and 2.
        if (activityBean.getStatusIndex() == 0) {// 报名未开始
            joinActivity.setText("活动未开始");
            commentActivity.setText("活动未开始");
            joinActivity.setBackgroundResource(R.color.gray);
            commentActivity.setBackgroundResource(R.color.gray);
        } else if (2 == activityBean.getStatusIndex()) {
            joinActivity.setText("活动已结束");
            commentActivity.setText("活动已结束");
            joinActivity.setBackgroundResource(R.color.gray);
            commentActivity.setBackgroundResource(R.color.gray);
        }
        // Without an explicit content URL, the event detail address is built from the column
        // server, the site id and the event's file id.
        if (StringUtils.isBlank(activityBean.getTheContentUrl())) {
            contentUrl = readApp.columnServer
                    + "activityDetail?siteID="
                    + ReaderApplication.siteid
                    + "&fileId=" + activityBean.getFileId();
        } else {
            contentUrl = activityBean.getTheContentUrl();
        }
        Log.i(TAG, "NewsContentViewActivity==theNewsID=initParams=" + theNewsID);
        // Takes the text after the first '=', then the text after the next '=' in what remains.
        // For example "a=b=12" gives "b=12", then "12", so columnIdInt is 12. With no '=' at all,
        // indexOf returns -1 and the whole string is kept. A non-numeric remainder makes
        // Integer.valueOf throw NumberFormatException.
        if (!StringUtils.isBlank(columnId) && !"null".equals(columnId)) {
            String columnIdStr = (String) columnId.subSequence(
                    columnId.indexOf("=") + 1, columnId.length());
            String columnIdStr1 = (String) columnIdStr.subSequence(
                    columnIdStr.indexOf("=") + 1, columnIdStr.length());
            if (!StringUtils.isBlank(columnIdStr1)) {
                columnIdInt = Integer.valueOf(columnIdStr1);
            }
        }
        Log.i(TAG, "NewContentViewActivity===columnId===" + columnId);
        // The field is only overwritten when the extra is non-blank; otherwise it stays null and
        // is passed on as null to the events and the comment screen.
        String fullNodeName = bundle.getString("fullNodeName");
        if (!StringUtils.isBlank(fullNodeName)) {
            this.fullNodeName = fullNodeName;
        }

        contentSize = readerMsg.getInt("contentViewFontSize",
                i_DEFAULT_FONT_SIZE);

        // Query suffix built from the configured image size and the app's screen resolution.
        imgSize = "&size=" + mContext.getString(R.string.ContentViewImageSize)
                + "&resolution=" + readApp.screenResolution;
    }

    /**
     * Looks up the toolbar and action views, creates the WebView inside ll_webview, wires the
     * click handlers and sets the WebView options. The progress bar starts visible and
     * onPageFinished hides it.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initView() {
        backBtn = this.findViewById(R.id.view_btn_left);
        commentBtn = this.findViewById(R.id.comment_image);
        collectBtn = this.findViewById(R.id.view_btn_collect);
        cancleCollectBtn = this.findViewById(R.id.view_btn_collect_cancle);
        shareBtn = this.findViewById(R.id.view_btn_share);
        // 参加
        joinActivity = (TextView) this.findViewById(R.id.join_activity);
        commentActivity = (TextView) this.findViewById(R.id.comment_activity);
        ll_webview = (FrameLayout) this.findViewById(R.id.ll_webview);
        webView = new WebView(this);
        ll_webview.addView(webView);
        webViewInit = this.findViewById(R.id.content_init);
        commentCountText = (TextView)this.findViewById(R.id.view_bottom_comment_num);
        progressBar1 = this.findViewById(R.id.content_init_progressbar1);
        progressBar1.setVisibility(View.VISIBLE);

        joinActivity.setOnClickListener(this);
        commentActivity.setOnClickListener(this);
        // Reads entryType straight from the intent because initParams has not run yet; for entry
        // type 1 the comment icon gets no listener.
        if(getIntent().getIntExtra("entryType", 0) != 1){
            commentBtn.setOnClickListener(this);
        }
        collectBtn.setOnClickListener(this);
        cancleCollectBtn.setOnClickListener(this);
        backBtn.setOnClickListener(this);
        // Share goes through AlertClickListener, which checks the OS release before opening the
        // share sheet.
        shareBtn.setOnClickListener(new AlertClickListener());

        int densityDpi = this.getResources().getDisplayMetrics().densityDpi;
        WebSettings.ZoomDensity zoomdensity;
        // Maps screen density to a default zoom: low to CLOSE, medium to MEDIUM, high to FAR, and
        // any other density (for example 320 dpi) to MEDIUM.
        switch (densityDpi) {
            case DisplayMetrics.DENSITY_LOW:
                zoomdensity = WebSettings.ZoomDensity.CLOSE;
                break;
            case DisplayMetrics.DENSITY_MEDIUM:
                zoomdensity = WebSettings.ZoomDensity.MEDIUM;
                break;
            case DisplayMetrics.DENSITY_HIGH:
                zoomdensity = WebSettings.ZoomDensity.FAR;
                break;
            default:
                zoomdensity = WebSettings.ZoomDensity.MEDIUM;
                break;
        }
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);// 支持js
        webSettings.setTextSize(WebSettings.TextSize.NORMAL);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);// 不加载缓存内容
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDefaultZoom(zoomdensity);// 按屏幕密度设置默认缩放方式
        webView.setScrollbarFadingEnabled(false);
    }

    /**
     * Hides the WebView behind the placeholder, installs the chrome and view clients, then hands
     * off to dealUrlLoad. The clients must be set first, because the local template may start
     * loading inside dealUrlLoad.
     */
    private void loadUrl(int loadId) {
        webView.clearCache(true);
        webView.setVisibility(View.INVISIBLE);
        webViewInit.setVisibility(View.VISIBLE);
        webView.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100% the callback reports the view event, hides the placeholder, applies font
                // style and size, and reveals the page unless a 444 failure has cleared
                // isDataCorrect.
                if (newProgress == 100) {
                    readApp.eventSubmitUtil.submitArticleViewEvent(
                            theNewsID + "", fullNodeName);
                    webViewInit.setVisibility(View.GONE);
                    if (fontStyle == 1) {
                        setFontStyle("FZLTZHUNH--GB1-4-YS");
                    }
                    Log.i(TAG, "setWebChromeClient.loadImg()");
                    if (isFileMappingExist) {
                        loadImg();
                    }
                    if (isDataCorrect) {
                        webView.setVisibility(View.VISIBLE);
                    }
                    // Font size is applied after the page is shown, through the page function
                    // changeFontSize_base.
                    setDefaultContentSize();
                }
            }
        });

        webView.setWebViewClient(new WebViewClient() {
            // A failed load returns to the placeholder state; the WebView stays hidden until a
            // later load reaches 100% again.
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);

                webViewInit.setVisibility(View.VISIBLE);
                webView.setVisibility(View.INVISIBLE);
            }

            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.i(TAG, "shouldOverrideUrlLoading url = " + url);
                if (!StringUtils.isBlank(url)) {
                    if (url.startsWith("file://")) {
                        Log.i(TAG, "NewsContentActivityActivity-shouldOverrideUrlLoading-url-" + url);
                        webView.loadUrl(url);
                    }
                    if (url.contains("share://")) {
                        if (url.contains("wechatmoments")) {
                            showShare(false, WechatMoments.NAME);
                        } else if (url.contains("wechat")) {
                            showShare(false, Wechat.NAME);
                        } else if (url.contains("qzone")) {
                            showShare(false, QQ.NAME);
                        } else if (url.contains("sinaweibo")) {
                            showShare(false, SinaWeibo.NAME);
                        }
                    } else if (false == onPhoneAndMapUrl(url)) {
                        if (url.contains("video")) {
                            // Everything from the first "http" onward is the video address: a
                            // "video:" prefix followed by an http address passes only the http
                            // part to VideoViewActivity, with request code 202.
                            if (url.indexOf("http") != -1) {
                                Uri uri = Uri.parse(url.substring(url
                                        .indexOf("http")));

                                Intent largeIntent = new Intent();
                                largeIntent.setClass(
                                        NewsContentActivityActivity.this,
                                        VideoViewActivity.class);
                                largeIntent.putExtra("url",
                                        url.substring(url.indexOf("http")));
                                startActivityForResult(largeIntent, 202);
                            } else {
                                ToastUtils.toastShow(mContext, "视频路径或格式错误");
                            }
                        }
                    }
                }
                return true;
            }

            // Hides the initial progress bar on any finished page, error pages included; the
            // placeholder itself is hidden only by the progress callback.
            public void onPageFinished(WebView view, String url) {
                progressBar1.setVisibility(View.GONE);
                super.onPageFinished(view, url);
            }
        });

        // Calls the page function funFromjs on whatever is currently loaded, before the article
        // template is requested below.
        if (webView != null) {
            webView.loadUrl("javascript:funFromjs()");
        }
        if (activityBean != null) {
            dealUrlLoad(loadId);
        }
    }
    /**
     * Decides how to show the article. If isCurrentJson finds no usable article JSON and the
     * network is up, it starts NewsContentThread and leaves the rest to the 111 message. Otherwise
     * it copies the image mapping, starts ImageDownThread when no mapping exists, records the
     * thumbnail path and loads the template.
     */
    @SuppressLint("NewApi")
    private void dealUrlLoad(int loadId) {
        Log.i(TAG, "新闻稿件的theNewID===" + theNewsID);
        Log.i(TAG, "NewsContentViewActivity===theContentUrl===" + contentUrl);
        Log.i(TAG, "非收藏夹进入===查看新闻的theImageUrl===="
                + activityBean.getImageUrl());
        Log.i(TAG, "非收藏夹进入===theTitle====" + activityBean.getTitle());

        articleType = collectType;
        // Runs before any file work, so the article is marked read even if loading fails later.
        markReadStatus();// 离线阅读标记
        // 得到文章的版本
        version = ReaderHelper.getArticleVersion(contentUrl);
        // 从本地File中取文章版本
        oldVer = getArticleVer(columnIdInt, theNewsID);
        Log.i(TAG, "即将下载新闻稿件columnIdInt===" + columnIdInt);
        // isCurrentJson may post 444 when it finds nothing. When the network is up the download
        // below still starts, and its 111 message sets isDataCorrect back to true.
        boolean isArticleJsonExist = isCurrentJson(columnIdInt, theNewsID,
                version, oldVer);
        Log.i(TAG, "dealUrlLoad:isArticleJsonExist=======" + isArticleJsonExist);
        // Offline with no usable JSON, the else branch still runs and loads the template with
        // whatever files exist.
        if (!(isArticleJsonExist) && InfoHelper.checkNetWork(mContext)) {
            downLocalNewsContent(columnIdInt, theNewsID, contentUrl);
        } else {
            isFileMappingExist = isCurrentFileMapping(columnIdInt, theNewsID);
            Log.i(TAG, "dealUrlLoad:isFileMappingExist=======" + isFileMappingExist);
            // Images are fetched only when no fileMapping.js could be copied; the thread's 222
            // message repeats the copy and loads the images.
            if (!isFileMappingExist && InfoHelper.checkNetWork(mContext)) {
                new ImageDownThread(columnIdInt, theNewsID).start();
            }
            Log.i(TAG, "fileMapping.js文件存在");

            // Read directly under getFilesDir(), using the same relative
            // FounderReader/<column>/<article> folder name that the download and version helpers
            // use.
            String folderName = "FounderReader" + File.separator + columnIdInt
                    + File.separator + theNewsID;
            // 判断是否存在
            String absolutePath = getFilesDir() + File.separator + folderName;
            Log.i(TAG, "NewsContentActivityActivityabsolutePath====" + absolutePath);
            File dir = new File(absolutePath);
            Log.i(TAG, absolutePath + "是否是一个目录：" + dir.isDirectory());

            // Scans the folder and stops at the first .js file. Every non-.js file seen before it
            // resets "imagePath" to null, and a folder without a .js file, or no folder at all,
            // leaves it null. listFiles gives no guaranteed order.
            if (dir.isDirectory()){
                File[] files = dir.listFiles();
                for (File file : files) {
                    String filename = file.getName();
                    Log.i(TAG, "NewsContentActivityActivityfilename====" + filename);
                    if (filename.endsWith(".js")) {
                        String fileContent = FileUtils.readJS(file);
                        Log.i(TAG, "fileMaping.js文件的内容===" + fileContent);
                        if (fileContent != null && !"".equals(fileContent)) {
                            // The file has the shape written by createFileMappingJs, "var
                            // fileMapping = [ ... ];". The text after '=' is cut down to what lies
                            // between the first '[' and the last ']', and that is parsed as a JSON
                            // object.
                            String strcontent = fileContent.substring(fileContent.indexOf("=") + 1);
                            String content = strcontent.substring(strcontent.indexOf("[") + 1, strcontent.lastIndexOf("]"));
                            try {
                                JSONObject contentObj;
                                contentObj = new JSONObject(content);
                                if (contentObj != null && contentObj.has("localPath_Thumbnail")) {
                                    Log.i(TAG, "contentObj====" + contentObj);
                                    String path = contentObj.getString("localPath_Thumbnail");
                                    String imagePath = path.substring(path.indexOf("/")+2);
                                    Log.i(TAG, "dealUrlLoad=====imagePath====" + imagePath);
                                    SharedPreferences.Editor editor = sp.edit();
                                    editor.putString("imagePath",imagePath);
                                    editor.commit();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Log.i(TAG, "内部转换json出错");
                            }
                        }
                        break;
                    } else {
                        Log.i(TAG, "不是fileMapping.js文件");
                        SharedPreferences.Editor editor = sp.edit();
                        editor.putString("imagePath",null);
                        editor.commit();
                    }
                }
            } else {
                Log.i(TAG, "file不是一个目录");
                SharedPreferences.Editor editor = sp.edit();
                editor.putString("imagePath",null);
                editor.commit();
            }
            // On this branch the template is loaded whatever the folder scan found.
            LoadArticleUrl();
        }
    }

    private void LoadArticleUrl() {// 加载项目中指定文件的HTML内容
        String tmplate = "file://"
                + getApplicationContext().getFilesDir().getAbsolutePath()
                + "/FounderReader/localClientTemplate/";

        TEMPLATE_URL = tmplate + "active.html";

        if (webView != null && TEMPLATE_URL != null
                && !TEMPLATE_URL.trim().equals("")) {
            Log.i(TAG, "NewsContentActivityActivityTEMPLATE_URL===" + TEMPLATE_URL);
            webView.loadUrl(TEMPLATE_URL);
        }
    }
    /**
     * Runs on the main thread for message 111 after a download. It re-checks the article JSON
     * (that result is the return value), copies the image mapping or starts ImageDownThread, fills
     * a blank share URL and the thumbnail path from the first .js file, and reloads the template.
     */
    @SuppressLint("NewApi")
    private boolean loadLocalNews(int attId, int newsId) {
        boolean flag = false;
        boolean isArticleJsonExist = isCurrentJson(attId, newsId, version,
                oldVer);
        if (isArticleJsonExist) {
            flag = true;
        }
        // Uses the activity's ids rather than the parameters; the only caller passes back the same
        // ids that downLocalNewsContent gave NewsContentThread.
        isFileMappingExist = isCurrentFileMapping(columnIdInt, theNewsID);
        Log.i(TAG, "loadLocalNews:isFileMappingExist=======" + isFileMappingExist);
        if (!isFileMappingExist && InfoHelper.checkNetWork(mContext)) {
            new ImageDownThread(columnIdInt, theNewsID).start();
        }
        String folderName = "FounderReader" + File.separator + columnIdInt
                + File.separator + theNewsID;
        // 判断是否存在
        String absolutePath = getFilesDir() + File.separator + folderName;
        Log.i(TAG, "absolutePath====" + absolutePath);
        File dir = new File(absolutePath);

        if (dir.isDirectory()) {
            File[] files = dir.listFiles();
            for (File file : files) {
                String filename = file.getName();
                if (filename.endsWith(".js")) {// 代表是图片地址列表文件
                    String fileContent = FileUtils.readJS(file);

                    if (fileContent != null && !"".equals(fileContent)) {
                        // Only a blank share URL is filled. The whole file text is parsed as one
                        // JSON object and its "shareUrl" taken, with optString giving "" when the
                        // key is absent. Text that is not a single JSON object throws
                        // JSONException, which is logged and leaves the URL unchanged.
                        if(StringUtils.isBlank(activityBean.getShareUrl())){
                            try {
                                JSONObject sourceJson = new JSONObject(fileContent);
                                String theShareUrl = sourceJson.optString("shareUrl");
                                activityBean.setShareUrl(theShareUrl);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // Same "var fileMapping = [ ... ]" slicing and thumbnail handling as in
                        // dealUrlLoad.
                        String strcontent = fileContent.substring(fileContent
                                .indexOf("=") + 1);
                        String content = strcontent.substring(
                                strcontent.indexOf("[") + 1,
                                strcontent.lastIndexOf("]"));
                        JSONObject contentObj;
                        try {
                            contentObj = new JSONObject(content);
                            if (contentObj != null
                                    && contentObj.has("localPath_Thumbnail")) {
                                String path = contentObj
                                        .getString("localPath_Thumbnail");
                                String imagePath = path.substring(path.indexOf("/") + 2);
                                Log.i(TAG, "loadLocalNews====imagePath====" + imagePath);
                                SharedPreferences.Editor editor = sp.edit();
                                editor.putString("imagePath", imagePath);
                                editor.commit();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Log.i(TAG, "内部转换json出错");
                        }
                    }
                    break;
                } else {
                    Log.i(TAG, "loadLocalNews===不是fileMapping.js文件");
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putString("imagePath", null);
                    editor.commit();
                }
            }
        } else {
            Log.i(TAG, "loadLocalNews===file不是一个目录");
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("imagePath", null);
            editor.commit();
        }
        LoadArticleUrl();
        return flag;
    }

    /**
     * *********************监听****************************
     */
    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {// 判断webview中的页面是否存在可以返回的条目，如果存在就执行页面返回
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Dispatches the bottom and toolbar buttons. Sign-up and the commentActivity button require
     * login (otherwise NewLoginActivity opens) and only act when the status index is 1. Favourite
     * and cancel share one path, guarded by isCollecting.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.join_activity:
                if(ReaderApplication.isLogin){
                    Toast.makeText(this,"我要报名",Toast.LENGTH_SHORT);
                    // Status 1 opens JoinActivity with the event, article id, device id, share
                    // URL, title and column ids. Status 0 gives the not-started toast, and every
                    // other value gives the ended toast.
                    if(1==activityBean.getStatusIndex()){//报名已开始
                        //去报名
                        Intent joinIntent = new Intent();
                        Bundle joinBundle = new Bundle();
                        joinBundle.putSerializable("data", activityBean);
                        joinBundle.putInt("articleId", theNewsID);
                        joinBundle.putString("deviceId", getIMEI(mContext));
                        joinBundle.putString("articleUrl", activityBean.getShareUrl());
                        joinBundle.putString("articleTitle", activityBean.getTitle());
                        joinBundle.putString("columnSource", "" + columnIdInt);
                        joinBundle.putString("columnId", columnId);
                        joinIntent.putExtras(joinBundle);
                        joinIntent.setClass(mContext, JoinActivity.class);
                        startActivity(joinIntent);
                    }else if(activityBean.getStatusIndex()==0){
                        Toast.makeText(this,"活动还没开始",Toast.LENGTH_SHORT).show();
                    }else{
                        Toast.makeText(this,"活动已结束",Toast.LENGTH_SHORT).show();
                    }
                }else{
                    Intent largeIntent = new Intent();
                    largeIntent.setClass(mContext, NewLoginActivity.class);
                    startActivity(largeIntent);
                }
                break;
            case R.id.view_btn_left:
                if (webView.canGoBack()) {
                    webView.goBack();
                }else{
                    finish();
                }
                break;
            case R.id.comment_image:
                // The comment list opens with source 6, the current comment count and fixed
                // defaults: no input box, not a PDF, not collected, empty share URL.
                Intent intent = new Intent(mContext, XDKBCommentListActivity.class);
                Bundle bundle = new Bundle();
                bundle.putBoolean("isInput",false);
                bundle.putBoolean("isBollet",false);
                bundle.putBoolean("isPdf",false);
                Log.i(TAG, "onClick: isPdf:false");
                bundle.putInt("commentCount",thecommentCount);
                bundle.putInt("newsid",theNewsID);
                bundle.putString("newsTitle",activityBean.getTitle());
                bundle.putString("shareUrl","");
                bundle.putInt("currentID",0);
                bundle.putInt("colectID",0);
                bundle.putBoolean("isCollect",false);
                bundle.putBoolean("isTopCommentBtn",true);
                bundle.putInt("theParentColumnId",columnIdInt);
                bundle.putString("columnId",columnId);
                bundle.putString("theParentColumnName","");
                bundle.putString("fullNodeName",fullNodeName);
                bundle.putInt("source",6);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.view_btn_collect_cancle:
            case R.id.view_btn_collect:
                // Both favourite buttons call handleCollect with the current opType. isCollecting
                // takes its return value, so a tap while it is true only shows the please-wait
                // toast.
                if (!isCollecting) {
                    isCollecting = collectUtil.handleCollect(collectType,
                            theNewsID, opType);
                } else {
                    ToastUtils.toastShow(mContext, "正在处理请稍后");
                }
                break;
            case R.id.comment_activity:
                if(ReaderApplication.isLogin){
                    Toast.makeText(this,"我要报名",Toast.LENGTH_SHORT);
                    // Same bundle as the comment icon plus retype 1. Unlike the sign-up button,
                    // status values other than 0, 1 and 2 get their own toast.
                    if(1==activityBean.getStatusIndex()){//报名已开始
                                Intent intent1 = new Intent(mContext, XDKBCommentListActivity.class);
                                Bundle bundle1 = new Bundle();
                                bundle1.putBoolean("isInput",false);
                                bundle1.putBoolean("isBollet",false);
                                bundle1.putBoolean("isPdf",false);
                                Log.i(TAG, "onClick: isPdf:false");
                                bundle1.putInt("commentCount",thecommentCount);
                                bundle1.putInt("newsid",theNewsID);
                                bundle1.putString("newsTitle",activityBean.getTitle());
                                bundle1.putString("shareUrl","");
                                bundle1.putInt("currentID",0);
                                bundle1.putInt("colectID",0);
                                bundle1.putBoolean("isCollect",false);
                                bundle1.putBoolean("isTopCommentBtn",true);
                                bundle1.putInt("theParentColumnId",columnIdInt);
                                bundle1.putString("columnId",columnId);
                                bundle1.putInt("retype",1);
                                bundle1.putString("theParentColumnName","");
                                bundle1.putString("fullNodeName",fullNodeName);
                                bundle1.putInt("source",6);
                                intent1.putExtras(bundle1);
                                startActivity(intent1);
                    }else if(activityBean.getStatusIndex() == 0){
                        Toast.makeText(this,"活动还没开始",Toast.LENGTH_SHORT).show();
                    }else if(2 == activityBean.getStatusIndex()){
                        Toast.makeText(this,"活动已结束",Toast.LENGTH_SHORT).show();
                    }else{
                        Toast.makeText(this,"请在活动栏目列表中打开活动进行报名",Toast.LENGTH_SHORT).show();
                    }
                }else{
                    Intent largeIntent = new Intent();
                    largeIntent.setClass(mContext, NewLoginActivity.class);
                    startActivity(largeIntent);
                }
                break;
            default:
                break;
        }
    }

    private void dealCollect() {
        Toast.makeText(this, "dealCollect", 0);
    }

    /**
     * Calls the page function changeFontName with the font name in single quotes; it only has an
     * effect once the template has loaded.
     */
    private void setFontStyle(String fontName) {
        String baseJS = "javascript:changeFontName('" + fontName + "')";
        if (webView != null) {
            webView.loadUrl(baseJS);
        }
    }
    /**
     * Opens the share sheet, or one platform directly when platform is non-null. The main text and
     * links use a share URL built from activityShare with siteId=1 and the event's file id. The
     * copy-link button and the per-platform text use activityBean.getShareUrl() instead.
     */
    @SuppressLint("NewApi")
    private void showShare(boolean silent, String platform) {
        String theShareUrl = ReaderApplication.activityShare +"?siteId=1&fileId="+activityBean.getFileId();
        final OnekeyShare oks = new OnekeyShare();
        oks.setTitle(activityBean.getTitle());
        // Tencent Weibo is kept out of the platform grid.
        oks.addHiddenPlatform(TencentWeibo.NAME);

        // 添加一个自定义按钮
        Bitmap enableLogo = BitmapFactory.decodeResource(getResources(),
                R.drawable.logo_share_copylink);

        String label = getResources().getString(R.string.logo_share_copylink);
        OnClickListener listener = new OnClickListener() {
            @SuppressLint("NewApi")
            public void onClick(View v) {
                // Copies the bean's share URL to the clipboard as plain text, labelled with the
                // app name.
                String displayTest = activityBean.getShareUrl();
                ClipboardManager cmb = (ClipboardManager) mContext
                        .getSystemService(CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText(
                        mContext.getString(R.string.app_name_plus), displayTest);
                cmb.setPrimaryClip(clip);

                Toast.makeText(mContext, "所选内容已成功复制到剪贴板",
                        Toast.LENGTH_SHORT).show();
            }
        };
        oks.setCustomerLogo(enableLogo, enableLogo, label, listener);
        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {

            @Override
            public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                Log.i(TAG, "Share Platform:" + platform.getName());
                Log.i(TAG, "ShareParams:" + paramsToShare);
                Log.i(TAG, "ShareCallBack");

                // SMS and email shares drop the image URL.
                if (ShortMessage.NAME.equals(platform.getName())) {
                    // 去除掉短信的内容中图片部分
                    paramsToShare.setImageUrl(null);
                } else if (Email.NAME.equals(platform.getName())) {
                    // 去除掉邮件的内容中图片部分
                    paramsToShare.setImageUrl(null);
                }
                // Platforms other than WeChat, WeChat Moments, QQ, QZone and Sina Weibo have their
                // text replaced by the title, a newline and the bean's share URL; the excluded
                // ones keep the text set below.
                if ((needTextUrl(platform.getName()))
                        && !SinaWeibo.NAME.equals(platform.getName())) {
                    // 导流 指定新闻的URL
                    String text = activityBean.getTitle()
                            + " \n" + activityBean.getShareUrl();
                    paramsToShare.setText(text);
                }
            }

            // True for any platform name outside the four listed here; Sina Weibo is excluded
            // separately at the call site.
            private boolean needTextUrl(String platformName) {
                return !"Wechat".equals(platformName)
                        && !"WechatMoments".equals(platformName)
                        && !QQ.NAME.equals(platformName)
                        && !QZone.NAME.equals(platformName);
            }
        });

        oks.setSilent(silent);
        // 执行图文分享
        String defaultShareTxt = mContext.getString(R.string.app_name_plus);
        oks.setText(activityBean.getTitle() + " \n" + theShareUrl);
        oks.setTitleUrl(theShareUrl);
        // A blank event image falls back to a fixed icon URL, so every share carries an image.
        if(!StringUtils.isBlank(activityBean.getImageUrl())) {
            oks.setImageUrl(activityBean.getImageUrl());
        }
        else {
            oks.setImageUrl("http://static.example/icon.png");
        }
        oks.setUrl(theShareUrl);
        Log.d("NewsContentActivityActivity", "theShareUrl===" + theShareUrl);
        if (platform != null) {
            oks.setPlatform(platform);
        }
        // 分享结果回调
        oks.setCallback(new OneKeyShareCallback(theNewsID + "",
                fullNodeName));
        oks.show(this);
    }

    /**
     * Makes sure a JPEG copy of the share_logo drawable, at quality 70, exists as
     * FounderReader/<siteid>_nflogo in phone storage, then points the share at its absolute path.
     * The file is only written when missing, and an IOException leaves the image path unset.
     */
    private void setLocalImageShare(OnekeyShare oks) {
        String folderName = "FounderReader" + File.separator;
        String fileName = ReaderApplication.siteid + "_nflogo";// 图片名字
        try {
            File f = FileUtils.getFile(this, folderName, fileName,
                    FileUtils.STORE_PLACE_PHONE);
            if (!f.exists()) {
                Bitmap bmp = BitmapFactory.decodeResource(getResources(),
                        R.drawable.share_logo);// .png在R.drawable中定义的
                FileOutputStream out = new FileOutputStream(f);
                bmp.compress(Bitmap.CompressFormat.JPEG, 70, out);
                out.flush();
            }
            oks.setImagePath(f.getAbsolutePath());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**************************** 设置参数的方法 *******************************************/
    private void loadImg() {
        Log.e("AAA", "AAA---loadImg:");
        if (webView != null) {
        }
    }

    /**
     * 判断并设置当前新闻的字体值
     */
    private void setDefaultContentSize() {
        Log.i("font",
                "##########setDefaultContentSize:contentSize11111111111111##########"
                        + contentSize);
        // Re-read on every call, so a size changed in settings since initParams applies on the
        // next full load; 0 is used when nothing is stored.
        contentSize = readerMsg.getInt("contentViewFontSize",
                i_DEFAULT_FONT_SIZE);
        changeDefaultFontSize2(contentSize);
        Log.i("font",
                "##########setDefaultContentSize:contentSize222222222222222##########"
                        + contentSize);
    }

    /**
     * Passes the size to changeFontSize_base as a quoted string; a size of 2 gives
     * javascript:changeFontSize_base('2').
     */
    private void changeDefaultFontSize2(int contentSize) {
        String baseJS = "javascript:changeFontSize_base('" + contentSize + "')";
        if (webView != null) {
            webView.loadUrl(baseJS);
        }
    }

    /**
     * 此方法是判断电话号码或者路径是否存在,
     *
     * @return true 存在， false 不存在
     */
    private boolean onPhoneAndMapUrl(String sUrl) {
        sUrl = EncodeReplace(sUrl);
        String originPath = sUrl.replace("file:///", "");
        String urlMap = null;
        String phone = null;
        JSONObject jo = null;
        if (sUrl.startsWith("http")) {
            Intent intent = new Intent(NewsContentActivityActivity.this,
                    InnerWebView.class);
            intent.putExtra("URL", sUrl);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);

            Bundle bundle = new Bundle();
            bundle.putString("isHasShare", "false");
            intent.putExtras(bundle);
            try {
                startActivity(intent);
            } catch (Exception e) {

            }
            return true;
        } else {
            // 电话或者路径
            try {
                // Anything that is not a JSON object leaves jo null and returns false, so the
                // caller goes on to the video check.
                jo = new JSONObject(originPath);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (jo == null) {
                return false;
            } else {
                try {
                    urlMap = jo.getString("map");
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                try {
                    phone = jo.getString("numbers");
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                // A map entry wins over numbers when both are present; a missing key is logged and
                // left null.
                if (null != urlMap) {
                    Intent intent = new Intent(NewsContentActivityActivity.this,
                            InnerWebView.class);
                    intent.putExtra("URL", urlMap);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    try {
                        startActivity(intent);
                    } catch (Exception e) {

                    }
                    return true;
                } else if (null != phone) {
                    // Only the first entry of a comma-separated list is dialled:
                    // {"numbers":"123,456"} opens the dialler with tel:123. ACTION_DIAL only fills
                    // in the number; the user still places the call.
                    String[] phonearray = phone.split(",");
                    Intent intentDia = new Intent(Intent.ACTION_DIAL,
                            Uri.parse("tel:" + Uri.encode(phonearray[0])));
                    startActivity(intentDia);
                    return true;
                } else {
                    return false;
                }
            }
        }

    }

    /**
     * Decodes as UTF-8. The empty-string result only appears if the charset is rejected, which
     * Java does not do for UTF-8.
     */
    private String EncodeReplace(String sUrl) {
        String resultreplace = "";
        try {
            resultreplace = URLDecoder.decode(sUrl, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return resultreplace;
    }

    /**************************** 新闻的读取操作 *******************************************/
    /**
     * 标记读取稿件的状态
     */
    private void markReadStatus() {
        // Marks theNewsID as read only while read-status marking is switched on.
        if (ReadStatusHelper.isReadStatusMarked(mContext)) {
            ReadStatusHelper.newsRead(instance, mContext, theNewsID);
        }
    }

    /**
     * 从本地File中取文章版本
     *
     * @return 网络不通的版本号 =("0")版本号
     */
    private String getArticleVer(int attId, int newsId) {
        // The version file sits in the per-article folder, and saveArticleVersion writes it after
        // a successful download; "0" is returned when the file is missing.
        String folderName = "FounderReader" + File.separator + attId
                + File.separator + newsId;
        String fileName = "newsVer.txt";// 稿件版本
        File fileVer = FileUtils.getFile(mContext, folderName, fileName,
                FileUtils.getStorePlace());
        String ver;
        if (fileVer != null && fileVer.exists()) {
            ver = FileUtils.readJS(fileVer);
        } else {
            ver = "0";
        }
        return ver;
    }

    /**
     * 网络不通的情况下,判断是否是当前稿件的json
     *
     * @return true 是当前稿件的json, false
     */
    private boolean isCurrentJson(int attId, int newsId, String version,
                                  String oldVer) {
        boolean result;
        boolean articleJsonExist;
        File targetFile;
        boolean hasCacheJson;
        File cacheFile;
        String cacheFolderName;

        // Only when oldVer equals version does it first try the template's articleJson.js,
        // accepted if its fileId matches newsId, and then <name>_articleJson.js in
        // FounderReader/<attId>, copied over the template file. Whatever the versions, it then
        // tries the same cache name in the template folder, renaming it into articleJson.js. If
        // nothing is found it posts 444 and returns false.
        String cacheJson = ReaderHelper.getNewsFileName(attId, newsId)
                + "_articleJson.js";
        Log.i(TAG, "cacheJson===========" + cacheJson);
        String targetJson = "articleJson.js";
        // A blank saved version counts as "0", and a null version from the server never equals it,
        // so the version-checked lookups are skipped in that case.
        if (oldVer == null || StringUtils.isBlank(oldVer)) {
            oldVer = "0";
        }
        String folderName = "FounderReader" + File.separator
                + "localClientTemplate";
        targetFile = FileUtils.getFile(mContext, folderName, targetJson,
                FileUtils.getStorePlace());
        Log.i(TAG, "targetFile===========" + targetFile);
        // 如果本地版本的版本号相同
        if (oldVer.equals(version)) {
            // 判断文件是否存在
            articleJsonExist = FileUtils.isFileExist(mContext, folderName,
                    targetJson, FileUtils.getStorePlace());
            if (articleJsonExist) {
                try {
                    FileInputStream inputStream = new FileInputStream(
                            targetFile);
                    String jsonStr = FileUtils
                            .fileInputStreamToString(inputStream);
                    Log.i(TAG, "isCurrentJson:jsonStr===========" + jsonStr);
                    JSONObject jsonObject = new JSONObject(jsonStr);
                    String fileId = jsonObject.optString("fileId");
                    Log.i(TAG, "isCurrentJson:fileId===========" + fileId
                            + "========newsId=========" + newsId);
                    // With version "3" and newsVer.txt holding "3", an articleJson.js whose fileId
                    // is "57" returns true for article 57 without touching any file; for article
                    // 58 the code falls through to the cache lookups.
                    if (!"".equals(fileId) && String.valueOf(newsId).equals(fileId)) {
                        Log.i(TAG, "isCurrentJson:fileId==newsId>>>>return true");
                        return true;
                    }
                } catch (FileNotFoundException e) {
                    // A read or parse failure returns false at once, without posting 444 and
                    // without trying the caches.
                    Log.i(TAG, "isCurrentJson : FileNotFoundException===error==="
                            + e.toString());
                    e.printStackTrace();
                    return false;
                } catch (Exception e) {
                    Log.i(TAG, "isCurrentJson : 其他错误===error===" + e.toString());
                    e.printStackTrace();
                    return false;
                }
            }
            cacheFolderName = "FounderReader" + File.separator + attId;
            hasCacheJson = FileUtils.isFileExist(mContext, cacheFolderName,
                    cacheJson, FileUtils.getStorePlace());
            Log.i(TAG, "isCurrentJson:hasCacheJson===========" + hasCacheJson);
            if (hasCacheJson) {
                cacheFile = FileUtils.getFile(mContext, cacheFolderName,
                        cacheJson, FileUtils.getStorePlace());
                Log.i(TAG, "isCurrentJson:cacheFile===========" + cacheFile
                        + "========renameTo:targetFile=========" + targetFile);

                // true is returned even when the copy throws, because only the existence of the
                // cache file was checked.
                try {
                    FileUtils.copyFile(cacheFile, targetFile);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return true;
            }
        }
        hasCacheJson = FileUtils.isFileExist(mContext, folderName, cacheJson,
                FileUtils.getStorePlace());
        Log.i(TAG, "isCurrentJson:hasCacheJson===========" + hasCacheJson);
        if (hasCacheJson) {
            cacheFile = FileUtils.getFile(mContext, folderName, cacheJson,
                    FileUtils.getStorePlace());
            Log.i(TAG, "isCurrentJson:cacheFile===========" + cacheFile
                    + "========renameTo:targetFile=========" + targetFile);
            // Moves rather than copies, so the cache file is gone afterwards; the result of
            // renameTo does not affect the true returned below.
            cacheFile.renameTo(targetFile);
            result = true;
        } else {
            // The handler processes 444 later: it hides the WebView and clears isDataCorrect. On
            // the main thread this happens after the current call chain returns.
            newsHandler.sendEmptyMessage(444);
            result = false;
        }
        return result;
    }

    /**
     * 保存新闻内容版本到File缓存
     *
     * @param attId
     * @param newsId
     * @param version
     */
    protected void saveArticleVersion(int attId, int newsId, String version) {
        // Stores version as the content of newsVer.txt in the per-article folder, where
        // getArticleVer reads it back on the next open.
        String folderName = "FounderReader" + File.separator + attId
                + File.separator + newsId;
        String fileName = "newsVer.txt";
        FileUtils.writeFile(mContext, folderName, fileName, version.getBytes(),
                FileUtils.getStorePlace());
    }

    /**
     * 判断稿件的fileMapping.js是否存在，存在则复制到模板目录
     *
     * @param attId
     * @param newsId
     */
    private boolean isCurrentFileMapping(int attId, int newsId) {
        // Returns true only when the per-article fileMapping.js exists and copying it into the
        // template folder succeeded. The old template copy is deleted first, so after a failed
        // copy no mapping from an earlier article is left there.
        boolean result = false;
        String folderName = "FounderReader" + File.separator + attId
                + File.separator + newsId;
        String targetFile = "fileMapping.js";
        int storePlace = FileUtils.getStorePlace();
        boolean current = FileUtils.isFileExist(mContext, folderName,
                targetFile, storePlace);
        if (current) {
            String templateFolder = "FounderReader" + File.separator
                    + "localClientTemplate";
            // 删除本地的
            FileUtils.delete(mContext, templateFolder, targetFile, storePlace);
            // 复制文件缓存的
            File sourceFile = FileUtils.getFile(mContext, folderName,
                    targetFile, storePlace);
            File newFile = FileUtils.getFile(mContext, templateFolder,
                    targetFile, storePlace);
            try {
                FileUtils.copyFile(sourceFile, newFile);
                result = true;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 下载本地新闻内容
     *
     * @param newsAttId
     * @param newsId
     * @param newsContentUrl
     */
    private void downLocalNewsContent(int newsAttId, int newsId,
                                      String newsContentUrl) {
        // Without network, or with a blank URL, nothing starts and no handler message is sent, so
        // the placeholder stays up.
        if (InfoHelper.checkNetWork(mContext)
                && !StringUtils.isBlank(newsContentUrl)) {
            Thread newsThread = new Thread(new NewsContentThread(newsAttId,
                    newsId, newsContentUrl));
            newsThread.start();
        }
    }

    /**
     * 通知页面用本地路径加载单张图片
     */
    private void loadSingleImg(String url, String pic) {
        // Calls the page's loadImg with the remote and local URLs, so the page can swap in one
        // image as soon as it is downloaded.
        String baseJS = "javascript:loadImg('" + url + "','" + pic + "')";
        if (webView != null) {
            webView.loadUrl(baseJS);
        }
    }

    private void LoaderError(String theErrorText) {
        // Uses GONE; the progress callback makes the WebView visible again only after a later load
        // reaches 100% with isDataCorrect true.
        webView.setVisibility(View.GONE);
    }

    /**
     * 下载新闻图片信息
     *
     *
     */
    private class ImageDownThread extends Thread {
        ArrayList<String> imageUrls;
        /**
         * Both call sites that construct the thread pass columnIdInt and theNewsID.
         */
        int attId;
        int newsId;

        public ImageDownThread(ArrayList<String> imageUrls, int attId, int newsId) {
            this.imageUrls = imageUrls;
            this.attId = attId;
            this.newsId = newsId;
        }

        public ImageDownThread(int attId, int newsId) {
            this.attId = attId;
            this.newsId = newsId;
        }

        /**
         * Reads the stored article JSON for these ids; null, blank or the text "null" posts 444.
         * Otherwise it collects the image URLs, adds the event image when it is non-blank and not
         * "null", writes fileMapping.js and posts 222. A null list from parseImageUrls ends the
         * thread with no message.
         */
        public void run() {
            String sourceJson = ReaderHelper.getNewsContentJson(attId, newsId,
                    FileUtils.getStorePlace());
            if (sourceJson == null || sourceJson.trim().length() <= 0) {
                newsHandler.sendEmptyMessage(444);
            } else {
                if (sourceJson.trim().equals("null")) {
                    newsHandler.sendEmptyMessage(444);
                } else {
                    ArrayList<String> imageUrls = ReaderHelper
                            .parseImageUrls(sourceJson);
                    if (imageUrls != null) {
                        if (activityBean.getImageUrl() != null
                                && activityBean.getImageUrl().trim().length() > 0
                                && !activityBean.getImageUrl().equals("null")&&!StringUtils.isBlank(activityBean.getImageUrl())) {
                            imageUrls.add(activityBean.getImageUrl());
                        }
                        createFileMappingJs(imageUrls);
                        newsHandler.sendEmptyMessage(222);
                    }
                }
            }
        }

        private void createFileMappingJs(ArrayList<String> imageUrls) {
            // Needs a non-empty list and a network connection; otherwise nothing is written, and
            // the 222 message sent by run finds no new mapping and just reloads the template.
            if (imageUrls != null && imageUrls.size() > 0
                    && InfoHelper.checkNetWork(mContext)) {
                JSONArray images = new JSONArray();

                String folderName = "FounderReader" + File.separator + attId
                        + File.separator + newsId;
                int imageLen = imageUrls.size();
                for (int i = 0; i < imageLen; i++) {
                    String imageUrl = imageUrls.get(i);
                    // Downloads with the activity's ids, the same ones the thread was built with.
                    // An empty result marks a failed image, which gets no message and no mapping
                    // entry.
                    String imageLocal = ReaderHelper.downLoadImageInfo(
                            mContext, columnIdInt, theNewsID, imageUrl);
                    Log.i(TAG, "ImageDownThread:imageLocal=======" + imageLocal);
                    if (!"".equals(imageLocal)) {

                        // Only index 0 sets imagePath and path, so if the first download fails
                        // neither is set, even when later downloads succeed.
                        if (i == 0) {
                            imagePath = imageLocal;
                            path = imagePath;
                            Log.i(TAG, "首次下载的imagePath====" + imagePath);
                        }
                        Bundle bundle = new Bundle();
                        bundle.putString("remoteUrl", imageUrl);
                        bundle.putString("localUrl", "file://"
                                + imageLocal);
                        // Each image posts 333 at once, so the page can show it before the whole
                        // batch finishes.
                        Message msg = new Message();
                        msg.setData(bundle);
                        msg.what = 333;
                        newsHandler.sendMessage(msg);
                        try {
                            JSONObject image = new JSONObject();
                            image.put("url", imageUrl);
                            image.put("localPath_Thumbnail",
                                    "file://" + imageLocal);
                            images.put(image);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                String imageStr = images.toString();
                String fileMapping = "var fileMapping = " + imageStr + ";";
                Log.i(TAG, "ImageDownloadThread:fileMapping=======" + fileMapping);
                FileUtils.writeFile(mContext, folderName, "fileMapping.js",
                        fileMapping.getBytes(), FileUtils.getStorePlace());
            }
        }

    }

    /**
     * 下载新闻内容
     *
     *
     */
    class NewsContentThread implements Runnable {
        private int iAttId;
        private int iNewId;
        private String strContentUrl;

        NewsContentThread(int attId, int id, String url) {
            iAttId = attId;
            iNewId = id;
            strContentUrl = url;
        }

        /**
         * Passes the event image URL along with the download. A result other than -1 posts 111
         * with the ids; -1 posts 444.
         */
        @Override
        public void run() {
            Map<String, String> mapAddToContent = new HashMap<String, String>();
            mapAddToContent.put("imageUrl", activityBean.getImageUrl());
            if (ReaderHelper.downLoadNewsContent(mContext, iAttId, iNewId,
                    strContentUrl, mapAddToContent) != -1) {
                Bundle bundle = new Bundle();
                bundle.putInt("attId", iAttId);
                bundle.putInt("newsId", iNewId);
                Message msg = new Message();
                msg.setData(bundle);
                msg.what = 111;
                newsHandler.sendMessage(msg);
            } else {
                Message msg = new Message();
                msg.what = 444;
                newsHandler.sendMessage(msg);
            }
        }
    }

    /**
     * Created on the main thread while the activity is constructed, so messages from both download
     * threads are handled here on the UI thread. The codes are 111 article downloaded, 222 image
     * batch done, 333 one image ready and 444 load failed.
     */
    Handler newsHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 111:// 新闻下载完成
                    Bundle bundle = msg.getData();
                    int attId = bundle.getInt("attId");
                    int newsId = bundle.getInt("newsId");
                    // 保存稿件版本
                    saveArticleVersion(attId, newsId, version);
                    // 加载本地稿件
                    loadLocalNews(attId, newsId);
                    // Set after loadLocalNews has only requested the template; the WebView loads
                    // asynchronously, so the progress callback sees true when it reaches 100%.
                    isDataCorrect = true;
                    break;
                case 222:// 图片下载完成
                    isFileMappingExist = isCurrentFileMapping(columnIdInt,
                            theNewsID);
                    // If no mapping could be copied the template is simply reloaded; otherwise
                    // loadImg runs.
                    if (!isFileMappingExist) {
                        LoadArticleUrl();
                    } else {
                        loadImg();
                    }
                    break;
                case 333:// 下载一张完成
                    bundle = msg.getData();
                    String remoteUrl = bundle.getString("remoteUrl");
                    String localUrl = bundle.getString("localUrl");
                    loadSingleImg(remoteUrl, localUrl);
                    break;
                case 444:
                    // Clearing the flag keeps the progress callback from revealing the page again.
                    isDataCorrect = false;
                    LoaderError("文章加载失败，请返回查看其他新闻");
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Exactly one of the two favourite buttons is shown; the hidden one keeps its layout space
     * (INVISIBLE).
     */
    void showCollectBtn(boolean isClollected) {
        if (isClollected) {
            collectBtn.setVisibility(View.INVISIBLE);
            cancleCollectBtn.setVisibility(View.VISIBLE);
        } else {
            collectBtn.setVisibility(View.VISIBLE);
            cancleCollectBtn.setVisibility(View.INVISIBLE);
        }
    }
    /**
     * Within this class, only checkArticleIsCollected makes the two buttons clickable again.
     */
    @Override
    public void prepareToCollect() {
        // 禁止重复点击
        collectBtn.setClickable(false);
        cancleCollectBtn.setClickable(false);
    }
    /**
     * Receives the initial collected state, stores it, sets opType (1 collected, 0 not) and shows
     * the matching button.
     */
    @Override
    public void checkArticleIsCollected(boolean isCollected) {
        isCollect = isCollected;
        collectBtn.setClickable(true);
        cancleCollectBtn.setClickable(true);
        opType = isCollected ? 1 : 0;
        showCollectBtn(isCollected);
    }
    /**
     * Only the result "1" counts as success and flips isCollect, opType and the buttons; any other
     * result just clears isCollecting and leaves the state as it was.
     */
    @Override
    public void handleCollectResult(String collectResult) {
        // 返回收藏的结果
        isCollecting = false;
        if (!StringUtils.isBlank(collectResult) && "1".equals(collectResult)) {
            readApp.eventSubmitUtil.submitArticleFavoriteEvent(theNewsID + "",
                    fullNodeName);
            MobclickAgent.onEvent(instance, "android_collect_news",
                    readApp.thisColumnName);
            isCollecting = false;
            if (isCollect) {
                makeShortText(mContext, "已从我的收藏中移除");
                collectBtn.setVisibility(View.VISIBLE);
                cancleCollectBtn.setVisibility(View.GONE);
                isCollect = false;
                opType = 0;
            } else {
                makeShortText(mContext, "收藏成功");
                collectBtn.setVisibility(View.GONE);
                cancleCollectBtn.setVisibility(View.VISIBLE);
                isCollect = true;
                opType = 1;
                MobclickAgent.onEvent(mContext, "add2Fav");
            }
        }
    }


    /**
     * Re-enables the share button, which AlertClickListener disables after opening the share
     * sheet.
     */
    @Override
    public void onResume() {
        super.onResume();
        shareBtn.setClickable(true);
    }

    /**
     * Deletes the JSON files copied for this article, reports the return event, then removes the
     * WebView from ll_webview before clearing and destroying it.
     */
    @Override
    //销毁读取的json文件和缓存文件
    protected void onDestroy() {
        super.onDestroy();
        destoryArticalJson();
        destoryCacheFile();
        // 新闻阅读事件提交
        readApp.eventSubmitUtil.submitArticleReturnEvent(theNewsID + "",
                fullNodeName);
        Log.i(TAG, "newscontentviewactivity===onDestroy");
        if (ll_webview != null) {
            ll_webview.removeAllViews();// 移除所有子view
        }
        webView.destroyDrawingCache();
        ll_webview.destroyDrawingCache();
        webView.clearCache(true);
        webView.clearHistory();
        webView.removeAllViews();
        webView.destroy();
        System.gc();
    }

    /**
     * Removes the template's articleJson.js so that the next article screen does not find this
     * article's JSON there; isCurrentJson also compares its fileId with the article id.
     */
    private void destoryArticalJson() {
        boolean articleJsonExist;
        File targetFile;
        String targetJson = "articleJson.js";

        String folderName = "FounderReader" + File.separator
                + "localClientTemplate";

        targetFile = FileUtils.getFile(mContext, folderName, targetJson,
                FileUtils.getStorePlace());
        // 判断文件是否存在
        articleJsonExist = FileUtils.isFileExist(mContext, folderName,
                targetJson, FileUtils.getStorePlace());
        if (articleJsonExist) {
            // 删除文件
            File aj = FileUtils.getFile(mContext, folderName, targetJson,
                    FileUtils.getStorePlace());
            aj.delete();
        }
    }
    /**
     * 销毁缓存文件操作
     */
    private void destoryCacheFile() {
        // Deletes this article's cached <name>_articleJson.js, then asks FileUtils.deleteFolder to
        // remove FounderReader/<columnIdInt>. The per-article folders holding newsVer.txt and
        // fileMapping.js use that same relative prefix. Any exception from the folder deletion is
        // swallowed.
        boolean hasCacheJson;
        File cacheFile;
        String cacheFolderName;

        cacheFolderName = "FounderReader" + File.separator + columnIdInt;
        String cacheJson = ReaderHelper.getNewsFileName(columnIdInt, theNewsID)
                + "_articleJson.js";
        hasCacheJson = FileUtils.isFileExist(mContext, cacheFolderName,
                cacheJson, FileUtils.getStorePlace());
        Log.i(TAG, "isCurrentJson:hasCacheJson===========" + hasCacheJson);
        if (hasCacheJson) {
            cacheFile = FileUtils.getFile(mContext, cacheFolderName, cacheJson,
                    FileUtils.getStorePlace());
            // 删除整个文件
            FileUtils.deleteFiles(cacheFile);

            FileUtils.isFileExist(mContext, cacheFolderName, cacheJson,
                    FileUtils.getStorePlace());
        }
        File cacheFolderFile = FileUtils.getFile(mContext, cacheFolderName,
                FileUtils.getStorePlace());
        if (cacheFolderFile.exists()) {
            try {
                FileUtils.deleteFolder(cacheFolderName);
            } catch (Exception e) {

            }
        }

    }

    class AlertClickListener implements OnClickListener {
        @SuppressLint("NewApi")
        @Override
        public void onClick(View v) {
            // Keeps the release string up to its second dot and compares it as a number. "4.4.2"
            // becomes 4.4 and opens the share sheet, "2.3.7" becomes 2.3 and shows the upgrade
            // toast, and "10", having no dot, stays 10.
            String strVer = Build.VERSION.RELEASE;
            int iIndex = strVer.indexOf('.', strVer.indexOf('.') + 1);
            if (-1 != iIndex)
                strVer = strVer.substring(0, iIndex);
            if (Double.parseDouble(strVer) < 3.9) {
                Toast.makeText(getApplicationContext(), "此功能支持andriod4.0以上系统，请升级系统版本。",
                        Toast.LENGTH_SHORT).show();
            } else {
                // The button stays disabled while the share sheet is open; onResume makes it
                // clickable again.
                showShare(false, null);
                v.setClickable(false);
            }
        }
    }

}
