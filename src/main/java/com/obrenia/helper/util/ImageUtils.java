/*
 * Writes bitmaps into the app's external Pictures folder. One method saves a given bitmap as a PNG
 * under a given name; the other decodes a file at reduced size and writes it back as a JPEG copy.
 */
package com.obrenia.helper.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.obrenia.helper.BaseApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/** 图片保存与压缩，文件放在应用外部存储的 Pictures 目录 */
public class ImageUtils {

    public static File getPictureDir() {
        return BaseApplication.getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
    }

    /** 把 bitmap 存为 Pictures/<name>.png，返回文件路径 */
    public static String saveAndgetMyBitmap(String name, Bitmap bitmap) {
        File file = new File(getPictureDir(), name + ".png");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            LogUtil.e("saveAndgetMyBitmap: " + e);
        }
        // The path is returned even when writing failed; the error is only logged.
        return file.getAbsolutePath();
    }

    /**
     * 压缩：长边缩到 maxSide 以内（按 2 的幂采样），再以 JPEG 质量 quality 写到 Pictures/<原名>_c.jpg。
     */
    public static File compress(String path, int maxSide, int quality) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode reads only the image size, so no pixels are allocated.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int side = Math.max(options.outWidth, options.outHeight);
        int sample = 1;
        // Doubles the sample while the long side, divided by the next sample, still reaches
        // maxSide. For 4000 px and maxSide 1000, the sample goes to 2, then to 4 (1000 ≥ 1000),
        // and stops before 8 (500), so the decoded long side is 1000.
        while (side / (sample * 2) >= maxSide) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        // A file that cannot be decoded also leaves bounds unread, and that case ends here as an
        // IOException.
        if (bitmap == null) {
            throw new IOException("cannot decode " + path);
        }
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        // The copy drops the last extension, so "dir/photo.png" becomes photo_c.jpg; a name with
        // no dot, or with a dot only at the start, is kept whole.
        File out = new File(getPictureDir(), (dot > 0 ? name.substring(0, dot) : name) + "_c.jpg");
        try (OutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, os);
        }
        // The bitmap is recycled only after a successful write; if writing throws, the exception
        // leaves before this line.
        bitmap.recycle();
        return out;
    }
}
