package com.weltatix.otterlife.app_widget.sunlight

import androidx.glance.appwidget.compose
import com.weltatix.otterlife.app_widget.WidgetHost
import com.weltatix.otterlife.app_widget.sunlight.view.SunlightSmallWidgetView
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import unnamed.MmkvPrefs
import unnamed.dp
import unnamed.dpF
import unnamed.renderToBitmap
import java.time.LocalDate

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SunlightSmallWidgetTest {
    private fun expected(data: SunlightWidgetData?) = SunlightSmallWidgetView(WidgetHost.context)
        .apply { bindData(data, true) }
        .renderToBitmap(WidgetHost.context.dp(158), WidgetHost.context.dp(158), WidgetHost.context.dpF(20f))

    private fun shown() = WidgetHost.render(runBlocking { SunlightSmallWidget().compose(WidgetHost.context) })

    @Test
    fun widgetShowsTodaysSavedSunlightAndOpensSunlightDetail() {
        WidgetHost.start()
        val today = LocalDate.now()
        MmkvPrefs.put(
            """{"uvIndex":6.5,"stateNameEn":"protect","durationHours":3,"city":"Oslo","updateTime":"${today}T09:30","timeRange":"10:00-14:00"}""",
            "sunlight_widget_data"
        )
        val view = shown()
        val data = SunlightWidgetData(6.5, "protect", 3, "Oslo", "${today}T09:30", "10:00-14:00")
        assertTrue(expected(data).sameAs(WidgetHost.firstBitmap(view)))
        assertFalse(expected(null).sameAs(WidgetHost.firstBitmap(view)))

        val launch = WidgetHost.click(view)
        assertEquals("otter://page.otter/healthDetail?type=sunlight", launch.getStringExtra("WIDGET_NAVIGATION"))
        assertEquals("sunlight_small", launch.getStringExtra("WIDGET_SOURCE"))
    }

    @Test
    fun yesterdaysDataShowsTheSunsAway() {
        WidgetHost.start()
        val yesterday = LocalDate.now().minusDays(1)
        MmkvPrefs.put("""{"stateNameEn":"sunny","updateTime":"${yesterday}T12:00"}""", "sunlight_widget_data")
        val away = SunlightSmallWidgetView(WidgetHost.context).apply { bindData(SunlightWidgetData(stateNameEn = "sunny", updateTime = "${yesterday}T12:00"), true) }
        assertEquals(WidgetHost.context.getString(com.weltatix.otterlife.R.string.sunlight_state_suns_away), away.binding.tvTitle.text)
        assertTrue(expected(SunlightWidgetData(stateNameEn = "sleep", updateTime = "${yesterday}T12:00")).sameAs(WidgetHost.firstBitmap(shown())))
    }

    @Test
    fun placedWidgetIsUpdatedByGlanceWithSavedSunlight() {
        WidgetHost.start()
        val today = LocalDate.now()
        MmkvPrefs.put("""{"uvIndex":2.0,"stateNameEn":"safe","updateTime":"${today}T08:00","timeRange":"08:00-10:00"}""", "sunlight_widget_data")
        val id = WidgetHost.place(SunlightSmallWidgetReceiver::class.java)
        val shown = WidgetHost.firstBitmap(WidgetHost.view(id))
        assertTrue(expected(SunlightWidgetData(2.0, "safe", 0, "", "${today}T08:00", "08:00-10:00")).sameAs(shown))
    }
}
