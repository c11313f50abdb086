/*
 * Holds one gallery image's index, title, URL and abstract, all as strings, index included. There
 * are only setters, with no getters.
 */
package com.solravo.dzrb.zhsh.bean;

import java.io.Serializable;

/**
 * 正文图集中的一张图片。
 */
public class NewsContentImages implements Serializable {
	private static final long serialVersionUID = 1L;

	private String imageIndex;
	private String imageTitle;
	private String imageUrl;
	private String imageAbstract;

	public void setImageIndex(String imageIndex) { this.imageIndex = imageIndex; }
	public void setImageTitle(String imageTitle) { this.imageTitle = imageTitle; }
	public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
	public void setImageAbstract(String imageAbstract) { this.imageAbstract = imageAbstract; }
}
