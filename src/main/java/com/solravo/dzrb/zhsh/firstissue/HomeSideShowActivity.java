package com.solravo.dzrb.zhsh.firstissue;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.Window;

import com.founder.mobile.common.StringUtils;
import com.solravo.dzrb.zhsh.BaseFragmentActivity;
import com.solravo.dzrb.zhsh.R;
import com.solravo.dzrb.zhsh.ReaderApplication;
import com.solravo.dzrb.zhsh.activity.InnerWebView;
import com.solravo.dzrb.zhsh.activity.NewsContentViewActivity;
import com.solravo.dzrb.zhsh.bean.Column;
import com.solravo.dzrb.zhsh.digital.epaper.ui.EpaperFragment;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The home screen of the "nineSquare" model, opened by SplashActivity or HelpActivity. Its
 * HomeSideShowView holds HomeMainView (columns, bottom tabs, "me" drawer opened by an edge swipe)
 * over the left column menu that the top-left button slides to.
 * A push or splash-ad launch then opens its article or link.
 */
public class HomeSideShowActivity extends BaseFragmentActivity implements EpaperFragment.SelectDateCallBackListener {
    /** False while a finger is on a headline carousel, which then holds its auto-scroll. */
    public static boolean isRunning = false;
    /** True while a column pager, not a single column page, is on top. */
    public static boolean isMainView = false;
    /** Column pages HomeMainView has added, by column id. */
    public static Map<String, Fragment> addedFragments = new HashMap<String, Fragment>();
    /** The city of the weather panel (weatherSp "city", else the saved location). */
    public static String cityName = "";
    /** The link of a tapped splash ad, opened once the home screen is up. */
    public static String tuiSURL = "";

    protected HomeSideShowView sideShowView;
    private HomeMainView homeMainView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        readApp.addActivity(this);
        addedFragments.clear();
        cityName = getSharedPreferences("weatherSp", MODE_PRIVATE).getString("city", ReaderApplication.savedLocName);
        Bundle extras = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
        ArrayList<Column> columns = readApp.columns;
        sideShowView = newSideShowView();
        homeMainView = new HomeMainView(this, sideShowView, new ArrayList<HashMap<String, String>>(), readApp,
                getSupportFragmentManager(), extras.getInt("currentCounter", 0), "" + columns.get(0).getColumnID());
        HomeLeftView leftView = new HomeLeftView(this, columns, new HomeLeftView.OnColumnSelectedListener() {
            @Override
            public void onColumnSelected(Column column) {
                if (column.getColumnStyle() == 206) {
                    HomeMainView.webUrl = column.getLinkUrl();
                }
                if (column.getColumnStyle() == Column.TYPE_COLUMN_MESSAGETREE) {
                    // The message tree is the member page that the drawer's own entry opens.
                    homeMainView.getView().findViewById(R.id.left_my_messagetree).performClick();
                } else {
                    homeMainView.showHomeView(column);
                }
                sideShowView.moveToMain(true);
            }
        });
        sideShowView.setViews(leftView, homeMainView.getView());
        // The top-left button then slides to the left menu, and the avatar shows.
        homeMainView.initView();
        setContentView(sideShowView);
        openLaunchTarget(extras);
    }

    /** The frame of this home screen; SideShowActivity gives its own. */
    protected HomeSideShowView newSideShowView() {
        return new HomeSideShowView(this);
    }

    /** Opens what a splash-ad or push launch points at: the ad link, the ad's article or the pushed article. */
    private void openLaunchTarget(Bundle extras) {
        Intent intent = null;
        if (extras.getBoolean("isTuiS") && !StringUtils.isBlank(tuiSURL)) {
            intent = new Intent(this, InnerWebView.class);
            intent.putExtra("URL", tuiSURL);
            tuiSURL = "";
        } else if (extras.getBoolean("isHasAdArticalContent")) {
            intent = new Intent(this, NewsContentViewActivity.class);
            intent.putExtras(extras);
            try {
                JSONObject article = new JSONObject(extras.getString("AdArticalContent"));
                intent.putExtra("title", article.optString("title"));
                intent.putExtra("theNewsID", article.optInt("fileId"));
                intent.putExtra("contentUrl", article.optString("contentUrl"));
            } catch (Exception e) {
                intent = null;
            }
        } else if (extras.getBoolean("isFromGeTui") && extras.getInt("theNewsID", -1) > 0) {
            intent = new Intent(this, NewsContentViewActivity.class);
            intent.putExtras(extras);
        }
        if (intent != null) {
            startActivity(intent);
        }
    }

    @Override
    public void onBackPressed() {
        if (HomeMainView.mDrawerLayout != null && HomeMainView.mDrawerLayout.isDrawerOpen(Gravity.LEFT)) {
            HomeMainView.mDrawerLayout.closeDrawers();
        } else if (sideShowView.getNowState() != 0) {
            sideShowView.moveToMain(true);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        isRunning = false;
        addedFragments.clear();
        EventBus.getDefault().unregister(homeMainView);
        super.onDestroy();
    }

    /** A date picked in the embedded e-paper loads that issue. */
    @Override
    public void onSelectDateListener(String date) {
        for (Fragment fragment : addedFragments.values()) {
            if (fragment instanceof EpaperFragment) {
                ((EpaperFragment) fragment).refreshView(date);
            }
        }
    }
}
