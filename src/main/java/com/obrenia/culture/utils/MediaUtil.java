/*
 * Wraps a single MediaPlayer and a prepared flag: playUrl or playUrl2 resets the player, sets the
 * source and prepares; the prepared callback sets the flag and notifies the listener. play,
 * getCurrentPosition and getDuration act only while the flag is true. Errors reset the player and
 * clear the flag, and onDestroy releases it for good.
 */
package com.obrenia.culture.utils;

import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.PlaybackParams;

import com.obrenia.culture.music.OnMediaListener;

import java.io.IOException;

/**
 * One MediaPlayer per screen. playUrl/playUrl2 load a clip and report onPrepared (the screen then
 * calls play()); the end of a clip is reported as onEnd.
 */
public class MediaUtil {
    private MediaPlayer player;
    private OnMediaListener listener;
    private boolean prepared;
    private float speed = 1f;

    public MediaUtil() {
        player = new MediaPlayer();
        // The stream type has to be set before preparing, so it is set once here for every later
        // clip.
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        player.setOnPreparedListener(mp -> {
            prepared = true;
            if (listener != null) {
                listener.onPrepared();
            }
        });
        player.setOnCompletionListener(mp -> {
            if (listener != null) {
                listener.onEnd();
            }
        });
        // A clip that fails is dropped; the player goes back to idle for the next one.
        player.setOnErrorListener((mp, what, extra) -> {
            // Returning true marks the error handled, so the completion listener is not called and
            // onEnd does not fire for the failed clip.
            prepared = false;
            mp.reset();
            return true;
        });
    }

    public void setOnMediaListener(OnMediaListener listener) {
        this.listener = listener;
    }

    /**
     * @param isAsync prepare in the background (true) or before returning (false)
     */
    public void playUrl(boolean isAsync, String url) {
        try {
            // reset() returns the player to idle, which setDataSource needs; it also stops a clip
            // still playing.
            reset();
            player.setDataSource(url);
            prepare(isAsync);
        } catch (IOException | RuntimeException e) {
            // A bad source or a failed sync prepare is only logged; prepared stays false, so
            // play() does nothing.
            e.printStackTrace();
        }
    }

    /**
     * Plays an asset opened with openFd; the descriptor is closed here.
     */
    public void playUrl2(boolean isAsync, AssetFileDescriptor afd) {
        try {
            reset();
            player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            // After setDataSource returns the player no longer needs the caller's descriptor, so
            // it can be closed before preparing.
            afd.close();
            prepare(isAsync);
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
        }
    }

    private void reset() {
        prepared = false;
        player.reset();
    }

    private void prepare(boolean isAsync) throws IOException {
        if (isAsync) {
            player.prepareAsync();
        } else {
            player.prepare();
        }
    }

    public void play() {
        if (prepared) {
            player.start();
            // A speed other than 1 is set at every start, so a speed chosen before the clip loaded
            // takes effect.
            if (speed != 1f) {
                player.setPlaybackParams(new PlaybackParams().setSpeed(speed));
            }
        }
    }

    public void pause() {
        if (isPlaying()) {
            player.pause();
        }
    }

    public boolean isPlaying() {
        // player is null after onDestroy, so this then returns false and pause() does nothing.
        return player != null && player.isPlaying();
    }

    public int getCurrentPosition() {
        return prepared ? player.getCurrentPosition() : 0;
    }

    public int getDuration() {
        return prepared ? player.getDuration() : 0;
    }

    /**
     * Kept for later clips; applied at once when something is playing.
     */
    public void setPlayerSpeed(float speed) {
        this.speed = speed;
        // While paused or idle only the field changes; play() applies it at the next start.
        if (isPlaying()) {
            player.setPlaybackParams(new PlaybackParams().setSpeed(speed));
        }
    }

    public void onDestroy() {
        prepared = false;
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
