/*
 * Stand-in for the iFlytek speech SDK (com.iflytek.cloud), whose jar is not in a Maven
 * repository; no microphone or cloud here: see SpeechRecognizer. Only what the app uses.
 */
package com.iflytek.cloud;

/** Parameter names of SpeechRecognizer.setParameter. */
public class SpeechConstant {
    public static final String CLOUD_GRAMMAR = "cloud_grammar";
    public static final String SUBJECT = "subject";
    public static final String ENGINE_TYPE = "engine_type";
    public static final String TYPE_CLOUD = "cloud";
    public static final String RESULT_TYPE = "result_type";
    public static final String LANGUAGE = "language";
    public static final String ACCENT = "accent";
    public static final String VAD_BOS = "vad_bos";
    public static final String VAD_EOS = "vad_eos";
    public static final String ASR_PTT = "asr_ptt";
    /** "-1": the audio is written by the app (writeAudio) instead of recorded */
    public static final String AUDIO_SOURCE = "audio_source";
}
