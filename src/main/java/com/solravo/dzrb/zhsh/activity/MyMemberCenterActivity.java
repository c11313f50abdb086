/*
 * Hosts one member-center page, chosen by an integer passed in the launching Intent under
 * MEMBER_CENTER_TYPE. onCreate first wires up the title-bar views and then reads the type.
 * setTitleBar then picks the heading text, and setFragmetn places the matching fragment in
 * member_center_side_container. The type is read once into mMemberCenterType and drives both
 * steps, so a caller must send one of the MEMBER_CENTER_TYPE_* values (1 to 12) for the page to
 * show both a title and content.
 */
package com.solravo.dzrb.zhsh.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solravo.dzrb.zhsh.BaseFragmentActivity;
import com.solravo.dzrb.zhsh.R;
import com.solravo.dzrb.zhsh.comment.MyCommentFragment;
import com.solravo.dzrb.zhsh.firstissue.MessageTreeFragment;
import com.solravo.dzrb.zhsh.firstissue.MyActivityFragmentV2;
import com.solravo.dzrb.zhsh.firstissue.MyCollectFragmentV2;
import com.solravo.dzrb.zhsh.firstissue.MyDiscloseFragment;
import com.solravo.dzrb.zhsh.firstissue.MyQuizFragmentV2;
import com.solravo.dzrb.zhsh.fragment.MyFocusFragment;
import com.solravo.dzrb.zhsh.fragment.MyForumFragment;
import com.solravo.dzrb.zhsh.fragment.MyFupinFragment;
import com.solravo.dzrb.zhsh.fragment.MySeeFragment;
import com.solravo.dzrb.zhsh.fragment.SystemMessageFragment;
import com.solravo.dzrb.zhsh.integralmall.MyOrderFragment;
import com.solravo.dzrb.zhsh.view.TypefaceTextView;

/**
 * 会员中心相关类；
 */
@SuppressLint("NewApi")
public class MyMemberCenterActivity extends BaseFragmentActivity {
	/**
	 * Support FragmentManager set in initParams; setFragmetn uses it both to look up an existing
	 * fragment and to add a new one.
	 */
	private FragmentManager fm;// Fragment需要管理器
	private TypefaceTextView editor;

	protected TextView titleNameView;
	protected View titleBackBtn;
	protected View titleProgressView;
	public ImageView dateBtn;

	/**
	 * Page type taken from the Intent. It is 0 when the extra is absent, which matches no case in
	 * either switch, so the screen then gets no title text and no fragment.
	 */
	private int mMemberCenterType;

	public static final String MEMBER_CENTER_TYPE = "mctype";

	/**
	 * Values sent as the MEMBER_CENTER_TYPE extra. Each one has a case in both setTitleBar and
	 * setFragmetn, so a new type needs an entry in both switches.
	 */
	public static final int MEMBER_CENTER_TYPE_COMMENT = 1;
	public static final int MEMBER_CENTER_TYPE_DISCOLSE = 2;
	public static final int MEMBER_CENTER_TYPE_EXCHANG = 3;
	public static final int MEMBER_CNETER_TYPE_COLLECT = 4;
	public static final int MEMBER_CENTER_TYPE_ACTIVITY = 5;
	public static final int MEMBER_CENTER_TYPE_QUIZ = 6;
	public static final int MEMBER_CENTER_TYPE_PRIVATELETTER = 7;
	public static final int MEMBER_CENTER_TYPE_SEE = 8;
	public static final int MEMBER_CENTER_TYPE_FORUM = 9;
	public static final int MEMBER_CENTER_TYPE_FOCUS = 10;
	public static final int MEMBER_CENTER_TYPE_FUPIN = 11;
	public static final int MEMBER_CENTER_TYPE_MESSAGETREE = 12;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.member_center_activity_fullscreen);
		// initParams must run first, because initView reads titleBackBtn, editor and fm, which
		// stay null until it sets them. getIntentInfo must also come before initView, because both
		// switches read mMemberCenterType.
		initParams();
		getIntentInfo();
		initView();
	}

	private void initParams() {
		fm = getSupportFragmentManager();
		titleNameView = (TextView) findViewById(R.id.title_view_title);
		titleBackBtn = findViewById(R.id.title_btn_back);
		editor = (TypefaceTextView) findViewById(R.id.title_editor);
		dateBtn = (ImageView) findViewById(R.id.date_btn);
	}

	private void getIntentInfo() {
		mMemberCenterType = getIntent().getIntExtra(MEMBER_CENTER_TYPE, 0);
	}

	private void initView() {
		titleBackBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MyMemberCenterActivity.this.finish();
			}
		});
		setTitleBar(mMemberCenterType);
		setFragmetn(mMemberCenterType);
	}

	private void setFragmetn(int type) {
		// A fragment already in the container, as when the activity is recreated and the
		// FragmentManager restores it, is kept as it is, so a second copy is not added on top.
		Fragment fragment = fm.findFragmentById(R.id.member_center_side_container);
		// The editor label is hidden for the collection page whether or not a fragment already
		// exists, because this check sits outside the null test.
		if (type == MEMBER_CNETER_TYPE_COLLECT) {
			editor.setVisibility(View.GONE);
		}
		if (fragment == null) {
			switch (type) {
			case MEMBER_CENTER_TYPE_COMMENT:// 我的评论
				fragment = new MyCommentFragment();
				break;
			case MEMBER_CENTER_TYPE_DISCOLSE:// 我的爆料
				fragment = new MyDiscloseFragment();
				break;
			case MEMBER_CENTER_TYPE_EXCHANG:// 我的兑换
				fragment = new MyOrderFragment();
				break;
			case MEMBER_CNETER_TYPE_COLLECT:// 我的收藏
				editor.setVisibility(View.GONE);
				fragment = new MyCollectFragmentV2();
				break;
			case MEMBER_CENTER_TYPE_ACTIVITY: // 我的活动
				fragment = new MyActivityFragmentV2();
				break;
			case MEMBER_CENTER_TYPE_QUIZ:// 我的提问
				fragment = new MyQuizFragmentV2();
				break;
			case MEMBER_CENTER_TYPE_PRIVATELETTER:// 私信
				fragment = new SystemMessageFragment();
				break;
			case MEMBER_CENTER_TYPE_SEE:// 我的现场
				fragment = new MySeeFragment();
				break;
			case MEMBER_CENTER_TYPE_FORUM:// 我的论坛
				fragment = new MyForumFragment();
				break;
			case MEMBER_CENTER_TYPE_FOCUS:// 我的关注
				fragment = new MyFocusFragment();
				break;
			case MEMBER_CENTER_TYPE_FUPIN:
				fragment = new MyFupinFragment();
				break;
			case MEMBER_CENTER_TYPE_MESSAGETREE:
				fragment = new MessageTreeFragment();
			default:
				break;
			}
			// Stays null for a type with no case, for example 0 when the extra is missing, and
			// then nothing is added.
			if (fragment != null) {
				fm.beginTransaction().add(R.id.member_center_side_container, fragment).commit();
			}
		}
	}

	private void setTitleBar(int type) {
		// Types with no case leave this null, and it is passed to setText unchanged.
		String titleString = null;
		switch (type) {
		case MEMBER_CENTER_TYPE_COMMENT:// 我的评论
			titleString = "我的评论";
			break;
		case MEMBER_CENTER_TYPE_DISCOLSE:// 我的爆料
			titleString = "我的报料";
			break;
		case MEMBER_CENTER_TYPE_EXCHANG:// 我的兑换
			titleString = "我的兑换";
			break;
		case MEMBER_CNETER_TYPE_COLLECT:// 我的收藏
			titleString = "我的收藏";
			break;
		case MEMBER_CENTER_TYPE_ACTIVITY://我的活动
			titleString = "我的活动";
			break;
		case MEMBER_CENTER_TYPE_QUIZ://我的提问
			titleString = "我的提问";
			break;
		case MEMBER_CENTER_TYPE_PRIVATELETTER://私信
			titleString = "系统消息";
			break;
		case MEMBER_CENTER_TYPE_SEE://我的现场
			titleString = "我的现场";
			break;
		case MEMBER_CENTER_TYPE_FORUM://我的论坛
			titleString = "我的说几句";
			break;
		case MEMBER_CENTER_TYPE_FOCUS://我的关注
			titleString = "我的关注";
			break;
		case MEMBER_CENTER_TYPE_FUPIN://我的扶贫
			titleString = "我的公益";
			break;
		case MEMBER_CENTER_TYPE_MESSAGETREE://消息树
			titleString = "消息树";
			break;
		default:
			break;
		}
		titleNameView.setText(titleString);

		// Sets the back button to close the activity, the same action initView assigns.
		titleBackBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MyMemberCenterActivity.this.finish();
			}
		});
	}

}
