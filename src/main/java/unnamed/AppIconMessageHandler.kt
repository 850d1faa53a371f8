/*
 * Answers the two launcher-icon channels from Dart, taking its context from the plugin's engine
 * binding. Reading asks LauncherIconPlugin for the current icon and replies with its value.
 * Switching looks up the alias suffixes of the target and current icons in
 * LauncherIconPlugin.iconAliases and flips the enabled state of the two components through
 * PackageManager. Every reply is a list: one element on success, or the ListFactory.wrapError form
 * when the context is missing or a step throws.
 */
package unnamed

import android.content.ComponentName
import android.content.pm.PackageManager
import io.flutter.plugin.common.BasicMessageChannel

/**
 * 应用图标查询与切换的消息处理器
 */
class AppIconMessageHandler(
    private val plugin: LauncherIconPlugin,
    private val handler: Int,
) : BasicMessageChannel.MessageHandler<Any?> {

    override fun onMessage(message: Any?, reply: BasicMessageChannel.Reply<Any?>) {
        // Handler 0 returns the current icon. Any other value switches to the icon given in the
        // message.
        when (handler) {
            0 -> {
                // binding is nullable; without it there is no context, so both branches answer
                // with an error reply instead of throwing.
                val context = plugin.binding?.applicationContext
                if (context == null) {
                    reply.reply(ListFactory.wrapError(Exception("Context is null")))
                    return
                }
                val icon = LauncherIconPlugin.getCurrentIcon(context)
                // Replies with the enum's Int value, the same number the switch call takes as its
                // first argument; an icon whose value is 2 is sent as [2].
                reply.reply(listOf(icon.value))
            }
            else -> {
                // Expects a list whose first element is an Int equal to some LauncherIcon value.
                val args = message as List<*>
                val iconValue = args[0] as Int
                val launcherIcon = LauncherIcon.values().firstOrNull { it.value == iconValue }!!

                val context = plugin.binding?.applicationContext
                if (context == null) {
                    reply.reply(ListFactory.wrapError(Exception("Context is null")))
                    return
                }

                try {
                    // Component names are built as the package name followed by the alias suffix.
                    val targetAlias = LauncherIconPlugin.iconAliases[launcherIcon]
                        ?: run {
                            // An icon missing from iconAliases is reported as an error that names
                            // the enum entry, and no component is changed.
                            reply.reply(ListFactory.wrapError(Exception("Unknown icon: $launcherIcon")))
                            return
                        }

                    // For a package p with target suffix .B and current suffix .A, the steps below
                    // enable p.B and then disable p.A.
                    val currentAlias = LauncherIconPlugin.iconAliases[LauncherIconPlugin.getCurrentIcon(context)]!!

                    // Same alias means there is nothing to toggle, so this replies with success.
                    if (currentAlias == targetAlias) {
                        // 已经是目标图标
                        reply.reply(listOf(null))
                        return
                    }

                    // The target is enabled before the current one is disabled, so one launcher
                    // alias stays enabled throughout. DONT_KILL_APP keeps the process alive.
                    val packageManager = context.packageManager
                    // Each ComponentName uses this package twice: once as the owning package and
                    // once as the prefix of the class name.
                    val packageName = context.packageName

                    // 启用目标图标
                    packageManager.setComponentEnabledSetting(
                        ComponentName(packageName, packageName + targetAlias),
                        PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                        PackageManager.DONT_KILL_APP
                    )

                    // 禁用当前图标
                    packageManager.setComponentEnabledSetting(
                        ComponentName(packageName, packageName + currentAlias),
                        PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                        PackageManager.DONT_KILL_APP
                    )

                    // Success is a one-element list holding null.
                    reply.reply(listOf(null))
                } catch (e: Exception) {
                    // Any failure from the alias lookups or setComponentEnabledSetting goes back
                    // to Dart as an error reply rather than escaping onMessage.
                    reply.reply(ListFactory.wrapError(e))
                }
            }
        }
    }
}
