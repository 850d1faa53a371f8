/*
 * Inflates a fixed layout and adds it as this frame's only child. It adds the child after
 * inflating rather than letting inflate attach it, and casts the root to LinearLayout, so a layout
 * with any other root type fails at construction.
 */
package com.weltatix.otterlife.app_widget.menstrualFlow.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.weltatix.otterlife.R

class MenstrualFlowMediumLeftEmpty(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs, 0) {

    init {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.layout_menstrual_flow_medium_left_empty, this, false)
            .also { addView(it) }
        if (view == null) {
            throw NullPointerException("rootView")
        }
        view as LinearLayout
    }
}
