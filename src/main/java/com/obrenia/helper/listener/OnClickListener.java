/*
 * Callback taking the clicked view and an int; it has one method, so a lambda fits.
 */
package com.obrenia.helper.listener;

import android.view.View;

/** 点击回调：被点的 View 及位置（或类型） */
public interface OnClickListener {
    void click(View view, int position);
}
