/*
 * Keeps the stored version of each article in newslib. open must be called before select or
 * updataOrCreate, because both use the database it keeps in newsDB; close releases it.
 */
package com.solravo.dzrb.zhsh.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solravo.dzrb.zhsh.bean.NewsBean;

/**
 * 文章版本辅助类：记录每篇文章本地内容的版本。
 */
public class NewsHelper {
	public static final String NEWS_ID = "NEWS_ID";
	public static final String NEWS_VERSION = "NEWS_VERSION";

	private DBHelper dbHelper = null;
	private SQLiteDatabase newsDB = null;
	private Context mContext = null;

	public NewsHelper(Context context) {
		mContext = context;
	}

	public void open() {
		dbHelper = new DBHelper(mContext);
		newsDB = dbHelper.getWritableDatabase();
	}

	public void close() {
		if (newsDB != null) {
			newsDB.close();
		}
		if (dbHelper != null) {
			dbHelper.close();
		}
	}

	/**
	 * 返回该文章的本地记录，没有记录时返回 null。
	 */
	public NewsBean select(int newsId) {
		NewsBean bean = null;
		Cursor cursor = newsDB.query(DBHelper.NEWSLIB, new String[] {NEWS_ID, NEWS_VERSION},
				NEWS_ID + " = ?", new String[] {String.valueOf(newsId)}, null, null, null);
		// Only the first row for the id is read; index 0 is NEWS_ID and index 1 is NEWS_VERSION,
		// as in the projection.
		if (cursor.moveToFirst()) {
			bean = new NewsBean();
			bean.setNews_id(cursor.getInt(0));
			bean.setNews_version(cursor.getInt(1));
		}
		cursor.close();
		return bean;
	}

	/**
	 * 有记录则更新版本，否则新建一条。
	 */
	public void updataOrCreate(NewsBean news, int version) {
		ContentValues values = new ContentValues();
		values.put(NEWS_ID, news.getNews_id());
		values.put(NEWS_VERSION, version);
		int updated = newsDB.update(DBHelper.NEWSLIB, values, NEWS_ID + " = ?",
				new String[] {String.valueOf(news.getNews_id())});
		// The first call for article 12 with version 3 updates no row and so inserts (12, 3); a
		// later call with version 5 updates that row to 5.
		if (updated <= 0) {
			newsDB.insert(DBHelper.NEWSLIB, null, values);
		}
	}
}
