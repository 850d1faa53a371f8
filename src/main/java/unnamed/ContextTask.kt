/*
 * Refreshes the menstrual flow record widgets through the held Context.
 */
package unnamed

import android.content.Context

class ContextTask(private val context: Context) {
  suspend fun run() {
    MenstrualFlowRecordWidgetStateManager.refreshWidgets(context)
  }
}
