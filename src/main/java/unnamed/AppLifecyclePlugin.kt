/*
 * Keeps the engine binding while the plugin is attached, so AppLifecycleHandler can reach the
 * application context.
 */
package unnamed

import io.flutter.embedding.engine.plugins.FlutterPlugin

/** Holds the application context for the app-lifecycle calls from Dart. */
class AppLifecyclePlugin : AppLifecycleHostApi, FlutterPlugin {
    var binding: FlutterPlugin.FlutterPluginBinding? = null

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        this.binding = binding
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        // Cleared on detach; the handlers then see null and skip their work.
        this.binding = null
    }
}
