/*
 * Shows the member profile page by inflating member_center_myinfor in onCreateView and returning
 * it unchanged, with no data or listeners bound.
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

/**
 * 我的资料
 * @ClassName: MyInforFragment
 *
 */
public class MyInforFragment extends BaseFragment {
	private String TAG = "MyInforFragment";
	private Activity activity;
	private Context mContext;
	private View view;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mContext = getActivity();
		activity = this.getActivity();
		// Inflated with attachToRoot false, so the caller attaches the returned view; it is also
		// kept in the view field.
		view = inflater.inflate(R.layout.member_center_myinfor, container,
				false);
		return view;
	}

}
