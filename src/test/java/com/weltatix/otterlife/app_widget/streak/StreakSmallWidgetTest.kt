package com.weltatix.otterlife.app_widget.streak

import com.weltatix.otterlife.app_widget.WidgetHost
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import unnamed.InitializerHolder
import unnamed.MmkvPrefs
import unnamed.StreakData
import unnamed.StreakState
import androidx.glance.appwidget.compose

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StreakSmallWidgetTest {
    @Test
    fun placedWidgetShowsSavedStreak() {
        WidgetHost.start()
        MmkvPrefs.put("""{"state":"TODAY_PUNCHED","days":12,"score":1.0}""", "streak_widget_data")

        val id = WidgetHost.place(StreakSmallWidgetReceiver::class.java)
        val shown = WidgetHost.firstBitmap(WidgetHost.view(id))!!

        val expected = InitializerHolder.render(WidgetHost.context, StreakData(StreakState.TODAY_PUNCHED, 12, 1.0))
        assertTrue(expected.sameAs(shown))
    }
}

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StreakSmallWidgetComposeTest {
    @OptIn(androidx.glance.ExperimentalGlanceApi::class)
    @Test
    fun composedWidgetShowsSavedStreak() {
        WidgetHost.start()
        MmkvPrefs.put("""{"state":"TODAY_PUNCHED","days":12,"score":1.0}""", "streak_widget_data")
        val rv = kotlinx.coroutines.runBlocking { StreakSmallWidget().compose(WidgetHost.context) }
        val v = rv.apply(WidgetHost.context, android.widget.FrameLayout(WidgetHost.context))
        val shown = WidgetHost.firstBitmap(v)!!
        val expected = InitializerHolder.render(WidgetHost.context, StreakData(StreakState.TODAY_PUNCHED, 12, 1.0))
        assertTrue(expected.sameAs(shown))
    }
}
