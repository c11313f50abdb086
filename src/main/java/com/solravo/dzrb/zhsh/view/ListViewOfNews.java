/*
 * List view with a pull-down header driven by four states: DONE, PULL_TO_REFRESH,
 * RELEASE_TO_REFRESH and REFRESHING. While the list is at its top, onTouchEvent tracks the drag,
 * moves the header's top padding and switches state; a release past the header height calls
 * onRefresh. onScrollStateChanged calls onGetBottom when scrolling stops at the last row.
 * loadingMore then blocks repeat calls until loadingStop or onRefreshComplete. onRefreshComplete
 * stores the refresh time under a key for each column in the given preferences.
 */
package com.solravo.dzrb.zhsh.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 新闻列表：下拉到顶部松开后刷新（OnListViewRefreshListener），
 * 滚动到底部时加载更多（OnListViewGetBottomListener）。
 * 每个栏目最后一次刷新的时间保存在传入的SharedPreferences中。
 */
public class ListViewOfNews extends ListView implements AbsListView.OnScrollListener {

	private static final int DONE = 0;
	private static final int PULL_TO_REFRESH = 1;
	private static final int RELEASE_TO_REFRESH = 2;
	private static final int REFRESHING = 3;
	/** 手指移动距离与头部下拉距离之比 */
	private static final int RATIO = 2;
	/**
	 * Key prefix with the column id appended; for example, column 12 uses listRefreshDate_12, and
	 * -1 is used before any column is set.
	 */
	private static final String DATE_KEY = "listRefreshDate_";

	private LinearLayout headView;
	private ProgressBar headProgress;
	private TextView tipsText;
	private TextView dateText;
	private int headHeight;
	private int state = DONE;
	/**
	 * True while a drag that reached the list's top is being tracked; cleared on up or cancel.
	 */
	private boolean recording = false;
	private float startY;
	/**
	 * First visible position reported by onScroll; 0 means the header row is at the top.
	 */
	private int firstItemIndex = 0;
	private boolean loadingMore = false;

	private OnListViewRefreshListener refreshListener;
	private OnListViewGetBottomListener bottomListener;
	private SharedPreferences readerMsg;
	private int columnId = -1;

	public ListViewOfNews(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
				getResources().getDisplayMetrics());
		headView = new LinearLayout(context);
		headView.setOrientation(LinearLayout.HORIZONTAL);
		headView.setGravity(Gravity.CENTER);
		headProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		headProgress.setVisibility(View.GONE);
		headView.addView(headProgress);
		LinearLayout texts = new LinearLayout(context);
		texts.setOrientation(LinearLayout.VERTICAL);
		texts.setGravity(Gravity.CENTER_HORIZONTAL);
		texts.setPadding(pad, pad, pad, pad);
		tipsText = new TextView(context);
		tipsText.setText("下拉刷新");
		dateText = new TextView(context);
		dateText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		dateText.setVisibility(View.GONE);
		texts.addView(tipsText);
		texts.addView(dateText);
		headView.addView(texts);
		// The header is measured unconstrained before it is attached, to learn its natural height.
		// A top padding of minus that height then hides it above the list.
		headView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		headHeight = headView.getMeasuredHeight();
		headView.setPadding(0, -headHeight, 0, 0);
		// false makes the header row unselectable.
		addHeaderView(headView, null, false);
		// If a caller later calls setOnScrollListener, this listener is replaced, and
		// firstItemIndex and bottom loading stop updating.
		super.setOnScrollListener(this);
	}

	public void setonRefreshListener(OnListViewRefreshListener listener) {
		refreshListener = listener;
	}

	public void setOnGetBottomListener(OnListViewGetBottomListener listener) {
		bottomListener = listener;
	}

	/** 记下保存刷新时间的SharedPreferences */
	public void initColumnDateInfo(SharedPreferences readerMsg, Context context) {
		this.readerMsg = readerMsg;
		showDate();
	}

	/** 设置当前栏目，头部显示该栏目上次刷新的时间 */
	public void setDateByColumnId(int columnId) {
		this.columnId = columnId;
		showDate();
	}

	private void showDate() {
		// With no preferences or no stored time, the date line is hidden.
		setDateText(readerMsg == null ? null : readerMsg.getString(DATE_KEY + columnId, null));
	}

	/** 头部显示的上次更新时间，null时不显示 */
	protected void setDateText(String date) {
		if (date == null) {
			dateText.setVisibility(View.GONE);
		} else {
			dateText.setText("最后更新：" + date);
			dateText.setVisibility(View.VISIBLE);
		}
	}

	public int getFirstItemIndex() {
		return firstItemIndex;
	}

	/** 显示正在刷新的头部，不回调监听器 */
	public void onRefreshing() {
		setState(REFRESHING);
	}

	/** 刷新或加载结束：收起头部，记录刷新时间 */
	public void onRefreshComplete() {
		// The time is saved only while a refresh is showing, so ending a load-more leaves the
		// stored date unchanged.
		if (state == REFRESHING && readerMsg != null) {
			String now = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
			readerMsg.edit().putString(DATE_KEY + columnId, now).apply();
			showDate();
		}
		setState(DONE);
		// Also unblocks bottom loading, so one call ends either kind of load.
		loadingMore = false;
	}

	/** 加载更多结束，允许再次触发底部监听 */
	public void loadingStop() {
		loadingMore = false;
	}

	private void setState(int newState) {
		state = newState;
		switch (newState) {
		case PULL_TO_REFRESH:
			headProgress.setVisibility(View.GONE);
			tipsText.setText("下拉刷新");
			break;
		case RELEASE_TO_REFRESH:
			headProgress.setVisibility(View.GONE);
			tipsText.setText("松开刷新");
			break;
		case REFRESHING:
			headProgress.setVisibility(View.VISIBLE);
			tipsText.setText("正在刷新...");
			// Padding 0 holds the header fully open while refreshing; DONE hides it again with
			// negative padding.
			headView.setPadding(0, 0, 0, 0);
			break;
		default:
			headProgress.setVisibility(View.GONE);
			tipsText.setText("下拉刷新");
			headView.setPadding(0, -headHeight, 0, 0);
			break;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Recording starts on DOWN only when the list is already at its top.
			if (firstItemIndex == 0) {
				recording = true;
				startY = ev.getY();
			}
			break;
		case MotionEvent.ACTION_MOVE:
			float y = ev.getY();
			// Covers a drag that began lower in the list: once the first item reaches the top,
			// startY resets to the finger so the header grows from zero.
			if (!recording && firstItemIndex == 0) {
				recording = true;
				startY = y;
			}
			// Without a refresh listener the header never moves, so no refresh can be triggered.
			if (recording && state != REFRESHING && refreshListener != null) {
				// Finger travel is halved. With headHeight 120, a 300-pixel drag gives distance
				// 150, RELEASE_TO_REFRESH and top padding 30. A 200-pixel drag gives distance 100,
				// PULL_TO_REFRESH and padding -20.
				int distance = (int) ((y - startY) / RATIO);
				if (distance > 0) {
					setState(distance >= headHeight ? RELEASE_TO_REFRESH : PULL_TO_REFRESH);
					headView.setPadding(0, distance - headHeight, 0, 0);
				} else if (state != DONE) {
					setState(DONE);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// A release past the threshold starts the refresh; a shorter pull snaps back.
			if (state == RELEASE_TO_REFRESH) {
				setState(REFRESHING);
				refreshListener.onRefresh();
			} else if (state == PULL_TO_REFRESH) {
				setState(DONE);
			}
			recording = false;
			break;
		}
		// The event always reaches ListView too, so normal scrolling continues during the pull.
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		firstItemIndex = firstVisibleItem;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Fires once per stop at the end of the list. It does not fire while a load or refresh is
		// running, or when the list holds only header and footer rows.
		if (scrollState == SCROLL_STATE_IDLE && bottomListener != null && !loadingMore
				&& state != REFRESHING
				&& getCount() > getHeaderViewsCount() + getFooterViewsCount()
				&& getLastVisiblePosition() >= getCount() - 1) {
			loadingMore = true;
			bottomListener.onGetBottom();
		}
	}

	public interface OnListViewRefreshListener {
		void onRefresh();
	}

	public interface OnListViewGetBottomListener {
		void onGetBottom();
	}
}
