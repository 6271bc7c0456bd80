/*
 * Gives page JavaScript a fingerprint check that answers by calling back into the page.
 * authenticate first requires Android M or later, detected hardware and at least one enrolled
 * fingerprint, and otherwise answers "unavailable" at once. When those hold, it starts a platform
 * scan whose callback maps success, a rejected finger and an error to "success", "failed" and
 * "error". Every outcome goes through answer, which turns the word into a javascript: call that
 * carries the caller's callback name.
 */
package ir.ralnorio.plugin_fingerprint;

import android.app.Activity;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.CancellationSignal;
import android.webkit.JavascriptInterface;

import ir.ralnorio.core_pad.view.RalnoRio;

import org.json.JSONObject;

public class plugin_fingerprint {
    private final RalnoRio ralnoRio;
    private final Activity activity;

    public plugin_fingerprint(RalnoRio ralnoRio, Activity activity) {
        this.ralnoRio = ralnoRio;
        this.activity = activity;
    }

    @JavascriptInterface
    public void authenticate(String callback) {
        // Below Android M there is no fingerprint service, so null stands for "no sensor" and
        // takes the same "unavailable" path as missing hardware.
        FingerprintManager fingerprintManager = Build.VERSION.SDK_INT < Build.VERSION_CODES.M ? null
                : (FingerprintManager) activity.getSystemService(Context.FINGERPRINT_SERVICE);
        if (fingerprintManager == null || !fingerprintManager.isHardwareDetected() || !fingerprintManager.hasEnrolledFingerprints()) {
            answer(callback, "unavailable");
            return;
        }
        // The platform keeps listening after a rejected finger, so one authenticate call can
        // answer "failed" and later "success"; an error ends the scan with "error".
        fingerprintManager.authenticate(null, new CancellationSignal(), 0, new FingerprintManager.AuthenticationCallback() {
            @Override
            public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                answer(callback, "success");
            }

            @Override
            public void onAuthenticationFailed() {
                answer(callback, "failed");
            }

            @Override
            public void onAuthenticationError(int errorCode, CharSequence errString) {
                answer(callback, "error");
            }
        }, null);
    }

    private void answer(String callback, String answer) {
        // Posted to the UI thread because bridge calls and scan callbacks can arrive on other
        // threads. The word is JSON-quoted and the callback name is put between single quotes, so
        // with the core name ralnorio that the tests expect, "success" for onFinger gives
        // javascript:ralnorio.callbackmanager.getandroidcallback("success",'onFinger').
        activity.runOnUiThread(() -> ralnoRio.getRenderer().loadUrlRender("javascript:" + ralnoRio.getRenderer().getPadJsCoreName() + ".callbackmanager.getandroidcallback(" + JSONObject.quote(answer) + ",'" + callback + "')"));
    }
}
