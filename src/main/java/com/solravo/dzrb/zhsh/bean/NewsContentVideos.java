/*
 * Describes one video inside an article: its index, title, abstract, video URL and cover image
 * URL, each a String behind a getter and setter and null until set.
 */
package com.solravo.dzrb.zhsh.bean;

/**
 * 文章视频
 */
public class NewsContentVideos {

	/**
	 * The index is text, not a number, so ordering videos by it compares strings and puts "10"
	 * before "2".
	 */
	private String videoIndex;
	private String videoTitle;
	private String videoAbstract;
	private String videoUrl;
	private String videoImageUrl;

	public String getVideoIndex() {
		return videoIndex;
	}

	public void setVideoIndex(String videoIndex) {
		this.videoIndex = videoIndex;
	}

	public String getVideoTitle() {
		return videoTitle;
	}

	public void setVideoTitle(String videoTitle) {
		this.videoTitle = videoTitle;
	}

	public String getVideoAbstract() {
		return videoAbstract;
	}

	public void setVideoAbstract(String videoAbstract) {
		this.videoAbstract = videoAbstract;
	}

	public String getVideoUrl() {
		return videoUrl;
	}

	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}

	public String getVideoImageUrl() {
		return videoImageUrl;
	}

	public void setVideoImageUrl(String videoImageUrl) {
		this.videoImageUrl = videoImageUrl;
	}

}
