/*
 * Exercises three of the app's stores: the favourites provider at COLLECTS, the praise provider at
 * PriseProvider.CONTENT_URI and ColumnHelper's per-column version record. Each test inserts
 * through the store's own API, looks rows up with raw SQL where clauses built by string
 * concatenation, and deletes them again, checking the row counts at each step.
 */
package com.solravo.dzrb.zhsh.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.solravo.dzrb.zhsh.bean.Column;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ProvidersTest {
    /**
     * Favourites are addressed through this URI; a row id appended to it addresses a single row,
     * as the delete by id in the first test shows.
     */
    private static final Uri COLLECTS = Uri.parse("content://com.solravo.dzrb.zhsh.provider.collectprovider/collectlib");
    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    /**
     * Builds one favourite row; newsId goes both into COLLECT_NEWSID and onto the end of the
     * article URL, so 1001 gives "...getArticleContent?articleId=1001". columnId is stored as the
     * string "11" and read back as that string.
     */
    private static ContentValues favourite(int newsId, String title) {
        ContentValues v = new ContentValues();
        v.put("COLLECT_TITLE", title);
        v.put("COLLECT_URL", "http://127.0.0.1:18080/getArticleContent?articleId=" + newsId);
        v.put("COLLECT_NEWSID", newsId);
        v.put("COLLECT_ATTID", 1);
        v.put("columnId", "11");
        return v;
    }

    /**
     * Counts the rows matching a where clause that takes no arguments, with null meaning all rows,
     * and closes the cursor before returning.
     */
    private int count(Uri uri, String[] projection, String selection) {
        Cursor c = resolver.query(uri, projection, selection, null, null);
        int n = c.getCount();
        c.close();
        return n;
    }

    @Test
    public void favouritesAreStoredFoundNewestFirstAndDeleted() throws Exception {
        Uri first = resolver.insert(COLLECTS, favourite(1001, "开工"));
        // The values carry no COLLECT_TIME, so the newest-first order checked below relies on the
        // provider recording different times for the two inserts; the 5 ms pause keeps them apart.
        Thread.sleep(5);
        assertNotNull(resolver.insert(COLLECTS, favourite(1002, "天气")));

        // The CollectColumn index constants are positions within PROJECTION_COLLECT, so the cursor
        // must be queried with that projection and moved to its first row before it is read.
        Cursor c = resolver.query(COLLECTS, CollectColumn.PROJECTION_COLLECT, "COLLECT_NEWSID = 1001", null, null);
        c.moveToFirst();
        assertEquals(1, c.getCount());
        assertEquals("开工", c.getString(CollectColumn.COLLECT_TITLE_COLUMN));
        assertEquals("11", c.getString(CollectColumn.COLLECT_ColumnId_COLUMN));
        c.close();

        // the favourites list reads them newest first
        c = resolver.query(COLLECTS, CollectColumn.PROJECTION_COLLECT, null, null, "COLLECT_TIME desc");
        c.moveToFirst();
        assertEquals(1002, c.getInt(CollectColumn.COLLECT_NEWSID_COLUMN));
        c.close();

        // the list removes one by its row id, the article screen by its news id
        assertEquals(1, resolver.delete(ContentUris.withAppendedId(COLLECTS, ContentUris.parseId(first)), null, null));
        assertEquals(0, count(COLLECTS, null, "COLLECT_NEWSID = 1001"));
        // Concatenation gives the clause "COLLECT_NEWSID =1002", the form a delete by news id
        // takes.
        assertEquals(1, resolver.delete(COLLECTS, "COLLECT_NEWSID =" + 1002, null));
        assertEquals(0, count(COLLECTS, null, null));
    }

    @Test
    public void praiseIsStoredFoundAndDeleted() {
        ContentValues v = new ContentValues();
        v.put("PRISED_NEWSID", 1001);
        assertNotNull(resolver.insert(PriseProvider.CONTENT_URI, v));
        String[] projection = {"PRISED_NEWSID"};
        // The clause becomes "PRISED_NEWSID = 1001"; a second lookup for 1002 must find nothing,
        // since only 1001 was inserted.
        assertEquals(1, count(PriseProvider.CONTENT_URI, projection, "PRISED_NEWSID = " + 1001));
        assertEquals(0, count(PriseProvider.CONTENT_URI, projection, "PRISED_NEWSID = " + 1002));
        assertEquals(1, resolver.delete(PriseProvider.CONTENT_URI, "PRISED_NEWSID = 1001", null));
        assertEquals(0, count(PriseProvider.CONTENT_URI, projection, "PRISED_NEWSID = " + 1001));
    }

    /** The column screen's version record: created, then raised in place. */
    @Test
    public void columnHelperKeepsOneVersionRowPerColumn() {
        // The helper is opened before any select, update or delete and closed after the last one.
        ColumnHelper helper = new ColumnHelper(RuntimeEnvironment.getApplication());
        helper.open();
        Column column = new Column();
        column.setColumnID(11);
        column.setColumnName("要闻");
        // select gives null while no record exists for the column.
        assertNull(helper.select(column));
        // The first call creates the record with version 3; the second must leave select reading
        // 5.
        helper.updateOrCreate(column, 3);
        assertEquals(3, helper.select(column).getColumnVersion());
        helper.updateOrCreate(column, 5);
        assertEquals(5, helper.select(column).getColumnVersion());
        // delete takes the bare column id, the 11 set above; the null after it shows the record is
        // gone.
        assertTrue(helper.delete(11));
        assertNull(helper.select(column));
        helper.close();
    }
}
