/*
 * Runs the app's launch sequence under Robolectric on a 360x760 dp screen, with a NewsServer
 * started on NewsServer.PORT before each test and stopped after. The Launcher helpers do the
 * driving: start follows the chain from an intent to the home activity and records each screen's
 * simple name, launch builds one activity from an intent, next reads the next intent an activity
 * started, and tabs, rows and texts read what the home screen shows. Tests then click through
 * tabs, menus, dialogs and pickers, waiting with TestUtil.idleUntil, and check started intents,
 * toasts, the clipboard and saved files. Stored state left by one start is seen by a later start
 * in the same test, which several tests use to reach the shorter later-run path.
 */
package com.solravo.dzrb.zhsh.activity;

import static com.solravo.dzrb.zhsh.Launcher.launch;
import static com.solravo.dzrb.zhsh.Launcher.launcherIntent;
import static com.solravo.dzrb.zhsh.Launcher.next;
import static com.solravo.dzrb.zhsh.Launcher.rows;
import static com.solravo.dzrb.zhsh.Launcher.start;
import static com.solravo.dzrb.zhsh.Launcher.tabs;
import static com.solravo.dzrb.zhsh.Launcher.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.solravo.dzrb.zhsh.R;
import com.solravo.dzrb.zhsh.ReaderApplication;
import com.solravo.dzrb.zhsh.TestUtil;
import com.solravo.dzrb.zhsh.bean.Column;
import com.solravo.dzrb.zhsh.common.FileUtils;
import com.solravo.dzrb.zhsh.firstissue.HomeMainView;
import com.solravo.dzrb.zhsh.firstissue.SwitchDZLocationActivity;
import com.solravo.dzrb.zhsh.view.LocHeaderView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.NewsServer;

/** The start chain, from the launcher intent to the home screen, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp")
public class StartChainTest {
    /**
     * Held in a field so the network-error test can stop it before launching anything.
     */
    private NewsServer server;

    @Before
    public void startServer() throws Exception {
        server = NewsServer.start(NewsServer.PORT);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void firstRunReachesTheHomeScreenWithTheServersColumns() throws Exception {
        List<String> screens = new ArrayList<String>();
        // A first run with empty storage goes through the splash, the privacy screen, the splash
        // again and the help screen, then reaches home.
        Activity home = start(launcherIntent(), screens);
        assertEquals(Arrays.asList("SplashActivity", "PrivacyActivity", "SplashActivity", "HelpActivity",
                "HomeSideShowActivity"), screens);
        // The news column's sub-columns; the local one (本地) shows the city, 济南 while none is located.
        assertEquals(Arrays.asList("要闻", "图片", "济南", "订阅", "活动", "问政", "视频", "扶贫", "热点", "推荐"), tabs(home));
        // Column 11's articles: the first of its two top articles heads the list, then the others.
        String shown = String.join("\n", rows(home));
        // rows gives one string per row. Joining them lets each contains check find a title
        // anywhere, and the joined text serves as the failure message.
        for (String title : new String[] {"全省重点项目集中开工", "冬季供暖全面启动", "最美记者评选投票开始", "直播：跨年夜城市灯光秀"}) {
            assertTrue(shown, shown.contains(title));
        }
        // The 活动 tab lists the column's activities, each with its start time.
        ViewGroup tabBar = (ViewGroup) ((ViewGroup) home.findViewById(R.id.mainview_column)).getChildAt(0);
        // The tab bar is child 0 of the column container and its children follow the order tabs
        // returns, so that index picks the tab's view.
        tabBar.getChildAt(tabs(home).indexOf("活动")).performClick();
        // An activity row joins title, status, participant count and start time with " | ".
        TestUtil.idleUntil(() -> rows(home).contains("冬季长跑公益行 | 活动进行中 | 2人已参加 | 2026-12-01 09:00开始"), 30000);
    }

    @Test
    public void theHomeScreensWebPagesShowTheirTitleAndShareTheirLink() throws Exception {
        Activity home = start(launcherIntent(), new ArrayList<String>());
        // The member tab's rules button starts a web activity. launch builds it from the recorded
        // intent so its title bar can be checked.
        home.findViewById(R.id.bottom_member).performClick();
        home.findViewById(R.id.integral_rule_btn).performClick();
        TextView title = launch(next(home)).findViewById(R.id.web_view_title);
        assertTrue(title.isShown());
        assertEquals("积分规则", title.getText().toString());
        // The left menu's 便民 column: a grid of service pages; one page's link is copied from its share.
        ListView menu = home.findViewById(R.id.home_left_list);
        for (int i = 0; i < menu.getCount(); i++) {
            // Every row whose column has this name is clicked through performItemClick with a null
            // view.
            if ("便民".equals(((Column) menu.getItemAtPosition(i)).getColumnName())) menu.performItemClick(null, i, i);
        }
        ViewGroup pages = home.findViewById(R.id.home_side_container);
        // The newest child of the side container is the page just added. The wait holds until it
        // is a grid holding both service items.
        TestUtil.idleUntil(() -> pages.getChildAt(pages.getChildCount() - 1) instanceof GridView
                && ((GridView) pages.getChildAt(pages.getChildCount() - 1)).getCount() == 2, 30000);
        GridView services = (GridView) pages.getChildAt(pages.getChildCount() - 1);
        services.performItemClick(null, 0, 0);
        Activity page = launch(next(home));
        page.findViewById(R.id.tv_share).performClick();
        ListView choices = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Picks the last entry of the share dialog's list, which the assertion shows puts the
        // title and the link on the clipboard.
        choices.performItemClick(null, choices.getCount() - 1, 0);
        ClipboardManager clipboard = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        // Expected text is the title, a space and a newline, then shareJumpUrl with id 0 and the
        // page's URL as the query.
        assertEquals("公交查询 \n" + ((ReaderApplication) page.getApplication()).shareJumpUrl
                + "?id=0&url=http://127.0.0.1:18080/web/bus.html", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void aLaterRunGoesStraightFromTheSplashToTheHomeScreen() throws Exception {
        // The first start stores the first-run state, so the second start skips the privacy and
        // help screens.
        start(launcherIntent(), new ArrayList<String>());
        List<String> screens = new ArrayList<String>();
        Activity home = start(launcherIntent(), screens);
        assertEquals(Arrays.asList("SplashActivity", "HomeSideShowActivity"), screens);
        assertEquals("要闻", tabs(home).get(0));
    }

    @Test
    public void aConfigWithoutAContentTemplateStillLeavesTheSplash() throws Exception {
        start(launcherIntent(), new ArrayList<String>());
        File cfg = FileUtils.getFile(RuntimeEnvironment.getApplication(), "FounderReader", "localInterfaceServer.cfg",
                FileUtils.getStorePlace());
        String config = new String(Files.readAllBytes(cfg.toPath()), "UTF-8");
        // Blanks the template value in the saved config by a regex on its JSON text; only the
        // first "template" pair is replaced and the rest stays as the first start wrote it.
        Files.write(cfg.toPath(), config.replaceFirst("\"template\"\\s*:\\s*\"[^\"]*\"", "\"template\":\"\"").getBytes("UTF-8"));
        List<String> screens = new ArrayList<String>();
        start(launcherIntent(), screens);
        assertEquals(Arrays.asList("SplashActivity", "HomeSideShowActivity"), screens);
    }

    @Test
    public void theSkipButtonShowsWithTheAdAndCountsDownItsSeconds() throws Exception {
        // Walks the first-run chain by hand and stops at the splash reached after agreeing, so its
        // skip button can be watched.
        Activity privacy = launch(next(launch(launcherIntent())));
        privacy.findViewById(R.id.privacy_agree).performClick();
        Activity splash = launch(next(privacy));
        Button skip = splash.findViewById(R.id.skip_bt);
        assertEquals(View.GONE, skip.getVisibility());
        // The seed data's ad stays 3 seconds.
        TestUtil.idleUntil(() -> skip.getVisibility() == View.VISIBLE, 30000);
        // The label starts at the ad's 3 seconds and must reach 2 within five seconds.
        assertEquals("跳过 3", skip.getText().toString());
        TestUtil.idleUntil(() -> "跳过 2".equals(skip.getText().toString()), 5000);
    }

    @Test
    public void withTheServerStoppedTheSplashShowsTheNetworkError() throws Exception {
        // Stopped before launching, so every request the splash makes fails.
        server.stop();
        Activity privacy = launch(next(launch(launcherIntent())));
        privacy.findViewById(R.id.privacy_agree).performClick();
        Activity splash = launch(next(privacy));
        TestUtil.idleUntil(() -> ShadowToast.getLatestToast() != null, 30000);
        assertEquals(splash.getString(R.string.network_error), ShadowToast.getTextOfLatestToast());
        // The splash starts no next screen and stays open.
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());
    }

    @Test
    public void aPushedArticleOpensFromTheSplash() throws Exception {
        // One full start first, so the pushed start takes the short path.
        start(launcherIntent(), new ArrayList<String>());
        Application app = RuntimeEnvironment.getApplication();
        Intent push = new Intent();
        // The receiver is called directly with an action extra and a JSON payload as UTF-8 bytes.
        // The payload's articleId 1003 must come out as theNewsID of the article intent.
        push.putExtra("action", 10001);
        push.putExtra("payload", "{\"title\":\"冬季供暖全面启动\",\"articleId\":1003}".getBytes("UTF-8"));
        new GexinSdkMsgReceiver().onReceive(app, push);
        List<String> screens = new ArrayList<String>();
        // The chain begins with the intent the receiver started, so the push passes through the
        // splash and home before home opens the article.
        Activity home = start(shadowOf(app).getNextStartedActivity(), screens);
        assertEquals(Arrays.asList("SplashActivity", "HomeSideShowActivity"), screens);
        Intent article = next(home);
        assertEquals(NewsContentViewActivity.class.getName(), article.getComponent().getClassName());
        assertEquals(1003, article.getIntExtra("theNewsID", 0));
        Activity content = launch(article);
        // The article page fetches the article from the server and loads it into its template.
        WebView page = (WebView) ((ViewGroup) content.findViewById(R.id.ll_webview)).getChildAt(0);
        TestUtil.idleUntil(() -> String.valueOf(shadowOf(page).getLastLoadedUrl()).endsWith("content_template.html"), 30000);
        // The article JSON written for the template under the app's files dir must contain the
        // article's title.
        File json = new File(content.getFilesDir(), "FounderReader/localClientTemplate/articleJson.js");
        assertTrue(new String(Files.readAllBytes(json.toPath()), "UTF-8").contains("冬季供暖全面启动"));
    }

    /** The texts under a view, whether on screen or not; with onScreen, only those on screen. */
    private static String shown(View view, boolean onScreen) {
        List<String> out = new ArrayList<String>();
        // Launcher.texts fills out in order. The lines are joined by newlines for contains checks.
        texts(view, out, onScreen);
        return String.join("\n", out);
    }

    @Test
    public void theDigitalPaperAndMemberTabsListTheirOwnArticles() throws Exception {
        Activity home = start(launcherIntent(), new ArrayList<String>());
        View pages = home.findViewById(R.id.home_side_container);
        home.findViewById(R.id.bottom_digital).performClick();
        // onScreen is true, so only the visible page's text counts, not pages that stay in the
        // container while hidden.
        TestUtil.idleUntil(() -> shown(pages, true).contains("本报今日导读"), 30000);
        home.findViewById(R.id.bottom_member).performClick();
        TestUtil.idleUntil(() -> shown(pages, true).contains("积分兑换：保温杯"), 30000);
    }

    @Test
    public void theLeftMenusMessageTreeOpensTheMessageTree() throws Exception {
        Activity home = start(launcherIntent(), new ArrayList<String>());
        ListView menu = home.findViewById(R.id.home_left_list);
        // Row stops at the first menu column whose style is the message-tree type.
        int row = 0;
        while (((Column) menu.getAdapter().getItem(row)).getColumnStyle() != Column.TYPE_COLUMN_MESSAGETREE) row++;
        menu.performItemClick(menu.getChildAt(row), row, row);
        Activity tree = launch(next(home));
        TestUtil.idleUntil(() -> shown(tree.getWindow().getDecorView(), true).contains("快讯：高速路况良好"), 30000);
    }

    /** The local column's page, built beside the first one: its list under the city header. */
    private static ViewGroup localList(Activity home) {
        // Searches the whole side container depth-first. The header's parent is taken as the local
        // page's list.
        LocHeaderView header = find(home.findViewById(R.id.home_side_container));
        // Null while the local page is not built yet, which the waits below treat as "not yet".
        return header == null ? null : (ViewGroup) header.getParent();
    }

    private static LocHeaderView find(View view) {
        // Depth-first: returns the first LocHeaderView in child order, or null. The loop condition
        // ends at once for views that are not groups.
        if (view instanceof LocHeaderView) return (LocHeaderView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            LocHeaderView found = find(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void theCityPickedFromTheLocalHeaderIsKeptAtTheNextStart() throws Exception {
        Activity home = start(launcherIntent(), new ArrayList<String>());
        // onScreen is false because the local page sits beside the first page and is not shown
        // yet.
        TestUtil.idleUntil(() -> localList(home) != null && shown(localList(home), false).contains("济南新开三条公交线路"), 30000);
        // Turned to, the local tab's header shows the city's weather.
        ((ViewGroup) ((ViewGroup) home.findViewById(R.id.mainview_column)).getChildAt(0)).getChildAt(2).performClick();
        // The third tab, index 2, is the local column. Once it is clicked, the header must show
        // the city's weather line.
        TestUtil.idleUntil(() -> shown(find(localList(home)), false).contains("济南  多云  -2℃~6℃"), 30000);
        find(localList(home)).performClick();
        Intent pick = next(home);
        assertEquals(SwitchDZLocationActivity.class.getName(), pick.getComponent().getClassName());
        Activity cities = launch(pick);
        ListView left = cities.findViewById(R.id.locps_newslist1);
        TestUtil.idleUntil(() -> shown(left, false).contains("青岛"), 30000);
        // Picks row 1 of the city list and confirms it with the OK button.
        left.performItemClick(left.getChildAt(1), 1, 1);
        cities.findViewById(R.id.button_ok).performClick();

        // A new process starts with no city in memory.
        ReaderApplication.savedLocName = "";
        // With savedLocName empty, this start must take the city from storage: tab 2 shows it and
        // the local list loads that city's news.
        Activity again = start(launcherIntent(), new ArrayList<String>());
        assertEquals("青岛", tabs(again).get(2));
        TestUtil.idleUntil(() -> localList(again) != null && shown(localList(again), false).contains("青岛港吞吐量创新高"), 30000);
        again.findViewById(R.id.home_slideright).performClick();
        // The popup reached from the right slide button must list the kept city too.
        TestUtil.idleUntil(() -> shown(HomeMainView.setViewPop().getContentView(), false).contains("青岛"), 30000);
    }
}
