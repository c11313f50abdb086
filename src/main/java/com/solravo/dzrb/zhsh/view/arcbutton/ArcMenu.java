/*
 * Floating menu anchored at the bottom-right corner. Items are stacked under the control button
 * and hidden until expand moves each one onto a quarter circle of radius 100dp, up and to the
 * left. The expanded flag, the item visibility, the button's "+"/"×" text and the optional mask
 * are changed together by expand and collapse. A tap on the button toggles the menu; a tap on an
 * item or on the mask collapses it, and an item tap then also calls that item's own listener.
 */
package com.solravo.dzrb.zhsh.view.arcbutton;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.solravo.dzrb.zhsh.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 右下角的弧形菜单：点击主按钮后各菜单项沿四分之一圆弧展开，同时显示遮罩；
 * 点击菜单项或遮罩时收起。
 */
public class ArcMenu extends FrameLayout {

	/**
	 * Added in the constructor and kept as the last child, so it is drawn above every item.
	 */
	private final TextView controlButton;
	private final List<View> items = new ArrayList<View>();
	private final int buttonSize;
	private final int itemSize;
	/**
	 * Distance in pixels from the button corner to each expanded item.
	 */
	private final int radius;
	private View maskView;
	private boolean expanded = false;

	public ArcMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		buttonSize = dp(48);
		itemSize = dp(40);
		radius = dp(100);
		// Reserves room for the arc plus the button, so expanded items stay inside the layout.
		setMinimumWidth(radius + buttonSize);
		setMinimumHeight(radius + buttonSize);
		controlButton = new TextView(context);
		controlButton.setText("+");
		controlButton.setGravity(Gravity.CENTER);
		controlButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
		controlButton.setTextColor(0xFFFFFFFF);
		controlButton.setBackgroundColor(getResources().getColor(R.color.views_tab_selected));
		controlButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (expanded) {
					collapse();
				} else {
					expand();
				}
			}
		});
		addView(controlButton, new LayoutParams(buttonSize, buttonSize, Gravity.BOTTOM | Gravity.END));
	}

	private int dp(int value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
				getResources().getDisplayMetrics());
	}

	public void removeAllButton() {
		// Collapses first so the mask is hidden and the button shows "+" before the items are
		// removed.
		collapse();
		for (View item : items) {
			removeView(item);
		}
		items.clear();
	}

	/**
	 * The mask is not added to this layout; it is only hidden here and later shown or hidden with
	 * the menu. Tapping it collapses the menu.
	 */
	public void setMaskView(View maskView) {
		this.maskView = maskView;
		maskView.setVisibility(View.GONE);
		maskView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				collapse();
			}
		});
	}

	public void addItem(View item, final OnClickListener listener) {
		LayoutParams lp = new LayoutParams(itemSize, itemSize, Gravity.BOTTOM | Gravity.END);
		// The margins centre the smaller item under the button: (48dp - 40dp) / 2 = 4dp on each
		// side.
		lp.rightMargin = lp.bottomMargin = (buttonSize - itemSize) / 2;
		item.setVisibility(View.GONE);
		item.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The menu closes before the caller's listener runs, so the listener sees a
				// collapsed menu.
				collapse();
				if (listener != null) {
					listener.onClick(v);
				}
			}
		});
		items.add(item);
		// Inserted just below the control button, which keeps the button as the top child.
		addView(item, getChildCount() - 1, lp);
	}

	private void expand() {
		expanded = true;
		int count = items.size();
		for (int i = 0; i < count; i++) {
			// Items are spread evenly from 0° to 90°: 3 items sit at 0°, 45° and 90°, and a single
			// item sits at 45°.
			double angle = Math.toRadians(count == 1 ? 45 : 90.0 * i / (count - 1));
			View item = items.get(i);
			// Negative translations move the item left and up; 0° puts it radius pixels straight
			// left, and 90° puts it radius pixels straight up.
			item.setTranslationX((float) (-radius * Math.cos(angle)));
			item.setTranslationY((float) (-radius * Math.sin(angle)));
			item.setVisibility(View.VISIBLE);
		}
		controlButton.setText("×");
		if (maskView != null) {
			maskView.setVisibility(View.VISIBLE);
		}
	}

	private void collapse() {
		expanded = false;
		for (View item : items) {
			item.setVisibility(View.GONE);
		}
		controlButton.setText("+");
		if (maskView != null) {
			maskView.setVisibility(View.GONE);
		}
	}
}
