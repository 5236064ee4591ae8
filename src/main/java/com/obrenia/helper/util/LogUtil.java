/*
 * Logs errors under one tag; String.valueOf turns a null message into "null".
 */
package com.obrenia.helper.util;

import android.util.Log;

/** 统一 tag 的日志 */
public class LogUtil {
    private static final String TAG = "helper";

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
