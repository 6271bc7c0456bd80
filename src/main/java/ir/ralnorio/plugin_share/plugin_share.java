/*
 * Lets page JavaScript share plain text: shareText puts it in a text/plain ACTION_SEND intent,
 * wraps that in an untitled chooser and starts it from the activity; the RalnoRio argument is not
 * kept.
 */
package ir.ralnorio.plugin_share;

import android.app.Activity;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import ir.ralnorio.core_pad.view.RalnoRio;

public class plugin_share {
    private final Activity activity;

    public plugin_share(RalnoRio ralnoRio, Activity activity) {
        this.activity = activity;
    }

    @JavascriptInterface
    public void shareText(String text) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, text);
        activity.startActivity(Intent.createChooser(shareIntent, null));
    }
}
