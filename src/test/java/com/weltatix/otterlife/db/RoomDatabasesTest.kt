package com.weltatix.otterlife.db

import org.robolectric.RuntimeEnvironment
import android.content.Context
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.DrinkRecordEntity
import unnamed.EnergySampleRepository
import unnamed.PreferencesStore
import unnamed.XiaomiActivitySampleEntity

@RunWith(RobolectricTestRunner::class)
class RoomDatabasesTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    @Test
    fun drinkTotalCountsOnlyRecordsEndingBeforeTheRangeEnd() = runBlocking {
        val dao = AppDatabase.getInstance(context).getPrimaryDao()
        fun drink(ml: Int, start: Long, end: Long) = DrinkRecordEntity(
            null, ml, start, end, "widget", null, null, null, null, null, null,
            null, null, null, null, null, null, null, null, null, null,
        )
        dao.insert(drink(200, 1_000, 1_000))
        dao.insert(drink(300, 5_000, 5_000))
        dao.insert(drink(400, 9_000, 10_000)) // ends at the range end: outside [1_000, 10_000)
        assertEquals(500, dao.getTotal(1_000, 10_000))
        assertEquals(listOf(300, 200), dao.getRecords(1_000, 10_000).map { it.value })
    }

    @Test
    fun xiaomiEnergyIsTheDaysStepsInKcal() = runBlocking {
        PreferencesStore.preferences(context).edit().putString("flutter.active_health_vendor", "xiaomi").commit()
        val dao = XiaomiDatabase.getInstance(context).getPrimaryDao()
        fun sample(steps: Int, start: Long) = XiaomiActivitySampleEntity(start, 0, 0, steps, 0, 0, 0, 0, 0, null, start, start + 60_000, "band")
        dao.insert(sample(4_000, 86_400_000 - 60_000)) // the day before
        dao.insert(sample(10_000, 86_400_000))
        dao.insert(sample(2_000, 2 * 86_400_000L)) // the next day
        val energy = EnergySampleRepository(context).getEnergySamples(86_400_000, 2 * 86_400_000L)
        // 10000 steps * 0.75 m = 7.5 km, at the default 70 kg * 0.57 kcal/km
        assertEquals(listOf(299.25), energy.map { it.value })
        assertEquals("band", energy.single().source)
    }
}
