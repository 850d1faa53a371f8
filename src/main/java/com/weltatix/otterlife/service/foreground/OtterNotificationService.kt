package com.weltatix.otterlife.service.foreground

import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.IBinder
import java.util.concurrent.TimeUnit
import unnamed.DL0
import unnamed.Fd0
import unnamed.Qg
import unnamed.StepCounter
import unnamed.Vq0
import unnamed.WidgetRefresher2
import unnamed.cn
import unnamed.jb0
import unnamed.ji
import unnamed.vw0

class OtterNotificationService : Service() {

    override fun onBind(intent: Intent?): IBinder? {
        throw UnsupportedOperationException("Not yet implemented")
    }

    lateinit var stepCounter: StepCounter

    /**
     * onStartCommand uses stepCounter, so it must be assigned here. startWork catches its own
     * errors, so a scheduling failure still leaves the step counter created.
     */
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
        // Any scheduling error is logged and swallowed so that service creation carries on.
        try {
            // 检查WorkManager是否已初始化
            val initializedInstance = synchronized(DL0.o) { DL0.m ?: DL0.n }
            // When neither DL0.m nor DL0.n is set, scheduling is skipped with a warning.
            if (initializedInstance == null) {
                android.util.Log.w("OtterWorkManager", "WorkManager not initialized, skipping startWork")
                return
            }

            // 创建周期性任务
            val timeUnit = TimeUnit.MINUTES
            val task = jb0().g() as Fd0

            val workManager: DL0 = DL0.w(this)

            // 按名称提交周期任务
            val uniqueWorkRunnable = ji(workManager, "otter_periodic_work", true)
            workManager.f.a(uniqueWorkRunnable)
            val operation = vw0(1)
            val enqueueNew = cn(8, task, workManager, operation)
            (workManager.f.a as Vq0).execute(Qg(workManager, operation, enqueueNew, task, 10))
        } catch (e: Exception) {
            android.util.Log.e("OtterWorkManager", "Error starting work", e)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // This catch also covers stepCounter never having been assigned, since reading an unset
        // lateinit throws.
        try {
            val notificationManager = getSystemService(NOTIFICATION_SERVICE) as? NotificationManager
            // This is the same id that onStartCommand looks for; the two must stay equal.
            notificationManager?.cancel(233)
            // 注销步数传感器监听
            stepCounter.sensorManager.unregisterListener(stepCounter.listener)
            // This is reset so that the isRegistered guard in onStartCommand does not skip the
            // next registration.
            stepCounter.isRegistered = false
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)
        val notificationManager = getSystemService(NOTIFICATION_SERVICE) as? NotificationManager
        // This starts as true, so with no notification manager or no active notifications the
        // notification is posted again.
        var isRecreate = true
        val activeNotifications = notificationManager?.activeNotifications
        if (notificationManager != null && activeNotifications != null) {
            for (notification in activeNotifications) {
                isRecreate = notification.id != 233
            }
        }
        if (isRecreate) {
            WidgetRefresher2.refresh(this)
        }
        // 注册步数传感器监听
        val sensorManager = stepCounter.context.getSystemService(SENSOR_SERVICE) as SensorManager
        stepCounter.sensorManager = sensorManager
        val stepSensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER)
        // isRegistered keeps repeated start commands from adding the listener twice. Devices
        // without a step counter sensor get no listener.
        if (!stepCounter.isRegistered && stepSensor != null) {
            stepCounter.isRegistered = true
            stepCounter.sensorManager.registerListener(
                stepCounter.listener, stepSensor, SensorManager.SENSOR_DELAY_NORMAL
            )
        }
        // START_STICKY asks the system to recreate the service after it is killed, and the intent
        // passed in then may be null.
        return START_STICKY
    }
}
