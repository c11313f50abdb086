/*
 * Adds no behaviour of its own and only forwards context and attributes to NewUIRoundImageView.
 */
package com.solravo.dzrb.zhsh.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 个人资料页的圆形头像，绘制方式同NewUIRoundImageView。
 */
public class CircleImageView extends NewUIRoundImageView {

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
