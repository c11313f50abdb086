/*
 * Shows the detail screen for one SeeLiving item, with an optional live video player above a
 * two-tab pager that holds a living fragment and a comment list fragment. initData copies the
 * launching intent's extras into fields and into the static intentBundle, and it must run before
 * initView, which reads liveUrl and mSeeLiving. intentBundle is shared state: it is rewritten by
 * initFragment and by the popup buttons, then handed to both fragments and to AlbumActivity. Each
 * onResume restarts the stream if the user had it playing and fetches the comment count on a
 * worker thread, which reports back through a Handler. A popup starts reply publishing from the
 * album, a video pick or the camera, and AlertClickListener builds an OnekeyShare sheet.
 */
package com.solravo.dzrb.zhsh.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.tencent.weibo.TencentWeibo;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.solravo.dzrb.zhsh.BaseFragmentActivity;
import com.solravo.dzrb.zhsh.R;
import com.solravo.dzrb.zhsh.ReaderApplication;
import com.solravo.dzrb.zhsh.adapter.LiveViewPagerAdapter;
import com.solravo.dzrb.zhsh.bean.Column;
import com.solravo.dzrb.zhsh.bean.SeeLiving;
import com.solravo.dzrb.zhsh.comment.CommentCommentListFragment;
import com.solravo.dzrb.zhsh.common.DateUtils;
import com.solravo.dzrb.zhsh.common.ReaderHelper;
import com.solravo.dzrb.zhsh.fragment.SeeDetailLivingFragment;
import com.solravo.dzrb.zhsh.helper.SeeHelper;
import com.solravo.dzrb.zhsh.util.EventSubmitUtilBak;
import com.solravo.dzrb.zhsh.util.multiplechoicealbun.AlbumActivity;
import com.solravo.dzrb.zhsh.util.multiplechoicealbun.util.FileUtils;
import com.solravo.dzrb.zhsh.util.multiplechoicealbun.util.ImageUtils;
import com.solravo.dzrb.zhsh.view.NfProgressBar;
import com.solravo.dzrb.zhsh.view.TypefaceTextView;
import com.founder.mobile.common.InfoHelper;
import com.founder.mobile.common.StringUtils;
import com.pili.pldroid.player.PLMediaPlayer;
import com.pili.pldroid.player.widget.PLVideoView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class SeeListItemDetailActivity extends BaseFragmentActivity implements View.OnClickListener {

  /**
   * Tag for the Log.i call at the end of initData.
   */
  private static final String TAG = "SideSeeFragment";
  private static final int REQUEST_CODE_REPLY_LIVING = 1001;
  /**
   * Static, so it is shared by every instance and replaced whenever any instance runs initData;
   * the keys put into it later stay until the next replacement.
   */
  private static Bundle intentBundle;
  private Context mContext;
  private FragmentManager mFragmentManager;
  private SeeDetailLivingFragment mLivingFragment;
  private CommentCommentListFragment mDiscussFragment;
  private TypefaceTextView vLiving, vDiscuss;
  private View living_split, discuss_split;
  private ImageView vBack;
  private ImageView vShare;
  private ImageView vPublish;
  private TextView vTitle;
  private TextView vDiscussCount;
  private View vComment;
  /**
   * Starts at 0 and is overwritten by setNewsCommentCount once the worker thread in
   * getNewsCommentCount reports back.
   */
  private int thecommentCount = 0;
  private ImageView headerBg;
  private TypefaceTextView title;
  /**
   * This default object is replaced in initData by the "seeLiving" extra whenever the intent has
   * extras.
   */
  private SeeLiving mSeeLiving = new SeeLiving();

  /**
   * liveUrl is multimediaLink unless that is blank, and url otherwise; a blank liveUrl means no
   * player is ever set up.
   */
  private String multimediaLink, url, liveUrl;

  private View living_time_bg;
  private TypefaceTextView living_time;
  private int theParentColumnId;
  private String theParentColumnName;
  private String theNewsTitle;
  private String theShareUrl;
  private int colectID;
  private int currentID;
  private boolean isCollect;
  private int theNewsID;
  private String columnId;
  private boolean isFromImage;
  private LinearLayout vFooterRL;
  private Column currentColumn;
  private int source;
  private int type;
  private int fileId;
  private boolean isBollet;

  private ArrayList<Fragment> fragmentList;
  private LiveViewPagerAdapter adapter;
  private ViewGroup.LayoutParams mLayoutParams;

  private TabLayout liveTabLayout;
  private ViewPager liveViewPager;

  private String whoCalled;
  private Uri cameraUri;

  private String theTitle;
  private String theImageUrl;
  private String shareContent;
  private String shareUrl;

  //视频播放相关变量
  private boolean isFullScreen, isPlaying;
  private PLVideoView mVideoView;
  private FrameLayout videoLayout;
  private LinearLayout playCtrlLayout;
  private ImageView playBtn, fullScreenBtn, closeBtn, showVideoBtn;
  private PlayCtrlBtnClickListener playCtrlBtnClickListener;
  private NfProgressBar progressBar;
  private int mPlayType;
  private SeekBar playSeekBar;


  /**
   * initData has to come first, because both the click event (which needs fileId) and initView
   * read the fields that it fills.
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.see_list_item_detail);
    mContext = this;
    initData();
    // Reports a click on this article, with fileId turned into a string; getInt gives 0 when the
    // "fileId" extra is absent.
    new EventSubmitUtilBak(readApp).submitArticleClickEvent(fileId + "", "0");
    initView();

  }

  /**
   * Reads every extra the screen needs; keys read with getInt or getBoolean without a default
   * yield 0 or false when absent.
   */
  private void initData() {
    Intent i = getIntent();
    intentBundle = i.getExtras();
    if (intentBundle != null) {
      mSeeLiving = (SeeLiving) intentBundle.getSerializable("seeLiving");
      whoCalled = intentBundle.getString("whoCalled");
    }

    isBollet = intentBundle.getBoolean("isBollet");
    columnId = intentBundle.getString("columnId");
    String theNewsIDStr = mSeeLiving.fileId;
    // The seeLiving fileId must be a decimal integer string, otherwise Integer.parseInt throws
    // NumberFormatException and onCreate fails.
    theNewsID = Integer.parseInt(theNewsIDStr);
    theNewsTitle = intentBundle.getString("newsTitle");
    theShareUrl = intentBundle.getString("shareUrl");
    currentID = intentBundle.getInt("currentID");
    colectID = intentBundle.getInt("colectID");
    isCollect = intentBundle.getBoolean("isCollect");
    theParentColumnId = intentBundle.getInt("theParentColumnId");
    theParentColumnName = intentBundle.getString("theParentColumnName");
    isFromImage = intentBundle.getBoolean("isFromImage", false);
    currentColumn = (Column) intentBundle.getSerializable("column");
    source = intentBundle.getInt("source", 0);
    type = intentBundle.getInt("type");
    fileId = intentBundle.getInt("fileId");

    multimediaLink = mSeeLiving.multimediaLink;
    url = mSeeLiving.url;
    // Example: multimediaLink "" and url "u" give liveUrl "u"; multimediaLink "m" gives "m"
    // whatever url holds.
    liveUrl = StringUtils.isBlank(multimediaLink) ? url : multimediaLink;
    Log.i(TAG, TAG + "-mSeeLiving-" + mSeeLiving.attachments);

  }

  /**
   * Binds the views, wires the click listeners, and then builds the fragments and the pager, in
   * that order.
   */
  private void initView() {
    // The player views are bound only here, so with no stream address mVideoView stays null, which
    // the null checks in onResume, onPause and onDestroy depend on.
    if (!StringUtils.isBlank(liveUrl)) {
      initLiveVideo();
    }
    vTitle = (TextView) findViewById(R.id.title);
    vTitle.setText("现场");
    headerBg = (ImageView) findViewById(R.id.see_list_item_detail_living_header_bg);
    title = (TypefaceTextView) findViewById(R.id.see_list_item_title);
    // The item title is shown in the header only when there is no video, so the title text and the
    // player are never filled at the same time.
    if (mSeeLiving != null && !StringUtils.isBlank(mSeeLiving.title)
        && StringUtils.isBlank(liveUrl)) {
      title.setText(mSeeLiving.title);
    }
    living_time = (TypefaceTextView) findViewById(R.id.living_time);
    living_time_bg = findViewById(R.id.living_time_bg);
    // A blank formatted publish time leaves living_time with whatever text the layout gives it.
    String timeStr = DateUtils.getDateYearMD(mSeeLiving.publishtime);
    if (!StringUtils.isBlank(timeStr)) {
      living_time.setText(timeStr);
    }

    vBack = (ImageView) findViewById(R.id.see_list_item_detail_back);
    vShare = (ImageView) findViewById(R.id.see_list_item_detail_share);
    vPublish = (ImageView) findViewById(R.id.see_list_item_detail_publish);
    vLiving = (TypefaceTextView) findViewById(R.id.see_list_item_detail_btn_living);
    vDiscuss = (TypefaceTextView) findViewById(R.id.see_list_item_detail_btn_discussing);
    living_split = findViewById(R.id.living_split);
    discuss_split = findViewById(R.id.living_discuss_split);
    vDiscussCount = (TextView) findViewById(R.id.see_list_item_detail_discuss_count);
    // The count view is hidden here, yet setNewsCommentCount keeps its text current.
    vDiscussCount.setVisibility(View.GONE);
    vDiscussCount.setText(thecommentCount + "");
    vFooterRL = (LinearLayout) findViewById(R.id.see_list_item_detail_footer);
    vComment = findViewById(R.id.see_list_item_detail_comment);

    liveTabLayout = (TabLayout) findViewById(R.id.live_tablayout);
    liveTabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.theme_color));
    liveViewPager = (ViewPager) findViewById(R.id.live_vp);


    vBack.setOnClickListener(this);
    // The share icon goes to AlertClickListener and not to this activity's onClick.
    vShare.setOnClickListener(new AlertClickListener());
    vPublish.setOnClickListener(this);
    vLiving.setOnClickListener(this);
    vDiscuss.setOnClickListener(this);
    vComment.setOnClickListener(this);
    // initViewPager hands fragmentList to the adapter, so initFragment must run first.
    initFragment();
    initViewPager();
    // theTitle feeds both the share title and the text copied by the share sheet's copy-link
    // button.
    theTitle = mSeeLiving.title;
    // When the caller is "mySee", the share and publish icons are hidden.
    if ("mySee".equals(whoCalled)) {
      vShare.setVisibility(View.GONE);
      vPublish.setVisibility(View.GONE);
    }
  }

  /**
   * The living fragment receives intentBundle before the comment keys are put in; the comment
   * fragment receives it after. Those puts also overwrite columnId, source, type and isCollect in
   * the shared static bundle, so any later launch built from intentBundle carries them.
   */
  private void initFragment() {
    mFragmentManager = getSupportFragmentManager();
    mLivingFragment = new SeeDetailLivingFragment();
    mLivingFragment.setArguments(intentBundle);
    mDiscussFragment = new CommentCommentListFragment();
    intentBundle.putBoolean("showSubmitFrame", true);
    intentBundle.putBoolean("isCollect", false);
    intentBundle.putBoolean("canReply", false);
    // Same integer parse of fileId as initData; a non-numeric value throws NumberFormatException.
    intentBundle.putInt("newsid", Integer.valueOf(mSeeLiving.fileId));
    intentBundle.putString("columnId", "");
    intentBundle.putInt("source", 1);
    intentBundle.putString("theParentColumnName", "");
    intentBundle.putString("sourceType", "1");
    intentBundle.putInt("type", 0);
    mDiscussFragment.setArguments(intentBundle);
    fragmentList = new ArrayList<Fragment>();
    fragmentList.add(mLivingFragment);
    fragmentList.add(mDiscussFragment);
  }

  private void initViewPager() {
    adapter = new LiveViewPagerAdapter(mFragmentManager, fragmentList);
    // There are only two pages, so a limit of 3 keeps both alive while the user switches tabs.
    liveViewPager.setOffscreenPageLimit(3);
    liveViewPager.setAdapter(adapter);
    liveTabLayout.setupWithViewPager(liveViewPager);
  }

  /**
   * Creates a new living fragment, points mLivingFragment at it and commits an add into the
   * fragment_content container.
   */
  private void setDefaultFragment() {
    FragmentTransaction transaction = mFragmentManager.beginTransaction();
    mLivingFragment = new SeeDetailLivingFragment();
    mLivingFragment.setArguments(intentBundle);
    transaction.add(R.id.see_list_item_detail_fragment_content, mLivingFragment,
        "mLivingFragment");
    transaction.commit();
  }

  /**
   * One transaction is opened for every click and committed at the end, even for the buttons that
   * change no fragment.
   */
  @Override
  public void onClick(View v) {
    FragmentTransaction transaction = mFragmentManager.beginTransaction();
    switch (v.getId()) {
      case R.id.see_list_item_detail_btn_living:
        changeButtonState(vLiving, vDiscuss, 0);
        // The living tab hides the comment fragment when one exists and shows the living one, and
        // it also reveals the time strip.
        if (mDiscussFragment != null) {
          transaction.hide(mDiscussFragment);
        }
        transaction.show(mLivingFragment);
        living_time_bg.setVisibility(View.VISIBLE);
        break;
      case R.id.see_list_item_detail_btn_discussing:
        changeButtonState(vLiving, vDiscuss, 1);
        // The comment fragment is built lazily with the same argument keys as initFragment; once
        // it exists, later clicks only swap which fragment is visible.
        if (mDiscussFragment == null) {
          transaction.hide(mLivingFragment);
          mDiscussFragment = new CommentCommentListFragment();
          intentBundle.putBoolean("showSubmitFrame", true);
          intentBundle.putBoolean("isCollect", false);
          intentBundle.putBoolean("canReply", false);
          intentBundle.putInt("newsid", Integer.valueOf(mSeeLiving.fileId));
          intentBundle.putString("columnId", "");
          intentBundle.putInt("source", 1);
          intentBundle.putString("theParentColumnName", "");
          intentBundle.putString("sourceType", "1");
          intentBundle.putInt("type", 0);
          mDiscussFragment.setArguments(intentBundle);
          transaction.add(R.id.see_list_item_detail_fragment_content, mDiscussFragment,
              "mDiscussFragment");
        } else {
          transaction.hide(mLivingFragment);
          transaction.show(mDiscussFragment);
        }
        // The time strip belongs to the living tab, so it is hidden while comments are shown.
        living_time_bg.setVisibility(View.GONE);
        break;
      case R.id.see_list_item_detail_back:
        finish();
        break;
      // Opens CommentCommitActivity with this article's identifiers, marking isTopCommentBtn as
      // true and sourceType as "1".
      case R.id.see_list_item_detail_comment:
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isBollet", isBollet);
        bundle.putInt("newsid", theNewsID);
        bundle.putString("newsTitle", theNewsTitle);
        bundle.putString("shareUrl", theShareUrl);
        bundle.putInt("currentID", currentID);
        bundle.putInt("colectID", colectID);
        bundle.putBoolean("isCollect", isCollect);
        bundle.putBoolean("isTopCommentBtn", true);
        bundle.putInt("theParentColumnId", theParentColumnId);
        bundle.putString("columnId", columnId);
        bundle.putString("theParentColumnName", theParentColumnName);
        bundle.putSerializable("column", currentColumn);
        bundle.putString("sourceType", "1");
        intent.putExtras(bundle);
        intent.setClass(SeeListItemDetailActivity.this, CommentCommitActivity.class);
        startActivity(intent);
        break;
      case R.id.see_list_item_detail_share:
        Toast.makeText(SeeListItemDetailActivity.this, "share!", Toast.LENGTH_SHORT).show();
        break;
      case R.id.see_list_item_detail_publish:
        // The popup shows itself from its constructor, anchored to the root view of the title bar.
        new MyPopupWindw(mContext, vTitle.getRootView());
        break;
    }
    transaction.commit();
  }

  /**
   * State 0 makes the left button red_cst and shows living_split; state 1 does the reverse; any
   * other state changes nothing.
   */
  private void changeButtonState(TypefaceTextView leftButton, TypefaceTextView rightButton,
      int state) {
    switch (state) {
      case 0:
        leftButton.setTextColor(getResources().getColor(R.color.red_cst));
        rightButton.setTextColor(getResources().getColor(R.color.text_color_222));
        living_split.setVisibility(View.VISIBLE);
        discuss_split.setVisibility(View.GONE);
        break;
      case 1:
        leftButton.setTextColor(getResources().getColor(R.color.text_color_222));
        rightButton.setTextColor(getResources().getColor(R.color.red_cst));
        living_split.setVisibility(View.GONE);
        discuss_split.setVisibility(View.VISIBLE);
        break;
    }
  }

  /**
   * Only request 100 (the camera, started by the popup's third button) with RESULT_OK is handled;
   * every other result goes straight to super.
   */
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    //哪个请求的返回
    if (resultCode == RESULT_OK) {//正常返回码
      switch (requestCode) {
        case 100://相机返回图片
          ArrayList<String> selectedDataList = new ArrayList<String>();
          // Without mounted external storage the method returns early, and super.onActivityResult
          // is not reached.
          if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // Decodes the photo that the camera wrote to cameraUri with the bounds 400 and 400,
            // then saves it under the current milliseconds plus ".jpg".
            Bitmap bitmap = ImageUtils.getUriBitmap(mContext, cameraUri, 400, 400);
            String cameraImagePath = FileUtils.saveBitToSD(bitmap, System.currentTimeMillis() + ".jpg");
            selectedDataList.add(cameraImagePath);
            // Opens SeeLiveSubmitActivity with a one-element dataList and mediaType "picture" to
            // publish a new reply.
            Intent intent = new Intent(mContext, SeeLiveSubmitActivity.class);
            Bundle bundle = new Bundle();
            bundle.putStringArrayList("dataList", selectedDataList);
            bundle.putString("activityType", "SeeLiveSubmitActivity");
            bundle.putString("doWhat", "publishNewReply");
            bundle.putString("whoCalled", "picture");
            bundle.putString("mediaType", "picture");
            intent.putExtras(bundle);
            startActivity(intent);
          } else {
            return;
          }
          break;
        default:
          break;
      }
    }

    super.onActivityResult(requestCode, resultCode, data);
  }

  /**
   * onPause stopped playback but left isPlaying true, so here the stream is reopened from liveUrl
   * and the button switches back to the pause icon.
   */
  @Override
  public void onResume() {
    super.onResume();
    if (mVideoView != null && !StringUtils.isBlank(liveUrl) && isPlaying) {
      mVideoView.setVideoPath(liveUrl);
      if (playBtn != null) {
        playBtn.setImageResource(R.drawable.ic_media_pause);
      }
    }
    // The comment count is refreshed on every resume, but only when the network check passes.
    if (InfoHelper.checkNetWork(mContext)) {
      getNewsCommentCount();
    }
  }

  /**
   * The Handler is created on the calling thread (the main thread when called from onResume), so
   * handleMessage and the view update in setNewsCommentCount run there, while the network call
   * runs on a new Thread.
   */
  public void getNewsCommentCount() {
    final Handler inithandler = new Handler() {
      @Override
      public void handleMessage(Message msg) {
        setNewsCommentCount(msg.arg1);
      }
    };
    new Thread() {
      public void run() {
        int commentCount = 0;
        // The network is checked again inside the thread; when it is down, 0 is sent as the count.
        if  (InfoHelper.checkNetWork(mContext)) {
          // Parses fileId to an int and passes the fixed arguments 0 and 1 with the comment server
          // address.
          commentCount = ReaderHelper
              .getCommentCountOfNewsYX5(readApp.commentServer, Integer.valueOf(mSeeLiving.fileId), 0, 1);
        }
        Message msg = new Message();
        // The count travels in arg1 of an otherwise empty Message.
        msg.arg1 = commentCount;
        inithandler.sendMessage(msg);
      }
    }.start();
  }

  /**
   * Stores the count and writes it as decimal text into vDiscussCount.
   */
  public void setNewsCommentCount(int commentCount) {
    thecommentCount = commentCount;
    vDiscussCount.setText(commentCount + "");
  }

  @Override
  protected void onPause() {
    super.onPause();

    // Stops the stream and shows the play icon, but keeps isPlaying so that onResume knows to
    // restart it.
    if (mVideoView != null && isPlaying) {
      if (playBtn != null) {
        playBtn.setImageResource(R.drawable.ic_media_play);
      }
      mVideoView.stopPlayback();
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Clears the static SeeHelper.currentId before stopping any video.
    SeeHelper.currentId = "";

    if (mVideoView != null) {
      mVideoView.stopPlayback();
    }
  }

  /**
   * Appends ".2" to the address before loading, so "a.jpg" is requested as "a.jpg.2"; a blank
   * address leaves headerBg as it is.
   */
  public void initHeaderBg(String headImageUrl) {
    if (!StringUtils.isBlank(headImageUrl)) {
      Glide.with(mContext.getApplicationContext())
          .load(headImageUrl + ".2")
          .crossFade()
          .diskCacheStrategy(DiskCacheStrategy.ALL)
          .placeholder(R.drawable.list_image_default_logo)
          .into(headerBg);
    }
  }

  /**
   * Makes the comment entry visible; this activity never hides it.
   */
  public void visibleDiscuss() {
    vComment.setVisibility(View.VISIBLE);
  }

  private void initLiveVideo() {
    initLiveVideoView();
    initPlayListener();
  }

  /**
   * Finds and sizes the player area; mLayoutParams is kept so that toDefaultScreen can restore
   * this size later.
   */
  private void initLiveVideoView() {
    videoLayout = (FrameLayout) findViewById(R.id.video_layout);
    videoLayout.setVisibility(View.VISIBLE);
    mLayoutParams = videoLayout.getLayoutParams();
    int width = ((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE))
        .getDefaultDisplay().getWidth();
    // 视频区域按16:9设置高度
    mLayoutParams.height = (int) (width * 0.5625);
    videoLayout.setLayoutParams(mLayoutParams);
    mVideoView = (PLVideoView) findViewById(R.id.PLVideoView);
    playCtrlLayout = (LinearLayout) findViewById(R.id.player_bottombar);
    playBtn = (ImageView) findViewById(R.id.player_button_play);
    fullScreenBtn = (ImageView) findViewById(R.id.player_button_fullScreen);
    playSeekBar = (SeekBar) findViewById(R.id.player_seekbar_process);
    closeBtn = (ImageView) findViewById(R.id.player_icon_close_bottom);
    showVideoBtn = (ImageView) findViewById(R.id.player_button_show);
    progressBar = (NfProgressBar) findViewById(R.id.md_pro_living_progressbar);

    // The progress bar is the buffering indicator shown while the stream loads.
    mVideoView.setBufferingIndicator(progressBar);
  }

  /**
   * One listener object serves all five player controls and tells them apart by view id.
   */
  private void initPlayListener() {
    playCtrlBtnClickListener = new PlayCtrlBtnClickListener();
    playBtn.setOnClickListener(playCtrlBtnClickListener);
    fullScreenBtn.setOnClickListener(playCtrlBtnClickListener);
    closeBtn.setOnClickListener(playCtrlBtnClickListener);
    showVideoBtn.setOnClickListener(playCtrlBtnClickListener);
    videoLayout.setOnClickListener(playCtrlBtnClickListener);

    mVideoView.setOnPreparedListener(new PLMediaPlayer.OnPreparedListener() {
      @Override
      public void onPrepared(PLMediaPlayer plMediaPlayer) {

      }
    });
    mVideoView.setOnInfoListener(new PLMediaPlayer.OnInfoListener() {
      @Override
      public boolean onInfo(PLMediaPlayer plMediaPlayer, int i, int i1) {
        return false;
      }
    });
    // When playback ends, the same liveUrl is opened again so the stream starts over.
    mVideoView.setOnCompletionListener(new PLMediaPlayer.OnCompletionListener() {
      @Override
      public void onCompletion(PLMediaPlayer plMediaPlayer) {
        mVideoView.setVideoPath(liveUrl);
      }
    });
    // Errors are only logged with their code.
    mVideoView.setOnErrorListener(new PLMediaPlayer.OnErrorListener() {
      @Override
      public boolean onError(PLMediaPlayer plMediaPlayer, int i) {
        Log.e("PLMediaPlayer", "Error code" + i);
        return true;
      }
    });
  }

  //竖屏
  private void toShuPing() {
    ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
  }

  //横屏
  private void toHengPing() {
    ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
  }

  /**
   * Swaps in match-parent FrameLayout params and asks for landscape; back and the full-screen
   * button undo this through toDefaultScreen.
   */
  public void toFullScreen() {
    videoLayout.setLayoutParams(
        new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT));
    toHengPing();
    isFullScreen = true;
  }

  /**
   * Restores the saved 16:9 params and asks for portrait.
   */
  public void toDefaultScreen() {
    videoLayout.setLayoutParams(mLayoutParams);
    toShuPing();
    isFullScreen = false;
  }

  /**
   * In full screen, back only leaves full screen; a second press reaches super and closes the
   * screen.
   */
  @Override
  public void onBackPressed() {
    if (isFullScreen) {
      toDefaultScreen();
    } else {
      super.onBackPressed();
    }
  }

  /**
   * Handles taps on the video area and on the play, full-screen, close and show buttons.
   */
  private class PlayCtrlBtnClickListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
      switch (v.getId()) {
        case R.id.video_layout:
          // A tap on the video area toggles the control bar between VISIBLE and GONE; an INVISIBLE
          // bar is left as it is.
          if (playCtrlLayout.getVisibility() == View.VISIBLE) {
            playCtrlLayout.setVisibility(View.GONE);
          } else if (playCtrlLayout.getVisibility() == View.GONE) {
            playCtrlLayout.setVisibility(View.VISIBLE);
          }
          break;
        case R.id.player_button_play:
          // Pressing play while playing stops the stream rather than pausing it, so the next press
          // reopens liveUrl from the start.
          if (mVideoView.isPlaying()) {
            playBtn.setImageResource(R.drawable.ic_media_play);
            mVideoView.stopPlayback();
            isPlaying = false;
          } else {
            playBtn.setImageResource(R.drawable.ic_media_pause);
            mVideoView.setVideoPath(liveUrl);
            isPlaying = true;
          }
          break;
        case R.id.player_button_fullScreen:
          if (isFullScreen) {
            toDefaultScreen();
          } else {
            toFullScreen();
          }
          break;
        // Close stops playback, leaves full screen if needed, hides the whole video area and shows
        // the button that brings it back.
        case R.id.player_icon_close_bottom:
          mVideoView.stopPlayback();
          if (isFullScreen) {
            toDefaultScreen();
          }
          showVideoBtn.setVisibility(View.VISIBLE);
          videoLayout.setVisibility(View.GONE);
          isPlaying = false;
          break;
        // Show reverses close: it reveals the video area and reopens liveUrl.
        case R.id.player_button_show:
          showVideoBtn.setVisibility(View.GONE);
          videoLayout.setVisibility(View.VISIBLE);
          playBtn.setImageResource(R.drawable.ic_media_pause);
          mVideoView.setVideoPath(liveUrl);
          isPlaying = true;
          break;
      }
    }
  }

  /**
   * Inflates the pick-source layout, fills the screen with it, and shows itself at the bottom of
   * parent while still in the constructor; each button dismisses the popup after acting.
   */
  public class MyPopupWindw extends PopupWindow {
    public MyPopupWindw(Context mContext, View parent) {
      View view = View.inflate(mContext, R.layout.see_select_images_popupwindow, null);
      LinearLayout ll_popup =
          (LinearLayout) view.findViewById(R.id.see_select_images_popupwindow_ll);
      ll_popup.startAnimation(
          AnimationUtils.loadAnimation(mContext, R.anim.push_bottom_in2 ));
      setWidth(WindowManager.LayoutParams.MATCH_PARENT);
      setHeight(WindowManager.LayoutParams.MATCH_PARENT);
      setFocusable(true);
      setOutsideTouchable(false);
      setContentView(view);

      showAtLocation(parent, Gravity.BOTTOM, 0, 0);
      update();
      Button bt1 = (Button) view.findViewById(R.id.see_select_images_popupwindow_btn_1);
      Button bt2 = (Button) view.findViewById(R.id.see_select_images_popupwindow_btn_2);
      Button bt3 = (Button) view.findViewById(R.id.see_select_images_popupwindow_btn_3);
      Button bt5 = (Button) view.findViewById(R.id.see_select_images_popupwindow_btn_5);
      // Opens the album for a picture reply through startActivityForResult with request 200, which
      // onActivityResult passes on to super.
      bt1.setOnClickListener(new View.OnClickListener() {
        //打开相册
        @Override
        public void onClick(View v) {
          Intent intent = new Intent(SeeListItemDetailActivity.this, AlbumActivity.class);
          // These puts change the shared static Bundle. Keys stay for later launches. For example,
          // "whoCalled" set to "video" by the second button is still there if the album is opened
          // with the first one afterwards. It is therefore put back here to the caller's value.
          intentBundle.putString("activityType", "SeeLiveSubmitActivity");
          intentBundle.putString("whoCalled", whoCalled);
          intentBundle.putString("doWhat", "publishLivingReply");
          intentBundle.putSerializable("seeLiving", mSeeLiving);
          intent.putExtras(intentBundle);
          startActivityForResult(intent, 200);
          dismiss();
        }
      });

      // Opens the album with whoCalled set to "video" through a plain startActivity, so no result
      // comes back here.
      bt2.setOnClickListener(new View.OnClickListener() {
        //选择视频
        @Override
        public void onClick(View v) {

          Intent i = new Intent(SeeListItemDetailActivity.this, AlbumActivity.class);
          intentBundle.putString("activityType", "SeeLiveSubmitActivity");
          intentBundle.putString("doWhat", "publishLivingReply");
          intentBundle.putString("whoCalled", "video");
          intentBundle.putSerializable("seeLiving", mSeeLiving);
          i.putExtras(intentBundle);
          startActivity(i);
          dismiss();
        }
      });

      bt3.setOnClickListener(new View.OnClickListener() {
        //拍摄照片
        @Override
        public void onClick(View v) {
          // 开启摄像头（android 系统自带）

          Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
          // A fixed temp file on external storage: its folder is created when the file is missing,
          // and a leftover file is deleted so that the camera writes a new one.
          File vFile = new File(Environment.getExternalStorageDirectory()
              + "/southerndaily/images/"
              + "temp.jpg");
          if (!vFile.exists()) {
            File vDirPath = vFile.getParentFile();
            vDirPath.mkdirs();
          } else {
            if (vFile.exists()) {
              vFile.delete();
            }
          }
          // cameraUri is kept in a field because onActivityResult case 100 reads the photo from
          // it.
          cameraUri = Uri.fromFile(vFile);
          openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
          startActivityForResult(openCameraIntent, 100);
          dismiss();
        }
      });

      // Cancel only closes the popup.
      bt5.setOnClickListener(new View.OnClickListener() {
        //取消
        @Override
        public void onClick(View v) {
          dismiss();
        }
      });
    }
  }

  /**
   * Checks the OS version, then opens the share sheet for the current item.
   */
  class AlertClickListener implements View.OnClickListener {
    private String shareText;

    @Override
    public void onClick(View v) {
      String strVer = Build.VERSION.RELEASE;
      // Cuts the version at its second dot: "4.4.2" becomes "4.4"; "4.0" and "5" have no second
      // dot and stay whole, so parseDouble gives 4.0 and 5.0.
      int nIndex = strVer.indexOf('.', strVer.indexOf('.') + 1);
      if (-1 != nIndex) {
        strVer = strVer.substring(0, nIndex);
      }
      // Versions below 3.9 get a toast and no share sheet.
      if (Double.parseDouble(strVer) < 3.9) {
        Toast.makeText(SeeListItemDetailActivity.this.getApplicationContext(),
            "此功能支持andriod4.0以上系统，请升级系统版本。",
            Toast.LENGTH_LONG).show();
      } else {
        showShare(false, null);
      }
    }

    /**
     * The onClick above calls this with silent false and platform null, so the full sheet is shown
     * and no single platform is chosen.
     */
    @SuppressLint("NewApi")
    private void showShare(boolean silent, String platform) {
      if (mSeeLiving != null
          && mSeeLiving.attachments != null
          && mSeeLiving.attachments.size() > 0) {
        // The first attachment's url becomes the share image; with no attachments, the field keeps
        // its earlier value.
        theImageUrl = mSeeLiving.attachments.get(0).url;
      }
      if (mSeeLiving != null) {
        shareContent = mSeeLiving.content;
        // Example: fileId "123" gives liveShareUrl followed by "?id=123".
        shareUrl = ReaderApplication.liveShareUrl + "?id=" + mSeeLiving.fileId;
      }

      final OnekeyShare oks = new OnekeyShare();
      oks.setTitle(theTitle);
      // TencentWeibo is hidden from the platform list.
      oks.addHiddenPlatform(TencentWeibo.NAME);

      //添加自定义按钮
      Bitmap logo = BitmapFactory.decodeResource(getResources(), R.drawable.logo_share_copylink);
      String label = getResources().getString(R.string.logo_share_copylink);
      // The custom copy-link button puts the title and shareUrl, separated by a newline, on the
      // clipboard.
      View.OnClickListener listener = new View.OnClickListener() {
        @SuppressLint("NewApi")
        public void onClick(View v) {
          String displayTest = theTitle + "\n" + shareUrl;
          ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
          ClipData clip = ClipData.newPlainText(mContext.getString(R.string.app_name_plus), displayTest);
          cmb.setPrimaryClip(clip);
          Toast.makeText(mContext, "所选内容已成功复制到剪贴板", Toast.LENGTH_SHORT).show();
        }
      };
      oks.setCustomerLogo(logo, logo, label, listener);

      oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {

        @Override
        public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
          Log.i("test", "Share Platform:" + platform.getName());
          Log.i("test", "ShareParams:" + paramsToShare);
          Log.i("test", "ShareCallBack");

          // For SinaWeibo only, shareUrl is appended to the text on a new line.
          if (SinaWeibo.NAME.equals(platform.getName())) {
            String text = paramsToShare.getText() + "\n" + shareUrl;
            paramsToShare.setText(text);
          }
        }

        // Returns false for Wechat, WechatMoments, QQ and QZone, and true for every other name.
        public boolean needTextUrl(String snsName) {
          return !"Wechat".equals(snsName) && !"WechatMoments".equals(snsName)
              && !QQ.NAME.equals(snsName)
              && !QZone.NAME.equals(snsName);
        }


      });

      shareText = getString(R.string.shareText);
      String text = shareContent;
      oks.setText(text);
      oks.setTitleUrl(shareUrl);
      // Uses theImageUrl when it is not blank, and a fixed icon address otherwise.
      if (!StringUtils.isBlank(theImageUrl)) {
        oks.setImageUrl(theImageUrl);
      } else if (!StringUtils.isBlank(theImageUrl)) {
        oks.setImageUrl(theImageUrl);
      } else {
        oks.setImageUrl("http://res.example/icon.png");
      }

      oks.setUrl(shareUrl);
      oks.setSilent(silent);
      if (platform != null) {
        oks.setPlatform(platform);
      }
      // The callback receives fileId as a string together with "name".
      oks.setCallback(new OneKeyShareCallback(mSeeLiving.fileId+"", "name"));
      oks.show(getApplicationContext());
    }

    /**
     * 将应用图标保存到SD卡后作为分享图片
     */
    private void setLocalImageShare(OnekeyShare oks) {
      // Writes the app icon as a JPEG at quality 100 into a file named after the package plus
      // "logo" in the external storage root; the file is written only when it does not exist yet,
      // and an existing one is reused.
      File externalFile = Environment.getExternalStorageDirectory();
      String logPath = externalFile.getAbsolutePath();
      try {
        logPath = logPath + File.separator + SeeListItemDetailActivity.this.getApplication().getPackageName() + "logo";
        File f = new File(logPath);
        if (!f.exists()) {
          Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.icon);
          FileOutputStream out = new FileOutputStream(f);
          bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
          out.flush();
        }
        oks.setImagePath(f.getAbsolutePath());
      } catch (IOException e) {
        e.printStackTrace();
      }
    }

  }

}
