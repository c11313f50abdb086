/*
 * Drives three web screens (InnerWebView, ServiceWebViewActivity and ServiceWebViewFragment) by
 * calling their "dznative" JavaScript bridge from a background thread, as a page does, and checks
 * that the navigation asked for happens only once the main looper runs. Each screen is also
 * checked to hold a page's location request until the reader refuses it in a dialog. InnerWebView
 * must ignore bridge calls once an outside page is loaded, and the fragment must pass a picked
 * file back to the page.
 */
package com.solravo.dzrb.zhsh.sideshow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.webkit.GeolocationPermissions;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.solravo.dzrb.zhsh.R;
import com.solravo.dzrb.zhsh.activity.InnerWebView;
import com.solravo.dzrb.zhsh.bean.Column;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/** The web screens: calls of a page to the app (dznative), its location request and its file upload. */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {
    /**
     * A page on the app's own server, whose bridge calls the screens act on.
     */
    private static final String OWN_PAGE = "http://127.0.0.1:18080/web/service.html";
    /**
     * A page on another host, whose bridge calls InnerWebView must ignore.
     */
    private static final String OUTSIDE_PAGE = "http://example.com/page.html";

    /** Calls the page's bridge method from another thread, as the web view's JavaBridge thread does. */
    private static void callFromPage(WebView web, String name, Object... args) throws Exception {
        // The object the screen registered on the web view under the name "dznative".
        Object bridge = shadowOf(web).getJavascriptInterface("dznative");
        // Lookup is by name only, so every public method with that name is invoked with the same
        // arguments; an argument that does not fit makes invoke throw, and the assertion below
        // then fails.
        for (Method method : bridge.getClass().getMethods()) {
            if (method.getName().equals(name)) {
                method.setAccessible(true);
                Throwable[] failure = new Throwable[1];
                // join waits for the call to end, so anything it posts is already queued on the
                // main looper; an exception thrown on that thread is kept in failure and checked
                // after the join.
                Thread thread = new Thread(() -> {
                    try {
                        method.invoke(bridge, args);
                    } catch (Throwable e) {
                        failure[0] = e;
                    }
                });
                thread.start();
                thread.join();
                assertNull(failure[0]);
            }
        }
    }

    private static void idle() {
        // Runs the tasks queued on the main looper; the bridge's navigation only takes effect
        // here.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The page asks for the location; the reader refuses in the dialog that the screen shows. */
    private static void refuseLocation(WebView web) {
        List<Boolean> answers = new ArrayList<Boolean>();
        // Records each allow answer the screen gives; an empty list right after the prompt shows
        // that the screen waits for the reader instead of answering at once.
        GeolocationPermissions.Callback callback = (origin, allow, retain) -> answers.add(allow);
        shadowOf(web).getWebChromeClient().onGeolocationPermissionsShowPrompt("http://example.com/", callback);
        assertTrue(answers.isEmpty());
        // Presses the negative button of the dialog the prompt opened; after idle exactly one
        // answer, false, must have arrived.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(1, answers.size());
        assertFalse(answers.get(0));
    }

    @Test
    public void anInnerPageOfTheAppsServerLoadsTheNextPageOnTheMainThreadAndAnOutsidePageCannot() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InnerWebView.class)
                .putExtra("URL", OWN_PAGE).putExtra("title", "便民服务");
        // setup takes the activity through create, start and resume, so the web view exists and
        // has loaded URL.
        InnerWebView screen = Robolectric.buildActivity(InnerWebView.class, intent).setup().get();
        WebView web = (WebView) ((FrameLayout) screen.findViewById(R.id.fl_web_view)).getChildAt(0);
        callFromPage(web, "goForward", "http://127.0.0.1:18080/web/next.html");
        // Just after the bridge call the old page is still the last loaded, because the load is
        // posted to the main thread rather than run on the bridge thread.
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(OWN_PAGE));
        idle();
        assertEquals("http://127.0.0.1:18080/web/next.html", shadowOf(web).getLastLoadedUrl());

        // After an outside page is loaded, the goForward and closeWindow calls must change
        // nothing: the URL stays OUTSIDE_PAGE and the screen does not finish.
        web.loadUrl(OUTSIDE_PAGE);
        callFromPage(web, "goForward", "http://example.com/next.html");
        callFromPage(web, "closeWindow");
        idle();
        assertEquals(OUTSIDE_PAGE, shadowOf(web).getLastLoadedUrl());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void theServiceScreenAsksBeforeGivingTheLocationAndGoesBackOnTheMainThread() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ServiceWebViewActivity.class)
                .putExtra("url", OWN_PAGE).putExtra("title", "便民服务");
        ServiceWebViewActivity screen = Robolectric.buildActivity(ServiceWebViewActivity.class, intent).setup().get();
        WebView web = screen.findViewById(R.id.outwebview);
        refuseLocation(web);

        // The shadow reports that there is a page to go back to, so goBack has somewhere to go; it
        // is counted only after idle.
        shadowOf(web).setCanGoBack(true);
        callFromPage(web, "goBack", 1);
        assertEquals(0, shadowOf(web).getGoBackInvocations());
        idle();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
    }

    @Test
    public void theServiceColumnAsksBeforeGivingTheLocationPicksAFileAndReloadsOnTheMainThread() throws Exception {
        Column column = new Column();
        column.setColumnName("服务");
        column.setLinkUrl(OWN_PAGE);
        Bundle args = new Bundle();
        // The fragment takes its page address from the Column stored under "column".
        args.putSerializable("column", column);
        ServiceWebViewFragment fragment = new ServiceWebViewFragment();
        fragment.setArguments(args);
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        // commitNow attaches the fragment at once, so its view and web view exist for the lookup
        // below.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        WebView web = (WebView) ((FrameLayout) fragment.getView().findViewById(R.id.fl_webview)).getChildAt(0);
        refuseLocation(web);

        // the page's file input: the reader picks one picture
        List<Uri[]> picked = new ArrayList<Uri[]>();
        // Returning true means the screen takes over the file request; picked::add receives the
        // chosen Uris.
        assertTrue(shadowOf(web).getWebChromeClient().onShowFileChooser(web, picked::add, null));
        // The screen starts a chooser for a result, wrapping an ACTION_GET_CONTENT intent in
        // EXTRA_INTENT.
        Intent chooser = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        Uri picture = Uri.parse("content://media/external/images/media/7");
        // The result is handed straight to the fragment under its own request code; the picture
        // must reach the page's callback as the only element of the array.
        fragment.onActivityResult(ServiceWebViewFragment.FILECHOOSER_RESULTCODE, Activity.RESULT_OK, new Intent().setData(picture));
        assertEquals(1, picked.size());
        assertEquals(picture, picked.get(0)[0]);

        web.loadUrl("http://127.0.0.1:18080/web/next.html");
        callFromPage(web, "closeWindow");
        // Before idle closeWindow has not yet acted; once the looper runs, the fragment reloads
        // its column page with "?os=" appended to it.
        assertEquals("http://127.0.0.1:18080/web/next.html", shadowOf(web).getLastLoadedUrl());
        idle();
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(OWN_PAGE + "?os="));
    }
}
