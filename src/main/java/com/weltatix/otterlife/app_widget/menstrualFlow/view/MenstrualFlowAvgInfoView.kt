package com.weltatix.otterlife.app_widget.menstrualFlow.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.weltatix.otterlife.R

import unnamed.BaseBridge
import unnamed.D40
import unnamed.QualityInfoStyleable
import unnamed.TaskQueueManager
import unnamed.ViewBindingUtils

class MenstrualFlowAvgInfoView(
    context: Context,
    attrs: AttributeSet?
) : FrameLayout(context, attrs, 0) {
    private val binding: TaskQueueManager

    var title: String? = null
        set(value) {
            field = value
            (binding.fourth as TextView).text = value
        }

    /**
     * Zero means no data. Setting zero after setNormal clears the status icon and text, while a
     * non-zero value leaves the status untouched.
     */
    var value: Int = 0
        set(value) {
            field = value
            if (value == 0) {
                (binding.second as TextView).text = "--"
                (binding.first as ImageView).setImageResource(0)
                (binding.third as TextView).text = ""
            } else {
                val tvContent = binding.second as TextView
                // The value both selects the plural form and is substituted into it. For example,
                // 5 picks the form for quantity 5.
                val quantityString = context.resources
                    .getQuantityString(R.plurals.days, value, value)
                BaseBridge.applyRegexSpans(tvContent, quantityString, D40(0), D40(1))
            }
        }

    /**
     * These hex literals exceed Int range and are Long in Kotlin, so toInt() keeps them as ARGB
     * colors with full alpha.
     */
    fun setNormal(isNormal: Boolean) {
        if (isNormal) {
            (binding.first as ImageView).setImageResource(R.drawable.ic_normal)
            (binding.third as TextView).text = context.getString(R.string.normal)
            (binding.third as TextView).setTextColor(0xFF00DA5E.toInt())
        } else {
            (binding.first as ImageView).setImageResource(R.drawable.ic_warning)
            (binding.third as TextView).setTextColor(0xFFFF444F.toInt())
            (binding.third as TextView).text = context.getString(R.string.abnormal)
        }
    }


    init {
        // The view is inflated without attaching and then added, so the root takes its layout
        // params from this FrameLayout.
        val root = LayoutInflater.from(context)
            .inflate(R.layout.layout_menstrual_flow_avg_info_view, this, false)
        addView(root)
        binding = root.bindRequiredViews()

        // binding must already be assigned here, because the title setter writes through it.
        val ta = context.obtainStyledAttributes(attrs, QualityInfoStyleable.avgInfoViewAttrs, 0, 0)
        ta.apply {
            // The finally block recycles the TypedArray even if reading the title throws.
            try {
                title = getString(0)
            } finally {
                recycle()
            }
        }
    }

    /**
     * Throws NullPointerException naming the first missing view id, and ClassCastException if the
     * root is not a LinearLayout.
     */
    private fun View.bindRequiredViews(): TaskQueueManager {
        val ivStatus = ViewBindingUtils.findChildViewById(R.id.ivStatus, this) as ImageView?
        val tvContent = ViewBindingUtils.findChildViewById(R.id.tvContent, this) as TextView?
        val tvStatus = ViewBindingUtils.findChildViewById(R.id.tvStatus, this) as TextView?
        val tvTitle = ViewBindingUtils.findChildViewById(R.id.tvTitle, this) as TextView?
        if (ivStatus == null) throw NullPointerException(
            "Missing required view with ID: ${resources.getResourceName(R.id.ivStatus)}"
        )
        if (tvContent == null) throw NullPointerException(
            "Missing required view with ID: ${resources.getResourceName(R.id.tvContent)}"
        )
        if (tvStatus == null) throw NullPointerException(
            "Missing required view with ID: ${resources.getResourceName(R.id.tvStatus)}"
        )
        if (tvTitle == null) throw NullPointerException(
            "Missing required view with ID: ${resources.getResourceName(R.id.tvTitle)}"
        )
        // 布局根视图必须是 LinearLayout
        this as LinearLayout
        return TaskQueueManager(
            ivStatus,
            tvContent,
            tvStatus,
            tvTitle,
            18,
        )
    }
}
