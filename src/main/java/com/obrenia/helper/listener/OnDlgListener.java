/*
 * Gets both index and text, so the caller needn't look the text up.
 */
package com.obrenia.helper.listener;

/** 弹窗选择回调：选中位置及其文字 */
public interface OnDlgListener {
    void click(int position, String str);
}
