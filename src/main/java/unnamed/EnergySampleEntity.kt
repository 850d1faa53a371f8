/*
 * Room row of one energy value over a time span; the field source is stored in column sourceId.
 */
package unnamed

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class EnergySampleEntity(
    @PrimaryKey(autoGenerate = true) val id: Int?,
    val value: Double,
    val dateStart: Long,
    val dateEnd: Long,
    @ColumnInfo(name = "sourceId") val source: String,
    val sourcePackageName: String?,
)
