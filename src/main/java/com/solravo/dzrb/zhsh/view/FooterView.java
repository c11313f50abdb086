/*
 * Centred horizontal row holding a small progress spinner and a text label; callers set the text
 * and the spinner's visibility separately.
 */
package com.solravo.dzrb.zhsh.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 列表底部的“加载更多”行：一个小的旋转进度条和一行提示文字。
 */
public class FooterView extends LinearLayout {

	private ProgressBar progressBar;
	private TextView textView;

	public FooterView(Context context) {
		super(context);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER);
		int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
				getResources().getDisplayMetrics());
		setPadding(pad, pad, pad, pad);
		progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		// The spinner stays hidden until setProgressVisibility shows it, so a new footer shows
		// only text.
		progressBar.setVisibility(GONE);
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Half of the 12dp padding separates the spinner from the text.
		lp.rightMargin = pad / 2;
		addView(progressBar, lp);
		textView = new TextView(context);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	public void setTextView(String text) {
		textView.setText(text);
	}

	public void setProgressVisibility(int visibility) {
		progressBar.setVisibility(visibility);
	}
}
