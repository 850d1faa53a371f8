/*
 * Defines the small period home-screen widget. It picks its sizing from whether the device is
 * foldable. On each update it runs a context task and a widget update job side by side.
 */
package com.weltatix.otterlife.app_widget.menstrualFlow

import android.content.Context

import com.weltatix.otterlife.app_widget.OtterBaseGlanceAppWidget

import androidx.glance.GlanceId
import androidx.glance.appwidget.SizeMode
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import unnamed.ContextTask
import unnamed.FoldDeviceDetector
import unnamed.MenstrualWidgetUpdateJob

/**
 * 经期小组件
 */
class MenstrualFlowRecordSmallWidget : OtterBaseGlanceAppWidget() {
    /**
     * Fixed id string for the base class; it differs from the medium widget's "period_medium".
     */
    override val trackId: String
        get() = "period_small"

    override val sizeMode: SizeMode
        get() {
            // Foldables get one Glance layout per inner-screen size, while the medium widget uses
            // the cover-screen sizes. Other devices use SizeMode.Single, which is one layout at
            // the widget's minimum size.
            return if (FoldDeviceDetector.isFoldableDevice()) {
                val p = FoldDeviceDetector.innerScreenSizes
                SizeMode.Responsive(p)
            } else SizeMode.Single
        }

    /**
     * coroutineScope returns only after both async jobs finish. If either throws, the other is
     * cancelled and the error is rethrown to the caller.
     */
    override suspend fun provideGlance(context: Context, id: GlanceId) {
        // As in the medium widget: the state refresh, and the content showing the small bitmap.
        coroutineScope {
            async { ContextTask(context).run() }
            async { MenstrualWidgetUpdateJob(this@MenstrualFlowRecordSmallWidget).run() }
        }
    }
}
