/*
 * Serves the favourites table through a content provider. The matcher sorts each URI into either
 * the whole table or one row, and where and whereArgs narrow a row URI to its _ID. Each call then
 * runs on the shared DBHelper database. query registers the URI for change notices, and successful
 * inserts, deletes and updates send notices, so list cursors can refresh. insert accepts only the
 * table URI.
 */
package com.solravo.dzrb.zhsh.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.BaseColumns;
import android.text.TextUtils;

/**
 * 收藏夹内容提供者：content://com.solravo.dzrb.zhsh.provider.collectprovider/collectlib[/#]，
 * 字段见 CollectColumn。
 */
public class CollectProvider extends ContentProvider {
	public static final String AUTHORITY = "com.solravo.dzrb.zhsh.provider.collectprovider";
	public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + DBHelper.COLLECTLIB);

	private static final int COLLECTS = 1;
	private static final int COLLECT_ID = 2;
	/**
	 * COLLECTS matches collectlib and COLLECT_ID matches collectlib/<number>; any other URI gives
	 * NO_MATCH.
	 */
	private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
	static {
		MATCHER.addURI(AUTHORITY, DBHelper.COLLECTLIB, COLLECTS);
		MATCHER.addURI(AUTHORITY, DBHelper.COLLECTLIB + "/#", COLLECT_ID);
	}

	private DBHelper dbHelper;

	@Override
	public boolean onCreate() {
		dbHelper = new DBHelper(getContext());
		return true;
	}

	/** 带 id 的地址只作用于该行。 */
	private static String where(Uri uri, String selection, int match) {
		// For a row URI the id test comes first and the caller's selection is wrapped in
		// parentheses, so an OR inside it cannot bypass the id: "a = ? OR b = ?" becomes "_id = ?
		// AND (a = ? OR b = ?)".
		if (match == COLLECT_ID) {
			String idWhere = BaseColumns._ID + " = ?";
			return TextUtils.isEmpty(selection) ? idWhere : idWhere + " AND (" + selection + ")";
		}
		// NO_MATCH and any other code throw here, so query, delete and update all reject URIs
		// outside this provider's two patterns.
		if (match != COLLECTS) {
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		return selection;
	}

	/** 带 id 的地址把 id 作为第一个参数。 */
	private static String[] whereArgs(Uri uri, String[] selectionArgs, int match) {
		if (match != COLLECT_ID) {
			return selectionArgs;
		}
		// The id becomes the first argument to match the placeholder that where puts first:
		// collectlib/7 with args {"x"} gives {"7", "x"}; null args give {"7"}.
		int n = selectionArgs == null ? 0 : selectionArgs.length;
		String[] args = new String[n + 1];
		args[0] = String.valueOf(ContentUris.parseId(uri));
		if (n > 0) {
			System.arraycopy(selectionArgs, 0, args, 1, n);
		}
		return args;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		// where and whereArgs get the same match code for the same URI, which keeps the clause and
		// its arguments aligned.
		Cursor c = db.query(DBHelper.COLLECTLIB, projection, where(uri, selection, MATCHER.match(uri)),
				whereArgs(uri, selectionArgs, MATCHER.match(uri)), null, null, sortOrder);
		c.setNotificationUri(getContext().getContentResolver(), uri);
		return c;
	}

	@Override
	public String getType(Uri uri) {
		// Every URI that is not a row URI, unknown ones included, reports the directory type.
		return MATCHER.match(uri) == COLLECT_ID ? "vnd.android.cursor.item/collect" : "vnd.android.cursor.dir/collect";
	}

	/** 未给出收藏时间时记为当前时间。 */
	@Override
	public Uri insert(Uri uri, ContentValues values) {
		if (MATCHER.match(uri) != COLLECTS) {
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		// The row is built on a copy, so adding the time leaves the caller's ContentValues
		// unchanged; null values still get a row with only the time.
		ContentValues row = values == null ? new ContentValues() : new ContentValues(values);
		if (!row.containsKey(CollectColumn.COLLECT_TIME)) {
			row.put(CollectColumn.COLLECT_TIME, System.currentTimeMillis());
		}
		long id = dbHelper.getWritableDatabase().insert(DBHelper.COLLECTLIB, null, row);
		// SQLiteDatabase.insert returns -1 on failure; the provider then returns null and sends no
		// change notice.
		if (id < 0) {
			return null;
		}
		Uri rowUri = ContentUris.withAppendedId(CONTENT_URI, id);
		getContext().getContentResolver().notifyChange(rowUri, null);
		return rowUri;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int count = dbHelper.getWritableDatabase().delete(DBHelper.COLLECTLIB,
				where(uri, selection, MATCHER.match(uri)), whereArgs(uri, selectionArgs, MATCHER.match(uri)));
		// The notice is sent even when no row was deleted.
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		int count = dbHelper.getWritableDatabase().update(DBHelper.COLLECTLIB, values,
				where(uri, selection, MATCHER.match(uri)), whereArgs(uri, selectionArgs, MATCHER.match(uri)));
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}
}
