/*
 * Reads code and score from one JSON item; an absent score reads as 0 and an absent code as "".
 */
package com.solravo.dzrb.zhsh.bean;

import org.json.JSONObject;

/**
 * 积分回复 result 数组中的一项：code 与获得的积分 score。
 */
public class Result {
	private String code;
	private int score;

	public Result(JSONObject in) {
		this.code = in.optString("code");
		this.score = in.optInt("score");
	}

	public String getCode() { return code; }
	public int getScore() { return score; }
}
