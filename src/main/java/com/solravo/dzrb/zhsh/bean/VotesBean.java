/*
 * Holds one vote as a write-only object: every field has a setter and none has a getter. Times
 * stay as strings and options as an untyped Object, so nothing here converts or checks values.
 * hasMore, voteFinish and past are separate flags, and this class keeps them independent of each
 * other.
 */
package com.solravo.dzrb.zhsh.bean;

import java.io.Serializable;

/**
 * 投票。
 */
public class VotesBean implements Serializable {
	private static final long serialVersionUID = 1L;

	private boolean hasMore;
	private int voteId;
	private String voteTitle;
	/**
	 * The field and setter share this spelling, so rename them together.
	 */
	private String voteDescripttion;
	private String voteImageUrl;
	/**
	 * Begin and end times are stored as given; nothing here parses or orders them.
	 */
	private String voteBeginTime;
	private String voteEndTime;
	private boolean voteIsMulti;
	private int voteCount;
	/**
	 * Declared as Object, so any value is stored as given with no conversion.
	 */
	private Object voteOptions;
	private int articleId;
	private String articleUrl;
	private String shareUrl;
	/**
	 * voteFinish and past are set separately; nothing here derives one from the other or from the
	 * end time.
	 */
	private boolean voteFinish;
	private boolean past;
	private String articleTitle;
	private String articleColumnName;

	public void setHasMore(boolean hasMore) { this.hasMore = hasMore; }
	public void setVoteId(int voteId) { this.voteId = voteId; }
	public void setVoteTitle(String voteTitle) { this.voteTitle = voteTitle; }
	public void setVoteDescripttion(String voteDescripttion) { this.voteDescripttion = voteDescripttion; }
	public void setVoteImageUrl(String voteImageUrl) { this.voteImageUrl = voteImageUrl; }
	public void setVoteBeginTime(String voteBeginTime) { this.voteBeginTime = voteBeginTime; }
	public void setVoteEndTime(String voteEndTime) { this.voteEndTime = voteEndTime; }
	public void setVoteIsMulti(boolean voteIsMulti) { this.voteIsMulti = voteIsMulti; }
	public void setVoteCount(int voteCount) { this.voteCount = voteCount; }
	public void setVoteOptions(Object voteOptions) { this.voteOptions = voteOptions; }
	public void setArticleId(int articleId) { this.articleId = articleId; }
	public void setArticleUrl(String articleUrl) { this.articleUrl = articleUrl; }
	public void setShareUrl(String shareUrl) { this.shareUrl = shareUrl; }
	public void setVoteFinish(boolean voteFinish) { this.voteFinish = voteFinish; }
	public void setPast(boolean past) { this.past = past; }
	public void setArticleTitle(String articleTitle) { this.articleTitle = articleTitle; }
	public void setArticleColumnName(String articleColumnName) { this.articleColumnName = articleColumnName; }
}
