/*
 * Fetches a value and returns it with its hash code, or 0 when null, plus a delay or page count.
 */
package unnamed

/**
 * 获取当前值及其哈希；running 为 false 时使用传入的 delay，否则重新计数。
 */
internal suspend fun retryWithDelayJob(
    source: PageSource,
    delay: Int,
    running: Boolean,
): RetryResult {
    val value = source.fetchValue()
    return RetryResult(value, value?.hashCode() ?: 0, if (!running) delay else source.pageCounter().count())
}
