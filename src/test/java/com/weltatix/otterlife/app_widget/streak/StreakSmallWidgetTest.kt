package com.weltatix.otterlife.app_widget.streak

import com.weltatix.otterlife.app_widget.LauncherScreen
import com.weltatix.otterlife.app_widget.WidgetUpdateManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import unnamed.InitializerHolder
import unnamed.MmkvPrefs
import unnamed.StreakData
import unnamed.StreakState

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StreakSmallWidgetTest {
    @Test
    fun widgetShowsSavedStreakAndOpensWorkoutCalendar() {
        LauncherScreen.start()
        val id = LauncherScreen.place(StreakSmallWidgetReceiver::class.java, 158, 158)
        // Saved as the app saves it, then every widget refreshes.
        MmkvPrefs.put("""{"state":"INTERRUPTED","days":3,"score":0.0}""", "streak_widget_data")
        WidgetUpdateManager.refreshAllWidgets(LauncherScreen.context)
        LauncherScreen.settle()

        val view = LauncherScreen.show(id)
        val expected = InitializerHolder.render(LauncherScreen.context, StreakData(StreakState.INTERRUPTED, 3, 0.0))
        assertTrue(expected.sameAs(LauncherScreen.firstBitmap(view)))
        val launch = LauncherScreen.tap(view)!!
        assertEquals("otter://page.otter/workoutCalendar?", launch.getStringExtra("WIDGET_NAVIGATION"))
        assertEquals("streakDays_small", launch.getStringExtra("WIDGET_SOURCE"))
    }
}
