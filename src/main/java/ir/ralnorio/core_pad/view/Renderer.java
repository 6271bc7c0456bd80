/*
 * Wraps an Android WebView for a page-driven app: the Activity constructor looks up a WebView by
 * id in that activity's layout and applies the JavaScript, DOM-storage, file-access and rendering
 * settings to it. The other methods then route page loads, script calls and added JavaScript
 * objects to that looked-up view. The looked-up view also carries the JavaScript object name the
 * page uses; it defaults to "corepad" until setHtmlPath changes it.
 */
package ir.ralnorio.core_pad.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.util.AttributeSet;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class Renderer extends WebView {

    /**
     * The WebView that every method here acts on: the view found by id in the activity, not this
     * instance.
     */
    Renderer renderer;

    /**
     * Read by getPadJsCoreName; MainRenderer uses it as the prefix of the scan-result callback
     * expression.
     */
    private String padJsCoreName = "corepad";

    /**
     * The view id must already be in the activity's content view, so this has to run after
     * setContentView, or findViewById returns null and init fails.
     */
    public Renderer(Activity activity, int viewId) {
        super(activity);
        this.renderer = activity.findViewById(viewId);
        this.init();
    }

    /**
     * Layout inflation constructor; it skips init and leaves renderer null, so only instances
     * built with the Activity constructor can use the methods below.
     */
    public Renderer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * All settings go to the looked-up view; a setting called twice keeps its last value, so the
     * plugin state ends as ON.
     */
    private void init() {
        renderer.getSettings().setJavaScriptEnabled(true);
        renderer.getSettings().setAllowFileAccessFromFileURLs(true);
        renderer.getSettings().setDomStorageEnabled(true);
        renderer.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        renderer.getSettings().setUseWideViewPort(true);
        renderer.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        renderer.setWebChromeClient(new WebChromeClient());
        renderer.getSettings().setAllowFileAccess(true);
        renderer.getSettings().setAllowContentAccess(true);
        renderer.getSettings().setEnableSmoothTransition(true);
        renderer.getSettings().setAllowUniversalAccessFromFileURLs(true);
        renderer.getSettings().setDomStorageEnabled(true);
        renderer.getSettings().setUseWideViewPort(true);
        renderer.getSettings().setPluginState(WebSettings.PluginState.ON_DEMAND);
        renderer.setLayerType(LAYER_TYPE_HARDWARE, null);
        renderer.getSettings().setDatabaseEnabled(true);
        renderer.getSettings().setPluginState(WebSettings.PluginState.ON);
        renderer.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        renderer.getSettings().setDefaultFontSize(16);
        renderer.getSettings().setTextZoom(100);
        // Each override only calls super, so page loading, SSL errors and URL handling keep the
        // default WebViewClient behaviour.
        renderer.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                           SslError error) {
                super.onReceivedSslError(view, handler, error);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
            }
        });

    }

    /**
     * Loading starts before the name is stored; both act on the looked-up view.
     */
    public void setHtmlPath(String url, String padJsCoreName) {
        this.renderer.loadUrl(url);
        this.padJsCoreName = padJsCoreName;
    }

    public void addPlugins(Object javaScriptInterface) {
        renderer.addJavascriptInterface(javaScriptInterface, javaScriptInterface.getClass().getSimpleName());
    }

    /**
     * Callers pass "javascript:" URLs here to run a statement inside the loaded page.
     */
    public void loadUrlRender(String url) {
        this.renderer.loadUrl(url);
    }

    public String getPadJsCoreName() {
        return padJsCoreName;
    }

    public Renderer getRenderer() {
        return renderer;
    }
}
