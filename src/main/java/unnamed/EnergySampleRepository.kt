/*
 * Reads one day's energy samples for the health vendor chosen in preferences and returns them as
 * ValueSampleRecord lists. Huawei and Health Connect rows are read directly through Room cursors
 * over their energy tables. The Xiaomi and no-wearable stores only hold step counts, which are
 * turned into kilocalories using the user's stored weight. Each branch opens its vendor database
 * and DAO and returns an empty list when either is unavailable. The weight lookup and the step
 * conversion are private helpers used only by those two step-based branches.
 */
package unnamed

import android.content.Context
import android.database.Cursor
import android.util.Log
import androidx.room.RoomSQLiteQuery
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query
import com.weltatix.otterlife.db.GoogleDatabase
import com.weltatix.otterlife.db.HuaweiDatabase
import com.weltatix.otterlife.db.NoWearableHealthVendorDatabase
import com.weltatix.otterlife.db.XiaomiDatabase
import org.json.JSONObject

class EnergySampleRepository(val context: Context) {

    /**
     * Both bounds are matched against dateStart only, as a half-open range, so a sample starting
     * exactly at dayEnd falls outside this call, and a sample is picked by its start alone even
     * when it ends after dayEnd.
     */
    suspend fun getEnergySamples(dayStart: Long, dayEnd: Long): List<ValueSampleRecord> {
        val prefs = PreferencesStore.preferences(context)
        // A missing or null preference, like the literal "noWearable", falls to the else branch,
        // as does any unrecognised vendor string.
        val vendor = prefs.getString("flutter.active_health_vendor", "noWearable") ?: "noWearable"
        Log.d("EnergySampleRepository", "开始查询 $vendor")
        when (vendor) {
            "huawei" -> {
                val db = HuaweiDatabase.getInstance(context) ?: return emptyList()
                val dao = db.getPrimaryDao() ?: return emptyList()
                val roomSql = RoomSQLiteQuery.acquire(
                    "SELECT * FROM DailyEnergySampleEntity WHERE dateStart >= ? AND dateStart < ?",
                    2
                ).apply { bindLong(1, dayStart); bindLong(2, dayEnd) }
                val roomDb = dao.database
                // Room guard that throws if this blocking query runs inside a suspending
                // transaction.
                roomDb.assertNotSuspendingTransaction()
                val cursor: Cursor = query(roomDb, roomSql, false, null)
                val result: ArrayList<ValueSampleRecord>
                try {
                    // Column indices are resolved by name once, and a missing column throws before
                    // any row is read.
                    val idIndex = getColumnIndexOrThrow(cursor, "id")
                    val valueIndex = getColumnIndexOrThrow(cursor, "value")
                    val dateStartIndex = getColumnIndexOrThrow(cursor, "dateStart")
                    val dateEndIndex = getColumnIndexOrThrow(cursor, "dateEnd")
                    val sourceIdIndex = getColumnIndexOrThrow(cursor, "sourceId")
                    // Presized to the cursor's row count so the list never grows while filling.
                    result = ArrayList(cursor.count)
                    while (cursor.moveToNext()) {
                        // id is the only column here that is read as nullable; the others are read
                        // directly.
                        val id = if (cursor.isNull(idIndex)) null else cursor.getInt(idIndex)
                        val value = cursor.getDouble(valueIndex)
                        val dateStart = cursor.getLong(dateStartIndex)
                        val dateEnd = cursor.getLong(dateEndIndex)
                        val sourceId = cursor.getString(sourceIdIndex)
                        result.add(ValueSampleRecord(id, value, dateStart, dateEnd, sourceId))
                    }
                } finally {
                    // Closing the cursor and releasing the pooled query still happen when a column
                    // lookup throws; the exception then propagates to the caller.
                    cursor.close()
                    roomSql.release()
                }
                return result
            }
            "healthConnect" -> {
                val db = GoogleDatabase.getInstance(context) ?: return emptyList()
                val dao = db.getPrimaryDao() ?: return emptyList()
                val roomSql = RoomSQLiteQuery.acquire(
                    "SELECT * FROM EnergySampleEntity WHERE dateStart >= ? AND dateStart < ?",
                    2
                ).apply { bindLong(1, dayStart); bindLong(2, dayEnd) }
                val roomDb = dao.database
                roomDb.assertNotSuspendingTransaction()
                val cursor: Cursor = query(roomDb, roomSql, false, null)
                val result: ArrayList<EnergySampleEntity>
                try {
                    val idIndex = getColumnIndexOrThrow(cursor, "id")
                    val valueIndex = getColumnIndexOrThrow(cursor, "value")
                    val dateStartIndex = getColumnIndexOrThrow(cursor, "dateStart")
                    val dateEndIndex = getColumnIndexOrThrow(cursor, "dateEnd")
                    val sourceIdIndex = getColumnIndexOrThrow(cursor, "sourceId")
                    val sourcePackageNameIndex = getColumnIndexOrThrow(cursor, "sourcePackageName")
                    result = ArrayList(cursor.count)
                    while (cursor.moveToNext()) {
                        val id = if (cursor.isNull(idIndex)) null else cursor.getInt(idIndex)
                        val value = cursor.getDouble(valueIndex)
                        val dateStart = cursor.getLong(dateStartIndex)
                        val dateEnd = cursor.getLong(dateEndIndex)
                        val sourceId = cursor.getString(sourceIdIndex)
                        val sourcePackageName =
                            if (cursor.isNull(sourcePackageNameIndex)) null else cursor.getString(sourcePackageNameIndex)
                        result.add(EnergySampleEntity(id, value, dateStart, dateEnd, sourceId, sourcePackageName))
                    }
                } finally {
                    cursor.close()
                    roomSql.release()
                }
                // Each entity is logged and then narrowed to a ValueSampleRecord, keeping id,
                // value, both times and the entity's source.
                return result.map {
                    Log.i("EnergySampleRepository", "energySamples: $it")
                    ValueSampleRecord(it.id, it.value, it.dateStart, it.dateEnd, it.source)
                }
            }
            "xiaomi" -> {
                // 用户体重用于计算卡路里
                val weightKg = getUserWeight()
                // 小米存储的是步数，需要转换为卡路里
                // 步数 -> 卡路里：1步 ≈ 0.75米 = 0.00075公里，1公里 ≈ 0.57*体重 卡路里
                val db = XiaomiDatabase.getInstance(context) ?: return emptyList()
                val dao = db.getPrimaryDao() ?: return emptyList()
                // A null result from the DAO becomes an empty list through the elvis below.
                val result = dao.loadSamples(dayStart, dayEnd)
                return result?.map {
                    val steps = it.steps
                    // Each interval's step count is converted on its own with the same weight, so
                    // summing the results equals converting the total steps.
                    val kcal = calculateCalories(steps, weightKg)
                    Log.i("EnergySampleRepository", "Xiaomi energySamples: steps=$steps -> calories=$kcal kcal")
                    ValueSampleRecord(it.id, kcal, it.dateStart, it.dateEnd, it.source)
                } ?: emptyList()
            }
            else -> {
                val weightKg = getUserWeight()
                // noWearable 存储的是 step_count，需要转换为 calories
                val db = NoWearableHealthVendorDatabase.getInstance(context) ?: return emptyList()
                val dao = db.getSecondaryDao() ?: return emptyList()
                // NoWearableHolder.getSamples runs "SELECT * FROM NoWearableStepCountSampleEntity WHERE dateStart >= ? AND dateStart < ?"
                val result: List<NoWearableStepCountSampleEntity>? = dao.getSamples(dayStart, dayEnd)
                return result?.map { row ->
                    val steps = row.value.toInt()
                    // The stored value goes through toInt() before conversion, so any fractional
                    // part is dropped.
                    val kcal = calculateCalories(steps, weightKg)
                    Log.i("EnergySampleRepository", "NoWearable energySamples: steps=$steps -> calories=$kcal kcal")
                    ValueSampleRecord(row.id, kcal, row.dateStart, row.dateEnd, row.source)
                } ?: emptyList()
            }
        }
    }

    private fun getUserWeight(): Double {
        try {
            // A missing or non-string stored value makes the cast throw, and the catch below turns
            // that into the 70.0 kg default.
            val userInfoJson = MmkvPrefs.get("", "PREF_USER_INFO") as String
            if (userInfoJson.isEmpty()) {
                Log.w("EnergySampleRepository", "用户信息为空，使用默认体重: 70.0 kg")
                return 70.0
            }
            val json = JSONObject(userInfoJson)
            // A JSON object with no weight field, or with a non-numeric one, yields 70.0;
            // malformed JSON throws into the catch instead.
            val weight = json.optDouble("weight", 70.0)
            Log.d("EnergySampleRepository", "获取用户体重: $weight kg")
            return weight
        } catch (e: Exception) {
            Log.w("EnergySampleRepository", "无法获取用户体重，使用默认值: 70.0 kg", e)
            return 70.0
        }
    }

    private companion object {
        /**
         * 根据步数计算卡路里
         * 步数转距离：1步 ≈ 0.75米 = 0.00075公里
         * 公里转卡路里：1公里 ≈ 0.57 * 体重（kg）卡路里
         *
         * @param steps 步数
         * @param weightKg 用户体重（kg）
         * @return 卡路里（kcal）
         */
        fun calculateCalories(steps: Int, weightKg: Double): Double {
            val distanceMeters = steps * 0.75  // 步长约 0.75 米
            val distanceKm = distanceMeters / 1000.0
            val caloriesPerKm = 0.57 * weightKg  // 每公里消耗卡路里
            // Worked example: 10000 steps at 70 kg give 7500 m = 7.5 km, 0.57 × 70 = 39.9 kcal per
            // km, and 7.5 × 39.9 = 299.25 kcal; zero steps give 0.
            val calories = distanceKm * caloriesPerKm
            Log.d("EnergySampleRepository", "步数卡路里计算: weight=$weightKg kg, steps=$steps, distance=${distanceMeters}m, calories=$calories kcal")
            return calories
        }
    }
}
