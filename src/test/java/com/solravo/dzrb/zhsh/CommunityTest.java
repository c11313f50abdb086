package com.solravo.dzrb.zhsh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import com.solravo.dzrb.zhsh.activity.AppraisalAndAskAnswerContent;
import com.solravo.dzrb.zhsh.activity.AskGovActivity;
import com.solravo.dzrb.zhsh.activity.AskGovSubmitActivity;
import com.solravo.dzrb.zhsh.activity.JoinActivity;
import com.solravo.dzrb.zhsh.activity.NewLoginActivity;
import com.solravo.dzrb.zhsh.activity.SeeListItemDetailActivity;
import com.solravo.dzrb.zhsh.bean.Account;
import com.solravo.dzrb.zhsh.bean.ActivityBean;
import com.solravo.dzrb.zhsh.bean.AskGovBean;
import com.solravo.dzrb.zhsh.bean.Column;
import com.solravo.dzrb.zhsh.bean.SeeLiving;
import com.solravo.dzrb.zhsh.common.FileUtils;
import com.solravo.dzrb.zhsh.common.ReaderHelper;
import com.solravo.dzrb.zhsh.firstissue.BallotActivity;
import com.solravo.dzrb.zhsh.firstissue.MyCollectArticlesFragment;
import com.solravo.dzrb.zhsh.firstissue.SortBallotActivity;
import com.solravo.dzrb.zhsh.fragment.SideSeeFragment;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import stubserver.NewsServer;

/** The community jobs: a question, a sign-up, a vote and a live item, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class CommunityTest {
    private NewsServer server;
    private ReaderApplication app;

    @Before
    public void loadConfig() throws Exception {
        server = TestUtil.startWithConfig();
        app = (ReaderApplication) RuntimeEnvironment.getApplication();
    }

    @After
    public void stopServer() {
        ReaderApplication.isLogin = false;
        server.stop();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static boolean listShows(ListView rows, String title) {
        ListAdapter adapter = rows.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof AskGovBean && title.equals(((AskGovBean) item).getTitle())) return true;
        }
        return false;
    }

    @Test
    public void askAQuestionThenTheQaListShowsIt() throws Exception {
        TestUtil.logIn();
        Intent qa = new Intent(app, AskGovActivity.class).putExtra("groupName", "问政");
        AskGovActivity list = Robolectric.buildActivity(AskGovActivity.class, qa).setup().get();
        final ListView rows = list.findViewById(R.id.main_newslist);
        TestUtil.idleUntil(() -> listShows(rows, "小区供暖不热怎么办？"), 20000);
        list.findViewById(R.id.ask_btn).performClick();
        Intent started = shadowOf(list).getNextStartedActivity();
        final AskGovSubmitActivity ask = Robolectric.buildActivity(AskGovSubmitActivity.class, started).setup().get();
        assertEquals("读者小王", text(ask, R.id.BL_ET_name));
        assertEquals("13800000000", text(ask, R.id.BL_ET_tel));
        ask.findViewById(R.id.BL_btn_sub).performClick();
        assertEquals("请选择地域", ShadowToast.getTextOfLatestToast());
        // the regions come from the server: pick the first one in the drop-down
        TestUtil.idleUntil(() -> {
            ask.findViewById(R.id.city_spinner).performClick();
            ListPopupWindow p = shadowOf(app).getLatestListPopupWindow();
            if (p.getListView().getCount() > 1) return true;
            p.dismiss();
            return false;
        }, 10000);
        ListView regions = shadowOf(app).getLatestListPopupWindow().getListView();
        String region = regions.getItemAtPosition(1).toString();
        regions.performItemClick(regions.getChildAt(1), 1, 1);
        ((TextView) ask.findViewById(R.id.BL_ET_title)).setText("路灯不亮");
        ((TextView) ask.findViewById(R.id.BL_ET_content)).setText("小区门口的路灯坏了一个月。");
        // with the server away the form stays, its add-cell too
        server.stop();
        ask.findViewById(R.id.BL_btn_sub).performClick();
        TestUtil.idleUntil(() -> "提交失败".equals(ShadowToast.getTextOfLatestToast()), 20000);
        GridView media = ask.findViewById(R.id.see_live_submit_gridview);
        assertEquals("camera_default", media.getItemAtPosition(media.getCount() - 1));
        server = NewsServer.start(NewsServer.PORT);
        ask.findViewById(R.id.BL_btn_sub).performClick();
        TestUtil.idleUntil(ask::isFinishing, 20000);

        // the question is listed under its category, which the 问政 page's category bar opens
        JSONArray cats = new JSONArray(ReaderHelper.getAskGovCats(app.pubServer, ReaderApplication.siteid, "QA"));
        int groupId = 0;
        for (int i = 0; i < cats.length(); i++) {
            if (region.equals(cats.getJSONObject(i).getString("catName"))) groupId = cats.getJSONObject(i).getInt("catID");
        }
        assertTrue("no category " + region, groupId > 0);
        Intent category = new Intent(app, AskGovActivity.class).putExtra("groupId", groupId).putExtra("groupName", region);
        AskGovActivity again = Robolectric.buildActivity(AskGovActivity.class, category).setup().get();
        final ListView newRows = again.findViewById(R.id.main_newslist);
        TestUtil.idleUntil(() -> listShows(newRows, "路灯不亮"), 20000);
    }

    @Test
    public void aCollectedQuestionShowsItsAnswer() throws Exception {
        TestUtil.logIn();
        assertEquals("1", ReaderHelper.handleFavorate("1", "读者小王", "5", 4001, 0));
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        MyCollectArticlesFragment collected = new MyCollectArticlesFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, collected).commitNow();
        ListView rows = collected.getView().findViewById(R.id.articles_listview);
        TestUtil.idleUntil(() -> rows.getAdapter() != null, 10000);
        ((HeaderViewListAdapter) rows.getAdapter()).getWrappedAdapter().getView(0, null, rows).performClick();
        AppraisalAndAskAnswerContent page = Robolectric.buildActivity(AppraisalAndAskAnswerContent.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        WebView web = page.findViewById(R.id.s2_webview);
        TestUtil.idleUntil(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null, 10000);
        assertEquals("<p>家里室温只有十五度，请问该找哪个部门？</p><h2>回复</h2><p>请拨打供热服务热线，供热企业将上门检测。</p>",
                shadowOf(web).getLastLoadDataWithBaseURL().data);
    }

    /** The activities column's list, as the activities page downloads and reads it. */
    private ActivityBean activity(Column column) {
        ReaderHelper.activityColumnFilesDocGenerate(app, app.pubServer, ReaderApplication.siteid, 0,
                Account.checkAccountInfo(), column, 0);
        return ReaderHelper.getActivityAtricalsMap(app, FileUtils.getStorePlace(), 0, column, 0).get(0);
    }

    private void signUp(Bundle extras) throws Exception {
        final JoinActivity join = Robolectric.buildActivity(JoinActivity.class,
                new Intent(app, JoinActivity.class).putExtras(extras)).setup().get();
        assertEquals("王小明", text(join, R.id.name));
        assertEquals("13800000000", text(join, R.id.phonenum));
        join.findViewById(R.id.ok).performClick();
        TestUtil.idleUntil(join::isFinishing, 20000);
    }

    @Test
    public void signUpForAnActivityOnce() throws Exception {
        Column column = new Column();
        column.setColumnID(15);
        ActivityBean bean = activity(column);
        Bundle extras = new Bundle();
        extras.putInt("articleId", bean.getFileId());
        extras.putString("articleTitle", bean.getTitle());
        // not logged in: the login screen opens first
        JoinActivity guest = Robolectric.buildActivity(JoinActivity.class,
                new Intent(app, JoinActivity.class).putExtras(extras)).setup().get();
        assertEquals(NewLoginActivity.class.getName(),
                shadowOf(guest).getNextStartedActivity().getComponent().getClassName());

        TestUtil.logIn();
        assertEquals(2, bean.getParticipatorNum());
        // from the activity page (NewsContentActivityActivity), which hands on the activity itself
        Bundle fromActivityPage = new Bundle(extras);
        fromActivityPage.putSerializable("data", bean);
        signUp(fromActivityPage);
        assertEquals("成功参加活动", ShadowToast.getTextOfLatestToast());
        assertEquals(3, activity(column).getParticipatorNum());
        // from an article page (NewsContentViewActivity), which hands on only the id
        signUp(extras);
        assertEquals("请不要重复参加同一活动", ShadowToast.getTextOfLatestToast());
        assertEquals(3, activity(column).getParticipatorNum());
    }

    @Test
    public void voteForAnOption() throws Exception {
        // a vote article (articleType 68) of the news list opens the vote as NewsAdapter does
        Intent intent = new Intent(app, BallotActivity.class).putExtra("votenodeid", 181)
                .putExtra("votetype", 0).putExtra("parentColumnId", 1004);
        BallotActivity ballot = Robolectric.buildActivity(BallotActivity.class, intent).setup().get();
        final ListView options = ballot.findViewById(R.id.s2_ballot_list);
        TestUtil.idleUntil(() -> options.getCount() == 4, 20000);
        assertEquals("赵记者（5票）", options.getItemAtPosition(0));
        options.performItemClick(null, 0, 0);
        ballot.findViewById(R.id.s2_ballot_submit).performClick();
        TestUtil.idleUntil(() -> "赵记者（6票）".equals(options.getItemAtPosition(0)), 20000);
        assertEquals("投票成功！", ShadowToast.getTextOfLatestToast());
        ballot.findViewById(R.id.s2_ballot_submit).performClick();
        assertEquals("您已投过票，请勿重复投票", ShadowToast.getTextOfLatestToast());
        // 排行 ranks each option by its own count; 钱记者 has none yet
        ballot.findViewById(R.id.s2_ballot_rank).performClick();
        SortBallotActivity rank = Robolectric.buildActivity(SortBallotActivity.class,
                shadowOf(ballot).getNextStartedActivity()).setup().get();
        ListView ranked = rank.findViewById(R.id.sort_ballot_list);
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < ranked.getCount(); i++) {
            Map<?, ?> option = (Map<?, ?>) ranked.getItemAtPosition(i);
            if (option != null) shown.append(option.get("name")).append(option.get("voteCount")).append('|');
        }
        assertEquals("李记者12|王记者8|赵记者6|钱记者0|", shown.toString());
    }

    @Test
    public void aLiveItemShowsItsPosts() throws Exception {
        // the live list counts the item's participants: its commenter and its host
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        SideSeeFragment lives = new SideSeeFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, lives).commitNow();
        ListView items = lives.getView().findViewById(R.id.member_list);
        TestUtil.idleUntil(() -> items.getChildCount() > 0, 20000);
        TextView joined = items.getChildAt(0).findViewById(R.id.see_list_item_join_count);
        assertEquals("2人参与", joined.getText().toString());
        // a live article of the news list (articleType 6, linkID 3001) opens as NewsAdapter opens it
        SeeLiving live = new SeeLiving();
        live.fileId = "3001";
        live.title = "直播：跨年夜城市灯光秀";
        Bundle extras = new Bundle();
        extras.putSerializable("seeLiving", live);
        extras.putInt("fileId", 3001);
        SeeListItemDetailActivity screen = Robolectric.buildActivity(SeeListItemDetailActivity.class,
                new Intent(app, SeeListItemDetailActivity.class).putExtras(extras)).setup().get();
        final ListView posts = screen.findViewById(R.id.see_detail_living_list);
        TestUtil.idleUntil(() -> posts.getAdapter() != null && posts.getAdapter().getCount() >= 3
                && posts.getItemAtPosition(1) instanceof SeeLiving, 20000);
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < posts.getCount(); i++) {
            Object item = posts.getItemAtPosition(i);
            if (item instanceof SeeLiving) shown.append(((SeeLiving) item).content).append('|');
        }
        assertEquals("烟花表演开始。|主楼亮灯，全场欢呼。|灯光秀即将开始，现场人气火爆。|", shown.toString());
    }
}
