/*
 * TabBarView subclass whose setTabBar sets the inherited columns field to null and then builds
 * tabs from a list of names through setTabs.
 */
package com.solravo.dzrb.zhsh.view;

import android.content.Context;
import android.util.AttributeSet;

import com.solravo.dzrb.zhsh.BaseActivity;

import java.util.ArrayList;

/**
 * 会员中心的标签栏（我的消息、我的报料等）。
 */
public class MemberCenterBarView extends TabBarView {

	public MemberCenterBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTabBar(Context context, ArrayList<String> names, int selected,
			BaseActivity.ColumnCallBack callBack) {
		columns = null;
		setTabs(context, names, selected, callBack);
	}
}
