package com.pili.pldroid.player;

/**
 * Stand-in for PLDroidPlayer's PLMediaPlayer: the player that PLVideoView hands to the app's
 * listeners, and those listeners.
 */
public class PLMediaPlayer {
    public interface OnPreparedListener {
        void onPrepared(PLMediaPlayer player);
    }

    public interface OnInfoListener {
        boolean onInfo(PLMediaPlayer player, int what, int extra);
    }

    public interface OnCompletionListener {
        void onCompletion(PLMediaPlayer player);
    }

    public interface OnErrorListener {
        boolean onError(PLMediaPlayer player, int errorCode);
    }
}
