/*
 * Puts an icon on a TextView's left or right side, replacing its other compound icons, and looks
 * up resource ids by name.
 */
package com.obrenia.helper.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

/** TextView 的左右图标与按名字取资源 id */
public class DrawableUtil {
    public static void setDrawabLeft(TextView textView, Drawable drawable) {
        // setCompoundDrawables draws nothing without bounds, so the icon is first given its own
        // intrinsic size.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        textView.setCompoundDrawables(drawable, null, null, null);
    }

    public static void setDrawabRight(TextView textView, Drawable drawable) {
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        textView.setCompoundDrawables(null, null, drawable, null);
    }

    /** 如 getResId(context, "ic_1", "drawable") */
    public static int getResId(Context context, String name, String type) {
        // getIdentifier returns 0 when no resource of that type has the name.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
