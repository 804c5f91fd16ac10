/*
 * Feeds MipcaActivityCapture a synthetic camera frame through Robolectric's ShadowCamera and
 * checks the whole scan path. The camera permission is granted, and the preview starts once the
 * surface callbacks fire. The frame is decoded to its QR text, which comes back as the "result"
 * extra with RESULT_OK. Pausing the activity releases the camera. frameWithQrCode builds the frame
 * from a ZXing-encoded matrix so that only the luminance plane carries the code.
 */
package com.evrobex.jumai.xixichebusiness.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.evrobex.jumai.xixichebusiness.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MipcaActivityCaptureTest {

    /** An NV21 preview frame (white, neutral chroma) with a QR code of the text drawn into its luminance. */
    private static byte[] frameWithQrCode(String text) throws Exception {
        int w = MipcaActivityCapture.PREVIEW_WIDTH, h = MipcaActivityCapture.PREVIEW_HEIGHT;
        BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        // NV21 is a full Y plane followed by interleaved chroma at quarter resolution, so the
        // buffer needs w*h*3/2 bytes; a 640 by 480 frame, for example, would take 307200 + 153600
        // = 460800.
        byte[] frame = new byte[w * h * 3 / 2];
        Arrays.fill(frame, 0, w * h, (byte) 255);
        Arrays.fill(frame, w * h, frame.length, (byte) 128);
        // Centres the code in the frame; a preview smaller than the code would make left or top
        // negative and push the index out of range. With a width of 640 and a 300-wide code, left
        // is 170.
        int left = (w - qr.getWidth()) / 2, top = (h - qr.getHeight()) / 2;
        for (int y = 0; y < qr.getHeight(); y++) {
            for (int x = 0; x < qr.getWidth(); x++) {
                if (qr.get(x, y)) {
                    // Dark modules become luminance 0 at row top+y and column left+x of the Y
                    // plane; every other pixel stays at 255.
                    frame[(top + y) * w + left + x] = 0;
                }
            }
        }
        return frame;
    }

    @Test
    public void previewFrameIsDecodedAndReturned() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ActivityController<MipcaActivityCapture> controller = Robolectric.buildActivity(MipcaActivityCapture.class).setup();
        MipcaActivityCapture activity = controller.get();
        ShadowCamera camera = shadowOf(activity.camera);

        // the preview surface comes up: the preview starts on it
        ShadowSurfaceView.FakeSurfaceHolder holder =
                shadowOf((SurfaceView) activity.findViewById(R.id.capture_preview_view)).getFakeSurfaceHolder();
        // The test announces the surface to every registered callback itself. The activity starts
        // its preview in response, which the next assertion checks.
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        assertTrue(camera.isPreviewing());

        // the camera (ShadowCamera) hands the activity a frame
        camera.invokePreviewCallback(frameWithQrCode("100000000004"));
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("100000000004", shadowOf(activity).getResultIntent().getStringExtra("result"));

        // Pausing has to release the camera so that other apps can open it.
        controller.pause();
        assertTrue(camera.isReleased());
    }
}
