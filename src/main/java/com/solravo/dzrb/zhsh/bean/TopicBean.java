/*
 * Holds an id and a title set through setters; nothing here reads them back.
 */
package com.solravo.dzrb.zhsh.bean;

/**
 * 话题（课程）列表的一项，由 fastjson 解析。
 */
public class TopicBean {
	private int id;
	private String title;

	public void setId(int id) { this.id = id; }
	public void setTitle(String title) { this.title = title; }
}
