/*
 * Calls ReaderHelper's fetch, cache and parse methods against the stub news server and checks what
 * ends up in the application. The calls run in a set order: a DocGenerate or submit call first
 * talks to the server and writes the local cache, and a get call then reads that cache back. Each
 * test starts with a fresh server and the Robolectric application. The tests cover cache file
 * names, which columns are chosen and in what order, the addresses taken from the server config,
 * paging articles by the last fileId, and posting a comment.
 */
package com.solravo.dzrb.zhsh.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.solravo.dzrb.zhsh.ReaderApplication;
import com.solravo.dzrb.zhsh.bean.Column;
import com.solravo.dzrb.zhsh.bean.Comment;
import com.solravo.dzrb.zhsh.util.GsonUtils;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import stubserver.NewsServer;

@RunWith(RobolectricTestRunner.class)
public class ReaderHelperTest {
    /**
     * The tests expect every address in the config to equal this base, and they also pass it to
     * the fetch calls.
     */
    private static final String BASE = "http://127.0.0.1:18080/";
    private static final int STORE = FileUtils.STORE_PLACE_PHONE;
    private NewsServer server;
    private ReaderApplication app;

    @Before
    public void setUp() throws Exception {
        server = NewsServer.start(NewsServer.PORT);
        app = (ReaderApplication) RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static List<Integer> ids(List<Column> columns) {
        List<Integer> ids = new ArrayList<>();
        for (Column c : columns) ids.add(c.getColumnID());
        return ids;
    }

    private static List<String> fileIds(List<HashMap<String, String>> articles) {
        List<String> ids = new ArrayList<>();
        for (HashMap<String, String> a : articles) ids.add(a.get("fileId"));
        return ids;
    }

    @Test
    public void cacheFileNamesKeepTheirLayout() {
        // Fixed expected strings: any change to these name builders would stop old cache files
        // from being found.
        assertEquals("getArticles_columnId_3_lastFileId_10_count_20", ReaderHelper.getColumnName("getArticles", 3, 10, 20));
        assertEquals("doc_columnid_3_lastfileid_10_filenum_2", ReaderHelper.getDocFileName("doc", 3, 10, 2));
        assertEquals("getColumns_siteId_1_parentColumnId_5", ReaderHelper.getColumnFileName("getColumns", 1, 5));
        assertEquals("attId_12_newsId_345", ReaderHelper.getNewsFileName(12, 345));
    }

    /** Hidden (noShowcolumn) columns stay out of the chosen list, and a stored order is kept. */
    @Test
    public void chosenColumnsLeaveHiddenOnesOutAndKeepTheUsersOrder() {
        // A return of 0 is the success value the test expects before it reads the cached columns.
        assertEquals(0, ReaderHelper.columnsDocGenerate(app, BASE, 1, 1, 0));
        List<Integer> chosen = ids(ReaderHelper.getColumnsByAttId(app, 1, 1));
        assertEquals(9, chosen.size());
        assertFalse(chosen.contains(20));
        // The hidden column 20 appears after -1 in the unchosen list, even though it is missing
        // from the chosen list.
        assertEquals(List.of(-1, 20), ids(ReaderHelper.getCustomUnChosenColumns(app, 1)));
        assertEquals(1, ReaderHelper.getColumnVersionByType(app, 1, 1));

        // the user reverses the chosen columns, as the column editor saves them
        ArrayList<Column> reordered = ReaderHelper.getCustomChosenColumns(app, 1);
        Collections.reverse(reordered);
        // This is the same file getColumnsByAttId reads, at path "1/CustomColumn/chosenColumn", so
        // the next read should follow the stored order.
        FileUtils.writeFile(app, 1 + File.separator + "CustomColumn", "chosenColumn",
                GsonUtils.arrayList2String(reordered).getBytes(), STORE);
        Collections.reverse(chosen);
        assertEquals(chosen, ids(ReaderHelper.getColumnsByAttId(app, 1, 1)));
    }

    @Test
    public void serverConfigFillsTheApplicationsAddresses() {
        ReaderHelper.getAppConfig(app, "7", STORE);
        assertTrue(ReaderHelper.setAppNfConfig(app, STORE, app));
        assertEquals(BASE, app.columnServer);
        assertEquals(BASE, app.commentServer);
        assertEquals(1, ReaderApplication.siteid);
        assertEquals(BASE + "template/androidClientTemplate.zip", app.contentTemplate);
        assertEquals(BASE + "sso/", app.ssoUrl);
        assertEquals(BASE + "amuc/api/member/", app.memberCenterServer);
        assertEquals(BASE + "amuc/api/event/", app.memberIntegralServer);
        assertEquals(BASE + "share/forum", ReaderApplication.BBSShareUrl);
        // the config is not copied into the article template folder
        assertFalse(new File(app.getFilesDir(), "FounderReader/localClientTemplate/http:").exists());

        // a config without the required keys is refused, so the splash screen fetches it again
        FileUtils.writeFile(app, "FounderReader", "localInterfaceServer.cfg", "{}".getBytes(), STORE);
        // An empty JSON object lacks the required keys, so the setter returns false instead of
        // keeping partial addresses.
        assertFalse(ReaderHelper.setAppNfConfig(app, STORE, app));
    }

    @Test
    public void columnArticlesArePagedByLastFileId() {
        List<String> seen = new ArrayList<>();
        int last = 0;
        boolean hasMore = true;
        // With 5 articles and a page size of 2, the three pages hold 2, 2 and 1 articles, and
        // hasMore must still be true before each fetch.
        for (int page = 0; page < 3; page++) {
            assertTrue(hasMore);
            assertEquals(0, ReaderHelper.columnTextFilesDocGenerate(app, BASE, 11, 0, last, 0, 2, 1, null, null));
            HashMap<String, Object> map = ReaderHelper.getColumnAtricalsMap(app, 11, last, 2, STORE, 1);
            List<String> ids = fileIds(ReaderHelper.getColumnArticalsList(map));
            assertEquals(page < 2 ? 2 : 1, ids.size());
            seen.addAll(ids);
            // The last fileId of each page becomes the `last` argument of the next fetch, so pages
            // follow on without overlap; the distinct count of 5 confirms this.
            last = Integer.parseInt(ids.get(ids.size() - 1));
            hasMore = (Boolean) map.get("hasMore");
        }
        assertFalse(hasMore);
        Set<String> distinct = new HashSet<>(seen);
        assertEquals(5, distinct.size());
    }

    @Test
    public void postedCommentIsListedAndCounted() {
        // Reading the count first keeps the test valid whatever comments the server already holds.
        int before = ReaderHelper.getCommentCountOfNews(BASE, 1001, 0, 0, 1);
        ArrayList<NameValuePair> item = new ArrayList<>();
        item.add(new BasicNameValuePair("siteID", "1"));
        item.add(new BasicNameValuePair("rootID", "1001"));
        item.add(new BasicNameValuePair("content", "写得好"));
        item.add(new BasicNameValuePair("sourceType", "0"));
        item.add(new BasicNameValuePair("type", "0"));
        item.add(new BasicNameValuePair("userID", "-1"));
        item.add(new BasicNameValuePair("userName", "手机用户"));
        assertEquals("true", ReaderHelper.submitComment(app, BASE, item));

        assertEquals(before + 1, ReaderHelper.getCommentCountOfNews(BASE, 1001, 0, 0, 1));
        // Fetches the comments into the cache first, because getCommentsXY5 reads only that cache.
        ReaderHelper.CommentDocGenerateYX5(app, BASE, 1001, 0, 0, 0, 20, STORE, "-1", 0, "0");
        @SuppressWarnings("unchecked")
        List<Comment> comments = (List<Comment>) ReaderHelper.getCommentsXY5(app, 1001, 0, 20, 0).get("comments");
        // The new comment is expected at index 0, ahead of any comments that were already there.
        assertEquals("写得好", comments.get(0).getContent());
    }
}
