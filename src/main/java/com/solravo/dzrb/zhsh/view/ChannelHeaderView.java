/*
 * Builds a horizontally scrolling strip in code, with one vertical cell per sub-column: an image
 * above and the name below. A tap goes first through myMoveView: when it reports state 1 or 2, the
 * tap only calls moveToMain. Otherwise openColumn starts the column screen with the column's ID,
 * object, parent ID and name.
 */
package com.solravo.dzrb.zhsh.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.solravo.dzrb.zhsh.ReaderApplication;
import com.solravo.dzrb.zhsh.bean.Column;
import com.solravo.dzrb.zhsh.firstissue.HomeSideShowView;
import com.solravo.dzrb.zhsh.sideshow.SideNewsCurrentColumnActivity;
import com.founder.mobile.common.StringUtils;

import java.util.ArrayList;

/**
 * 频道栏目（风格209）的横向子栏目条：每个子栏目一格（图片和名称），点击打开该栏目；
 * 侧边菜单展开时点击只收回菜单。
 */
public class ChannelHeaderView extends HorizontalScrollView {

	public ChannelHeaderView(Context context, ArrayList<Column> columns,
			final HomeSideShowView myMoveView, final int parentColumnId) {
		super(context);
		setHorizontalScrollBarEnabled(false);
		LinearLayout strip = new LinearLayout(context);
		strip.setOrientation(LinearLayout.HORIZONTAL);
		addView(strip);
		// Density-based conversion: 8 dp on a 3.0 screen is 24 px of padding.
		int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
				getResources().getDisplayMetrics());
		int imageSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 96,
				getResources().getDisplayMetrics());
		// Null columns leave an empty strip.
		if (columns == null) {
			return;
		}
		for (final Column column : columns) {
			LinearLayout item = new LinearLayout(context);
			item.setOrientation(LinearLayout.VERTICAL);
			item.setGravity(Gravity.CENTER_HORIZONTAL);
			item.setPadding(pad, pad, pad, pad);
			ImageView image = new ImageView(context);
			image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// The grey background shows when there is no image URL or while the image loads.
			image.setBackgroundColor(0xFFE0E0E0);
			if (!StringUtils.isBlank(column.getColumnImgUrl())) {
				Glide.with(context).load(column.getColumnImgUrl()).into(image);
			}
			// Height is two-thirds of width: at density 2, 96 dp is 192 px wide and 128 px high.
			item.addView(image, new LinearLayout.LayoutParams(imageSize, imageSize * 2 / 3));
			TextView name = new TextView(context);
			name.setText(column.getColumnName());
			name.setGravity(Gravity.CENTER);
			item.addView(name);
			item.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (myMoveView != null && (myMoveView.getNowState() == 1 || myMoveView.getNowState() == 2)) {
						myMoveView.moveToMain(true);
					} else {
						openColumn(getContext(), column, parentColumnId);
					}
				}
			});
			strip.addView(item);
		}
	}

	/** 在新的SideNewsCurrentColumnActivity中打开栏目 */
	static void openColumn(Context context, Column column, int parentColumnId) {
		Bundle bundle = new Bundle();
		bundle.putInt("thisAttID", column.getColumnID());
		bundle.putSerializable("column", column);
		bundle.putInt("theParentColumnID", parentColumnId);
		bundle.putString("theCurrentColumnName", column.getColumnName());
		Intent intent = new Intent(context, SideNewsCurrentColumnActivity.class);
		intent.putExtras(bundle);
		// Starting from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK, or startActivity
		// throws.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		// thisAttName is set only when the application object is a ReaderApplication.
		if (context.getApplicationContext() instanceof ReaderApplication) {
			((ReaderApplication) context.getApplicationContext()).thisAttName = column.getColumnName();
		}
		context.startActivity(intent);
	}
}
