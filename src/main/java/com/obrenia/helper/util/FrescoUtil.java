/*
 * Shows an image through Fresco. Empty input clears the view, and a path with no scheme is turned
 * into a full URL on the configured image server.
 */
package com.obrenia.helper.util;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obrenia.helper.HelperLibrary;

/** Fresco 显示图片；相对路径前面补上图片服务器地址 */
public class FrescoUtil {
    public static void setImg(Context context, SimpleDraweeView view, String url) {
        if (TextUtils.isEmpty(url)) {
            view.setImageURI((Uri) null);
            return;
        }
        if (!url.contains("://")) {
            // A single slash joins the two parts: "a.png" and "/a.png" both become the base
            // followed by "/a.png".
            url = HelperLibrary.getInstance().getImageUrl() + (url.startsWith("/") ? "" : "/") + url;
        }
        view.setImageURI(Uri.parse(url));
    }
}
