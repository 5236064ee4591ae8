/*
 * Shows a short toast and first cancels the one still on screen, so messages never queue. The
 * application context keeps the static toast from holding an activity.
 */
package com.obrenia.helper.util;

import android.content.Context;
import android.widget.Toast;

/** 单例 Toast：新消息替换旧消息 */
public class ToastUtil {
    private static Toast toast;

    public static void showToast(Context context, String msg) {
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
        toast.show();
    }
}
