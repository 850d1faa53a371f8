/*
 * A Flutter plugin that keeps hold of the host activity and checks whether the app may place
 * home-screen shortcuts. The ActivityAware callbacks store the plugin binding and a weak reference
 * to the activity. findActivity prefers the weak reference and falls back to the binding, and
 * hasShortcutPermission returns false when neither gives a ComponentActivity. The device brand
 * string picks one check: reflection on a Huawei class, ChannelNames helpers for three brands, a
 * fixed grant for three others, or else a query of the launcher's favorites for the app's label.
 * isMiuiDevice reads a system property by running getprop.
 */
package unnamed

import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.util.Log
import androidx.activity.ComponentActivity
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope

/** ShortcutPermissionPlugin */
class ShortcutPermissionPlugin : AndroidWidgetApi, FlutterPlugin, ActivityAware {
  /**
   * Set on attach and reattach, and cleared when the plugin detaches from the activity.
   */
  private var activityBinding: ActivityPluginBinding? = null

  /**
   * Only onDetachedFromActivity runs on detach, and it does not clear this reference. findActivity
   * can therefore return the old activity until it is garbage collected.
   */
  private var activityRef: WeakReference<ComponentActivity>? = null
  val scope: CoroutineScope = MainScope()

  // 添加一个方法来动态获取Activity
  fun findActivity(): ComponentActivity? {
    // 首先尝试从WeakReference获取
    activityRef?.get()?.let { 
      Log.d("AndroidWidget", "从WeakReference获取到Activity")
      return it
    }
    
    // 如果WeakReference为空，尝试从activityBinding获取
    activityBinding?.let { binding ->
      val activity = binding.activity
      if (activity is ComponentActivity) {
        Log.d("AndroidWidget", "从activityBinding获取到Activity")
        // Cached so later calls skip the binding lookup.
        activityRef = WeakReference(activity)
        return activity
      } else {
        Log.w("AndroidWidget", "Activity类型不是ComponentActivity: ${activity::class.java.name}")
      }
    } ?: Log.w("AndroidWidget", "activityBinding为null")
    
    return null
  }


    fun isMiuiDevice(): Boolean {
        // Only devices flagged by DisplayManufacturerProvider go on to read the property. A null
        // or empty value counts as not MIUI.
        val hasMiuiFeature = DisplayManufacturerProvider.hasMiuiFeature.value
        if (hasMiuiFeature) {
            val line = getMiuiVersion("ro.miui.ui.version.name")
            if (line != null && line.isNotEmpty()) {
                return true
            }
        }
        return false
    }

    private fun getMiuiVersion(propName: String): String? {
        val line: String
        var input: BufferedReader? = null
        try {
            // getprop prints the property value, and only its first line is read.
            val p = Runtime.getRuntime().exec("getprop $propName")
            input = BufferedReader(InputStreamReader(p.inputStream), 1024)
            line = input.readLine()
            input.close()
        } catch (ex: IOException) {
            // An IOException from starting the process or reading its output gives null.
            return null
        } finally {
            if (input != null) {
                try {
                    input.close()
                } catch (e: IOException) {
                }
            }
        }
        return line
    }

  fun hasShortcutPermission(): Boolean {
    val activity = findActivity()
    if (activity == null) {
      return false
    }
    // Only 0 counts as granted and -1 as denied. The starting value 2 means no check gave an
    // answer, and it also makes the method return false.
    var result = 2
    // Matched against brand substrings in order, and the first match decides.
    val MARK = DeviceBrand.mark
    Log.d("ShortcutPermission", "ShortcutPermission check: MARK = ${MARK}")
    try {
      if (MARK.contains("huawei")) {
        try {
          // The class and method are looked up by reflection, so the check compiles without that
          // class. The returned Boolean maps to 0 or -1.
          val managerClazz = Class.forName("com.huawei.hsm.permission.PermissionManager")
          val method = managerClazz.getDeclaredMethod(
            "canSendBroadcast",
            Context::class.java,
            Intent::class.java
          )
          val obj = method.invoke(
            managerClazz,
            activity,
            Intent("com.android.launcher.action.INSTALL_SHORTCUT")
          ) as Boolean
          if (!obj) {
            result = -1
          } else {
            result = 0
          }
        } catch (e: ReflectiveOperationException) {
          // The result stays unknown.
        }
      } else if (MARK.contains("xiaomi")) {
        result = ChannelNames.checkXiaomiShortcutPermission(activity)
      } else if (MARK.contains("oppo")) {
        result = ChannelNames.checkOppoShortcutPermission(activity)
      } else if (MARK.contains("vivo")) {
        result = ChannelNames.checkVivoShortcutPermission(activity)
      } else if (MARK.contains("samsung") || MARK.contains("meizu") || MARK.contains("realme")) {
        // These brands are treated as granted without any check.
        result = 0
      } else {
        // The authority of the launcher settings provider whose favorites table is queried below.
        val content = "com.android.launcher3.settings"
        // Any failure while reading the app label gives null, which is then passed as the
        // selection argument.
        val appName = try {
          activity.packageManager?.let { pm ->
            pm.getApplicationLabel(
              pm.getApplicationInfo(
                activity.packageName,
                PackageManager.GET_META_DATA
              )
            ).toString()
          }
        } catch (e: Exception) {
          null
        }
        val cr: ContentResolver = activity.contentResolver
        val uri = Uri.parse("content://$content/favorites?notify=true")
        // Looks for a favorites row whose title equals the app label. Any matching row counts as
        // granted, while a null cursor or no rows counts as denied.
        val c = cr.query(uri, null, "title=?", arrayOf(appName), null)
        result = if (c != null && c.count > 0) 0 else -1
      }
    } catch (e: Exception) {
      // Every assignment to result comes after the call that could throw, so an exception here
      // leaves result at 2 and the method returns false.
      e.printStackTrace()
    }
    Log.d("ShortcutPermission", "ShortcutPermission check: result = ${result}")
    return result == 0
  }

  override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
    Log.d("AndroidWidget", "onAttachedToEngine")
  }

  override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
    Log.d("AndroidWidget", "onDetachedFromEngine")
  }

  override fun onAttachedToActivity(binding: ActivityPluginBinding) {
    Log.d("AndroidWidget", "onAttachedToActivity")
    activityBinding = binding
    
    // 使用WeakReference存储Activity，但添加额外的安全检查
    val activity = binding.activity
    if (activity is ComponentActivity) {
      // A non-ComponentActivity is not stored, so findActivity later retries the binding and logs
      // a warning.
      activityRef = WeakReference(activity)
      Log.d("AndroidWidget", "存储Activity到WeakReference: ${activity::class.java.name}")
    } else {
      Log.w("AndroidWidget", "Activity不是ComponentActivity: ${activity::class.java.name}")
    }
  }

  /**
   * Both references are kept, because the reattach callback that follows replaces them.
   */
  override fun onDetachedFromActivityForConfigChanges() {
    Log.d("AndroidWidget", "onDetachedFromActivityForConfigChanges")
  }

  override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
    Log.d("AndroidWidget", "onReattachedToActivityForConfigChanges")
    // The activity is recreated after a configuration change, so the binding and the weak
    // reference are both replaced.
    activityBinding = binding
    
    // 更新Activity引用
    val activity = binding.activity
    if (activity is ComponentActivity) {
      activityRef = WeakReference(activity)
      Log.d("AndroidWidget", "重新附加后更新Activity引用: ${activity::class.java.name}")
    }
  }

  override fun onDetachedFromActivity() {
    Log.d("AndroidWidget", "onDetachedFromActivity")
    activityBinding = null
  }
}
