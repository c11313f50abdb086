/*
 * Holds one splash screen entry with plain getters and setters and no logic. Per the class
 * comment, pageType decides whether fileUrl (image) or webLinkURL (web page) is the content.
 * articleId and adArticalInfo ride along unchanged.
 */
package com.solravo.dzrb.zhsh.bean;

import java.io.Serializable;

/**
 * 闪屏页（启动广告）。pageType 0 图片，1 网页链接；residenceTime 为停留秒数。
 */
public class SplashPage implements Serializable {
	private static final long serialVersionUID = 1L;

	private int pageType;
	/**
	 * A number of seconds; nothing here checks the range.
	 */
	private int residenceTime;
	private String fileUrl;
	private String webLinkURL;
	private int articleId;
	/**
	 * Kept as an opaque string; nothing here parses it.
	 */
	private String adArticalInfo;

	public int getPageType() { return pageType; }
	public void setPageType(int pageType) { this.pageType = pageType; }
	public int getResidenceTime() { return residenceTime; }
	public void setResidenceTime(int residenceTime) { this.residenceTime = residenceTime; }
	public String getFileUrl() { return fileUrl; }
	public void setFileUrl(String fileUrl) { this.fileUrl = fileUrl; }
	public String getWebLinkURL() { return webLinkURL; }
	public void setWebLinkURL(String webLinkURL) { this.webLinkURL = webLinkURL; }
	public int getArticleId() { return articleId; }
	public void setArticleId(int articleId) { this.articleId = articleId; }
	public String getAdArticalInfo() { return adArticalInfo; }
	public void setAdArticalInfo(String adArticalInfo) { this.adArticalInfo = adArticalInfo; }
}
