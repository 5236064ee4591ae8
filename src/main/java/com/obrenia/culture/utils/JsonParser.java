/*
 * Reads the ws array of one dictation result and appends the w text of the first cw entry in each,
 * so only the top candidate of every word is kept.
 */
package com.obrenia.culture.utils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Turns an iFlytek dictation result ({"sn":..,"ls":..,"ws":[{"cw":[{"w":".."}]}]}) into its text.
 */
public class JsonParser {

    /**
     * Joins the first candidate word of every ws entry; "" when the JSON cannot be read.
     */
    public static String parseIatResult(String json) {
        StringBuilder ret = new StringBuilder();
        try {
            JSONArray words = new JSONObject(json).getJSONArray("ws");
            for (int i = 0; i < words.length(); i++) {
                JSONArray items = words.getJSONObject(i).getJSONArray("cw");
                ret.append(items.getJSONObject(0).getString("w"));
            }
        } catch (Exception e) {
            // A failure midway keeps what was already appended, so a result broken after its
            // second word returns the first two words.
            e.printStackTrace();
        }
        return ret.toString();
    }
}
