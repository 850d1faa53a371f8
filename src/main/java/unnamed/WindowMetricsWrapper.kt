/*
 * Holds window bounds and insets, and compares two instances by value using both fields.
 */
package unnamed

class WindowMetricsWrapper(val bounds: WindowBounds, _windowInsetsCompat: WindowInsetsHolder) {
    val windowInsetsCompat: WindowInsetsHolder = _windowInsetsCompat

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Because of the exact class check, an instance of a subclass is never equal to a base
        // instance.
        if (javaClass != other?.javaClass) return false
        other as WindowMetricsWrapper
        if (bounds != other.bounds) return false
        if (windowInsetsCompat != other.windowInsetsCompat) return false
        return true
    }

    override fun hashCode(): Int {
        var result = bounds.hashCode()
        // Combines the same two fields that equals compares, so equal objects always give the same
        // hash.
        result = 31 * result + windowInsetsCompat.hashCode()
        return result
    }

    override fun toString(): String {
        return "WindowMetrics( bounds=$bounds, windowInsetsCompat=$windowInsetsCompat)"
    }
}
