/*
 * Stand-in for the QRCodeReaderView library, which no registry here serves: a SurfaceView that shows
 * the preview of the platform's android.hardware.Camera and reads QR codes from its frames with ZXing.
 * Only the members that the app calls.
 */
package com.dlazaro66.qrcodereaderview;

import android.content.Context;
import android.graphics.PointF;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.IOException;

public class QRCodeReaderView extends SurfaceView implements Camera.PreviewCallback, SurfaceHolder.Callback {

    public interface OnQRCodeReadListener {
        void onQRCodeRead(String text, PointF[] points);
    }

    private final QRCodeReader reader = new QRCodeReader();
    private OnQRCodeReadListener listener;
    private long autofocusInterval;
    private int cameraId;
    private Camera camera;

    private final Runnable autofocus = new Runnable() {
        @Override
        public void run() {
            if (camera == null)
                return;
            try {
                camera.autoFocus(null);
            } catch (RuntimeException e) {
                // a camera without autofocus
            }
            postDelayed(this, autofocusInterval);
        }
    };

    public QRCodeReaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    public void setOnQRCodeReadListener(OnQRCodeReadListener listener) {
        this.listener = listener;
    }

    public void setAutofocusInterval(long autofocusInterval) {
        this.autofocusInterval = autofocusInterval;
    }

    public void setBackCamera() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        cameraId = 0;
        for (int id = Camera.getNumberOfCameras() - 1; id >= 0; id--) {
            Camera.getCameraInfo(id, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK)
                cameraId = id;
        }
    }

    public void startCamera() {
        if (camera != null)
            return;
        camera = Camera.open(cameraId);
        camera.setPreviewCallback(this);
        if (getHolder().getSurface() != null && getHolder().getSurface().isValid())
            surfaceCreated(getHolder());
    }

    public void stopCamera() {
        if (camera == null)
            return;
        removeCallbacks(autofocus);
        camera.setPreviewCallback(null);
        camera.stopPreview();
        camera.release();
        camera = null;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (camera == null)
            return;
        try {
            camera.setPreviewDisplay(holder);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        camera.startPreview();
        removeCallbacks(autofocus);
        postDelayed(autofocus, autofocusInterval);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Camera.Size size = camera.getParameters().getPreviewSize();
        try {
            // Decodes on the calling thread and calls the listener before returning, and the
            // points are raw frame coordinates; the library instead decodes each frame in a
            // background task, reports on the main thread and maps the points to view coordinates.
            Result result = reader.decode(new BinaryBitmap(new HybridBinarizer(
                    new PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0, size.width, size.height, false))));
            ResultPoint[] resultPoints = result.getResultPoints();
            PointF[] points = new PointF[resultPoints.length];
            for (int i = 0; i < points.length; i++)
                points[i] = new PointF(resultPoints[i].getX(), resultPoints[i].getY());
            if (listener != null)
                listener.onQRCodeRead(result.getText(), points);
        } catch (ReaderException e) {
            // no QR code in this frame
        } finally {
            reader.reset();
        }
    }
}
