package unnamed

import androidx.room.Entity
import androidx.room.PrimaryKey

/** A row of HealthDatabase's step_stats table. */
@Entity(tableName = "step_stats")
data class StepCountRecord(
    @PrimaryKey(autoGenerate = true) val id: Int,
    val steps: Int,
    val startTime: Long,
    val endTime: Long,
)
