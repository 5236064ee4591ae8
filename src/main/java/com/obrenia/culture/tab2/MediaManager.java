package com.obrenia.culture.tab2;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

/**
 * 播放音乐的管理类
 */
public class MediaManager {
    /**
     * One player shared by every caller, so starting a sound reuses or replaces it and only one
     * sound plays at a time.
     */
    private static MediaPlayer mMediaPlayer;
    /**
     * Starts true, so resume() calls start() even before any pause().
     */
    private static boolean isPause = true;

    /**
     * Synchronized with the loading thread and release(), so the shared player is never reset,
     * released or set up from two threads at once. A file that can't be played ends at once: the
     * completion listener is told on the main thread.
     */
    public static synchronized void playSound(String filePath, MediaPlayer.OnCompletionListener onCompletionListener) {

        if (mMediaPlayer == null) {
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    // Returning false means the completion listener is called as well. The reset
                    // leaves the player idle for the next data source.
                    mMediaPlayer.reset();
                    return false;
                }
            });

        } else {
            // setDataSource is only allowed in the idle state, so the previous source is cleared
            // first.
            mMediaPlayer.reset();
        }

        // prepare() blocks until the file is loaded, so it runs off the calling thread. A player
        // released before the thread runs is left alone.
        new Thread() {

            @Override
            public void run() {
                synchronized (MediaManager.class) {
                    if (mMediaPlayer == null) {
                        return;
                    }
                    try {
                        mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                        mMediaPlayer.setOnCompletionListener(onCompletionListener);
                        mMediaPlayer.setDataSource(filePath);
                        mMediaPlayer.prepare();
                        mMediaPlayer.start();
                    } catch (Exception e) {
                        e.printStackTrace();
                        MediaPlayer player = mMediaPlayer;
                        new Handler(Looper.getMainLooper()).post(() -> onCompletionListener.onCompletion(player));
                    }
                }
            }
        }.start();
    }
    //播放res里面的音乐
    public static void playRawSound(Context context, int resid, MediaPlayer.OnCompletionListener onCompletionListener) {
        if (mMediaPlayer == null) {
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.reset();

            mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    mMediaPlayer.reset();
                    return false;
                }
            });
        } else {
            mMediaPlayer.reset();
        }

        // The player above is let go before create() replaces it.
        release();
        mMediaPlayer = MediaPlayer.create(context, resid);
        mMediaPlayer.setOnCompletionListener(onCompletionListener);

        try {
            mMediaPlayer.prepare();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        mMediaPlayer.start();
    }
    public static void pause() {
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
            isPause = true;
        }
    }

    public static void resume() {
        if (mMediaPlayer != null && isPause) {
            mMediaPlayer.start();
            isPause = false;
        }
    }

    public static synchronized void release() {
        // The field becomes null, so the next play call builds a fresh player.
        if (mMediaPlayer != null) {
            mMediaPlayer.release();//释放资源
            mMediaPlayer = null;
        }
    }

}
