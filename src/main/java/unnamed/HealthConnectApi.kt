/*
 * Runs Dart's Health Connect calls as coroutines and keeps the engine and activity bindings that
 * those jobs may need.
 */
package unnamed

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * The HealthConnectHostApi plugin: each channel handler hands it a job, which runs on the holder
 * in a coroutine, and the job's result or error goes to the handler's reply callback.
 */
class HealthConnectApi(val holder: HealthConnectHolder) : FlutterPlugin, ActivityAware {
    var binding: FlutterPlugin.FlutterPluginBinding? = null
    var activityBinding: ActivityPluginBinding? = null
    /**
     * SupervisorJob keeps one failed job from cancelling the rest, and Main dispatch runs the jobs
     * and their replies on the main thread.
     */
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    fun <T> handle(callback: (Result<T>) -> Unit, block: suspend HealthConnectHolder.() -> T) {
        // runCatching turns any thrown error into a failed Result, so the reply callback gets
        // either the value or the error.
        scope.launch { callback(runCatching { holder.block() }) }
    }

    fun <T> execute(callback: (Result<T>) -> Unit, block: suspend HealthConnectHolder.() -> T) = handle(callback, block)

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        this.binding = binding
        // Jobs read holder.client, which needs this context; a job run before attachment fails on
        // the uninitialized lateinit.
        holder.context = binding.applicationContext
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        this.binding = null
    }

    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
        activityBinding = binding
    }

    override fun onDetachedFromActivityForConfigChanges() {
        // Between this call and reattachment, activityBinding is null, and a permission request
        // made then fails with NO_ACTIVITY.
        activityBinding = null
    }

    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
        activityBinding = binding
    }

    override fun onDetachedFromActivity() {
        activityBinding = null
    }
}
