package com.solravo.dzrb.zhsh.digital.epaper.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.solravo.dzrb.zhsh.R;
import com.solravo.dzrb.zhsh.ReaderApplication;
import com.solravo.dzrb.zhsh.TestUtil;
import com.solravo.dzrb.zhsh.activity.NewsContentViewActivity;
import com.solravo.dzrb.zhsh.digital.epaper.ui.view.MapAreaView;
import com.solravo.dzrb.zhsh.digital.epaperhistory.ui.HistoryEpaperActivity;
import com.solravo.dzrb.zhsh.digital.epaperhistory.ui.view.ActiveNumAlertDialog;
import com.solravo.dzrb.zhsh.digital.model.ApiEpaper;
import com.solravo.dzrb.zhsh.digital.model.EpaperService;
import com.solravo.dzrb.zhsh.view.WheelView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import stubserver.NewsServer;

/**
 * The e-paper: the latest issue's pages, an article opened from its area on the page, the list tab, and past
 * issues behind the card gate.
 */
@RunWith(RobolectricTestRunner.class)
public class EpaperTest {
    private NewsServer server;

    @Before
    public void loadConfig() throws Exception {
        // ApiEpaper keeps the application it first served, whose member server the card calls use, and
        // EpaperService that application's cache, which holds the kept cards; each test has its own application
        ReflectionHelpers.setStaticField(ApiEpaper.class, "instance", null);
        ReflectionHelpers.setStaticField(EpaperService.class, "instance", null);
        server = TestUtil.startWithConfig();
    }

    @After
    public void stopServer() {
        ReaderApplication.isLogin = false;
        server.stop();
    }

    /** Lets the page's delayed work and layout run, then idles until done holds. */
    private static void waitFor(java.util.concurrent.Callable<Boolean> done) throws Exception {
        TestUtil.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return done.call();
        }, 20000);
    }

    @Test
    public void theLatestIssueOpensAnArticleFromItsPageAndListsItsArticles() throws Exception {
        final EpapaerActivity epaper = Robolectric.buildActivity(EpapaerActivity.class).setup().get();
        waitFor(() -> {
            ViewGroup p = epaper.findViewById(R.id.viewPager_epaperlayout);
            return p != null && p.getChildCount() > 0 && p.getChildAt(0).getHeight() > 0;
        });
        ViewGroup pages = epaper.findViewById(R.id.viewPager_epaperlayout);
        assertEquals(2, ((ViewPager) pages).getAdapter().getCount());
        assertEquals("2026-12-16", ((TextView) epaper.findViewById(R.id.digital_right_date)).getText().toString());

        // page 1 (800x1200) holds article 9001 at its top and 9002 below y=520: the centre is 9002
        MapAreaView page = (MapAreaView) pages.getChildAt(0);
        TestUtil.tap(page, page.getWidth() / 2f, page.getHeight() / 2f);
        shadowOf(Looper.getMainLooper()).idle();
        Intent article = shadowOf(epaper).getNextStartedActivity();
        assertEquals(NewsContentViewActivity.class.getName(), article.getComponent().getClassName());
        assertEquals(9002, article.getIntExtra("theNewsID", 0));
        assertTrue(article.getStringExtra("theContentUrl").endsWith("9002"));

        epaper.findViewById(R.id.l3).performClick();
        waitFor(() -> {
            ListView list = findList(epaper.getWindow().getDecorView());
            return list != null && list.getCount() == 3;
        });
        ListView list = findList(epaper.getWindow().getDecorView());
        assertEquals("一版：重点项目集中开工", list.getItemAtPosition(0));
        assertEquals("二版：泉城雪景", list.getItemAtPosition(2));
        // an article from the list has its share button, as from the page
        list.performItemClick(null, 1, 1);
        NewsContentViewActivity fromList = Robolectric.buildActivity(NewsContentViewActivity.class,
                shadowOf(epaper).getNextStartedActivity()).setup().get();
        assertEquals(View.VISIBLE, fromList.findViewById(R.id.view_share).getVisibility());
    }

    private static void pickDate(EpapaerActivity epaper, int day) {
        epaper.findViewById(R.id.digital_radiobtn_right).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((DatePicker) dialog.findViewById(R.id.datepicker)).updateDate(2026, 11, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void theDatePickerOpensAPastIssueOrSaysThereIsNone() throws Exception {
        final EpapaerActivity epaper = Robolectric.buildActivity(EpapaerActivity.class).setup().get();
        final TextView date = epaper.findViewById(R.id.digital_right_date);
        waitFor(() -> "2026-12-16".equals(date.getText().toString()));
        pickDate(epaper, 15);
        waitFor(() -> {
            ViewPager p = epaper.findViewById(R.id.viewPager_epaperlayout);
            return "2026-12-15".equals(date.getText().toString()) && p != null && p.getAdapter() != null
                    && p.getAdapter().getCount() == 1;
        });
        pickDate(epaper, 1);
        waitFor(() -> "期次不存在".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void thePagePickerTurnsToThePickedPage() throws Exception {
        final EpapaerActivity epaper = Robolectric.buildActivity(EpapaerActivity.class).setup().get();
        waitFor(() -> {
            ViewPager p = epaper.findViewById(R.id.viewPager_epaperlayout);
            return p != null && p.getAdapter() != null && p.getAdapter().getCount() == 2;
        });
        epaper.findViewById(R.id.digital_radiobtn_left).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        final WheelView wheel = dialog.findViewById(R.id.wheel_view_wv);
        // the user rolls the wheel one row down, to "版面 02版", and lets go
        waitFor(() -> wheel.getHeight() > 0);
        wheel.setSeletion(1);
        waitFor(() -> wheel.getScrollY() > 0);
        long t = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> ((ViewPager) epaper.findViewById(R.id.viewPager_epaperlayout)).getCurrentItem() == 1);
        assertEquals("02", ((TextView) epaper.findViewById(R.id.digital_left_num)).getText().toString());

        // on the list tab, a date with one page opens at that page
        epaper.findViewById(R.id.l3).performClick();
        waitFor(() -> findList(epaper.getWindow().getDecorView()) != null);
        pickDate(epaper, 15);
        waitFor(() -> {
            ViewPager p = epaper.findViewById(R.id.viewPager_epaperlayout);
            return p != null && p.getAdapter() != null && p.getAdapter().getCount() == 1 && p.getChildCount() == 1;
        });
        assertEquals("01", ((TextView) epaper.findViewById(R.id.digital_left_num)).getText().toString());
    }

    /**
     * Picks the issue at position in 往期, from the e-paper page that opens it; the history screen closes. Unless
     * holdClock, waits until the page has shown its issue again.
     */
    private static void pickInHistory(ActivityController<EpapaerActivity> screen, int position, boolean holdClock)
            throws Exception {
        final ViewPager pages = screen.get().findViewById(R.id.viewPager_epaperlayout);
        final PagerAdapter shown = pages.getAdapter();
        screen.get().findViewById(R.id.main_history_btn).performClick();
        Intent open = shadowOf(screen.get()).getNextStartedActivity();
        screen.pause().stop();
        // the reader turns the device before picking: the history screen is built again
        HistoryEpaperActivity history = Robolectric.buildActivity(HistoryEpaperActivity.class, open).setup().recreate().get();
        final ListView dates = history.findViewById(R.id.s2_list_right);
        waitFor(() -> dates.getCount() == 2);
        assertEquals("20261215", dates.getItemAtPosition(1));
        dates.performItemClick(null, position, position);
        assertTrue(history.isFinishing());
        // back on the e-paper, which shows its issue again
        screen.restart().resume();
        if (!holdClock) waitFor(() -> pages.getAdapter() != shown);
    }

    /** Types the card number into the gate's activation dialog and waits for the service's answer. */
    private static void activate(String card) throws Exception {
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ActiveNumAlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        Dialog gate = ShadowDialog.getLatestDialog();
        ((EditText) gate.findViewById(R.id.et_readnum)).setText(card);
        ShadowToast.reset();
        gate.findViewById(R.id.btn_activenum).performClick();
    }

    @Test
    public void aPastIssueFromTheHistoryOpensOnlyWithAnActivatedCardAtItsFirstPage() throws Exception {
        TestUtil.logIn();
        ActivityController<EpapaerActivity> screen = Robolectric.buildActivity(EpapaerActivity.class).setup();
        final EpapaerActivity epaper = screen.get();
        waitFor(() -> {
            ViewPager p = epaper.findViewById(R.id.viewPager_epaperlayout);
            return p != null && p.getAdapter() != null && p.getAdapter().getCount() == 2;
        });
        ((ViewPager) epaper.findViewById(R.id.viewPager_epaperlayout)).setCurrentItem(1);
        final TextView date = epaper.findViewById(R.id.digital_right_date);

        // no card: the service refuses the number and the issue stays
        pickInHistory(screen, 1, false);
        activate("2026120001");
        waitFor(() -> "卡号无效".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("2026-12-16", date.getText().toString());
        assertEquals("02", ((TextView) epaper.findViewById(R.id.digital_left_num)).getText().toString());

        // a card sold to the reader opens the chosen issue, at its first page
        server.sellCard("2026120001");
        pickInHistory(screen, 1, false);
        activate("2026120001");
        waitFor(() -> {
            ViewPager p = epaper.findViewById(R.id.viewPager_epaperlayout);
            return "2026-12-15".equals(date.getText().toString())
                    && p != null && p.getAdapter() != null && p.getAdapter().getCount() == 1 && p.getChildCount() == 1;
        });
        assertEquals("01", ((TextView) epaper.findViewById(R.id.digital_left_num)).getText().toString());
    }

    @Test
    public void aPastIssueWithFewerPagesOpensWithAKeptCardWhileTheShownIssueReloads() throws Exception {
        TestUtil.logIn();
        server.sellCard("2026120001");
        ActivityController<EpapaerActivity> screen = Robolectric.buildActivity(EpapaerActivity.class).setup();
        final EpapaerActivity epaper = screen.get();
        final TextView date = epaper.findViewById(R.id.digital_right_date);
        waitFor(() -> pages(epaper) != null && pages(epaper).getAdapter() != null && pages(epaper).getAdapter().getCount() == 2);
        pickInHistory(screen, 1, false);
        activate("2026120001");
        waitFor(() -> "2026-12-15".equals(date.getText().toString()));
        // the kept card opens the two-page latest issue, then the one-page one again, with no dialog
        pickInHistory(screen, 0, false);
        waitFor(() -> "2026-12-16".equals(date.getText().toString()) && pages(epaper).getAdapter().getCount() == 2);
        pickInHistory(screen, 1, true);
        // both answers (the shown issue reloaded on resume, the picked one) are in before any page is built
        TestUtil.idleUntil(() -> "2026-12-15".equals(date.getText().toString()), 20000);
        waitFor(() -> pages(epaper).getAdapter().getCount() == 1 && pages(epaper).getChildCount() == 1);
        assertEquals("2026-12-15", date.getText().toString());
        assertEquals("01", ((TextView) epaper.findViewById(R.id.digital_left_num)).getText().toString());
    }

    /** The page pager, looked up when needed: the layout fragment that holds it may be added after the screen starts. */
    private static ViewPager pages(EpapaerActivity epaper) {
        return epaper.findViewById(R.id.viewPager_epaperlayout);
    }

    private static ListView findList(View v) {
        if (v instanceof ListView) return (ListView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ListView l = findList(((ViewGroup) v).getChildAt(i));
                if (l != null) return l;
            }
        }
        return null;
    }
}
