/*
 * Lets a user reset a forgotten password by phone. Tapping the get-code button asks the SMS SDK to
 * send a code to the typed number, and the confirm button checks the two password fields locally.
 * The code is then either submitted to the SDK, or skipped when the SDK reported smart
 * verification, before a worker thread posts the phone and an MD5 of the new password to the
 * member-center ForgetPassword endpoint. Results travel as what-codes through mUIHandler, which
 * shows toasts and re-enables the button. The fields phone and smart carry state between the SDK
 * callbacks, the click listeners and the reset thread.
 */
package com.solravo.dzrb.zhsh.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.solravo.dzrb.zhsh.BaseActivity;
import com.solravo.dzrb.zhsh.R;
import com.solravo.dzrb.zhsh.ReaderApplication;
import com.solravo.dzrb.zhsh.bean.Account;
import com.solravo.dzrb.zhsh.common.FileUtils;
import com.solravo.dzrb.zhsh.util.GsonUtils;
import com.solravo.dzrb.zhsh.util.MD5Util;
import com.founder.mobile.common.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class DealForgetPWActivity extends BaseActivity {

	private Context context;	
	private Button forgetPW;
	private EditText forgetpw_phone;
	private EditText first_password;
	private EditText twice_password;
	private EditText forgetpw_sms_code;
	private LinearLayout back;
	
	private SharedPreferences sp,phoneMsg;
			
	public String PASSWORD;
	public String PASSWORD_CONFIRM;
	public Toast toast;	
	private String TAG = "DealForgetPWActivity" ;
	/**
	 * Filled by both the get-code and the confirm clicks. BtnForgetPWThread and makeEntity read
	 * it, so the number sent to the server is whatever the field held at the last click.
	 */
	private String phone ;
	/**
	 * Message what-codes shared by eh, the reset thread and mUIHandler. Each one sent in this
	 * class selects one case in handleMessage.
	 */
	private final int SERVER_ERROR = 3;
	private final int NET_ERROR = 4;
	private final int USERNAME_OR_PASSWORD_ISNULL = 5;
	private final int EMAIL_FORMATE_ERROR = 6;
	private final int PASSWORD_LENTH_ERROR = 7;
	private final int PASSWORD_CONFIRM_ERROR = 8;
	private final int FORGETPW_SUCCESS = 9;
	private final int FORGETPW_FAIL = 10;
	private final int CHECK_SMS_CODE_FAILED = 14;
	private final int GET_SMS_CODE_FAILED = 44;
	private final int TIME_COUNT = 13;
	
	private final String SERVER_ERROR_INFO = "服务器连接失败";
	private final String NET_ERROR_INFO = "网络连接失败";
	private final String USERNAME_OR_PASSWORD_ISNULL_INFO = "必填信息不能为空";
	private final String EMAIL_FORMATE_ERROR_INFO = "手机号码格式错误";
	private final String PASSWORD_LENTH_ERROR_INFO = "密码长度须在6~15位之间";
	private final String PASSWORD_CONFIRM_ERROR_INFO = "密码不一致";	
	private final String FORGETPW_SUCCESS_INFO = "修改密码成功";
	private final String RORGETPW_FAIL_INFO = "修改密码失败";
	private final String GET_SMS_CODE_FAILED_IMFO = "获取验证码失败";


	private final String CHECK_SMS_CODE_FAILED_IMFO = "验证码校验失败，请重新获取";
	private Button forgetpwGetSms;
	private TimeCount timeCount;
	/**
	 * Set from the data of the SDK's get-code success event. While it is false (the default), a
	 * non-blank code typed on confirm is sent to submitVerificationCode before any reset.
	 */
	private boolean smart;//是否是智能验证

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forgetpdactivity);
		context = this;
		readApp = (ReaderApplication)getApplication();
		sp = getSharedPreferences("user_info", 0);	
		phoneMsg = getSharedPreferences("phoneMsg", MODE_PRIVATE);
		// The SDK is initialised with the key and secret from resources before eh is registered.
		// The registration is paired with the unregister in onDestroy.
		SMSSDK.initSDK(context, context.getString(R.string.login_appkey),
				context.getString(R.string.login_appsecret), false);
		SMSSDK.registerEventHandler(eh);
		// A 60000 ms countdown with 1000 ms ticks, so the get-code button label runs down roughly
		// from "60s" to "1s" before onFinish restores it.
		timeCount = new TimeCount(60000, 1000);
		initView();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops pending ticks so the timer does not keep updating the button after the activity is
		// destroyed.
		timeCount.cancel();
		SMSSDK.unregisterEventHandler(eh);
	}
	private void initView() {
		back = (LinearLayout) findViewById(R.id.forgetpw_back) ;
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Back opens NewLoginActivity explicitly and closes this screen, instead of
				// relying on the back stack.
				Intent intent = new Intent() ;
				intent.setClass(context, NewLoginActivity.class) ;
				startActivity(intent);
				finish();
				
			}
		});
		forgetpw_phone = (EditText) findViewById(R.id.forgetpw_phone);
		forgetpw_sms_code = (EditText) findViewById(R.id.forgetpw_sms_code);
		first_password = (EditText) findViewById(R.id.forgetpw_password);
		twice_password = (EditText) findViewById(R.id.forgetpw_two_password);
		forgetPW = (Button) findViewById(R.id.forgetpwBtn);		
		forgetPW.setOnClickListener(new BtnForgetPWListener());

		//获取验证码的OnClickListener
		forgetpwGetSms = (Button) findViewById(R.id.forgetpw_get_sms);
		forgetpwGetSms.setOnClickListener(new ForgetPWGetSmsListener());
	}
	
	/**
	 * Runs the same password checks and the reset together on one background thread with no SMS
	 * code step. Its messages still reach the UI only through mUIHandler.
	 */
	class BtnForgetPWListener_old implements View.OnClickListener {
		@Override
		public void onClick(View arg0) {		
			new Thread(new Runnable() {
				@Override
				public void run() {
					PASSWORD = first_password.getText().toString();
					PASSWORD_CONFIRM = twice_password.getText().toString();
					if (PASSWORD.equals("")) {
						mUIHandler.sendEmptyMessage(USERNAME_OR_PASSWORD_ISNULL);                      
					} else {
						if (!(PASSWORD.length() >= 6 && PASSWORD.length() <= 15)) {
							mUIHandler.sendEmptyMessage(PASSWORD_LENTH_ERROR); 
						} else if (!PASSWORD.equals(PASSWORD_CONFIRM)) {
							mUIHandler.sendEmptyMessage(PASSWORD_CONFIRM_ERROR); 
						} else {
							if (RegisterActivity.IsMobileFormat(phone)) {
								HashMap<String, String> reback = reset();
								Log.i(TAG, "forgetpw===reback===" + reback);
								if (reback != null && reback.containsKey("code")) {
									if (reback.get("code").equals("1")) {
										mUIHandler.sendEmptyMessage(FORGETPW_SUCCESS);
										// finish runs on the worker thread right after success is
										// posted. The toast still appears because showToast builds
										// it from the application context.
										finish() ;
									} else {
										Message msg = new Message();
										msg.what = FORGETPW_FAIL;
										String errorInfo = reback.get("errorInfo");
										if (errorInfo == null || StringUtils.isBlank(errorInfo)) {
											errorInfo = "修改密码失败";
										}
										msg.obj = errorInfo;
										mUIHandler.sendMessage(msg);// 错误信息
									}
								} else {
									Message msg = new Message();
									msg.what = FORGETPW_FAIL;
									msg.obj = "修改密码失败";// 错误信息
									mUIHandler.sendMessage(msg);
								}
							} else {
								Message msg = new Message();
								msg.what = FORGETPW_FAIL;
								msg.obj =  "服务器出错请稍后重试";// 错误信息
								mUIHandler.sendMessage(msg);
							}								
						}
					}					
				}
			}).start();
		}
	}

	/**
	 *  获取验证码的OnClickListener
	 */
	private class ForgetPWGetSmsListener implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			// Once the number passes the format check, the phone field is locked so the number
			// that receives the code is the one later sent to reset.
			phone =  forgetpw_phone.getText().toString();
			if (NewRegisterActivity2.IsMobileFormat(phone)) {
				forgetpw_phone.setFocusable(false);
				forgetpw_phone.setKeyListener(null);
				// The country code is fixed to +86. The outcome arrives asynchronously in eh, not
				// here.
				SMSSDK.getVerificationCode("+86", phone);
				// Greyed here; mUIHandler turns it blue again on SDK failure, and
				// TimeCount.onFinish does the same after the countdown.
				forgetpwGetSms.setTextColor(getResources().getColor(R.color.text_color_999));


			} else {
				showToast("输入的电话号码不正确");
			}
		}
	}
	/**
	 * Does the blocking HTTP call off the main thread. A server "code" of "1" means success. Any
	 * other code gives FORGETPW_FAIL with the server's errorInfo, or a default text when that is
	 * blank. A map without "code" (for example the empty map reset returns after a network error)
	 * gives the generic failure, which replaces the NET_ERROR toast because only one Toast is
	 * reused.
	 */
	class BtnForgetPWThread implements Runnable{
		@Override
		public void run() {
			if (RegisterActivity.IsMobileFormat(phone)) {
				HashMap<String, String> reback = reset();
				Log.i(TAG, "forgetpw===reback===" + reback);
				if (reback != null && reback.containsKey("code")) {
					if (reback.get("code").equals("1")) {
						mUIHandler.sendEmptyMessage(FORGETPW_SUCCESS);
						finish() ;
					} else {
						Message msg = new Message();
						msg.what = FORGETPW_FAIL;
						String errorInfo = reback.get("errorInfo");
						if (errorInfo == null || StringUtils.isBlank(errorInfo)) {
							errorInfo = "修改密码失败";
						}
						msg.obj = errorInfo;
						mUIHandler.sendMessage(msg);// 错误信息
					}
				} else {
					Message msg = new Message();
					msg.what = FORGETPW_FAIL;
					msg.obj = "修改密码失败";// 错误信息
					mUIHandler.sendMessage(msg);
				}
			} else {
				Message msg = new Message();
				msg.what = FORGETPW_FAIL;
				msg.obj =  "服务器出错请稍后重试";// 错误信息
				mUIHandler.sendMessage(msg);
			}
		}
	}
	/**
	 * Checks run in order: empty, then length 6 to 15 inclusive (5 characters fails, 15 passes),
	 * then a match. The button is disabled only once all three pass, and is re-enabled by
	 * mUIHandler on every later outcome, or at once when the code field is blank.
	 */
	class BtnForgetPWListener implements View.OnClickListener {
		@Override
		public void onClick(View arg0) {
			phone =  forgetpw_phone.getText().toString();
			String smsCode = forgetpw_sms_code.getText().toString();
			PASSWORD = first_password.getText().toString();
			PASSWORD_CONFIRM = twice_password.getText().toString();
			if (PASSWORD.equals("")) {
				mUIHandler.sendEmptyMessage(USERNAME_OR_PASSWORD_ISNULL);
			} else {
				if (!(PASSWORD.length() >= 6 && PASSWORD.length() <= 15)) {
					mUIHandler.sendEmptyMessage(PASSWORD_LENTH_ERROR);
				} else if (!PASSWORD.equals(PASSWORD_CONFIRM)) {
					mUIHandler.sendEmptyMessage(PASSWORD_CONFIRM_ERROR);
				}else {
					btnClackable(false);
					Log.i(TAG, "onClick: smart:"+smart);
					// Under smart verification the code field holds the fixed placeholder text set
					// in eh, so this blank check passes without the user typing a code.
					if (!StringUtils.isBlank(smsCode)) {
						if (smart) {
							new Thread(new BtnForgetPWThread()).start();
						} else {
							// Success for this submission comes back to eh as
							// EVENT_SUBMIT_VERIFICATION_CODE, which starts BtnForgetPWThread.
							SMSSDK.submitVerificationCode("+86", phone, smsCode);
						}
					} else {
						showToast("请输入验证码");
						btnClackable(true);
					}
				}
			}
		}
	}

    /**
     * Builds the form body mobile=phone and password=MD5 of the first password field, read again
     * from the view. If encoding throws, null is returned and becomes the request entity.
     */
    private UrlEncodedFormEntity makeEntity() {
		String loginName = phone;
		String password = MD5Util.md5(first_password.getText().toString());
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("mobile", loginName));
    	params.add(new BasicNameValuePair("password", password));
    	Log.i(TAG, "makeEntity: params built");
    	UrlEncodedFormEntity mUrlEncodedFormEntity = null;
    	try {
    		mUrlEncodedFormEntity = new UrlEncodedFormEntity(params, "UTF-8");
    	} catch (Exception e) {
    		e.printStackTrace();
    		System.out.println(e.toString());
    		System.out.println(e.getMessage());
    	}
		return mUrlEncodedFormEntity;
    }
	
	/**
	 * 设置确认按钮是否可点击
	 * @param clackable
	 */
	private void btnClackable(boolean clackable){
		forgetPW.setClickable(clackable);
		forgetPW.setFocusable(clackable);
		if (clackable){
			forgetPW.setBackgroundColor(getResources().getColor(R.color.jhd_theme_blue));
			forgetPW.setText("确认");
		} else {
			forgetPW.setBackgroundColor(getResources().getColor(R.color.text_color_999));
			forgetPW.setText("请稍候...");
		}
	}
	
	/**
	 * SDK callbacks are not assumed to arrive on the main thread, so all view work goes through
	 * runOnUiThread or mUIHandler. On success of the get-code event, data is cast to a boolean
	 * smart flag; on any failure, data is cast to Throwable.
	 */
	EventHandler eh = new EventHandler() {
		@Override
		public void afterEvent(int event, int result, Object data) {
			Log.e(TAG, event + "  " + result+"  "+data);
			if (result == SMSSDK.RESULT_COMPLETE) {
				if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {//获取验证码成功
					// The countdown start is posted through mUIHandler together with the other UI
					// changes.
					mUIHandler.sendEmptyMessage(TIME_COUNT);
					smart = (boolean) data;
					Log.i(TAG, "afterEvent: 获取验证码，smart:"+smart);
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (smart){
								forgetpw_sms_code.setText("已通过智能验证");
								// Making the field read-only keeps the placeholder text in place,
								// so the confirm click sees a non-blank code.
								forgetpw_sms_code.setFocusable(false);
								forgetpw_sms_code.setKeyListener(null);
							}
							else {
								showToast("验证码已发送");
							}
						}
					});
				} else if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {//提交验证码成功
					//重置密码
					Log.i(TAG, "afterEvent: 提交验证码成功");
					new Thread(new BtnForgetPWThread()).start();
				}
			} else {
				// Both failure branches pass the Throwable on to mUIHandler, which tries to read a
				// JSON "detail" text from its message.
				if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE ) {
					((Throwable) data).printStackTrace();
					Message msg = mUIHandler.obtainMessage();
					msg.what = GET_SMS_CODE_FAILED;
					msg.obj = data;
					mUIHandler.sendMessage(msg);
				} else {
					((Throwable) data).printStackTrace();
					Message msg = mUIHandler.obtainMessage();
					msg.what = GET_SMS_CODE_FAILED;
					msg.obj = data;
					mUIHandler.sendMessage(msg);
				}
			}
		}
	};

    /**
     * Every case except TIME_COUNT and the default case calls btnClackable(true), so a failure or
     * success always unlocks the confirm button.
     */
    private Handler mUIHandler = new Handler() {
		@Override
        public void handleMessage(Message msg) {		  
			switch (msg.what) {
			case SERVER_ERROR:
				showToast(SERVER_ERROR_INFO);
				btnClackable(true);
				break;
			case NET_ERROR:
				showToast(NET_ERROR_INFO);
				btnClackable(true);
				break;
			case USERNAME_OR_PASSWORD_ISNULL:
				showToast(USERNAME_OR_PASSWORD_ISNULL_INFO) ;
				btnClackable(true);
				break;
			case EMAIL_FORMATE_ERROR:
				showToast(EMAIL_FORMATE_ERROR_INFO);
				btnClackable(true);
				break;
			case PASSWORD_LENTH_ERROR:
				showToast(PASSWORD_LENTH_ERROR_INFO) ;
				btnClackable(true);
				break;
			case PASSWORD_CONFIRM_ERROR:
				showToast(PASSWORD_CONFIRM_ERROR_INFO);
				btnClackable(true);
				break;
			case FORGETPW_SUCCESS:
				showToast(FORGETPW_SUCCESS_INFO);	
				btnClackable(true);
				break;
			case FORGETPW_FAIL:
				// Each sender of FORGETPW_FAIL in this class sets obj to a String.
				showToast(msg.obj.toString()) ;
				btnClackable(true);
				break;
			case CHECK_SMS_CODE_FAILED:
				forgetpwGetSms.setTextColor(getResources().getColor(R.color.jhd_theme_blue));
				showToast(CHECK_SMS_CODE_FAILED_IMFO);
				btnClackable(true);
				break;
				case GET_SMS_CODE_FAILED:
					forgetpwGetSms.setTextColor(getResources().getColor(R.color.jhd_theme_blue));
					try {
						// If the SDK message is not JSON, the JSONException branch falls back to
						// the generic get-code failure text.
						JSONObject jsonObject=new JSONObject(((Throwable) msg.obj).getMessage());
						showToast(jsonObject.getString("detail"));
					} catch (JSONException e) {
						e.printStackTrace();
						showToast(GET_SMS_CODE_FAILED_IMFO);
					}
					btnClackable(true);
					break;
			case TIME_COUNT:
				timeCount.start();
					break;
			default:
				break;
			}
		}
	};
	
	/**
	 * A blocking POST to memberCenterServer + "ForgetPassword". Top-level JSON keys are flattened
	 * to strings, so {"code":1,"errorInfo":""} becomes {"code":"1","errorInfo":""}, and the
	 * numeric 1 still matches equals("1"). A non-200 status posts SERVER_ERROR and returns the
	 * empty map. An exception posts NET_ERROR and returns whatever entries were added before it.
	 * The result is never null.
	 */
	private HashMap<String, String> reset() {
		ReaderApplication readApp = (ReaderApplication)getApplication();
		String url = readApp.memberCenterServer + "ForgetPassword";
		Log.i(TAG, "reset: url:"+url);
		HttpPost httpPost = new HttpPost(url);
		httpPost.setEntity(makeEntity());
		HttpClient httpClient = new DefaultHttpClient();
		HttpResponse httpResponse;
		HashMap<String, String> strResult = new HashMap<String, String>();
		try {
			httpResponse = httpClient.execute(httpPost);
			Log.d(TAG, "状态--" + httpResponse.getStatusLine().getStatusCode());
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				String response = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
				JSONObject jsonResult = new JSONObject(response) ;
				Iterator iter = jsonResult.keys();  
		           while (iter.hasNext()) {  
		               String key = iter.next().toString();  
		               strResult.put(key, jsonResult.get(key).toString()) ;
		           }  
				} else {
					mUIHandler.sendEmptyMessage(SERVER_ERROR);
                }
            } catch (Exception e) {
			e.printStackTrace() ;
			mUIHandler.sendEmptyMessage(NET_ERROR);
		}		
		return strResult ;
	}
	/**
	 * One Toast is reused, so a new message replaces the one showing instead of queueing behind
	 * it.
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
	 * Fills an Account (with the global third-party-login flag), turns it into JSON with GsonUtils
	 * and writes it to phone storage in an Account folder as siteid plus "_account.txt". It
	 * returns FileUtils' success flag.
	 */
	private boolean createLoginData(String userId, String phone,
			String loginName, String nickName, String userPhoto, String score,
			String email, String realName) {
		Account account = new Account();
		account.setUserId(userId);
		account.setPhone(phone);
		account.setLoginName(loginName);
		account.setNickName(nickName);
		account.setUserPhoto(userPhoto);
		account.setScore(score);
		account.setEmail(email);
		account.setRealName(realName);
		account.setThirdPartyLogin(ReaderApplication.isThirdParyLogin);

		String accountJson = GsonUtils.object2String(account);
		String folderName = "FounderReader" + File.separator + "Account";
		String fileName = ReaderApplication.siteid + "_account.txt";// 设置文件存储名

		// 保存登录信息
		boolean isSuccess = FileUtils.writeFile(context, folderName, fileName, accountJson.getBytes(),
				FileUtils.STORE_PLACE_PHONE);
		return isSuccess;
	}
	/**
	 * onTick keeps the get-code button unclickable and shows whole seconds left by integer
	 * division, so 42999 ms shows "42s". onFinish makes it clickable again and blue.
	 */
	private class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}
		@Override
		public void onFinish() {// 计时完毕时触发
			forgetpwGetSms.setText("获取");
			forgetpwGetSms.setClickable(true);
			forgetpwGetSms.setTextColor(getResources().getColor(R.color.jhd_theme_blue));
		}
		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			forgetpwGetSms.setClickable(false);
			forgetpwGetSms.setText(millisUntilFinished / 1000 + "s");
		}
	}
}
