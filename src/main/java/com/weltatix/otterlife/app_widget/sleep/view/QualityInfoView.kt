/*
 * Builds a vertical block showing an icon, a label and a quality number followed by a percent
 * sign, with its children inflated from view_quality_info and its starting values read from XML
 * attributes. The constructor inflates the layout, looks up each child and then applies the
 * attributes, and setQuality alone decides whether the number and the percent sign are visible.
 */
package com.weltatix.otterlife.app_widget.sleep.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.viewbinding.ViewBindings
import com.weltatix.otterlife.R


class QualityInfoView : LinearLayout {

    val iconView: ImageView
    val labelView: TextView
    val qualityView: TextView
    val percentView: TextView

    /**
     * Only the XML-inflation constructor exists, so the view is built from a layout. Each lookup
     * throws a NullPointerException naming the missing ID, so a layout that lacks any of the four
     * children fails here instead of later.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, 0) {
        LayoutInflater.from(context).inflate(R.layout.view_quality_info, this)
        iconView = ViewBindings.findChildViewById<View>(this, R.id.iconImageView) as ImageView?
            ?: throw NullPointerException("Missing required view with ID: " + resources.getResourceName(R.id.iconImageView))
        labelView = ViewBindings.findChildViewById<View>(this, R.id.labelTextView) as TextView?
            ?: throw NullPointerException("Missing required view with ID: " + resources.getResourceName(R.id.labelTextView))
        percentView = ViewBindings.findChildViewById<View>(this, R.id.percentTextView) as TextView?
            ?: throw NullPointerException("Missing required view with ID: " + resources.getResourceName(R.id.percentTextView))
        qualityView = ViewBindings.findChildViewById<View>(this, R.id.qualityTextView) as TextView?
            ?: throw NullPointerException("Missing required view with ID: " + resources.getResourceName(R.id.qualityTextView))

        orientation = VERTICAL

        if (attrs != null) {
            val typedArray = context.obtainStyledAttributes(
                    attrs,
                    R.styleable.QualityInfoView,
                    0,
                    0
            )

            try {
                // attribute indices: 0 = icon drawable, 1 = label text, 2 = quality
                labelView.text = typedArray.getString(1) ?: ""
                // A missing quality attribute yields -1, which setQuality treats as no value, so
                // the number and the percent sign are hidden.
                setQuality(typedArray.getInt(2, -1))

                if (typedArray.hasValue(0)) {
                    iconView.setImageDrawable(typedArray.getDrawable(0))
            }

            } finally {
                // Recycled in finally so the TypedArray is released even if reading an attribute
                // throws.
                typedArray.recycle()
            }
        }
    }

    fun setIcon(resId: Int) {
        iconView.setImageResource(resId)
    }

    fun setLabel(text: String) {
        labelView.text = text
    }

    /**
     * Only positive values are shown, and 0 or a negative value hides both views. For example, 85
     * shows 85 next to the percent view. 0 hides them and leaves the earlier text in place.
     */
    fun setQuality(quality: Int) {
        if (quality > 0) {
            qualityView.visibility = View.VISIBLE
            percentView.visibility = View.VISIBLE
            qualityView.text = quality.toString()
        } else {
            qualityView.visibility = View.GONE
            percentView.visibility = View.GONE
        }
    }
}
