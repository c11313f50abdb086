/*
 * Image view for one e-paper page that maps taps back to articles. initMapArea stores every
 * article rectangle in page pixels, paired with its fileId. A tap that moves less than the touch
 * slop is converted to page pixels through the aspect-fit rectangle, and the first rectangle that
 * contains it selects the article. That article's rectangles are then scaled back to view
 * coordinates as the highlight, and the fileId is sent to the handler.
 */
package com.solravo.dzrb.zhsh.digital.epaper.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ImageView;

import com.solravo.dzrb.zhsh.digital.epaper.bean.EPaperLayoutResponse;
import com.solravo.dzrb.zhsh.digital.epaper.bean.EPaperPerResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 数字报版面图：记下版面上每篇文章所占的矩形区域（版面像素坐标，取自版面列表中
 * 各文章的 areas: [{x, y, width, height}]）。点击落在某篇文章的区域内时高亮该区域，
 * 并向Handler发送 what=2000、obj=该文章fileId 的消息。
 */
public class MapAreaView extends ImageView {

	public static final int MSG_AREA_CLICK = 2000;

	public NewsViewPager viewPager;
	/** 版面宽高比（宽/高） */
	public float pageRate = 0;
	/** 当前高亮的区域（视图坐标） */
	public final List<RectF> mFocus = new ArrayList<RectF>();

	/**
	 * Parallel to areas: entry i is the fileId of rectangle i, so an article with several areas
	 * appears several times.
	 */
	private final List<String> areaIds = new ArrayList<String>();
	private final List<RectF> areas = new ArrayList<RectF>();
	/**
	 * Page width in page pixels, taken from layout.width. It is zero when missing or unparsable,
	 * which turns off tap handling.
	 */
	private float pageWidth = 0;
	private Handler handler;
	private final Paint focusPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final int touchSlop;
	private float downX;
	private float downY;

	public MapAreaView(Context context) {
		super(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		focusPaint.setColor(0x332196F3);
	}

	/** 版面图可在其中显示的范围，即ViewPager的大小 */
	public Rect getScrollBounds(NewsViewPager pager) {
		return new Rect(0, 0, pager.getWidth(), pager.getHeight());
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	/** 从版面数据中取出各文章的区域 */
	public void initMapArea(EPaperLayoutResponse.EpaperLayout layout) {
		areaIds.clear();
		areas.clear();
		mFocus.clear();
		if (layout == null) {
			return;
		}
		try {
			pageWidth = Float.parseFloat(layout.width);
		} catch (Exception e) {
			pageWidth = 0;
		}
		if (layout.list == null) {
			return;
		}
		for (EPaperPerResponse article : layout.list) {
			if (article == null || article.fileId == null || article.areas == null) {
				continue;
			}
			for (EPaperPerResponse.Area area : article.areas) {
				// x, y, width and height become left, top, right and bottom, so {10,20,100,50}
				// gives (10,20,110,70).
				areas.add(new RectF(area.x, area.y, area.x + area.width, area.y + area.height));
				areaIds.add(article.fileId);
			}
		}
	}

	/** 版面在视图中居中等比显示时所占的矩形 */
	private RectF pageRect() {
		float w = getWidth();
		float h = getHeight();
		if (pageRate <= 0 || w <= 0 || h <= 0) {
			return new RectF(0, 0, w, h);
		}
		// Aspect fit: a view wider than the page leaves margins left and right, and a taller one
		// leaves them top and bottom. For example, a 1000x1000 view with pageRate 0.5 gives a page
		// 500 wide, from x=250 to 750.
		if (w / h > pageRate) {
			float dw = h * pageRate;
			return new RectF((w - dw) / 2, 0, (w + dw) / 2, h);
		}
		float dh = w / pageRate;
		return new RectF(0, (h - dh) / 2, w, (h + dh) / 2);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			downY = event.getY();
			// DOWN must be consumed to receive the matching UP.
			return true;
		case MotionEvent.ACTION_UP:
			if (Math.abs(event.getX() - downX) < touchSlop && Math.abs(event.getY() - downY) < touchSlop) {
				onTap(event.getX(), event.getY());
			}
			return true;
		}
		return super.onTouchEvent(event);
	}

	private void onTap(float x, float y) {
		if (pageWidth <= 0) {
			return;
		}
		RectF page = pageRect();
		// Only width sets the scale. A page rectangle 500 wide over a 2000-pixel page gives a
		// scale of 0.25, so a tap at view x 350 with left at 250 maps to page x 400.
		float scale = page.width() / pageWidth;
		float px = (x - page.left) / scale;
		float py = (y - page.top) / scale;
		String fileId = null;
		// Where areas overlap, the first matching rectangle wins.
		for (int i = 0; i < areas.size(); i++) {
			if (areas.get(i).contains(px, py)) {
				fileId = areaIds.get(i);
				break;
			}
		}
		if (fileId == null) {
			return;
		}
		mFocus.clear();
		for (int i = 0; i < areas.size(); i++) {
			if (fileId.equals(areaIds.get(i))) {
				RectF r = areas.get(i);
				mFocus.add(new RectF(page.left + r.left * scale, page.top + r.top * scale,
						page.left + r.right * scale, page.top + r.bottom * scale));
			}
		}
		invalidate();
		if (handler != null) {
			Message msg = handler.obtainMessage(MSG_AREA_CLICK, fileId);
			handler.sendMessage(msg);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		for (RectF r : mFocus) {
			canvas.drawRect(r, focusPaint);
		}
	}
}
