/*
 * Exposes priselib as a content provider that passes every query, insert, delete and update
 * straight to the table with the caller's selection. It matches no URI pattern, so a row URI acts
 * on the whole table just like the table URI. It sends no change notices.
 */
package com.solravo.dzrb.zhsh.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

/**
 * 点赞记录内容提供者：content://com.solravo.dzrb.zhsh.provider.priseprovider/priselib，
 * 每行一个已赞的 PRISED_NEWSID。
 */
public class PriseProvider extends ContentProvider {
	public static final String AUTHORITY = "com.solravo.dzrb.zhsh.provider.priseprovider";
	public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + DBHelper.PRISELIB);

	private DBHelper dbHelper;

	@Override
	public boolean onCreate() {
		dbHelper = new DBHelper(getContext());
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		return dbHelper.getReadableDatabase().query(DBHelper.PRISELIB, projection, selection, selectionArgs,
				null, null, sortOrder);
	}

	@Override
	public String getType(Uri uri) {
		// The same directory type is reported for every URI.
		return "vnd.android.cursor.dir/prise";
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		long id = dbHelper.getWritableDatabase().insert(DBHelper.PRISELIB, null, values);
		// insert returns -1 on failure, which maps to null; on success the new _ID is appended to
		// CONTENT_URI.
		return id < 0 ? null : ContentUris.withAppendedId(CONTENT_URI, id);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return dbHelper.getWritableDatabase().delete(DBHelper.PRISELIB, selection, selectionArgs);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return dbHelper.getWritableDatabase().update(DBHelper.PRISELIB, values, selection, selectionArgs);
	}
}
