/*
 * Frame that pages through a list of image views in a ViewPager, with a translucent bar at the
 * bottom for the current page's title and one dot per page. setImages swaps the image list,
 * rebuilds the dots and restores a valid page. showPage repaints the title and dots whenever a
 * page is selected. While the view is attached, a handler timer advances one page every four
 * seconds, skipping any tick while a finger is down. onMeasure ties the height to the width
 * through ratio.
 */
package com.solravo.dzrb.zhsh.view;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solravo.dzrb.zhsh.R;
import com.solravo.dzrb.zhsh.bean.Column;
import com.solravo.dzrb.zhsh.firstissue.HomeSideShowView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 列表头部的头条轮播：逐页显示置顶文章的图片（点击由图片自己的监听处理），
 * 底部显示当前页标题和页码圆点，每4秒自动翻页，手指按住时暂停。
 * 高度按宽高比（默认取 headrviewAspectRatio）随宽度变化。
 */
public class HeaderView extends FrameLayout {

	private static final long AUTO_SCROLL_DELAY = 4000;

	protected final ViewPager pager;
	protected final LinearLayout textBar;
	protected final TextView titleView;
	private final LinearLayout dots;
	/**
	 * The adapter reads this list directly, so it is only replaced inside setImages, together with
	 * notifyDataSetChanged.
	 */
	protected List<ImageView> imageViews = new ArrayList<ImageView>();
	private String[] titles;
	protected double ratio = 1.3333;
	/**
	 * Index of the selected page; onPageSelected updates it, and setImages resets it to 0 when a
	 * new list is too short.
	 */
	protected int current = 0;
	private boolean touching = false;
	private final Handler handler = new Handler();

	private final PagerAdapter adapter = new PagerAdapter() {
		@Override
		public int getCount() {
			return imageViews.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView image = imageViews.get(position);
			// Adding a view that already has a parent throws IllegalStateException, so the image
			// is detached from its old parent first.
			if (image.getParent() != null) {
				((ViewGroup) image.getParent()).removeView(image);
			}
			container.addView(image, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			return image;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes the pager rebuild every page on notifyDataSetChanged, so a
			// replaced image list actually shows.
			return POSITION_NONE;
		}
	};

	private final Runnable autoScroll = new Runnable() {
		@Override
		public void run() {
			// The index wraps around: with 3 pages, page 2 goes to page 0. With 0 or 1 page
			// nothing moves, but the timer still reschedules itself.
			if (!touching && adapter.getCount() > 1) {
				pager.setCurrentItem((current + 1) % adapter.getCount());
			}
			handler.postDelayed(this, AUTO_SCROLL_DELAY);
		}
	};

	public HeaderView(Context context, List<ImageView> imageViews, String[] titles,
			ArrayList<HashMap<String, String>> dataList, int parentColumnId, String parentColumnName,
			String columnId, int topArticleNum, HomeSideShowView myMoveView,
			List<Integer> topArticleListIndex, Column column) {
		super(context);
		try {
			// Width divided by height, read from a string resource; if reading or parsing fails,
			// 1.3333 is used.
			ratio = Double.valueOf(getResources().getString(R.string.headrviewAspectRatio));
		} catch (Exception e) {
			ratio = 1.3333;
		}
		pager = createPager(context);
		addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
				getResources().getDisplayMetrics());
		textBar = new LinearLayout(context);
		textBar.setOrientation(LinearLayout.VERTICAL);
		textBar.setPadding(pad, pad / 2, pad, pad / 2);
		textBar.setBackgroundColor(0x66000000);
		titleView = new TextView(context);
		titleView.setTextColor(0xFFFFFFFF);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		titleView.setSingleLine(true);
		textBar.addView(titleView);
		dots = new LinearLayout(context);
		dots.setGravity(Gravity.END);
		textBar.addView(dots, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		addView(textBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

		pager.setAdapter(adapter);
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				current = position;
				showPage(position);
			}
		});
		// titles must be set before setImages, because setImages ends with showPage.
		this.titles = titles;
		setImages(imageViews);
	}

	/** 子类可换成其他ViewPager */
	protected ViewPager createPager(Context context) {
		// This runs from the constructor before any subclass fields are initialised, so an
		// override must not rely on its own fields.
		return new ViewPager(context);
	}

	public void updateDataSet(List<ImageView> imageViews, String[] titles) {
		this.titles = titles;
		setImages(imageViews);
	}

	protected void setImages(List<ImageView> views) {
		// A null list becomes an empty one, which leaves no pages and no dots.
		imageViews = views == null ? new ArrayList<ImageView>() : views;
		adapter.notifyDataSetChanged();
		dots.removeAllViews();
		int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6,
				getResources().getDisplayMetrics());
		for (int i = 0; i < imageViews.size(); i++) {
			View dot = new View(getContext());
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
			// Each dot is 6dp square, with a 6dp gap on its left.
			lp.leftMargin = size;
			dots.addView(dot, lp);
		}
		// The selected page is kept if it still exists; otherwise the pager starts at 0.
		if (current >= imageViews.size()) {
			current = 0;
		}
		// false jumps without animation. Selecting the index that is already current does not fire
		// onPageSelected, so showPage is called directly.
		pager.setCurrentItem(current, false);
		showPage(current);
	}

	/** 显示第position页的文字和圆点 */
	protected void showPage(int position) {
		// Missing, short or null titles show as empty text. For example, 3 images with 2 titles
		// leave the third page untitled.
		titleView.setText(titles != null && position < titles.length && titles[position] != null
				? titles[position] : "");
		for (int i = 0; i < dots.getChildCount(); i++) {
			// The selected dot is opaque white and the others are half-transparent white.
			dots.getChildAt(i).setBackgroundColor(i == position ? 0xFFFFFFFF : 0x80FFFFFF);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		int action = ev.getAction();
		// This is tracked in dispatchTouchEvent because it sees every event before the pager child
		// can consume it.
		if (action == MotionEvent.ACTION_DOWN) {
			touching = true;
		} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			touching = false;
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// The height is forced to width / ratio; for example, width 1080 with ratio 1.3333 gives
		// 810 pixels. With no width, the parent's height spec is used unchanged.
		if (ratio > 0 && width > 0) {
			heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (width / ratio), MeasureSpec.EXACTLY);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Any pending run is removed first, so reattaching never leaves two timers posted.
		handler.removeCallbacks(autoScroll);
		handler.postDelayed(autoScroll, AUTO_SCROLL_DELAY);
	}

	@Override
	protected void onDetachedFromWindow() {
		// Stops the timer, which would otherwise keep reposting itself and holding a reference to
		// this view.
		handler.removeCallbacks(autoScroll);
		super.onDetachedFromWindow();
	}
}
