/*
 * ImageView that clips its drawing to the largest circle centred in the view, so a square image is
 * shown as a round avatar.
 */
package com.solravo.dzrb.zhsh.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形图片（头像）：图片内容裁剪成内切圆绘制。
 */
public class NewUIRoundImageView extends ImageView {

	private final Path clipPath = new Path();

	public NewUIRoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth();
		int h = getHeight();
		clipPath.reset();
		// The radius is half the shorter side; a 100x60 view gives a circle of radius 30 centred
		// at (50,30).
		clipPath.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
		// Saving and restoring keeps the circular clip limited to this view's own image drawing.
		canvas.save();
		canvas.clipPath(clipPath);
		super.onDraw(canvas);
		canvas.restore();
	}
}
