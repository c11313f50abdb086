/*
 * Shows a menu of member-center rows and opens the matching page in MyMemberCenterActivity.
 * onCreate registers the activity with the ReaderApplication, inflates the layout and lets
 * initView attach one shared listener to the seven rows. That listener checks the static login
 * flag on every tap. A logged-out user is sent to NewLoginActivity, while a logged-in user gets
 * the member center launched with the row's type code.
 */
package com.solravo.dzrb.zhsh.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.solravo.dzrb.zhsh.BaseActivity;
import com.solravo.dzrb.zhsh.R;
import com.solravo.dzrb.zhsh.ReaderApplication;

public class MyMessageActivity extends BaseActivity {
	private Context mContext;
	private String TAG="MyMessageActivity";
	private LinearLayout back;
	private LinearLayout mycomment;
	private LinearLayout mydisclose;
	private LinearLayout myexchange;
	private LinearLayout mycollect;
	private LinearLayout myactivity;
	private LinearLayout myquiz;
	private LinearLayout myprivateletter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		readApp=(ReaderApplication)getApplication();
		// readApp is inherited from BaseActivity; it is assigned from getApplication just before
		// addActivity is called on it, so these two lines must stay in this order.
		readApp.addActivity(this);
		setContentView(R.layout.mymessageactivity);
		initView();
	}

	private void initView() {
		back = (LinearLayout) findViewById(R.id.mymessage_left);
		mycomment = (LinearLayout) findViewById(R.id.mymessage_mycomment);
		mydisclose = (LinearLayout) findViewById(R.id.mymessage_mydisclose);
		myexchange = (LinearLayout) findViewById(R.id.mymessage_myexchange);
		mycollect = (LinearLayout) findViewById(R.id.mymessage_mycollect);
		myactivity = (LinearLayout) findViewById(R.id.mymessage_myactivity);
		myquiz = (LinearLayout) findViewById(R.id.mymessage_myquiz);
		myprivateletter=(LinearLayout) findViewById(R.id.mymessage_myprivateletter);
		// The back row only finishes this activity and does not go through the login check.
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MyMessageActivity.this.finish();
			}
		});
		// One instance serves all seven rows and tells them apart by v.getId() in onClick.
		MyMessageOnClickListener OnClickListener = new MyMessageOnClickListener();
		mycomment.setOnClickListener(OnClickListener);
		mydisclose.setOnClickListener(OnClickListener);
		myexchange.setOnClickListener(OnClickListener);
		mycollect.setOnClickListener(OnClickListener);
		myactivity.setOnClickListener(OnClickListener);
		myquiz.setOnClickListener(OnClickListener);
		myprivateletter.setOnClickListener(OnClickListener);
	}

	private class MyMessageOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// The flag is read at tap time, so a login finished after this screen opened takes
			// effect on the next tap. This listener keeps no record of the tapped row, so the user
			// must tap it again after logging in.
			if(!ReaderApplication.isLogin){
				Intent intent=new Intent();
				intent.setClass(MyMessageActivity.this, NewLoginActivity.class);
				MyMessageActivity.this.startActivity(intent);
			}else{
				Intent intent = new Intent();
				intent.setClass(MyMessageActivity.this, MyMemberCenterActivity.class);
				Bundle bundle = new Bundle();
				// Each row id maps to one MyMemberCenterActivity type constant. For example,
				// mymessage_mycollect maps to MEMBER_CNETER_TYPE_COLLECT (4), which that activity
				// turns into the title 我的收藏 and a MyCollectFragmentV2.
				switch (v.getId()) {
				case R.id.mymessage_mycomment:// 我的评论
					bundle.putInt(MyMemberCenterActivity.MEMBER_CENTER_TYPE,
							MyMemberCenterActivity.MEMBER_CENTER_TYPE_COMMENT);
					break;
				case R.id.mymessage_mydisclose:  //我的报料
					bundle.putInt(MyMemberCenterActivity.MEMBER_CENTER_TYPE,
							MyMemberCenterActivity.MEMBER_CENTER_TYPE_DISCOLSE);
					break;
				case R.id.mymessage_myexchange:  //我的兑换
					bundle.putInt(MyMemberCenterActivity.MEMBER_CENTER_TYPE,
							MyMemberCenterActivity.MEMBER_CENTER_TYPE_EXCHANG);
					break;
				case R.id.mymessage_mycollect:    //我的收藏
					bundle.putInt(MyMemberCenterActivity.MEMBER_CENTER_TYPE,
							MyMemberCenterActivity.MEMBER_CNETER_TYPE_COLLECT);
					break;
				case R.id.mymessage_myactivity:   //我的活动
					bundle.putInt(MyMemberCenterActivity.MEMBER_CENTER_TYPE,
							MyMemberCenterActivity.MEMBER_CENTER_TYPE_ACTIVITY);
					break;
				case R.id.mymessage_myquiz:      //我的提问
					bundle.putInt(MyMemberCenterActivity.MEMBER_CENTER_TYPE,
							MyMemberCenterActivity.MEMBER_CENTER_TYPE_QUIZ);
					break;
				case R.id.mymessage_myprivateletter:   //私信
					bundle.putInt(MyMemberCenterActivity.MEMBER_CENTER_TYPE,
							MyMemberCenterActivity.MEMBER_CENTER_TYPE_PRIVATELETTER);
					break;
				// An id with no case leaves the bundle empty, so the member center reads the
				// default type 0 and shows no title or fragment.
				default:
					break;
				}
				intent.putExtras(bundle);
				MyMessageActivity.this.startActivity(intent);
			}
		}
	}
}
