/*
 * Base class for the app's screens: onCreate caches the ReaderApplication, builds a
 * half-transparent night-mode mask and sets the slide transition, while onResume and onStop report
 * to the application. Subclasses call setContentView(int, int) to install a custom title bar and
 * then initTitleView, which wires the back button. Shared helpers cover toasts, media-store path
 * and thumbnail lookups, a confirm dialog and resource-id lookup. Share results from the sharing
 * SDK pass through OneKeyShareCallback into handleMessage. A successful share calls taskSubmit,
 * which posts a points event to the member server off the main thread and toasts any points
 * awarded.
 */
package com.solravo.dzrb.zhsh;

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
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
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
import cn.sharesdk.tencent.qzone.QZone;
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

public abstract class BaseActivity extends Activity {

    /**
     * Tag for the log calls in loadImgThumbnail.
     */
    private String TAG = "BaseActivity";

    /**
     * Filled from getApplication in onCreate; later code depends on it for night mode, the
     * activity resume and stop hooks, the event and task submitters, and the points server
     * address, so it must not be used before onCreate.
     */
    public ReaderApplication readApp = null;
    protected SharedPreferences readerMsg;
    /**
     * Points at this activity from onCreate until onDestroy sets it back to null.
     */
    protected Activity instance;

    protected TextView titleNameView;

    protected View titleBackBtn;

    protected ImageButton webnav_left, webnav_right;


    protected Button titleRefreshBtn;
    protected ImageButton titleSubmitBtn;

    /**
     * maskView is built in onCreate; titleProgressView and titleView are only set once an
     * initTitleView overload has run.
     */
    protected View maskView, titleProgressView, titleView;
    /**
     * Application context, so toasts and task submissions that run after an async reply still have
     * a context even if this activity has finished.
     */
    protected Context mContext;

    protected HorizontalScrollView horizontalview;

    protected TabBarView mTabBarView = null;
    protected final int per = 4;//单屏显示栏目数

    protected LinearLayout layout = null;//导航横向容纳所有title项的容器
    protected int itemWidth = 0;//每个导航title项的宽度
    protected int titleCount = 0;
    protected int leftLastX = 0;// 滚动时中间变量
    protected int touchLastX = 0;// 滚动时中间变量
    protected ArrayList<HashMap<String, String>> mainColumnData = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getApplicationContext();

        instance = this;
        if (readApp == null)
            readApp = (ReaderApplication) getApplication();

        //遮罩层
        maskView = new View(this);
        // The alpha of 0x80 out of 0xFF (128/255) makes the black mask about 50% opaque.
        maskView.setId(R.id.view_nightmode_mask);
        maskView.setBackgroundColor(Color.argb(0x80, 0x00, 0x00, 0x00));

        //判断是否为夜间模式
        if (readApp.isNight) readApp.nightModeOn(this, maskView);
        //进场动画
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
    }

    @Override//系统级回调
    protected void onResume() {
        super.onResume();
        // Called once on each resume, paired with the appActivityStop call in onStop.
        readApp.appActivityResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        readApp.appActivityStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The keyboard is closed while the window still exists; only after that is instance
        // cleared.
        closeKeyboard();
        instance = null;
    }

    protected void setContentView(int layoutResID, int titleLayoutResID) {
        // Android requires requestWindowFeature before setContentView, and setFeatureInt only
        // after the content is set; swapping these calls makes the feature request fail with a
        // runtime exception.
        this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        this.setContentView(layoutResID);
        this.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, titleLayoutResID);
    }

    /**
     * 得到顶端标题对象
     *
     * @param title （标题名称）
     */
    protected void initTitleView(String title) {

        // The layout must contain these ids; if the back button is missing, findViewById returns
        // null and setOnClickListener below throws a NullPointerException.
        titleView = findViewById(R.id.title_bar_view);
        titleNameView = (TextView) findViewById(R.id.title_view_title);
        titleBackBtn = findViewById(R.id.title_btn_back);
        titleSubmitBtn = (ImageButton) findViewById(R.id.title_btn_submit);


        titleBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The soft keyboard is hidden first, then the activity is finished.
                closeKeyboard();
                finish();
            }
        });


        titleProgressView = findViewById(R.id.title_bar_progress_view);
        //设置主题标题
        titleNameView.setText(title);
    }


    /**
     * 初始化标题栏，返回键点击时执行回调
     *
     * @param callBack 退出接口
     */
    protected void initTitleView(final DialogUtils.DialogCallBack callBack) {
        // Unlike the String overload, this one sets no title text and does not look up
        // titleSubmitBtn; the back button only runs callBack, which must not be null.
        titleView = findViewById(R.id.title_bar_view);
        titleNameView = (TextView) findViewById(R.id.title_view_title);
        titleBackBtn = findViewById(R.id.title_btn_back);

        //拿到这个接口后要做的事情
        titleBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack.callBack();
            }
        });
        titleProgressView = findViewById(R.id.title_bar_progress_view);
    }

    /**
     * 显示一个比较长时间的的Toast告示
     *
     * @param context  上下文
     * @param UserName 显示的文本内容
     */
    protected void makeLongText(Context context, String UserName) {
        Toast.makeText(context, UserName, Toast.LENGTH_LONG).show();
    }

    /**
     * 显示一个比较短时间的的Toast告示
     *
     * @param context  上下文
     * @param UserName 显示的文本内容
     */
    protected void makeShortText(Context context, String UserName) {
        // Toast needs a Looper on the calling thread, so on a bare worker thread this returns
        // silently and shows nothing.
        if (Looper.myLooper() == null)
            return;
        Toast.makeText(context, UserName, Toast.LENGTH_SHORT).show();
    }

    //根据Uri来得到选中图片的绝对路径
    protected String getAbsoluteImagePath(Uri uri) {
        // Stays empty when the query returns no cursor or no rows.
        String imagePath = "";
        String[] proj = {"_data"};
        // Asks only for the _data column; if the provider lacks that column, getColumnIndexOrThrow
        // throws IllegalArgumentException, which is not caught here.
        Cursor cursor = getContentResolver().query(uri, proj, null, null, null);// 先得到管理这个媒体表的媒体对象
        if (cursor != null) {// 然后判断如果返回的cursor对象是不是空，防止出错
            int column_index = cursor
                    .getColumnIndexOrThrow("_data");
            // 根据媒体数据库的图片列得到列的索引值

            //当返回的Cursor对象为空时，在getCount()的时候会出空指针，所以，要判断为不为空
            if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                // 判断是否存在这一列，得到图片的路径，moveToFirst()是判断Cursor是不是空
                imagePath = cursor.getString(column_index);
            }
        }
        // The cursor is closed whether or not a row was read.
        if (cursor != null) {
            cursor.close();
        }
        return imagePath;
    }

    //根据Uri来得到选中视频（Video）的绝对路径
    protected String getAbsoluteVideoPath(Uri uri) {
        // Same lookup as getAbsoluteImagePath, returning an empty string when nothing matches.
        String videoPath = "";
        String[] proj = {"_data"};
        Cursor cursor = getContentResolver().query(uri, proj, null, null, null);// 先得到管理这个媒体表的媒体对象
        if (cursor != null) {// 然后判断如果返回的cursor对象是不是空，防止出错
            int column_index = cursor
                    .getColumnIndexOrThrow("_data");
            if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                videoPath = cursor.getString(column_index);
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return videoPath;
    }

    /**
     * 加载图片（图像的缩略图）
     *
     * @param act       Activity（上下文环境 可自行改为Context）
     * @param ctx       Context（上下文环境）
     * @param imgName   要加载的图片名称
     * @param thumbType 缩略图类型
     * @return Bitmap
     */
    protected Bitmap loadImgThumbnail(Activity act, Context ctx, String imgName, int thumbType) {
        Bitmap bitmap = null;
        Cursor cursor = null;
        try {
            String[] proj = {"_id", "_display_name"};
            ContentResolver crThumb = act.getContentResolver();
            // Images are matched by display name; when several share the name, only the first
            // row's id is used.
            cursor = crThumb.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, proj, "_display_name=?", new String[]{imgName}, null);

            if (null != cursor && cursor.getCount() > 0 && cursor.moveToFirst()) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // A sample size of 1 means the thumbnail is decoded without downscaling.
                options.inSampleSize = 1;
                // Column 0 is _id because it comes first in the projection.
                bitmap = MediaStore.Images.Thumbnails.getThumbnail(crThumb, cursor.getInt(0), thumbType, options);
            }
        } catch (Exception e) {
            Log.i(TAG, "loadImgThumbnail", e);
        } finally {
            // The close is guarded by its own try so that a failure while closing is also only
            // logged.
            try {
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
            } catch (Exception e) {
                Log.i(TAG, "loadImgThumbnail", e);
            }
        }
        return bitmap;
    }


    //提示框
    protected void dialogBuilder(Activity act, String title, String msg, final DialogUtils.DialogCallBack callBack) {
        AlertDialog.Builder builder = new AlertDialog.Builder(act);
        builder.setMessage(msg);
        builder.setTitle(title);
        // Confirm dismisses the dialog and then runs callBack; cancel only dismisses it.
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // 点击之后的回调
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
     * Each SDK callback packs its outcome into a Message (arg1 1 for success, 2 for error, 3 for
     * cancel; arg2 the action; obj the platform) and hands it to UIHandler with this as the
     * callback, so toasts and submissions happen in handleMessage rather than in the SDK callback.
     * fileId and fullNodeName identify the shared article.
     */
    public class OneKeyShareCallback implements PlatformActionListener, Handler.Callback {

        private String fileId;
        private String fullNodeName;

        public OneKeyShareCallback(String fileId, String fullNodeName) {
            this.fileId = fileId;
            this.fullNodeName = fullNodeName;
        }

        public void onComplete(Platform plat, int action, HashMap<String, Object> res) {
            Message msg = new Message();
            msg.arg1 = 1;
            msg.arg2 = action;
            msg.obj = plat;
            UIHandler.sendMessage(msg, this);
        }

        public void onError(Platform palt, int action, Throwable t) {
            t.printStackTrace();

            Message msg = new Message();
            msg.arg1 = 2;
            msg.arg2 = action;
            msg.obj = palt;
            UIHandler.sendMessage(msg, this);
        }

        public void onCancel(Platform palt, int action) {
            Message msg = new Message();
            msg.arg1 = 3;
            msg.arg2 = action;
            msg.obj = palt;
            UIHandler.sendMessage(msg, this);
        }

        /**
         * Case 1 is for successful shares, case 2 for failures and case 3 for cancellations; other
         * arg1 values do nothing.
         */
        @Override
        public boolean handleMessage(Message msg) {
            String text;
            String plantmp = null;
            Platform palt = (Platform) msg.obj;
            actionToString(msg.arg2);

            switch (msg.arg1) {
                case 1: {
                    Log.i("QQQ", "分享成功");
                    // On success taskSubmit("分享") posts the share event and toasts its result,
                    // then the article share count is submitted; if the user is logged in and the
                    // platform is one of the five listed, a SHARE task is also submitted, so such
                    // shares produce both submissions.
                    plantmp = palt.getName();
                    Log.i("QQQ", plantmp + " , " + Wechat.NAME + " , " + WechatMoments.NAME);
                    //分享赠送积分
                    taskSubmit("分享");
                    //提交文章分享数
                    readApp.eventSubmitUtil.submitArticleShareEvent(fileId, fullNodeName);

                    text = "分享成功";
                    Toast.makeText(BaseActivity.this, text, Toast.LENGTH_SHORT).show();

                    //判断是否登录，点击分享按钮、赠送任务积分
                    if (ReaderApplication.isLogin && (Wechat.NAME.equals(plantmp)
                            || WechatMoments.NAME.equals(plantmp)
                            || SinaWeibo.NAME.equals(plantmp)
                            || QQ.NAME.equals(plantmp)
                            || QZone.NAME.equals(plantmp)//完成任务所规定的平台
                            )) {
                        readApp.taskSubmitUtil.submitTask(mContext, TaskSubmitUtil.TaskType.SHARE);
                    }
                }
                break;
                case 2: {
                    text = "分享失败";
                    Toast.makeText(BaseActivity.this, text, Toast.LENGTH_SHORT).show();
                }
                break;
                case 3: {
                    text = "取消分享";
                    Toast.makeText(BaseActivity.this, text, Toast.LENGTH_SHORT).show();
                }
                break;
                default:
                    break;
            }
            return false;
        }
    }

    /**
     * Maps Platform action constants to their names; any other value gives "UNKNOWN".
     */
    public static String actionToString(int action) {
        switch (action) {
            case Platform.ACTION_AUTHORIZING:
                return "ACTION_AUTHORIZING";
            case Platform.ACTION_GETTING_FRIEND_LIST:
                return "ACTION_GETTING_FRIEND_LIST";
            case Platform.ACTION_FOLLOWING_USER:
                return "ACTION_FOLLOWING_USER";
            case Platform.ACTION_SENDING_DIRECT_MESSAGE:
                return "ACTION_SENDING_DIRECT_MESSAGE";
            case Platform.ACTION_TIMELINE:
                return "ACTION_TIMELINE";
            case Platform.ACTION_USER_INFOR:
                return "ACTION_USER_INFOR";
            case Platform.ACTION_SHARE:
                return "ACTION_SHARE";
            default:
                return "UNKNOWN";
        }
    }

    /**
     * Builds a full name such as packageName + ":id/" + sID and resolves it with getIdentifier,
     * which returns 0 when no such id exists.
     */
    public int getID(Context context, String sID) {
        String packageName = context.getPackageName();
        Resources resource = context.getResources();
        return resource.getIdentifier(packageName + ":id/" + sID, null, null);
    }

    /**
     * Same as getID but in the layout type, returning 0 for an unknown layout name.
     */
    public int getIDByLayout(Context context, String sID) {
        String packageName = context.getPackageName();
        Resources resource = context.getResources();
        return resource.getIdentifier(packageName + ":layout/" + sID, null, null);
    }

    /**
     * Static, so it needs no activity instance; the context only supplies the telephony service.
     */
    public static String getIMEI(Context context) {
        TelephonyManager mTm = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        return mTm.getDeviceId();
    }

    /**
     * Shortcut that always shows the result toast.
     */
    public void taskSubmit(String eType) {
        taskSubmit(eType, true);
    }

    public void taskSubmit(final String eType, final boolean isDisplayResult) {
        // Without an account no request is sent; the else branch only shows a plain toast for
        // shares.
        final Account account = Account.checkAccountInfo();
        if (account != null) {
            //发送任务提交事件
            final String taskEventUrl = readApp.memberIntegralServer + "event";
            final ArrayList<NameValuePair> taskEventInfo = new ArrayList<>();
            String userId = account.getUserId();
            // The form fields are member (the user id), eType (the event type) and source (the
            // customer id).
            taskEventInfo.add(new BasicNameValuePair("member", userId));
            String eTypeValue = String.valueOf(eType);
            taskEventInfo.add(new BasicNameValuePair("eType", eTypeValue));
            String customerId = ReaderApplication.CustomerId;
            taskEventInfo.add(new BasicNameValuePair("source", customerId));
            Log.i("QQQ", "taskEventUrl=== " + taskEventUrl + "   =  " + taskEventInfo.toString());
            // The POST runs in doInBackground off the main thread, and onPostExecute handles the
            // reply on the main thread.
            new AsyncTask<Void, Void, String>() {
                @Override
                protected String doInBackground(Void... params) {
                    HttpUtils httpUtils = new HttpUtils();
                    return httpUtils.httpPostList(taskEventUrl, taskEventInfo);
                }

                @Override
                protected void onPostExecute(String result) {
                    Log.i("QQQ", "result=== " + result);
                    //积分赠送提示文本（alertMsg）随任务情况变化
                    String alertMsg = "";
                    final String SHARE_SUCCESS = "分享成功，";
                    final String LOGIN_SUCCESS = "每日登录，";
                    final String COMMENT_SUCCESS = "评论成功！";
                    //任务成功提交后，给出友好积分提醒
                    if (eType.equals("启动")) {//自动登录时
                        alertMsg = LOGIN_SUCCESS;
                    } else if (eType.equals("分享")) {
                        alertMsg = SHARE_SUCCESS;
                    }
                    String score = "";
                    if (result != null) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            IntegralResultBean integralResultBean = new IntegralResultBean(jsonObject);
                            // Points are read only when the first result's code is the string
                            // "1004". For example, a score of 5 on a share gives the toast
                            // "分享成功，+5积分". A score of 0 adds no text but still posts RefreshScore;
                            // any other code or a JSON error leaves only the prefix.
                            if (integralResultBean.getResult().size() > 0
                                    && "1004".equals(integralResultBean.getResult().get(0).getCode())) {
                                int scoreNum = integralResultBean.getResult().get(0).getScore();
                                if (scoreNum > 0) {
                                    score = "+" + scoreNum + "积分";
                                }
                                EventBus.getDefault().post(new EventMessage.RefreshScore());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // When isDisplayResult is false the reply is still parsed and RefreshScore
                    // still posted, but no toast appears.
                    if (isDisplayResult) {
                        Toast.makeText(mContext, alertMsg + score, Toast.LENGTH_SHORT).show();
                    }
                }
            }.execute();
        } else {
            // With no account, only a displayed share gets feedback; every other event type does
            // nothing.
            if (eType.equals("分享") && isDisplayResult) {
                Toast.makeText(mContext, "分享成功！", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 关闭软键盘
     */
    private void closeKeyboard() {
        // peekDecorView does not create the decor view, so the call is skipped when the window has
        // none yet.
        View view = this.getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 导航按钮接口
     */
    public interface ColumnCallBack {
        /**
         * Receives the position of the navigation item that was chosen.
         */
        void callBack(int position);
    }
}
