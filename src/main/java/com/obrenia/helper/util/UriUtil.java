/*
 * Copies the data behind a content Uri into a new file in the external cache folder, so that code
 * needing a file path can read it.
 */
package com.obrenia.helper.util;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/** content:// 等 Uri 转成本地文件 */
public class UriUtil {

    /**
     * 把 uri 的内容拷到外部缓存目录下的文件（后缀 suffix），返回其路径；失败返回 null。
     */
    public static String getFilePathFromURI(Context context, Uri uri, String suffix) {
        // The name is the current time in ms followed by suffix, which must carry its own dot,
        // such as ".jpg".
        File file = new File(context.getExternalCacheDir(), System.currentTimeMillis() + suffix);
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buf = new byte[8192];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            LogUtil.e("getFilePathFromURI: " + e);
            return null;
        }
    }
}
