/*
 * Gives page JavaScript the device location as a JSON answer. getLocation stores the callback
 * name, then reads a location at once if fine or coarse location is already granted, and otherwise
 * asks for both permissions. The activity's permission results must be passed to permissionResult,
 * which continues the same way or answers with an error. sendLocation prefers the last GPS
 * location, then the last network one, and otherwise waits for one GPS update. Every reply reads
 * the callback field at the moment it is sent, so a reply still pending when getLocation is called
 * again goes to the newer callback name.
 */
package ir.ralnorio.plugin_gps;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import androidx.core.app.ActivityCompat;

import ir.ralnorio.core_pad.view.RalnoRio;

import org.json.JSONObject;

public class plugin_gps {
    /**
     * permissionResult ignores results that carry any other request code.
     */
    public static final int LOCATION_PERMISSION_CODE = 600;
    /**
     * Both are asked for together, and a grant of either one is enough to read a location.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    private final RalnoRio ralnoRio;
    private final Activity activity;
    /**
     * Callback name of the most recent getLocation call, shared by every reply path.
     */
    private String callback;

    public plugin_gps(RalnoRio ralnoRio, Activity activity) {
        this.ralnoRio = ralnoRio;
        this.activity = activity;
    }

    @JavascriptInterface
    public void getLocation(String callback) {
        this.callback = callback;
        // Stops at the first granted permission, so coarse location alone also leads to
        // sendLocation without a request.
        for (String permission : PERMISSIONS) {
            if (ActivityCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
                sendLocation();
                return;
            }
        }
        ActivityCompat.requestPermissions(activity, PERMISSIONS, LOCATION_PERMISSION_CODE);
    }

    /**
     * Any granted entry sends the location; no granted entry, including an empty results array,
     * gives the denial error JSON.
     */
    public void permissionResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != LOCATION_PERMISSION_CODE)
            return;
        for (int result : grantResults) {
            if (result == PackageManager.PERMISSION_GRANTED) {
                sendLocation();
                return;
            }
        }
        answer("{\"error\":\"location permission denied\"}");
    }

    /**
     * Every caller reaches this method only after finding a location permission granted, which
     * lint cannot see.
     */
    @SuppressLint("MissingPermission")
    private void sendLocation() {
        LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        // For example, with no GPS reading and a cached network reading of 35.7, 51.4, the answer
        // is {"latitude":35.7,"longitude":51.4}.
        Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (location == null)
            location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        // With no cached reading, waits for a single GPS update delivered on the main looper; if
        // none arrives, nothing is answered.
        if (location != null)
            answer(location);
        else
            locationManager.requestSingleUpdate(LocationManager.GPS_PROVIDER, new LocationListener() {
                // all four methods: before Android 11 they have no default
                @Override
                public void onLocationChanged(Location location) {
                    answer(location);
                }

                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {
                }

                @Override
                public void onProviderEnabled(String provider) {
                }

                @Override
                public void onProviderDisabled(String provider) {
                }
            }, Looper.getMainLooper());
    }

    /**
     * The JSON is built by joining the doubles' string forms, so 1.5 and 2.5 give
     * {"latitude":1.5,"longitude":2.5}.
     */
    private void answer(Location location) {
        answer("{\"latitude\":" + location.getLatitude() + ",\"longitude\":" + location.getLongitude() + "}");
    }

    private void answer(String answer) {
        // Copied before posting so that the lambda uses the callback name current when answer is
        // called, not when the UI thread runs it.
        String callback = this.callback;
        activity.runOnUiThread(() -> ralnoRio.getRenderer().loadUrlRender("javascript:" + ralnoRio.getRenderer().getPadJsCoreName() + ".callbackmanager.getandroidcallback(" + JSONObject.quote(answer) + ",'" + callback + "')"));
    }
}
