/*
 * Keeps one version number for each pair of site and type in newscolumnattlib. open must run
 * before select or updataOrCreate, because both use the database that open stores in attDB; close
 * releases it. select reads the stored version, and updataOrCreate rewrites the pair's row or
 * inserts one.
 */
package com.solravo.dzrb.zhsh.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solravo.dzrb.zhsh.bean.NewsColumnAttBean;

/**
 * 按站点与类型记录栏目列表版本的辅助类。
 */
public class NewsColumnAttHelper {
	public static final String SITE_ID = "NEWS_SITE_ID";
	public static final String ATT_TYPE = "NEWS_COLUMN_ATT_TYPE";
	public static final String ATT_VERSION = "NEWS_COLUMN_ATT_VERSION";

	private DBHelper dbHelper = null;
	private SQLiteDatabase attDB = null;
	private Context mContext = null;

	public NewsColumnAttHelper(Context context) {
		mContext = context;
	}

	public void open() {
		dbHelper = new DBHelper(mContext);
		attDB = dbHelper.getWritableDatabase();
	}

	public void close() {
		if (attDB != null) {
			attDB.close();
		}
		if (dbHelper != null) {
			dbHelper.close();
		}
	}

	/**
	 * The order matches the two placeholders in the shared where clause: site first, then type.
	 */
	private static String[] whereArgs(int siteId, int type) {
		return new String[] {String.valueOf(siteId), String.valueOf(type)};
	}

	/**
	 * 没有该站点与类型的记录时返回 null。
	 */
	public NewsColumnAttBean select(int siteId, int type) {
		NewsColumnAttBean bean = null;
		Cursor cursor = attDB.query(DBHelper.NEWSCOLUMNATTLIB, new String[] {ATT_VERSION},
				SITE_ID + " = ? and " + ATT_TYPE + " = ?", whereArgs(siteId, type), null, null, null);
		// Only the first matching row is read; if duplicate rows exist for a pair, the rest are
		// ignored.
		if (cursor.moveToFirst()) {
			bean = new NewsColumnAttBean();
			bean.setNewsSiteId(siteId);
			bean.setNewsColumnAttType(type);
			// Index 0 is ATT_VERSION, the only projected column, and it is read as a long to match
			// the long that updataOrCreate stores.
			bean.setNewsColumnAttVersion(cursor.getLong(0));
		}
		cursor.close();
		return bean;
	}

	public void updataOrCreate(NewsColumnAttBean bean, long version) {
		ContentValues values = new ContentValues();
		values.put(SITE_ID, bean.getNewsSiteId());
		values.put(ATT_TYPE, bean.getNewsColumnAttType());
		values.put(ATT_VERSION, version);
		int updated = attDB.update(DBHelper.NEWSCOLUMNATTLIB, values, SITE_ID + " = ? and " + ATT_TYPE + " = ?",
				whereArgs(bean.getNewsSiteId(), bean.getNewsColumnAttType()));
		// It updates first and inserts only when no row matched: the first call for site 1, type 2
		// inserts a row, and later calls overwrite that row's version.
		if (updated <= 0) {
			attDB.insert(DBHelper.NEWSCOLUMNATTLIB, null, values);
		}
	}
}
