/*
 * Holds one channel with every value stored as a string, numeric ones included.
 * ChannelManage.columnToChannel builds it from a Column by turning numbers into text. selected,
 * isSubColumn and columnValue have setters but no getters here.
 */
package com.solravo.dzrb.zhsh.bean;

import java.io.Serializable;

/**
 * 频道管理中的一个频道（栏目的字符串形式）。
 */
public class ChannelItem implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * columnToChannel sets both id and orderId to the column id as text.
	 */
	private String id;
	private String name;
	private String orderId;
	/**
	 * columnToChannel stores "0" here when it receives "-1" and keeps any other value unchanged.
	 */
	private String selected;
	private String isSubColumn;
	private String columnImgUrl;
	private String columnTopNum;
	private String columnType;
	private String columnValue;
	private String columnVersion;

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getOrderId() { return orderId; }
	public void setOrderId(String orderId) { this.orderId = orderId; }
	public void setSelected(String selected) { this.selected = selected; }
	public void setIsSubColumn(String isSubColumn) { this.isSubColumn = isSubColumn; }
	public String getColumnImgUrl() { return columnImgUrl; }
	public void setColumnImgUrl(String columnImgUrl) { this.columnImgUrl = columnImgUrl; }
	public String getColumnTopNum() { return columnTopNum; }
	public void setColumnTopNum(String columnTopNum) { this.columnTopNum = columnTopNum; }
	public String getColumnType() { return columnType; }
	public void setColumnType(String columnType) { this.columnType = columnType; }
	public void setColumnValue(String columnValue) { this.columnValue = columnValue; }
	public String getColumnVersion() { return columnVersion; }
	public void setColumnVersion(String columnVersion) { this.columnVersion = columnVersion; }
}
