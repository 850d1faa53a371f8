/*
 * Answers one kind of Flutter channel request per handler instance, chosen by op. Op 0 reports
 * whether usage access is granted, op 1 opens the usage access settings screen, op 2 derives night
 * sleep sessions from lock screen events, ops 3 and 4 check or request the activity recognition
 * permission, and any other value reads step counts. Each reply is either a one-element list
 * holding the result or the value from ListFactory.wrapError. Ops 0 to 3 reply on the calling
 * thread, while op 4 and the step read launch a coroutine in plugin.scope and reply from a
 * callback when it finishes.
 */
package unnamed

import android.Manifest
import android.app.AppOpsManager
import android.app.usage.UsageEvents
import android.app.usage.UsageStatsManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.provider.Settings
import android.util.Log
import androidx.fragment.app.FragmentActivity
import io.flutter.plugin.common.BasicMessageChannel
import kotlinx.coroutines.launch
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * Handler class để tách riêng logic xử lý message
 */
class NoWearableMessageHandler(val plugin: NoWearablePlugin, val op: Int) :
    BasicMessageChannel.MessageHandler<Any?> {

    /**
     * message is read only by op 2 and the step read. Both expect a list whose first element is a
     * NoWearableQuantityRequest, and any other shape throws a ClassCastException.
     */
    override fun onMessage(message: Any?, reply: BasicMessageChannel.Reply<Any?>) {

        when (op) {
            //check Usage Permission
            0 -> {
                plugin.binding?.applicationContext?.let { context ->
                    val result = Result.success(
                        runCatching {
                            val appOpsManager =
                                context.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
                            val mode = appOpsManager.checkOpNoThrow(
                                AppOpsManager.OPSTR_GET_USAGE_STATS,
                                android.os.Process.myUid(),
                                context.packageName
                            )
                            Log.d("", "checkUsagePermission: $mode")
                            // Only MODE_ALLOWED counts as granted. Any other mode, or an exception
                            // caught by runCatching, gives false.
                            mode == AppOpsManager.MODE_ALLOWED
                        }.getOrElse {
                            false
                        }
                    )
                    val error = result.exceptionOrNull()
                    if (error != null) {
                        reply.reply(ListFactory.wrapError(error))
                        return
                    }
                    reply.reply(listOf(result.getOrNull()))
                }
                return
            }
            // start Usage Setting
            1 -> {
                // The outer try turns anything thrown outside runCatching into an error reply.
                val wrapped: List<Any?> = try {
                    plugin.binding?.applicationContext?.let { context ->
                        Log.d("", "startUsageSetting: ")
                        val result = runCatching {
                            // FLAG_ACTIVITY_NEW_TASK is required because the activity is started
                            // from the application context rather than from an Activity.
                            val intent = Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS).apply {
                                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            }
                            context.startActivity(intent)
                        }
                        // A failed launch is only printed, and the reply is still listOf(null).
                        if (result.isFailure){
                            result.exceptionOrNull()?.printStackTrace()
                        }
                    }
                    listOf(null)
                } catch (e: Throwable) {
                    ListFactory.wrapError(e)
                }
                reply.reply(wrapped)
                return
            }
            //get Sleep Time
            2 -> {
                // Only the first list element is read. Its start and end times bound the
                // day-by-day scan.
                val request =
                    (message as List<Any?>)[0] as NoWearableQuantityRequest
                plugin.binding?.applicationContext?.let { context ->
                    val sessions = kotlin.run {

                        //检查是否获取权限
                        val result = runCatching {
                            val appOpsManager =
                                context.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
                            val mode = appOpsManager.checkOpNoThrow(
                                AppOpsManager.OPSTR_GET_USAGE_STATS,
                                android.os.Process.myUid(),
                                context.packageName
                            )
                            mode == AppOpsManager.MODE_ALLOWED
                        }.getOrElse { false }
                        // Without usage access the run block returns an empty list, so the reply
                        // is a successful empty list rather than an error.
                        if (!result) return@run emptyList<UsageSession>()

                        val usageStatsManager =
                            context.getSystemService(Context.USAGE_STATS_SERVICE) as UsageStatsManager
                        val sessions = mutableListOf<UsageSession>()

                        // 获取请求时间范围内的数据
                        val startTime = request.startTimeMillis
                        val endTime = request.endTimeMillis
                        // Calendar and the hour checks below use the device's default time zone,
                        // so the 21:00 and 07:00 bounds are local times.
                        val calendar = Calendar.getInstance()
                        val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())

                        // 逐天处理数据
                        calendar.timeInMillis = startTime
                        // Each pass queries from the current cursor up to noon of the following
                        // calendar day, and that noon becomes the start of the next pass. For
                        // example, a start at 20:00 gives a window from 20:00 to the next noon,
                        // then one from that noon to the noon after. A start at 03:00 still ends
                        // at noon of the next day, about 33 hours later. The last window may reach
                        // past endTime.
                        while (calendar.timeInMillis <= endTime) {
                            // 设置查询区间(当前时间到次日中午12点)
                            val dayStart = calendar.timeInMillis
                            calendar.add(Calendar.DAY_OF_MONTH, 1)
                            calendar.set(Calendar.HOUR_OF_DAY, 12)
                            calendar.set(Calendar.MINUTE, 0)
                            calendar.set(Calendar.SECOND, 0)
                            calendar.set(Calendar.MILLISECOND, 0)
                            val dayEnd = calendar.timeInMillis

                            // 获取当天的使用事件
                            val events = usageStatsManager.queryEvents(dayStart, dayEnd)
                            // One Event object is reused, and getNextEvent fills it on each step.
                            val event = UsageEvents.Event()
                            // Holds the timestamp of a KEYGUARD_SHOWN event that came directly
                            // after a KEYGUARD_HIDDEN between 21:00 and 07:00. This value and
                            // lastEventType are declared anew for each window, so a lock before
                            // noon is never paired with an unlock after noon.
                            var lastKeyguardHiddenTime: Long? = null
                            var lastEventType: Int? = null

                            // 根据判断规则过滤数据
                            while (events.hasNextEvent()) {
                                events.getNextEvent(event)

                                // 判断事件类型
                                val eventType =
                                    when (event.eventType) {
                                        UsageEvents.Event.KEYGUARD_SHOWN -> {
                                            "KEYGUARD_SHOWN"
                                        }

                                        UsageEvents.Event.KEYGUARD_HIDDEN -> {
                                            "KEYGUARD_HIDDEN"
                                        }

                                        else -> {
                                            "OTHER_EVENT"
                                        }
                                    }

                                // Only keyguard events are tracked. Skipping here also keeps other
                                // events from changing lastEventType.
                                if (eventType == "OTHER_EVENT") continue

                                // 检查是否满足规则1和2：
                                // 1、在当日21:00:00之后，或次日0:00:00至7:00:00期间，屏幕锁定
                                // 2、在规则1条件下，屏幕再次从锁定状态到非锁定状态需要达到阈值
                                if (event.eventType == UsageEvents.Event.KEYGUARD_SHOWN) {
                                    // 检查时间规则1
                                    val keyguardShowTime = event.timeStamp
                                    val keyguardShowCalendar = Calendar.getInstance()
                                    keyguardShowCalendar.timeInMillis = keyguardShowTime
                                    val hour = keyguardShowCalendar.get(Calendar.HOUR_OF_DAY)

                                    // The test covers 21:00:00 through 06:59:59. For example, a
                                    // lock at 23:15 qualifies and one at 07:00 does not.
                                    if (hour >= 21 || hour < 7) { // 21点到次日7点之间
                                        // 上一个事件为解锁时，记录锁屏时间
                                        if (lastEventType == UsageEvents.Event.KEYGUARD_HIDDEN) {
                                            lastKeyguardHiddenTime = event.timeStamp
                                        }
                                    }
                                }
                                // 检查屏幕重新解锁是否达到阈值
                                if (event.eventType == UsageEvents.Event.KEYGUARD_HIDDEN &&
                                    lastKeyguardHiddenTime != null &&
                                    lastEventType == UsageEvents.Event.KEYGUARD_SHOWN
                                ) {
                                    val keyguardShownTime = event.timeStamp
                                    // This measures from the recorded lock to this unlock. A lock
                                    // at 23:00 and an unlock at 06:30 give 7.5 hours, above the
                                    // 7,200,000 ms threshold.
                                    val durationAwake = keyguardShownTime - lastKeyguardHiddenTime

                                    // 如果睡眠时间达到阈值，添加会话
                                    if (durationAwake >= 2 * 60 * 60 * 1000L) { // 2小时阈值
                                        // 查找后续事件以确定结束时间
                                        var endTime = keyguardShownTime // 默认值
                                        // _events is the same iterator as events, so this inner
                                        // scan consumes events, and the outer loop later resumes
                                        // after the event where the scan stopped.
                                        val _events = events

                                        // The local endTime declared just above shadows the
                                        // request's endTime, so the outer loop bound is not
                                        // affected. It starts at the qualifying unlock time.
                                        val _event = UsageEvents.Event()
                                        var lastWakeTime: Long? = null
                                        var lastKeyguardShownTime: Long? = null

                                        while (_events.hasNextEvent()) {
                                            _events.getNextEvent(_event)

                                            val _eventType =
                                                when (_event.eventType) {
                                                    UsageEvents.Event.KEYGUARD_SHOWN -> {
                                                        "KEYGUARD_SHOWN"
                                                    }

                                                    UsageEvents.Event.KEYGUARD_HIDDEN -> {
                                                        "KEYGUARD_HIDDEN"
                                                    }

                                                    else -> {
                                                        "OTHER_EVENT"
                                                    }
                                                }
                                            if (_eventType == "OTHER_EVENT") continue
                                            // Only events after the qualifying unlock are
                                            // considered. A later unlock counts as a further wake
                                            // only if it comes more than 600,000 ms (10 minutes)
                                            // after the latest lock seen in this scan.
                                            if (_event.timeStamp > keyguardShownTime) { // 只考虑阈值判断时间点之后的事件
                                                when (_event.eventType) {
                                                    UsageEvents.Event.KEYGUARD_HIDDEN -> {
                                                        // For example, after an unlock at 06:30, a lock at
                                                        // 06:35 and an unlock at 06:50 (15 minutes apart)
                                                        // set lastWakeTime to 06:50 and the scan continues.
                                                        // A lock at 06:52 followed by an unlock at 06:55 (3
                                                        // minutes apart) breaks, so the session ends at
                                                        // 06:50. An unlock seen before any lock in this scan
                                                        // also breaks at once.
                                                        val hiddenTime = _event.timeStamp
                                                        // 距上次锁屏超过10分钟的解锁，作为新的结束时间并继续查找
                                                        if (lastKeyguardShownTime != null &&
                                                            hiddenTime - lastKeyguardShownTime > 10 * 60 * 1000
                                                        ) { // 10分钟阈值
                                                            lastWakeTime = hiddenTime
                                                            continue
                                                        }
                                                        break // 否则结束查找
                                                    }

                                                    UsageEvents.Event.KEYGUARD_SHOWN -> {
                                                        lastKeyguardShownTime =
                                                            _event.timeStamp
                                                    }
                                                }
                                            }
                                        }

                                        // If no later unlock qualified, the session ends at the
                                        // unlock that passed the two-hour check.
                                        if (lastWakeTime != null) {
                                            endTime = lastWakeTime
                                        }

                                        // With a recorded lock at 23:00 and an end at 06:50,
                                        // duration is 28,200,000 ms.
                                        val duration = endTime - lastKeyguardHiddenTime
                                        sessions.add(
                                            UsageSession(
                                                lastKeyguardHiddenTime,
                                                endTime,
                                                duration
                                            )
                                        )
                                    }
                                    // Cleared after each lock-and-unlock pair whether or not a
                                    // session was added, so the next session needs a new
                                    // qualifying lock.
                                    lastKeyguardHiddenTime = null
                                }

                                // This is reached only for keyguard events, because other events
                                // were skipped above.
                                lastEventType = event.eventType
                            }
                        }

                        sessions
                    }
                    val result = Result.success(
                        sessions.map {
                            // Only the start and end times are passed on. The computed duration is
                            // dropped, and every session is tagged DataSource.CORE.
                            HealthSession(
                                startTimeMillis = it.startTime,
                                endTimeMillis = it.endTime,
                                dataSource = DataSource.CORE
                            )
                        }
                    )
                    val error = result.exceptionOrNull()
                    if (error != null) {
                        reply.reply(ListFactory.wrapError(error))
                        return
                    }
                    reply.reply(listOf(result.getOrNull()))
                    return
                }
            }
            //check Activity Recognition Permission(physical activity tracking permissions)
            3 -> {
                plugin.binding?.applicationContext?.let { context ->
                    val result = Result.success(kotlin.run {
                        // ACTIVITY_RECOGNITION became a runtime permission in API 29 (Q), so older
                        // releases report true without a check.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            PermissionRequester.hasPermission(
                                context,
                                Manifest.permission.ACTIVITY_RECOGNITION
                            )
                        } else {
                            // No permission needed on Android 9 or lower
                            true
                        }
                    })
                    val error = result.exceptionOrNull()
                    if (error != null) {
                        reply.reply(ListFactory.wrapError(error))
                        return
                    }
                    reply.reply(listOf(result.getOrNull()))
                }
                return
            }
            //Asynchronously request Activity Recognition Permission(physical activity tracking permissions)
            4 -> {
                // Replies once, after the launched coroutine finishes, so the Dart call stays
                // pending until the permission request completes.
                val activityCallback: (Result<Boolean>) -> Unit = { result ->
                    val error = result.exceptionOrNull()
                    if (error != null) {
                        reply.reply(ListFactory.wrapError(error))
                    } else {
                        reply.reply(listOf(result.getOrNull()))
                    }
                }
                // The request needs a FragmentActivity. With no attached activity, or an activity
                // of another type, the reply is false.
                val activity = plugin.activityBinding?.activity as? FragmentActivity
                if (activity == null) {
                    val result = Result.success(false)
                    val error = result.exceptionOrNull()
                    if (error != null) {
                        reply.reply(ListFactory.wrapError(error))
                    } else {
                        reply.reply(listOf(result.getOrNull()))
                    }
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    try {
                        plugin.scope.launch {
                            // The permission counts as granted if any entry in the returned list
                            // is a success. A thrown exception gives false.
                            val granted = kotlin.runCatching {
                                PermissionRequester.requestPermissionsSuspend(
                                    activity,
                                    listOf(Manifest.permission.ACTIVITY_RECOGNITION)
                                ).any { it.isSuccess }
                            }.getOrDefault(false)
                            activityCallback(Result.success(granted))
                        }
                    } catch (e: Exception) {
                        // Only a failure while launching is caught here. It is logged and answered
                        // with false.
                        Log.e("NoWearableHealthPlugin", "Error in coroutine launch", e)
                        val result = Result.success(false)
                        val error = result.exceptionOrNull()
                        if (error != null) {
                            reply.reply(ListFactory.wrapError(error))
                        } else {
                            reply.reply(listOf(result.getOrNull()))
                        }
                    }
                } else {
                    // Below API 29 no request is needed, so true is sent at once.
                    val result = Result.success(true)
                    val error = result.exceptionOrNull()
                    if (error != null) {
                        reply.reply(ListFactory.wrapError(error))
                    } else {
                        reply.reply(listOf(result.getOrNull()))
                    }
                }
                return
            }
            // getSteps
            else -> {
                val request =
                    (message as List<Any?>)[0] as NoWearableQuantityRequest
                val stepCallback: (Result<List<Step>>) -> Unit = { result ->
                    val error = result.exceptionOrNull()
                    if (error != null) {
                        reply.reply(ListFactory.wrapError(error))
                    } else {
                        reply.reply(listOf(result.getOrNull()))
                    }
                }
                // The request's types are passed to HealthConnectReader.getSteps unchanged, inside
                // the coroutine.
                plugin.binding?.applicationContext?.let { context ->
                    plugin.scope.launch {
                        val stepMap = HealthConnectReader.getSteps(
                            context,
                            request.startTimeMillis,
                            request.endTimeMillis,
                            request.types
                        )
                        // Only the mapping below is wrapped in runCatching. A failure while
                        // mapping becomes an error reply through stepCallback.
                        val result = kotlin.runCatching {
                            // Each map entry becomes one Step. Its key, converted to Long, is the
                            // start time, and the end is one millisecond later, so a key of 1000
                            // gives 1000 to 1001. The data source is the entry's first one, or
                            // CORE when the entry lists none.
                            stepMap.mapNotNull { entry ->
                                Step(
                                    startTimeMillis = entry.key.toLong(),
                                    endTimeMillis = entry.key.toLong() + 1,
                                    value = entry.value.totalSteps.toLong(),
                                    dataSource = if (entry.value.dataSources.isEmpty()) DataSource.CORE else entry.value.dataSources.first()
                                )
                            }
                        }
                        stepCallback(result)
                    }

                }
                return
            }
        }
    }
}
