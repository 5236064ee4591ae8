/*
 * Turns a bitmap into PNG bytes; PNG is lossless, so the quality value 100 has no effect.
 */
package com.obrenia.culture.utils;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * Share helpers.
 */
public class Util {

    /**
     * PNG bytes of a bitmap (the WeChat share thumbnail); recycles it when needRecycle is set.
     */
    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            // Recycling comes after compress; when needRecycle is true the caller must not use bmp
            // again.
            bmp.recycle();
        }
        return output.toByteArray();
    }
}
