/*
 * Holds a fold's bounds, type and state, and checks the bounds at construction; a failed check
 * throws IllegalArgumentException from require. Equality, hashing and the string form all use the
 * same three values.
 */
package unnamed

/**
 * A fold of the display, described by its bounds, type and state.
 */
class HardwareFoldingFeature(
    bounds: kd,
    type: LL,
    state: FF
) {

    val bounds: kd = bounds

    val type: LL = type

    val state: FF = state

    init {
        // Fails only when both c−a and d−b are zero; bounds where just one difference is zero are
        // accepted.
        require(!(bounds.c - bounds.a == 0 && bounds.d - bounds.b == 0)) { "Bounds must be non zero" }

        // Throws when a and b are both nonzero: for example, a=0, b=5 passes, but a=3, b=5 fails.
        require(!(bounds.a != 0 && bounds.b != 0)) {
            "Bounding rectangle must start at the top or left window edge for folding features"
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || this::class != other::class) return false

        val that = other as HardwareFoldingFeature
        if (bounds != that.bounds) return false
        if (type != that.type) return false
        return state == that.state
    }

    /**
     * Uses the same three fields as equals, so equal instances hash alike.
     */
    override fun hashCode(): Int {
        var result = bounds.hashCode()
        result = result * 31 + type.hashCode()
        result = result * 31 + state.hashCode()
        return result
    }

    override fun toString(): String {
        return "${HardwareFoldingFeature::class.java.simpleName} { $bounds, type=$type, state=$state }"
    }
}
