/*
 * Grid of columns with click handling and long-press dragging. A long press stores the pressed
 * cell in dragPosition and sets the adapter's static isLong flag. From then on onTouchEvent
 * consumes every event, reports each move onto another cell to OnChanageListener, and ends the
 * drag on up or cancel. A click goes to the item-click listener if one is set, and otherwise
 * switches the fragment's page.
 */
package com.solravo.dzrb.zhsh.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

import com.solravo.dzrb.zhsh.adapter.CustomAboveColumnAdapter;
import com.solravo.dzrb.zhsh.adapter.CustomUnderColumnAdapter;
import com.solravo.dzrb.zhsh.sideshow.SideNewsMorePageFragment;

/**
 * 已选栏目的网格：长按进入编辑状态（显示删除图标）并拖动该栏目，
 * 手指经过其他格子时通过OnChanageListener报告from/to，由调用方调整顺序；
 * 点击栏目则跳到该栏目的页面。
 */
public class DragGridView extends MyGridView {

	/** 是否有栏目处于可删除的编辑状态，由CustomAboveColumnAdapter设置 */
	public static boolean status = false;

	/** 点击栏目时要切换页面的新闻页（首页栏目定制用） */
	public SideNewsMorePageFragment mSideNewsMorePageFragment;

	private CustomAboveColumnAdapter aboveAdapter;
	private OnChanageListener onChanageListener;
	private OnDragGridViewZWItemClickListener itemClickListener;
	/**
	 * INVALID_POSITION when no drag is active; a long press sets it, and it follows the finger as
	 * it crosses cells.
	 */
	private int dragPosition = INVALID_POSITION;

	public DragGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A listener set through setDragGridViewZWItemClickListener takes priority; the
				// fragment path runs only when there is none.
				if (itemClickListener != null) {
					itemClickListener.OnDragGridViewItemClick(position);
				} else if (mSideNewsMorePageFragment != null) {
					// The index is stored both in the adapter's static field and on the fragment
					// before reResume, and then the grid is redrawn.
					CustomAboveColumnAdapter.currentIndex = position;
					mSideNewsMorePageFragment.onClickIndex = position;
					mSideNewsMorePageFragment.reResume();
					if (aboveAdapter != null) {
						aboveAdapter.notifyDataSetChanged();
					}
				}
			}
		});
		setOnItemLongClickListener(new OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				CustomAboveColumnAdapter.isLong = true;
				dragPosition = position;
				if (aboveAdapter != null) {
					aboveAdapter.notifyDataSetChanged();
				}
				// Returning true consumes the long press, so no click follows it.
				return true;
			}
		});
	}

	public void setGridViewAdapter(CustomAboveColumnAdapter aboveAdapter,
			CustomUnderColumnAdapter underAdapter) {
		this.aboveAdapter = aboveAdapter;
	}

	public void setOnChangeListener(OnChanageListener listener) {
		onChanageListener = listener;
	}

	public void setDragGridViewZWItemClickListener(OnDragGridViewZWItemClickListener listener) {
		itemClickListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Without an active drag, the normal grid touch handling runs.
		if (dragPosition == INVALID_POSITION) {
			return super.onTouchEvent(ev);
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			int to = pointToPosition((int) ev.getX(), (int) ev.getY());
			// dragPosition follows the finger, so each call reports one step. For example,
			// dragging from 2 across 3 to 4 gives onChange(2,3) and then onChange(3,4). With no
			// listener the position stays where it is.
			if (to != INVALID_POSITION && to != dragPosition && onChanageListener != null) {
				onChanageListener.onChange(dragPosition, to);
				dragPosition = to;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			dragPosition = INVALID_POSITION;
			if (aboveAdapter != null) {
				aboveAdapter.setItemHide(-1);
			}
			break;
		}
		// During a drag, every event is consumed here and never reaches GridView's own handling,
		// so the grid neither scrolls nor clicks.
		return true;
	}

	public interface OnChanageListener {
		void onChange(int from, int to);
	}

	public interface OnDragGridViewZWItemClickListener {
		void OnDragGridViewItemClick(int CurrentPosition);
	}
}
