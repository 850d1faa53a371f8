/*
 * Keeps the Flutter plugin binding while attached to the engine, so callers can run code with its
 * application context; before attach or after detach, runWithApplicationContext does nothing.
 */
package unnamed

import android.content.Context
import io.flutter.embedding.engine.plugins.FlutterPlugin

class AppContextPlugin : NotificationHostApi, FlutterPlugin {
    var pluginBinding: FlutterPlugin.FlutterPluginBinding? = null
    fun runWithApplicationContext(block: (Context) -> Any?) {
        pluginBinding?.applicationContext?.let(block)
    }
    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        pluginBinding = binding
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        pluginBinding = null
    }
}
