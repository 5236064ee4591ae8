/*
 * Stand-in for the iFlytek speech SDK (com.iflytek.cloud), whose jar is not in a Maven
 * repository; no microphone or cloud here: see SpeechRecognizer. Only what the app uses.
 */
package com.iflytek.cloud;

public interface InitListener {
    void onInit(int code);
}
