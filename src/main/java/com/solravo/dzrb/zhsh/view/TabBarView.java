/*
 * Horizontally scrolling bar of column tabs, built as TextViews inside one LinearLayout. setTabBar
 * stores the columns and turns their names into tabs via setTabs. A tap selects the tab and
 * reports its index to the ColumnCallBack. selectTab recolours every tab, and freshAnimalScroll
 * also centres the chosen tab. refreshColumnName relies on tab i matching columns entry i, which
 * setTabs keeps by building one tab per column in order.
 */
package com.solravo.dzrb.zhsh.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solravo.dzrb.zhsh.BaseActivity;
import com.solravo.dzrb.zhsh.R;
import com.solravo.dzrb.zhsh.bean.Column;
import com.solravo.dzrb.zhsh.firstissue.HomeSideShowView;

import java.util.ArrayList;
import java.util.List;

/**
 * 可横向滚动的栏目标签栏。点击标签时选中它并回调ColumnCallBack，
 * freshAnimalScroll把选中项移到指定位置并滚动到可见处。
 */
public class TabBarView extends HorizontalScrollView {

	/**
	 * Holds only the tab TextViews; selectTab and refreshColumnName cast every child to TextView.
	 */
	protected LinearLayout tabContainer;
	protected ArrayList<Column> columns;
	/**
	 * Last index passed to selectTab; it is not checked against the number of tabs.
	 */
	protected int selectedIndex = 0;

	public TabBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		setFillViewport(true);
		tabContainer = new LinearLayout(context);
		tabContainer.setOrientation(LinearLayout.HORIZONTAL);
		addView(tabContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
	}

	public void setTabBar(Context context, ArrayList<Column> columns, int selected, int parentColumnId,
			HomeSideShowView myMoveView, BaseActivity.ColumnCallBack callBack) {
		this.columns = columns;
		setTabs(context, columnNames(columns), selected, callBack);
	}

	/**
	 * Returns one name per entry so tab indexes match column indexes; a null column becomes an
	 * empty tab, and a null list gives no tabs.
	 */
	protected static List<String> columnNames(List<Column> columns) {
		List<String> names = new ArrayList<String>();
		if (columns != null) {
			for (Column column : columns) {
				names.add(column == null ? "" : column.getColumnName());
			}
		}
		return names;
	}

	protected void setTabs(Context context, List<String> names, int selected,
			final BaseActivity.ColumnCallBack callBack) {
		// Old tabs are removed first, so each call replaces the bar rather than adding to it.
		tabContainer.removeAllViews();
		int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
				getResources().getDisplayMetrics());
		for (int i = 0; i < names.size(); i++) {
			TextView tab = new TextView(context);
			tab.setText(names.get(i));
			tab.setGravity(Gravity.CENTER);
			tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			tab.setPadding(pad, pad / 2, pad, pad / 2);
			// Copied to a final local so each listener reports its own tab's index.
			final int index = i;
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					selectTab(index);
					if (callBack != null) {
						callBack.callBack(index);
					}
				}
			});
			// With weight 1 and fillViewport, tabs stretch to fill the bar when they are narrower
			// than it; otherwise they keep their width and the bar scrolls.
			tabContainer.addView(tab, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, 1));
		}
		// Runs after all tabs exist so the selected colour reaches the right tab.
		selectTab(selected);
	}

	public void clearTabBarView() {
		tabContainer.removeAllViews();
	}

	/** 选中第index个标签，并滚动到它居中的位置 */
	public void freshAnimalScroll(int index) {
		selectTab(index);
		// getChildAt gives null for an index outside the tabs, in which case the tab is still
		// recorded as selected but nothing scrolls.
		final View tab = tabContainer.getChildAt(index);
		if (tab != null) {
			// Posted so the scroll reads the tab's position after pending layout has run.
			post(new Runnable() {
				@Override
				public void run() {
					// Centres the tab: left 500, width 100 in a 400-wide bar scrolls to 500 - (400
					// - 100) / 2 = 350.
					smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
				}
			});
		}
	}

	/** 把本地栏目（风格205）的标签改为城市名 */
	public void refreshColumnName(String name) {
		if (columns == null) {
			return;
		}
		// Bounded by both counts, so a columns list longer than the tabs cannot index past the
		// last tab.
		for (int i = 0; i < columns.size() && i < tabContainer.getChildCount(); i++) {
			Column column = columns.get(i);
			// Every column with style 205 gets the new name, not just the first one.
			if (column != null && column.getColumnStyle() == 205) {
				((TextView) tabContainer.getChildAt(i)).setText(name);
			}
		}
	}

	/**
	 * Colours come from resources on every call; an index with no tab leaves every tab unselected.
	 */
	protected void selectTab(int index) {
		selectedIndex = index;
		for (int i = 0; i < tabContainer.getChildCount(); i++) {
			TextView tab = (TextView) tabContainer.getChildAt(i);
			tab.setSelected(i == index);
			tab.setTextColor(getResources().getColor(
					i == index ? R.color.views_tab_selected : R.color.views_tab_normal));
		}
	}
}
