/*
 * Wraps MmkvPrefs with a generic getter.
 */
package unnamed

/** Typed access to the app's MMKV store (the same store as MmkvPrefs). */
object AppPrefs {
    /**
     * The cast is unchecked, so a stored value of another type fails only where the caller uses
     * it.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> get(default: T, key: String): T = MmkvPrefs.get(default, key) as T

    fun put(value: Any?, key: String) = MmkvPrefs.put(value, key)
}
