/*
 * Handles widget-data messages from Flutter, one operation per handler id. Each branch unpacks a
 * list of arguments, then stores values through the plugin or MmkvPrefs. Goal and flow branches
 * also refresh all widgets. Every branch replies with a one-element null list on success, or with
 * ListFactory.wrapError when the work throws.
 */
package unnamed

import com.weltatix.otterlife.app_widget.WidgetUpdateManager

import io.flutter.plugin.common.BasicMessageChannel

/** The name MainActivity registers the DataServiceHostApi widget-data channels under. */
typealias WidgetDataMessageHandler = WidgetMessageHandler

/**
 * handlerId selects the operation this instance serves. Any id other than 0 to 5 falls through to
 * the quick-add settings branch.
 */
class WidgetMessageHandler(
    val plugin: WidgetDataPlugin,
    val handlerId: Int,
) : BasicMessageChannel.MessageHandler<Any?> {
    override fun onMessage(message: Any?, reply: BasicMessageChannel.Reply<Any?>) {
        when (handlerId) {
            0 -> {
                // The argument casts run before the try, so a malformed message throws out of
                // onMessage rather than getting an error reply.
                val args = message as List<Any?>
                val jsonStr = args[0] as String
                val wrapped = try {
                    plugin.saveSunlightData(jsonStr)
                    // The success reply is a single-element list holding null. A failure replies
                    // with ListFactory.wrapError's result.
                    listOf<Any?>(null)
                } catch (exception: Throwable) {
                    ListFactory.wrapError(exception)
                }
                reply.reply(wrapped)
            }
            1 -> {
                val args = message as List<Any?>
                // Dart integers arrive as Int when small and as Long otherwise; both are
                // normalized to Long. For example, 8 arrives as Int and is stored as 8L under
                // sleep_goal.
                val sleepHours = args[0].let {
                    if (it is Int) it.toLong() else it as Long
                }
                val wrapped = try {
                    MmkvPrefs.put(sleepHours, "sleep_goal")
                    // Widgets refresh only while the plugin still has a Flutter binding. With
                    // none, the goal is saved but the widgets are left as they were.
                    val appContext = plugin.flutterBinding?.applicationContext
                    if (appContext != null) {
                        WidgetUpdateManager.refreshAllWidgets(appContext)
                    }
                    listOf<Any?>(null)
                } catch (exception: Throwable) {
                    ListFactory.wrapError(exception)
                }
                reply.reply(wrapped)
            }
            2 -> {
                val args = message as List<Any?>
                // The goal in ml goes from Long to Double to Float. For example, 2000 is stored as
                // 2000.0f under water_goal.
                val targetMl = args[0].let {
                    if (it is Int) it.toLong() else it as Long
                }.toDouble()
                val wrapped = try {
                    MmkvPrefs.put(targetMl.toFloat(), "water_goal")
                    val appContext = plugin.flutterBinding?.applicationContext
                    if (appContext != null) {
                        WidgetUpdateManager.refreshAllWidgets(appContext)
                    }
                    listOf<Any?>(null)
                } catch (exception: Throwable) {
                    ListFactory.wrapError(exception)
                }
                reply.reply(wrapped)
            }
            3 -> {
                val args = message as List<Any?>
                // All three arguments must arrive as Double, or the cast throws. energyGoal is
                // stored as Float under energy_goal.
                val energyGoal = args[0] as Double
                val secondGoal = args[1] as Double
                val thirdGoal = args[2] as Double
                val wrapped = try {
                    MmkvPrefs.put(energyGoal.toFloat(), "energy_goal")
                    val appContext = plugin.flutterBinding?.applicationContext
                    if (appContext != null) {
                        WidgetUpdateManager.refreshAllWidgets(appContext)
                    }
                    listOf<Any?>(null)
                } catch (exception: Throwable) {
                    ListFactory.wrapError(exception)
                }
                reply.reply(wrapped)
            }
            4 -> {
                val args = message as List<Any?>
                // The codec must have decoded this argument to FlowRecord, or the cast throws.
                val mealData = args[0] as FlowRecord
                val wrapped = try {
                    // Unlike the goal branches, this branch does not refresh widgets itself.
                    plugin.syncMealData(mealData)
                    listOf<Any?>(null)
                } catch (exception: Throwable) {
                    ListFactory.wrapError(exception)
                }
                reply.reply(wrapped)
            }
            5 -> {
                val args = message as List<Any?>
                val flowData = args[0] as String
                val wrapped = try {
                    // The flow string is stored as given, without parsing.
                    MmkvPrefs.put(flowData, "menstrual_flow_data")
                    val appContext = plugin.flutterBinding?.applicationContext
                    if (appContext != null) {
                        WidgetUpdateManager.refreshAllWidgets(appContext)
                    }
                    listOf<Any?>(null)
                } catch (exception: Throwable) {
                    ListFactory.wrapError(exception)
                }
                reply.reply(wrapped)
            }
            else -> {
                val args = message as List<Any?>
                // These list casts do not check element types, so a wrong element surfaces only
                // when the plugin reads it.
                val quickAddAmounts = args[0] as List<Double>
                val levelDefaults = args[1] as List<Double>
                val shortcutModels = args[2] as List<DrinkWidgetQuickSettingItem>
                val wrapped = try {
                    plugin.saveWaterQuickAddAmounts(quickAddAmounts, levelDefaults, shortcutModels)
                    listOf<Any?>(null)
                } catch (exception: Throwable) {
                    ListFactory.wrapError(exception)
                }
                reply.reply(wrapped)
            }
        }
    }
}
