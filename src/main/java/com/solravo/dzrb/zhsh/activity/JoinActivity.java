/*
 * An Android screen for signing up to an activity. It prefills the name and phone fields from the
 * logged-in account, then validates them. It posts the signup to the column server's
 * "saveActivity" endpoint on a background thread and shows a toast for the outcome. onCreate reads
 * the intent extras, wires the buttons and both handlers, then initParam either prefills the
 * fields or opens the login screen for a result. Input errors go through mUIHandler. Server
 * replies go through mLoginHandler, which closes the screen after every message. onResume reloads
 * the account from the application's login state.
 */
package com.solravo.dzrb.zhsh.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.solravo.dzrb.zhsh.BaseActivity;
import com.solravo.dzrb.zhsh.R;
import com.solravo.dzrb.zhsh.ReaderApplication;
import com.solravo.dzrb.zhsh.bean.Account;
import com.solravo.dzrb.zhsh.bean.ActivityBean;
import com.solravo.dzrb.zhsh.bean.IntegralResultBean;
import com.solravo.dzrb.zhsh.common.HttpUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Back and cancel share the onClick below; the ok button gets its own listener in init.
 */
public class JoinActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Same value as the literal result code 1 that onActivityResult checks before closing this
	 * screen.
	 */
	public static final int cancelLoginCode = 1;
	private EditText phonenum, etname;
	private SharedPreferences sp;
	private Toast toast;// 提示
	private Boolean isLogin = false;
	private Account account;
	ReaderApplication readApp = null;
	String targetUrl = null;
	private ActivityBean activityBean;
	Handler mLoginHandler = null;

	public JoinActivity() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_join);
		mContext = this;
		readApp = (ReaderApplication) getApplication();
		sp = getSharedPreferences("user_info", Context.MODE_PRIVATE);
		// Must run after readApp is set, because it reads site and customer fields from it. Throws
		// if the intent carries no extras. Both callers give the activity's id as "articleId";
		// only one of them gives "data".
		getBundlePara();
		initEvent();
		init();
		initView();
		initParam();
	}

	View blank_view;

	private void initView() {
		etname = (EditText) findViewById(R.id.name);
		phonenum = (EditText) findViewById(R.id.phonenum);
		blank_view = findViewById(R.id.blank_view);
		blank_view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void initEvent() {

		Button btLeft = (Button) findViewById(R.id.view_btn_left);
		btLeft.setOnClickListener(this);

		Button btCancel = (Button) findViewById(R.id.cancel);
		btCancel.setOnClickListener(this);

		// A Handler built without a looper binds to the thread running onCreate, so the toasts and
		// finish run on the UI thread even though messages arrive from the submit thread.
		mLoginHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				// 1 comes from success "true", -1 is the fallback, and 2 or 3 come straight from
				// the server's "code" field. Any other code shows no toast but still reaches
				// finish below.
				if (msg.what == 1) {
					Toast.makeText(JoinActivity.this.getApplicationContext(),
							"成功参加活动", Toast.LENGTH_SHORT).show();
				} else if (msg.what == 2) {
					Toast.makeText(JoinActivity.this.getApplicationContext(),
							"请不要重复参加同一活动", Toast.LENGTH_SHORT).show();
				} else if (msg.what == 3) {
					Toast.makeText(JoinActivity.this.getApplicationContext(),
							"报名人数已满", Toast.LENGTH_SHORT).show();
				} else if (msg.what == -1) {
					Toast.makeText(JoinActivity.this.getApplicationContext(),
							"参加失败，请重新参加", Toast.LENGTH_SHORT).show();
				}
				// Runs for every message, so the screen closes whether or not the signup
				// succeeded.
				finish();
			}
		};

	}

	/**
	 * Needs a non-null account, so it only works once login has filled account.
	 * realName is read from the field at send time, while phone is the value copied in login().
	 * userImage is only set by getLoginStatus and may be null.
	 */
	private ArrayList<NameValuePair> getPara() {
		ArrayList<NameValuePair> result = new ArrayList<NameValuePair>();
		// The id was read with getInt and turned into text, so a missing extra is sent as "0".
		result.add(new BasicNameValuePair("fileId", articleId));
		result.add(new BasicNameValuePair("userID", account.getUserId()));
		result.add(new BasicNameValuePair("userName", account.getNickName()));
		result.add(new BasicNameValuePair("realName", etname.getText()
				.toString()));
		result.add(new BasicNameValuePair("phone", phone));
		// Joining with an empty string turns the numeric coordinate into its decimal text.
		result.add(new BasicNameValuePair("longitude", ""
				+ readApp.locationUtil.getLongitude()));
		result.add(new BasicNameValuePair("latitude", ""
				+ readApp.locationUtil.getLatitude()));
		result.add(new BasicNameValuePair("location",
				readApp.locationUtil.getLocationStr()));
		result.add(new BasicNameValuePair("device", readApp.deviceId));
		result.add(new BasicNameValuePair("userImage", userPhoto));
		return result;
	}

	/**
	 * 控制工具栏初始化
	 */
	private void init() {

		// 返回
		findViewById(R.id.view_btn_left).setOnClickListener(this);

		Button ibok = (Button) findViewById(R.id.ok);
		// If the layout has no ok view, no listener is set and login is never reached.
		if (ibok != null) {
			ibok.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					switch (v.getId()) {
					case R.id.ok:
						login();
						break;
					}
				}
			});
		}

	}

	/**
	 * Message codes for mUIHandler only; they are kept apart from mLoginHandler's result codes.
	 * PASSWORD_ISNULL and its text are used for the empty name field.
	 */
	private final int USERNAME_ISNULL = 5;
	private final int USERNAME_FORMATE_ERROR = 10;
	private final int PASSWORD_ISNULL = 6;
	private final String USERNAME_ISNULL_INFO = "请输入手机号";
	private final String PASSWORD_ISNULL_INFO = "请输入姓名";
	private final String USERNAME_FORMATE_INFO = "手机号码格式错误";

	/**
	 * The checks run in order: phone empty, phone format, name empty, account missing. The first
	 * check that fails stops the submit. When account is null, initParam refills the fields or
	 * opens the login screen, and the user must tap ok again.
	 */
	private void login() {

		if (phonenum.getText().toString().equals("")) {
			mUIHandler.sendEmptyMessage(USERNAME_ISNULL);
		} else if (!RegisterActivity.IsMobileFormat(phonenum.getText()
				.toString())) {
			mUIHandler.sendEmptyMessage(USERNAME_FORMATE_ERROR);
		} else if (etname.getText().toString().equals("")) {
			mUIHandler.sendEmptyMessage(PASSWORD_ISNULL);
		} else if (account == null) {
			initParam();
		} else {
			// The phone is copied here because getPara sends this field rather than reading the
			// view. The name, by contrast, is read from the view inside getPara.
			phone = phonenum.getText().toString();
			userName = etname.getText().toString();
			Thread loginThread = new Thread() {
				public void run() {
					String ulr = readApp.columnServer + "saveActivity";
					ArrayList<NameValuePair> data = getPara();
					HttpUtils httpUtils = new HttpUtils();
					HashMap<String, String> result = httpUtils
							.httpPostActivityForm(ulr, data);
					// Example: {"success":"false","code":"2"} gives 2. Success "false" with no
					// code, or a code that is not a number (caught below), stays -1. A missing
					// "success" key also gives -1.
					int nLoginSucc = -1;
					if (result.containsKey("success")) {
						if ("true".equals(result.get("success"))) {
							nLoginSucc = 1;
						} else if (result.containsKey("code")) {
							try {
								nLoginSucc = Integer.valueOf(result.get("code"));
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					} else {
						nLoginSucc = -1;
					}
					Message msg = Message.obtain();
					msg.what = nLoginSucc;
					mLoginHandler.sendMessage(msg);
				}
			};
			loginThread.start();
		}

	}

	private Context mContext = null;
	private String taskResult = "";
	private String deviceId;
	private String articleUrl;
	private String articleTitle;
	private String siteId;
	private String siteSource;
	private String columnSource;
	private String userName;
	private String customerId;
	private String mobileType;
	private String userId;
	private String userPhoto;
	private String phone;
	private String articleId;

	/**
	 * Created when the activity object is constructed. Messages only come from login, which runs
	 * from a click on the UI thread. Unknown codes are ignored.
	 */
	private Handler mUIHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case USERNAME_FORMATE_ERROR:
				showToast(USERNAME_FORMATE_INFO);
				break;
			case USERNAME_ISNULL:
				showToast(USERNAME_ISNULL_INFO);
				break;
			case PASSWORD_ISNULL:
				showToast(PASSWORD_ISNULL_INFO);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * deviceId, articleUrl, articleTitle and columnSource may be null when the caller leaves those
	 * extras out. activityBean is null unless "data" was passed.
	 */
	private void getBundlePara() {
		// 取得页面跳转参数信息
		Intent intent = this.getIntent();
		Bundle bundle = intent.getExtras();
		articleId = "" + bundle.getInt("articleId", 0);
		deviceId = bundle.getString("deviceId");
		articleUrl = bundle.getString("articleUrl");
		articleTitle = bundle.getString("articleTitle");
		siteId = "" + readApp.siteid;
		siteSource = readApp.siteName;
		columnSource = bundle.getString("columnSource");
		mobileType = "android";
		customerId = readApp.CustomerId;
		activityBean = (ActivityBean) bundle.getSerializable("data");
	}

	/**
	 * Runs on every resume, so returning from the login screen loads account before the next ok
	 * tap. It copies phone, userName, userPhoto and userId from the account, but it refreshes only
	 * the phone view.
	 */
	private void getLoginStatus() {

		isLogin = readApp.isLogin;
		if (isLogin == true) {
			account = Account.checkAccountInfo();
			if (account != null) {
				phone = account.getPhone();
				userName = account.getRealName();
				userPhoto = account.getUserPhoto();
				userId = account.getUserId();
				EditText etname = (EditText) findViewById(R.id.name);

				EditText phonenum = (EditText) findViewById(R.id.phonenum);
				phonenum.setText(phone);
			}

		}

	}

	private void getLoginStatusByWeb() {
		isLogin = (Boolean) WebViewStyleLoginActivity.GetUserInfo("islogin",
				"Boolean", JoinActivity.this.getApplicationContext());
		if (isLogin == true) {
			phone = (String) WebViewStyleLoginActivity.GetUserInfo("phone",
					"String", JoinActivity.this.getApplicationContext());
			userName = (String) WebViewStyleLoginActivity.GetUserInfo("name",
					"String", JoinActivity.this.getApplicationContext());
			userId = (String) WebViewStyleLoginActivity.GetUserInfo("userid",
					"String", JoinActivity.this.getApplicationContext());

			etname.setText(userName);
			phonenum.setText(phone);
		}
	}

	@Override
	protected void onResume() {
		// Called before super.onResume, so account is current before the screen is shown again.
		getLoginStatus();
		super.onResume();
	}

	/**
	 * Same flow as initParam, but it reads the values stored by WebViewStyleLoginActivity. When
	 * that source is not logged in, it opens that screen with request code 1.
	 */
	private void initParamByWeb() {
		Boolean b = (Boolean) WebViewStyleLoginActivity.GetUserInfo("islogin",
				"Boolean", JoinActivity.this.getApplicationContext());
		if (b) {
			EditText etname = (EditText) findViewById(R.id.name);
			if (etname != null) {
				String name = (String) WebViewStyleLoginActivity.GetUserInfo(
						"name", "String", JoinActivity.this
								.getApplicationContext());
				if (name != null)
					etname.setText(name);
			}
			EditText phonenum = (EditText) findViewById(R.id.phonenum);
			if (phonenum != null) {
				String phone = (String) WebViewStyleLoginActivity.GetUserInfo(
						"phone", "String", JoinActivity.this
								.getApplicationContext());
				if (phone != null)
					phonenum.setText(phone);
			}
		} else {
			Intent intent = new Intent();
			intent.setClass(this, WebViewStyleLoginActivity.class);
			Bundle bundle = new Bundle();
			startActivityForResult(intent, 1);
		}
	}

	/**
	 * Called from onCreate and again from login when account is null. Only non-null name and phone
	 * values are written, so an account without a phone leaves the field as it was.
	 */
	private void initParam() {
		Boolean b = readApp.isLogin;
		if (b) {
			account = Account.checkAccountInfo();
			EditText etname = (EditText) findViewById(R.id.name);
			if (etname != null && account != null) {
				String name = account.getRealName();
				if (name != null)
					etname.setText(name);
			}
			EditText phonenum = (EditText) findViewById(R.id.phonenum);
			if (phonenum != null && account != null) {
				String phone = account.getPhone();
				if (phone != null)
					phonenum.setText(phone);
			}
		} else {
			Intent intent = new Intent();
			intent.setClass(this, NewLoginActivity.class);
			startActivityForResult(intent, 1);
		}
	}

	/**
	 * Only result code 1 closes this screen. Other codes, including RESULT_OK (-1) and
	 * RESULT_CANCELED (0), leave it open, and onResume then reloads the account.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == 1) {
			finish();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// No items are added to the menu.
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.view_btn_left:
			finish();
			break;

		case R.id.cancel:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * One Toast is reused, so quick repeated errors replace the text instead of queueing several
	 * toasts.
	 */
	private void showToast(String msg) {
		if (toast == null) {
			toast = Toast.makeText(getApplicationContext(), msg,
					Toast.LENGTH_SHORT);
		} else {
			toast.setText(msg);
		}
		toast.show();
	}

	/**
	 * 任务提交
	 */
	protected String taskCommentSubmit() {
		account = Account.checkAccountInfo();
		if (account != null) {

			String taskEventUrl = readApp.memberIntegralServer + "event";

			ArrayList<NameValuePair> taskEventInfo = new ArrayList<NameValuePair>();
			String userId = account.getUserId();

			taskEventInfo.add(new BasicNameValuePair("member", userId));
			taskEventInfo.add(new BasicNameValuePair("eType", "安装注册"));
			taskEventInfo.add(new BasicNameValuePair("source",
					readApp.CustomerId));

			String moreInfo = "";

			HttpUtils httpUtils = new HttpUtils();
			String result = httpUtils.httpPostList(taskEventUrl, taskEventInfo);
			if (result != null) {
				try {
					JSONObject jsonObject = new JSONObject(result);
					IntegralResultBean resultBean = new IntegralResultBean(
							jsonObject);

					if (resultBean.getResult().size() > 0) {
						if ("1004".equals(resultBean.getResult().get(0)
								.getCode())) {
							int score = resultBean.getResult().get(0)
									.getScore();
							if (score > 0) {
								moreInfo = "+" + score + "积分";
							}
						} else {
							moreInfo = "";
						}
					} else {
						moreInfo = "";
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				moreInfo = "";
			}
			return moreInfo;
		} else
			return "";
	}

}
