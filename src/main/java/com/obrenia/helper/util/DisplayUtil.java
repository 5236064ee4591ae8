/*
 * Converts dp and sp to pixels using the screen density, adding 0.5 before truncating so that
 * positive values round: 3 dp at density 1.5 is 4.5 + 0.5, giving 5 px.
 */
package com.obrenia.helper.util;

import android.content.Context;

/** 尺寸换算 */
public class DisplayUtil {
    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int sp2px(Context context, float sp) {
        return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    /** 屏幕宽度（px） */
    public static int getWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
