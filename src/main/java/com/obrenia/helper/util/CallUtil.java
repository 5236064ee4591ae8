/*
 * Opens the dialer with the number filled in instead of placing the call; FLAG_ACTIVITY_NEW_TASK
 * lets a context that is not an activity start it.
 */
package com.obrenia.helper.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/** 打电话：打开拨号界面并填好号码 */
public class CallUtil {
    public static void call(Context context, String phone) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
