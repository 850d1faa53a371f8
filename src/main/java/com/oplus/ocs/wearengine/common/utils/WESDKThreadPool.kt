/*
 * Supplies one process-wide executor for background work, built when the object is first used.
 * Both execute entry points hand their work to it.
 */
package com.oplus.ocs.wearengine.common.utils

import androidx.annotation.Keep

import java.util.concurrent.Executor
import java.util.concurrent.LinkedBlockingDeque
import java.util.concurrent.ThreadFactory
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

/**
 * WESDK 线程池
 */
@Keep
object WESDKThreadPool {

    private val CPU_COUNT = Runtime.getRuntime().availableProcessors()

    /**
     * Example: 8 processors give min(7, 4) = 4 core threads. A single processor gives min(0, 4) =
     * 0, which is raised to 2.
     */
    private val CORE_POOL_SIZE = Math.max(2, Math.min(CPU_COUNT - 1, 4))

    private val MAXIMUM_POOL_SIZE = CPU_COUNT * 2 + 1

    private const val KEEP_ALIVE_SECONDS: Long = 30

    private val idGenerator = AtomicInteger(0)

    private val sThreadFactory: ThreadFactory = ThreadFactory { runnable ->
        Thread(runnable, "WES-Thread#" + idGenerator.incrementAndGet())
    }

    /**
     * This deque has no capacity bound, so once the core threads are busy, ThreadPoolExecutor
     * queues new tasks instead of adding threads toward the maximum.
     */
    private val sPoolWorkQueue = LinkedBlockingDeque<Runnable>()

    @JvmStatic
    val executor: Executor = ThreadPoolExecutor(
        CORE_POOL_SIZE,
        MAXIMUM_POOL_SIZE,
        KEEP_ALIVE_SECONDS,
        TimeUnit.SECONDS,
        sPoolWorkQueue,
        sThreadFactory,
        ThreadPoolExecutor.CallerRunsPolicy()
    ).also {
        // Idle core threads also end after 30 seconds, so the pool can shrink to no threads.
        it.allowCoreThreadTimeOut(true)
    }

    @JvmStatic
    fun _execute(block: () -> Unit) {
        executor.execute { block() }
    }

    @JvmStatic
    fun execute(runnable: Runnable) {
        executor.execute(runnable)
    }

}
