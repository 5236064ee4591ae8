/*
 * Lazily created shared instance holding one formatter that turns a count of seconds into clock
 * text.
 */
package com.obrenia.culture.utils;

import android.content.Context;

import java.util.Locale;

/**
 * Formatting helpers.
 */
public class ToolsUtil {
    private static ToolsUtil instance;

    /**
     * context is not used; the instance is created without synchronization on the first call.
     */
    public static ToolsUtil getInstance(Context context) {
        if (instance == null) {
            instance = new ToolsUtil();
        }
        return instance;
    }

    /**
     * Seconds as "HH:mm:ss" when showHour is set, else "mm:ss"; e.g. 125 gives "00:02:05" / "02:05".
     */
    public String timeConversion(int time, boolean showHour) {
        if (showHour) {
            // Locale.US keeps Latin digits whatever the device language.
            return String.format(Locale.US, "%02d:%02d:%02d", time / 3600, time % 3600 / 60, time % 60);
        }
        // Minutes are not capped at 59 here: 3725 gives "62:05".
        return String.format(Locale.US, "%02d:%02d", time / 60, time % 60);
    }
}
