/*
 * Stand-in for the iFlytek speech SDK (com.iflytek.cloud), whose jar is not in a Maven
 * repository; no microphone or cloud here: see SpeechRecognizer. Only what the app uses.
 */
package com.iflytek.cloud;

import android.content.Context;

/** The SDK's app-wide entry; created once with the app id. */
public class SpeechUtility {
    private static SpeechUtility utility;

    /**
     * Ignores both arguments, unlike iFlytek's SDK, which reads params.
     */
    public static synchronized SpeechUtility createUtility(Context context, String params) {
        if (utility == null) {
            utility = new SpeechUtility();
        }
        return utility;
    }
}
