/*
 * Drives MainRenderer under Robolectric and checks what passes between it and its WebView page.
 * The tests cover the start page and its bridges, the SMS consent flow that fills a one-time code,
 * back and resume events, and saving and sharing a PNG data URL. Every test except the first
 * starts through AppTest.start with notifications granted. Each test reads the page's last loaded
 * URL after the main looper has run what was posted to it.
 */
package ir.rentetro.cardholder.tavanaCard;

import static android.Manifest.permission.POST_NOTIFICATIONS;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.WebView;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;

public class MainRendererTest extends AppTest {

    @Test
    public void startShowsThePageWithItsBridges() {
        // Only create() is run and nothing is pre-granted, so the activity's notification
        // permission request is still open for the check at the end.
        activity = Robolectric.buildActivity(MainRenderer.class).create().get();
        WebView renderer = activity.findViewById(R.id.renderer);
        page = shadowOf(renderer);
        assertEquals("file:///android_asset/index.html", page.getLastLoadedUrl());
        assertTrue(renderer.getSettings().getJavaScriptEnabled());
        // The activity itself is the MainRenderer bridge; the other four bridges are checked only
        // by their class names.
        assertSame(activity, page.getJavascriptInterface("MainRenderer"));
        for (String bridge : new String[]{"RalnoRio", "plugin_gps", "plugin_share", "plugin_fingerprint"})
            assertEquals(bridge, page.getJavascriptInterface(bridge).getClass().getSimpleName());
        // Shows that the start asks for POST_NOTIFICATIONS and nothing else.
        assertArrayEquals(new String[]{POST_NOTIFICATIONS}, answerPermissions(PackageManager.PERMISSION_GRANTED));
    }

    @Test
    public void smsConsentFillsTheOneTimeCode() {
        start(POST_NOTIFICATIONS);
        Intent retrieved = new Intent(SmsRetriever.SMS_RETRIEVED_ACTION)
                .putExtra(SmsRetriever.EXTRA_STATUS, new Status(CommonStatusCodes.SUCCESS))
                .putExtra(SmsRetriever.EXTRA_CONSENT_INTENT, new Intent("consent"));
        // Sent without SmsRetriever.SEND_PERMISSION; the assertion after it shows the activity
        // starts no consent screen for such a broadcast.
        activity.sendBroadcast(retrieved);
        lastCall();
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        // The same broadcast sent with the permission must launch the consent intent for a result.
        activity.sendBroadcast(retrieved, SmsRetriever.SEND_PERMISSION);
        lastCall();
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("consent", started.getAction());
        String before = lastCall();
        // A cancelled consent must leave the page's last call unchanged.
        shadowOf(activity).receiveResult(started, Activity.RESULT_CANCELED, null);
        assertEquals(before, lastCall());
        // From "Your code: 482913 (valid 2 min)" only the six digits 482913 may reach fillOtpAuto;
        // the lone 2 is left out.
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK,
                new Intent().putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, "Your code: 482913 (valid 2 min)"));
        assertEquals("javascript:(function(){fillOtpAuto('482913');})()", lastCall());
    }

    @Test
    public void backAndResumeReachThePage() {
        start(POST_NOTIFICATIONS);
        // A back press through the dispatcher reaches the page's androidOnBackListener.
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertEquals("javascript: androidOnBackListener()", lastCall());
        // A pause followed by a resume reaches the page's onResumeAndroid.
        controller.pause().resume();
        assertEquals("javascript: onResumeAndroid()", lastCall());
    }

    @Test
    public void savesTheReceiptToTheGallery() {
        start(POST_NOTIFICATIONS);
        ByteArrayOutputStream gallery = new ByteArrayOutputStream();
        // Registers a stream at the URI the first inserted image is expected to get, so the bytes
        // written there can be counted.
        shadowOf(activity.getContentResolver()).registerOutputStream(Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1"), gallery);
        // A string with no comma has no data after a data URL header, so nothing may be written
        // and no toast may be shown.
        activity.saveScreenshotToGallery("no comma here");
        lastCall();
        assertEquals(0, gallery.size());
        assertNull(ShadowToast.getLatestToast());
        // PNG is a one-pixel data URL; saving it must write bytes and show the expected toast
        // text.
        activity.saveScreenshotToGallery(PNG);
        lastCall();
        assertTrue(gallery.size() > 0);
        assertEquals("تصویر در گالری ذخیره شد.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sharesTheReceiptThroughTheFileProvider() {
        start(POST_NOTIFICATIONS);
        // The image must go out as a content URI under the app's provider authority, with the
        // caption as EXTRA_TEXT.
        activity.shareScreenshotToApps(PNG, "receipt 42");
        Intent send = sent("image/png");
        assertEquals("receipt 42", send.getStringExtra(Intent.EXTRA_TEXT));
        Uri image = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", image.getScheme());
        assertEquals("ir.rentetro.cardholder.tavanaCard.provider", image.getAuthority());
    }
}
