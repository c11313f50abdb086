/*
 * Defines the column names of the saved-news table and the cursor index of each. The *_COLUMN
 * integers are positions in PROJECTION_COLLECT, from _ID at 0 to COLLECT_ISPDF at 14, so they are
 * valid only for cursors queried with that array. Inserting a name into the middle of the array
 * shifts every index after it. Each stored name equals its constant's name except
 * COLLECT_ColumnId, whose column is "columnId".
 */
package com.solravo.dzrb.zhsh.provider;

import android.provider.BaseColumns;

/**
 * 收藏新闻字段
 *
 */
public class CollectColumn implements BaseColumns
{

//1. 字段定义
	
	public static final String[] PROJECTION_COLLECT = {
		BaseColumns._ID,   				//0
		CollectColumn.COLLECT_TITLE,	//1
		CollectColumn.COLLECT_ABSTRACT, //2	    
		CollectColumn.COLLECT_ICON, 	//3
		CollectColumn.COLLECT_MIDDLE, 	//4
		CollectColumn.COLLECT_URL, 		//5
		CollectColumn.COLLECT_TIME,		//6
		CollectColumn.COLLECT_NEWSID,	//7
		CollectColumn.COLLECT_SHARE_URL,//8
		CollectColumn.COLLECT_ATTID,	//9
		CollectColumn.COLLECT_ColumnId, //10
		CollectColumn.COLLECT_ACTIVE_TIME, //11
		CollectColumn.COLLECT_DATATYPE,		//12
		CollectColumn.COLLECT_EXTRADATA,	//13
		CollectColumn.COLLECT_ISPDF			//14
			 };

	
//	1.1 字段名
	
	//新闻标题
	public static final String COLLECT_TITLE = "COLLECT_TITLE";
	
	//新闻描述
	public static final String COLLECT_ABSTRACT = "COLLECT_ABSTRACT";
	
	//大图地址
	public static final String COLLECT_ICON = "COLLECT_ICON";
	
	//中图地址
	public static final String COLLECT_MIDDLE = "COLLECT_MIDDLE";
	
	//正文原始地址
	public static final String COLLECT_URL = "COLLECT_URL";
	
	//收藏时间
	public static final String COLLECT_TIME = "COLLECT_TIME";
	
	//新闻ID
	public static final String COLLECT_NEWSID = "COLLECT_NEWSID";
	
	//分享URL地址
	public static final String COLLECT_SHARE_URL = "COLLECT_SHARE_URL";
	
	//附件ID
	public static final String COLLECT_ATTID = "COLLECT_ATTID";
	
	//栏目ID
	public static final String COLLECT_ColumnId = "columnId";
	
	//活动时间
	public static final String COLLECT_ACTIVE_TIME = "COLLECT_ACTIVE_TIME";

	//文章类型
	public static final String COLLECT_DATATYPE = "COLLECT_DATATYPE";
	
	//活动参数字段
	public static final String COLLECT_EXTRADATA = "COLLECT_EXTRADATA";
	
	//是否是PDF电子版
	public static final String COLLECT_ISPDF = "COLLECT_ISPDF";
	    
	    
//	1.2 字段类型
	    
	    //收藏id字段 
	public static final int _ID_COLLECT = 0;
	
	/**
	 * Index 1 follows _ID at 0, so the title is the first data column in the projection.
	 */
	public static final int COLLECT_TITLE_COLUMN = 1;// title

	public static final int COLLECT_ABSTRACT_COLUMN = 2;// 摘要 
	
	/**
	 * Index 3 maps to COLLECT_ICON, the large image address, while index 4 below maps to
	 * COLLECT_MIDDLE, the medium image address.
	 */
	public static final int COLLECT_ICON_COLUMN = 3;				  // 正文图片 
	
	public static final int COLLECT_MIDDLE_COLUMN = 4;				  // 正文图片 

	public static final int COLLECT_URL_COLUMN = 5;				  // 正文url

	public static final int COLLECT_TIME_COLUMN = 6;				   // 收藏时间
	
	public static final int COLLECT_NEWSID_COLUMN = 7;				   // 新闻id 

	public static final int COLLECT_SHARE_URL_COLUMN = 8;				   // 存share_url
	
	public static final int COLLECT_ATTID_COLUMN = 9;		// 存 ATTID

	/**
	 * Position 10 in PROJECTION_COLLECT is the column stored as "columnId".
	 */
	public static final int COLLECT_ColumnId_COLUMN = 10;		// 栏目ID
	
	public static final int COLLECT_ACTIVE_TIME_COLUMN = 11;		// 活动时间

	public static final int COLLECT_DATATYPE_COLUMN = 12	;		// 文章类型

	public static final int COLLECT_EXTRADATA_COLUMN = 13	;		// 活动参数字段

	/**
	 * Last index: PROJECTION_COLLECT has 15 entries, so a new field appended to the array would
	 * take index 15.
	 */
	public static final int COLLECT_ISPDF_COLUMN = 14	;		// 是否是PDF电子版
	
	
}
