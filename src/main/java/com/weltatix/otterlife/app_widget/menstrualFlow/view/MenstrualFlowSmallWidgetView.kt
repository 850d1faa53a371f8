/*
 * Small widget view that inflates its layout, binds four required children and, in setup, styles
 * them from the widget state alone. setup picks a pair of title colours and a title string by
 * status position. It then shows either an add prompt with a no-data tip for None, or a styled day
 * count with the next date as the tip. Construction must succeed before setup runs, since setup
 * casts the binding fields back to their view types.
 */
package com.weltatix.otterlife.app_widget.menstrualFlow.view

import android.content.Context
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import android.view.View
import androidx.viewbinding.ViewBindings
import com.weltatix.otterlife.R
import java.time.format.DateTimeFormatter
import unnamed.AppLocaleManager
import unnamed.DigitSpans
import unnamed.MenstrualFlowSpanStyler
import unnamed.MenstrualFlowStatus
import unnamed.MenstrualFlowWidgetState
import unnamed.ViewQuadBinding

class MenstrualFlowSmallWidgetView(context: Context) : FrameLayout(context, null, 0) {

    val binding: ViewQuadBinding

    init {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.layout_menstrual_flow_small_widget_view, this, false)
            .also { addView(it) }

        // Tracks the ID being searched so that a missing child is reported by name. The binding
        // positions follow the lookup order: title frame, content, tip, title text.
        var missingId = R.id.layTitle
        binding = run {
            val layTitle = ViewBindings.findChildViewById<View>(view, R.id.layTitle) as FrameLayout?
            if (layTitle != null) {
                missingId = R.id.tvContent
                val tvContent = ViewBindings.findChildViewById<View>(view, R.id.tvContent) as TextView?
                if (tvContent != null) {
                    missingId = R.id.tvTip
                    val tvTip = ViewBindings.findChildViewById<View>(view, R.id.tvTip) as TextView?
                    if (tvTip != null) {
                        missingId = R.id.tvTitle
                        val tvTitle = ViewBindings.findChildViewById<View>(view, R.id.tvTitle) as TextView?
                        if (tvTitle != null) {
                            view as ConstraintLayout
                            return@run ViewQuadBinding(layTitle, tvContent, tvTip, tvTitle, 20)
                        }
                    }
                }
            }
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
        }
    }

    fun setup(info: MenstrualFlowWidgetState) {
        val days = info.currDailyNumber
        val status = info.status

        // Each status position maps to a pair of ARGB longs: the first is the title background and
        // the second the title text colour. toInt keeps the low 32 bits, which is the packed
        // colour int that Android's colour setters take.
        val colorPair = when (status.ordinal) {
            0, 3, 5 -> {
                0xFFEDF3FF to 0x8403032B
            }
            1 -> {
                0xFFFFC0D7 to 0xFFFFFFFF
            }
            2 -> {
                0xFFFF669D to 0xFFFFFFFF
            }
            4, 6 -> {
                0xFF7267F0 to 0xFFFFFFFF
            }
            else -> throw NoWhenBranchMatchedException()
        }

        val layTitle = binding.firstView as FrameLayout
        val tvTip = binding.thirdView as TextView
        val tvTitle = binding.fourthView as TextView
        val tvContent = binding.secondView as TextView

        layTitle.setBackgroundColor(colorPair.first.toInt())
        tvTitle.setTextColor(colorPair.second.toInt())

        // Like the colours, the title string is keyed on enum position, so the order of the
        // constants in MenstrualFlowStatus must match these branches.
        tvTitle.text = when (status.ordinal) {
            0 -> context.getString(R.string.menstrual_flow_widget_small_next_period_in)
            1 -> context.getString(R.string.menstrual_flow_widget_small_period_predication)
            2 -> context.getString(R.string.menstrual_flow_widget_small_period)
            3 -> context.getString(R.string.menstrual_flow_widget_small_fertile_window_in)
            4, 6 -> context.getString(R.string.menstrual_flow_widget_small_fertile_window)
            5 -> context.getString(R.string.menstrual_flow_widget_small_no_data)
            else -> throw NoWhenBranchMatchedException()
        }

        // For None, the content text is re-anchored between the title bar and the tip, given a
        // fixed colour, enlarged to 32 and replaced by the add prompt.
        if (status == MenstrualFlowStatus.None) {
            (tvContent.layoutParams as ConstraintLayout.LayoutParams).apply {
                bottomToTop = R.id.tvTip
                topToBottom = R.id.layTitle
            }
            tvContent.setTextColor(0xFF252447.toInt())
            tvContent.textSize = 32f
            tvContent.text = context.getString(R.string.menstrual_flow_widget_small_add)

            tvTip.text = context.getString(R.string.menstrual_flow_widget_small_bottom_tip_no_data)
        } else {
            (tvContent.layoutParams as ConstraintLayout.LayoutParams).apply {
                topMargin = 0
            }

            // The text is the day-of-phase string for the four in-phase statuses and a plural day
            // count for any other status. applyRegexSpans then styles parts of it with two stylers
            // built from this view with indexes 0 and 1.
            DigitSpans.applyRegexSpans(
                tvContent,
                if (status == MenstrualFlowStatus.PredictedPeriod ||
                    status == MenstrualFlowStatus.Period ||
                    status == MenstrualFlowStatus.FertileWindow ||
                    status == MenstrualFlowStatus.PotentialOvulation
                ) context.getString(R.string.menstrual_flow_widget_small_day_n, days)
                else context.resources.getQuantityString(R.plurals.days, days, days),
                MenstrualFlowSpanStyler(this, 0),
                MenstrualFlowSpanStyler(this, 1)
            )

            // The tip formats nextDate as month and day using the app's chosen locale rather than
            // the system default.
            tvTip.text = context.getString(
                R.string.menstrual_flow_widget_small_bottom_tip,
                info.nextDate?.format(DateTimeFormatter.ofPattern("MM-dd", AppLocaleManager.getAppLocale()))
            )
        }
    }

    companion object {
        const val defaultZero = 0
    }
}
