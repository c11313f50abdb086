/*
 * Shows the chosen columns in the upper grid of a column-customising screen and moves a column to
 * the lower, unchosen grid when its delete icon is tapped. The caller must call
 * setAdboveAdapterData, setUnderAdapter and setUnderGridView before any delete tap, because the
 * click handler uses underColumns, underAdatper and underGridView. The static currentIndex marks
 * the highlighted column and the static isLong turns on the delete icons, and both are shared by
 * all instances. After a move, both lists are serialised with GsonUtils and written under
 * theParentColumnId/CustomColumn as unChosenColumn and chosenColumn.
 */
package com.solravo.dzrb.zhsh.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.solravo.dzrb.zhsh.R;
import com.solravo.dzrb.zhsh.ReaderApplication;
import com.solravo.dzrb.zhsh.bean.Column;
import com.solravo.dzrb.zhsh.common.FileUtils;
import com.solravo.dzrb.zhsh.firstissue.HomeMainView;
import com.solravo.dzrb.zhsh.sideshow.NewsViewPageMoreFragment;
import com.solravo.dzrb.zhsh.util.GsonUtils;
import com.solravo.dzrb.zhsh.view.DragGridView;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

/***
 * Description：上边已选栏目列表的Adapter
 * 
 */
public class CustomAboveColumnAdapter extends BaseAdapter {
	/** TAG */
	protected String TAG = "CustomAboveColumnAdapter"; // 日志标志
	/** DragAdapter Context */
	private Context mContext;
	/** 下边列表的adapter */
	public CustomUnderColumnAdapter underAdatper;
	/***
	 * 要移动过去的gridView的视图
	 **/
	private GridView underGridView;
	/** 上边的adapter所带的列表项集合 **/
	private ArrayList<Column> columns = new ArrayList<Column>();
	/***
	 * 下边的adapter所带的列表项集合
	 **/
	public ArrayList<Column> underColumns;
	/***
	 * 当前选中的列表项的名字
	 **/
	private String selectorColumnName;
	/** 用来保存当前点击的columns的Index */
	public static int currentIndex = 0;
	/** 当前长点击Item */
	private int mHidePosition = -1;
	/** LayoutInflater */
	private LayoutInflater mInflater;
	/**是否处于长按状态，以显示删除框和移动效果**/
	public static boolean isLong=false;
	/**
	 * Used as the directory prefix of the saved files, so each parent column keeps its own chosen
	 * and unchosen lists.
	 */
	private int theParentColumnId; //要存储在本地的父目录

	public CustomAboveColumnAdapter() {
		super();
	}

	/***
	 * 构造器
	 * 
	 * @param context
	 *            上下文
	 * 
	 */
	public CustomAboveColumnAdapter(Context context,int theParentColumnId) {
		mContext = context;
		this.theParentColumnId=theParentColumnId;
		mInflater = LayoutInflater.from(context);
	}

	/***
	 * 将上边和下边的列表集合数据传递过来
	 * 
	 * @param columns
	 *            要传递过来的上边列表集合数据
	 * 
	 **/
	public void setAdboveAdapterData(ArrayList<Column> columns,
			ArrayList<Column> underColumns) {
		this.columns = columns;
		/** 下边的定制列表项集合数据 */
		this.underColumns = underColumns;
	}

	/***
	 * 传递下边的UnderAdapter过来,这样可以方便的操作下边的东西
	 **/
	public void setUnderAdapter(CustomUnderColumnAdapter underAdatper) {
		this.underAdatper = underAdatper;
	}

	/***
	 * 给adapter赋予对应的gridview的面板
	 **/
	public void setUnderGridView(GridView underGridView) {
		this.underGridView = underGridView;
	}

	@Override
	public int getCount() {
		return columns == null ? 0 : columns.size();
	}

	@Override
	public Object getItem(int position) {
		// Unlike getCount, there is no null check here, so columns must be set before items are
		// read.
		return columns.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * 通过每个子Item项显示信息
	 */
	@Override
	public View getView(final int position, View convertView,
			final ViewGroup parent) {

		// A new cell is inflated on every call, so text size, colour and icon visibility always
		// start from the layout defaults.
		View view = mInflater.inflate(R.layout.custom_gridview_item, parent,
				false);

		TextView mTextView = (TextView) view
				.findViewById(R.id.custom_item_text);

		ImageView image = (ImageView) view.findViewById(R.id.custom_item_image);
		/**
		 * 要改变背景颜色来告诉用户现在正在看这个栏目
		 **/
	if(currentIndex == position) {
			selectorColumnName = mTextView.getText().toString();
			mTextView.setBackgroundResource(R.drawable.border_bg_textview_cornner2); // 设置边框背景
			mTextView.setTextColor(mContext.getResources().getColor(
					R.color.theme_color)); // 设置字体颜色
		}
		// Clamps a stale index. For example, with 3 columns and currentIndex 5 it is reset to 0.
		// This runs after the highlight check, so the new highlight appears on the next redraw.
		if (currentIndex > getCount() - 1 || currentIndex < 0) // 防止出现以前有栏目被删除的状况
		{
			currentIndex = 0;
		}
		/**
		 * 栏目样式为205时，显示当前的定位城市名称
		 **/
		if (columns.get(position).getColumnStyle() == 205) {
			mTextView.setText(ReaderApplication.savedLocName);
		} else {
			mTextView.setText(columns.get(position).getColumnName());
		}
		/***
		 * 若当前栏目的名词大于四个汉字比较长一点，要把它缩小显示
		 **/
		if (columns.get(position).getColumnName().length() > 4) {
			mTextView.setTextSize(12);
		}
		/**
		 * 长按状态下，除了首页栏目，所有的栏目都要显示删除图标
		 **/
		if (isLong && position > 0) {
				image.setVisibility(View.VISIBLE);
				// DragGridView.status is a single static flag written by every cell, so the last
				// cell drawn sets its final value.
				DragGridView.status = true;
				image.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						HomeMainView.isEnterCustom=true;
						NewsViewPageMoreFragment.isZWEnterCustom=true;
						// 要把这个栏目移动到下边去
						// 定义一个临时Column
						Column tempColumn = columns.get(position);
						/**
						 * 看看当前这个栏目是否在下边列表中存在，不存在就插入这个栏目
						 **/
						boolean isAdd = false; // 在增加之前要检查一下看看是否已经存在该栏目
						// The check compares by name: a column whose name is already in
						// underColumns is not added again. Entries named "测试" are removed from
						// underColumns in the same pass.
						Iterator<Column> iterator = underColumns.iterator();
						while (iterator.hasNext()) {
							Column column = iterator.next();
							if (column.getColumnName().equals(tempColumn.getColumnName())) {
								isAdd = true;
							}
							if (column.getColumnName().equals("测试")) {
								iterator.remove();
							}
						}
						if (!isAdd) {
							underColumns.add(tempColumn);
						}
						// 打印显示
						Log.i(TAG, "underColumns.size()===" + underColumns.size());
						for (int i = 0; i < underColumns.size(); i++) {
							Log.i(TAG, "i==" + i + ",==" + underColumns.get(i).toString());
						}
						/**
						 * 移动的时候，要把currentIndex相应地减少1个
						 **/
						if (currentIndex > -1&&currentIndex>=position)
						{
							currentIndex--;
						}

						// The lower list is refreshed before the column is removed from columns,
						// so the same Column object briefly sits in both lists.
						underAdatper.setUnderAdapterData(underColumns);
						// 然后进行更新上下两个框了
						underAdatper.notifyDataSetChanged();

						// 再把这个栏目删除，所以把当前项给删除了
						columns.remove(position);
						// Scrolls the lower grid to its last item, which is where a newly added
						// column was appended.
						underGridView.setSelection(underAdatper.getCount() - 1);
						
						notifyDataSetChanged();
						String result = GsonUtils.arrayList2String(underColumns);
						Log.i(TAG,"result==="+result);
						// Both files are rewritten in full on every move and stored on the phone.
						FileUtils.writeFile(mContext,theParentColumnId+File.separator+"CustomColumn","unChosenColumn",result.getBytes(), FileUtils.STORE_PLACE_PHONE);//本地存储下边要定制的列表项
						String aboveResult=GsonUtils.arrayList2String(columns);
						Log.i(TAG,"aboveResult==="+aboveResult);
						FileUtils.writeFile(mContext,theParentColumnId+File.separator+"CustomColumn","chosenColumn",aboveResult.getBytes(), FileUtils.STORE_PLACE_PHONE);//本地存储上边要定制的列表项
					}
				});
		} else {
			/**
			 * 非长按状态或首页栏目，隐藏删除图标
			 */
			image.setVisibility(View.GONE);
			DragGridView.status = false;
		}
		return view;
	}

	/**
	 * 设置删除的position
	 */
	public void setItemHide(int position) {
		mHidePosition = position;
		notifyDataSetChanged();
	}

	private void againCreateColumns() {
	}
}
