package unnamed

import android.content.res.Resources
import android.database.sqlite.SQLiteDatabase
import android.os.IInterface
import android.os.LocaleList
import android.os.Parcel
import android.os.RemoteException
import android.os.SystemClock
import android.util.Base64
import android.util.Log
import android.view.View
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.util.ViewUtils
import java.text.DecimalFormatSymbols
import java.util.Locale
import java.util.UUID

/**
 * One instance serves one behaviour, chosen by kind. The transform, c and onMessage methods each
 * branch on it, and any kind not listed falls to their else branch.
 */
class SwitchDispatcher(
    @JvmField val kind: Int,
) : UnitProvider,
    DoubleMapper,
    InstanceSupplier,
    Transformer,
    DatabaseFunction,
    ValueProvider,
    BasicMessageChannel.MessageHandler<Any?>,
    ViewUtils.ViewVisitor,
    io.sentry.O0,
    io.sentry.c0,
    io.sentry.util.b,
    io.sentry.transport.f {
    /**
     * The binding is not kept; only the kind number survives construction.
     */
    constructor(
        fz: LanguagePluginBinding,
        i: Int,
    ) : this(i)

    override fun provideUnit(marker: Marker): Any = ProvidedValue.INSTANCE

    /**
     * Kind 1 returns the input unchanged. Kind 2 only checks that the input is a List and returns
     * null. Kind 4 reads transport contexts. Every other kind maps WorkSpecs to WorkInfos.
     */
    override fun transform(o: Any?): Any? =
        when (kind) {
            1 -> o

            2 -> {
                // Throws if o is null or not a List, because the cast is to a non-null type.
                o as List<*>
                null
            }

            // The join returns only contexts that have at least one event. DISTINCT collapses the
            // one-row-per-event duplicates. use closes the cursor even when building a row throws.
            4 ->
                (o as SQLiteDatabase)
                    .rawQuery(
                        "SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id",
                        arrayOf(),
                    ).use { rawQuery ->
                        val arrayList = ArrayList<Any?>()
                        while (rawQuery.moveToNext()) {
                            val il = EventContext.builder()
                            il.setBackendName(rawQuery.getString(1))
                            // Column indexes follow the SELECT order: 0 is _id and is not read, 1
                            // is backend_name, 2 is priority, 3 is extras.
                            il.priority = PriorityMapper.fromInt(rawQuery.getInt(2))
                            // extras may be NULL, which stays null. Otherwise it is Base64 text
                            // decoded with flags 0, the default alphabet.
                            il.extras = rawQuery.getString(3)?.let { Base64.decode(it, 0) }
                            arrayList.add(il.build())
                        }
                        arrayList
                    }

            else -> {
                // A null input list yields null, not an empty list.
                @Suppress("UNCHECKED_CAST")
                val inputList = o as List<WorkSpec>?
                inputList?.let { input ->
                    val outputList = ArrayList<WorkInfo>(input.size)
                    input.forEach { workSpec ->
                        val progress =
                            if (workSpec.progressList.isEmpty()) {
                                // Only the first progress entry is reported. With no entries,
                                // progress is Data.EMPTY.
                                Data.EMPTY
                            } else {
                                workSpec.progressList[0]
                            }
                        // A malformed id makes fromString throw IllegalArgumentException, which
                        // aborts the whole list, not just this entry.
                        val uuid = UUID.fromString(workSpec.id)
                        // The tags go into a new HashSet, so the set in the WorkInfo is not the
                        // WorkSpec's collection.
                        val tags: MutableSet<String> = HashSet(workSpec.tags)
                        val outputData = workSpec.output
                        val runAttemptCount = workSpec.runAttemptCount
                        val generation = workSpec.generation
                        val state = workSpec.state
                        val constraints = workSpec.constraints
                        val initialDelay = workSpec.initialDelay
                        val intervalDuration = workSpec.intervalDuration
                        // A zero interval gives no IntervalInfo. Any non-zero interval pairs it
                        // with the flex duration.
                        val intervalInfo: IntervalInfo? =
                            if (intervalDuration != 0L) {
                                IntervalInfo(intervalDuration, workSpec.flexDuration)
                            } else {
                                null
                            }

                        // Only ENQUEUED work gets a computed time. Any other state gets
                        // Long.MAX_VALUE. Inside this branch the first argument reduces to
                        // runAttemptCount > 0.
                        val nextScheduleTimeMillis =
                            if (state === WorkInfo.State.ENQUEUED) {
                                NextRunTime.calculate(
                                    state === WorkInfo.State.ENQUEUED && runAttemptCount > 0,
                                    runAttemptCount,
                                    workSpec.backoffPolicy,
                                    workSpec.backoffDelayDuration,
                                    workSpec.lastEnqueueTime,
                                    workSpec.periodCount,
                                    intervalDuration != 0L,
                                    initialDelay,
                                    workSpec.flexDuration,
                                    intervalDuration,
                                    workSpec.periodStartTime,
                                )
                            } else {
                                Long.MAX_VALUE
                            }
                        outputList.add(
                            WorkInfo(
                                uuid,
                                state,
                                tags,
                                outputData,
                                progress,
                                runAttemptCount,
                                generation,
                                constraints,
                                initialDelay,
                                intervalInfo,
                                nextScheduleTimeMillis,
                                workSpec.stopReason,
                            ),
                        )
                    }
                    outputList
                }
            }
        }

    /**
     * uptimeMillis is monotonic but stops while the device is in deep sleep.
     */
    override fun b(): Long = SystemClock.uptimeMillis()

    /**
     * Kind 26 builds an io.sentry.W0. Every other kind builds an io.sentry.metrics.b.
     */
    override fun c(): Any =
        when (kind) {
            26 ->
                io.sentry.W0()

            else ->
                io.sentry.metrics.b()
        }

    override fun provideNull(): Any? = null

    override fun identity(d: Double): Double = d

    /**
     * Throws ClassCastException for any io.sentry.N that is not an io.sentry.N0.
     */
    override fun f(target: io.sentry.N) {
        val n2 = target as io.sentry.N0
        n2.b = null
        n2.d = null
        n2.c = null
        n2.e.clear()
        n2.a()

        n2.g.clear()
        n2.h.clear()
        n2.i.clear()

        n2.b()
        n2.p.clear()
    }

    /**
     * Always throws. Callers must not rely on a value from this supplier.
     */
    override fun get(): Any = throw IllegalStateException()

    /**
     * Every branch replies exactly once. Success is wrapped with ListFactory.wrap, and failure
     * goes through ResponseErrors.fromThrowable.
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
                        ResponseErrors.fromThrowable(result.exceptionOrNull()!!)
                    } else {
                        ListFactory.wrap(null)
                    },
                )
            }

            9 -> {
                // The inner catch already turns any Exception into the "." fallback. The failure
                // reply is therefore reached only for a Throwable that is not an Exception.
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
                            ListFactory.wrap(it.getOrNull())
                        } else {
                            ResponseErrors.fromThrowable(it.exceptionOrNull()!!)
                        },
                    )
                }
            }

            10 -> {
                // As with the decimal separator, only a non-Exception Throwable reaches the
                // failure reply. An Exception yields ",".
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
                            ResponseErrors.fromThrowable(it.exceptionOrNull()!!)
                        },
                    )
                }
            }

            11 -> {
                ReplyWrapper(reply, 7).reply.let { safeReply ->
                    try {
                        // country is an empty string when the default locale has no region, and
                        // that empty string is replied as a success.
                        val country = Locale.getDefault().country
                        Log.d("SystemSettingPlugin", "IAP Country Code: $country")
                        val result = runCatching { country }
                        safeReply.reply(
                            if (result.isFailure) {
                                ResponseErrors.fromThrowable(result.exceptionOrNull()!!)
                            } else {
                                ListFactory.wrap(result.getOrThrow())
                            },
                        )
                    } catch (e: Exception) {
                        Log.e("SystemSettingPlugin", "Error getting IAP country code", e)
                        // In this catch the result is always a failure, so the error reply is
                        // always the one sent.
                        val result = Result.failure<String>(e)
                        safeReply.reply(
                            if (result.isFailure) {
                                ResponseErrors.fromThrowable(result.exceptionOrNull()!!)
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
                    val language = (AppLocaleManager.appLocaleHolder.appLocaleFlow.value as Locale).language
                    Log.d("SystemSettingPlugin", "Current app language: $language")
                    val result = runCatching { language }
                    reply.reply(
                        if (result.isFailure) {
                            ResponseErrors.fromThrowable(result.exceptionOrNull()!!)
                        } else {
                            ListFactory.wrap(result.getOrThrow())
                        },
                    )
                } catch (e: Exception) {
                    Log.e("SystemSettingPlugin", "Error getting current language", e)
                    val result = Result.failure<String>(e)
                    reply.reply(
                        if (result.isFailure) {
                            ResponseErrors.fromThrowable(result.exceptionOrNull()!!)
                        } else {
                            ListFactory.wrap(result.getOrNull())
                        },
                    )
                }
            }

            13 -> {
                // 使用 AppCompat 获取应用语言设置
                val appLocales: LocaleListWrapper = androidx.appcompat.app.b.a()
                val systemLocale: Locale? =
                    if (!appLocales.isEmpty) {
                        appLocales.get(0)
                    } else {
                        // 如果为空，尝试使用系统配置中的语言列表
                        try {
                            // Resources.getSystem reflects the device configuration, not any
                            // per-app override. Configuration.locales needs API 24.
                            val locales: LocaleList = Resources.getSystem().configuration.locales
                            val systemLocales = LocaleListWrapper(PlatformLocaleList(locales))
                            if (!systemLocales.isEmpty) {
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
                // "en" is used only when no locale was found at all. An empty country or script is
                // sent as null, not "".
                val info =
                    LocaleInfo(
                        systemLocale?.language ?: "en",
                        systemLocale?.country?.takeIf { it.isNotEmpty() },
                        systemLocale?.script?.takeIf { it.isNotEmpty() },
                    )
                val result = runCatching { info }
                reply.reply(
                    if (result.isFailure) {
                        ResponseErrors.fromThrowable(result.exceptionOrNull()!!)
                    } else {
                        ListFactory.wrap(result.getOrThrow())
                    },
                )
            }

            14 -> {
                val value = StaticReplyValue.INSTANCE
                val result = runCatching { value }
                reply.reply(
                    if (result.isFailure) {
                        ResponseErrors.fromThrowable(result.exceptionOrNull()!!)
                    } else {
                        ListFactory.wrap(result.getOrThrow())
                    },
                )
            }

            15 -> {
                // Kind 15 and every unlisted kind reply with DENIED's value without checking any
                // permission.
                val status = PermissionState.DENIED
                val result = runCatching { status }
                reply.reply(
                    if (result.isFailure) {
                        ResponseErrors.fromThrowable(result.exceptionOrNull()!!)
                    } else {
                        ListFactory.wrap(result.getOrThrow().value)
                    },
                )
            }

            else -> {
                val status = PermissionState.DENIED
                val result = runCatching { status }
                reply.reply(
                    if (result.isFailure) {
                        ResponseErrors.fromThrowable(result.exceptionOrNull()!!)
                    } else {
                        ListFactory.wrap(result.getOrThrow().value)
                    },
                )
            }
        }
    }

    override fun run(view: View) = ViewUtils.a(view)

    companion object {
        // Throws ClassCastException unless ii is a HealthDataServiceProxy. Both parcels are
        // recycled on every path, including when the transaction throws.
        @JvmStatic
        @Throws(RemoteException::class)
        fun readIntFromService(ii: IInterface): Int {
            val ho = ii as HealthDataService
            val stub = ho as HealthDataServiceProxy
            val obtain = Parcel.obtain()

            val obtain2 = Parcel.obtain()

            return try {
                // The interface token must be written first, because the remote side checks it
                // before reading any arguments.
                obtain.writeInterfaceToken("androidx.health.platform.client.service.IHealthDataService")
                val iBinder = stub.remote
                // Flags 0 makes this a blocking two-way call, not FLAG_ONEWAY. The reply parcel is
                // filled before transact returns.
                iBinder.transact(1, obtain, obtain2, 0)
                // readException rethrows an exception written by the service, so readInt runs only
                // on success.
                obtain2.readException()
                obtain2.readInt()
            } finally {
                obtain2.recycle()
                obtain.recycle()
            }
        }
    }
}
