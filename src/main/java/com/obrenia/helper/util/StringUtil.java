/*
 * Restyles a range of a TextView's current text: it copies the text into a SpannableString, adds
 * spans over [start, end) and sets the result back.
 */
package com.obrenia.helper.util;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.widget.TextView;

/** 改变 TextView 中一段文字的样式 */
public class StringUtil {

    /** [start, end) 这段字号改为 sizePx（px），字形 style 取 Typeface 的常量（0 为普通） */
    public static void changeTextSize(TextView textView, int start, int end, int sizePx, int style) {
        // The copy keeps the spans already on the text, so repeated calls stack their styles;
        // start and end must lie within the text, or setSpan throws.
        SpannableString span = new SpannableString(textView.getText());
        span.setSpan(new AbsoluteSizeSpan(sizePx), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new StyleSpan(style), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(span);
    }

    /** [start, end) 这段文字改为 color */
    public static void changeTextColor(TextView textView, int start, int end, int color) {
        SpannableString span = new SpannableString(textView.getText());
        span.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(span);
    }
}
