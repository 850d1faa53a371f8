/*
 * Reads and inserts step_stats rows through the generated HealthDatabase_Impl, and every insert
 * shares the one insertAdapter built at construction.
 */
package unnamed

import io.belvinor.android.health.db.HealthDatabase_Impl

/** HealthDatabase's DAO (table step_stats). */
class HealthHolder(@JvmField val database: HealthDatabase_Impl) {
    @JvmField
    val insertAdapter = EntityAdapter(5, database, false)

    /** Step records lying inside [start, end]. */
    suspend fun getStepStatsBetweenRange(start: Long, end: Long): List<StepCountRecord> =
        database.queryRange("SELECT * FROM step_stats WHERE startTime >= ? AND endTime <= ?", start, end) {
            // Both bounds are inclusive and a row must fit wholly inside them: with start 100 and
            // end 200, a row from 150 to 250 is left out.
            StepCountRecord(it.int("id"), it.int("steps"), it.long("startTime"), it.long("endTime"))
        }

    suspend fun insertStepCountRecord(record: StepCountRecord) {
        database.insertEntity(insertAdapter, record)
    }
}
