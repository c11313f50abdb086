/*
 * Runs the launch screen. It shows a cached splash advertisement while a background thread loads
 * the app configuration, the column list and the content template, then opens the help screen or a
 * home activity. AppConfigDownloadThread does the loading and calls displaySplashPage to pick the
 * advertisement. That method and downLoadContentTemplate post their results to mHandler, which
 * handles them on the main thread. Three flags shared across these threads (isADOver,
 * isColumnDownload, isTemplateDownload) must all be true before isPprepared lets intoAPP run, and
 * isPprepared clears them when they pass. A skip button, a Timer and TimeThread drive the
 * countdown that ends the advertisement.
 */
package com.solravo.dzrb.zhsh.activity;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.location.Location;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.solravo.dzrb.zhsh.BaseActivity;
import com.solravo.dzrb.zhsh.R;
import com.solravo.dzrb.zhsh.ReaderApplication;
import com.solravo.dzrb.zhsh.bean.Account;
import com.solravo.dzrb.zhsh.bean.Column;
import com.solravo.dzrb.zhsh.bean.SplashPage;
import com.solravo.dzrb.zhsh.bean.Weather;
import com.solravo.dzrb.zhsh.common.FileUtils;
import com.solravo.dzrb.zhsh.common.HttpDownloader;
import com.solravo.dzrb.zhsh.common.ReaderHelper;
import com.solravo.dzrb.zhsh.common.SharedPreferencesUtils;
import com.solravo.dzrb.zhsh.common.SplashUtils;
import com.solravo.dzrb.zhsh.common.XmlParseUtils;
import com.solravo.dzrb.zhsh.firstissue.HomeSideShowActivity;
import com.solravo.dzrb.zhsh.gifview.GifView;
import com.solravo.dzrb.zhsh.multistyle.GlobalLabel;
import com.solravo.dzrb.zhsh.sideshow.SideShowActivity;
import com.solravo.dzrb.zhsh.util.TaskSubmitUtil;
import com.solravo.dzrb.zhsh.view.VideoView;
import com.solravo.dzrb.zhsh.weather.DataService;
import com.founder.mobile.common.InfoHelper;
import com.founder.mobile.common.StringUtils;
import com.igexin.sdk.PushManager;
import com.mobclick.android.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 
 * title: 闪屏界面
 * <p>
 * description: 显示开屏广告，同时加载配置、栏目和内容模板，全部完成后进入首页
 */
public class SplashActivity extends BaseActivity
{

    private static final String TAG = "SplashActivity";
    /**
     * Video playback position in milliseconds, saved by onPause and restored by onResume. It is
     * static, so it outlives this instance. Values of 0 or below mean there is nothing to restore.
     */
    private static int position = -1;
    public static boolean firstOpenApp = true;
    public static String currentCityCode;
    /**
     * Screen width in pixels, written in onCreate from the display metrics. onCreate also declares
     * a local with the same name, which shadows this field for the rest of that method.
     */
    public static int width = 0;
    /**
     * Set in onCreate to one third of the screen height, e.g. 640 for a display 1920 pixels tall.
     */
    public static int sideTopHeight;

    private static final long SLEEP_TIME = 50;
    /**
     * Message codes for mHandler: 201 carries an advertisement to display, 202 and 203 both lead
     * to the readiness check, and 204 reports that no columns could be loaded.
     */
    private static final int EVENT_SPLASH_AD_DOWNLOAD_FINISHED = 201; // 闪屏图下载完成
    // 配置文件加载成功
    private static final int EVENT_CONFIG_DOWNLOAD_FINISHED = 202;
    private static final int EVENT_SPLASH_AD_CLOSE = 203; // 开屏广告关闭事件
    // 加载失败，提示网络错误
    private static final int EVENT_SPLASH_ERROR = 204;

    /**
     * Value of the coverFlow string resource. intoAPP starts a next screen only when this is not
     * "yes".
     */
    private String coverFlow;

    private String getui_title;
    private int theNewsID;
    private boolean pushState;

    /**
     * Result code of the content template download, written on the AsyncTask worker thread. Values
     * above -1 count as success there.
     */
    private int isDownFlag;
    /**
     * Result of unzipping the bundled font asset. A value of 0 is only logged.
     */
    private int iFlag;
    /**
     * Read from the launch intent, and also set to true when the advertisement's link is tapped.
     * intoAPP forwards it to the next screen.
     */
    private boolean isTuiS = false;
    private boolean isFromGeTui = false;
    private Location location = null;

    // 保存提示信息
    private SharedPreferences helpMsg = null;
    // 保存栏目
    private SharedPreferences saveChannel = null;
    private SharedPreferences checkStateMsg;

    private Weather weatherResult;
    private DataService dataService;
    
    private int topnewsid = 0;
    private String columnId = "&columnId=";
    
    /**
     * Set by onBackPressed. mHandler enters the app only while this is false.
     */
    private boolean isbackPress = false;
   
    /**
     * Becomes true only when the image advertisement is tapped while it carries article info.
     * intoAPP then forwards that info to HomeSideShowActivity.
     */
    private boolean isHasAdArticalContent = false;//是否有开屏广告

    private GifView gifView;
    private ProgressBar progressBar;
    private SplashPage splashPage;
    private ArrayList<Column> coverFlowColumns = new ArrayList<Column>();

    private Bitmap bitmap;
    private ImageView imageView;
    private VideoView videoView;
    private WebView webView;
    private FrameLayout fl_webview;
    private Animation displaySplashAnim;
    
    private volatile int videoDuration;
    private Button skipButton;
    private boolean skip;
    /**
     * Seconds left in the countdown. displayAd sets it from the message's arg1, timeHandler lowers
     * it on the main thread, and TimeThread reads it as its loop bound.
     */
    private int displayTime;
    
    /**
     * 图片类型
     */
    private final int PICTURE = 0;
    /** 网页链接 **/
    private final int WEBLINK = 1;
    /** 视频 **/
    private final int VIDEO = 2;

    /**
     * 广告--图片网络格式
     */
    private final int BACK_JPG_PNG = 5;
    /**
     * 广告--GIF格式
     */
    private final int BACK_GIF = 6;

    /**
     * 广告--视频格式
     */
    private final int BACK_VIDEO = 7;

    /**
     * 广告--网页
     */
    private final int BACK_HTML = 8;

    /**
     * First-level column id stored in readerMsg. A value of 0 means first launch, and onCreate
     * then takes the id of the first item in the list_toolbar XML instead.
     */
    private int currentAttID = 0;

    // 显示应用帮助界面
    private int showHelp = 0;

    // 所有页面加载完毕标识
    private boolean isADOver = false;
    /**
     * Together with isADOver and isTemplateDownload, this forms the readiness gate checked in
     * isPprepared. Background threads, the Timer, click listeners and the AsyncTask write these
     * flags; the main thread reads them.
     */
    private boolean isColumnDownload = false;
    private boolean isTemplateDownload = false;
    
    private String isFirstQuickCustomize = "no";

    private String isHelp = "no";

    /**
     * Parent column id passed to every column fetch in this class. Nothing here assigns it, so it
     * stays 0.
     */
    private int theParentColumnId = 0;
    SharedPreferences weatherSp;

	/**
	 * Push payload string from the launch intent. Only HomeSideShowActivity receives it.
	 */
	private String getuiData;
	private int currentCounter;
	
	public boolean onTouchEvent(MotionEvent event){
		
		return super.onTouchEvent(event);
	}

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Log.d("SplashActivity", "onCreate---------");
        ShareSDK.initSDK(this);
        
        // 设置全屏
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.setContentView(R.layout.splash);
        String model = getApplicationContext().getString(R.string.model);//主页面选择的模板类型
        GlobalLabel.SetModel(model) ;
        // instance, mContext, readerMsg and readApp are fields this class inherits. instance is
        // registered with the application's activity list just below.
        instance = this;
        mContext = this;

        // The mode argument 0 is Context.MODE_PRIVATE, so each of these stores is private to the
        // app.
        readerMsg = getSharedPreferences("readerMsg", 0);
        helpMsg = getSharedPreferences("helpMsg", 0);
        saveChannel = getSharedPreferences("saveChannel", 0);
        checkStateMsg = getSharedPreferences("checkStateMsg", 0);
        weatherSp = getSharedPreferences("weatherSp", 0);
        currentAttID = readerMsg.getInt("currentAttID", 0);

        readApp = (ReaderApplication) getApplication();
        readApp.addActivity(instance);
        readApp.isNight = readerMsg.getBoolean("isNight",false);
        ReaderApplication.savedLocName = readerMsg.getString("savedCity", "");

        coverFlow = getString(R.string.coverFlow);
                    
        pushState = checkStateMsg.getBoolean("pushState", false);
        Log.i("AAA", "spalash-------checkState:" + pushState);
        PushManager.getInstance().initialize(this.getApplicationContext());

        // Push-launch extras. When absent they default to false, null or -1. intoAPP forwards them
        // to the next screen, and SideShowActivity receives only isTuiS.
        isTuiS = getIntent().getBooleanExtra("isTuiS", false);
        isFromGeTui = getIntent().getBooleanExtra("isFromGeTui", false);
        getui_title = getIntent().getStringExtra("getui_title");
        theNewsID = getIntent().getIntExtra("theNewsID", -1);
        getuiData = getIntent().getStringExtra("getuiData");
        
        Log.i("SplashActivity", "SplashActivity===isTuiS===" + isTuiS);
        // 设屏幕参数
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Sets the static width. The local declared next holds the same value for the calculations
        // below.
        width = dm.widthPixels;
        int width = dm.widthPixels;
        int height = dm.heightPixels;

        // splash_appear
        displaySplashAnim = AnimationUtils.loadAnimation(mContext, R.anim.splash_appear);
        // setFillAfter keeps the last frame once the animation ends, and the start offset delays
        // it by 500 ms. The same Animation object is used for both the skip button and the image
        // view.
        displaySplashAnim.setFillAfter(true);
        displaySplashAnim.setStartOffset(500);

        // 设置主屏幕顶部的高度
        sideTopHeight = height / 3;
        
        Log.i("SplashActivity", "height/3===" + height / 3);

        // Stored as width*height text, e.g. "1080*1920".
        StringBuffer strB = new StringBuffer();
        strB.append(width).append("*").append(height);
        readApp.screenResolution = strB.toString();
        readApp.screenHeight = height;
        readApp.screenWidth = width;

        isbackPress = false;
        // A missing or non-numeric mainviewAspectRatio throws here and is only printed, which
        // leaves readApp.mainViewRatio unchanged.
        try
        {
            String mainviewAspectRatio = getResources().getString(R.string.mainviewAspectRatio);
			Float mainViewRatio = Float.valueOf(mainviewAspectRatio);
			readApp.mainViewRatio = mainViewRatio;

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        readApp.appID = mContext.getString(R.string.app_Id);

        gifView = (GifView) this.findViewById(R.id.gif);
        imageView = (ImageView) this.findViewById(R.id.image);
        videoView = (VideoView) this.findViewById(R.id.videoView);

        fl_webview = (FrameLayout) this.findViewById(R.id.fl_webview);
        // The WebView is created in code and placed inside fl_webview, so onDestroy can detach it
        // from the layout before destroying it.
        webView = new WebView(this);

        fl_webview.addView(webView);

        progressBar = (ProgressBar) this.findViewById(R.id.progressBar1);

        skipButton = (Button)findViewById(R.id.skip_bt);
        skipButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A tap ends the countdown: skip stops TimeThread, isADOver opens the
				// advertisement part of the gate, and the close message runs the readiness check.
				// The Timer scheduled in displayAd is not cancelled and still fires later.
				skip = true;
				skipButton.clearAnimation();
				skipButton.setVisibility(View.GONE);
				isADOver = true;
				Message msg = mHandler.obtainMessage(EVENT_SPLASH_AD_CLOSE);
				msg.sendToTarget();
			}
		});
        
        MobclickAgent.onError(this);

        // 三栏模式
        readApp.isColumnThree = mContext.getString(R.string.is_app_columns_three).equals("1");

        // 第一次启动应用,默认显示的一级栏目
        if (currentAttID == 0)
        {
            // 第一次启动应用
            Log.i("SplashActivity", "第一次启动");
            // 读取一级页面数据源列表
            ArrayList<HashMap<String, String>> itemsList = XmlParseUtils.getList(mContext, R.xml.list_toolbar, "item");
            
            Log.i("SplashActivity", "SplashActivity===itemsList存放一级栏目的数组===" + itemsList);

            // Takes the id attribute of the first toolbar entry. parseInt throws if that attribute
            // is missing or not numeric, and an empty list throws on get(0).
            currentAttID = Integer.parseInt(itemsList.get(0).get("id"));
            Log.i("SplashActivity", "SplashActivity====itemsList===currentAttID===" + currentAttID);
        }
        
        // When checkPrivacy returns false, it has already started PrivacyActivity and finished
        // this activity. No loading thread starts, so this instance never reaches intoAPP.
        boolean  isMealPrivacy = checkPrivacy();
        if (isMealPrivacy) {
        	new AppConfigDownloadThread().start(); // 启动配置文件加载线程
		}

        /*
         * 读秒方式跳过广告
         */
        timeHandler = new Handler(){
        	// timeHandler is assigned after the config thread starts. TimeThread, which uses it,
        	// only starts from displayAd, and mHandler calls displayAd on the main thread after
        	// onCreate has returned.
        	@Override
        	public void handleMessage(Message msg) {
        		switch (msg.what) {
				case 1:
					// Pre-decrement: the value is reduced first and then shown. displayTime is
					// also the loop bound in TimeThread.
					skipButton.setText("跳过 "+(--displayTime));
					break;

				default:
					break;
				}
        		super.handleMessage(msg);
        	}
        };
    }

    /**
     * 跳过按钮界面变化
     */
    private void skipScreenChange() {
    	// Acts only while the button is hidden, so a second advertisement message neither restarts
    	// the animation nor resets the text.
    	if (skipButton.getVisibility()!=View.VISIBLE) {
			skipButton.setText("跳过 "+displayTime);
			skipButton.setVisibility(View.VISIBLE);
			skipButton.startAnimation(displaySplashAnim);
		}
	}
    
    /***
     * 显示缓存的闪屏页
     */
    private void displaySplashPage()
    {
        // 查找所有的闪屏页
        splashPage = SplashUtils.getSplashPages(mContext, FileUtils.getStorePlace());
        // Runs on AppConfigDownloadThread and only builds messages; mHandler does the view work on
        // the main thread. Each branch ends by sending one message: either a display message, or a
        // close message with isADOver set first.
        if (splashPage != null)/* 上次发布的闪屏页 */
        {// 如果发布页类不为空，则显示闪屏页图像或者链接
            Message msg = mHandler.obtainMessage(EVENT_SPLASH_AD_DOWNLOAD_FINISHED);
            
            /*
             * 闪屏页的类型：图片类型显示图片或GIF，网页链接类型显示网页，其余类型直接关闭广告
             */
            switch (splashPage.getPageType()) {
			case PICTURE:// 图片
				int time = splashPage.getResidenceTime();  
                String imageURL = splashPage.getFileUrl();
                // A residence time of 0 or 1 second, or a blank image URL, skips the advertisement
                // at once. For example, a page with residence time 1 is never shown.
                if ( time <= 1  || StringUtils.isBlank(imageURL))
                {
                    isADOver = true;
                    Message msg2 = mHandler.obtainMessage(EVENT_SPLASH_AD_CLOSE);
                    msg2.sendToTarget();
                    break;
                }
                int pageDelay = splashPage.getResidenceTime();
                // arg1 carries the display time in seconds. displayAd uses it for both the Timer
                // and the countdown.
                msg.arg1 = pageDelay;
                String articalURL = splashPage.getWebLinkURL();
                int articleId = splashPage.getArticleId();
                // The link URL goes into the message bundle only when the page has a non-zero
                // article id. displayAd makes the image clickable from that URL.
                if (articleId != 0) {
                	Bundle articalBundle = new Bundle();
                	articalBundle.putString("URL", articalURL);
                	msg.setData(articalBundle);
				}
                /**
                 * 如果图片地址以gif结尾，则显示为Gif格式
                 */
                if (imageURL.endsWith(".gif"))
                {
                    // The .gif test is case-sensitive, while the PNG/JPG test below lowercases the
                    // URL. A URL ending in ".GIF" therefore matches neither and closes the
                    // advertisement.
                    Log.i("SplashActivity", "showGif...");
                    msg.arg2 = BACK_GIF;
                    // The GIF view draws from the file's bytes, fetched here off the main thread.
                    msg.obj = FileUtils.toBytes(new HttpDownloader().getInputStreamFromUrl(imageURL));
                }
                else if (!imageURL.toLowerCase().contains(".png") && !imageURL.toLowerCase().contains(".jpg"))
                {// 既不是png也不是jpg，直接关闭广告
                    isADOver = true;
                    // Replaces the display message obtained above, so only the close message is
                    // sent.
                    msg = mHandler.obtainMessage(EVENT_SPLASH_AD_CLOSE);
                }
                else
                {
                    Log.i("SplashActivity", "showImage...");
                    // For PNG and JPG only the type code is sent; displayAd loads the URL itself
                    // through Glide.
                    msg.arg2 = BACK_JPG_PNG;
                }
                msg.sendToTarget();
                break;
			case WEBLINK://链接地址
				// Web link pages skip the residence-time check. A time of 0 still reaches
				// displayAd, where the Timer closes the page after 0 ms.
				String url = splashPage.getWebLinkURL();
				msg.arg1 = splashPage.getResidenceTime();
				msg.arg2 = BACK_HTML;
				msg.obj = url;
				msg.sendToTarget();
				break;
			default:
                // Covers the video page type and any other type value.
                isADOver = true;
                msg = mHandler.obtainMessage(EVENT_SPLASH_AD_CLOSE);
                msg.sendToTarget();
				break;
			}
            
        }
        else
        {
            // With no cached splash page, the advertisement counts as over immediately.
            isADOver = true;
            Message msg = mHandler.obtainMessage(EVENT_SPLASH_AD_CLOSE);
            msg.sendToTarget();
        }
    }


    /**
     * 当网络不可用时，进入离线模式
     */
    public void offlineRead()
    {
    	
        Log.i("SplashActivity", "离线模式");
        // Applies the configuration held in local storage to readApp, then runs downAllColumns,
        // the same column step the online path uses.
        ReaderHelper.setAppNfConfig(mContext, FileUtils.getStorePlace(), readApp);
        Log.i("SplashActivity", "readApp.adConfigServer===" + readApp.adConfigServer);
        downAllColumns();
    }

    /**
     * 将启动信息提交到统计接口
     */
    public void submitLoginTask()
    {
        // Sends the launch event through the inherited taskSubmit, with false as its second
        // argument.
        taskSubmit("启动", false);
    }

    /**
     * 下载焦点图数据
     */
    public void downLoadCoverFlowData()
    {
        // Generates the column document for the first home column with version 0; the result code
        // is only logged. homeColumns must hold at least one entry, or get(0) throws.
        int result = ReaderHelper.columnsDocGenerate(mContext, readApp.columnServer, ReaderApplication.siteid, readApp.homeColumns.get(0).getColumnID(), 0);
        Log.i("SplashActivity", "result===" + result);
    }

    /**
     * 下载所有界面的数据
     */
    public void downAllColumns()
    {
        // Passed as the cached version when no columns are stored, so the document is generated
        // from version 0.
        long oldVersion = 0L;
        // Reads the stored column list first. Only when it is null or empty is the document
        // generated synchronously and read again. When columns already exist, this run keeps them,
        // and ConfigDownloadThread refreshes the stored data in the background.
        readApp.columns = ReaderHelper.getServiceColumns(mContext, ReaderApplication.siteid, theParentColumnId);
        if (readApp.columns == null || readApp.columns.size() == 0)
        {
            ReaderHelper.columnsDocGenerate(mContext, readApp.columnServer, ReaderApplication.siteid, theParentColumnId, oldVersion);
            readApp.columns = ReaderHelper.getServiceColumns(mContext, ReaderApplication.siteid, theParentColumnId);
        }
        else
        {
            new ConfigDownloadThread().start();
        }
        // Columns whose isShowcolumn() returns true are gathered first and removed in a second
        // loop, so the list is not changed while it is being indexed. Each remove call drops the
        // first equal element.
        ArrayList<Column> unShowColumns = new ArrayList<Column>();
        for (int i = 0; i < readApp.columns.size(); i++)
        {
            Column c = readApp.columns.get(i);
            Log.i("SplashActivity", "column[" + i + "]===" + c.toString());
            if (c.isShowcolumn())
            {
                unShowColumns.add(c);
            }
        }
        for (int j = 0; j < unShowColumns.size(); j++)
        {
            Column c = unShowColumns.get(j);
            readApp.columns.remove(c);
        }
        
        // The first remaining column with style 223 becomes messageTreeColumn. If none matches,
        // that field keeps its previous value.
        for (int k = 0; k < readApp.columns.size(); k++)
        {
            Column tempColumn = readApp.columns.get(k);
            if (tempColumn != null && tempColumn.getColumnStyle() == 223)
            {
                readApp.messageTreeColumn = tempColumn;
                break;
            }
        }
    }

    /**
     * 通过栏目id获取到栏目数组中的栏目对象
     * 
     * @param i 栏目标识
     * @param columns 数据集
     * @return 找到的栏目，找不到时返回第一个栏目
     */
    private Column getColumnById(int i, ArrayList<Column> columns)
    {
        // Compares against the public columnID field. With no match it returns the first element,
        // and an empty list makes get(0) throw IndexOutOfBoundsException.
        for (Column column : columns)
        {
            if (i == column.columnID)
                return column;
        }
        return columns.get(0);
    }

    /**
     * 下载内容模版
     */
    private void downLoadContentTemplate()
    {

        // On success, doInBackground sets the template flag and posts a readiness message.
        // onPostExecute then posts another on the main thread, so the readiness check can run
        // twice for one download.
        new AsyncTask<Void, Void, Integer>() {
            @Override
            protected Integer doInBackground(Void... params) {
                // appID is parsed as an integer, so a non-numeric value throws inside the worker.
                isDownFlag = ReaderHelper.downClientTemplateByVersion(mContext, Integer.parseInt(ReaderApplication.appID), ReaderApplication.siteid, FileUtils.getStorePlace(), readApp.contentTemplate, 0);

                // 模板下载成功，通知主线程
                if(isDownFlag > -1){
                    isTemplateDownload = true;
                    Message msg = mHandler.obtainMessage(EVENT_CONFIG_DOWNLOAD_FINISHED);
                    msg.sendToTarget();
                }
                return isDownFlag;
            }

            @Override
            protected void onPostExecute(Integer result) {
            	// Only result 0 unpacks the bundled font from assets into the store place. The
            	// stream is closed in finally whether or not Unzip succeeds.
            	if(result == 0){
            		// 字体
            		InputStream is = null;
            		try {
            			is = getAssets().open("fonts/FZLTXHK-GBK_YS.ttf");
            			iFlag = ReaderHelper.Unzip(mContext,FileUtils.getStorePlace(),0, is);
            		} catch (IOException e) {
            			e.printStackTrace();
            		} finally {
            			if (is != null) {
            				try {
            					is.close();
            				} catch (IOException e) {
            					e.printStackTrace();
            				}
            			}
            		}
            		if (iFlag == 0) {
            			
            			Log.i("SplashActivity", "文章模板解析成功");
            		}
            	
            	}
            	
            	// Sets the template flag whatever the result, so a failed download (-1) still lets
            	// the gate open.
            	isTemplateDownload = true;
            	Message msg = mHandler.obtainMessage(EVENT_CONFIG_DOWNLOAD_FINISHED);
            	msg.sendToTarget();
            	
            }
        }.execute();
    }


    @Override
    protected void onStart()
    {
        super.onStart();

        Log.d("SplashActivity", "onStart---------");
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        Log.d("SplashActivity", "onResume---------");
        MobclickAgent.onResume(this);

        // 恢复视频播放位置
        if(position > 0){
             // position survives from onPause, so on return the video resumes where it stopped.
             videoView.seekTo(position);
            videoView.start();
            Log.i(TAG, "onResume的位置position = " + position);
        }
    }

    @Override
    protected void initTitleView(String column)
    {
        super.initTitleView(column);
    }
    
    /**
     * 判断隐私权政策弹窗是否成功
     */
    private boolean checkPrivacy() {
    	// Returns false only when the hasPrivacyPage resource is "yes" and acceptPrivacy in
    	// helpMsg is below 1. In that case PrivacyActivity is started and this activity is
    	// finished before the method returns.
    	boolean MealPrivacy = true;
    	String hasPrivacyPage = getString(R.string.hasPrivacyPage);
    	if (hasPrivacyPage!=null&& hasPrivacyPage.equals("yes")) {
    		helpMsg = getSharedPreferences("helpMsg", 0);
			int acceptPrivacy = helpMsg.getInt("acceptPrivacy", 0);
			if (acceptPrivacy < 1) {
				Intent PrivacyIntent = new Intent();
				PrivacyIntent.setClass(this, PrivacyActivity.class);
				this.startActivity(PrivacyIntent);
				MealPrivacy = false;
				finish();
			}
		}else{
			MealPrivacy=true;
		}
    	return MealPrivacy;
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        Log.d("SplashActivity", "onPause---------");
        MobclickAgent.onPause(this);

        //记录当前播放视频的位置
        videoView.pause();
        position =  videoView.getCurrentPosition();
        Log.i(TAG, "onPause的位置position = " + position);
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        Log.d("SplashActivity", "onStop---------");
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        Log.d("SplashActivity", "onDestroy---------");
        coverFlowColumns.clear();
        if (bitmap != null && !bitmap.isRecycled())
        {
            bitmap.recycle();
            bitmap = null;
        }
        videoView.destroyDrawingCache();

        if (fl_webview != null)
        {
            fl_webview.removeAllViews();
        }
        webView.removeAllViews();
        webView.destroy();
        System.gc();
    }

    /**
     * 加载配置好的文件
     */
    private class AppConfigDownloadThread extends Thread
    {

        @Override
        public void run()
        {
            // With a network, the stored configuration is tried first. Only if it cannot be
            // applied is it fetched from the server and applied again.
            try
            {
                if (InfoHelper.checkNetWork(mContext))
                {// 判断本地是否存在幅度配置文件
                    boolean getstartConfig = ReaderHelper.setAppNfConfig(mContext, FileUtils.getStorePlace(), readApp);
                    if (!getstartConfig)
                    {
                        Log.e("SplashActivity", "开始请求服务器获取接口信息");
                        ReaderHelper.getAppConfig(mContext, ReaderApplication.appID, FileUtils.getStorePlace());
                        getstartConfig = ReaderHelper.setAppNfConfig(mContext, FileUtils.getStorePlace(), readApp);
                    }

                    // Copies the push server address from the configuration just applied into
                    // GexinSdkMsgReceiver.
                    GexinSdkMsgReceiver.androidPushServer = readApp.androidPushServer;

                    downAllColumns();

                    // With a non-blank content template, the AsyncTask sets the template flag
                    // later. With none, the flag is set only when the configuration loaded. A
                    // failed configuration with no template therefore leaves the gate closed.
                    if (!StringUtils.isBlank(readApp.contentTemplate)){
                        downLoadContentTemplate();
                    } else if (getstartConfig) {
                        isTemplateDownload = true;
                    }

                    // Runs on this same thread after downAllColumns has returned, so the
                    // advertisement is chosen only once the columns are loaded.
                    displaySplashPage();
                    submitLoginTask();
                    isColumnDownload = true;
                }
                else
                {
                    // Offline, the advertisement and template parts of the gate are marked done at
                    // once, so entry then depends only on the columns.
                    offlineRead();
                    isTemplateDownload = true;
                    isADOver = true;
                }

                // Set on both paths. An exception thrown earlier on the offline path leaves it
                // false.
                isColumnDownload = true;
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            finally
            {
                // Runs even after an exception. A non-empty column list posts the readiness
                // message; otherwise offline loading is tried and the network error is reported.
                if (readApp.columns.size() > 0)
                {
                    Message msg = mHandler.obtainMessage(EVENT_CONFIG_DOWNLOAD_FINISHED);
                    msg.sendToTarget();
                }
                else
                {
                    offlineRead();
                    Message msg = mHandler.obtainMessage(EVENT_SPLASH_ERROR);
                    msg.sendToTarget();
                }
            }
        }
    }

    /**
     * 加载闪屏页配置文件以及启动栏目配置信息
     * */
    private class ConfigDownloadThread extends Thread
    {
        @Override
        public void run()
        {
            // Refreshes the configuration and the column document in the background. It does not
            // read them back into readApp, so the current run keeps the columns already loaded.
            Log.e("SplashActivity", "下载启动配置及栏目");
            ReaderHelper.getAppConfig(mContext, ReaderApplication.appID, FileUtils.getStorePlace());
            ReaderHelper.columnsDocGenerate(mContext, readApp.columnServer, ReaderApplication.siteid, theParentColumnId, 0);
            Log.e("SplashActivity", "下载启动配置及栏目完成");
        }
    }

    private void intoAPP()
    {
        Log.e("SplashActivity", "intoAPP");
        // A stored account with a non-blank user id marks the user as logged in, and logged-in
        // users get an APP_START task submitted.
        Account account = Account.checkAccountInfo();
        if (account != null && !StringUtils.isBlank(account.getUserId()))
        {
            ReaderApplication.isLogin = true;
        }
        
        if (ReaderApplication.isLogin)
        {
            readApp.taskSubmitUtil.submitTask(mContext, TaskSubmitUtil.TaskType.APP_START);// 启动任务.
        }

        // The help screen appears once. showHelp defaults to true and is written back as false,
        // while mainHelp is set to true. Each edit is committed synchronously.
        if (helpMsg.getBoolean("showHelp", true))
        {
            showHelp = 1;
            helpMsg.edit().putBoolean("showHelp", false).commit();
            // 标记首页需要显示帮助
            helpMsg.edit().putBoolean("mainHelp", true).commit();
        }

        if (showHelp == 1)
        {
            Intent help = new Intent();
            help.setClass(this, HelpActivity.class);
            
            Bundle bundle = new Bundle();
            bundle.putBoolean("isTuiS", isTuiS);
            bundle.putBoolean("isFromGeTui", isFromGeTui);
            bundle.putString("getui_title", getui_title);
            bundle.putInt("theNewsID", theNewsID);
            
            bundle.putInt("currentCounter", currentCounter);
            help.putExtras(bundle);
            
            startActivity(help);
            finish();
        }
        else
        {
            HashMap<String, Object> map = new HashMap<String, Object>();
            
            // Resets isGetNewColumn to 0 in helpMsg before a home screen starts.
            map.put("isGetNewColumn", 0);
            SharedPreferencesUtils.sharedPreferencesSave(helpMsg, map);
            // When coverFlow is "yes", nothing is started and this activity is not finished.
            if (coverFlow == null || !coverFlow.equals("yes"))
            {
                // GetSplashNextActivity picks the screen. A value of 0 opens HomeSideShowActivity
                // with the push extras, and 1 opens SideShowActivity with only isTuiS. Any other
                // value starts nothing but still finishes this activity.
                if(GlobalLabel.GetSplashNextActivity() == 0){
                    Intent intent = new Intent();
                    intent.setClass(getApplication().getApplicationContext(), HomeSideShowActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isTuiS", isTuiS);
                    bundle.putBoolean("isFromGeTui", isFromGeTui);
                    
                  //如果开屏是广告
                    if (isHasAdArticalContent) {
                    	// The advertisement's article info is forwarded only when the image was
                    	// tapped.
                    	bundle.putBoolean("isHasAdArticalContent", isHasAdArticalContent);
                    	bundle.putString("AdArticalContent", splashPage.getAdArticalInfo());//广告文章内容
					}
                    
                    bundle.putString("getui_title", getui_title);
                    bundle.putInt("theNewsID", theNewsID);
                    bundle.putString("getuiData", getuiData);
                    
                    bundle.putInt("currentCounter", currentCounter);
                    intent.putExtras(bundle);
                    Log.e("SplashActivity", "startActivity");
                    startActivity(intent);
                }else if (GlobalLabel.GetSplashNextActivity() == 1) {
                	
                	Intent intent = new Intent();
                    intent.setClass(this, SideShowActivity.class);
                    intent.putExtra("isTuiS", isTuiS);
                    startActivity(intent);
				}
                finish();
            }
        }
    }

    private boolean isPprepared()
    {

        // Example: the advertisement Timer fires first and sets isADOver while columns are still
        // loading, so the check fails. When a later 202 message finds all three flags true, the
        // check passes and clears them.
        boolean prepared = isADOver && isColumnDownload && isTemplateDownload ;
        // 若所有加载任务都已完成，重置状态标识，以防重复进入intoAPP()
        if (prepared)
        {
    		isADOver = false;
    		isColumnDownload = false;
    		isTemplateDownload = false;
        }

        return prepared;
    }

    @Override
    public void onBackPressed()
    {
        // Finishes and then terminates the whole process with System.exit(0), so any background
        // loading stops with it.
        super.onBackPressed();
        isbackPress = true;
        this.finish();
        System.exit(0);
    }

    /***
     * 处理开屏广告显示、加载完成及加载失败事件
     */
    @SuppressLint("NewApi")
    private Handler mHandler = new Handler()
    {

        // mHandler is created with the no-argument constructor while the activity is constructed,
        // so it handles messages on the main thread. Every view change requested from a background
        // thread goes through it.
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case EVENT_SPLASH_AD_DOWNLOAD_FINISHED:
                	displayAd(msg);
                    break;

                // No break here: the config-finished message falls through to the same readiness
                // check as the advertisement close.
                case EVENT_CONFIG_DOWNLOAD_FINISHED:
               
                case EVENT_SPLASH_AD_CLOSE:// 关闭开屏广告
                	if (isPprepared() && !isbackPress )
                    { // 所有加载完成且未按返回键时进入首页
                    	intoAPP();
                    }
                	break;
                    
                case EVENT_SPLASH_ERROR:
                    // Shows the network error and asks the system to kill background processes of
                    // this package.
                    Toast.makeText(mContext, getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                    ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
                    am.killBackgroundProcesses(mContext.getPackageName());
                    break;

                default:
                    break;
            }
        }
        
        /**
         * 开屏广告显示
         * @param msg
         */
        private void displayAd(Message msg){
        	// arg1 is the display time in seconds and arg2 the content type. Only the image, GIF
        	// and web types start the Timer and the countdown here.
        	displayTime = msg.arg1;
        	// 显示跳过按钮
        	skipScreenChange();
        	
        	if (msg.arg2 == BACK_JPG_PNG || msg.arg2 == BACK_GIF || msg.arg2 == BACK_HTML)
            {// 缓存图标已下载，直接显示
                // Multiplying by 1000L keeps the product in long arithmetic. For example, arg1 of
                // 5 gives 5000 ms before the Timer sets isADOver and posts the close message.
                long pageDelay = msg.arg1 * 1000L;
                
                Log.d(TAG, "图片显示时间pageDelay = " + pageDelay);
                
                /**
                 * 显示时间到后关闭广告
                 */
                Timer timer = new Timer();
                // The TimerTask runs on the Timer's own thread, so it only sets the flag and posts
                // to mHandler.
                timer.schedule(new TimerTask()
                {
                    public void run()
                    {
                        isADOver = true;
                        Message msg = mHandler.obtainMessage(EVENT_SPLASH_AD_CLOSE);
                        msg.sendToTarget();
                    }
                }, pageDelay);
                //广告显示读秒跳过
                new Thread(new TimeThread()).start();

                switch (msg.arg2)
                {
                    case BACK_GIF: // 显示Gif
                        gifView.setVisibility(View.VISIBLE);
                        imageView.setVisibility(View.GONE);
                        videoView.setVisibility(View.GONE);

                        // Draws from the bytes downloaded in displaySplashPage, at the full screen
                        // size stored in readApp.
                        gifView.setGifImageType(GifView.GifImageType.COVER);
                        gifView.setShowDimension(readApp.screenWidth, readApp.screenHeight);
                        gifView.setGifImage((byte[]) msg.obj);

                        break;
                    case BACK_JPG_PNG: // 显示图片
                        gifView.setVisibility(View.GONE);
                        videoView.setVisibility(View.GONE);
                        imageView.setVisibility(View.VISIBLE);

                        imageView.startAnimation(displaySplashAnim);
                        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                        Log.i("SplashActivity", "SplashActivitysplashPage.getAdArticalInfo()-"+ splashPage.getAdArticalInfo());
                        // Glide loads the same URL with all disk caching. FIT_XY stretches the
                        // image to the view without keeping its aspect ratio.
                        Glide.with(mContext).load(splashPage.getFileUrl()).crossFade().diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
                        
                        //广告点击事件
                        if (splashPage.getAdArticalInfo() != null) {
                        	// Tapping the image while it carries article info sets
                        	// isHasAdArticalContent, so intoAPP forwards the info, and closes the
                        	// advertisement early.
                        	imageView.setOnClickListener(new View.OnClickListener() {
    							@Override
    							public void onClick(View arg0) {
    								Log.i("SplashActivity", "SplashActivitysplashPage-isHasAdArticalContent-"+ isHasAdArticalContent);
    								isADOver = true;
    								isHasAdArticalContent=true;
    								Message msg = mHandler.obtainMessage(EVENT_SPLASH_AD_CLOSE);
    								msg.sendToTarget();
    							}
    						});
    					}
                        
                        // Message.getData() returns an empty Bundle when none was set, so the
                        // blank-URL check is what decides. When a URL exists, this listener
                        // replaces the article listener set above, because a view keeps only one
                        // click listener.
                        Bundle bundle = msg.getData();
                        if (bundle != null) {
                        	final String url = bundle.getString("URL");
                        	if (!StringUtils.isBlank(url)) {
                        		View.OnClickListener onClickListener = new View.OnClickListener() {
        							@Override
        							public void onClick(View v) { 
        								// Hands the URL to HomeSideShowActivity through its static
        								// tuiSURL field. isTuiS becomes true and is forwarded in
        								// intoAPP.
        								HomeSideShowActivity.tuiSURL = url;
        								isTuiS = true;
        								isADOver = true;
        								Message msg2 = mHandler.obtainMessage(EVENT_SPLASH_AD_CLOSE);
        								msg2.sendToTarget();
        							}
        						};
        						imageView.setOnClickListener(onClickListener);
        						
        					}
    					}
                        
                        break;
                    // 视频格式
                    case BACK_VIDEO:
                        imageView.setVisibility(View.GONE);
                        gifView.setVisibility(View.GONE);
                        videoView.setVisibility(View.VISIBLE);
                        videoView.setLayoutParams(new FrameLayout.LayoutParams(readApp.screenWidth, readApp.screenHeight));

                        videoView.destroyDrawingCache();
                        File video = new File(msg.obj.toString());
                        videoView.setVideoPath(video.getAbsolutePath());
                        
                        Log.i("SplashActivity", "videoView.setVideoPath(filePath):--->");

                        videoView.start();
                        Log.i("SplashActivity", "videoView.start():--->");

                        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener(){
    						@Override
    						public void onCompletion(MediaPlayer mp) {
    							isADOver = true;
    							videoDuration = videoView.getDuration();
    							Log.i("SplashActivity", "isShowVideoOver:--->"+isADOver);
    							Log.i("SplashActivity", "videoDuration:--->"+videoDuration);
    						}
                        	
    					});

                        break;
                    case BACK_HTML:// webView显示网页
                        gifView.setVisibility(View.GONE);
                        videoView.setVisibility(View.GONE);
                        imageView.setVisibility(View.GONE);
                        webView.setVisibility(View.VISIBLE);
                        // The URL arrives as msg.obj from the web-link branch of
                        // displaySplashPage.
                        final String url = (String) msg.obj;
                        setWebView(webView);
                        webView.loadUrl(url);

                        break;
                    default:
                        break;
                }
            }
        }
    };
    

	/**
	 * Returning true after loading the URL keeps every link the page follows inside this WebView
	 * instead of handing it to another app.
	 */
	protected void setWebView(WebView webView) {
		webView.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
	}
	
	 /**
	  * Assigned in onCreate. It receives TimeThread's ticks on the main thread.
	  */
	 private Handler timeHandler;
    /*
     * 读秒功能
     */
	public class TimeThread implements Runnable {  
	    @Override  
	    public void run() {  
	        // The loop sends one tick per second until displayTime falls to 1 or the user skips.
	        // Each tick decrements the value and then shows it. Starting from 3, the
	        // button reads 3, 2 and then 1, and the timer task closes the ad.
	        while (displayTime > 1 && skip == false) { // 倒计时未结束且未跳过时循环
	            try {  
	                Thread.sleep(1000);  
	                
            		// Each tick goes through timeHandler because the button text may only be
            		// changed on the main thread. The decrement happens there too, while this
            		// thread only reads displayTime.
            		Message message = new Message();  
            		message.what = 1;  
            		timeHandler.sendMessage(message);  
	            	
	            } catch (Exception e) {  
	            }  
	        }  
	    }  
	}  
}
