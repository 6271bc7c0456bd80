/*
 * Keeps plugin objects by name and hands every added plugin to the renderer it was built with;
 * adding a name twice replaces the map entry, but both objects still go to the renderer.
 */
package ir.ralnorio.core_pad.view;

import java.util.HashMap;
import java.util.Map;

public class PluginStore {

    private final Map<String, Object> plugins = new HashMap<>();

    private final Renderer renderer;

    PluginStore(Renderer renderer) {
        this.renderer = renderer;
    }

    public void add(String name, Object plugin) {
        plugins.put(name, plugin);
        renderer.addPlugins(plugin);
    }
}
