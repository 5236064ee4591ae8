/*
 * Opens the camera once the preview surface exists, shows its preview and hands single preview
 * frames to a ZXing QR reader. Each failed frame re-arms a one-shot callback, so frames are
 * decoded one at a time on demand rather than as a stream. The first decoded text is put into the
 * starting intent as "data" and returned with RESULT_OK before the screen finishes. The camera
 * lives only between surfaceCreated and surfaceDestroyed, which releases it.
 */
package com.obrenia.culture.main;

import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import butterknife.BindView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.king.zxing.ViewfinderView;
import com.obrenia.culture.R;
import com.obrenia.culture.base.BaseActivity;
import com.obrenia.helper.util.ToastUtil;

import java.util.List;

/**
 * Scans a QR code with the camera and returns its text as the "data" extra (RESULT_OK).
 */
public class ScanActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {
    @BindView(R.id.viewfinderView)
    ViewfinderView viewfinderView;
    @BindView(R.id.surfaceView)
    SurfaceView surfaceView;

    private Camera camera;
    private final QRCodeReader reader = new QRCodeReader();

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.ac_scan;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        initTitle("扫一扫");
        // Camera work waits for surfaceCreated, because setPreviewDisplay needs a holder whose
        // surface already exists.
        surfaceView.getHolder().addCallback(this);
    }

    @Override
    protected void initData() {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            camera = Camera.open();
            Camera.Parameters parameters = camera.getParameters();
            List<String> focusModes = parameters.getSupportedFocusModes();
            if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                camera.setParameters(parameters);
            }
            // This rotation affects only the shown preview; the frame bytes handed to
            // onPreviewFrame stay in the sensor's orientation, which the QR reader accepts.
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(holder);
            camera.startPreview();
            // A one-shot callback runs for a single frame; onPreviewFrame re-registers after a
            // failed decode, so two decodes never overlap.
            camera.setOneShotPreviewCallback(this);
        } catch (Exception e) {
            // no camera, or the camera permission was refused
            e.printStackTrace();
            ToastUtil.showToast(this, "无法打开相机");
            finish();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (camera != null) {
            // The callback is cleared before stopping and releasing, so no frame reaches
            // onPreviewFrame after the camera is gone.
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /**
     * Tries one preview frame (NV21: its first width x height bytes are the grey image); asks for
     * the next frame until a code is read.
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera cam) {
        Camera.Size size = cam.getParameters().getPreviewSize();
        try {
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
                    0, 0, size.width, size.height, false);
            // Not-found, checksum and format failures are all ReaderException subclasses, so every
            // unreadable frame falls to the retry below.
            String text = reader.decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
            setResult(RESULT_OK, getIntent().putExtra("data", text));
            finish();
        } catch (ReaderException e) {
            // reset clears whatever the reader kept from the failed attempt before it sees the
            // next frame.
            reader.reset();
            cam.setOneShotPreviewCallback(this);
        }
    }
}
