/*
 * Stand-in for the iFlytek speech SDK (com.iflytek.cloud), whose jar is not in a Maven
 * repository; no microphone or cloud here: see SpeechRecognizer. Only what the app uses.
 */
package com.iflytek.cloud;

public class ErrorCode {
    public static final int SUCCESS = 0;
    /** 没有检测到说话（超过前端点时间） */
    public static final int MSP_ERROR_NO_DATA = 10118;
}
