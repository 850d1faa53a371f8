package unnamed

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class XiaomiActivitySampleEntity(
    val timestamp: Long,
    val rawKind: Int,
    val rawIntensity: Int,
    val steps: Int,
    val heartRate: Int,
    val sleep: Int,
    val deepSleep: Int,
    val remSleep: Int,
    val sleepType: Int,
    @PrimaryKey(autoGenerate = true) val id: Int?,
    val dateStart: Long,
    val dateEnd: Long,
    @ColumnInfo(name = "sourceId") val source: String,
)
