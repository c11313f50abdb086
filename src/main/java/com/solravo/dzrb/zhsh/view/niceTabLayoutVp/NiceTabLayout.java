/*
 * Tab bar bound to a ViewPager. setViewPager rebuilds one TextView tab per adapter page from the
 * page titles and registers pageListener. From then on, scrolling moves the strip's indicator by
 * position plus fraction, and selecting a page recolours the tabs and centres the chosen tab.
 * Tapping a tab asks the pager to switch pages, and the resulting page change updates the bar.
 * Colours come from TabColorize when one is set; otherwise the TextView colours are left as they
 * are.
 */
package com.solravo.dzrb.zhsh.view.niceTabLayoutVp;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 跟随ViewPager的标签栏：标签取自适配器的页面标题，点击标签翻到该页，
 * 翻页时选中标签变色、指示线跟着移动并把选中的标签滚到可见处。
 */
public class NiceTabLayout extends HorizontalScrollView {

	/**
	 * Holds only the tab TextViews, which selectTab casts back, and also receives the page offsets
	 * and the indicator and divider flags.
	 */
	private final NiceTabStrip tabStrip;
	private ViewPager viewPager;
	private TabColorize tabColorize;
	/**
	 * Remembered so setTabColorize can reapply colours to the current tab.
	 */
	private int selected = 0;

	private final ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			// Passes the fractional offset, such as position 2 with offset 0.5 halfway to page 3,
			// so the strip can follow the swipe.
			tabStrip.onViewPagerPageChanged(position, positionOffset);
		}

		@Override
		public void onPageSelected(int position) {
			// A selected page is passed with offset 0 so the strip settles exactly on that page.
			tabStrip.onViewPagerPageChanged(position, 0f);
			selectTab(position);
		}
	};

	public NiceTabLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		setFillViewport(true);
		tabStrip = new NiceTabStrip(context);
		addView(tabStrip, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
	}

	public void setViewPager(ViewPager viewPager) {
		// The old pager's listener is removed first so it can no longer move this bar.
		if (this.viewPager != null) {
			this.viewPager.removeOnPageChangeListener(pageListener);
		}
		this.viewPager = viewPager;
		// Tabs are cleared before the early return, so a null pager or missing adapter leaves an
		// empty bar.
		tabStrip.removeAllViews();
		if (viewPager == null || viewPager.getAdapter() == null) {
			return;
		}
		viewPager.addOnPageChangeListener(pageListener);
		PagerAdapter adapter = viewPager.getAdapter();
		int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
				getResources().getDisplayMetrics());
		for (int i = 0; i < adapter.getCount(); i++) {
			TextView tab = new TextView(getContext());
			CharSequence title = adapter.getPageTitle(i);
			// Pages without a title still get a tab, with empty text, so tab indexes match page
			// indexes.
			tab.setText(title == null ? "" : title);
			tab.setGravity(Gravity.CENTER);
			tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			tab.setPadding(pad, pad / 2, pad, pad / 2);
			final int position = i;
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Reads the field at click time, so the tap goes to whichever pager is
					// currently bound.
					NiceTabLayout.this.viewPager.setCurrentItem(position);
				}
			});
			tabStrip.addView(tab, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, 1));
		}
		// Syncs the strip and the selection with the pager's current page, since no page-change
		// event fires for the starting page.
		int current = viewPager.getCurrentItem();
		tabStrip.onViewPagerPageChanged(current, 0f);
		selectTab(current);
	}

	public void setShowIndicator(boolean show) {
		// The flag is written directly into the strip, so invalidate is needed to redraw with it.
		tabStrip.showIndicator = show;
		tabStrip.invalidate();
	}

	public void setShowDivider(boolean show) {
		tabStrip.showDivider = show;
		tabStrip.invalidate();
	}

	public void setTabStripColorize(NiceTabStrip.TabStripColorize colorize) {
		tabStrip.setTabStripColorize(colorize);
	}

	public void setTabColorize(TabColorize colorize) {
		tabColorize = colorize;
		// Reapplies colours right away to the tab that is currently selected.
		selectTab(selected);
	}

	private void selectTab(int position) {
		selected = position;
		for (int i = 0; i < tabStrip.getChildCount(); i++) {
			TextView tab = (TextView) tabStrip.getChildAt(i);
			tab.setSelected(i == position);
			if (tabColorize != null) {
				// The colours can differ per position; without a TabColorize, only the selected
				// state changes.
				tab.setTextColor(i == position ? tabColorize.getSelectedTabColor(i)
						: tabColorize.getDefaultTabColor(i));
			}
		}
		final View tab = tabStrip.getChildAt(position);
		if (tab != null) {
			post(new Runnable() {
				@Override
				public void run() {
					// Centres the tab after layout: left 500 and width 100 in a 400-wide bar
					// scroll to 350.
					smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
				}
			});
		}
	}

	/** 每个位置标签的普通颜色和选中颜色 */
	public interface TabColorize {
		int getDefaultTabColor(int position);

		int getSelectedTabColor(int position);
	}
}
