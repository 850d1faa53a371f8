// Stand-in for the Flutter engine's PluginRegistry (not served by any registry): only the members this app calls.
package io.flutter.embedding.engine.plugins;

import android.app.Activity;
import android.util.Log;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

// One plugin per class, as in Flutter. add() attaches the plugin to the engine and, if an activity is attached and
// the plugin is ActivityAware, to the activity. attachToActivity/detachFromActivity/destroy are the engine wiring.
public class PluginRegistry {
    private final Map<Class<?>, FlutterPlugin> plugins = new LinkedHashMap<>();
    private final FlutterPlugin.FlutterPluginBinding binding;
    private ActivityPluginBinding activityBinding;

    public PluginRegistry(FlutterPlugin.FlutterPluginBinding binding) { this.binding = binding; }

    public void add(FlutterPlugin plugin) {
        if (plugins.containsKey(plugin.getClass())) {
            Log.w("PluginRegistry", "Plugin " + plugin.getClass().getName() + " is already registered with this engine");
            return;
        }
        plugins.put(plugin.getClass(), plugin);
        plugin.onAttachedToEngine(binding);
        if (plugin instanceof ActivityAware && activityBinding != null) ((ActivityAware) plugin).onAttachedToActivity(activityBinding);
    }

    public FlutterPlugin get(Class<? extends FlutterPlugin> pluginClass) { return plugins.get(pluginClass); }

    /**
     * Flutter's engine reports an activity recreated for a configuration change with
     * onDetachedFromActivityForConfigChanges and onReattachedToActivityForConfigChanges; this stub
     * never calls them, so each attach ends any earlier activity with onDetachedFromActivity.
     */
    public void attachToActivity(Activity activity) {
        detachFromActivity();
        activityBinding = () -> activity;
        for (FlutterPlugin plugin : new ArrayList<>(plugins.values())) {
            if (plugin instanceof ActivityAware) ((ActivityAware) plugin).onAttachedToActivity(activityBinding);
        }
    }

    public void detachFromActivity() {
        if (activityBinding == null) return;
        activityBinding = null;
        for (FlutterPlugin plugin : new ArrayList<>(plugins.values())) {
            if (plugin instanceof ActivityAware) ((ActivityAware) plugin).onDetachedFromActivity();
        }
    }

    public void destroy() {
        detachFromActivity();
        for (FlutterPlugin plugin : new ArrayList<>(plugins.values())) plugin.onDetachedFromEngine(binding);
        plugins.clear();
    }
}
