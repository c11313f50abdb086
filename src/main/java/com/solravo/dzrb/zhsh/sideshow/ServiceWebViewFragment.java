/*
 * Shows a column's web page inside a fragment and links that page to the app. onCreate reads the
 * login state and device details, and getIntentData adds those details to the column link as query
 * parameters. onCreateView then builds a WebView with its clients and buttons and loads that URL.
 * Page-load callbacks post messages to mLoadHandler, which switches between a progress bar and the
 * WebView. The page can call into the app through the object exposed as "dznative", and EventBus
 * events for login, logout and score refresh either reload the page or run its refreshscore()
 * script.
 */
package com.solravo.dzrb.zhsh.sideshow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solravo.dzrb.zhsh.BaseFragment;
import com.solravo.dzrb.zhsh.R;
import com.solravo.dzrb.zhsh.ReaderApplication;
import com.solravo.dzrb.zhsh.activity.NewLoginActivity;
import com.solravo.dzrb.zhsh.bean.Account;
import com.solravo.dzrb.zhsh.bean.Column;
import com.solravo.dzrb.zhsh.bean.EventMessage;
import com.solravo.dzrb.zhsh.firstissue.HomeSideShowActivity;
import com.solravo.dzrb.zhsh.util.EventSubmitUtil;
import com.solravo.dzrb.zhsh.util.NetworkUtils;
import com.solravo.dzrb.zhsh.view.NfProgressBar;
import com.founder.mobile.common.StringUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/*
 * 服务点界面Fragment
 */
public class ServiceWebViewFragment extends BaseFragment {

	private String TAG = ServiceWebViewFragment.class.getSimpleName();
	private Activity activity;
	private WebView webView;
    private Column column;
    private ImageView back;
    public static final int FILECHOOSER_RESULTCODE = 10088;
    private TelephonyManager tm;
    /**
     * Static, so a value set by one instance stays in place for later instances; it is set only in
     * onCreate, and only when a logged-in account is found.
     */
    private static String userId = "";
    private Context mContext;

	private View top_divider_view ;
	private FrameLayout fr_webview_show;
	private LinearLayout ll_wifi_disableLayout;
	private String theParentColumnName ="";
	/**
	 * Set when the file chooser opens and cleared again in onResume.
	 */
	private boolean isChoosPic;

    /**
     * Built by getIntentData and loaded at the end of onCreateView; closeWindow reloads it, and
     * the login and logout handlers change its tail.
     */
    String m_url = "";
	public LinearLayout titleBarView = null;
	public ImageView logoImageView = null;
	public TextView titleText = null;
	public View titleProgressView = null;
	public ImageView titleRefreshBtn = null;
    private ImageButton exit;
	private ImageButton goBack;
	Location location = null;
	private ReaderApplication readApp = null;
	private Handler mHandler = new Handler();

	/**
	 * Message codes for mLoadHandler: the first shows the progress bar, the second shows the page.
	 */
	private static final int HANDLER_LOADING_URL = 0;
	private static final int HANDLER_FINISHED_URL = 1;

    private SharedPreferences readerMsg ;
    private String os = "Android";
    private String dev = "";//设备号
    private String osv = "";//设备操作系统版本
    private String devClass = "";//设备厂商
    private String net = "";//网络类型
    /**
     * Height and width are copied as text from the screen size values held by the application
     * object.
     */
    private String h ;//屏幕高度
    private String w ;//屏幕宽度
    private String v = "";//版本号
    private String devType = "";//手机类型
	private View view;
	private NfProgressBar nfprogress;
	private FrameLayout fl_webview;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Paired with the unregister call in onDestroy, so the subscriber methods below receive
		// events for the fragment's whole life.
		EventBus.getDefault().register(this);
		mContext = getActivity();
		activity = getActivity();
		readApp = (ReaderApplication)activity.getApplication();
        readApp.addActivity(activity);
        tm = (TelephonyManager)activity.getSystemService(Context.TELEPHONY_SERVICE);
        if (ReaderApplication.isLogin) {
            Account account =  Account.checkAccountInfo();
            if( account != null){
                userId = account.getUserId();
            }
        }

		activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE|WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // Must run after tm and readApp are set, because it reads both. It must also run before
        // onCreateView, because getIntentData puts these values into the URL.
        initPhoneData();
	}
	/**
	 * 初始化手机参数
	 */
	private void initPhoneData() {
		dev = tm.getDeviceId();
		osv = Build.VERSION.RELEASE;
		devClass = android.os.Build.MANUFACTURER;
		w = String.valueOf(readApp.screenWidth);
		h = String.valueOf(readApp.screenHeight);
		devType = android.os.Build.MODEL;
		net = EventSubmitUtil.getNetType(mContext);

		PackageManager pm = activity.getPackageManager();
        PackageInfo pi;
        try {
            pi = pm.getPackageInfo(activity.getPackageName(), 0);
			// If the package lookup fails, v keeps its empty default and is still sent as "v=".
			v = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        Log.i(TAG, "initPhoneData: "+"dev:"+dev+",osv:"+osv+",devClass:"+",net:"+net+devClass+",w:"+w
                +",h:"+h+",v:"+v+",devType:"+devType);
	}

	private void getIntentData(){
		// The fragment expects arguments; "column" supplies the base link, and
		// "theParentColumnName" decides later how links are opened.
		column = (Column)getArguments().getSerializable("column");
		theParentColumnName = getArguments().getString("theParentColumnName");
		Log.i(TAG, "theParentColumnName==="+theParentColumnName);
        if (column != null) {
			m_url = column.getLinkUrl();
			m_url += "?os="+ os + "&dev=" +dev+"&osv="+osv+"&devClass="+devClass
					+"&net="+net+"&h="+h+"&w="+w+"&v="+v+"&devType="+devType;
			// Only the column named "福利" gets "&uid=". The user ID is appended when logged in, so
			// a guest URL ends in "uid=". The logout handler relies on that last "=" to cut the ID
			// off again.
			if ("福利".equals(column.getColumnName())) {
				m_url += "&uid=";
				if (ReaderApplication.isLogin) {
					Account acc = Account.checkAccountInfo();
					if (acc != null) {
						m_url += acc.getUserId();
					}
				}
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.service_web_view, container, false);
		// Must run before the column is read on the next lines; column has to be non-null here, or
		// getColumnName fails.
		getIntentData();
		// 福利页面外层边距留白
		if ("福利".equals(column.getColumnName())) {
			view.findViewById(R.id.margin_view).setVisibility(View.VISIBLE);
		}
		if (getArguments().getBoolean("showTopDivider")) {
			top_divider_view = view.findViewById(R.id.top_divider_view);
			top_divider_view.setVisibility(View.VISIBLE);
		}
		// Clears a static flag on HomeSideShowActivity while this page is shown.
		HomeSideShowActivity.isMainView = false;
		fr_webview_show = (FrameLayout) view.findViewById(R.id.webview_show_data);
		ll_wifi_disableLayout = (LinearLayout) view.findViewById(R.id.webview_wifi_disable);
		// The error layout doubles as a retry button: tapping it shows the web area again and
		// reloads the current page.
		ll_wifi_disableLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.i(TAG, "重新加载");
				fr_webview_show.setVisibility(View.VISIBLE);
				ll_wifi_disableLayout.setVisibility(View.GONE);
				webView.reload();
			}
		});

		fr_webview_show.setVisibility(View.VISIBLE);
		ll_wifi_disableLayout.setVisibility(View.GONE);

		nfprogress = (NfProgressBar) view.findViewById(R.id.nfprogress);
		fl_webview = (FrameLayout) view.findViewById(R.id.fl_webview);
		// The WebView is created in code and placed in fl_webview, not inflated from the layout.
		webView = new WebView(mContext);
		fl_webview.addView(webView);
		WebSettings webSettings = webView.getSettings();
		// 设置WebView属性，运行执行js脚本
		webSettings.setJavaScriptEnabled(true);
		// 设置支持播放扩展插件视频
		webSettings.setPluginState(WebSettings.PluginState.ON);
		// 设置缓存策略
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		// 设置支持缩放
		webSettings.setSupportZoom(true);
		// 设置启用数据库
		webSettings.setDatabaseEnabled(true);

		webSettings.setDomStorageEnabled(true);
		webSettings.setGeolocationEnabled(true);
		webSettings.setGeolocationDatabasePath(getActivity().getFilesDir().getPath());
    //设置自适应屏幕，两者合用
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
		// Page scripts reach the Dznative methods under the name "dznative".
		webView.addJavascriptInterface(new Dznative(mContext), "dznative");
		// 监听掉起页面的过程
		webView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Log.i(TAG, "shouldOverrideUrlLoading: "+"url:"+url);
				// Under the parent column "游戏", every link is handed to the system as an
				// ACTION_VIEW intent. Otherwise it loads in this WebView. Returning true in both
				// cases stops the WebView from also loading the link itself.
				if(theParentColumnName != null && theParentColumnName.equals("游戏")){
					Log.i(TAG, "shouldOverrideUrlLoading===url==="+ url);
					Intent intent = new Intent();
					intent.setAction("android.intent.action.VIEW");
					Uri content_url = Uri.parse(url);
					intent.setData(content_url);
					startActivity(intent);
				}else{
					view.loadUrl(url);
				}
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Hides the WebView and shows the progress bar while a page loads.
                mLoadHandler.sendEmptyMessage(HANDLER_LOADING_URL);
				Log.i(TAG, "onPageStarted===url==="+url);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				Log.d(TAG, "errorcode===" + errorCode+",description"+description);
				// Any load error swaps the web area for the retry layout.
				fr_webview_show.setVisibility(View.GONE);
				ll_wifi_disableLayout.setVisibility(View.VISIBLE);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
                // The page is revealed 500 ms after it finishes.
                mLoadHandler.sendEmptyMessageDelayed(HANDLER_FINISHED_URL,500);
				Log.i(TAG, "onPageFinished===url==="+ url);
				// The exit button is shown only when the WebView has history to go back through.
				// exit is assigned before the first loadUrl, so it is set by the time this runs.
				if(view.canGoBack()){
					exit.setVisibility(View.VISIBLE);
				}else {
					exit.setVisibility(View.GONE);
				}
			}

		});

		webView.setWebChromeClient(new WebChromeClient() {

			// Opens the image picker only when no pick is pending. While mUploadMessage holds a
			// callback, later requests are dropped. The result arrives in onActivityResult under
			// FILECHOOSER_RESULTCODE.
			public void openFileChooser(ValueCallback<Uri> uploadMsg,String acceptType) {
				Log.i(TAG, "openFileChooser ,mUploadMessage:"+mUploadMessage);
				isChoosPic = true;
				if (mUploadMessage == null) {
					mUploadMessage = uploadMsg;
					Intent getContentIntent = new Intent(Intent.ACTION_GET_CONTENT);
					getContentIntent.addCategory(Intent.CATEGORY_OPENABLE);
					getContentIntent.setType("image/*");
					startActivityForResult(Intent.createChooser(getContentIntent, "File Chooser"), FILECHOOSER_RESULTCODE);

				}
			}

			// These signatures both pass on to the two-argument version; the capture hint is
			// ignored.
			public void openFileChooser( ValueCallback<Uri> uploadMsg) {
				Log.e("pic","openFileChooser ");
				openFileChooser(uploadMsg, "");
			}

			public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
				Log.e("pic","openFileChooser ");
				openFileChooser(uploadMsg, acceptType);
			}

			// Android 5.0 and later ask here, for a list of files: the one picked goes back as a list of one.
			@Override
			public boolean onShowFileChooser(WebView view, final ValueCallback<Uri[]> filePathCallback, FileChooserParams params) {
				// Returning false while a pick is pending tells the WebView that no chooser was
				// shown for this request.
				if (mUploadMessage != null) {
					return false;
				}
				// Adapts the array callback to the single-Uri path: a picked Uri becomes an array
				// of one, and a cancel (null) stays null.
				openFileChooser(new ValueCallback<Uri>() {
					@Override
					public void onReceiveValue(Uri value) {
						filePathCallback.onReceiveValue(value == null ? null : new Uri[]{value});
					}
				}, "");
				return true;
			}

			public void onProgressChanged(WebView view,int progress) {
				super.onProgressChanged(view, progress);
			}

            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                Log.i(TAG,"onGeolocationPermissionsShowPrompt");
                // The page gets the location only when the reader allows it.
                NetworkUtils.askForLocation(mContext, origin, callback);
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }
        });

        // geoLocationOK is true only when both the GPS and network providers are enabled; the
        // result is only logged.
        LocationManager locManager = (LocationManager)getActivity().getSystemService(Context.LOCATION_SERVICE);
        boolean gpsProviderOK = locManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean networkProviderOK = locManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        boolean geoLocationOK = false;
        if (gpsProviderOK && networkProviderOK) {
            geoLocationOK = true;
        }
        Log.i(TAG, "gpsProviderOK = " + gpsProviderOK
                + "; networkProviderOK = " + networkProviderOK
                + "; geoLocationOK=" + geoLocationOK);

		// The exit button finishes the whole activity, whatever the web history holds.
		exit = (ImageButton) view.findViewById(R.id.exitBtn);
		exit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				activity.finish();
			}
		});
		goBack = (ImageButton) view.findViewById(R.id.backBtn);
		goBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
			    // The back button steps back one page in the web history, and finishes the
			    // activity when there is no history left.
			    if(!webView.canGoBack())
			    	activity.finish();
				else
					webView.goBack();
			}
		});
		// Loaded last, after all clients are attached, so the first page callbacks reach them.
		webView.loadUrl(m_url);
		return view;
	}
	/**
	 * 加载网络进度条
	 */
	private Handler mLoadHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case HANDLER_LOADING_URL:
					nfprogress.setVisibility(View.VISIBLE);
					webView.setVisibility(View.INVISIBLE);
					break;
				case HANDLER_FINISHED_URL:
					nfprogress.setVisibility(View.INVISIBLE);
					webView.setVisibility(View.VISIBLE);
					break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Each method is called from page script. Each one passes its work as a Runnable to
	 * NetworkUtils.runForOwnPage, along with the activity and webView, and does not act directly.
	 */
	private class Dznative {
		private Context context;
		public Dznative(Context context){
			this.context = context;
		}
		@JavascriptInterface
		public void openNewWindow(final String title,final String url){
			NetworkUtils.runForOwnPage(activity, webView, new Runnable() {
				@Override
				public void run() {
					Log.i(TAG, "openNewWindow: "+"title:"+title+",url:"+url);
					Intent intent = new Intent(mContext,ServiceWebViewActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("title",title);
					bundle.putString("url",url);
					intent.putExtras(bundle);
					activity.startActivity(intent);
				}
			});
		}
		@JavascriptInterface
		public void goForward(final String url){
			NetworkUtils.runForOwnPage(activity, webView, new Runnable() {
				@Override
				public void run() {
					// A blank url is ignored; anything else loads in this same WebView.
					if(!StringUtils.isBlank(url)){
						webView.loadUrl(url);
					}
				}
			});
		}
		@JavascriptInterface
		public void closeWindow(){
			NetworkUtils.runForOwnPage(activity, webView, new Runnable() {
				@Override
				public void run() {
					// Does not close anything: it goes back to the column's starting URL.
					webView.loadUrl(m_url);
				}
			});
		}
        @JavascriptInterface
        public void login(){
            NetworkUtils.runForOwnPage(activity, webView, new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(mContext, NewLoginActivity.class);
                    startActivity(intent);
                }
            });
        }
	//js调用，goback
        @JavascriptInterface
        public void goBack(final int index){
            NetworkUtils.runForOwnPage(activity, webView, new Runnable() {
                @Override
                public void run() {
                    int count = Math.abs(index);
                    for(int i = 0; i<count; i++){
                        if(webView.canGoBack()){
                            webView.goBack();
                        }
                    }
                }
            });
        }
	}

    @Override
    public void onResume() {
        super.onResume();
        if (webView !=null){
            // Coming back from the picker clears the flag.
            if (isChoosPic) {
                isChoosPic = false;
            }
            // When logged in, the page's refreshscore() function runs each time the fragment
            // resumes. On API 19 and later this uses evaluateJavascript and logs the returned
            // value; on older versions it uses a javascript: URL.
            if (ReaderApplication.isLogin) {
                if (Build.VERSION.SDK_INT >= 19) {
                    webView.evaluateJavascript("refreshscore()", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                            Log.i("refreshscore:  ",value);
                        }
                    });
                } else {
                    webView.loadUrl("javascript:refreshscore()");
                }
            }

    }
    }

	/**
	 * Inflates a layout with no parent, using the activity as its context.
	 */
	private View makeView(int layoutID) {
		return View.inflate(activity, layoutID, null);
	}

    /**
     * Returns null before onCreateView has run.
     */
    public WebView getWebView(){
        return webView;
    }

    /**
     * The pending picker callback: non-null means a pick is in progress and blocks new ones.
     */
    private ValueCallback<Uri> mUploadMessage;

	@Override
	public void onActivityResult(int requestCode, int resultCode,Intent intent) {
		Log.e(TAG,"onActivityResultonActivityResultonActivityResultonActivityResultonActivityResultonActivityResultonActivityResultonActivityResultonActivityResultonActivityResultonActivityResult");
		if (requestCode == FILECHOOSER_RESULTCODE) {
			if (null == mUploadMessage)
				return;
			// A cancelled pick, or one that returns no intent, passes null to the page.
			Uri result = intent == null || resultCode != Activity.RESULT_OK ? null: intent.getData();
			mUploadMessage.onReceiveValue(result);
			// Cleared after each delivery so that the next chooser request can open.
			mUploadMessage = null;
		}

	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void refreashLoginFupin(EventMessage.LoginMessage message) {
		Account account = message.account;
		if (account != null) {
			// Appends the new user ID to the end of the URL and reloads. For example, "...&uid="
			// becomes "...&uid=123".
			m_url = m_url + account.getUserId();
			webView.loadUrl(m_url);
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void refreashLogoutFupin(EventMessage.LogoutMessage message) {
		// Keeps everything up to and including the last "=", so "...&uid=123" becomes "...&uid="
		// before reloading.
		m_url = m_url.substring(0, m_url.lastIndexOf("=") + 1);
		webView.loadUrl(m_url);
	}

    //通知web-view刷新个人成绩
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshScore(EventMessage.RefreshScore event){
        // Same script call as in onResume, triggered here by a RefreshScore event; it runs only
        // when logged in.
        if (ReaderApplication.isLogin) {
            if (Build.VERSION.SDK_INT >= 19) {
                webView.evaluateJavascript("refreshscore()", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                        Log.i("refreshscore:  ",value);
                    }
                });
            } else {
                webView.loadUrl("javascript:refreshscore()");
            }
        }
    }

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops event delivery once the fragment is destroyed.
		EventBus.getDefault().unregister(this);
	}
}
