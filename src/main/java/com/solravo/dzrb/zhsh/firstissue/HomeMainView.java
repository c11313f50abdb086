/*
 * Builds the app's home screen. It inflates the home_mainview layout, wires the bottom tab bar,
 * the left drawer entries, the title-bar buttons and a popup for customising columns, and swaps
 * the content fragment in home_side_container to match the style of the selected column. The
 * constructor runs initNewView, which finds the views, installs the listeners and shows the first
 * column; the path is performClickForScrollModel, then showHomeView, which hides every cached
 * fragment and shows or lazily adds the one for that style in a single transaction. Many views are
 * kept in static fields so that static helpers such as setTitleStyle, setHomeTitle,
 * refreshMainLoginSucess and refreshScore can update the screen from elsewhere. These helpers act
 * on the most recently built instance, and only some of them check for null before construction.
 * The popup reads and writes the chosen and unchosen column lists per parent column ID, and an
 * EventBus subscription reloads the user's points.
 */
package com.solravo.dzrb.zhsh.firstissue;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.solravo.dzrb.zhsh.R;
import com.solravo.dzrb.zhsh.ReaderApplication;
import com.solravo.dzrb.zhsh.activity.InnerWebView;
import com.solravo.dzrb.zhsh.activity.MyMemberCenterActivity;
import com.solravo.dzrb.zhsh.activity.NewLoginActivity;
import com.solravo.dzrb.zhsh.activity.PersonalInfoActivity;
import com.solravo.dzrb.zhsh.activity.SearchNewsActivity;
import com.solravo.dzrb.zhsh.activity.SettingActivityV1;
import com.solravo.dzrb.zhsh.adapter.CustomAboveColumnAdapter;
import com.solravo.dzrb.zhsh.adapter.CustomUnderColumnAdapter;
import com.solravo.dzrb.zhsh.adapter.DataAdapterFactory;
import com.solravo.dzrb.zhsh.bean.Account;
import com.solravo.dzrb.zhsh.bean.Column;
import com.solravo.dzrb.zhsh.bean.EventMessage;
import com.solravo.dzrb.zhsh.common.DateUtils;
import com.solravo.dzrb.zhsh.common.FileUtils;
import com.solravo.dzrb.zhsh.common.ReaderHelper;
import com.solravo.dzrb.zhsh.digital.epaper.ui.EpapaerActivity;
import com.solravo.dzrb.zhsh.digital.epaper.ui.EpaperFragment;
import com.solravo.dzrb.zhsh.digital.model.ACache;
import com.solravo.dzrb.zhsh.fragment.MeFragment;
import com.solravo.dzrb.zhsh.fragment.SideSeeFragment;
import com.solravo.dzrb.zhsh.sideshow.NewsViewPageMoreFragment;
import com.solravo.dzrb.zhsh.sideshow.PoliticalSituationFragment;
import com.solravo.dzrb.zhsh.sideshow.ServiceWebViewFragment;
import com.solravo.dzrb.zhsh.sideshow.SideCustomerizeNewsFragment;
import com.solravo.dzrb.zhsh.sideshow.SideFuliOutWebViewFragment;
import com.solravo.dzrb.zhsh.sideshow.SideLocalServiceFragment;
import com.solravo.dzrb.zhsh.sideshow.SideMemberFragment;
import com.solravo.dzrb.zhsh.sideshow.SideMshdFragment2;
import com.solravo.dzrb.zhsh.sideshow.SideNewDiscloseFragment;
import com.solravo.dzrb.zhsh.sideshow.SideXHNewsLocCurrentColumnFragment;
import com.solravo.dzrb.zhsh.sideshow.SideNewsMorePageFragment;
import com.solravo.dzrb.zhsh.sideshow.SideOutWebViewActivity;
import com.solravo.dzrb.zhsh.sideshow.SideXHLocalServiceFragment;
import com.solravo.dzrb.zhsh.store.SideStoreFragment;
import com.solravo.dzrb.zhsh.util.GsonUtils;
import com.solravo.dzrb.zhsh.util.YxyUtils;
import com.solravo.dzrb.zhsh.view.CustomGridView;
import com.solravo.dzrb.zhsh.view.DragGridView;
import com.solravo.dzrb.zhsh.view.NewUIRoundImageView;
import com.solravo.dzrb.zhsh.view.TabBarView;
import com.solravo.dzrb.zhsh.weather.DataService;
import com.solravo.dzrb.zhsh.zxing.MipcaActivityCapture;
import com.founder.mobile.common.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * A ViewGroup whose visible content is mainView, which is returned by getView, rather than any
 * children of its own.
 */
public class HomeMainView extends ViewGroup implements View.OnClickListener {
    /**
     * Chooses which title-bar parts setTitleStyle shows: the title image, the title background,
     * the member TabLayout, the column strip and the column split line.
     */
    public enum TitleStyle {
        News,//新闻栏目
        Member,//会员中心总
        Service,//服务
        Other;//正常


    }

    private String TAG = HomeMainView.class.getSimpleName();
    /**
     * Static so that the static helpers can reach them. They are set in initNewView.
     * integral_rule_btn is made visible only by the member tab.
     */
    public static View title_bar_view, title_all, title_bar_selfbg, home_toptitle_image, title_bar_bg, home_mainview_split, integral_rule_btn;
    /**
     * Visible only under TitleStyle.News; every other style hides it.
     */
    private static View column_split;
    /**
     * The drawer entry that opens the member centre with mctype 11 when the user is logged in.
     */
    public View myFupin;

    /**
     * A single listener shared by all five bottom tabs; it switches on the id of the clicked view.
     */
    private View.OnClickListener menuClickListener;

    /**
     * The constructor makes this button open the drawer; initView later replaces that listener
     * with one that toggles the side panel.
     */
    private static RelativeLayout show_left_bn;

    /**
     * Right title button: it returns to the main view from a side panel, or otherwise opens the
     * column-customising popup.
     */
    private static RelativeLayout show_right_bn;
    /**
     * The column tab strip. It is hidden while the popup is open and shown again when the popup is
     * dismissed, and it is visible only for default-style columns.
     */
    public static TabBarView mTabBarView;

    public static LinearLayout toolbar_bottom, titleBarView = null;
    /**
     * Visible on the news, political and digital tabs and invisible on the service and member
     * tabs. A press opens the login screen when logged out, otherwise EpapaerActivity.
     */
    private static RelativeLayout home_slideright;
    public static ImageView logoImageView = null, helpImage;

    /**
     * Filled from the icon path derived from the cached weather, and only when that path is
     * non-empty.
     */
    private ImageView weatherIcon;
    // top title 中部加载view
    public static View titleProgressView = null;

    // top title 刷新view
    public static ImageView titleRefreshBtn = null;

    // top title 文字显示
    public static TextView titleView;

    // 天气条webView
    public static WebView weatherWebView = null;

    /**
     * Label of the fifth bottom tab. setBottomIcon highlights it for index 4, the member tab.
     */
    public static TextView text_bottom_disclose;

    /**
     * The text colours of the bottom labels are set by setBottomIcon, with one focus colour per
     * index.
     */
    private TextView weatherCity, weatherText, text_bottom_news, text_bottom_service, text_bottom_web,
            text_bottom_digital, title_bar, topTitle;

    // 会员中心tab
    public static TabLayout mMemberTabLayout = null;

    public static Button btnBackColumn, weatherinfo = null;

    // 天气条Html
    public static String strWeatherHtml = "file:///data/data/com.solravo.dzrb.zhsh/files/FounderReader/localWeatherTemplate/weatherFiles/phone_small.html";

    /**
     * The fragment container. It is set by initView, so setViewFouse needs initView to have run
     * first.
     */
    public static LinearLayout l;
    /**
     * photo is set by initView and updated by refreshMainPhoto; login_head_left is the
     * drawer-header avatar updated by refreshMainLoginSucess.
     */
    private static NewUIRoundImageView photo, login_head_left;
    /**
     * Nickname and points under the drawer avatar. They are static so that refreshMainLoginSucess
     * and refreshScore can update them.
     */
    private static TextView title_nickname_left, title_left_jifen;
    /**
     * Drawer entries; each one is routed to onClick of this class.
     */
    private LinearLayout messageTree, leftComment, myComment, myCollect, myFocus, myMsg, mySearch, mySetting, myQuiz,
            myActivity, leftScan;
    private LinearLayout bottomNews, bottomWeb, bottomDigital, bottomService, bottomMember;

    /**
     * Markers on drawer entries. hiddenDocView hides each one after its entry is opened and
     * records the time of the click in mCache.
     */
    private View messageTreeDocView, quizDocView, charityDocView, activityDocView;
    private ImageView img_bottom_news, img_bottom_service, img_bottom_web, img_bottom_disclose, img_bottom_digital;
    /**
     * Gets the button2 animation when the right button is pressed and the button animation when
     * the popup is dismissed.
     */
    private ImageView right_Image;
    /**
     * sp holds the user_info preferences, which showUserPhoto reads for the saved userPhoto URL.
     */
    private SharedPreferences sharedPreferences = null, sp;
    /**
     * Link URL of the last column with style 206 that passed through performClickForScrollModel.
     */
    public static String webUrl = "";
    /**
     * Content fragments cached per style. Each is created on its first show and afterwards only
     * shown or hidden.
     */
    private Fragment cityFragment;
    private EpaperFragment epaperFragment;
    private NewsViewPageMoreFragment viewPageMoreFragment;
    private SideCustomerizeNewsFragment cstFragment;
    private MeFragment mMeFragment;
    private SideSeeFragment mSeeFragment;
    /**
     * Cached weather under the keys city, temperature, weather, isDay and icon; a blank city means
     * no cached weather.
     */
    private SharedPreferences weatherSp;
    private Account mAccount;
    /**
     * Assigned after initNewView returns. The listeners that reach hiddenDocView run only on user
     * action, which comes after this assignment.
     */
    private ACache mCache;


    public String[] pagetitles;
    /**
     * The constructor's context cast to Activity, so that constructor needs an Activity context.
     */
    private Activity activity;
    private ImageView dismiss_column_popupwindow;
    private int currentItem;

    private Bundle bundle;
    /**
     * Passed to SideXHLocalServiceFragment only when that fragment is first created.
     * setActivitytype must come before the first column with style 103 is shown.
     */
    private String activitytype;
    /**
     * Set by a drag or an add in the popup; on dismiss it makes newsMoreFragment reset its pager,
     * then it is cleared. It is static, so one value is shared by every instance.
     */
    public static boolean isEnterCustom = false;
    /**
     * The adapters are rebuilt and reattached each time the popup opens.
     */
    private CustomAboveColumnAdapter aboveAdapter;
    public CustomUnderColumnAdapter underColumnAdapter;
    private DragGridView custom_gridview_above;
    private CustomGridView custom_gridview_under;
    /**
     * Static, so one popup exists at a time; setViewPop returns it, and it is null until the popup
     * is first opened.
     */
    private static PopupWindow popup;

    /**
     * Fragment for default-style columns. The popup reads its current page, so it must have been
     * created by showing a default-style column before the right button opens the popup.
     */
    private SideNewsMorePageFragment newsMoreFragment;
    private SideLocalServiceFragment localService;
    private ServiceWebViewFragment outWebView;
    private SideXHLocalServiceFragment xhLocalService;
    private SideMemberFragment memberFragment;
    private PoliticalSituationFragment politSFragment;
    private SideStoreFragment store;
    private SideMshdFragment2 mshdFragment;
    private SideNewDiscloseFragment newDiscloseFragment;

    /**
     * The scrim is transparent; opening the drawer resets the top-left icon and its dot through
     * hiddenDocView.
     */
    public static DrawerLayout mDrawerLayout;
    public static View tabbar_layout;

    /**
     * Side-show container, passed as a Parcelable to most of the content fragments; its state
     * decides what the right and left buttons do.
     */
    private HomeSideShowView myMoveView;
    public static View blackView;
    /**
     * 栏目管理弹窗是否已打开
     */
    private boolean isOpen = false;
    boolean isMove = false;

    /**
     * Column ID of the last column shown by showHomeView, and -1 before any. It is mirrored to
     * HomeLeftView.thisAttID and passed to the disclose screen.
     */
    private int thisAttID = -1;
    /**
     * Selected bottom tab: 0 news, 1 digital, 2 service, 3 political, 4 member. The store fragment
     * also uses it to index readApp.columns.
     */
    public int currentIndex = 0;
    PointF downP = new PointF();
    PointF curP = new PointF();
    private HashMap<String, String> noticeDataMap;
    private String imageUrl = "";
    private int currentCounter;
    private ArrayList<HashMap<String, String>> itemsListr_serverbased;

    /**
     * fm is the manager that showHomeView uses and setFragmentManager replaces; fmtemp keeps the
     * constructor's manager.
     */
    private FragmentManager fm, fmtemp;
    private DataService dataService;

    private ArrayList<HashMap<String, String>> dataList2 = new ArrayList<HashMap<String, String>>();
    private ArrayList<HashMap<String, String>> dataList;
    private ReaderApplication readApp = null;
    Location location = null;
    private String columnId, cityName;
    private AsyncTask<Void, Void, Void> weatherTask;
    /**
     * 栏目管理
     */
    private int theParentColumnId = 0;
    private String theParentColumnName = "";
    private int oldPosition = 0;
    /**
     * Columns shown in the popup's upper grid. getIntentData replaces the list from storage each
     * time the popup opens.
     */
    private ArrayList<Column> custom_above_columns = new ArrayList<Column>();
    /**
     * Columns offered in the popup's lower grid; clicking one moves it to custom_above_columns.
     */
    public ArrayList<Column> custom_under_columns = new ArrayList<Column>();

    @Override
    protected void onLayout(boolean arg0, int arg1, int arg2, int arg3, int arg4) {
        mainView = LayoutInflater.from(context).inflate(R.layout.sidemain, null);
    }

    /**
     * content主界面
     */
    private View mainView, inflate;

    /**
     * Static, so it holds the context of the last constructed instance; Glide, toasts and the city
     * switcher use it.
     */
    private static Context context;
    private String activityName = "ImageGridActivity";

    /**
     * Sets up no views, so mainView stays null and every method that reads it needs the full
     * constructor.
     */
    public HomeMainView(Context context) {
        super(context);
        // Clears the column ID shared with the left view, so no column counts as selected yet.
        HomeLeftView.thisAttID = -1;
    }

    /**
     * Never intercepts, so every touch reaches the child views.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        return false;
    }

    /**
     * Turns focus, enabled and clickable on or off for the container and the main view together.
     * It needs l, which initView sets.
     */
    public void setViewFouse(Boolean focusable2) {
        l.setFocusable(focusable2);
        l.setEnabled(focusable2);
        l.setClickable(focusable2);
        mainView.setEnabled(focusable2);
        mainView.setClickable(focusable2);
    }

    /**
     * Order matters. The fields are stored first, then both layouts are inflated, and only then
     * does initNewView run, because it finds views in mainView and inflate. readApp.columns must
     * have at least one entry for the lookups here, and the political tab later reads index 3.
     */
    public HomeMainView(Context context, HomeSideShowView myMoveView, ArrayList<HashMap<String, String>> items,
                        ReaderApplication readApp, FragmentManager fm, int currentCounter, String columnId) {
        super(context);
        HomeMainView.context = context;
        this.activity = (Activity) context;
        this.myMoveView = myMoveView;
        this.itemsList = items;
        this.readApp = readApp;
        this.fm = fm;
        this.fmtemp = fm;
        this.currentCounter = currentCounter;
        this.columnId = columnId;
        Log.i(TAG, "currentIndex===" + currentIndex);
        HomeLeftView.thisAttID = -1;
        mainView = LayoutInflater.from(context).inflate(R.layout.home_mainview, null);
        // Inflated with mainView as parent but not attached, so it gets matching layout params; it
        // becomes the content of the popup.
        inflate = LayoutInflater.from(context).inflate(R.layout.xhcustomcolumn, (ViewGroup) mainView, false);
        animateFirstListener = new AnimateFirstDisplayListener();
        // Column data for the first column, looked up by its ID.
        dataList = DataAdapterFactory.getDataList(activity, readApp.columns.get(0).getColumnID());

        Log.i(TAG, "columnId===" + readApp.columns.get(0).getColumnID());
        Log.i(TAG, "dataList==" + dataList.size());
        HomeSideShowActivity.isRunning = true;
        weatherSp = context.getSharedPreferences("weatherSp", Activity.MODE_PRIVATE);
        initNewView();
        // The cache stores the time each drawer marker was last clicked.
        mCache = ACache.get(ReaderApplication.applicationContext);
        // From here on, RefreshScore events reach refreshScore(EventMessage.RefreshScore) on the
        // main thread.
        EventBus.getDefault().register(this);
    }

    private View makeView(int layoutID) {
        return View.inflate(context, layoutID, null);
    }

    /**
     * Finds every view into its field, loads the cached weather, installs the tab, drawer, title
     * and popup listeners, and shows column 0. The views that showHomeView and setTitleStyle use
     * are found before performClickForScrollModel runs. The remaining buttons are looked up
     * afterwards, which works because the tab listener only reads them on a click.
     */
    @SuppressLint("NewApi")
    private void initNewView() {
        titleView = (TextView) mainView.findViewById(R.id.home_sidetitle_bar_tv);
        mTabBarView = (TabBarView) mainView.findViewById(R.id.mainview_column);
        title_bar_view = mainView.findViewById(R.id.title_bar);
        title_all = mainView.findViewById(R.id.title_all);
        toolbar_bottom = (LinearLayout) mainView.findViewById(R.id.toolbar_bottom);
        title_bar_bg = mainView.findViewById(R.id.title_bar_bg);
        title_bar_selfbg = mainView.findViewById(R.id.title_bar_selfbg);
        home_mainview_split = mainView.findViewById(R.id.home_mainview_split);
        column_split = mainView.findViewById(R.id.column_split);
        bottomNews = (LinearLayout) mainView.findViewById(R.id.bottom_news);
        bottomService = (LinearLayout) mainView.findViewById(R.id.bottom_service);
        bottomWeb = (LinearLayout) mainView.findViewById(R.id.bottom_politicalsituation);
        bottomMember = (LinearLayout) mainView.findViewById(R.id.bottom_member);
        bottomDigital = (LinearLayout) mainView.findViewById(R.id.bottom_digital);

        img_bottom_news = (ImageView) mainView.findViewById(R.id.img_bottom_news);
        img_bottom_service = (ImageView) mainView.findViewById(R.id.img_bottom_service);
        img_bottom_web = (ImageView) mainView.findViewById(R.id.img_bottom_web);
        img_bottom_disclose = (ImageView) mainView.findViewById(R.id.img_bottom_disclose);
        img_bottom_digital = (ImageView) mainView.findViewById(R.id.img_bottom_digital);
        tabbar_layout = mainView.findViewById(R.id.tabbar_layout);
        text_bottom_news = (TextView) mainView.findViewById(R.id.text_bottom_news);
        text_bottom_service = (TextView) mainView.findViewById(R.id.text_bottom_service);
        text_bottom_web = (TextView) mainView.findViewById(R.id.text_bottom_politicalsituation);
        text_bottom_disclose = (TextView) mainView.findViewById(R.id.text_bottom_disclose);
        text_bottom_digital = (TextView) mainView.findViewById(R.id.text_bottom_digital);
        helpImage = (ImageView) mainView.findViewById(R.id.main_help);
        mMemberTabLayout = (TabLayout) mainView.findViewById(R.id.tablayout);

        home_toptitle_image = mainView.findViewById(R.id.home_toptitle_image);
        login_head_left = (NewUIRoundImageView) mainView.findViewById(R.id.login_head_left);
        login_head_left.setOnClickListener(this);
        title_nickname_left = (TextView) mainView.findViewById(R.id.title_nickname_left);
        title_nickname_left.setOnClickListener(this);
        title_left_jifen = (TextView) mainView.findViewById(R.id.title_left_jifen);
        messageTree = (LinearLayout) mainView.findViewById(R.id.left_my_messagetree);
        messageTree.setOnClickListener(this);
        leftComment = (LinearLayout) mainView.findViewById(R.id.left_disclose);
        leftComment.setOnClickListener(this);
        myComment = (LinearLayout) mainView.findViewById(R.id.left_my_comment);
        myComment.setOnClickListener(this);
        myCollect = (LinearLayout) mainView.findViewById(R.id.left_my_collect);
        myCollect.setOnClickListener(this);
        myFocus = (LinearLayout) mainView.findViewById(R.id.left_my_focus);
        myFocus.setOnClickListener(this);
        myMsg = (LinearLayout) mainView.findViewById(R.id.left_my_msg);
        myMsg.setOnClickListener(this);
        mySearch = (LinearLayout) mainView.findViewById(R.id.left_search);
        mySearch.setOnClickListener(this);
        mySetting = (LinearLayout) mainView.findViewById(R.id.left_setting);
        mySetting.setOnClickListener(this);
        myFupin = mainView.findViewById(R.id.left_my_fupin);
        myFupin.setOnClickListener(this);
        myQuiz = (LinearLayout) mainView.findViewById(R.id.left_my_quiz);
        myQuiz.setOnClickListener(this);
        myActivity = (LinearLayout) mainView.findViewById(R.id.left_my_activity);
        myActivity.setOnClickListener(this);
        leftScan = (LinearLayout) mainView.findViewById(R.id.left_scan);
        leftScan.setOnClickListener(this);
        weatherCity = (TextView) mainView.findViewById(R.id.left_weather_city);
        weatherIcon = (ImageView) mainView.findViewById(R.id.left_weather_icon);
        weatherText = (TextView) mainView.findViewById(R.id.left_weather_text);

        messageTreeDocView = mainView.findViewById(R.id.top_messagetree);
        quizDocView = mainView.findViewById(R.id.top_quiz);
        charityDocView = mainView.findViewById(R.id.top_commonweal);
        activityDocView = mainView.findViewById(R.id.top_activity);

        // With a cached city, the code shows the city, the temperature followed by the weather
        // text, and an icon. Without one, it falls back to the saved location name.
        if (!StringUtils.isBlank(weatherSp.getString("city", ""))) {

            weatherCity.setText(weatherSp.getString("city", ""));
            weatherText.setText(weatherSp.getString("temperature", "") + weatherSp.getString("weather", ""));
            // isDay defaults to true. An empty icon key still goes to YxyUtils, and the image is
            // loaded only when the returned path is non-empty.
            String iconPath = YxyUtils.getWeatherIcon(context, weatherSp.getBoolean("isDay", true),
                    weatherSp.getString("icon", ""));

            if (iconPath != null && !iconPath.equals("")) {
                ImageLoader.getInstance().displayImage(iconPath, weatherIcon);
            }
            weatherCity.setText(weatherSp.getString("city", ""));

        } else {
            weatherCity.setText(ReaderApplication.savedLocName);
            weatherText.setText("  未知天气");

        }
        title_invitation_code = (TextView) mainView.findViewById(R.id.title_invitation_code);
        title_invitation_code.setOnClickListener(this);

        mDrawerLayout = (DrawerLayout) mainView.findViewById(R.id.newsmorepage_drawerlayout);
        // Leaves the main content undimmed while the drawer is open.
        mDrawerLayout.setScrimColor(Color.TRANSPARENT);
        custom_gridview_under = (CustomGridView) inflate.findViewById(R.id.custom_gridview_under);
        custom_gridview_above = (DragGridView) inflate.findViewById(R.id.custom_gridview_above);
        // Each tab first sets the left, right and points-rule buttons, then switches columns only
        // if it differs from currentIndex. So a repeat press does nothing more, except on the news
        // and service tabs.
        menuClickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.bottom_news:
                        show_left_bn.setVisibility(View.VISIBLE);
                        home_slideright.setVisibility(View.VISIBLE);
                        integral_rule_btn.setVisibility(View.INVISIBLE);
                        // Re-pressing news while on it scrolls newsMoreFragment back to page 0.
                        // Coming from another tab, for example member at index 4, sets index 0 and
                        // shows column 0.
                        if (currentIndex == 0) {
                            if (newsMoreFragment != null) {
                                newsMoreFragment.setPage(0);
                            }

                        } else {
                            currentIndex = 0;
                            performClickForScrollModel(readApp.columns.get(0));
                            setBottomIcon(currentIndex);
                            setTitleStyle(TitleStyle.News);
                        }
                        break;
                    case R.id.bottom_politicalsituation:
                        show_left_bn.setVisibility(View.VISIBLE);
                        home_slideright.setVisibility(View.VISIBLE);
                        integral_rule_btn.setVisibility(View.INVISIBLE);
                        // Shows the column at index 3, so readApp.columns needs at least four
                        // entries; it also asks SideFuliOutWebViewFragment to refresh its view.
                        if (currentIndex != 3) {
                            currentIndex = 3;
                            setTitleStyle(TitleStyle.Other);
                            performClickForScrollModel(readApp.columns.get(3));
                            Log.i(TAG, "政务===" + readApp.columns.get(2).toString());
                            setBottomIcon(currentIndex);
                            setHomeTitle("政务");
                            home_mainview_split.setVisibility(View.VISIBLE);
                            SideFuliOutWebViewFragment.refreshView();
                        }
                        break;
                    case R.id.bottom_digital:
                        show_left_bn.setVisibility(View.VISIBLE);
                        home_slideright.setVisibility(View.VISIBLE);
                        integral_rule_btn.setVisibility(View.INVISIBLE);
                        if (currentIndex != 1) {
                            currentIndex = 1;
                            Column column = readApp.columns.get(1);
                            // Overwrites the style of column 1 with 219 before showing it, so
                            // showHomeView routes it to NewsViewPageMoreFragment whatever style it
                            // arrived with; the change stays in readApp.columns.
                            column.setColumnStyle(219);
                            setTitleStyle(TitleStyle.Other);
                            performClickForScrollModel(column);
                            setHomeTitle("政务");
                            setBottomIcon(currentIndex);
                            home_mainview_split.setVisibility(View.VISIBLE);
                        }
                        break;
                    case R.id.bottom_service:
                        show_left_bn.setVisibility(View.VISIBLE);
                        home_slideright.setVisibility(View.INVISIBLE);
                        integral_rule_btn.setVisibility(View.INVISIBLE);
                        // The tab bar is hidden and the Service style is applied before the index
                        // check, so they also happen on a repeat press.
                        tabbar_layout.setVisibility(View.GONE);
                        setTitleStyle(TitleStyle.Service);
                        if (currentIndex != 2) {
                            currentIndex = 2;
                            performClickForScrollModel(readApp.columns.get(2));
                            setHomeTitle("服务");
                            setBottomIcon(currentIndex);
                            home_mainview_split.setVisibility(View.VISIBLE);
                        }
                        break;
                    case R.id.bottom_member:
                        show_left_bn.setVisibility(View.VISIBLE);
                        home_slideright.setVisibility(View.INVISIBLE);
                        integral_rule_btn.setVisibility(View.VISIBLE);
                        if (currentIndex != 4) {
                            currentIndex = 4;
                            // This column is found by style 218 rather than by position. If none
                            // matches, performClickForScrollModel gets null and shows the
                            // loading-error toast, but the index and icons still switch to 4.
                            performClickForScrollModel(getColumnByStyle(readApp.columns, 218));
                            setBottomIcon(currentIndex);
                            setHomeTitle("");
                            setTitleStyle(TitleStyle.Member);
                            home_mainview_split.setVisibility(View.VISIBLE);
                        }
                        break;
                }
            }
        };
        bottomNews.setOnClickListener(menuClickListener);
        bottomService.setOnClickListener(menuClickListener);
        bottomWeb.setOnClickListener(menuClickListener);
        bottomMember.setOnClickListener(menuClickListener);
        bottomDigital.setOnClickListener(menuClickListener);

        // Initial column. It must follow the lookups of the views that showHomeView and
        // setTitleStyle touch.
        performClickForScrollModel(readApp.columns.get(0));
        mDrawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                // Passing null hides no marker and records no time; it only swaps the top-left
                // icon in and hides its dot.
                hiddenDocView(null);

            }
        });

        show_left_bn = (RelativeLayout) mainView.findViewById(R.id.home_slideleft);
        show_left_bn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Later replaced by initView, whose listener toggles the side panel instead of
                // opening the drawer.
                mDrawerLayout.openDrawer(Gravity.LEFT);
            }
        });
        right_Image = (ImageView) mainView.findViewById(R.id.home_main_persion);

        dismiss_column_popupwindow = (ImageView) inflate.findViewById(R.id.dismiss_column_popupwindow);
        dismiss_column_popupwindow.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The popup is null until first opened, hence the check.
                if (popup != null && popup.isShowing()) {
                    popup.dismiss();
                }
            }
        });

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((ViewGroup.LayoutParams.WRAP_CONTENT), ViewGroup.LayoutParams.WRAP_CONTENT);
            // Bottom margin is the navigation bar height plus 8 px, which keeps the last row of
            // the lower grid clear of the bar.
            lp.setMargins(0, 0, 0, getNavigationBarHeight((Activity) context) + 8);
            custom_gridview_under.setLayoutParams(lp);
        }

        //设置滚动到边界时显示的效果
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            // Turns off the edge glow on both grids when they scroll past their ends.
            custom_gridview_above.setOverScrollMode(GridView.OVER_SCROLL_NEVER);
            custom_gridview_under.setOverScrollMode(GridView.OVER_SCROLL_NEVER);

        }

        home_slideright = (RelativeLayout) mainView.findViewById(R.id.home_slideright2);
        home_slideright.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!ReaderApplication.isLogin) {
                    Intent intent = new Intent();
                    intent.setClass(activity, NewLoginActivity.class);
                    activity.startActivity(intent);

                } else {
                    Intent intent = new Intent(activity, EpapaerActivity.class);
                    activity.startActivity(intent);
                }
            }
        });
        integral_rule_btn = mainView.findViewById(R.id.integral_rule_btn);
        integral_rule_btn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens the points-rule page under pubServer in SideOutWebViewActivity, with a
                // fixed page title.
                Intent intent = new Intent(activity, SideOutWebViewActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("URL", readApp.pubServer + "resources/other/integral.html");
                bundle.putString("columnName", "积分规则");
                intent.putExtras(bundle);
                activity.startActivity(intent);
            }
        });
        show_right_bn = (RelativeLayout) mainView.findViewById(R.id.home_slideright);
        show_right_bn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Animation operatingAnim = AnimationUtils.loadAnimation(context, R.anim.button2);
                right_Image.setAnimation(operatingAnim);
                int now_state = myMoveView.getNowState();
                // states 1 and 2: a side panel is shown, go back to the main view
                if (now_state == 1 || now_state == 2) {
                    myMoveView.moveToMain(true);
                } else {
                    // While the popup is open, the tab strip is hidden and the title cleared;
                    // onDismiss brings the strip back.
                    mTabBarView.setVisibility(View.INVISIBLE);
                    titleView.setText("");
                    titleView.setVisibility(View.GONE);
                    // isOpen stops a second popup from opening while one is shown; onDismiss
                    // resets it.
                    if (!isOpen) {
                        isOpen = true;
                        // The news pager's current page seeds the adapter's static currentIndex.
                        // This dereferences newsMoreFragment, so that fragment must already exist.
                        CustomAboveColumnAdapter.currentIndex = newsMoreFragment.getCurrentPosition();
                        // Reloads both lists from storage on every open, so the grids start from
                        // the saved state.
                        getIntentData();
                        aboveAdapter = new CustomAboveColumnAdapter(context, theParentColumnId);
                        underColumnAdapter = new CustomUnderColumnAdapter(context);

                        // The upper adapter holds both lists and the lower adapter and grid, so it
                        // can move columns back down itself.
                        aboveAdapter.setAdboveAdapterData(custom_above_columns, custom_under_columns);
                        custom_gridview_above.setGridViewAdapter(aboveAdapter, underColumnAdapter);
                        aboveAdapter.setUnderAdapter(underColumnAdapter);
                        aboveAdapter.setUnderGridView(custom_gridview_under);
                        custom_gridview_above.setAdapter(aboveAdapter);
                        custom_gridview_above.setOnChangeListener(new DragGridView.OnChanageListener() {
                            @Override
                            public void onChange(int form, int to) {
                                // Slot 0 is fixed: a drag from or to it changes nothing.
                                if (form == 0 || to == 0) {

                                } else {
                                    Log.i(TAG, "onChange");
                                    isEnterCustom = true;
                                    // Moves one column by adjacent swaps. From 1 to 3 on
                                    // [A,B,C,D], the swaps give [A,C,D,B]. From 3 to 1, they give
                                    // [A,D,B,C], and set(1, D) leaves D at the target.
                                    Column column = custom_above_columns.get(form);
                                    if (form < to) {
                                        for (int i = form; i < to; i++) {
                                            Collections.swap(custom_above_columns, i, i + 1);
                                        }
                                    } else if (form > to) {
                                        for (int i = form; i > to; i--) {
                                            Collections.swap(custom_above_columns, i, i - 1);
                                        }
                                    }

                                    custom_above_columns.set(to, column);

                                    // After the move, the new order is written as JSON to
                                    // chosenColumn under the parent column ID's CustomColumn
                                    // folder.
                                    aboveAdapter.setItemHide(to);
                                    String above = GsonUtils.arrayList2String(custom_above_columns);
                                    Log.i(TAG, "above===" + above);
                                    FileUtils.writeFile(context, theParentColumnId + File.separator + "CustomColumn", "chosenColumn", above.getBytes(), FileUtils.STORE_PLACE_PHONE);
                                }
                            }
                        });
                        underColumnAdapter.setUnderAdapterData(custom_under_columns);
                        custom_gridview_under.setAdapter(underColumnAdapter);
                        custom_gridview_under.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                isEnterCustom = true;
                                // When the list has more than one entry and its first has column
                                // ID -1, the clicked position is shifted by one, so grid position
                                // 0 maps to list index 1.
                                if (custom_under_columns.size() > 1) {
                                    if (custom_under_columns.get(0).getColumnID() == -1) {
                                        position += 1;
                                    }
                                }
                                boolean isAdd = false;
                                Column tempColumn = custom_under_columns.get(position);

                                // Marks a column as already chosen when the names match, and drops
                                // chosen columns named 测试 in the same pass; iterator.remove avoids
                                // a ConcurrentModificationException.
                                Iterator<Column> iterator = custom_above_columns.iterator();
                                while (iterator.hasNext()) {
                                    Column column = iterator.next();
                                    if (column.getColumnName().equals(tempColumn.getColumnName())) {
                                        isAdd = true;
                                    }
                                    if (column.getColumnName().equals("测试")) {
                                        iterator.remove();
                                    }
                                }
                                // A duplicate name is not added again, yet the clicked entry is
                                // still removed from the lower list below.
                                if (!isAdd) {

                                    custom_above_columns.add(tempColumn);
                                }
                                custom_under_columns.remove(position);
                                aboveAdapter.notifyDataSetChanged();
                                underColumnAdapter.notifyDataSetChanged();
                                // Both lists are persisted after every move, as chosenColumn and
                                // unChosenColumn in the same folder.
                                String above = GsonUtils.arrayList2String(custom_above_columns);
                                Log.i(TAG, "above===" + above);
                                FileUtils.writeFile(context, theParentColumnId + File.separator + "CustomColumn", "chosenColumn", above.getBytes(), FileUtils.STORE_PLACE_PHONE);
                                String under = GsonUtils.arrayList2String(custom_under_columns);
                                Log.i(TAG, "under===" + under);
                                FileUtils.writeFile(context, theParentColumnId + File.separator + "CustomColumn", "unChosenColumn", under.getBytes(), FileUtils.STORE_PLACE_PHONE);
                            }

                        });
                        // Full screen and focusable, opened just below the title bar on an opaque
                        // white background.
                        popup = new PopupWindow(inflate, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
                        popup.setAnimationStyle(R.style.AnimationFade);
                        popup.setOutsideTouchable(true);
                        popup.setBackgroundDrawable(new ColorDrawable(0xffffffff));

                        popup.showAsDropDown(title_bar_view);
                        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {

                            @Override
                            public void onDismiss() {
                                // Clears isOpen so the button can open the popup again. The pager
                                // is reset only if something was dragged or added. The static
                                // long-press flag is cleared, and the strip returns while the
                                // title stays hidden.
                                isOpen = false;
                                if (isEnterCustom) {
                                    newsMoreFragment.resetViewPage();
                                    isEnterCustom = false;
                                }
                                CustomAboveColumnAdapter.isLong = false;
                                Animation operatingAnim = AnimationUtils.loadAnimation(context, R.anim.button);
                                right_Image.setAnimation(operatingAnim);
                                mTabBarView.setVisibility(View.VISIBLE);
                                titleView.setVisibility(View.GONE);
                            }
                        });

                    }
                }

            }
        });

        blackView = mainView.findViewById(R.id.black_view);
        // When logged in with a saved account, the drawer header shows its nickname, photo and
        // points.
        if (ReaderApplication.isLogin) {
            Account account = Account.checkAccountInfo();
            if (account != null) {

                refreshMainLoginSucess(account.getNickName(), account.getUserPhoto(), account.getUserId());
            }
        }

    }

    /**
     * Scans in order and returns the first column whose style equals i, or null when none does;
     * the member tab uses it with 218.
     */
    private Column getColumnByStyle(ArrayList<Column> columns, int i) {

        Column column = null;
        for (Column column2 : columns) {
            if (i == column2.getColumnStyle()) {
                column = column2;
                break;
            }
        }
        return column;
    }

    /**
     * Real display height minus usable height. For example, real 1920 and usable 1794 give 126.
     * Below API 17, or when the two heights are equal, the result is 0.
     */
    @SuppressLint("NewApi")
    public static int getNavigationBarHeight(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            DisplayMetrics metrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            int usableHeight = metrics.heightPixels;
            activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
            int realHeight = metrics.heightPixels;
            if (realHeight > usableHeight)
                return realHeight - usableHeight;
            else
                return 0;
        }
        return 0;
    }

    // 头像下积分
    public static void refreshScore(String userScore) {
        // Does nothing before a drawer header exists. A blank score makes the text INVISIBLE,
        // which keeps its space in the layout.
        if (title_left_jifen != null) {
            if (!StringUtils.isBlank(userScore)) {
                title_left_jifen.setText(userScore);
                title_left_jifen.setVisibility(View.VISIBLE);
            } else {
                title_left_jifen.setVisibility(View.INVISIBLE);
            }

        }
    }

    // 积分任务后刷新头像下积分
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshScore(EventMessage.RefreshScore event) {
        // With no saved account the user ID is "", which makes loadScore hide the points.
        Account account = Account.checkAccountInfo();
        loadScore(account == null ? "" : account.getUserId());
    }

    /**
     * Fetches the user's points from the member centre and shows them under the avatar; a blank
     * userId (logged out) hides them.
     */
    private static void loadScore(final String userId) {
        // Fetches on a background thread and applies the result on the UI thread in onPostExecute.
        // A blank userId skips the request and yields "".
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                return StringUtils.isBlank(userId) ? "" : ReaderHelper.getAccountScore(ReaderApplication.CustomerId, userId);
            }

            @Override
            protected void onPostExecute(String score) {
                refreshScore(score);
            }
        }.execute();
    }

    private TextView title_invitation_code;

    /**
     * Drawer click dispatcher. Most member entries send a logged-out user to the login screen. The
     * mctype value tells MyMemberCenterActivity which page to open.
     */
    @Override
    public void onClick(View v) {
        // One intent and one bundle serve every case; some cases replace them before use.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            // A third-party login breaks out before startActivity, so only the logout dialog
            // appears; any other logged-in user gets the personal-info screen.
            case R.id.login_head_left:
            case R.id.title_nickname_left:
                intent = new Intent();
                if (!ReaderApplication.isLogin) {
                    Account.checkAccountInfo();
                    intent.setClass(activity, NewLoginActivity.class);
                } else {
                    Account account = Account.checkAccountInfo();
                    if (account != null) {
                        if (account.isThirdPartyLogin()) {
                            logoutThirdAccount();
                            break;
                        }
                    }
                    intent.setClass(activity, PersonalInfoActivity.class);
                }
                activity.startActivity(intent);
                break;
            case R.id.left_disclose:
                bundle = new Bundle();
                // Passes the ID of the last shown column and the side container to the disclose
                // screen.
                bundle.putInt("thisAttID", this.thisAttID);
                bundle.putString("theParentColumnName", "报料");
                bundle.putParcelable("myMoveView", myMoveView);
                intent.putExtras(bundle);
                intent.setClass(activity, XDKBDiscloseActivity.class);
                activity.startActivity(intent);
                break;
            case R.id.left_my_messagetree:
                // Opens without a login check and then hides this entry's marker.
                intent.setClass(activity, MyMemberCenterActivity.class);
                bundle.putInt("mctype", 12);
                intent.putExtras(bundle);
                activity.startActivity(intent);
                hiddenDocView(messageTreeDocView);

                break;
            case R.id.left_my_comment:
                if (!ReaderApplication.isLogin) {
                    intent.setClass(activity, NewLoginActivity.class);
                    activity.startActivity(intent);
                    break;
                } else {
                    intent.setClass(activity, MyMemberCenterActivity.class);
                    bundle.putInt("mctype", 1);
                    intent.putExtras(bundle);
                    activity.startActivity(intent);
                }
                break;
            case R.id.left_my_collect:
                if (!ReaderApplication.isLogin) {
                    intent.setClass(activity, NewLoginActivity.class);
                    activity.startActivity(intent);
                    break;
                } else {
                    intent.setClass(activity, MyMemberCenterActivity.class);
                    bundle.putInt("mctype", 4);
                    intent.putExtras(bundle);
                    activity.startActivity(intent);
                }

                break;
            case R.id.left_my_quiz:
                if (!ReaderApplication.isLogin) {
                    intent.setClass(activity, NewLoginActivity.class);
                    activity.startActivity(intent);
                    break;
                } else {
                    intent.setClass(activity, MyMemberCenterActivity.class);
                    bundle.putInt("mctype", 6);
                    intent.putExtras(bundle);
                    activity.startActivity(intent);
                }
                // The marker is hidden only when logged in; the logged-out branch breaks before
                // reaching this line.
                hiddenDocView(quizDocView);
                break;
            case R.id.left_my_fupin:
                if (!ReaderApplication.isLogin) {
                    intent.setClass(activity, NewLoginActivity.class);
                    activity.startActivity(intent);
                    break;
                } else {
                    intent.setClass(activity, MyMemberCenterActivity.class);
                    bundle.putInt("mctype", 11);
                    intent.putExtras(bundle);
                    activity.startActivity(intent);
                }
                hiddenDocView(charityDocView);
                break;
            case R.id.left_my_activity:
                if (!ReaderApplication.isLogin) {
                    intent.setClass(activity, NewLoginActivity.class);
                    activity.startActivity(intent);
                    break;
                } else {
                    intent.setClass(activity, MyMemberCenterActivity.class);
                    bundle.putInt("mctype", 5);
                    intent.putExtras(bundle);
                    activity.startActivity(intent);
                }
                hiddenDocView(activityDocView);
                break;
            case R.id.left_my_focus:
                if (!ReaderApplication.isLogin) {
                    intent.setClass(activity, NewLoginActivity.class);
                    activity.startActivity(intent);
                    break;
                } else {
                    intent.setClass(activity, MyMemberCenterActivity.class);
                    bundle.putInt("mctype", 10);
                    intent.putExtras(bundle);
                    activity.startActivity(intent);
                }
                break;
            case R.id.left_my_msg:
                // Opens without a login check and touches no marker.
                intent.setClass(activity, MyMemberCenterActivity.class);
                bundle.putInt("mctype", 7);
                intent.putExtras(bundle);
                activity.startActivity(intent);
                break;
            case R.id.left_search:
                // Searches across column "0" and passes the empty bundle along.
                intent.putExtra("columnId", "0");
                intent.setClass(activity, SearchNewsActivity.class);
                intent.putExtras(bundle);
                activity.startActivity(intent);
                break;
            case R.id.left_setting:
                intent.setClass(activity, SettingActivityV1.class);
                intent.putExtras(bundle);
                activity.startActivity(intent);
                break;
            case R.id.left_scan:
                intent.setClass(activity, MipcaActivityCapture.class);
                activity.startActivity(intent);
                break;
            case R.id.title_invitation_code:
                intent.setClass(activity, InnerWebView.class);
                // The URL keeps memberCenterServer up to "amuc" and appends the invite path. If
                // "amuc" is missing, indexOf gives -1 and substring throws
                // StringIndexOutOfBoundsException.
                bundle.putString("URL", readApp.memberCenterServer.substring(0, readApp.memberCenterServer.indexOf("amuc")) + "amucsite/invite/inviteIndex.html");
                bundle.putString("isHasShare", "false");
                bundle.putBoolean("isInVitation", true);
                bundle.putString("title", "邀请码");
                intent.putExtras(bundle);
                activity.startActivity(intent);
                break;
        }

    }

    /**
     * Hides the given marker, shows the top-left icon and hides its dot, then stores the current
     * time under a key chosen by which marker it was. Null matches no key, and any exception is
     * printed and swallowed.
     */
    private void hiddenDocView(View v) {
        try {
            if (v != null) {
                v.setVisibility(GONE);

            }
            this.mainView.findViewById(R.id.icon_left_top).setVisibility(VISIBLE);
            this.mainView.findViewById(R.id.icon_left_topdot).setVisibility(GONE);
            String dateTime = DateUtils.getNow();
            if (v == charityDocView) {
                mCache.put("myCharityLastClickedTime", dateTime);

            } else if (v == activityDocView) {
                mCache.put("myActivityLastClickedTime", dateTime);


            } else if (v == messageTreeDocView) {
                mCache.put("myMessageTreeClickedTime", dateTime);

            } else if (v == quizDocView) {
                mCache.put("myQuizClickedTime", dateTime);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void logoutThirdAccount() {
        // Confirmation dialog built from a custom layout.
        LinearLayout layout = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.baoliao_cancel_alert, null);
        TextView txt_content = (TextView) layout.findViewById(R.id.txt_content);
        txt_content.setText("是否退出第三方账号登录");
        final Dialog dialog = new AlertDialog.Builder(activity).create();
        dialog.setCancelable(true);
        dialog.show();
        // The content view is set after show, on the dialog's own window, so the custom layout
        // replaces the default dialog body.
        dialog.getWindow().setContentView(layout);
        Button btn_ok = (Button) layout.findViewById(R.id.btn_ok);
        Button btn_cancel = (Button) layout.findViewById(R.id.btn_cancel);
        btn_ok.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clears the login flag and deletes the saved account file named after siteid.
                ReaderApplication.isLogin = false;
                String folderName = "FounderReader" + File.separator + "Account";
                String fileName = ReaderApplication.siteid + "_nfaccount.txt";
                FileUtils.delete(activity, folderName, fileName, FileUtils.STORE_PLACE_PHONE);
                // A non-blank label replaces the nickname, the blank photo restores the default
                // head, and the blank user ID hides the points.
                refreshMainLoginSucess("立即登录", "", "");
                Log.i(TAG, "logout:LOG_OUT_SUCCESS");

                dialog.dismiss();
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
    }

    /**
     * Highlights one tab's icon and label and resets the other four. Index 4, the member tab,
     * lights the disclose icon and label; values outside 0 to 4 change nothing.
     */
    private void setBottomIcon(int currentIndex) {
        switch (currentIndex) {
            case 0:
                img_bottom_news.setImageResource(R.drawable.bottom_new_press);
                img_bottom_service.setImageResource(R.drawable.bottom_service_nomal);
                img_bottom_web.setImageResource(R.drawable.bottom_web_nomal);
                img_bottom_disclose.setImageResource(R.drawable.bottom_disclose_nomal);
                img_bottom_digital.setImageResource(R.drawable.bottom_digitalnews_nomal);
                text_bottom_news.setTextColor(getResources().getColor(R.color.bottom_bar_text_focus));
                text_bottom_service.setTextColor(getResources().getColor(R.color.bottom_bar_text));
                text_bottom_web.setTextColor(getResources().getColor(R.color.bottom_bar_text));
                text_bottom_disclose.setTextColor(getResources().getColor(R.color.bottom_bar_text));
                text_bottom_digital.setTextColor(getResources().getColor(R.color.bottom_bar_text));

                break;
            case 1:
                img_bottom_news.setImageResource(R.drawable.bottom_new_normal);
                img_bottom_digital.setImageResource(R.drawable.bottom_digitalnews_press);
                img_bottom_service.setImageResource(R.drawable.bottom_service_nomal);
                img_bottom_web.setImageResource(R.drawable.bottom_web_nomal);
                img_bottom_disclose.setImageResource(R.drawable.bottom_disclose_nomal);
                text_bottom_news.setTextColor(getResources().getColor(R.color.bottom_bar_text));
                text_bottom_digital.setTextColor(getResources().getColor(R.color.bottom_bar_text_focus));
                text_bottom_service.setTextColor(getResources().getColor(R.color.bottom_bar_text));
                text_bottom_web.setTextColor(getResources().getColor(R.color.bottom_bar_text));
                text_bottom_disclose.setTextColor(getResources().getColor(R.color.bottom_bar_text));

                break;
            case 2:
                img_bottom_news.setImageResource(R.drawable.bottom_new_normal);
                img_bottom_service.setImageResource(R.drawable.bottom_service_press);
                img_bottom_web.setImageResource(R.drawable.bottom_web_nomal);
                img_bottom_disclose.setImageResource(R.drawable.bottom_disclose_nomal);
                img_bottom_digital.setImageResource(R.drawable.bottom_digitalnews_nomal);
                text_bottom_news.setTextColor(getResources().getColor(R.color.bottom_bar_text));
                text_bottom_service.setTextColor(getResources().getColor(R.color.bottom_bar_text_focus));
                text_bottom_web.setTextColor(getResources().getColor(R.color.bottom_bar_text));
                text_bottom_disclose.setTextColor(getResources().getColor(R.color.bottom_bar_text));
                text_bottom_digital.setTextColor(getResources().getColor(R.color.bottom_bar_text));

                break;
            case 3:
                img_bottom_news.setImageResource(R.drawable.bottom_new_normal);
                img_bottom_service.setImageResource(R.drawable.bottom_service_nomal);
                img_bottom_web.setImageResource(R.drawable.bottom_web_press);
                img_bottom_disclose.setImageResource(R.drawable.bottom_disclose_nomal);
                img_bottom_digital.setImageResource(R.drawable.bottom_digitalnews_nomal);
                text_bottom_news.setTextColor(getResources().getColor(R.color.bottom_bar_text));
                text_bottom_service.setTextColor(getResources().getColor(R.color.bottom_bar_text));
                text_bottom_web.setTextColor(getResources().getColor(R.color.bottom_bar_text_focus));
                text_bottom_disclose.setTextColor(getResources().getColor(R.color.bottom_bar_text));
                text_bottom_digital.setTextColor(getResources().getColor(R.color.bottom_bar_text));
                break;
            case 4:
                img_bottom_news.setImageResource(R.drawable.bottom_new_normal);
                img_bottom_service.setImageResource(R.drawable.bottom_service_nomal);
                img_bottom_web.setImageResource(R.drawable.bottom_web_nomal);
                img_bottom_disclose.setImageResource(R.drawable.bottom_disclose_press);
                img_bottom_digital.setImageResource(R.drawable.bottom_digitalnews_nomal);
                text_bottom_news.setTextColor(getResources().getColor(R.color.bottom_bar_text));
                text_bottom_service.setTextColor(getResources().getColor(R.color.bottom_bar_text));
                text_bottom_web.setTextColor(getResources().getColor(R.color.bottom_bar_text));
                text_bottom_disclose.setTextColor(getResources().getColor(R.color.bottom_bar_text_focus));
                text_bottom_digital.setTextColor(getResources().getColor(R.color.bottom_bar_text));
                break;
        }
    }

    /**
     * Records the column ID, hides every cached fragment, then picks a branch by style. Each
     * branch either shows the cached fragment or creates it with arguments and adds it, tagged
     * with the column ID and registered in HomeSideShowActivity.addedFragments.
     */
    public void showHomeView(Column column) {
        int lastIndex = activityName.lastIndexOf(".");
        thisAttID = column.getColumnID();
        String title = column.getColumnName();
        Log.i(TAG, "showHomeView===columnName===" + column.getColumnName() + ",thisAttID===" + thisAttID + ",ColumnStyle===" + column.getColumnStyle());
        FragmentTransaction ft = fm.beginTransaction();
        HomeLeftView.thisAttID = thisAttID;

        // Hiding first means that after the commit only the chosen fragment is visible.
        hideFragments(ft);
        String id = thisAttID + "";
        // The title bar is visible by default; only style 102 hides it.
        title_bar_view.setVisibility(View.VISIBLE);
        // Style 5000 goes to SideCustomerizeNewsFragment, with the column passed as a
        // Serializable.
        if (column.getColumnStyle() == 5000) {
            titleView.setVisibility(View.GONE);
            mTabBarView.setVisibility(View.GONE);
            tabbar_layout.setVisibility(View.GONE);
            if (cstFragment != null) {
                ft.show(cstFragment);
            } else {
                cstFragment = new SideCustomerizeNewsFragment();
                Bundle args = new Bundle();
                args.putInt("thisAttID", thisAttID);
                args.putString("theParentColumnName", title);
                args.putParcelable("myMoveView", myMoveView);
                args.putSerializable("column", column);
                cstFragment.setArguments(args);

                ft.add(R.id.home_side_container, cstFragment, id);
                HomeSideShowActivity.addedFragments.put(id, cstFragment);

            }
        } else if (column.getColumnStyle() == 102) {
            // Style 102 goes to EpaperFragment and hides the whole title bar. The fragment gets
            // the side container by a setter rather than through its arguments.
            titleView.setVisibility(View.GONE);
            mTabBarView.setVisibility(View.GONE);
            title_bar_view.setVisibility(View.GONE);
            if (epaperFragment != null) {
                ft.show(epaperFragment);
            } else {
                if (epaperFragment == null) {
                    epaperFragment = new EpaperFragment();
                }
                epaperFragment.setHomeSideShowView(myMoveView);
                ft.add(R.id.home_side_container, epaperFragment, id);
                HomeSideShowActivity.addedFragments.put(id, epaperFragment);

            }
        } else if (column.getColumnStyle() == 5001) {
            // Style 5001 goes to SideSeeFragment with no arguments.
            titleView.setVisibility(View.GONE);
            mTabBarView.setVisibility(View.GONE);
            tabbar_layout.setVisibility(View.GONE);

            if (mSeeFragment != null) {
                ft.show(mSeeFragment);
            } else {
                mSeeFragment = new SideSeeFragment();
                ft.add(R.id.home_side_container, mSeeFragment, id);
                HomeSideShowActivity.addedFragments.put(id, mSeeFragment);

            }
        } else if (column.getColumnStyle() == 205) {
            // Style 205 goes to SideXHNewsLocCurrentColumnFragment, keyed by the parent column ID
            // and name.
            titleView.setVisibility(View.GONE);
            mTabBarView.setVisibility(View.GONE);
            tabbar_layout.setVisibility(View.GONE);
            if (cityFragment != null) {
                ft.show(cityFragment);
            } else {
                cityFragment = new SideXHNewsLocCurrentColumnFragment();
                Bundle args = new Bundle();
                args.putInt("theParentColumnID", column.getColumnID());
                args.putString("theParentColumnName", column.getColumnName());
                args.putSerializable("column", column);
                cityFragment.setArguments(args);
                ft.add(R.id.home_side_container, cityFragment, id);
                HomeSideShowActivity.addedFragments.put(id, cityFragment);
            }

        } else if (column.getColumnStyle() == 5003) {
            // Style 5003 goes to MeFragment with no arguments.
            titleView.setVisibility(View.GONE);
            mTabBarView.setVisibility(View.GONE);
            tabbar_layout.setVisibility(View.GONE);
            if (mMeFragment != null) {
                ft.show(mMeFragment);
            } else {
                mMeFragment = new MeFragment();
                ft.add(R.id.home_side_container, mMeFragment, id);
                HomeSideShowActivity.addedFragments.put(id, mMeFragment);
            }
        } else if (column.getColumnStyle() == 103) {
            // Style 103 goes to SideXHLocalServiceFragment, using the activitytype set at that
            // time.
            titleView.setVisibility(View.GONE);
            mTabBarView.setVisibility(View.GONE);
            tabbar_layout.setVisibility(View.GONE);
            if (xhLocalService != null) {
                ft.show(xhLocalService);
            } else {
                xhLocalService = new SideXHLocalServiceFragment();
                Bundle args = new Bundle();
                args.putString("activitytype", activitytype);
                args.putInt("thisAttID", thisAttID);
                args.putParcelable("myMoveView", myMoveView);
                xhLocalService.setArguments(args);
                ft.add(R.id.home_side_container, xhLocalService, id);
                HomeSideShowActivity.addedFragments.put(id, xhLocalService);
            }
        } else if (column.getColumnStyle() == 206) {

            // Style 206 is the only branch that shows the title text, set to 服务, and it passes
            // showTopDivider.
            titleView.setVisibility(View.VISIBLE);
            titleView.setText("服务");

            mTabBarView.setVisibility(View.GONE);
            tabbar_layout.setVisibility(View.GONE);
            if (outWebView != null) {
                ft.show(outWebView);
            } else {
                outWebView = new ServiceWebViewFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("thisAttID", thisAttID);
                bundle.putString("theParentColumnName", title);
                bundle.putBoolean("showTopDivider", true);
                bundle.putSerializable("column", column);
                outWebView.setArguments(bundle);
                ft.add(R.id.home_side_container, outWebView, id);
                HomeSideShowActivity.addedFragments.put(id, outWebView);

            }
        } else if (column.getColumnStyle() == 108) {
            // Style 108 goes to PoliticalSituationFragment.
            titleView.setVisibility(View.GONE);
            mTabBarView.setVisibility(View.GONE);
            tabbar_layout.setVisibility(View.GONE);

            if (politSFragment != null) {
                ft.show(politSFragment);
            } else {
                politSFragment = new PoliticalSituationFragment();
                Bundle args = new Bundle();
                args.putInt("thisAttID", thisAttID);
                args.putString("theParentColumnName", title);
                args.putParcelable("myMoveView", myMoveView);
                politSFragment.setArguments(args);
                ft.add(R.id.home_side_container, politSFragment, id);
                HomeSideShowActivity.addedFragments.put(id, politSFragment);

            }
        } else if (column.getColumnStyle() == 105) {
            titleView.setVisibility(View.GONE);
            mTabBarView.setVisibility(View.GONE);
            tabbar_layout.setVisibility(View.GONE);
            if (store != null) {
                ft.show(store);
            } else {
                store = new SideStoreFragment();
                Bundle args = new Bundle();
                args.putInt("thisAttID", thisAttID);
                args.putInt("currentIndex", currentIndex);
                // The top count is read from the column at currentIndex, which is the tab index
                // rather than this column's position in the list.
                args.putInt("thisColumnTopNum", readApp.columns.get(currentIndex).getColumnTopNum());
                args.putParcelable("myMoveView", myMoveView);
                store.setArguments(args);
                ft.add(R.id.home_side_container, store, id);
                HomeSideShowActivity.addedFragments.put(id, store);
            }
        } else if (column.getColumnStyle() == 104) {
            titleView.setVisibility(View.GONE);
            mTabBarView.setVisibility(View.GONE);
            tabbar_layout.setVisibility(View.GONE);
            if (mshdFragment != null) {
                // Styles 104 and 219 show a cached fragment only when it is hidden.
                if (mshdFragment.isHidden()) {
                    ft.show(mshdFragment);
                }
            } else {
                mshdFragment = new SideMshdFragment2();
                Bundle args = new Bundle();
                args.putInt("thisAttID", thisAttID);
                args.putString("theParentColumnName", title);
                args.putParcelable("myMoveView", myMoveView);
                mshdFragment.setArguments(args);
                ft.add(R.id.home_side_container, mshdFragment, id);
                HomeSideShowActivity.addedFragments.put(id, mshdFragment);

            }
        } else if (column.getColumnStyle() == 218) {
            titleView.setVisibility(View.GONE);
            mTabBarView.setVisibility(View.GONE);
            tabbar_layout.setVisibility(View.GONE);
            // Style 218 applies the Member title style on every show.
            setTitleStyle(TitleStyle.Member);
            if (memberFragment != null) {
                ft.show(memberFragment);
            } else {
                memberFragment = new SideMemberFragment();
                Bundle args = new Bundle();
                args.putInt("thisAttID", thisAttID);
                args.putString("theParentColumnName", title);
                args.putParcelable("myMoveView", myMoveView);
                memberFragment.setArguments(args);
                ft.add(R.id.home_side_container, memberFragment, id);
                HomeSideShowActivity.addedFragments.put(id, memberFragment);

            }
        } else if (column.getColumnStyle() == 219) {
            titleView.setVisibility(View.GONE);
            mTabBarView.setVisibility(View.GONE);
            tabbar_layout.setVisibility(View.GONE);
            if (viewPageMoreFragment != null) {
                if (viewPageMoreFragment.isHidden()) {
                    ft.show(viewPageMoreFragment);
                }
            } else {
                viewPageMoreFragment = new NewsViewPageMoreFragment();
                Bundle args = new Bundle();
                args.putInt("thisAttID", thisAttID);
                args.putString("theParentColumnName", title);
                args.putParcelable("myMoveView", myMoveView);
                viewPageMoreFragment.setArguments(args);
                ft.add(R.id.home_side_container, viewPageMoreFragment, id);
                HomeSideShowActivity.addedFragments.put(id, viewPageMoreFragment);

            }
        } else {
            // Any other style, including the first column at startup, uses the news pager with the
            // column strip visible.
            titleView.setVisibility(View.GONE);
            mTabBarView.setVisibility(View.VISIBLE);
            tabbar_layout.setVisibility(View.VISIBLE);
            if (newsMoreFragment != null) {
                ft.show(newsMoreFragment);
                int index = newsMoreFragment.getCurrentPosition();
                // Returning to the news pager resets it to its first page each time.
                newsMoreFragment.setPage(0);
                setTitleStyle(TitleStyle.News);
            } else {
                newsMoreFragment = new SideNewsMorePageFragment();
                Bundle args = new Bundle();
                args.putInt("thisAttID", thisAttID);
                args.putString("theParentColumnName", title);
                args.putParcelable("myMoveView", myMoveView);
                newsMoreFragment.setArguments(args);
                // The drag grid keeps a reference to the news pager.
                custom_gridview_above.mSideNewsMorePageFragment = newsMoreFragment;
                ft.add(R.id.home_side_container, newsMoreFragment, id);

                HomeSideShowActivity.addedFragments.put(id, newsMoreFragment);

                setTitleStyle(TitleStyle.News);
            }
        }

        // Commits even after the activity has saved its state, at the cost of losing this change
        // if that state is restored.
        ft.commitAllowingStateLoss();

    }


    /**
     * <p>Function: hideFragments</p>
     * <p>Description: 在FragmentTransaction中,隐藏所有的Fragment</p>
     *
     * @param ft
     */
    public void hideFragments(FragmentTransaction ft) {
        // Fragments that were never created are null and skipped, so before any show this is a
        // no-op.
        if (newsMoreFragment != null) {
            ft.hide(newsMoreFragment);
        }
        if (localService != null) {
            ft.hide(localService);
        }
        if (xhLocalService != null) {
            ft.hide(xhLocalService);
        }
        if (politSFragment != null) {
            ft.hide(politSFragment);
        }
        if (outWebView != null) {
            ft.hide(outWebView);
        }
        if (store != null) {
            ft.hide(store);
        }
        if (mshdFragment != null) {
            ft.hide(mshdFragment);
        }
        if (mSeeFragment != null) {
            ft.hide(mSeeFragment);
        }
        if (cstFragment != null) {
            ft.hide(cstFragment);
        }
        if (cityFragment != null) {
            ft.hide(cityFragment);
        }
        if (mMeFragment != null) {
            ft.hide(mMeFragment);

        }
        if (memberFragment != null) {
            ft.hide(memberFragment);
        }
        if (epaperFragment != null) {
            ft.hide(epaperFragment);
        }
        if (viewPageMoreFragment != null) {
            ft.hide(viewPageMoreFragment);
        }
    }

    public void setFragmentManager(FragmentManager fm) {
        // Later showHomeView calls use this manager.
        this.fm = fm;
    }

    public static void setHomeTitle(String title) {
        // Same as the four-argument form with no drawables or listener.
        setHomeTitle(title, null, null, null);
    }

    public static void setHomeTitle(String title, Drawable leftDrawable, Drawable rigthDrawable, OnClickListener listener) {
        // Does nothing before titleView exists.
        if (titleView != null) {
            titleView.setText(title);
        }
    }


    public void setActivitytype(String activitytype) {
        this.activitytype = activitytype;
    }

    public void setCurrentIndex(int currentIndex) {
        // Only the field changes; the bottom icons keep their look until setBottomIcon runs.
        this.currentIndex = currentIndex;

    }


    /**
     * Second setup stage, called after construction. It replaces the left-button listener, sets
     * photo and the container l, and shows column 0 again, which re-shows the cached fragment.
     */
    public void initView() {
        show_left_bn = (RelativeLayout) mainView.findViewById(R.id.home_slideleft);
        show_left_bn.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // peekDecorView returns null if the window has no decor yet; in that case the
                // keyboard is left alone.
                View v1 = activity.getWindow().peekDecorView();

                if (v1 != null) {
                    InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v1.getWindowToken(), 0);
                }
                int now_state = myMoveView.getNowState();
                // state 0: main view shown
                if (now_state == 0) {
                    myMoveView.moveToLeft(true);
                } else {
                    myMoveView.moveToMain(true);
                }
            }
        });
        show_right_bn = (RelativeLayout) mainView.findViewById(R.id.home_slideright);

        // Same view id as right_Image, so photo and right_Image refer to one view cast to
        // different types.
        photo = (NewUIRoundImageView) mainView.findViewById(R.id.home_main_persion);
        showUserPhoto();

        l = (LinearLayout) mainView.findViewById(R.id.home_side_container);
        performClickForScrollModel(readApp.columns.get(0));
    }


    public View getView() {
        return mainView;
    }

    /**
     * A null column shows the loading-error toast and style -1 the network-error toast; any other
     * style reaches showHomeView. Style 205 first sets the title to the saved location, and 206
     * records its link in webUrl.
     */
    private void performClickForScrollModel(Column column) {
        if (column != null) {
            String name = column.getColumnName();
            if (column.getColumnStyle() == 205) {
                OnClickListener l = new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setClass(context, SwitchDZLocationActivity.class);
                        // Extras, even empty, make the city screen start on the saved city.
                        intent.putExtras(new Bundle());
                        context.startActivity(intent);
                    }
                };
                Drawable drawable1 = getResources().getDrawable(R.drawable.location);
                Drawable drawable2 = getResources().getDrawable(R.drawable.icon_spread);
                setHomeTitle(ReaderApplication.savedLocName, drawable1, drawable2, l);
            }
            if (column.getColumnStyle() == 206) {
                webUrl = column.getLinkUrl();
                Log.i(TAG, "url===" + webUrl);
            }
            if (column.getColumnStyle() != -1) {
                showHomeView(column);
            } else {
                Toast.makeText(context, context.getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(context, context.getResources().getString(R.string.loading_error), Toast.LENGTH_SHORT).show();
        }
    }

    public void showUserPhoto() {
        // Nothing is loaded when logged out; otherwise the saved photo URL, or "", goes to
        // refreshMainPhoto.
        if (ReaderApplication.isLogin) {
            sp = activity.getSharedPreferences("user_info", Activity.MODE_PRIVATE);
            if (sp != null) {
                String img = sp.getString("userPhoto", "");
                refreshMainPhoto(img);
            }
        }
    }

    /**
     * 头像
     */
    public static void refreshMainPhoto(String imgURL) {
        // Does nothing before initView sets photo. A null or blank URL shows the default drawable;
        // anything else loads asynchronously. Either way the image is center-cropped.
        if (photo != null) {
            String url = "";
            if (imgURL != null) {
                url = imgURL;
            }
            ImageLoader imageLoader = ImageLoader.getInstance();

            if (url == null || StringUtils.isBlank(url)) {
                photo.setImageResource(R.drawable.persion);
            } else {
                imageLoader.displayImage(url, photo, null, null);
            }

            photo.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
    }

    /**
     * A blank photo shows the default head. A blank nickname keeps the previous text, as
     * does a call made before any HomeMainView is built. Glide also needs the static context.
     * The points under the avatar are fetched for userId; a blank one hides them.
     */
    public static void refreshMainLoginSucess(String nickName, String userPhoto, String userId) {
        ImageLoader.getInstance();
        // The photo is trimmed before the blank test, so whitespace alone counts as no photo.
        if (userPhoto == null || StringUtils.isBlank(userPhoto.trim())) {
            if (login_head_left != null) {
                login_head_left.setImageResource(R.drawable.me_icon_head);
            }
        } else {
            if (login_head_left != null) {
                Glide.with(context).load(userPhoto).asBitmap().centerCrop().placeholder(R.drawable.me_icon_head).into(login_head_left);
            }
        }

        if (nickName != null && !StringUtils.isBlank(nickName) && title_nickname_left != null) {
            // The nickname passes through YxyUtils.conversionMobile before display.
            title_nickname_left.setText(YxyUtils.conversionMobile(nickName));

        }
        loadScore(userId);
    }

    public static void changeHomeTitleTest(String columnName) {
        // No null check: titleView must exist.
        titleView.setText(columnName);
    }

    @SuppressLint("NewApi")
    public static void setTitleStyle(TitleStyle sytle) {
        switch (sytle) {
            case News:
                home_toptitle_image.setVisibility(View.VISIBLE);
                title_bar_bg.setVisibility(View.VISIBLE);
                mMemberTabLayout.setVisibility(View.GONE);
                tabbar_layout.setVisibility(View.VISIBLE);
                column_split.setVisibility(View.VISIBLE);
                break;
            case Member:
                home_toptitle_image.setVisibility(View.GONE);
                title_bar_bg.setVisibility(View.GONE);
                mMemberTabLayout.setVisibility(View.VISIBLE);
                tabbar_layout.setVisibility(View.GONE);
                column_split.setVisibility(View.GONE);
                break;
            case Service:
                home_toptitle_image.setVisibility(View.GONE);
                title_bar_bg.setVisibility(View.VISIBLE);
                mMemberTabLayout.setVisibility(View.GONE);
                tabbar_layout.setVisibility(View.GONE);
                column_split.setVisibility(View.GONE);
                break;
            case Other:
                home_toptitle_image.setVisibility(View.VISIBLE);
                title_bar_bg.setVisibility(View.VISIBLE);
                mMemberTabLayout.setVisibility(View.GONE);
                tabbar_layout.setVisibility(View.VISIBLE);
                column_split.setVisibility(View.GONE);
                break;
            default:
                break;

        }

    }

    @SuppressLint("NewApi")
    private void getIntentData() {
        // The parent column is always column 0, and its ID keys the stored lists.
        Log.i(TAG, "AAA--side-more--results:getIntentData,theParentColumnId:" + readApp.columns.get(0).getColumnID());
        this.theParentColumnId = readApp.columns.get(0).getColumnID();
        // Replaces both list objects, so the adapters must be built afterwards, as the popup code
        // does.
        custom_above_columns = ReaderHelper.getCustomChosenColumns(context, theParentColumnId);
        custom_under_columns = ReaderHelper.getCustomUnChosenColumns(context, theParentColumnId);
    }

    public static PopupWindow setViewPop() {

        return popup;
    }

    private ArrayList<HashMap<String, String>> itemsList = null;

    private AnimateFirstDisplayListener animateFirstListener;

    /**
     * Fades in an image the first time its URI finishes loading.
     */
    private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

        /**
         * Static and synchronized, so it is shared across threads and instances; it only grows,
         * and it records each URI once.
         */
        static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());
        public ImageLoader imageLoader = null;

        @Override
        public void onLoadingStarted(String imageUri, View view) {
            super.onLoadingStarted(imageUri, view);
        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            // When imageLoader is set, the load is retried with this same listener; the view shows
            // the user drawable in the meantime.
            if (imageLoader != null) {
                imageLoader.displayImage(imageUri, (ImageView) view, null, this);
            }
            ((ImageView) view).setImageResource(R.drawable.user);
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            ImageView imageView = (ImageView) view;
            // A fade of 100 ms plays only on the first completion of a URI; later loads of the
            // same URI appear without animation.
            boolean firstDisplay = !displayedImages.contains(imageUri);
            if (loadedImage != null && firstDisplay) {
                FadeInBitmapDisplayer.animate(imageView, 100);
                displayedImages.add(imageUri);
            }
        }
    }


}
