/*
 * Stand-in for the iFlytek speech SDK (com.iflytek.cloud), whose jar is not in a Maven
 * repository; no microphone or cloud here: see SpeechRecognizer. Only what the app uses.
 */
package com.iflytek.cloud;

/** One dictation result in iFlytek's JSON form. */
public class RecognizerResult {
    private final String json;

    public RecognizerResult(String json) {
        this.json = json;
    }

    public String getResultString() {
        return json;
    }
}
