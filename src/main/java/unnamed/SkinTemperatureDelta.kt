/*
 * Pairs an instant with a skin temperature change whose range is checked when the object is built.
 * equals, hashCode and toString all cover both the time and the delta.
 */
package unnamed

import java.time.Instant

class SkinTemperatureDelta(val time: Instant, val delta: TemperatureDelta) {
    companion object {
        @JvmField
        val MIN_DELTA: TemperatureDelta = TemperatureDelta(-30.0)

        @JvmField
        val MAX_DELTA: TemperatureDelta = TemperatureDelta(30.0)
    }
    /**
     * Runs on every construction and compares the delta with the companion's -30.0 and 30.0
     * bounds.
     */
    init {
        Checks.requireNotLess(delta, MIN_DELTA, "delta")
        Checks.requireNotMore(delta, MAX_DELTA, "delta")
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (SkinTemperatureDelta::class.java != other?.javaClass) return false
        val that = other as SkinTemperatureDelta
        if (time != that.time) return false
        if (delta != that.delta) return false
        return true
    }

    override fun hashCode(): Int = delta.hashCode() + time.hashCode() * 31

    override fun toString(): String = "Delta(time=$time, delta=$delta)"
}
