/*
 * Converts between the device's music-stream volume steps and a 0-100 figure: reading scales
 * step*100/max, writing rounds num*max/100 back to a step.
 */
package com.obrenia.culture.utils;

import android.content.Context;
import android.media.AudioManager;

/**
 * Music-stream volume on a 0-100 scale.
 */
public class AudioMngHelper {
    private final AudioManager audioManager;

    public AudioMngHelper(Context context) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public int get100CurrentVolume() {
        int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Integer division rounds down: step 7 of 15 gives 46; a max of 0 gives 0 instead of
        // dividing by zero.
        return max == 0 ? 0 : audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) * 100 / max;
    }

    public void setVoice100(int num) {
        int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Flag 0 changes the volume without showing the system volume panel; 46 with max 15 gives
        // round(6.9) = 7.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, Math.round(num * max / 100f), 0);
    }
}
