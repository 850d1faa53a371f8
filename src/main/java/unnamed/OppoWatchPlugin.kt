/*
 * Flutter plugin that, while attached to an engine, holds an outgoing API bound to the engine's
 * messenger and registers itself on the current watch connection. Detaching clears both references
 * and cancels the main-thread scope.
 */
package unnamed

import android.util.Log

import io.flutter.embedding.engine.plugins.FlutterPlugin
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel

class OppoWatchPlugin :
    OppoWatchCallbacks,
    FlutterPlugin {
    var channel: OppoWatchFlutterApi? = null

    /**
     * SupervisorJob keeps one failed child from cancelling its siblings; once cancelled on detach,
     * the scope cannot run new work, so reattaching this instance does not revive it.
     */
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        channel = OppoWatchFlutterApi(binding.binaryMessenger)
        // Register this plugin with the current watch connection
        OppoWearManager.connection?.plugin = this
        Log.d("OppoWatchPlugin", "OppoWatchPlugin attached to engine")
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        channel = null
        // With no current connection, the safe call skips the reset, just as attach skips
        // registration.
        OppoWearManager.connection?.plugin = null
        scope.cancel()
        Log.d("OppoWatchPlugin", "OppoWatchPlugin detached from engine")
    }
}
