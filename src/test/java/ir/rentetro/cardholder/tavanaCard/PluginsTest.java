/*
 * Pulls the gps, share and fingerprint plugins from the page's bridges and checks what each sends.
 * The javascript: calls that the gps and fingerprint plugins produce are compared with answer. The
 * share plugin is checked by the chooser intent it starts.
 */
package ir.rentetro.cardholder.tavanaCard;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.Manifest.permission.POST_NOTIFICATIONS;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.location.Location;
import android.location.LocationManager;

import ir.ralnorio.plugin_fingerprint.plugin_fingerprint;
import ir.ralnorio.plugin_gps.plugin_gps;
import ir.ralnorio.plugin_share.plugin_share;

import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowLocationManager;

public class PluginsTest extends AppTest {

    /**
     * A Location with only a provider, latitude and longitude set, which is all that the gps
     * plugin reads.
     */
    private static Location location(String provider, double latitude, double longitude) {
        Location location = new Location(provider);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        return location;
    }

    /**
     * Builds the expected page call under the core name ralnorio; data must already be escaped as
     * JSONObject.quote writes it, so its inner quotes arrive as \".
     */
    private static String answer(String data, String callback) {
        return "javascript:ralnorio.callbackmanager.getandroidcallback(\"" + data + "\",'" + callback + "')";
    }

    @Test
    public void gpsAnswersTheLocationAndAsksForThePermissionFirst() {
        // Fine location is granted up front, so the first getLocation answers without a permission
        // request.
        start(POST_NOTIFICATIONS, ACCESS_FINE_LOCATION);
        ShadowLocationManager locations = shadowOf((LocationManager) activity.getSystemService(LocationManager.class));
        plugin_gps gps = (plugin_gps) page.getJavascriptInterface("plugin_gps");
        // Only a network reading is cached, so the GPS lookup returns null and the network reading
        // of 35.7, 51.4 is answered.
        locations.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, location(LocationManager.NETWORK_PROVIDER, 35.7, 51.4));
        gps.getLocation("onGps");
        assertEquals(answer("{\\\"latitude\\\":35.7,\\\"longitude\\\":51.4}", "onGps"), lastCall());
        // With the cached network reading cleared, getLocation has nothing cached and waits on a
        // single GPS update.
        locations.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, null);
        gps.getLocation("onGps");
        // Delivers the awaited GPS update, which becomes the answer for onGps.
        locations.simulateLocation(location(LocationManager.GPS_PROVIDER, 1.5, 2.5));
        assertEquals(answer("{\\\"latitude\\\":1.5,\\\"longitude\\\":2.5}", "onGps"), lastCall());

        // With fine location denied and coarse never granted, getLocation must ask again.
        shadowOf(activity.getApplication()).denyPermissions(ACCESS_FINE_LOCATION);
        gps.getLocation("again");
        // A denied request gives the error JSON, sent to the newer callback name "again".
        answerPermissions(PackageManager.PERMISSION_DENIED);
        assertEquals(answer("{\\\"error\\\":\\\"location permission denied\\\"}", "again"), lastCall());
        gps.getLocation("again");
        // After a grant, the answer is the GPS reading of 1.5, 2.5 that simulateLocation left as
        // the last known location.
        answerPermissions(PackageManager.PERMISSION_GRANTED);
        assertEquals(answer("{\\\"latitude\\\":1.5,\\\"longitude\\\":2.5}", "again"), lastCall());
    }

    @Test
    public void shareSendsTheText() {
        start(POST_NOTIFICATIONS);
        ((plugin_share) page.getJavascriptInterface("plugin_share")).shareText("paid 120,000");
        // The text, comma included, reaches EXTRA_TEXT unchanged.
        assertEquals("paid 120,000", sent("text/plain").getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void fingerprintAnswersEachOutcome() {
        start(POST_NOTIFICATIONS);
        // Hardware is detected but no fingerprints are enrolled yet, so the first call must answer
        // "unavailable".
        ShadowFingerprintManager sensor = Shadow.extract(activity.getSystemService(FingerprintManager.class));
        sensor.setIsHardwareDetected(true);
        plugin_fingerprint fingerprint = (plugin_fingerprint) page.getJavascriptInterface("plugin_fingerprint");
        fingerprint.authenticate("onFinger");
        assertEquals(answer("unavailable", "onFinger"), lastCall());
        // One enrolled fingerprint lets the scan start; a failure and then a success on that
        // single call must both be answered.
        sensor.setDefaultFingerprints(1);
        fingerprint.authenticate("onFinger");
        sensor.authenticationFails();
        assertEquals(answer("failed", "onFinger"), lastCall());
        sensor.authenticationSucceeds();
        assertEquals(answer("success", "onFinger"), lastCall());
    }
}
