/*
 * Holds one listener at a time: requestTheAudioFocus stores it and asks for lasting music-stream
 * focus, and the system's later focus changes are passed on as start on regain and pause on any
 * loss, short or lasting. releaseTheAudioFocus gives the focus back and drops the listener, so
 * changes arriving after it are ignored.
 */
package com.obrenia.culture.utils;

import android.content.Context;
import android.media.AudioManager;

import com.obrenia.culture.CultureApplication;

/**
 * Asks the system for music audio focus and tells the screen when to pause or go on.
 */
public class AudioFocusManager implements AudioManager.OnAudioFocusChangeListener {

    public interface AudioListener {
        void start();

        void pause();
    }

    private AudioManager audioManager;
    private AudioListener audioListener;

    /**
     * @return AudioManager.AUDIOFOCUS_REQUEST_GRANTED (1) when focus was given
     */
    public int requestTheAudioFocus(AudioListener listener) {
        audioListener = listener;
        if (audioManager == null) {
            // The AudioManager is fetched once through the application object and reused for both
            // requesting and abandoning.
            audioManager = (AudioManager) CultureApplication.getInstance().getSystemService(Context.AUDIO_SERVICE);
        }
        return audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
    }

    public void releaseTheAudioFocus() {
        if (audioManager != null) {
            audioManager.abandonAudioFocus(this);
        }
        audioListener = null;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        // Before any request, or after release, focus changes are dropped.
        if (audioListener == null) {
            return;
        }
        if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
            audioListener.start();
        } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS || focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT
                || focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK) {
            // Even a loss that allows ducking pauses playback instead of lowering the volume.
            audioListener.pause();
        }
    }
}
