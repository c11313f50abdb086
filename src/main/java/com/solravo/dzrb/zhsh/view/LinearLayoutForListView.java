/*
 * Vertical layout that stands in for a list by creating one child view per adapter item. bindViews
 * rebuilds every child from scratch whenever the adapter, the click listener or the adapter's data
 * changes. Data changes arrive through a DataSetObserver registered on the current adapter.
 */
package com.solravo.dzrb.zhsh.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

/**
 * 用竖向LinearLayout按适配器逐行排列的“列表”，可放进ScrollView；
 * 点击某行时回调该行的视图、适配器数据和位置。
 */
public class LinearLayoutForListView extends LinearLayout {

	private BaseAdapter adapter;
	private OnItemClickListener onItemClickListener;
	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			bindViews();
		}
	};

	public LinearLayoutForListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public void setAdapter(BaseAdapter adapter) {
		// Unregisters from the old adapter so its later changes no longer rebuild this layout.
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(observer);
		}
		this.adapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(observer);
		}
		bindViews();
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		onItemClickListener = listener;
		bindViews();
	}

	private void bindViews() {
		removeAllViews();
		if (adapter == null) {
			return;
		}
		for (int i = 0; i < adapter.getCount(); i++) {
			final int position = i;
			// Views are never recycled: each rebuild passes null as convertView, so the adapter
			// creates every row anew.
			final View view = adapter.getView(i, null, this);
			if (onItemClickListener != null) {
				view.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						onItemClickListener.onItemClicked(view, adapter.getItem(position), position);
					}
				});
			}
			addView(view);
		}
	}

	public interface OnItemClickListener {
		void onItemClicked(View v, Object obj, int position);
	}
}
