/*
 * Creates and versions the app's single SQLite file. onCreate builds eight tables, each with an
 * auto-increment _ID, taking column names from the column and helper classes of this package.
 * onUpgrade drops all eight tables and rebuilds them. The providers and helpers each open their
 * own DBHelper on this same file.
 */
package com.solravo.dzrb.zhsh.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

/**
 * 应用的 SQLite 数据库：收藏、点赞、模版版本、栏目版本、文章版本、已赞评论、授权信息等表。
 */
public class DBHelper extends SQLiteOpenHelper {
	public static final String DATABASE_NAME = "founderreader.db";
	/**
	 * Raising this number makes onUpgrade run on existing installs, which deletes every stored row
	 * in all eight tables.
	 */
	public static final int DATABASE_VERSION = 1;

	public static final String COLLECTLIB = "collectlib";
	public static final String PRISELIB = "priselib";
	public static final String NEWSCLIENTTEMPLATELIB = "newsclienttemplatelib";
	public static final String COLUMNLIB = "columnlib";
	public static final String NEWSLIB = "newslib";
	public static final String NEWSCOMMENTLIB = "newscommentlib";
	public static final String NEWSCOLUMNATTLIB = "newscolumnattlib";
	public static final String ACCESSINFOLIB = "accessinfo";

	/** 点赞表的字段：被赞文章（或内容）的 id */
	public static final String PRISED_NEWSID = "PRISED_NEWSID";

	public DBHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// This shared prefix ends in a comma and space, so the first real column name can follow
		// it directly in each CREATE statement.
		String id = BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, ";
		// COLLECT_TIME is INTEGER because CollectProvider fills it with System.currentTimeMillis
		// when the caller gives no time.
		db.execSQL("CREATE TABLE " + COLLECTLIB + " (" + id
				+ CollectColumn.COLLECT_TITLE + " TEXT, " + CollectColumn.COLLECT_ABSTRACT + " TEXT, "
				+ CollectColumn.COLLECT_ICON + " TEXT, " + CollectColumn.COLLECT_MIDDLE + " TEXT, "
				+ CollectColumn.COLLECT_URL + " TEXT, " + CollectColumn.COLLECT_TIME + " INTEGER, "
				+ CollectColumn.COLLECT_NEWSID + " INTEGER, " + CollectColumn.COLLECT_SHARE_URL + " TEXT, "
				+ CollectColumn.COLLECT_ATTID + " INTEGER, " + CollectColumn.COLLECT_ColumnId + " TEXT, "
				+ CollectColumn.COLLECT_ACTIVE_TIME + " TEXT, " + CollectColumn.COLLECT_DATATYPE + " TEXT, "
				+ CollectColumn.COLLECT_EXTRADATA + " TEXT, " + CollectColumn.COLLECT_ISPDF + " TEXT)");
		// The praise table holds only _ID and the praised id, with NUMERIC affinity, which
		// PriseProvider queries by the caller's own selection.
		db.execSQL("CREATE TABLE " + PRISELIB + " (" + id + PRISED_NEWSID + " NUMERIC)");
		db.execSQL("CREATE TABLE " + NEWSCLIENTTEMPLATELIB + " (" + id
				+ ClientTemplate.NEWSTEMPLATE_APP_ID + " INTEGER, " + ClientTemplate.NEWSTEMPLATE_SITE_ID + " INTEGER, "
				+ ClientTemplate.NEWSTEMPLATE_VERSION + " INTEGER)");
		db.execSQL("CREATE TABLE " + COLUMNLIB + " (" + id
				+ NewsColumn.COLUMN_ID + " INTEGER, " + NewsColumn.COLUMN_NAME + " TEXT, "
				+ NewsColumn.COLUMN_VERSION + " INTEGER)");
		db.execSQL("CREATE TABLE " + NEWSLIB + " (" + id
				+ NewsHelper.NEWS_ID + " INTEGER, " + NewsHelper.NEWS_VERSION + " INTEGER)");
		db.execSQL("CREATE TABLE " + NEWSCOMMENTLIB + " (" + id
				+ NewsCommentHelper.COMMENT_ID + " INTEGER, " + NewsCommentHelper.COMMENT_CONTENT + " TEXT, "
				+ NewsCommentHelper.COMMENT_USER + " TEXT, " + NewsCommentHelper.COMMENT_CREATED + " TEXT, "
				+ NewsCommentHelper.COMMENT_PRAISE + " INTEGER)");
		db.execSQL("CREATE TABLE " + NEWSCOLUMNATTLIB + " (" + id
				+ NewsColumnAttHelper.SITE_ID + " INTEGER, " + NewsColumnAttHelper.ATT_TYPE + " INTEGER, "
				+ NewsColumnAttHelper.ATT_VERSION + " INTEGER)");
		db.execSQL("CREATE TABLE " + ACCESSINFOLIB + " (" + id
				+ AccessInfoColumn.USERID + " TEXT, " + AccessInfoColumn.ACCESS_TOKEN + " TEXT, "
				+ AccessInfoColumn.ACCESS_SECRET + " TEXT, " + AccessInfoColumn.ACCESS_TYPE + " INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// This list must name every table that onCreate makes. A table left out would survive the
		// drop, and onCreate would then fail because that table already exists.
		String[] tables = {COLLECTLIB, PRISELIB, NEWSCLIENTTEMPLATELIB, COLUMNLIB, NEWSLIB,
				NEWSCOMMENTLIB, NEWSCOLUMNATTLIB, ACCESSINFOLIB};
		for (String table : tables) {
			db.execSQL("DROP TABLE IF EXISTS " + table);
		}
		onCreate(db);
	}
}
