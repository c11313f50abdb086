/*
 * ListView with pull-to-refresh and load-more, built on ListViewOfNews. Refresh and reaching the
 * bottom arrive from the superclass through the two listener fields and are passed on to
 * IXListViewListener. A tap on the footer is handled the same way as reaching the bottom.
 * footerState gates load-more: startLoadMore calls onLoadMore only when the footer is visible and
 * not already loading or out of data. The caller ends each cycle with stopRefresh or stopLoadMore.
 */
package com.solravo.dzrb.zhsh.view.markmao.pulltorefresh.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.solravo.dzrb.zhsh.view.FooterView;
import com.solravo.dzrb.zhsh.view.ListViewOfNews;

/**
 * 下拉刷新、上拉（或点击底部）加载更多的ListView，结果通过IXListViewListener回调。
 * 下拉部分沿用ListViewOfNews的头部。
 */
public class XListView extends ListViewOfNews {

	/**
	 * Footer states, also accepted as plain ints by setFootersState.
	 */
	private static final int FOOTER_NORMAL = 0;
	private static final int FOOTER_READY = 1;
	private static final int FOOTER_LOADING = 2;
	private static final int FOOTER_NO_MORE = 3;

	private FooterView footerView;
	private IXListViewListener listener;
	private int footerState = FOOTER_NORMAL;

	/**
	 * Attached to the superclass only while pull refresh is enabled; it forwards to the current
	 * listener, which may be null.
	 */
	private final OnListViewRefreshListener refreshListener = new OnListViewRefreshListener() {
		@Override
		public void onRefresh() {
			if (listener != null) {
				listener.onRefresh();
			}
		}
	};

	/**
	 * Reaching the bottom goes through the same guards in startLoadMore as a tap on the footer.
	 */
	private final OnListViewGetBottomListener bottomListener = new OnListViewGetBottomListener() {
		@Override
		public void onGetBottom() {
			startLoadMore();
		}
	};

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initFooter(context);
	}

	private void initFooter(Context context) {
		// 底部内容放在一个包裹容器里，隐藏内容时这一行高度为0
		LinearLayout footerHolder = new LinearLayout(context);
		footerView = new FooterView(context);
		footerView.setVisibility(View.GONE);
		footerView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		footerHolder.addView(footerView, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		// Added as a non-selectable footer with no data, so list item clicks and selection skip
		// it.
		addFooterView(footerHolder, null, false);
		// Starts with the "查看更多" text and the progress indicator hidden.
		setFootersState(FOOTER_NORMAL);
	}

	public void setXListViewListener(IXListViewListener listener) {
		this.listener = listener;
	}

	public void setPullRefreshEnable(boolean enable) {
		// Passing null detaches the pull listener, which turns pull refresh off.
		setonRefreshListener(enable ? refreshListener : null);
	}

	public void setPullLoadEnable(boolean enable) {
		setOnGetBottomListener(enable ? bottomListener : null);
		// The footer's visibility is also a gate in startLoadMore, so hiding it here stops
		// load-more from taps too.
		footerView.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	public void setFooterVisible(int visibility) {
		footerView.setVisibility(visibility);
	}

	public void setRefreshTime(String time) {
		setDateText(time);
	}

	public void stopRefresh() {
		onRefreshComplete();
		// A refresh brings new data, so a "no more" footer goes back to normal and load-more works
		// again.
		if (footerState == FOOTER_NO_MORE) {
			setFootersState(FOOTER_NORMAL);
		}
	}

	public void stopLoadMore() {
		loadingStop();
		// Only a loading state is reset; a "no more" state set by the caller during the load is
		// kept.
		if (footerState == FOOTER_LOADING) {
			setFootersState(FOOTER_NORMAL);
		}
	}

	/** 0 查看更多，1 松开载入更多，2 正在加载，3 没有更多数据 */
	public void setFootersState(int state) {
		footerState = state;
		switch (state) {
		case FOOTER_READY:
			footerView.setTextView("松开载入更多");
			break;
		case FOOTER_LOADING:
			footerView.setTextView("正在加载...");
			break;
		case FOOTER_NO_MORE:
			footerView.setTextView("没有更多了");
			break;
		// Covers 0 and any unknown value, both shown as the normal "查看更多" text.
		default:
			footerView.setTextView("查看更多");
			break;
		}
		// The progress indicator is shown only while loading.
		footerView.setProgressVisibility(state == FOOTER_LOADING ? View.VISIBLE : View.GONE);
	}

	private void startLoadMore() {
		// Repeated bottom events while loading are ignored; for example, a second bottom event
		// fired during state 2 does not call onLoadMore again.
		if (listener != null && footerView.getVisibility() == View.VISIBLE
				&& footerState != FOOTER_LOADING && footerState != FOOTER_NO_MORE) {
			setFootersState(FOOTER_LOADING);
			listener.onLoadMore();
		}
	}

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}
}
