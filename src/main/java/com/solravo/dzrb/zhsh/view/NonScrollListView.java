/*
 * ListView that measures itself tall enough for all rows, for use inside a scrolling parent.
 */
package com.solravo.dzrb.zhsh.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 嵌在列表项里的ListView：展开全部行，不自己滚动。
 */
public class NonScrollListView extends ListView {

	public NonScrollListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// AT_MOST with a huge limit makes ListView measure every row; shifting by 2 keeps the size
		// inside MeasureSpec's size bits, since the top two bits encode the mode.
		super.onMeasure(widthMeasureSpec,
				MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
