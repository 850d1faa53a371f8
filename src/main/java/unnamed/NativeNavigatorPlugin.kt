/*
 * Holds the engine binding between attach and detach; perform uses its application context to
 * launch the com.huawei.health package.
 */
package unnamed

import android.content.Intent
import io.flutter.embedding.engine.plugins.FlutterPlugin

/** Opens native pages for Dart; openHuaweiHealthSync starts the Huawei Health app. */
class NativeNavigatorPlugin : NativeNavigatorHostApi, HostAction, FlutterPlugin {
    var binding: FlutterPlugin.FlutterPluginBinding? = null

    override fun perform() {
        // Before attach or after detach the binding is null, so perform throws here.
        val context = binding?.applicationContext ?: throw IllegalStateException("Context is null")
        // getLaunchIntentForPackage returns null when the package is missing or has no launcher
        // entry.
        val intent = context.packageManager.getLaunchIntentForPackage("com.huawei.health")
            ?: throw IllegalStateException("Huawei Health is not installed")
        // NEW_TASK is needed because the start comes from the application context, not an
        // activity; Android rejects the start without it.
        context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        this.binding = binding
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        this.binding = null
    }
}
