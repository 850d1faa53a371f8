/*
 * Renders the small menstrual-flow widget's content from the shared bitmap flow and track id;
 * provideContent suspends until cancelled, so run never returns.
 */
package unnamed

import androidx.glance.appwidget.provideContent
import com.weltatix.otterlife.app_widget.menstrualFlow.MenstrualFlowRecordSmallWidget

class MenstrualWidgetUpdateJob(private val widget: MenstrualFlowRecordSmallWidget) {
    suspend fun run(): Nothing {
        widget.provideContent {
            MenstrualFlowContent(MenstrualFlowRecordWidgetStateManager.smallWidgetBitmapFlow, widget.trackId)
        }
    }
}
