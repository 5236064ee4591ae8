/*
 * Formats numbers to two decimals and millisecond timestamps to date-time text.
 */
package com.obrenia.helper.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** 数字与时间格式化 */
public class DataUtil {

    /** 保留两位小数，如 0.666 -> "0.67" */
    public static String TimeFormat(double value) {
        return String.format(Locale.US, "%.2f", value);
    }

    /** 毫秒时间戳字符串 -> "yyyy-MM-dd HH:mm:ss" */
    public static String TimeStamp2time3(String timeStamp) {
        // Long.parseLong throws on null or non-numeric text, and the time shown is in the device's
        // default time zone.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(Long.parseLong(timeStamp)));
    }
}
