/*
 * Long-running Android service. On creation it calls WidgetRefresher2.refresh, schedules a
 * periodic WorkManager job that runs QueryDailySummaryWorker, and builds a StepCounter. Each start
 * command calls refresh again only when no active notification has id 233. It then registers the
 * StepCounter listener on the step-counter sensor unless it is already registered. onDestroy
 * cancels notification 233 and unregisters that listener. The StepCounter's isRegistered flag is
 * the shared state that keeps repeated start commands from registering twice.
 */
package com.weltatix.otterlife.service.foreground

import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.IBinder
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import com.weltatix.otterlife.service.workmanager.QueryDailySummaryWorker
import java.util.concurrent.TimeUnit
import unnamed.StepCounter
import unnamed.WidgetRefresher2

class OtterNotificationService : Service() {

    /**
     * Binding is unsupported and any bind request reaching here throws, so callers must start the
     * service instead.
     */
    override fun onBind(intent: Intent?): IBinder? {
        throw UnsupportedOperationException("Not yet implemented")
    }

    /**
     * Set in onCreate and read by onStartCommand and onDestroy, so those depend on onCreate having
     * run first.
     */
    lateinit var stepCounter: StepCounter

    override fun onCreate() {
        super.onCreate()
        // 开始前台服务
        WidgetRefresher2.refresh(this)
        // 开始Work Manager
        startWork()
        // 开始步数
        stepCounter = StepCounter(this)
    }

    private fun startWork() {
        // WorkManager failures are logged and swallowed so that service creation still finishes.
        try {
            // 检查WorkManager是否已初始化
            // When WorkManager is not initialized, scheduling is skipped with a warning.
            if (!WorkManager.isInitialized()) {
                android.util.Log.w("OtterWorkManager", "WorkManager not initialized, skipping startWork")
                return
            }
            // 创建周期性任务
            val timeUnit = TimeUnit.MINUTES
            // Fifteen minutes is the shortest repeat interval WorkManager allows for periodic
            // work.
            val task = PeriodicWorkRequestBuilder<QueryDailySummaryWorker>(15, timeUnit).build()
            // Because the work is unique and uses the UPDATE policy, repeated onCreate calls keep
            // a single job named otter_periodic_work instead of queueing duplicates.
            val workManager = WorkManager.getInstance(this)
            // 按名称提交周期任务
            workManager.enqueueUniquePeriodicWork("otter_periodic_work", ExistingPeriodicWorkPolicy.UPDATE, task)
        } catch (e: Exception) {
            android.util.Log.e("OtterWorkManager", "Error starting work", e)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        try {
            val notificationManager = getSystemService(NOTIFICATION_SERVICE) as? NotificationManager
            notificationManager?.cancel(233)
            // 注销步数传感器监听
            stepCounter.sensorManager.unregisterListener(stepCounter.listener)
            // Clearing the flag lets the registration branch in onStartCommand run again.
            stepCounter.isRegistered = false
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)
        val notificationManager = getSystemService(NOTIFICATION_SERVICE) as? NotificationManager
        // Starts as true, so if the manager or its notification list is null, or no entry has id
        // 233, refresh runs.
        var isRecreate = true
        val activeNotifications = notificationManager?.activeNotifications
        if (notificationManager != null && activeNotifications != null) {
            for (notification in activeNotifications) {
                if (notification.id == 233) isRecreate = false
            }
        }
        if (isRecreate) {
            WidgetRefresher2.refresh(this)
        }
        // 注册步数传感器监听
        val sensorManager = stepCounter.context.getSystemService(SENSOR_SERVICE) as SensorManager
        // The SensorManager is reassigned on every start command, before the registration check.
        stepCounter.sensorManager = sensorManager
        val stepSensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER)
        // The flag guards against stacking listeners on repeated starts. With no step-counter
        // sensor, nothing is registered and the flag stays false.
        if (!stepCounter.isRegistered && stepSensor != null) {
            stepCounter.isRegistered = true
            stepCounter.sensorManager.registerListener(
                stepCounter.listener, stepSensor, SensorManager.SENSOR_DELAY_NORMAL
            )
        }
        // START_STICKY asks the system to recreate the service after it is killed.
        return START_STICKY
    }
}
