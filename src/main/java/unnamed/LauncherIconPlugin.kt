/*
 * Flutter plugin that keeps the engine binding between attach and detach and reports which
 * launcher icon is active. Each icon maps to an activity-alias suffix that is appended to the
 * package name.
 */
package unnamed

import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager
import io.flutter.embedding.engine.plugins.FlutterPlugin

class LauncherIconPlugin : AppIconHostApi, FlutterPlugin {
  companion object {
    @JvmField
    val iconAliases: Map<LauncherIcon, String> =
      mapOf(
        LauncherIcon.SPRING to ".IconSpring",
        LauncherIcon.CLASSIC to ".IconClassic",
        LauncherIcon.WARNING to ".IconWarning",
      )

    /**
     * Checks aliases in map order and returns the first one that is explicitly enabled. An alias
     * left in its default state does not count, so SPRING is returned when none has been switched
     * on.
     */
    @JvmStatic
    fun getCurrentIcon(context: Context): LauncherIcon {
      val packageManager = context.packageManager
      val packageName = context.packageName;
      iconAliases.forEach { (icon, alias) ->
        val componentName = ComponentName(packageName, packageName + alias)
        if (packageManager.getComponentEnabledSetting(componentName) == PackageManager.COMPONENT_ENABLED_STATE_ENABLED) {
          return icon
        }
      }
      return LauncherIcon.SPRING // Default
    }
  }

  var binding: FlutterPlugin.FlutterPluginBinding? = null

  override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
    this.binding = binding
  }

  override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
    this.binding = null
  }
}
