package com.weltatix.otterlife.app_widget.streak

import androidx.glance.appwidget.compose
import com.weltatix.otterlife.app_widget.WidgetHost
import kotlinx.coroutines.runBlocking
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
        WidgetHost.start()
        MmkvPrefs.put("""{"state":"INTERRUPTED","days":3,"score":0.0}""", "streak_widget_data")

        val view = WidgetHost.render(runBlocking { StreakSmallWidget().compose(WidgetHost.context) })

        val expected = InitializerHolder.render(WidgetHost.context, StreakData(StreakState.INTERRUPTED, 3, 0.0))
        assertTrue(expected.sameAs(WidgetHost.firstBitmap(view)))
        val launch = WidgetHost.click(view)
        assertEquals("otter://page.otter/workoutCalendar?", launch.getStringExtra("WIDGET_NAVIGATION"))
        assertEquals("streakDays_small", launch.getStringExtra("WIDGET_SOURCE"))
    }
}
