/*
 * Holds one swipe-menu button's look as a fluent builder. Each setter stores a value and returns
 * the same item, and the list adapter later turns these fields into an ImageView.
 */
package com.obrenia.helper.swipe;

import android.content.Context;
import android.graphics.drawable.Drawable;

/** 侧滑菜单的一个按钮：背景、图标、宽高 */
public class SwipeMenuItem {
    final Context context;
    Drawable background;
    int imageRes;
    int width;
    int height;

    public SwipeMenuItem(Context context) {
        this.context = context;
    }

    public SwipeMenuItem setBackground(Drawable background) {
        this.background = background;
        return this;
    }

    public SwipeMenuItem setBackground(int resId) {
        this.background = context.getResources().getDrawable(resId, context.getTheme());
        return this;
    }

    /**
     * 0, the default, means no image, and the adapter then shows only the background.
     */
    public SwipeMenuItem setImage(int resId) {
        this.imageRes = resId;
        return this;
    }

    /**
     * Width and height go straight into LinearLayout.LayoutParams, so they are pixels or that
     * class's MATCH_PARENT/WRAP_CONTENT constants.
     */
    public SwipeMenuItem setWidth(int width) {
        this.width = width;
        return this;
    }

    public SwipeMenuItem setHeight(int height) {
        this.height = height;
        return this;
    }
}
