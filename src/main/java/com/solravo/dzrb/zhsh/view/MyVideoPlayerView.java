/*
 * Frame that plays audio from a URL, with a background image, a title, a play/pause button and a
 * seek bar. setVideoURI resets the MediaPlayer and prepares it asynchronously. prepared and
 * playWhenPrepared let a tap that comes before preparation start playback once onPrepared fires.
 * While audio plays, a handler task moves the seek bar every 500 ms, and user drags on the bar
 * seek the player. destory releases the player, and a released MediaPlayer cannot be used again.
 */
package com.solravo.dzrb.zhsh.view;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;

/**
 * 正文页的音频播放条：背景图、标题、播放/暂停按钮和进度条。
 * 播放器在mPlayer.mediaPlayer中。
 */
public class MyVideoPlayerView extends FrameLayout {

	private static final String TAG = "MyVideoPlayerView";

	/** 持有实际播放的MediaPlayer */
	public static class Player {
		public MediaPlayer mediaPlayer = new MediaPlayer();
	}

	public Player mPlayer = new Player();
	private final ImageView bgImage;
	private final TextView titleView;
	private final TextView playButton;
	private final SeekBar seekBar;
	private final Handler handler = new Handler();
	/**
	 * True only from onPrepared until the next setVideoURI or destory; play, stop, seeking and the
	 * progress task all check it first.
	 */
	private boolean prepared = false;
	/**
	 * Set when play is requested before preparation; onPrepared then starts playback.
	 */
	private boolean playWhenPrepared = false;

	private final Runnable progressTask = new Runnable() {
		@Override
		public void run() {
			// The task reposts itself only while audio plays, so it stops on its own after a pause
			// or completion.
			if (prepared && mPlayer.mediaPlayer.isPlaying()) {
				seekBar.setProgress(mPlayer.mediaPlayer.getCurrentPosition());
				// Progress is in milliseconds, matching the setMax(getDuration()) call in
				// onPrepared.
				handler.postDelayed(this, 500);
			}
		}
	};

	public MyVideoPlayerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
				getResources().getDisplayMetrics());
		bgImage = new ImageView(context);
		bgImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
		addView(bgImage, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		LinearLayout bar = new LinearLayout(context);
		bar.setOrientation(LinearLayout.VERTICAL);
		bar.setPadding(pad, pad, pad, pad);
		titleView = new TextView(context);
		bar.addView(titleView);
		LinearLayout controls = new LinearLayout(context);
		controls.setGravity(Gravity.CENTER_VERTICAL);
		playButton = new TextView(context);
		playButton.setText("播放");
		playButton.setPadding(0, pad, pad, pad);
		playButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Pauses when playing; otherwise plays, or queues playback until preparation
				// finishes.
				if (prepared && mPlayer.mediaPlayer.isPlaying()) {
					stop();
				} else {
					play();
				}
			}
		});
		controls.addView(playButton);
		seekBar = new SeekBar(context);
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
				// fromUser filters out the timer's own setProgress calls, which would otherwise
				// seek to where playback already is.
				if (fromUser && prepared) {
					mPlayer.mediaPlayer.seekTo(progress);
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar bar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar bar) {
			}
		});
		controls.addView(seekBar, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		bar.addView(controls);
		addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
	}

	/** 设置音频地址并开始准备 */
	public void setVideoURI(String url) {
		// Cleared first so that button taps and the progress task leave the player alone while it
		// resets.
		prepared = false;
		playButton.setText("播放");
		playButton.setEnabled(true);
		MediaPlayer mp = mPlayer.mediaPlayer;
		try {
			// setDataSource is only allowed in the idle state, which reset returns to, so one
			// player serves each new URL.
			mp.reset();
			mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mp.setDataSource(url);
			mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer player) {
					prepared = true;
					seekBar.setMax(player.getDuration());
					if (playWhenPrepared) {
						play();
					}
				}
			});
			mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer player) {
					playButton.setText("播放");
					// The progress task needs no removal here because it stops once isPlaying is
					// false.
					seekBar.setProgress(0);
				}
			});
			// Preparation runs in the background, and the listeners above react when it finishes.
			mp.prepareAsync();
		} catch (Exception e) {
			Log.i(TAG, "setVideoURI: " + e);
			playWhenPrepared = false;
			playButton.setText("无法播放");
			playButton.setEnabled(false);
		}
	}

	public void setTitle(String title) {
		titleView.setText(title);
	}

	public void setBgImageUrl(String url) {
		Glide.with(getContext()).load(url).into(bgImage);
	}

	private void play() {
		if (!prepared) {
			// Not ready yet: the request is remembered, and onPrepared calls play again.
			playWhenPrepared = true;
			return;
		}
		playWhenPrepared = false;
		mPlayer.mediaPlayer.start();
		playButton.setText("暂停");
		handler.post(progressTask);
	}

	/** 暂停播放，可再点播放继续 */
	public void stop() {
		playWhenPrepared = false;
		if (prepared && mPlayer.mediaPlayer.isPlaying()) {
			mPlayer.mediaPlayer.pause();
		}
		playButton.setText("播放");
		// Removing the task keeps the seek bar from updating after a pause.
		handler.removeCallbacks(progressTask);
	}

	/** 释放播放器 */
	public void destory() {
		handler.removeCallbacks(progressTask);
		prepared = false;
		// After release the player cannot be reset, so this view cannot play again.
		mPlayer.mediaPlayer.release();
	}
}
