/*
 * Lets the user write and post a reply to a forum thread. onCreate resolves the display name,
 * reads the thread and parent ids from the intent extras, and wires the views. Tapping send runs a
 * network check and the isSubmitting guard, then commitNewData, which builds the form fields and
 * posts them on a worker thread. The worker hands the outcome to a main-thread Handler, which
 * shows a toast and closes the screen. On success the worker first reports a points event through
 * taskCommentSubmit, and leaving with unsent text asks for confirmation.
 */
package com.solravo.dzrb.zhsh.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.solravo.dzrb.zhsh.bean.Result;
import com.solravo.dzrb.zhsh.common.HttpUtils;
import com.solravo.dzrb.zhsh.common.ReaderHelper;
import com.solravo.dzrb.zhsh.util.TaskSubmitUtil;
import com.founder.mobile.common.DialogUtils;
import com.founder.mobile.common.InfoHelper;
import com.founder.mobile.common.StringUtils;
import com.mobclick.android.MobclickAgent;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 回帖 界面
 * 
 */
public class BBSReplyActivity extends BaseActivity implements OnClickListener {

	private String TAG = "CommentCommitActivity";

	private boolean isTopCommentBtn = false;

	/**
	 * Name shown in the name field; initParams always leaves it non-empty by falling back to
	 * defaultUserName.
	 */
	private String CommentAuthor = null;

	private EditText comment_edit;

	private Button Comments_btn, backBtn;

	private EditText name_edit;

	private String userName;

	/**
	 * Stays empty when no account is found, and is then sent as an empty userID.
	 */
	private String userId = "";

	private String fullNodeName = null;

	private SharedPreferences sp;

	private Account accountInfo;
	
	/**
	 * Set when a send starts so extra taps are ignored while the worker runs; only the
	 * blank-content path clears it, since every other outcome finishes the activity.
	 */
	private boolean isSubmitting ;
	
	
	/**
	 * parentID, rootID, parentUserID and hintText are filled from the intent extras in initParams.
	 */
	private int parentID;
	private int rootID;
	private int parentUserID;
	private String hintText;
	private int theNewsID;
	private String theNewsTitle;
	private int type;


	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// requestWindowFeature has to come before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comment_view);
		setTheme(R.style.Transparent);
		MobclickAgent.onEvent(mContext, "newsView");
		initParams();
		// With no account, userId stays "" and userName stays null, and both are still sent with
		// the reply.
		accountInfo = Account.checkAccountInfo();

		if (accountInfo != null) {
			userId = accountInfo.getUserId();
			userName = accountInfo.getNickName();
		}

		initView();
		initComment();

	}

	/**
	 * Registers the activity with the application and picks the author name. Not logged in gives
	 * the default name; a login resource equal to "xdkb" reads the name stored by
	 * WebViewStyleLoginActivity; otherwise the "nickName" preference is used.
	 */
	private void initParams() {

		instance = this;
		mContext = this;
		readApp = (ReaderApplication) getApplication();
		readApp.addActivity(instance);

		if (!ReaderApplication.isLogin) {
			CommentAuthor = getApplicationContext().getString
					(R.string.defaultUserName);
		} else {
			String signal_login = getString(R.string.login);
			if (signal_login != null && signal_login.equals("xdkb")) {
				// 获取保存的用户信息
				CommentAuthor = (String) WebViewStyleLoginActivity
						.GetUserInfo("name", "String", getApplicationContext());
			} else {
				sp = getSharedPreferences("user_info", 0);
				CommentAuthor = sp.getString("nickName", "");
			}
		}

		if (CommentAuthor == null || CommentAuthor.length() == 0) {
			CommentAuthor = getApplicationContext().getString
					(R.string.defaultUserName);

		}
		// The caller must supply these extras; getInt returns 0 for any id that is missing.
		Bundle bundle = getIntent().getExtras();
		rootID = bundle.getInt("rootID");
		parentID = bundle.getInt("parentID");
		parentUserID = bundle.getInt("parentUserID");
		hintText = bundle.getString("hintText");
	}

	private void initView() {
		TextView titleText = (TextView) findViewById(R.id.comment_title_text);
		titleText.setText("发表回帖");
		backBtn = (Button) findViewById(R.id.comment_btn_left);
		comment_edit = (EditText) findViewById(R.id.comment_init_edit);
		// The hint passed in by the caller replaces the layout's hint only when it is non-blank.
		if(!StringUtils.isBlank(hintText)){
			comment_edit.setHint(hintText);
		}
		name_edit = (EditText) findViewById(R.id.set_comment_edittext);
		if (CommentAuthor != "") {
			name_edit.setText(CommentAuthor);
		}

		// 使输入框获得焦点
		comment_edit.requestFocus();

		// 软键盘弹出时调整布局大小
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		// 为组件新添监听事件
		backBtn.setOnClickListener(this);
	}

	private void initComment() {
		// The send button gets its own listener, so the activity-level onClick only handles the
		// back button.
		Comments_btn = (Button) findViewById(R.id.comment_btn_right);
		Comments_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// When offline only a toast is shown, and isSubmitting is left unchanged.
				if (InfoHelper.checkNetWork(mContext)) {
					if(!isSubmitting){
						isSubmitting=true;
						commitNewData();
					}
				} else {
					Toast.makeText(
							mContext,
							mContext.getString
									(R.string.network_error), Toast.LENGTH_SHORT)
							.show();
				}
			}
		});
	}

	private void commitNewData() {

		// The text is trimmed, so a reply made only of spaces counts as empty and is rejected.
		final String strComment = comment_edit.getText().toString().trim();

		if (StringUtils.isBlank(strComment)) {
			Toast.makeText(mContext, "不能发表空回帖!", Toast.LENGTH_SHORT).show();
			// Clears the guard so the user can correct the text and send again.
			isSubmitting = false;
			return;
		}

		final ArrayList<NameValuePair> commentitem = new ArrayList<NameValuePair>();

		// Every id is sent as decimal text; for example, parentID 12 becomes "12".
		String siteId = String.valueOf(ReaderApplication.siteid);
		commentitem.add(new BasicNameValuePair("siteID", siteId));
		String parentIdText = String.valueOf(parentID);
		commentitem.add(new BasicNameValuePair("parentID", parentIdText));
		String rootIdText = String.valueOf(rootID);
		commentitem.add(new BasicNameValuePair("rootID", rootIdText));
		commentitem.add(new BasicNameValuePair("content", strComment));
		String parentUserIdText = String.valueOf(parentUserID);
		commentitem.add(new BasicNameValuePair("parentUserID", parentUserIdText));
		String userId = this.userId;
		commentitem.add(new BasicNameValuePair("userID", userId));
		String userName = this.userName;
		commentitem.add(new BasicNameValuePair("userName", userName));
		String deviceId = readApp.deviceId;
		commentitem.add(new BasicNameValuePair("userOtherID", deviceId));

		// Created on the main thread, so handleMessage runs there and may touch views. what 1
		// means success and carries the server text; 0 means failure.
		final Handler commentHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 1) {
					String taskResult = (String) msg.obj;
					if (taskResult != null) {
						Log.i(TAG, "taskResult===" + taskResult);
						// The success toast always shows commit_success; the server text is only
						// logged.
						taskResult = getString(R.string.commit_success);
					} else {
						taskResult = getString(R.string.commit_success);
					}
					comment_edit.setText("");
					Toast.makeText(mContext, taskResult, Toast.LENGTH_SHORT)
							.show();
					// The points task is submitted only for logged-in users.
					if(ReaderApplication.isLogin){
						readApp.taskSubmitUtil.submitTask
								(mContext, TaskSubmitUtil.TaskType.COMMETN);
					}
					finish();

				} else {
					Toast.makeText(mContext, "回帖失败！", Toast.LENGTH_SHORT).show();
				}
				finish();
			}

		};

		Thread commentThread = new Thread() {

			@Override
			public void run() {

				// Runs on the worker thread because submitBBSReply makes a network request.
				String strResult = ReaderHelper.submitBBSReply(mContext,
						readApp.pubServer, commentitem);
				// Only the exact text "true" counts as success; null, "" or "false" all send what
				// 0.
				if (!StringUtils.isBlank(strResult)
						&& "true".equals(strResult)) {
					// Runs before the success message is sent, so the toast waits for the points
					// request to finish.
					taskCommentSubmit();
					Message msg = commentHandler.obtainMessage(1, strResult);
					msg.sendToTarget();
				} else {
					commentHandler.sendEmptyMessage(0);
				}
			}
		};
		commentThread.start();

	}

	/**
	 * 评论发表，积分系统自动上传
	 */
	protected String taskCommentSubmit() {
		Account account = Account.checkAccountInfo();
		String moreInfo = "";

		if (null != account) {

			String taskEventUrl = readApp.memberIntegralServer + "event";
			ArrayList<NameValuePair> taskEventInfo = new ArrayList<NameValuePair>();
			String userId = account.getUserId();
			taskEventInfo.add(new BasicNameValuePair("member", userId));
			taskEventInfo.add(new BasicNameValuePair("eType", "评论"));
			String customerId = ReaderApplication.CustomerId;
			taskEventInfo.add(new BasicNameValuePair("source", customerId));
			HttpUtils httpUtils = new HttpUtils();
			String result = httpUtils.httpPostList(taskEventUrl, taskEventInfo);
			if (result != null) {
				try {
					JSONObject jsonObject = new JSONObject(result);
					IntegralResultBean resultBean = new IntegralResultBean(
							jsonObject);
					if (resultBean.getResult().size() > 0) {
						if ("1004".equals(((Result) resultBean.getResult().get(0))
								.getCode())) {
							int score = ((Result) resultBean.getResult().get(0))
									.getScore();
							if (score > 0) {
								moreInfo = "+" + score + "积分";
							}
						}
					}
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
		// Finishing on pause means leaving the screen discards the draft.
		this.finish();
	}

	/**
	 * 设置控件响应动作
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.comment_btn_left:
			if (isTextFill()) {
				dialog();
			} else {
				finish();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 设置返回键响应动作
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A repeat count of 0 makes a held back key act once. Returning true consumes the key, so
		// the default back handling never runs.
		if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK)
				&& (event.getRepeatCount() == 0)) {
			if (isTextFill()) {
				dialog();
			} else {
				finish();
			}
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	// 判断EditText是否有内容
	private boolean isTextFill() {
		boolean isFilled = false;
		if (!StringUtils.isBlank(comment_edit.getText().toString())) {
			isFilled = true;
		}
		return isFilled;
	}

	/**
	 * 设置 提示对话框返回值处理
	 * 
	 */
	private void dialog() {
		String str = getString(R.string.back_dialog_message);
		// Only the callback finishes the activity, so cancelling the dialog keeps the draft.
		dialogBuilder(this, getString(R.string.back_dialog_title), str,
				new DialogUtils.DialogCallBack() {

					@Override
					public void callBack() {
						finish();

					}

				});
	}


}
