package com.obrenia.culture.tab2;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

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

    public static void playSound(String filePath, MediaPlayer.OnCompletionListener onCompletionListener) {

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

        // prepare() blocks until the file is loaded, so it runs off the calling thread. Failures
        // are only printed.
        new Thread() {

            @Override
            public void run() {


                try {
                    mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    mMediaPlayer.setOnCompletionListener(onCompletionListener);
                    mMediaPlayer.setDataSource(filePath);
                    mMediaPlayer.prepare();
                    mMediaPlayer.start();
                } catch (Exception e) {
                    e.printStackTrace();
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

    public static void release() {
        // The field becomes null, so the next play call builds a fresh player.
        if (mMediaPlayer != null) {
            mMediaPlayer.release();//释放资源
            mMediaPlayer = null;
        }
    }

}
