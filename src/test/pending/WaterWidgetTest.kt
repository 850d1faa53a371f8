package com.weltatix.otterlife.app_widget.water

import com.weltatix.otterlife.R
import com.weltatix.otterlife.app_widget.LauncherScreen
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.DataHolder
import unnamed.MmkvPrefs
import unnamed.WaterWidgetStateManager

@RunWith(RobolectricTestRunner::class)
class WaterWidgetTest {
    private fun ml(v: Int) = "$v"

    @Test
    fun widgetsShowTodaysWaterAndADrinkButtonAddsARecord() {
        LauncherScreen.start()
        val context = LauncherScreen.context
        val store = DataHolder.getInstance(context).waterRepository()
        // As the app saves them: Dart's water goal in MMKV, a drink record in AppDatabase.
        MmkvPrefs.put(2400f, "water_goal")
        val before = runBlocking { store.insertWater(300); store.queryTodayTotal() }
        // The widgets' refresh (WidgetUpdateManager) reloads the water state from the stores.
        WaterWidgetStateManager.refreshState(context)

        val medium = LauncherScreen.place(WaterMediumWidgetReceiver::class.java)
        val large = LauncherScreen.place(WaterLargeWidgetReceiver::class.java, 338, 338)
        LauncherScreen.await(medium) { ml(before) in it && "/2400 ml" in it && "+200ml" in it && "+500ml" in it }
        val shown = LauncherScreen.await(large) { "${ml(before)}/2400 ml" in it }
        assertTrue(LauncherScreen.texts(shown).any { it.startsWith(context.getString(R.string.daily_average) + " ") })

        // The large widget's +300ml button runs DrinkWaterLargeAction through Glance.
        LauncherScreen.clickableWith(shown, "+300ml")!!.performClick()
        LauncherScreen.await(large) { "${ml(before + 300)}/2400 ml" in it }
        LauncherScreen.await(medium) { ml(before + 300) in it }
        assertTrue(runBlocking { store.queryTodayTotal() } == before + 300)

        // The medium widget's +200ml button runs DrinkWaterAction.
        val mediumView = LauncherScreen.await(medium) { ml(before + 300) in it }
        LauncherScreen.clickableWith(mediumView, "+200ml")!!.performClick()
        LauncherScreen.await(medium) { ml(before + 500) in it }
        LauncherScreen.await(large) { "${ml(before + 500)}/2400 ml" in it }
    }
}
