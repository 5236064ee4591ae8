/*
 * PhotoHelper.compressFile calls start on the caller's thread, then success or error on the main
 * thread.
 */
package com.obrenia.helper.luban;

import java.io.File;

/** 图片压缩回调，cameraType 原样带回调用方传入的值 */
public interface OnCompressListener {
    void onCompressStart(int cameraType);

    void onCompressSuccess(File file, int cameraType);

    void onCompressError(Throwable e, int cameraType);
}
