/*
 * Stand-in for the iFlytek speech SDK (com.iflytek.cloud), whose jar is not in a Maven
 * repository. No microphone or cloud here: what was "said" is the text of the system property
 * iflytek.text, read when a session is answered. The listener hears, on the main thread,
 * onBeginOfSpeech, onEndOfSpeech, the results in iFlytek's dictation JSON (one ws entry per
 * character, isLast false; the text "a|b" comes in two of them, as the SDK splits a longer answer)
 * and the closing empty result (ls true, isLast true), as the SDK delivers them; with no text set
 * it hears onBeginOfSpeech and onError 10118 (no speech).
 */
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class SpeechRecognizer {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, String> params = new HashMap<>();
    /** Session started with AUDIO_SOURCE "-1", answered once the app calls stopListening. */
    private RecognizerListener waiting;
    private int session;

    public static SpeechRecognizer createRecognizer(Context context, InitListener listener) {
        // Never null here, unlike the SDK, whose createRecognizer gives null until the app has set
        // up SpeechUtility.
        SpeechRecognizer recognizer = new SpeechRecognizer();
        if (listener != null) {
            recognizer.handler.post(() -> listener.onInit(ErrorCode.SUCCESS));
        }
        return recognizer;
    }

    public boolean setParameter(String key, String value) {
        if (value == null) {
            params.remove(key);
        } else {
            params.put(key, value);
        }
        return true;
    }

    /** Starts a session, ending the one before. */
    public int startListening(RecognizerListener listener) {
        cancel();
        if ("-1".equals(params.get(SpeechConstant.AUDIO_SOURCE))) {
            waiting = listener;
        } else {
            answer(listener);
        }
        // Always SUCCESS in this stub; the SDK returns a nonzero error code when a session cannot
        // start.
        return ErrorCode.SUCCESS;
    }

    /** The written audio itself is not recognised; the session answers with iflytek.text. */
    public int writeAudio(byte[] buffer, int offset, int length) {
        return ErrorCode.SUCCESS;
    }

    public void stopListening() {
        if (waiting != null) {
            answer(waiting);
            waiting = null;
        }
    }

    public void cancel() {
        session++;
        waiting = null;
    }

    public boolean destroy() {
        cancel();
        return true;
    }

    private void answer(RecognizerListener listener) {
        int current = session;
        handler.post(() -> {
            if (current != session) {
                return;
            }
            String text = System.getProperty("iflytek.text");
            // Unlike the SDK, which calls onVolumeChanged while audio comes in, this stub never
            // calls onVolumeChanged.
            listener.onBeginOfSpeech();
            if (text == null || text.isEmpty()) {
                listener.onError(new SpeechError(ErrorCode.MSP_ERROR_NO_DATA, "您好像没有说话哦."));
                return;
            }
            listener.onEndOfSpeech();
            String[] parts = text.split("\\|");
            // a new session started from a result callback ends this one
            for (int sn = 1; sn <= parts.length + 1 && current == session; sn++) {
                boolean last = sn > parts.length;
                listener.onResult(new RecognizerResult(result(sn, last, last ? "" : parts[sn - 1])), last);
            }
        });
    }

    /** {"sn":1,"ls":false,"bg":0,"ed":0,"ws":[{"bg":0,"cw":[{"sc":0,"w":"一"}]},...]}; sn counts per session */
    private static String result(int sn, boolean last, String text) {
        StringBuilder ws = new StringBuilder();
        text.codePoints().forEach(c -> ws.append(ws.length() == 0 ? "" : ",")
                .append("{\"bg\":0,\"cw\":[{\"sc\":0,\"w\":")
                .append(JSONObject.quote(new String(Character.toChars(c)))).append("}]}"));
        return "{\"sn\":" + sn + ",\"ls\":" + last + ",\"bg\":0,\"ed\":0,\"ws\":[" + ws + "]}";
    }
}
