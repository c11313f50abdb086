/*
 * Shows the unchosen columns in the lower grid, and each cell gives the column name followed by
 * its description in parentheses. The list arrives through setUnderAdapterData, which the upper
 * adapter calls after each move, and setUpdate or notifyDataSetChanged redraws it. Cells are
 * recycled through a ViewHolder that also remembers the layout's original text size.
 */
package com.solravo.dzrb.zhsh.adapter;

import android.content.Context;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solravo.dzrb.zhsh.R;
import com.solravo.dzrb.zhsh.bean.Column;

import java.util.ArrayList;

/**
 * Description：下边未选栏目列表的Adapter
 */
public class CustomUnderColumnAdapter extends BaseAdapter {
	/** TAG */
	private String TAG = "CustomUnderColumnAdapter";

	/** Context */
	private Context mContext;
	/** 下边的列表项集合 */
	private ArrayList<Column> underColumn;
	/** LayoutInflater */
	private LayoutInflater mInflater;

	/***
	 * 空构造器
	 **/
	public CustomUnderColumnAdapter() {
	}

	/**
	 * getView uses mInflater, and only this constructor sets it.
	 */
	public CustomUnderColumnAdapter(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
	}

	/***
	 * 设置下边的列表值
	 **/
	public void setUnderAdapterData(ArrayList<Column> columns) {
		this.underColumn = columns;
	}

	@Override
	public int getCount() {
		// underColumn is not checked for null, so setUnderAdapterData must run before the grid
		// asks for its count.
		Log.i(TAG, "CustomUnderColumnAdapter--getCount" + underColumn.size());
		return underColumn.size();
	}

	@Override
	public Column getItem(int position) {
		return underColumn.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * 显示下边列表的栏目名称和描述
	 **/
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater
					.inflate(R.layout.channel_item, parent, false);
			viewHolder.item_text = (TextView) convertView
					.findViewById(R.id.text_item);
			viewHolder.item_text_sub = (TextView) convertView
					.findViewById(R.id.text_item_sub);
			// Saves the layout's text size in pixels once, before any shrinking, so it can be
			// restored later.
			viewHolder.item_text_size = viewHolder.item_text.getTextSize();
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		Column channel = getItem(position);
		viewHolder.item_text.setText(channel.getColumnName());
		
		// A recycled cell can still hold 12sp from a long name. For example, a five-character name
		// gets 12sp, and a three-character name later placed in that cell goes back to the saved
		// pixel size.
		if(channel.getColumnName().length() > 4){
			viewHolder.item_text.setTextSize(12);
		} else {
			viewHolder.item_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, viewHolder.item_text_size);
		}
		
		// String concatenation turns a null description into "(null)".
		viewHolder.item_text_sub.setText("(" + channel.getDescription() + ")");

		return convertView;
	}

	private class ViewHolder {
		private TextView item_text;
		private TextView item_text_sub;
		private float item_text_size;
	}

	/**
	 * 刷新列表
	 */
	public void setUpdate() {
		notifyDataSetChanged();
	}

}
