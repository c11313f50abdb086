/*
 * Plain public fields with no logic. A page of these arrives as SeeLivingGroup.list, and each item
 * may carry SeeLivingAttachment entries. Counts default to 0 and distance to 0.0.
 */
package com.solravo.dzrb.zhsh.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 直播（"看"）的一条内容；字段与服务器 JSON 同名，由 fastjson 填充。
 */
public class SeeLiving implements Serializable {
	private static final long serialVersionUID = 1L;

	public String fileId;
	public String title;
	public String content;
	public String publishtime;
	public String multimediaLink;
	public String url;
	public String user;
	public String userIcon;
	public String location;
	public double distance;
	public int countPraise;
	public int countDiscuss;
	/** 0 嘉宾，1 主持人，2 网友 */
	public int sourceType;
	public ArrayList<SeeLivingAttachment> attachments;
}
