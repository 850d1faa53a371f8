/*
 * Inflates the right-hand layout of the medium widget and binds its circle and two text lines,
 * throwing at construction if any of them is absent. The medium widget's render method later fills
 * these through binding, so it depends on the positions set here.
 */
package com.weltatix.otterlife.app_widget.menstrualFlow.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import android.view.View
import androidx.viewbinding.ViewBindings
import com.weltatix.otterlife.R
import unnamed.MenstrualFlowMediumWidgetBinding

class MenstrualFlowMediumRightPart(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs, 0) {

    val binding: MenstrualFlowMediumWidgetBinding

    init {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.layout_menstrual_flow_medium_right_part, this, false)
            .also { addView(it) }

        // Tracks the ID being looked up so that the exception message names whichever of the three
        // children is missing first.
        var missingId = R.id.layCircle
        binding = run {
            val layCircle = ViewBindings.findChildViewById<View>(view, R.id.layCircle) as MenstrualFlowCircle?
            if (layCircle != null) {
                missingId = R.id.tvLine1
                val tvLine1 = ViewBindings.findChildViewById<View>(view, R.id.tvLine1) as TextView?
                if (tvLine1 != null) {
                    missingId = R.id.tvLine2
                    val tvLine2 = ViewBindings.findChildViewById<View>(view, R.id.tvLine2) as TextView?
                    if (tvLine2 != null) {
                        view as ConstraintLayout
                        // render casts firstView to the circle, secondView to the upper line and
                        // thirdView to the lower line, so these arguments must keep this order.
                        return@run MenstrualFlowMediumWidgetBinding(7, layCircle, tvLine1, tvLine2)
                    }
                }
            }
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
        }
    }

}
