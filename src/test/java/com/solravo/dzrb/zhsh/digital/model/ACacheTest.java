/*
 * Checks that ACache entries put with a lifetime read back until it passes and as null after it,
 * while an entry put without one stays readable and an unknown key reads as null.
 */
package com.solravo.dzrb.zhsh.digital.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class ACacheTest {

    @Test
    public void valuesExpireAfterTheirLifetimeOnly() throws Exception {
        ACache cache = ACache.get(RuntimeEnvironment.getApplication());
        HashSet<String> ids = new HashSet<>();
        ids.add("1001");
        cache.put("short", "值", 1);
        cache.put("shortSet", ids, 1);
        cache.put("kept", "长期");
        assertEquals("值", cache.getAsString("short"));
        assertEquals(ids, cache.getAsObject("shortSet"));

        // 1100 ms is past the lifetime of 1 given to both short entries (a string and a set), so
        // both must be gone while "kept" remains.
        Thread.sleep(1100);
        assertNull(cache.getAsString("short"));
        assertNull(cache.getAsObject("shortSet"));
        assertEquals("长期", cache.getAsString("kept"));
        assertNull(cache.getAsString("never put"));
    }
}
