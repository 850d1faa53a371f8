package com.weltatix.otterlife.app_widget.menstrualFlow

import android.content.Context

import com.weltatix.otterlife.app_widget.OtterBaseGlanceAppWidget

import unnamed.ConnectionManager2
import unnamed.DefaultSizeMode
import unnamed.ExactSizeMode
import unnamed.FoldDeviceDetector
import unnamed.MenstrualFlowSmallWidgetUpdater
import unnamed.SizeModeHolder
import unnamed.WidgetId

/**
 * 经期小组件
 */
class MenstrualFlowRecordSmallWidget : OtterBaseGlanceAppWidget() {
    /**
     * Kept distinct from the medium widget's period_medium.
     */
    override val trackId: String
        get() = "period_small"

    /**
     * Unlike the medium widget, foldables here get the inner-screen sizes. Other devices use the
     * default mode.
     */
    override val sizeMode: SizeModeHolder
        get() {
            return if (FoldDeviceDetector.isFoldableDevice()) {
                val p = FoldDeviceDetector.innerScreenSizes
                ExactSizeMode(p)
            } else DefaultSizeMode
        }

    override suspend fun provideGlance(context: Context, id: WidgetId) {
        ConnectionManager2.runSuspend(MenstrualFlowSmallWidgetUpdater(context, this))
    }
}
