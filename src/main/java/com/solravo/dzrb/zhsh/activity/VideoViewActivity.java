/*
 * Sets up a VideoView with a MediaController, registers end and error listeners, then starts
 * playback of the intent's url.
 */
package com.solravo.dzrb.zhsh.activity;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import com.solravo.dzrb.zhsh.BaseActivity;
import com.solravo.dzrb.zhsh.R;
import com.solravo.dzrb.zhsh.common.ToastUtils;

/**
 * Plays the video of extra url full screen, with the platform's controls; the screen closes when
 * the video ends or cannot be played.
 */
public class VideoViewActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.s2_video);
        VideoView videoView = (VideoView) findViewById(R.id.s2_video_view);
        videoView.setMediaController(new MediaController(this));
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Only a finished playback reports RESULT_OK to the caller; the error path closes
                // without setting it.
                setResult(RESULT_OK);
                finish();
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                ToastUtils.toastShow(mContext, "视频路径或格式错误");
                finish();
                // Returning true marks the error as handled, so MediaPlayer does not go on to call
                // the completion listener and RESULT_OK is never set for a failed video.
                return true;
            }
        });
        videoView.setVideoURI(Uri.parse(getIntent().getStringExtra("url")));
        videoView.start();
    }
}
