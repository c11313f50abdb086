/*
 * Reads the chosen media paths, the media type and the target live id from the intent in onCreate,
 * shows small previews, and waits for the submit button. submit() checks that there is a live id
 * and some text or media, then builds the form fields from the signed-in account. It hands the
 * fields, file paths and file names to ReaderHelper.subBLInfo3 on a background thread. While that
 * runs, uploadHandler turns progress messages into button text, and the boolean result either
 * closes the screen or leaves it open for another try.
 */
package com.solravo.dzrb.zhsh.activity;

import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solravo.dzrb.zhsh.BaseActivity;
import com.solravo.dzrb.zhsh.R;
import com.solravo.dzrb.zhsh.ReaderApplication;
import com.solravo.dzrb.zhsh.bean.Account;
import com.solravo.dzrb.zhsh.bean.SeeLiving;
import com.solravo.dzrb.zhsh.common.ReaderHelper;
import com.solravo.dzrb.zhsh.common.ToastUtils;
import com.solravo.dzrb.zhsh.helper.SeeHelper;
import com.founder.mobile.common.StringUtils;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.io.File;
import java.util.ArrayList;

/**
 * Posts to a live item: a text with the pictures or the video of extra dataList (mediaType
 * "picture" or "video"; videoThumbnails preview a video). The item is the extra seeLiving when
 * doWhat is "publishLivingReply", else the live item open now (SeeHelper.currentId). The files
 * are uploaded, then the post goes to pubServer + "saveLive" (id, content, userID, userName,
 * siteID, imgUrl…).
 */
public class SeeLiveSubmitActivity extends BaseActivity {

    private ArrayList<String> paths = new ArrayList<String>();
    private String mediaType;
    private String liveId;
    private EditText contentView;
    private Button submitBtn;

    /**
     * Bound to the main looper so messages sent from the upload's background thread may change the
     * button; only what == 1 is handled, and an int uploadProgress of 40 shows as 上传中 40%.
     */
    private final Handler uploadHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                submitBtn.setText("上传中 " + msg.getData().getInt("uploadProgress") + "%");
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.s2_live_submit);
        initTitleView("发布");
        // Falling back to an empty Bundle lets every lookup below return its default instead of
        // failing when the intent has no extras.
        Bundle extras = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
        if (extras.getStringArrayList("dataList") != null) {
            paths = extras.getStringArrayList("dataList");
        }
        // mediaType comes from extra mediaType, else from whoCalled, else picture; any value other
        // than video is treated as pictures for the previews.
        mediaType = extras.getString("mediaType", extras.getString("whoCalled", "picture"));
        SeeLiving seeLiving = (SeeLiving) extras.getSerializable("seeLiving");
        // The reply target from seeLiving is used only when doWhat asks for a reply and the object
        // is present; otherwise the live item open now is used, which may be blank and is checked
        // in submit.
        liveId = "publishLivingReply".equals(extras.getString("doWhat")) && seeLiving != null
                ? seeLiving.fileId : SeeHelper.currentId;
        ArrayList<String> previews = "video".equals(mediaType) ? extras.getStringArrayList("videoThumbnails") : paths;
        LinearLayout images = (LinearLayout) findViewById(R.id.s2_live_images);
        if (previews != null) {
            for (String path : previews) {
                ImageView image = new ImageView(this);
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                BitmapFactory.Options options = new BitmapFactory.Options();
                // A sample size of 8 decodes each side at one eighth, so a 4000x3000 photo becomes
                // 500x375, enough for a 200-pixel-wide thumbnail.
                options.inSampleSize = 8;
                image.setImageBitmap(BitmapFactory.decodeFile(path, options));
                images.addView(image, new LinearLayout.LayoutParams(200, LinearLayout.LayoutParams.MATCH_PARENT));
            }
        }
        contentView = (EditText) findViewById(R.id.s2_live_content);
        submitBtn = (Button) findViewById(R.id.s2_live_submit);
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void submit() {
        if (StringUtils.isBlank(liveId)) {
            ToastUtils.toastShow(mContext, "直播已结束");
            return;
        }
        // A post needs either some text or at least one file; blank text with files still goes
        // through.
        if (StringUtils.isBlank(contentView.getText().toString()) && paths.isEmpty()) {
            ToastUtils.toastShow(mContext, "请输入内容");
            return;
        }
        Account account = Account.checkAccountInfo();
        final ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("id", liveId));
        params.add(new BasicNameValuePair("content", contentView.getText().toString()));
        // Without a signed-in account the post goes out as user -1 with the name 网友.
        params.add(new BasicNameValuePair("userID", account == null ? "-1" : account.getUserId()));
        params.add(new BasicNameValuePair("userName", account == null ? "网友" : account.getNickName()));
        params.add(new BasicNameValuePair("siteID", "" + ReaderApplication.siteid));
        final ArrayList<String> names = new ArrayList<String>();
        for (String path : paths) {
            names.add(new File(path).getName());
        }
        // The button stays disabled until the request finishes, so a second tap cannot start a
        // second post; onPostExecute re-enables it and restores its label.
        submitBtn.setEnabled(false);
        submitBtn.setText("提交中");
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... voids) {
                return ReaderHelper.subBLInfo3(mediaType, uploadHandler, readApp.pubServer, readApp.uploadServer,
                        params, paths, names, readApp.deviceId, "" + ReaderApplication.siteid, "saveLive");
            }

            @Override
            protected void onPostExecute(Boolean ok) {
                submitBtn.setEnabled(true);
                submitBtn.setText("发布");
                if (ok) {
                    ToastUtils.toastShow(mContext, "发布成功");
                    // Closing only on success keeps the typed text and the chosen files for a
                    // retry after a failure.
                    finish();
                } else {
                    ToastUtils.toastShow(mContext, "发布失败");
                }
            }
        }.execute();
    }
}
