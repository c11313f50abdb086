/*
 * Wheel picker built as a ScrollView over a column of equal-height TextViews, padded with offset
 * blank rows at each end. Lifting the finger starts scrollerTask, which polls the scroll position
 * every 50 ms until it stops changing. It then either reports the row or snaps to the nearest row,
 * which also reports it. refreshItemView recolours the row nearest the middle on every scroll
 * change. setOffset must be called before setItems, since the padding rows and the view height
 * both depend on it.
 */
package com.solravo.dzrb.zhsh.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器：显示 offset*2+1 行，中间一行为选中项。滚动停下时对齐到最近的一行，
 * 并回调 onSelected(选中行下标, 文字)，下标包含顶部的 offset 个空行。
 */
public class WheelView extends ScrollView {

	private static final int SELECTED_COLOR = 0xFF0288CE;
	private static final int NORMAL_COLOR = 0xFFBBBBBB;

	private LinearLayout views;
	private final List<String> items = new ArrayList<String>();
	/**
	 * Number of blank rows added above and below the data, and of rows visible on each side of the
	 * middle row.
	 */
	private int offset = 1;
	/**
	 * Zero until the first row is created; measurement, snapping and colouring all skip their work
	 * while it is zero.
	 */
	private int itemHeight = 0;
	/**
	 * Index into items, counting the leading blank rows.
	 */
	private int selectedIndex = 1;
	/**
	 * Scroll position at the last poll, compared with the current one to detect that scrolling has
	 * stopped.
	 */
	private int initialY;
	private OnWheelViewListener onWheelViewListener;

	private final Runnable scrollerTask = new Runnable() {
		@Override
		public void run() {
			// Scrolling may still be running after the finger lifts, so the task keeps re-posting
			// itself while the position changes between polls.
			int newY = getScrollY();
			if (initialY != newY) {
				initialY = newY;
				postDelayed(this, 50);
				return;
			}
			if (itemHeight == 0) {
				return;
			}
			// With itemHeight 60 and offset 1: y 120 is exactly row 2, so the selected index is 3;
			// y 130 snaps back to row 2; y 160 (remainder 40 > 30) snaps forward to row 3.
			int remainder = initialY % itemHeight;
			int divided = initialY / itemHeight;
			if (remainder == 0) {
				selectedIndex = divided + offset;
				onSelectedCallBack();
			} else if (remainder > itemHeight / 2) {
				scrollToRow(divided + 1);
			} else {
				scrollToRow(divided);
			}
		}
	};

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setVerticalScrollBarEnabled(false);
		views = new LinearLayout(context);
		views.setOrientation(LinearLayout.VERTICAL);
		addView(views);
	}

	/**
	 * Must precede setItems; changing it later leaves the existing padding rows and the measured
	 * height out of step.
	 */
	public void setOffset(int offset) {
		this.offset = offset;
	}

	/**
	 * Example with offset 1: ["a","b"] becomes ["","a","b",""], so the first data item sits at
	 * index 1.
	 */
	public void setItems(List<String> list) {
		items.clear();
		items.addAll(list);
		for (int i = 0; i < offset; i++) {
			items.add(0, "");
			items.add("");
		}
		views.removeAllViews();
		for (String item : items) {
			views.addView(createView(item));
		}
		// Starts on the first data item, which sits in the middle row when the scroll position is
		// 0.
		selectedIndex = offset;
		refreshItemView(0);
		requestLayout();
	}

	/** 选中数据中的第position项（不含空行） */
	public void setSeletion(final int position) {
		// Scrolling to position * itemHeight puts data item position in the middle row, because
		// offset blank rows sit above it.
		selectedIndex = position + offset;
		post(new Runnable() {
			@Override
			public void run() {
				scrollTo(0, position * itemHeight);
				refreshItemView(position * itemHeight);
			}
		});
	}

	public void setOnWheelViewListener(OnWheelViewListener listener) {
		onWheelViewListener = listener;
	}

	private TextView createView(String item) {
		TextView tv = new TextView(getContext());
		tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		tv.setSingleLine(true);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		tv.setText(item);
		tv.setGravity(Gravity.CENTER);
		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15,
				getResources().getDisplayMetrics());
		tv.setPadding(padding, padding, padding, padding);
		// Only the first row is measured; every row has the same text size, padding and single
		// line, so its height is used for all.
		if (itemHeight == 0) {
			tv.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			itemHeight = tv.getMeasuredHeight();
		}
		return tv;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (itemHeight > 0) {
			// The view is exactly offset * 2 + 1 rows tall: itemHeight 60 with offset 1 gives 180.
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(itemHeight * (offset * 2 + 1),
					MeasureSpec.EXACTLY);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		refreshItemView(t);
	}

	private void refreshItemView(int y) {
		if (itemHeight == 0) {
			return;
		}
		// The scroll position converts to the middle row's index, rounded to the nearer row; for
		// example, y 100 with itemHeight 60 gives 1 + 1, plus 1 because 40 > 30, so row 3 is
		// coloured.
		int position = y / itemHeight + offset;
		if (y % itemHeight > itemHeight / 2) {
			position++;
		}
		for (int i = 0; i < views.getChildCount(); i++) {
			((TextView) views.getChildAt(i)).setTextColor(i == position ? SELECTED_COLOR : NORMAL_COLOR);
		}
	}

	private void scrollToRow(final int row) {
		// selectedIndex is set before the post so that onSelectedCallBack reports this row.
		selectedIndex = row + offset;
		post(new Runnable() {
			@Override
			public void run() {
				smoothScrollTo(0, row * itemHeight);
				// The listener is called as soon as the smooth scroll starts, not when it
				// finishes.
				onSelectedCallBack();
			}
		});
	}

	private void onSelectedCallBack() {
		// The bound check keeps an index beyond the list from reaching items.get.
		if (onWheelViewListener != null && selectedIndex < items.size()) {
			onWheelViewListener.onSelected(selectedIndex, items.get(selectedIndex));
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Only the finger lift starts polling; a fling keeps scrolling afterwards, and
		// scrollerTask waits for it to stop.
		if (ev.getAction() == MotionEvent.ACTION_UP) {
			initialY = getScrollY();
			postDelayed(scrollerTask, 50);
		}
		return super.onTouchEvent(ev);
	}

	public interface OnWheelViewListener {
		void onSelected(int selectedIndex, String item);
	}
}
