package com.solravo.dzrb.zhsh.view.niceTabLayoutVp;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.LinearLayout;

/**
 * NiceTabLayout里放标签的横向条：在选中的标签下画指示线，标签之间画分隔线。
 * 翻页过程中指示线按偏移量在两个标签之间移动。
 */
public class NiceTabStrip extends LinearLayout {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final int indicatorHeight;
	private final int dividerWidth;
	boolean showIndicator = true;
	boolean showDivider = true;
	private TabStripColorize colorize;
	private int selectedPosition;
	private float selectionOffset;

	public NiceTabStrip(Context context) {
		super(context);
		setWillNotDraw(false);
		setOrientation(HORIZONTAL);
		float density = getResources().getDisplayMetrics().density;
		indicatorHeight = (int) (3 * density);
		dividerWidth = Math.max(1, (int) density);
	}

	void setTabStripColorize(TabStripColorize colorize) {
		this.colorize = colorize;
		invalidate();
	}

	void onViewPagerPageChanged(int position, float positionOffset) {
		selectedPosition = position;
		selectionOffset = positionOffset;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int count = getChildCount();
		if (count == 0) {
			return;
		}
		int height = getHeight();
		if (showIndicator && selectedPosition < count) {
			View tab = getChildAt(selectedPosition);
			float left = tab.getLeft();
			float right = tab.getRight();
			int color = colorize != null ? colorize.getIndicatorColor(selectedPosition) : 0xFFD81E06;
			if (selectionOffset > 0f && selectedPosition < count - 1) {
				View next = getChildAt(selectedPosition + 1);
				left = selectionOffset * next.getLeft() + (1f - selectionOffset) * left;
				right = selectionOffset * next.getRight() + (1f - selectionOffset) * right;
			}
			paint.setColor(color);
			canvas.drawRect(left, height - indicatorHeight, right, height, paint);
		}
		if (showDivider) {
			int pad = height / 4;
			for (int i = 0; i < count - 1; i++) {
				View tab = getChildAt(i);
				paint.setColor(colorize != null ? colorize.getDividerColor(i) : 0x1F000000);
				canvas.drawRect(tab.getRight(), pad, tab.getRight() + dividerWidth, height - pad, paint);
			}
		}
	}

	/** 每个位置的指示线颜色和分隔线颜色 */
	public interface TabStripColorize {
		int getIndicatorColor(int position);

		int getDividerColor(int position);
	}
}
