package com.solravo.dzrb.zhsh.activity;

import static com.solravo.dzrb.zhsh.Launcher.launch;
import static com.solravo.dzrb.zhsh.Launcher.launcherIntent;
import static com.solravo.dzrb.zhsh.Launcher.next;
import static com.solravo.dzrb.zhsh.Launcher.rows;
import static com.solravo.dzrb.zhsh.Launcher.start;
import static com.solravo.dzrb.zhsh.Launcher.tabs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;

import com.solravo.dzrb.zhsh.R;
import com.solravo.dzrb.zhsh.TestUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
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
        Activity home = start(launcherIntent(), screens);
        assertEquals(Arrays.asList("SplashActivity", "PrivacyActivity", "SplashActivity", "HelpActivity",
                "HomeSideShowActivity"), screens);
        // The news column's sub-columns; the local one (本地) shows the city, 济南 while none is located.
        assertEquals(Arrays.asList("要闻", "图片", "济南", "订阅", "活动", "问政", "视频", "扶贫", "热点", "推荐"), tabs(home));
        // Column 11's articles: the first of its two top articles heads the list, then the others.
        String shown = String.join("\n", rows(home));
        for (String title : new String[] {"全省重点项目集中开工", "冬季供暖全面启动", "最美记者评选投票开始", "直播：跨年夜城市灯光秀"}) {
            assertTrue(shown, shown.contains(title));
        }
    }

    @Test
    public void aLaterRunGoesStraightFromTheSplashToTheHomeScreen() throws Exception {
        start(launcherIntent(), new ArrayList<String>());
        List<String> screens = new ArrayList<String>();
        Activity home = start(launcherIntent(), screens);
        assertEquals(Arrays.asList("SplashActivity", "HomeSideShowActivity"), screens);
        assertEquals("要闻", tabs(home).get(0));
    }

    @Test
    public void theSkipButtonShowsWithTheAdAndCountsDownItsSeconds() throws Exception {
        Activity privacy = launch(next(launch(launcherIntent())));
        privacy.findViewById(R.id.privacy_agree).performClick();
        Activity splash = launch(next(privacy));
        Button skip = splash.findViewById(R.id.skip_bt);
        assertEquals(View.GONE, skip.getVisibility());
        // The seed data's ad stays 3 seconds.
        TestUtil.idleUntil(() -> skip.getVisibility() == View.VISIBLE, 30000);
        assertEquals("跳过 3", skip.getText().toString());
        TestUtil.idleUntil(() -> "跳过 2".equals(skip.getText().toString()), 5000);
    }

    @Test
    public void withTheServerStoppedTheSplashShowsTheNetworkError() throws Exception {
        server.stop();
        Activity privacy = launch(next(launch(launcherIntent())));
        privacy.findViewById(R.id.privacy_agree).performClick();
        Activity splash = launch(next(privacy));
        TestUtil.idleUntil(() -> ShadowToast.getLatestToast() != null, 30000);
        assertEquals(splash.getString(R.string.network_error), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());
    }

    @Test
    public void aPushedArticleOpensFromTheSplash() throws Exception {
        start(launcherIntent(), new ArrayList<String>());
        Application app = RuntimeEnvironment.getApplication();
        Intent push = new Intent();
        push.putExtra("action", 10001);
        push.putExtra("payload", "{\"title\":\"冬季供暖全面启动\",\"articleId\":1003}".getBytes("UTF-8"));
        new GexinSdkMsgReceiver().onReceive(app, push);
        List<String> screens = new ArrayList<String>();
        Activity home = start(shadowOf(app).getNextStartedActivity(), screens);
        assertEquals(Arrays.asList("SplashActivity", "HomeSideShowActivity"), screens);
        Intent article = next(home);
        assertEquals(NewsContentViewActivity.class.getName(), article.getComponent().getClassName());
        assertEquals(1003, article.getIntExtra("theNewsID", 0));
        Activity content = launch(article);
        // The article page fetches the article from the server and loads it into its template.
        WebView page = (WebView) ((ViewGroup) content.findViewById(R.id.ll_webview)).getChildAt(0);
        TestUtil.idleUntil(() -> String.valueOf(shadowOf(page).getLastLoadedUrl()).endsWith("content_template.html"), 30000);
        File json = new File(content.getFilesDir(), "FounderReader/localClientTemplate/articleJson.js");
        assertTrue(new String(Files.readAllBytes(json.toPath()), "UTF-8").contains("冬季供暖全面启动"));
    }
}
