/*
 * Plain holder for a scanned code's target: display text, article id, the Intent to start,
 * resource ids and share fields, all public and unset by default.
 */
package com.solravo.dzrb.zhsh.bean;

import android.content.Intent;

/**
 * 扫描二维码跳转对象
 *
 */
public class IntentObject {
	// 展示内容
	public String name;
	// 文章ID
	public String thisAttID;
	// 跳转界面
	public Intent intent;
	// 图片资源
	public int resID;

	public int layoutID;

    //分享用到的数据
    public  String title;
    public  String description;
    public  String shareImageUrl;
    public  String shareImageSize;
}
