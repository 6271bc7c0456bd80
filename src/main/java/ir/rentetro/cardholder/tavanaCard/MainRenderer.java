/*
 * Hosts the web page and the native features it calls: on start it loads a local HTML asset,
 * registers itself and three plugin objects under names, and starts SMS user-consent listening for
 * a fixed list of senders. A consented SMS flows from the broadcast receiver to the consent screen
 * and then into the page as a six-digit code. The page starts QR scans through startQrScanner; the
 * stored callback is reused after a camera permission prompt, and QrActivity reports back through
 * the listener holder. Screenshots from the page arrive as base64 data URLs and are saved to the
 * gallery or shared.
 */
package ir.rentetro.cardholder.tavanaCard;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

import ir.ralnorio.core_pad.view.RalnoRio;
import ir.ralnorio.plugin_fingerprint.plugin_fingerprint;
import ir.ralnorio.plugin_gps.plugin_gps;
import ir.ralnorio.plugin_share.plugin_share;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MainRenderer extends AppCompatActivity implements QRCodeListener {
    public static final int CAMERA_PERMISSION_CODE = 500;
    public static final int NOTIFICATION_PERMISSION_REQUEST_CODE = 555;
    RalnoRio ralnoRio;
    plugin_gps pluginGps;
    plugin_share pluginShare;
    /**
     * Callback name from the latest startQrScanner call; onQRCodeRead sends no result while it is
     * null.
     */
    String callback;
    plugin_fingerprint pluginFingerprint;


    // ثبت BroadcastReceiver برای SMS Retriever
    private final BroadcastReceiver smsVerificationReceiver = new BroadcastReceiver() {
        // Launches the consent screen only when the status is SUCCESS; other statuses are ignored,
        // and any exception, such as missing extras, is swallowed.
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (SmsRetriever.SMS_RETRIEVED_ACTION.equals(intent.getAction())) {
                    Bundle extras = intent.getExtras();
                    Status status = (Status) extras.get(SmsRetriever.EXTRA_STATUS);

                    if (status.getStatusCode() == CommonStatusCodes.SUCCESS) {
                        Intent consentIntent = extras.getParcelable(SmsRetriever.EXTRA_CONSENT_INTENT);
                        try {
                            smsConsentLauncher.launch(consentIntent);
                        } catch (ActivityNotFoundException e) {
                            Log.e("3636", e.getMessage());
                        }
                    }
                }
            } catch (Exception e) {
            }
        }
    };

    /**
     * Registered as a field initializer because activity result launchers must be registered
     * before the activity reaches STARTED.
     */
    ActivityResultLauncher<Intent> smsConsentLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    try {
                        // A rejected or cancelled consent screen ends here with no page call.
                        if (result.getResultCode() == Activity.RESULT_OK) {
                            Intent data = result.getData();
                            String message = data.getStringExtra(SmsRetriever.EXTRA_SMS_MESSAGE);
                            if (message != null) {
                                // The code holds six digits only, so it can sit inside single
                                // quotes in the script; the call runs inside an immediately
                                // invoked function.
                                String code = extractCode(message);
                                if (code == null) return;
                                String callback = "fillOtpAuto('" + code + "');";
                                ralnoRio.getRenderer().loadUrlRender("javascript:(function(){" + callback + "})()");
                            }
                        }
                    } catch (Exception e) {
                    }
                }
            });


    /**
     * Returns the first run of exactly six digits standing as a whole word, else null: "code
     * 123456 valid" gives "123456", while "1234567" has no match because \b needs a boundary on
     * both sides.
     */
    private static String extractCode(String message) {
        Pattern pattern = Pattern.compile("\\b\\d{6}\\b");
        Matcher matcher = pattern.matcher(message);
        if (matcher.find()) {
            return matcher.group();
        }
        return null;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_renderer);
        // Set before any scan can start, so that QrActivity finds this activity as its listener.
        QRCodeListenerHolder.setInstance(this);
        // The notification permission prompt exists only from API 33; older versions skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (checkSelfPermission("android.permission.POST_NOTIFICATIONS") != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{"android.permission.POST_NOTIFICATIONS"}, NOTIFICATION_PERMISSION_REQUEST_CODE);
            }
        }
        // Each sender appears twice, with and without the leading plus sign.
        String[] phoneNumbers = {
                "+98100000001",
                "98100000001",
                "+98200000001",
                "98200000001",
                "+982000000000002",
                "982000000000002",
                "9830000003",
                "+9830000003",
                "+98200000000004",
                "98200000000004",
                "+98100000000004",
                "98100000000004"
        };
        // One consent request is started for each listed number; matching messages arrive through
        // smsVerificationReceiver.
        for (String phoneNumber : phoneNumbers) {
            SmsRetriever.getClient(MainRenderer.this).startSmsUserConsent(phoneNumber);
        }
        // ثبت BroadcastReceiver
        IntentFilter intentFilter = new IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION);
        // The SEND_PERMISSION argument limits senders to holders of that permission; from API 33
        // the exported flag is passed so the system broadcast can reach this receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            registerReceiver(smsVerificationReceiver, intentFilter, SmsRetriever.SEND_PERMISSION, null, Context.RECEIVER_EXPORTED);
        else
            registerReceiver(smsVerificationReceiver, intentFilter, SmsRetriever.SEND_PERMISSION, null);
        // The enabled callback consumes every back press and leaves navigation to the page's
        // androidOnBackListener.
        this.getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // Handle the back button event
                ralnoRio.getRenderer().loadUrlRender("javascript: androidOnBackListener()");
            }
        });

        ralnoRio = new RalnoRio(this, R.id.renderer);
        // Loads the bundled index.html and sets "ralnorio" as the name onQRCodeRead prefixes to
        // the callback manager.
        ralnoRio.getRenderer().setHtmlPath("file:///android_asset/index.html", "ralnorio");
        pluginGps = new plugin_gps(ralnoRio, this);
        pluginShare = new plugin_share(ralnoRio, this);
        pluginFingerprint = new plugin_fingerprint(ralnoRio, this);
        // Each object is added to the plugin store under a short name; "main" is this activity
        // with its JavascriptInterface methods.
        ralnoRio.getPluginStore().add("main", this);
        ralnoRio.getPluginStore().add("RalnoRio", ralnoRio);
        ralnoRio.getPluginStore().add("gps", pluginGps);
        ralnoRio.getPluginStore().add("share", pluginShare);
        ralnoRio.getPluginStore().add("fingerprint", pluginFingerprint);


    }

    /**
     * Called from page script; the callback is stored first so that the permission result handler
     * can reuse it after the prompt.
     */
    @JavascriptInterface
    public void startQrScanner(String inputValue) {
        callback = inputValue;

        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            try {
                Intent intent = new Intent(MainRenderer.this, QrActivity.class);
                intent.putExtra("callback", inputValue);
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
                Log.e("3636", String.valueOf(e.getMessage()));
            }
        } else {
            // The grant result comes back to onRequestPermissionsResult with code 500, which opens
            // the scanner.
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.CAMERA}, CAMERA_PERMISSION_CODE);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Every code except the notification one goes to the GPS plugin, the camera code included.
        if (requestCode != NOTIFICATION_PERMISSION_REQUEST_CODE)
            pluginGps.permissionResult(requestCode, permissions, grantResults);


        if (requestCode == CAMERA_PERMISSION_CODE) {
            // Only the first result is checked, since the camera request asks for one permission.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                try {
                    Intent intent = new Intent(MainRenderer.this, QrActivity.class);
                    intent.putExtra("callback", callback);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(this, "Camera permission denied", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the return from QrActivity.
        ralnoRio.getRenderer().loadUrlRender("javascript: onResumeAndroid()");
    }

    @Override
    public void onQRCodeRead(String content) {
        // the scanned text is quoted so it cannot break out of the JS string literal
        if (callback != null)
            ralnoRio.getRenderer().loadUrlRender("javascript:" + ralnoRio.getRenderer().getPadJsCoreName() + ".callbackmanager.getandroidcallback(" + JSONObject.quote(content) + ",'" + callback.replace("'", "\"") + "')");
    }

    @Override
    public void onQRCodeCancel() {
        ralnoRio.getRenderer().loadUrlRender("javascript: closeScanQrPage()");
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unregisterReceiver throws when the receiver is not registered, so that case is ignored.
        try {
            unregisterReceiver(smsVerificationReceiver);
        } catch (Exception e) {
        }
    }

    /**
     * Expects a data URL like "data:image/png;base64,AAAA"; input without a comma fails on index 1
     * and only prints the stack trace.
     */
    @JavascriptInterface
    public void saveScreenshotToGallery(String base64Image) {
        try {
            String pureBase64 = base64Image.split(",")[1];
            byte[] decodedBytes = Base64.decode(pureBase64, Base64.DEFAULT);
            Bitmap bitmap = BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);

            // The millisecond timestamp gives each saved image its own title.
            String imageName = "Transaction_" + System.currentTimeMillis();
            String path = MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, imageName, "Transaction Screenshot");

            if (path != null) {
                // JavascriptInterface methods run off the main thread, so the toast is posted to
                // the UI thread.
                runOnUiThread(() -> {
                    Toast.makeText(this, "تصویر در گالری ذخیره شد.", Toast.LENGTH_SHORT).show();
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Decodes the data URL the same way as saveScreenshotToGallery, then shares the image with the
     * message as text.
     */
    @JavascriptInterface
    public void shareScreenshotToApps(String base64Image, String message) {
        try {
            String pureBase64 = base64Image.split(",")[1];
            byte[] decodedBytes = Base64.decode(pureBase64, Base64.DEFAULT);
            Bitmap bitmap = BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);

            // Fixed file name, so each share overwrites the previous image in the external cache.
            File cachePath = new File(getExternalCacheDir(), "shared_image.png");
            try (FileOutputStream stream = new FileOutputStream(cachePath)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                stream.flush();
            }

            // The authority, package name plus ".provider", must match the FileProvider declared
            // in the manifest or this call throws.
            Uri contentUri = FileProvider.getUriForFile(
                    this,
                    getApplicationContext().getPackageName() + ".provider",
                    cachePath);

            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/png");
            shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
            shareIntent.putExtra(Intent.EXTRA_TEXT, message);
            // Lets the chosen app read the content URI without storage permission.
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            startActivity(Intent.createChooser(shareIntent, "اشتراک\u200cگذاری از طریق"));

        } catch (Exception e) {
            e.printStackTrace();
            runOnUiThread(() -> Toast.makeText(this, "خطا در اشتراک\u200cگذاری", Toast.LENGTH_SHORT).show());
        }
    }
}
