/*
 * Shows a static member page: onCreateView inflates member_center_myhundred and returns it, with
 * no listeners or data bound.
 */
package com.solravo.dzrb.zhsh.firstissue;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solravo.dzrb.zhsh.BaseFragment;
import com.solravo.dzrb.zhsh.R;

public class MyHundredFragment extends BaseFragment {
	private String TAG = "MyHundredFragment";
	private Activity activity;
	private Context mContext;
	private View view;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The host activity is stored twice, as Context and as Activity, each time the view is
		// built.
		mContext = getActivity();
		activity = this.getActivity();
		view = inflater.inflate(R.layout.member_center_myhundred, container,
				false);
		return view;
	}

}
