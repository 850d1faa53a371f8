/*
 * Tests that the medium and large water widgets show today's intake against the goal and that
 * their drink buttons add records. A 2400 ml goal goes into MMKV and a 300 ml drink into the water
 * repository, and then WaterWidgetStateManager reloads its state. Tapping +300ml on the large
 * widget and +200ml on the medium one must raise the stored total by those amounts. Both widgets
 * must show the new total when shown again.
 */
package com.weltatix.otterlife.app_widget.water

import com.weltatix.otterlife.R
import com.weltatix.otterlife.app_widget.LauncherScreen
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.DataHolder
import unnamed.MmkvPrefs
import unnamed.WaterWidgetStateManager

@RunWith(RobolectricTestRunner::class)
class WaterWidgetTest {
    @Test
    fun widgetsShowTodaysWaterAndADrinkButtonAddsARecord() {
        LauncherScreen.start()
        val context = LauncherScreen.context
        val store = DataHolder.getInstance(context).waterRepository()
        // As the app saves them: Dart's water goal in MMKV, a drink record in AppDatabase.
        MmkvPrefs.put(2400f, "water_goal")
        // before is the total read back after the insert, for example 300 in an empty store; every
        // later expectation is an offset from it, so the test does not rely on the store being
        // empty.
        val before = runBlocking { store.insertWater(300); store.queryTodayTotal() }
        // The widgets' refresh (WidgetUpdateManager) reloads the water state from the stores.
        WaterWidgetStateManager.refreshState(context)

        val medium = LauncherScreen.place(WaterMediumWidgetReceiver::class.java)
        // The large widget is placed at 338 × 338; the medium one uses place's default size.
        val large = LauncherScreen.place(WaterLargeWidgetReceiver::class.java, 338, 338)
        val mediumTexts = LauncherScreen.texts(LauncherScreen.show(medium))
        // The medium widget shows the total and "/2400 ml" as separate texts. The text list is the
        // failure message, so a mismatch shows what was on screen.
        assertTrue(mediumTexts.toString(), "$before" in mediumTexts && "/2400 ml" in mediumTexts && "+200ml" in mediumTexts && "+500ml" in mediumTexts)
        val shown = LauncherScreen.show(large)
        assertTrue(LauncherScreen.texts(shown).toString(), "$before/2400 ml" in LauncherScreen.texts(shown))
        // Only the prefix is checked, the daily-average label and a space, because the value after
        // it depends on the stored history.
        assertTrue(LauncherScreen.texts(shown).any { it.startsWith(context.getString(R.string.daily_average) + " ") })

        // The large widget's +300ml button runs DrinkWaterLargeAction through Glance.
        LauncherScreen.tap(LauncherScreen.clickableWith(shown, "+300ml")!!)
        // Checks the store itself, not just the widget text, so the tap must have written a
        // record.
        assertEquals(before + 300, runBlocking { store.queryTodayTotal() })
        assertTrue("${before + 300}/2400 ml" in LauncherScreen.texts(LauncherScreen.show(large)))
        assertTrue("${before + 300}" in LauncherScreen.texts(LauncherScreen.show(medium)))

        // The medium widget's +200ml button runs DrinkWaterAction.
        LauncherScreen.tap(LauncherScreen.clickableWith(LauncherScreen.show(medium), "+200ml")!!)
        // +200 after +300 gives before + 500, for example 800 from an empty store, and the large
        // widget must show it too.
        assertTrue("${before + 500}" in LauncherScreen.texts(LauncherScreen.show(medium)))
        assertTrue("${before + 500}/2400 ml" in LauncherScreen.texts(LauncherScreen.show(large)))
    }
}
