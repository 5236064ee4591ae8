/*
 * Loads an asset whole into memory and slices a byte buffer into fixed-size chunks;
 * readAudioFile's result can be passed to splitBuffer with its length so audio is handed on piece
 * by piece.
 */
package com.obrenia.culture.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Audio helpers for feeding a file to the speech recognizer.
 */
public class FucUtil {

    /**
     * Reads an asset file whole; null when it cannot be read.
     */
    public static byte[] readAudioFile(Context context, String filename) {
        // try-with-resources closes the asset stream on success and on failure.
        try (InputStream in = context.getAssets().open(filename)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            // read returns -1 at the end; each pass copies only the n bytes actually read.
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Cuts the first length bytes of buffer into pieces of spsize bytes (the last may be shorter).
     */
    public static ArrayList<byte[]> splitBuffer(byte[] buffer, int length, int spsize) {
        ArrayList<byte[]> list = new ArrayList<>();
        if (spsize <= 0) {
            // An spsize of 0 or less gives one piece covering the whole length.
            spsize = length;
        }
        // Length 10 with spsize 4 gives pieces of 4, 4 and 2 bytes; length 0 gives an empty list.
        for (int start = 0; start < length; start += spsize) {
            list.add(Arrays.copyOfRange(buffer, start, Math.min(start + spsize, length)));
        }
        return list;
    }
}
