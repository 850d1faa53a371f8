/*
 * Polls dequeueTask forever, processing one task at a time and waiting 100 ms when the queue is
 * empty.
 */
package unnamed

import android.util.Log
import kotlinx.coroutines.delay

private const val TAG = "TaskQueueManager"

suspend fun TaskQueueManager.taskQueueLoop() {
        Log.i(TAG, "📋 任务队列处理协程已启动")

        while (true) {
            val task = dequeueTask()
            if (task == null) {
                // 没有任务，短暂休眠后继续
                delay(100)
            } else {
                processTask(task)
            }
        }
    }
