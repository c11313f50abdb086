/*
 * Provides a lazily created singleton whose columnToChannel copies a Column into a new
 * ChannelItem. Each call builds a fresh item and leaves the column unchanged.
 */
package com.solravo.dzrb.zhsh.bean.dao;

import com.solravo.dzrb.zhsh.bean.ChannelItem;
import com.solravo.dzrb.zhsh.bean.Column;

/**
 * 频道管理：栏目与频道之间的转换。
 */
public class ChannelManage {
	private static ChannelManage instance;

	/**
	 * synchronized makes concurrent first calls create a single instance.
	 */
	public static synchronized ChannelManage getInstance() {
		if (instance == null) {
			instance = new ChannelManage();
		}
		return instance;
	}

	/**
	 * selected 为 "-1" 时记为未选中（"0"）。
	 */
	public ChannelItem columnToChannel(Column model, String selected, String isSubColumn) {
		ChannelItem item = new ChannelItem();
		item.setColumnImgUrl(model.getColumnImgUrl());
		// Numbers become strings by concatenating with ""; for example, a top count of 3 becomes
		// "3".
		item.setColumnTopNum("" + model.getColumnTopNum());
		item.setColumnType("" + model.getColumnType());
		item.setColumnValue(model.getColumnValue());
		item.setColumnVersion("" + model.getColumnVersion());
		item.setId("" + model.getColumnID());
		item.setName(model.getColumnName());
		// orderId starts out as the column id, not as a separate order value.
		item.setOrderId("" + model.getColumnID());
		item.setIsSubColumn(isSubColumn);
		// "-1" becomes "0" and "1" stays "1"; null also passes through, since "-1".equals(null) is
		// false.
		item.setSelected("-1".equals(selected) ? "0" : selected);
		return item;
	}
}
