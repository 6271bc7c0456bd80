/*
 * Creates a renderer for the activity's view id, then a plugin store that holds that same
 * renderer, so plugins added through getPluginStore reach the renderer returned by getRenderer.
 */
package ir.ralnorio.core_pad.view;

import android.app.Activity;

public class RalnoRio {

    private final Renderer renderer;

    private final PluginStore pluginStore;

    public RalnoRio(Activity activity, int viewId) {
        this.renderer = new Renderer(activity, viewId);
        this.pluginStore = new PluginStore(renderer);
    }

    public Renderer getRenderer() {
        return renderer;
    }

    public PluginStore getPluginStore() {
        return pluginStore;
    }
}
