/*
 * Stores one version number for each app ID and site ID pair in the template table named by
 * DBHelper. open() creates the helper and the writable handle on demand, and the data methods
 * build WHERE clauses from the two IDs. updataOrCreate chains select, update, delete and create so
 * that the stored version matches the given one. Every data method needs open() first.
 */
package com.solravo.dzrb.zhsh.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * 
 * 模版辅助类
 *
 */
public class ClientTemplateHelper {	
	private DBHelper dbHelper = null;
	private SQLiteDatabase newsDatabase = null;
	private Context mContext = null;
	public ClientTemplateHelper(Context context ){
		mContext = context;		
	}	
	public void open() {
		// Calling open() twice reuses the existing helper and handle instead of building new ones.
		if(dbHelper == null){
			dbHelper = new DBHelper(mContext);
		}
		if(newsDatabase == null){
			newsDatabase = dbHelper.getWritableDatabase();
		}		
	}	
	/**
	 * The database handle is cleared after closing, so a later open() reopens it.
	 */
	public void close() {
		if(dbHelper != null){
			dbHelper.close();
		}
		if(newsDatabase != null){
			newsDatabase.close();
			newsDatabase = null;
		}
	}
	
	public boolean create(int appID, int siteID, float version)
	{
		ContentValues initialValues = new ContentValues();
		initialValues.put(ClientTemplate.NEWSTEMPLATE_APP_ID, appID);
		initialValues.put(ClientTemplate.NEWSTEMPLATE_SITE_ID, siteID);
		initialValues.put(ClientTemplate.NEWSTEMPLATE_VERSION, version);
		long result = newsDatabase.insert(dbHelper.NEWSCLIENTTEMPLATELIB, null, initialValues);	
		// Insert yields -1 on failure, so any positive row ID counts as success.
		return (result > 0);
	}
	
	public boolean delete(int appID, int siteID){		
		String strWhere = ClientTemplate.NEWSTEMPLATE_APP_ID + " = " + appID
							+ " and " + ClientTemplate.NEWSTEMPLATE_SITE_ID + " = " + siteID;
		long numDelete = newsDatabase.delete(dbHelper.NEWSCLIENTTEMPLATELIB, strWhere, null);
		return (numDelete > 0);
	}
	
	public boolean update(int appID, int siteID, long version)
	{
		ContentValues updateValues = new ContentValues();
		updateValues.put(ClientTemplate.NEWSTEMPLATE_APP_ID, appID);
		updateValues.put(ClientTemplate.NEWSTEMPLATE_SITE_ID, siteID);
		updateValues.put(ClientTemplate.NEWSTEMPLATE_VERSION, version);
		String strWhere = ClientTemplate.NEWSTEMPLATE_APP_ID + " = " + appID
							+ " and " + ClientTemplate.NEWSTEMPLATE_SITE_ID + " = " + siteID;
		long numUpdate = newsDatabase.update(dbHelper.NEWSCLIENTTEMPLATELIB, updateValues, strWhere, null);
		return (numUpdate > 0);
	}
	public long select(int appID, int siteID)
	{	
		// Zero doubles as the not-found result: appID 3 and siteID 7 with no stored row return 0.
		long iVersion = 0;
		String strWhere = ClientTemplate.NEWSTEMPLATE_APP_ID + " = " + appID
							+ " and " + ClientTemplate.NEWSTEMPLATE_SITE_ID + " = " + siteID;
		Cursor cursor = newsDatabase.query(dbHelper.NEWSCLIENTTEMPLATELIB, ClientTemplate.TEMPLATE_COLUMNS, strWhere, null, null, null, null);
		if(cursor != null && cursor.getCount() > 0){
			cursor.moveToFirst();
			iVersion =  cursor.getLong(ClientTemplate.NEWSTEMPLATE_VERSION_COLUMN);
		}
		if(cursor != null){
			cursor.close();
		}
		return iVersion;
	}
	
	public void updataOrCreate(int appID, int siteID, long version){
		long localVersion = select(appID, siteID);
		// A missing row and a stored version of 0 both read as 0 here, so either case leads to
		// create.
		if(localVersion <= 0){
			create(appID, siteID, version);
		}else{
			boolean isUp = update(appID, siteID, version);
			// When update touched no row, the row is recreated only if delete removed at least one
			// row; otherwise nothing is written.
			if(!isUp){
				boolean isDe = delete(appID, siteID);
				if(isDe){
					create(appID, siteID, version);
				}
			}
	}}

}
