/*
 * Shows one article in a WebView built from a local HTML template, and lets the reader page
 * through neighbouring articles, praise, collect, share, comment, vote, join activities and follow
 * the author. onCreate finds the views first. initParams then reads the intent extras and picks
 * the paging list (docList). loadUrl installs the WebView callbacks before dealUrlLoad resolves
 * which article to show. dealUrlLoad either uses the article JSON already on disk or starts
 * NewsContentThread, whose result reaches newsHandler and ends in LoadArticleUrl loading the
 * template; ImageDownThread builds fileMapping.js and pushes image paths into the page through the
 * same handler. Page effects go out as javascript: URLs, and page clicks come back as custom URLs
 * in shouldOverrideUrlLoading.
 */
package com.solravo.dzrb.zhsh.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.util.Log;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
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
import com.solravo.dzrb.zhsh.adapter.DataAdapterFactory;
import com.solravo.dzrb.zhsh.adapter.FupinAdapter;
import com.solravo.dzrb.zhsh.bean.Account;
import com.solravo.dzrb.zhsh.bean.ChannelItem;
import com.solravo.dzrb.zhsh.bean.Column;
import com.solravo.dzrb.zhsh.bean.EventMessage;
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
import com.solravo.dzrb.zhsh.digital.utils.JsonUtils;
import com.solravo.dzrb.zhsh.firstissue.XDKBCommentListActivity;
import com.solravo.dzrb.zhsh.integralmall.FillInfoActivity;
import com.solravo.dzrb.zhsh.integralmall.GetExchangeCodeActivity;
import com.solravo.dzrb.zhsh.provider.CollectColumn;
import com.solravo.dzrb.zhsh.provider.CollectProvider;
import com.solravo.dzrb.zhsh.provider.NewsHelper;
import com.solravo.dzrb.zhsh.provider.PriseProvider;
import com.solravo.dzrb.zhsh.util.EventSubmitUtilBak;
import com.solravo.dzrb.zhsh.util.NewsCollectUtil;
import com.solravo.dzrb.zhsh.util.PriseUtils;
import com.solravo.dzrb.zhsh.util.TaskSubmitUtil;
import com.solravo.dzrb.zhsh.view.AdBarView;
import com.solravo.dzrb.zhsh.view.BottomDialog;
import com.solravo.dzrb.zhsh.view.CollectResultView;
import com.solravo.dzrb.zhsh.view.MyVideoPlayerView;
import com.solravo.dzrb.zhsh.view.NfProgressBar;
import com.solravo.dzrb.zhsh.view.arcbutton.ArcMenu;
import com.founder.mobile.common.InfoHelper;
import com.founder.mobile.common.StringUtils;
import com.google.gson.Gson;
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新闻内容页面
 * 
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class NewsContentViewActivity extends BaseActivity implements
		View.OnClickListener, AddFocusAuthorAsyncTask.AddFocusAuthorListener,
		CancelFocusAuthorAsyncTask.CancelFocusAuthorListener, CollectResultView  {
	/**
	 * Message code for newsHandler that shows the subscription help image; the other codes that
	 * handler takes (111, 222, 333, 444) are plain literals in its switch.
	 */
	protected static final int SHOW_HELP = 120;
	private final static String TAG = "NewsContentViewActivity";
	/**
	 * Static, so every instance of this activity shares it; LoadArticleUrl rewrites it before each
	 * load, choosing the template file from articleType.
	 */
	private static String TEMPLATE_URL = "";
	
	private static final int	XH_SCREEN = 1080;
	private static final int	M_SCREEN = 480;
	private static final int	L_SCREEN = 320;
	private static final int	H_SCREEN = 720;

	private static final int	M_ZOOM_RANGE = 5;			//中分辨屏幕字体大小缩放幅度
	private static final int 	H_ZOOM_RANGE = 10;			//高分辨屏幕字体大小缩放幅度
	/**
	 * Step the zoom buttons add to or subtract from contentSize. It starts at M_ZOOM_RANGE (5),
	 * which is the same gap as between the -5, 0, 5 and 10 offsets the font dialog offers.
	 */
	public static int fontSizeZoomRange = M_ZOOM_RANGE;		//字体大小缩放幅度

	private Messenger mMessenger;
	private Messenger rMessenger;

	private final static int REQUEST_CODE_LOGIN = 101;
	
	/**
	 * Read from the fontSytleMsg preferences in onCreate; a value of 1 makes each finished page
	 * switch to a named font through setFontStyle.
	 */
	private int fontStyle;
	private SharedPreferences fontStyleMsg;
	
	String stratTime;
	String endTime;
	String address;
	private LinearLayout linear_btn_comment;
	private FrameLayout frame_audio;
	protected ReaderApplication contentReadApp = null;
	private View loadingmask;
	private View commentBtn;
	// 网页容器
	private FrameLayout ll_webview;
	private WebView webView = null;
	private LinearLayout webViewInit = null;

	private LinearLayout backBtn;
	private LinearLayout backBtnActivity;
	private Button joinActivity = null;
	private ImageButton collectBtn;
	private ImageButton collectBtnx;
	private ImageButton collectBtnxVote;
	private ImageButton cancleCollectBtn;
	private ImageButton cancleCollectBtnx;
	private ImageButton cancleCollectBtnVote;

	private Intent intent = null;
	/**
	 * Set in initParams from the intent, whose data is first replaced with
	 * CollectProvider.CONTENT_URI; dealCollect uses it for its query, delete and insert.
	 */
	private Uri mUri = null;
	private ImageButton shareBtn;
	private ImageButton shareBtnx;
	private ImageButton shareBtnVote;
	private ImageButton zoomOutBtn;
	private ImageButton zoomInBtn;

	/**
	 * Type code read from the list map, the intent or the collect record. LoadArticleUrl picks the
	 * template and bottom bar from it, and showAudioView needs "2" together with an .mp3 videoUrl.
	 */
	private String articleType = "";

	private String theTitle = "";
	private String theAbstract = "";
	private String thePublishTime = "";
	private String theSource = "";
	private String theContentUrl = "";
	private String articleIDUrl = "";
	private String theContent = "";
	/**
	 * Starts from the thecommentCount extra (0 when absent) and is replaced by setNewsCommentCount
	 * once the server count arrives.
	 */
	private int thecommentCount = 0;
	private String theShareUrl = "";
	private String theImageUrl = "";
	private String theShareImageUrl = "";
	private HashMap<String, Object> newContentMsg = null;

	private HashMap<String, ArrayList> imageMap = null;
	private HashMap<String, ArrayList> videoMap = null;

	private String strNewsContentHtml = "";
	private String defaultImg = "";
	private String addImg = "";
	/**
	 * Id of the article on screen. It comes from the intent, and dealUrlLoad replaces it when
	 * paging or when an entry kind reads it from another extra; praise, collect, vote and the
	 * folder paths all key on it.
	 */
	private int theNewsID = 0;
	private String theNewsVersion;
	/**
	 * Column id that names the article folders on disk: one folder per column id, then one per
	 * news id inside it.
	 */
	private int theParentColumnIdOfNews = 0;
	private String theParentColumnNameOfNews = "";
	private boolean isCollect = false;
	private boolean isPdf = false;
	// fromMainTop 判断是不是从头条页面进入的
	private boolean isFromMainTop = false;
	private boolean isMyActivity = false;
	private boolean isSearchResult = false;
	private boolean isMyFocus = false;
	private boolean isScore = false;
	private boolean isMyComment = false;
	private boolean showPdfShare = false;
	private boolean isHeart;
	private boolean isTop;
	private boolean isOutTime;
	private boolean isFromDigitalPage = false;
	/**
	 * Sent with the analytics events; only replaced from the intent when the extra is non-blank,
	 * so it stays null otherwise.
	 */
	private String fullNodeName = null;
	/**
	 * Size picked in the font dialog but not yet confirmed. It is kept between dialog openings, so
	 * pressing OK without picking reuses the last pick (0 at start).
	 */
	private int selecterSize = 0;
	private int quickFileId = -1;
	private boolean isFromGeTui = false;
	private boolean isHasAdArticalContent = false;
	/**
	 * Collect type handed to NewsCollectUtil: initParams sets "12" for digital-page or PDF entries
	 * and "5" for all others.
	 */
	private String type = "5";

	private int colectID = 0;
	/**
	 * Index of the shown article in docList; dealUrlLoad moves it by the paging increment and
	 * clamps it to 0..currentCounter-1.
	 */
	private int currentID = 0;
	/**
	 * Number of pages the slide arrows move through: 1 for single-article entries, otherwise
	 * docList.size(). A value of 0 or less hides both arrows and, for list entries, makes
	 * dealUrlLoad load the template directly.
	 */
	private int currentCounter = 0;
	private String imageUrl = "";
	/**
	 * Raw column string from the intent. Code that needs the number takes the part after "=", so
	 * "x=12" gives 12.
	 */
	private String columnId = "";
	private int columnIdInt = 0;
	private int siteId;

	public int i_DEFAULT_FONT_SIZE = 0;
	public int i_MAX_FONT_SIZE = 0;
	public int i_MIX_FONT_SIZE = 0;
	/**
	 * Font offset currently applied in the page, mirrored from the contentViewFontSize preference.
	 * The dialog offers -5, 0, 5 and 10, and changeContentFontSize only saves values from -5 to
	 * 11.
	 */
	private int contentSize = 0;
	private float iScreenWidth = 0;

	private String[] shareTargetNameArr = null;
	private String[] shareTargetTitleArr = null;
	private String shareText;
	private int haveSharedCount;

	// 顶部广告的引用
	private AdBarView advert_view_top;
	// 底部广告的引用
	private AdBarView advert_view_bottom;

	// 新闻文章类
	public NewsHelper newsHelper = null;
	// 实例化新闻
	public NewsBean oNewsBean = null;
	// 新闻的版本
	public int newsVersion = 0;
	// 本文评论按钮
	private ImageButton Comments_btn = null;
	// 快捷评论
	private View view_bottom_commont_show = null;
	// 判断是否需要处理图片的标志
	private boolean isDownImage = false;
	// 手势操作的初始坐标
	private float position_x = 0;
	private float position_y = 0;
	private String imagePath;
	private String imgUrl;
	/**
	 * Becomes "&size=<ContentViewImageSize>&resolution=<screen resolution>" at the end of
	 * initParams.
	 */
	private String imgSize = "&size=";
	private Thread imageThread = null;
	// local repository url
	private String path = null;
	/**
	 * Holds the imagePath key: the local thumbnail path of the first mapped image, or null when no
	 * .js file is found in the article folder.
	 */
	private SharedPreferences sp = null;
	/**
	 * True once fileMapping.js has been copied into the template folder; when set, a finished page
	 * calls loadImg.
	 */
	boolean isFileMappingExist = false;
	/**
	 * Set by GetActivityTimeOut: true only when the end time parses and lies in the future. The
	 * join button acts only while it is true.
	 */
	Boolean bActivityStatusActive = false;
	double nLenStart = 0;

	String videoUrl;
	String videoBgImgUrl;

	/**
	 * Version of the article being loaded, taken from its content URL. It is saved to newsVer.txt
	 * after a successful download and passed on to the image viewer.
	 */
	private String version = "0";
	/**
	 * Version last saved for this article in newsVer.txt, or "0" when there is none; isCurrentJson
	 * compares it with version.
	 */
	private String oldVer;
	/**
	 * Cleared by message 444 and set again by 111; a finished page is made visible only while it
	 * is true.
	 */
	private boolean isDataCorrect = true;
	/**
	 * 1 when the article is collected and 0 when not; handed to NewsCollectUtil.handleCollect so
	 * it knows which way to toggle.
	 */
	private int opType = 0;
	/**
	 * Result map shared with dealIntegralMallArticle, whose background step either replaces it
	 * with the server reply or adds success=false to it.
	 */
	private HashMap<String, String> result = new HashMap<String, String>();
	private boolean hasAudio = false;
	private boolean isPlay = false;
	private boolean isBound;
	private ImageButton audioBtn;
	private ImageButton cancleAudioBtn;
	private boolean isPrised = false;
	private ImageView priseBtn;
	private ImageView canclePriseBtn;
	private TextView priseCountText;
	private TextView commentCountText;
	private TextView textView;
	private String contentText;
	/**
	 * Praise count on screen. It starts from the countPraise extra, grows by one on a successful
	 * praise, and is replaced by setNewsGreatCount.
	 */
	private int greatCount = 0;
	// Set once greatCount holds the shown count, the reader's own praise included.
	private boolean isGreatCountShown = false;
	/**
	 * Comment switch from the article's extra data. discussClosed "1" turns it off, and so does a
	 * missing extra-data file; when off, the finished page hides both comment entries.
	 */
	private boolean isDiscuss = true;
	boolean isSubscri = false;
	private Column subcolumn = null;
	private NfProgressBar progressBar1;
	private ProgressDialog progressdialog;
	private LinearLayout viewShare;

	private boolean isFromColSub = false;

	private Button voteBtn;
	private TextView votecount;
	int voteCountInt;

	private MyVideoPlayerView vVideoView;
	private boolean isRelatedArticle = false;
	private SharedPreferences helpMsg;
	protected ImageView  helpImage;

	/**
	 * Push-notification entry. docList then holds one empty map, and dealUrlLoad reads the article
	 * from the fileId, theContentUrl and other extras.
	 */
	private boolean isTuiS;
	
	private boolean isQuickColumn;

	/**
	 * Author of the article, parsed with Gson from the author field of articleJson.js or taken
	 * from the myfocusData extra. It is returned to the caller in onBackPressed and kept in step
	 * with isSubAuthor.
	 */
	private FocusData focusData = null;
	/**
	 * Whether the user follows the article's author. setFocusStatus pushes it into the page
	 * whenever a page reaches full progress.
	 */
	private boolean isSubAuthor = false;
	/**
	 * Cleared while a follow or unfollow task runs and set again in its end callback, so
	 * AddOrCancelFocusAuthor starts no second task meanwhile.
	 */
	private boolean AddOrCancelFlag = true;
	private boolean isBollet;
	private boolean isBindGetData = false;
	/**
	 * Set when a follow tap sends a guest to log in; onResume then reloads the account and asks
	 * the server again whether the author is followed.
	 */
	private boolean isRefreshAuthorStatus = false;
	private String authorInfoName;
	private String authorInfoId;
	/**
	 * Related-article maps read from the extra data by checkExtraData; judgeArticleType searches
	 * them when the page opens a related article.
	 */
	private ArrayList<HashMap<String, String>> relatedArticles = new ArrayList<HashMap<String, String>>();

	private ImageView slideToRight;
	private ImageView slideToLeft;

	/**
	 * 用于切换新闻数据使用
	 */
	private ArrayList<HashMap<String, String>> docList = null;

	private ImageView img_setfontsize_1, img_setfontsize_2, img_setfontsize_3,
			img_setfontsize_4;
	private TextView preVireText;
	
	/**
	 * Read from extproperty for score entries. "0" makes an exchange tap submit the order at once
	 * instead of opening the fill-in form.
	 */
	private String inteType;
	

	public static final int REQUSET = 1;

	private String userId;
	private String userPhone;
	private String userName;
	private Account accountInfo;
	

	
	/**
	 * Request code 10084 is the author detail screen started by ToFocusDetaileActivity. With
	 * result code 1005 it carries the new follow state, which is copied into focusData and pushed
	 * into the page.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.i("AAA", "AAAAAA---requestCode--:"+requestCode+":resultCode:"+resultCode);
		
		if(requestCode == 10084 && resultCode == 1005){
			isSubAuthor = data.getExtras().getBoolean("isSubAuthorInt");
			focusData.setIsSubAuthor(isSubAuthor);
			setFocusStatus(isSubAuthor);
		}
	};
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.content_view);
		sp = getSharedPreferences("sharedImagePath", Context.MODE_PRIVATE);
		fontStyleMsg = getSharedPreferences("fontSytleMsg", Context.MODE_PRIVATE);
		fontStyle = fontStyleMsg.getInt("fontSytle", 0);
		mContext = this;
		contentReadApp = (ReaderApplication) getApplicationContext();
		Log.e("AAA", "AAAAAA----contentReadApp-0:"+contentReadApp);
		Log.e("AAA", "AAAAAA----contentReadApp-1:"+contentReadApp.columnServer);
		// The account is read once here; onResume reads it again only after a follow attempt sent
		// the user to log in.
		accountInfo = Account.checkAccountInfo();
		if(accountInfo!=null){
			userId = accountInfo.getUserId();
			userPhone = accountInfo.getPhone();
			userName = accountInfo.getNickName();
		}

		hasAudio = false;
		isSubscri = false;

		// 将收藏处理独立封装
		collectUtil = new NewsCollectUtil(mContext, this);

		// initView must come first, because the steps below use the views it finds. initParams
		// must come before the click event, initComment and loadUrl, because they read the flags
		// and ids it fills.
		initView();
		initParams();
		// 统计新闻阅读量只针对新闻
		if (!isPdf) {
			new EventSubmitUtilBak(readApp).submitArticleClickEvent("" + theNewsID, "" + 0);
		}

		// Runs after initParams because it shows the thecommentCount taken from the intent.
		initComment();

		if (isPrised) {
		}

		// PDF articles show the share bar only when the caller passed showPdfShare; other articles
		// show it in every case.
		if (isPdf) {
			if (!showPdfShare) {
				viewShare.setVisibility(View.GONE);
			}
		} else {
			viewShare.setVisibility(View.VISIBLE);
		}

		if (!InfoHelper.checkNetWork(mContext)) {
			ToastUtils.toastShow(mContext, R.string.network_error);
		}
		MobclickAgent.onEvent(mContext, "newsView");

		// Offset 0 loads the article chosen by initParams without paging.
		loadUrl(0);

		initShareParams();
		initTounchListener();

		// The browse task is counted for logged-in users only.
		if (ReaderApplication.isLogin) {
			readApp.taskSubmitUtil.submitTask(mContext, TaskSubmitUtil.TaskType.BROWSE_NEWS_CONTENT);
		}
	}

	/**
	 * Refreshes title, share data and author state from articleJson.js, picks the template and
	 * bottom bar from articleType, then loads the template into the WebView. It is the last step
	 * of each load path in dealUrlLoad, loadLocalNews and message 222.
	 */
	private void LoadArticleUrl() {

		updateSubscribeInfo();
		String tmplate = "file://" + getApplicationContext().getFilesDir()
				+ "/FounderReader/localClientTemplate/";
		// Types "65", "70" and "100" each have their own template file; any other type, or null,
		// uses content_template.html.
		if (articleType != null && articleType.equals("65")) {
			TEMPLATE_URL = tmplate + "food_template.html";
		} else if(articleType != null && articleType.equals("70")) {
			TEMPLATE_URL = tmplate + "content_template_gift.html";
		} else if(articleType != null && articleType.equals("100")) {
			TEMPLATE_URL = tmplate + "charityPage.html";
		} else { 
			TEMPLATE_URL = tmplate + "content_template.html";
		}
		// The bottom bar follows the type too: "64" shows the activity controls, "69" the vote bar
		// with its count, and every other type the normal bar.
		if (articleType != null && articleType.equals("64")) {
			findViewById(R.id.content_activity_control).setVisibility(
					View.VISIBLE);

		} else if (articleType != null && articleType.equals("69")) {

			findViewById(R.id.content_vote_botom)
					.setVisibility(View.VISIBLE);
			// The first and last characters of extproperty are cut before parsing, so
			// [{"voteCount":3}] becomes {"voteCount":3} and the label reads 3票.
			String extproperty = MapUtils.getString(docList.get(currentID),"extproperty");
			try {
				JSONObject jo = new JSONObject(extproperty.substring(1,
						extproperty.length() - 1));
				voteCountInt = jo.getInt("voteCount");
				votecount.setText(voteCountInt + "票");

			} catch (JSONException e) {

				e.printStackTrace();
			}

		} else {

			findViewById(R.id.content_bottom).setVisibility(View.VISIBLE);

		}
		if (webView != null) {
			if (TEMPLATE_URL != null && !TEMPLATE_URL.trim().equals("")) {

				Log.i("NewsContentViewActivity", "NewsContentViewActivityTEMPLATE_URL==="+ TEMPLATE_URL);
				webView.loadUrl(TEMPLATE_URL);
			}
		}
	}

	/**
	 * Records the article as read only while read marking is turned on.
	 */
	private void markReadStatus() {
		if (ReadStatusHelper.isReadStatusMarked(mContext)) {
			ReadStatusHelper.newsRead(instance, mContext, theNewsID);
		}
	}

    private View newBottom;

	private GestureDetector mGestureDetector;

	private NewsCollectUtil collectUtil;

	// 初始化控件
	@SuppressLint("SetJavaScriptEnabled")
	private void initView() {

		backBtn = (LinearLayout) findViewById(R.id.view_btn_left);

		backBtnActivity = (LinearLayout) findViewById(R.id.activity_btn_left);

		commentBtn = findViewById(R.id.view_btn_comment);
		
		linear_btn_comment = (LinearLayout) findViewById(R.id.linear_btn_comment);

		frame_audio = (FrameLayout) findViewById(R.id.content_view_audio);
		loadingmask = findViewById(R.id.loading_mask);

		collectBtn = (ImageButton) findViewById(R.id.view_btn_collect);
		collectBtnx = (ImageButton) findViewById(R.id.view_btn_collectx);
		collectBtnxVote = (ImageButton) findViewById(R.id.view_btn_collect_votebar);

		cancleCollectBtn = (ImageButton) findViewById(R.id.view_btn_collect_cancle);
		cancleCollectBtnx = (ImageButton) findViewById(R.id.view_btn_collect_canclex);
		cancleCollectBtnVote = (ImageButton) findViewById(R.id.view_btn_collect_cancle_votebar);

		shareBtn = (ImageButton) findViewById(R.id.view_btn_share);
		shareBtnx = (ImageButton) findViewById(R.id.view_btn_sharex);
		shareBtnVote = (ImageButton) findViewById(R.id.view_btn_share_votebar);

		zoomOutBtn = (ImageButton) findViewById(R.id.view_btn_zoomout);

		zoomInBtn = (ImageButton) findViewById(R.id.view_btn_zoomin);
		
		audioBtn = (ImageButton) findViewById(R.id.view_btn_audio);
		helpImage = (ImageView) findViewById(R.id.help);
		cancleAudioBtn = (ImageButton) findViewById(R.id.view_btn_audio_cancle);
		
		votecount = (TextView) findViewById(R.id.view_text_votecount_votebar);
		joinActivity = (Button) findViewById(R.id.join_activity);
		voteBtn = (Button) findViewById(R.id.view_btn_vote_votebar);

		vVideoView = (MyVideoPlayerView) findViewById(R.id.video_videoview);

		ll_webview = (FrameLayout) findViewById(R.id.ll_webview);
		// The WebView is created in code and added to ll_webview, so onDestroy can remove it from
		// that container before destroying it.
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
		joinActivity.setOnClickListener(this);
		voteBtn.setOnClickListener(this);
		
		commentBtn.setOnClickListener(this);
		collectBtn.setOnClickListener(this);
		collectBtnx.setOnClickListener(this);
		collectBtnxVote.setOnClickListener(this);
		cancleCollectBtn.setOnClickListener(this);
		cancleCollectBtnx.setOnClickListener(this);
		cancleCollectBtnVote.setOnClickListener(this);
		backBtn.setOnClickListener(this);
		backBtnActivity.setOnClickListener(this);
		cancleAudioBtn.setOnClickListener(this);
		canclePriseBtn.setOnClickListener(this);

		// The three share buttons use AlertClickListener, which disables the tapped button;
		// onResume makes them clickable again.
		shareBtn.setOnClickListener(new AlertClickListener());
		shareBtnx.setOnClickListener(new AlertClickListener());
		shareBtnVote.setOnClickListener(new AlertClickListener());

		zoomOutBtn.setOnClickListener(this);
		zoomInBtn.setOnClickListener(this);
		audioBtn.setOnClickListener(this);
		priseBtn.setOnClickListener(this);

		// Touches are passed on to the activity's onTouchEvent. The listener returns false, so the
		// WebView still scrolls and handles taps itself.
		webView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				onTouchEvent(event);
				return false;
			}
		});

        newBottom = findViewById(R.id.content_bottom);

		// Chooses the default zoom from screen density: 120 dpi gives CLOSE, 240 dpi FAR, and any
		// other density MEDIUM.
		int fontScale = getResources().getDisplayMetrics().densityDpi;
		WebSettings.ZoomDensity zoomDensity = WebSettings.ZoomDensity.MEDIUM;

		switch (fontScale) {
		case 120:
			zoomDensity = WebSettings.ZoomDensity.CLOSE;
			break;
		case 160:
			zoomDensity = WebSettings.ZoomDensity.MEDIUM;
			break;
		case 240:
			zoomDensity = WebSettings.ZoomDensity.FAR;
			break;
		default:
			break;
		}

		// 获取webview的设置
		WebSettings webSettings = webView.getSettings();
		// 设置 支持JavaScript
		webSettings.setJavaScriptEnabled(true);
		// 设置文字显示大小规则
		webSettings.setTextSize(WebSettings.TextSize.NORMAL);
		// 设置缓存模式为:不使用缓存
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setDomStorageEnabled(false);
		// 使webview支持图片上的事件
		webView.addJavascriptInterface(new DealClick(), "news");
		webSettings.setDefaultZoom(zoomDensity);
		webView.setScrollbarFadingEnabled(false);

		slideToLeft = (ImageView) findViewById(R.id.slide_to_left);
		slideToRight = (ImageView) findViewById(R.id.slide_to_right);
		advert_view_top = (AdBarView) findViewById(R.id.advert_top);

		mGestureDetector = new GestureDetector(
				new MyOnGestureListener());

		Date date = new Date();
		day = date.getDay();
		month = date.getMonth();
		year = date.getYear();

	}
	private int day;
	private int month;
	private int year;
	

	/**
	 * Fills the arc menu with three items in a fixed order: font, collect, night mode. The click
	 * handler tells them apart only by that position, so adding or reordering items means changing
	 * both the array and the position checks.
	 */
	private void initArcMenu() {
		ArcMenu arcMenu = (ArcMenu) findViewById(R.id.arc_menu_2);
		arcMenu.removeAllButton();
		View menu_mask = findViewById(R.id.menu_mask);
		arcMenu.setMaskView(menu_mask);
		int collectDrawableId;
		// The icon shows the collect state at the time the menu is built; a tap swaps it before
		// dealCollect runs.
		if(isCollect) {
			collectDrawableId = R.drawable.toolbar_new_collect;
		} else {
			collectDrawableId = R.drawable.toolbar_new_cancle_collect;
		}
		
		int isNightDrawableId;
		if(readApp.isNight) {
			isNightDrawableId = R.drawable.toolbar_new_notnight;
		} else {
			isNightDrawableId = R.drawable.toolbar_new_isnight;
		}
		
		int[] itemDrawables = new int[] {
				R.drawable.toolbar_new_font,
				collectDrawableId,
				isNightDrawableId };
		int itemCount = itemDrawables.length;
		for (int i = 0; i < itemCount; i++) {
			ImageView item = new ImageView(this);
			item.setImageResource(itemDrawables[i]);

			final int position = i;
			arcMenu.addItem(item, new View.OnClickListener() {
				@Override
				public void onClick(View v) {															//字体、收藏、夜间
					// Night mode is toggled through ReaderApplication with the mask view, and the
					// icon swaps to offer the opposite mode.
					if(position == 2) {
						boolean isNight = readApp.isNight;
						int nightdrawable;
						if(isNight) {
							readApp.nightModeOff(instance,maskView);
							nightdrawable = R.drawable.toolbar_new_isnight;
						} else {
							readApp.nightModeOn(instance,maskView);
							nightdrawable = R.drawable.toolbar_new_notnight;
						} 
						((ImageView)v).setImageResource(nightdrawable);
					} else if(position == 0) {
						alertTextsizeDialog();
					} else if(position == 1) {
						int newdrawable;
						if(isCollect) {
							newdrawable = R.drawable.toolbar_new_cancle_collect;
						} else {
							newdrawable = R.drawable.toolbar_new_collect;
						}
						((ImageView)v).setImageResource(newdrawable);
						dealCollect();
					} else {
						Toast.makeText(mContext, "position:" + position, Toast.LENGTH_SHORT).show();
					}
				}
			} );
		}
	}

	/**
	 * Opens the bottom font dialog and highlights the selector that matches contentSize (-5, 0, 5
	 * or 10; any other value highlights none). The onClick cases for img_setfontsize_1..4 record
	 * the pick in selecterSize.
	 */
	protected void alertTextsizeDialog() {

		View childView = View.inflate(mContext, R.layout.text_size_edit, null);

		final BottomDialog dialog = new BottomDialog(mContext).builder()
				.setView(childView).setCanceledOnTouchOutside(true);
		dialog.show();
		img_setfontsize_1 = (ImageView) childView
				.findViewById(R.id.img_setfontsize_1);
		img_setfontsize_2 = (ImageView) childView
				.findViewById(R.id.img_setfontsize_2);
		img_setfontsize_3 = (ImageView) childView
				.findViewById(R.id.img_setfontsize_3);
		img_setfontsize_4 = (ImageView) childView
				.findViewById(R.id.img_setfontsize_4);

		View btn_textsize_ok = childView.findViewById(R.id.btn_textsize_ok);

		preVireText = (TextView) childView.findViewById(R.id.tv_textsize_preview);

		switch (contentSize) {
		case -5:

			img_setfontsize_1
					.setImageResource(R.drawable.webfont_selector1_on);
			img_setfontsize_2
					.setImageResource(R.drawable.webfont_selector2_off);
			img_setfontsize_3
					.setImageResource(R.drawable.webfont_selector3_off);
			img_setfontsize_4
					.setImageResource(R.drawable.webfont_selector4_off);
			break;

		case 0:

			img_setfontsize_1
					.setImageResource(R.drawable.webfont_selector1_off);
			img_setfontsize_2
					.setImageResource(R.drawable.webfont_selector2_on);
			img_setfontsize_3
					.setImageResource(R.drawable.webfont_selector3_off);
			img_setfontsize_4
					.setImageResource(R.drawable.webfont_selector4_off);
			break;

		case 5:

			img_setfontsize_1
					.setImageResource(R.drawable.webfont_selector1_off);
			img_setfontsize_2
					.setImageResource(R.drawable.webfont_selector2_off);
			img_setfontsize_3
					.setImageResource(R.drawable.webfont_selector3_on);
			img_setfontsize_4
					.setImageResource(R.drawable.webfont_selector4_off);
			break;

		case 10:

			img_setfontsize_1
					.setImageResource(R.drawable.webfont_selector1_off);
			img_setfontsize_2
					.setImageResource(R.drawable.webfont_selector2_off);
			img_setfontsize_3
					.setImageResource(R.drawable.webfont_selector3_off);
			img_setfontsize_4
					.setImageResource(R.drawable.webfont_selector4_on);
			break;

		default:

			break;

		}

		img_setfontsize_1.setOnClickListener(this);
		img_setfontsize_2.setOnClickListener(this);
		img_setfontsize_3.setOnClickListener(this);
		img_setfontsize_4.setOnClickListener(this);

		btn_textsize_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The page is told the difference, not the new size. From contentSize 0 to a pick
				// of 10 it calls changeFontSize('10'); from 10 back to -5 it calls
				// changeFontSize('-15'). The absolute pick is what gets saved.
				int changeSize = selecterSize - contentSize;
				saveContentFontSize(selecterSize);
				fontSizeSet(changeSize);
				contentSize = selecterSize;
				dialog.dismiss();
			}
		});
	}

	// 初始化评论控件
	private void initComment() {

		// Binds two comment entries. The comment button opens CommentCommitActivity to write a
		// comment; the quick-comment strip opens XDKBCommentListActivity to read them. Both pass
		// the article id, title, share URL and collect state.
		commentCountText.setText("" + thecommentCount);
		// 详细内容处评论按钮
		Comments_btn = (ImageButton) findViewById(R.id.view_bottom_comment);
		// 快捷评论模块
		view_bottom_commont_show = findViewById(R.id.view_bottom_commont_show);
		Comments_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent openCommentIntent = new Intent();
				Bundle commentBundle = new Bundle();
				commentBundle.putBoolean("isBollet", isBollet);
				commentBundle.putBoolean("isPdf", isPdf);
				commentBundle.putInt("newsid", theNewsID);
				commentBundle.putString("newsTitle", theTitle);
				commentBundle.putString("shareUrl", theShareUrl);
				commentBundle.putInt("currentID", currentID);
				commentBundle.putInt("colectID", colectID);
				commentBundle.putBoolean("isCollect", isCollect);
				commentBundle.putBoolean("isTopCommentBtn", false);
				commentBundle.putInt("theParentColumnId",
						theParentColumnIdOfNews);
				commentBundle.putString("fullNodeName", fullNodeName);
				commentBundle.putString("theParentColumnName",
						theParentColumnNameOfNews);
				commentBundle.putString("columnId", columnId);
				openCommentIntent.putExtras(commentBundle);

				openCommentIntent.setClass(mContext, CommentCommitActivity.class);
				startActivity(openCommentIntent);
			}
		});
		// 快捷评论
		view_bottom_commont_show.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent commentIntent = new Intent(mContext,XDKBCommentListActivity.class);
				Bundle commentBundle = new Bundle();
				commentBundle.putBoolean("isInput", false);
				commentBundle.putBoolean("isBollet", isBollet);
				commentBundle.putBoolean("isPdf", isPdf);
				Log.i("NewsContentViewActivity", "onClick: isPdf:" + isPdf);
				commentBundle.putInt("commentCount", thecommentCount);
				commentBundle.putInt("newsid", theNewsID);
				commentBundle.putString("newsTitle", theTitle);
				commentBundle.putString("shareUrl", theShareUrl);
				commentBundle.putInt("currentID", currentID);
				commentBundle.putInt("colectID", colectID);
				commentBundle.putBoolean("isCollect", isCollect);
				commentBundle.putBoolean("isTopCommentBtn", true);
				commentBundle.putInt("theParentColumnId",
						theParentColumnIdOfNews);
				commentBundle.putString("columnId", columnId);
				commentBundle.putString("theParentColumnName",
						theParentColumnNameOfNews);
				commentBundle.putString("fullNodeName", fullNodeName);
				commentIntent.putExtras(commentBundle);

				NewsContentViewActivity.this.startActivity(commentIntent);
			}

		});
	}

	/**
	 * slideToLeft pages forward (+1) and slideToRight back (-1). Each touch also re-checks the
	 * collect state, so the buttons match the article that may now be shown.
	 */
	public void initTounchListener() {
		slideToLeft.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent event) {
				newsNextPage(slideToLeft, event, 1);
				// 恢复收藏
				setCollectButtonBg();
				return true;

			}
		});
		slideToRight.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent event) {
				newsNextPage(slideToRight, event, -1);
				// 恢复收藏
				setCollectButtonBg();
				return true;

			}
		});
	}

	/**
	 * @param view
	 *            实际移动的对象
	 * @param event
	 *            触摸事件
	 * @param flag
	 *            翻页方向
	 */
	public void newsNextPage(View view, MotionEvent event, int flag) {
		// A down/up pair counts as a tap that pages. Down dims the arrow and records the point; up
		// pages only if the finger moved at most 30 px across and 375 px vertically. Pressed at
		// (100, 50) and released at (120, 300), dx 20 and dy 250 pass and loadUrl(flag) runs;
		// released at (140, 50), dx 40 fails and the arrow only resets.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			isDownImage = true;
			view.getBackground().setAlpha(100);
			view.invalidate();

			position_x = event.getX();
			position_y = event.getY();

		} else if (event.getAction() == MotionEvent.ACTION_UP) {

			float xx = event.getX();
			float yy = event.getY();
			// 抬起位置与按下位置接近时视为点击
			if (isDownImage
					&& Math.abs(position_x - xx) >=0
					&& Math.abs(position_x - xx) <=30
					&& Math.abs(position_y - yy) <= 375) {
				isDownImage = false;
				view.getBackground().setAlpha(0);
				view.invalidate();

				loadUrl(flag);
			} else {
				isDownImage = false;
				// 滑动恢复初始值
				position_x = 0;
				position_y = 0;
				view.getBackground().setAlpha(0);
				view.invalidate();

			}
		}
	}

	/**
	 * 初始化初始值
	 */
	private void initParams() {

		// Reads the entry flags and article identifiers from the intent extras, then picks docList
		// by entry kind and derives currentCounter from it.
		instance = this;
		mContext = this;
		intent = getIntent();
		// The intent's data is replaced with the collect provider URI, so mUri points at
		// CollectProvider whatever URI started the activity.
		intent.setData(CollectProvider.CONTENT_URI);
		intent.setAction("android.intent.action.INSERT");

		mUri = intent.getData();

		Log.i("NewsContentViewActivity", "收藏用的mUri===" + mUri);

		readApp = (ReaderApplication) getApplication();
		newsHelper = new NewsHelper(mContext);
		readerMsg = getSharedPreferences("readerMsg", Context.MODE_PRIVATE);

		imageMap = new HashMap<String, ArrayList>();
		videoMap = new HashMap<String, ArrayList>();

		Bundle bundle = intent.getExtras();
		isHeart = bundle.getBoolean("isHeart",false);
		isTop = bundle.getBoolean("isTop",false);
		currentID = bundle.getInt("currentID");
		theNewsID = bundle.getInt("theNewsID");
		currentCounter = bundle.getInt("currentCounter");
		isFromColSub = bundle.getBoolean("isFromColSub");
		imageUrl = bundle.getString("imageUrl");
		columnId = bundle.getString("columnId");
		greatCount = bundle.getInt("countPraise");
		thecommentCount = bundle.getInt("thecommentCount", 0);
		bundle.containsKey("thecommentCount");

		Log.i("NewsContentViewActivity", "NewsContentViewActivity==theNewsID=initParams=" + theNewsID);
		helpMsg = getSharedPreferences("helpMsg", Context.MODE_PRIVATE);
		// Keeps the text after the first "=" and then after the next one, so "x=12" gives 12 and
		// "a=b=7" gives 7; a string with no "=" is parsed whole. columnIdInt stays 0 when the
		// remainder is blank.
		if (!StringUtils.isBlank(columnId) && !"null".equals(columnId)) 
		{

			String columnIdStr = columnId.subSequence(
					columnId.indexOf("=") + 1, columnId.length()).toString();

			String columnIdStr1 = columnIdStr.subSequence(
					columnIdStr.indexOf("=") + 1, columnIdStr.length())
					.toString();

			if (!StringUtils.isBlank(columnIdStr1)) {
				columnIdInt = Integer.valueOf(columnIdStr1);
			}

		}

		Log.i("NewsContentViewActivity", "NewContentViewActivity===columnId===" + columnId);
		colectID = bundle.getInt("colectID");
		isCollect = bundle.getBoolean("isCollect");
		isPdf = bundle.getBoolean("isPdf");
		showPdfShare = bundle.getBoolean("showPdfShare");

		isTuiS = bundle.getBoolean("isTuiS", false);
		isQuickColumn = bundle.getBoolean("isQuickColumn", false);
		isRelatedArticle = bundle.getBoolean("isRelatedArticle", false);
		isFromGeTui = bundle.getBoolean("isFromGeTui", false);
		isHasAdArticalContent = bundle.getBoolean("isHasAdArticalContent", false);
		isFromMainTop = bundle.getBoolean("isFromMainTop", false);
		isMyActivity = bundle.getBoolean("isMyActivity", false);
		isSearchResult = bundle.getBoolean("isSearchResult", false);
		isMyFocus = bundle.getBoolean("isMyFocus", false);
		isScore = bundle.getBoolean("isScore", false);
		isMyComment = bundle.getBoolean("isMyComment",false);
		
		Log.i("NewsContentViewActivity",	"NewContentViewActivity===isHasAdArticalContent===" + isHasAdArticalContent);
		Log.i("NewsContentViewActivity", "NewContentViewActivity===isFromGeTui===" + isFromGeTui);
		Log.i("NewsContentViewActivity", "NewContentViewActivity===isMyActivity===" + isMyActivity);
		Log.i("NewsContentViewActivity", "NewContentViewActivity===isFromMainTop===" + isFromMainTop);
		
		isFromDigitalPage = bundle.getBoolean("isFromDigitalPage");
		if (isFromDigitalPage) {
			type = "12";
		} else if (isPdf) {
			type = "12";
		} else {
			type = "5";
		}

		theParentColumnIdOfNews = bundle.getInt("thisParentColumnId");

		theParentColumnNameOfNews = bundle.getString("thisParentColumnName");
		String fullNodeName = bundle.getString("fullNodeName");

		// The local variable shadows the field, which keeps its earlier value when the extra is
		// blank.
		if (!StringUtils.isBlank(fullNodeName)) {
			this.fullNodeName = fullNodeName;
		}

		if (isCollect) {
			// The first matching entry kind picks the paging list. Collect, main-top and score
			// entries bring their own list; push and my-comment entries get one empty map;
			// my-activity entries get an empty list; all others ask DataAdapterFactory.
			docList = (ArrayList<HashMap<String, String>>) bundle.getSerializable("dataList");
			Log.i("NewsContentViewActivity",
					"NewsContentViewActivity==========docList============"+ docList);
			Log.i("NewsContentViewActivity", "theParentColumnIdOfNews=============="+ theParentColumnIdOfNews);
			System.out.println();

		} else if (isFromMainTop) {
			docList = (ArrayList<HashMap<String, String>>) bundle.getSerializable("dataList");
			Log.i("NewsContentViewActivity", "docList.size()===" + docList.size());
		} else if (isScore) {
			docList = (ArrayList<HashMap<String, String>>) bundle.getSerializable("dataList");
		} else if (!isCollect && !isMyActivity && isTuiS) {

			docList = new ArrayList<HashMap<String, String>>();

			docList.add(new HashMap<String, String>());
		} else if (!isCollect && !isMyActivity && !isTuiS && isMyComment) {
			
			docList = new ArrayList<HashMap<String, String>>();
			
			docList.add(new HashMap<String, String>());
		} else if (!isCollect && !isTuiS && isMyActivity) {
			docList = new ArrayList<HashMap<String, String>>();
		} else if (!isCollect && !isTuiS && !isMyActivity) {

			// For a columnId like "x=12", the list of column 12 is tried first. Then come the
			// parent column's list, the search list for search results and the author's list for
			// focus entries, each only while docList is still null or empty. Without an "=", only
			// the parent column is asked.
			String[] str = null;
			if(columnId != null)
				str = columnId.split("=");
			if (str != null && str.length >= 2) {

				docList = DataAdapterFactory.getDataList(instance,
						Integer.parseInt(str[1]));
				if (docList == null || docList.size() == 0) {
					docList = DataAdapterFactory.getDataList(instance,
							theParentColumnIdOfNews);
				}
				if ((docList == null || docList.size() == 0) && isSearchResult) {
					docList = DataAdapterFactory.getSearchList(this);
				}
				if ((docList == null || docList.size() == 0) && isMyFocus) {
					
					focusData = (FocusData) bundle.getSerializable("myfocusData");
					Log.i("AAA", "AAA--- is from my focus:"+focusData.getId());
					docList = DataAdapterFactory.getAuthorList(this, ""+focusData.getId());
					Log.i("AAA", "AAA--- is from my focus:"+docList);
				}
			} else {
				docList = DataAdapterFactory.getDataList(instance,
						theParentColumnIdOfNews);
			}
			Log.i("NewsContentViewActivity", "theParentColumnIdOfNews=============="+ theParentColumnIdOfNews);
			// Only this list branch reads the stored news version from the local database into
			// newsVersion.
			getContentInfo(theNewsID);
		}

		// False only when the entry is a quick column, a push (isFromGeTui) and an ad article at
		// once; in every other case currentCounter is recomputed below.
		if (!isQuickColumn || !isFromGeTui || !isHasAdArticalContent) {

			if (hasAudio) {

			}

			if (isTuiS) {
				currentCounter = 1;
			} else {
				currentCounter = docList.size();
			}

			if (isPdf) {
				currentCounter = 1;
			} else {
				currentCounter = docList.size();
			}
			
			if (isMyComment) {
				currentCounter = 1;
			} else {
				currentCounter = docList.size();
			}
			
			// This check and the isFromColSub check below settle currentCounter: 1 for my-activity
			// or column-subscription entries, otherwise docList.size(). My-activity entries also
			// take title, abstract, times and address from the intent, and hide the join button
			// once the end time has passed.
			if (isMyActivity) {
				currentCounter = 1;
				theTitle = bundle.getString("theTitle");
				theAbstract = bundle.getString("theAbstract");
				endTime = bundle.getString("endTime");
				address = bundle.getString("address");
				stratTime = bundle.getString("stratTime");
				GetActivityTimeOut(stratTime, endTime);

			} else {
				currentCounter = docList.size();
			}

			if (isFromColSub) 
			{
				currentCounter = 1;
			}

		}

		// Font offset restored from readerMsg; it is 0 (i_DEFAULT_FONT_SIZE) when never saved.
		contentSize = readerMsg.getInt("contentViewFontSize", i_DEFAULT_FONT_SIZE);
		imgSize += mContext.getString(R.string.ContentViewImageSize)
				+ "&resolution=" + readApp.screenResolution;
	}

	/**
	 * 初始化分享的参数
	 */
	private void initShareParams() {
		// 取得分享列表的可分享平台的名字,以及对应的分享平台
		shareTargetNameArr = readApp.shareTargetNameArr;
		// Share platform lists are cached on ReaderApplication. ShareHelper builds each one only
		// while it is null, and later articles reuse it.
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

	private boolean isNowCollected = false;

	/***
	 * 初始化收藏按钮状态
	 */
	private void setCollectButtonBg() {
		// Asks NewsCollectUtil whether type/theNewsID is collected. The answer arrives through
		// prepareToCollect and checkArticleIsCollected, which set the buttons and opType.
		collectUtil.checkArticleIsCollected(type, theNewsID);

	}

	/**
	 * 初始化赞按钮背景
	 */
	private void setPriseButtonBg() {
		// The praised state is local: a PriseProvider row whose PRISED_NEWSID equals the article
		// id means praised. That shows the cancel icon in the theme colour and sets isPrised,
		// which setNewsGreatCount uses to add the reader's own praise. The other branch leaves
		// isPrised as it was.
		Cursor cursor = this.getContentResolver().query(
				PriseProvider.CONTENT_URI,
				new String[] {"PRISED_NEWSID"},
				"PRISED_NEWSID = " + theNewsID, null, null);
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
	 * 滑动换页恢复初始值
	 */
	private void initNewsParams() {
		// Called when a page finishes loading, so a paged-in article starts with both arrows
		// transparent and no remembered touch point.
		slideToLeft.getBackground().setAlpha(0);
		slideToRight.getBackground().setAlpha(0);

		position_x = 0;
		position_y = 0;
	}

	/**
	 * 格式化string
	 * 
	 * @param url
	 * @return
	 */
	private String EncodeReplace(String url) {
		// URL-decodes with UTF-8, so both %20 and + become a space; returns "" if the charset is
		// unsupported.
		String s;
		try {
			s = URLDecoder.decode(url, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			s = "";
		}
		return s;
	}

	/**
	 * 处理url
	 * 
	 * @param url
	 * @return
	 */
	private boolean onPhoneAndMapUrl(String url) {
		String s = EncodeReplace(url);
		boolean ret = false;
		String urlTmp = s.replace("file:///", "");
		JSONObject jo = null;
		String urlMap = null, phone = null;
		Intent intent;
		if (s.startsWith("http")) {
			intent = new Intent(this, InnerWebView.class);
			intent.putExtra("URL", s);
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
		}

		try {
			jo = new JSONObject(urlTmp);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Text that is not JSON returns false, which lets the caller try the image and video
		// cases.
		if (jo == null) {
			return ret;
		}

		try {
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
			// 地图地址用内部webview打开
			intent = new Intent(this, InnerWebView.class);
			intent.putExtra("URL", urlMap);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
			try {
				startActivity(intent);
			} catch (Exception e) {

			}
			ret = true;
		} else if (phone != null) {

			String[] phonearray = phone.split(",");

			Intent phoneIntent = new Intent(Intent.ACTION_DIAL,
					Uri.parse("tel:" + Uri.encode(phonearray[0])));

			startActivity(phoneIntent);

			ret = true;
		}

		return ret;
	}

	/**
	 * 加载文章内容，设置页面回调，按偏移切换文章
	 * @param increment
	 */
	private void loadUrl(int increment) {

		// Shows the loading view, installs fresh chrome and view clients, and asks the page to run
		// funFromjs. Then dealUrlLoad chooses and loads the article moved by increment: 0 keeps
		// it, +1 goes to the next, -1 to the previous.
		if (imageThread != null) {
			imageThread = null;
		}
		webView.clearCache(true);
		webView.setVisibility(View.INVISIBLE);
		webViewInit.setVisibility(View.VISIBLE);

		// All page-dependent work waits for progress 100, because the javascript: calls below need
		// the template's functions to be loaded. The calls run in this order: follow icon, share
		// flag, extra data, audio, comment switch, font, images, arrows, visibility, font size,
		// heart.
		webView.setWebChromeClient(new WebChromeClient() {
			public void onProgressChanged(WebView view, int newProgress) {
				if (newProgress == 100) {
					setFocusStatus(isSubAuthor);
					readApp.eventSubmitUtil.submitArticleViewEvent(""
							+ theNewsID, fullNodeName);
					initNewsParams();

					webViewInit.setVisibility(View.GONE);
					setShareStatus(isPdf);
					// checkExtraData must run before the hasAudio and isDiscuss checks below,
					// because it sets both from the extra-data file.
					checkExtraData();
					getContentAudios();
					
					if(hasAudio){
						frame_audio.setVisibility(View.VISIBLE);
					}else{
						frame_audio.setVisibility(View.GONE);
					}
					
					showAudioView();

					if (isDiscuss) {
						view_bottom_commont_show.setVisibility(View.VISIBLE);
					} else {
						Comments_btn.setVisibility(View.GONE);
						view_bottom_commont_show.setVisibility(View.GONE);

					}

					if (fontStyle == 1) {
						setFontStyle("FZLTZHUNH--GB1-4-YS");
					}
					
					// 加载图片
					Log.i("NewsContentViewActivity",
							"setWebChromeClient.loadImg()");
					if (isFileMappingExist) {

						loadImg();
					} 

					Log.i("NewsContentViewActivity", "BBBBB---currentCounter:"
							+ currentCounter);
					// Arrow visibility follows the position. At index 0 only the forward arrow
					// (slideToLeft) shows; at the last index only the back arrow shows. With 5
					// pages, index 4 shows slideToRight only and index 2 shows both. A count of 0
					// or less hides both.
					if (currentCounter > 0) {

						if (currentID == 0) {

							slideToRight.setVisibility(View.GONE);
							slideToLeft.setVisibility(View.VISIBLE);

						} else if (currentID == currentCounter - 1) {

							slideToLeft.setVisibility(View.GONE);
							slideToRight.setVisibility(View.VISIBLE);

						} else {

							slideToRight.setVisibility(View.VISIBLE);
							slideToLeft.setVisibility(View.VISIBLE);
						}
					} else {

						slideToRight.setVisibility(View.GONE);
						slideToLeft.setVisibility(View.GONE);
					}

					if (isDataCorrect) {
						webView.setVisibility(View.VISIBLE);
					}

					setDefaultContentSize();
					setHeart();
				}

			}
		});

		// 接口
		webView.setWebViewClient(new WebViewClient() {

			// A load error keeps the loading view up with a message instead of showing an empty
			// page.
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);

				webViewInit.setVisibility(View.VISIBLE);
				webView.setVisibility(View.INVISIBLE);
				((TextView) findViewById(R.id.content_init_text))
						.setText("正在处理文章模板\n请尝试重新进入客户端");

			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// 重写点击动作,用webview载入
				Log.i("NewsContentViewActivity",
						"shouldOverrideUrlLoading url = " + url);

				isRelatedArticle = false;

				if (!StringUtils.isBlank(url)) {
				
					if (url.contains("share://heartClick")) {
						
						if(ReaderApplication.isLogin){
							
							// Heart clicks need thisMap, which only list entries set. Outside the
							// expiry date, or without thisMap, nothing is submitted.
							if (thisMap != null) {
								// 判断赞的文章是否在赞结束时间内
								String expiryDate = thisMap.get("expiryDate");
								if (!FupinAdapter.isExpired(expiryDate)) {
									
									PriseUtils.PirseSubmitCallback callback = new PriseUtils.PirseSubmitCallback() {
										
										@Override
										public void onSuccess(String result) {
											ToastUtils.toastShow(mContext, "点赞成功");
											// The event carries the fileId so other screens can
											// update the same item.
											EventBus.getDefault().post(new EventMessage.FupinHeartClick(MapUtils.getInteger(thisMap, "fileId")));
											heatrClickFinish(true, result);
										}

										@Override
										public void onStart() {

										}
										
										@Override
										public void onFail(String result) {
											ToastUtils.toastShow(mContext, "点赞失败："+result);
											heatrClickFinish(false, result);
										}
									};
									
									PriseUtils.submitFupinPirse(callback, mContext, Account.checkAccountInfo(), MapUtils.getInteger(thisMap, "fileId"), expiryDate);
								
								} else {
									ToastUtils.toastShow(mContext, "募集已结束");
								}
							}
								
								
						} else {
							Intent intent = new Intent();
							intent.setClass(NewsContentViewActivity.this, NewLoginActivity.class);
							startActivity(intent);
						}

					} else if (url.contains("share://")) {

						
						if (url.contains("wechatmoments")) {
							showShare(false, WechatMoments.NAME);
						} else if (url.contains("wechat")) {
							showShare(false, Wechat.NAME);
						} else if (url.contains("qzone")) {
							// The qzone link shares to the QQ platform.
							showShare(false, QQ.NAME);
						} else if (url.contains("sinaweibo")) {
							showShare(false, SinaWeibo.NAME);
						}
					} else if (url.contains("relatedarticle")) {

						String relatedarticleID = url.substring(
								"relatedarticle:///".length(),
								url.length() - 3);

						Log.i("NewsContentViewActivity", "AAA" + relatedarticleID);

						if (relatedarticleID != null
								&& !relatedarticleID.equals("")) {

							int articleID = Integer.valueOf(relatedarticleID);
							// Ids of -1 and up are opened, and the related list decides how: type
							// "4" as an ad, "1" as an image set, "3" as a special page, other
							// types as a news article. An id missing from the list opens as a news
							// article with no title.
							if (articleID >= -1) {
								String contentUrl= readApp.commentServer + "getArticleContent?articleId="+ articleID;

								Log.i("NewsContentViewActivity", "AAA---newurl:" + contentUrl);
								
								isRelatedArticle = true;

								// 需要判断文章类型
								HashMap<String, String> relArticleMap;
								relArticleMap = judgeArticleType(articleID);

								Log.i("NewsContentViewActivity", "AAA---relArticleMap:" + relArticleMap);

								if (relArticleMap != null && relArticleMap.size() > 0) {

									String relId = relArticleMap.get("relId");
									String artileTypeString = relArticleMap.get("articleType");
									String relArtilceUrlTitle = relArticleMap.get("title");
									String relUrl = relArticleMap.get("relArticleUrl");
									if (!StringUtils.isBlank(artileTypeString)) {

										if (artileTypeString.equals("4")) {
											// 广告
											String relArtilceUrlString = relArticleMap.get("relArticleUrl");

											readApp.startAdContent(instance, relId,articleID, relArtilceUrlString,
													relArtilceUrlTitle);

										} else if (artileTypeString.equals("1")) {
											// 图集

											readApp.startImageContent(mContext,contentUrl, articleID,relArtilceUrlTitle, theParentColumnIdOfNews);

										} else if (artileTypeString.equals("3")) {

											readApp.startSpecial(mContext, relUrl,""+articleID);

										} else {

											readApp.startNewsContent(mContext,contentUrl, articleID, "",
													relArtilceUrlTitle, -1,isRelatedArticle);
										}
									}

								} else {

									readApp.startNewsContent(mContext,contentUrl, articleID, "", "", -1,isRelatedArticle);
								}
							}
						}
					} else if (url.contains("showauthorlist")) {

						ToFocusDetaileActivity();

					} else if (url.contains("relatedauthor")) {

						AddOrCancelFocusAuthor(isSubAuthor);
				
					} else if (url.contains("exchange")) {
						// With inteType "0" the exchange is submitted at once. Otherwise the user
						// fills in details in FillInfoActivity, which gets the column number after
						// "=".
						if (inteType != null && inteType.equals("0")) {

							dealIntegralMallArticle(readApp.columnServer, getIntegralMap());

						} else {

							Log.i("NewsContentViewActivity", "columnId===" + columnId);
							String temp = columnId;
							if (columnId.contains("=")) {
								temp = columnId.split("=")[1];
							}

							Intent intent = new Intent(mContext,FillInfoActivity.class);
							Bundle bundle = new Bundle();
							bundle.putString("theNewsID", "" + theNewsID);
							bundle.putString("columnId", temp);
							bundle.putString("theContentUrl", theContentUrl);
							bundle.putString("theTitle", theTitle);
							intent.putExtras(bundle);
							startActivity(intent);
						}
				
					} else if (true == onPhoneAndMapUrl(url)) {

					} else {
						if (url.contains("image")) {

							Intent intent = new Intent();
							Bundle bundle = new Bundle();
							bundle.putString("shareUrl", theShareUrl);
							bundle.putString("title", theTitle);
							bundle.putBoolean("isCollect", false);
							bundle.putBoolean("isMore", false);
							bundle.putString("fileId", "" + theNewsID);
							bundle.putString("theNewsID", "" + theNewsID);
							bundle.putInt("theParentColumnId",
									theParentColumnIdOfNews);
							bundle.putString("theParentColumnName",
									theParentColumnNameOfNews);
							bundle.putString("columnId", "" + columnId);
							bundle.putString("version", version);
							bundle.putString("theContentUrl", theContentUrl);
							bundle.putString("newsTitle", theTitle);
							bundle.putString("articleType", articleType);
							bundle.putBoolean("isPdf", isPdf);
							// Takes the text after the last "http:" in the link, so a link ending
							// in http:<rest> passes http:<rest> as the current image.
							String[] httpURLtemp = url.split("http:");

							String httpURL = null;

							if (httpURLtemp.length > 0) {
								httpURL = "http:"
										+ httpURLtemp[httpURLtemp.length - 1];
							}

							bundle.putString("currentImageUrl", httpURL);
							bundle.putInt("thecommentCount", thecommentCount);
							intent.putExtras(bundle);
							System.out.println("bundle____" + bundle);
							intent.setClass(mContext, ImageViewActivity.class);
							mContext.startActivity(intent);

						} else if (url.contains("video")) {

							// Starts the player with everything from the first "http" on; a link
							// without one only shows an error toast.
							if (url.indexOf("http") != -1) {
								Uri videoUri = Uri.parse(url.substring(url
										.indexOf("http")));
								Intent intent = new Intent();
								intent.setClass(NewsContentViewActivity.this,
										VideoViewActivity.class);
								intent.putExtra("url",
										url.substring(url.indexOf("http")));
								startActivityForResult(intent, 202);
							} else {
								ToastUtils.toastShow(mContext, "视频路径或格式错误");
							}

						}
					}
				}

				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				progressBar1.setVisibility(View.GONE);
				super.onPageFinished(view, url);
			}
		});

		// Called before dealUrlLoad, so it runs against whatever page is loaded at that moment.
		if (webView != null) {
			webView.loadUrl("javascript:funFromjs()");
		}
		dealUrlLoad(increment);
	}

	private void showAudioView() {
		
		Log.i("audio", "articleType="+articleType);
		
		// The audio player appears only when articleType is "2" and videoUrl, set by
		// checkExtraData, ends with .mp3. The background image is applied only when videoBgImgUrl
		// is non-blank.
		if (articleType != null && videoUrl != null && articleType.equals("2") && videoUrl.endsWith(".mp3")) {
			
			Log.i("audio", "vVideoView=VISIBLE");
			
			vVideoView.setVisibility(View.VISIBLE);
			vVideoView.setVideoURI(videoUrl);
			vVideoView.setTitle(theTitle);
			
			if (!StringUtils.isBlank(videoBgImgUrl)) {
				vVideoView.setBgImageUrl(videoBgImgUrl);
			}

		}
		
	}

	/**
	 * Finds the related article whose relId equals articleID and returns its relId, articleType,
	 * relUrl (as relArticleUrl) and title. When no entry matches it returns an empty map rather
	 * than null.
	 */
	protected HashMap<String, String> judgeArticleType(int articleID) {

		HashMap<String, String> relateArticleTypeString = new HashMap<String, String>();

		if (relatedArticles != null && relatedArticles.size() > 0) {

			int relateArtileSize = relatedArticles.size();

			for (int i = 0; i < relateArtileSize; i++) {

				HashMap<String, String> articleMap = relatedArticles.get(i);

				Log.i("NewsContentViewActivity", "NewsContentViewActivity-judgeArticleType-articleMap:" + articleMap.toString());

				if (articleMap != null && articleMap.size() > 0) {
					
					int relateId = MapUtils.getInteger(articleMap,"relId");

					if (articleID == relateId) {

						String relId = MapUtils.getString(articleMap, "relId");
						String articleType = MapUtils.getString(articleMap,"articleType");
						String relArticleUrl = MapUtils.getString(articleMap,"relUrl");
						String title = MapUtils.getString(articleMap, "title");
						
						relateArticleTypeString.put("relId", relId);
						relateArticleTypeString.put("articleType", articleType);
						relateArticleTypeString.put("relArticleUrl",relArticleUrl);
						relateArticleTypeString.put("title", title);
						
						return relateArticleTypeString;
					}

				}
			}

		}

		return relateArticleTypeString;
	}

	/**
	 * 对积分商城图集兑换的处理
	 * 
	 * @param server
	 * @param IntegralInfoMap
	 */
	protected void dealIntegralMallArticle(final String server,
			final ArrayList<NameValuePair> IntegralInfoMap) {

		// Submits an exchange order to server + "commitIntegral" on a background thread behind a
		// progress dialog. A reply with success "true" opens GetExchangeCodeActivity with the uuId
		// as the code; otherwise the errorInfo text, or a generic failure, is toasted. A blank
		// server or null parameters skip the request and count as a failure.
		new AsyncTask<Void, Void, HashMap<String, String>>() {

			@Override
			protected void onPreExecute() {
				progressdialog = ProgressDialog
						.show(NewsContentViewActivity.this.mContext, "",
								"正在兑换...");
			}

			@Override
			protected HashMap<String, String> doInBackground(Void... params) {

				if (server == null
						|| StringUtils.isBlank(server)
						|| IntegralInfoMap == null) {
					result.put("success", "false");
				} else {

					String integralServer = server + "commitIntegral";
					HttpUtils httpUtils = new HttpUtils();
					result = httpUtils.httpPostForm(integralServer,IntegralInfoMap);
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

						String exchangeCode = MapUtils.getString(result,"uuId");
						Intent intent = new Intent(mContext,GetExchangeCodeActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("exchangeCode", exchangeCode);
						intent.putExtras(bundle);
						startActivity(intent);

					} else if (!StringUtils.isBlank(info)) {

						Toast.makeText(mContext, info, Toast.LENGTH_SHORT)
								.show();

					} else {

						Toast.makeText(mContext, "兑换失败",
								Toast.LENGTH_SHORT).show();
					}

				} else {
					Toast.makeText(mContext, "兑换失败", Toast.LENGTH_SHORT).show();
				}

			}

		}.execute();
	
	}

	/**
	 * 得到兑换需要的参数
	 * 
	 * @return
	 */
	private ArrayList<NameValuePair> getIntegralMap() {
		// Builds the form for commitIntegral: the user's id and phone, the article id, URL and
		// title, the customer id and the column number after "=". Address and real name are sent
		// empty.
		ArrayList<NameValuePair> loginInfo = new ArrayList<NameValuePair>();
		loginInfo.add(new BasicNameValuePair("userId", userId));
		loginInfo.add(new BasicNameValuePair("articleId", "" + theNewsID));
		loginInfo.add(new BasicNameValuePair("customerId",
				ReaderApplication.CustomerId));
		Log.i("NewsContentViewActivity", "columnId===" + columnId);
		String temp = columnId;
		if (columnId.contains("=")) {
			temp = columnId.split("=")[1];
		}

		loginInfo.add(new BasicNameValuePair("columnId", temp));
		loginInfo.add(new BasicNameValuePair("address", ""));
		loginInfo.add(new BasicNameValuePair("phone", userPhone));
		loginInfo.add(new BasicNameValuePair("realName", ""));
		loginInfo.add(new BasicNameValuePair("articleUrl", theContentUrl));
		loginInfo.add(new BasicNameValuePair("articleTitle", theTitle));
		return loginInfo;
	}

	/**
	 * Marks the activity active only if endTime parses as "yyyy-MM-dd HH:mm" and is later than
	 * now; null or unparseable values leave it inactive. When inactive, the join button is made
	 * invisible; this method does not show it again.
	 */
	void GetActivityTimeOut(String stratTime, String endTime) {

		Date date = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		bActivityStatusActive = false;

		try {
			if (endTime != null) {
				if (sdf.parse(endTime).after(date)) {
					bActivityStatusActive = true;
				}
			}
		} catch (Exception e) {
			Log.i("NewsContentViewActivity", "endTime is null!");
		}

		if (bActivityStatusActive == false) {
			Button bt = (Button) findViewById(R.id.join_activity);
			if (bt != null) {
				bt.setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * Reads endTime and stratTime from the extproperty JSON, cutting one character from each end
	 * when it starts with "[". A parse failure or a missing endTime leaves endTime null, so the
	 * check above hides the join button. A null map or an empty extproperty does nothing.
	 */
	void GetActivityTimeOut(HashMap<String, String> articlePropertyMap) {

		if (articlePropertyMap != null) {

			String extproperty = MapUtils.getString(articlePropertyMap,
					"extproperty");

			if (extproperty != null && extproperty.length() != 0) {

				if (extproperty.startsWith("[")) {
					extproperty = extproperty.substring(1,
							extproperty.length() - 1);
				}
				JSONObject jo = null;
				try {
					jo = new JSONObject(extproperty);
				} catch (JSONException e) {

					e.printStackTrace();
				}
				String endTime = null, stratTime = null;
				try {
					endTime = jo.getString("endTime");
					stratTime = jo.getString("stratTime");

				} catch (Exception e) {
					e.printStackTrace();
				}
				GetActivityTimeOut(stratTime, endTime);
			}

		}

	}
	
	/**
	 * 用于判断文章存放路径
	 * @param increment
	 */
	@SuppressLint("NewApi")
	private void dealUrlLoad(int increment) {
		
		// Decides which article to show and how to get its JSON. First one branch per entry kind
		// fills theNewsID, theContentUrl and the share and image fields. Then it compares the
		// stored and current versions. On a miss with network it downloads in NewsContentThread;
		// otherwise it refreshes fileMapping.js, records the first thumbnail path and loads the
		// template.
		Log.i("NewsContentViewActivity", "dealUrlLoad:currentCounter#####################" + currentCounter);
		Log.i("NewsContentViewActivity", "isQuickColumn#####################" + isQuickColumn);
		
		// A list entry with no pages skips everything below and loads the template at once.
		if (!isHasAdArticalContent && !isFromGeTui && !isPdf && !isQuickColumn && (currentCounter <= 0)) {

			LoadArticleUrl();

		} else {

			// Paging needs a non-zero increment and at least one page. The result is clamped: with
			// 5 pages, currentID 4 plus 1 stays 4, and 0 minus 1 stays 0.
			if (((increment != 0) && (docList != null)) && (currentCounter > 0)) {

				currentID += increment;

				if (currentID < 0) {

					currentID = 0;

				} else if (currentID > currentCounter - 1) {
					currentID = currentCounter - 1;

				}
			}

			if (isCollect) {
				Log.i("NewsContentViewActivity", "从收藏夹中查看新闻稿件信息");
				colectID = MapUtils.getInteger(docList.get(currentID),"colectID");
				theNewsID = MapUtils.getInteger(docList.get(currentID),"theNewsID");
				theContentUrl = MapUtils.getString(docList.get(currentID),"theContentUrl");

				Log.i("NewsContentViewActivity", "NewsContentViewActivity===theContentUrl===" + theContentUrl);

				theShareUrl = MapUtils.getString(docList.get(currentID),"theShareUrl");
				theImageUrl = MapUtils.getString(docList.get(currentID),"theIcon");
				imageUrl = theImageUrl;
				Log.i("NewsContentViewActivity",
						"收藏夹进入===查看新闻的theImageUrl====" + theImageUrl);
				theParentColumnIdOfNews = MapUtils.getInteger(
						docList.get(currentID), "theParentColumnId");
				theTitle = MapUtils.getString(docList.get(currentID), "title");
				theAbstract = MapUtils.getString(docList.get(currentID),
						"attAbstract");
				articleType = MapUtils.getString(docList.get(currentID),
						"datatype");
				if (articleType != null && articleType.equals("64")) {

					String extproperty = docList.get(currentID).get(
							"extproperty");
					try {
						JSONObject jo = new JSONObject(extproperty);
						endTime = jo.getString("endTime");
						stratTime = jo.getString("stratTime");

						GetActivityTimeOut(stratTime, endTime);

					} catch (Exception e) {

						e.printStackTrace();
					}

				}
			}
			//由个推消息打开页面(无contentUrl，由articleId获取)
			else if(isFromGeTui) {
				// Push-message entries bring only an id, so the content URL is built from
				// pubServer. The flag is cleared so this branch runs only for the first load; the
				// ad branch below clears its flag the same way.
				Bundle bundleGetui = getIntent().getExtras();
				theTitle = bundleGetui.getString("getui_title");
				theNewsID = bundleGetui.getInt("theNewsID");
				Log.i("NewsContentViewActivity", "NewsContentViewActivity==theNewsID=="+theNewsID);
				theContentUrl = readApp.pubServer+ "getArticleContent?articleId=" + theNewsID;
				Log.i("NewsContentViewActivity", "NewsContentViewActivity==theContentUrl=="+theContentUrl);
				imageUrl = null;
				isFromGeTui = false;

			} else if (isHasAdArticalContent) {
				Bundle bundleGetui = getIntent().getExtras();
				theTitle = bundleGetui.getString("title");
				theNewsID = bundleGetui.getInt("theNewsID");
				theContentUrl = bundleGetui.getString("contentUrl");
				imageUrl = null;
				isHasAdArticalContent = false;
			} else if (!isCollect && !isMyActivity && isTuiS) {
				Log.i("NewsContentViewActivity", "从推送进入===");
				Bundle bundle = getIntent().getExtras();
				theNewsID = bundle.getInt("fileId");
				Log.i("NewsContentViewActivity",
						"新闻稿件的theNewID===" + theNewsID);
				theContentUrl = bundle.getString("theContentUrl");

				Log.i("NewsContentViewActivity", "NewsContentViewActivity===theContentUrl===" + theContentUrl);
				
				theShareUrl = bundle.getString("theShareUrl");
				theImageUrl = bundle.getString("imageUrl");
				imageUrl = theImageUrl;
				Log.i("NewsContentViewActivity",
						"推送进入===查看新闻的theImageUrl====" + theImageUrl);
				theParentColumnIdOfNews = bundle
						.getInt("thisParentColumnId");
				theTitle = bundle.getString("theTitle");
				theAbstract = bundle.getString("theAbstract");
				articleType = bundle.getString("articleType");

			} else if (!isCollect && !isMyActivity && isPdf) {
				Bundle bundle = getIntent().getExtras();
				theNewsID = bundle.getInt("theNewsID");
				theContentUrl = bundle.getString("theContentUrl");
				theShareUrl = bundle.getString("theShareUrl");
				articleType = bundle.getString("articleType");
			} else if (!isCollect && !isMyActivity && !isPdf && isMyComment) {
				Bundle bundle = getIntent().getExtras();
				theNewsID = bundle.getInt("theNewsID");
				theContentUrl = bundle.getString("theContentUrl");
				articleType = bundle.getString("articleType");
			} else if (!isCollect && !isTuiS && isMyActivity) {
				Bundle bundle = getIntent().getExtras();
				theNewsID = bundle.getInt("theNewsID");
				theContentUrl = bundle.getString("theContentUrl");
				articleType = bundle.getString("articleType");
				theShareUrl = bundle.getString("theShareUrl");
				imageUrl = null;
				isOutTime = bundle.getBoolean("isOutTime", false);
			} else if (isQuickColumn) {
				Bundle bundle = getIntent().getExtras();
				theTitle = bundle.getString("quick_item_title");
				theNewsID = bundle.getInt("theNewsID");
				articleIDUrl = bundle.getString("articleIDUrl");
				theContentUrl = bundle.getString("theContentUrl");
				quickFileId = bundle.getInt("quickFileId");
				imageUrl = null;

			} else if (isFromColSub) {
				Bundle bundle = getIntent().getExtras();
				theNewsID = bundle.getInt("theNewsID");
				theContentUrl = bundle.getString("theContentUrl");
				theShareUrl = bundle.getString("theShareUrl");
				articleType = bundle.getString("articleType");

			} else if (!isCollect && !isTuiS && !isMyActivity) {
				
				// theNewsID comes from docList only when paging. The first load keeps the id from
				// the intent and looks it up in the list.
				if (increment != 0) {
					theNewsID = MapUtils.getInteger(docList.get(currentID), "fileId");
				}
				thisMap = findDataById(theNewsID, docList);

				Log.i("NewsContentViewActivity", "新闻稿件的theNewID===" + theNewsID);
				
				String version = MapUtils.getString(thisMap, "version");
				// The list entry's version is appended to the content URL as a version parameter.
				theContentUrl = MapUtils.getString(thisMap, "contentUrl")+ "&version=" + version;

				Log.i("NewsContentViewActivity", "NewsContentViewActivity===theContentUrl===" + theContentUrl);

				theShareUrl = MapUtils.getString(thisMap, "shareUrl");
				// The share thumbnail prefers picSmall, then picMiddle, then picBig; picBig is
				// also the audio player's background.
				if (!StringUtils.isBlank(MapUtils.getString(thisMap,"picSmall"))) {
					theImageUrl = MapUtils.getString(thisMap, "picSmall");
				} else if (!StringUtils.isBlank(MapUtils.getString(thisMap,"picMiddle"))) {
					theImageUrl = MapUtils.getString(thisMap, "picMiddle");
				} else {
					theImageUrl = MapUtils.getString(thisMap, "picBig");
				}
				imageUrl = theImageUrl;
				Log.i("NewsContentViewActivity",
						"非收藏夹进入===查看新闻的theImageUrl====" + theImageUrl);
				theTitle = MapUtils.getString(thisMap, "title");
				theAbstract = MapUtils.getString(thisMap, "attAbstract");

				Log.i("NewsContentViewActivity", "非收藏夹进入===theTitle====" + theTitle);
				Log.i("NewsContentViewActivity", "非收藏夹进入===docList====" + docList.toString());

				videoBgImgUrl = MapUtils.getString(thisMap, "picBig");

				Log.i("audios", "imageUrl:" + videoBgImgUrl);
				articleType = MapUtils.getString(thisMap, "articleType");

				if (isScore) {

					String extproperty = MapUtils.getString(thisMap,"extproperty");

					if (extproperty == null
							|| StringUtils.isBlank(extproperty)) {
					} else {
						HashMap<String, String> ext = JsonUtils.toHashMap(extproperty);
						if (ext != null && ext.size() > 0) {
							inteType = MapUtils.getString(ext, "inteType");
						}
					}

				}
			}

			// My-activity entries hide the join button from the isOutTime extra. Other entries,
			// except my-comment ones, check the end time in the current docList entry.
			if (isMyActivity) {
				if (isOutTime == true) {
					Button bt = (Button) findViewById(R.id.join_activity);
					if (bt != null) {
						bt.setVisibility(View.INVISIBLE);

					}
				}
			} else {

				if ((docList != null && docList.size() > 0) && !isMyComment ) {
					GetActivityTimeOut(docList.get(currentID));
				}
			}
			// 处理已读文章 标示

			markReadStatus();
			// version comes from the content URL and oldVer from newsVer.txt; isCurrentJson
			// compares the two.
			version = ReaderHelper.getArticleVersion(theContentUrl);
			oldVer = getArticleVer(theParentColumnIdOfNews, theNewsID);

			Log.i("NewsContentViewActivity", "即将下载新闻稿件theParentColumnIdOfNews==="+ theParentColumnIdOfNews);
			// isCurrentJson may move the article JSON into the template folder as a side effect. A
			// false return also posts message 444, so the error text shows until a download's
			// message 111 sets isDataCorrect again.
			boolean isArticleJsonExist = isCurrentJson(theParentColumnIdOfNews, theNewsID, version, oldVer);
			Log.i("NewsContentViewActivity", "dealUrlLoad:isArticleJsonExist======="+ isArticleJsonExist);
			if (!isArticleJsonExist && InfoHelper.checkNetWork(mContext)) {

				downLocalNewsContent(theParentColumnIdOfNews, theNewsID, theContentUrl);

			} else {
				// Copies fileMapping.js into the template folder if the article has one. If not,
				// and there is network, ImageDownThread builds it and later posts 222.
				isFileMappingExist = isCurrentFileMapping(theParentColumnIdOfNews, theNewsID);
				Log.i("NewsContentViewActivity", "dealUrlLoad:isFileMappingExist======="+ isFileMappingExist);
				if (!isFileMappingExist && InfoHelper.checkNetWork(mContext)) {
					ImageDownThread imageDownThread = new ImageDownThread(theParentColumnIdOfNews, theNewsID);
					imageDownThread.start();
				}

				Log.i("NewsContentViewActivity", "fileMapping.js文件存在");
				
				String folderName = "FounderReader" + File.separator+ theParentColumnIdOfNews + File.separator + theNewsID;
				final String absolutePath = getFilesDir() + File.separator+ folderName;
				Log.i("NewsContentViewActivity", "NewsContentViewActivityabsolutePath===="+ absolutePath);
				File f = new File(absolutePath);

				Log.i("NewsContentViewActivity", absolutePath + "是否是一个目录："+ f.isDirectory());
				if (f.isDirectory()) {
					final File[] files = f.listFiles();
					for (File file : files) {
						String filename = file.getName();
						Log.i("NewsContentViewActivity",
								"NewsContentViewActivityfilename===="
										+ filename);
						if (filename.endsWith(".js")) {
							String fileContent = FileUtils.readJS(file);
							Log.i("NewsContentViewActivity",
									"fileMaping.js文件的内容===" + fileContent);
							if (fileContent != null && !"".equals(fileContent)) {
								// Keeps the text after the first "=" and between the first "[" and
								// the last "]", matching the "var fileMapping = [...];" form that
								// createFileMappingJs writes.
								String strcontent = fileContent.substring(fileContent
										.indexOf("=") + 1);
								String content = strcontent.substring(
										strcontent.indexOf("[") + 1,
										strcontent.lastIndexOf("]"));
								JSONObject contentObj;
								try {
									contentObj = new JSONObject(content);
									if (contentObj != null
											&& contentObj
													.has("localPath_Thumbnail")) {
										Log.i("NewsContentViewActivity",
												"contentObj====" + contentObj);
										String path = contentObj
												.getString("localPath_Thumbnail");
										String imagePath = path.substring(path
												.indexOf("/") + 2);
										Log.i("NewsContentViewActivity",
												"dealUrlLoad=====imagePath===="
														+ imagePath);
										SharedPreferences.Editor editor = sp.edit();
										editor.putString("imagePath", imagePath);
										editor.commit();
									}

								} catch (JSONException e) {

									e.printStackTrace();
									Log.i("NewsContentViewActivity", "内部转换json出错");
								}
							}
							break;
						} else {
							Log.i("NewsContentViewActivity", "不是fileMapping.js文件");
							SharedPreferences.Editor editor = sp.edit();
							editor.putString("imagePath", null);
							editor.commit();
						}
					}

				} else {
					Log.i("NewsContentViewActivity", "file不是一个目录");
					SharedPreferences.Editor editor = sp.edit();
					editor.putString("imagePath", null);
					editor.commit();
				}
				LoadArticleUrl();
			}

		}
	}

	HashMap<String, String> thisMap;

	/**
	 * Linear search for the first map whose fileId equals the id. Returns null when none matches,
	 * for example when the article is not in the paging list.
	 */
	private HashMap<String, String> findDataById(int theNewsID,ArrayList<HashMap<String, String>> docList) {
		
		
		HashMap<String, String> result = null;
		for (HashMap<String, String> data : docList) {
			int dataId = MapUtils.getInteger(data, "fileId");
			if(dataId == theNewsID){
				result = data;
				break;
			}
		}
		
		return result;
	}

	/**
	 * Re-applies the saved offset through changeFontSize_base after each load, so a new page
	 * starts at the user's size rather than the template's.
	 */
	private void setDefaultContentSize() {
		// 初始阅读界面模式
		contentSize = readerMsg.getInt("contentViewFontSize", i_DEFAULT_FONT_SIZE);
		changeDefaultFontSize2(contentSize);
	}

	/**
	 * Runs on the main thread after a successful download (message 111). It checks the JSON as
	 * dealUrlLoad does, prepares fileMapping.js or starts ImageDownThread, records the first
	 * thumbnail path, then loads the template. Unlike dealUrlLoad, it also takes shareUrl from the
	 * first .js file when theShareUrl is blank. Returns whether isCurrentJson succeeded.
	 */
	@SuppressLint("NewApi")
	private boolean loadLocalNews(int attId, int newsId) {
		boolean flag = false;

		if (isCurrentJson(attId, newsId, version, oldVer)) {
			flag = true;
		}

		isFileMappingExist = isCurrentFileMapping(theParentColumnIdOfNews,
				theNewsID);
		Log.i("NewsContentViewActivity", "loadLocalNews:isFileMappingExist======="
						+ isFileMappingExist);
		if (!isFileMappingExist && InfoHelper.checkNetWork(mContext)) {
			ImageDownThread imageDownThread = new ImageDownThread(
					theParentColumnIdOfNews, theNewsID);
			imageDownThread.start();
		}

		String folderName = "FounderReader" + File.separator
				+ theParentColumnIdOfNews + File.separator + theNewsID;
		final String absolutePath = getFilesDir() + File.separator
				+ folderName;
		Log.i("NewsContentViewActivity", "absolutePath====" + absolutePath);

		File f = new File(absolutePath);
		if (f.isDirectory()) {
			final File[] files = f.listFiles();

			for (File file : files) {
				String filename = file.getName();

				if (filename.endsWith(".js")) {
					String fileContent = FileUtils.readJS(file);
					if (fileContent != null && !"".equals(fileContent)) {
						if (StringUtils.isBlank(theShareUrl)) {
							try {
								JSONObject jObject = new JSONObject(fileContent);
								theShareUrl = jObject.optString("shareUrl");
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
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
								String imagePath = path.substring(path
										.indexOf("/") + 2);
								Log.i("NewsContentViewActivity",
										"loadLocalNews====imagePath===="
												+ imagePath);
								SharedPreferences.Editor editor = sp.edit();
								editor.putString("imagePath", imagePath);
								editor.commit();
							}

						} catch (JSONException e) {
							e.printStackTrace();
							Log.i("NewsContentViewActivity", "内部转换json出错");
						}
					}
					break;
				} else {
					Log.i("NewsContentViewActivity", "loadLocalNews===不是fileMapping.js文件");
					SharedPreferences.Editor editor = sp.edit();
					editor.putString("imagePath", null);
					editor.commit();
				}
			}

		} else {
			Log.i("NewsContentViewActivity", "loadLocalNews===file不是一个目录");
			SharedPreferences.Editor editor = sp.edit();
			editor.putString("imagePath", null);
			editor.commit();
		}
		LoadArticleUrl();

		return flag;
	}

	/**
	 * Makes sure articleJson.js in the template folder holds this article, and returns whether it
	 * does. With equal versions it accepts the existing file if its fileId matches; otherwise it
	 * copies the column cache file named <news file name>_articleJson.js. When versions differ, or
	 * that cache is missing, it moves a file of the same cache name out of the template folder. If
	 * nothing is found it posts 444 and returns false.
	 */
	private boolean isCurrentJson(int attId, int newsId, String version,String oldVer) {
		String cacheJson = null;
		String targetJson = "articleJson.js";
		File targetFile = null;
		File cacheFile = null;
		
		cacheJson = ReaderHelper.getNewsFileName(attId, newsId) + "_articleJson.js";
		Log.i("NewsContentViewActivity", "cacheJson===========" + cacheJson);

		// A null or blank stored version counts as "0".
		if (oldVer == null || StringUtils.isBlank(oldVer)) {
			oldVer = "0";
		}
		String folderName = "FounderReader" + File.separator
				+ "localClientTemplate";
		targetFile = FileUtils.getFile(mContext, folderName, targetJson,
				FileUtils.getStorePlace());
		Log.i("NewsContentViewActivity", "targetFile===========" + targetFile);
		if (oldVer.equals(version)) {
			// 判断是否存在
			boolean articleJsonExist = FileUtils.isFileExist(mContext,
					folderName, targetJson, FileUtils.getStorePlace());

			// 存在
			if (articleJsonExist) {
				try {
					String jsonStr = FileUtils
							.fileInputStreamToString(new FileInputStream(
									targetFile));
					Log.i("NewsContentViewActivity", "isCurrentJson:jsonStr==========="
									+ jsonStr);
					String fileId = "";
					// Slices from two characters after the first ":" to one before the first ",".
					// Text whose first pair is "fileId":"123", gives 123; an empty slice or
					// another id falls through to the cache copy.
					if (jsonStr != null && jsonStr.contains("fileId")) {
						fileId = jsonStr.substring(
								jsonStr.indexOf(":") + 2,
								jsonStr.indexOf(",") - 1);
					}

					Log.i("NewsContentViewActivity", "isCurrentJson:fileId==========="
									+ fileId + "========newsId=========" + newsId);

					if (!"".equals(fileId) && String.valueOf(newsId).equals(fileId)) {
						Log.i("NewsContentViewActivity", "isCurrentJson:fileId==newsId>>>>return true");
						return true;
					}
				} catch (FileNotFoundException fe) {
					Log.i("NewsContentViewActivity", "isCurrentJson : FileNotFoundException===error==="+ fe.toString());
					return false;
				} catch (Exception e) {
					Log.i("NewsContentViewActivity", "isCurrentJson : 其他错误===error==="+ e.toString());
					return false;
				}
			}

			// 从栏目缓存目录复制json
			String cacheFolderName = "FounderReader" + File.separator + attId;
			boolean hasCacheJson = FileUtils.isFileExist(mContext,
					cacheFolderName, cacheJson, FileUtils.getStorePlace());
			Log.i("NewsContentViewActivity", "isCurrentJson:hasCacheJson==========="+ hasCacheJson);

			if (hasCacheJson) {

				cacheFile = FileUtils.getFile(mContext, cacheFolderName,
						cacheJson, FileUtils.getStorePlace());
				Log.i("NewsContentViewActivity", "isCurrentJson:cacheFile==========="
						+ cacheFile + "========renameTo:targetFile========="
						+ targetFile);
				try {
					FileUtils.copyFile(cacheFile, targetFile);
				} catch (IOException e) {
					e.printStackTrace();
				}
				return true;
			}
		}

		boolean hasCacheJson = FileUtils.isFileExist(mContext, folderName,
				cacheJson, FileUtils.getStorePlace());
		Log.i("NewsContentViewActivity", "isCurrentJson:hasCacheJson==========="+ hasCacheJson);

		if (hasCacheJson) {
			cacheFile = FileUtils.getFile(mContext, folderName, cacheJson,
					FileUtils.getStorePlace());
			Log.i("NewsContentViewActivity", "isCurrentJson:cacheFile==========="
					+ cacheFile + "========renameTo:targetFile========="
					+ targetFile);
			// renameTo moves the cache file, so it can serve as articleJson.js only once.
			cacheFile.renameTo(targetFile);
			return true;
		} else {
			newsHandler.sendEmptyMessage(444);
			return false;
		}
	}

	/**
	 * Deletes articleJson.js from the template folder when the activity is destroyed, so the next
	 * article page starts without it.
	 */
	private void destoryArticalJson() {
		File targetFile = null;
		String targetJson = "articleJson.js";
		String folderName = "FounderReader" + File.separator
				+ "localClientTemplate";
		targetFile = FileUtils.getFile(mContext, folderName, targetJson,
				FileUtils.getStorePlace());
		boolean articleJsonExist = FileUtils.isFileExist(mContext, folderName,
				targetJson, FileUtils.getStorePlace());
		if (articleJsonExist) {
			File aj = FileUtils.getFile(mContext, folderName, targetJson,
					FileUtils.getStorePlace());
			aj.delete();
		}
	}

	/**
	 * Only delegates to checkExtraData.
	 */
	private void getContentAudios() {

		checkExtraData();
	}

	// 读取文章附加数据：相关文章、音视频、评论开关
	private void checkExtraData() {
		// Reads the article's extra-data JSON from the column folder. From it come the related
		// articles, the first video URL, the audio flag, the comment switch and a one-sentence
		// text. It stamps isAttention and the list's countPraise into the JSON and rewrites the
		// file, but only if deleting the old file succeeded. A missing file sets hasAudio and
		// isDiscuss false; parse errors leave earlier values in place.
		File fileAudio = null;
		String fileName = ReaderHelper.getNewsFileName(
				theParentColumnIdOfNews, theNewsID);
		String folderName = "FounderReader" + File.separator
				+ theParentColumnIdOfNews;
		fileAudio = FileUtils.getFile(mContext, folderName, fileName,
				FileUtils.getStorePlace());
		String stemp = null;
		if (fileAudio != null && fileAudio.exists()) {
			stemp = FileUtils.readJS(fileAudio);
			Log.i("NewsContentViewActivity", "getContentAudios===stemp===" + stemp);
			@SuppressWarnings("unused")
			HashMap<String, Object> map = new HashMap<String, Object>();
			@SuppressWarnings("unused")
			JSONArray jsonArray = null;
			boolean blank = StringUtils.isBlank(stemp);
			try {
				if (!blank) {
					
					JSONObject jsonObj = new JSONObject(stemp);

					relatedArticles = getRelatedArticles(jsonObj.opt("related"));

					map.put("audios", jsonObj.opt("audios"));
					Log.i("audios", "jsonObj.opt(\"audios\"):"+jsonObj);
					try {
						// Only the first entry of videos and the first item of its videoarray are
						// used. A missing array throws and is caught here, leaving videoUrl as it
						// was.
						JSONObject videos = jsonObj.optJSONArray("videos").getJSONObject(0);
						Log.i("audios", "videos:"+videos);
						JSONArray videosList = videos.optJSONArray("videoarray");
						Log.i("audios", "videosList:"+videosList);
						if (videosList.length() > 0) {
							videoUrl = videosList.getJSONObject(0).optString("videoUrl");
							Log.i("audios", "videoUrl:"+videoUrl);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					jsonObj.put("isAttention", true);
					if (thisMap != null) {
					jsonObj.put("countPraise", MapUtils.getInteger(thisMap, "countPraise"));							
					}

					String isDiscussStr = jsonObj.optString("discussClosed");
					contentText = jsonObj.optString("content");

					// Strips tags and keeps the text up to and including the first "。", so
					// "<p>甲。乙。</p>" gives "甲。"; with no "。" the result is empty.
					contentText = contentText.replaceAll("</?[^<]+>", "");
					contentText = contentText.substring(0,
							contentText.indexOf("。") + 1);

					JSONArray AudioArray = ((JSONArray) jsonObj.opt("audios"));

					if (AudioArray != null && AudioArray.length() > 0) {
						hasAudio = true;
					} else {
						hasAudio = false;
					}

					if (FileUtils.deleteFile(fileAudio.toString())) {

						FileUtils.writeFile(mContext, fileAudio, jsonObj
								.toString().getBytes());
					}
					jsonObj.toString().getBytes();

					// discussClosed "1" closes comments; any other value, including the empty
					// string optString gives for a missing key, opens them.
					if (isDiscussStr.trim().equals("1")) {
						isDiscuss = false;
					} else {
						isDiscuss = true;

					}

				}
			} catch (Exception ignored) {
				ignored.printStackTrace();
			}
		} else {
			hasAudio = false;
			isDiscuss = false;
		}
	}

	/**
	 * Turns each object of the related array into a map of its keys to string values, skipping
	 * empty objects. A value that is not a JSONArray, or a bad element, stops the loop; what was
	 * collected so far is returned, at worst an empty list.
	 */
	private ArrayList<HashMap<String, String>> getRelatedArticles(Object opt) {

		ArrayList<HashMap<String, String>> datas = new ArrayList<HashMap<String, String>>();

		try {

			JSONArray relatedArray = new JSONArray();
			relatedArray = (JSONArray) opt;

			if (relatedArray != null && relatedArray.length() > 0) {
				Log.i("NewsContentViewActivity", "relatedArray==="+ relatedArray);

				int listSize = relatedArray.length();

				for (int i = 0; i < listSize; i++) {

					JSONObject jsonObj = new JSONObject(relatedArray.get(i)
							.toString());

					if (jsonObj != null) {

						HashMap<String, String> relatedArticleMap = new HashMap<String, String>();
						Iterator iter = jsonObj.keys();
						String key;
						String value;

						while (iter.hasNext()) {

							key = iter.next().toString();
							value = jsonObj.get(key).toString();

							relatedArticleMap.put(key, value);

						}

						if (relatedArticleMap.size() > 0) {
							datas.add(relatedArticleMap);
						}

					}

				}
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		}

		return datas;
	}

	/**
	 * Reads articleJson.js from the template folder and takes the JSON after "articleJson =",
	 * ending before ";var imageUrl" when present. It refreshes theTitle, and imageUrl and
	 * theShareUrl only where blank. Then it parses the author into focusData and, for a logged-in
	 * user id, starts getIsSubAuthor: serially on SDK 12 and below, on the thread pool otherwise.
	 */
	private void updateSubscribeInfo() {

		File targetFile = null;
		String targetJson = "articleJson.js";
		String folderName = "FounderReader" + File.separator
				+ "localClientTemplate";
		targetFile = FileUtils.getFile(mContext, folderName, targetJson,
				FileUtils.getStorePlace());
		if (targetFile != null && targetFile.exists()) {
			String stemp = FileUtils.readJS(targetFile);
			Log.i("NewsContentViewActivity", "stemp===" + stemp);
			String stempToJS;
			if (stemp.indexOf(";var imageUrl") != -1) {
				stempToJS = stemp.substring(stemp.indexOf("articleJson =")
						+ "articleJson =".length(), stemp
						.indexOf(";var imageUrl"));
			} else {
				stempToJS = stemp.substring(stemp.indexOf("articleJson =")
						+ "articleJson =".length());
			}

			if (!StringUtils.isBlank(stemp)) {
				try {

					JSONObject js = new JSONObject(stempToJS);

					theTitle = js.optString("title");
					String columnID = js.optString("columnID");
					String authorInfo = js.optString("author");

					if (StringUtils.isBlank(imageUrl)) {
						imageUrl = js.optString("imageUrl");
					}
					if (StringUtils.isBlank(theShareUrl)) {
						theShareUrl = js.optString("shareUrl");
					}

					Log.i("AAAAA", "AAA--AuthorInfo--0--:" + authorInfo);

					try {
						Gson gson = new Gson();

						focusData = gson.fromJson(authorInfo, FocusData.class);
						authorInfoId = "" + focusData.getId();
						authorInfoName = focusData.getName();

						if (authorInfoId != null && !authorInfoId.equals("")
								&& userId != null && !userId.equals("")) {

							if (Build.VERSION.SDK_INT <= 12) {
								new getIsSubAuthor().execute(authorInfoId);
							} else {
								new getIsSubAuthor()
										.executeOnExecutor(
												AsyncTask.THREAD_POOL_EXECUTOR,
												authorInfoId);
							}

						}

					} catch (Exception e) {
						Log.i("AAAAA", "AAA--AuthorInfo--e--:" + e);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

	}

	/**
	 * If the article folder has fileMapping.js, replaces the template folder's copy with it and
	 * returns true. Returns false when the file is missing or the copy throws.
	 */
	private boolean isCurrentFileMapping(int attId, int newsId) {
		boolean z = false;
		boolean current = false;
		String folderName = "FounderReader" + File.separator + attId
				+ File.separator + newsId;
		String targetFile = "fileMapping.js";
		int imagePathFlag = FileUtils.getStorePlace();
		current = FileUtils.isFileExist(mContext, folderName, targetFile,
				imagePathFlag);
		if (current) {

			String templateFolder = "FounderReader" + File.separator
					+ "localClientTemplate";
			// 删除旧的fileMapping.js文件
			FileUtils.delete(mContext, templateFolder, targetFile, imagePathFlag);
			File sourceFile = FileUtils.getFile(mContext, folderName,
					targetFile, imagePathFlag);
			File newFile = FileUtils.getFile(mContext, templateFolder,
					targetFile, imagePathFlag);
			try {
				FileUtils.copyFile(sourceFile, newFile);
				z = true;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return z;
	}

	/**
	 * Called by NewsCollectUtil before a collect check or change. It blocks the top and side
	 * collect buttons until checkArticleIsCollected re-enables them; the vote-bar buttons are not
	 * blocked.
	 */
	@Override
	public void prepareToCollect() {
		collectBtn.setClickable(false);
		collectBtnx.setClickable(false);
		cancleCollectBtn.setClickable(false);
		cancleCollectBtnx.setClickable(false);
	}

	/**
	 * Sets isCollect and opType (1 collected, 0 not), and shows the matching button of each pair,
	 * vote bar included.
	 */
	@Override
	public void checkArticleIsCollected(boolean isCollected) {
		collectBtn.setClickable(true);
		collectBtnx.setClickable(true);
		cancleCollectBtn.setClickable(true);
		cancleCollectBtnx.setClickable(true);
		if(isCollected) {
			isCollect = true;
			opType = 1;
			collectBtn.setVisibility(View.GONE);
			collectBtnx.setVisibility(View.GONE);
			collectBtnxVote.setVisibility(View.GONE);
			cancleCollectBtn.setVisibility(View.VISIBLE);
			cancleCollectBtnx.setVisibility(View.VISIBLE);
			cancleCollectBtnVote.setVisibility(View.VISIBLE);
		} else {
			isCollect = false;
			opType = 0;
			collectBtn.setVisibility(View.VISIBLE);
			collectBtnx.setVisibility(View.VISIBLE);
			collectBtnxVote.setVisibility(View.VISIBLE);
			cancleCollectBtn.setVisibility(View.GONE);
			cancleCollectBtnx.setVisibility(View.GONE);
			cancleCollectBtnVote.setVisibility(View.GONE);
		}
	}

	/**
	 * Result "1" means the toggle succeeded, and the state and buttons flip according to isCollect
	 * before the change. Any result clears isNowCollected, so the collect buttons accept taps
	 * again.
	 */
	@Override
	public void handleCollectResult(String result) {
		if(!StringUtils.isBlank(result) && "1".equals(result)) {
			readApp.eventSubmitUtil.submitArticleFavoriteEvent(""+theNewsID, fullNodeName);
			MobclickAgent.onEvent(instance, "android_collect_news", readApp.thisColumnName);
			
			if (isCollect) {
				makeShortText(mContext, "已从我的收藏中移除");
				collectBtn.setVisibility(View.VISIBLE);
				collectBtnx.setVisibility(View.VISIBLE);
				cancleCollectBtn.setVisibility(View.GONE);
				cancleCollectBtnx.setVisibility(View.GONE);
				isCollect = false;
				opType = 0;

			} else {
				makeShortText(mContext, "收藏成功");
				collectBtn.setVisibility(View.GONE);
				collectBtnx.setVisibility(View.GONE);
				cancleCollectBtn.setVisibility(View.VISIBLE);
				cancleCollectBtnx.setVisibility(View.VISIBLE);
				isCollect = true;
				opType = 1;
				MobclickAgent.onEvent(mContext, "add2Fav");

			}
		}
		
		isNowCollected = false;
	}
	
	/**
	 * Starts NewsContentThread only with network and a non-blank URL. Otherwise no message is
	 * posted and the loading view stays.
	 */
	private void downLocalNewsContent(int newsAttId, int newsId,String newsContentUrl) {
		if (InfoHelper.checkNetWork(mContext)
				&& !StringUtils.isBlank(newsContentUrl)) {
			Thread newsThread = new Thread(new NewsContentThread(newsAttId,newsId, newsContentUrl));
			newsThread.start();
		}

	}

	/**
	 * Created on the main thread, so worker threads post here to touch views: 111 download done,
	 * 222 image mapping written, 333 one image ready, 444 load failed, SHOW_HELP help overlay.
	 */
	Handler newsHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 111:
				Bundle bundle = msg.getData();
				int attId = bundle.getInt("attId");
				int newsId = bundle.getInt("newsId");
				// The version is saved before loadLocalNews, so reopening an article of the same
				// version skips the download.
				saveArticleVersion(attId, newsId, version);
				loadLocalNews(attId, newsId);
				isDataCorrect = true;
				break;

			case 222:
				// 222 comes from ImageDownThread after fileMapping.js is written. The copy
				// succeeds only if that file exists, and only then does loadImg run; otherwise the
				// template is loaded again.
				isFileMappingExist = isCurrentFileMapping(
						theParentColumnIdOfNews, theNewsID);
				if (!isFileMappingExist) {
					LoadArticleUrl();
				} else {
					loadImg();
				}
				break;

			case 333:
				Bundle loadImgBundle = msg.getData();
				String remoteUrl = loadImgBundle.getString("remoteUrl");
				String localUrl = loadImgBundle.getString("localUrl");
				// 333 carries one image's remote and local URL and hands them to the page.
				loadSingleImg(remoteUrl, localUrl);
				break;

			case 444:
				isDataCorrect = false;
				LoaderError("文章加载失败，请返回查看其他新闻");
				break;
				
			case SHOW_HELP: 
					helpImage.setImageResource(R.drawable.sub_help);
					helpImage.setVisibility(View.VISIBLE);
					helpImage.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
		
							helpImage.setVisibility(View.GONE);
							// Dismissing the help image stores subscriptHelp=false in helpMsg.
							helpMsg.edit().putBoolean("subscriptHelp", false).commit();
							
						}
					});
				
				break;
			}

		}
	};
	
	private void LoaderError(String error) {
		webView.setVisibility(View.GONE);
		((TextView) findViewById(R.id.content_init_text)).setText(error);
	}

	/**
	 * Writes version as newsVer.txt in the article's folder, where getArticleVer reads it back;
	 * version must not be null here.
	 */
	protected void saveArticleVersion(int attId, int newsId, String version) {
		String folderName = "FounderReader" + File.separator + attId
				+ File.separator + newsId;
		String fileName = "newsVer.txt";
		FileUtils.writeFile(mContext, folderName, fileName, version.getBytes(),
				FileUtils.getStorePlace());
	}

	/**
	 * Returns the contents of newsVer.txt, or "0" when the file is missing.
	 */
	private String getArticleVer(int attId, int newsId) {
		String ver;
		String folderName = "FounderReader" + File.separator + attId
				+ File.separator + newsId;
		String fileName = "newsVer.txt";
		File fileVer = FileUtils.getFile(mContext, folderName, fileName,
				FileUtils.getStorePlace());
		if (fileVer != null && fileVer.exists()) {
			ver = FileUtils.readJS(fileVer);
		} else {
			ver = "0";
		}
		return ver;
	}

	private void loadSingleImg(String remoteUrl, String localUrl) {
		String baseJS = "javascript:loadImg(" + "'" + remoteUrl + "'" + ","
				+ "'" + localUrl + "'" + ")";
		if (webView != null) {
			webView.loadUrl(baseJS);
		}
	}

	private void loadImg() {
		Log.e("AAA", "AAA---loadImg:");
		
		if (webView != null) {
		}
	}

	/**
	 * Shared click handler for the bottom bar, the collect pairs, praise, the audio toggle, zoom,
	 * vote and the four font-dialog selectors.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

	
		case R.id.activity_btn_left:
			finish();
			break;

		case R.id.join_activity:

			// The join button acts only while the activity is active, and sends guests to log in
			// first.
			if (bActivityStatusActive) {
				if (ReaderApplication.isLogin) {
					Intent openCommentIntent = new Intent();
					Bundle commentBundle = new Bundle();
					commentBundle.putInt("articleId", theNewsID);
					commentBundle.putString("deviceId", getIMEI(mContext));
					commentBundle.putString("articleUrl", theShareUrl);
					commentBundle.putString("articleTitle", theTitle);
					commentBundle.putString("columnSource", theParentColumnNameOfNews);
					commentBundle.putString("columnId", columnId);
					openCommentIntent.putExtras(commentBundle);
					openCommentIntent.setClass(mContext, JoinActivity.class);
					startActivity(openCommentIntent);
				} else {
					Intent intent = new Intent();
					intent.setClass(mContext, NewLoginActivity.class);
					startActivity(intent);
				}
			}

			break;
			

		case R.id.view_btn_collectx:
		case R.id.view_btn_collect_canclex:
		case R.id.view_btn_collect_cancle:
		case R.id.view_btn_collect:
		case R.id.view_btn_collect_votebar:
		case R.id.view_btn_collect_cancle_votebar:
			// isNowCollected takes the return value of handleCollect and blocks further taps until
			// handleCollectResult clears it.
			if(!isNowCollected) {
				isNowCollected = collectUtil.handleCollect(type,theNewsID,opType);
			} else {
				ToastUtils.toastShow(mContext, "正在处理请稍后");
			}
			break;
		case R.id.view_btn_left:
			finish();
			break;
		case R.id.view_bottom_praise:
		case R.id.view_bottom_praise_cancle:
			prise();
			break;
		case R.id.view_btn_comment:

			Intent openCommentIntent = new Intent();
			Bundle commentBundle = new Bundle();
			commentBundle.putBoolean("isBollet", isBollet);
			commentBundle.putInt("newsid", theNewsID);
			commentBundle.putString("newsTitle", theTitle);
			commentBundle.putString("shareUrl", theShareUrl);
			commentBundle.putInt("currentID", currentID);
			commentBundle.putInt("colectID", colectID);
			commentBundle.putBoolean("isCollect", isCollect);
			commentBundle.putBoolean("isTopCommentBtn", false);
			commentBundle.putInt("theParentColumnId", theParentColumnIdOfNews);
			commentBundle.putString("theParentColumnName",theParentColumnNameOfNews);
			commentBundle.putString("fullNodeName", fullNodeName);
			commentBundle.putString("columnId", columnId);
			openCommentIntent.putExtras(commentBundle);
			openCommentIntent.setClass(mContext,CommentCommitActivity.class);
			startActivity(openCommentIntent);
			break;
		case R.id.view_btn_audio:
			isPlay = true;
			audioBtn.setVisibility(View.GONE);
			cancleAudioBtn.setVisibility(View.VISIBLE);

			break;
		case R.id.view_btn_audio_cancle:
			isPlay = false;
			audioBtn.setVisibility(View.VISIBLE);
			cancleAudioBtn.setVisibility(View.GONE);

			break;
		case R.id.view_btn_zoomin:

			// The zoom-in button lowers the offset and zoom-out raises it, each by
			// fontSizeZoomRange. The page changes right away. changeContentFontSize then reloads
			// the saved value, adds the step and saves only within -5..11, so with 10 saved,
			// zoom-out sends +5 to the page but saves nothing.
			contentSize -= fontSizeZoomRange;
			changeDefaultFontSize(-fontSizeZoomRange);
			changeContentFontSize(-fontSizeZoomRange);
			break;
		case R.id.view_btn_zoomout:

			contentSize += fontSizeZoomRange;
			changeDefaultFontSize(fontSizeZoomRange);
			changeContentFontSize(fontSizeZoomRange);
			break;
			
		case R.id.view_btn_vote_votebar:
			dealvote();
			break;

		case R.id.img_setfontsize_1:

			// Each selector sets selecterSize and previews it in the dialog: -5 at 14sp, 0 at
			// 16sp, 5 at 18sp and 10 at 20sp.
			selecterSize = -5;
			img_setfontsize_1
					.setImageResource(R.drawable.webfont_selector1_on);
			img_setfontsize_2
					.setImageResource(R.drawable.webfont_selector2_off);
			img_setfontsize_3
					.setImageResource(R.drawable.webfont_selector3_off);
			img_setfontsize_4
					.setImageResource(R.drawable.webfont_selector4_off);
			preVireText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			break;

		case R.id.img_setfontsize_2:

			selecterSize = 0;
			img_setfontsize_1
					.setImageResource(R.drawable.webfont_selector1_off);
			img_setfontsize_2
					.setImageResource(R.drawable.webfont_selector2_on);
			img_setfontsize_3
					.setImageResource(R.drawable.webfont_selector3_off);
			img_setfontsize_4
					.setImageResource(R.drawable.webfont_selector4_off);
			preVireText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			break;

		case R.id.img_setfontsize_3:

			selecterSize = 5;
			img_setfontsize_1
					.setImageResource(R.drawable.webfont_selector1_off);
			img_setfontsize_2
					.setImageResource(R.drawable.webfont_selector2_off);
			img_setfontsize_3
					.setImageResource(R.drawable.webfont_selector3_on);
			img_setfontsize_4
					.setImageResource(R.drawable.webfont_selector4_off);
			preVireText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			break;

		case R.id.img_setfontsize_4:

			selecterSize = 10;
			img_setfontsize_1
					.setImageResource(R.drawable.webfont_selector1_off);
			img_setfontsize_2
					.setImageResource(R.drawable.webfont_selector2_off);
			img_setfontsize_3
					.setImageResource(R.drawable.webfont_selector3_off);
			img_setfontsize_4
					.setImageResource(R.drawable.webfont_selector4_on);
			preVireText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
			break;

		default:
			break;
		}
	}

	// 点赞
	private void prise() {
		// Submits a praise only while the article is not yet praised. It posts the id, type 0,
		// event type 1, the user id (-1 for guests), the device id and the site id to the column
		// server in the background. On success it records the article in PriseProvider, so later
		// visits show it praised, and adds one to the shown count. The button is disabled while
		// the request runs.
		if (!isPrised) {
			Account acc = Account.checkAccountInfo();
			String userID = "-1";
			if(acc != null) {
				userID = acc.getUserId();
			}
			priseBtn.setClickable(false);

			final ArrayList<NameValuePair> values = new ArrayList<NameValuePair>();
			String newsIdStr = theNewsID + "";
			values.add(new BasicNameValuePair("id", newsIdStr));
			values.add(new BasicNameValuePair("type", "0"));
			values.add(new BasicNameValuePair("eventType", "1"));
			values.add(new BasicNameValuePair("userID", userID));
			String deviceId = readApp.deviceId;
			values.add(new BasicNameValuePair("userOtherID",deviceId));
			
			String siteIdStr = readApp.siteid + "";
			values.add(new BasicNameValuePair("siteID", siteIdStr));

			new AsyncTask<Void, Void, Map<String, String>>() {
				@Override
				protected Map<String, String> doInBackground(Void... arg0) {
					return ReaderHelper.clickPrise(readApp.columnServer, values);
				}

				@Override
				protected void onPostExecute(Map<String, String> result) {

					if(result.get("success").equals("true")){
						Uri uri = PriseProvider.CONTENT_URI;
						ContentValues values = new ContentValues();
						values.put("PRISED_NEWSID", theNewsID);
						ContentResolver resolver = getContentResolver();
						resolver.insert(uri, values);
						isPrised = true;
						priseBtn.setVisibility(View.GONE);
						canclePriseBtn.setVisibility(View.VISIBLE);
						greatCount += 1;
						priseCountText.setTextColor(getResources().getColor(R.color.jhd_theme_blue));
						
						// Counts of 10000 and more show in units of ten thousand, rounded down, so
						// 25000 shows as 2万+.
						if(greatCount < 10000){
							priseCountText.setText(greatCount + "");
						}else {
							priseCountText.setText(greatCount/10000 + "万+");
						}
					}else{
						ToastUtils.toastShow(mContext,R.string.prise_failed);
					}
					priseBtn.setClickable(true);
				}
			}.execute();
		}
	}

	// 收藏
	private void newDealCollect() {

		if (isCollect) {

		}
		
	}

	/**
	 * Toggles the collect state directly in the local CollectProvider; the arc menu uses this
	 * path. Removing deletes rows with this news id. Adding inserts title, abstract, icon, URLs,
	 * column and type, plus the activity times for type "64". The buttons and isCollect flip only
	 * when the provider reports a change.
	 */
	private void dealCollect() {
		if (isCollect) {
			// 删除
			ContentValues values = new ContentValues();
			values.put("_id", colectID);
			Cursor cursor = this.getContentResolver().query(
					mUri,
					CollectColumn.PROJECTION_COLLECT,
					"COLLECT_NEWSID = " + theNewsID, null,
					null);
			if (cursor.getCount() > 0) {
				Log.i("NewsContentViewActivity", "收藏夹处理===移除收藏mUri===" + mUri);
				int ret = this.getContentResolver().delete(mUri,
						"COLLECT_NEWSID =" + theNewsID, null);
				if (ret > 0) {
					makeShortText(mContext, "已从我的收藏中移除");
					collectBtn.setVisibility(View.VISIBLE);
					collectBtnx.setVisibility(View.VISIBLE);
					cancleCollectBtn.setVisibility(View.GONE);
					cancleCollectBtnx.setVisibility(View.GONE);
					this.isCollect = false;
				}
			}

		} else {
			// 添加
			ContentValues values = new ContentValues();
			values.put("COLLECT_TITLE", theTitle);
			values.put("COLLECT_ABSTRACT", theAbstract);
			values.put("COLLECT_ICON", theImageUrl);
			values.put("COLLECT_MIDDLE", "");
			values.put("COLLECT_URL", theContentUrl);
			values.put("COLLECT_NEWSID", theNewsID);
			values.put("COLLECT_SHARE_URL", theShareUrl);

			values.put("COLLECT_ATTID", theParentColumnIdOfNews);
			values.put("COLLECT_DATATYPE", articleType);
			values.put("columnId", columnId);
			values.put("COLLECT_ISPDF", String.valueOf(isPdf));

			// For type "64", the start time is stored from the current docList entry's
			// extproperty, with its first and last character cut. When currentID is past the end
			// of docList, the extra data built here is used instead.
			if (articleType != null && articleType.equals("64")) {
				JSONObject extObj = new JSONObject();
				if (isMyActivity) {

					try {
						extObj.put("type", "activity");
						extObj.put("endTime", endTime);
						extObj.put("stratTime", stratTime);
						extObj.put("address", address);
						values.put("COLLECT_EXTRADATA",
								extObj.toString());
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
				JSONObject jo = null;
				if (currentID < docList.size()) {
					String extproperty = docList.get(currentID).get(
							"extproperty");
					extproperty = extproperty.substring(1,
							extproperty.length() - 1);
					try {
						jo = new JSONObject(extproperty);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					jo = extObj;
				}
				try {
					endTime = jo.getString("endTime");
					stratTime = jo.getString("stratTime");
				} catch (Exception e) {
					e.printStackTrace();
				}

				if (stratTime != null && stratTime.length() > 0) {
					values.put("COLLECT_ACTIVE_TIME", stratTime);

				}

			}

			Log.i("NewsContentViewActivity", "进行收藏处理，mUri===" + mUri);
			Cursor cursor = this.getContentResolver().query(
					mUri,
					CollectColumn.PROJECTION_COLLECT,
					"COLLECT_NEWSID = " + theNewsID, null,
					null);
			Uri uri = this.getContentResolver().insert(mUri, values);
			Log.i("NewsContentViewActivity", "进行收藏处理===添加收藏mUri===" + mUri);
			if (uri != null) {
				readApp.eventSubmitUtil.submitArticleFavoriteEvent(
						theNewsID + "", fullNodeName);
				MobclickAgent.onEvent(instance, "android_collect_news",
						readApp.thisColumnName);

				makeShortText(mContext, "收藏成功");
				collectBtn.setVisibility(View.GONE);
				collectBtnx.setVisibility(View.GONE);
				cancleCollectBtn.setVisibility(View.VISIBLE);
				cancleCollectBtnx.setVisibility(View.VISIBLE);
				this.isCollect = true;
				MobclickAgent.onEvent(mContext, "add2Fav");

			}
			cursor.close();
		}

	}

	/**
	 * Allows one vote per article on this device: VotePreferences holds a true flag under the news
	 * id once VoteAsyncTask has succeeded.
	 */
	private void dealvote() {

		// 获取一个SharedPreferences对象。用于获取已投票的新闻id
		SharedPreferences sp = getSharedPreferences("VotePreferences",
				Context.MODE_PRIVATE);
		// 此次投票的新闻id
		boolean isVoted = sp.getBoolean(theNewsID + "", false);

		if (!isVoted) {
			VoteAsyncTask voteTask = new VoteAsyncTask(this);
			voteTask.execute();
		} else {
			Toast.makeText(mContext, "您已投过票，请勿重复投票", Toast.LENGTH_LONG).show();
		}

	}

	/**
	 * Sends a relative change to the page's changeFontSize, quoted as a string.
	 */
	private void fontSizeSet(int i) {
		String baseJS = "javascript:changeFontSize(" + "'" + i + "'" + ")";

		if (webView != null) {
			webView.loadUrl(baseJS);
		}
	}

	private void changeDefaultFontSize(int i) {

		String baseJS = "javascript:changeFontSize(" + "'" + i + "'" + ")";

		if (webView != null) {
			webView.loadUrl(baseJS);
		}

	}
	
	/**
	 * Uses changeFontSize_base with the absolute saved offset, unlike the relative calls above.
	 */
	private void changeDefaultFontSize2(int i) {
		
		String baseJS = "javascript:changeFontSize_base(" + "'" + i + "'"
				+ ")";
		
		if (webView != null) {
			webView.loadUrl(baseJS);
		}
		
	}
	
	// 处理热点击
	private void heatrClickFinish(boolean success,String msg){
		
		// Only a successful heart click calls addHeart in the page.
		if(success){
			String baseJS = "javascript:addHeart()";
			if (webView != null) {
				webView.loadUrl(baseJS);
			}
		}
	}

	private void setFontStyle(String name) {
		String js = "javascript:changeFontName(" + "'" + name + "'"
				+ ")";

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
	 * Works from the saved value, not from contentSize: it reloads the preference, adds the change
	 * and saves only results from -5 to 11. With 10 saved, one step of 5 gives 15 and is refused.
	 */
	private boolean changeContentFontSize(int fontSizeChange) {
		contentSize = readerMsg.getInt("contentViewFontSize",
				i_DEFAULT_FONT_SIZE);
		contentSize += fontSizeChange;
		boolean flag = false;
		if ((contentSize >= -5) && (contentSize <= 11)) {
			saveContentFontSize(contentSize);
			flag = true;
		}
		return flag;
	}

	/**
	 * 从本地数据库获取新闻的版本信息
	 * 
	 * @param newsId
	 */
	public void getContentInfo(int newsId) {
		// Opens the news database only for positive ids, and sets newsVersion to the stored
		// version, or 0 when the article has no row.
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
	 * 对新闻内容的版本进行更新或新建
	 * 
	 * @param newsId
	 * @param newsVersion
	 */
	public void upDateContent(int newsId, int newsVersion) {
		// Creates or updates the news row with the given version; ids of 0 or less are ignored.
		if (newsId > 0) {

			NewsBean upNewsBean = new NewsBean();

			upNewsBean.setNews_id(newsId);
			upNewsBean.setNews_version(newsVersion);
			newsHelper.open();
			newsHelper.updataOrCreate(upNewsBean, newsVersion);
			newsHelper.close();
		}
	}

	// 取得这篇新闻的评论数目
	public void getNewsCommentCount() {
		// Fetches the count on a plain thread and passes it as the message's what. The handler is
		// created on the calling thread, which must have a looper; onResume calls this from the
		// main thread.
		Handler inithandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				setNewsCommentCount(msg.what);
			}
		};
		new Thread() {
			@Override
			public void run() {
				int count = ReaderHelper.getCommentCountOfNews(readApp.commentServer,theNewsID, 0, 0, 1);
				inithandler.sendEmptyMessage(count);
			}
		}.start();
	}

	// 设置新闻的阅读评论数目
	public void setNewsCommentCount(int count) {
		// ReaderHelper.setNumber formats the label, while thecommentCount keeps the raw number for
		// the comment screens.
		String counter = ReaderHelper.setNumber(count);
		commentCountText.setText(counter);

		thecommentCount = count;
		commentCountText.invalidate();
	}

	// 取得新闻赞数目
	public void getNewsGreatCount() {
		Handler inithandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				setNewsGreatCount(msg.what);
			}
		};
		new Thread() {
			@Override
			public void run() {
				int count = ReaderHelper.getGreatCount(
						readApp.columnServer, theNewsID);
				inithandler.sendEmptyMessage(count);
			}
		}.start();
	}

	// 设置新闻的赞数目
	public void setNewsGreatCount(int count) {
		// Adds the reader's own praise when isPrised is set, treating the count passed in as not
		// yet including it. A total of 0 or less shows "0" and leaves greatCount unchanged.
		System.out.println("count" + count);
		if (isPrised == true) {
			count += 1;
		}

		if (count > 0) {

			greatCount = count;

			if(greatCount < 10000){
				priseCountText.setText(greatCount + "");
			}else {
				priseCountText.setText(greatCount/10000 + "万+");
			}

		} else {
			priseCountText.setText("0");
		}

	}

	/**
	 * Stops the video if it is playing, logging any error from the player chain, and pauses the
	 * WebView through callHiddenWebViewMethod.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);

		if (vVideoView != null) {
			try {
				if (vVideoView.mPlayer.mediaPlayer.isPlaying()) {
					vVideoView.stop();
				}
			} catch (Exception e) {
				Log.i("NewsContentViewActivity", e.toString());
			}

		}
		callHiddenWebViewMethod("onPause");
	}

	/**
	 * Re-reads the praise and collect state each time the screen returns, since other screens may
	 * have changed them. It then shows the praise count again and, when online, refreshes the
	 * comment count.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		Log.e("newscontentviewactivity", "onResume");

		shareBtn.setClickable(true);
		shareBtnVote.setClickable(true);
		shareBtnx.setClickable(true);
		
		
		MobclickAgent.onResume(this);
		if (newBottom != null) {

		}
		callHiddenWebViewMethod("onResume");

		setPriseButtonBg();
		setCollectButtonBg();
		// After the first showing, greatCount already includes the reader's praise, so one is
		// taken off before setNewsGreatCount adds it back: 8 shown and praised passes 7 and shows
		// 8 again. On the first call isGreatCountShown is false, and the intent's count goes in
		// unchanged.
		setNewsGreatCount(isPrised && isGreatCountShown && greatCount > 0 ? greatCount - 1 : greatCount);
		isGreatCountShown = true;
		if (InfoHelper.checkNetWork(mContext)) {
			getNewsCommentCount();
		}
		if (columnIdInt != 0) {
		}
		
		//需要在登录返回刷新关注状态
		if(isRefreshAuthorStatus && authorInfoId != null && !authorInfoId.equals(""))
		{
				
			accountInfo = Account.checkAccountInfo();
			if(accountInfo!=null){
				userId = accountInfo.getUserId();
				userPhone = accountInfo.getPhone();
				userName = accountInfo.getNickName();
			}
			if (Build.VERSION.SDK_INT <= 12) 
			{
				new getIsSubAuthor().execute(authorInfoId);
			} else
			{
				new getIsSubAuthor().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, authorInfoId);
			}
		}

	}

	/**
	 * Call hidden webview method
	 * 
	 * @param name
	 */
	private void callHiddenWebViewMethod(String name) {
		// Looks up a public no-argument WebView method by name and calls it, logging instead of
		// failing when the method is missing or cannot be invoked.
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

	/**
	 * Releases the video, deletes articleJson.js and the column's cache, and reports the return
	 * event. It then detaches the WebView from ll_webview before clearing and destroying it.
	 */
	@SuppressLint("NewApi")
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (vVideoView != null) {
			vVideoView.destory();
		}
		// 退出新闻阅读页面
		destoryArticalJson();
		destoryCacheFile();

		readApp.eventSubmitUtil.submitArticleReturnEvent(theNewsID + "",
				fullNodeName);
		Log.i("NewsContentViewActivity", "newscontentviewactivity===onDestroy");

		hasAudio = false;
		isRelatedArticle = false;
		isRefreshAuthorStatus = false;
		focusData = null;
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

	/**
	 * 销毁cache文件
	 */
	private void destoryCacheFile() {

		// Deletes this article's <news file name>_articleJson.js from the column cache folder,
		// then asks FileUtils to delete the column folder itself; errors from the folder delete
		// are ignored.
		File cacheFolderFile = null;
		String cacheJson = null;

		String cacheFolderName = "FounderReader" + File.separator
				+ theParentColumnIdOfNews;
		cacheJson = ReaderHelper.getNewsFileName(
				theParentColumnIdOfNews, theNewsID) + "_articleJson.js";
		boolean hasCacheJson = FileUtils.isFileExist(mContext, cacheFolderName,
				cacheJson, FileUtils.getStorePlace());

		Log.i("NewsContentViewActivity", "isCurrentJson:hasCacheJson==========="+ hasCacheJson);
		if (hasCacheJson) {
			File cacheFile = FileUtils.getFile(mContext, cacheFolderName,
					cacheJson, FileUtils.getStorePlace());

			FileUtils.deleteFiles(cacheFile);
			boolean ff = FileUtils.isFileExist(mContext, cacheFolderName,
					cacheJson, FileUtils.getStorePlace());

		}

		cacheFolderFile = FileUtils.getFile(mContext, cacheFolderName,
				FileUtils.getStorePlace());

		if (cacheFolderFile.exists()) {
			try {
				FileUtils.deleteFolder(cacheFolderName);

			} catch (Exception igonre) {

			}
		}

	}

	@Override
	protected void onStop() {
		super.onStop();

	}

	/**
	 * Saves currentID to readerMsg and returns focusData, with its follow flag as updated here,
	 * under result code 10086.
	 */
	@Override
	public void onBackPressed() {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("currentID", currentID);
		SharedPreferencesUtils.sharedPreferencesSave(readerMsg, map);
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putSerializable("contentToFocusDetaile", focusData);
		intent.putExtras(bundle);
		setResult(10086, intent);
		finish();
	}

	/**
	 * Builds the share sheet: a copy-link item, per-platform adjustments, and the article title,
	 * text and links. silent and platform pass through to OnekeyShare; a null platform lets the
	 * user choose.
	 */
	@SuppressLint("NewApi")
	private void showShare(boolean silent, String platform) {
		final OnekeyShare oks = new OnekeyShare();
		// title标题，印象笔记、邮箱、信息、微信、人人网和QQ空间使用
		oks.setTitle(theTitle);
		oks.addHiddenPlatform(TencentWeibo.NAME);
		Bitmap logo3 = BitmapFactory.decodeResource(getResources(),
				R.drawable.logo_share_copylink);
		String label3 = getResources().getString(R.string.logo_share_copylink);
		View.OnClickListener listener3 = new View.OnClickListener() {

			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
				String displayTest = theShareUrl;
				// 得到剪贴板管理器
				ClipboardManager cmb = (ClipboardManager) mContext
						.getSystemService(Context.CLIPBOARD_SERVICE);
				ClipData clip = ClipData.newPlainText(
						mContext.getString(R.string.app_name_plus),
						displayTest);
				cmb.setPrimaryClip(clip);
				Toast.makeText(mContext, "所选内容已成功复制到剪贴板", Toast.LENGTH_SHORT)
						.show();
			}
		};

		oks.setCustomerLogo(logo3, logo3, label3, listener3);
		oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
			@Override
			public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
				Log.i("NewsContentViewActivity", "Share Platform:" + platform.getName());
				Log.i("NewsContentViewActivity", "ShareParams:" + paramsToShare);
				Log.i("NewsContentViewActivity", "ShareCallBack");
				// Text messages and e-mail are shared without an image.
				if (ShortMessage.NAME.equals(platform.getName())) {

					paramsToShare.setImageUrl(null);

				} else if (Email.NAME.equals(platform.getName())) {
					paramsToShare.setImageUrl(null);
				}

				// Platforms other than the two Wechat ones, QQ, QZone and SinaWeibo get the title
				// and share URL as their text.
				if (needTextUrl(platform.getName()))
				{
					if (!SinaWeibo.NAME.equals(platform.getName())) {
						String text = theTitle + " \n" + theShareUrl;
						paramsToShare.setText(text);
					}

				}
			}

			private boolean needTextUrl(String name) {
				return !"Wechat".equals(name) && !"WechatMoments".equals(name)
						&& !QQ.NAME.equals(name) && !QZone.NAME.equals(name);
			}
		});
		// text是分享文本，所有平台都需要这个字段
		shareText = getString(R.string.app_name_plus);
		oks.setText(theTitle + " \n" + theShareUrl);
		oks.setTitleUrl(theShareUrl);
		// The image falls back from imageUrl to theImageUrl and then to a fixed default icon.
		if (!StringUtils.isBlank(imageUrl)) {
			oks.setImageUrl(imageUrl);

		} else if (!StringUtils.isBlank(theImageUrl)) {
			oks.setImageUrl(theImageUrl);
		} else {
			oks.setImageUrl("http://static.example/icon.png");
		}
		oks.setUrl(theShareUrl);
		Log.d("NewsContentViewActivity", "theShareUrl===" + theShareUrl);
		oks.setSilent(silent);
		if (platform != null) {
			oks.setPlatform(platform);
		}

		oks.setCallback(new OneKeyShareCallback(""+theNewsID, fullNodeName));
		oks.show(this);
	}

	/**
	 * Writes the share logo once, as a JPEG at quality 70, into a per-site file and points the
	 * share at it; later calls reuse that file.
	 */
	private void setLocalImageShare(OnekeyShare oks) {
		String folderName = "FounderReader" + File.separator;
		String fileName = readApp.siteid + "_nflogo";
		try {
			File f = FileUtils.getFile(this, folderName, fileName,
					FileUtils.STORE_PLACE_PHONE);
			if (!f.exists()) {
				Bitmap bmp = BitmapFactory.decodeResource(getResources(),
						R.drawable.share_logo);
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
	 * Copies a Column into a ChannelItem as strings, marks it a sub-column, and maps a selected
	 * value of "-1" to "0".
	 */
	public ChannelItem columnToChannel(Column model, String selected) {
		ChannelItem item = new ChannelItem();

		item.setColumnImgUrl(model.getColumnImgUrl());
		item.setColumnTopNum("" + model.getColumnTopNum());
		item.setColumnType("" + model.getColumnType());
		item.setColumnValue(model.getColumnValue());
		item.setColumnVersion("" + model.getColumnVersion());
		item.setId("" + model.getColumnID());
		item.setName(model.getColumnName());
		item.setOrderId("" + model.getColumnID());
		item.setIsSubColumn("1");
		if ("-1".equals(selected)) {
			item.setSelected("0");
		} else {
			item.setSelected(selected);
		}
		return item;
	}

	/**
	 * Parses the numeric fields back only when checkValue accepts them, leaving the Column's
	 * defaults otherwise; Integer.parseInt still throws on a non-numeric string.
	 */
	public Column channelItemToColumn(ChannelItem item) {
		Column model = new Column();
		if (checkValue(item.getId())) {
			model.setColumnID(Integer.parseInt(item.getId()));
		}
		model.setColumnImgUrl(item.getColumnImgUrl());
		if (checkValue(item.getColumnTopNum())) {
			model.setColumnTopNum(Integer.parseInt(item.getColumnTopNum()));
		}
		if (checkValue(item.getColumnType())) {
			model.setColumnType(Integer.parseInt(item.getColumnType()));
		}
		if (checkValue(item.getColumnVersion())) {
			model.setColumnVersion(Integer.parseInt(item.getColumnVersion()));
		}
		model.setColumnName(item.getName());
		return model;
	}

	/**
	 * False for null, "" and "null" in any letter case; true for every other string.
	 */
	public boolean checkValue(String checkValue) {

		boolean flag = false;
		if (checkValue != null) {
			if (!"null".equalsIgnoreCase(checkValue)) {
				if (!"".equals(checkValue)) {
					flag = true;
				}
			}

		}
		return flag;
	}

	// 投票
	class VoteAsyncTask extends AsyncTask<Void, Integer, Integer> {
		/**
		 * Posts the column number after "=" and the news id as optionIds to columnServer +
		 * "voteItem" behind the loading mask. On success it records the vote in VotePreferences
		 * and shows the count plus one.
		 */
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
		protected Integer doInBackground(Void... arg0) {
			HttpUtils mHttp = new HttpUtils();
			ArrayList<NameValuePair> data = new ArrayList<NameValuePair>();
			data.add(new BasicNameValuePair("columnId", columnId.substring(
					columnId.indexOf("=") + 1, columnId.length())));
			data.add(new BasicNameValuePair("optionIds", theNewsID + ""));
			String strServerUrl = readApp.columnServer
					+ "voteItem";
			voteResult = mHttp.httpPostForm(strServerUrl, data);
			return null;
		}

		@Override
		protected void onPostExecute(Integer integer) {
			loadingmask.setVisibility(View.GONE);
			if (voteResult.get("success").equals("true")) {
				Toast.makeText(context, "投票成功！", Toast.LENGTH_LONG).show();
				// 获取一个SharedPreferences的Editor对象
				SharedPreferences sp = context.getSharedPreferences(
						"VotePreferences", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = sp.edit();
				editor.putBoolean(theNewsID + "", true);
				editor.commit();
				votecount.setText((voteCountInt + 1) + "票");
			} else {
				Toast.makeText(context, "投票失败，请稍后重试。", Toast.LENGTH_LONG).show();
			}

		}

	}

	/**
	 * isAdd is the current follow state: false starts AddFocusAuthorAsyncTask and true starts
	 * CancelFocusAuthorAsyncTask. Either runs only with an author id, a user id and no task
	 * already running. Guests are sent to log in with isRefreshAuthorStatus set, so onResume
	 * queries the state again.
	 */
	private void AddOrCancelFocusAuthor(boolean isAdd) {
		
		if(ReaderApplication.isLogin)
		{
			isRefreshAuthorStatus = false;
			if (isAdd == false) 
			{ 
				// 关注
				Log.e("AAA", "AddOrCancelFocusAuthor-2：" + authorInfoId+ " , userId: " + userId);
				if (authorInfoId != null && !authorInfoId.equals("") && userId != null && !userId.equals("") && AddOrCancelFlag) 
				{
					if (Build.VERSION.SDK_INT <= 12) 
					{
						ReaderApplication readApp = this.readApp;
						int siteid = readApp.siteid;

						new AddFocusAuthorAsyncTask(this,this, siteid, userId,userName, authorInfoId,
								authorInfoName).execute();

					} else {
						ReaderApplication readApp = this.readApp;
						int siteid = readApp.siteid;

						new AddFocusAuthorAsyncTask(this,this, siteid, userId,userName, authorInfoId,
								authorInfoName)
								.executeOnExecutor(
										AsyncTask.THREAD_POOL_EXECUTOR);
					}
				}
			} else 
			{
				if (authorInfoId != null && !authorInfoId.equals("")
						&& userId != null && !userId.equals("")
						&& AddOrCancelFlag) {
					// 取消
					if (Build.VERSION.SDK_INT <= 12) {
						ReaderApplication readApp = this.readApp;
						int siteid = readApp.siteid;

						new CancelFocusAuthorAsyncTask(this,this, siteid, userId,
								authorInfoId).execute();
					} else {
						ReaderApplication readApp = this.readApp;
						int siteid = readApp.siteid;

						new CancelFocusAuthorAsyncTask(this,this, siteid, userId,
								authorInfoId).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					}
				}
			}
		}else {
			isRefreshAuthorStatus = true;
			Toast.makeText(mContext, "请先登录", Toast.LENGTH_SHORT).show();
			Intent intent = new Intent();
			intent.setClass(this, NewLoginActivity.class);
			startActivity(intent);
		}
	
	}

	@Override
	public void startAddFocusAuthor() {

		AddOrCancelFlag = false;
	}

	/**
	 * Success marks the author followed and stores isRefresh=false in helpMsg; failure does the
	 * opposite and shows a failure toast. A reply without success changes nothing except copying
	 * the flag into focusData.
	 */
	@Override
	public void endAddFocusAuthor(HashMap<String, String> result) {

		AddOrCancelFlag = true;
		Log.e("AAAA", "AAAAAAA-----3:" + result);
		if (result.containsKey("success")) 
		{
			if (result.get("success").equals("true")) 
			{
				isSubAuthor = true;
				setFocusStatus(true);
				saveMyFocusListIsRefresh(false);
				
				Toast.makeText(mContext, "添加关注成功", Toast.LENGTH_SHORT).show();
			} else {
				isSubAuthor = false;
				setFocusStatus(false);
				saveMyFocusListIsRefresh(true);
				Toast.makeText(mContext, "添加关注失败,请稍后再试", Toast.LENGTH_SHORT)
						.show();
			}
		}
		
		focusData.setIsSubAuthor(isSubAuthor);
	}

	@Override
	public void startCancelFocusAuthor() {

		AddOrCancelFlag = false;
	}

	/**
	 * Mirror of endAddFocusAuthor: success means unfollowed and stores isRefresh=true, and failure
	 * restores the followed state.
	 */
	@Override
	public void endCancelFocusAuthor(HashMap<String, String> result) {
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

	/**
	 * Asks the server whether userId follows the author given as the only parameter. Only the
	 * reply "true" counts as following; null or any other reply counts as not. The result goes
	 * into the page and into focusData.
	 */
	private class getIsSubAuthor extends AsyncTask<String, Void, Boolean> {

		@Override
		protected void onPreExecute() {

			isSubAuthor = false;
		}

		@Override
		protected Boolean doInBackground(String... params) {

			ArrayList<NameValuePair> data = new ArrayList<NameValuePair>();
			data.add(new BasicNameValuePair("userID", userId));
			data.add(new BasicNameValuePair("authorID", params[0]));

			String result = ReaderHelper.getIsSubAuthor(
					NewsContentViewActivity.this, data);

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
			
			isSubAuthor = result;
			setFocusStatus(isSubAuthor);
			
			if(focusData!=null){
				focusData.setIsSubAuthor(isSubAuthor);
			}
		}
	}

	/**
	 * Opens the author detail screen with request code 10084, whose result onActivityResult reads;
	 * nothing happens without an author id.
	 */
	private void ToFocusDetaileActivity() {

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
	 * Passes 1 or 0 to the page's changeFollowImg.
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
			Log.i("AAA", "AAAAAA---setFocusStatus--:"+baseJS);
			webView.loadUrl(baseJS);
		}
	}
	
	/**
	 * Stores isRefresh in the helpMsg preferences, the same file that holds the help flag.
	 */
	private void saveMyFocusListIsRefresh(Boolean isRefresh) {
		
		SharedPreferences sp =  getSharedPreferences("helpMsg", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean("isRefresh", isRefresh);
		editor.commit();
	}

	/**
	 * Passes the flag to the page's isShare; loadUrl calls it with isPdf.
	 */
	private void setShareStatus(boolean isShare) {

		if (webView != null) {
			String baseJS = "javascript:isShare(" + isShare + ")";
			webView.loadUrl(baseJS);
		}
	}
	
	/**
	 * Calls the page's isHeart only when the intent set isHeart.
	 */
	private void setHeart() {
		
		if(isHeart) {
			String baseJS = "javascript:isHeart()";
			if (webView != null) {
				webView.loadUrl(baseJS);
			}
		}
		
	}
	

	
	@SuppressLint("JavascriptInterface")
	class DealClick {

		public void showBigImage(String picTitle, String imgSrc) {

		}
	}

	private float xDown;
	private float xUp;
	private float yDown;
	private float yUp;
	
	/**
	 * A fling of more than 240 px to the left only logs; more than 120 px to the right closes the
	 * page; the vertical check only logs. It returns false, so the event is not consumed.
	 */
	class MyOnGestureListener extends
			GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2,
				float velocityX, float velocityY) {
			
			Log.i("NewsContentViewActivity", "进入手势识别了");
			if (e1 != null && e2 != null) {  
				if (e1.getX() - e2.getX() > 240) {
					// 向左滑动
					Log.i("NewsContentViewActivity", "向左");
				} else if (e2.getX() - e1.getX() > 120) {
					// 向右滑动关闭页面
					Log.i("NewsContentViewActivity", "向右");
					finish();
				} else if ((e2.getY() - e1.getY()) < 120) {
					Log.i("NewsContentViewActivity", "下拉刷新");
				}
			}
			return false;
		}
	}

	// 新闻弹出分享框

	class AlertClickListener implements View.OnClickListener {
		/**
		 * Parses the Android release as a number after cutting it at its second dot: "2.3.7"
		 * becomes 2.3 and shows the upgrade toast, while "10" has no dot and parses as 10. On
		 * newer systems it opens the share sheet and disables the tapped button until onResume.
		 */
		@Override
		public void onClick(View v) {

			// 获取当前系统版本
			String strVer = Build.VERSION.RELEASE;
			// 第二个点的位置
			int nIndex = strVer.indexOf('.', strVer.indexOf('.') + 1);
			// 从获取的版本号中去掉第二个小数点后的内容，比如将4.0.2 替换为 4.0
			if (-1 != nIndex) {
				strVer = strVer.substring(0, nIndex);
			}

			if (Double.parseDouble(strVer) < 3.9) {
				Toast.makeText(getApplicationContext(), "此功能支持andriod4.0以上系统，请升级系统版本。", Toast.LENGTH_SHORT).show();
			} else {
				showShare(false, null);
				v.setClickable(false);
			}
		}

	}
	
	/**
	 * Downloads the quick-subscription info for quickFileId and userId from pubServer's
	 * topicSubView.
	 */
	class QuickSubInfoThread extends Thread {

		private String strContentUrl;
		private int quickFileId;

		QuickSubInfoThread(int quickFileId) {
			this.quickFileId = quickFileId;
		}

		@Override
		public void run() {
			strContentUrl = readApp.pubServer
					+ "topicSubView?id=" + quickFileId + "&userID="
					+ userId;
			ReaderHelper
					.downLoadQuickSubInfo(mContext, strContentUrl);
		}
	}

	/**
	 * Downloads the article content into the column folder, with imageUrl added to the saved data.
	 * It then posts 111 with the column and news ids, or 444 when the download returns -1.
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

		@Override
		public void run() {

			Map<String, String> mapAddToContent = new HashMap<String, String>();
			mapAddToContent.put("imageUrl", imageUrl);
			if (ReaderHelper.downLoadNewsContent(mContext, iAttId,
					iNewId, strContentUrl, mapAddToContent) != -1) {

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

	/***
	 * 获取图片存储地址的线程
	 */
	private class ImageDownThread extends Thread {
		/**
		 * Reads the saved article JSON, collects its image URLs plus the share thumbnail
		 * theImageUrl, downloads each, writes fileMapping.js, then posts 222. A blank or "null"
		 * JSON posts 444; a null URL list ends the thread without a message.
		 */
		ArrayList<String> imageUrls;
		int attId;
		int newsId;

		public ImageDownThread(ArrayList<String> imageUrls, int attId,
				int newsId) {
			super();
			this.imageUrls = imageUrls;
			this.attId = attId;
			this.newsId = newsId;
		}

		public ImageDownThread(int attId, int newsId) {
			super();
			this.attId = attId;
			this.newsId = newsId;
		}

		@Override
		public void run() {
			String sourceJson = ReaderHelper.getNewsContentJson(attId, newsId,
					FileUtils.getStorePlace());

			if (sourceJson != null && sourceJson.trim().length() > 0) {

				if (sourceJson.trim().equals("null")) {
					newsHandler.sendEmptyMessage(444);
					return;
				}

				ArrayList<String> imageUrls = ReaderHelper
						.parseImageUrls(sourceJson);

				// theImageUrl is appended last, so it downloads after the article's own images.
				// When the list is null it is not added and the thread ends.
				if ((imageUrls != null)
						&& (theImageUrl != null
								&& theImageUrl.trim().length() > 0
								&& !theImageUrl.equals("null") && !StringUtils
									.isBlank(theImageUrl))) {
					imageUrls.add(theImageUrl);
				} else if (imageUrls == null) {
					return;
				}
				createFileMappingJs(imageUrls);
				newsHandler.sendEmptyMessage(222);

			} else {
				newsHandler.sendEmptyMessage(444);
				return;
			}

		}

		private void createFileMappingJs(ArrayList<String> imageUrls) {

			if (imageUrls != null && imageUrls.size() > 0
					&& InfoHelper.checkNetWork(mContext)) {
				JSONArray images = new JSONArray();
				String folderName = "FounderReader" + File.separator + attId
						+ File.separator + newsId;
				String image;
				int imageLen = imageUrls.size();
				for (int i = 0; i < imageLen; i++) {
					image = imageUrls.get(i);
					String imageLocal = ReaderHelper.downLoadImageInfo(
							mContext, theParentColumnIdOfNews, theNewsID,
							image);

					Log.i("NewsContentViewActivity", "ImageDownThread:imageLocal======="+ imageLocal);
					if (!"".equals(imageLocal)) {

						// 记录首张图片的本地地址
						if (i == 0) {
							// Only index 0 sets imagePath and path, so if the first image fails,
							// this loop sets neither.
							imagePath = imageLocal;
							path = imagePath;
							Log.i("NewsContentViewActivity", "首次下载的imagePath===="+ imagePath);
						}

						Bundle bundle = new Bundle();
						bundle.putString("remoteUrl", image);
						bundle.putString("localUrl", "file://" + imageLocal);

						Message msg = new Message();
						msg.setData(bundle);
						msg.what = 333;
						newsHandler.sendMessage(msg);

						try {
							JSONObject image2local = new JSONObject();
							image2local.put("url", image);
							image2local.put("localPath_Thumbnail", "file://"
									+ imageLocal);
							images.put(image2local);
						} catch (JSONException e) {

							e.printStackTrace();
						}

					}

				}
				String imageStr = images.toString();
				String fileMapping = "var fileMapping = " + imageStr + ";";
				Log.i("NewsContentViewActivity", "ImageDownloadThread:fileMapping======="+ fileMapping);
				FileUtils.writeFile(mContext, folderName, "fileMapping.js",
						fileMapping.getBytes(), FileUtils.getStorePlace());

			}
		}
	}

}
