/*
 * Holds one comment. The JSONObject constructor reads fields one by one, and the no-arg
 * constructor leaves them for a library to set through the public fields. The JSON constructor
 * never reads topDiscuss, so it stays null on that path.
 */
package com.solravo.dzrb.zhsh.bean;

import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 评论。由服务器评论列表的 JSON 对象构造，置顶回复（topDiscuss.list）由 fastjson 按字段填充。
 */
public class Comment implements Serializable {
	private static final long serialVersionUID = 1L;

	public int id;
	public String userName;
	public String userIcon;
	public String content;
	public String created;
	public int countPraise;
	public int countDiscuss;
	public String articleId;
	public String articleTitle;
	/**
	 * -1 marks an unknown type; the JSON constructor also keeps -1 when the key is absent.
	 */
	public int articleType = -1;
	public String attr;
	public int entryType;
	public ArrayList<Comment> topDiscuss;

	public Comment() {
	}

	public Comment(JSONObject json) {
		// optInt and optString do not throw on absent keys: ints become 0 and strings become "".
		id = json.optInt("id");
		userName = json.optString("userName");
		userIcon = json.optString("userIcon");
		content = json.optString("content");
		created = json.optString("created");
		countPraise = json.optInt("countPraise");
		countDiscuss = json.optInt("countDiscuss");
		// Two key spellings are accepted and "articleID" wins; {"articleID":"12","articleId":"34"}
		// gives "12".
		articleId = json.has("articleID") ? json.optString("articleID") : json.optString("articleId");
		// "topic" is preferred over "articleTitle" whenever the key exists, even if its value is
		// empty.
		articleTitle = json.has("topic") ? json.optString("topic") : json.optString("articleTitle");
		articleType = json.optInt("articleType", -1);
		attr = json.optString("attr");
		entryType = json.optInt("entryType");
	}

	public int getId() { return id; }
	public void setId(int id) { this.id = id; }
	public String getUserName() { return userName; }
	public String getUserIcon() { return userIcon; }
	public String getContent() { return content; }
	public void setContent(String content) { this.content = content; }
	public String getCreated() { return created; }
	public void setCreated(String created) { this.created = created; }
	public int getCountPraise() { return countPraise; }
	public void setCountPraise(int countPraise) { this.countPraise = countPraise; }
	public int getCountDiscuss() { return countDiscuss; }
	public String getArticleId() { return articleId; }
	public void setArticleId(String articleId) { this.articleId = articleId; }
	public String getArticleTitle() { return articleTitle; }
	public void setArticleTitle(String articleTitle) { this.articleTitle = articleTitle; }
	public int getArticleType() { return articleType; }
	public void setArticleType(int articleType) { this.articleType = articleType; }
	public String getAttr() { return attr; }
	public int getEntryType() { return entryType; }
	public ArrayList<Comment> getTopDiscuss() { return topDiscuss; }
	public void setTopDiscuss(ArrayList<Comment> topDiscuss) { this.topDiscuss = topDiscuss; }
}
