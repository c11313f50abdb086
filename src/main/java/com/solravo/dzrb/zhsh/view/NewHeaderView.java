/*
 * Banner carousel built on HeaderView that adds a second text line under the title, showing time,
 * tag and read count taken from pageData. The constructor passes null to the superclass in place
 * of pageData and keeps its own copies of the list arguments. It adds infoView to textBar, hands
 * the list data to its NewHeaderViewPager, takes the pager's ratio, and finally shows the current
 * page. Each showPage call tells the pager the new position and rebuilds both text lines from
 * pageData, so updateDataSet must replace pageData before new images are shown.
 */
package com.solravo.dzrb.zhsh.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.TextView;

import com.solravo.dzrb.zhsh.bean.Column;
import com.solravo.dzrb.zhsh.common.MapUtils;
import com.solravo.dzrb.zhsh.firstissue.HomeSideShowView;
import com.founder.mobile.common.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 新样式的头条轮播，放在NewHeaderViewPager里：点击由NewHeaderViewPager打开当前页的文章，
 * 每次翻页都把当前页号告诉它。底部显示标题，以及时间、标签和阅读数（来自pageData）。
 */
public class NewHeaderView extends HeaderView {

	/**
	 * Second line of the text bar; it is final and assigned only after super() returns, which is
	 * what the null check in showPage relies on.
	 */
	private final TextView infoView;
	private ImageView vignetView;
	private ArrayList<HashMap<String, String>> pageData;
	/**
	 * These four values are passed to the pager again on every page change in showPage, so they
	 * are kept here rather than only in the superclass.
	 */
	private final ArrayList<HashMap<String, String>> dataList;
	private final int parentColumnId;
	private final String parentColumnName;
	private final String columnId;

	public NewHeaderView(Context context, List<ImageView> imageViews,
			ArrayList<HashMap<String, String>> pageData, ArrayList<HashMap<String, String>> dataList,
			int parentColumnId, String parentColumnName, String columnId, int topArticleNum,
			HomeSideShowView myMoveView, List<Integer> topArticleListIndex, Column column) {
		// pageData is deliberately not given to the superclass (null goes in its place); the title
		// and info text are set by this class's showPage after super.showPage runs.
		super(context, imageViews, null, dataList, parentColumnId, parentColumnName, columnId,
				topArticleNum, myMoveView, topArticleListIndex, column);
		this.dataList = dataList;
		this.parentColumnId = parentColumnId;
		this.parentColumnName = parentColumnName;
		this.columnId = columnId;
		infoView = new TextView(context);
		infoView.setTextColor(0xDDFFFFFF);
		infoView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		// Index 1 places the info line directly after textBar's first child.
		textBar.addView(infoView, 1);
		// The cast holds because createPager is overridden to always return a NewHeaderViewPager.
		NewHeaderViewPager newPager = (NewHeaderViewPager) pager;
		newPager.setDataList(context, dataList, parentColumnId, parentColumnName, columnId,
				topArticleListIndex, column, this);
		newPager.setMyMoveView(myMoveView);
		// The ratio is taken from the pager so that this view and the pager start with the same
		// value.
		ratio = newPager.getRatio();
		this.pageData = pageData;
		// Shown again now that infoView and pageData are set, so the first page gets its title and
		// info text.
		showPage(current);
	}

	@Override
	protected ViewPager createPager(Context context) {
		return new NewHeaderViewPager(context);
	}

	/**
	 * Keeps this view's ratio and the pager's in step, then requests a new layout so the height
	 * follows the new ratio.
	 */
	public void setRatio(double ratio) {
		this.ratio = ratio;
		((NewHeaderViewPager) pager).setRatio(ratio);
		requestLayout();
	}

	/** 深色背景（首页主视图用） */
	public void isDarkBackGround(boolean dark) {
		// Opaque black when dark, fully transparent otherwise; the text bar uses about 70% black
		// (0xB3) versus 40% (0x66).
		setBackgroundColor(dark ? 0xFF000000 : 0x00000000);
		textBar.setBackgroundColor(dark ? 0xB3000000 : 0x66000000);
	}

	/** 在图片上叠加一层暗角图 */
	public void setVignetResource(int resId) {
		// Created lazily on the first call and reused afterwards, so repeated calls only swap the
		// image; index 1 puts it above the first child and below the rest.
		if (vignetView == null) {
			vignetView = new ImageView(getContext());
			vignetView.setScaleType(ImageView.ScaleType.FIT_XY);
			addView(vignetView, 1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		}
		vignetView.setImageResource(resId);
	}

	/**
	 * pageData is replaced before the images so any page shown afterwards reads text that matches
	 * the new image list.
	 */
	public void updateDataSet(List<ImageView> imageViews, ArrayList<HashMap<String, String>> pageData) {
		this.pageData = pageData;
		setImages(imageViews);
	}

	@Override
	protected void showPage(int position) {
		super.showPage(position);
		if (infoView == null) {
			return; // 父类构造时还没有页面数据
		}
		((NewHeaderViewPager) pager).setDate(position, dataList, parentColumnId, parentColumnName, columnId);
		// A missing list or an out-of-range position gives no page; for example, with 3 entries,
		// position 3 clears both lines instead of throwing.
		HashMap<String, String> page = pageData != null && position < pageData.size() ? pageData.get(position) : null;
		if (page == null) {
			titleView.setText("");
			infoView.setText("");
			return;
		}
		titleView.setText(MapUtils.getString(page, "title"));
		// Parts are joined with two spaces, and a blank tag or count is skipped together with its
		// separator: time "10:30", tag "推荐", count "120" gives "10:30  推荐  120阅读".
		StringBuilder info = new StringBuilder(MapUtils.getString(page, "time"));
		String tag = MapUtils.getString(page, "tag");
		if (!StringUtils.isBlank(tag)) {
			info.append("  ").append(tag);
		}
		String clicks = MapUtils.getString(page, "countClick");
		if (!StringUtils.isBlank(clicks)) {
			info.append("  ").append(clicks).append("阅读");
		}
		infoView.setText(info.toString());
	}
}
