/*
 * Shows one question-and-answer article in a WebView built from a local HTML template, and wires
 * the bottom bar for comments, praise, collecting, font size and sharing. onCreate reads the
 * AskGovBean extra in initParams. loadUrl then installs the WebView clients and calls dealUrlLoad,
 * which compares the article version with newsVer.txt and either starts NewsContentThread to
 * download the article JSON or reuses the per-article cache under qaDetail/<groupId>/<fileId>. The
 * download threads post codes to newsHandler instead of touching views: 111 for content saved, 222
 * for image mapping written, 333 for one image saved and 444 for failure. The handler copies
 * articleJson.js and fileMapping.js into localClientTemplate and loads qaPage.html from there.
 * Once the page reports full progress, Java pushes state into it through javascript: URLs, and
 * links the page fires are routed in shouldOverrideUrlLoading.
 */
package com.solravo.dzrb.zhsh.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebSettings.TextSize;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.solravo.dzrb.zhsh.bean.AskGovBean;
import com.solravo.dzrb.zhsh.bean.FocusData;
import com.solravo.dzrb.zhsh.bean.NewsBean;
import com.solravo.dzrb.zhsh.common.AddFocusAuthorAsyncTask;
import com.solravo.dzrb.zhsh.common.CancelFocusAuthorAsyncTask;
import com.solravo.dzrb.zhsh.common.FileUtils;
import com.solravo.dzrb.zhsh.common.HttpUtils;
import com.solravo.dzrb.zhsh.common.MapUtils;
import com.solravo.dzrb.zhsh.common.ReadStatusHelper;
import com.solravo.dzrb.zhsh.common.ReaderHelper;
import com.solravo.dzrb.zhsh.common.ShareHelper;
import com.solravo.dzrb.zhsh.common.SharedPreferencesUtils;
import com.solravo.dzrb.zhsh.common.ToastUtils;
import com.solravo.dzrb.zhsh.firstissue.XDKBCommentListActivity;
import com.solravo.dzrb.zhsh.integralmall.FillInfoActivity;
import com.solravo.dzrb.zhsh.integralmall.GetExchangeCodeActivity;
import com.solravo.dzrb.zhsh.provider.CollectColumn;
import com.solravo.dzrb.zhsh.provider.CollectProvider;
import com.solravo.dzrb.zhsh.provider.NewsHelper;
import com.solravo.dzrb.zhsh.provider.PriseProvider;
import com.solravo.dzrb.zhsh.util.NewsCollectUtil;
import com.solravo.dzrb.zhsh.util.TaskSubmitUtil;
import com.solravo.dzrb.zhsh.view.CollectResultView;
import com.solravo.dzrb.zhsh.view.NfProgressBar;
import com.founder.mobile.common.InfoHelper;
import com.founder.mobile.common.StringUtils;
import com.mobclick.android.MobclickAgent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@TargetApi(11)
public class AskGovContentActivity extends BaseActivity implements OnClickListener,
        AddFocusAuthorAsyncTask.AddFocusAuthorListener, CancelFocusAuthorAsyncTask.CancelFocusAuthorListener, CollectResultView {
    private static final String TAG = "AskGovContentActivity";
    private static String TEMPLATE_URL = "";
    private WebView webView = null;

    private View loadingmask;
    private FrameLayout ll_webview;
    private LinearLayout webViewInit = null;
    /**
     * Collect operation passed to collectUtil.handleCollect: 0 while the article is not collected,
     * so a tap adds it, and 1 once it is, so the same tap removes it. Kept in step with isCollect
     * by checkArticleIsCollected and handleCollectResult.
     */
    private int opType = 0;
    @SuppressWarnings("unused")
    private Intent intent = null;
    /**
     * Collect provider URI, read back from the launching intent after initParams overwrites that
     * intent's data.
     */
    private Uri mUri = null;
    private int colectID;
    private boolean isCollect;
    /**
     * True while a collect request is in flight; onClick refuses new collect taps until
     * handleCollectResult sets it back to false.
     */
    private boolean isNowCollected;

    private LinearLayout backBtn = null;
    private LinearLayout backBtnActivity = null;
    private ImageButton shareBtn = null;
    private ImageButton collectBtn = null;
    private ImageButton cancleCollectBtn = null;
    private ImageButton zoomOutBtn;
    private ImageButton zoomInBtn;
    private ImageButton Comments_btn = null;
    private ImageView priseBtn = null;
    private ImageView canclePriseBtn = null;
    private TextView priseCountText = null;
    private TextView commentCountText = null;
    private View commentBtn;

    private LinearLayout viewShare;

    private NfProgressBar progressBar1;

    private View view_bottom_commont_show = null;

    private String contentText;

    /**
     * Message code handled by newsHandler to show the subscription help overlay.
     */
    protected static final int SHOW_HELP = 120;
    protected ImageView helpImage;
    private SharedPreferences helpMsg;
    private int fontStyle;
    private SharedPreferences fontStyleMsg;
    /**
     * Touch state for the slide arrows, kept between ACTION_DOWN and ACTION_UP in newsNextPage to
     * decide whether the gesture was a tap.
     */
    private boolean isDownImage = false;
    private float position_x = 0;
    private float position_y = 0;
    /**
     * Local path of the first image that ImageDownThread saved, written from that background
     * thread.
     */
    private String imagePath;
    /**
     * Version string read from newsVer.txt, or "0" when that file is missing; dealUrlLoad and
     * isCurrentJson compare it with version to decide whether the cached JSON is still current.
     */
    private String oldVer;
    /**
     * Query suffix for image requests; initParams appends the size resource and screen resolution
     * to it once.
     */
    private String imgSize = "&size=";
    private Thread imageThread = null;
    /**
     * "sharedImagePath" preferences; dealUrlLoad stores the article thumbnail path under the key
     * imagePath, or null when no mapping file is found.
     */
    private SharedPreferences sp = null;
    /**
     * True once fileMapping.js has been copied from the article folder into the template folder;
     * onProgressChanged and the 222 message branch read it.
     */
    boolean isFileMappingExist = false;
    @SuppressWarnings("unused")
    private View newBottom;
    Boolean bActivityStatusActive = false;

    /**
     * Response map shared with dealIntegralMallArticle; its background step either replaces it
     * with the HTTP result or adds success=false to it when the server or parameters are missing.
     */
    private HashMap<String, String> result = new HashMap<String, String>();

    /**
     * The article's fileId from AskGovBean; it keys the cache folders, the praise and collect
     * rows, the comment screens and the URLs built in initParams.
     */
    private int askGovArticleId;
    private static final int M_ZOOM_RANGE = 5;

    /**
     * Step for one zoom tap, 5 by default; public and static, so every instance shares the same
     * value.
     */
    public static int fontSizeZoomRange = M_ZOOM_RANGE;
    private boolean isPrised = false;
    /**
     * Praise count shown under the praise icon; setNewsGreatCount adds one to it when the article
     * is praised on this device.
     */
    private int greatCount = 0;
    private ProgressDialog progressdialog;
    /**
     * Starts true and nothing here clears it, so the comment summary is shown once the page
     * finishes.
     */
    private boolean isDiscuss = true;
    private boolean isRelatedArticle = false;
    private FocusData focusData = null;
    private boolean isSubAuthor = false;
    /**
     * False while an add-follow or cancel-follow task runs, set by the start callbacks and reset
     * by the end callbacks, so AddOrCancelFocusAuthor starts no second task meanwhile.
     */
    private boolean AddOrCancelFlag = true;
    /**
     * Set when a follow tap needed a login; onResume then queries the follow state again for the
     * logged-in user.
     */
    private boolean isRefreshAuthorStatus = false;
    /**
     * Related-article maps parsed from the cached article JSON by getContentAudios;
     * judgeArticleType searches them when a related link is tapped.
     */
    private ArrayList<HashMap<String, String>> relatedArticles = new ArrayList<HashMap<String, String>>();
    /**
     * Article version from ReaderHelper.getArticleVersion, "0" until dealUrlLoad sets it;
     * saveArticleVersion writes it to newsVer.txt after a download.
     */
    private String version = "0";

    private NewsCollectUtil collectUtil;
    protected ReaderApplication contentReadApp = null;
    private AskGovBean askGovBean;
    private String imageUrl;
    private String articleType = "";
    private String theTitle = "";
    private String theAbstract = "";
    private String theContentUrl = "";
    private int theCommentCount = 0;
    private String theShareUrl = "";
    private String theImageUrl = "";
    private int groupId = 0;
    private String theParentColumnNameOfNews = "";
    private boolean isSearchResult = false;
    private String fullNodeName = null;
    private int selecterSize = 0;
    private boolean isFromGeTui = false;
    private boolean isTuiS;
    private boolean isMyComment;
    /**
     * Collect type passed to NewsCollectUtil; onClick switches it to "8" when articleType is "64".
     */
    private String type = "6";
    private ArrayList<HashMap<String, String>> docList = null;
    public int i_DEFAULT_FONT_SIZE = 0;
    /**
     * Font size offset added to the template's base size; changeContentFontSize only stores values
     * from -5 to 11.
     */
    private int contentSize = 0;
    /**
     * Share target names and titles, cached on the application object by initShareParams so only
     * the first screen builds them.
     */
    private String[] shareTargetNameArr = null;
    private String[] shareTargetTitleArr = null;
    public NewsHelper newsHelper = null;
    public NewsBean oNewsBean = null;
    public int newsVersion = 0;
    private ImageView img_setfontsize_1;
    private ImageView img_setfontsize_2;
    private ImageView img_setfontsize_3;
    private ImageView img_setfontsize_4;
    private TextView preVireText;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i("AAA", "AAAAAA---requestCode--:" + requestCode + ":resultCode:" + resultCode);
        // Result from MyFocusDetaileActivity, which ToFocusDetaileActivity starts with request
        // code 10084. When it replies with 1005, its follow flag replaces the local one and the
        // page's follow icon is redrawn.
        if (requestCode == 10084) {
            if (resultCode == 1005) {
                isSubAuthor = data.getExtras().getBoolean("isSubAuthorInt");
                focusData.setIsSubAuthor(isSubAuthor);
                setFocusStatus(isSubAuthor);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_view);
        // The help and font style preferences are read before any view is built, because the page
        // load started below applies fontStyle when it finishes.
        sp = getSharedPreferences("sharedImagePath", MODE_PRIVATE);
        fontStyleMsg = getSharedPreferences("fontSytleMsg", Activity.MODE_PRIVATE);
        fontStyle = fontStyleMsg.getInt("fontSytle", 0);
        mContext = this;
        collectUtil = new NewsCollectUtil(mContext, this);
        contentReadApp = (ReaderApplication) getApplicationContext();
        // Account fields are null when no user is logged in; the follow calls later check userId
        // before using it.
        accountInfo = Account.checkAccountInfo();
        if (accountInfo != null) {
            userId = accountInfo.getUserId();
            userPhone = accountInfo.getPhone();
            userName = accountInfo.getNickName();
        }

        // Order matters: initView creates the WebView and buttons, initParams fills the article
        // ids and URLs from the intent, and initComment then shows theCommentCount that initParams
        // just set.
        initView();
        initParams();
        initComment();
        if (isPrised) {
        }
        viewShare.setVisibility(View.VISIBLE);
        if (!InfoHelper.checkNetWork(mContext)) {
            ToastUtils.toastShow(mContext, R.string.network_error);
        }

        MobclickAgent.onEvent(mContext, "newsView");
        // Starts the load path: loadUrl installs the WebView clients, then dealUrlLoad downloads
        // or reuses the article JSON.
        loadUrl(0);
        initShareParams();
        initTounchListener();
        // Reports the browse task only for logged-in users.
        if (ReaderApplication.isLogin) {
            readApp.taskSubmitUtil.submitTask(mContext, TaskSubmitUtil.TaskType.BROWSE_NEWS_CONTENT);
        }
    }

    /**
     * Created on the main thread with the activity, so its messages run on the UI thread; the
     * background threads send codes here instead of touching views.
     */
    Handler newsHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Sent by NewsContentThread after a successful download. The new version is
                // recorded in newsVer.txt and in oldVer before loadLocalNews, so isCurrentJson
                // sees matching versions and takes the cached JSON.
                case 111:
                    Bundle bundle = msg.getData();
                    int attId = bundle.getInt("attId");
                    int newsId = bundle.getInt("newsId");
                    saveArticleVersion(attId, newsId, version);
                    oldVer = version;
                    loadLocalNews(attId, newsId);
                    isDataCorrect = true;
                    break;
                // Sent by ImageDownThread after it writes fileMapping.js. If copying the mapping
                // into the template folder fails, the template page is loaded without it.
                case 222:
                    isFileMappingExist = isCurrentFileMapping(groupId, askGovArticleId);
                    if (!isFileMappingExist) {
                        LoadArticleUrl();
                    } else {
                        loadImg();
                    }
                    break;
                // Sent once per saved image, so the page can swap that image's remote address for
                // its local file before the whole mapping is done.
                case 333:
                    Bundle data = msg.getData();
                    String remoteUrl = data.getString("remoteUrl");
                    String localUrl = data.getString("localUrl");
                    loadSingleImg(remoteUrl, localUrl);
                    break;
                // Shows the help overlay; tapping it hides the overlay and stores
                // subscriptHelp=false.
                case SHOW_HELP:
                    helpImage.setImageResource(R.drawable.sub_help);
                    helpImage.setVisibility(View.VISIBLE);
                    helpImage.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            helpImage.setVisibility(View.GONE);
                            helpMsg.edit().putBoolean("subscriptHelp", false).commit();
                        }
                    });
                    break;

                // Failure code from the download threads and from isCurrentJson. Clearing
                // isDataCorrect keeps the WebView hidden when the page finishes, and the init
                // panel shows the error text.
                case 444:
                    isDataCorrect = false;
                    LoaderError("文章加载失败，请返回查看其他新闻");
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Group id as a string; the exchange and vote paths take the part after "=" when it holds one.
     */
    private String groupIdStr;
    private String authorInfoId;
    private String authorInfoName;
    private String userId;
    private String userPhone;
    private String userName;
    private Account accountInfo;

    /**
     * Loads the template page from the app files directory. Callers first copy articleJson.js, and
     * fileMapping.js when present, into that same folder. The bottom bar is shown before the load
     * starts.
     */
    private void LoadArticleUrl() {
        String tmplate = "file://" + this.getApplicationContext().getFilesDir() + "/FounderReader" + "/localClientTemplate/";
        TEMPLATE_URL = tmplate + "qaPage.html";
        findViewById(R.id.content_bottom).setVisibility(View.VISIBLE);
        if (webView != null && TEMPLATE_URL != null && !TEMPLATE_URL.trim().equals("")) {
            Log.i(TAG, "AskGovContentActivityTEMPLATE_URL===" + TEMPLATE_URL);
            webView.loadUrl(TEMPLATE_URL);
        }

    }

    /**
     * Marks the article as read only when read-status marking is switched on.
     */
    private void markReadStatus() {
        if (ReadStatusHelper.isReadStatusMarked(mContext)) {
            ReadStatusHelper.newsRead(instance, mContext, askGovArticleId);
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initView() {
        backBtn = (LinearLayout) findViewById(R.id.view_btn_left);
        backBtnActivity = (LinearLayout) findViewById(R.id.activity_btn_left);
        commentBtn = findViewById(R.id.view_btn_comment);
        loadingmask = findViewById(R.id.loading_mask);
        collectBtn = (ImageButton) findViewById(R.id.view_btn_collect);
        cancleCollectBtn = (ImageButton) findViewById(R.id.view_btn_collect_cancle);
        shareBtn = (ImageButton) findViewById(R.id.view_btn_share);
        zoomOutBtn = (ImageButton) findViewById(R.id.view_btn_zoomout);
        zoomInBtn = (ImageButton) findViewById(R.id.view_btn_zoomin);
        helpImage = (ImageView) findViewById(R.id.help);
        ll_webview = (FrameLayout) findViewById(R.id.ll_webview);
        // The WebView is created in code and placed in ll_webview, so onDestroy can remove it from
        // that container and destroy it.
        webView = new WebView(this);
        ll_webview.addView(webView);
        webViewInit = (LinearLayout) findViewById(R.id.content_init);
        priseBtn = (ImageView) findViewById(R.id.view_bottom_praise);
        canclePriseBtn = (ImageView) findViewById(R.id.view_bottom_praise_cancle);
        priseCountText = (TextView) findViewById(R.id.view_bottom_showpraise);
        commentCountText = (TextView) findViewById(R.id.view_bottom_comment_num);
        progressBar1 = (NfProgressBar) findViewById(R.id.content_init_progressbar1);
        progressBar1.setVisibility(View.VISIBLE);
        viewShare = (LinearLayout) findViewById(R.id.view_share);

        loadingmask.setOnClickListener(this);
        commentBtn.setOnClickListener(this);
        collectBtn.setOnClickListener(this);
        cancleCollectBtn.setOnClickListener(this);
        backBtn.setOnClickListener(this);
        backBtnActivity.setOnClickListener(this);
        canclePriseBtn.setOnClickListener(this);
        shareBtn.setOnClickListener(new AlertClickListener());
        zoomOutBtn.setOnClickListener(this);
        zoomInBtn.setOnClickListener(this);
        priseBtn.setOnClickListener(this);
        // Forwards touches to the activity's onTouchEvent but returns false, so the WebView still
        // scrolls and handles taps itself.
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                AskGovContentActivity.this.onTouchEvent(event);
                return false;
            }
        });

        newBottom = findViewById(R.id.content_bottom);


        // Default zoom follows screen density: low dpi gives CLOSE, medium gives MEDIUM and high
        // gives FAR. Any other density keeps MEDIUM.
        WebSettings.ZoomDensity zoomDensity = WebSettings.ZoomDensity.MEDIUM;
        int screenDensity = getResources().getDisplayMetrics().densityDpi;
        switch (screenDensity) {
            case DisplayMetrics.DENSITY_LOW:
                zoomDensity = WebSettings.ZoomDensity.CLOSE;
                break;
            case DisplayMetrics.DENSITY_MEDIUM:
                zoomDensity = WebSettings.ZoomDensity.MEDIUM;
                break;
            case DisplayMetrics.DENSITY_HIGH:
                zoomDensity = WebSettings.ZoomDensity.FAR;
                break;
        }
        WebSettings webSettings = webView.getSettings();
        // JavaScript must be on because Java drives the page through javascript: URLs
        // (changeFollowImg, changeFontSize, loadImg and others).
        webSettings.setJavaScriptEnabled(true);
        webSettings.setTextSize(TextSize.NORMAL);
        // No HTTP cache; the page's data comes from the files copied into the template folder.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDomStorageEnabled(true);
        webView.addJavascriptInterface(new DealClick(), "news");
        webSettings.setDefaultZoom(zoomDensity);
        webView.setScrollbarFadingEnabled(false);
        // Arrow overlays; initTounchListener turns taps on them into loadUrl calls.
        slideToLeft = (ImageView) findViewById(R.id.slide_to_left);
        slideToRight = (ImageView) findViewById(R.id.slide_to_right);

    }

    private void initComment() {
        // theCommentCount is the count carried in AskGovBean, so initParams must run first.
        commentCountText.setText(theCommentCount + "");
        Comments_btn = (ImageButton) findViewById(R.id.view_bottom_comment);
        view_bottom_commont_show = findViewById(R.id.view_bottom_commont_show);
        // Opens the comment editor. The count view below opens the comment list instead, with
        // isTopCommentBtn=true and the count and source passed as ints.
        Comments_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent openCommentIntent = new Intent();
                Bundle commentBundle = new Bundle();
                commentBundle.putInt("newsid", askGovArticleId);
                commentBundle.putString("newsTitle", theTitle);
                commentBundle.putString("shareUrl", theShareUrl);
                commentBundle.putInt("colectID", colectID);
                commentBundle.putBoolean("isCollect", isCollect);
                commentBundle.putBoolean("isTopCommentBtn", false);
                commentBundle.putInt("theParentColumnId", groupId);
                commentBundle.putString("theParentColumnName", theParentColumnNameOfNews);
                commentBundle.putString("fullNodeName", fullNodeName);
                commentBundle.putString("groupId", groupIdStr);
                // The editor gets sourceType as the string "5", while the list screen below gets
                // source as the int 5.
                commentBundle.putString("sourceType", "5");
                openCommentIntent.putExtras(commentBundle);
                openCommentIntent.setClass(mContext, CommentCommitActivity.class);
                startActivity(openCommentIntent);
            }
        });
        view_bottom_commont_show.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent commentIntent = new Intent(mContext, XDKBCommentListActivity.class);
                Bundle commentBundle = new Bundle();
                commentBundle.putBoolean("isInput", false);
                commentBundle.putInt("commentCount", theCommentCount);
                commentBundle.putInt("newsid", askGovArticleId);
                commentBundle.putString("newsTitle", theTitle);
                commentBundle.putString("shareUrl", theShareUrl);
                commentBundle.putInt("colectID", colectID);
                commentBundle.putBoolean("isCollect", isCollect);
                commentBundle.putBoolean("isTopCommentBtn", true);
                commentBundle.putInt("theParentColumnId", groupId);
                commentBundle.putString("groupId", groupIdStr);
                commentBundle.putString("theParentColumnName", theParentColumnNameOfNews);
                commentBundle.putString("fullNodeName", fullNodeName);
                commentBundle.putInt("source", 5);
                commentIntent.putExtras(commentBundle);
                startActivity(commentIntent);
            }
        });
    }

    private ImageView slideToLeft;
    private ImageView slideToRight;

    public void initTounchListener() {
        // Left arrow passes 1 and right arrow passes -1 to newsNextPage. The listeners return true
        // to consume every touch event, and each event also rechecks the collect state.
        slideToLeft.setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View view, MotionEvent event) {
                newsNextPage(slideToLeft, event, 1);
                setCollectButtonBg();
                return true;
            }
        });
        slideToRight.setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View view, MotionEvent event) {
                newsNextPage(slideToRight, event, -1);
                setCollectButtonBg();
                return true;
            }
        });
    }

    /**
     * Treats a gesture on an arrow as a tap. ACTION_DOWN dims the arrow to alpha 100 and records
     * the position. On ACTION_UP it is a tap when the horizontal move is at most 30 px and the
     * vertical move at most 375 px. Example: down at (100,200) and up at (120,500) gives dx 20 and
     * dy 300, so loadUrl(flag) runs. Any other release clears the state and makes the arrow
     * transparent again.
     */
    public void newsNextPage(View view, MotionEvent event, int flag) {
        View thisView = view;
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            isDownImage = true;
            thisView.getBackground().setAlpha(100);
            thisView.invalidate();
            position_x = event.getX();
            position_y = event.getY();

        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            float xx = event.getX();
            float yy = event.getY();
            if (isDownImage) {
                if (Math.abs(position_x - xx) >= 0 && Math.abs(position_x - xx) <= 30) {
                    if ((Math.abs(position_y - yy)) <= 375) {
                        isDownImage = false;
                        thisView.getBackground().setAlpha(0);
                        thisView.invalidate();
                        loadUrl(flag);
                        return;
                    }
                }
            }
            isDownImage = false;
            position_x = 0;
            position_y = 0;
            view.getBackground().setAlpha(0);
            view.invalidate();
        }
    }

    private void initParams() {
        // The ids and URLs below all come from the bundle; the intent must carry extras holding a
        // serializable askGovBean, or the reads that follow fail.
        instance = this;
        mContext = this;
        intent = getIntent();
        // The launching intent's data and action are replaced with the collect provider URI and
        // ACTION_INSERT; mUri is read back from it for the collect queries.
        intent.setData(CollectProvider.CONTENT_URI);
        intent.setAction(Intent.ACTION_INSERT);
        mUri = intent.getData();
        Log.i(TAG, "收藏用的mUri===" + mUri);
        readApp = (ReaderApplication) getApplication();
        newsHelper = new NewsHelper(mContext);
        readerMsg = getSharedPreferences("readerMsg", Activity.MODE_PRIVATE);

        Bundle bundle = intent.getExtras();
        askGovBean = (AskGovBean) bundle.getSerializable("askGovBean");
        askGovArticleId = askGovBean.getFileId();
        theTitle = askGovBean.getTitle();
        imageUrl = askGovBean.getImageUrl();
        theImageUrl = imageUrl;
        groupIdStr = askGovBean.getGroupId() + "";
        groupId = askGovBean.getGroupId();
        // Builds the detail and share URLs from the file id with siteID=1. For fileId 123 the
        // detail URL is pubServer + "qaDetail?siteID=1&fileId=123", which also names the cache
        // entry passed to ReaderHelper.getArticleVersion.
        theContentUrl = readApp.pubServer + "qaDetail?siteID=1&fileId=" + askGovArticleId;
        theShareUrl = ReaderApplication.qaShareUrl + "?siteID=1&fileId=" + askGovArticleId;
        theCommentCount = askGovBean.getCountDiscuss();
        articleType = askGovBean.getArticleType() + "";
        colectID = bundle.getInt("colectID");
        isCollect = bundle.getBoolean("isCollect");
        isTuiS = bundle.getBoolean("isTuiS", false);
        isRelatedArticle = bundle.getBoolean("isRelatedArticle", false);
        isFromGeTui = bundle.getBoolean("isFromGeTui", false);
        isSearchResult = bundle.getBoolean("isSearchResult", false);
        isMyComment = bundle.getBoolean("isMyComment", false);
        String fullNodeName = bundle.getString("fullNodeName");
        // Uses the extra when it is not blank, otherwise falls back to theParentColumnNameOfNews;
        // the result names the article in the analytics events.
        if (!StringUtils.isBlank(fullNodeName)) {
            this.fullNodeName = fullNodeName;
        } else {
            this.fullNodeName = this.theParentColumnNameOfNews;
        }

        // Stored size offset, defaulting to i_DEFAULT_FONT_SIZE; setDefaultContentSize reads it
        // again when the page is ready.
        contentSize = readerMsg.getInt("contentViewFontSize", i_DEFAULT_FONT_SIZE);
        imgSize = imgSize + mContext.getString(R.string.ContentViewImageSize) + "&resolution=" + readApp.screenResolution;
    }

    /**
     * Takes the share arrays from the application and builds them only when they are still null,
     * type 1 for names and 2 for titles, storing them back for later screens.
     */
    private void initShareParams() {
        shareTargetNameArr = readApp.shareTargetNameArr;
        shareTargetTitleArr = readApp.shareTargetTitleArr;
        if (shareTargetNameArr == null) {
            shareTargetNameArr = ShareHelper.getShareArr(mContext, 1);
            readApp.shareTargetNameArr = shareTargetNameArr;
        }
        if (shareTargetTitleArr == null) {
            shareTargetTitleArr = ShareHelper.getShareArr(mContext, 2);
            readApp.shareTargetTitleArr = shareTargetTitleArr;
        }
    }

    private void setCollectButtonBg() {
        // NewsCollectUtil was built with this activity as its CollectResultView; the button state
        // changes in the prepareToCollect and checkArticleIsCollected callbacks below.
        collectUtil.checkArticleIsCollected(type, askGovArticleId);
    }

    /**
     * A row in PriseProvider with this article id means the article was praised on this device:
     * the praise button is hidden and made unclickable, the cancel icon is shown and the count
     * turns blue. With no row the reverse is applied. The cursor is closed on both paths.
     */
    private void setPriseButtonBg() {
        Cursor cursor = getContentResolver().query(PriseProvider.CONTENT_URI, new String[]{"PRISED_NEWSID"},
                "PRISED_NEWSID = " + "" + askGovArticleId, null, null);
        if (cursor.getCount() > 0) {
            isPrised = true;
            priseBtn.setVisibility(View.GONE);
            priseBtn.setClickable(false);
            canclePriseBtn.setVisibility(View.VISIBLE);
            priseCountText.setTextColor(getResources().getColor(R.color.jhd_theme_blue));
        } else {
            priseBtn.setVisibility(View.VISIBLE);
            priseBtn.setClickable(true);
            canclePriseBtn.setVisibility(View.GONE);
            priseCountText.setTextColor(getResources().getColor(R.color.dark_gray));
        }
        cursor.close();
    }

    /**
     * Called when the page is fully loaded, so the arrows become transparent again and no old
     * touch position carries over.
     */
    private void initNewsParams() {
        slideToLeft.getBackground().setAlpha(0);
        slideToRight.getBackground().setAlpha(0);
        position_x = 0;
        position_y = 0;
    }

    /**
     * URL-decodes with UTF-8, so "%7B%22map%22" becomes {"map". When the charset is not supported
     * the result is the empty string.
     */
    private String EncodeReplace(String url) {
        String s = "";
        try {
            s = URLDecoder.decode(url, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return s;
    }

    private boolean onPhoneAndMapUrl(String url) {
        url = EncodeReplace(url);
        String urlTmp = url.replace("file:///", "");
        boolean flag = false;
        String urlMap = null;
        String phone = null;
        String bodyStr = urlTmp;
        JSONObject jo = null;
        if (url.startsWith("http")) {
            Intent intent = new Intent(this, InnerWebView.class);
            intent.putExtra("URL", url);
            // CLEAR_TOP plus NO_HISTORY keeps the inner browser out of the back stack once the
            // user leaves it.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            Bundle extras = new Bundle();
            extras.putString("isHasShare", "false");
            intent.putExtras(extras);
            try {
                startActivity(intent);
            } catch (Exception ex) {
            }
            flag = true;
        } else {
            try {
                jo = new JSONObject(bodyStr);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (jo == null) {
                flag = false;
            } else {
                try {
                    // getString throws when the key is absent; the catch leaves urlMap null so the
                    // phone case is tried next.
                    urlMap = jo.getString("map");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                try {
                    phone = jo.getString("numbers");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (urlMap != null) {
                    Intent intent = new Intent(this, InnerWebView.class);
                    intent.putExtra("URL", urlMap);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    try {
                        startActivity(intent);
                    } catch (Exception ex) {
                    }
                    flag = true;
                } else if (phone != null) {
                    String[] phonearray = phone.split(",");
                    Intent phoneIntent = new Intent(Intent.ACTION_DIAL,
                            Uri.parse("tel:" + phonearray[0]));
                    startActivity(phoneIntent);
                    flag = true;
                } else {
                    flag = false;
                }
            }

        }
        return flag;
    }

    private boolean isDataCorrect = true;

    /**
     * Resets the view for a new load: the WebView stays invisible behind the init panel until
     * progress reaches 100, then installs both clients and starts dealUrlLoad.
     */
    private void loadUrl(int increment) {
        if (imageThread != null) {
            imageThread = null;
        }
        webView.clearCache(true);
        webView.setVisibility(View.INVISIBLE);
        webViewInit.setVisibility(View.VISIBLE);

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Runs once the page reports full progress. It pushes the follow icon and the font
                // name, loads the related list and summary from the cached JSON, and shows the
                // WebView only when isDataCorrect is still true. The stored font size is applied
                // last.
                if (newProgress == 100) {
                    setFocusStatus(isSubAuthor);
                    readApp.eventSubmitUtil.submitArticleViewEvent(askGovArticleId + "", fullNodeName);
                    initNewsParams();
                    webViewInit.setVisibility(View.GONE);
                    getContentAudios();
                    if (isDiscuss) {
                        view_bottom_commont_show.setVisibility(View.VISIBLE);
                    } else {
                        Comments_btn.setVisibility(View.GONE);
                        view_bottom_commont_show.setVisibility(View.GONE);
                    }


                    if (fontStyle == 1) {
                        setFontStyle("FZLTZHUNH--GB1-4-YS");
                    }

                    Log.i(TAG, "setWebChromeClient.loadImg()");
                    // isFileMappingExist was set by dealUrlLoad, loadLocalNews or the 222 message
                    // before the template was loaded.
                    if (isFileMappingExist) {
                        loadImg();
                    }
                    if (isDataCorrect) {
                        webView.setVisibility(View.VISIBLE);
                    }
                    setDefaultContentSize();

                }
            }

        });

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                webViewInit.setVisibility(View.VISIBLE);
                webView.setVisibility(View.INVISIBLE);
                ((TextView) findViewById(R.id.content_init_text)).setText("正在处理文章模板\n请尝试重新进入客户端");
            }

            // Returns true for every URL, so the WebView never navigates on its own. The checks
            // run in order and the first matching keyword wins.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.i(TAG, "shouldOverrideUrlLoading url = " + url);
                isRelatedArticle = false;
                if (!StringUtils.isBlank(url)) {
                    // An http(s) link is loaded into the same WebView. The keyword checks below
                    // do not run on it.
                    if (url.startsWith("http://") || url.startsWith("https://")) {
                        Log.i(TAG, "AskGovContentActivity-shouldOverrideUrlLoading-url-" + url);
                        webView.loadUrl(url);
                        return true;
                    }
                    if (url.contains("share://")) {
                        // "wechatmoments" is tested before "wechat" because the shorter keyword
                        // also matches moments links; "qzone" opens the QQ target.
                        if (url.contains("wechatmoments")) {
                            showShare(false, WechatMoments.NAME);
                        } else if (url.contains("wechat")) {
                            showShare(false, Wechat.NAME);
                        } else if (url.contains("qzone")) {
                            showShare(false, QQ.NAME);
                        } else if (url.contains("sinaweibo")) {
                            showShare(false, SinaWeibo.NAME);
                        }
                    }
                    else if (url.contains("relatedarticle")) {
                        String relatedarticleID = url.substring("relatedarticle:///".length(), url.length() - 3);
                        Log.i(TAG, "AAA" + relatedarticleID);
                        if (relatedarticleID != null && !relatedarticleID.equals("")) {
                            int articleID = Integer.valueOf(relatedarticleID);
                            if (articleID >= -1) {
                                String contentUrl = readApp.commentServer + "getArticleContent?articleId=" + articleID;
                                Log.i(TAG, "AAA---newurl:" + contentUrl);
                                isRelatedArticle = true;
                                HashMap<String, String> relArticleMap = judgeArticleType(articleID);
                                Log.i(TAG, "AAA---relArticleMap:" + relArticleMap);
                                if (relArticleMap != null && relArticleMap.size() > 0) {
                                    String relId = relArticleMap.get("relId");
                                    String artileTypeString = relArticleMap.get("articleType");
                                    String relArtilceUrlTitle = relArticleMap.get("title");
                                    String relUrl = relArticleMap.get("relArticleUrl");
                                    if (!StringUtils.isBlank(artileTypeString)) {
                                        // Type "4" opens ad content with the related URL, "1"
                                        // opens image content, "3" opens a special page, and any
                                        // other non-blank type opens a news page. A blank type
                                        // opens nothing, and an id missing from relatedArticles
                                        // opens a news page with an empty title.
                                        if (artileTypeString.equals("4")) {
                                            String relArtilceUrlString = relArticleMap.get("relArticleUrl");
                                            readApp.startAdContent(instance, relId, articleID, relArtilceUrlString, relArtilceUrlTitle);
                                        } else if (artileTypeString.equals("1")) {
                                            readApp.startImageContent(mContext, contentUrl, articleID, relArtilceUrlTitle, groupId);
                                        } else if (artileTypeString.equals("3")) {
                                            readApp.startSpecial(mContext, relUrl, "" + articleID);
                                        } else {
                                            readApp.startNewsContent(mContext, contentUrl, articleID, "", relArtilceUrlTitle, -1, isRelatedArticle);
                                        }
                                    }
                                } else {

                                    readApp.startNewsContent(mContext, contentUrl, articleID, "", "", -1, isRelatedArticle);
                                }
                            }
                        }
                    }
                    else if (url.contains("showauthorlist")) {
                        // Opens the author's follow detail screen, but only when an author id is
                        // known.
                        ToFocusDetaileActivity();
                    } else if (url.contains("relatedauthor")) {
                        // Passes the current follow state: a followed author is unfollowed and an
                        // unfollowed one is followed.
                        AddOrCancelFocusAuthor(isSubAuthor);
                    } else if (url.contains("exchange")) {
                        Log.i(TAG, "groupIdStr===" + groupIdStr);
                        String temp = groupIdStr;
                        // Keeps the part after "=": "groupId=12" gives "12", and a plain "12" is
                        // used as it is.
                        if (groupIdStr.contains("=")) {
                            temp = groupIdStr.split("=")[1];
                        }
                        Intent intent = new Intent(mContext, FillInfoActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("askGovArticleId", "" + askGovArticleId);
                        bundle.putString("groupId", temp);
                        bundle.putString("theContentUrl", theContentUrl);
                        bundle.putString("theTitle", theTitle);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } else {
                        boolean isPhoneAndMap = onPhoneAndMapUrl(url);
                        // Falls through to images and videos only when the phone-or-map handler
                        // did not take the link.
                        if (true != isPhoneAndMap) {
                            if (url.contains("image")) {
                                Intent intent = new Intent();
                                Bundle bundle = new Bundle();
                                bundle.putString("shareUrl", theShareUrl);
                                bundle.putString("title", theTitle);
                                bundle.putBoolean("isCollect", false);
                                bundle.putBoolean("isMore", false);
                                bundle.putString("fileId", askGovArticleId + "");
                                bundle.putString("askGovArticleId", askGovArticleId + "");
                                bundle.putInt("theParentColumnId", groupId);
                                bundle.putString("theParentColumnName", theParentColumnNameOfNews);
                                bundle.putString("groupId", groupIdStr);
                                bundle.putString("theContentUrl", theContentUrl);
                                bundle.putString("newsTitle", theTitle);
                                bundle.putString("articleType", articleType);
                                String[] httpURLtemp = url.split("http:");
                                String httpURL = null;
                                if (httpURLtemp.length > 0) {
                                    httpURL = "http:" + httpURLtemp[httpURLtemp.length - 1];
                                }
                                bundle.putString("currentImageUrl", httpURL);
                                bundle.putInt("thecommentCount", theCommentCount);
                                intent.putExtras(bundle);
                                System.out.println("bundle____" + bundle);
                                intent.setClass(mContext, ImageViewActivity.class);
                                mContext.startActivity(intent);
                            } else if (url.contains("video")) {
                                // The video address is everything from the first "http"; with
                                // none, only a toast is shown.
                                if (url.indexOf("http") != -1) {
                                    Uri.parse(url.substring(url.indexOf("http")));
                                    Intent intent = new Intent();
                                    intent.setClass(AskGovContentActivity.this, VideoViewActivity.class);
                                    intent.putExtra("url", url.substring(url.indexOf("http")));
                                    startActivityForResult(intent, 202);
                                } else {
                                    ToastUtils.toastShow(mContext, "视频路径或格式错误");
                                }
                            }
                        }
                    }
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Hides the small progress bar; the init panel is hidden later by
                // onProgressChanged at 100.
                progressBar1.setVisibility(View.GONE);
                super.onPageFinished(view, url);
            }
        });

        if (webView != null) {
            webView.loadUrl("javascript:funFromjs()");
        }
        // The increment from the slide arrows is passed on to dealUrlLoad.
        dealUrlLoad(increment);
    }

    /**
     * Linear search of relatedArticles comparing each entry's relId as an integer with articleID.
     * The first match is copied into a map with relId, articleType, relArticleUrl and title. With
     * no match the map is empty, which is why the caller checks its size.
     */
    protected HashMap<String, String> judgeArticleType(int articleID) {
        HashMap<String, String> relateArticleTypeString = new HashMap<String, String>();
        if (relatedArticles != null && relatedArticles.size() > 0) {
            int relateArtileSize = relatedArticles.size();
            for (int i = 0; i < relateArtileSize; i++) {
                HashMap<String, String> articleMap = relatedArticles.get(i);
                Log.i(TAG, "AskGovContentActivity-judgeArticleType-articleMap:" + articleMap.toString());
                if (articleMap != null && articleMap.size() > 0) {
                    int relateId = MapUtils.getInteger(articleMap, "relId");
                    if (articleID == relateId) {
                        String relId = MapUtils.getString(articleMap, "relId");
                        String articleType = MapUtils.getString(articleMap, "articleType");
                        String relArticleUrl = MapUtils.getString(articleMap, "relUrl");
                        String title = MapUtils.getString(articleMap, "title");
                        relateArticleTypeString.put("relId", relId);
                        relateArticleTypeString.put("articleType", articleType);
                        relateArticleTypeString.put("relArticleUrl", relArticleUrl);
                        relateArticleTypeString.put("title", title);
                        return relateArticleTypeString;
                    }
                }
            }
        }
        return relateArticleTypeString;
    }

    /**
     * Posts the exchange form to server + "commitIntegral" behind a progress dialog. A "true"
     * success opens GetExchangeCodeActivity with the returned uuId. On failure the server's
     * errorInfo is shown when present, or a generic failure toast when it is not.
     */
    protected void dealIntegralMallArticle(final String server, final ArrayList<NameValuePair> IntegralInfoMap) {
        AsyncTask<Void, Void, HashMap<String, String>> dealIntegralDataTask = new AsyncTask<Void, Void, HashMap<String, String>>() {
            @Override
            protected void onPreExecute() {
                progressdialog = ProgressDialog.show(mContext, "", "正在兑换...");
            }

            @Override
            protected HashMap<String, String> doInBackground(Void... params) {
                // Missing server or parameters skip the request and leave success=false in the
                // shared result map.
                if (server != null && !StringUtils.isBlank(server) && IntegralInfoMap != null) {
                    String integralServer = server + "commitIntegral";
                    HttpUtils httpUtils = new HttpUtils();
                    result = httpUtils.httpPostForm(integralServer, IntegralInfoMap);
                } else {
                    result.put("success", "false");
                }
                return result;
            }

            @Override
            protected void onPostExecute(HashMap<String, String> result) {
                progressdialog.dismiss();
                if (result != null && result.size() > 0) {
                    String success = MapUtils.getString(result, "success");
                    String info = MapUtils.getString(result, "errorInfo");
                    if (success != null && success.equals("true")) {
                        String exchangeCode = MapUtils.getString(result, "uuId");
                        Intent intent = new Intent(mContext, GetExchangeCodeActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("exchangeCode", exchangeCode);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } else {
                        if (!StringUtils.isBlank(info)) {
                            Toast.makeText(mContext, info, Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(mContext, "兑换失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    Toast.makeText(mContext, "兑换失败", Toast.LENGTH_SHORT).show();
                }
            }
        };
        dealIntegralDataTask.execute();
    }

    @SuppressLint("NewApi")
    private void dealUrlLoad(int increment) {
        // The version check below runs on the calling thread; ReaderHelper.getArticleVersion is
        // given the detail URL built in initParams.
        markReadStatus();
        version = ReaderHelper.getArticleVersion(theContentUrl);
        oldVer = getArticleVer(groupId, askGovArticleId);
        boolean isArticleJsonExist = isCurrentJson(groupId, askGovArticleId, version, oldVer);
        // The download path runs only when the cached JSON is not usable and there is a network;
        // otherwise the cached or offline path below loads the template directly. When
        // isCurrentJson fails it has already posted 444.
        if (!isArticleJsonExist && InfoHelper.checkNetWork(mContext)) {
            downLocalNewsContent(groupId, askGovArticleId, theContentUrl);
        } else {

            isFileMappingExist = isCurrentFileMapping(groupId, askGovArticleId);
            Log.i(TAG, "dealUrlLoad:isFileMappingExist=======" + isFileMappingExist);
            // Images are fetched in the background only when no mapping file could be copied and
            // the network is up; the template still loads now, and images arrive later through the
            // 333 message.
            if (!isFileMappingExist && InfoHelper.checkNetWork(mContext)) {
                new ImageDownThread(groupId, askGovArticleId).start();
            }

            Log.i(TAG, "fileMapping.js文件存在");

            // Remember the thumbnail path from the article's fileMapping.js for later use
            String folderName = "FounderReader" + File.separator + "qaDetail"
                    + File.separator + groupId + File.separator + askGovArticleId;
            String absolutePath = getFilesDir() + File.separator + folderName;
            Log.i(TAG, "AskGovContentActivityabsolutePath====" + absolutePath);
            File f = new File(absolutePath);
            Log.i(TAG, absolutePath + "是否是一个目录：" + f.isDirectory());
            if (f.isDirectory()) {
                String fileContent = null;
                File[] files = f.listFiles();
                // Stops at the first .js file; each non-js file met before it stores a null
                // imagePath.
                for (File file : files) {
                    final String filename = file.getName();
                    Log.i(TAG, "AskGovContentActivityfilename====" + filename);
                    if (filename.endsWith(".js")) {
                        fileContent = FileUtils.readJS(file);
                        Log.i(TAG, "fileMaping.js文件的内容===" + fileContent);
                        if (fileContent != null && !("").equals(fileContent)) {
                            // Takes the text after the first "=", then the part between the first
                            // "[" and the last "]", and parses it as one JSON object. For "var
                            // fileMapping = [{...}];" that is the entry inside the brackets.
                            String strcontent = fileContent.substring(fileContent.indexOf("=") + 1);
                            String content = strcontent.substring(strcontent.indexOf("[") + 1, strcontent.lastIndexOf("]"));
                            JSONObject contentObj;
                            try {
                                contentObj = new JSONObject(content);
                                if (contentObj != null && contentObj.has("localPath_Thumbnail")) {
                                    Log.i(TAG, "contentObj====" + contentObj);
                                    String path = contentObj.getString("localPath_Thumbnail");
                                    String imagePath = path.substring(path.indexOf("/") + 2);
                                    Log.i(TAG, "dealUrlLoad=====imagePath====" + imagePath);
                                    Editor editor = sp.edit();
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
                        Log.i(TAG, "不是fileMapping.js文件");
                        Editor editor = sp.edit();
                        editor.putString("imagePath", null);
                        editor.commit();
                    }
                }
            } else {
                Log.i(TAG, "file不是一个目录");
                // No article folder means no thumbnail, so the stored path is cleared.
                Editor editor = sp.edit();
                editor.putString("imagePath", null);
                editor.commit();
            }
            LoadArticleUrl();
        }
    }


    private HashMap<String, String> findDataById(int theNewsID,
                                                 ArrayList<HashMap<String, String>> docList) {
        HashMap<String, String> result = null;
        for (HashMap<String, String> data : docList) {
            int dataId = MapUtils.getInteger(data, "fileId");
            if (dataId == theNewsID) {
                result = data;
                break;
            }
        }
        return result;
    }


    /**
     * Reads the saved size offset again and sends it to the page as an absolute base size through
     * changeFontSize_base.
     */
    private void setDefaultContentSize() {
        Log.i("font", "##########setDefaultContentSize:contentSize11111111111111##########" + contentSize);
        contentSize = readerMsg.getInt("contentViewFontSize", i_DEFAULT_FONT_SIZE);
        changeDefaultFontSize2(contentSize);
        Log.i("font", "##########setDefaultContentSize:contentSize222222222222222##########" + contentSize);
    }


    /**
     * Runs after a download; isCurrentJson puts the fresh JSON into the template folder. The
     * mapping copy and the template load follow whatever it returns, and flag only records whether
     * the JSON step succeeded.
     */
    @SuppressLint("NewApi")
    private boolean loadLocalNews(int attId, int newsId) {
        boolean flag = false;
        if (isCurrentJson(attId, newsId, version, oldVer)) {
            flag = true;
        }
        isFileMappingExist = isCurrentFileMapping(groupId, askGovArticleId);
        Log.i(TAG, "loadLocalNews:isFileMappingExist=======" + isFileMappingExist);
        if (!isFileMappingExist && InfoHelper.checkNetWork(mContext)) {
            new ImageDownThread(groupId, askGovArticleId).start();
        }
        LoadArticleUrl();
        return flag;
    }

    // Makes sure the template's articleJson.js belongs to this article, restoring it from the cache if needed
    private boolean isCurrentJson(int attId, int newsId, String version, String oldVer) {
        boolean isExist = false;
        String cacheFolderName = "";
        String targetFolderName = "";
        String cacheJson = ReaderHelper.getNewsFileName(attId, newsId) + "_articleJson.js";
        Log.i(TAG, "cacheJson===========" + cacheJson);
        String targetJson = "articleJson.js";
        String s = "";
        // A blank or null old version counts as "0", so on a first visit only a server version of
        // "0" matches.
        if (oldVer != null && !StringUtils.isBlank(oldVer)) {
            s = oldVer;
        } else {
            s = "0";
        }
        targetFolderName = "FounderReader" + File.separator + "localClientTemplate";
        File targetFile = FileUtils.getFile(mContext, targetFolderName, targetJson, FileUtils.getStorePlace());
        Log.i(TAG, "targetFile===========" + targetFile);
        // With matching versions, the template's articleJson.js is accepted when its fileId equals
        // newsId. The id is the text between the first ":" and the first ",", so
        // {"fileId":123,"title":...} gives "123". Otherwise the per-article cache is copied in.
        if (s.equals(version)) {
            isExist = FileUtils.isFileExist(mContext, targetFolderName, targetJson, FileUtils.getStorePlace());
            if (isExist) {
                try {
                    String jsonStr = FileUtils.fileInputStreamToString(new FileInputStream(targetFile));
                    Log.i(TAG, "isCurrentJson:jsonStr===========" + jsonStr);
                    String fileId = "";
                    if (jsonStr != null && jsonStr.contains("fileId")) {
                        fileId = jsonStr.substring(jsonStr.indexOf(":") + 1, jsonStr.indexOf(","));
                    }
                    Log.i(TAG, "isCurrentJson:fileId===========" + fileId + "========newsId=========" + newsId);
                    if (!("").equals(fileId) && (String.valueOf(newsId).equals(fileId))) {
                        Log.i(TAG, "isCurrentJson:fileId==newsId>>>>return true");
                        return true;
                    }
                } catch (FileNotFoundException e) {
                    Log.i(TAG, "isCurrentJson : FileNotFoundException===error===" + e.toString());
                    return false;
                }
            }

            // The per-article cache lives under FounderReader/qaDetail/<attId>/<newsId>, where
            // downLoadAskGovNewsContent stores it. It is copied rather than moved, so it is still
            // there on the next visit.
            cacheFolderName = "FounderReader" + File.separator + "qaDetail" + File.separator + attId + File.separator + newsId;
            isExist = FileUtils.isFileExist(mContext, cacheFolderName, cacheJson, FileUtils.getStorePlace());
            Log.i(TAG, "isCurrentJson:hasCacheJson===========" + isExist);
            if (isExist) {
                File cacheFile = FileUtils.getFile(mContext, cacheFolderName, cacheJson, FileUtils.getStorePlace());
                Log.i(TAG, "isCurrentJson:cacheFile===========" + cacheFile + "========renameTo:targetFile=========" + targetFile);
                try {
                    FileUtils.copyFile(cacheFile, targetFile);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Returns true even when the copy throws, so the template may still hold another
                // article's JSON.
                return true;
            }
        }
        // Fallback when the versions differ or nothing was cached: a "<name>_articleJson.js"
        // inside the template folder is renamed to articleJson.js. When that is absent too, 444 is
        // posted and false returned.
        isExist = FileUtils.isFileExist(mContext, targetFolderName, cacheJson, FileUtils.getStorePlace());
        Log.i(TAG, "isCurrentJson:hasCacheJson===========" + isExist);
        if (isExist) {
            File cacheFile = FileUtils.getFile(mContext, targetFolderName, cacheJson, FileUtils.getStorePlace());
            Log.i(TAG, "isCurrentJson:cacheFile===========" + cacheFile + "========renameTo:targetFile=========" + targetFile);
            cacheFile.renameTo(targetFile);
            return true;
        } else {
            newsHandler.sendEmptyMessage(444);
            return false;
        }

    }

    /**
     * Reads the article JSON cached in the per-article folder. It fills relatedArticles from
     * "related", sets isAttention to true and rewrites the file by deleting it and writing it
     * again. contentText keeps the tag-stripped text up to and including the first "。". Any parse
     * or I/O exception is printed and leaves the file as it was.
     */
    private void getContentAudios() {
        File fileAudio = null;
        String fileName = "";
        String stemp = "";
        String folderName = "";
        fileName = ReaderHelper.getNewsFileName(groupId, askGovArticleId);
        folderName = "FounderReader" + File.separator + "qaDetail"
                + File.separator + groupId + File.separator + askGovArticleId;
        fileAudio = FileUtils.getFile(mContext, folderName, fileName, FileUtils.getStorePlace());
        if (fileAudio != null && fileAudio.exists()) {
            stemp = FileUtils.readJS(fileAudio);
            Log.i(TAG, "getContentAudios===stemp===" + stemp);
            HashMap<String, Object> map = new HashMap<String, Object>();
            if (!StringUtils.isBlank(stemp)) {
                JSONObject jsonObj;
                try {
                    jsonObj = new JSONObject(stemp);
                    relatedArticles = getRelatedArticles(jsonObj.opt("related"));
                    map.put("audios", jsonObj.opt("audios"));
                    jsonObj.put("isAttention", true);
                    jsonObj.optString("discussClosed");
                    contentText = jsonObj.optString("content");
                    // Strips tags, then cuts after the first full stop: "<p>A。B。</p>" becomes
                    // "A。B。", then "A。". With no "。" the index is -1 and the result is empty.
                    contentText = contentText.replaceAll("</?[^<]+>", "");
                    contentText = contentText.substring(0, contentText.indexOf("。") + 1);
                    // The rewrite happens only when the old file was deleted, so a failed delete
                    // keeps the original content.
                    if (FileUtils.deleteFile(fileAudio.toString())) {
                        FileUtils.writeFile(mContext, fileAudio, jsonObj.toString().getBytes());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Turns each object of the "related" array into a map of string values. A null or empty array
     * gives an empty list, and a value that is not a JSONArray throws ClassCastException, which is
     * caught, so the list comes back empty.
     */
    private ArrayList<HashMap<String, String>> getRelatedArticles(Object opt) {
        ArrayList<HashMap<String, String>> datas = new ArrayList<HashMap<String, String>>();
        try {
            JSONArray relatedArray = new JSONArray();
            relatedArray = (JSONArray) opt;
            if (relatedArray != null && relatedArray.length() > 0) {
                Log.i(TAG, "relatedArray===" + relatedArray);
                JSONObject jsonObj;
                int listSize = relatedArray.length();
                for (int i1 = 0; i1 < listSize; i1++) {
                    jsonObj = new JSONObject(relatedArray.get(i1).toString());
                    HashMap<String, String> relatedArticleMap = new HashMap<String, String>();
                    Iterator iter = jsonObj.keys();
                    while (iter.hasNext()) {
                        String key = iter.next().toString();
                        String value = jsonObj.get(key).toString();
                        relatedArticleMap.put(key, value);
                    }
                    if (relatedArticleMap != null && relatedArticleMap.size() > 0) {
                        datas.add(relatedArticleMap);
                    }
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return datas;
    }


    /**
     * Copies fileMapping.js from the per-article folder into the template folder. It returns true
     * only when the source exists and the copy succeeds.
     */
    private boolean isCurrentFileMapping(int attId, int newsId) {
        String folderName = "FounderReader" + File.separator + "qaDetail"
                + File.separator + attId + File.separator + newsId;
        String fileName = "fileMapping.js";

        String targetFolderName = "FounderReader" + File.separator + "localClientTemplate";

        boolean isExist = FileUtils.isFileExist(mContext, folderName, fileName, FileUtils.getStorePlace());
        if (isExist) {
            File sourceFile = FileUtils.getFile(mContext, folderName, fileName, FileUtils.getStorePlace());
            File newFile = FileUtils.getFile(mContext, targetFolderName, fileName, FileUtils.getStorePlace());
            try {
                FileUtils.copyFile(sourceFile, newFile);
                return true;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    class DealClick {
        public void showBigImage(String picTitle, String imgSrc) {

        }
    }

    @Override
    public void prepareToCollect() {
        collectBtn.setClickable(false);
        cancleCollectBtn.setClickable(false);
    }

    @Override
    public void checkArticleIsCollected(boolean isCollected) {
        collectBtn.setClickable(true);
        cancleCollectBtn.setClickable(true);
        if (isCollected) {
            isCollect = true;
            opType = 1;
            collectBtn.setVisibility(View.GONE);
            cancleCollectBtn.setVisibility(View.VISIBLE);
        } else {
            isCollect = false;
            opType = 0;
            collectBtn.setVisibility(View.VISIBLE);
            cancleCollectBtn.setVisibility(View.GONE);
        }
    }

    @Override
    public void handleCollectResult(String result) {
        if (!StringUtils.isBlank(result) && "1".equals(result)) {
            readApp.eventSubmitUtil.submitArticleFavoriteEvent(askGovArticleId + "", fullNodeName);
            MobclickAgent.onEvent(instance, "android_collect_news", readApp.thisColumnName);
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
        isNowCollected = false;
    }


    private void downLocalNewsContent(int newsAttId, int newsId, String newsContentUrl) {
        // Without a network or URL no thread starts and no message reaches newsHandler, so the
        // init panel stays on screen.
        if (InfoHelper.checkNetWork(mContext) && !StringUtils.isBlank(newsContentUrl)) {
            Thread newsThread = new Thread(new NewsContentThread(newsAttId, newsId, newsContentUrl));
            newsThread.start();
        }
    }

    /**
     * Hides the WebView and puts the error text into the init panel.
     */
    private void LoaderError(String error) {
        webView.setVisibility(View.GONE);
        ((TextView) findViewById(R.id.content_init_text)).setText(error);
    }

    /**
     * Writes the version string into newsVer.txt in the per-article folder; getArticleVer below
     * reads it back as the next visit's old version.
     */
    protected void saveArticleVersion(int attId, int newsId, String version) {
        String folderName = "FounderReader" + File.separator + "qaDetail"
                + File.separator + attId + File.separator + newsId;
        String fileName = "newsVer.txt";
        FileUtils.writeFile(mContext, folderName, fileName, version.getBytes(),
                FileUtils.getStorePlace());
    }

    /**
     * Missing file gives "0", the same value isCurrentJson uses for a blank old version.
     */
    private String getArticleVer(int attId, int newsId) {
        String ver;
        File fileVer = null;
        String folderName = "FounderReader" + File.separator + "qaDetail"
                + File.separator + attId + File.separator + newsId;
        String fileName = "newsVer.txt";
        fileVer = FileUtils.getFile(mContext, folderName, fileName,
                FileUtils.getStorePlace());
        if (fileVer != null && fileVer.exists()) {
            ver = FileUtils.readJS(fileVer);
        } else {
            ver = "0";
        }
        return ver;
    }


    /**
     * Builds the image mapping for an article whose cached JSON exists but has no fileMapping.js
     * yet.
     */
    private class ImageDownThread extends Thread {
        int attId;
        int newsId;

        public ImageDownThread(int attId, int newsId) {
            this.attId = attId;
            this.newsId = newsId;
        }

        public void run() {
            String sourceJson = ReaderHelper.getAskGovNewsContentJson(attId, newsId, FileUtils.getStorePlace());
            // A blank or literal "null" cached JSON posts 444. Otherwise the image URLs are parsed
            // and the cover image is appended. Only when a cover URL is set is the mapping written
            // and 222 posted; without one, no message is sent.
            if (sourceJson != null && sourceJson.trim().length() > 0) {
                if (sourceJson.trim().equals("null")) {
                    newsHandler.sendEmptyMessage(444);
                } else {
                    ArrayList<String> imageUrls = ReaderHelper.parseImageUrls(sourceJson);
                    if (imageUrls != null && theImageUrl != null && theImageUrl.trim().length() > 0 && !theImageUrl.equals("null") && !StringUtils.isBlank(theImageUrl)) {
                        imageUrls.add(theImageUrl);
                        createFileMappingJs(imageUrls);
                        newsHandler.sendEmptyMessage(222);
                    }
                }
            } else {
                newsHandler.sendEmptyMessage(444);
            }
        }

        /**
         * Downloads the images one after another and posts 333 for each one saved, so the page
         * updates as it goes. Each saved image adds a {url, localPath_Thumbnail} entry, and the
         * file is written as "var fileMapping = [...];". With two URLs where one fails, the file
         * holds one entry. Nothing is written without a network or URLs.
         */
        private void createFileMappingJs(ArrayList<String> imageUrls) {
            if (imageUrls != null && imageUrls.size() > 0 && InfoHelper.checkNetWork(mContext)) {
                JSONArray images = new JSONArray();
                int imageLen = imageUrls.size();
                for (int i = 0; i < imageLen; i++) {
                    String imageUrl = imageUrls.get(i);
                    String imageLocal = ReaderHelper.downLoadImageInfo(mContext, groupId, askGovArticleId, imageUrl);
                    Log.i(TAG, "ImageDownThread:imageLocal=======" + imageLocal);
                    // An empty local path means that download failed; the image gets no entry and
                    // no 333 message.
                    if (!("").equals(imageLocal)) {
                        if (i == 0) {
                            imagePath = imageLocal;
                            Log.i(TAG, "首次下载的imagePath====" + imagePath);
                        }
                        Bundle bundle = new Bundle();
                        bundle.putString("remoteUrl", imageUrl);
                        bundle.putString("localUrl", "file://" + imageLocal);
                        Message msg = new Message();
                        msg.setData(bundle);
                        msg.what = 333;
                        newsHandler.sendMessage(msg);

                        try {
                            JSONObject image = new JSONObject();
                            image.put("url", imageUrl);
                            image.put("localPath_Thumbnail", "file://" + imageLocal);
                            images.put(image);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                String imageStr = images.toString();
                String fileMapping = "var fileMapping = " + imageStr + ";";
                Log.i(TAG, "ImageDownloadThread:fileMapping=======" + fileMapping);
                String mappingFolder = "FounderReader" + File.separator + "qaDetail"
                        + File.separator + groupId + File.separator + askGovArticleId;
                FileUtils.writeFile(mContext, mappingFolder, "fileMapping.js", fileMapping.getBytes(),
                        FileUtils.getStorePlace());

            }
        }
    }

    private void loadSingleImg(String remoteUrl, String localUrl) {
        String baseJS = "javascript:loadImg('" + remoteUrl + "','" + localUrl + "')";
        if (webView != null) {
            webView.loadUrl(baseJS);
        }
    }

    private void loadImg() {
        Log.e("AAA", "AAA---loadImg:");
        if (webView != null) {
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            // Both back buttons finish without setting a result, unlike onBackPressed.
            case R.id.activity_btn_left:
                finish();
                break;
            case R.id.view_btn_left:
                finish();
                break;

            case R.id.view_bottom_praise_cancle:
            // Both praise views call prise, which does nothing when isPrised is already true.
            case R.id.view_bottom_praise:
                prise();
                break;


            case R.id.view_btn_collect_cancle:
            case R.id.view_btn_collect:
                // Ignores taps while a collect request is pending. handleCollect's return value
                // marks the request as pending until handleCollectResult clears it.
                if (!isNowCollected) {
                    if ("64".equals(articleType)) {
                        type = "8";
                    }
                    isNowCollected = collectUtil.handleCollect(type, askGovArticleId, opType);
                } else {
                    ToastUtils.toastShow(mContext, "正在处理请稍后");
                }
                break;
            case R.id.view_btn_comment:
                Intent openCommentIntent = new Intent();
                Bundle commentBundle = new Bundle();
                commentBundle.putInt("newsid", askGovArticleId);
                commentBundle.putString("newsTitle", theTitle);
                commentBundle.putString("shareUrl", theShareUrl);
                commentBundle.putInt("colectID", colectID);
                commentBundle.putBoolean("isCollect", isCollect);
                commentBundle.putBoolean("isTopCommentBtn", false);
                commentBundle.putInt("theParentColumnId", groupId);
                commentBundle.putString("theParentColumnName", theParentColumnNameOfNews);
                commentBundle.putString("fullNodeName", fullNodeName);
                commentBundle.putString("groupId", groupIdStr);
                openCommentIntent.putExtras(commentBundle);
                openCommentIntent.setClass(mContext, CommentCommitActivity.class);
                startActivity(openCommentIntent);
                break;

            // view_btn_zoomin lowers the offset by fontSizeZoomRange and view_btn_zoomout raises
            // it. The page gets the delta at once, and changeContentFontSize stores the new offset
            // only when it stays within -5 to 11.
            case R.id.view_btn_zoomin:
                contentSize -= fontSizeZoomRange;
                changeDefaultFontSize(-fontSizeZoomRange);
                changeContentFontSize(-fontSizeZoomRange);
                break;
            case R.id.view_btn_zoomout:
                contentSize += fontSizeZoomRange;
                changeDefaultFontSize(fontSizeZoomRange);
                changeContentFontSize(fontSizeZoomRange);
                break;
            // Font selector choices map to offsets -5, 0, 5 and 10 and preview sizes 14, 16, 18
            // and 20 sp; only the choice and its preview change here.
            case R.id.img_setfontsize_1:
                selecterSize = -5;
                img_setfontsize_1.setImageResource(R.drawable.webfont_selector1_on);
                img_setfontsize_2.setImageResource(R.drawable.webfont_selector2_off);
                img_setfontsize_3.setImageResource(R.drawable.webfont_selector3_off);
                img_setfontsize_4.setImageResource(R.drawable.webfont_selector4_off);
                preVireText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                break;
            case R.id.img_setfontsize_2:
                selecterSize = 0;
                img_setfontsize_1.setImageResource(R.drawable.webfont_selector1_off);
                img_setfontsize_2.setImageResource(R.drawable.webfont_selector2_on);
                img_setfontsize_3.setImageResource(R.drawable.webfont_selector3_off);
                img_setfontsize_4.setImageResource(R.drawable.webfont_selector4_off);
                preVireText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                break;
            case R.id.img_setfontsize_3:
                selecterSize = 5;
                img_setfontsize_1.setImageResource(R.drawable.webfont_selector1_off);
                img_setfontsize_2.setImageResource(R.drawable.webfont_selector2_off);
                img_setfontsize_3.setImageResource(R.drawable.webfont_selector3_on);
                img_setfontsize_4.setImageResource(R.drawable.webfont_selector4_off);
                preVireText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                break;
            case R.id.img_setfontsize_4:
                selecterSize = 10;
                img_setfontsize_1.setImageResource(R.drawable.webfont_selector1_off);
                img_setfontsize_2.setImageResource(R.drawable.webfont_selector2_off);
                img_setfontsize_3.setImageResource(R.drawable.webfont_selector3_off);
                img_setfontsize_4.setImageResource(R.drawable.webfont_selector4_on);
                preVireText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                break;
        }
    }

    /**
     * Praises once per device. A logged-out user is sent as userID "-1", and the device id goes
     * along as userOtherID. The button is unclickable until the request returns, and it is
     * re-enabled on both outcomes.
     */
    private void prise() {
        if (!isPrised) {
            Account acc = Account.checkAccountInfo();
            String userID = "-1";
            if (acc != null) {
                userID = acc.getUserId();
            }
            priseBtn.setClickable(false);
            final ArrayList<NameValuePair> values = new ArrayList<NameValuePair>();
            values.add(new BasicNameValuePair("id", askGovArticleId + ""));
            values.add(new BasicNameValuePair("type", 0 + ""));
            values.add(new BasicNameValuePair("eventType", 1 + ""));
            values.add(new BasicNameValuePair("userID", userID));
            values.add(new BasicNameValuePair("userOtherID", readApp.deviceId));
            values.add(new BasicNameValuePair("siteID", String.valueOf(ReaderApplication.siteid)));
            AsyncTask<Void, Void, Map<String, String>> priseTask = new AsyncTask<Void, Void, Map<String, String>>() {
                @Override
                protected Map<String, String> doInBackground(Void... arg0) {
                    return ReaderHelper.clickPrise(readApp.columnServer, values);
                }

                @Override
                protected void onPostExecute(Map<String, String> result) {
                    // On success a PriseProvider row is inserted, so setPriseButtonBg shows the
                    // praised state on later visits, and the count rises by one.
                    if (result.get("success").equals("true")) {
                        Uri uri = PriseProvider.CONTENT_URI;
                        ContentValues values = new ContentValues();
                        values.put("PRISED_NEWSID", Integer.valueOf(askGovArticleId));
                        ContentResolver resolver = getContentResolver();
                        @SuppressWarnings("unused")
                        Uri insertUri = resolver.insert(uri, values);
                        isPrised = true;
                        priseBtn.setVisibility(View.GONE);
                        canclePriseBtn.setVisibility(View.VISIBLE);
                        greatCount++;
                        priseCountText.setTextColor(getResources().getColor(R.color.jhd_theme_blue));
                        // Counts from 10000 upward show as ten-thousands: 23456 / 10000 is 2, so
                        // "2万+".
                        if (greatCount < 10000) {
                            priseCountText.setText(greatCount + "");
                        } else {
                            priseCountText.setText((greatCount / 10000) + "万+");
                        }
                    } else {
                        ToastUtils.toastShow(mContext, R.string.prise_failed);
                    }
                    priseBtn.setClickable(true);
                }
            };
            priseTask.execute();
        }
    }

    @SuppressWarnings("unused")
    private void newDealCollect() {
        if (isCollect) {
        }
    }

    private void dealCollect() {
        if (isCollect) {
            ContentValues values = new ContentValues();
            values.put("_id", Integer.valueOf(colectID));
            Cursor cursor = getContentResolver().query(mUri,
                    CollectColumn.PROJECTION_COLLECT,
                    "COLLECT_NEWSID = " + askGovArticleId,
                    null, null);
            if (cursor.getCount() > 0) {
                Log.i(TAG, "收藏夹处理===移除收藏mUri===" + mUri);
                int ret = getContentResolver().delete(mUri,
                        "COLLECT_NEWSID =" + askGovArticleId,
                        null);
                if (ret > 0) {
                    makeShortText(mContext, "已从我的收藏中移除");
                    collectBtn.setVisibility(View.VISIBLE);
                    cancleCollectBtn.setVisibility(View.GONE);
                    isCollect = false;
                }
            }
        } else {
            ContentValues values = new ContentValues();
            values.put("COLLECT_TITLE", theTitle);
            values.put("COLLECT_ABSTRACT", theAbstract);
            values.put("COLLECT_ICON", theImageUrl);
            values.put("COLLECT_MIDDLE", "");
            values.put("COLLECT_URL", theContentUrl);
            values.put("COLLECT_NEWSID", Integer.valueOf(askGovArticleId));
            values.put("COLLECT_SHARE_URL", theShareUrl);
            values.put("COLLECT_ATTID", Integer.valueOf(groupId));
            values.put("COLLECT_DATATYPE", articleType);
            values.put("columnId", groupIdStr);
            values.put("COLLECT_ISPDF", "false");
            Log.i(TAG, "进行收藏处理，mUri===" + mUri);
            Cursor cursor = getContentResolver().query(mUri,
                    CollectColumn.PROJECTION_COLLECT,
                    "COLLECT_NEWSID = " + askGovArticleId,
                    null, null);
            Uri uri = getContentResolver().insert(mUri, values);
            Log.i(TAG, "进行收藏处理===添加收藏mUri===" + mUri);
            if (uri != null) {
                readApp.eventSubmitUtil.submitArticleFavoriteEvent(askGovArticleId + "", fullNodeName);
                MobclickAgent.onEvent(instance, "android_collect_news", readApp.thisColumnName);
                makeShortText(mContext, "收藏成功");
                collectBtn.setVisibility(View.GONE);
                cancleCollectBtn.setVisibility(View.VISIBLE);
                isCollect = true;
                MobclickAgent.onEvent(mContext, "add2Fav");
            }
            cursor.close();
        }
    }

    private void fontSizeSet(int i) {
        String baseJS = "javascript:changeFontSize('" + i + "')";
        if (webView != null) {
            webView.loadUrl(baseJS);
        }
    }

    private void changeDefaultFontSize(int i) {
        // Sends a relative change to the page's changeFontSize, for example -5 for one zoom-in
        // tap.
        String baseJS = "javascript:changeFontSize('" + i + "')";
        if (webView != null) {
            webView.loadUrl(baseJS);
        }
    }

    private void changeDefaultFontSize2(int i) {
        // Sends the absolute stored offset to changeFontSize_base, used when the page has just
        // finished loading.
        String baseJS = "javascript:changeFontSize_base('" + i + "')";
        if (webView != null) {
            webView.loadUrl(baseJS);
        }
    }

    private void setFontStyle(String name) {
        // Sets the page font through changeFontName; onProgressChanged calls it only when
        // fontStyle is 1.
        String js = "javascript:changeFontName('" + name + "')";
        if (webView != null) {
            webView.loadUrl(js);
        }
    }

    private void saveContentFontSize(int fontSize) {
        HashMap<String, Object> mapFontSize = new HashMap<String, Object>();
        mapFontSize.put("contentViewFontSize", fontSize);
        SharedPreferencesUtils.sharedPreferencesSave(readerMsg, mapFontSize);
    }

    /**
     * Adds the change to the stored offset and saves it only within -5 to 11, returning true when
     * saved. A stored 10 plus 5 gives 15, which is not saved and returns false.
     */
    private boolean changeContentFontSize(int fontSizeChange) {
        boolean flag = false;
        contentSize = readerMsg.getInt("contentViewFontSize", i_DEFAULT_FONT_SIZE);
        contentSize += fontSizeChange;
        if (contentSize >= -5 && contentSize <= 11) {
            saveContentFontSize(contentSize);
            flag = true;
        }
        return flag;
    }

    public void getContentInfo(int newsId) {
        // Ids at or below zero are ignored. A missing row sets newsVersion to 0, and the helper is
        // opened and closed around the lookup.
        if (newsId > 0) {
            newsHelper.open();
            oNewsBean = newsHelper.select(newsId);
            if (oNewsBean == null) {
                newsVersion = 0;
            } else {
                newsVersion = oNewsBean.getNews_version();
            }
            newsHelper.close();
        }
    }

    /**
     * Creates or updates the local version row for the id; ids at or below zero are ignored.
     */
    public void upDateContent(int newsId, int newsVersion) {
        if (newsId > 0) {
            NewsBean upNewsBean = new NewsBean();
            upNewsBean.setNews_id(newsId);
            upNewsBean.setNews_version(newsVersion);
            newsHelper.open();
            newsHelper.updataOrCreate(upNewsBean, newsVersion);
            newsHelper.close();
        }
    }

    public void getNewsCommentCount() {
        // The count comes back as Message.what to a Handler built on the calling thread, so this
        // must be called from a thread with a Looper, such as the main thread.
        final Handler inithandler = new Handler() {
            @Override
            public void handleMessage(Message message) {
                setNewsCommentCount(message.what);
            }
        };

        new Thread() {
            @Override
            public void run() {
                int count = ReaderHelper.getCommentCountOfNews(readApp.commentServer, askGovArticleId, 0, 0, 1);
                inithandler.sendEmptyMessage(count);
            }

        }.start();
    }

    /**
     * Formats the count with ReaderHelper.setNumber and stores the raw value for the comment
     * screens.
     */
    public void setNewsCommentCount(int count) {
        String counter = ReaderHelper.setNumber(count);
        commentCountText.setText(counter);
        theCommentCount = count;
        commentCountText.invalidate();
    }



    /**
     * Same pattern as getNewsCommentCount: a background fetch, then a Handler built on the calling
     * thread sets the count.
     */
    public void getNewsGreatCount() {
        final Handler inithandler = new Handler() {
            @Override
            public void handleMessage(Message message) {
                setNewsGreatCount(message.what);
            }
        };

        new Thread() {
            @Override
            public void run() {

                int count = ReaderHelper.getGreatCount(readApp.columnServer, askGovArticleId);
                inithandler.sendEmptyMessage(count);
            }

        }.start();
    }

    /**
     * Adds one when praised on this device. onResume passes greatCount - 1 in that case, so
     * greatCount 7 becomes 6 and then 7 again, and the count does not grow on every resume. A
     * result of zero or less shows "0" and leaves greatCount unchanged.
     */
    public void setNewsGreatCount(int count) {
        System.out.println("count" + count);
        if (isPrised) {
            count++;
        }
        if (count > 0) {
            greatCount = count;
            if (greatCount < 10000) {
                priseCountText.setText(greatCount + "");
            } else {
                priseCountText.setText((greatCount / 10000) + "万+");
            }
        } else {
            priseCountText.setText("0");
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(AskGovContentActivity.this);
        // Pauses the WebView through reflection, so a missing or failing method is only logged.
        callHiddenWebViewMethod("onPause");

    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e(TAG, "onResume");
        // Re-enables sharing, which AlertClickListener disables when it opens the share panel.
        shareBtn.setClickable(true);
        MobclickAgent.onResume(AskGovContentActivity.this);
        if (newBottom != null) {
        }

        callHiddenWebViewMethod("onResume");

        // Praise, collect and count are refreshed on every resume, since the comment and login
        // screens may have changed them.
        setPriseButtonBg();
        setCollectButtonBg();
        setNewsGreatCount(isPrised && greatCount > 0 ? greatCount - 1 : greatCount);
        if (InfoHelper.checkNetWork(mContext)) {
        }
        // Set when a follow tap needed a login. Once the user returns, the account is read again
        // and the follow state is fetched for that user. Up to SDK 12 the task uses the default
        // executor; later versions use the thread pool so it runs in parallel.
        if (isRefreshAuthorStatus) {
            if (authorInfoId != null && !authorInfoId.equals("")) {
                accountInfo = Account.checkAccountInfo();
                if (accountInfo != null) {
                    userId = accountInfo.getUserId();
                    userPhone = accountInfo.getPhone();
                    userName = accountInfo.getNickName();
                }
                if (android.os.Build.VERSION.SDK_INT <= 12) {
                    new getIsSubAuthor().execute(new String[]{authorInfoId});
                } else {
                    new getIsSubAuthor().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{authorInfoId});
                }
            }
        }

    }

    /**
     * Looks up a public no-argument WebView method by name and invokes it; each reflection failure
     * is logged and ignored.
     */
    private void callHiddenWebViewMethod(String name) {
        if (webView != null) {
            try {
                Method method = WebView.class.getMethod(name);
                method.invoke(webView);
            } catch (NoSuchMethodException e) {
                Log.i("No such method: " + name, e.toString());
            } catch (IllegalAccessException e) {
                Log.i("Illegal Access: " + name, e.toString());
            } catch (InvocationTargetException e) {
                Log.d("Invocation Target e: " + name, e.toString());
            }
        }
    }


    @SuppressLint("NewApi")
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The return event is reported before the WebView is torn down.
        readApp.eventSubmitUtil.submitArticleReturnEvent(askGovArticleId + "", fullNodeName);
        Log.i(TAG, "AskGovContentActivity===onDestroy");
        isRelatedArticle = false;
        isRefreshAuthorStatus = false;
        focusData = null;
        // The WebView is removed from its container before it is destroyed.
        if (ll_webview != null) {
            ll_webview.removeAllViews();
        }
        webView.destroyDrawingCache();
        ll_webview.destroyDrawingCache();
        webView.clearCache(true);
        webView.clearHistory();
        webView.removeAllViews();
        webView.destroy();
        System.gc();
    }

    @Override
    public void onBackPressed() {
        // Returns focusData with result code 10086, so the caller learns the latest follow state.
        HashMap<String, Object> map = new HashMap<String, Object>();
        SharedPreferencesUtils.sharedPreferencesSave(readerMsg, map);
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("contentToFocusDetaile", focusData);
        intent.putExtras(bundle);
        setResult(10086, intent);
        finish();
    }

    @SuppressLint("NewApi")
    private void showShare(boolean silent, String platform) {
        OnekeyShare oks = new OnekeyShare();
        oks.setTitle(theTitle);
        oks.addHiddenPlatform(TencentWeibo.NAME);

        Bitmap logo = BitmapFactory.decodeResource(getResources(), R.drawable.logo_share_copylink);
        String label = getResources().getString(R.string.logo_share_copylink);
        // Extra copy-link entry that puts theShareUrl on the clipboard and confirms with a toast.
        OnClickListener listener = new OnClickListener() {
            @SuppressLint("NewApi")
            public void onClick(View v) {
                String displayTest = theShareUrl;
                ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText(mContext.getString(R.string.app_name_plus), displayTest);
                cmb.setPrimaryClip(clip);
                Toast.makeText(mContext, "所选内容已成功复制到剪贴板", Toast.LENGTH_SHORT).show();
            }
        };

        oks.setCustomerLogo(logo, logo, label, listener);
        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
            @Override
            public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                Log.i(TAG, "Share Platform:" + platform.getName());
                Log.i(TAG, "ShareParams:" + paramsToShare);
                Log.i(TAG, "ShareCallBack");
                // SMS and email shares drop the image.
                if (ShortMessage.NAME.equals(platform.getName())) {
                    paramsToShare.setImageUrl(null);
                } else if (Email.NAME.equals(platform.getName())) {
                    paramsToShare.setImageUrl(null);
                }

                // Targets other than Wechat, WechatMoments, QQ and QZone get the title and share
                // URL as their text.
                if (needTextUrl(platform.getName())) {
                    String text = theTitle + " \n" + theShareUrl;
                    paramsToShare.setText(text);

                }
            }

            private boolean needTextUrl(String name) {
                return !"Wechat".equals(name) && !"WechatMoments".equals(name)
                        && !QQ.NAME.equals(name)
                        && !QZone.NAME.equals(name);
            }
        });
        oks.setText(theTitle + " \n" + theShareUrl);

        oks.setTitleUrl(theShareUrl);

        // Image priority: imageUrl from the bean, then theImageUrl, then a fixed icon address.
        if (!StringUtils.isBlank(imageUrl)) {
            oks.setImageUrl(imageUrl);
        } else if (!StringUtils.isBlank(theImageUrl)) {
            oks.setImageUrl(theImageUrl);
        } else {
            oks.setImageUrl("http://cdn.example/icon.png");
        }
        oks.setUrl(theShareUrl);
        Log.d(TAG, "theShareUrl===" + theShareUrl);
        oks.setSilent(silent);
        if (platform != null) {
            oks.setPlatform(platform);
        }
        // The callback gets the article id and node name.
        oks.setCallback(new OneKeyShareCallback("" + askGovArticleId, fullNodeName));
        oks.show(AskGovContentActivity.this);
    }

    private void setLocalImageShare(OnekeyShare oks) {
        String folderName = "FounderReader" + File.separator;
        String fileName = ReaderApplication.siteid + "_nflogo";
        try {
            File f = FileUtils.getFile(this, folderName, fileName, FileUtils.STORE_PLACE_PHONE);
            if (!f.exists()) {
                Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.share_logo);
                @SuppressWarnings("resource")
                FileOutputStream out = new FileOutputStream(f);
                bmp.compress(Bitmap.CompressFormat.JPEG, 70, out);
                out.flush();
            }
            oks.setImagePath(f.getAbsolutePath());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * True unless the value is null, "null" in any case, or empty.
     */
    public boolean checkValue(String checkValue) {
        return checkValue != null && !"null".equalsIgnoreCase(checkValue)
                && !("").equals(checkValue);
    }

    class AlertClickListener implements View.OnClickListener {
        public void onClick(View v) {
            // Cuts the release string at its second dot before parsing: "4.4.2" becomes "4.4", so
            // sharing opens; "2.3.7" becomes "2.3", below 3.9, so a toast is shown instead. The
            // button stays disabled after opening until onResume.
            String strVer = Build.VERSION.RELEASE;
            int nIndex = strVer.indexOf('.', strVer.indexOf('.') + 1);
            if (-1 != nIndex) {
                strVer = strVer.substring(0, nIndex);
            }
            if (Double.parseDouble(strVer) < 3.9) {
                Toast.makeText(getApplicationContext(), "此功能支持andriod4.0以上系统，请升级系统版本。", 0).show();
            } else {
                showShare(false, null);
                v.setClickable(false);
            }
        }
    }

    class VoteAsyncTask extends AsyncTask<Void, Integer, Integer> {

        HashMap<String, String> voteResult;
        private Context context;

        VoteAsyncTask(Context context) {
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            loadingmask.setVisibility(View.VISIBLE);
        }

        @Override
        protected Integer doInBackground(Void... params) {
            HttpUtils mHttp = new HttpUtils();
            ArrayList<NameValuePair> data = new ArrayList<NameValuePair>();
            data.add(new BasicNameValuePair("groupId", groupIdStr.substring(groupIdStr.indexOf("=") + 1, groupIdStr.length())));
            data.add(new BasicNameValuePair("optionIds", "" + askGovArticleId));
            String strServerUrl = readApp.columnServer + "voteItem";
            voteResult = mHttp.httpPostForm(strServerUrl, data);
            return null;
        }

        @Override
        protected void onPostExecute(Integer integer) {
            loadingmask.setVisibility(View.GONE);
            if (voteResult.get("success").equals("true")) {
                Toast.makeText(context, "投票成功！", Toast.LENGTH_LONG).show();
                SharedPreferences sp = context.getSharedPreferences("VotePreferences", Activity.MODE_PRIVATE);
                Editor editor = sp.edit();
                editor.putBoolean(askGovArticleId + "", true);
                editor.commit();
            } else {
                Toast.makeText(context, "投票失败，请稍后重试。", Toast.LENGTH_LONG).show();
            }
        }
    }


    /**
     * Downloads the article JSON through ReaderHelper.downLoadAskGovNewsContent, passing the
     * bean's cover image in the extra map. A -1 result posts 444; any other result posts 111 with
     * the group and article ids.
     */
    class NewsContentThread implements Runnable {

        private String strContentUrl;
        private int iAttId;
        private int iNewId;

        NewsContentThread(int attId, int id, String url) {
            this.iAttId = attId;
            this.iNewId = id;
            this.strContentUrl = url;
        }

        public void run() {
            Map<String, String> mapAddToContent = new HashMap<String, String>();
            mapAddToContent.put("imageUrl", imageUrl);
            int newsVersion = ReaderHelper.downLoadAskGovNewsContent(mContext, iAttId, iNewId, strContentUrl, mapAddToContent);
            if (newsVersion != -1) {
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
     * Asks the server whether the user follows the author. onPreExecute clears the flag first.
     * Only the string "true" counts as followed, and null or any other reply counts as not
     * followed.
     */
    private class getIsSubAuthor extends android.os.AsyncTask<String, Void, Boolean> {
        @Override
        protected void onPreExecute() {
            isSubAuthor = false;
        }

        @Override
        protected Boolean doInBackground(String... params) {
            ArrayList<NameValuePair> data = new ArrayList<NameValuePair>();
            data.add(new BasicNameValuePair("userID", userId));
            data.add(new BasicNameValuePair("authorID", params[0]));
            String result = ReaderHelper.getIsSubAuthor(AskGovContentActivity.this, data);
            Log.i("AAA", "AAAA--sub--result:" + result);
            if (result != null) {
                if (result.equals("true")) {
                    return true;
                } else {
                    return false;
                }
            } else {
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // Redraws the page icon and updates focusData when it exists.
            isSubAuthor = result;
            setFocusStatus(isSubAuthor);
            if (focusData != null) {
                focusData.setIsSubAuthor(isSubAuthor);
            }
        }
    }

    /**
     * Runs only for logged-in users with a known author id and user id, and only while no follow
     * task is running. isAdd is the current state: true starts the cancel task and false starts
     * the add task. Without a login, isRefreshAuthorStatus is set and the login screen opens, so
     * onResume reloads the state afterwards.
     */
    private void AddOrCancelFocusAuthor(boolean isAdd) {
        if (ReaderApplication.isLogin) {
            isRefreshAuthorStatus = false;
            if (isAdd) {
                if (authorInfoId != null && !authorInfoId.equals("")) {
                    if (userId != null && !userId.equals("")) {
                        if (AddOrCancelFlag) {
                            // Up to SDK 12 the default executor is used; later versions use the
                            // thread pool so the task runs in parallel with others.
                            if (android.os.Build.VERSION.SDK_INT <= 12) {
                                new CancelFocusAuthorAsyncTask(this, this, ReaderApplication.siteid, userId, authorInfoId).execute();
                            } else {
                                new CancelFocusAuthorAsyncTask(this, this, ReaderApplication.siteid, userId, authorInfoId).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            }
                        }
                    }
                }
            } else {
                Log.e("AAA", "AddOrCancelFocusAuthor-2：" + authorInfoId + " , userId: " + userId);
                if (authorInfoId != null && !authorInfoId.equals("")) {
                    if (userId != null && !userId.equals("")) {
                        if (AddOrCancelFlag) {
                            if (android.os.Build.VERSION.SDK_INT <= 12) {
                                new AddFocusAuthorAsyncTask(this, this, ReaderApplication.siteid, userId, userName, authorInfoId, authorInfoName).execute();
                            } else {
                                new AddFocusAuthorAsyncTask(this, this, ReaderApplication.siteid, userId, userName, authorInfoId, authorInfoName).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            }
                        }
                    }
                }
            }

        } else {
            isRefreshAuthorStatus = true;
            Toast.makeText(mContext, "请先登录", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent();
            intent.setClass(AskGovContentActivity.this, NewLoginActivity.class);
            startActivity(intent);
        }

    }

    @Override
    public void startAddFocusAuthor() {
        // Blocks further follow taps until endAddFocusAuthor runs.
        AddOrCancelFlag = false;
    }

    @Override
    public void endAddFocusAuthor(HashMap<String, String> result) {
        // A "true" success marks the author as followed and stores isRefresh=false; any other
        // value keeps the author unfollowed and stores true. With no success key, isSubAuthor is
        // left as it was, but focusData is updated either way.
        AddOrCancelFlag = true;
        Log.e("AAAA", "AAAAAAA-----3:" + result);
        if (result.containsKey("success")) {
            if (result.get("success").equals("true")) {
                isSubAuthor = true;
                setFocusStatus(true);
                saveMyFocusListIsRefresh(false);
                Toast.makeText(mContext, "添加关注成功", Toast.LENGTH_SHORT).show();
            } else {
                isSubAuthor = false;
                setFocusStatus(false);
                saveMyFocusListIsRefresh(true);
                Toast.makeText(mContext, "添加关注失败,请稍后再试", Toast.LENGTH_SHORT).show();
            }
        }
        focusData.setIsSubAuthor(isSubAuthor);
    }

    @Override
    public void startCancelFocusAuthor() {
        // Blocks further follow taps until endCancelFocusAuthor runs.
        AddOrCancelFlag = false;
    }

    @Override
    public void endCancelFocusAuthor(HashMap<String, String> result) {
        // Mirror of endAddFocusAuthor: success marks the author unfollowed and stores
        // isRefresh=true, failure keeps them followed and stores false.
        AddOrCancelFlag = true;
        Log.e("AAAA", "AAAAAAA-----5:" + result);
        if (result.containsKey("success")) {
            if (result.get("success").equals("true")) {
                isSubAuthor = false;
                setFocusStatus(false);
                saveMyFocusListIsRefresh(true);
                Toast.makeText(mContext, "取消成功", Toast.LENGTH_SHORT).show();
            } else {
                isSubAuthor = true;
                setFocusStatus(true);
                saveMyFocusListIsRefresh(false);
                Toast.makeText(mContext, "取消失败,请稍后再试", Toast.LENGTH_SHORT).show();
            }
        }
        focusData.setIsSubAuthor(isSubAuthor);
    }

    private void ToFocusDetaileActivity() {
        // Opens the follow detail screen with request code 10084, which onActivityResult handles.
        // Nothing happens without an author id.
        if (authorInfoId != null && !authorInfoId.equals("")) {
            Intent intent = new Intent();
            intent.setClass(mContext, MyFocusDetaileActivity.class);
            Bundle bundel = new Bundle();
            bundel.putSerializable("current_focus_data", focusData);
            intent.putExtras(bundel);
            startActivityForResult(intent, 10084);
        }
    }


    /**
     * Sends 1 for followed and 0 otherwise to the page's changeFollowImg, for example
     * javascript:changeFollowImg(1).
     */
    private void setFocusStatus(boolean isFocus) {
        int flag;
        if (isFocus) {
            flag = 1;
        } else {
            flag = 0;
        }
        if (webView != null) {
            String baseJS = "javascript:changeFollowImg(" + flag + ")";
            Log.i("AAA", "AAAAAA---setFocusStatus--:" + baseJS);
            webView.loadUrl(baseJS);
        }
    }

    /**
     * Stores the isRefresh flag in the "helpMsg" preferences after each follow change.
     */
    private void saveMyFocusListIsRefresh(Boolean isRefresh) {
        SharedPreferences sp = AskGovContentActivity.this.getSharedPreferences("helpMsg", Activity.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.putBoolean("isRefresh", isRefresh);
        editor.commit();
    }


}
