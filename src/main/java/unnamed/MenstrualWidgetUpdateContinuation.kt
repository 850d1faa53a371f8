package unnamed

import androidx.glance.appwidget.provideContent
import com.weltatix.otterlife.app_widget.menstrualFlow.MenstrualFlowRecordMediumWidget

// Suspends until cancelled; never returns normally.
internal suspend fun MenstrualFlowRecordMediumWidget.observePrefs(): Nothing {
    // The return type is Nothing because provideContent never returns normally.
    provideContent {
        MenstrualFlowContent(MenstrualFlowRecordWidgetStateManager.mediumWidgetBitmapFlow, trackId)
    }
}
