/*
 * Built from one JSONObject. Absent keys become 0 or "" through optInt and optString, and only
 * title and created have getters.
 */
package com.solravo.dzrb.zhsh.bean;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * 我的帖子（myForum 列表的一项）。
 */
public class MyForum implements Serializable {
	private static final long serialVersionUID = 1L;

	private int fileId;
	private String title;
	private String content;
	private String created;

	public MyForum(JSONObject json) {
		fileId = json.optInt("fileId");
		title = json.optString("title");
		content = json.optString("content");
		created = json.optString("created");
	}

	public String getTitle() { return title; }
	public String getCreated() { return created; }
}
