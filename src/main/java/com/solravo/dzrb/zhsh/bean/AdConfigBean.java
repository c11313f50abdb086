/*
 * Carries one advertisement's content: column ids, title, summary, publish time, image, video,
 * content and share addresses, a version string, an article type, an extra property string and an
 * optional loaded Drawable. Each String field except extproperty starts as an empty string, so its
 * getter returns "" rather than null until a setter stores something else. The Drawable starts
 * null and holds an in-memory image next to the URLs that describe the ad.
 */
package com.solravo.dzrb.zhsh.bean;

import android.graphics.drawable.Drawable;

//广告内容配置
public class AdConfigBean {
	private int columnId; //栏目ID

	private int adColumnId; //广告栏目ID
	private int iAdFileId = 0; //AttrID

	private String strAdTitle = ""; //广告标题
	private String strAdAttAbstract = ""; //广告摘要
	private String strAdPublishtime = ""; //发布时间

	private String strAdImageUrl = ""; //广告小图
	private String strAdVideoUrl = ""; //广告视频url（可为空）

	private String strAdContentUrl = ""; //广告详细内容地址
	private String strAdShareUrl = ""; //广告的分享链接
	private String strPhoneImageUrl = ""; //手机广告大图URL
	private String strAdContentVersion = ""; //广告版本

	private Drawable drawAdImg = null;
    /**
     * articleType is an int here while ActivityBean keeps its articleType as a String, so values
     * cannot pass between the two without conversion.
     */
    private int articleType;
    /**
     * extproperty has no initializer, unlike the other string fields, so getExtproperty returns
     * null until set.
     */
    private String extproperty;

	public int getColumnId() {
		return columnId;
	}

	public void setColumnId(int columnId) {
		this.columnId = columnId;
	}

	public int getAdColumnId() {
		return adColumnId;
	}

	public void setAdColumnId(int adColumnId) {
		this.adColumnId = adColumnId;
	}

	/**
	 * The accessor names keep the field's lowercase i prefix, giving getiAdFileId and
	 * setiAdFileId; code that looks these up by name must use that spelling.
	 */
	public int getiAdFileId() {
		return iAdFileId;
	}

	public void setiAdFileId(int iAdFileId) {
		this.iAdFileId = iAdFileId;
	}

	public String getStrAdTitle() {
		return strAdTitle;
	}

	public void setStrAdTitle(String strAdTitle) {
		this.strAdTitle = strAdTitle;
	}

	public String getStrAdAttAbstract() {
		return strAdAttAbstract;
	}

	public void setStrAdAttAbstract(String strAdAttAbstract) {
		this.strAdAttAbstract = strAdAttAbstract;
	}

	public String getStrAdPublishtime() {
		return strAdPublishtime;
	}

	public void setStrAdPublishtime(String strAdPublishtime) {
		this.strAdPublishtime = strAdPublishtime;
	}

	public String getStrAdImageUrl() {
		return strAdImageUrl;
	}

	public void setStrAdImageUrl(String strAdImageUrl) {
		this.strAdImageUrl = strAdImageUrl;
	}

	public String getStrAdVideoUrl() {
		return strAdVideoUrl;
	}

	public void setStrAdVideoUrl(String strAdVideoUrl) {
		this.strAdVideoUrl = strAdVideoUrl;
	}

	public String getStrAdContentUrl() {
		return strAdContentUrl;
	}

	public void setStrAdContentUrl(String strAdContentUrl) {
		this.strAdContentUrl = strAdContentUrl;
	}

	public String getStrAdShareUrl() {
		return strAdShareUrl;
	}

	public void setStrAdShareUrl(String strAdShareUrl) {
		this.strAdShareUrl = strAdShareUrl;
	}

	public String getStrPhoneImageUrl() {
		return strPhoneImageUrl;
	}

	public void setStrPhoneImageUrl(String strPhoneImageUrl) {
		this.strPhoneImageUrl = strPhoneImageUrl;
	}

	public String getStrAdContentVersion() {
		return strAdContentVersion;
	}

	public void setStrAdContentVersion(String strAdContentVersion) {
		this.strAdContentVersion = strAdContentVersion;
	}

	public Drawable getDrawAdImg() {
		return drawAdImg;
	}

	public void setDrawAdImg(Drawable drawAdImg) {
		this.drawAdImg = drawAdImg;
	}

    public int getArticleType() {
        return articleType;
    }

    public void setArticleType(int articleType) {
        this.articleType = articleType;
    }

    public String getExtproperty() {
        return extproperty;
    }

    public void setExtproperty(String extproperty) {
        this.extproperty = extproperty;
    }
}
