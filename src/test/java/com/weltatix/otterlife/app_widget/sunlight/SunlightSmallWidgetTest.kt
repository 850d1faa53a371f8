/*
 * Tests the small sunlight widget under Robolectric. The first test saves sunlight JSON under
 * "sunlight_widget_data", places the widget at 158 × 158 dp, and compares its first bitmap with
 * one drawn by SunlightSmallWidgetView bound to the same data. It then taps the widget and checks
 * the navigation and source extras of the intent that comes back. The second test saves
 * yesterday's reading and expects the "suns away" title and a picture matching the "sleep" state.
 */
package com.weltatix.otterlife.app_widget.sunlight

import com.weltatix.otterlife.app_widget.LauncherScreen
import com.weltatix.otterlife.app_widget.sunlight.view.SunlightSmallWidgetView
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

/**
 * Native graphics mode makes Robolectric draw real pixels, so sameAs compares what each view
 * actually paints.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SunlightSmallWidgetTest {
    private val context get() = LauncherScreen.context

    /**
     * Binds the data straight into the view, outside any widget host, and renders it at the same
     * 158 × 158 dp as the placed widget so the two bitmaps can be compared pixel for pixel.
     */
    private fun expected(data: SunlightWidgetData?) = SunlightSmallWidgetView(context)
        .apply { bindData(data, true) }
        .renderToBitmap(context.dp(158), context.dp(158), context.dpF(20f))

    private fun shown() = LauncherScreen.show(LauncherScreen.place(SunlightSmallWidgetReceiver::class.java, 158, 158))

    @Test
    fun widgetShowsTodaysSavedSunlightAndOpensSunlightDetail() {
        LauncherScreen.start()
        val today = LocalDate.now()
        MmkvPrefs.put(
            """{"uvIndex":6.5,"stateNameEn":"protect","durationHours":3,"city":"Oslo","updateTime":"${today}T09:30","timeRange":"10:00-14:00"}""",
            "sunlight_widget_data"
        )
        val view = shown()
        // Mirrors the saved JSON field by field: UV 6.5, "protect", 3 hours, Oslo, today at 09:30,
        // 10:00-14:00.
        val data = SunlightWidgetData(6.5, "protect", 3, "Oslo", "${today}T09:30", "10:00-14:00")
        assertTrue(expected(data).sameAs(LauncherScreen.firstBitmap(view)))
        // Control check: a view bound to null must look different, so the match above cannot come
        // from a view that ignores its data.
        assertFalse(expected(null).sameAs(LauncherScreen.firstBitmap(view)))

        val launch = LauncherScreen.tap(view)!!
        assertEquals("otter://page.otter/healthDetail?type=sunlight", launch.getStringExtra("WIDGET_NAVIGATION"))
        assertEquals("sunlight_small", launch.getStringExtra("WIDGET_SOURCE"))
    }

    @Test
    fun yesterdaysDataShowsTheSunsAway() {
        LauncherScreen.start()
        val yesterday = LocalDate.now().minusDays(1)
        MmkvPrefs.put("""{"stateNameEn":"sunny","updateTime":"${yesterday}T12:00"}""", "sunlight_widget_data")
        val away = SunlightSmallWidgetView(context).apply { bindData(SunlightWidgetData(stateNameEn = "sunny", updateTime = "${yesterday}T12:00"), true) }
        assertEquals(context.getString(com.weltatix.otterlife.R.string.sunlight_state_suns_away), away.binding.tvTitle.text)
        // The saved state is "sunny", but because it is dated yesterday the shown widget must
        // match a view bound with "sleep".
        assertTrue(expected(SunlightWidgetData(stateNameEn = "sleep", updateTime = "${yesterday}T12:00")).sameAs(LauncherScreen.firstBitmap(shown())))
    }
}
