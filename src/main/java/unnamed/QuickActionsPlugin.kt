package unnamed

import io.flutter.embedding.engine.plugins.FlutterPlugin

/**
 * This plugin keeps no engine-bound state, so attach and detach do nothing.
 */
class QuickActionsPlugin : QuickActionHandler, FlutterPlugin {
    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        // Nothing to set up.
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        // Nothing to tear down.
    }
}
