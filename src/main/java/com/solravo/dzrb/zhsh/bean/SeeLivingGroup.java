/*
 * A wrapper that lets a reply's list array parse straight into SeeLiving objects.
 */
package com.solravo.dzrb.zhsh.bean;

import java.util.ArrayList;

/**
 * 一页直播内容（服务器回复的 list）。
 */
public class SeeLivingGroup {
	public ArrayList<SeeLiving> list;
}
