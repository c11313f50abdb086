/*
 * Holds one authorization record as plain fields: user id, token, secret and an integer type.
 * There is no logic.
 */
package com.solravo.dzrb.zhsh.bean;

/**
 * 第三方授权信息（accessinfo 表的一行）。
 */
public class AccessInfo {
	private String userID;
	private String accessToken;
	private String accessSecret;
	/**
	 * Has only a getter, so it stays 0 unless something assigns the field directly.
	 */
	private int accessType;

	public String getUserID() { return userID; }
	public void setUserID(String userID) { this.userID = userID; }
	public String getAccessToken() { return accessToken; }
	public void setAccessToken(String accessToken) { this.accessToken = accessToken; }
	public String getAccessSecret() { return accessSecret; }
	public void setAccessSecret(String accessSecret) { this.accessSecret = accessSecret; }
	public int getAccessType() { return accessType; }
}
