/*
 * Scans a code with the camera. The camera is opened in onResume once the CAMERA permission is
 * held and released in onPause, while the SurfaceHolder callbacks track whether the preview
 * surface exists. The preview starts only when both the camera and the surface are ready, from
 * whichever of the two arrives second. Each preview frame goes to onPreviewFrame, which decodes it
 * with zxing and, on the first success, returns the text as the "result" extra with RESULT_OK and
 * finishes.
 */
package com.evrobex.jumai.xixichebusiness.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.evrobex.jumai.xixichebusiness.R;
import com.evrobex.jumai.xixichebusiness.common.base.BaseActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.io.IOException;

/**
 * 扫描二维码/条形码：相机预览，逐帧用 zxing 解码，成功后以 RESULT_OK 和 "result" 返回读到的文字
 */
public class MipcaActivityCapture extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    /** 预览帧尺寸 (NV21) **/
    static final int PREVIEW_WIDTH = 640;
    /**
     * Both sizes request the camera's preview size and also tell the decoder how to read each
     * frame, so the decoder assumes every frame is exactly 640 by 480.
     */
    static final int PREVIEW_HEIGHT = 480;

    Camera camera;
    private SurfaceHolder holder;
    /**
     * Set and cleared by the surface callbacks; tells onResume whether it can start the preview at
     * once or must wait for surfaceCreated.
     */
    private boolean hasSurface;
    /**
     * One reader is reused for every frame, which is why it is reset after each attempt.
     */
    private final MultiFormatReader reader = new MultiFormatReader();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.capture_activity);
        setTitleText("扫描洗车券");
        hideRightView();
        holder = ((SurfaceView) findViewById(R.id.capture_preview_view)).getHolder();
        holder.addCallback(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isFinishing()) {
            return;
        }
        // Without the permission the camera is not opened; onRequestPermissionsResult closes the
        // screen if the permission is denied.
        if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.CAMERA}, 0);
            return;
        }
        camera = Camera.open();
        Camera.Parameters parameters = camera.getParameters();
        parameters.setPreviewSize(PREVIEW_WIDTH, PREVIEW_HEIGHT);
        camera.setParameters(parameters);
        // Rotates only the on-screen preview by 90 degrees; the byte data handed to onPreviewFrame
        // stays unrotated.
        camera.setDisplayOrientation(90);
        camera.setPreviewCallback(this);
        if (hasSurface) {
            startPreview();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result array means the request was interrupted, and it is treated like a
        // denial.
        if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            finish();
        }
    }

    /**
     * Needs a non-null camera and an existing surface; if the surface cannot be attached, the
     * screen closes.
     */
    private void startPreview() {
        try {
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (IOException e) {
            finish();
        }
    }

    @Override
    protected void onPause() {
        if (camera != null) {
            // The callback is cleared before release so no frame arrives for a released camera;
            // nulling camera keeps surfaceCreated from starting a preview on it.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        super.onPause();
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        hasSurface = true;
        // Covers the case where the camera opened before the surface existed.
        if (camera != null) {
            startPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        // The camera itself is released in onPause, not here.
        hasSurface = false;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera cam) {
        // Frames can still arrive after a successful decode has called finish; ignoring them means
        // the result is set only once.
        if (isFinishing()) {
            return;
        }
        // Reads only the first 640×480 = 307200 bytes of the NV21 frame, which is its luminance
        // plane, uncropped and unflipped.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, PREVIEW_WIDTH, PREVIEW_HEIGHT,
                0, 0, PREVIEW_WIDTH, PREVIEW_HEIGHT, false);
        try {
            Result result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)));
            setResult(RESULT_OK, new Intent().putExtra("result", result.getText()));
            finish();
        } catch (NotFoundException e) {
            // 本帧未找到码，等下一帧
        } finally {
            // Runs after both success and failure and clears the reader's state before the next
            // frame.
            reader.reset();
        }
    }
}
