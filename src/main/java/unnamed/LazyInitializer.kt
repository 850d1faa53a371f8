/*
 * kind picks the value: 3 builds an ActivityFetcher from a MiBandConnection's writer, and 10
 * builds a ConnectionManager from a WearableApiPlugin's activity. owner must be that type or the
 * cast throws, and any other kind throws IllegalArgumentException.
 */
package unnamed

/** Builds a lazily created member; kind says which owner and which value. */
class LazyInitializer(private val owner: Any, private val kind: Int) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        3 -> ActivityFetcher((owner as MiBandConnection).writer)
        10 -> ConnectionManager((owner as WearableApiPlugin).activity)
        else -> throw IllegalArgumentException("LazyInitializer kind $kind")
    }
}
