/*
 * Runs MainRenderer under Robolectric and prints what it did instead of asserting. It prints the
 * URL loaded by onCreate alone, then the last URL after the activity is started, resumed and made
 * visible. It then prints the bridge object for each of five names and the permissions the
 * activity asked for.
 */
package ir.rentetro.cardholder.tavanaCard;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import java.util.Arrays;

/** The app's start under Robolectric (the README's start command): launches MainRenderer and prints what it did. */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
    @Test
    public void start() {
        // Only create() runs here, so the first printed URL is what onCreate loaded before start
        // or resume could send anything.
        ActivityController<MainRenderer> controller = Robolectric.buildActivity(MainRenderer.class).create();
        MainRenderer activity = controller.get();
        ShadowWebView renderer = shadowOf((WebView) activity.findViewById(R.id.renderer));
        System.out.println("page loaded: " + renderer.getLastLoadedUrl());
        // These lifecycle steps can send more to the page, so the second printed URL is the last
        // thing they loaded.
        controller.start().resume().visible();
        System.out.println("then sent to the page: " + renderer.getLastLoadedUrl());
        // Robolectric gives null for a name that the activity did not register, and that null is
        // printed.
        for (String name : new String[]{"MainRenderer", "RalnoRio", "plugin_gps", "plugin_share", "plugin_fingerprint"})
            System.out.println("bridge " + name + ": " + renderer.getJavascriptInterface(name));
        // Robolectric records a permission request as an activity started for result, whose intent
        // carries the requested names.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        System.out.println("permissions asked: " + Arrays.toString(request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)));
    }
}
