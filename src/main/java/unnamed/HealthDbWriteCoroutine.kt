/*
 * Inserts one step-count record through the health DAO inside a Room transaction, so the write
 * commits or rolls back as one unit.
 */
package unnamed

import androidx.room.withTransaction
import io.belvinor.android.health.db.HealthDatabase
import io.belvinor.android.health.db.HealthDatabase_Impl

suspend fun writeStepCountRecord(
    owner: HealthDatabase,
    record: StepCountRecord,
) {
    val holder = owner.healthDao()
    (holder.database as HealthDatabase_Impl).withTransaction {
        holder.insertStepCountRecord(record)
    }
}
