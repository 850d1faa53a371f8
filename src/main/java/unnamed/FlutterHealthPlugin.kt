/*
 * Flutter plugin entry that keeps the engine's channel handler and the current activity binding.
 * The channel handler lives from engine attach to engine detach, and the main-thread coroutine
 * scope is cancelled at that detach. The activity binding is replaced on every attach or reattach
 * and is cleared only on a full activity detach.
 */
package unnamed

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel

/**
 * Flutter 插件入口。
 */
class FlutterHealthPlugin : HealthPluginApi, FlutterPlugin, ActivityAware {

    val scope: CoroutineScope = CoroutineScope(Dispatchers.Main)
    var channelHandler: ChannelHandler? = null
    var activityBinding: ActivityPluginBinding? = null
    var task: TaskHandle? = null

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        channelHandler = ChannelHandler(binding.binaryMessenger)
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        channelHandler = null
        scope.cancel(null)
    }

    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
        activityBinding = binding
    }

    /**
     * The old binding is kept until reattach supplies a new one.
     */
    override fun onDetachedFromActivityForConfigChanges() = Unit

    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
        activityBinding = binding
    }

    override fun onDetachedFromActivity() {
        activityBinding = null
    }
}
