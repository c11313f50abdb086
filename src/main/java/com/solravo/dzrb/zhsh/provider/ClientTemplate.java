/*
 * Names the template table's columns and gives each its position in TEMPLATE_COLUMNS.
 * ClientTemplateHelper passes that array to its query so it can read the version at index 3. The
 * constructor is package-private, so code outside the package cannot instantiate the class.
 */
package com.solravo.dzrb.zhsh.provider;

import android.provider.BaseColumns;

public class ClientTemplate implements BaseColumns{

	/**
	 * 模版数据库字段
	 */
	public static final String[] TEMPLATE_COLUMNS = { 
		BaseColumns._ID,						//0
		ClientTemplate.NEWSTEMPLATE_APP_ID, 	//1
		ClientTemplate.NEWSTEMPLATE_SITE_ID, 	//2
		ClientTemplate.NEWSTEMPLATE_VERSION  	//3
	};
	
	// 字段名称
	// APP ID
	public static final String NEWSTEMPLATE_APP_ID =
		"NEWSTEMPLATE_APP_ID";
	
	// 站点ID
	public static final String NEWSTEMPLATE_SITE_ID =
		"NEWSTEMPLATE_SITE_ID";
	
	// 模版版本
	public static final String NEWSTEMPLATE_VERSION =
		"NEWSTEMPLATE_VERSION";
	
	//字段
	public static final int _ID_NEWSTEMPLATE = 0;					// _id
	public static final int NEWSTEMPLATE_APP_ID_COLUMN = 1;			// NEWSTEMPLATE_APP_ID
	public static final int NEWSTEMPLATE_SITE_ID_COLUMN = 2;		// NEWSTEMPLATE_SITE_ID	
	public static final int NEWSTEMPLATE_VERSION_COLUMN = 3;

	ClientTemplate() {
	}

}
