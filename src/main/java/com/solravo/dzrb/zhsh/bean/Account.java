/*
 * Holds the logged-in user's profile and persists it as one JSON file. saveAccount serializes the
 * whole object with GsonUtils and writes it through FileUtils to phone storage. checkAccountInfo
 * reads the same path back and parses it into a new Account. Both build the name from
 * ReaderApplication.siteid at call time, so a different siteid reads or writes a different file.
 */
package com.solravo.dzrb.zhsh.bean;

import android.content.Context;

import com.solravo.dzrb.zhsh.ReaderApplication;
import com.solravo.dzrb.zhsh.common.FileUtils;
import com.solravo.dzrb.zhsh.util.GsonUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.Serializable;

/**
 * 登录用户。登录信息以 JSON 保存在 FounderReader/Account/<siteid>_nfaccount.txt，退出登录时删除该文件。
 */
public class Account implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Folder path relative to the FileUtils storage place, built with the platform separator.
	 */
	public static final String FOLDER_NAME = "FounderReader" + File.separator + "Account";

	private String userId;
	private String loginName;
	private String phone;
	private String nickName;
	private String realName;
	private String userPhoto;
	private String score;
	private String email;
	private String sex;
	private String region;
	private String org;
	private String position;
	private boolean thirdPartyLogin;

	/**
	 * For example, a siteid of 5 gives "5_nfaccount.txt".
	 */
	private static String fileName() {
		return ReaderApplication.siteid + "_nfaccount.txt";
	}

	/**
	 * 读取保存的登录信息，未登录（文件不存在或无法解析）时返回 null。
	 */
	public static Account checkAccountInfo() {
		Context context = ReaderApplication.applicationContext;
		// Before the application context is set, the user reads as logged out.
		if (context == null) {
			return null;
		}
		File file = FileUtils.getFile(context, FOLDER_NAME, fileName(), FileUtils.STORE_PLACE_PHONE);
		if (file == null || !file.exists()) {
			return null;
		}
		InputStream in = null;
		try {
			in = new FileInputStream(file);
			String json = FileUtils.inputStreamToString(in);
			// An empty or whitespace-only file also counts as logged out.
			if (json == null || json.trim().length() == 0) {
				return null;
			}
			return (Account) GsonUtils.string2Object(json, Account.class);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			// Closing in finally releases the stream on every return path, including the early
			// return for empty JSON; close errors are ignored.
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * 保存登录信息，成功返回 true。
	 */
	public boolean saveAccount(Context context, ReaderApplication readApp) {
		String json = GsonUtils.object2String(this);
		// Every field is written, so later setter changes persist only after another saveAccount.
		// getBytes uses the platform default charset, and the result is whatever
		// FileUtils.writeFile returns.
		return FileUtils.writeFile(context, FOLDER_NAME, fileName(), json.getBytes(), FileUtils.STORE_PLACE_PHONE);
	}

	public String getUserId() { return userId; }
	public void setUserId(String userId) { this.userId = userId; }
	public String getLoginName() { return loginName; }
	public void setLoginName(String loginName) { this.loginName = loginName; }
	public String getPhone() { return phone; }
	public void setPhone(String phone) { this.phone = phone; }
	public String getNickName() { return nickName; }
	public void setNickName(String nickName) { this.nickName = nickName; }
	public String getRealName() { return realName; }
	public void setRealName(String realName) { this.realName = realName; }
	public String getUserPhoto() { return userPhoto; }
	public void setUserPhoto(String userPhoto) { this.userPhoto = userPhoto; }
	public void setScore(String score) { this.score = score; }
	public void setEmail(String email) { this.email = email; }
	public String getSex() { return sex; }
	public void setSex(String sex) { this.sex = sex; }
	public String getRegion() { return region; }
	public void setRegion(String region) { this.region = region; }
	public String getOrg() { return org; }
	public void setOrg(String org) { this.org = org; }
	public String getPosition() { return position; }
	public void setPosition(String position) { this.position = position; }
	public boolean isThirdPartyLogin() { return thirdPartyLogin; }
	public void setThirdPartyLogin(boolean thirdPartyLogin) { this.thirdPartyLogin = thirdPartyLogin; }
}
