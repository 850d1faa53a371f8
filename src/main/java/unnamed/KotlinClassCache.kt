/*
 * Holds process-wide caches keyed by Java class. getOrCreateKotlinClass looks in reflectionCache's
 * map and, on a miss, builds the entry with that cache's compute and stores it.
 */
package unnamed

import java.util.concurrent.ConcurrentHashMap

public object KotlinClassCache {

    @JvmField
    val reflectionCache: ClassKeyedCache = ClassKeyedCache(CacheLoaders.primary)

    @JvmField
    val reflectionCacheFallback: ClassKeyedCache = ClassKeyedCache(CacheLoaders.fallback)

    private val fakeClassCache: ConcurrentHashMap<Any, Any> = ConcurrentHashMap()

    private val annotationReflectionCache: ConcurrentHashMap<Any, Any> = ConcurrentHashMap()

    private val annotationReflectionCacheFallback: ConcurrentHashMap<Any, Any> = ConcurrentHashMap()

    fun <T : Any> getOrCreateKotlinClass(jClass: Class<T>): KClassImpl<T> {
        val cache = reflectionCache
        // The cast is unchecked, so if compute returns another type, the error shows up only where
        // the result is used.
        return cache.map.getOrPut(jClass) { cache.compute(jClass) } as KClassImpl<T>
    }
}
