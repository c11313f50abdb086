/*
 * Screen where a user writes a comment or reply on a news item and posts it. onCreate reads the
 * intent extras and the current account, falling back to a guest identity, then wires the input
 * box and the submit button. commitNewData validates the text, builds the form fields and posts
 * them on a worker thread; a Handler created on the main thread gets the result, shows a toast and
 * closes the screen. The isSubmitting flag blocks a second submit while one is running. The back
 * button and back key ask for confirmation only when text has been typed.
 */
package com.solravo.dzrb.zhsh.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.solravo.dzrb.zhsh.BaseActivity;
import com.solravo.dzrb.zhsh.R;
import com.solravo.dzrb.zhsh.ReaderApplication;
import com.solravo.dzrb.zhsh.bean.Account;
import com.solravo.dzrb.zhsh.bean.IntegralResultBean;
import com.solravo.dzrb.zhsh.bean.NewsBean;
import com.solravo.dzrb.zhsh.common.HttpUtils;
import com.solravo.dzrb.zhsh.common.ReaderHelper;
import com.solravo.dzrb.zhsh.provider.NewsHelper;
import com.solravo.dzrb.zhsh.util.TaskSubmitUtil;
import com.solravo.dzrb.zhsh.util.YxyUtils;
import com.founder.mobile.common.DialogUtils;
import com.founder.mobile.common.InfoHelper;
import com.founder.mobile.common.StringUtils;
import com.mobclick.android.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class CommentCommitActivity extends BaseActivity implements View.OnClickListener {
	private String TAG = "CommentCommitActivity";
	/**
	 * Set before a submit starts and cleared only when validation rejects the text; after a
	 * network attempt the screen finishes instead of clearing it.
	 */
	private boolean isSubmitting;
	private Button backBtn;
	private Button Comments_btn;
	private TextView title_text;
	private EditText comment_edit;// 评论内容
	private EditText name_edit;
	private TextView name_text;
	private boolean isTopCommentBtn = false; // 是否点击了头部评论按钮
	public NewsHelper newsHelper = null;
	public NewsBean oNewsBean = null;
	public int newsVersion = 0;
	private String theTitle = "";
	private SharedPreferences sharedPreferences = null;
	private String CommentAuthor = null;
	boolean isCommentStatus = false;
	private String userId = "";
	private String userName;
	private String realName;
	private String fullNodeName = null;// 用于点击评论事件提交
	private SharedPreferences sp;
	private String phone = "";
	private String userPhoto;
	private int retype;
	private Account accountInfo;
	private boolean isPdf;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must come before setContentView, which Android requires for window features.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setTheme(R.style.Transparent);
		setContentView(R.layout.comment_view);
		MobclickAgent.onEvent(mContext, "newsView");

		initParams();
		// 获取账户信息
		accountInfo = Account.checkAccountInfo();
		// With no account, userId becomes "0" and userName the guest label, while phone stays ""
		// and realName and userPhoto stay null; all of these are sent with the comment.
		if(null != accountInfo){
			userId = accountInfo.getUserId();
			userName = accountInfo.getNickName();
			phone = accountInfo.getPhone();
			realName = accountInfo.getRealName();
			userPhoto = accountInfo.getUserPhoto();
		}else { // 未登录时以游客身份评论
			userId = "0";
			userName ="游客";
		}

		initView();
		initComment();
	}

	private String theNewsTitle;
	private int theNewsID;
	private int type;
	private boolean isMore;
	private boolean isFromImage;
	private int parentID;
	private String hintText;// 输入框的提示文字
	private String sourceType;

	private void initParams() {
		instance = this;
		mContext = this;
		readApp = (ReaderApplication) getApplication();
		readApp.addActivity(instance);
		sharedPreferences = getSharedPreferences("readerMsg", 0);
		// 获取评论作者名称
		if (!ReaderApplication.isLogin) {
			CommentAuthor = getApplicationContext().getString(R.string.defaultUserName);
		} else {
			String signal_login = getString(R.string.login);
			if (null != signal_login && signal_login.equals("xdkb")) {
				CommentAuthor = (String) WebViewStyleLoginActivity.GetUserInfo("name", "String",
						getApplicationContext());
			} else {
				sp = getSharedPreferences("user_info", 0);
				CommentAuthor = sp.getString("nickName", "");
			}
		}
		// Covers both a missing and an empty nickname from either login branch.
		if (CommentAuthor == null || CommentAuthor.length() == 0) {
			CommentAuthor = getApplicationContext().getString(R.string.defaultUserName);
		}

		// The launching intent must carry extras, or getExtras returns null and the next line
		// throws. Missing int keys read as 0 and missing strings as null.
		Bundle bundle = getIntent().getExtras();
		isMore = bundle.getBoolean("isMore");
		isPdf = bundle.getBoolean("isPdf", false);
		retype = bundle.getInt("retype", 0);
		theNewsID = bundle.getInt("newsid");
		theNewsTitle = bundle.getString("newsTitle");
		isTopCommentBtn = bundle.getBoolean("isTopCommentBtn", false);
		isFromImage = bundle.getBoolean("isFromImage", false);
		parentID = bundle.getInt("parentID");
		hintText = bundle.getString("hintText");
		type = bundle.getInt("type");
		sourceType = bundle.getString("sourceType");
		fullNodeName = bundle.getString("fullNodeName");
	}

	/**
	 * 布局view
	 */
	private void initView() {
		// 返回Button
		backBtn = (Button) findViewById(R.id.comment_btn_left);
		// 标题栏中的文字（写评论 or 详细评论）
		title_text = (TextView) findViewById(R.id.comment_title_text);
		comment_edit = (EditText) findViewById(R.id.comment_init_edit);
		// Typing stops at 500 characters, but commitNewData refuses anything over 140, so 141 to
		// 500 characters can be typed and are then rejected.
		comment_edit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(500) });
		if (!StringUtils.isBlank(hintText)) {
			comment_edit.setHint(hintText);
		}
		name_text = (TextView) findViewById(R.id.set_comment_textview);
		name_edit = (EditText) findViewById(R.id.set_comment_edittext);
		if (CommentAuthor != "") {
			name_edit.setText(CommentAuthor);
		}
		comment_edit.requestFocus();
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		backBtn.setOnClickListener(this);
	}

	/**
	 * 提交评论
	 */
	private void initComment() {
		Comments_btn = (Button) findViewById(R.id.comment_btn_right);
		Comments_btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (InfoHelper.checkNetWork(mContext)) {
					// Drops taps that arrive while a submission is in flight.
					if (isSubmitting) {
						return;
					}

					isSubmitting = true;
					commitNewData();
				} else {
					// Without a network the flag is left untouched, so the next tap can try again.
					Toast.makeText(mContext, mContext.getString(R.string.network_error), Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * 调用服务，进行提交
	 */
	private void commitNewData() {
		String strComment = comment_edit.getText().toString();
		if (StringUtils.isBlank(strComment) || StringUtils.isBlank(strComment.replaceAll("</?[^<]+>", ""))) {
			Toast.makeText(mContext, "不能发表空评论!", Toast.LENGTH_SHORT).show();
			isSubmitting = false;
			return;
		} else if (strComment.length() > 140) {
			Toast.makeText(mContext, "评论字数不能超过140字", Toast.LENGTH_SHORT).show();
			isSubmitting = false;
			return;
		}
		// Tags are stripped after the blank and length checks, so the limit applies to the raw
		// text. For example, "<b>hi</b>" counts as 9 characters but is sent as "hi"; input made
		// only of tags is refused by the blank check.
		strComment = strComment.replaceAll("</?[^<]+>", ""); // 剥离字符串中的html标签
		final ArrayList<NameValuePair> commentitem = new ArrayList<NameValuePair>();
		String siteId = String.valueOf(ReaderApplication.siteid);
		commentitem.add(new BasicNameValuePair("siteID", siteId));
		// A parentID of 0, which is also the value when the extra is absent, leaves the field out,
		// so the comment goes to the news item itself rather than as a reply.
		if (parentID > 0) {
			String parentId = String.valueOf(parentID);
			commentitem.add(new BasicNameValuePair("parentID", parentId));
		}
		String newsId = String.valueOf(theNewsID);
		commentitem.add(new BasicNameValuePair("rootID", newsId));
		commentitem.add(new BasicNameValuePair("content", strComment));

		String longitude = String.valueOf(readApp.locationUtil.getLongitude());
		commentitem.add(new BasicNameValuePair("longitude", longitude));
		String latitude = String.valueOf(readApp.locationUtil.getLatitude());
		commentitem.add(new BasicNameValuePair("latitude", latitude));
		String location = String.valueOf(readApp.locationUtil.getLocationStr());
		commentitem.add(new BasicNameValuePair("location", location));

		// PDF sources always send "3"; otherwise the extra is used, or "0" when it is blank.
		if (isPdf) {
			commentitem.add(new BasicNameValuePair("sourceType", "3"));
		} else {
			if (StringUtils.isBlank(sourceType))
				commentitem.add(new BasicNameValuePair("sourceType", "0"));
			else
				commentitem.add(new BasicNameValuePair("sourceType", sourceType));
		}
		String typeStr = "" + type;
		commentitem.add(new BasicNameValuePair("type", typeStr));

		commentitem.add(new BasicNameValuePair("userID", userId)); // 用户ID
		commentitem.add(new BasicNameValuePair("phone", phone)); // 手机号
		commentitem.add(new BasicNameValuePair("realName", realName)); // 真实姓名
		String conversionUserName = YxyUtils.conversionMobile(userName);
		commentitem.add(new BasicNameValuePair("userName", conversionUserName)); // 用户名
		String deviceId = readApp.deviceId;
		commentitem.add(new BasicNameValuePair("userOtherID", deviceId)); // 手机设备号
		String retypeStr = "" + retype;
		commentitem.add(new BasicNameValuePair("retype", retypeStr));

		// Built here on the main thread, so handleMessage runs on the UI thread even though the
		// worker thread sends to it. The value 1 means success and 0 failure.
		final Handler commentHandler = new Handler() {
			public void handleMessage(Message msg) {
				if (msg.what == 1) {
					readApp.eventSubmitUtil.submitArticleCommentEvent(theNewsID + "", fullNodeName);

					String taskResult = (String) msg.obj;
					// Both branches end with the same commit_success text, so the toast is the
					// same whatever the server returned.
					if (taskResult != null && "true".equals(taskResult)) {
						Log.i(TAG, "taskResult===" + taskResult);
						taskResult = getResources().getString(R.string.commit_success);
					} else {
						taskResult = getResources().getString(R.string.commit_success);
					}
					comment_edit.setText("");
					Toast.makeText(mContext, taskResult, Toast.LENGTH_SHORT).show();
					// The task report is made only for logged-in users; guests skip it.
					if (ReaderApplication.isLogin) {
						readApp.taskSubmitUtil.submitTask(mContext, TaskSubmitUtil.TaskType.COMMETN);
					}
					if (isTopCommentBtn) {
						setBackCommentListView();
					} else {
						setBackContentView();
					}
				} else {
					Toast.makeText(mContext, "评论失败，请稍后尝试", Toast.LENGTH_SHORT).show();
				}
				// Runs after both success and failure, so a failed comment also closes the screen
				// and its text is lost.
				finish();

			}
		};

		new Thread() {
			public void run() {
				// The request runs off the UI thread. Only a response exactly equal to "true"
				// counts as success; any other text, null or empty result takes the failure path.
				String strResult = ReaderHelper.submitComment(mContext, readApp.pubServer, commentitem);
				if (!StringUtils.isBlank(strResult) && strResult != null && strResult.equals("true")) {
					// 提交评论积分
					taskCommentSubmit();
					// 通过Handler更新UI
					Message msg = commentHandler.obtainMessage(1, strResult);
					msg.sendToTarget();
				} else {
					commentHandler.sendEmptyMessage(0);
				}
			}
		}.start();
	}

	/*
	 * 评论任务触发
	 */
	protected String taskCommentSubmit() {
		// 获取账户信息
		Account account = Account.checkAccountInfo();
		// Stays "" when there is no account, the response is null, JSON parsing fails, or the
		// first result lacks code "1004" or a positive score.
		String moreInfo = "";
		if (account != null) {
			String taskEventUrl = readApp.memberIntegralServer + "event";

			List<NameValuePair> taskEventInfo = new ArrayList<NameValuePair>();
			String userId = account.getUserId(); // 用户ID

			taskEventInfo.add(new BasicNameValuePair("member", userId));
			taskEventInfo.add(new BasicNameValuePair("eType", "评论"));
			String customerId = ReaderApplication.CustomerId;
			taskEventInfo.add(new BasicNameValuePair("source", customerId));

			HttpUtils httpUtils = new HttpUtils();
			String result = httpUtils.httpPostList(taskEventUrl, taskEventInfo);
			if (null != result) {
				try {
					JSONObject jsonObject = new JSONObject(result);
					IntegralResultBean resultBean = new IntegralResultBean(jsonObject);

					int score = 0;
					if (resultBean.getResult().size() > 0) {
						// Only the first entry of the result list is checked; for example, code
						// "1004" with score 5 yields "+5积分", while score 0 yields "".
						if ("1004".equals(((com.solravo.dzrb.zhsh.bean.Result) resultBean.getResult().get(0)).getCode())) {
							score = ((com.solravo.dzrb.zhsh.bean.Result) resultBean.getResult().get(0)).getScore();
							if (score > 0) {
								moreInfo = "+" + score +"积分";
							}
						}
					}
					return moreInfo;
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		}
		return moreInfo;
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		finish();
	}

	public void onClick(View v) {
		switch (v.getId()) {
		// Only the back button is registered with this listener; the submit button has its own
		// listener.
		case R.id.comment_btn_left: {
			if (isTextFill()) {
				dialog();
			} else {
				Log.i(TAG, "CommentCommitActivity===isTopCommentBtn===" + isTopCommentBtn);
				if (isTopCommentBtn) {
					setBackCommentListView();
				} else {
					setBackContentView();
				}
			}
			break;
		}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Handles only the first back event, not auto-repeats, and returns true so the default
		// finish does not also run; other keys go to the superclass.
		if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			if (isTextFill()) {
				dialog();
			} else {
				Log.i(TAG, "CommentCommitActivity===isTopCommentBtn===" + isTopCommentBtn);
				if (isTopCommentBtn) {
					setBackCommentListView();
				} else {
					setBackContentView();
				}
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 判断界面上是否有填要内容
	 * 
	 * @return
	 */
	private boolean isTextFill() {
		boolean isTextFill = false;
		if (!StringUtils.isBlank(comment_edit.getText().toString())) {
			isTextFill = true;
		}
		return isTextFill;
	}

	/**
	 * 显示返回提示框
	 */
	private void dialog() {
		String message = getString(R.string.back_dialog_message);
		String title = getString(R.string.back_dialog_title);
		dialogBuilder(this, title, message, new DialogUtils.DialogCallBack() {

			@Override
			public void callBack() {
				if (isTopCommentBtn) {
					setBackCommentListView();
				} else {
					setBackContentView();
				}
			}
		});
	}

	/**
	 * 退出到内容列表view
	 */
	private void setBackContentView() {
		if (isFromImage) {
			finish();
		} else {
			finish();
		}
	}

	/**
	 * 评论列表界面返回
	 */
	private void setBackCommentListView() {
		if (isFromImage) {
			Log.i(TAG, "进入图片的评论列表");
			finish();
		} else {
			Log.i(TAG, "进入新闻的评论列表");
			finish();
		}
	}

}
