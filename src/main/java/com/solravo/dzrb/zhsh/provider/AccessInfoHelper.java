/*
 * Reads and writes OAuth token rows in the accessinfo table through an SQLiteDatabase obtained
 * from DBHelper. Callers construct the helper with a Context, call open() to get the writable
 * handle, run create, update, getAccessInfo or delete, and then call close(). Every data method
 * dereferences newsDB, which stays null until open() runs. Rows are matched by access type,
 * sometimes combined with user ID.
 */
package com.solravo.dzrb.zhsh.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solravo.dzrb.zhsh.bean.AccessInfo;

/**
 * AccessInfo辅助类
 *
 */
public class AccessInfoHelper {

	private SQLiteDatabase newsDB;
	private DBHelper dbHelper;
	private Context context;

	public AccessInfoHelper(Context context) {
		this.context = context;
	}

	// 打开数据库
	public AccessInfoHelper open() {
		dbHelper = new DBHelper(context);
		newsDB = dbHelper.getWritableDatabase();
		return this;
	}

	// 关闭数据库
	public void close() {
		if (dbHelper != null) {
			dbHelper.close();
		}
	}

	// 添加 AccessInfo信息
	public long create(AccessInfo accessInfo) {
		// Duplicates are not checked here, and update is the path for an existing user and type;
		// SQLiteDatabase.insert returns -1 when the insert fails.
		ContentValues newValues = new ContentValues();
		newValues.put(AccessInfoColumn.USERID, accessInfo.getUserID());
		newValues.put(AccessInfoColumn.ACCESS_TOKEN, accessInfo.getAccessToken());
		newValues.put(AccessInfoColumn.ACCESS_SECRET, accessInfo.getAccessSecret());
		newValues.put(AccessInfoColumn.ACCESS_TYPE, accessInfo.getAccessType());
		
		return newsDB.insert("accessinfo", null, newValues);
	}

	// 根据User ID和类型 更新 AccessInfo信息
	public boolean update(AccessInfo accessInfo) {
		ContentValues updateValues = new ContentValues();
		updateValues.put(AccessInfoColumn.USERID, accessInfo.getUserID());
		updateValues.put(AccessInfoColumn.ACCESS_TOKEN, accessInfo.getAccessToken());
		updateValues.put(AccessInfoColumn.ACCESS_SECRET, accessInfo.getAccessSecret());
		updateValues.put(AccessInfoColumn.ACCESS_TYPE, accessInfo.getAccessType());
		
		// 设置更新条件
		String strWhere = AccessInfoColumn.USERID + "=?"
				+ " and " + AccessInfoColumn.ACCESS_TYPE + "=" + accessInfo.getAccessType();
		
		// The user ID goes in as a bound argument while the type is spliced into the text: user
		// "42" with type 2 gives "USERID=? and ACCESS_TYPE=2" with args {"42"}. The result is true
		// when at least one row changed.
		int updateID = newsDB.update("accessinfo", updateValues, strWhere,
				new String[] { String.valueOf(accessInfo.getUserID()) });
		boolean updatesuccess = false;
		if (updateID > 0) {
			updatesuccess = true;
		}
		return updatesuccess;
	}
	
	// 根据User ID和类型获取AccessInfo信息
	public AccessInfo getAccessInfo(String userID, int accessType) {

		AccessInfo accessInfo = null;

		String sql = "USERID=? and " + AccessInfoColumn.ACCESS_TYPE + "=" + accessType;

		Cursor cursor = newsDB.query("accessinfo", AccessInfoColumn.PROJECTION,
				sql, new String[] { String.valueOf(userID) }, null, null, null);

		// Null is returned when no row matches; otherwise only the first row is read.
		if (cursor != null && cursor.getCount() > 0) {

			cursor.moveToFirst();

			accessInfo = new AccessInfo();

			// Only the user ID, token and secret are copied into the result; ACCESS_TYPE is not
			// set on it.
			accessInfo.setUserID(cursor.getString(AccessInfoColumn.USERID_COLUMN));
			accessInfo.setAccessToken(cursor.getString(AccessInfoColumn.ACCESS_TOKEN_COLUMN));
			accessInfo.setAccessSecret(cursor.getString(AccessInfoColumn.ACCESS_SECRET_COLUMN));

		}
		cursor.close();
		return accessInfo;
	}
	
	// 根据类型获取AccessInfo信息
	public AccessInfo getAccessInfo(int accessType) {

		AccessInfo accessInfo = null;
		// Matches on type alone, so when several users store the same type, the first row the
		// cursor returns is the one used.
		String sql = AccessInfoColumn.ACCESS_TYPE + "=" + accessType;

		Cursor cursor = newsDB.query("accessinfo", AccessInfoColumn.PROJECTION,
				sql, null, null, null, null);

		if (cursor != null && cursor.getCount() > 0) {

			cursor.moveToFirst();

			accessInfo = new AccessInfo();

			accessInfo.setUserID(cursor.getString(AccessInfoColumn.USERID_COLUMN));
			accessInfo.setAccessToken(cursor.getString(AccessInfoColumn.ACCESS_TOKEN_COLUMN));
			accessInfo.setAccessSecret(cursor.getString(AccessInfoColumn.ACCESS_SECRET_COLUMN));

		}
		if (cursor != null) {
			cursor.close();
		}
		return accessInfo;
	}
	
	/**
	 * 删除一条信息
	 * 
	 * @param accessType
	 * 
	 * @return 是否删除成功
	 */
	public boolean delete(int accessType) {
		// Removes every row of this type, whatever its user ID.
		String sql = AccessInfoColumn.ACCESS_TYPE + "=" + accessType;

		int deleteID = newsDB.delete("accessinfo", sql, null);

		boolean deletesuccess = false;

		if (deleteID > 0) {
			deletesuccess = true;
		}

		return deletesuccess;

	}

}
