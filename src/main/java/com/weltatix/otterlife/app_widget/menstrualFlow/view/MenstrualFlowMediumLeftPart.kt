/*
 * Custom frame that inflates its layout, adds the root as its only child and resolves four
 * required children into a ViewQuadBinding exposed as binding. The medium widget's render method
 * reads that binding to show the average lengths or an empty placeholder. Construction fails fast:
 * a missing child throws before the view can be used.
 */
package com.weltatix.otterlife.app_widget.menstrualFlow.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.view.View
import androidx.viewbinding.ViewBindings
import com.weltatix.otterlife.R
import unnamed.ViewQuadBinding

class MenstrualFlowMediumLeftPart(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs, 0) {

    val binding: ViewQuadBinding

    init {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.layout_menstrual_flow_medium_left_part, this, false)
            .also { addView(it) }

        // Updated before each lookup so that the thrown message names the first ID that was not
        // found. For example, it reports layEmpty when the content and duration children exist.
        var missingId = R.id.layContent
        binding = run {
            val layContent = ViewBindings.findChildViewById<View>(view, R.id.layContent) as LinearLayout?
            if (layContent != null) {
                missingId = R.id.layDuration
                val layDuration = ViewBindings.findChildViewById<View>(view, R.id.layDuration) as MenstrualFlowAvgInfoView?
                if (layDuration != null) {
                    missingId = R.id.layEmpty
                    val layEmpty = ViewBindings.findChildViewById<View>(view, R.id.layEmpty) as MenstrualFlowMediumLeftEmpty?
                    if (layEmpty != null) {
                        missingId = R.id.layLength
                        val layLength = ViewBindings.findChildViewById<View>(view, R.id.layLength) as MenstrualFlowAvgInfoView?
                        if (layLength != null) {
                            view as LinearLayout
                            // The argument order matters to callers. render reads firstView as the
                            // content row, secondView and fourthView as the two average views, and
                            // thirdView as the empty placeholder.
                            return@run ViewQuadBinding(layContent, layDuration, layEmpty, layLength, 19)
                        }
                    }
                }
            }
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
        }
    }
}
