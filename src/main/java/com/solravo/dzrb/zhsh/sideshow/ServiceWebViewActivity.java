/*
 * Hosts a WebView that loads the "url" extra and shows the page's own title in the header.
 * WebViewClient callbacks post codes to mLoadHandler, which shows the progress bar when a page
 * starts loading and hides it when it finishes. Page scripts get a "dznative" object whose methods
 * navigate, open login, close the screen or open another instance of this activity, each passing
 * its work as a Runnable to NetworkUtils.runForOwnPage. The activity registers with EventBus in
 * onCreate and unregisters in onDestroy; between those, a login event reloads the page with the
 * user id appended.
 */
package com.solravo.dzrb.zhsh.sideshow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solravo.dzrb.zhsh.BaseActivity;
import com.solravo.dzrb.zhsh.R;
import com.solravo.dzrb.zhsh.ReaderApplication;
import com.solravo.dzrb.zhsh.activity.NewLoginActivity;
import com.solravo.dzrb.zhsh.bean.Account;
import com.solravo.dzrb.zhsh.bean.EventMessage;
import com.solravo.dzrb.zhsh.util.NetworkUtils;
import com.solravo.dzrb.zhsh.view.NfProgressBar;
import com.founder.mobile.common.StringUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ServiceWebViewActivity extends BaseActivity {

	private String TAG = "ServiceWebViewFragment";
	
	public static ImageView logoImageView = null;
	public static TextView titleText = null;
	public static View titleProgressView = null;
	public static ImageView titleRefreshBtn = null;
	
	private NfProgressBar loading;
	private int theParentColumnId = 0;
	private String theParentColumnName = "";
	/**
	 * Overwritten by the "url" extra when extras exist; Bundle.getString gives null if that key is
	 * absent.
	 */
	String m_url ="";
	private WebView webView;
	private RelativeLayout exit;
	private RelativeLayout goBack;
	private ImageView back;
	private int siteID = 0;
	private Context mContext;
	private Activity activity;
	private String thisColumnName;

    TextView webTitleView;

	/**
	 * Message codes for mLoadHandler: 0 shows the progress bar and 1 hides it.
	 */
	private static final int HANDLER_LOADING_URL = 0; //加载url
	private static final int HANDLER_FINISHED_URL = 1;//加载完成

	/**
	 * INVISIBLE hides the bar but keeps its space in the layout; codes other than the two
	 * constants change nothing.
	 */
	private Handler mLoadHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case HANDLER_LOADING_URL:
					loading.setVisibility(View.VISIBLE);
					break;
				case HANDLER_FINISHED_URL:
					loading.setVisibility(View.INVISIBLE);
					break;
			}
			super.handleMessage(msg);
		}
	};


	public static LinearLayout titleBarView = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered before the page loads so a LoginMessage can reach refreashLoginFupin;
		// onDestroy unregisters it.
		EventBus.getDefault().register(this);
		setContentView(R.layout.service_web_view_activity);

		mContext = this;
		activity = this;
		readApp = (ReaderApplication) getApplication();
		readApp.addActivity(this);
		// Must run before the loadUrl at the end of onCreate, which reads m_url set here.
		InitParam();

        webTitleView = (TextView) findViewById(R.id.side_outweb_title);
		loading = (NfProgressBar) findViewById(R.id.outwebview_bar_progress_view);
		// Visible from the start until the first onPageFinished posts HANDLER_FINISHED_URL.
		loading.setVisibility(View.VISIBLE);
		webView = (WebView) findViewById(R.id.outwebview);
		final LinearLayout layout = (LinearLayout)findViewById(R.id.toolBar_ll);

		exit = (RelativeLayout) findViewById(R.id.close);
		exit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});


		goBack = (RelativeLayout) findViewById(R.id.rl_side_outweb_back);
		goBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//如果WEB不能回退则关闭页面
				if (!webView.canGoBack()) {
					finish();
				} else {
					webView.goBack();
				}
			}
		});

		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setPluginState(WebSettings.PluginState.ON);
		webSettings.setSupportZoom(true);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setDatabaseEnabled(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setGeolocationEnabled(true); // 设置允许访问地理位置
		// Geolocation permissions are stored under the app's private files directory.
		webSettings.setGeolocationDatabasePath(getFilesDir().getPath()); // 设置持久化存储的地址

		webView.getSettings().setUseWideViewPort(true);
		// Page JavaScript reaches the Dznative methods as window.dznative; on API 17 and later
		// only methods marked @JavascriptInterface are exposed.
		webView.addJavascriptInterface(new Dznative(mContext), "dznative");

		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {

				// Every link is loaded inside this same WebView instead of going to another app;
				// returning true cancels the original load, which loadUrl replaces.
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				mLoadHandler.sendEmptyMessage(HANDLER_LOADING_URL);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				// Errors are only logged; the bar is still hidden by onPageFinished.
				Log.d("z", "errorcode===>" + errorCode);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				mLoadHandler.sendEmptyMessage(HANDLER_FINISHED_URL);
			}

		});

		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int progress) {
				super.onProgressChanged(view, progress);
			}

			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
                // The header shows the page's own title, while the "title" extra is only stored in
                // thisColumnName.
                webTitleView.setText(title);
			}

			 @Override
			public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
				 Log.i(TAG,"onGeolocationPermissionsShowPrompt");
				// The page gets the location only when the reader allows it.
				NetworkUtils.askForLocation(mContext, origin, callback);
				 super.onGeolocationPermissionsShowPrompt(origin, callback);
			 }
		});

		//检查定位服务状态 LocationManager
		LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

		// geoLocationOK needs both GPS and network providers enabled, for example GPS on but
		// network off gives false; the result is only logged and does not stop the page from
		// loading.
		boolean gpsProviderOK = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
		boolean networkProviderOK = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
		boolean geoLocationOK = gpsProviderOK && networkProviderOK;
		Log.i(TAG, "gpsProviderOK = " + gpsProviderOK + "; networkProviderOK = " + networkProviderOK
				+ "; geoLocationOK=" + geoLocationOK);

		webView.loadUrl(m_url);

	}

	// 获取Intent传递的参数
	void InitParam() {
		Intent intent = getIntent();
		Bundle bdl = intent.getExtras();
		if (bdl != null) {
			m_url = bdl.getString("url");
			thisColumnName = bdl.getString("title");

		}
	}
	
	/**
	 * The WebView calls these bridge methods on a thread of its own rather than the main thread.
	 */
	private class Dznative {
        private Context context;

        public Dznative(Context context) {
            this.context = context;
        }

        /**
         * 加载指定页面
         * 
         * @param url
         *            页面地址
         */

        @JavascriptInterface
        public void goForward(final String url) {
            NetworkUtils.runForOwnPage(ServiceWebViewActivity.this, webView, new Runnable() {
                @Override
                public void run() {
                    // A blank or null url is ignored, so the current page stays.
                    if (!StringUtils.isBlank(url)) {
                        webView.loadUrl(url);
                    }
                }
            });
        }

        /**
         * 返回上xx页
         * 
         * @param index
         *            上xx页
         */

        @JavascriptInterface
        public void goBack(final int index) {
            NetworkUtils.runForOwnPage(ServiceWebViewActivity.this, webView, new Runnable() {
                @Override
                public void run() {
                    // The sign is dropped, so goBack(-2) and goBack(2) both try two steps back;
                    // each step checks canGoBack first, so a short history ends the steps early
                    // without error.
                    int pageCount = Math.abs(index);
                    for (int i = 0; i < pageCount; i++) {
                        if (webView.canGoBack()) {
                            webView.goBack();
                        }
                    }
                }
            });
        }

        @JavascriptInterface
        public void login() {
            NetworkUtils.runForOwnPage(ServiceWebViewActivity.this, webView, new Runnable() {
                @Override
                public void run() {
                    // Once login completes, a posted LoginMessage is handled by
                    // refreashLoginFupin, which reloads this page with the user id.
                    Intent intent = new Intent(mContext, NewLoginActivity.class);
                    startActivity(intent);
                }
            });
        }

        @JavascriptInterface
        public void closeWindow() {
            NetworkUtils.runForOwnPage(ServiceWebViewActivity.this, webView, new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            });
        }

        @JavascriptInterface
        public void openNewWindow(final String title, final String url) {
            NetworkUtils.runForOwnPage(ServiceWebViewActivity.this, webView, new Runnable() {
                @Override
                public void run() {
                    Log.i(TAG, "openNewWindow: title:" + title + ",url:" + url);

                    // Opens a separate instance of this activity, which reads these extras in its
                    // own InitParam.
                    Intent intent = new Intent(mContext,
                            ServiceWebViewActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("title", title);
                    bundle.putString("url", url);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
        }

	}

	/*
	 * 初始化底部按钮事件
	 */
	private void initWebBar() {
		findViewById(R.id.imageButton_web_back).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (webView != null) {
							webView.goBack();
						}

					}
				});
		findViewById(R.id.imageButton_web_refresh).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (webView != null) {
							webView.reload();
						}
					}
				});
		findViewById(R.id.imageButton_web_forward).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (webView != null) {
							webView.goForward();
						}
					}
				});
	}


	@Override
	protected void onResume() {
		super.onResume();
		// Resumes and pauses the WebView together with the activity.
		webView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		webView.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The WebView is destroyed before the EventBus registration is removed.
		webView.destroy();
		EventBus.getDefault().unregister(this);
		System.gc();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void refreashLoginFupin (EventMessage.LoginMessage event) {
		Account acount = event.account;
		if (acount != null) {
			// Each login event appends another uid parameter to the current m_url, for example
			// "page?a=1" becomes "page?a=1&uid=42", and the page reloads.
			m_url = m_url+"&uid="+acount.getUserId();
			webView.loadUrl(m_url);
		}
	}
}
