/*
 * Room entity with its table named after the class. A null id lets Room assign the key, and source
 * is stored as sourceId.
 */
package unnamed

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class NoWearableStepCountSampleEntity(
    val timestamp: Long,
    val value: Double,
    @PrimaryKey(autoGenerate = true) val id: Int?,
    val dateStart: Long,
    val dateEnd: Long,
    @ColumnInfo(name = "sourceId") val source: String,
)
