/*
 * Answers Dart's widget-host calls on a BasicMessageChannel, using one handler instance per call
 * type. Type 0 reports whether widgets can be pinned, 1 returns the host's isMiuiDevice check, 2
 * returns the shortcut-permission check, 3 opens a permission settings screen, and any other type
 * pins a widget. The first four branches reply directly with a ListFactory list: a one-element
 * result or an error list. The pin branch maps the widget code to a receiver class and a Glance
 * widget, then hands both with the reply to PinWidgetToDesktop on the host's coroutine scope, so
 * its reply arrives after onMessage returns.
 */
package unnamed

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.widget.Toast

import com.weltatix.otterlife.R
import com.weltatix.otterlife.app_widget.meal.MealMediumWidget
import com.weltatix.otterlife.app_widget.meal.MealMediumWidgetReceiver
import com.weltatix.otterlife.app_widget.meal.MealSmallWidget
import com.weltatix.otterlife.app_widget.meal.MealSmallWidgetReceiver
import com.weltatix.otterlife.app_widget.menstrualFlow.MenstrualFlowRecordMediumWidget
import com.weltatix.otterlife.app_widget.menstrualFlow.MenstrualFlowRecordMediumWidgetReceiver
import com.weltatix.otterlife.app_widget.menstrualFlow.MenstrualFlowRecordSmallWidget
import com.weltatix.otterlife.app_widget.menstrualFlow.MenstrualFlowRecordSmallWidgetReceiver
import com.weltatix.otterlife.app_widget.sleep.SleepQualityMediumWidget
import com.weltatix.otterlife.app_widget.sleep.SleepQualityMediumWidgetReceiver
import com.weltatix.otterlife.app_widget.streak.StreakSmallWidget
import com.weltatix.otterlife.app_widget.streak.StreakSmallWidgetReceiver
import com.weltatix.otterlife.app_widget.sunlight.SunlightSmallWidget
import com.weltatix.otterlife.app_widget.sunlight.SunlightSmallWidgetReceiver
import com.weltatix.otterlife.app_widget.water.WaterLargeWidget
import com.weltatix.otterlife.app_widget.water.WaterLargeWidgetReceiver
import com.weltatix.otterlife.app_widget.water.WaterMediumWidget
import com.weltatix.otterlife.app_widget.water.WaterMediumWidgetReceiver

import io.flutter.plugin.common.BasicMessageChannel

import kotlinx.coroutines.launch

/**
 * host supplies the activity, the coroutine scope and the device checks. type is fixed when the
 * handler is built, so each channel name needs its own instance.
 */
class AndroidWidgetMessageHandler(val host: ShortcutPermissionPlugin, val type: Int) :
  BasicMessageChannel.MessageHandler<Any?> {
  /**
   * The constructor's type picks the operation; only the pin branch reads the message.
   */
  override fun onMessage(message: Any?, reply: BasicMessageChannel.Reply<Any?>) {
    when (type) {
      0 -> {
        // Errors are caught and sent back as a failure list rather than thrown across the channel.
        val wrapped: List<Any?> = try {
          // False when no activity is attached. True only when pinning is not blocked for this
          // device and the launcher supports pin requests.
          val hasPermission = host.findActivity()
            ?.let {
              // For example, with pinWidgetBlocked false on a launcher that supports pin requests,
              // the expression is !(false || false), which is true. If pinWidgetBlocked is true,
              // the answer is false whatever the launcher supports.
              !(DisplayManufacturerProvider.pinWidgetBlocked.value ||
                !AppWidgetManager.getInstance(it).isRequestPinAppWidgetSupported)
            }
            ?: false

          ListFactory.wrapResult(hasPermission)
        } catch (e: Throwable) {
          ListFactory.wrapError(e)
        }

        // The reply is sent after the try, so a success or a caught failure still produces exactly
        // one reply.
        reply.reply(wrapped)
      }

      1 -> {
        val wrapped: List<Any?> = try {
          // Goes through the same wrap-and-reply pattern as type 0, so Dart reads success or
          // failure by list length.
          ListFactory.wrapResult(host.isMiuiDevice())
        } catch (e: Throwable) {
          ListFactory.wrapError(e)
        }

        reply.reply(wrapped)
      }

      2 -> {
        val wrapped: List<Any?> = try {
          ListFactory.wrapResult(host.hasShortcutPermission())
        } catch (e: Throwable) {
          ListFactory.wrapError(e)
        }

        reply.reply(wrapped)
      }

      // Opens a permission settings screen, then replies.
      3 -> {
        // Without an activity this block is skipped, but the null reply below is still sent.
        host.findActivity()?.apply {
          val manufacturer = OemIntents.manufacturer
          // The label is read first so it can fill the toast text further down.
          val permissionName = getString(R.string.permission_setting_shortcut_text)
          // contains matches case-sensitively against lowercase literals, so the branches are
          // tried in order and the first maker string found wins.
          val intent = when {
            // HyperOS is checked before any manufacturer string, so it always gets the MIUI
            // intent.
            RomChecker.isHyperOs() -> OemIntents.miuiPermissionIntent(this)

            manufacturer.contains("huawei") -> OemIntents.defaultPermissionIntent(this)

            manufacturer.contains("xiaomi") -> OemIntents.miuiPermissionIntent(this)

            // An explicit component for the launcher's shortcut settings, with the package name
            // passed as an extra.
            manufacturer.contains("oppo") -> Intent().apply {
              putExtra("packageName", packageName)
              setClassName(
                "com.oppo.launcher",
                "com.oppo.launcher.shortcut.ShortcutSettingsActivity"
              )
              // Fall back to the safe center when the launcher settings screen can't be resolved
              if (packageManager.queryIntentActivities(this, PackageManager.MATCH_DEFAULT_ONLY).size <= 0) {
                // Replacing only the component keeps the packageName extra on the fallback intent.
                component = ComponentName(
                  "com.color.safecenter",
                  "com.color.safecenter.permission.PermissionManagerActivity"
                )
              }
            }

            manufacturer.contains("vivo") -> Intent().apply {
              // This extra key is all lowercase, unlike the key used in the oppo branch.
              putExtra("packagename", packageName)
              component = ComponentName(
                "com.vivo.permissionmanager",
                "com.vivo.permissionmanager.activity.SoftPermissionDetailActivity"
              )

              // Switches to the second vivo security screen when the first one has no matching
              // activity.
              if (packageManager.queryIntentActivities(this, PackageManager.MATCH_DEFAULT_ONLY).size <= 0) {
                // The lowercase packagename extra set above stays on the switched intent.
                component = ComponentName(
                  "com.iqoo.secure",
                  "com.iqoo.secure.safeguard.SoftPermissionDetailActivity"
                )
              }
            }

            // This maker and every unmatched maker share the default permission intent.
            manufacturer.contains("meizu") -> OemIntents.defaultPermissionIntent(this)
            else -> OemIntents.defaultPermissionIntent(this)
          }

          // If the toast or the launch throws, the default permission screen is opened instead.
          try {
            // The toast template depends on the isHyperOs check, and String.format inserts the
            // permission label into it before the screen opens.
            Toast.makeText(
              this,
              String.format(
                getString(
                  if (RomChecker.isHyperOs()) {
                    R.string.permission_toast_tips_with_hyperos
                  } else {
                    R.string.permission_toast_tips
                  }
                ), permissionName
              ),
              Toast.LENGTH_LONG
            ).show()
            // If the chosen component cannot be launched, startActivity throws and the catch opens
            // the default screen instead. An exception from that second launch is not caught here.
            startActivity(intent)
          } catch (e: Exception) {
            e.printStackTrace()
            startActivity(OemIntents.defaultPermissionIntent(this))
          }
        }
        // Replies with a null success whether or not an activity was found and whichever screen
        // opened.
        reply.reply(ListFactory.wrapResult(null))
      }

      else -> {
        // The message is a list whose first element is the widget code. An unknown code throws at
        // the !!. This local type shadows the constructor's type.
        val code = (message as List<Any?>)[0] as Int
        // The lookup compares with each WidgetType's code, so the Int sent must equal one of them.
        // When the cast or the lookup throws, this branch sends no reply.
        val type = WidgetType.entries.firstOrNull { it.code == code }!!

        // The reply is passed on to PinWidgetToDesktop instead of being answered here, whenever an
        // activity is present.
        val callback = reply

        // Without an attached activity nothing is launched, and an error is sent back instead.
        host.findActivity()?.apply {
          // Two JwksResult holders carry the receiver class and the widget instance.
          // PinWidgetToDesktop receives the holders themselves, not their values.
          val info = JwksResult()
          val widgetHolder = JwksResult()

          // Each type pairs its receiver class with a fresh instance of the matching Glance
          // widget. A new type needs both assignments here to be pinned.
          when (type) {
            WidgetType.MenstrualFlowRecordMedium -> {
              info.value = MenstrualFlowRecordMediumWidgetReceiver::class.java
              widgetHolder.value = MenstrualFlowRecordMediumWidget()
            }

            WidgetType.MenstrualFlowRecordSmall -> {
              info.value = MenstrualFlowRecordSmallWidgetReceiver::class.java
              widgetHolder.value = MenstrualFlowRecordSmallWidget()
            }

            WidgetType.SleepQualityMedium -> {
              info.value = SleepQualityMediumWidgetReceiver::class.java
              widgetHolder.value = SleepQualityMediumWidget()
            }

            WidgetType.WaterMedium -> {
              info.value = WaterMediumWidgetReceiver::class.java
              widgetHolder.value = WaterMediumWidget()
            }

            WidgetType.WaterLarge -> {
              info.value = WaterLargeWidgetReceiver::class.java
              widgetHolder.value = WaterLargeWidget()
            }

            WidgetType.MealMedium -> {
              info.value = MealMediumWidgetReceiver::class.java
              widgetHolder.value = MealMediumWidget()
            }

            WidgetType.MealSmall -> {
              info.value = MealSmallWidgetReceiver::class.java
              widgetHolder.value = MealSmallWidget()
            }

            WidgetType.StreakSmall -> {
              info.value = StreakSmallWidgetReceiver::class.java
              widgetHolder.value = StreakSmallWidget()
            }

            WidgetType.SunlightSmall -> {
              info.value = SunlightSmallWidgetReceiver::class.java
              widgetHolder.value = SunlightSmallWidget()
            }
          }

          // Every WidgetType branch assigns a receiver class, so this check only fails if a type
          // is added without one.
          if (info.value != null) {
            // Pinning runs on the host's scope, so onMessage returns before it finishes. The reply
            // is handed on inside callback.
            host.scope.launch { PinWidgetToDesktop(this@apply, info, widgetHolder, callback)() }
          }
        } ?: callback.reply(ListFactory.wrapError(IllegalStateException("No activity attached")))
      }
    }
  }
}
