/*
 * Only forwards its constructor to MyGridView, so it inherits that all-rows measuring.
 */
package com.solravo.dzrb.zhsh.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 栏目定制页下方的栏目网格，展开全部行。
 */
public class CustomGridView extends MyGridView {

	public CustomGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
