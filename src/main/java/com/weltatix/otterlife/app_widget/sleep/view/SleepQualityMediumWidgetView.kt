/*
 * Renders a medium sleep-quality widget as a plain view tree. The layout is inflated once when the
 * object is built, its children are gathered into a SleepQualityBinding, and setup later fills
 * them from a SleepQualityWidgetData. setup first chooses between an empty state and a data state
 * from the date and the overall quality, switching visibility through the binding. When data is
 * present, it then writes the percentage, sizes the stage bar segments by LinearLayout weight and
 * sets each stage label through QualityInfoView.setQuality. The binding is the only state kept,
 * and each setup call overwrites every field it touches, so setup can be called again with new
 * data.
 */
package com.weltatix.otterlife.app_widget.sleep.view

import android.content.Context
import android.icu.text.SimpleDateFormat
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import androidx.viewbinding.ViewBindings
import com.weltatix.otterlife.R
import com.weltatix.otterlife.app_widget.sleep.SleepQualityWidgetData

import unnamed.AppLocaleManager
import unnamed.RoundOutlineProvider
import unnamed.SleepQualityBinding

class SleepQualityMediumWidgetView(context: Context) :
    FrameLayout(context, null, 0) {

    companion object {
        /**
         * An overall quality equal to this counts as having no data and selects the empty layout.
         */
        const val ZERO_VALUE = 0
    }

    /**
     * Built during construction, so every listed child must exist in the layout. A missing child
     * throws a NullPointerException naming its ID, and the view cannot be created.
     */
    val binding: SleepQualityBinding =
        LayoutInflater.from(context).inflate(R.layout.layout_sleep_quality_medium_widget_view, this, false)
            .let {
                // Inflated with attachToRoot set to false and then added here, so the root is
                // added exactly once and its reference is kept for the lookups below.
                addView(it)

                val ivAppIcon = ViewBindings.findChildViewById<View>(it, R.id.ivAppIcon) as ImageView?
                    ?: throw NullPointerException("Missing required view with ID: " + it.resources.getResourceName(R.id.ivAppIcon))
                val labelAwake = ViewBindings.findChildViewById<View>(it, R.id.labelAwake) as QualityInfoView?
                    ?: throw NullPointerException("Missing required view with ID: " + it.resources.getResourceName(R.id.labelAwake))
                val labelCore = ViewBindings.findChildViewById<View>(it, R.id.labelCore) as QualityInfoView?
                    ?: throw NullPointerException("Missing required view with ID: " + it.resources.getResourceName(R.id.labelCore))
                val labelDeep = ViewBindings.findChildViewById<View>(it, R.id.labelDeep) as QualityInfoView?
                    ?: throw NullPointerException("Missing required view with ID: " + it.resources.getResourceName(R.id.labelDeep))
                val labelRem = ViewBindings.findChildViewById<View>(it, R.id.labelRem) as QualityInfoView?
                    ?: throw NullPointerException("Missing required view with ID: " + it.resources.getResourceName(R.id.labelRem))
                val labelSleep = ViewBindings.findChildViewById<View>(it, R.id.labelSleep) as QualityInfoView?
                    ?: throw NullPointerException("Missing required view with ID: " + it.resources.getResourceName(R.id.labelSleep))
                val layAwake = ViewBindings.findChildViewById<View>(it, R.id.layAWAKE) as View?
                    ?: throw NullPointerException("Missing required view with ID: " + it.resources.getResourceName(R.id.layAWAKE))
                val layCore = ViewBindings.findChildViewById<View>(it, R.id.layCore) as View?
                    ?: throw NullPointerException("Missing required view with ID: " + it.resources.getResourceName(R.id.layCore))
                val layDeep = ViewBindings.findChildViewById<View>(it, R.id.layDeep) as View?
                    ?: throw NullPointerException("Missing required view with ID: " + it.resources.getResourceName(R.id.layDeep))
                val layLabel = ViewBindings.findChildViewById<View>(it, R.id.layLabel) as LinearLayout?
                    ?: throw NullPointerException("Missing required view with ID: " + it.resources.getResourceName(R.id.layLabel))
                val layNoStageData = ViewBindings.findChildViewById<View>(it, R.id.layNoStageData) as View?
                    ?: throw NullPointerException("Missing required view with ID: " + it.resources.getResourceName(R.id.layNoStageData))
                val layRem = ViewBindings.findChildViewById<View>(it, R.id.layREM) as View?
                    ?: throw NullPointerException("Missing required view with ID: " + it.resources.getResourceName(R.id.layREM))
                val layStage = ViewBindings.findChildViewById<View>(it, R.id.layStage) as LinearLayout?
                    ?: throw NullPointerException("Missing required view with ID: " + it.resources.getResourceName(R.id.layStage))
                val tvAppName = ViewBindings.findChildViewById<View>(it, R.id.tvAppName) as TextView?
                    ?: throw NullPointerException("Missing required view with ID: " + it.resources.getResourceName(R.id.tvAppName))
                val tvEmptyTip = ViewBindings.findChildViewById<View>(it, R.id.tvEmptyTip) as TextView?
                    ?: throw NullPointerException("Missing required view with ID: " + it.resources.getResourceName(R.id.tvEmptyTip))
                val tvSleepQuality = ViewBindings.findChildViewById<View>(it, R.id.tvSleepQuality) as TextView?
                    ?: throw NullPointerException("Missing required view with ID: " + it.resources.getResourceName(R.id.tvSleepQuality))
                // the title view is only required to be present
                ViewBindings.findChildViewById<View>(it, R.id.tvTitle) as TextView?
                    ?: throw NullPointerException("Missing required view with ID: " + it.resources.getResourceName(R.id.tvTitle))
                val tvUpdateInfo = ViewBindings.findChildViewById<View>(it, R.id.tvUpdateInfo) as TextView?
                    ?: throw NullPointerException("Missing required view with ID: " + it.resources.getResourceName(R.id.tvUpdateInfo))

                // Throws a ClassCastException if the layout's root is not a ConstraintLayout. The
                // cast value itself is not passed on.
                it as ConstraintLayout
                SleepQualityBinding(
                    ivAppIcon, labelAwake, labelCore, labelDeep, labelRem, labelSleep,
                    layAwake, layCore, layDeep, layLabel, layNoStageData, layRem, layStage,
                    tvAppName, tvEmptyTip, tvSleepQuality, tvUpdateInfo
                )
            }

    /**
     * Null data, a null date or a quality equal to ZERO_VALUE all show the empty layout with the
     * app icon, the app name and the tip. For example, a set date with sleepQuality 0 still shows
     * the empty layout and leaves the update text blank.
     */
    fun setup(data: SleepQualityWidgetData?) {
        // The pattern comes from the sleep_date_format string and the locale comes from
        // AppLocaleManager.getAppLocale.
        val sdf = SimpleDateFormat(context.getString(R.string.sleep_date_format), AppLocaleManager.getAppLocale())
        //是否显示无数据界面
        val showEmptyLayout = data?.date == null || data.sleepQuality == ZERO_VALUE
        // The non-null assertion cannot fail here, because showEmptyLayout is false only when data
        // and its date are both non-null.
        val updateText = if (showEmptyLayout) "" else context.getString(R.string.update_info, sdf.format(data!!.date))

        binding.apply {
            tvUpdateInfo.text = updateText
            layLabel.visibility = if (showEmptyLayout) View.GONE else View.VISIBLE
            tvEmptyTip.visibility = if (showEmptyLayout) View.VISIBLE else View.GONE
            ivAppIcon.visibility = if (showEmptyLayout) View.VISIBLE else View.GONE
            tvAppName.visibility = if (showEmptyLayout) View.VISIBLE else View.GONE
            tvSleepQuality.visibility = if (showEmptyLayout) View.GONE else View.VISIBLE
            layStage.visibility = if (showEmptyLayout) View.GONE else View.VISIBLE
        }

        // Only null data stops here. Data that is present but empty still runs the block below,
        // which fills views that stay hidden because layStage and tvSleepQuality were set to GONE
        // above.
        if (data == null) return
        // The quality text reads, for example, "85%".
        binding.apply {
            //有数据界面
            tvSleepQuality.text = "${data.sleepQuality}%"

            // Clipping to the outline supplied by RoundOutlineProvider keeps the stage segments
            // inside that outline.
            layStage.clipToOutline = true
            layStage.outlineProvider = RoundOutlineProvider(layStage, 1)

            //没有分阶段数据的情况
            if (data.rem <= 0 && data.deep <= 0 && data.core <= 0 && data.awake <= 0) {
                (layCore.layoutParams as? LinearLayout.LayoutParams)?.weight = 0f
                (layDeep.layoutParams as? LinearLayout.LayoutParams)?.weight = 0f
                (layRem.layoutParams as? LinearLayout.LayoutParams)?.weight = 0f
                (layAwake.layoutParams as? LinearLayout.LayoutParams)?.weight = 0f
                (layNoStageData.layoutParams as? LinearLayout.LayoutParams)?.weight = 1f
                // With no stage above zero, every stage segment gets weight 0 and the no-stage
                // segment takes the whole bar, so only the overall sleep label is shown.
                labelDeep.visibility = View.GONE
                labelCore.visibility = View.GONE
                labelRem.visibility = View.GONE
                labelAwake.visibility = View.GONE
                labelSleep.visibility = View.VISIBLE
            } else {
                (layCore.layoutParams as? LinearLayout.LayoutParams)?.weight = data.core.toFloat()
                (layDeep.layoutParams as? LinearLayout.LayoutParams)?.weight = data.deep.toFloat()
                (layRem.layoutParams as? LinearLayout.LayoutParams)?.weight = data.rem.toFloat()
                (layAwake.layoutParams as? LinearLayout.LayoutParams)?.weight = data.awake.toFloat()
                (layNoStageData.layoutParams as? LinearLayout.LayoutParams)?.weight = 0f
                // The weights come straight from the stage values, so the bar splits its spare
                // space in proportion to them. For example, core 120, deep 60, REM 90 and awake 30
                // give core 120/300 of that space, a 40% share.
                labelDeep.visibility = View.VISIBLE
                labelCore.visibility = View.VISIBLE
                labelRem.visibility = View.VISIBLE
                labelAwake.visibility = View.VISIBLE
                labelSleep.visibility = View.GONE
            }

            layNoStageData.setBackgroundResource(R.drawable.rounded_shape_no_stage_data)
            layDeep.setBackgroundResource(R.drawable.rounded_shape_deep_stage_data)
            layCore.setBackgroundResource(R.drawable.rounded_shape_core_stage_data)

            // The REM segment uses the drawable with the _last suffix whenever awake has no
            // positive value, which includes the no-stage case above.
            if (data.awake > 0) {
                layRem.setBackgroundResource(R.drawable.rounded_shape_rem_stage_data)
            } else {
                layRem.setBackgroundResource(R.drawable.rounded_shape_rem_stage_data_last)
            }

            layAwake.setBackgroundResource(R.drawable.rounded_shape_awake_stage_data)

            // Each stage label shows its own value and hides the number when that value is 0 or
            // below. The overall label always receives 100.
            labelDeep.setQuality(data.deep)
            labelCore.setQuality(data.core)
            labelRem.setQuality(data.rem)
            labelAwake.setQuality(data.awake)
            labelSleep.setQuality(100)
        }
    }

}
