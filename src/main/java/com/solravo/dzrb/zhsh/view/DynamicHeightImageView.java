/*
 * Image view whose height is derived from its measured width.
 */
package com.solravo.dzrb.zhsh.view;

import android.content.Context;
import android.widget.ImageView;

/**
 * 高度随宽度变化的图片：高度 = 宽度 * heightRatio（heightRatio为0时按普通ImageView测量）。
 */
public class DynamicHeightImageView extends ImageView {

	private double heightRatio = 0;

	public DynamicHeightImageView(Context context) {
		super(context);
	}

	public void setHeightRatio(double heightRatio) {
		this.heightRatio = heightRatio;
		// Asks for a new layout so that onMeasure applies the new ratio.
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// A ratio of 0 or less falls back to normal measuring. For example, width 400 with ratio
		// 0.75 measures 400x300, and the cast drops any fraction.
		if (heightRatio > 0) {
			int width = MeasureSpec.getSize(widthMeasureSpec);
			setMeasuredDimension(width, (int) (width * heightRatio));
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}
}
