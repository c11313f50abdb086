/*
 * A plain LinearLayout with no behaviour of its own, inflatable from XML.
 */
package com.solravo.dzrb.zhsh.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 正文页顶部的广告栏容器（广告服务不在本程序内，栏内放什么由布局决定）。
 */
public class AdBarView extends LinearLayout {

	public AdBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
