/*
 * Answers platform channel messages for system settings: each dispatcher is fixed to one kind, and
 * onMessage switches on it to compute a value from number formatting, locale or app-language
 * state, or a fixed constant, then picks the reply envelope from a Result. Most branches build
 * that Result with runCatching; kinds 9 to 12 also catch exceptions themselves and substitute a
 * default value or a failure Result first. Kinds 14, 15 and the else branch compute nothing and
 * reply with fixed values.
 */
package unnamed

import android.content.res.Resources
import android.os.LocaleList
import android.util.Log
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.os.LocaleListCompat
import io.flutter.plugin.common.BasicMessageChannel
import java.text.DecimalFormatSymbols
import java.util.Locale

/**
 * One instance serves one SystemSettingHostApi method, chosen by kind; any kind not listed falls
 * to the else branch.
 */
class SwitchDispatcher(
    @JvmField val kind: Int,
) : BasicMessageChannel.MessageHandler<Any?> {
    constructor(
        fz: SystemSettingBinding,
        i: Int,
    ) : this(i)

    /**
     * Every branch replies exactly once. Success is wrapped with ListFactory.wrap, and failure
     * goes through ListFactory.wrapError.
     */
    override fun onMessage(
        message: Any?,
        reply: BasicMessageChannel.Reply<Any?>,
    ) {
        when (kind) {
            8 -> {
                val args = message as List<Any?>
                val id = args[0] as List<*>
                val iap = args[1] as Boolean
                val result = runCatching { }
                reply.reply(
                    if (result.isFailure) {
                        ListFactory.wrapError(result.exceptionOrNull()!!)
                    } else {
                        ListFactory.wrap(null)
                    },
                )
            }

            9 -> {
                // The inner try already catches Exception, so this runCatching only fails on a
                // Throwable that is not an Exception, such as an Error; the separator comes from
                // the default format locale, e.g. "," for a German default and "." for a US one.
                runCatching {
                    // 使用系统API获取本地化的小数分隔符
                    try {
                        // 从系统Locale获取当前设置
                        DecimalFormatSymbols
                            .getInstance()
                            .decimalSeparator
                            .toString()
                    } catch (e: Exception) {
                        Log.e("SystemSettingPlugin", "Error getting decimal separator", e)
                        "." // 发生异常时返回默认值
                    }
                }.let {
                    reply.reply(
                        if (it.isSuccess) {
                            // On success the block always produced a string, so getOrNull is never
                            // null here.
                            ListFactory.wrap(it.getOrNull())
                        } else {
                            ListFactory.wrapError(it.exceptionOrNull()!!)
                        },
                    )
                }
            }

            10 -> {
                // Same default locale as kind 9, e.g. "," for US English; locales whose grouping
                // mark is a space character pass it through unchanged.
                runCatching {
                    // 使用系统API获取本地化的千位分隔符
                    try {
                        // 从系统Locale获取当前设置
                        DecimalFormatSymbols
                            .getInstance()
                            .groupingSeparator
                            .toString()
                    } catch (e: Exception) {
                        Log.e("SystemSettingPlugin", "Error getting grouping separator", e)
                        "," // 发生异常时返回默认值
                    }
                }.let {
                    reply.reply(
                        if (it.isSuccess) {
                            ListFactory.wrap(it.getOrNull())
                        } else {
                            ListFactory.wrapError(it.exceptionOrNull()!!)
                        },
                    )
                }
            }

            11 -> {
                reply.let { safeReply ->
                    try {
                        // Country is taken from the JVM default locale and can be an empty string
                        // when that locale has no region; it is sent unchanged, unlike kind 13,
                        // which turns empty parts into null.
                        val country = Locale.getDefault().country
                        Log.d("SystemSettingPlugin", "IAP Country Code: $country")
                        // Wrapping an already computed value cannot fail, so errors on this path
                        // reach the caller only through the catch block below.
                        val result = runCatching { country }
                        safeReply.reply(
                            if (result.isFailure) {
                                ListFactory.wrapError(result.exceptionOrNull()!!)
                            } else {
                                ListFactory.wrap(result.getOrThrow())
                            },
                        )
                    } catch (e: Exception) {
                        Log.e("SystemSettingPlugin", "Error getting IAP country code", e)
                        val result = Result.failure<String>(e)
                        safeReply.reply(
                            if (result.isFailure) {
                                ListFactory.wrapError(result.exceptionOrNull()!!)
                            } else {
                                ListFactory.wrap(result.getOrNull())
                            },
                        )
                    }
                }
            }

            12 -> {
                try {
                    // 获取当前应用设置的语言
                    val language = (AppLocaleManager.appLocaleHolder.value as Locale).language
                    Log.d("SystemSettingPlugin", "Current app language: $language")
                    val result = runCatching { language }
                    reply.reply(
                        if (result.isFailure) {
                            ListFactory.wrapError(result.exceptionOrNull()!!)
                        } else {
                            ListFactory.wrap(result.getOrThrow())
                        },
                    )
                } catch (e: Exception) {
                    Log.e("SystemSettingPlugin", "Error getting current language", e)
                    val result = Result.failure<String>(e)
                    reply.reply(
                        if (result.isFailure) {
                            ListFactory.wrapError(result.exceptionOrNull()!!)
                        } else {
                            ListFactory.wrap(result.getOrNull())
                        },
                    )
                }
            }

            13 -> {
                // 使用 AppCompat 获取应用语言设置
                val appLocales: LocaleListCompat = AppCompatDelegate.getApplicationLocales()
                // Resolution order: the first app locale set through AppCompat, then the first
                // locale in the system Resources configuration, then the JVM default when that
                // list is empty or reading it throws.
                val systemLocale: Locale? =
                    if (!appLocales.isEmpty()) {
                        appLocales.get(0)
                    } else {
                        // 如果为空，尝试使用系统配置中的语言列表
                        try {
                            val locales: LocaleList = Resources.getSystem().configuration.locales
                            val systemLocales = LocaleListCompat.wrap(locales)
                            if (!systemLocales.isEmpty()) {
                                systemLocales.get(0)
                            } else {
                                // 最后使用 Locale.getDefault()
                                Locale.getDefault()
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                            Locale.getDefault()
                        }
                    }
                // Empty country or script become null instead of empty strings, and language falls
                // back to "en" only when no locale was found; e.g. zh-Hans-CN gives ("zh", "CN",
                // "Hans") and plain "en" gives ("en", null, null).
                val info =
                    LocaleInfo(
                        systemLocale?.language ?: "en",
                        systemLocale?.country?.takeIf { it.isNotEmpty() },
                        systemLocale?.script?.takeIf { it.isNotEmpty() },
                    )
                val result = runCatching { info }
                reply.reply(
                    if (result.isFailure) {
                        ListFactory.wrapError(result.exceptionOrNull()!!)
                    } else {
                        ListFactory.wrap(result.getOrThrow())
                    },
                )
            }

            14 -> {
                // Replies with a shared constant object; nothing is computed.
                val value = StaticReplyValue.INSTANCE
                val result = runCatching { value }
                reply.reply(
                    if (result.isFailure) {
                        ListFactory.wrapError(result.exceptionOrNull()!!)
                    } else {
                        ListFactory.wrap(result.getOrThrow())
                    },
                )
            }

            15 -> {
                // This branch always reports DENIED, sending its value property rather than the
                // object itself.
                val status = PermissionState.DENIED
                val result = runCatching { status }
                reply.reply(
                    if (result.isFailure) {
                        ListFactory.wrapError(result.exceptionOrNull()!!)
                    } else {
                        ListFactory.wrap(result.getOrThrow().value)
                    },
                )
            }

            else -> {
                // Same reply as kind 15, so any kind not listed also reports DENIED.
                val status = PermissionState.DENIED
                val result = runCatching { status }
                reply.reply(
                    if (result.isFailure) {
                        ListFactory.wrapError(result.exceptionOrNull()!!)
                    } else {
                        ListFactory.wrap(result.getOrThrow().value)
                    },
                )
            }
        }
    }
}
