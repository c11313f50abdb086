package com.solravo.dzrb.zhsh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import com.solravo.dzrb.zhsh.activity.AskGovActivity;
import com.solravo.dzrb.zhsh.activity.AskGovSubmitActivity;
import com.solravo.dzrb.zhsh.bean.Account;
import com.solravo.dzrb.zhsh.bean.AskGovBean;
import com.solravo.dzrb.zhsh.common.FileUtils;
import com.solravo.dzrb.zhsh.common.ReaderHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.NewsServer;

/** The community jobs: a question, a sign-up, a vote and a live item, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class CommunityTest {
    private NewsServer server;
    private ReaderApplication app;

    @Before
    public void loadConfig() throws Exception {
        server = NewsServer.start(18080);
        app = (ReaderApplication) RuntimeEnvironment.getApplication();
        ReaderHelper.getAppConfig(app, ReaderApplication.appID, FileUtils.getStorePlace());
        assertTrue(ReaderHelper.setAppNfConfig(app, FileUtils.getStorePlace(), app));
    }

    @After
    public void stopServer() {
        ReaderApplication.isLogin = false;
        server.stop();
    }

    /** Logs in the way the login screen keeps its account. */
    private void logIn() {
        Account account = new Account();
        account.setUserId("1");
        account.setLoginName("13800000000");
        account.setPhone("13800000000");
        account.setNickName("读者小王");
        account.setRealName("王小明");
        assertTrue(account.saveAccount(app, app));
        ReaderApplication.isLogin = true;
    }

    private static String text(android.app.Activity a, int id) {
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
        logIn();
        Intent qa = new Intent(app, AskGovActivity.class).putExtra("groupName", "问政");
        AskGovActivity list = Robolectric.buildActivity(AskGovActivity.class, qa).setup().get();
        final ListView rows = list.findViewById(R.id.main_newslist);
        TestUtil.idleUntil(() -> listShows(rows, "小区供暖不热怎么办？"), 20000);
        list.findViewById(R.id.ask_btn).performClick();
        Intent started = shadowOf(list).getNextStartedActivity();
        final AskGovSubmitActivity ask = Robolectric.buildActivity(AskGovSubmitActivity.class, started).setup().get();
        assertEquals("读者小王", text(ask, R.id.BL_ET_name));
        assertEquals("13800000000", text(ask, R.id.BL_ET_tel));
        // the regions come from the server: pick the first one in the drop-down
        TestUtil.idleUntil(() -> {
            ask.findViewById(R.id.city_spinner).performClick();
            ListPopupWindow p = shadowOf(app).getLatestListPopupWindow();
            if (p.getListView().getCount() > 1) return true;
            p.dismiss();
            return false;
        }, 10000);
        ListView regions = shadowOf(app).getLatestListPopupWindow().getListView();
        regions.performItemClick(regions.getChildAt(1), 1, 1);
        ((TextView) ask.findViewById(R.id.BL_ET_title)).setText("路灯不亮");
        ((TextView) ask.findViewById(R.id.BL_ET_content)).setText("小区门口的路灯坏了一个月。");
        ask.findViewById(R.id.BL_btn_sub).performClick();
        TestUtil.idleUntil(ask::isFinishing, 20000);

        AskGovActivity again = Robolectric.buildActivity(AskGovActivity.class, qa).setup().get();
        final ListView newRows = again.findViewById(R.id.main_newslist);
        TestUtil.idleUntil(() -> listShows(newRows, "路灯不亮"), 20000);
    }
}
