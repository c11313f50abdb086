package com.solravo.dzrb.zhsh;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.solravo.dzrb.zhsh.bean.Account;
import com.solravo.dzrb.zhsh.common.FileUtils;
import com.solravo.dzrb.zhsh.common.ReaderHelper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import stubserver.NewsServer;

/** Waits for the app's background work: runs the main looper until a condition holds. */
public final class TestUtil {
    private TestUtil() {
    }

    /** Idles the main looper until done returns true, or fails after timeoutMs. */
    public static void idleUntil(Callable<Boolean> done, long timeoutMs) throws Exception {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the app");
            }
            Thread.sleep(20);
        }
    }

    /** Whether the web view has its template page: the page itself, or a later call that swaps a local image into it. */
    public static boolean showsTemplate(WebView web) {
        String url = String.valueOf(shadowOf(web).getLastLoadedUrl());
        return url.endsWith(".html") || url.startsWith("javascript:loadImg(");
    }

    /** A finger put down on the view at x, y and lifted there. */
    public static void tap(View v, float x, float y) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Starts the stand-in server, then fetches and applies its config as the splash does. */
    public static NewsServer startWithConfig() throws Exception {
        NewsServer server = NewsServer.start(NewsServer.PORT);
        ReaderApplication app = (ReaderApplication) RuntimeEnvironment.getApplication();
        ReaderApplication.appID = app.getString(R.string.app_Id);
        ReaderHelper.getAppConfig(app, ReaderApplication.appID, FileUtils.getStorePlace());
        assertTrue(ReaderHelper.setAppNfConfig(app, FileUtils.getStorePlace(), app));
        return server;
    }

    /** Logs in the seeded user (stubs/data/users.json) the way the login screen keeps its account. */
    public static void logIn() {
        ReaderApplication app = (ReaderApplication) RuntimeEnvironment.getApplication();
        Account account = new Account();
        account.setUserId("1");
        account.setLoginName("13800000000");
        account.setPhone("13800000000");
        account.setNickName("读者小王");
        account.setRealName("王小明");
        account.setRegion("济南");
        assertTrue(account.saveAccount(app, app));
        ReaderApplication.isLogin = true;
    }

    /** Types the texts into the views, clicks the button, and waits until the screen closes or shows a message. */
    public static String submit(final Activity a, int button, Object... idsAndTexts) throws Exception {
        for (int i = 0; i < idsAndTexts.length; i += 2) {
            ((EditText) a.findViewById((Integer) idsAndTexts[i])).setText((String) idsAndTexts[i + 1]);
        }
        ShadowToast.reset();
        a.findViewById(button).performClick();
        idleUntil(() -> a.isFinishing() || ShadowToast.getLatestToast() != null, 10000);
        return ShadowToast.getTextOfLatestToast();
    }

    /** Downloads and unpacks the article template as the splash does. */
    public static void loadTemplate() throws Exception {
        ReaderApplication app = (ReaderApplication) RuntimeEnvironment.getApplication();
        int store = FileUtils.getStorePlace();
        if (ReaderHelper.downClientTemplateByVersion(app, Integer.parseInt(ReaderApplication.appID),
                ReaderApplication.siteid, store, app.contentTemplate, 0) == 0) {
            ReaderHelper.Unzip(app, store, 0, app.getAssets().open("fonts/FZLTXHK-GBK_YS.ttf"));
        }
    }
}
