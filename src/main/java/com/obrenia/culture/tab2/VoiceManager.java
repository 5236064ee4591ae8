/*
 * Owns at most one MediaRecorder and a two-value state: record() first saves any running take,
 * then starts a new AAC file in the folder, and saveAudio() stops and releases it and passes its
 * path to the callback. tv_read is dimmed and tv_listen disabled while recording, and both are
 * restored on save. With a limit set, the recorder ends the take itself and the info listener
 * saves it the same way as a manual stop.
 */
package com.obrenia.culture.tab2;

import android.app.Activity;
import android.media.MediaRecorder;
import android.os.Environment;
import android.view.View;

import com.obrenia.culture.R;

import java.io.File;

/**
 * Records the learner's voice. It takes over the screen's tv_read (record) and tv_listen (play
 * back) buttons and hands their clicks to the VoiceOnclickListener; the screen then calls
 * record() and saveAudio(). The saved file's path goes to the VoiceCallBack.
 */
public class VoiceManager {
    private final View tvRead;
    private final View tvListen;
    private final File dir;
    private MediaRecorder recorder;
    private String path;
    /**
     * Only MEDIA_STATE_RECORD_DOING lets saveAudio act, so repeat calls, and calls before any
     * recording, are ignored.
     */
    private int state = CommonDefine.MEDIA_STATE_RECORD_STOP;
    /**
     * 0, the default, means no maximum duration.
     */
    private int limit;
    private VoiceCallBack voiceCallBack;
    private VoiceOnclickListener onclickListener;

    /**
     * @param dir folder under external storage for the recordings, e.g. "/culture/audio"
     */
    public VoiceManager(Activity activity, String dir) {
        // Only the File is built here; the folder itself is created in record().
        this.dir = new File(Environment.getExternalStorageDirectory(), dir);
        tvRead = activity.findViewById(R.id.tv_read);
        tvListen = activity.findViewById(R.id.tv_listen);
        // Both buttons share one listener that only forwards the view id; the manager neither
        // records nor plays on click, the screen decides.
        View.OnClickListener click = v -> {
            if (onclickListener != null) {
                onclickListener.onClick(v.getId());
            }
        };
        tvRead.setOnClickListener(click);
        tvListen.setOnClickListener(click);
        // Nothing to play back until something was recorded.
        tvListen.setEnabled(false);
    }

    /**
     * Longest recording in seconds; reaching it saves the recording.
     */
    public void setLimit(int seconds) {
        limit = seconds;
    }

    public void setVoiceListener(VoiceCallBack callBack) {
        voiceCallBack = callBack;
    }

    public void setVoiceOnclickListener(VoiceOnclickListener listener) {
        onclickListener = listener;
    }

    /**
     * Starts a new recording into a fresh file; a recording already running is saved first.
     */
    public void record() {
        saveAudio();
        dir.mkdirs();
        // A millisecond-timestamp name keeps each take in its own file, "<millis>.m4a".
        path = new File(dir, System.currentTimeMillis() + ".m4a").getAbsolutePath();
        recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(path);
            if (limit > 0) {
                // setMaxDuration takes milliseconds: limit 30 gives 30000.
                recorder.setMaxDuration(limit * 1000);
                recorder.setOnInfoListener((mr, what, extra) -> {
                    if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
                        // Going through saveAudio updates the state, buttons and callback exactly
                        // as a manual stop does.
                        saveAudio();
                    }
                });
            }
            recorder.prepare();
            recorder.start();
            state = CommonDefine.MEDIA_STATE_RECORD_DOING;
            tvRead.setAlpha(0.5f);
            tvListen.setEnabled(false);
        } catch (Exception e) {
            e.printStackTrace();
            // After a failed setup the state stays STOP and the buttons are untouched, so a later
            // saveAudio does nothing and no callback reports this path.
            recorder.release();
            recorder = null;
        }
    }

    /**
     * Stops the running recording (if any) and reports its file.
     */
    public void saveAudio() {
        if (state != CommonDefine.MEDIA_STATE_RECORD_DOING) {
            return;
        }
        // The state flips first, so the release below runs only once for this recorder even when
        // stop() throws.
        state = CommonDefine.MEDIA_STATE_RECORD_STOP;
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // stop() right after start() has no audio to write; the player then reports the
            // empty file as an error
            e.printStackTrace();
        }
        recorder.release();
        recorder = null;
        tvRead.setAlpha(1f);
        tvListen.setEnabled(true);
        if (voiceCallBack != null) {
            // path is the file of the take just stopped; the next record() replaces it.
            voiceCallBack.finish(path);
        }
    }
}
