/*
 * Dialog that shows the phone number stored on the application object, reading ReaderApplication's
 * phoneNo field when the dialog is created.
 */
package com.solravo.dzrb.zhsh.digital.epaperhistory.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.solravo.dzrb.zhsh.R;
import com.solravo.dzrb.zhsh.ReaderApplication;
import com.founder.mobile.common.StringUtils;

public class ActiveNumAlertDialog extends Dialog {
	private ReaderApplication readApp;

	public ActiveNumAlertDialog(Context context, int theme) {
		super(context, theme);
	}

	public ActiveNumAlertDialog(Context context) {
		super(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		readApp = ReaderApplication.getInstace();

		setContentView(R.layout.dialog_epaper_activenum);

		TextView txt_version = (TextView) findViewById(R.id.active_phoneNo);
		// A blank phoneNo leaves the layout's own text in the active_phoneNo view untouched.
		if(!StringUtils.isBlank(readApp.phoneNo)){
			txt_version.setText(readApp.phoneNo);
		}
}}
