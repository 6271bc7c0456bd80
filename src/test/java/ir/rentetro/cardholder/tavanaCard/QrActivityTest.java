/*
 * Tests the QR scan that MainRenderer.startQrScanner opens. It checks that the started QrActivity
 * intent carries the page's callback name and that a decoded code is sent back to the page
 * JSON-quoted. It also covers the camera permission request that comes first, and the back image
 * and system back that cancel the scan. The call image must dial support. Frames are fed straight
 * into QRCodeReaderView's onPreviewFrame, built in NV21 layout at the camera's preview size.
 */
package ir.rentetro.cardholder.tavanaCard;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.POST_NOTIFICATIONS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.net.Uri;
import android.webkit.WebView;

import com.dlazaro66.qrcodereaderview.QRCodeReaderView;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

public class QrActivityTest extends AppTest {

    /**
     * Camera is granted up front, so startQrScanner goes straight to QrActivity.
     */
    private QrActivity openScanner() {
        start(POST_NOTIFICATIONS, CAMERA);
        activity.startQrScanner("onScan");
        return scanner();
    }

    /**
     * Checks that the started intent targets QrActivity with the callback, then builds the scanner
     * from that exact intent.
     */
    private QrActivity scanner() {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(QrActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("onScan", intent.getStringExtra("callback"));
        return Robolectric.buildActivity(QrActivity.class, intent).setup().get();
    }

    /** An NV21 camera frame of the preview size showing a QR code of the text. */
    private static byte[] frame(String text, Camera.Size size) throws Exception {
        // The code is drawn as a square as tall as the preview, so every row of the frame meets
        // it.
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size.height, size.height);
        // NV21 holds width times height luma bytes followed by half as many chroma bytes, so a 640
        // by 480 preview gives 460800 bytes.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        // 128 is neutral chroma, so the colour plane does not disturb the luma the reader decodes.
        Arrays.fill(frame, (byte) 128);
        // Dark modules become luma 0, while light modules and the columns right of the code become
        // 255, giving a black-on-white code in the left square.
        for (int y = 0; y < size.height; y++)
            for (int x = 0; x < size.width; x++)
                frame[y * size.width + x] = (byte) (x < code.getWidth() && code.get(x, y) ? 0 : 255);
        return frame;
    }

    @Test
    public void scannedCodeGoesToThePageCallback() throws Exception {
        QrActivity qr = openScanner();
        QRCodeReaderView view = qr.findViewById(R.id.qrdecoderview);
        // Robolectric's camera supplies the preview size that both the frames and the view's
        // decoding use.
        Camera camera = Camera.open(0);
        Camera.Size size = camera.getParameters().getPreviewSize();
        // An all-zero frame holds no code, so the scanner must stay open.
        view.onPreviewFrame(new byte[size.width * size.height * 3 / 2], camera);
        assertFalse(qr.isFinishing());
        // The quotes in the text show that the result is JSON-quoted before it goes into the page
        // call.
        view.onPreviewFrame(frame("card 1234 \"paid\"", size), camera);
        assertEquals("javascript:ralnorio.callbackmanager.getandroidcallback(\"card 1234 \\\"paid\\\"\",'onScan')", lastCall());
        assertTrue(qr.isFinishing());
    }

    @Test
    public void cameraPermissionIsAskedFirst() {
        start(POST_NOTIFICATIONS);
        activity.startQrScanner("onScan");
        // Without camera permission, startQrScanner must request it under
        // MainRenderer.CAMERA_PERMISSION_CODE instead of opening the scanner.
        assertEquals(MainRenderer.CAMERA_PERMISSION_CODE, shadowOf(activity).getLastRequestedPermission().requestCode);
        answerPermissions(PackageManager.PERMISSION_GRANTED);
        // Granting must go on to open QrActivity with the same callback.
        scanner();
        activity.startQrScanner("onScan");
        // After a denial, only the toast may follow.
        answerPermissions(PackageManager.PERMISSION_DENIED);
        assertEquals("Camera permission denied", ShadowToast.getTextOfLatestToast());
        // Any remaining started intent must have no component, so no QrActivity start follows the
        // denial.
        for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; )
            assertNull(next.getComponent());
    }

    @Test
    public void backImageAndSystemBackCancelTheScan() {
        QrActivity qr = openScanner();
        // The back image must tell the page closeScanQrPage and finish the scanner.
        qr.findViewById(R.id.back).performClick();
        assertEquals("javascript: closeScanQrPage()", lastCall());
        assertTrue(qr.isFinishing());
        activity.startQrScanner("onScan");
        qr = scanner();
        ((WebView) activity.findViewById(R.id.renderer)).loadUrl("about:blank");
        qr.getOnBackPressedDispatcher().onBackPressed();
        assertEquals("javascript: closeScanQrPage()", lastCall());
        assertTrue(qr.isFinishing());
    }

    @Test
    public void callImageDialsSupport() {
        QrActivity qr = openScanner();
        // ACTION_DIAL only opens the dialer with the number, so no call permission is involved.
        qr.findViewById(R.id.call).performClick();
        Intent dial = shadowOf(qr).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(Uri.parse("tel:02100000004"), dial.getData());
    }
}
