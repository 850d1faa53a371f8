/*
 * Coordinates widget refreshes: app lifecycle and clock events all funnel into refreshAllWidgets,
 * which launches a coroutine on an IO-backed scope. Each request is first debounced against the
 * shared lastUpdateTime and then tries a lock without waiting, so only one refresh runs and
 * overlapping requests are dropped instead of queued. The request that wins reloads the state
 * managers when a widget has been added, then redraws every discovered widget.
 */
package com.weltatix.otterlife.app_widget

import android.content.Context
import android.util.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import unnamed.InitializerHolder
import unnamed.MenstrualFlowRecordWidgetStateManager
import unnamed.SleepQualityWidgetStateManager
import unnamed.SunlightDataManager
import unnamed.WaterWidgetStateManager

object WidgetUpdateManager {
    private const val TAG = "WidgetUpdateManager"

    // 统一的协程作用域，用于管理所有小组件更新任务
    private val coroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    // 防抖动：记录上次更新时间
    @Volatile
    private var lastUpdateTime = 0L
    private const val MIN_UPDATE_INTERVAL = 200L // 最小更新间隔 200ms

    // 并发控制：确保同时只有一个更新任务在执行
    private val updateMutex = Mutex()

    /**
     * 在挂起函数中安全地调用各种状态管理器刷新数据
     * 注意：此方法必须在协程中调用
     */
    private suspend fun refreshStateManagers(context: Context) {
        // Managers run in this order; an exception from one skips the rest but is swallowed here,
        // so the caller still redraws widgets.
        try {
            // 喝水
            WaterWidgetStateManager.refreshState(context)

            // 睡眠质量
            SleepQualityWidgetStateManager.loadWidgetData(context)

            // 经期记录
            MenstrualFlowRecordWidgetStateManager.refreshWidgetStates(context)

            // 连胜
            InitializerHolder.forceRefresh(context)

            SunlightDataManager.refreshData(context)

            Log.d(TAG, "状态管理器刷新完成")
        } catch (e: Exception) {
            Log.e(TAG, "刷新状态管理器时发生错误", e)
        }
    }

    /**
     * 当应用进入后台时，刷新小组件
     */
    fun onAppBackground(context: Context) {
        Log.d(TAG, "应用进入后台，刷新小组件")
        refreshAllWidgets(context)
    }

    /**
     * 当应用进入前台时，刷新小组件
     */
    fun onAppForeground(context: Context) {
        Log.d(TAG, "应用进入前台，刷新小组件")
        refreshAllWidgets(context)
    }

    /**
     * 当系统时间发生变化时，重置防抖时间戳并刷新小组件
     */
    fun onTimeChanged(context: Context) {
        Log.d(TAG, "系统时间发生变化，重置防抖时间戳")
        // Without this reset, a clock moved back one hour makes now minus lastUpdateTime negative,
        // and the debounce would wait over an hour.
        lastUpdateTime = 0L
        refreshAllWidgets(context)
    }

    /**
     * 当时区发生变化时，重置防抖时间戳并刷新小组件
     */
    fun onTimezoneChanged(context: Context) {
        Log.d(TAG, "时区发生变化，重置防抖时间戳")
        lastUpdateTime = 0L
        refreshAllWidgets(context)
    }

    /**
     * 刷新所有小组件
     * 使用防抖动机制，避免重复更新
     */
    fun refreshAllWidgets(context: Context) {
        Log.d(TAG, "请求刷新所有小组件")

        coroutineScope.launch {
            // 防抖动：检查距离上次更新是否已经过去了足够的时间
            val now = System.currentTimeMillis()
            // Zero means no recorded update and counts as a full interval. Example: last update at
            // 1000 and now 1150 gives 150, so the coroutine waits 50ms.
            val timeSinceLastUpdate = if (lastUpdateTime == 0L) MIN_UPDATE_INTERVAL else now - lastUpdateTime

            if (timeSinceLastUpdate < MIN_UPDATE_INTERVAL) {
                val delayTime = MIN_UPDATE_INTERVAL - timeSinceLastUpdate
                Log.d(TAG, "防抖：延迟 ${delayTime}ms 后再更新")
                delay(delayTime)
            }

            // 尝试获取锁，如果已经有更新任务在执行，则跳过
            if (updateMutex.tryLock()) {
                try {
                    // 再次检查时间间隔（防止在延迟期间已经有其他更新完成）
                    val currentTime = System.currentTimeMillis()
                    // During the delay another coroutine may have stamped lastUpdateTime, which
                    // makes this one skip.
                    val currentTimeSinceLastUpdate = if (lastUpdateTime == 0L) MIN_UPDATE_INTERVAL else currentTime - lastUpdateTime

                    if (currentTimeSinceLastUpdate >= MIN_UPDATE_INTERVAL) {
                        // Stamped before the work, so even a failed refresh blocks repeats for the
                        // next 200ms.
                        lastUpdateTime = currentTime
                        Log.d(TAG, "开始刷新所有小组件")

                        try {
                            // 如果已添加小组件，则刷新状态管理器
                            if (WidgetAutoDiscovery.hasWidgetAdded(context)) {
                                refreshStateManagers(context)
                            }

                            // Runs even when hasWidgetAdded returns false.
                            WidgetAutoDiscovery.updateAllDiscoveredWidgets(context)

                            Log.d(TAG, "所有小组件刷新完成")
                        } catch (e: Exception) {
                            Log.e(TAG, "刷新小组件时发生错误", e)
                        }
                    } else {
                        Log.d(TAG, "已有最近的更新，跳过此次刷新")
                    }
                } finally {
                    // Without this release, every later request would fail tryLock and be skipped.
                    updateMutex.unlock()
                }
            } else {
                Log.d(TAG, "已有更新在进行中，跳过此次刷新请求")
            }
        }
    }

}
