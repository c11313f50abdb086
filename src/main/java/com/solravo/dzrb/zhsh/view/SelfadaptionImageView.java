/*
 * ImageView whose height follows its measured width through a ratio that can be set at runtime.
 */
package com.solravo.dzrb.zhsh.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 按宽高比自适应高度的图片：高度 = 宽度 / ratio（ratio为0时按普通ImageView测量）。
 */
public class SelfadaptionImageView extends ImageView {

	/**
	 * Zero, or any non-positive value, leaves the normal ImageView measurement untouched.
	 */
	private float ratio = 0;

	public SelfadaptionImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 宽高比，例如3:2传1.5 */
	public void setRatio(float ratio) {
		this.ratio = ratio;
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (ratio > 0) {
			int width = getMeasuredWidth();
			// Height is width divided by ratio, truncated: width 300 with ratio 1.5 gives 200.
			setMeasuredDimension(width, (int) (width / ratio));
		}
	}
}
