/*
 * Builds the member-center screen: it inflates the layout, finds the header views, fills a tab bar
 * with four labels and shows one child page in member_center_side_container. onCreateView first
 * finds the views, then builds the tab bar, then puts the message page in the container as the
 * default. Tapping a tab runs a callback that swaps the container's content in a new transaction.
 * Both the default page and the tab callback use fm, so setFragmentManager must be called before
 * the view is created. onCreate also reads a "myMoveView" parcelable from the arguments, so the
 * fragment must be given a non-null arguments bundle.
 */
package com.solravo.dzrb.zhsh.firstissue;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solravo.dzrb.zhsh.BaseActivity;
import com.solravo.dzrb.zhsh.BaseFragment;
import com.solravo.dzrb.zhsh.R;
import com.solravo.dzrb.zhsh.ReaderApplication;
import com.solravo.dzrb.zhsh.firstissue.MyActivityFragmentV2;
import com.solravo.dzrb.zhsh.view.MemberCenterBarView;

import java.util.ArrayList;

	public class MemberCenterFragment extends BaseFragment {
		private Context mContext;
		private ImageView userPhoto, userNameChange;
		private TextView userName, userCurrency;
		private RelativeLayout userConvertible;
		private View view;
		private MemberCenterBarView mTabBarView = null; // 主菜单栏容器
		private ArrayList<String> datas = new ArrayList<String>();// 存放分栏名称
		private int lastBarIndex = 0;// 该变量作用：刚进入程序时，定位到上一次分栏的位置。
		private int thisBarIndex = 0;// 该变量作用：当分栏数目因某种原因发生变化时，重置分栏大小，防止下标越界异常。
		private ReaderApplication readApp = null;
		private FragmentManager fm;
		private Activity activity;
		private HomeSideShowView myMoveView;

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			mContext = this.getActivity();
			activity = MemberCenterFragment.this.getActivity();
			readApp = (ReaderApplication) this.activity.getApplication();
			readApp.addActivity(activity);
			Bundle bundle = this.getArguments();
			// getArguments() is dereferenced directly, so creating this fragment without arguments
			// fails here.
			myMoveView = (HomeSideShowView) bundle
					.getParcelable("myMoveView");
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			view = inflater.inflate(R.layout.member_center_activity, container,
					false);
			// Order matters: initView must run first because initColumnTab calls mTabBarView, and
			// showMyInfor runs last so the container starts on the page that tab 0 stands for.
			initView();
			loadingData();
			showMyInfor();
			return view;
		}

		/**
		 * 根据外界传来的FragmentManager来得到FragmentTransaction
		 * 
		 * @param fm
		 */
		public void setFragmentManager(
				FragmentManager fm) {
			// Must be called before onCreateView, since showMyInfor and every tab callback begin
			// transactions on this manager.
			this.fm = fm;
		}

		private void showMyInfor() {
			FragmentTransaction ft = fm
					.beginTransaction();
			MyInforFragment myInfor = new MyInforFragment();
			// replace, not add, so the container only ever holds the page for the current tab.
			ft.replace(R.id.member_center_side_container, myInfor);
			ft.commit();
		}

		private void loadingData() {
			initColumnTab();
		}

		/**
		 * 用于初始化主栏目条
		 */
		private void initColumnTab() {
			datas.clear();
			datas.add(0, "我的消息");//我的消息
			datas.add(1, "我的白宝库");//我的白宝库
			datas.add(2, "我的报料");//我的报料
			datas.add(3, "我的活动");//我的活动
			// Here lastBarIndex is always 0, so thisBarIndex ends as 0; the clamp only matters if
			// the list shrank, e.g. a stored index of 5 with 4 tabs gives 3.
			lastBarIndex = 0;
			if (datas != null && datas.size() != 0) {
				if (lastBarIndex >= datas.size()) {
					thisBarIndex = datas.size() - 1;
				} else {
					thisBarIndex = lastBarIndex;
				}
			}
			mTabBarView.setTabBar(mContext, datas, thisBarIndex,
					new BaseActivity.ColumnCallBack() {
						@Override
						public void callBack(int index) {
							// The page is chosen by label text, not by index, and each tap builds
							// a new fragment instance. Any label other than the first three,
							// including "我的活动", falls to MyActivityFragmentV2.
							String name = datas.get(index);
							FragmentTransaction ft = fm
									.beginTransaction();
							if (name.equals("我的消息")) {
								MyInforFragment myInfor = new MyInforFragment();
								ft.replace(R.id.member_center_side_container,
										myInfor);
							} else if (name.equals("我的白宝库")) {
								MyHundredFragment myHundred = new MyHundredFragment();
								ft.replace(R.id.member_center_side_container,
										myHundred);
							} else if (name.equals("我的报料")) {
								MyDiscloseFragment myDisclose = new MyDiscloseFragment();
								ft.replace(R.id.member_center_side_container,
										myDisclose);
							} else {
								MyActivityFragmentV2 myActivity = new MyActivityFragmentV2();
								ft.replace(R.id.member_center_side_container,
										myActivity);
							}
							ft.commit();
						}
					});
			
		}

		/**
		 * 用于初始化UI
		 */
		private void initView() {
			userPhoto = (ImageView) view
					.findViewById(R.id.member_center_top_userphoto);
			userName = (TextView) view
					.findViewById(R.id.member_center_top_username);
			userNameChange = (ImageView) view
					.findViewById(R.id.member_center_top_change);
			userCurrency = (TextView) view
					.findViewById(R.id.member_center_top_currency);
			userConvertible = (RelativeLayout) view
					.findViewById(R.id.member_center_top_convertible);
			mTabBarView = (MemberCenterBarView) view
					.findViewById(R.id.member_center_bar);
		}
	}
