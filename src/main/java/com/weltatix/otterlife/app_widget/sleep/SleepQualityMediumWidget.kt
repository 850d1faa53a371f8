/*
 * Glance app widget for the medium sleep-quality layout, reported under the "sleep_medium" track
 * ID. It chooses its size mode from the foldable check, and each glance request runs a suspend
 * block built by SleepQualityContent from the context and this widget.
 */
package com.weltatix.otterlife.app_widget.sleep

import android.content.Context
import android.util.Log
import androidx.glance.GlanceId
import androidx.glance.appwidget.SizeMode
import com.weltatix.otterlife.app_widget.OtterBaseGlanceAppWidget
import unnamed.FoldDeviceDetector
import unnamed.SleepQualityContent
import kotlinx.coroutines.coroutineScope

class SleepQualityMediumWidget : OtterBaseGlanceAppWidget() {

    val TAG = "SleepQualityMediumWidget"

    override val trackId = "sleep_medium"

    override val sizeMode: SizeMode
        get() = if (FoldDeviceDetector.isFoldableDevice()) {
            SizeMode.Responsive(FoldDeviceDetector.coverScreenSizes)
        } else {
            SizeMode.Single
        }

    override suspend fun provideGlance(context: Context, id: GlanceId) {

        Log.d(TAG, "🔄 provideGlance 被调用，widget ID: $id")

        // coroutineScope suspends provideGlance until the block and any child coroutines it
        // launches have finished.
        coroutineScope(SleepQualityContent(context, this))
    }
}
