package unnamed

import android.util.Log

import io.flutter.embedding.engine.plugins.FlutterPlugin

class OppoWatchPlugin :
    OppoWatchCallbacks,
    FlutterPlugin {
    var channel: OppoWatchFlutterApi? = null

    /**
     * Cancelled in onDetachedFromEngine, so work launched here ends with the engine.
     */
    val scope = CoroutineHelper.create(AM0.D(ConnectionManager2.newJob(), MainDispatcherHolder.dispatcher))

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        channel = OppoWatchFlutterApi(binding.binaryMessenger)
        // Register this plugin with the current watch connection
        OppoWearManager.connection?.flutterApi = this
        Log.d("OppoWatchPlugin", "OppoWatchPlugin attached to engine")
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        channel = null
        // Cleared before the scope is cancelled, so the connection no longer holds this detached
        // plugin.
        OppoWearManager.connection?.flutterApi = null
        CoroutineHelper.cancel(scope, null)
        Log.d("OppoWatchPlugin", "OppoWatchPlugin detached from engine")
    }
}
