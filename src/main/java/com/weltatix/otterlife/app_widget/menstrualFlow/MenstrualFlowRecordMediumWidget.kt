package com.weltatix.otterlife.app_widget.menstrualFlow

import android.content.Context

import com.weltatix.otterlife.app_widget.OtterBaseGlanceAppWidget

import androidx.glance.GlanceId
import androidx.glance.appwidget.SizeMode
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import unnamed.ContextTask
import unnamed.FoldDeviceDetector
import unnamed.observePrefs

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
    override val sizeMode: SizeMode
        get() {
            return if (FoldDeviceDetector.isFoldableDevice()) {
                val p = FoldDeviceDetector.coverScreenSizes
                SizeMode.Responsive(p)
            } else SizeMode.Single
        }

    override suspend fun provideGlance(context: Context, id: GlanceId) {
        // Both tasks start in one scope without waiting on each other: the state refresh and the
        // content that shows the state manager's medium bitmap.
        coroutineScope {
            async { ContextTask(context).run() }
            async { observePrefs() }
        }
    }
}
