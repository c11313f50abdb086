/*
 * Holds one Q&A entry as filled by Gson. title and articleType have no setters, so Gson's direct
 * field filling is what sets them.
 */
package com.solravo.dzrb.zhsh.bean;

import java.io.Serializable;

/**
 * 问政条目（qaList 的元素，由 Gson 解析）。
 */
public class AskGovBean implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Numeric ids and counts are ints and default to 0 when absent.
	 */
	private int fileId;
	private String title;
	private String imageUrl;
	private int groupId;
	private int countDiscuss;
	private int articleType;

	public int getFileId() { return fileId; }
	public void setFileId(int fileId) { this.fileId = fileId; }
	public String getTitle() { return title; }
	public String getImageUrl() { return imageUrl; }
	public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
	public int getGroupId() { return groupId; }
	public void setGroupId(int groupId) { this.groupId = groupId; }
	public int getCountDiscuss() { return countDiscuss; }
	public void setCountDiscuss(int countDiscuss) { this.countDiscuss = countDiscuss; }
	public int getArticleType() { return articleType; }
}
