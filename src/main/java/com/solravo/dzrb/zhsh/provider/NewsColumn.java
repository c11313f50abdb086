/*
 * Names the columns of the column-version table and gives fixed cursor indexes for queries that
 * use PROJECTION_COLUMN. A cursor built from that projection can then be read with
 * getInt(COLUMN_ID_COLUMN) and its siblings.
 */
package com.solravo.dzrb.zhsh.provider;

import android.provider.BaseColumns;

/**
 * 栏目版本表的字段。PROJECTION_COLUMN 的顺序与下面的 *_COLUMN 下标一致。
 */
public class NewsColumn implements BaseColumns {

	/**
	 * Reordering this array shifts the positions that the *_COLUMN constants below rely on, so
	 * both must change together.
	 */
	public static final String[] PROJECTION_COLUMN = {
		BaseColumns._ID,			//0
		NewsColumn.COLUMN_ID,		//1
		NewsColumn.COLUMN_NAME,		//2
		NewsColumn.COLUMN_VERSION	//3
	};

	public static final String COLUMN_ID = "COLUMN_ID";
	public static final String COLUMN_NAME = "COLUMN_NAME";
	public static final String COLUMN_VERSION = "COLUMN_VERSION";

	public static final int COLUMN_ID_COLUMN = 1;
	public static final int COLUMN_NAME_COLUMN = 2;
	public static final int COLUMN_VERSION_COLUMN = 3;
}
