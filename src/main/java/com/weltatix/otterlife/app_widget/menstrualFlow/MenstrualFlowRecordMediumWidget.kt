package com.weltatix.otterlife.app_widget.menstrualFlow

import android.content.Context

import com.weltatix.otterlife.app_widget.OtterBaseGlanceAppWidget

import unnamed.ConnectionManager2
import unnamed.DefaultSizeMode
import unnamed.ExactSizeMode
import unnamed.FoldDeviceDetector
import unnamed.MenstrualFlowWidgetUpdater
import unnamed.SizeModeHolder
import unnamed.WidgetId

/**
 * 经期小组件
 */
class MenstrualFlowRecordMediumWidget : OtterBaseGlanceAppWidget() {
    override val trackId: String
        get() = "period_medium"

    /**
     * This getter runs on every read, so the foldable check is repeated each time. Foldables get
     * the exact cover-screen sizes, and other devices use the default mode.
     */
    override val sizeMode: SizeModeHolder
        get() {
            return if (FoldDeviceDetector.isFoldableDevice()) {
                val p = FoldDeviceDetector.coverScreenSizes
                ExactSizeMode(p)
            } else DefaultSizeMode
        }

    override suspend fun provideGlance(context: Context, id: WidgetId) {
        ConnectionManager2.runSuspend(MenstrualFlowWidgetUpdater(context, this))
    }
}
