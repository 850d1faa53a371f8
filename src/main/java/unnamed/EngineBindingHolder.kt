/*
 * Holds the Flutter plugin binding while attached to an engine, so binding is null before
 * attachment and again after detachment.
 */
package unnamed

import io.flutter.embedding.engine.plugins.FlutterPlugin

class EngineBindingHolder : FlutterPlugin {
    var binding: FlutterPlugin.FlutterPluginBinding? = null
    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        this.binding = binding
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        this.binding = null
    }
}
