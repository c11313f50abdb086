/*
 * Holds one article: the ids of the article and its column; text fields for title, abstract, URL,
 * image paths, publish time and comment content; and read-flag and version ints that start at 0.
 */
package com.solravo.dzrb.zhsh.bean;

/**
 * 文章实体
 */
public class NewsBean {
	/**
	 * Both ids are int and default to 0 until set. equals and hashCode are not overridden, so two
	 * beans with the same news_id are distinct objects in sets and maps.
	 */
	private int news_id;// 文章ID
	private int news_column_id;// 栏目ID
	private String news_title;// 文章标题
	private String news_abstract;// 摘要
	private String news_url;// 文章url
	private String news_samllpic_path;// 小图标
	private String news_bigpic_path;// 大图标
	private String news_pub_time;// 发布时间
	private String news_comment_content;// 评论内容

	/**
	 * Kept as an int rather than a boolean; nothing here limits it to 0 or 1.
	 */
	private int news_is_read = 0; // 是否已读
	private int news_version = 0;// 文章版本

	/**
	 * Each accessor only reads or writes its own field; no setter validates, trims or rejects null
	 * input.
	 */
	public int getNews_id() {
		return news_id;
	}

	public void setNews_id(int news_id) {
		this.news_id = news_id;
	}

	public int getNews_column_id() {
		return news_column_id;
	}

	public void setNews_column_id(int news_column_id) {
		this.news_column_id = news_column_id;
	}

	public String getNews_title() {
		return news_title;
	}

	public void setNews_title(String news_title) {
		this.news_title = news_title;
	}

	public String getNews_abstract() {
		return news_abstract;
	}

	public void setNews_abstract(String news_abstract) {
		this.news_abstract = news_abstract;
	}

	public String getNews_url() {
		return news_url;
	}

	public void setNews_url(String news_url) {
		this.news_url = news_url;
	}

	public String getNews_samllpic_path() {
		return news_samllpic_path;
	}

	public void setNews_samllpic_path(String news_samllpic_path) {
		this.news_samllpic_path = news_samllpic_path;
	}

	public String getNews_bigpic_path() {
		return news_bigpic_path;
	}

	public void setNews_bigpic_path(String news_bigpic_path) {
		this.news_bigpic_path = news_bigpic_path;
	}

	public String getNews_pub_time() {
		return news_pub_time;
	}

	public void setNews_pub_time(String news_pub_time) {
		this.news_pub_time = news_pub_time;
	}

	public String getNews_comment_content() {
		return news_comment_content;
	}

	public void setNews_comment_content(String news_comment_content) {
		this.news_comment_content = news_comment_content;
	}

	public int getNews_is_read() {
		return news_is_read;
	}

	public void setNews_is_read(int news_is_read) {
		this.news_is_read = news_is_read;
	}

	public int getNews_version() {
		return news_version;
	}

	public void setNews_version(int news_version) {
		this.news_version = news_version;
	}

}
