/*
 * Plays a GIF decoded with Movie and loops it by time. When setShowDimension has been given a
 * size, onMeasure uses it; otherwise it uses the GIF's own size. onDraw scales each frame to the
 * view and schedules the next redraw while the view is visible.
 */
package com.solravo.dzrb.zhsh.gifview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * 播放GIF动画的View（启动页GIF广告用），用android.graphics.Movie解码，
 * 按setShowDimension给定的大小缩放显示，循环播放。
 */
public class GifView extends View {

	/** 显示方式：COVER 为解码后直接覆盖显示当前帧 */
	public enum GifImageType {
		COVER
	}

	/**
	 * Null when no data was given or decoding failed; onDraw then draws nothing.
	 */
	private Movie movie;
	/**
	 * 0 means playback has not started; the first onDraw sets it.
	 */
	private long movieStart = 0;
	/**
	 * -1 means no size was set; a size is used only when both sides are positive.
	 */
	private int showWidth = -1;
	private int showHeight = -1;

	public GifView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Movie只能在软件画布上绘制
		setLayerType(LAYER_TYPE_SOFTWARE, null);
	}

	/** COVER 是唯一的显示方式，无需保存 */
	public void setGifImageType(GifImageType type) {
	}

	public void setShowDimension(int width, int height) {
		showWidth = width;
		showHeight = height;
		requestLayout();
	}

	/** 设置GIF数据；数据为空或无法解码时不显示任何内容 */
	public void setGifImage(byte[] gif) {
		movie = gif == null ? null : Movie.decodeByteArray(gif, 0, gif.length);
		// Resetting the start makes a newly set GIF begin from its first frame.
		movieStart = 0;
		requestLayout();
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (showWidth > 0 && showHeight > 0) {
			setMeasuredDimension(showWidth, showHeight);
		} else if (movie != null) {
			// With no fixed size, the GIF's own width and height are fitted to the parent's
			// limits.
			setMeasuredDimension(resolveSize(movie.width(), widthMeasureSpec),
					resolveSize(movie.height(), heightMeasureSpec));
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (movie == null || movie.width() <= 0 || movie.height() <= 0) {
			return;
		}
		long now = SystemClock.uptimeMillis();
		if (movieStart == 0) {
			movieStart = now;
		}
		// A GIF reporting zero duration loops over 1000 ms, which avoids a modulo by zero.
		int duration = movie.duration() > 0 ? movie.duration() : 1000;
		// Elapsed time modulo the duration loops playback: with duration 800 and 2100 ms elapsed,
		// frame time 500 is drawn.
		movie.setTime((int) ((now - movieStart) % duration));
		canvas.save();
		// Scales frames to the view: a 100×50 GIF in a 300×100 view is drawn at 3× across and 2×
		// down.
		canvas.scale((float) getWidth() / movie.width(), (float) getHeight() / movie.height());
		movie.draw(canvas, 0, 0);
		canvas.restore();
		// Redraws about every 16 ms only while visible. Once hidden, the loop stops until
		// something else invalidates the view.
		if (getVisibility() == VISIBLE) {
			postInvalidateDelayed(16);
		}
	}
}
