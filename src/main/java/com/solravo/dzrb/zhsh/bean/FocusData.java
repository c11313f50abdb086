/*
 * Holds an author's id, name and sub-author flag. The flag can be set but has no getter here.
 */
package com.solravo.dzrb.zhsh.bean;

import java.io.Serializable;

/**
 * 关注的作者（文章 JSON 的 author 对象，或我的关注列表的一项）。
 */
public class FocusData implements Serializable {
	private static final long serialVersionUID = 1L;

	private int id;
	private String name;
	private boolean isSubAuthor;

	public int getId() { return id; }
	public void setId(int id) { this.id = id; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public void setIsSubAuthor(boolean isSubAuthor) { this.isSubAuthor = isSubAuthor; }
}
