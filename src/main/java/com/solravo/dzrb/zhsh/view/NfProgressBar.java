/*
 * Progress bar fixed in indeterminate mode, so it spins without any progress value.
 */
package com.solravo.dzrb.zhsh.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * 加载中的旋转进度条，显示与隐藏由调用方控制。
 */
public class NfProgressBar extends ProgressBar {

	public NfProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setIndeterminate(true);
	}
}
