/*
 * Base activity that holds shared state and helpers for the app's screens. onCreate caches the
 * application context, the activity and the ReaderApplication, and builds a half-transparent mask
 * view; onResume passes that mask to the application's night-mode on or off call according to its
 * isNight flag. onResume and onStop report lifecycle changes to the application. Subclasses call
 * setContentView with a title layout, then initTitleView to bind the title bar. Share results
 * arrive in OneKeyShareCallback, which reposts them to the UI thread and, on success, calls
 * taskSubmit to post a points event over HTTP and toast any awarded score.
 */
package com.solravo.dzrb.zhsh;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.solravo.dzrb.zhsh.bean.Account;
import com.solravo.dzrb.zhsh.bean.EventMessage;
import com.solravo.dzrb.zhsh.bean.IntegralResultBean;
import com.solravo.dzrb.zhsh.common.HttpUtils;
import com.solravo.dzrb.zhsh.util.TaskSubmitUtil;
import com.solravo.dzrb.zhsh.view.TabBarView;
import com.founder.mobile.common.DialogUtils;
import com.founder.mobile.system.MediaStore;
import com.mob.tools.utils.UIHandler;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public abstract class BaseFragmentActivity extends FragmentActivity {
	/**
	 * Application context, so it outlives this activity; used for toasts raised from async
	 * callbacks.
	 */
	protected Context mContext;
	/**
	 * Same object as this, kept so anonymous classes and subclasses have an Activity reference.
	 */
	protected Activity instance;
	protected ReaderApplication readApp = null;
	protected SharedPreferences readerMsg;
	protected TabBarView mTabBarView = null;
	protected View titleBackBtn;
	protected TextView titleNameView;
	protected ImageButton webnav_left;
	protected ImageButton webnav_right;
	protected Button titleRefreshBtn;
	protected View titleProgressView;
	protected View titleView;
	protected HorizontalScrollView horizontalview;
	protected final int per = 4;
	protected LinearLayout layout = null;
	protected ArrayList<HashMap<String, String>> mainColumnData = new ArrayList<HashMap<String, String>>();
	protected int itemWidth = 0;
	protected int titleCount = 0;
	protected int leftLastX = 0;
	protected int touchLastX = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this.getApplicationContext();
		this.instance = this;
		// readApp starts as null, so on first creation this check always passes.
		if (readApp == null) {
			this.readApp = (ReaderApplication) this.getApplication();
		}
		// 夜间模式遮罩层
		View nightMask = new View(this);
		// The mask is created once per activity and reused by every onResume.
		maskView = nightMask;
		maskView.setId(R.id.view_nightmode_mask);
		// ARGB 0x80000000 is black at alpha 0x80 (128 of 255), about half opacity.
		maskView.setBackgroundColor(0x80000000);
		// Applies the slide-left transition as this activity opens.
		overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
	}

	private View maskView;

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with appActivityStop in onStop.
		this.readApp.appActivityResume();

		// 夜间模式
		if (!this.readApp.isNight) {
			this.readApp.nightModeOff(BaseFragmentActivity.this, maskView);
		} else {
			this.readApp.nightModeOn(BaseFragmentActivity.this, maskView);
		}

	}

	@Override
	protected void onStop() {
		this.readApp.appActivityStop();

		super.onStop();
	}

	/**
	 * 设置标题布局和内容布局
	 * 
	 * @param layoutResID
	 * @param titleLayoutResID
	 */
	protected void setContentView(int layoutResID, int titleLayoutResID) {
		// requestWindowFeature must run before content is set, so this order is required.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(layoutResID);
		// The title layout is installed here; the title_bar_* and title_* ids that initTitleView
		// looks up come from it.
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, titleLayoutResID);
	}

	/**
	 * 初始化标题栏控件
	 * 
	 * @param text
	 *            标题文字
	 */
	protected void initTitleView(String text) {
		// Call only after the content and title layouts are set; if title_btn_back is missing,
		// setOnClickListener below fails on a null view.
		this.titleView = findViewById(R.id.title_bar_view);
		this.titleNameView = (TextView) findViewById(R.id.title_view_title);
		this.titleBackBtn = findViewById(R.id.title_btn_back);

		this.titleBackBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		this.titleProgressView = findViewById(R.id.title_bar_progress_view);

		this.titleNameView.setText(text);
	}

	/**
	 * 初始化标题栏控件，返回键执行回调
	 * 
	 * @param callBack
	 */
	protected void initTitleView(final DialogUtils.DialogCallBack callBack) {
		// Unlike the String overload, the back button runs callBack instead of finishing, and no
		// title text is set.
		this.titleView = findViewById(R.id.title_bar_view);
		this.titleNameView = (TextView) findViewById(R.id.title_view_title);
		this.titleBackBtn = findViewById(R.id.title_btn_back);
		this.titleBackBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				callBack.callBack();
			}
		});
		this.titleProgressView = findViewById(R.id.title_bar_progress_view);
	}

	/**
	 * 长时间显示Toast提示
	 * 
	 * @param info
	 */
	protected void makeLongText(Context context, String info) {
		Toast.makeText(context, info, Toast.LENGTH_LONG).show();
	}

	/**
	 * 短时间显示Toast提示
	 * 
	 * @param info
	 */
	protected void makeShortText(Context context, String info) {
		// Toast needs a thread with a Looper; on a thread without one, the toast is skipped.
		if (Looper.myLooper() != null)
			Toast.makeText(context, info, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 通过uri获取图片的绝对路径
	 * 
	 * @param uri
	 * @return
	 */
	protected String getAbsoluteImagePath(Uri uri) {
		// Stays empty when the query returns no cursor or no rows.
		String imagePath = "";
		String[] proj = { "_data" };
		// managedQuery ties the cursor's lifetime to this activity, so it is not closed here.
		Cursor cursor = managedQuery(uri, proj, null, null, null);
		if (cursor != null) {
			// Throws IllegalArgumentException if the provider returns no _data column.
			int column_index = cursor
					.getColumnIndexOrThrow("_data");
			if (cursor.getCount() > 0 && cursor.moveToFirst()) {
				imagePath = cursor.getString(column_index);
			}
		}

		return imagePath;
	}

	/**
	 * 通过uri获取视频的绝对路径
	 * 
	 * @param uri
	 * @return
	 */
	protected String getAbsoluteVideoPath(Uri uri) {
		// Same lookup as getAbsoluteImagePath; it returns an empty string when nothing is found.
		String videoPath = "";
		String[] proj = { "_data" };
		Cursor cursor = managedQuery(uri, proj, null, null, null);
		if (cursor != null) {
			int column_index = cursor
					.getColumnIndexOrThrow("_data");
			if (cursor.getCount() > 0 && cursor.moveToFirst()) {
				videoPath = cursor.getString(column_index);
			}
		}

		return videoPath;
	}

	/**
	 * 从本地加载缩略图
	 * 
	 * @param imgName
	 * @param kind
	 * @return
	 */
	protected Bitmap loadImgThumbnail(Activity activity, Context context,
			String imgName, int kind) {
		// Stays null when no image matches or any step throws.
		Bitmap bitmap = null;

		Cursor cursor = null;
		try {
			String[] proj = { "_id", "_display_name" };
			ContentResolver crThumb = activity.getContentResolver();
			// Looks up external images whose display name equals imgName; only the first row is
			// used.
			cursor = crThumb.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					proj, "_display_name=?", new String[] { imgName }, null);

			if (cursor != null && cursor.getCount() > 0
					&& cursor.moveToFirst()) {
				BitmapFactory.Options options = new BitmapFactory.Options();
				// A sample size of 1 decodes the thumbnail without downscaling.
				options.inSampleSize = 1;
				// Column 0 is _id from the projection; kind picks the thumbnail size for the
				// platform call.
				bitmap = MediaStore.Images.Thumbnails
						.getThumbnail(crThumb, cursor.getInt(0), kind, options);
			}
		} catch (Exception e) {
			Log.i("BaseActivity", "loadImgThumbnail", e);
		} finally {
			try {
				// Closing is wrapped separately so a failure here is only logged and the bitmap is
				// still returned.
				if (cursor != null && !cursor.isClosed()) {
					cursor.close();
				}
			} catch (Exception e) {
				Log.i("BaseActivity", "loadImgThumbnail", e);
			}
		}

		return bitmap;
	}

	/**
	 * Android Dialog简单封装
	 * 
	 * @param instance
	 * @param title
	 *            标题
	 * @param message
	 *            信息
	 * @param callBack
	 *            点击确认后执行的回调
	 */
	protected void dialogBuilder(final Activity instance, final String title,
			final String message, final DialogUtils.DialogCallBack callBack) {
		// The positive button dismisses the dialog and then runs callBack; the negative button
		// only dismisses it.
		AlertDialog.Builder builder = new AlertDialog.Builder(instance);
		builder.setMessage(message);
		builder.setTitle(title);
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				callBack.callBack();
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	/**
	 * 切换提示回调函数
	 */
	public interface ColumnCallBack {
		public void callBack(int index);
	}

	/**
	 * 通过资源名获取控件的Id
	 * 
	 * @param context
	 * @param id
	 * @return
	 */
	public int getID(Context context, String id) {
		Resources resources = context.getResources();
		// getIdentifier returns 0 when no such resource exists; getID(ctx, "title_view_title")
		// looks up "<package>:id/title_view_title".
		return resources.getIdentifier(context.getPackageName() + ":id/" + id,
				null, null);
	}

	/**
	 * 根据布局名称返回布局资源id
	 * 
	 * @param id
	 * @return R.layout.***
	 */
	public int getIDByLayout(Context context, String id) {
		Resources resources = context.getResources();
		// Same lookup as getID, but in the layout resource type.
		return resources.getIdentifier(context.getPackageName() + ":layout/"
				+ id, null, null);
	}

	/**
	 * 获取手机的IMEI号码
	 */

	public static String getIMEI(Context context) {
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		// May return null when the device reports no id.
		return tm.getDeviceId();
	}

	/**
	 * Action 转换为字符串
	 * 
	 * @param action
	 *            Action类型
	 * @return Action 字符串
	 */
	public static String actionToString(int action) {
		// Codes 3, 4 and any value not listed stay "UNKNOWN"; for example, 9 gives "ACTION_SHARE".
		String actionName = "UNKNOWN";
		switch (action) {
		case 9:
			actionName = "ACTION_SHARE";
			break;
		case 8:
			actionName = "ACTION_USER_INFOR";
			break;
		case 7:
			actionName = "ACTION_TIMELINE";
			break;
		case 6:
			actionName = "ACTION_FOLLOWING_USER";
			break;
		case 5:
			actionName = "ACTION_SENDING_DIRECT_MESSAGE";
			break;
		case 2:
			actionName = "ACTION_GETTING_FRIEND_LIST";
			break;
		case 1:
			actionName = "ACTION_AUTHORIZING";
			break;
		default:
			break;
		}
		return actionName;
	}

	/**
	 * 分享/登录成功积分提交事件
	 * 
	 * @param eType
	 */
	public void taskSubmit(String eType) {
		// 只有登录了才有积分任务
		Account account = Account.checkAccountInfo();
		String successStr = "分享成功！";
		if (account != null) {
			// The request posts member id, event type and customer id (as source) to the integral
			// server base URL plus "event".
			String taskEventUrl = readApp.memberIntegralServer + "event";
			ArrayList<NameValuePair> taskEventInfo = new ArrayList<NameValuePair>();
			String userId = account.getUserId();
			taskEventInfo.add(new BasicNameValuePair("member", userId));
			String eTypeValue = String.valueOf(eType);
			taskEventInfo.add(new BasicNameValuePair("eType", eTypeValue));
			String customerId = ReaderApplication.CustomerId;
			taskEventInfo.add(new BasicNameValuePair("source", customerId));
			// The HTTP post runs off the main thread; onPostExecute runs on the UI thread, where
			// the toast and the EventBus post happen.
			new AsyncTask<Void, Void, String>() {
				@Override
				protected String doInBackground(Void... params) {
					HttpUtils httpUtils = new HttpUtils();
					String result = httpUtils.httpPostList(taskEventUrl,
							taskEventInfo);
					return result;
				}

				private final String SHARE_SUCCESS = "分享成功！";
				private final String LOGIN_SUCCESS = "登录成功！";
				private final String COMMENT_SUCCESS = "评论成功！";

				@Override
				protected void onPostExecute(String result) {
					String successStr = null;
					// The message depends on the event type: "启动" gives the login text and "分享"
					// gives the share text.
					if ("启动".equals(eType)) {
						successStr = LOGIN_SUCCESS;
					} else if ("分享".equals(eType)) {
						successStr = SHARE_SUCCESS;
					}
					// A null result, for example from a failed request, produces no toast.
					if (!(result == null)) {
						JSONObject jsonObject;
						try {
							jsonObject = new JSONObject(result);
							IntegralResultBean resultBean = new IntegralResultBean(
									jsonObject);
							// A toast and RefreshScore are produced only when the first result
							// entry has code "1004" and a positive score; a score of 5 shows the
							// share text followed by "+5积分".
							if (resultBean.getResult().size() > 0
									&& "1004".equals(resultBean.getResult()
											.get(0).getCode())) {
								int score = resultBean.getResult().get(0)
										.getScore();
								if (score > 0) {
									String moreInfo = "+" + score + "积分";
									// Lets subscribers to RefreshScore reload the displayed score.
									EventBus.getDefault().post(
											new EventMessage.RefreshScore());
									Toast.makeText(mContext,
											successStr + moreInfo,
											Toast.LENGTH_SHORT).show();
								}
							}
						} catch (JSONException e) {
							// Malformed JSON is logged and otherwise ignored.
							e.printStackTrace();
						}
					}
				}

			}.execute();
		} else {
			if ("分享".equals(eType)) {
				Toast.makeText(mContext, successStr, Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Bridges share-platform callbacks to the UI thread. Each callback packs a status in arg1 (1
	 * complete, 2 error, 3 cancel), the action in arg2 and the platform in obj, then UIHandler
	 * delivers the message to handleMessage.
	 */
	public class OneKeyShareCallback implements PlatformActionListener,
			Handler.Callback {
		private String fileId;
		private String columnName;

		public OneKeyShareCallback(String fileId, String columnName) {
			this.fileId = fileId;
			this.columnName = columnName;
		}

		@Override
		public boolean handleMessage(Message msg) {
			String text;
			// obj is the Platform that the callback methods put in the message.
			Platform palt = (Platform) msg.obj;
			actionToString(msg.arg2);
			switch (msg.arg1) {
			case 1: {
				// 成功
				String name = palt.getName();
				// 提交积分任务
				taskSubmit("分享");
				if (ReaderApplication.isLogin) {
					if (Wechat.NAME.equals(name)) {
						readApp.taskSubmitUtil.submitTask(mContext,
								TaskSubmitUtil.TaskType.SHARE);
					} else if (WechatMoments.NAME.equals(name)) {
						readApp.taskSubmitUtil.submitTask(mContext,
								TaskSubmitUtil.TaskType.SHARE);
					} else if (SinaWeibo.NAME.equals(name)) {
						readApp.taskSubmitUtil.submitTask(mContext,
								TaskSubmitUtil.TaskType.SHARE);
					}else if (QQ.NAME.equals(name)) {
						readApp.taskSubmitUtil.submitTask(mContext,
								TaskSubmitUtil.TaskType.SHARE);
					}
				}
			}

				break;
			case 2:
				// 失败
				text = "分享失败";
				Toast.makeText(BaseFragmentActivity.this, text,
						Toast.LENGTH_SHORT).show();
				break;
			case 3:
				// 取消
				text = "取消分享";
				Toast.makeText(BaseFragmentActivity.this, text,
						Toast.LENGTH_SHORT).show();
				break;
			}
			return false;
		}

		@Override
		public void onCancel(Platform palt, int action) {
			Message msg = new Message();
			msg.arg1 = 3;
			msg.arg2 = action;
			msg.obj = palt;
			// Passes this object as the callback, so UIHandler routes the message back to
			// handleMessage.
			UIHandler.sendMessage(msg, this);
		}

		@Override
		public void onComplete(Platform plat, int action,
				HashMap<String, Object> res) {
			Message msg = new Message();
			msg.arg1 = 1;
			msg.arg2 = action;
			msg.obj = plat;
			UIHandler.sendMessage(msg, this);
		}

		@Override
		public void onError(Platform palt, int action, Throwable t) {
			// The stack trace is logged before the error status 2 is posted.
			t.printStackTrace();
			Message msg = new Message();
			msg.arg1 = 2;
			msg.arg2 = action;
			msg.obj = palt;
			UIHandler.sendMessage(msg, this);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
