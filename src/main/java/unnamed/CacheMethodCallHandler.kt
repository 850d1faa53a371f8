/*
 * Unknown method names get notImplemented, which Dart sees as a MissingPluginException.
 */
package unnamed

import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

/** The cache debug channel: "describeCache" answers the plugin's text dump of the cache folders. */
class CacheMethodCallHandler(private val plugin: CacheManagerPlugin, private val kind: Int) : MethodChannel.MethodCallHandler {
    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        when (call.method) {
            "describeCache" -> result.success(plugin.describeCache())
            else -> result.notImplemented()
        }
    }
}
