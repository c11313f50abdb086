/*
 * Tab bar for third-level columns, with the same behaviour as TabBarView.
 */
package com.solravo.dzrb.zhsh.view;

import android.content.Context;
import android.util.AttributeSet;

import com.solravo.dzrb.zhsh.BaseActivity;
import com.solravo.dzrb.zhsh.bean.Column;

import java.util.ArrayList;

/**
 * 栏目列表上方的三级栏目标签栏。
 */
public class ThirdTabBarView extends TabBarView {

	public ThirdTabBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Same path as the parent's setTabBar, without the parent column id and side-show view
	 * arguments.
	 */
	public void setTabBar(Context context, ArrayList<Column> columns, int selected,
			BaseActivity.ColumnCallBack callBack) {
		this.columns = columns;
		setTabs(context, columnNames(columns), selected, callBack);
	}
}
