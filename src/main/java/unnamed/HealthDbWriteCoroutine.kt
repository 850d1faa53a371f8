package unnamed

import io.belvinor.android.health.db.HealthDatabase_Impl

suspend fun writeStepCountRecord(
    owner: HealthOwner,
    record: StepCountRecord,
) {
    // The insert runs inside a transaction on the database's own dispatcher. The cast throws for
    // any other database implementation.
    val holder = owner.holder
    (holder.database as HealthDatabase_Impl).transactOnDispatcher {
        holder.insertStepCountRecord(record)
    }
}
