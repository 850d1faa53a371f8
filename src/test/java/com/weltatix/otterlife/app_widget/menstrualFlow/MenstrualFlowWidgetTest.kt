package com.weltatix.otterlife.app_widget.menstrualFlow

import android.widget.TextView
import com.weltatix.otterlife.MainActivity
import com.weltatix.otterlife.R
import com.weltatix.otterlife.app_widget.LauncherScreen
import com.weltatix.otterlife.app_widget.menstrualFlow.view.MenstrualFlowCircle
import com.weltatix.otterlife.app_widget.menstrualFlow.view.MenstrualFlowMediumRightPart
import com.weltatix.otterlife.app_widget.menstrualFlow.view.MenstrualFlowMediumWidgetView
import com.weltatix.otterlife.app_widget.menstrualFlow.view.MenstrualFlowSmallWidgetView
import io.flutter.plugin.common.BasicMessageChannel
import java.time.LocalDate
import java.time.ZoneId
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import unnamed.MenstrualFlowDisplay
import unnamed.MenstrualFlowStatus
import unnamed.MenstrualFlowWidgetState
import unnamed.WidgetDataHostApi
import unnamed.dp
import unnamed.dpF
import unnamed.renderToBitmap

/** Dart saves the menstrual-flow data on DataServiceHostApi.saveMenstrualFlowInfo; the placed widgets show it. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MenstrualFlowWidgetTest {
    private val today = LocalDate.now()
    private fun millis(date: LocalDate) = date.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli()

    /** The user opens the app, and Dart sends the JSON it encodes on MainActivity's engine. */
    private fun saveAsDart(json: String): Any? {
        val engine = Robolectric.buildActivity(MainActivity::class.java).setup().get().flutterEngine!!
        var reply: Any? = "no reply"
        BasicMessageChannel(engine.dartExecutor, "dev.flutter.pigeon.com.weltatix.otterlife.DataServiceHostApi.saveMenstrualFlowInfo", WidgetDataHostApi.codec)
            .send(listOf(json)) { reply = it }
        ShadowLooper.idleMainLooper()
        LauncherScreen.settle()
        return reply
    }

    /** The app's start and the user placing a small widget. */
    private fun placeSmallWidget(): Int {
        LauncherScreen.start()
        return LauncherScreen.place(MenstrualFlowRecordSmallWidgetReceiver::class.java, 158, 158)
    }

    @Test
    fun thirdPeriodDaySavedByDartShowsDay3OnBothWidgets() {
        val smallId = placeSmallWidget()
        val mediumId = LauncherScreen.place(MenstrualFlowRecordMediumWidgetReceiver::class.java, 338, 158)
        val next = today.plusDays(26)
        val json = """{"recordedDays":[${millis(today.minusDays(2))},${millis(today.minusDays(1))},${millis(today)}],""" +
            """"fertileDays":[],"fertileWindow":[],"predictPeriod":[${millis(next)},${millis(next.plusDays(1))}],""" +
            """"avgPeroidLength":5,"isPeriodNormal":true,"avgCycleLength":28,"isCycleNormal":false}"""

        assertEquals(listOf(null), saveAsDart(json))

        // What the widgets must show: period, day 3, next period on `next`, drawn by the app's own views.
        val context = LauncherScreen.context
        val state = MenstrualFlowWidgetState(3, MenstrualFlowStatus.Period, next)
        val small = MenstrualFlowSmallWidgetView(context).apply { setup(state) }
        assertEquals("Day 3", (small.binding.secondView as TextView).text.toString())
        val smallBitmap = small.renderToBitmap(context.dp(158), context.dp(158), context.dpF(20f))
        val data = MenstrualFlowData(
            listOf(millis(today.minusDays(2)), millis(today.minusDays(1)), millis(today)), emptyList(), emptyList(),
            listOf(millis(next), millis(next.plusDays(1))), 5, true, 28, false,
        )
        val medium = MenstrualFlowMediumWidgetView(context).apply { render(data, state) }
        assertEquals(context.getString(R.string.menstrual_flow_widget_medium_day_n, 3), ((medium.binding.secondView as MenstrualFlowMediumRightPart).binding.thirdView as TextView).text.toString())
        val mediumBitmap = medium.renderToBitmap(context.dp(338), context.dp(158), context.dpF(20f))

        val smallView = LauncherScreen.show(smallId)
        assertTrue(smallBitmap.sameAs(LauncherScreen.firstBitmap(smallView)))
        assertTrue(mediumBitmap.sameAs(LauncherScreen.firstBitmap(LauncherScreen.show(mediumId))))
        assertEquals("period_small", LauncherScreen.tap(smallView)!!.getStringExtra("WIDGET_SOURCE"))
    }

    @Test
    fun predictedPeriodFiveDaysAheadCountsDownOnTheSmallWidget() {
        val id = placeSmallWidget()
        val next = today.plusDays(5)
        assertEquals(listOf(null), saveAsDart(
            """{"recordedDays":[],"fertileDays":[],"fertileWindow":[],"predictPeriod":[${millis(next)}],""" +
                """"avgPeroidLength":0,"isPeriodNormal":true,"avgCycleLength":0,"isCycleNormal":true}"""
        ))

        val context = LauncherScreen.context
        val small = MenstrualFlowSmallWidgetView(context).apply { setup(MenstrualFlowWidgetState(5, MenstrualFlowStatus.NextPeriodIn, next)) }
        assertEquals("5 days", (small.binding.secondView as TextView).text.toString())
        val expected = small.renderToBitmap(context.dp(158), context.dp(158), context.dpF(20f))
        assertTrue(expected.sameAs(LauncherScreen.firstBitmap(LauncherScreen.show(id))))
    }

    @Test
    fun onTheFirstDayOfANewCycleTheCircleShowsTheCycleThatStartsToday() {
        LauncherScreen.start()
        val context = LauncherScreen.context
        // One period day exactly one 28-day cycle ago.
        val data = MenstrualFlowData(listOf(millis(today.minusDays(28))), emptyList(), emptyList(), emptyList(), 1, true, 28, true)
        val medium = MenstrualFlowMediumWidgetView(context).apply { render(data, MenstrualFlowWidgetState(1, MenstrualFlowStatus.Period, today)) }
        val circle = (medium.binding.secondView as MenstrualFlowMediumRightPart).binding.firstView as MenstrualFlowCircle
        val expected = MenstrualFlowCircle(context, null).apply {
            setup(MenstrualFlowDisplay((0L until 28L).map { today.plusDays(it) }, emptyList(), listOf(today.minusDays(28)), emptyList(), null))
        }
        val size = context.dp(120)
        assertTrue(expected.renderToBitmap(size, size, 0f).sameAs(circle.renderToBitmap(size, size, 0f)))
    }
}
