/*
 * Keeps news column records (ID, name and version) in the table named by DBHelper.COLUMNLIB.
 * open() builds a new helper and writable handle on every call, and close() releases both. Between
 * those calls, create, update, delete and select work on rows keyed by column ID. updateOrCreate
 * combines them so that the stored row ends up carrying the caller's version.
 */
package com.solravo.dzrb.zhsh.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solravo.dzrb.zhsh.bean.Column;

/**
 * 栏目辅助类
 *
 */

public class ColumnHelper {
	
	private DBHelper dbHelper = null;
	private SQLiteDatabase columnDB = null;
	private Context mContext = null;

	public ColumnHelper( Context context){
		mContext = context;	
	}
	
	public void open()
	{
		dbHelper = new DBHelper(mContext);
		columnDB = dbHelper.getWritableDatabase();
	}
	
	public void close()
	{
		if(columnDB != null){
			columnDB.close();
		}
		if(dbHelper != null){
			dbHelper.close();
		}
	}
	
	/**
	 * 新增一条栏目信息
	 * 
	 * @param column
	 * 
	 * @return
	 */
	public long create(Column column) {
		ContentValues initialValues = new ContentValues();
		initialValues.put(NewsColumn.COLUMN_ID, column.getColumnID());
		initialValues.put(NewsColumn.COLUMN_NAME, column.getColumnName());
		initialValues.put(NewsColumn.COLUMN_VERSION, column.getColumnVersion());
	
		return columnDB.insert(dbHelper.COLUMNLIB, null, initialValues);
	}
	
	/**
	 * 更新栏目信息
	 * 
	 * @param column,oldVersion
	 * 
	 * @return true false
	 */
	public boolean update(Column column, long oldVersion)
	{
		ContentValues updateValues = new ContentValues();
		
		updateValues.put(NewsColumn.COLUMN_NAME, column.getColumnName());
		updateValues.put(NewsColumn.COLUMN_VERSION, column.getColumnVersion());
		//update条件
		String strWhere = NewsColumn.COLUMN_ID + " = " + column.getColumnID() + " and "
				+  NewsColumn.COLUMN_VERSION + " = " + oldVersion;
		// Matching on the old version as well as the ID means update hits only a row that still
		// holds the version select saw: ID 12 with oldVersion 5 changes only a row whose version
		// is still 5.
		int updateID = columnDB.update
			(dbHelper.COLUMNLIB, updateValues, strWhere, null);
		
		return (updateID > 0);
	}
	
	/**
	 * 删除栏目信息
	 * 
	 * @param columnID
	 * 
	 * @return true false
	 */
	public boolean delete(int columnID)
	{
		// Removes every row with this column ID.
		String strWhere = NewsColumn.COLUMN_ID + " = " + columnID;
	
		int deleteID = columnDB.delete(dbHelper.COLUMNLIB, strWhere, null);
		
		
		return (deleteID > 0);
	}
	
	/**
	 * 查询栏目信息
	 * 
	 * @param column
	 * 
	 * @return Column
	 */
	public Column select(Column column)
	{
		// Returns null when no row matches, otherwise a new Column filled from the first row; only
		// the argument's ID is used.
		Column resColumn = new Column();
		
		String strWhere = NewsColumn.COLUMN_ID + " = " + column.getColumnID();
		
		Cursor cursor = columnDB.query(dbHelper.COLUMNLIB,
				NewsColumn.PROJECTION_COLUMN, strWhere, null, null, null, null );
		
		if (cursor != null && cursor.getCount() > 0)
		{
			cursor.moveToFirst();
			
			resColumn.setColumnID(cursor.getInt(NewsColumn.COLUMN_ID_COLUMN));
			resColumn.setColumnName(cursor.getString(NewsColumn.COLUMN_NAME_COLUMN));
			resColumn.setColumnVersion(cursor.getInt(NewsColumn.COLUMN_VERSION_COLUMN));
		}
		else
		{
			resColumn = null;
		}		
		
		if(cursor != null){
			cursor.close();
		}
		
		return resColumn;
	}
	
	/**
	 * 
	 * 更新或者创建栏目信息
	 * @param column,newVersion
	 */
	public void updateOrCreate(Column column, long newVersion){
		// A null column does nothing.
		if(column!=null){
			Column selectColumn = select(column);
			if(selectColumn != null){
				long oldVersion = selectColumn.getColumnVersion();
				// Equal versions leave the row untouched; with a stored version of 5 and
				// newVersion 6, update runs against version 5 and writes 6.
				if(newVersion != oldVersion){
					column.setColumnVersion(newVersion);
					boolean isUp = update(column, oldVersion);
					// If no row matched both the ID and the old version, the row is deleted by ID
					// and the column is reinserted with the new version.
					if(!isUp){
						boolean isDelete = delete(selectColumn.getColumnID());
						if(isDelete){
							column.setColumnVersion(newVersion);
							create(column);
						}
					}
				}
			}else{
				column.setColumnVersion(newVersion);
				create(column);
			}
		}
	}

}
