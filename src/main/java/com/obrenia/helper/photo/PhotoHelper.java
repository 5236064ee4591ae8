/*
 * Drives a camera shot or gallery pick, then a system crop, and compresses files in the
 * background. The caller's onActivityResult sequences the steps. REQUEST_CAMERA reads
 * getCameraFile, and REQUEST_ALBUM reads the returned uri. Either one is passed to startPhotoZoom,
 * and REQUEST_CROP then reads getCropUri. cameraFile, cropUri and the aspect ratio live on this
 * instance between steps, so one PhotoHelper must see the whole round trip.
 */
package com.obrenia.helper.photo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.obrenia.helper.luban.OnCompressListener;
import com.obrenia.helper.util.ImageUtils;

import java.io.File;

/**
 * 头像等图片的获取：拍照（1001）、相册（1002）、裁剪（1003），结果回到 activity 的 onActivityResult。
 * 文件都在 ImageUtils.getPictureDir()，对外分享用 FileProvider，authority 为 包名 + ".fileprovider"。
 */
public class PhotoHelper {
    public static final int REQUEST_CAMERA = 1001;
    public static final int REQUEST_ALBUM = 1002;
    public static final int REQUEST_CROP = 1003;

    private final Activity activity;
    private File cameraFile;
    private Uri cropUri;
    private int aspectX = 1;
    private int aspectY = 1;

    public PhotoHelper(Activity activity) {
        this.activity = activity;
    }

    /** 选择 拍照 / 相册；aspectX:aspectY 为之后裁剪的比例 */
    public void showDlg(int aspectX, int aspectY) {
        this.aspectX = aspectX;
        this.aspectY = aspectY;
        new AlertDialog.Builder(activity)
                .setItems(new String[]{"拍照", "从相册选择"}, (dialog, which) -> {
                    if (which == 0) {
                        takePhoto();
                    } else {
                        pickPhoto();
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    private void takePhoto() {
        // A timestamped name keeps each shot from overwriting an earlier one.
        cameraFile = new File(ImageUtils.getPictureDir(), "camera_" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes the picture to this uri, so the caller reads getCameraFile rather than
        // the returned intent. The grant flags let the camera app write to a content uri.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, shareUri(cameraFile));
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivityForResult(intent, REQUEST_CAMERA);
    }

    private void pickPhoto() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, REQUEST_ALBUM);
    }

    private Uri shareUri(File file) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? getUriForFile(file) : Uri.fromFile(file);
    }

    public Uri getUriForFile(File file) {
        // The authority must match a declared FileProvider, and the file must lie under its
        // configured paths or this throws IllegalArgumentException.
        return FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
    }

    public File getCameraFile() {
        return cameraFile;
    }

    public Uri getCropUri() {
        return cropUri;
    }

    /** 用系统裁剪按 showDlg 给的比例裁剪 uri，结果写入 getCropUri() */
    public void startPhotoZoom(Uri uri) {
        // Aspect values come from showDlg and stay 1:1 if it was never called.
        cropUri = shareUri(new File(ImageUtils.getPictureDir(), "crop_" + System.currentTimeMillis() + ".jpg"));
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", aspectX);
        intent.putExtra("aspectY", aspectY);
        intent.putExtra("scale", true);
        // return-data false makes the cropper write to cropUri instead of returning a bitmap in
        // the intent.
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cropUri);
        intent.putExtra("outputFormat", "JPEG");
        // URI grant flags cover only the intent's data and ClipData, so the output uri is also put
        // in ClipData to let the cropper write it.
        intent.setClipData(ClipData.newRawUri(MediaStore.EXTRA_OUTPUT, cropUri));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, REQUEST_CROP);
    }

    /** 后台压缩 path（长边 ≤ 1280，质量 80），结果在主线程回调 */
    public void compressFile(String path, OnCompressListener listener, int cameraType) {
        Handler main = new Handler(Looper.getMainLooper());
        // onCompressStart runs at once on the calling thread; the result is posted to the main
        // thread afterwards.
        listener.onCompressStart(cameraType);
        new Thread(() -> {
            try {
                File file = ImageUtils.compress(path, 1280, 80);
                main.post(() -> listener.onCompressSuccess(file, cameraType));
            } catch (Exception e) {
                main.post(() -> listener.onCompressError(e, cameraType));
            }
        }).start();
    }
}
