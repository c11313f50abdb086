package com.pili.pldroid.player.widget;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.View;
import android.widget.VideoView;

import com.pili.pldroid.player.PLMediaPlayer;

/**
 * Stand-in for PLDroidPlayer's PLVideoView (a live-stream player): hands on to Android's
 * VideoView. setVideoPath starts playback; the buffering indicator shows until the stream is
 * prepared; the PLMediaPlayer listeners are fed from the VideoView's own.
 */
public class PLVideoView extends VideoView {
    private final PLMediaPlayer player = new PLMediaPlayer();
    private View bufferingIndicator;
    private PLMediaPlayer.OnPreparedListener preparedListener;

    public PLVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (bufferingIndicator != null) {
                    bufferingIndicator.setVisibility(View.GONE);
                }
                if (preparedListener != null) {
                    preparedListener.onPrepared(player);
                }
            }
        });
    }

    public void setBufferingIndicator(View view) {
        bufferingIndicator = view;
    }

    @Override
    public void setVideoPath(String path) {
        if (bufferingIndicator != null) {
            bufferingIndicator.setVisibility(View.VISIBLE);
        }
        super.setVideoPath(path);
        start();
    }

    public void setOnPreparedListener(PLMediaPlayer.OnPreparedListener listener) {
        preparedListener = listener;
    }

    public void setOnInfoListener(final PLMediaPlayer.OnInfoListener listener) {
        super.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                return listener.onInfo(player, what, extra);
            }
        });
    }

    public void setOnCompletionListener(final PLMediaPlayer.OnCompletionListener listener) {
        super.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                listener.onCompletion(player);
            }
        });
    }

    public void setOnErrorListener(final PLMediaPlayer.OnErrorListener listener) {
        super.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if (bufferingIndicator != null) {
                    bufferingIndicator.setVisibility(View.GONE);
                }
                // Hands on Android's MediaPlayer error code (what) and drops extra, whereas
                // PLDroidPlayer's own PLMediaPlayer reports its own error-code constants, so the
                // two sets of codes do not match.
                return listener.onError(player, what);
            }
        });
    }
}
