/*
 * Reports a use_widget statistics event carrying the comma-joined track ids of all currently added
 * widgets. trackIfNeed launches work on an IO coroutine scope and drops calls that arrive within
 * 200 ms of the last accepted one. trackUseWidgetCheck then sends the event through the emitter if
 * one is set. Errors are logged, not thrown to callers.
 */
package com.weltatix.otterlife.app_widget

import android.content.Context
import android.util.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import unnamed.AppEmitterHolder
import unnamed.StatisticsAction
import unnamed.StatisticsEvent
import unnamed.StatisticsSource

/**
 * App Widget Track 管理器
 *
 * 负责 use_widget 埋点逻辑：
 * - 防抖处理
 */
object WidgetTrackManager {

    /**
     * SupervisorJob keeps one failed launch from cancelling the scope, so later calls can still
     * run.
     */
    private val coroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private const val TAG = "WidgetTrackManager"
    private const val MIN_TRACK_INTERVAL = 200L // 防抖时间间隔（毫秒）

    /**
     * Starts at 0, so the first call with a real clock time always passes the interval check.
     */
    private var lastTrackTime: Long = 0L

    /**
     * 获取当前已添加的 widget 的 trackId 列表，以逗号分隔
     */
    private suspend fun getTrackUseWidgetContent(context: Context): String {
        // On any exception this returns an empty string, and the event is still sent with an empty
        // source value.
        return try {
            // 获取所有已添加 widget 的 trackId 列表
            val packSuffixList = WidgetAutoDiscovery.getAllAddedWidgetTrackIds(context)

            // 使用逗号分隔所有 widget 的 track 名称
            packSuffixList.joinToString(",")
        } catch (e: Exception) {
            Log.e(TAG, "获取widget trackId列表时发生错误", e)
            ""
        }
    }

    /**
     * 异步检测并上报 use_widget 埋点
     */
    internal suspend fun trackUseWidgetCheck(context: Context) {
        try {
            val packSuffixListStr = getTrackUseWidgetContent(context)
            Log.d(TAG, "use_widget: $packSuffixListStr")

            // 上报 use_widget 埋点
            AppEmitterHolder.emitter?.reportEvent(
                StatisticsEvent(StatisticsAction("use_widget", null, null), null, StatisticsSource(packSuffixListStr), null)
            ) {
                Log.d(TAG, "trackUseWidgetCheck 回调")
            }
        } catch (e: Exception) {
            Log.e(TAG, "trackUseWidgetCheck 时发生错误", e)
        }
    }

    /**
     * 如需要，触发 use_widget 埋点
     *
     * 优化点：
     * 1. 防抖：避免短时间多次 track
     * 2. 异步执行
     */
    fun trackIfNeed(context: Context) {
        coroutineScope.launch {
            // 防抖处理：避免短时间多次 track
            val currentTime = System.currentTimeMillis()
            // Example: with the last accepted call at 1000 ms, a call at 1150 gives 150 < 200 and
            // is dropped, while a call at 1200 gives 200 and passes.
            if (currentTime - lastTrackTime < MIN_TRACK_INTERVAL) {
                Log.d(TAG, "防抖：use_widget 过快")
                return@launch
            }
            // Only accepted calls move the window, so with calls at 1000, 1150 and 1300 ms, the
            // last one is accepted.
            lastTrackTime = currentTime
            // 触发异步检测和上报
            trackUseWidgetCheck(context)
        }
    }
}
