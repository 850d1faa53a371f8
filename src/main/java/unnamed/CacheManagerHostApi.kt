/*
 * Declares the cache channels' codec and the two value classes those channels carry.
 */
package unnamed

import io.flutter.plugin.common.MessageCodec

/** Dart's cache calls; sizes travel as [CacheSizeInfo], clear results as [CacheClearResult]. */
interface CacheManagerHostApi {
    companion object {
        /**
         * Unlike the icon and lifecycle APIs, these channels use CustomMessageCodec rather than
         * StandardMessageCodec, fetched on first read.
         */
        val codec: MessageCodec<Any?> by lazy { CustomMessageCodec }
    }
}

/** Cache sizes in bytes; the native cache size fills the first and the last field. */
data class CacheSizeInfo(val first: Long, val second: Long, val third: Long, val fourth: Long, val fifth: Long)

/** What a clear freed ([value] bytes), the errors met ([text]) and whether it succeeded ([flag]). */
data class CacheClearResult(val value: Long, val text: String?, val flag: Boolean)
