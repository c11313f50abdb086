/*
 * Stores and looks up praised comments in newscommentlib. create and select each build their own
 * DBHelper and close it before returning. No separate open or close step is needed between uses.
 */
package com.solravo.dzrb.zhsh.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solravo.dzrb.zhsh.bean.Comment;

/**
 * 记录本机已点赞的评论。每次调用自行打开和关闭数据库。
 */
public class NewsCommentHelper {
	public static final String COMMENT_ID = "COMMENT_ID";
	public static final String COMMENT_CONTENT = "COMMENT_CONTENT";
	public static final String COMMENT_USER = "COMMENT_USER";
	public static final String COMMENT_CREATED = "COMMENT_CREATED";
	public static final String COMMENT_PRAISE = "COMMENT_PRAISE";

	private Context mContext = null;

	public NewsCommentHelper(Context context) {
		mContext = context;
	}

	/**
	 * Returns the new row id, or -1 when the insert fails. No existing row is checked, so calling
	 * it twice for one comment stores two rows.
	 */
	public long create(Comment comment) {
		ContentValues values = new ContentValues();
		values.put(COMMENT_ID, comment.getId());
		values.put(COMMENT_CONTENT, comment.getContent());
		values.put(COMMENT_USER, comment.getUserName());
		values.put(COMMENT_CREATED, comment.getCreated());
		values.put(COMMENT_PRAISE, comment.getCountPraise());
		DBHelper dbHelper = new DBHelper(mContext);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		try {
			return db.insert(DBHelper.NEWSCOMMENTLIB, null, values);
		} finally {
			// finally closes the helper even when the insert throws.
			dbHelper.close();
		}
	}

	/**
	 * 返回该评论的本地记录，没有时返回 null。
	 */
	public Comment select(int commentId) {
		DBHelper dbHelper = new DBHelper(mContext);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		Comment comment = null;
		Cursor cursor = db.query(DBHelper.NEWSCOMMENTLIB,
				new String[] {COMMENT_ID, COMMENT_CONTENT, COMMENT_USER, COMMENT_CREATED, COMMENT_PRAISE},
				COMMENT_ID + " = ?", new String[] {String.valueOf(commentId)}, null, null, null);
		try {
			// Only the first matching row is read, and indexes 0 to 4 follow the order of the
			// projection in the query above.
			if (cursor.moveToFirst()) {
				comment = new Comment();
				comment.id = cursor.getInt(0);
				comment.content = cursor.getString(1);
				comment.userName = cursor.getString(2);
				comment.created = cursor.getString(3);
				comment.countPraise = cursor.getInt(4);
			}
		} finally {
			// The cursor is closed before the helper that owns its database.
			cursor.close();
			dbHelper.close();
		}
		return comment;
	}
}
