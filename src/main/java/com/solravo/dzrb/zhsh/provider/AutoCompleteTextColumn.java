/*
 * Names the columns of the auto-complete text table and pairs each with its position in
 * PROJECTION. The *_COLUMN constants hold only for a cursor queried with PROJECTION in this order,
 * with _ID at 0 and the creation time at 3.
 */
package com.solravo.dzrb.zhsh.provider;

import android.provider.BaseColumns;

public class AutoCompleteTextColumn implements BaseColumns{
	
	/**
	 * 自动完成列表columns
	 */
	public static final String[] PROJECTION = { 
		BaseColumns._ID,						//0
		AutoCompleteTextColumn.AUTO_COMPLETE_TYPE,			//1
		AutoCompleteTextColumn.AUTO_COMPLETE_TEXT, 		//2
		AutoCompleteTextColumn.AUTO_COMPLETE_CREATE_TIME,	//3
	};
	
	public static final String AUTO_COMPLETE_TYPE = "AUTO_COMPLETE_TYPE";
	public static final String AUTO_COMPLETE_TEXT = "AUTO_COMPLETE_TEXT";
	public static final String AUTO_COMPLETE_CREATE_TIME = "AUTO_COMPLETE_CREATE_TIME";
	
	public static final int _ID_COMPLETE = 0;				// _id
	public static final int AUTO_COMPLETE_TYPE_COLUMN = 1;	// AUTO_COMPLETE_TYPE
	public static final int AUTO_COMPLETE_TEXT_COLUMN = 2;		// AUTO_COMPLETE_TEXT
	public static final int AUTO_COMPLETE_CREATE_TIME_COLUMN = 3; //AUTO_COMPLETE_CREATE_TIME

}
