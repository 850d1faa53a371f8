package unnamed

/**
 * Yields ids encoded as a base offset plus a low/high Long bitmask.
 *
 * The ids of the optional direct array come first, then the set bits of the
 * low mask (from [base]) and of the high mask (from base + 64).
 */
object BitmaskIdEmitter {
    fun emit(
        direct: LongArray?,
        base: Long,
        low: Long,
        high: Long
    ): Sequence<Long> = sequence {
        // Direct ids come first, unchanged; a null array adds none.
        direct?.forEach { yield(it) }
        if (low != 0L) {
            for (bit in 0 until 64) {
                if (((1L shl bit) and low) != 0L) yield(base + bit)
            }
        }
        if (high != 0L) {
            for (bit in 0 until 64) {
                // High bits map to base + 64 through base + 127, e.g. base 100 with bit 2 yields
                // 166.
                if (((1L shl bit) and high) != 0L) yield(base + 64 + bit)
            }
        }
    }
}
