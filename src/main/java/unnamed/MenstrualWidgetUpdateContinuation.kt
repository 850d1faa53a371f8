package unnamed

import com.weltatix.otterlife.app_widget.menstrualFlow.MenstrualFlowRecordMediumWidget

// Suspends until cancelled; never returns normally.
internal suspend fun MenstrualFlowRecordMediumWidget.observePrefs(): Nothing {
    // The return type is Nothing because PrefsWatcher.watch never returns normally.
    val prefsDs: PrefsDs = ConnectionHolder.source
    PrefsWatcher.watch(prefsDs)
}
