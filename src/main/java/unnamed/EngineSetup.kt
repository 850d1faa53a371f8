/*
 * Binds six system-setting channel names on the engine's Dart executor to handlers that all wrap
 * one SystemSettingBinding. It then registers that same object as an engine plugin.
 */
package unnamed

import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.BasicMessageChannel

/**
 * Registers the SystemSettingHostApi (number format, IAP country, app and system language) on the
 * engine. MainActivity calls it between the QueryService and AndroidPay registrations.
 */
object EngineSetup {
    fun configure(flutterEngine: FlutterEngine) {
        // Setup the SystemSettingHostApi
        val systemSettingPlugin = SystemSettingBinding()
        // All channels share this messenger. A name set twice on it keeps only the last handler,
        // so calling configure again replaces handlers rather than duplicating them.
        val settingExecutor = flutterEngine.dartExecutor
        // The name string must match the one Dart uses exactly, and both sides must encode with
        // SystemSettingHostApi.codec.
        BasicMessageChannel<Any?>(
            settingExecutor,
            "dev.flutter.pigeon.com.weltatix.otterlife.SystemSettingHostApi.getDecimalSeparator",
            SystemSettingHostApi.codec
        ).setMessageHandler(SwitchDispatcher(systemSettingPlugin, 9))
        BasicMessageChannel<Any?>(
            settingExecutor,
            "dev.flutter.pigeon.com.weltatix.otterlife.SystemSettingHostApi.getGroupingSeparator",
            SystemSettingHostApi.codec
        ).setMessageHandler(SwitchDispatcher(systemSettingPlugin, 10))
        BasicMessageChannel<Any?>(
            settingExecutor,
            "dev.flutter.pigeon.com.weltatix.otterlife.SystemSettingHostApi.getIapCountryCode",
            SystemSettingHostApi.codec
        ).setMessageHandler(SwitchDispatcher(systemSettingPlugin, 11))
        BasicMessageChannel<Any?>(
            settingExecutor,
            "dev.flutter.pigeon.com.weltatix.otterlife.SystemSettingHostApi.getCurrentLanguage",
            SystemSettingHostApi.codec
        ).setMessageHandler(SwitchDispatcher(systemSettingPlugin, 12))
        BasicMessageChannel<Any?>(
            settingExecutor,
            "dev.flutter.pigeon.com.weltatix.otterlife.SystemSettingHostApi.getSystemLocale",
            SystemSettingHostApi.codec
        ).setMessageHandler(SwitchDispatcher(systemSettingPlugin, 13))
        // The only setter is wired through DelegatingPluginHandler rather than SwitchDispatcher,
        // still around the same plugin instance.
        BasicMessageChannel<Any?>(
            settingExecutor,
            "dev.flutter.pigeon.com.weltatix.otterlife.SystemSettingHostApi.setAppLanguage",
            SystemSettingHostApi.codec
        ).setMessageHandler(DelegatingPluginHandler(systemSettingPlugin, 15))
        // Adding it lets the engine drive its FlutterPlugin callbacks; the handlers above already
        // hold this same instance.
        flutterEngine.plugins.add(systemSettingPlugin)
    }
}
