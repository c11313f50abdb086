/*
 * Puts the custom loading page into a bare Robolectric activity as its content and updates it with
 * a title and an empty second argument. It then checks that the loading surface is a
 * FinAppletLoadingSurfaceView and is shown, that the title view holds the title, and that the
 * tech-support view is GONE.
 */
package com.solravo.dzrb.zhsh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.syvonix.lib.applet.R;
import com.syvonix.lib.applet.modules.appletloadinglayout.FinAppletLoadingSurfaceView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FinAndroidCustomLoadingPageTest {

    @Test
    public void showsTheSpinnerWithTechSupportHidden() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        FinAndroidCustomLoadingPage page = new FinAndroidCustomLoadingPage(activity);
        // isShown below needs the page attached to the activity's window, because a view outside a
        // window's hierarchy reports false.
        activity.setContentView(page);
        page.onUpdate("小程序", "");

        View spinner = page.findViewById(R.id.fin_applet_loading_surface);
        assertTrue(spinner instanceof FinAppletLoadingSurfaceView);
        assertTrue(spinner.isShown());
        assertEquals("小程序", ((TextView) page.findViewById(R.id.fin_applet_loading_title)).getText().toString());
        assertEquals(View.GONE, page.findViewById(R.id.fin_applet_loading_tech_support).getVisibility());
    }
}
