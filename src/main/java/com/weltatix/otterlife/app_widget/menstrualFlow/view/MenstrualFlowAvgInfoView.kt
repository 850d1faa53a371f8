/*
 * Shows one average statistic as a small card: a title taken from an XML attribute, a day count
 * rendered as a plural string with styled digit spans (or "--" for 0), and a normal/abnormal icon
 * and label. The init block inflates the layout, binds its four child views into a
 * ViewQuadBinding, then applies the XML title. After that, value and setNormal update the bound
 * views.
 */
package com.weltatix.otterlife.app_widget.menstrualFlow.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.viewbinding.ViewBindings
import com.weltatix.otterlife.R

import unnamed.AvgInfoSpanStyler
import unnamed.DigitSpans
import unnamed.ViewQuadBinding

class MenstrualFlowAvgInfoView(
    context: Context,
    attrs: AttributeSet?
) : FrameLayout(context, attrs, 0) {
    /**
     * Assigned once in init. The setters cast its slots in the order the binding is built: status
     * image, content text, status text, title text.
     */
    private val binding: ViewQuadBinding

    /**
     * Property initializers write the backing field directly, so the null here and the 0 below
     * never touch binding before init assigns it.
     */
    var title: String? = null
        set(value) {
            field = value
            (binding.fourthView as TextView).text = value
        }

    var value: Int = 0
        set(value) {
            field = value
            // Zero means no data, so the icon and status label are cleared as well. A nonzero
            // value leaves them untouched, so call setNormal after setting a nonzero value, or a
            // status cleared earlier stays empty.
            if (value == 0) {
                (binding.secondView as TextView).text = "--"
                (binding.firstView as ImageView).setImageResource(0)
                (binding.thirdView as TextView).text = ""
            } else {
                val tvContent = binding.secondView as TextView
                // The count both picks the plural form and fills it. For example, 5 selects the
                // form for 5 and formats the number 5 into it.
                val quantityString = context.resources
                    .getQuantityString(R.plurals.days, value, value)
                DigitSpans.applyRegexSpans(tvContent, quantityString, AvgInfoSpanStyler(0), AvgInfoSpanStyler(1))
            }
        }

    /**
     * The 0xFF… literals exceed Int.MAX_VALUE and are Long in Kotlin. toInt() keeps the ARGB bit
     * pattern as the Int that setTextColor expects.
     */
    fun setNormal(isNormal: Boolean) {
        if (isNormal) {
            (binding.firstView as ImageView).setImageResource(R.drawable.ic_normal)
            (binding.thirdView as TextView).text = context.getString(R.string.normal)
            (binding.thirdView as TextView).setTextColor(0xFF00DA5E.toInt())
        } else {
            (binding.firstView as ImageView).setImageResource(R.drawable.ic_warning)
            (binding.thirdView as TextView).setTextColor(0xFFFF444F.toInt())
            (binding.thirdView as TextView).text = context.getString(R.string.abnormal)
        }
    }


    init {
        // The layout is inflated without attaching and then added, so it becomes this
        // FrameLayout's only child.
        val root = LayoutInflater.from(context)
            .inflate(R.layout.layout_menstrual_flow_avg_info_view, this, false)
        addView(root)
        binding = root.bindRequiredViews()

        val ta = context.obtainStyledAttributes(attrs, R.styleable.MenstrualFlowAvgInfoView, 0, 0)
        ta.apply {
            try {
                // Must run after binding is assigned, because the title setter writes into it.
                // Index 0 is the first attribute of the styleable, and the result is null when
                // that attribute is absent.
                title = getString(0)
            } finally {
                // Recycling in finally releases the TypedArray even if reading the attribute
                // throws.
                recycle()
            }
        }
    }

    private fun View.bindRequiredViews(): ViewQuadBinding {
        val ivStatus = ViewBindings.findChildViewById<View>(this, R.id.ivStatus) as ImageView?
        val tvContent = ViewBindings.findChildViewById<View>(this, R.id.tvContent) as TextView?
        val tvStatus = ViewBindings.findChildViewById<View>(this, R.id.tvStatus) as TextView?
        val tvTitle = ViewBindings.findChildViewById<View>(this, R.id.tvTitle) as TextView?
        if (ivStatus == null) throw NullPointerException(
            "Missing required view with ID: ${resources.getResourceName(R.id.ivStatus)}"
        )
        // Each required child is checked by id. A missing one throws NullPointerException with
        // that id's resource name.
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
        // The views go in the order the setters cast them: image first, then the content, status
        // and title TextViews.
        return ViewQuadBinding(
            ivStatus,
            tvContent,
            tvStatus,
            tvTitle,
            18,
        )
    }
}
