package unnamed

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/** A row of SleepSampleEntity (GoogleDatabase, HuaweiDatabase). */
@Entity(tableName = "SleepSampleEntity")
data class SleepSample(
    @PrimaryKey(autoGenerate = true) val id: Int?,
    @ColumnInfo(name = "value") val duration: Int,
    val stage: Int,
    @ColumnInfo(name = "dateStart") val startTime: Long,
    @ColumnInfo(name = "dateEnd") val endTime: Long,
    @ColumnInfo(name = "sourceId") val source: String,
    val sourcePackageName: String?,
)
