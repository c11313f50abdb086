/*
 * Robolectric tests for reading articles and questions: loading them into the local HTML template,
 * paging to neighbouring articles, font zoom, comments, favourites, praise, points shown in the
 * drawer and offline reading from the cache. Before each test the config and the article template
 * are loaded, as the splash screen does. openFromList rebuilds the extras a list row's click
 * passes, so an article opens as it would from its column. Each open writes articleJson.js, which
 * holds the data the template page shows, so its content reveals which article was shown last.
 */
package com.solravo.dzrb.zhsh.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.solravo.dzrb.zhsh.R;
import com.solravo.dzrb.zhsh.ReaderApplication;
import com.solravo.dzrb.zhsh.TestUtil;
import com.solravo.dzrb.zhsh.adapter.DataAdapterFactory;
import com.solravo.dzrb.zhsh.bean.AskGovBean;
import com.solravo.dzrb.zhsh.bean.Comment;
import com.solravo.dzrb.zhsh.common.FileUtils;
import com.solravo.dzrb.zhsh.common.ReaderHelper;
import com.solravo.dzrb.zhsh.util.GsonUtils;
import com.solravo.dzrb.zhsh.firstissue.HomeSideShowActivity;
import com.solravo.dzrb.zhsh.firstissue.XDKBCommentListActivity;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;

import stubserver.NewsServer;

/**
 * The NewsServer is started before each test and stopped after it, and the login flag is cleared
 * between tests.
 */
@RunWith(RobolectricTestRunner.class)
public class ReadingTest {
    private NewsServer server;
    private ReaderApplication app;

    /** The config and the article template, loaded as the splash loads them. */
    @Before
    public void loadConfig() throws Exception {
        server = TestUtil.startWithConfig();
        app = (ReaderApplication) RuntimeEnvironment.getApplication();
        TestUtil.loadTemplate();
    }

    @After
    public void stopServer() {
        ReaderApplication.isLogin = false; // a new process starts logged out
        server.stop();
    }

    /** A column's list as its list page loads it, and the extras its first row's click gives (NewsAdapter.dealItemClick). */
    private Intent openFromList(int columnId, int parentId) throws Exception {
        // Fetches column 11's first 20 articles from the server into local files, then reads them
        // back as the list page does. setDataList then registers that list under the column id as
        // the list page's adapter does, and the article screen's next and previous moves go
        // through this list.
        ReaderHelper.columnTextFilesDocGenerate(app, app.columnServer, columnId, 0, 0, 0, 20, parentId);
        ArrayList<HashMap<String, String>> list = ReaderHelper.getColumnArticalsList(
                ReaderHelper.getColumnAtricalsMap(app, columnId, 0, 20, FileUtils.getStorePlace(), parentId));
        DataAdapterFactory.setDataList(null, list, columnId);
        HashMap<String, String> row = list.get(0);
        // The ids and counts are parsed from the row's strings, so a row missing any of these keys
        // would throw here. columnId is passed in the "&columnId=" query form.
        return new Intent(app, NewsContentViewActivity.class)
                .putExtra("columnId", "&columnId=" + columnId)
                .putExtra("currentID", 0)
                .putExtra("theNewsID", Integer.parseInt(row.get("fileId")))
                .putExtra("thisParentColumnId", parentId)
                .putExtra("countPraise", Integer.parseInt(row.get("countPraise")))
                .putExtra("thecommentCount", Integer.parseInt(row.get("countDiscuss")))
                .putExtra("thisMap", row);
    }

    private NewsContentViewActivity launchArticle() throws Exception {
        // Opens the first article of column 11 under parent column 1 without waiting for its page
        // to load.
        return Robolectric.buildActivity(NewsContentViewActivity.class, openFromList(11, 1)).setup().get();
    }

    /** Opens the article and waits for its page (later the page only gets javascript: calls: its local images, and a followed author). */
    private NewsContentViewActivity openArticle() throws Exception {
        final NewsContentViewActivity a = launchArticle();
        // The WebView is the first child of the ll_webview frame rather than a view with its own
        // id.
        final WebView web = (WebView) ((FrameLayout) a.findViewById(R.id.ll_webview)).getChildAt(0);
        TestUtil.idleUntil(() -> TestUtil.showsTemplate(web), 10000);
        return a;
    }

    /** The article data the template page shows. */
    private String articleJson() throws Exception {
        // Overwritten on each open, so it holds the data of the last article or question shown.
        File json = new File(app.getFilesDir(), "FounderReader/localClientTemplate/articleJson.js");
        return new String(Files.readAllBytes(json.toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void articleFromListLoadsIntoTheTemplate() throws Exception {
        NewsContentViewActivity a = openArticle();
        WebView web = (WebView) ((FrameLayout) a.findViewById(R.id.ll_webview)).getChildAt(0);
        // the template is loaded, then the article's pictures are swapped for their downloaded copies
        TestUtil.idleUntil(() -> String.valueOf(shadowOf(web).getLastLoadedUrl())
                .startsWith("javascript:loadImg('http://127.0.0.1:18080/pic/a1001"), 10000);
        String json = articleJson();
        assertTrue(json, json.startsWith("var articleJson =") && json.contains("全省重点项目集中开工"));
        // an ordinary article has neither the activity bar nor the vote bar
        assertEquals(View.GONE, a.findViewById(R.id.content_activity_control).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.content_vote_botom).getVisibility());
    }

    @Test
    public void nextAndPreviousOpenTheListsNeighbours() throws Exception {
        NewsContentViewActivity a = openArticle();
        // slide_to_left moves to the list's next article and slide_to_right back again; each move
        // rewrites articleJson.js, which is what the waits check.
        TestUtil.tap(a.findViewById(R.id.slide_to_left), 1, 1);
        TestUtil.idleUntil(() -> articleJson().contains("冬日泉城美如画"), 10000);
        TestUtil.tap(a.findViewById(R.id.slide_to_right), 1, 1);
        TestUtil.idleUntil(() -> articleJson().contains("全省重点项目集中开工"), 10000);
    }

    @Test
    public void zoomingInUndoesZoomingOut() throws Exception {
        NewsContentViewActivity a = openArticle();
        SharedPreferences msg = app.getSharedPreferences("readerMsg", Context.MODE_PRIVATE);
        a.findViewById(R.id.view_btn_zoomout).performClick();
        // Zooming out stores fontSizeZoomRange under "contentViewFontSize", and zooming in brings
        // it back to 0. The second read defaults to -1, so a missing key cannot pass.
        assertEquals(NewsContentViewActivity.fontSizeZoomRange, msg.getInt("contentViewFontSize", 0));
        a.findViewById(R.id.view_btn_zoomin).performClick();
        assertEquals(0, msg.getInt("contentViewFontSize", -1));
    }

    /** Logs in on the login screen as reader 13800000000. */
    private void login() throws Exception {
        // Waits until the login screen finishes, since that is how a successful login shows.
        final NewLoginActivity login = Robolectric.setupActivity(NewLoginActivity.class);
        ((EditText) login.findViewById(R.id.login_phone)).setText("13800000000");
        ((EditText) login.findViewById(R.id.login_password)).setText("123456");
        login.findViewById(R.id.login_btn).performClick();
        TestUtil.idleUntil(login::isFinishing, 10000);
    }

    @Test
    public void commentFromTheArticleIsListed() throws Exception {
        // The controller is kept so the article can be sent through pause, stop, restart and
        // resume later.
        ActivityController<NewsContentViewActivity> article =
                Robolectric.buildActivity(NewsContentViewActivity.class, openFromList(11, 1)).setup();
        NewsContentViewActivity a = article.get();
        final TextView count = a.findViewById(R.id.view_bottom_comment_num);
        a.findViewById(R.id.view_bottom_comment).performClick();
        final CommentCommitActivity c = Robolectric.buildActivity(CommentCommitActivity.class,
                shadowOf(a).getNextStartedActivity()).setup().get();
        c.findViewById(R.id.comment_btn_right).performClick();
        // An empty comment is refused with a toast before any request is made, and the commit
        // screen stays open.
        assertEquals("不能发表空评论!", ShadowToast.getTextOfLatestToast());
        ((EditText) c.findViewById(R.id.comment_init_edit)).setText("开工好消息");
        c.findViewById(R.id.comment_btn_right).performClick();
        TestUtil.idleUntil(c::isFinishing, 10000);
        article.pause().stop().restart().resume(); // back on the article, the count is the server's
        // The count shown after returning is the server's total for this article, including the
        // comment just posted.
        TestUtil.idleUntil(() -> "3".equals(count.getText().toString()), 10000);

        a.findViewById(R.id.view_bottom_commont_show).performClick();
        XDKBCommentListActivity list = Robolectric.buildActivity(XDKBCommentListActivity.class,
                shadowOf(a).getNextStartedActivity()).setup().get();
        final ListAdapter rows = ((ListView) list.findViewById(R.id.s2_comment_list)).getAdapter();
        TestUtil.idleUntil(() -> rows.getCount() > 1, 10000);
        Comment first = (Comment) rows.getItem(1); // row 0 heads the newest comments
        assertEquals("开工好消息", first.getContent());
        // The comment was posted without logging in, so its author shows as a guest.
        assertEquals("游客", first.getUserName());
    }

    @Test
    public void moreThanTenCommentsWithoutHotOnesAreAllListed() throws Exception {
        // Posts 11 comments to article 1002 with userID -1, one more than ten, and none of them is
        // marked hot.
        for (int i = 1; i <= 11; i++) {
            ArrayList<NameValuePair> item = new ArrayList<>();
            item.add(new BasicNameValuePair("siteID", "1"));
            item.add(new BasicNameValuePair("rootID", "1002"));
            item.add(new BasicNameValuePair("content", "评论" + i));
            item.add(new BasicNameValuePair("sourceType", "0"));
            item.add(new BasicNameValuePair("type", "0"));
            item.add(new BasicNameValuePair("userID", "-1"));
            item.add(new BasicNameValuePair("userName", "手机用户"));
            assertEquals("true", ReaderHelper.submitComment(app, app.commentServer, item));
        }
        XDKBCommentListActivity list = Robolectric.buildActivity(XDKBCommentListActivity.class,
                new Intent(app, XDKBCommentListActivity.class).putExtra("newsid", 1002)).setup().get();
        final ListView listView = list.findViewById(R.id.s2_comment_list);
        final ListAdapter rows = listView.getAdapter();
        // 12 rows: one header row followed by the eleven comments.
        TestUtil.idleUntil(() -> rows.getCount() == 12, 10000);
        // one header row, then the eleven comments, newest first: the oldest is the last row
        TextView last = rows.getView(11, null, listView).findViewById(R.id.text_newcomment_content);
        assertEquals("评论1", last.getText().toString());
    }

    @Test
    public void collectingAddsTheFavouriteAndCollectingAgainRemovesIt() throws Exception {
        final NewsContentViewActivity a = openArticle();
        // While logged out, collecting sends the reader to the login screen instead.
        a.findViewById(R.id.view_btn_collect).performClick();
        assertEquals(NewLoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        login();
        a.findViewById(R.id.view_btn_collect).performClick();
        TestUtil.idleUntil(() -> a.findViewById(R.id.view_btn_collect_cancle).getVisibility() == View.VISIBLE, 10000);
        // The favourites list of type "5" for user 1 now starts with article 1001.
        assertEquals("1001", ReaderHelper.getMyFavoriteListFromNet(app, "1", "5", -1).get(0).get("fileId"));

        // Reopened, the article shows as collected; collecting it again removes it.
        final NewsContentViewActivity b = launchArticle();
        final View uncollect = b.findViewById(R.id.view_btn_collect_cancle);
        TestUtil.idleUntil(uncollect::isClickable, 10000); // the collected check is done
        assertEquals(View.VISIBLE, uncollect.getVisibility());
        uncollect.performClick();
        TestUtil.idleUntil(() -> b.findViewById(R.id.view_btn_collect).getVisibility() == View.VISIBLE, 10000);
        // Tapping the collected button removes the favourite on the server as well.
        assertTrue(ReaderHelper.getMyFavoriteListFromNet(app, "1", "5", -1).isEmpty());
    }

    @Test
    public void collectedEpaperArticleIsListedAsEpaperAndReopensCollected() throws Exception {
        // the extras the e-paper page gives when its area is tapped (PaperLayoutFragment)
        Intent epaper = new Intent(app, NewsContentViewActivity.class).putExtra("theNewsID", 9002)
                .putExtra("theContentUrl", app.columnServer + "getArticleContent?articleId=9002")
                .putExtra("articleType", "0").putExtra("isPdf", true).putExtra("fullNodeName", "大众日报");
        login();
        final NewsContentViewActivity a = Robolectric.buildActivity(NewsContentViewActivity.class, epaper).setup().get();
        // The collect button becomes clickable only once the check for an existing favourite has
        // finished, so the click is not lost.
        TestUtil.idleUntil(a.findViewById(R.id.view_btn_collect)::isClickable, 10000);
        a.findViewById(R.id.view_btn_collect).performClick();
        TestUtil.idleUntil(() -> a.findViewById(R.id.view_btn_collect_cancle).getVisibility() == View.VISIBLE, 10000);
        // An e-paper article is stored in the type "12" list, and the loop below checks it is not
        // also filed under type "9".
        assertEquals("9002", ReaderHelper.getMyFavoriteListFromNet(app, "1", "12", -1).get(0).get("fileId"));
        for (HashMap<String, String> question : ReaderHelper.getMyFavoriteListFromNet(app, "1", "9", -1)) {
            assertNotEquals("9002", question.get("fileId"));
        }

        // A new screen opened with the same extras finds the favourite and shows the collected
        // button.
        NewsContentViewActivity b = Robolectric.buildActivity(NewsContentViewActivity.class, epaper).setup().get();
        View uncollect = b.findViewById(R.id.view_btn_collect_cancle);
        TestUtil.idleUntil(uncollect::isClickable, 10000);
        assertEquals(View.VISIBLE, uncollect.getVisibility());
    }

    @Test
    public void praiseCountsOnceAndIsKept() throws Exception {
        NewsContentViewActivity a = openArticle();
        final View praised = a.findViewById(R.id.view_bottom_praise_cancle);
        a.findViewById(R.id.view_bottom_praise).performClick();
        TestUtil.idleUntil(() -> praised.getVisibility() == View.VISIBLE, 10000);
        // The article's praise count goes up by one to 9, and the server's count agrees.
        assertEquals("9", ((TextView) a.findViewById(R.id.view_bottom_showpraise)).getText().toString());
        assertEquals(9, ReaderHelper.getGreatCount(app.columnServer, 1001));

        // Reopened from the list as the reader left it, the article shows as praised with the same count, also
        // when the reader comes back to it, and praising again sends nothing.
        ActivityController<NewsContentViewActivity> again = Robolectric.buildActivity(NewsContentViewActivity.class, new Intent(a.getIntent())).setup();
        // The screen is reopened with a copy of the first intent, so it gets the same list extras
        // the reader left with.
        a = again.get();
        assertEquals(View.VISIBLE, a.findViewById(R.id.view_bottom_praise_cancle).getVisibility());
        assertEquals("9", ((TextView) a.findViewById(R.id.view_bottom_showpraise)).getText().toString());
        // The lifecycle round trip refreshes the screen, and the count must stay at 9 rather than
        // rise again.
        again.pause().stop().restart().resume();
        assertEquals("9", ((TextView) a.findViewById(R.id.view_bottom_showpraise)).getText().toString());
        a.findViewById(R.id.view_bottom_praise_cancle).performClick();
        // Gives any background request time to reach the server before checking that the count did
        // not rise.
        Thread.sleep(500);
        assertEquals(9, ReaderHelper.getGreatCount(app.columnServer, 1001));
    }

    @Test
    public void theDrawerShowsTheUsersPointsWhichRiseAfterAShare() throws Exception {
        // The home screen reads app.columns, so the columns must be loaded before it is created.
        ReaderHelper.columnsDocGenerate(app, app.columnServer, ReaderApplication.siteid, 0, 0);
        app.columns = ReaderHelper.getServiceColumns(app, ReaderApplication.siteid, 0);
        HomeSideShowActivity home = Robolectric.setupActivity(HomeSideShowActivity.class);
        final TextView points = (TextView) home.findViewById(R.id.title_left_jifen);
        login();
        // After login the drawer shows the user's 20 points from the server.
        TestUtil.idleUntil(() -> "20积分".equals(points.getText().toString()), 10000);

        // Reading the article earns 1 point (at amuc/api/event/event1), and a share to 微信 2 at
        // amuc/api/event/event and 2 more at amuc/api/event/event1.
        launchArticle().findViewById(R.id.view_btn_share).performClick();
        // Item 0 of the share dialog is the 微信 share, which earns the points described above.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        TestUtil.idleUntil(() -> "25积分".equals(points.getText().toString()), 10000);

        PersonalInfoActivity profile = Robolectric.setupActivity(PersonalInfoActivity.class);
        // Logging out from the profile hides the points in the drawer.
        profile.findViewById(R.id.personal_info_confirm).performClick();
        TestUtil.idleUntil(() -> points.getVisibility() != View.VISIBLE, 10000);
    }

    /** Opens the question and waits until the last URL its page loaded starts with the given text. */
    private String openQuestion(AskGovBean question, String lastLoaded) throws Exception {
        // The question is passed to the screen as an extra object, as the question list does when
        // a row is tapped.
        AskGovContentActivity a = Robolectric.buildActivity(AskGovContentActivity.class,
                new Intent(app, AskGovContentActivity.class).putExtra("askGovBean", question)).setup().get();
        final WebView web = (WebView) ((ViewGroup) a.findViewById(R.id.ll_webview)).getChildAt(0);
        // String.valueOf keeps the wait from throwing while the page has not loaded anything yet.
        TestUtil.idleUntil(() -> String.valueOf(shadowOf(web).getLastLoadedUrl()).startsWith(lastLoaded), 10000);
        return shadowOf(web).getLastLoadedUrl();
    }

    @Test
    public void questionFromTheListLoadsIntoTheQaTemplate() throws Exception {
        // Uses the first question from page 0 of the question list on the public server.
        AskGovBean question = GsonUtils.string2AskGovList(
                ReaderHelper.getAskGovList(app.pubServer, ReaderApplication.siteid, 0, 20, 0, 0)).get(0);
        File dir = new File(app.getFilesDir(), "FounderReader/localClientTemplate");
        File json = new File(dir, "articleJson.js");
        // the template is loaded, then the question's picture is swapped for its downloaded copy
        openQuestion(question, "javascript:loadImg('http://127.0.0.1:18080/pic/q4001.png','file://");
        String text = new String(Files.readAllBytes(json.toPath()), StandardCharsets.UTF_8);
        assertTrue(text, text.contains("小区供暖不热怎么办？") && text.contains("市供热办"));

        // After another article, offline, the question comes from its cache.
        openArticle();
        // Setting no active network makes the app treat itself as offline for the question opened
        // next.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        // Offline, the page loaded is the cached qaPage.html in the template folder, and the
        // question's data is rewritten into articleJson.js from the cache.
        assertEquals("file://" + dir + "/qaPage.html", openQuestion(question, "file://"));
        text = new String(Files.readAllBytes(json.toPath()), StandardCharsets.UTF_8);
        assertTrue(text, text.contains("小区供暖不热怎么办？"));
    }
}
