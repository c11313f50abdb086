/*
 * Pairs a site id and a column attribute type with a version number held as a long, each behind a
 * getter and setter; all three start at 0 until set.
 */
package com.solravo.dzrb.zhsh.bean;

/**
 * 栏目列表
 */
public class NewsColumnAttBean {

	private int newsSiteId;
	private int newsColumnAttType;
	private long newsColumnAttVersion;

	public int getNewsSiteId() {
		return newsSiteId;
	}

	public void setNewsSiteId(int newsSiteId) {
		this.newsSiteId = newsSiteId;
	}

	public int getNewsColumnAttType() {
		return newsColumnAttType;
	}

	public void setNewsColumnAttType(int newsColumnAttType) {
		this.newsColumnAttType = newsColumnAttType;
	}

	public long getNewsColumnAttVersion() {
		return newsColumnAttVersion;
	}

	public void setNewsColumnAttVersion(long newsColumnAttVersion) {
		this.newsColumnAttVersion = newsColumnAttVersion;
	}

}
