package com.solravo.dzrb.zhsh.bean;

/**
 * 本地频道（地市）的一项，由 Gson 解析。
 */
public class LocalPsBean {
	private int columnId;
	private String columnName;
}
