package com.weltatix.otterlife.db

import org.robolectric.RuntimeEnvironment
import android.content.Context
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.DrinkRecordEntity
import unnamed.NoWearableSleepSampleEntity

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
    fun noWearableSleepSamplesAreSelectedByStartOnly() = runBlocking {
        val dao = NoWearableHealthVendorDatabase.getInstance(context).getPrimaryDao()
        dao.insert(NoWearableSleepSampleEntity(0, 60_000, 2, null, 500, 1_500, "phone"))
        dao.insert(NoWearableSleepSampleEntity(0, 60_000, 3, null, 1_000, 2_000, "phone"))
        dao.insert(NoWearableSleepSampleEntity(0, 60_000, 4, null, 2_000, 3_000, "phone"))
        assertEquals(listOf(3), dao.getSamples(1_000, 2_000).map { it.stage })
    }
}
