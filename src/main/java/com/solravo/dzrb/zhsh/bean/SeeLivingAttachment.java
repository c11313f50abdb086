/*
 * type is a string code, so compare it as a string such as "1", not as an int.
 */
package com.solravo.dzrb.zhsh.bean;

import java.io.Serializable;

/**
 * 直播内容的附件：type "1" 图片，"2" 视频。
 */
public class SeeLivingAttachment implements Serializable {
	private static final long serialVersionUID = 1L;

	public String type;
	public String url;
}
