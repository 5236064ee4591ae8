/*
 * One-method callback, so a lambda can receive the dialog's text result.
 */
package com.obrenia.helper.listener;

/** 弹窗确认回调：一个文字结果 */
public interface OnDlg1ParamListener {
    void click(String str);
}
