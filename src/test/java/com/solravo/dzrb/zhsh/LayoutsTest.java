/*
 * Builds real screens under Robolectric against a NewsServer and checks each layout through
 * assertViews, which walks pairs of resource id and expected class. The server is started before
 * every test and stopped after it, so each test gets its own instance on NewsServer.PORT. Screens
 * that need server data first get it from seedConfigAndColumns, which makes the same ReaderHelper
 * calls in the same order as the splash. Some tests then idle the main looper so that views added
 * by posted work exist before the lookup, such as the fragment's views or the column popup.
 */
package com.solravo.dzrb.zhsh;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solravo.dzrb.zhsh.activity.SplashActivity;
import com.solravo.dzrb.zhsh.bean.Column;
import com.solravo.dzrb.zhsh.common.FileUtils;
import com.solravo.dzrb.zhsh.common.ReaderHelper;
import com.solravo.dzrb.zhsh.digital.epaper.ui.EpapaerActivity;
import com.solravo.dzrb.zhsh.firstissue.HomeSideShowActivity;
import com.solravo.dzrb.zhsh.gifview.GifView;
import com.solravo.dzrb.zhsh.sideshow.SideNewsCurrentColumnActivity;
import com.solravo.dzrb.zhsh.view.CustomGridView;
import com.solravo.dzrb.zhsh.view.DragGridView;
import com.solravo.dzrb.zhsh.view.ListViewOfNews;
import com.solravo.dzrb.zhsh.view.NewUIRoundImageView;
import com.solravo.dzrb.zhsh.view.NfProgressBar;
import com.solravo.dzrb.zhsh.view.TabBarView;
import com.solravo.dzrb.zhsh.view.ThirdTabBarView;
import com.solravo.dzrb.zhsh.view.TypefaceTextView;
import com.solravo.dzrb.zhsh.view.VideoView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.NewsServer;

/** Each screen's layout holds every view its code looks up, of the class the code casts it to. */
@RunWith(RobolectricTestRunner.class)
public class LayoutsTest {
    private NewsServer server;
    /**
     * The Robolectric application cast to ReaderApplication; seedConfigAndColumns reads its
     * columnServer and writes its columns field.
     */
    private ReaderApplication app;

    @Before
    public void start() throws Exception {
        server = NewsServer.start(NewsServer.PORT);
        app = (ReaderApplication) RuntimeEnvironment.getApplication();
    }

    @After
    public void stop() {
        server.stop();
    }

    /** Pairs of id and class: each id is found under root, as an instance of its class. */
    private static void assertViews(View root, Object... idsAndClasses) {
        // Steps by two: even slots hold Integer ids and odd slots the expected Class, so the
        // arguments must come in pairs; an odd count makes idsAndClasses[i + 1] throw
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < idsAndClasses.length; i += 2) {
            int id = (Integer) idsAndClasses[i];
            Class<?> type = (Class<?>) idsAndClasses[i + 1];
            // The entry name is looked up before the view so that a failure message names the id,
            // for example main_newslist, rather than a number; an id with no resource throws
            // Resources.NotFoundException here.
            String name = root.getResources().getResourceEntryName(id);
            View view = root.findViewById(id);
            // Has to come before the instance check, which calls view.getClass() and would
            // otherwise stop with a NullPointerException instead of naming the missing id.
            assertNotNull(name, view);
            // isInstance also accepts subclasses, so a pair with View.class only proves that the
            // id exists.
            assertTrue(name + " is a " + view.getClass().getName(), type.isInstance(view));
        }
    }

    /** The server's config and the top-level columns, fetched as the splash fetches them. */
    private void seedConfigAndColumns() {
        int store = FileUtils.getStorePlace();
        // The static appID is set from the app_Id string before getAppConfig, which takes it as
        // its second argument.
        ReaderApplication.appID = app.getString(R.string.app_Id);
        ReaderHelper.getAppConfig(app, ReaderApplication.appID, store);
        ReaderHelper.setAppNfConfig(app, store, app);
        // Generates the column document for siteid with 0, 0 and reads it back through
        // getServiceColumns with the same siteid and 0. The list is stored in app.columns before
        // any screen is built.
        ReaderHelper.columnsDocGenerate(app, app.columnServer, ReaderApplication.siteid, 0, 0);
        app.columns = ReaderHelper.getServiceColumns(app, ReaderApplication.siteid, 0);
    }

    @Test
    public void splash() {
        // setup() runs create, start and resume, so the layout is inflated and attached before the
        // decor view is searched; no config is seeded for this screen.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertViews(splash.getWindow().getDecorView(),
                R.id.gif, GifView.class, R.id.image, ImageView.class, R.id.videoView, VideoView.class,
                R.id.fl_webview, FrameLayout.class, R.id.progressBar1, ProgressBar.class, R.id.skip_bt, Button.class);
    }

    @Test
    public void columnListPage() throws Exception {
        seedConfigAndColumns();
        // A second generate call, this time with 1, supplies the columns whose first entry opens
        // the list page; get(0) throws if the list comes back empty.
        ReaderHelper.columnsDocGenerate(app, app.columnServer, ReaderApplication.siteid, 1, 0);
        Column column = ReaderHelper.getServiceColumns(app, ReaderApplication.siteid, 1).get(0);
        Intent intent = new Intent(app, SideNewsCurrentColumnActivity.class)
                .putExtra("column", column).putExtra("showBackBtn", true).putExtra("theCurrentColumnName", column.getColumnName());
        SideNewsCurrentColumnActivity host = Robolectric.buildActivity(SideNewsCurrentColumnActivity.class, intent).setup().get();
        // Runs the tasks posted to the main looper during setup, so views that appear only after
        // that work, such as the fragment's, are in place before the ids are searched.
        shadowOf(Looper.getMainLooper()).idle();
        assertViews(host.getWindow().getDecorView(),
                R.id.side_mainnews_title, TextView.class, R.id.side_mainnews_back, View.class,
                R.id.side_mainnews_right_progressbar, NfProgressBar.class, R.id.side_mainnews_subscribe, FrameLayout.class,
                R.id.side_mainnews_right_add, ImageView.class, R.id.side_mainnews_right_cancel, ImageView.class,
                R.id.side_mainnews_fragment_container, View.class,
                // SideNewsCurrentColumnFragment
                R.id.progressinner, NfProgressBar.class, R.id.titleBarBg, View.class, R.id.main_newslist, ListViewOfNews.class,
                R.id.third_column_bg, LinearLayout.class, R.id.third_column, ThirdTabBarView.class,
                R.id.frameBackBtn, ImageButton.class);
    }

    @Test
    public void homeMainViewInTheHomeScreen() throws Exception {
        seedConfigAndColumns();
        // Built only after seedConfigAndColumns has loaded the config and filled app.columns.
        HomeSideShowActivity home = Robolectric.buildActivity(HomeSideShowActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View root = home.getWindow().getDecorView();
        assertViews(root,
                R.id.home_sidetitle_bar_tv, TextView.class, R.id.mainview_column, TabBarView.class,
                R.id.title_bar, View.class, R.id.title_all, View.class, R.id.toolbar_bottom, LinearLayout.class,
                R.id.title_bar_bg, View.class, R.id.title_bar_selfbg, View.class, R.id.home_mainview_split, View.class,
                R.id.column_split, View.class, R.id.bottom_news, LinearLayout.class, R.id.bottom_service, LinearLayout.class,
                R.id.bottom_politicalsituation, LinearLayout.class, R.id.bottom_member, LinearLayout.class,
                R.id.bottom_digital, LinearLayout.class, R.id.img_bottom_news, ImageView.class,
                R.id.img_bottom_service, ImageView.class, R.id.img_bottom_web, ImageView.class,
                R.id.img_bottom_disclose, ImageView.class, R.id.img_bottom_digital, ImageView.class,
                R.id.tabbar_layout, View.class, R.id.text_bottom_news, TextView.class, R.id.text_bottom_service, TextView.class,
                R.id.text_bottom_politicalsituation, TextView.class, R.id.text_bottom_disclose, TextView.class,
                R.id.text_bottom_digital, TextView.class, R.id.main_help, ImageView.class, R.id.tablayout, TabLayout.class,
                R.id.home_toptitle_image, View.class, R.id.login_head_left, NewUIRoundImageView.class,
                R.id.title_nickname_left, TextView.class, R.id.title_left_jifen, TextView.class,
                R.id.left_my_messagetree, LinearLayout.class, R.id.left_disclose, LinearLayout.class,
                R.id.left_my_comment, LinearLayout.class, R.id.left_my_collect, LinearLayout.class,
                R.id.left_my_focus, LinearLayout.class, R.id.left_my_msg, LinearLayout.class, R.id.left_search, LinearLayout.class,
                R.id.left_setting, LinearLayout.class, R.id.left_my_fupin, View.class, R.id.left_my_quiz, LinearLayout.class,
                R.id.left_my_activity, LinearLayout.class, R.id.left_scan, LinearLayout.class,
                R.id.left_weather_city, TextView.class, R.id.left_weather_icon, ImageView.class,
                R.id.left_weather_text, TextView.class, R.id.top_messagetree, View.class, R.id.top_quiz, View.class,
                R.id.top_commonweal, View.class, R.id.top_activity, View.class, R.id.title_invitation_code, TextView.class,
                R.id.newsmorepage_drawerlayout, DrawerLayout.class, R.id.home_slideleft, RelativeLayout.class,
                R.id.home_main_persion, NewUIRoundImageView.class, R.id.home_slideright2, RelativeLayout.class,
                R.id.integral_rule_btn, View.class, R.id.home_slideright, RelativeLayout.class, R.id.black_view, View.class,
                R.id.home_side_container, LinearLayout.class, R.id.icon_left_top, View.class, R.id.icon_left_topdot, View.class);

        // The column manager: a popup under the title bar.
        root.findViewById(R.id.home_slideright).performClick();
        // getLatestPopupWindow returns the most recent popup recorded for the application, so this
        // check relies on the click on home_slideright just above being the last thing to open
        // one. The grid ids are searched in the popup's own content view, not in the decor view.
        assertViews(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(),
                R.id.custom_gridview_under, CustomGridView.class, R.id.custom_gridview_above, DragGridView.class,
                R.id.dismiss_column_popupwindow, ImageView.class);
    }

    @Test
    public void epaperFragment() throws Exception {
        // Built without seedConfigAndColumns. The date view is empty right after setup and is
        // polled every 20 ms for up to ten seconds.
        EpapaerActivity host = Robolectric.buildActivity(EpapaerActivity.class).setup().get();
        // the issue answers within this test, not in the next one, which its late error view would break
        TestUtil.idleUntil(() -> ((TextView) host.findViewById(R.id.digital_right_date)).length() > 0, 10000);
        // Runs only once the date has text, so the check sees the screen after the issue arrived
        // rather than its first layout.
        assertViews(host.getWindow().getDecorView(),
                R.id.digital_progress, NfProgressBar.class, R.id.l2, LinearLayout.class, R.id.l3, LinearLayout.class,
                R.id.home_slideleft, RelativeLayout.class, R.id.back_bt, RelativeLayout.class,
                R.id.main_history_btn, RelativeLayout.class, R.id.tv2, TypefaceTextView.class, R.id.tv3, TypefaceTextView.class,
                R.id.digital_radiobtn_left, LinearLayout.class, R.id.digital_radiobtn_right, LinearLayout.class,
                R.id.digital_left_num, TextView.class, R.id.digital_right_date, TextView.class,
                R.id.main_date, TypefaceTextView.class, R.id.ll_container, FrameLayout.class);
    }
}
