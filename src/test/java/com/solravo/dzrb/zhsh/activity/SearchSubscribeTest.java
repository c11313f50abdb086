/*
 * Drives the search, subscription, special-topic and home-tab screens under Robolectric against a
 * NewsServer that TestUtil.startWithConfig starts before each test and stopServer stops after it.
 * Each test builds a screen, clicks whatever starts a request, and waits with TestUtil.idleUntil
 * for a condition on views or toasts, then compares the drawn texts with expected lists. The
 * helpers let assertions read what adapters render: rows builds and lays out each data row of a
 * list's adapter, and texts walks a view tree collecting the text of views with one id. search
 * combines them, waiting for the list adapter to report a change before reading titles.
 */
package com.solravo.dzrb.zhsh.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.solravo.dzrb.zhsh.R;
import com.solravo.dzrb.zhsh.ReaderApplication;
import com.solravo.dzrb.zhsh.TestUtil;
import com.solravo.dzrb.zhsh.adapter.CustomAboveColumnAdapter;
import com.solravo.dzrb.zhsh.bean.Column;
import com.solravo.dzrb.zhsh.common.FileUtils;
import com.solravo.dzrb.zhsh.common.ReaderHelper;
import com.solravo.dzrb.zhsh.firstissue.HomeSideShowActivity;
import com.solravo.dzrb.zhsh.firstissue.XHSpecialActivity;
import com.solravo.dzrb.zhsh.sideshow.SideNewsMorePageFragment;
import com.solravo.dzrb.zhsh.sideshow.SideSubscribeFragment;
import com.solravo.dzrb.zhsh.util.GsonUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.NewsServer;

/** Article search, column subscriptions and special topics against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class SearchSubscribeTest {
    /**
     * Started fresh by loadConfig for every test and stopped by stopServer, so each test has its
     * own running server.
     */
    private NewsServer server;
    /**
     * The Robolectric application cast to ReaderApplication, so tests can read and set its column
     * fields and use it as the Context for intents and files.
     */
    private ReaderApplication app;

    @Before
    public void loadConfig() throws Exception {
        server = TestUtil.startWithConfig();
        app = (ReaderApplication) RuntimeEnvironment.getApplication();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** The texts of the views with the given id inside the view, in order. */
    private static List<String> texts(View view, int id) {
        List<String> out = new ArrayList<String>();
        // Pre-order, depth-first walk: a matching view's text comes before its children's, and
        // children are visited in index order, so the list follows layout order. A view with the
        // id that is not a TextView adds nothing, but its subtree is still searched.
        if (view.getId() == id && view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i), id));
            }
        }
        return out;
    }

    /** The rows the list's adapter draws, laid out so that lists inside them hold their rows. */
    private static List<View> rows(ListView list) {
        List<View> out = new ArrayList<View>();
        ListAdapter adapter = list.getAdapter();
        // Unwrapping leaves only the data rows, since the wrapper's count also includes header and
        // footer views, which would shift the row indexes the tests use.
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            // With a null convertView each call builds a new row that is not attached to the list,
            // and clicking it runs whatever listeners getView set on it.
            View row = adapter.getView(i, null, list);
            // Width is fixed at exactly 1080 px and height left unspecified, so each row takes its
            // natural height before layout.
            row.measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            row.layout(0, 0, row.getMeasuredWidth(), row.getMeasuredHeight());
            out.add(row);
        }
        return out;
    }

    /**
     * Types the keyword, clicks search, blocks up to 10 seconds until the list adapter fires
     * onChanged, then returns the news titles of every row in order.
     */
    private static List<String> search(Activity screen, String keyword) throws Exception {
        ListView list = screen.findViewById(R.id.s2_search_list);
        ((EditText) screen.findViewById(R.id.s2_search_input)).setText(keyword);
        // A one-element array, because the anonymous observer cannot assign a plain local boolean
        // that the lambda below reads.
        final boolean[] shown = {false};
        DataSetObserver observer = new DataSetObserver() {
            @Override
            public void onChanged() {
                shown[0] = true;
            }
        };
        // Registered before the click, so a change that arrives while the click is handled is not
        // missed.
        list.getAdapter().registerDataSetObserver(observer);
        screen.findViewById(R.id.s2_search_btn).performClick();
        TestUtil.idleUntil(() -> shown[0], 10000);
        // Unregistered so observers from earlier calls do not pile up on the adapter across the
        // repeated searches in one test.
        list.getAdapter().unregisterDataSetObserver(observer);
        List<String> titles = new ArrayList<String>();
        for (View row : rows(list)) {
            titles.addAll(texts(row, R.id.news_item_title));
        }
        return titles;
    }

    @Test
    public void searchListsTheServersMatchingArticlesAndOpensOne() throws Exception {
        Intent intent = new Intent(app, SearchNewsActivity.class).putExtra("columnId", "0");
        Activity screen = Robolectric.buildActivity(SearchNewsActivity.class, intent).setup().get();
        // Clicking before any keyword is typed must show the toast prompt checked below.
        screen.findViewById(R.id.s2_search_btn).performClick();
        assertEquals("请输入关键词", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("冬季供暖全面启动", "市领导调研冬季保供工作", "冬季长跑比赛报名开启"), search(screen, "冬季"));
        ListView list = screen.findViewById(R.id.s2_search_list);
        // The third row opens article 1042; the check reads the intent Robolectric recorded rather
        // than starting the activity.
        rows(list).get(2).performClick();
        Intent article = shadowOf(screen).getNextStartedActivity();
        assertEquals(NewsContentViewActivity.class.getName(), article.getComponent().getClassName());
        assertEquals(1042, article.getIntExtra("theNewsID", 0));
        // Live items and picture sets are drawn in search rows too.
        assertEquals(Arrays.asList("直播：跨年夜城市灯光秀"), search(screen, "灯光秀"));
        assertEquals(Arrays.asList("图集：雪后趵突泉", "快讯：明日有小雪", "冬日泉城美如画"), search(screen, "雪"));
        // A keyword with no match yields an empty list, so the adapter must still be notified for
        // the wait in search to end, and the empty-state view must then be visible.
        assertEquals(Arrays.asList(), search(screen, "没有这样的文章"));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.s2_search_empty).getVisibility());
    }

    @Test
    public void aSubscribedColumnShowsItsArticlesUntilItIsCancelled() throws Exception {
        // The same ANDROID_ID is in place before the fragment and the subscription screen start.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        // Column 14 is passed both as thisAttID and inside the serialized Column, and it matches
        // theParentColumnId given to the add screen below.
        Column parent = new Column();
        parent.setColumnID(14);
        parent.setColumnName("订阅");
        Bundle args = new Bundle();
        args.putInt("thisAttID", 14);
        args.putSerializable("column", parent);
        SideSubscribeFragment fragment = new SideSubscribeFragment();
        fragment.setArguments(args);
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        // commitNow attaches the fragment at once, so its view exists when the wait below reads
        // it.
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // Before any subscription the fragment must show its unsubscribe view.
        TestUtil.idleUntil(() -> fragment.getView().findViewById(R.id.unsubscribe_view).getVisibility() == View.VISIBLE, 10000);

        Intent intent = new Intent(app, AddSubscribeColumnActivity.class).putExtra("theParentColumnId", 14);
        Activity add = Robolectric.buildActivity(AddSubscribeColumnActivity.class, intent).setup().get();
        ListView right = add.findViewById(R.id.addsubscribe_newslist2);
        // The right-hand list gets its adapter only once the columns have loaded, hence the wait
        // on null.
        TestUtil.idleUntil(() -> right.getAdapter() != null, 10000);
        View sport = rows(right).get(0);
        assertEquals(Arrays.asList("体育"), texts(sport, R.id.addsubscribe_right_column_name));
        sport.findViewById(R.id.addsubscribe_right_add).performClick();
        TestUtil.idleUntil(() -> ShadowToast.getLatestToast() != null, 10000);
        assertEquals("订阅成功", ShadowToast.getTextOfLatestToast());
        // rows builds row 0 again from the adapter after the subscription, and its cancel control
        // must now be visible.
        assertEquals(View.VISIBLE, rows(right).get(0).findViewById(R.id.addsubscribe_right_cancel).getVisibility());

        // Pausing and resuming the host lets the fragment refresh on resume; the wait then expects
        // exactly one subscribed column.
        host.pause().resume();
        TestUtil.idleUntil(() -> texts(fragment.getView(), R.id.subscribelist_item_text).size() == 1, 10000);
        assertEquals(Arrays.asList("体育"), texts(fragment.getView(), R.id.subscribelist_item_text));
        // These are the titles of all subscribed columns in layout order. The second is article
        // 1042, opened below by clicking child 1 of the inner list.
        assertEquals(Arrays.asList("省运会闭幕", "冬季长跑比赛报名开启"), texts(fragment.getView(), R.id.news_item_title));
        ViewGroup articles = fragment.getView().findViewById(R.id.subscribelist_item_LV);
        articles.getChildAt(1).performClick();
        Intent article = shadowOf(host.get()).getNextStartedActivity();
        assertEquals(NewsContentViewActivity.class.getName(), article.getComponent().getClassName());
        assertEquals(1042, article.getIntExtra("theNewsID", 0));

        // Cancelled from the column search that the subscription screen opens.
        add.findViewById(R.id.addsubscribe_search).performClick();
        // The search screen is built from the intent the add screen started, so it gets whatever
        // extras the add screen put there.
        Activity find = Robolectric.buildActivity(SearchColumnActivity.class, shadowOf(add).getNextStartedActivity()).setup().get();
        ((EditText) find.findViewById(R.id.s2_search_input)).setText("体育");
        ListView found = find.findViewById(R.id.s2_search_list);
        find.findViewById(R.id.s2_search_btn).performClick();
        TestUtil.idleUntil(() -> found.getAdapter().getCount() > 0, 10000);
        assertEquals(Arrays.asList("体育"), texts(rows(found).get(0), R.id.searchcolumn_item_columnname));
        // Reset so the wait below sees only the cancel toast and not the earlier success toast.
        ShadowToast.reset();
        rows(found).get(0).findViewById(R.id.searchcolumn_right_cancel).performClick();
        TestUtil.idleUntil(() -> ShadowToast.getLatestToast() != null, 10000);
        assertEquals("取消订阅成功", ShadowToast.getTextOfLatestToast());
        host.pause().resume();
        // After the second resume the subscribed list is empty and the unsubscribe view shows
        // again.
        TestUtil.idleUntil(() -> texts(fragment.getView(), R.id.subscribelist_item_text).isEmpty(), 10000);
        assertEquals(View.VISIBLE, fragment.getView().findViewById(R.id.unsubscribe_view).getVisibility());
    }

    @Test
    public void aSpecialTopicShowsItsColumnsAndTheirArticles() throws Exception {
        // The node id and file id are passed as strings, and the title is the one the top row must
        // show.
        Intent intent = new Intent(app, XHSpecialActivity.class).putExtra("specialnodeid", "30")
                .putExtra("fileId", "3000").putExtra("title", "暖冬行动");
        Activity special = Robolectric.buildActivity(XHSpecialActivity.class, intent).setup().get();
        ListView list = special.findViewById(R.id.special_activity_lv);
        // Waits for three rows: a header row with title and text, then one row per column of the
        // topic.
        TestUtil.idleUntil(() -> list.getAdapter() != null && rows(list).size() == 3, 10000);
        List<View> rows = rows(list);
        assertEquals(Arrays.asList("暖冬行动"), texts(rows.get(0), R.id.special_topItem_title));
        assertEquals(Arrays.asList("全省温暖过冬专题"), texts(rows.get(0), R.id.special_topItem_Text));
        assertEquals(Arrays.asList("暖心故事"), texts(rows.get(1), R.id.special_columnitem_TV));
        assertEquals(Arrays.asList("志愿者上门检修暖气", "社区食堂为老人送热饭"), texts(rows.get(1), R.id.news_item_title));
        assertEquals(Arrays.asList("各地行动"), texts(rows.get(2), R.id.special_columnitem_TV));
        assertEquals(Arrays.asList("各市开放室内避寒点"), texts(rows.get(2), R.id.news_item_title));
        // The more control on the second column row carries that column's id, 302, as thisAttID.
        rows.get(2).findViewById(R.id.special_more).performClick();
        Intent more = shadowOf(special).getNextStartedActivity();
        assertEquals(302, more.getIntExtra("thisAttID", 0));
    }

    @Test
    public void theHomeTabsFollowTheColumnsTheReaderKeepsAndOpenTheOneHeTapped() throws Exception {
        // Builds the column document from the server and loads app.columns before the home
        // activity is created, so both are in place when it starts.
        ReaderHelper.columnsDocGenerate(app, app.columnServer, ReaderApplication.siteid, 0, 0);
        app.columns = ReaderHelper.getServiceColumns(app, ReaderApplication.siteid, 0);
        HomeSideShowActivity home = Robolectric.buildActivity(HomeSideShowActivity.class).setup().get();
        // A holder list, because the lambda cannot assign a local. It receives the first news
        // fragment whose pager has an adapter.
        List<SideNewsMorePageFragment> news = new ArrayList<SideNewsMorePageFragment>();
        TestUtil.idleUntil(() -> {
            for (Fragment f : home.getSupportFragmentManager().getFragments()) {
                if (f instanceof SideNewsMorePageFragment && f.getView() != null
                        && ((ViewPager) f.getView().findViewById(R.id.newsmorepage_vp)).getAdapter() != null) {
                    news.add((SideNewsMorePageFragment) f);
                    return true;
                }
            }
            return false;
        }, 10000);
        ViewPager pager = news.get(0).getView().findViewById(R.id.newsmorepage_vp);
        int shown = pager.getAdapter().getCount();
        // the column manager drops the last column, as its popup stores the choice, and the reader taps the third
        ArrayList<Column> kept = ReaderHelper.getCustomChosenColumns(app, 1);
        // Drops the last chosen column and writes the list back under site 1's CustomColumn path
        // in phone storage, as the column manager's popup does.
        kept.remove(kept.size() - 1);
        FileUtils.writeFile(app, 1 + File.separator + "CustomColumn", "chosenColumn",
                GsonUtils.arrayList2String(kept).getBytes(), FileUtils.STORE_PLACE_PHONE);
        // Set before resetViewPage, so the rebuilt pager can open on index 2, which the last
        // assertion checks.
        CustomAboveColumnAdapter.currentIndex = 2;
        news.get(0).resetViewPage();
        // Removing one kept column must remove exactly one page, e.g. 10 pages become 9.
        assertEquals(shown - 1, pager.getAdapter().getCount());
        assertEquals(2, pager.getCurrentItem());
    }
}
