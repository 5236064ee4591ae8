/*
 * Stand-in for the iFlytek speech SDK (com.iflytek.cloud), whose jar is not in a Maven
 * repository; no microphone or cloud here: see SpeechRecognizer. Only what the app uses.
 */
package com.iflytek.cloud;

public class SpeechError extends Exception {
    private final int code;

    public SpeechError(int code, String description) {
        super(description);
        this.code = code;
    }

    /** The description, with "(错误码:N)" added when asked. */
    public String getPlainDescription(boolean withCode) {
        return withCode ? getMessage() + "(错误码:" + code + ")" : getMessage();
    }
}
