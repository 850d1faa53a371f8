/*
 * Stage codes for band samples. ofRaw returns null for any number other than 0 to 3.
 */
package unnamed

/** Sleep stage of a band sample; value is its value on the channel. */
enum class SleepType(@JvmField val value: Int) {
    CORE_SLEEP(0),
    DEEP_SLEEP(1),
    REM_SLEEP(2),
    NONE(3);

    companion object {
        fun ofRaw(raw: Int): SleepType? = entries.firstOrNull { it.value == raw }
    }
}
