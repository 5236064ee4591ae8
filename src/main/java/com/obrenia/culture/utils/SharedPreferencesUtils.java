/*
 * One shared instance over one private preferences file, looked up on every call through the
 * application object. Reads default to "" and false, and writes use apply(), which updates the
 * in-memory values at once and writes the file in the background.
 */
package com.obrenia.culture.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.obrenia.culture.CultureApplication;
import com.obrenia.culture.constant.Constant;

/**
 * The app's stored settings (file Constant.SP_NAME); keys are in Constant.
 */
public class SharedPreferencesUtils {
    private static final SharedPreferencesUtils instance = new SharedPreferencesUtils();

    public static SharedPreferencesUtils getInstance() {
        return instance;
    }

    private SharedPreferences sp() {
        // The system caches preferences by name, so each call returns the same object rather than
        // reloading the file.
        return CultureApplication.getInstance().getSharedPreferences(Constant.SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * "" when the key was never stored.
     */
    public String getString(String key) {
        return sp().getString(key, "");
    }

    public void putString(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key) {
        // false when the key was never stored.
        return sp().getBoolean(key, false);
    }

    public void putBoolean(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }
}
