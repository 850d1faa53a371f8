/*
 * Flutter plugin for the Google review host API that only tracks lifecycle: engine attach and
 * detach are just logged. Activity attach and reattach store the binding and, when the activity is
 * a ComponentActivity, a weak reference to it. Detaching from the activity drops the binding, and
 * config-change detach changes nothing.
 */
package unnamed

import android.util.Log
import androidx.activity.ComponentActivity
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import java.lang.ref.WeakReference

class GoogleReviewPlugin : GoogleReviewHostApi, FlutterPlugin, ActivityAware {

    var activityBinding: ActivityPluginBinding? = null
    /**
     * Weak so that holding it does not stop the activity from being garbage-collected; it is left
     * untouched when a new activity is not a ComponentActivity.
     */
    var activityRef: WeakReference<ComponentActivity>? = null

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        Log.d("GoogleReview", "onAttachedToEngine")
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        Log.d("GoogleReview", "onDetachedFromEngine")
    }

    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
        Log.d("GoogleReview", "onAttachedToActivity")
        activityBinding = binding
        val activity = binding.activity
        if (activity is ComponentActivity) {
            activityRef = WeakReference(activity)
            Log.d("GoogleReview", "存储Activity到WeakReference: ${activity::class.java.name}")
        } else {
            Log.w("GoogleReview", "Activity不是ComponentActivity: ${activity::class.java.name}")
        }
    }

    /**
     * The binding is kept here; onReattachedToActivityForConfigChanges replaces it with the new
     * one.
     */
    override fun onDetachedFromActivityForConfigChanges() {
        Log.d("GoogleReview", "onDetachedFromActivityForConfigChanges")
    }

    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
        Log.d("GoogleReview", "onReattachedToActivityForConfigChanges")
        activityBinding = binding
        val activity = binding.activity
        if (activity is ComponentActivity) {
            activityRef = WeakReference(activity)
            Log.d("GoogleReview", "重新附加后更新Activity引用: ${activity::class.java.name}")
        }
    }

    override fun onDetachedFromActivity() {
        Log.d("GoogleReview", "onDetachedFromActivity")
        // Only the binding is cleared; activityRef keeps whatever it last held.
        activityBinding = null
    }
}
