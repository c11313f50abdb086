/*
 * VideoView that takes the full size its parent offers instead of shrinking to the video's aspect
 * ratio.
 */
package com.solravo.dzrb.zhsh.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 铺满给定大小的VideoView（启动页视频广告用），不按视频宽高比留黑边。
 */
public class VideoView extends android.widget.VideoView {

	public VideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// getDefaultSize with 0 uses the spec's size for EXACTLY and AT_MOST and 0 for
		// UNSPECIFIED, so the video's own dimensions are ignored.
		setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
	}
}
