/*
 * Tests two health-data reads against Robolectric's application. One writes three step records to
 * HealthDatabase and expects StepStatsQuery over 1_000 to 3_000 to keep only the record lying
 * wholly inside. The other makes xiaomi the active vendor and inserts one-minute Xiaomi samples
 * around a single day. It expects EnergySampleRepository to turn only that day's steps into kcal.
 */
package com.weltatix.otterlife.db

import android.content.Context
import io.belvinor.android.health.db.HealthDatabase
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import unnamed.EnergySampleRepository
import unnamed.PreferencesStore
import unnamed.StepCountRecord
import unnamed.StepSample
import unnamed.StepStatsQuery
import unnamed.XiaomiActivitySampleEntity
import unnamed.writeStepCountRecord

@RunWith(RobolectricTestRunner::class)
class RoomDatabasesTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    @Test
    fun stepStatsKeepOnlyRecordsLyingInsideTheRange() = runBlocking {
        val db = HealthDatabase.getInstance(context)
        // Only the middle record, 1_000 to 2_000, lies inside the range. This one starts at 500
        // and the third ends at 3_500, so both are dropped even though they overlap.
        writeStepCountRecord(db, StepCountRecord(0, 50, 500, 1_500)) // starts before the range
        writeStepCountRecord(db, StepCountRecord(0, 100, 1_000, 2_000))
        writeStepCountRecord(db, StepCountRecord(0, 200, 2_500, 3_500)) // ends after the range
        assertEquals(listOf(StepSample(100, 1_000, 2_000)), StepStatsQuery(context, 1_000, 3_000).run(this))
    }

    @Test
    fun xiaomiEnergyIsTheDaysStepsInKcal() = runBlocking {
        // commit() writes synchronously, so the vendor is set before EnergySampleRepository reads
        // it.
        PreferencesStore.preferences(context).edit().putString("flutter.active_health_vendor", "xiaomi").commit()
        val dao = XiaomiDatabase.getInstance(context).getPrimaryDao()
        // Each sample covers one minute from start and is tagged with the source "band".
        fun sample(steps: Int, start: Long) = XiaomiActivitySampleEntity(start, 0, 0, steps, 0, 0, 0, 0, 0, null, start, start + 60_000, "band")
        // One day is 86_400_000 ms. This sample ends exactly at the range start, and the one at 2
        // × 86_400_000 starts exactly at its end, so neither counts.
        dao.insert(sample(4_000, 86_400_000 - 60_000)) // the day before
        dao.insert(sample(10_000, 86_400_000))
        dao.insert(sample(2_000, 2 * 86_400_000L)) // the next day
        val energy = EnergySampleRepository(context).getEnergySamples(86_400_000, 2 * 86_400_000L)
        // 10000 steps * 0.75 m = 7.5 km, at the default 70 kg * 0.57 kcal/km
        assertEquals(listOf(299.25), energy.map { it.value })
        assertEquals("band", energy.single().source)
    }
}
