package unnamed

import android.content.Context
import android.util.Log
import java.util.concurrent.ConcurrentLinkedQueue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Files for the watch, sent one at a time by [taskQueueLoop] through [handler]'s execute. The content is
 * either given (json) or made when the task's turn comes (dataProvider).
 */
class TaskQueueManager(private val scope: CoroutineScope, private val handler: ConnectionHandler) {

    class Task(
        val context: Context?,
        val json: String?,
        val fileName: String,
        val dataProvider: (suspend () -> Any?)?,
    )

    private val queue = ConcurrentLinkedQueue<Task>()
    private val loop: Job = scope.launch { taskQueueLoop() }

    /**
     * A forced task replaces a pending task for the same file; otherwise a file that is already pending
     * is not queued twice.
     */
    fun enqueue(
        context: Context?,
        json: String? = null,
        fileName: String,
        force: Boolean = false,
        dataProvider: (suspend () -> Any?)? = null,
    ) {
        if (force) {
            queue.removeIf { it.fileName == fileName }
        } else if (queue.any { it.fileName == fileName }) {
            Log.d(TAG, "$fileName 已在队列中，跳过")
            return
        }
        queue.add(Task(context, json, fileName, dataProvider))
        Log.d(TAG, "任务入队: $fileName (队列长度 ${queue.size})")
    }

    fun dequeueTask(): Task? = queue.poll()

    suspend fun processTask(task: Task) {
        try {
            val data = task.json ?: task.dataProvider?.invoke() as String?
            val result = handler.execute(ExecuteRequest(task.context, data, task.fileName))
            Log.i(TAG, "任务完成: ${task.fileName} -> $result")
        } catch (e: Exception) {
            Log.e(TAG, "任务失败: ${task.fileName}: ${e.message}")
        }
    }

    fun shutdown() {
        queue.clear()
        loop.cancel()
    }

    private companion object {
        const val TAG = "TaskQueueManager"
    }
}
