/*
 * Measures this source's bytes and file count, then passes them to trim.
 */
package unnamed

/**
 * 测量缓存大小后交给当前记录处理并返回其结果；没有记录或结果为空时返回 0。
 */
suspend fun CacheSizeSource.collectCacheSize(): Int {
    val (sizeBytes, fileCount) = CacheSizeSource.measure(this)
    return records.value?.trim(sizeBytes, fileCount) ?: 0
}
