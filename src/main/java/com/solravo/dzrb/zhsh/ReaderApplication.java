/*
 * Keeps the process-wide state that the screens share and offers helpers that open the article
 * screens. onCreate stores the instance and the application context in statics, records the screen
 * size, creates the location, event and task helpers and sets up Universal Image Loader, so
 * anything that reads them needs onCreate to have run. Activities register through addActivity,
 * and finishAll closes them all. The start methods pack their arguments into extras and open the
 * matching screen, and they add FLAG_ACTIVITY_NEW_TASK when the caller is not an Activity.
 */
package com.solravo.dzrb.zhsh;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.graphics.Typeface;
import android.location.Location;
import android.location.LocationManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.solravo.dzrb.zhsh.activity.ImageViewActivity;
import com.solravo.dzrb.zhsh.activity.InnerWebView;
import com.solravo.dzrb.zhsh.activity.NewsContentViewActivity;
import com.solravo.dzrb.zhsh.bean.Column;
import com.solravo.dzrb.zhsh.firstissue.XHSpecialActivity;
import com.solravo.dzrb.zhsh.util.EventSubmitUtil;
import com.solravo.dzrb.zhsh.util.TaskSubmitUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

/**
 * The application: it holds the server configuration that ReaderHelper.setAppNfConfig fills from
 * the config download, the columns, the login state and the open activities.
 */
public class ReaderApplication extends Application {

	/**
	 * Set in onCreate, so getInstace returns null before the application has been created.
	 */
	private static ReaderApplication instance;
	public static Context applicationContext;

	public static int siteid;
	public static String appID = "";
	public static String CustomerId = "";
	public static boolean isLogin = false;
	public static boolean isThirdParyLogin = false;
	public static boolean isManualFlush = false;
	public static String savedLocName = "";
	public static long columnVersion = 0;
	public static int OfflineDownProgress = -1;
	public static String BBSShareUrl = "";
	public static String liveShareUrl = "";
	public static String qaShareUrl = "";
	public static String specialShareUrl = "";
	public static String activityShare = "";
	public static String uploadForArticleServer = "";

	// servers and addresses, filled from the config
	public String pubServer = "";
	public String columnServer = "";
	public String commentServer = "";
	public String disclosureServer = "";
	public String voteServer = "";
	public String uploadServer = "";
	public String fileServer = "";
	public String configServer = "";
	public String eventSubmitServer = "";
	public String weatherServer = "";
	public String originalstyleServer = "";
	public String newOriginalstyleServer = "";
	public String registServer = "";
	public String androidPushServer = "";
	public String activityServer = "";
	public String siteName = "";
	public String contentTemplate = "";
	public String WebColumnRelation = "";
	public String weatherTemplate = "";
	public String adConfigServer = "";
	public String weatherForeast = "";
	public String disclosureBackImage = "";
	public String disclosurePhone = "";
	public String shareAppAddressesUrl = "";
	public String ssoUrl = "";
	public String phoneNo = "";
	public String memberCenterServer = "";
	public String memberIntegralServer = "";
	public String activityUrl = "";
	public String mallUrl = "";
	public String entertainmentUrl = "";
	public String lotteryUrl = "";
	public String shareJumpUrl = "";
	public String updateColumnVersionServer = "";
	public int paperPeriods;
	public ArrayList<HashMap<String, String>> webSiteLinks = new ArrayList<HashMap<String, String>>();

	// device and display
	public String deviceId = "";
	public String screenResolution = "";
	public int screenWidth;
	public int screenHeight;
	public Float mainViewRatio = 1.0f;
	public boolean isNight = false;
	public boolean isColumnThree = false;

	// columns and reading state
	public ArrayList<Column> columns = new ArrayList<Column>();
	public ArrayList<Column> homeColumns = new ArrayList<Column>();
	public ArrayList<Column> subscribeColumn = new ArrayList<Column>();
	public Column messageTreeColumn;
	public boolean isSubscribe = false;
	public boolean isCollectProcess = false;
	public boolean isAdContiune = false;
	public int currentCounter = 0;
	public int thisAttID = 0;
	public String thisAttName = "";
	public int thisColumnID = 0;
	public String thisColumnName = "";
	public HashMap<String, Object> attColumnFilesCacheMap = new HashMap<String, Object>();
	public HashSet<Integer> fupinPriseList = new HashSet<Integer>();
	public HashSet<Integer> huodongPriseList = new HashSet<Integer>();
	public String[] shareTargetNameArr;
	public String[] shareTargetTitleArr;
	public LocationUtil locationUtil;
	public EventSubmitUtil eventSubmitUtil;
	public TaskSubmitUtil taskSubmitUtil;

	/**
	 * Holds strong references to the registered activities. addActivity drops the finished or
	 * destroyed ones, and finishAll empties the list.
	 */
	private final ArrayList<Activity> activities = new ArrayList<Activity>();
	/**
	 * Net count of appActivityResume calls over appActivityStop calls. It never goes below zero
	 * because appActivityStop checks it first.
	 */
	private int startedActivities = 0;
	/**
	 * Filled on the first getTypeface call and reused after that.
	 */
	private Typeface typeface;

	public static ReaderApplication getInstace() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Assigned before the helpers are built, so code that calls getInstace while they are
		// created already finds this instance.
		instance = this;
		applicationContext = getApplicationContext();
		DisplayMetrics dm = getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		// Width first, then height; a 1080 by 1920 display gives "1080*1920".
		screenResolution = screenWidth + "*" + screenHeight;
		locationUtil = new LocationUtil(this);
		eventSubmitUtil = new EventSubmitUtil(this);
		taskSubmitUtil = new TaskSubmitUtil();
		// Universal Image Loader must be initialised before any screen asks it for images; this
		// uses the library's default configuration.
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}

	public void addActivity(Activity activity) {
		// The loop runs backwards so that removing index i does not shift an unchecked element
		// into i and skip it. With [A(finished), B], i=1 keeps B, then i=0 removes A.
		for (int i = activities.size() - 1; i >= 0; i--) {
			Activity old = activities.get(i);
			if (old.isFinishing() || old.isDestroyed()) {
				activities.remove(i);
			}
		}
		// An activity that registers twice keeps a single entry.
		if (!activities.contains(activity)) {
			activities.add(activity);
		}
	}

	/** Finishes every activity that was added, as on leaving the app. */
	public void finishAll() {
		// Activities that are already finishing are not finished again. The list is cleared
		// afterwards so it keeps no references to closed screens.
		for (Activity activity : activities) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		activities.clear();
	}

	/** Counts the app's started activities, so that the app knows whether it is in front. */
	public void appActivityResume() {
		startedActivities++;
	}

	public void appActivityStop() {
		if (startedActivities > 0) {
			startedActivities--;
		}
	}

	/** Night mode darkens the screen with the given mask view. */
	public void nightModeOn(final Activity activity, final View maskView) {
		// The flag is set even when there is no mask view, so screens opened later can read the
		// current mode.
		isNight = true;
		if (maskView != null) {
			maskView.setBackgroundColor(0x99000000);
			maskView.setVisibility(View.VISIBLE);
			// The base activities only create the mask, some before their content is set: it is
			// laid over the content once the current callback is done.
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					// addContentView fails for a view that already has a parent, so the mask is
					// attached only once. A finishing activity is skipped because it no longer
					// needs the overlay.
					if (maskView.getParent() == null && !activity.isFinishing()) {
						// -1 is MATCH_PARENT in both directions, so the mask covers the whole
						// content area.
						activity.addContentView(maskView, new ViewGroup.LayoutParams(-1, -1));
					}
				}
			});
		}
	}

	public void nightModeOff(Activity activity, View maskView) {
		// The mask stays attached and is only hidden. A later nightModeOn shows it again, and its
		// parent check keeps it from being added a second time.
		isNight = false;
		if (maskView != null) {
			maskView.setVisibility(View.GONE);
		}
	}

	/** Opens an ad article (a web page) in the app's web view. */
	public void startAdContent(Activity activity, String relId, int id, String url, String title) {
		// The page URL is also passed as the share URL.
		Intent intent = new Intent(activity, InnerWebView.class);
		intent.putExtra("URL", url);
		intent.putExtra("title", title);
		intent.putExtra("fileId", id);
		intent.putExtra("shareUrl", url);
		activity.startActivity(intent);
	}

	/** Opens a picture-set article. */
	public void startImageContent(Context context, String contentUrl, int id, String title, int parentColumnId) {
		Bundle bundle = new Bundle();
		bundle.putString("theContentUrl", contentUrl);
		// The id goes in as a String here, while startNewsContent puts it as an int under
		// theNewsID.
		bundle.putString("fileId", String.valueOf(id));
		bundle.putString("title", title);
		bundle.putInt("theParentColumnId", parentColumnId);
		bundle.putBoolean("isCollect", false);
		// Starting an activity from a non-Activity context, such as the application, needs
		// FLAG_ACTIVITY_NEW_TASK. A flag of 0 leaves an Activity caller's task unchanged.
		context.startActivity(new Intent(context, ImageViewActivity.class).putExtras(bundle)
				.addFlags(context instanceof Activity ? 0 : Intent.FLAG_ACTIVITY_NEW_TASK));
	}

	/** Opens a special topic; its url names the topic's node. */
	public void startSpecial(Context context, String url, String id) {
		Bundle bundle = new Bundle();
		// The url argument is stored as the topic's node id, not opened as a page.
		bundle.putString("specialnodeid", url);
		bundle.putString("fileId", id);
		context.startActivity(new Intent(context, XHSpecialActivity.class).putExtras(bundle)
				.addFlags(context instanceof Activity ? 0 : Intent.FLAG_ACTIVITY_NEW_TASK));
	}

	/** Opens an article, as a related article when isRelated is set. */
	public void startNewsContent(Context context, String contentUrl, int id, String columnId, String title,
			int parentColumnId, boolean isRelated) {
		Bundle bundle = new Bundle();
		bundle.putString("contentUrl", contentUrl);
		// The same URL goes under two keys, contentUrl and theContentUrl.
		bundle.putString("theContentUrl", contentUrl);
		bundle.putInt("theNewsID", id);
		bundle.putString("columnId", columnId);
		bundle.putString("title", title);
		bundle.putInt("thisParentColumnId", parentColumnId);
		bundle.putBoolean("isRelatedArticle", isRelated);
		context.startActivity(new Intent(context, NewsContentViewActivity.class).putExtras(bundle)
				.addFlags(context instanceof Activity ? 0 : Intent.FLAG_ACTIVITY_NEW_TASK));
	}

	/** The app's title font, shipped in the assets; the default font if it can't be read. */
	public Typeface getTypeface() {
		// The asset is read only on the first call. If that fails, DEFAULT is cached instead, so
		// the read is not tried again.
		if (typeface == null) {
			try {
				typeface = Typeface.createFromAsset(getAssets(), "fonts/FZLTXHK-GBK_YS.ttf");
			} catch (RuntimeException e) {
				typeface = Typeface.DEFAULT;
			}
		}
		return typeface;
	}

	/** The device's last known position, from Android's location service; 0 and "" when unknown. */
	public static class LocationUtil {
		private final Context context;

		public LocationUtil(Context context) {
			this.context = context;
		}

		@SuppressLint("MissingPermission")
		private Location last() {
			try {
				LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
				// getProviders(true) lists only the enabled providers. The first one with a stored
				// fix wins, and that fix is not necessarily the newest.
				for (String provider : lm.getProviders(true)) {
					Location l = lm.getLastKnownLocation(provider);
					if (l != null) {
						return l;
					}
				}
			} catch (RuntimeException e) {
				// no permission or no service: position unknown
			}
			// Reached when no provider has a fix or the lookup threw an exception.
			return null;
		}

		public double getLongitude() {
			Location l = last();
			// An unknown position gives 0.0, which looks the same as a real zero coordinate.
			return l == null ? 0.0 : l.getLongitude();
		}

		public double getLatitude() {
			Location l = last();
			return l == null ? 0.0 : l.getLatitude();
		}

		public String getLocationStr() {
			Location l = last();
			// Latitude comes before longitude, e.g. "31.2,121.5". An unknown position gives an
			// empty string.
			return l == null ? "" : l.getLatitude() + "," + l.getLongitude();
		}
	}
}
