/*
 * Vertical header that shows a date line above one text row per map in a shared list. The date and
 * list live in static fields, so setDataTimeText and setShareData repaint only the header built
 * last, held in current. Each newly built header reads the stored values in its constructor.
 */
package com.solravo.dzrb.zhsh.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 数据栏目（风格212）的头部：显示数据日期和行情列表（每条一行，列出该条的各项值）。
 * 数据由setDataTimeText、setShareData更新到最近创建的这个头部；之后创建的头部显示最后一次的数据。
 */
public class DataColumnHeaderView extends LinearLayout {

	private static DataColumnHeaderView current;
	private static String dataTime;
	private static ArrayList<HashMap<String, Object>> shares;

	private final TextView timeView;
	private final LinearLayout sharesView;

	public DataColumnHeaderView(Context context, AttributeSet attrs, int parentColumnId,
			String parentColumnName, String columnId) {
		super(context, attrs);
		setOrientation(VERTICAL);
		int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
				getResources().getDisplayMetrics());
		setPadding(pad, pad, pad, pad);
		timeView = new TextView(context);
		timeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		addView(timeView);
		sharesView = new LinearLayout(context);
		sharesView.setOrientation(VERTICAL);
		addView(sharesView);
		current = this;
		showTime();
		showShares();
	}

	public static void setDataTimeText(String text) {
		dataTime = text;
		if (current != null) {
			current.showTime();
		}
	}

	public static void setShareData(ArrayList<HashMap<String, Object>> list) {
		// The list is copied shallowly, so later adds or removes on the caller's list are not
		// shown until the next call, but the maps themselves are shared.
		shares = list == null ? null : new ArrayList<HashMap<String, Object>>(list);
		if (current != null) {
			current.showShares();
		}
	}

	private void showTime() {
		timeView.setText(dataTime == null ? "" : dataTime);
	}

	private void showShares() {
		// Old rows are cleared first, so a repeated call replaces the rows rather than appending
		// to them.
		sharesView.removeAllViews();
		if (shares == null) {
			return;
		}
		for (HashMap<String, Object> share : shares) {
			StringBuilder row = new StringBuilder();
			// Values are joined with four spaces in the HashMap's iteration order, which is not
			// the order the keys were put in.
			for (Object value : share.values()) {
				if (row.length() > 0) {
					row.append("    ");
				}
				row.append(value);
			}
			TextView tv = new TextView(getContext());
			tv.setText(row.toString());
			sharesView.addView(tv);
		}
	}
}
