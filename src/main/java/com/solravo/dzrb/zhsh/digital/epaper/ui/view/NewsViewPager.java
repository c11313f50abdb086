/*
 * A ViewPager that can page vertically: in vertical mode a page transformer moves each page from
 * its horizontal slot into a vertical one, and touch coordinates are swapped and rescaled so the
 * pager's horizontal drag logic follows the finger's up-down movement.
 */
package com.solravo.dzrb.zhsh.digital.epaper.ui.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 数字报版面的ViewPager，可设为竖向翻页（LinearLayout.VERTICAL）：
 * 竖向时页面上下排列，手势的纵向移动当作横向翻页处理。
 */
public class NewsViewPager extends ViewPager {

	private int orientation = LinearLayout.HORIZONTAL;
	private MapAreaView imageView;

	public NewsViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOrientation(int orientation) {
		this.orientation = orientation;
		if (orientation == LinearLayout.VERTICAL) {
			setOverScrollMode(OVER_SCROLL_NEVER);
			setPageTransformer(true, new PageTransformer() {
				@Override
				public void transformPage(View page, float position) {
					// 抵消横向位移，改为纵向排列
					page.setTranslationX(page.getWidth() * -position);
					// Example: the next page has position 1, so it is shifted left by one width,
					// back to the origin, and down by one full height.
					page.setTranslationY(page.getHeight() * position);
				}
			});
		} else {
			setPageTransformer(false, null);
		}
	}

	/** 当前显示的版面图 */
	public void setImageView(MapAreaView imageView) {
		this.imageView = imageView;
	}

	/** 竖向时把纵向坐标换成横向坐标 */
	private MotionEvent swapXY(MotionEvent ev) {
		float width = getWidth();
		float height = getHeight();
		if (width > 0 && height > 0) {
			// The swap is scaled, so a point at 25% of the height becomes 25% of the width, and
			// applying the swap twice gives back the original point.
			ev.setLocation(ev.getY() / height * width, ev.getX() / width * height);
		}
		return ev;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (orientation != LinearLayout.VERTICAL) {
			return super.onInterceptTouchEvent(ev);
		}
		boolean intercepted = super.onInterceptTouchEvent(swapXY(ev));
		// Swapping again restores the event's own coordinates, because the same event object goes
		// on to the child views when it is not intercepted.
		swapXY(ev);
		return intercepted;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (orientation != LinearLayout.VERTICAL) {
			return super.onTouchEvent(ev);
		}
		return super.onTouchEvent(swapXY(ev));
	}
}
