/*
 * Shows a camera preview that decodes QR codes and sends the first result to the listener held in
 * QRCodeListenerHolder, which MainRenderer sets on creation. A cancel through the on-screen back
 * button or the system back goes to the same listener and closes the screen. The camera is started
 * on creation, stopped in onPause and restarted in onResume for as long as the reader view is
 * kept.
 */
package ir.rentetro.cardholder.tavanaCard;

import android.content.Intent;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;

import com.dlazaro66.qrcodereaderview.QRCodeReaderView;

public class QrActivity extends AppCompatActivity implements QRCodeReaderView.OnQRCodeReadListener {

    private QRCodeReaderView qrCodeReaderView;
    /**
     * Guards onQRCodeRead so that a burst of decode events produces one result.
     */
    private boolean isCodeProcessed = false;
    /**
     * Copied from the launching intent; a null value means a scan is never reported.
     */
    String callback;
    QRCodeListener qrCodeListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr);

        qrCodeListener = QRCodeListenerHolder.getInstance();
        callback = getIntent().getStringExtra("callback");
        startCamera();
        ImageView call = findViewById(R.id.call);
        ImageView back = findViewById(R.id.back);

        call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Launch a dialer with the phone number
                Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", "02100000004", null));
                startActivity(dialIntent);
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (qrCodeListener != null) {
                    qrCodeListener.onQRCodeCancel();
                }
                finish();
            }
        });

        this.getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                if (qrCodeListener != null) {
                    qrCodeListener.onQRCodeCancel();
                }
                finish();
            }
        });

    }

    /**
     * After the first decode the camera is stopped and the view dropped, so onResume cannot
     * restart it; with a null callback the screen stays open without a camera.
     */
    @Override
    public void onQRCodeRead(String text, PointF[] points) {
        if (!isCodeProcessed) {
            isCodeProcessed = true;
            if (qrCodeReaderView != null) {
                qrCodeReaderView.stopCamera();
                qrCodeReaderView = null;
            }
            if (callback != null) {
                if (qrCodeListener != null) {
                    qrCodeListener.onQRCodeRead(text);
                }
                finish();
            }
        }
    }

    /**
     * Called from onCreate on the UI thread, so runOnUiThread runs the block at once; a failure
     * shows a toast and leaves the reader view without a running camera.
     */
    private void startCamera() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    qrCodeReaderView = findViewById(R.id.qrdecoderview);
                    // Refocuses every 1000 ms while scanning.
                    qrCodeReaderView.setAutofocusInterval(1000L);
                    qrCodeReaderView.setOnQRCodeReadListener(QrActivity.this);
                    qrCodeReaderView.setBackCamera(); // Use back camera
                    qrCodeReaderView.startCamera();
                    // Cleared after a successful start, so a fresh camera session can report
                    // again.
                    isCodeProcessed = false;
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("3636", String.valueOf(e.getMessage()));
                    Toast.makeText(QrActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    @Override
    public void onPause() {
        super.onPause();
        // Releases the camera while the activity is not visible; the view is null after a decode.
        if (qrCodeReaderView != null) {
            qrCodeReaderView.stopCamera();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Restarts the preview after a pause while no code has been read.
        if (qrCodeReaderView != null) {
            qrCodeReaderView.startCamera();
        }
    }
}
