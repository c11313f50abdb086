/*
 * Exercises the list adapters against the stub news server, checking which row layout and view
 * type each article gets and which title each row shows. Each test starts a fresh NewsServer and
 * stops it afterwards. The `article` helper builds the article maps the adapters read. The
 * favourites test goes further: it saves an account and a favourite, lets the collect fragment
 * load that favourite into its list, deletes it through the row's long-click dialog, and polls the
 * server until it is gone.
 */
package com.solravo.dzrb.zhsh.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.solravo.dzrb.zhsh.R;
import com.solravo.dzrb.zhsh.ReaderApplication;
import com.solravo.dzrb.zhsh.TestUtil;
import com.solravo.dzrb.zhsh.bean.Account;
import com.solravo.dzrb.zhsh.bean.Column;
import com.solravo.dzrb.zhsh.common.FileUtils;
import com.solravo.dzrb.zhsh.common.ReaderHelper;
import com.solravo.dzrb.zhsh.firstissue.MyCollectArticlesFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashMap;

import stubserver.NewsServer;

@RunWith(RobolectricTestRunner.class)
public class AdaptersTest {

    /**
     * Replaced before every test, so each test gets a new stub server that holds no favourites
     * from earlier tests.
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

    /**
     * Only title, articleType and bigPic vary, so any difference in row kind comes from those
     * three values.
     */
    private static HashMap<String, String> article(String title, String articleType, String bigPic) {
        HashMap<String, String> map = new HashMap<>();
        // Masking with 0xffff keeps the fileId between 0 and 65535 and never negative; for
        // example, "a".hashCode() is 97, which stays 97.
        map.put("fileId", String.valueOf(title.hashCode() & 0xffff));
        map.put("title", title);
        map.put("articleType", articleType);
        map.put("bigPic", bigPic);
        map.put("publishtime", "2026-12-16 08:00:00");
        map.put("countClick", "12345");
        map.put("countDiscuss", "7");
        map.put("picSmall", "");
        return map;
    }

    @Test
    public void newsAdapterPicksTheRowKindByArticleType() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        ArrayList<HashMap<String, String>> list = new ArrayList<>();
        list.add(article("普通新闻", "0", "0"));
        list.add(article("图集", "1", "0"));
        list.add(article("直播", "6", "0"));
        list.add(article("广告", "8", "0"));
        list.add(article("专题", "3", "0"));
        list.add(article("大图新闻", "0", "1"));
        NewsAdapter adapter = new NewsAdapter(activity, list, 1, "要闻", 11, null);
        ListView listView = new ListView(activity);

        assertEquals(list.size(), adapter.getCount());
        // The expected view types and title views pair with the six articles by index: for
        // example, articleType "1" gives type 5 with its title in imagelist_tv, and bigPic "1"
        // with type "0" gives type 15.
        int[] types = {1, 5, 10, 3, 6, 15};
        int[] titleIds = {R.id.news_item_title, R.id.imagelist_tv, R.id.news_item_title,
                R.id.imagelist_tv, R.id.news_item_title, R.id.news_item_title};
        for (int i = 0; i < types.length; i++) {
            assertEquals("row " + i, types[i], adapter.getItemViewType(i));
            View row = adapter.getView(i, null, listView);
            assertEquals(list.get(i).get("title"), ((TextView) row.findViewById(titleIds[i])).getText().toString());
        }
    }

    @Test
    public void newsAdapterPicksHeadlinesFromAListGivenAfterItWasBuilt() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // Built with an empty list so that only the later setData call can supply the headline
        // candidates.
        NewsAdapter adapter = new NewsAdapter(activity, new ArrayList<HashMap<String, String>>(), 1, "要闻", 2, 11, 0, null);
        ArrayList<HashMap<String, String>> list = new ArrayList<>();
        list.add(article("头条一", "0", "0"));
        list.add(article("头条二", "0", "0"));
        list.add(article("普通新闻", "0", "0"));
        list.get(0).put("picBig", "pic/1.jpg");
        list.get(1).put("picBig", "pic/2.jpg");
        adapter.setData(list);

        // Three articles give a count of 2, so the two articles with picBig no longer have a row
        // of their own, and position 1 is the plain article.
        assertEquals(2, adapter.getCount());
        View row = adapter.getView(1, null, new ListView(activity));
        assertEquals("普通新闻", ((TextView) row.findViewById(R.id.news_item_title)).getText().toString());
    }

    @Test
    public void specialNewsAdapterShowsEachArticleOfAnIconColumnOnce() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        ArrayList<HashMap<String, String>> list = new ArrayList<>();
        list.add(article("第一条", "0", "0"));
        list.add(article("第二条", "0", "0"));
        Column column = new Column();
        column.setColumnID(302);
        column.setColumnStyle(210);
        SpecialNewsAdapter adapter = new SpecialNewsAdapter(activity, list, 1, "", 302, column);
        ListView listView = new ListView(activity);

        // Two articles give a count of 3 for this column style, so row 0 holds no article and row
        // i shows article i - 1.
        assertEquals(3, adapter.getCount());
        for (int i = 1; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, listView);
            assertEquals(list.get(i - 1).get("title"), ((TextView) row.findViewById(R.id.news_item_title)).getText().toString());
        }
    }

    @Test
    public void collectAdapterRemovesAFavouriteOnTheServerAndFromTheList() throws Exception {
        ReaderApplication app = (ReaderApplication) RuntimeEnvironment.getApplication();
        // The config and a saved account with user id 1 must exist before handleFavorate, which
        // posts the favourite that the fragment later reads back.
        ReaderHelper.getAppConfig(app, "1", FileUtils.getStorePlace());
        ReaderHelper.setAppNfConfig(app, FileUtils.getStorePlace(), app);
        Account account = new Account();
        account.setUserId("1");
        account.setNickName("读者小王");
        account.saveAccount(app, app);
        assertEquals("1", ReaderHelper.handleFavorate("1", "读者小王", "5", 1001, 0));

        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        MyCollectArticlesFragment fragment = new MyCollectArticlesFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        ListView list = fragment.getView().findViewById(R.id.articles_listview);
        // The fragment fills its list in the background, so the test polls for up to 10000 ms
        // instead of reading the adapter right away.
        TestUtil.idleUntil(() -> list.getAdapter() != null, 10000);
        // The ListView wraps its adapter in a HeaderViewListAdapter, so the collect adapter must
        // be unwrapped first.
        CollectAdapterV2 adapter = (CollectAdapterV2) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        assertEquals(1, adapter.getCount());

        adapter.getView(0, null, list).performLongClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Running the main looper's queued work lets the removal reach the adapter before its
        // count is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, adapter.getCount());
        // The delete on the server may finish after the list updates, so the test polls the
        // favourite list until it comes back empty.
        TestUtil.idleUntil(() -> ReaderHelper.getMyFavoriteListFromNet(app, "1", "5", -1).isEmpty(), 10000);
    }
}
