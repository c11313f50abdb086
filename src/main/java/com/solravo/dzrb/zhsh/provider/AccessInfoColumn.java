/*
 * Names the columns of the OAuth access-token table and gives the cursor position of each. The
 * index constants are positions within PROJECTION, so a query using PROJECTION reads USERID at 1
 * through ACCESS_TYPE at 4. Reordering the array means updating the constants with it.
 */
package com.solravo.dzrb.zhsh.provider;

import android.provider.BaseColumns;

/**
 * 存取Oauth AccessToken信息
 *
 */
public class AccessInfoColumn implements BaseColumns{

	public static final String[] PROJECTION = { 
		BaseColumns._ID,				//0
		AccessInfoColumn.USERID, 		//1
		AccessInfoColumn.ACCESS_TOKEN, 	//2
		AccessInfoColumn.ACCESS_SECRET,	//3
		AccessInfoColumn.ACCESS_TYPE,	//4
	};
	
	// 字段名称
	public static final String USERID 			= "USERID";
	public static final String ACCESS_TOKEN 	= "ACCESS_TOKEN";
	public static final String ACCESS_SECRET 	= "ACCESS_SECRET";
	public static final String ACCESS_TYPE 		= "ACCESS_TYPE";
	
	// 字段
	public static final int _ID_COLLECT 			= 0;		// _id
	public static final int USERID_COLUMN 			= 1;		// USERID
	public static final int ACCESS_TOKEN_COLUMN 	= 2;		// ACCESS_TOKEN
	public static final int ACCESS_SECRET_COLUMN 	= 3;		// ACCESS_SECRET
	public static final int ACCESS_TYPE_COLUMN 		= 4;		// ACCESS_TYPE
}
