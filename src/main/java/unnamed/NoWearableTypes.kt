/*
 * Plain value types for phone-only health data: a request gives a millisecond range and the
 * quantity types wanted, and results come back as step counts, sleep sessions, screen-locked spans
 * or step totals, the health ones tagged with a DataSource. Each enum constant carries an explicit
 * Int, so that number stays tied to its name even if the constants are reordered.
 */
package unnamed

/** A kind of quantity Dart asks the phone for. */
enum class QuantityType(val value: Int) {
    STEPS(0),
    SLEEP(1),
}

/** Where a phone-only value comes from: the phone itself (CORE) or Health Connect. */
enum class DataSource(val value: Int) {
    CORE(0),
    HEALTH_CONNECT(1),
}

/** The range (epoch milliseconds) and quantity types of a phone-only query. */
data class NoWearableQuantityRequest(val startTimeMillis: Long, val endTimeMillis: Long, val types: List<QuantityType>?)

/** A sleep session inferred on the phone. */
data class HealthSession(val startTimeMillis: Long, val endTimeMillis: Long, val dataSource: DataSource)

/** A step count over a time range. */
data class Step(val startTimeMillis: Long, val endTimeMillis: Long, val value: Long, val dataSource: DataSource)

/** A screen-locked span from usage events: lock time, unlock time and their difference (ms). */
data class UsageSession(val startTime: Long, val endTime: Long, val duration: Long)

/** The steps counted from one start time and where they came from. */
data class StepTotal(val totalSteps: Long, val dataSources: List<DataSource>)
