/*
 * Header block for a politics column: a column-name title, then a row of up to three cells, each
 * with an image loaded by Glide and a two-line title. Everything is built once in the constructor
 * from dataList. A click on the whole header opens psListColumn through
 * ChannelHeaderView.openColumn, but only when that column is given.
 */
package com.solravo.dzrb.zhsh.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.solravo.dzrb.zhsh.ReaderApplication;
import com.solravo.dzrb.zhsh.bean.Column;
import com.solravo.dzrb.zhsh.common.MapUtils;
import com.founder.mobile.common.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 政情栏目（风格108）的多图头部：栏目名和前三篇文章的图片与标题；
 * 给了政情列表栏目时，点击头部打开该栏目。
 */
public class PoliticalSituationHeaderView extends LinearLayout {

	/**
	 * Upper bound on cells; longer lists are cut to their first three entries.
	 */
	private static final int MAX_ITEMS = 3;

	public PoliticalSituationHeaderView(Context context, ArrayList<HashMap<String, String>> dataList,
			ReaderApplication readApp, final int parentColumnId, final Column psListColumn) {
		super(context);
		setOrientation(VERTICAL);
		// 8dp in pixels for the current screen; cells use half of it as their own padding.
		int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
				getResources().getDisplayMetrics());
		setPadding(pad, pad, pad, pad);
		TextView title = new TextView(context);
		title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		// With no list column, the fixed name "政情" is shown.
		title.setText(psListColumn != null ? psListColumn.getColumnName() : "政情");
		addView(title);
		LinearLayout row = new LinearLayout(context);
		row.setOrientation(HORIZONTAL);
		addView(row);
		// A null list gives zero cells; 5 entries give 3 cells and 2 entries give 2 cells.
		int count = dataList == null ? 0 : Math.min(MAX_ITEMS, dataList.size());
		int imageHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 72,
				getResources().getDisplayMetrics());
		for (int i = 0; i < count; i++) {
			HashMap<String, String> item = dataList.get(i);
			LinearLayout cell = new LinearLayout(context);
			cell.setOrientation(VERTICAL);
			cell.setPadding(pad / 2, pad / 2, pad / 2, pad / 2);
			ImageView image = new ImageView(context);
			image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			image.setBackgroundColor(0xFFE0E0E0);
			// Prefers the small picture and falls back to the middle one; if both are blank the
			// cell keeps only its grey placeholder background.
			String url = MapUtils.getString(item, "picSmall");
			if (StringUtils.isBlank(url)) {
				url = MapUtils.getString(item, "picMiddle");
			}
			if (!StringUtils.isBlank(url)) {
				Glide.with(context).load(url).into(image);
			}
			cell.addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, imageHeight));
			TextView text = new TextView(context);
			text.setMaxLines(2);
			text.setText(MapUtils.getString(item, "title"));
			cell.addView(text);
			// Zero width with weight 1 gives the cells equal shares of the row, whatever the
			// number of cells.
			row.addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		}
		if (psListColumn != null) {
			setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					ChannelHeaderView.openColumn(getContext(), psListColumn, parentColumnId);
				}
			});
		}
	}
}
