/*
 * Robolectric tests for the member-centre pages, the "more" page, settings and weather screens,
 * run against a NewsServer that TestUtil.startWithConfig starts before each test and tearDown
 * stops. Each test builds an activity and uses idleUntil to wait until server data shows in the
 * visible text tree. It then checks the rendered text, a preference, a cached file or the intent
 * the screen started next. Tests that need a user call TestUtil.logIn first, and the static
 * ReaderApplication.isLogin flag is cleared after every test.
 */
package com.solravo.dzrb.zhsh.activity;

import static com.solravo.dzrb.zhsh.TestUtil.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.solravo.dzrb.zhsh.R;
import com.solravo.dzrb.zhsh.ReaderApplication;
import com.solravo.dzrb.zhsh.TestUtil;
import com.solravo.dzrb.zhsh.bean.Account;
import com.solravo.dzrb.zhsh.common.FileUtils;
import com.solravo.dzrb.zhsh.common.HttpUtils;
import com.solravo.dzrb.zhsh.common.ReaderHelper;
import com.solravo.dzrb.zhsh.digital.model.ACache;
import com.solravo.dzrb.zhsh.weather.WeatherDetailActivity;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;

import stubserver.NewsServer;

/** The member centre, the "more" page, settings and weather, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class MemberCentreTest {
    /**
     * Started fresh for each test, so every test sees the server's initial data plus whatever that
     * test posted itself.
     */
    private NewsServer server;
    private ReaderApplication app;

    @Before
    public void setUp() throws Exception {
        server = TestUtil.startWithConfig();
        app = (ReaderApplication) RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        // isLogin is a static field, so without this reset a test that logged in would leave the
        // next test starting logged in.
        ReaderApplication.isLogin = false;
        server.stop();
    }

    /**
     * Walks the view tree depth first and joins the text of every TextView, each followed by a
     * newline. A ViewGroup contributes its children only when it is VISIBLE itself, so a hidden
     * container hides everything under it. A TextView's own visibility is not checked, and any
     * other leaf view adds nothing. For example, a visible layout holding TextViews "a" and "b"
     * gives "a\nb\n".
     */
    private static String texts(View v) {
        if (v instanceof TextView) return ((TextView) v).getText() + "\n";
        StringBuilder sb = new StringBuilder();
        if (v instanceof ViewGroup && v.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return sb.toString();
    }

    /**
     * Starts from the decor view, so titles and list rows are included as well as the content
     * layout.
     */
    private static String screen(Activity a) {
        return texts(a.getWindow().getDecorView());
    }

    /**
     * Each call removes one intent from the shadow's queue of started activities, so calls must
     * follow clicks one for one; it returns null when nothing was started.
     */
    private static Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void myMessageEntriesOpenTheirMemberPageOrTheLogin() {
        // The first click comes while logged out, so the collect entry must lead to the login
        // screen instead of a member page.
        MyMessageActivity menu = Robolectric.setupActivity(MyMessageActivity.class);
        menu.findViewById(R.id.mymessage_mycollect).performClick();
        assertEquals(NewLoginActivity.class.getName(), next(menu).getComponent().getClassName());

        TestUtil.logIn();
        // The order of these ids matters: the i-th entry must pass type i + 1, so
        // mymessage_mycomment is expected to send 1 and mymessage_myprivateletter to send 7.
        int[] entries = {R.id.mymessage_mycomment, R.id.mymessage_mydisclose, R.id.mymessage_myexchange,
                R.id.mymessage_mycollect, R.id.mymessage_myactivity, R.id.mymessage_myquiz,
                R.id.mymessage_myprivateletter};
        for (int i = 0; i < entries.length; i++) {
            menu.findViewById(entries[i]).performClick();
            Intent started = next(menu);
            assertEquals(MyMemberCenterActivity.class.getName(), started.getComponent().getClassName());
            assertEquals(i + 1, started.getIntExtra(MyMemberCenterActivity.MEMBER_CENTER_TYPE, 0));
        }
    }

    /**
     * Builds the member page with the given type extra and runs it through setup (create, start,
     * resume). It then waits up to 10 s for the row text to appear anywhere on screen, and returns
     * the page for further checks.
     */
    private static MyMemberCenterActivity pageShows(int type, String row) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyMemberCenterActivity.class)
                .putExtra(MyMemberCenterActivity.MEMBER_CENTER_TYPE, type);
        MyMemberCenterActivity page = Robolectric.buildActivity(MyMemberCenterActivity.class, intent).setup().get();
        idleUntil(() -> screen(page).contains(row), 10000);
        return page;
    }

    /**
     * Arguments alternate name and value, so form("a", "1", "b", "2") gives [a=1, b=2]; an odd
     * count throws ArrayIndexOutOfBoundsException on the last name.
     */
    private static ArrayList<NameValuePair> form(String... pairs) {
        ArrayList<NameValuePair> form = new ArrayList<NameValuePair>();
        for (int i = 0; i < pairs.length; i += 2) form.add(new BasicNameValuePair(pairs[i], pairs[i + 1]));
        return form;
    }

    @Test
    public void memberPagesShowTheUsersRowsFromTheServer() throws Exception {
        TestUtil.logIn();
        // Stores article 1001 as a type-5 favourite of user 1 before the collect page is opened,
        // so that page has a row to show.
        assertEquals("1", ReaderHelper.handleFavorate("1", "读者小王", "5", 1001, 0));
        HttpUtils http = new HttpUtils();
        // These two posts seed a tip and a points exchange directly on the server, so the tip and
        // exchange pages have the user's rows; the responses are not checked.
        http.httpPostList(app.disclosureServer + "informInfo", form("userID", "1", "title", "路灯坏了", "content", "东门路灯不亮"));
        http.httpPostList(app.columnServer + "commitIntegral", form("userId", "1", "articleId", "1511", "articleTitle", "积分兑换：保温杯"));

        // Every call waits for its own row, so a page that never shows its row stops the test
        // right there.
        pageShows(MyMemberCenterActivity.MEMBER_CNETER_TYPE_COLLECT, "全省重点项目集中开工");
        pageShows(MyMemberCenterActivity.MEMBER_CENTER_TYPE_COMMENT, "期待项目早日建成！");
        pageShows(MyMemberCenterActivity.MEMBER_CENTER_TYPE_QUIZ, "小区供暖不热怎么办？");
        pageShows(MyMemberCenterActivity.MEMBER_CENTER_TYPE_DISCOLSE, "路灯坏了");
        pageShows(MyMemberCenterActivity.MEMBER_CENTER_TYPE_EXCHANG, "积分兑换：保温杯");
        pageShows(MyMemberCenterActivity.MEMBER_CENTER_TYPE_PRIVATELETTER, "积分到账");
        // a praised charity item is the user's: 我的公益 lists it
        assertEquals("success", ReaderHelper.clickFupinPrise(app.columnServer, "1", "1081", "2099-12-31").get("status"));
        pageShows(MyMemberCenterActivity.MEMBER_CENTER_TYPE_FUPIN, "为山区孩子送温暖");
    }

    @Test
    public void aQuestionGetsNoRedDotFromTheCharityOrActivityPagesUnreadMarks() throws Exception {
        TestUtil.logIn();
        // the charity and activity pages keep unread expired items, one with the question's id 4001
        ACache cache = ACache.get(app);
        cache.put("expiredCharitySet", new HashSet<Integer>(Collections.singleton(4001)));
        cache.put("expiredActivitySet", new HashSet<Integer>(Collections.singleton(4001)));
        Intent activities = new Intent(app, MyMemberCenterActivity.class)
                .putExtra(MyMemberCenterActivity.MEMBER_CENTER_TYPE, MyMemberCenterActivity.MEMBER_CENTER_TYPE_ACTIVITY);
        // The activity page is only created and destroyed so that it handles the cached unread
        // sets before the quiz page opens.
        Robolectric.buildActivity(MyMemberCenterActivity.class, activities).setup().destroy();

        MyMemberCenterActivity quiz = pageShows(MyMemberCenterActivity.MEMBER_CENTER_TYPE_QUIZ, "小区供暖不热怎么办？");
        // The question shares id 4001 with the cached charity and activity entries, yet its list
        // shows no red dot.
        assertEquals(View.GONE, quiz.findViewById(R.id.list_red_doc).getVisibility());
    }

    @Test
    public void moreListsTheConfigsLinksAndItsEntriesAndATapStartsTheEntrysScreen() throws Exception {
        MoreActivity more = Robolectric.setupActivity(MoreActivity.class);
        ListView list = (ListView) more.findViewById(R.id.more_listview);
        // Waits for five row views in the list, because the rows come from the loaded config and
        // are not there right after setup.
        idleUntil(() -> list.getChildCount() == 5, 5000);
        assertEquals("便民服务\n我的收藏\n我的消息\n个人资料\n订阅栏目\n", screen(more));

        // Arguments are the row view, its position and its id. Row 0 is a link entry and opens
        // OutWebViewActivity with the configured URL; row 2 opens the message menu with attachment
        // id "102".
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent started = next(more);
        assertEquals(OutWebViewActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("http://127.0.0.1:18080/web/service.html", started.getStringExtra("url"));
        list.performItemClick(list.getChildAt(2), 2, 2);
        started = next(more);
        assertEquals(MyMessageActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("102", started.getStringExtra("thisAttID"));
    }

    @Test
    public void settingsSwitchNightModeAndClearTheCache() throws Exception {
        TestUtil.logIn();
        SettingActivityV1 settings = Robolectric.setupActivity(SettingActivityV1.class);
        ListView list = (ListView) settings.findViewById(R.id.s2_list);
        // Night mode starts off because each test starts with empty preferences.
        idleUntil(() -> screen(settings).contains("夜间模式：关"), 5000);

        list.performItemClick(list.getChildAt(0), 0, 0);
        idleUntil(() -> screen(settings).contains("夜间模式：开"), 5000);
        // The choice is kept in the "readerMsg" preferences under "isNight", which is where other
        // screens read it.
        assertTrue(app.getSharedPreferences("readerMsg", 0).getBoolean("isNight", false));
        assertEquals(View.VISIBLE, settings.findViewById(R.id.view_nightmode_mask).getVisibility());
        // A screen created after the switch also shows the dark mask, so the setting applies to
        // new screens and not only to the settings page.
        MoreActivity next = Robolectric.setupActivity(MoreActivity.class);
        assertEquals(View.VISIBLE, next.findViewById(R.id.view_nightmode_mask).getVisibility());
        // A second tap on the same row turns night mode back off and hides the mask again.
        list.performItemClick(list.getChildAt(0), 0, 0);
        idleUntil(() -> screen(settings).contains("夜间模式：关"), 5000);
        assertEquals(View.GONE, settings.findViewById(R.id.view_nightmode_mask).getVisibility());

        // Downloads the favourites list so a cache file exists under FounderReader/1 for the
        // clear-cache row to delete.
        ReaderHelper.downloadMyFavoriteList(app, "1", "5", 0);
        File cached = FileUtils.getFile(app, "FounderReader/1", "myFavoriteList_userId_1_type_5", FileUtils.getStorePlace());
        assertTrue(cached.exists());
        list.performItemClick(list.getChildAt(1), 1, 1);
        idleUntil(() -> "缓存清除成功".equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertFalse(cached.exists());
        // Clearing the cache deletes cached files but keeps the saved account, so the user stays
        // logged in.
        assertEquals("1", Account.checkAccountInfo().getUserId());
    }

    @Test
    public void settingsShowTheVersionAndTheUpdateCheckOffersTheServersNewerOne() throws Exception {
        // No login is needed here: both the version row and the update check work for a guest.
        SettingActivityV1 settings = Robolectric.setupActivity(SettingActivityV1.class);
        ListView list = (ListView) settings.findViewById(R.id.s2_list);
        idleUntil(() -> screen(settings).contains("当前版本：1.0"), 5000);
        // Row 2 is the update check. It compares the app's version with the server config's and
        // opens a dialog when the server's version is newer.
        list.performItemClick(list.getChildAt(2), 2, 2);
        idleUntil(() -> ShadowDialog.getLatestDialog() != null, 5000);
        // stubs/data/config.json holds version 1.1, its size in bytes and its log
        assertEquals("最新版本：1.1\n新版本大小：2.86MB\n\n更新内容：\n新增积分显示，修复已知问题。",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.s2_update_message)).getText().toString());
    }

    @Test
    public void weatherShowsTheServersWeatherForTheCity() throws Exception {
        // The city comes in as an extra, and the screen then saves it in the "weatherSp"
        // preferences.
        Intent intent = new Intent(app, WeatherDetailActivity.class).putExtra("city", "济南");
        WeatherDetailActivity weather = Robolectric.buildActivity(WeatherDetailActivity.class, intent).setup().get();
        idleUntil(() -> screen(weather).contains("-2℃~6℃"), 10000);
        // The forecast text is read only after the temperature range has appeared, because both
        // come from the same server reply.
        assertTrue(screen(weather).contains("多云"));
        assertEquals("济南", app.getSharedPreferences("weatherSp", 0).getString("city", ""));
    }
}
