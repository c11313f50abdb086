/*
 * Drives MainActivity with Robolectric, building each intent from alternating key and value
 * strings, and checks through a_2.last() which extras are recorded on create and on a new intent.
 * A last test checks that the application has the app's classes and that a MobLink restore-scene
 * listener is already in place when a test starts.
 */
package com.solravo.dzrb.zhsh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.getui.getuiflut.a_2;
import com.mob.flutter.moblink.MoblinkPlugin;
import com.mob.moblink.MobLink;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void clearPlugin() {
        a_2.l(null);
    }

    /**
     * Keys and values alternate: push("sourceId", "42") puts sourceId=42, and with no arguments
     * the intent carries no extras.
     */
    private static Intent push(String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return intent;
    }

    @Test
    public void onCreateHandsThePluginThePushExtras() {
        // Four extras go in, but the expected map has three: when sourceId, newsTitle and router
        // are present, channelId is not expected.
        Robolectric.buildActivity(MainActivity.class,
                push("sourceId", "42", "newsTitle", "Title", "router", "news", "channelId", "7")).create();
        Map<String, Object> expected = new HashMap<>();
        expected.put("sourceId", "42");
        expected.put("newsTitle", "Title");
        expected.put("router", "news");
        assertEquals(expected, a_2.last());

        // With channelId as the only extra, it is expected alone as a one-entry map.
        Robolectric.buildActivity(MainActivity.class, push("channelId", "7")).create();
        assertEquals(Collections.singletonMap("channelId", "7"), a_2.last());

        a_2.l(null);
        // After a_2.l(null) again, an intent with no extras is expected to leave last() null.
        Robolectric.buildActivity(MainActivity.class, push()).create();
        assertNull(a_2.last());
    }

    @Test
    public void onNewIntentHandsThePluginTheNewExtras() {
        ActivityController<MainActivity> controller =
                Robolectric.buildActivity(MainActivity.class, push()).create();
        // newIntent goes to the activity that already exists, and the expected map holds both new
        // extras.
        controller.newIntent(push("sourceId", "9", "publishSecond", "100"));
        Map<String, Object> expected = new HashMap<>();
        expected.put("sourceId", "9");
        expected.put("publishSecond", "100");
        assertEquals(expected, a_2.last());
        // The activity's own intent now returns the new sourceId, so the new intent has replaced
        // the one it was created with.
        assertEquals("9", controller.get().getIntent().getStringExtra("sourceId"));

        controller.newIntent(push("channelId", "3"));
        assertEquals(Collections.singletonMap("channelId", "3"), a_2.last());
    }

    @Test
    public void theApplicationIsTheAppsReaderApplication() {
        Object app = RuntimeEnvironment.getApplication();
        // Robolectric creates the application named in the manifest before the test. It must be
        // both MyApplication and ReaderApplication, and MobLink must already hold a
        // MoblinkPlugin.SceneListener.
        assertTrue(app instanceof MyApplication);
        assertTrue(app instanceof ReaderApplication);
        assertTrue(MobLink.getRestoreSceneListener() instanceof MoblinkPlugin.SceneListener);
    }
}
