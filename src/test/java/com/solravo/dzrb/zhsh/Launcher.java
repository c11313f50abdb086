package com.solravo.dzrb.zhsh;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.solravo.dzrb.zhsh.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import stubserver.NewsServer;

/**
 * The README's start command. Robolectric stands for Android: this starts the stand-in server,
 * launches SplashActivity as the launcher does, for a first-time user, agrees to the privacy
 * consent, passes the help pages and prints what the home screen shows; then starts the app
 * again on the same data, which goes from the splash straight to the home screen.
 */
public class Launcher {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Start.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @Config(qualifiers = "w360dp-h760dp")
    public static class Start {
        @Test
        public void start() throws Exception {
            NewsServer server = NewsServer.start(NewsServer.PORT);
            try {
                print("First start", launcherIntent());
                print("Second start", launcherIntent());
            } finally {
                server.stop();
            }
        }
    }

    /** The intent the launcher sends. */
    public static Intent launcherIntent() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setClass(RuntimeEnvironment.getApplication(), SplashActivity.class);
        return intent;
    }

    /** Launches the screen an intent names, as Android does. */
    @SuppressWarnings("unchecked")
    public static Activity launch(Intent intent) throws Exception {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Idles until the screen starts another one, and returns that intent. */
    public static Intent next(Activity from) throws Exception {
        final Intent[] started = new Intent[1];
        TestUtil.idleUntil(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null, 30000);
        return started[0];
    }

    /**
     * Runs the start chain from the given intent to the home screen, doing the user's part on the
     * way, and adds the names of the screens it passes to the list.
     */
    public static Activity start(Intent intent, List<String> screens) throws Exception {
        Activity screen = launch(intent);
        while (true) {
            screens.add(screen.getClass().getSimpleName());
            if (screen.getClass().getSimpleName().equals("PrivacyActivity")) {
                screen.findViewById(R.id.privacy_agree).performClick();
            } else if (screen.getClass().getSimpleName().equals("HelpActivity")) {
                ViewPager pages = screen.findViewById(R.id.help_pager);
                for (int i = 1; i < pages.getAdapter().getCount(); i++) {
                    pages.setCurrentItem(i);
                }
                screen.findViewById(R.id.help_enter).performClick();
            } else if (!(screen instanceof SplashActivity)) {
                Activity home = screen;
                TestUtil.idleUntil(() -> firstList(home) != null && firstList(home).getChildCount() > 1, 30000);
                return home;
            }
            screen = launch(next(screen));
        }
    }

    /** The column tabs of the home screen. */
    public static List<String> tabs(Activity home) {
        List<String> out = new ArrayList<String>();
        texts(home.findViewById(R.id.mainview_column), out, false);
        return out;
    }

    /** The texts the first column's list shows, row by row. */
    public static List<String> rows(Activity home) {
        List<String> out = new ArrayList<String>();
        ListView list = firstList(home);
        for (int i = list.getHeaderViewsCount(); i < list.getChildCount(); i++) {
            List<String> row = new ArrayList<String>();
            texts(list.getChildAt(i), row, true);
            if (!row.isEmpty()) out.add(String.join(" | ", row));
        }
        return out;
    }

    private static void print(String title, Intent intent) throws Exception {
        List<String> screens = new ArrayList<String>();
        Activity home = start(intent, screens);
        System.out.println("== " + title + ": " + String.join(" -> ", screens));
        System.out.println("Columns: " + String.join(" | ", tabs(home)));
        System.out.println("First column:");
        for (String row : rows(home)) {
            System.out.println("  " + row);
        }
    }

    /** The first column's article list, the one on screen. */
    private static ListView firstList(Activity home) {
        return find(home.findViewById(R.id.home_side_container));
    }

    private static ListView find(View view) {
        if (view instanceof ListView && view.getGlobalVisibleRect(new Rect())) return (ListView) view;
        if (view instanceof ViewGroup && view.isShown()) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    public static void texts(View view, List<String> out, boolean onScreen) {
        if (view == null || !view.isShown() || (onScreen && !view.getGlobalVisibleRect(new Rect()))) return;
        if (view instanceof TextView && ((TextView) view).getText().toString().trim().length() > 0) {
            out.add(((TextView) view).getText().toString().trim());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out, onScreen);
            }
        }
    }
}
