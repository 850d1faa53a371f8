/*
 * Medium-size menstrual flow widget that combines a status image, a left part with average period
 * and cycle lengths, and a right part with a calendar circle and two text lines. The constructor
 * binds the three children and fails if any is missing; render then takes optional flow data and
 * the widget state and fills all three. render turns stored day timestamps into sorted local
 * dates, finds the start of the latest recorded run of days and lays out the current cycle from
 * it. It hands all of this to the circle, or shows a fixed sample cycle when the status is None.
 */
package com.weltatix.otterlife.app_widget.menstrualFlow.view

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isGone
import androidx.core.view.isVisible
import android.view.View
import androidx.viewbinding.ViewBindings
import com.weltatix.otterlife.R
import com.weltatix.otterlife.app_widget.menstrualFlow.MenstrualFlowData
import com.weltatix.otterlife.app_widget.menstrualFlow.MenstrualFlowLength
import java.time.LocalDate
import unnamed.JsonParser
import unnamed.MenstrualFlowDisplay
import unnamed.MenstrualFlowMediumWidgetBinding
import unnamed.MenstrualFlowStatus
import unnamed.MenstrualFlowWidgetState
import unnamed.PreferencesStore
import unnamed.unixToLocalDate

class MenstrualFlowMediumWidgetView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    val binding: MenstrualFlowMediumWidgetBinding

    init {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.layout_menstrual_flow_medium_widget_view, this, false)
            .also { addView(it) }

        // Set before each lookup so the exception names the first missing child. The lookup order
        // also fixes the binding positions that render casts back.
        var missingId = R.id.ivOtterStatus
        binding = run {
            val ivOtterStatus = ViewBindings.findChildViewById<View>(view, R.id.ivOtterStatus) as ImageView?
            if (ivOtterStatus != null) {
                missingId = R.id.layCircle
                val layCircle = ViewBindings.findChildViewById<View>(view, R.id.layCircle) as MenstrualFlowMediumRightPart?
                if (layCircle != null) {
                    missingId = R.id.layLeftPart
                    val layLeftPart = ViewBindings.findChildViewById<View>(view, R.id.layLeftPart) as MenstrualFlowMediumLeftPart?
                    if (layLeftPart != null) {
                        view as ConstraintLayout
                        return@run MenstrualFlowMediumWidgetBinding(7, ivOtterStatus, layCircle, layLeftPart)
                    }
                }
            }
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
        }
    }

    /**
     * Can be called again with new state, since the visibility of both halves is recomputed on
     * each call. The average values are written only when data is non-null, so a null call leaves
     * the previous numbers behind the hidden content row.
     */
    fun render(data: MenstrualFlowData?, info: MenstrualFlowWidgetState) {
        val status = info.status
        val currentTime = LocalDate.now()

        // left part
        val leftBinding = (binding.thirdView as MenstrualFlowMediumLeftPart).binding
        val hasNoData = data == null || status == MenstrualFlowStatus.None
        Log.d("wtf4","hasNoData=$hasNoData")
        val layDuration = leftBinding.secondView as MenstrualFlowAvgInfoView
        val layLength = leftBinding.fourthView as MenstrualFlowAvgInfoView
        (leftBinding.thirdView as MenstrualFlowMediumLeftEmpty).isVisible = hasNoData
        (leftBinding.firstView as LinearLayout).isGone = hasNoData
        // The averages and their normal flags are written only when data exists. Otherwise the
        // content row is hidden anyway.
        data?.run {
            layDuration.setNormal(isPeriodNormal)
            layLength.setNormal(isCycleNormal)
            layDuration.value = avgPeroidLength
            layLength.value = avgCycleLength
        }

        // right part
        val fertileWindow = data?.fertileWindow
            ?.map { it.unixToLocalDate() }
            ?.sorted()
            .orEmpty()
        // The sixth date of the sorted fertile window is taken as the likely ovulation day. A
        // window of five or fewer dates gives null.
        val potentialOvulation = fertileWindow.getOrNull(5)

        val predictPeriod = data?.predictPeriod
            ?.map { it.unixToLocalDate() }
            ?.sorted()
            .orEmpty()

        // Sorting is required, because the run search below walks the list in ascending order and
        // stops at the first future date.
        val recordedDays = data?.recordedDays
            ?.map { it.unixToLocalDate() }
            ?.sorted()
            .orEmpty()

        // first day of the latest run of consecutive recorded days up to today
        var periodStart: LocalDate? = null
        // Example: recorded days 1, 2, 3, 10 and 11 with today on day 12 give lastIndex 4 (day
        // 11). The walk back continues while each previous day is exactly one earlier, so it stops
        // at day 10 and periodStart is day 10. A repeated date also ends the walk, because it is
        // not one day earlier.
        if (recordedDays.isNotEmpty()) {
            val today = LocalDate.now()
            var lastIndex = -1
            for (index in recordedDays.indices) {
                // Dates after today end the scan, so future entries never start a period.
                if (recordedDays[index] > today) break
                lastIndex = index
            }
            // lastIndex stays -1 when every recorded day is in the future, which leaves
            // periodStart null and cycleDays empty.
            if (lastIndex != -1) {
                var startIndex = lastIndex
                while (startIndex - 1 > -1 && recordedDays[startIndex - 1].plusDays(1L) == recordedDays[startIndex]) {
                    startIndex--
                }
                periodStart = recordedDays[startIndex]
            }
        }

        // days of the current cycle, starting from the cycle that contains today
        val cycleDays = ArrayList<LocalDate>()
        if (periodStart != null) {
            val json = PreferencesStore.preferences(context)
                .getString("flutter.menstrualFlowLength", "")
            // An empty stored value falls back to a 3-day period and a 28-day cycle. Any other
            // string is parsed as JSON into MenstrualFlowLength.
            val flowLength = if (json != null && json.isEmpty()) {
                MenstrualFlowLength(3, 28)
            } else {
                JsonParser.fromJson(MenstrualFlowLength::class.java, json) as MenstrualFlowLength
            }
            // Cycle length is chosen in this order: a non-zero average from data, then the saved
            // average if it is positive, then 28 days. For example, a data average of 0 with a
            // saved average of 30 gives 30.
            val savedCycle = flowLength.avgCycleLength.toLong().takeIf { it > 0L } ?: 28L
            val dataCycle = data?.avgCycleLength?.toLong() ?: savedCycle
            val cycle = if (dataCycle != 0L) dataCycle else savedCycle
            var cycleStart: LocalDate = periodStart
            // Advances by whole cycles until today falls inside one. With periodStart on day 1, a
            // 28-day cycle and today on day 60, the start moves to 29, then to 57, and stops
            // because 60 is before 85.
            while (currentTime >= cycleStart.plusDays(cycle)) {
                cycleStart = cycleStart.plusDays(cycle)
            }
            // cycleDays then holds exactly cycle consecutive days from cycleStart, which is days
            // 57 to 84 in that example.
            for (offset in 0L until cycle) {
                cycleDays.add(cycleStart.plusDays(offset))
            }
        }

        val displayCalendarData = MenstrualFlowDisplay(
            recentRecordDay = cycleDays,
            predictPeriod = predictPeriod,
            recordedDays = recordedDays,
            fertileWindow = fertileWindow,
            potentialOvulation = potentialOvulation
        )

        val rightPart = binding.secondView as MenstrualFlowMediumRightPart
        val rightBinding = rightPart.binding
        val days = info.currDailyNumber
        // With a None status the circle ignores the real data and shows a fixed 29-day sample
        // starting today. Days 0 to 6 are the period, days 10 to 18 the fertile window and day 15
        // the ovulation day, and the second text line is hidden.
        if (status == MenstrualFlowStatus.None) {
            // sample cycle shown while nothing has been recorded
            val today = LocalDate.now()
            val sampleDays = ArrayList<LocalDate>()
            val sampleFertileWindow = ArrayList<LocalDate>()
            val samplePeriod = ArrayList<LocalDate>()
            var sampleOvulation: LocalDate? = null
            for (i in 0 until 29) {
                val date = today.plusDays(i.toLong())
                sampleDays.add(date)
                if (i < 7) {
                    samplePeriod.add(date)
                }
                if (i in 10 until 19) {
                    sampleFertileWindow.add(date)
                }
                if (i == 15) {
                    sampleOvulation = date
                }
            }
            (rightBinding.firstView as MenstrualFlowCircle).setup(
                MenstrualFlowDisplay(
                    recentRecordDay = sampleDays,
                    predictPeriod = samplePeriod,
                    recordedDays = emptyList(),
                    fertileWindow = sampleFertileWindow,
                    potentialOvulation = sampleOvulation
                )
            )
            (rightBinding.secondView as TextView).text =
                rightPart.context.getString(R.string.menstrual_flow_widget_medium_long_time_no_record)
            (rightBinding.thirdView as TextView).isVisible = false
        } else {
            val tvLine2 = rightBinding.thirdView as TextView
            // Made visible again because the None branch hides it and the same view may be
            // rendered later with another status.
            tvLine2.isVisible = true
            (rightBinding.firstView as MenstrualFlowCircle).setup(displayCalendarData)
            val tvLine1 = rightBinding.secondView as TextView
            val rightContext = rightPart.context
            // The title text is chosen by enum position, so reordering the MenstrualFlowStatus
            // constants changes which string each status shows.
            tvLine1.text = when (status.ordinal) {
                0 -> rightContext.getString(R.string.menstrual_flow_widget_medium_next_period_in)
                1 -> rightContext.getString(R.string.menstrual_flow_widget_medium_period_predication)
                2 -> rightContext.getString(R.string.menstrual_flow_widget_medium_period)
                3 -> rightContext.getString(R.string.menstrual_flow_widget_medium_fertile_window_in)
                4, 6 -> rightContext.getString(R.string.menstrual_flow_widget_medium_fertile_window)
                5 -> rightContext.getString(R.string.menstrual_flow_widget_medium_no_data)
                else -> throw NoWhenBranchMatchedException()
            }
            // The four in-phase statuses show which day of the phase it is. Any other non-None
            // status shows a plural count of remaining days, where days both picks the plural form
            // and fills in the number.
            if (status != MenstrualFlowStatus.PredictedPeriod &&
                status != MenstrualFlowStatus.Period &&
                status != MenstrualFlowStatus.FertileWindow &&
                status != MenstrualFlowStatus.PotentialOvulation
            ) {
                tvLine2.text = rightPart.context.resources
                    .getQuantityString(R.plurals.menstrual_flow_widget_medium_remain_days, days, days)
            } else {
                tvLine2.text = rightPart.context.getString(R.string.menstrual_flow_widget_medium_day_n, days)
            }
        }

        // The status image is set for every status, None included. Period and FertileWindow each
        // have their own drawable, and all other statuses share one.
        val statusResId = when (status) {
            MenstrualFlowStatus.Period -> R.drawable.ill_menstrual_status_2
            MenstrualFlowStatus.FertileWindow -> R.drawable.ill_menstrual_status_3
            else -> R.drawable.ill_menstrual_status_1
        }
        (binding.firstView as ImageView).setImageResource(statusResId)
    }
}
