/*
 * Answers channel messages in one of two roles picked by `kind`: 14 makes `target` an
 * EngineBindingHolder that pushes a daily summary to the widgets, and any other value makes it a
 * SystemSettingBinding that applies a new app locale and then refreshes every widget. Both paths
 * read positional arguments from a List message and need the plugin binding and its application
 * context at call time. Every path that gets past the casts answers through `reply` with a wrapped
 * result or a wrapped error.
 */
package unnamed

import android.content.Context
import android.util.Log
import com.weltatix.otterlife.app_widget.WidgetUpdateManager
import io.flutter.plugin.common.BasicMessageChannel
import java.util.Locale

// One class serving several callback roles; `kind` selects which role and how `target` is used.
class DelegatingPluginHandler(
    @JvmField val target: Any?,
    @JvmField val kind: Int,
) :
    BasicMessageChannel.MessageHandler<Any?> {

    override fun onMessage(
        message: Any?,
        reply: BasicMessageChannel.Reply<Any?>
    ) {
        when (this.kind) {
            14 -> {
                // These casts run before the try, so a message of the wrong shape throws out of
                // onMessage instead of becoming an error reply.
                val queryService = this.target as EngineBindingHolder
                val args = message as List<*>
                val summary = args[0] as FlutterDailySummary
                var list: List<Any?>
                try {
                    Log.d("QueryServicePlugin", "onDailySummaryUpdate: $summary")
                    val pluginBinding = queryService.binding
                    // When the binding or context is missing, nothing is updated but the reply
                    // below still reports success.
                    if (pluginBinding != null) {
                        val context = pluginBinding.applicationContext
                        if (context != null) {
                            val widgetData = SystemVersions.toWidgetData(summary)
                            NotificationHelper.updateWidgets(context, widgetData)
                        }
                    }
                    list = ListFactory.wrapResult(null)
                } catch (exception: Throwable) {
                    // Catching Throwable turns even Errors raised while building or pushing widget
                    // data into an error reply.
                    list = ListFactory.wrapError(exception)
                }
                reply.reply(list)
            }

            else -> {
                val systemSetting = this.target as SystemSettingBinding
                val args = message as List<*>
                val languageCode = args[0] as String
                // The country and script entries may be null, and the builder below treats a null
                // value as unset.
                val countryCode = args[1] as String?
                val scriptCode = args[2] as String?
                try {
                    Log.d(
                        "SystemSettingPlugin",
                        "setAppLanguage called with languageCode=$languageCode, countryCode=$countryCode, scriptCode=$scriptCode"
                    )
                    val pluginBinding = systemSetting.pluginBinding
                    if (pluginBinding != null) {
                        val context = pluginBinding.applicationContext
                        if (context != null) {
                            // An ill-formed code makes the builder throw IllformedLocaleException,
                            // which the outer catch turns into an error reply; for example "zh",
                            // script "Hant" and region "TW" build zh_TW_#Hant.
                            val locale = Locale.Builder()
                                .setLanguage(languageCode)
                                .setScript(scriptCode)
                                .setRegion(countryCode)
                                .build()
                            val language = locale.language
                            val script = locale.script
                            val country = locale.country
                            Log.d(
                                "SystemSettingPlugin",
                                "Created locale: $locale (language=$language, script=$script, country=$country)"
                            )
                            Log.d(
                                "SystemSettingPlugin",
                                "Calling I18N.updateAppLocaleByLanguageCode with locale: $locale"
                            )
                            // The locale is applied before the widget refresh so that refreshed
                            // widgets can read the new language.
                            AppLocaleManager.updateAppLocale(context, locale)
                            Log.d(
                                "SystemSettingPlugin",
                                "I18N.updateAppLocaleByLanguageCode call completed"
                            )
                            Log.d(
                                "SystemSettingPlugin",
                                "About to force refresh widgets after language change"
                            )
                            try {
                                Log.d(
                                    "SystemSettingPlugin",
                                    "Force refreshing widgets after language change"
                                )
                                WidgetUpdateManager.refreshAllWidgets(context)
                                Log.d(
                                    "SystemSettingPlugin",
                                    "Widget refresh completed successfully"
                                )
                            } catch (exception: Exception) {
                                Log.e(
                                    "SystemSettingPlugin",
                                    "Error refreshing widgets: ${exception.message}",
                                    exception
                                )
                            }
                            Log.d(
                                "SystemSettingPlugin",
                                "Widget refresh attempt finished"
                            )
                            Log.d(
                                "SystemSettingPlugin",
                                "setAppLanguage completed successfully"
                            )
                            reply.reply(ListFactory.wrapResult(null))
                            // Returning here keeps the success reply from being followed by the
                            // not-attached error below.
                            return
                        }
                    }
                    // Reached when either the binding or its application context is null.
                    Log.e("SystemSettingPlugin", "Plugin not attached")
                    // A missing binding is reported as an error reply, not thrown.
                    reply.reply(ListFactory.wrapError(Exception("Plugin not attached")))
                } catch (exception: Exception) {
                    Log.e("SystemSettingPlugin", "Error setting app language", exception)
                    reply.reply(ListFactory.wrapError(exception))
                }
            }
        }
    }
}
