/*
 * Room entity whose table takes the class name, which is the name the raw queries use. A null id
 * lets Room generate the key, and several properties are stored under other column names.
 */
package unnamed

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class NoWearableSleepSampleEntity(
    val timestamp: Long,
    @ColumnInfo(name = "value") val duration: Long,
    val stage: Int,
    @PrimaryKey(autoGenerate = true) val id: Int?,
    @ColumnInfo(name = "dateStart") val startTime: Long,
    @ColumnInfo(name = "dateEnd") val endTime: Long,
    @ColumnInfo(name = "sourceId") val source: String,
)
