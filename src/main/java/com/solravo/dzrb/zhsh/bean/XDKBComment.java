/*
 * Holds one page of comments. Only setComments writes anything here, and totalCount and hasMore
 * have no accessors.
 */
package com.solravo.dzrb.zhsh.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 一页热门评论（服务器回复 {totalCount, hasMore, list:[...]}）。
 */
public class XDKBComment implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * The total is kept as a string, not a number.
	 */
	private String totalCount;
	private boolean hasMore;
	private ArrayList<Comment> list;

	public void setComments(ArrayList<Comment> comments) {
		this.list = comments;
	}
}
