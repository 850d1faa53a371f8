/*
 * Immutable pair of horizontal and vertical positions, each 0 to 2 in the shared presets, compared
 * by value; toString turns each axis into a readable name through its format helper instead of
 * printing the raw integers.
 */
package unnamed

class Alignment(@JvmField val horizontal: Int, @JvmField val vertical: Int) {
    companion object {
        @JvmField val TOP_START = Alignment(0, 0)
        @JvmField val CENTER = Alignment(1, 1)
        @JvmField val CENTER_END = Alignment(2, 1)
        @JvmField val BOTTOM_CENTER = Alignment(1, 2)
        @JvmField val BOTTOM_END = Alignment(2, 2)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as Alignment
        return horizontal == other.horizontal && vertical == other.vertical
    }

    override fun hashCode(): Int {
        // Mixes both axes as 31 * horizontal + vertical, so equal alignments hash alike, e.g.
        // CENTER (1, 1) gives 32 and BOTTOM_END (2, 2) gives 64.
        var result = horizontal
        result = 31 * result + vertical
        return result
    }

    override fun toString(): String = "Alignment(horizontal=${HorizontalAlignmentFormat.nameOf(horizontal)}, vertical=${VerticalAlignmentFormat.nameOf(vertical)})"
}
