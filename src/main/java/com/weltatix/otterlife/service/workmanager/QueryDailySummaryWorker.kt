/*
 * Periodic WorkManager job that hands a SummaryPoster, built with this worker and 20, to the main
 * looper.
 */
package com.weltatix.otterlife.service.workmanager

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.work.WorkerParameters
import androidx.work.Worker
import unnamed.SummaryPoster

class QueryDailySummaryWorker(
    appContext: Context,
    workerParams: WorkerParameters
) : Worker(appContext, workerParams) {
    override fun doWork(): Result {
        // 在主线程执行每日概览任务
        val mainHandler = Handler(Looper.getMainLooper())
        mainHandler.post(SummaryPoster(this, 20))
        // This is returned before the posted task runs, so that task's outcome never changes this
        // result.
        return Result.success()
    }
}
