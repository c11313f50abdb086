/*
 * Holds the settings of one ad column as ints defaulting to 0: the column and ad column ids, how
 * many ads it has, which ad is currently shown and the ad version.
 */
package com.solravo.dzrb.zhsh.bean;

//广告栏目配置
public class AdInfoBean {
	private int iArticleAdvertColumnId;
	private int iColumnId = 0;//栏目ID
	private int iAdColumnId = 0;//广告栏目ID
	private int iAdCount = 0;//广告内容数目
	/**
	 * Nothing here keeps iAdShowIndex within iAdCount; callers that step through the ads must hold
	 * it in range.
	 */
	private int iAdShowIndex = 0; //当前显示的下标
	private int iAdVersion = 0;//广告的版本号


	public int getiColumnId() {
		return iColumnId;
	}

	public void setiColumnId(int iColumnId) {
		this.iColumnId = iColumnId;
	}

	public int getiAdColumnId() {
		return iAdColumnId;
	}

	public void setiAdColumnId(int iAdColumnId) {
		this.iAdColumnId = iAdColumnId;
	}

	public int getiAdCount() {
		return iAdCount;
	}

	public void setiAdCount(int iAdCount) {
		this.iAdCount = iAdCount;
	}

	public int getiAdShowIndex() {
		return iAdShowIndex;
	}

	public void setiAdShowIndex(int iAdShowIndex) {
		this.iAdShowIndex = iAdShowIndex;
	}

	public int getiAdVersion() {
		return iAdVersion;
	}

	public void setiAdVersion(int iAdVersion) {
		this.iAdVersion = iAdVersion;
	}

	public int getiArticleAdvertColumnId() {
		return iArticleAdvertColumnId;
	}

	public void setiArticleAdvertColumnId(int iArticleAdvertColumnId) {
		this.iArticleAdvertColumnId = iArticleAdvertColumnId;
	}

	@Override
	public String toString() {
		// Lists all six fields for logging, with iArticleAdvertColumnId last although it is
		// declared first.
		return "AdInfoBean [iColumnId=" + iColumnId + ", iAdColumnId="
				+ iAdColumnId + ", iAdCount=" + iAdCount + ", iAdShowIndex="
				+ iAdShowIndex + ", iAdVersion=" + iAdVersion
				+ ", iArticleAdvertColumnId=" + iArticleAdvertColumnId + "]";
	}




}
