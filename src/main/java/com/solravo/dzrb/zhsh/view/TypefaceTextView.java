/*
 * TextView that switches to the typeface supplied by the ReaderApplication as soon as it is
 * created from XML.
 */
package com.solravo.dzrb.zhsh.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.solravo.dzrb.zhsh.ReaderApplication;

/**
 * 使用应用字体（ReaderApplication.getTypeface()）显示的TextView。
 */
public class TypefaceTextView extends TextView {

	public TypefaceTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		applyTypeface(context);
	}

	private void applyTypeface(Context context) {
		Context app = context.getApplicationContext();
		// Only when the application object is a ReaderApplication; otherwise the XML or default
		// typeface stays.
		if (app instanceof ReaderApplication) {
			// Keeps the current style, such as bold set in XML, and uses normal style when no
			// typeface is set.
			setTypeface(((ReaderApplication) app).getTypeface(), getTypeface() == null ? 0 : getTypeface().getStyle());
		}
	}
}
