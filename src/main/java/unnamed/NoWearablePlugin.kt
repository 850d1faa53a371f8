/*
 * Tracks the engine binding and the current activity binding through Flutter's plugin callbacks,
 * and owns the coroutine scope its handlers run in. Each binding is null outside its
 * attach-to-detach window, so handlers must check it before use.
 */
package unnamed

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/** The NoWearableHealthHostApi plugin: the engine's context and the activity its handlers use, and the scope they run in. */
class NoWearablePlugin : FlutterPlugin, ActivityAware {
    var binding: FlutterPlugin.FlutterPluginBinding? = null
    var activityBinding: ActivityPluginBinding? = null
    /**
     * SupervisorJob keeps one failed child from cancelling its siblings or the scope, and
     * Dispatchers.Main runs the children on the main thread.
     */
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        this.binding = binding
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        this.binding = null
    }

    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
        activityBinding = binding
    }

    /**
     * The activity binding is null during a configuration change, until reattach sets the new one.
     */
    override fun onDetachedFromActivityForConfigChanges() {
        activityBinding = null
    }

    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
        activityBinding = binding
    }

    override fun onDetachedFromActivity() {
        activityBinding = null
    }
}
